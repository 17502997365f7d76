/*
 * Opens the SQLite file behind ShelfFloorDatabase through Room. createOpenHelper gives a
 * RoomOpenHelper a delegate that creates, drops, validates and opens the ShelfFloors table, then
 * passes it to the configured open-helper factory. On each open, Room compares the identity hash
 * stored in room_master_table with the one passed here, so a file written for another schema goes
 * through migration or validation. Once open, the database is kept in mDatabase and the
 * invalidation tracker is set up before any builder callback runs. floors() creates the DAO
 * lazily, once per database instance.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database;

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
 * Room's implementation of {@link ShelfFloorDatabase} (schema version 1: the ShelfFloors table), in the
 * form that Room's compiler writes (the build runs no annotation processing); Room.databaseBuilder
 * finds it by name.
 */
public final class ShelfFloorDatabase_Impl extends ShelfFloorDatabase {
    /**
     * Volatile, so a DAO built under the lock in floors() is fully visible to threads that read it
     * without taking the lock.
     */
    private volatile ShelfFloorDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is compared with the file's stored version, and a different version makes Room
        // look for a migration. The same identity hash is passed as both the current and the
        // legacy hash.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // floorId is the only key column and may not be null. floorTitle and state accept
                // null, exactly as onValidateSchema expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShelfFloors` (`floorId` TEXT NOT NULL, `floorTitle` TEXT, `state` TEXT, PRIMARY KEY(`floorId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records this schema's identity hash, so later opens can tell whether the file
                // matches. INSERT OR REPLACE keeps a single row however often the tables are
                // created.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57c7fe9f1c622d242a66d82e9b44a152')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ShelfFloors`");
                // mCallbacks is null when the builder registered no callbacks, so every loop over
                // it is guarded.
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
                // Set before the tracker and the callbacks run, so both of them see the open
                // database.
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
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                // The arguments are name, affinity, not-null, primary-key position (1 means the
                // first key column, 0 means not a key), default value and origin.
                columns.put("floorId", new TableInfo.Column("floorId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("floorTitle", new TableInfo.Column("floorTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("ShelfFloors", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "ShelfFloors");
                // Any difference in a column, foreign key or index fails the open, and Room
                // reports this text with both table descriptions.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "ShelfFloors(com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "57c7fe9f1c622d242a66d82e9b44a152", "57c7fe9f1c622d242a66d82e9b44a152");
        // A null configuration name gives an in-memory database instead of a file.
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only ShelfFloors is watched, and observed
        // queries re-run when it changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "ShelfFloors");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `ShelfFloors`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file. VACUUM only runs
            // outside a transaction, because SQLite refuses it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(ShelfFloorDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public ShelfFloorDao floors() {
        // Fast path: once the DAO exists, no lock is taken.
        if (_dao != null) {
            return _dao;
        }
        synchronized (this) {
            if (_dao == null) {
                _dao = new ShelfFloorDao_Impl(this);
            }
            return _dao;
        }
    }
}
