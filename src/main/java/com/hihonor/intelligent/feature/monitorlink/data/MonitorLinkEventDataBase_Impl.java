/*
 * Backs a one-table SQLite store, monitorLinkEvent, with Room's RoomDatabase. createOpenHelper
 * supplies a version 1 delegate that creates, validates, drops and opens the schema. The DAO, the
 * invalidation tracker and clearAllTables all act on that single table. onOpen must run before DAO
 * queries, because it sets mDatabase and starts the tracker those queries and notifications rely
 * on.
 */
package com.hihonor.intelligent.feature.monitorlink.data;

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

import unnamed.MonitorLinkEventDao;
import unnamed.MonitorLinkEventDao_Impl;

public final class MonitorLinkEventDataBase_Impl extends MonitorLinkEventDataBase {
    /**
     * Volatile so that a thread passing the unlocked check sees a fully built DAO; it stays null
     * until first requested.
     */
    public volatile MonitorLinkEventDao monitorLinkDao;

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migration exists for this schema, so the spec map passed in is not used.
        List<Migration> asList = Arrays.asList(new Migration[0]);
        return asList;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no automatic migration needs a spec class.
        HashSet<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        return hashSet;
    }

    @Override // com.hihonor.intelligent.feature.monitorlink.data.MonitorLinkEventDataBase
    public MonitorLinkEventDao getMonitorLinkEventDao() {
        // Once the DAO exists, this fast path returns it without taking the lock.
        if (this.monitorLinkDao != null) {
            return this.monitorLinkDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two racing threads still build only one DAO for
            // this database instance.
            if (this.monitorLinkDao == null) {
                this.monitorLinkDao = new MonitorLinkEventDao_Impl(this);
            }
            return this.monitorLinkDao;
        }
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries are allowed, since the work below
        // blocks on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `monitorLinkEvent`");
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, rolling back if the DELETE threw before
            // setTransactionSuccessful.
            super.endTransaction();
            // Flushes the write-ahead log into the main file so VACUUM can shrink it; the cursor
            // is closed at once.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // monitorLinkEvent is the only observed table; both maps are empty because there are no
        // shadow tables or views.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "monitorLinkEvent");
        return invalidationTracker;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1, with the identity and legacy hashes passed after the delegate. RoomOpenHelper
        // compares them with room_master_table on open to catch a schema that doesn't match this
        // code.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // timeStamp is the primary key, so two events with the same timeStamp value cannot
                // both be stored; url is required text.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `monitorLinkEvent` (`timeStamp` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`timeStamp`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps room_master_table at one row for this id when the tables
                // are created again.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbfe402d5fd4d75bb249248cae5edf9d')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // After the table is dropped in a destructive recreate, each registered callback
                // is told through onDestructiveMigration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `monitorLinkEvent`");
                if (MonitorLinkEventDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkEventDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MonitorLinkEventDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each registered callback is notified once after the tables are first created.
                if (MonitorLinkEventDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkEventDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MonitorLinkEventDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the connection and starts the tracker before user callbacks run, so those
                // callbacks already see a working database.
                MonitorLinkEventDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                MonitorLinkEventDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (MonitorLinkEventDataBase_Impl.this.mCallbacks != null) {
                    int size = MonitorLinkEventDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MonitorLinkEventDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(2);
                // timeStamp is marked not-null with primary-key position 1 and url not-null with
                // position 0, matching the CREATE TABLE statement.
                hashMap.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("monitorLinkEvent", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "monitorLinkEvent");
                // If the table read from the file differs in any column, foreign key or index, a
                // failed result carrying both descriptions is returned, and RoomOpenHelper then
                // throws.
                if (!tableInfo.equals(read)) {
                    RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "monitorLinkEvent(com.hihonor.intelligent.feature.monitorlink.data.model.MonitorLinkEventEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                    return validationResult;
                }
                RoomOpenHelper.ValidationResult validationResult2 = new RoomOpenHelper.ValidationResult(true, null);
                return validationResult2;
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes Room's FTS sync triggers before migration; this schema defines no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }
        }, "cbfe402d5fd4d75bb249248cae5edf9d", "7541fb82fd62407ac43aac32f697b496");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // Names the database file from the configuration and hands lifecycle events to
        // roomOpenHelper.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        SupportSQLiteOpenHelper create = databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
        return create;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Lists the type converters MonitorLinkEventDao_Impl needs, keyed by the DAO class, so
        // Room can check they were supplied.
        hashMap.put(MonitorLinkEventDao.class, MonitorLinkEventDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
