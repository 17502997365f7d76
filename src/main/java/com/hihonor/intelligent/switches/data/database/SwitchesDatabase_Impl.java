/*
 * Room database implementation for two tables, switches and switches_strategy, at schema version
 * 5. Callers get the two DAOs through secondaryDao and switchDao; each DAO is built once on first
 * use and then shared across threads. createOpenHelper wires an anonymous RoomOpenHelper.Delegate
 * that creates, drops, opens and validates the tables and passes each event on to the registered
 * RoomDatabase callbacks. The invalidation tracker watches the same two table names, so observers
 * hear of writes to either table. clearAllTables empties both tables in one transaction and then
 * compacts the database file.
 */
package com.hihonor.intelligent.switches.data.database;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.StrategyDao;
import unnamed.SwitchDao;
import unnamed.SwitchDao_Impl;
import unnamed.SwitchStrategyDaoImpl;

public final class SwitchesDatabase_Impl extends SwitchesDatabase {
    /**
     * Created on the first secondaryDao call; volatile so the unlocked read in that method sees a
     * fully built instance published by another thread.
     */
    public volatile SwitchDao _switchDao;
    /**
     * Created on the first switchDao call, following the same volatile double-checked pattern as
     * _switchDao.
     */
    public volatile StrategyDao _switchStrategyDao;

    @Override // com.hihonor.intelligent.switches.data.database.SwitchesDatabase
    public SwitchDao secondaryDao() {
        SwitchDao switchDao;
        // This fast path skips locking once the DAO exists; the null check is repeated inside the
        // lock, so two threads racing here still create only one SwitchDao_Impl.
        if (this._switchDao != null) {
            return this._switchDao;
        }
        synchronized (this) {
            if (this._switchDao == null) {
                this._switchDao = new SwitchDao_Impl(this);
            }
            // Read back inside the lock, so the returned value is the one that was stored,
            // whichever thread created it.
            switchDao = this._switchDao;
        }
        return switchDao;
    }

