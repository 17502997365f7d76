/*
 * Room database implementation that stores rows in a single table, privacy_record, and hands out
 * one lazily created DAO for it. createOpenHelper builds a RoomOpenHelper delegate that creates,
 * drops, validates and opens the schema at version 2. That helper is passed as the callback of the
 * SQLite helper made by the configured factory. onOpen keeps the opened database and starts the
 * invalidation tracker, which watches privacy_record as set up in createInvalidationTracker.
 * clearAllTables empties the table in a transaction, then checkpoints and compacts the file.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.db;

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

import unnamed.PrivacyRecordDao;
import unnamed.PrivacyRecordDao_Impl;

public final class PrivacyCtrlDb_Impl extends PrivacyCtrlDb {
    /**
     * Cached DAO; volatile so the unlocked read in getPrivacyCtrlDao sees a fully built instance.
     */
    public volatile PrivacyRecordDao privacyDao;

    @Override // com.hihonor.intelligent.feature.privacyprotocol.database.db.PrivacyCtrlDb
    public PrivacyRecordDao getPrivacyCtrlDao() {
        PrivacyRecordDao privacyRecordDao;
        // Fast path without locking once the DAO exists.
        if (this.privacyDao != null) {
            return this.privacyDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads that both passed the first check still
            // create only one DAO.
            if (this.privacyDao == null) {
                this.privacyDao = new PrivacyRecordDao_Impl(this);
            }
            privacyRecordDao = this.privacyDao;
        }
        return privacyRecordDao;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate gets schema version 2; the two hash strings after it let the helper tell
        // whether an existing file matches this schema.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase database) {
                // accountId is the only data column declared NOT NULL; id is assigned by SQLite
                // through AUTOINCREMENT.
                database.execSQL("CREATE TABLE IF NOT EXISTS `privacy_record` (`type` TEXT, `jsonResult` TEXT, `saveTime` INTEGER, `signStatus` INTEGER, `accountId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in room_master_table; INSERT OR REPLACE keeps one row
                // for that key when this runs again.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88a107adba63dccd5b511f7fb331271a')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `privacy_record`");
                // Callbacks hear of the destructive migration only after the table has been
                // dropped.
                if (PrivacyCtrlDb_Impl.this.mCallbacks != null) {
                    int size = PrivacyCtrlDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PrivacyCtrlDb_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase database) {
                if (PrivacyCtrlDb_Impl.this.mCallbacks != null) {
                    int size = PrivacyCtrlDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PrivacyCtrlDb_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase database) {
                PrivacyCtrlDb_Impl.this.mDatabase = database;
                // The tracker is set up on the opened database before callbacks run, so changes
                // they make to the table are observed.
                PrivacyCtrlDb_Impl.this.internalInitInvalidationTracker(database);
                if (PrivacyCtrlDb_Impl.this.mCallbacks != null) {
                    int size = PrivacyCtrlDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PrivacyCtrlDb_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Lets Room clear full-text search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected columns mirror createAllTables: only accountId and id are not null, and
                // id is at primary key position 1.
                HashMap hashMap = new HashMap(6);
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("jsonResult", new TableInfo.Column("jsonResult", "TEXT", false, 0, null, 1));
                hashMap.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, 1));
                hashMap.put("signStatus", new TableInfo.Column("signStatus", "INTEGER", false, 0, null, 1));
                hashMap.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // The table is expected to have no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("privacy_record", hashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(database, "privacy_record");
                // Any difference from the expected columns, keys or indices fails validation, and
                // the message carries both the expected and the found description.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "privacy_record(com.hihonor.intelligent.feature.privacyprotocol.domain.model.PrivacyBean).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "88a107adba63dccd5b511f7fb331271a", "612446f58cb5e6c3fe4364c85a1092fd");
        // The RoomOpenHelper becomes the SQLite helper's callback, so create, open and migrate
        // events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name).callback(roomOpenHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped; privacy_record is the only table observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "privacy_record");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Clearing is refused on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DELETE removes every row but keeps the table and its schema.
            writableDatabase.execSQL("DELETE FROM `privacy_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full checkpoint of the write-ahead log after the transaction ends lets VACUUM
            // shrink the file; the cursor is closed at once because no rows are read.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so if an outer transaction is still open
            // after endTransaction the file is left uncompacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared for this database.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Tells Room which type converters the DAO needs, keyed by the DAO type.
        map.put(PrivacyRecordDao.class, PrivacyRecordDao_Impl.getRequiredConverters());
        return map;
    }
}
