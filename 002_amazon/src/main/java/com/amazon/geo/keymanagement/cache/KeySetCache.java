package com.amazon.geo.keymanagement.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that models the Cache for KeySets. 
 * 1. KeySetCache maintains a bounded in-memory cache.
 * 2. KeySetCache can also be used to maintain KeySets in an on-disk persisted database.
 * 
 * All the cache accesses are synchronized, so multiple threads using the same instance
 * can query/update the Cache safely.
 * 
 * Usage model of this class is as follows
 * 1. After KeyManagerService gets the KeySets, it would need to cache all the KeySets obtained.
 *    The client may want to maintain a copy in-memory as well as on-disk. 
 * 2. When KeyManagerService needs a set of KeySets again, it will use getKeySetEntryList to
 *    retrieve all the KeySetEntries associated with the given KeySets. 
 */
public class KeySetCache extends KeyManagerServiceSQLiteHelper {
    //This is the number of packages whose keysets we keep in the in-memory cache.
    public static final int MAX_INMEMORY_CACHE = 100;

    /**
     * Holds at most MAX_INMEMORY_CACHE packages; only touched inside synchronized methods, since
     * InMemoryCache is not thread-safe itself.
     */
    private final InMemoryCache mInMemoryCache;

    private static final String TAG = "KeySetCache";

    public KeySetCache(Context context) {
        super(context);
        mInMemoryCache = new InMemoryCache(MAX_INMEMORY_CACHE);
    }

