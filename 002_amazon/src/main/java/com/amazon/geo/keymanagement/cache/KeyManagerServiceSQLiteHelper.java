package com.amazon.geo.keymanagement.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.geo.keymanagement.util.KMLogger;

/**
 * This class helps open, create, and upgrade the database file.
 */
public class KeyManagerServiceSQLiteHelper extends SQLiteOpenHelper {
    /**
     * The current database version
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The name of the database.
     */
    public static final String DATABASE_NAME = "keymanagerservicedb";

    /**
     * The name of the keyset table
     */
    public static final String KEYSET_TABLE_NAME = "keyset";

    /**
     * SQL statement to create the keyset table
     */
    private static final String KEYSET_TABLE_CREATE = "CREATE TABLE " + KEYSET_TABLE_NAME
            + " ( " + "APP_PACKAGE TEXT NOT NULL, " + "APP_VERSION INTEGER NOT NULL, "
            + "APP_SIGNATURE TEXT NOT NULL, " + "IS_VALID INTEGER, " + "KEYSET_ID TEXT NOT NULL, "
            + "KEYSET_VERSION TEXT NOT NULL, " + "KEY_ID TEXT, " + "KEY_VALUE TEXT, "
            + "STANDARD_TTL INTEGER, " + "ERROR_TTL INTEGER, " + "QUERYTIME INTEGER, "
            + "PRIMARY KEY (APP_PACKAGE, APP_SIGNATURE, KEYSET_ID, KEYSET_VERSION, KEY_ID)" + ")";

    /**
     * SQL statement to drop the keyset table if it exists
     */
    private static final String KEYSET_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s",
            KEYSET_TABLE_NAME);

    /**
     * Column names; these must match the names used in KEYSET_TABLE_CREATE, since inserts and
     * queries build SQL and ContentValues from them.
     */
    public static final String APP_PACKAGE_COL = "APP_PACKAGE";
    public static final String APP_VERSION_COL = "APP_VERSION";
    public static final String APP_SIGNATURE_COL = "APP_SIGNATURE";
    public static final String IS_VALID_COL = "IS_VALID";
    public static final String KEYSET_ID_COL = "KEYSET_ID";
    public static final String KEYSET_VERSION_COL = "KEYSET_VERSION";
    public static final String KEY_ID_COL = "KEY_ID";
    public static final String KEY_VALUE_COL = "KEY_VALUE";
    public static final String STANDARD_TTL_COL = "STANDARD_TTL";
    public static final String ERROR_TTL_COL = "ERROR_TTL";
    public static final String QUERYTIME_COL = "QUERYTIME";

    public static final String TAG = "KeyManagerServiceSQLiteHelper";

    public KeyManagerServiceSQLiteHelper(Context context)
    {
        // A null cursor factory uses the default cursors; raising DATABASE_VERSION makes onUpgrade
        // drop all cached rows.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** { Called when the database is created for the first time. } */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // KEY_ID is part of the primary key but nullable, so rows for invalid entries, which carry
        // a null key ID, can all sit under one keyset.
        sqLiteDatabase.execSQL(KEYSET_TABLE_CREATE);
    }

    /** { Called when the database needs to be upgraded. } */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        /**
         * Since the database is only used for caching, we can drop the
         * tables and recreate them without losing any important data.
         */
        KMLogger.debug(TAG, "Upgraded from " + oldVersion + " to " + newVersion + ", dropping DB");

        // Drop must come before create, or the create fails because the table already exists.
        sqLiteDatabase.execSQL(KEYSET_TABLE_DROP);

        // Every upgrade ends with an empty keyset table, whatever oldVersion was.
        sqLiteDatabase.execSQL(KEYSET_TABLE_CREATE);
    }

}
