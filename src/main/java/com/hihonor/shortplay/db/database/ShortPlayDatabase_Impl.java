/*
 * Implements the Room database for the watch-history table. It builds the SQLite open helper,
 * whose delegate creates, drops, validates and opens the single short_play_history table. It also
 * supplies the invalidation tracker, migration and type-converter metadata that Room asks for.
 * Room calls createOpenHelper to open the database, and the delegate callbacks then run on create,
 * open or migration. The DAO is built on first request and cached in a volatile field shared by
 * all callers.
 */
package com.hihonor.shortplay.db.database;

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

import unnamed.ShortPlayHistoryDao;
import unnamed.ShortPlayHistoryDao_Impl;

public final class ShortPlayDatabase_Impl extends ShortPlayDatabase {
    public volatile ShortPlayHistoryDao historyDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 1 matches the @Database version. The two trailing strings are the
        // identity hashes that RoomOpenHelper checks against room_master_table when an existing
        // file is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // shortPlayId is the primary key, so a second record for the same id conflicts
                // with the first instead of adding a row. timeStamp is the only column that may be
                // NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `short_play_history` (`shortPlayId` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `episodeCount` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `timeStamp` INTEGER, PRIMARY KEY(`shortPlayId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash. INSERT OR REPLACE keeps exactly one such row
                // even if createAllTables runs on a file that already has it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1381c45ca1f943027237dd0d244e2741')");
            }

            // Used on a destructive migration: the table is dropped and every registered callback
            // is told through onDestructiveMigration.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `short_play_history`");
                // mCallbacks is null when no callbacks were registered, so each loop over it is
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // mDatabase and the invalidation tracker are set before user onOpen callbacks run, so
            // those callbacks already see a usable database.
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Removes full-text sync triggers before any migration step; this schema declares no
            // FTS tables.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the table shape the entity expects and compares it with the one read from the
            // file. On any difference it returns a failed result that prints both, so Room refuses
            // to use a mismatched schema.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsShortPlayHistory = new HashMap<String, TableInfo.Column>(6);
                // The arguments are name, type, not-null flag, primary-key position and default.
                // Position 1 marks shortPlayId as the key, and 0 means the column is not part of
                // it.
                _columnsShortPlayHistory.put("shortPlayId", new TableInfo.Column("shortPlayId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlayHistory.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlayHistory.put("episodeCount", new TableInfo.Column("episodeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlayHistory.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlayHistory.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull is false here, matching the nullable timeStamp column in the CREATE
                // statement. If the two disagree, validation fails.
                _columnsShortPlayHistory.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShortPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShortPlayHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShortPlayHistory = new TableInfo("short_play_history", _columnsShortPlayHistory, _foreignKeysShortPlayHistory, _indicesShortPlayHistory);
                final TableInfo _existingShortPlayHistory = TableInfo.read(_db, "short_play_history");
                if (!_infoShortPlayHistory.equals(_existingShortPlayHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "short_play_history(com.hihonor.shortplay.db.entity.ShortPlayHistoryEntity).\n"
                            + " Expected:\n" + _infoShortPlayHistory + "\n"
                            + " Found:\n" + _existingShortPlayHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1381c45ca1f943027237dd0d244e2741", "4a37e4f214cffbb222db4a9c3a2855c2");
        // The file name and callback come from the Room configuration, and the actual helper is
        // made by whatever factory that configuration carries.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so an empty list is returned.
        return Arrays.asList();
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only short_play_history is watched, with no shadow or view tables, so observers learn of
        // changes to that one table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "short_play_history");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so it is rejected on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction, so either all rows go or none do.
            _db.execSQL("DELETE FROM `short_play_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction ends, so deleted pages are written
            // back into the main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When the caller holds an outer
            // transaction, the vacuum is skipped and only the delete happens.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(ShortPlayHistoryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public ShortPlayHistoryDao getShortPlayHistoryDao() {
        // This is double-checked locking on the volatile field: the fast path skips the lock once
        // the DAO exists. The second null check inside the lock stops two threads from each
        // building one.
        if (historyDao != null) {
            return historyDao;
        } else {
            synchronized (this) {
                if (historyDao == null) {
                    historyDao = new ShortPlayHistoryDao_Impl(this);
                }
                return historyDao;
            }
        }
    }
}
