/*
 * Opens and checks the SQLite file behind the express list store and hands out its one DAO.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates the
 * express_list table at schema version 2, then builds the helper through the configured factory.
 * The invalidation tracker watches that same table so observers hear of writes. clearAllTables
 * empties the table off the main thread and compacts the file. getCardListDao builds the DAO on
 * first use and caches it.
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

import com.hihonor.express.data.database.dao.IExpressListDao;
import com.hihonor.express.data.database.dao.IExpressListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's implementation of ExpressListDb (the one table `express_list`, schema version 2), which
 * Room.databaseBuilder loads by name.
 */
public final class ExpressListDb_Impl extends ExpressListDb {
    /**
     * Volatile, so a DAO published under the lock is seen fully built by readers on the unlocked
     * fast path.
     */
    private volatile IExpressListDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares version 2 with the file's stored version to choose between creating,
        // migrating or just opening; the two strings after the delegate are the identity hashes it
        // checks against room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // position is an INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid and
                // new keys never reuse one already handed out; isTail and cardListBeanItem are NOT
                // NULL, the other columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `express_list` (`trackingNo` TEXT, `state` TEXT, `phoneNumber` TEXT, `isTail` INTEGER NOT NULL, `changedEncryption` INTEGER, `time` INTEGER, `cardListBeanItem` TEXT NOT NULL, `position` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same identity hash passed to RoomOpenHelper below, so a later open
                // can tell whether the schema on disk matches this code's.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87673de5738b7a4e2c1cb4d24ebb4cdd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration; callbacks are told after
                // the drop so they can react to the lost data.
                db.execSQL("DROP TABLE IF EXISTS `express_list`");
                List<? extends RoomDatabase.Callback> callbacks = ExpressListDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Called by RoomOpenHelper after createAllTables on a new file, and only forwards
                // to the registered callbacks.
                List<? extends RoomDatabase.Callback> callbacks = ExpressListDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before user callbacks run, so a
                // callback that queries or observes finds them ready.
                ExpressListDb_Impl.this.mDatabase = db;
                ExpressListDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = ExpressListDb_Impl.this.mCallbacks;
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
                // Each Column gives name, type, not-null flag, primary-key position (1 for
                // position, 0 for the rest), default and origin; the empty sets mean no foreign
                // keys and no indices are expected.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(8);
                columns.put("trackingNo", new TableInfo.Column("trackingNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("isTail", new TableInfo.Column("isTail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("changedEncryption", new TableInfo.Column("changedEncryption", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("cardListBeanItem", new TableInfo.Column("cardListBeanItem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("express_list", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "express_list");
                // Any difference in column type, nullability or key position between the file and
                // this description fails validation, and Room rejects the database with the
                // message built here.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "express_list(com.hihonor.express.data.database.enetity.ExpressEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "87673de5738b7a4e2c1cb4d24ebb4cdd", "4e46fbf671925235f6e333249a738b9b");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        // The configured factory builds the concrete SQLite helper, with openHelper as the
        // callback that drives create, upgrade and open.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views; writes to express_list are the
        // ones that invalidate observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "express_list");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and VACUUM below can
        // take long.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `express_list`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even if the delete fails, folding the write-ahead log back into the
            // main file so VACUUM can shrink it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still
            // holds an outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public IExpressListDao getCardListDao() {
        // Lock-free fast path once the DAO exists; the second null check under the lock stops two
        // first callers from each building a DAO.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            if (dao == null) {
                dao = new IExpressListDao_Impl(this);
            }
            return dao;
        }
    }
}
