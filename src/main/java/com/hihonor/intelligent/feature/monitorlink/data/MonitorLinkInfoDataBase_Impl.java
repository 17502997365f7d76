/*
 * Room-backed SQLite database with one table, monitorLinkInfo, keyed by a non-null serviceId and
 * holding two nullable text columns. Room calls createOpenHelper to get a helper whose delegate
 * creates, drops, checks and opens that table, and calls createInvalidationTracker to watch it for
 * changes. Callers reach the table through getMonitorLinkInfoDao, which builds one DAO per
 * database instance and reuses it. clearAllTables empties the table and compacts the file.
 */
package com.hihonor.intelligent.feature.monitorlink.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

import unnamed.MonitorLinkDao;
import unnamed.MonitorLinkInfoDao_Impl;

public final class MonitorLinkInfoDataBase_Impl extends MonitorLinkInfoDataBase {
    /**
     * Cached DAO. It is volatile so that a thread taking the unlocked fast path sees a fully built
     * instance written by another thread.
     */
    public volatile MonitorLinkDao monitorLinkInfoDao;

    @Override // com.hihonor.intelligent.feature.monitorlink.data.MonitorLinkInfoDataBase
    public MonitorLinkDao getMonitorLinkInfoDao() {
        MonitorLinkDao monitorLinkDao;
        // Double-checked locking. The unlocked check skips the monitor once the DAO exists, and
        // the check inside the lock stops two racing threads from each creating one.
        if (this.monitorLinkInfoDao != null) {
            return this.monitorLinkInfoDao;
        }
        synchronized (this) {
            if (this.monitorLinkInfoDao == null) {
                this.monitorLinkInfoDao = new MonitorLinkInfoDao_Impl(this);
            }
            monitorLinkDao = this.monitorLinkInfoDao;
        }
        return monitorLinkDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless the database allows main-thread queries, because the
        // delete and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `monitorLinkInfo`");
            super.setTransactionSuccessful();
        } finally {
            // This runs in finally, so it happens even when the delete throws. The FULL checkpoint
            // moves write-ahead-log pages into the main file. VACUUM then shrinks the file, but it
            // is skipped while an outer transaction is open, since SQLite rejects VACUUM inside a
            // transaction.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and only monitorLinkInfo is
        // tracked.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "monitorLinkInfo");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 1. The first hex string after the delegate is the identity hash that
        // createAllTables stores; the second is the legacy hash.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `monitorLinkInfo` (`serviceId` TEXT NOT NULL, `sourceServiceId` TEXT, `monitorConfigs` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash so a later open can detect a schema change. It must
                // equal the hash passed to RoomOpenHelper below.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10ec193257204e82f980632ef4c47412')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // After the drop, each registered callback is told about the destructive
                // migration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `monitorLinkInfo`");
                if (MonitorLinkInfoDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkInfoDataBase_Impl.this.mCallbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) MonitorLinkInfoDataBase_Impl.this.mCallbacks.get(i2)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (MonitorLinkInfoDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkInfoDataBase_Impl.this.mCallbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) MonitorLinkInfoDataBase_Impl.this.mCallbacks.get(i2)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase and the invalidation tracker are set up before the user onOpen
                // callbacks run, so those callbacks find the database ready to query and observe.
                MonitorLinkInfoDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                MonitorLinkInfoDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (MonitorLinkInfoDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkInfoDataBase_Impl.this.mCallbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) MonitorLinkInfoDataBase_Impl.this.mCallbacks.get(i2)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected layout and compares it with the one read from the file.
                // Column arguments are name, type, not-null flag, primary-key position (serviceId
                // 1, the others 0), default value and creation source. The empty sets mean no
                // foreign keys and no indices. Any difference, such as a changed nullability,
                // gives an invalid result whose message prints both layouts.
                HashMap hashMap = new HashMap(3);
                hashMap.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap.put("sourceServiceId", new TableInfo.Column("sourceServiceId", "TEXT", false, 0, null, 1));
                hashMap.put("monitorConfigs", new TableInfo.Column("monitorConfigs", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("monitorLinkInfo", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "monitorLinkInfo");
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "monitorLinkInfo(com.hihonor.intelligent.feature.monitorlink.data.model.MonitorLinkInfoEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "10ec193257204e82f980632ef4c47412", "f110e4e75784f8773362431a3056bba5");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, so the spec map is not read.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Keys the converter list reported by MonitorLinkInfoDao_Impl by the DAO interface class.
        hashMap.put(MonitorLinkDao.class, MonitorLinkInfoDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
