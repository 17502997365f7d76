/*
 * Opens and checks the SQLite file that holds the express source list and gives out its one DAO.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates, drops, opens and validates the
 * express_source_list table at schema version 1, and the configured factory turns it into the real
 * helper. The invalidation tracker follows writes to that table for observers. clearAllTables
 * empties the table away from the main thread and compacts the file, while getExpressSourceDao
 * builds the DAO once and caches it.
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

import com.hihonor.express.data.database.dao.IExpressSourceDao;
import com.hihonor.express.data.database.dao.IExpressSourceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's implementation of ExpressSourceDb (the one table `express_source_list`, schema version 1), which
 * Room.databaseBuilder loads by name.
 */
public final class ExpressSourceDb_Impl extends ExpressSourceDb {
    /**
     * Volatile, so readers on the unlocked path see a DAO that another thread finished building
     * under the lock.
     */
    private volatile IExpressSourceDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is what Room checks against the file's stored version; the two strings passed
        // after the delegate are the identity hashes matched against room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // name, icon, cpBrand and citys are nullable text; position is the AUTOINCREMENT
                // rowid alias, so each row gets a key even when inserted without one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `express_source_list` (`name` TEXT, `icon` TEXT, `cpBrand` TEXT, `citys` TEXT, `position` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the same identity hash given to RoomOpenHelper, letting a later open
                // detect a schema that no longer matches.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e40aeedcc131767fd85cce55ed53b58')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called for a destructive migration; the table is dropped first and the callbacks
                // are told afterwards.
                db.execSQL("DROP TABLE IF EXISTS `express_source_list`");
                List<? extends RoomDatabase.Callback> callbacks = ExpressSourceDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Follows createAllTables on a brand-new file and just forwards to the registered
                // callbacks.
                List<? extends RoomDatabase.Callback> callbacks = ExpressSourceDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database handle and the invalidation tracker are ready before any user
                // onOpen callback runs.
                ExpressSourceDb_Impl.this.mDatabase = db;
                ExpressSourceDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = ExpressSourceDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Describes the table as expected: four nullable TEXT columns with no key and
                // position as a NOT NULL INTEGER at primary-key position 1, with no foreign keys
                // or indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("cpBrand", new TableInfo.Column("cpBrand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("citys", new TableInfo.Column("citys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("express_source_list", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "express_source_list");
                // A mismatch in any column's type, nullability or key position fails validation,
                // and Room refuses the file with this message.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "express_source_list(com.hihonor.express.data.database.enetity.ExpressSourceEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1e40aeedcc131767fd85cce55ed53b58", "3999c2f15d611f2c6511531957d3736c");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        // The factory creates the concrete helper, with openHelper as its callback for create,
        // upgrade and open.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; express_source_list is the table whose writes reach
        // observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "express_source_list");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete and the compaction that follows can be
        // slow.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `express_source_list`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // In finally, so the write-ahead log is checkpointed even when the delete fails, which
            // lets the following VACUUM reclaim space.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // Skipped while an outer transaction is still open, since SQLite does not allow VACUUM
            // inside one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public IExpressSourceDao getExpressSourceDao() {
        // Returns the cached DAO without locking; the repeated check inside the lock keeps two
        // first callers from creating two instances.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            if (dao == null) {
                dao = new IExpressSourceDao_Impl(this);
            }
            return dao;
        }
    }
}
