/*
 * Opens and checks the floors database and hands out its single FloorDao. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates the schema, forwards create, open and
 * destructive-migration events to the registered callbacks, and compares the floors table on disk
 * with the expected one. floorDao builds FloorDao_Impl lazily over this database, and
 * clearAllTables empties the table off the main thread.
 */
package com.hihonor.intelligent.feature.floor.data.database;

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

import unnamed.FloorDao;

/**
 * Room's implementation of {@link FloorDatabase} (schema version 2: the floors table), in the
 * form that Room's compiler writes; Room.databaseBuilder finds it by name.
 */
public final class FloorDatabase_Impl extends FloorDatabase {
    /**
     * Volatile so that the unlocked read in floorDao sees a fully built instance once another
     * thread has set it.
     */
    private volatile FloorDao _floorDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // floorId is the only key column and is NOT NULL; floorTitle and state accept
                // null, matching the null branches in FloorDao_Impl.
                db.execSQL("CREATE TABLE IF NOT EXISTS `floors` (`floorId` TEXT NOT NULL, `floorTitle` TEXT, `state` TEXT, PRIMARY KEY(`floorId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash, which RoomOpenHelper compares on each open with
                // the hash passed below to detect a schema that differs from this code.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8af68c7d2ac9ce975ca384604d857a6f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `floors`");
                // dropAllTables runs for a destructive migration, so the callbacks learn that the
                // data is gone.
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
                // The database and the invalidation tracker are set before the user callbacks run,
                // so a callback that queries or observes finds them ready.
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
                // The arguments are name, type, not-null and primary-key position: floorId is key
                // column 1, and 0 marks the other columns as outside the key.
                columns.put("floorId", new TableInfo.Column("floorId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("floorTitle", new TableInfo.Column("floorTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("floors", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "floors");
                // Any difference in columns, types, nullability or keys fails validation; the
                // message lists both tables so the failed open shows what differs.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "floors(unnamed.FloorEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8af68c7d2ac9ce975ca384604d857a6f", "8af68c7d2ac9ce975ca384604d857a6f");
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views; writes to floors notify observers that Room has
        // registered on that table.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "floors");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete and the VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `floors`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so the write-ahead log is checkpointed even after a failed
            // delete; VACUUM follows only outside a transaction because SQLite rejects it inside
            // one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(FloorDao.class, Collections.<Class<?>>emptyList());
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
    public FloorDao floorDao() {
        if (_floorDao != null) {
            return _floorDao;
        }
        synchronized (this) {
            // The second check under the lock keeps two threads that both saw null from creating
            // two DAOs.
            if (_floorDao == null) {
                _floorDao = new FloorDao_Impl(this);
            }
            return _floorDao;
        }
    }
}
