/*
 * Opens, creates and checks the schema-version-1 database that holds the memory_data table, and
 * supplies its DAO. createOpenHelper hands Room a RoomOpenHelper: on first open it creates the
 * table and records the identity hash, and on later opens it checks the stored table against the
 * expected columns. The invalidation tracker watches memory_data. The DAO is built once and then
 * shared.
 */
package com.hihonor.intelligent.feature.memory.data.dataBase;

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

import unnamed.MemoryDataDao;

/**
 * Room's implementation of {@link MemoryDatabase} (schema version 1: the memory_data table), in the
 * form that Room's compiler writes (the build runs no annotation processing); Room.databaseBuilder
 * finds it by name.
 */
public final class MemoryDatabase_Impl extends MemoryDatabase {
    /**
     * volatile makes a DAO assigned under the lock visible to threads that take the unlocked fast
     * path in memoryDataDao.
     */
    private volatile MemoryDataDao _memoryDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 1 is the schema version. RoomOpenHelper compares the hash stored
        // in room_master_table with the identity hash passed in below; if they differ, or if only
        // a legacy hash is found, it calls onValidateSchema.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column names, types, NOT NULL flags and primary key must stay identical to
                // the expected TableInfo in onValidateSchema, or validation fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memory_data` (`sessionID` TEXT NOT NULL, `type` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `dt` TEXT NOT NULL, `uploadType` INTEGER NOT NULL, `coverWords` TEXT, `exposureCount` INTEGER NOT NULL, `preTaskResult` TEXT, `maxProcessingTime` INTEGER, `summary` TEXT, `abbreviation` TEXT, `guidingLanguage` TEXT, `feedbackState` TEXT, `isAnimEnd` INTEGER NOT NULL, PRIMARY KEY(`sessionID`))");
                // The master table holds a single row with the identity hash, which later opens
                // compare with the hash given to RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'edb4333b5e62f6c0c84315f3bb9708b9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on destructive migration: the table is dropped and each registered callback
                // is told of it.
                db.execSQL("DROP TABLE IF EXISTS `memory_data`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Registered RoomDatabase callbacks are told only after createAllTables has built
                // the schema.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker is started before the
                // callbacks run, so a callback's queries already see a working database.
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
                // Drops any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // TableInfo.Column arguments: name, SQL type, NOT NULL, primary key position (1
                // for sessionID, 0 for all other columns) and default value (none).
                HashMap<String, TableInfo.Column> columns = new HashMap<>(14);
                columns.put("sessionID", new TableInfo.Column("sessionID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("dt", new TableInfo.Column("dt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("uploadType", new TableInfo.Column("uploadType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("coverWords", new TableInfo.Column("coverWords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("exposureCount", new TableInfo.Column("exposureCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("preTaskResult", new TableInfo.Column("preTaskResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("maxProcessingTime", new TableInfo.Column("maxProcessingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("guidingLanguage", new TableInfo.Column("guidingLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("feedbackState", new TableInfo.Column("feedbackState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("isAnimEnd", new TableInfo.Column("isAnimEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("memory_data", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "memory_data");
                // TableInfo.read gets the table's real structure. Any difference in columns,
                // foreign keys or indices gives an invalid result holding both descriptions, and
                // Room reports it as an error.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "memory_data(com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "edb4333b5e62f6c0c84315f3bb9708b9", "edb4333b5e62f6c0c84315f3bb9708b9");
        // The helper opens the file named in the Room configuration and reports create, open and
        // upgrade events to the callback above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only memory_data is observed. There are no shadow tables or views to map.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "memory_data");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries are allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Rows are deleted inside a transaction, so a failure leaves the table unchanged.
            super.beginTransaction();
            db.execSQL("DELETE FROM `memory_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint writes pending pages into the main file, so VACUUM can then
            // shrink it. VACUUM cannot run inside a transaction, hence the inTransaction check.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The DAO needs no type converters, so its list is empty.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(MemoryDataDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so both this set and the list below are empty.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public MemoryDataDao memoryDataDao() {
        // The fast path returns the existing DAO without locking. The second check inside the lock
        // keeps two threads from building two DAOs.
        if (_memoryDataDao != null) {
            return _memoryDataDao;
        }
        synchronized (this) {
            if (_memoryDataDao == null) {
                _memoryDataDao = new MemoryDataDao_Impl(this);
            }
            return _memoryDataDao;
        }
    }
}
