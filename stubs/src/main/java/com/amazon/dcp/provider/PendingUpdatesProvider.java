// Stand-in for the device platform's pending-updates provider (outside code, not served by any registry).
package com.amazon.dcp.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the manifests and updates of the OTA service in SQLite. Queries are live: a change to a
 * table notifies the cursors on it.
 */
public class PendingUpdatesProvider extends ContentProvider {
    private SQLiteOpenHelper mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = new SQLiteOpenHelper(getContext(), "pending_updates.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE UpdateManifests (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " ManifestIdentifier TEXT UNIQUE NOT NULL)");
                db.execSQL("CREATE TABLE Updates (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " ManifestID INTEGER NOT NULL, Name TEXT, Version TEXT, State INTEGER NOT NULL,"
                        + " FailureReason INTEGER NOT NULL, DownloadProgress REAL NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = mDatabase.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabase.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Pending updates are not deleted");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals(PendingUpdatesContract.UpdateManifests.TABLE)
                && !table.equals(PendingUpdatesContract.Updates.TABLE)) {
            throw new IllegalArgumentException("Unknown table " + uri);
        }
        return table;
    }
}
