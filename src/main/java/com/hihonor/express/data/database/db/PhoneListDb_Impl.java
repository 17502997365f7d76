/*
 * Opens and checks the SQLite file of bound phone numbers and hands out its one DAO,
 * IPhoneListDao_Impl. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens
 * and validates the phone_list table at schema version 2, and the configured factory builds the
 * real helper from it. The invalidation tracker watches phone_list for observers. clearAllTables
 * empties the table off the main thread and compacts the file, while getPhoneListDao builds the
 * DAO on first use.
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

import com.hihonor.express.data.database.dao.IPhoneListDao;
import com.hihonor.express.data.database.dao.IPhoneListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's implementation of PhoneListDb (the one table `phone_list`, schema version 2), which
 * Room.databaseBuilder loads by name.
 */
public final class PhoneListDb_Impl extends PhoneListDb {
    /**
     * Volatile, so the unlocked fast path sees a DAO that was completely built under the lock.
     */
    private volatile IPhoneListDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room weighs version 2 against the file's stored version; the two strings after the
        // delegate are the identity hashes checked in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // phone is NOT NULL but not unique, so one number can sit in several rows;
                // position is the AUTOINCREMENT key that the nullif(?, 0) insert in
                // IPhoneListDao_Impl relies on to assign new keys.
                db.execSQL("CREATE TABLE IF NOT EXISTS `phone_list` (`phone` TEXT NOT NULL, `position` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash also given to RoomOpenHelper, so a later open can
                // detect a changed schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c92554f281795d660da39771a13ac2a6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on a destructive migration; callbacks hear of it only after the table is
                // gone.
                db.execSQL("DROP TABLE IF EXISTS `phone_list`");
                List<? extends RoomDatabase.Callback> callbacks = PhoneListDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = PhoneListDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and the invalidation tracker are in place before user callbacks, so
                // those callbacks can query at once.
                PhoneListDb_Impl.this.mDatabase = db;
                PhoneListDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = PhoneListDb_Impl.this.mCallbacks;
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
                HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                // A file whose phone column allows null fails this check, just as a missing or
                // retyped column would.
                columns.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("phone_list", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "phone_list");
                // On mismatch Room rejects the database with this message instead of opening it.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "phone_list(com.hihonor.express.data.database.enetity.PhoneEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c92554f281795d660da39771a13ac2a6", "aaf8088c9bf96296a92986f811198453");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only phone_list is tracked, with no shadow tables or views, so writes there are what
        // notify observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "phone_list");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, as the delete, checkpoint and VACUUM can block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `phone_list`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even if the delete fails, flushing the write-ahead log so VACUUM can shrink the
            // file.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is left out while the caller still holds an outer transaction, which SQLite
            // would refuse.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public IPhoneListDao getPhoneListDao() {
        // Fast path with no lock; the recheck under the lock ensures only one DAO is ever built.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            if (dao == null) {
                dao = new IPhoneListDao_Impl(this);
            }
            return dao;
        }
    }
}
