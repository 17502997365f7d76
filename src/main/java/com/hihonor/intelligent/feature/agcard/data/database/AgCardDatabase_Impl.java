/*
 * Builds and manages a one-table SQLite store for card business info through Room. The store opens
 * at schema version 1. createOpenHelper wires a RoomOpenHelper whose delegate creates, drops,
 * validates and opens the agCardBizInfo table. onOpen stores the open database in mDatabase and
 * starts the invalidation tracker, which watches that table. agCardDao creates the DAO lazily once
 * and shares it. clearAllTables deletes all rows and then compacts the file.
 * getRequiredTypeConverters reports the DAO's converters so Room can supply them.
 */
package com.hihonor.intelligent.feature.agcard.data.database;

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

import unnamed.CardBizInfoDao;
import unnamed.CardBizInfoDao_Impl;

public final class AgCardDatabase_Impl extends AgCardDatabase {
    /**
     * Volatile so a DAO written inside the synchronized block is seen by threads that take the
     * unlocked fast path.
     */
    public volatile CardBizInfoDao agCardDao;

    @Override // com.hihonor.intelligent.feature.agcard.data.database.AgCardDatabase
    public CardBizInfoDao agCardDao() {
        CardBizInfoDao card_biz_info_dao;
        // The fast path returns an existing DAO without locking. The second check inside the lock
        // stops two threads from each building one.
        if (this.agCardDao != null) {
            return this.agCardDao;
        }
        synchronized (this) {
            if (this.agCardDao == null) {
                this.agCardDao = new CardBizInfoDao_Impl(this);
            }
            card_biz_info_dao = this.agCardDao;
        }
        return card_biz_info_dao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Fails when called on the main thread, because the delete and VACUUM below block on disk
        // work.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction so it either commits fully or is rolled back by
            // endTransaction when setTransactionSuccessful was not reached.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `agCardBizInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // A full WAL checkpoint writes logged pages back to the main file before compaction.
            // The cursor is closed at once because only its side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction, so it runs only when no outer
            // transaction is still active.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so the tracker watches only the agCardBizInfo table itself.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "agCardBizInfo");
    }

    @Override // androidx.room.RoomDatabase
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) sets schema version 1. The first string passed to RoomOpenHelper equals the
        // identity hash that createAllTables writes to room_master_table.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // cardId is the only NOT NULL column and the primary key, so each card id has at
                // most one row.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `agCardBizInfo` (`cardId` TEXT NOT NULL, `agCardAppInfos` TEXT, `assDeeplink` TEXT, `redDotConfig` TEXT, `sourceType` TEXT, `refreshTime` TEXT, PRIMARY KEY(`cardId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on id 42 keeps a single identity row, which is overwritten on
                // repeat creation.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa370355592697f03c020deae3020670')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops the data table and then notifies each registered callback that a
                // destructive migration took place.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `agCardBizInfo`");
                if (AgCardDatabase_Impl.this.mCallbacks != null) {
                    int size = AgCardDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AgCardDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AgCardDatabase_Impl.this.mCallbacks != null) {
                    int size = AgCardDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AgCardDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase must be set before internalInitInvalidationTracker runs, so the
                // tracker starts against the open database and callbacks see a ready store.
                AgCardDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AgCardDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AgCardDatabase_Impl.this.mCallbacks != null) {
                    int size = AgCardDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AgCardDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(6);
                // Arguments are name, type, notNull, primary key position, default value and
                // created-from. Only cardId has position 1 and notNull true.
                hashMap.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, 1));
                hashMap.put("agCardAppInfos", new TableInfo.Column("agCardAppInfos", "TEXT", false, 0, null, 1));
                hashMap.put("assDeeplink", new TableInfo.Column("assDeeplink", "TEXT", false, 0, null, 1));
                hashMap.put("redDotConfig", new TableInfo.Column("redDotConfig", "TEXT", false, 0, null, 1));
                hashMap.put("sourceType", new TableInfo.Column("sourceType", "TEXT", false, 0, null, 1));
                hashMap.put("refreshTime", new TableInfo.Column("refreshTime", "TEXT", false, 0, null, 1));
                // The two empty sets mean the expected table has no foreign keys and no indices,
                // so any extra one makes validation fail.
                TableInfo tableInfo = new TableInfo("agCardBizInfo", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "agCardBizInfo");
                // TableInfo.equals compares the expected layout with the one read from disk. On a
                // mismatch the message lists both so the difference can be seen.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "agCardBizInfo(com.hihonor.intelligent.feature.agcard.data.database.model.AgCardBizInfoEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "aa370355592697f03c020deae3020670", "7c3e80e15a353ed1e72969ee3e6dd9d3")).build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set because no auto-migration specs are needed.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Lists the converters the DAO requires, keyed by its interface class.
        hashMap.put(CardBizInfoDao.class, CardBizInfoDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
