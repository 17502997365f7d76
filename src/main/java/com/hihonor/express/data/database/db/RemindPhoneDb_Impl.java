/*
 * Opens and checks the SQLite file behind RemindPhoneDb and hands out its DAO. Room calls
 * createOpenHelper while building the database. The RoomOpenHelper delegate there creates, drops,
 * opens and validates the single `remindPhone` table, and the builder's SQLite factory builds the
 * real helper around it. Each open stores the connection in mDatabase and starts the invalidation
 * tracker that createInvalidationTracker made. clearAllTables works through the same open helper,
 * and getRemindPhoneDao creates the DAO once and shares it.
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

import com.hihonor.express.data.database.dao.IRemindPhoneDao;
import com.hihonor.express.data.database.dao.IRemindPhoneDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's implementation of RemindPhoneDb (the one table `remindPhone`, schema version 1), which
 * Room.databaseBuilder loads by name.
 */
public final class RemindPhoneDb_Impl extends RemindPhoneDb {
    /**
     * Null until getRemindPhoneDao first runs; volatile so the double-checked creation there
     * publishes a fully built DAO to other threads.
     */
    private volatile IRemindPhoneDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) fixes the schema at version 1; a file at another version needs a migration
        // from the builder, or destructive fallback, which runs dropAllTables and then
        // createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The number text is itself the primary key, so each number is stored at most
                // once; NOT NULL here must agree with the expected column in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `remindPhone` (`remindPhone` TEXT NOT NULL, PRIMARY KEY(`remindPhone`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keeps one row under its fixed id, since INSERT OR REPLACE overwrites it; on
                // later opens Room compares the stored hash with the first hash passed to
                // RoomOpenHelper and refuses a file whose hash differs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79d964cbd776244d9e28b6f66d8dbb0b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `remindPhone`");
                // Callbacks come from the database builder and are null when none were added.
                List<? extends RoomDatabase.Callback> callbacks = RemindPhoneDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = RemindPhoneDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker and the callbacks run, so both can already
                // use the open connection.
                RemindPhoneDb_Impl.this.mDatabase = db;
                // Must run on each open, or observers of `remindPhone` are not told about writes.
                RemindPhoneDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = RemindPhoneDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // This schema declares no FTS table; the call clears any FTS sync triggers in the
                // file before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(1);
                // Column name, declared type, not null, primary-key position 1 as the only key
                // column, and no default value.
                columns.put("remindPhone", new TableInfo.Column("remindPhone", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Expects no foreign keys and no indices.
                TableInfo expected = new TableInfo("remindPhone", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "remindPhone");
                // A mismatch returns false with both table descriptions, which RoomOpenHelper
                // raises as an error naming the entity; this catches a migration that left the
                // table in another shape.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "remindPhone(com.hihonor.express.data.database.enetity.RemindPhoneEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "79d964cbd776244d9e28b6f66d8dbb0b", "d7c6341c5b0978b53480195414a4a402");
        // configuration.name is the file name from the builder; a null name gives an in-memory
        // database.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; `remindPhone` is the only table that can be observed.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "remindPhone");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes rows only; the table and its schema stay.
            db.execSQL("DELETE FROM `remindPhone`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs even when the DELETE fails; without setTransactionSuccessful
            // the delete is rolled back, and the checkpoint and vacuum still follow.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open around this call.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public IRemindPhoneDao getRemindPhoneDao() {
        // Fast path with no lock once the DAO exists.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads that both passed the first check still
            // create only one DAO.
            if (dao == null) {
                dao = new IRemindPhoneDao_Impl(this);
            }
            return dao;
        }
    }
}
