/*
 * Creates and checks the SQLite database behind BatteryServicesDatabase. createOpenHelper wires in
 * a RoomOpenHelper delegate at schema version 2, which creates the batteryConfig table, drops it
 * on destructive migration, validates its layout on open and forwards lifecycle events to
 * registered callbacks. The class also builds the invalidation tracker for batteryConfig, empties
 * the table on request, and hands out one lazily created BatteryServicesDao_Impl shared by all
 * callers.
 */
package com.hihonor.batterycore.services.biz.config.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

public final class BatteryServicesDatabase_Impl extends BatteryServicesDatabase {
    private volatile BatteryServicesDao _batteryServicesDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // env is the primary key, so each env has at most one row; supportDevices is the
                // only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `batteryConfig` (`env` TEXT NOT NULL, `versionCode` TEXT NOT NULL, `supportDevices` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`env`))");
                // room_master_table holds one row, with id 42, carrying the schema's identity
                // hash; RoomOpenHelper compares it with the hash passed to its constructor to
                // detect a database built from a different schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c04fc987e543b900f46e4e75ef068de')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `batteryConfig`");
                // Callbacks are told of the destructive migration only after the table is dropped;
                // the null guard lets this run when mCallbacks is unset.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before callbacks run, so a
                // callback's onOpen can already use them.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before migrations to remove full-text-search sync triggers; this schema
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected layout mirrors the CREATE statement: notNull is true for env,
                // versionCode and timeStamp, and the primary-key position is 1 for env and 0 for
                // the rest.
                final HashMap<String, TableInfo.Column> _columnsBatteryConfig = new HashMap<String, TableInfo.Column>(4);
                _columnsBatteryConfig.put("env", new TableInfo.Column("env", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatteryConfig.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatteryConfig.put("supportDevices", new TableInfo.Column("supportDevices", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatteryConfig.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBatteryConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBatteryConfig = new TableInfo("batteryConfig", _columnsBatteryConfig, _foreignKeysBatteryConfig, _indicesBatteryConfig);
                final TableInfo _existingBatteryConfig = TableInfo.read(_db, "batteryConfig");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices fails validation, and the message prints the expected and found layouts
                // one after the other.
                if (!_infoBatteryConfig.equals(_existingBatteryConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "batteryConfig(com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity).\n"
                            + " Expected:\n" + _infoBatteryConfig + "\n"
                            + " Found:\n" + _existingBatteryConfig);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1c04fc987e543b900f46e4e75ef068de", "5ea5df8dc024beb390779020c9cdb925");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configured factory, so the caller's SQLite implementation and
        // database name are used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only batteryConfig is observed; with no views or shadow tables, both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "batteryConfig");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and vacuum below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `batteryConfig`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint writes it into the main file, and
            // VACUUM then shrinks the file; VACUUM is skipped while an outer transaction is open,
            // because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to its empty converter list, so no type converters need to be supplied when
        // the database is built.
        _typeConvertersMap.put(BatteryServicesDao.class, BatteryServicesDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
        @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty whatever specs are passed in.
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public BatteryServicesDao doBatteryServicesDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
        // exists, and the second null check inside the lock stops two threads from each creating
        // one.
        if (_batteryServicesDao != null) {
            return _batteryServicesDao;
        } else {
            synchronized(this) {
                if(_batteryServicesDao == null) {
                    _batteryServicesDao = new BatteryServicesDao_Impl(this);
                }
                return _batteryServicesDao;
            }
        }
    }
}
