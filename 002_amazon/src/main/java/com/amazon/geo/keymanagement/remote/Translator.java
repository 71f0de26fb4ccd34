package com.amazon.geo.keymanagement.remote;

import com.amazon.geo.keymanagement.cache.KeySetCacheEntry;
import com.amazon.geo.keymanagement.configuration.ConfigurationConstants;
import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.GetKeysV2Output;
import com.amazon.geo.keymanagement.coral.Key;
import com.amazon.geo.keymanagement.coral.KeySet;
import com.amazon.geo.keymanagement.coral.KeySetError;
import com.amazon.geo.keymanagement.coral.KeySetResult;
import com.amazon.geo.keymanagement.shared.KeyID;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class converts coral model classes into cache entry classes and vice versa
 */
public class Translator 
{
    private static String TAG = "KeyManagerService-Translator";

    /**
     * Converts @{link GetKeysV2Output} response from server to @{link KeySetCacheEntry} collection and additionally
     * parses out the error case to a @{link KeySetCacheEntry} with the default error TTL
     * 
     * @param getKeysV2Output Keys response from server
     * @param getKeysV2Input Keys request that was sent to the server
     * @return Map of <KeySetName, List<KeySetCacheEntry> corresponding to the GetKeysV2Output and GetKeysV2Input
     *         Note: The key present in return map will be the key set name. In case of Server Error the
     *         List<KeySetCacheEntry> will hold a single entry, Valid will be false and errorTTL will be set to the
     *         default server error TTL
     */
    public static Map<String, List<KeySetCacheEntry>> convert(GetKeysV2Output getKeysV2Output, GetKeysV2Input getKeysV2Input)
    {
        ArgsValidator.checkNotNull(getKeysV2Output);
        ArgsValidator.checkNotNull(getKeysV2Input);

        // get KeySetResult Results
        // if getKeys != null then call convert
        // else if error != null then convert and insert in Map <KeySetName, List<KeySetCacheEntry>
        Map<String, KeySetResult> keySetResultMap = getKeysV2Output.getResults();
        Map<String, List<KeySetCacheEntry>> convertedKeySetCacheEntryListMap = new HashMap<String, List<KeySetCacheEntry>>();

        // One timestamp is taken before the loop so every entry from this response shares the same
        // query time and expires together.
        long queryTimeInMillis = System.currentTimeMillis();

        // A result with neither keys nor error is skipped, so its key set name is absent from the
        // returned map.
        for (String keySetName : keySetResultMap.keySet()) {
            KeySetResult keySetResult = keySetResultMap.get(keySetName);
            if (keySetResult.getKeys() != null) {
                KeySet keys = keySetResult.getKeys();
                // A key set with an empty key list still gets a map entry, but with an empty list;
                // the client conversion later drops it because of the size check.
                convertedKeySetCacheEntryListMap.put(keySetName, convert(keys, getKeysV2Input, queryTimeInMillis));
            } else if (keySetResult.getError() != null) {
                KeySetError keySetError = keySetResult.getError();
                String type = keySetError.getType();

                // log the error according to the error type returned by the service
                if (type.equals("UNAUTHORIZED")) {
                    KMLogger.devError(KMLogger.ErrorCode.KEY_203, 
                            "Application Package not authorized to access Amazon Maps SDK; please register your app at https://developer.amazon.com/appsandservices or verify your application is using the correct debug/release certificates.",
                            keySetError.getMessage(), getKeysV2Input.getAppPackage());
                } else if (type.equals("INTERNAL_ERROR")) {
                    KMLogger.devError(KMLogger.ErrorCode.KEY_206, 
                            "Remote service returned an unknown exception while retrieving keys for Amazon Maps SDK. Please file a Contact Us at  https://developer.amazon.com/ if the problem persists.",
                            keySetError.getMessage(), getKeysV2Input.getAppPackage());
                } else if (type.equals("UNKNOWN_KEYSET")) {
                    KMLogger.error(TAG, keySetError.getMessage());
                }

                // The error entry is stored as a one-element list so callers can treat success and
                // failure the same way, checking only the first entry's validity.
                KeySetCacheEntry errorKeyCacheEntry = convert(keySetError, getKeysV2Input, keySetName, queryTimeInMillis);
                List<KeySetCacheEntry> errorKeySetCacheEntryList = new ArrayList<KeySetCacheEntry>();
                errorKeySetCacheEntryList.add(errorKeyCacheEntry);
                convertedKeySetCacheEntryListMap.put(keySetName, errorKeySetCacheEntryList);
            }
        }

        return convertedKeySetCacheEntryListMap;
    }

    /**
     * Converts @{link KeySet} object to @{link KeySetCacheEntry} collection, one entry per key
     * 
     * @param keySet Keyset response from server
     * @param getKeysV2Input Keys request that was sent to the server
     * @param queryTimeInMillis time of the query, stored in each entry
     * @return List<KeySetCacheEntry> corresponding to the KeySet and GetKeysV2Input
     */

