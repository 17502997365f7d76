/*
 * Builds the SQLite helper for the area database, schema version 1. On a new file it creates the
 * areaList table and Room's master table, and records an identity hash there. On each open it
 * stores the database handle, starts invalidation tracking and runs the registered callbacks; the
 * live table is checked against the expected shape on validation. areaList() builds one DAO over
 * this database the first time it is asked for and returns that same DAO afterwards.
 * clearAllTables deletes every row off the main thread, then checkpoints and compacts the file.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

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
 * Room's implementation of {@link AreaListDatabase} (schema version 1: the areaList table), in the form
 * that Room's compiler writes (the build runs no annotation processing); Room.databaseBuilder finds it
 * by name.
 */
public final class AreaListDatabase_Impl extends AreaListDatabase {
    /**
     * The field is volatile so the unlocked read in areaList() sees a DAO that is fully built.
     */
    private volatile AreaListDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash is passed as identity hash and legacy hash; it has to match the one
        // written into room_master_table below, or RoomOpenHelper rejects the file on open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // areaCode is the primary key and NOT NULL; IF NOT EXISTS makes the statement
                // harmless on an existing table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `areaList` (`areaCode` TEXT NOT NULL, `areaDesc` TEXT, `appId` TEXT, `spaceInfos` TEXT, PRIMARY KEY(`areaCode`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one master row holding the hash that later opens compare
                // against.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f819c7415979c8c12acf4915ba0df43b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // This drop runs on a destructive migration, and the registered callbacks are told
                // about it only after the table is gone.
                db.execSQL("DROP TABLE IF EXISTS `areaList`");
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
                // The handle is stored and tracking started before the callbacks run, so the
                // callbacks see a database that is ready to use.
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
                // Room's FTS sync triggers are removed before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected shape: areaCode is TEXT, not null and first in the primary key; the
                // other three are nullable TEXT outside the key; there are no foreign keys or
                // indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
                columns.put("areaCode", new TableInfo.Column("areaCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("areaDesc", new TableInfo.Column("areaDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("spaceInfos", new TableInfo.Column("spaceInfos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("areaList", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "areaList");
                // A mismatch returns false along with both shapes in the message, which makes
                // opening the database fail.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "areaList(unnamed.AreaListEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f819c7415979c8c12acf4915ba0df43b", "f819c7415979c8c12acf4915ba0df43b");
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches only areaList, with no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "areaList");
    }

    @Override
    public void clearAllTables() {
        // This throws if called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `areaList`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint writes the WAL log back into the file first; VACUUM runs only
            // when no outer transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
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
        converters.put(AreaListDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so a version change would need Migrations supplied to the
        // builder.
        return new ArrayList<>();
    }

    @Override
    public AreaListDao areaList() {
        // The fast path skips the lock once the DAO exists.
        if (_dao != null) {
            return _dao;
        }
        synchronized (this) {
            // The second check under the lock makes sure that two racing callers still create only
            // one DAO.
            if (_dao == null) {
                _dao = new AreaListDao_Impl(this);
            }
            return _dao;
        }
    }
}
