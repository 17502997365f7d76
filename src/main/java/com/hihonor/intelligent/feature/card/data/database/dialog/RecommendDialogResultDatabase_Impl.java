/*
 * Implements a Room database holding one table, recommendDialogResult, keyed by reportId.
 * createOpenHelper builds a RoomOpenHelper at schema version 1 whose delegate creates, drops,
 * validates and opens that table and forwards create, open and destructive-migration events to any
 * registered callbacks; onOpen stores the live database and starts invalidation tracking.
 * recommendDialogResultDao lazily builds one DAO bound to this instance and reuses it afterwards.
 * clearAllTables deletes every row inside a transaction, then checkpoints the write-ahead log and
 * vacuums. Auto-migrations and their specs are empty, and getRequiredTypeConverters reports the
 * converters the DAO class needs.
 */
package com.hihonor.intelligent.feature.card.data.database.dialog;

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

import unnamed.RecommendDialogResultDao;
import unnamed.RecommendDialogResultDao2;

public final class RecommendDialogResultDatabase_Impl extends RecommendDialogResultDatabase {
    /**
     * volatile makes a DAO assigned under the lock visible to threads that read it on the
     * lock-free fast path.
     */
    public volatile RecommendDialogResultDao recommendDao;

    @Override // com.hihonor.intelligent.feature.card.data.database.dialog.RecommendDialogResultDatabase
    public RecommendDialogResultDao recommendDialogResultDao() {
        RecommendDialogResultDao recommendDialogResultDao1;
        // Double-checked locking: the fast path skips the lock once set. The second check under
        // the lock ensures only one DAO is ever created.
        if (this.recommendDao != null) {
            return this.recommendDao;
        }
        synchronized (this) {
            if (this.recommendDao == null) {
                this.recommendDao = new RecommendDialogResultDao2(this);
            }
            // The value is read into a local while still holding the lock, so the return below
            // hands back the instance seen under that lock.
            recommendDialogResultDao1 = this.recommendDao;
        }
        return recommendDialogResultDao1;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room's check throws when this is called on the main thread, so the delete and vacuum
        // below never block the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through the RoomDatabase transaction methods rather than the raw database lets
            // Room track the change; if execSQL throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back.
            super.beginTransaction();
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `recommendDialogResult`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes logged pages into the main file and the cursor is
            // closed at once, so the VACUUM that follows works on the whole data.
            supportSQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when none is open, for
            // example when this call was nested in an outer transaction it is skipped.
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                supportSQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views; only
        // recommendDialogResult is tracked for changes.
        HashMap<String, String> mapHashMap = new HashMap<>(0);
        HashMap<String, Set<String>> mapHashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, mapHashMap, mapHashMap2, "recommendDialogResult");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 is the schema version; the first hash string passed below is the same one
        // written to room_master_table, and Room compares the two when opening an existing file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase database) {
                // reportId is the primary key and every column is NOT NULL, which onValidateSchema
                // mirrors column by column.
                database.execSQL("CREATE TABLE IF NOT EXISTS `recommendDialogResult` (`reportId` TEXT NOT NULL, `reportType` INTEGER NOT NULL, `reportEventId` TEXT NOT NULL, `popApp` INTEGER NOT NULL, `popType` INTEGER NOT NULL, `reportStatus` INTEGER NOT NULL, `reportFailCode` TEXT NOT NULL, PRIMARY KEY(`reportId`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so re-running creation overwrites
                // the stored hash instead of adding a duplicate.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b7308c8fb7428bb5ef416ebbb002cd1')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `recommendDialogResult`");
                // mCallbacks is null when no callback was registered, so each loop is guarded
                // before reading its size.
                if (RecommendDialogResultDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendDialogResultDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendDialogResultDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase database) {
                if (RecommendDialogResultDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendDialogResultDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendDialogResultDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set before the invalidation tracker is initialised, and both happen
                // before user callbacks run, so onOpen callbacks see a fully wired database.
                RecommendDialogResultDatabase_Impl.this.mDatabase = database;
                RecommendDialogResultDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (RecommendDialogResultDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendDialogResultDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendDialogResultDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes any full-text-search sync triggers before a migration changes tables.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                HashMap<String, TableInfo.Column> mapHashMap = new HashMap<>(7);
                // true marks the column NOT NULL and the fourth argument is its primary-key
                // position, 1 for reportId and 0 for the other six columns.
                mapHashMap.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 1, null, 1));
                mapHashMap.put("reportType", new TableInfo.Column("reportType", "INTEGER", true, 0, null, 1));
                mapHashMap.put("reportEventId", new TableInfo.Column("reportEventId", "TEXT", true, 0, null, 1));
                mapHashMap.put("popApp", new TableInfo.Column("popApp", "INTEGER", true, 0, null, 1));
                mapHashMap.put("popType", new TableInfo.Column("popType", "INTEGER", true, 0, null, 1));
                mapHashMap.put("reportStatus", new TableInfo.Column("reportStatus", "INTEGER", true, 0, null, 1));
                mapHashMap.put("reportFailCode", new TableInfo.Column("reportFailCode", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("recommendDialogResult", mapHashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(database, "recommendDialogResult");
                // Matching table info passes; on a mismatch the result carries the entity name and
                // both the expected and the found table, so the failure text shows exactly which
                // column differs.
                if (tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "recommendDialogResult(com.hihonor.intelligent.feature.card.data.database.dialog.model.RecommendDialogResultEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
            }
        }, "0b7308c8fb7428bb5ef416ebbb002cd1", "a98d1f4989bd4c0b106fca93808bef80");
        // The open helper comes from the factory in the configuration, using the configured
        // context and database name, with the RoomOpenHelper above as its callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // An empty list: no automatic migrations are defined for this schema.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO class is the key, so Room can check that every converter it lists was supplied
        // when the database was built.
        map.put(RecommendDialogResultDao.class, RecommendDialogResultDao2.getRequiredConverters());
        return map;
    }
}
