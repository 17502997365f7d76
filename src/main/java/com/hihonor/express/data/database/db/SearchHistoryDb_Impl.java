/*
 * Opens and checks the SQLite file behind SearchHistoryDb, whose single table is
 * `express_search_history_info`, and hands out its DAO. createOpenHelper, which Room calls while
 * building the database, wraps a RoomOpenHelper delegate that creates, drops, opens and validates
 * that table. The builder's SQLite factory then makes the real helper. Every open stores the
 * connection and starts the tracker from createInvalidationTracker. clearAllTables empties the
 * table through the same helper, and searchHistoryDao builds the DAO on first use and then returns
 * the same one.
 */
package com.hihonor.express.data.database.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.hihonor.express.data.database.dao.ISearchHistoryDao;
import com.hihonor.express.data.database.dao.ISearchHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's implementation of SearchHistoryDb (the one table `express_search_history_info`, schema version 1), which
 * Room.databaseBuilder loads by name.
 */
public final class SearchHistoryDb_Impl extends SearchHistoryDb {
    /**
     * Filled lazily by searchHistoryDao; volatile so the double-checked creation there is seen
     * fully built by other threads.
     */
    private volatile ISearchHistoryDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1: files at other versions come here through builder migrations, or
        // through dropAllTables and createAllTables under destructive fallback.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // AUTOINCREMENT means SQLite never reuses the id of a deleted row; search_word
                // must be set, insert_time may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `express_search_history_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_word` TEXT NOT NULL, `insert_time` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // One row under a fixed id, overwritten by INSERT OR REPLACE; on later opens Room
                // compares its hash with the first hash given to RoomOpenHelper and refuses a file
                // that differs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd48ec66ec67d8fc5751ac2008f0e47c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `express_search_history_info`");
                // Builder callbacks, null when none were added; each is told about the destructive
                // drop after the table is gone.
                List<? extends RoomDatabase.Callback> callbacks = SearchHistoryDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs once, when the file is first created, after createAllTables.
                List<? extends RoomDatabase.Callback> callbacks = SearchHistoryDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker and callbacks run, so they can use
                // it.
                SearchHistoryDb_Impl.this.mDatabase = db;
                // Needed on every open for observers of the table to hear about writes.
                SearchHistoryDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = SearchHistoryDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // No FTS table is declared here; this clears any FTS sync triggers in the file
                // before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                // id: not null and primary-key position 1, matching the CREATE TABLE above.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // search_word: not null, not part of the key (position 0).
                columns.put("search_word", new TableInfo.Column("search_word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // insert_time is the only nullable column; a file that declares it NOT NULL fails
                // validation.
                columns.put("insert_time", new TableInfo.Column("insert_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Expects no foreign keys and no indices.
                TableInfo expected = new TableInfo("express_search_history_info", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "express_search_history_info");
                // A mismatch returns false with the expected and found descriptions, which
                // RoomOpenHelper raises as an error naming the entity, so a migration that
                // produced another shape is caught on open.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "express_search_history_info(com.hihonor.express.data.database.enetity.SearchHistoryEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "dd48ec66ec67d8fc5751ac2008f0e47c", "f89e261220b02c9e8a1f4d1aa5158c84");
        // configuration.name is the builder's file name; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables, no views; only `express_search_history_info` can be observed.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "express_search_history_info");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows go, but the AUTOINCREMENT counter in sqlite_sequence stays, so ids after
            // clearing continue above the highest id used before.
            db.execSQL("DELETE FROM `express_search_history_info`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the DELETE throws; the transaction then ends without being marked
            // successful, so nothing is deleted.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is not allowed inside a transaction, so it is skipped while an outer
            // transaction of the caller is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ISearchHistoryDao searchHistoryDao() {
        // Lock-free return once the DAO exists.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            // Rechecked under the lock so racing threads create a single DAO.
            if (dao == null) {
                dao = new ISearchHistoryDao_Impl(this);
            }
            return dao;
        }
    }
}