    /**
     * Add the given map of keySetName -> KeySetCacheEntry to the in-memory cache. We also try to
     * persist the given keySet objects in our on-disk database.
     *
     * @param packageName The client package calling KeyManagerService
     * @param cacheMap    The map of KeySetName -> KeySetCacheEntry
     */
    public synchronized void addKeySetsToCache(final String packageName,
                                               final Map<String, List<KeySetCacheEntry>> cacheMap) {
        ArgsValidator.checkStringNotNullOrEmpty(packageName);
        ArgsValidator.checkNotNull(cacheMap);

        try {
            // Each insert below commits on its own, so a failure partway leaves the earlier rows
            // on disk.
            final SQLiteDatabase db = this.getWritableDatabase();

            // Add all the new cache entries
            for (final String keySetName : cacheMap.keySet()) {
                final List<KeySetCacheEntry> entryList = cacheMap.get(keySetName);
                // A null list in cacheMap throws here; that is caught below and the map still goes
                // to memory.
                for (final KeySetCacheEntry keySetCacheEntry : entryList) {
                    final ContentValues db_values = new ContentValues();
                    db_values.put(APP_PACKAGE_COL, keySetCacheEntry.getAppPackage());
                    db_values.put(APP_VERSION_COL, keySetCacheEntry.getAppVersion());
                    db_values.put(APP_SIGNATURE_COL, keySetCacheEntry.getAppSignature());
                    // A boolean is stored as 1 or 0; getKeySetEntryList reads it back with "> 0".
                    db_values.put(IS_VALID_COL, keySetCacheEntry.isValid());
                    db_values.put(KEYSET_ID_COL, keySetCacheEntry.getKeySetID().getName());
                    db_values.put(KEYSET_VERSION_COL, keySetCacheEntry.getKeySetID().getVersion());
                    db_values.put(KEY_ID_COL, keySetCacheEntry.getKeyID());
                    db_values.put(KEY_VALUE_COL, keySetCacheEntry.getKeyValue());
                    db_values.put(STANDARD_TTL_COL, keySetCacheEntry.getStandardTTL());
                    db_values.put(ERROR_TTL_COL, keySetCacheEntry.getErrorTTL());
                    db_values.put(QUERYTIME_COL, keySetCacheEntry.getQueryTime());
                    // CONFLICT_REPLACE overwrites a row with the same package, signature, keyset
                    // id, version and key id, so re-adding refreshes TTLs and query time instead
                    // of failing.
                    db.insertWithOnConflict(KEYSET_TABLE_NAME, null, db_values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } catch (final Exception e) {
            KMLogger.error(TAG, "Exception while making puts to SQLiteDB. " +
                    "See error details", e.getMessage());
            // On a database failure the entries are still kept in memory; put then runs a second
            // time below, which merges the same map again and only refreshes insertion order.
            mInMemoryCache.put(packageName, cacheMap);
        } finally {
            // Closing the helper after each call means each call reopens the database.
            super.close();
        }

        // Runs on success and after a caught failure; an exception thrown by this put itself is
        // not caught.
        mInMemoryCache.put(packageName, cacheMap);
    }

    /**
     * Return a map from keySetName -> KeySetCacheEntryList, for all of the keySets provided, for
     * the given package name and package signature combination.
     *
     * @param packageName      The package name.
     * @param signature        The package signature.
     * @param requestedKeySets The keysets to fetch as a list of keysetIDs
     * @return                 A map from keySetName -> KeySetCacheEntryList
     */
    public synchronized Map<String, List<KeySetCacheEntry>> getKeySetEntryList(final String
                                                                                       packageName,
                                                                               final String
                                                                                       signature,
                                                                               final List
                                                                                       <KeySetID>
                                                                                       requestedKeySets) {
        // Every argument is checked before either cache is read, so invalid input throws rather
        // than returning an empty map.
        ArgsValidator.checkStringNotNullOrEmpty(packageName);
        ArgsValidator.checkStringNotNullOrEmpty(signature);
        ArgsValidator.checkNotNull(requestedKeySets);

        final Map<String, List<KeySetCacheEntry>> result =
                new HashMap<String, List<KeySetCacheEntry>>();
        final List<KeySetID> keySetsRequestedFromDB = new ArrayList<KeySetID>();

        /* Check the in-memory cache first if returned map from mInMemoryCache is non-null
           then we may have KeySetEntries cached in memory for this package.
        {@code memoryCachedKeySetsForPackage} is a map from KeySetName to KeySetCacheEntryList
        for the current package, if present in memory.
         So for each KeySetID we need to check {@code memoryCachedKeySetsForPackage} if a
         KeySetCacheEntryList exists for the KeySetID and whether the first entry in the list has
         a KeySetID equal to the requested one. A mismatch means that we need to
         query the DB for the KeySetEntries of requested KeySetID.
         */
        final Map<String, List<KeySetCacheEntry>> memoryCachedKeySetsForPackage =
                mInMemoryCache.get(packageName);

        if (memoryCachedKeySetsForPackage == null) {
            keySetsRequestedFromDB.addAll(requestedKeySets);
        } else {
            /*  In-Memory Cache hit
                For each requested keyset check if KeySetCacheEntryList exists.
                    If it does, then check the keySetID of the 0th entry and see if it equals the
                    keySetID we are looking for. If it does then add the KeySetCacheEntryList to our
                    result map.
                    If not, then add the keySetID to {@code keySetsRequestedFromDB},since we
                    need to hit the DB.
                If NOT then add the keySetID to {@code keySetsRequestedFromDB},since we
                    need to hit the DB.
             */
            boolean foundInMemoryCache = false;
            for (final KeySetID keySet : requestedKeySets) {
                // Lookup is by keyset name only; a list cached for another version of the same
                // name is rejected by the version check below.
                final List<KeySetCacheEntry> keySetCacheEntryList =
                        memoryCachedKeySetsForPackage.get(keySet.getName());
                //check if KeySetCacheEntryList exists
                if (keySetCacheEntryList != null && !keySetCacheEntryList.isEmpty()) {
                    //Check if first entry's keysetID matches the keysetID we are looking for
                    if (keySetCacheEntryList.get(0).getKeySetID().equals(keySet)) {
                        // Only the first entry is compared; the whole list is assumed to share one
                        // KeySetID.
                        result.put(keySet.getName(), keySetCacheEntryList);
                        foundInMemoryCache = true;
                        KMLogger.debug(TAG, "In-Memory Catch hit." +
                                "Found keyset: " + keySet.getName());
                    }
                }

                // Reached on three cases: no list for the name, an empty list, or a list whose
                // first entry has a different KeySetID.
                if (!foundInMemoryCache) {
                    KMLogger.debug(TAG, "In-Memory Cache Miss for keyset: " + keySet.getName() +
                            " Will check in DB");
                    keySetsRequestedFromDB.add(keySet);
                }

                // Reset per keyset, or a hit would hide a later miss.
                foundInMemoryCache = false;
            }

            /*  If all of the requested keysets were found from cache, we can return the
                result Map.
            */
            if (keySetsRequestedFromDB.isEmpty()) {
                // Returning here skips the database; an empty requestedKeySets also lands here
                // when the package is in memory.
                return result;
            }
        }

        /*
            At this point, {@code keySetsRequestedFromDB} has all keysets for which did not find
            corresponding keySetEntryList in memory.
            For these keySetIDs , we query the db.
            If the db query results in an non-empty keySetEntryList we add it to {@code result}
         */
        Cursor cursor = null;
        try {
            // If opening the database throws, the catch below logs it and the method returns
            // whatever memory hits result already has.
            final SQLiteDatabase db = this.getReadableDatabase();

            for (final KeySetID keySet : keySetsRequestedFromDB) {
                final List<KeySetCacheEntry> keySetEntryList = new ArrayList<KeySetCacheEntry>();
                /* Select a set of KeySetCacheEntries for the given package, signature and KeySetID
                 * by specifying the selection criteria and selection arguments via selection string
                 * and selectionArgs string array.
                 */
                cursor = db.query(KEYSET_TABLE_NAME, /* The table to query */
                        null,                               /* The columns to return */
                        APP_PACKAGE_COL + " = ? AND " + APP_SIGNATURE_COL + " = ? AND " +
                                KEYSET_ID_COL + " = ? AND " + KEYSET_VERSION_COL + " = ?", /* The
                         columns for the where clause */
                        new String[]{packageName, signature, keySet.getName(), keySet.getVersion()},
                        /* The values for the where clause */
                        null,                               /* don't group the rows */
                        null,                               /* don't filter by row groups */
                        null);                              /* The default sort order */

                // A keyset with no rows is left out of result rather than mapped to an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        /* Create a KeySetCacheEntry Builder from db results  */
                        final KeySetCacheEntry.KeySetCacheEntryBuilder builder =
                                KeySetCacheEntry.builder();
                        // Rows pass back through the builder checks, so a row that fails them,
                        // such as a valid row with a null key value, throws and ends the database
                        // pass; keysets read before it stay in result.
                        builder.setPkg(cursor.getString(cursor.getColumnIndex(APP_PACKAGE_COL))).
                                setAppVersion(cursor.getInt(cursor.getColumnIndex(APP_VERSION_COL))).
                                setAppSignature(cursor.getString(cursor.getColumnIndex
                                        (APP_SIGNATURE_COL))).
                                setValid(cursor.getInt(cursor.getColumnIndex(IS_VALID_COL)) > 0).
                                setKeySetID(new KeySetID(cursor.getString(cursor.getColumnIndex(KEYSET_ID_COL)),
                                        cursor.getString(cursor.getColumnIndex(KEYSET_VERSION_COL)))).
                                setKeyID(cursor.getString(cursor.getColumnIndex(KEY_ID_COL))).
                                setKeyValue(cursor.getString(cursor.getColumnIndex(KEY_VALUE_COL))).
                                setStandardTTL(cursor.getLong(cursor.getColumnIndex(STANDARD_TTL_COL))).
                                setErrorTTL(cursor.getLong(cursor.getColumnIndex(ERROR_TTL_COL))).
                                setQueryTime(cursor.getLong(cursor.getColumnIndex(QUERYTIME_COL)));

                        // Entries come back in the database's default order.
                        keySetEntryList.add(builder.build());

                    } while (cursor.moveToNext());

                    /* If {@code keySetEntryList} has at least one entry
                       then we have atleast one keySetCacheEntry for the requested keySet.
                       */
                    result.put(keySet.getName(), keySetEntryList);
                    // Put per keyset, so a later failure keeps the keysets already read.
                    KMLogger.debug(TAG, "Got " + keySet.getName() + " from SqliteDB");
                }

                // release this keyset's cursor before querying the next one
                if (cursor != null) {
                    // Closed and cleared so the finally block does not close the same cursor
                    // twice.
                    cursor.close();
                    cursor = null;
                }
            }

            // The size also counts memory hits, so this is true whenever any keyset was found in
            // either place.
            if (result.size() > 0) {
                KMLogger.debug(TAG, "SqliteDB Cache Hit for package: " + packageName);
                // SQLiteDB hit, so we add entries to in-memory cache
                mInMemoryCache.put(packageName, result);
            } else {
                KMLogger.debug(TAG, "SqliteDB Cache miss for package:" + packageName);
            }
        } catch (Exception e) {
            KMLogger.error(TAG, "Sqlite db exception", e);
        } finally {
            //clean cursor objects
            if (cursor != null) {
                // Only non-null when an exception stopped the loop while a cursor was open.
                cursor.close();
            }
            // close the database
            super.close();
        }

        // Keysets found in neither cache are simply absent from the map.
        return result;
    }
}
