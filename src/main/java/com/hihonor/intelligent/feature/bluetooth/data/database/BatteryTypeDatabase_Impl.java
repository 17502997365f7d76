/*
 * Backs a Room database that holds one table, bluetooth_battery_info, keyed by deviceName.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates that table
 * and forwards create, open and destructive-migration events to the registered callbacks. The
 * helper is then built by the configuration's open-helper factory. The DAO is created lazily, at
 * most once per instance, using double-checked locking on a volatile field. clearAllTables empties
 * the table inside a transaction, then checkpoints the write-ahead log and vacuums.
 */
package com.hihonor.intelligent.feature.bluetooth.data.database;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BatteryInfoDao;
import unnamed.BatteryInfoDaoImpl;

public final class BatteryTypeDatabase_Impl extends BatteryTypeDatabase {
    /**
     * Volatile so that the unlocked read in getBatteryTypeDao sees an instance fully built inside
     * the synchronized block, never a half-published one.
     */
    public volatile BatteryInfoDaoImpl batteryInfoDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        // Tracks only this table. The two empty maps mean there are no shadow tables and no views.
        return new InvalidationTracker(this, hashMap, new HashMap(0), "bluetooth_battery_info");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) declares schema version 1. The two strings passed after the delegate are the
        // identity hash and the legacy hash, which RoomOpenHelper compares with the value stored
        // in room_master_table when the database opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // deviceName is the non-null primary key, and the other three text columns may be
                // null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bluetooth_battery_info` (`deviceName` TEXT NOT NULL, `showName` TEXT, `showType` TEXT, `refDeviceType` TEXT, PRIMARY KEY(`deviceName`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that later opens are checked against. It must
                // equal the first hash string passed to RoomOpenHelper, or the open is rejected.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00cbc5a6ee200eb9def14825b18d5f17')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // On a destructive migration the table is dropped first, and then each registered
                // callback is notified with the same database.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bluetooth_battery_info`");
                List<RoomDatabase.Callback> list = BatteryTypeDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        BatteryTypeDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List<RoomDatabase.Callback> list = BatteryTypeDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        BatteryTypeDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialized on this
                // connection. Callbacks run last, so they see a database whose tracker is ready.
                BatteryTypeDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                BatteryTypeDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<RoomDatabase.Callback> list = BatteryTypeDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        BatteryTypeDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before a migration. Since this schema declares no FTS tables, there are no
                // sync triggers of its own to remove.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(4);
                // The arguments are name, type, notNull, primary-key position, default value and
                // created-from. deviceName is notNull with position 1; the other columns use 0,
                // meaning they are not part of the key.
                TableInfo.Column column = new TableInfo.Column("deviceName", "TEXT", true, 1, null, 1);
                hashMap.put("deviceName", column);
                TableInfo.Column column2 = new TableInfo.Column("showName", "TEXT", false, 0, null, 1);
                hashMap.put("showName", column2);
                TableInfo.Column column3 = new TableInfo.Column("showType", "TEXT", false, 0, null, 1);
                hashMap.put("showType", column3);
                TableInfo.Column column4 = new TableInfo.Column("refDeviceType", "TEXT", false, 0, null, 1);
                hashMap.put("refDeviceType", column4);
                // No foreign keys and no indices are expected, so a stored table carrying an extra
                // index or foreign key would fail the equality check below.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("bluetooth_battery_info", hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "bluetooth_battery_info");
                // On a mismatch the result is marked invalid, with both the expected and the found
                // table descriptions in the message, and RoomOpenHelper treats the open as failed.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "bluetooth_battery_info(com.hihonor.intelligent.feature.bluetooth.data.database.model.BatteryInfoEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }
        }, "00cbc5a6ee200eb9def14825b18d5f17", "b7b7868aad8a6d2c5c49d31ffa707f41");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so the returned list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Registers the DAO with an empty list, meaning it needs no type converters.
        hashMap.put(BatteryInfoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // com.hihonor.intelligent.feature.bluetooth.data.database.BatteryTypeDatabase
    public final BatteryInfoDao getBatteryTypeDao() {
        BatteryInfoDaoImpl batteryInfoDaoImpl;
        // Fast path: once the DAO exists, it is returned without taking the lock.
        if (this.batteryInfoDao != null) {
            return this.batteryInfoDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing on the first call share one
            // instance.
            if (this.batteryInfoDao == null) {
                this.batteryInfoDao = new BatteryInfoDaoImpl(this);
            }
            batteryInfoDaoImpl = this.batteryInfoDao;
        }
        return batteryInfoDaoImpl;
    }

    @Override
    public final void clearAllTables() {
        // Fails when called on the main thread, because the deletion and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so either all rows are removed or none are.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `bluetooth_battery_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The transaction is ended first. The FULL checkpoint then copies the write-ahead log
            // into the main file, and VACUUM runs only outside an enclosing transaction, since
            // SQLite refuses VACUUM within one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
