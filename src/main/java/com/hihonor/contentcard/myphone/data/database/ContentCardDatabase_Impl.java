/*
 * Builds the SQLite open helper for a three-table Room database from the single TABLES array, so
 * creating, dropping, clearing and invalidation all walk the same names in the same order.
 * expectedTables gives the schema the entities declare, and onValidateSchema compares each table
 * with what is on disk. The identity hash written into room_master_table lets Room detect a stored
 * schema that differs from this code. onOpen stores the database and starts the invalidation
 * tracker, and the DAO is created once, on first request.
 */
package com.hihonor.contentcard.myphone.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.CardDao2;
import unnamed.ContentCardDao;

/**
 * The concrete my-phone card database that Room.databaseBuilder looks up by name (Room's
 * generated form, as TempDataBase_Impl): it creates and validates the three entity tables
 * (DataEntity, ExpoRecordEntity, PhoneCardSecondaryPush) and hands out CardDao2.
 */
public final class ContentCardDatabase_Impl extends ContentCardDatabase {
    /**
     * The same value is passed to RoomOpenHelper as both the identity hash and the legacy hash,
     * and written into room_master_table when the tables are created.
     */
    private static final String IDENTITY_HASH = "08de1ccbb1af7d83501d94fe7db6cb02";

    /**
     * Each row is {table name, CREATE statement}. createInvalidationTracker picks the names by
     * index 0 to 2, so it relies on these three rows in this order.
     */
    private static final String[][] TABLES = {
        {"content_card_phone_data", "CREATE TABLE IF NOT EXISTS `content_card_phone_data` (`dataSource` TEXT NOT NULL, `cardCode` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`dataSource`))"},
        {"content_card_exposure_record", "CREATE TABLE IF NOT EXISTS `content_card_exposure_record` (`cardType` TEXT NOT NULL, `dataSource` TEXT NOT NULL, `shownTimes` INTEGER NOT NULL, `hasShownWithAbnormalState` INTEGER NOT NULL, `lastSelected` INTEGER NOT NULL, PRIMARY KEY(`cardType`))"},
        {"phone_card_secondary_push", "CREATE TABLE IF NOT EXISTS `phone_card_secondary_push` (`familyId` TEXT NOT NULL, `pushJson` TEXT, `redDotState` INTEGER NOT NULL, `eventTime` TEXT NOT NULL, PRIMARY KEY(`familyId`))"},
    };

    private volatile ContentCardDao dao;

    /**
     * Every column gets a null default and is marked as coming from an entity, so only the name,
     * type, nullability and key position vary.
     */
    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    /**
     * The map is keyed by column name, so a repeated name would keep only the last column.
     */
    private static Map<String, TableInfo.Column> columns(TableInfo.Column... columns) {
        HashMap<String, TableInfo.Column> map = new HashMap<>();
        for (TableInfo.Column column : columns) {
            map.put(column.name, column);
        }
        return map;
    }

    /** The tables as the entities declare them, in the order of TABLES. */
    private static TableInfo[] expectedTables() {
        // These flags must mirror the CREATE statements in TABLES. For example,
        // content_card_exposure_record has cardType TEXT NOT NULL at key position 1, plus four
        // other NOT NULL columns at position 0.
        return new TableInfo[] {
            new TableInfo("content_card_phone_data", columns(column("dataSource", "TEXT", true, 1),
                column("cardCode", "TEXT", true, 0), column("data", "TEXT", false, 0)),
                new HashSet<>(), new HashSet<>()),
            new TableInfo("content_card_exposure_record", columns(column("cardType", "TEXT", true, 1),
                column("dataSource", "TEXT", true, 0), column("shownTimes", "INTEGER", true, 0),
                column("hasShownWithAbnormalState", "INTEGER", true, 0), column("lastSelected", "INTEGER", true, 0)),
                new HashSet<>(), new HashSet<>()),
            new TableInfo("phone_card_secondary_push", columns(column("familyId", "TEXT", true, 1),
                column("pushJson", "TEXT", false, 0), column("redDotState", "INTEGER", true, 0),
                column("eventTime", "TEXT", true, 0)),
                new HashSet<>(), new HashSet<>()),
        };
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2, as ContentCardDatabase's @Database annotation gives it.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL(table[1]);
                }
                // Created after the entity tables; its single row, id 42, carries the identity
                // hash that RoomOpenHelper checks on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
                // mCallbacks may be null, so each callback loop is guarded.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before the tracker and the callbacks run, so the RoomDatabase already
                // holds this connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Stops at the first table that differs and reports its name with both forms; Room
                // turns a failed result into an exception on open.
                for (TableInfo expected : expectedTables()) {
                    TableInfo found = TableInfo.read(db, expected.name);
                    if (!expected.equals(found)) {
                        return new RoomOpenHelper.ValidationResult(false, expected.name + ".\n"
                            + " Expected:\n" + expected + "\n Found:\n" + found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
            .builder(configuration.context).name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // The names are read by index from TABLES, so removing a row there would make this throw.
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
            TABLES[0][0], TABLES[1][0], TABLES[2][0]);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            for (String[] table : TABLES) {
                db.execSQL("DELETE FROM `" + table[0] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint, then a VACUUM that compacts the file. The VACUUM runs only
            // when no outer transaction is still open, since SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContentCardDao getContentCardDao() {
        // Double-checked locking on the volatile field. The unsynchronized first test skips the
        // lock once the DAO exists, and the second test stops two racing threads from each
        // creating a CardDao2.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new CardDao2(this);
                }
            }
        }
        return dao;
    }
}
