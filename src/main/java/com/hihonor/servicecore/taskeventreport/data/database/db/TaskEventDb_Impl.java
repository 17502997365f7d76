/*
 * Implements a Room database with a single `task_event_info` table and one DAO for it.
 * createOpenHelper sets up a RoomOpenHelper delegate at schema version 1 that creates, drops and
 * checks the table, passes create, open and destructive-migration events to registered callbacks,
 * and then builds the helper through the configured factory. The invalidation tracker observes the
 * table, the DAO is created once under a lock on this instance, and clearAllTables deletes every
 * row before compacting the file.
 */
package com.hihonor.servicecore.taskeventreport.data.database.db;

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

import unnamed.TaskEventDao;
import unnamed.TaskEventDao2;

public final class TaskEventDb_Impl extends TaskEventDb {
    /**
     * The DAO field is volatile so that the lock-free read in taskEventDao() sees a fully
     * constructed instance.
     */
    public volatile TaskEventDao taskEventDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // 1 is the schema version. The trailing strings are the identity hash and the legacy hash
        // that RoomOpenHelper checks against room_master_table when the file opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // `index` is an AUTOINCREMENT key, so SQLite never reuses a row id even after
                // deletes. insertTime is the only other NOT NULL column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `task_event_info` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `taskId` TEXT, `taskType` TEXT, `insertTime` INTEGER NOT NULL, `updateState` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This value must stay equal to the first hash string passed to RoomOpenHelper, or
                // the next open rejects the file.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a08a2ed3155e302f19cdc86c805d5ff')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // room_master_table survives the drop. Callbacks hear onDestructiveMigration after
                // the table is gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `task_event_info`");
                if (TaskEventDb_Impl.this.mCallbacks != null) {
                    int size = TaskEventDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TaskEventDb_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (TaskEventDb_Impl.this.mCallbacks != null) {
                    int size = TaskEventDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TaskEventDb_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored and invalidation tracking is set up before callbacks
                // run, so callbacks can already query through this database.
                TaskEventDb_Impl.this.mDatabase = supportSQLiteDatabase;
                TaskEventDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (TaskEventDb_Impl.this.mCallbacks != null) {
                    int size = TaskEventDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TaskEventDb_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before a migration to remove FTS sync triggers. The table here is not an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(6);
                // Only `index` is in the primary key (position 1). content, taskId, taskType and
                // updateState may be null, matching the CREATE statement.
                hashMap.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, 1));
                hashMap.put("taskType", new TableInfo.Column("taskType", "TEXT", false, 0, null, 1));
                hashMap.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
                hashMap.put("updateState", new TableInfo.Column("updateState", "TEXT", false, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("task_event_info", hashMap, hashSet, hashSet2);
                // Compares the expected table with the one found on disk. The two empty sets mean
                // no foreign keys or indices are expected, so adding an index without updating
                // them fails validation.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "task_event_info");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "task_event_info(com.hihonor.servicecore.taskeventreport.data.database.entity.TaskEventEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9a08a2ed3155e302f19cdc86c805d5ff", "b62b5f2692b35b2a62d5e3dbe7913edb");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // The RoomOpenHelper becomes the helper's callback, so the factory's helper drives create,
        // upgrade and open through the delegate.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views. Only `task_event_info` is tracked for change notifications.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "task_event_info");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs inside a transaction. setTransactionSuccessful is reached only if it
            // succeeds, so otherwise the delete is rolled back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `task_event_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint folds the write-ahead log into the main file. VACUUM is skipped
            // while an enclosing transaction is still open, because SQLite rejects it there.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TaskEventDao taskEventDao() {
        TaskEventDao taskEventDao;
        // Double-checked locking: the unlocked read handles the common case, and the check under
        // synchronized stops two first callers from each building a TaskEventDao2.
        if (this.taskEventDao != null) {
            return this.taskEventDao;
        }
        synchronized (this) {
            if (this.taskEventDao == null) {
                this.taskEventDao = new TaskEventDao2(this);
            }
            taskEventDao = this.taskEventDao;
        }
        return taskEventDao;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Lists the converter classes that TaskEventDao2 needs, keyed by the DAO interface, so
        // Room can confirm they were supplied.
        hashMap.put(TaskEventDao.class, TaskEventDao2.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, and no auto-migrations are returned, so this code
        // defines no version upgrade path.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }
}