    public static List<KeySetCacheEntry> convert(KeySet keySet, GetKeysV2Input getKeysV2Input, long queryTimeInMillis)
    {
        ArgsValidator.checkNotNull(keySet);
        ArgsValidator.checkNotNull(getKeysV2Input);

        List<KeySetCacheEntry> keySetCacheEntryList = new ArrayList<KeySetCacheEntry>();
        // One builder is reused for every key; each setter is called again on every pass, so no
        // field from a previous key carries over as long as every field stays set inside the loop.
        KeySetCacheEntry.KeySetCacheEntryBuilder builder = KeySetCacheEntry.builder();
        List<Key> keys = keySet.getKeys();
        for (Key key : keys) {
            builder.setPkg(getKeysV2Input.getAppPackage())
                    .setAppVersion(getKeysV2Input.getAppVersion())
                    .setAppSignature(getKeysV2Input.getAppSignature())
                    .setValid(true)
                    .setKeySetID(new KeySetID(keySet.getName(), getKeysV2Input.getRequestedKeys().get(keySet.getName())))
                    .setKeyID(key.getName())
                    .setKeyValue(key.getValue())
                    .setStandardTTL(keySet.getStandardTTLSeconds() * 1000L)
                    .setErrorTTL(keySet.getErrorTTLSeconds() * 1000L)
                    .setQueryTime(queryTimeInMillis);

            KeySetCacheEntry keySetCacheEntry = builder.build();
            keySetCacheEntryList.add(keySetCacheEntry);
        }

        return keySetCacheEntryList;
    }
    
    /**
     * Converts @{link KeySetError} object to an invalid @{link KeySetCacheEntry}
     * 
     * @param keySetError Error response from server
     * @param getKeysV2Input Keys request that was sent to the server
     * @param keySetName name of the failing key set for which this error occurred 
     * @param queryTimeInMillis time of the query, stored in the entry
     * @return KeySetCacheEntry corresponding to the KeySetError and GetKeysV2Input
     */
    public static KeySetCacheEntry convert(KeySetError keySetError, GetKeysV2Input getKeysV2Input, String keySetName, long queryTimeInMillis)
    {
        ArgsValidator.checkNotNull(keySetError);
        ArgsValidator.checkNotNull(getKeysV2Input);
        KeySetCacheEntry.KeySetCacheEntryBuilder builder = KeySetCacheEntry.builder();
        // No key id, key value or standard TTL is set; only the error TTL from configuration
        // governs how long this failure stays cached.
        builder.setPkg(getKeysV2Input.getAppPackage()).setAppVersion(getKeysV2Input.getAppVersion())
                .setAppSignature(getKeysV2Input.getAppSignature()).setValid(false)
                .setKeySetID(new KeySetID(keySetName, getKeysV2Input.getRequestedKeys().get(keySetName)))
                .setErrorTTL(ConfigurationConstants.getDefaultErrorTTLInMs()).setQueryTime(queryTimeInMillis);

        return builder.build();
    }

    /**
     * converts a map of KeysetName -> List<@{link KeySetCacheEntry}> to {@link KeySetClient} collection. 
     * Only valid Keyset results (<KeySetCacheEntry isValid=true>) will be transformed and returned in the 
     * {@link KeySetClient} list response.
     * 
     * @param keySetCacheEntryMap KeySetName -> List<@{link KeySetCacheEntry} map for translation
     * @return List of @{link KeySetClient} corresponding to the input
     */
    public static List<KeySetClient> convert(Map<String, List<KeySetCacheEntry>> keySetCacheEntryMap)
    {

        ArgsValidator.checkNotNull(keySetCacheEntryMap);
        // iterate through the map of the KeySetCacheEntry
        // only use KeySetCacheEntries that are valid
        // transform to list of KeySetClient
        List<KeySetClient> keySetClients = new ArrayList<KeySetClient>();
        for (String keySetName : keySetCacheEntryMap.keySet()) {
            List<KeySetCacheEntry> keySetCacheEntryList = keySetCacheEntryMap.get(keySetName);
            // Validity and version are read from the first entry only; this relies on every list
            // holding either all valid key entries from one key set or a single error entry.
            if (keySetCacheEntryList.size() > 0 && keySetCacheEntryList.get(0).isValid()) {
                KeySetCacheEntry keySetEntry = keySetCacheEntryList.get(0);
                String keySetVersion = keySetEntry.getKeySetID().getVersion();

                // expiration time. the ttl start with the query time.
                // queryTime(cache entry) + ttl
                long expiration = keySetEntry.getQueryTime() + keySetEntry.getStandardTTL();

                // set keyList
                List<KeyID> keyList = new ArrayList<KeyID>();
                for (KeySetCacheEntry keySet : keySetCacheEntryList) {
                    // Each cache entry must carry a non-empty key id and value, or KeyID throws.
                    keyList.add(new KeyID(keySet.getKeyID(), keySet.getKeyValue()));
                }

                KeySetID keySetID = new KeySetID(keySetName, keySetVersion);
                // KeySetClient rejects an empty key list, which the size check above already rules
                // out.
                keySetClients.add(new KeySetClient(keySetID, expiration, keyList));
            }
        }

        return keySetClients;
    }
}
