/*
 * Opens the hot list database, checks its schema and hands out one HotListDao. createOpenHelper
 * builds the whole open chain in one expression: a RoomOpenHelper whose delegate creates the
 * hot_list table, forwards create, open and destructive-migration events to the registered
 * callbacks by index, and validates the table on disk. getHotListDao builds HotListDao_Impl lazily
 * with double-checked locking, and clearAllTables empties hot_list off the main thread.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.HotListDao;
import unnamed.HotListDao_Impl;


/**
 * Room database of the hot list's cache: the hot_list table at schema version 1, in the form Room's
 * compiler gives [HotListDataBase] (the build runs no Room processor).
 */
public final class HotListDataBase_Impl extends HotListDataBase {
    /**
     * Volatile so that the unlocked first check sees a DAO fully built by another thread.
     */
    private volatile HotListDao hotListDao;

    @Override
    public HotListDao getHotListDao() {
        if (this.hotListDao != null) {
            return this.hotListDao;
        }
        synchronized (this) {
            // Rechecked under the lock so that two threads that both saw null still share one DAO.
            if (this.hotListDao == null) {
                this.hotListDao = new HotListDao_Impl(this);
            }
            return this.hotListDao;
        }
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `hot_list`");
            setTransactionSuccessful();
        } finally {
            // Because this is in finally, the checkpoint and VACUUM run even when the delete
            // fails; VACUUM is skipped while a transaction is still open, since SQLite refuses it
            // there.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // hot_list is the only observed table; writes to it notify observers registered on it.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "hot_list");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The configuration's context, name and factory pass straight through. The trailing
        // arguments of RoomOpenHelper are the identity hash written in createAllTables and a
        // legacy hash, and an open succeeds when the stored hash equals either one.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // type is the key and is NOT NULL, as is updateTime; title, rank, boards and
                // redDotConfig may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `hot_list` (`type` INTEGER NOT NULL, `title` TEXT, `rank` INTEGER, `boards` TEXT, `redDotConfig` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`type`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that each open compares with the hashes passed
                // to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2e8a4c1b7f3e9d6a0c4b8e2f1d7a93')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `hot_list`");
                if (HotListDataBase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < HotListDataBase_Impl.this.mCallbacks.size(); i++) {
                        HotListDataBase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (HotListDataBase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < HotListDataBase_Impl.this.mCallbacks.size(); i++) {
                        HotListDataBase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before the callback loop so that callbacks find the database and the
                // invalidation tracker ready.
                HotListDataBase_Impl.this.mDatabase = db;
                HotListDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (HotListDataBase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < HotListDataBase_Impl.this.mCallbacks.size(); i++) {
                        HotListDataBase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before a migration touches the tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                // The arguments are name, type, not-null and primary-key position: type is key
                // column 1, the rest are 0, and updateTime is the only other not-null column.
                columns.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, 1));
                columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                columns.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, 1));
                columns.put("boards", new TableInfo.Column("boards", "TEXT", false, 0, null, 1));
                columns.put("redDotConfig", new TableInfo.Column("redDotConfig", "TEXT", false, 0, null, 1));
                columns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                TableInfo expected = new TableInfo("hot_list", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "hot_list");
                // Any mismatch in columns, types, nullability or keys fails the open with a
                // message listing the expected and found tables.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "hot_list(unnamed.HotListEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "5d2e8a4c1b7f3e9d6a0c4b8e2f1d7a93", "a3c7e1f5b9d2084e6c1a5f3b7d9e2c48")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto migrations, and the returned list is fixed-size.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // HotListDao's required type converters come from HotListDao_Impl; Room checks when the
        // database is built that each one was added to the builder.
        map.put(HotListDao.class, HotListDao_Impl.getRequiredConverters());
        return map;
    }
}
