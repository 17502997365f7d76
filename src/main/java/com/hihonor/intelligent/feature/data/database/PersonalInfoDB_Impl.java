/*
 * Opens the SQLite file behind PersonalInfoDB through Room and holds its single table,
 * info_stream. createOpenHelper supplies a RoomOpenHelper delegate covering table creation,
 * destructive drop, schema validation and open. The helper compares the version and identity hash
 * with what the file has stored to decide whether to create, migrate or just validate.
 * clearAllTables empties info_stream and compacts the file. getDao hands every caller the same
 * InfoStreamDao_Impl, built on first use.
 */
package com.hihonor.intelligent.feature.data.database;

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

import unnamed.InfoStreamDao;

/**
 * Room's implementation of {@link PersonalInfoDB} (schema version 1: the info_stream table), in the
 * form that Room's compiler writes (the build runs no annotation processing); Room.databaseBuilder
 * finds it by name.
 */
public final class PersonalInfoDB_Impl extends PersonalInfoDB {
    /**
     * Volatile, so the DAO published under the lock in getDao is seen whole by threads that read
     * it without the lock.
     */
    private volatile InfoStreamDao _infoStreamDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never reuses an id, even
                // after rows are deleted. categoryId and isSelected are NOT NULL, matching how
                // InfoStreamDao_Impl binds them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `info_stream` (`categoryId` TEXT NOT NULL, `bodyJson` TEXT, `infoClass` TEXT, `uniqueId` TEXT, `isSelected` INTEGER NOT NULL, `launchId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens compare with the one passed to
                // RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a190ffb5a29b0546368301561652d6f5')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this when it falls back to a destructive migration. The table is
                // dropped first and the builder callbacks are told afterwards.
                db.execSQL("DROP TABLE IF EXISTS `info_stream`");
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
                // The database is kept before the invalidation tracker starts, and both come
                // before the builder callbacks.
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
                // Removes Room's full-text sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Seven columns, which must match what TableInfo.read finds. For example, id is
                // not-null with key position 1, isSelected is not-null with position 0, and
                // bodyJson is nullable with position 0.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(7);
                columns.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("bodyJson", new TableInfo.Column("bodyJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("infoClass", new TableInfo.Column("infoClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("launchId", new TableInfo.Column("launchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("info_stream", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "info_stream");
                // A mismatch fails the open with both the expected and the found table
                // descriptions.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "info_stream(unnamed.InfoStreamEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a190ffb5a29b0546368301561652d6f5", "a190ffb5a29b0546368301561652d6f5");
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        // The factory from the builder decides which SQLite implementation backs the helper.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only info_stream is watched, with no shadow tables or views, so observed queries re-run
        // when it changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "info_stream");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Runs inside a transaction, so either every row goes or none does.
            db.execSQL("DELETE FROM `info_stream`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Flushes the write-ahead log into the file. VACUUM then shrinks the file, but only
            // when no outer transaction is open, because SQLite rejects VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // The DAO needs no type converters supplied from outside.
        converters.put(InfoStreamDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist for version 1.
        return new ArrayList<>();
    }

    @Override
    public InfoStreamDao getDao() {
        // Fast path: once the DAO is built, no lock is taken.
        if (_infoStreamDao != null) {
            return _infoStreamDao;
        }
        synchronized (this) {
            if (_infoStreamDao == null) {
                _infoStreamDao = new InfoStreamDao_Impl(this);
            }
            return _infoStreamDao;
        }
    }
}
