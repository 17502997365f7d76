/*
 * Implements a Room database for the `operation` and `report_operation` tables and supplies one
 * DAO for each. createOpenHelper builds a RoomOpenHelper delegate at schema version 2 that
 * creates, drops and checks these tables and passes lifecycle events on to registered callbacks,
 * then asks the configured factory for the open helper. The invalidation tracker watches both
 * tables so that observers can be told about writes. Each DAO getter creates its DAO on first use
 * under a lock on this instance, and clearAllTables empties both tables in one transaction before
 * compacting the file.
 */
package com.hihonor.servicecore.reddot.model.database;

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

import unnamed.OperationDao;
import unnamed.ReportOperationDao;
import unnamed.ReportOperationDaoImpl;
import unnamed.RoomOperationDao;

public final class OperationDatabase_Impl extends OperationDatabase {
    /**
     * Cached DAOs are volatile so that a thread taking the lock-free path in a getter sees a fully
     * built object.
     */
    public volatile OperationDao operationDao;
    public volatile ReportOperationDao reportOperationDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 2 is the schema version. The two strings after the delegate are the identity hash
        // and a legacy hash, which RoomOpenHelper compares with room_master_table on open, so a
        // schema change needs new values for both.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The composite key means an id can repeat as long as each (id, location,
                // relativeId) triple is unique. activityInfo is the only nullable column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `operation` (`id` TEXT NOT NULL, `location` TEXT NOT NULL, `relativeId` TEXT NOT NULL, `activityInfo` TEXT, `exposureCount` INTEGER NOT NULL, `clickStatus` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `exposureTime` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, PRIMARY KEY(`id`, `location`, `relativeId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `report_operation` (`activityId` TEXT NOT NULL, `activityType` TEXT NOT NULL, `activityLocation` TEXT NOT NULL, `reportTime` TEXT NOT NULL, `relativeId` TEXT NOT NULL, PRIMARY KEY(`activityId`, `activityLocation`, `relativeId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which must match the first hash string given to
                // RoomOpenHelper so that the next open accepts the file.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f077a38e3d4cca2676ce715023181cd1')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the entity tables are dropped and room_master_table stays. Callbacks
                // receive onDestructiveMigration only after both drops.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `operation`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `report_operation`");
                // mCallbacks is null when no callbacks were registered, so each notification loop
                // is guarded.
                if (OperationDatabase_Impl.this.mCallbacks != null) {
                    int size = OperationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) OperationDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (OperationDatabase_Impl.this.mCallbacks != null) {
                    int size = OperationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) OperationDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase must be set before internalInitInvalidationTracker prepares tracking
                // on this connection. Callbacks run last, so they see a fully initialised
                // database.
                OperationDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                OperationDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (OperationDatabase_Impl.this.mCallbacks != null) {
                    int size = OperationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) OperationDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS content-sync triggers before a migration runs. Neither table here is
                // an FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(9);
                // Column arguments are name, type, notNull, 1-based primary-key position (0 means
                // not in the key), default value and created-from. Positions 1, 2 and 3 must
                // follow the PRIMARY KEY order in the CREATE statement.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("location", new TableInfo.Column("location", "TEXT", true, 2, null, 1));
                hashMap.put("relativeId", new TableInfo.Column("relativeId", "TEXT", true, 3, null, 1));
                hashMap.put("activityInfo", new TableInfo.Column("activityInfo", "TEXT", false, 0, null, 1));
                hashMap.put("exposureCount", new TableInfo.Column("exposureCount", "INTEGER", true, 0, null, 1));
                hashMap.put("clickStatus", new TableInfo.Column("clickStatus", "INTEGER", true, 0, null, 1));
                hashMap.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, 1));
                hashMap.put("exposureTime", new TableInfo.Column("exposureTime", "INTEGER", true, 0, null, 1));
                hashMap.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", true, 0, null, 1));
                // The empty sets mean the table is expected to have no foreign keys and no
                // indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("operation", hashMap, hashSet, hashSet2);
                // TableInfo.read reads the table's actual schema from the file. A mismatch returns
                // a failure that prints the expected and found schemas, and validation stops at
                // the first bad table.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "operation");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "operation(com.hihonor.servicecore.reddot.model.database.model.OperationEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(5);
                // For this table the key order is activityId, activityLocation, relativeId
                // (positions 1, 2 and 3). activityType and reportTime are not in the key, and all
                // five columns are NOT NULL.
                hashMap2.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 1, null, 1));
                hashMap2.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, 1));
                hashMap2.put("activityLocation", new TableInfo.Column("activityLocation", "TEXT", true, 2, null, 1));
                hashMap2.put("reportTime", new TableInfo.Column("reportTime", "TEXT", true, 0, null, 1));
                hashMap2.put("relativeId", new TableInfo.Column("relativeId", "TEXT", true, 3, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("report_operation", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "report_operation");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "report_operation(com.hihonor.servicecore.reddot.model.database.model.ReportOperationEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f077a38e3d4cca2676ce715023181cd1", "07e3315b8916e7540a5c3d7c12ab6c27");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // Installing the RoomOpenHelper as the callback means the factory's helper calls the
        // delegate above on create, upgrade and open.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views. Only the two named tables are
        // observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "operation", "report_operation");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Refuses to run on the main thread unless main-thread queries are allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so a failure in either one leaves both tables
            // unchanged.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `operation`");
            writableDatabase.execSQL("DELETE FROM `report_operation`");
            super.setTransactionSuccessful();
        } finally {
            // This code sits in finally so the transaction is always closed, even if a DELETE
            // throws.
            super.endTransaction();
            // A FULL checkpoint moves the write-ahead log into the main file. VACUUM cannot run
            // inside a transaction, so it is skipped while an outer transaction is still open.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public OperationDao getOperationDao() {
        OperationDao operationDao;
        // This is the fast path without a lock. The second null check inside synchronized makes
        // sure that concurrent first calls build only one RoomOperationDao.
        if (this.operationDao != null) {
            return this.operationDao;
        }
        synchronized (this) {
            if (this.operationDao == null) {
                this.operationDao = new RoomOperationDao(this);
            }
            operationDao = this.operationDao;
        }
        return operationDao;
    }

    @Override
    public ReportOperationDao getReportOperationDao() {
        ReportOperationDao reportOperationDao;
        if (this.reportOperationDao != null) {
            return this.reportOperationDao;
        }
        synchronized (this) {
            if (this.reportOperationDao == null) {
                this.reportOperationDao = new ReportOperationDaoImpl(this);
            }
            reportOperationDao = this.reportOperationDao;
        }
        return reportOperationDao;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps each DAO interface to the converter classes that its implementation needs, so Room
        // can check them against the converters supplied when the database is built.
        hashMap.put(OperationDao.class, RoomOperationDao.getRequiredConverters());
        hashMap.put(ReportOperationDao.class, ReportOperationDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, and no auto-migrations are returned either.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }
}