    @Override // com.hihonor.intelligent.switches.data.database.SwitchesDatabase
    public StrategyDao switchDao() {
        StrategyDao strategyDao;
        // Same double-checked creation as secondaryDao; both methods lock on this database object,
        // so they share one monitor.
        if (this._switchStrategyDao != null) {
            return this._switchStrategyDao;
        }
        synchronized (this) {
            if (this._switchStrategyDao == null) {
                this._switchStrategyDao = new SwitchStrategyDaoImpl(this);
            }
            strategyDao = this._switchStrategyDao;
        }
        return strategyDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Deleting rows blocks on disk I/O, so a call from the main thread fails here before any
        // work starts, unless main-thread queries were allowed.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if the second fails, the transaction is never
            // marked successful and endTransaction rolls back the first.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `switches`");
            writableDatabase.execSQL("DELETE FROM `switches_strategy`");
            setTransactionSuccessful();
        } finally {
            // The finally block runs on success and on failure. It closes the transaction first,
            // then runs a full WAL checkpoint to write the log back into the main file. VACUUM
            // then rebuilds the file to release freed pages. SQLite refuses VACUUM inside a
            // transaction, so it is skipped while an outer transaction is still open.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views; the two table names
        // listed are the ones whose writes notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "switches", "switches_strategy");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper takes version 5 from the delegate along with two hash strings. On open it
        // compares the hash stored in room_master_table with the first string, so createAllTables
        // must write that same string.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column names, types, NOT NULL flags and primary keys here must match the
                // TableInfo built in onValidateSchema, or validation fails on the next open.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `switches` (`switchKey` TEXT NOT NULL, `value` TEXT NOT NULL, `operateRecord` TEXT, PRIMARY KEY(`switchKey`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `switches_strategy` (`switch_key` TEXT NOT NULL, `switch_value` TEXT, `frequency` TEXT, `timing` TEXT, `priority` TEXT, `is_consumed` INTEGER, `is_config_change` INTEGER, PRIMARY KEY(`switch_key`))");
                // Room's bookkeeping table holds a single row with id 42; INSERT OR REPLACE keeps
                // it to one row even if this runs again.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '817fc9e0d6d38606fdf1dbd08181ab81')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `switches`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `switches_strategy`");
                // Callbacks run only after both tables are dropped, so onDestructiveMigration sees
                // the emptied schema; a null list means no callbacks were registered.
                if (SwitchesDatabase_Impl.this.mCallbacks != null) {
                    int size = SwitchesDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) SwitchesDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only forwards the event to registered callbacks; the tables themselves are
                // created in createAllTables.
                if (SwitchesDatabase_Impl.this.mCallbacks != null) {
                    int size = SwitchesDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) SwitchesDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set and the invalidation tracker is initialized before any user
                // callback runs, so a callback that queries or observes data in onOpen finds both
                // ready.
                SwitchesDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                SwitchesDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (SwitchesDatabase_Impl.this.mCallbacks != null) {
                    int size = SwitchesDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) SwitchesDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column takes a name, a type, a not-null flag, a primary-key position (1 for
                // the key column, 0 otherwise), a default value and an origin; the map capacities
                // 3 and 7 are the column counts.
                HashMap<String, TableInfo.Column> switchesColumns = new HashMap<>(3);
                switchesColumns.put("switchKey", new TableInfo.Column("switchKey", "TEXT", true, 1, null, 1));
                switchesColumns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                switchesColumns.put("operateRecord", new TableInfo.Column("operateRecord", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> switchesForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> switchesIndices = new HashSet<>(0);
                TableInfo switchesInfo = new TableInfo("switches", switchesColumns, switchesForeignKeys, switchesIndices);
                // TableInfo.read loads the table as it exists in the file, and equals compares
                // columns, foreign keys and indices. For example, a switches table whose value
                // column allows NULL fails here, and the message shows both descriptions.
                TableInfo switchesExisting = TableInfo.read(supportSQLiteDatabase, "switches");
                if (!switchesInfo.equals(switchesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "switches(com.hihonor.intelligent.switches.data.database.model.SwitchEntity).\n Expected:\n"
                            + switchesInfo + "\n Found:\n" + switchesExisting);
                }
                // switches_strategy is checked only after switches has passed; the first mismatch
                // ends validation.
                HashMap<String, TableInfo.Column> strategyColumns = new HashMap<>(7);
                strategyColumns.put("switch_key", new TableInfo.Column("switch_key", "TEXT", true, 1, null, 1));
                strategyColumns.put("switch_value", new TableInfo.Column("switch_value", "TEXT", false, 0, null, 1));
                strategyColumns.put("frequency", new TableInfo.Column("frequency", "TEXT", false, 0, null, 1));
                strategyColumns.put("timing", new TableInfo.Column("timing", "TEXT", false, 0, null, 1));
                strategyColumns.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, 1));
                strategyColumns.put("is_consumed", new TableInfo.Column("is_consumed", "INTEGER", false, 0, null, 1));
                strategyColumns.put("is_config_change", new TableInfo.Column("is_config_change", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> strategyForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> strategyIndices = new HashSet<>(0);
                TableInfo strategyInfo = new TableInfo("switches_strategy", strategyColumns, strategyForeignKeys, strategyIndices);
                TableInfo strategyExisting = TableInfo.read(supportSQLiteDatabase, "switches_strategy");
                if (!strategyInfo.equals(strategyExisting)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "switches_strategy(com.hihonor.intelligent.switches.data.database.model.SwitchStrategy).\n Expected:\n"
                            + strategyInfo + "\n Found:\n" + strategyExisting);
                }
                // Both tables matched, so no error text is given.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "817fc9e0d6d38606fdf1dbd08181ab81", "d07bbda7523884f905f1b1da26c183dc")).build());
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Keyed by DAO interface, with the converter classes that each generated implementation
        // reports it needs.
        hashMap.put(SwitchDao.class, SwitchDao_Impl.getRequiredConverters());
        hashMap.put(StrategyDao.class, SwitchStrategyDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist for this schema; the empty list leaves version changes to
        // whatever the database configuration supplies.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because there is no auto-migration that needs a spec instance.
        return new HashSet();
    }
}
