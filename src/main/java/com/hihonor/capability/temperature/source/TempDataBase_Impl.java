/*
 * Implements TempDataBase's open, schema and table-clearing hooks for its single TempDataModel
 * table. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates
 * the schema at version 2. It then passes that delegate to the configuration's open helper
 * factory, which is the SupportFactory set in TempDataBase.buildDatabase. getDao hands out one
 * lazily built TempDataDaoImpl per database object.
 */
package com.hihonor.capability.temperature.source;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.TempDataDao;
import unnamed.TempDataDaoImpl;

public final class TempDataBase_Impl extends TempDataBase {
    /**
     * Cached DAO; volatile so the unlocked check in getDao sees a fully built object.
     */
    public volatile TempDataDao dao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 matches TempDataBase's @Database annotation. The two strings passed after the
        // delegate are the identity hash written in createAllTables and a second accepted hash,
        // which the open helper uses to judge whether the stored schema matches.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns mirror TempDataModel's @ColumnInfo fields. The degrees field is absent
                // because it is @Ignore, so readings are stored only as integer tenths in
                // formatTemperature.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TempDataModel` (`id` TEXT NOT NULL, `userId` TEXT, `deviceId` TEXT, `formatTemperature` INTEGER NOT NULL, `measureTime` INTEGER NOT NULL, `measureType` INTEGER NOT NULL, `cloudSync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity string that the open helper compares against on
                // later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d3419c7b10a1625ebb20462e00d5ea2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping the table tells every registered callback that a destructive migration
                // happened.
                _db.execSQL("DROP TABLE IF EXISTS `TempDataModel`");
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
                // The opened database is kept and the invalidation tracker is set up before the
                // callbacks run, so those callbacks can already query.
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
                // Clears FTS sync triggers before migrating, although this schema declares no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected table shape and compares it with what TableInfo.read finds
                // on disk. Column takes a name, a type, a not-null flag and a primary-key
                // position, so only id has key position 1 and every column except userId and
                // deviceId is NOT NULL.
                HashMap<String, TableInfo.Column> _columnsTempDataModel = new HashMap<String, TableInfo.Column>(8);
                _columnsTempDataModel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("formatTemperature", new TableInfo.Column("formatTemperature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("measureType", new TableInfo.Column("measureType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("cloudSync", new TableInfo.Column("cloudSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTempDataModel.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysTempDataModel = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesTempDataModel = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTempDataModel = new TableInfo("TempDataModel", _columnsTempDataModel, _foreignKeysTempDataModel, _indicesTempDataModel);
                TableInfo _existingTempDataModel = TableInfo.read(_db, "TempDataModel");
                // A mismatch fails the open with a message giving the expected and found schemas,
                // instead of reading rows of the wrong shape.
                if (!_infoTempDataModel.equals(_existingTempDataModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "TempDataModel(com.hihonor.capability.temperature.model.TempDataModel).\n"
                            + " Expected:\n" + _infoTempDataModel + "\n"
                            + " Found:\n" + _existingTempDataModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d3419c7b10a1625ebb20462e00d5ea2", "301293090a6e84bfa5ecc1328683fc85");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The configuration's factory decides how the file is opened; with TempDataBase's
        // SupportFactory that is an encrypted SQLCipher connection.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the TempDataModel table is watched for changes; there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TempDataModel");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread. The delete runs inside a transaction, and the finally
        // block ends that transaction whether or not the delete succeeded.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TempDataModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint copies logged pages into the main file. VACUUM then runs only
            // outside a transaction, since SQLite rejects it inside one, and it compacts the file
            // after the delete.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TempDataDao getDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from building two instances.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                if(dao == null) {
                    dao = new TempDataDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
