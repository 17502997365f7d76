/*
 * Builds the SQLite open helper for a two-table Room database and answers Room's schema checks.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens the
 * tables. The delegate also stores the identity hash in room_master_table, so Room can compare the
 * stored hash with the one given to RoomOpenHelper and detect a schema that no longer matches.
 * onOpen records the database and starts the invalidation tracker over the two table names. The
 * DAO is created lazily, with double-checked locking on a volatile field.
 */
package com.hihonor.contentcard.myhealth.data.database;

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

import unnamed.EmptyDao;

/**
 * Room's implementation of {@link ContentCardHealthDatabase} (schema version 1: the
 * content_card_health_data and content_card_clocking_data tables), in the form that Room's compiler
 * writes (the build runs no annotation processing); Room.databaseBuilder finds it by name.
 */
public final class ContentCardHealthDatabase_Impl extends ContentCardHealthDatabase {
    /**
     * Volatile, so that the unsynchronized first read in getDao sees a DAO that another thread has
     * fully published.
     */
    private volatile EmptyDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is compared with the database's stored user version. On a mismatch, Room
        // migrates or recreates the tables, depending on how the builder was configured.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `content_card_health_data` (`dataType` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`dataType`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `content_card_clocking_data` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table keeps one row, id 42, holding the identity hash;
                // RoomOpenHelper reads it on later opens to check that the stored schema matches
                // this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f4ee48f93ba3f9571f498813526367b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `content_card_health_data`");
                db.execSQL("DROP TABLE IF EXISTS `content_card_clocking_data`");
                // mCallbacks may be null, so each loop over the callbacks is guarded.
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
                // Stored first, so the RoomDatabase already holds this connection before the
                // invalidation tracker and the user callbacks see it.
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
                // Each column gives its name, SQL type, not-null flag and primary-key position (1
                // for the key, 0 otherwise). For example, dataType is INTEGER NOT NULL and the
                // only key, while data is nullable TEXT.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                columns.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("content_card_health_data", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "content_card_health_data");
                // TableInfo equality compares columns, foreign keys and indices. A mismatch in the
                // first table returns a failed result carrying both forms at once, so the second
                // table is not checked; Room turns a failed result into an exception on open.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "content_card_health_data(unnamed.HealthDataEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(1);
                columns2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected2 = new TableInfo("content_card_clocking_data", columns2,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing2 = TableInfo.read(db, "content_card_clocking_data");
                if (!expected2.equals(existing2)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "content_card_clocking_data(unnamed.ClockingEntity).\n Expected:\n" + expected2 + "\n Found:\n" + existing2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0f4ee48f93ba3f9571f498813526367b", "0f4ee48f93ba3f9571f498813526367b");
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        // The factory from the builder creates the real SQLite helper for the configured file
        // name; Room treats a null name as an in-memory database.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty; the trailing names are the
        // tables whose changes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "content_card_health_data", "content_card_clocking_data");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // deletes and the VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `content_card_health_data`");
            db.execSQL("DELETE FROM `content_card_clocking_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the log back into the main
            // file. VACUUM then shrinks the file, but only when no outer transaction is still
            // open, because SQLite refuses VACUUM inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(EmptyDao.class, Collections.<Class<?>>emptyList());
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
    public EmptyDao getDao() {
        if (_dao != null) {
            return _dao;
        }
        // The check is repeated under the lock, so two threads that both passed the first test
        // still create only one EmptyDao_Impl.
        synchronized (this) {
            if (_dao == null) {
                _dao = new EmptyDao_Impl(this);
            }
            return _dao;
        }
    }
}
