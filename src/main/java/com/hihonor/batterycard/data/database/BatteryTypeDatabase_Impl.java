/*
 * Tells Room how to build, check and open the battery database. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates the single table at schema version 1, fires the registered
 * callbacks, and compares the table on disk with the expected columns. The invalidation tracker
 * watches that one table, clearAllTables empties it, and batteryType lazily builds one shared DAO.
 * Room calls these hooks while initializing the database, and the DAO borrows this database for
 * every statement.
 */
package com.hihonor.batterycard.data.database;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of {@link BatteryTypeDatabase} (schema version 1: the bluetooth_battery_info
 * table of BatteryInfoEntity), in the form that Room's compiler writes; Room.databaseBuilder finds it
 * by name.
 */
public final class BatteryTypeDatabase_Impl extends BatteryTypeDatabase {
    /**
     * volatile, so a DAO built under the lock in batteryType is seen fully built by threads that
     * skip the lock.
     */
    private volatile BatteryTypeDao _batteryTypeDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version; changing the table without raising it and adding a
        // migration makes opening existing databases fail.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `bluetooth_battery_info` (`deviceName` TEXT NOT NULL, `showName` TEXT, `showType` TEXT, `refDeviceType` TEXT, PRIMARY KEY(`deviceName`))");
                // room_master_table keeps the identity hash. Later opens compare it with the hash
                // passed to RoomOpenHelper to catch a schema that changed without a version
                // change.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00cbc5a6ee200eb9def14825b18d5f17')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table, then tells each registered callback; mCallbacks is null when
                // none were registered.
                db.execSQL("DROP TABLE IF EXISTS `bluetooth_battery_info`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database before the invalidation tracker starts and before
                // callbacks run, so callbacks see a tracked, open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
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
                // Expected columns as Column(name, type, notNull, primaryKeyPosition, default,
                // origin). deviceName is NOT NULL and first in the primary key, and the other
                // three columns are nullable and outside it. The table has no foreign keys or
                // indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
                columns.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("showName", new TableInfo.Column("showName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("showType", new TableInfo.Column("showType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("refDeviceType", new TableInfo.Column("refDeviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("bluetooth_battery_info", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "bluetooth_battery_info");
                // Any difference from the table on disk, for instance a missing refDeviceType
                // column, fails validation, and the message shows both shapes.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "bluetooth_battery_info(com.hihonor.batterycard.data.database.model.BatteryInfoEntity).\n Expected:\n"
                                    + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "00cbc5a6ee200eb9def14825b18d5f17", "b7b7868aad8a6d2c5c49d31ffa707f41");
        // The database file takes the configured name; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only bluetooth_battery_info is tracked, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "bluetooth_battery_info");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `bluetooth_battery_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint and VACUUM shrink the file; VACUUM
            // is skipped inside an outer transaction, where SQLite refuses it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // The DAO needs no type converters, so its list is empty.
        converters.put(BatteryTypeDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so this set and the migration list are empty.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public BatteryTypeDao batteryType() {
        // Fast path without locking once the DAO exists; the second check under the lock keeps two
        // threads from building two DAOs.
        if (_batteryTypeDao != null) {
            return _batteryTypeDao;
        }
        synchronized (this) {
            if (_batteryTypeDao == null) {
                _batteryTypeDao = new BatteryTypeDao_Impl(this);
            }
            return _batteryTypeDao;
        }
    }
}
