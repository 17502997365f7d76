/*
 * Backs a one-table SQLite store, mine_data, with Room's RoomDatabase. createOpenHelper builds the
 * helper whose delegate creates, drops, validates and opens the version 1 schema. clearAllTables,
 * the invalidation tracker and the lazily built DAO all work on that same table. The delegate's
 * onOpen stores the opened database in mDatabase and starts the tracker, so DAO queries and change
 * notices depend on that open having happened first.
 */
package com.hihonor.intelligent.feature.minepage.data.database;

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

import unnamed.MineDataDao;
import unnamed.MineDataDaoImpl;

public final class MineDatabase_Impl extends MineDatabase {
    /**
     * Stays null until the first getMineDataDao call builds the DAO over this database.
     */
    public volatile MineDataDao mineDao;

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // The list is empty, so Room has no automatic migration to run for this schema, and the
        // spec map passed in is not read.
        List<Migration> asList = Arrays.asList(new Migration[0]);
        return asList;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no automatic migration needs a spec class; Room compares the specs given
        // to its builder against this set.
        HashSet<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        return hashSet;
    }

    /**
     * The volatile field lets the unlocked fast path see only a fully built DAO, and the lock
     * ensures at most one MineDataDaoImpl exists per database instance.
     */
    @Override // com.hihonor.intelligent.feature.minepage.data.database.MineDatabase
    public MineDataDao getMineDataDao() {
        if (this.mineDao != null) {
            return this.mineDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have built the DAO between
            // the unlocked check and entering this block.
            if (this.mineDao == null) {
                this.mineDao = new MineDataDaoImpl(this);
            }
            return this.mineDao;
        }
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries, since the delete, checkpoint and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Running the delete inside a Room transaction lets the invalidation tracker pick up
            // the change when the transaction ends.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `mine_data`");
            super.setTransactionSuccessful();
        } finally {
            // Sits in finally so that a failed DELETE still closes the transaction, which then
            // rolls back because setTransactionSuccessful was never reached.
            super.endTransaction();
            // A full WAL checkpoint moves the committed deletion from the write-ahead log into the
            // main file before VACUUM rebuilds it. The cursor is closed at once because only the
            // side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. If a caller still holds an outer
            // transaction, the rows are deleted but the file is not compacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Registers mine_data as the only observed table, with no shadow tables and no views, so
        // observers hear only of changes to that table.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "mine_data");
        return invalidationTracker;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) sets schema version 1. The two hashes after the delegate are the identity
        // hash, also written into room_master_table, and a legacy hash. RoomOpenHelper checks them
        // against the stored value on open.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Must match onValidateSchema: moduleCode is the non-null text primary key,
                // sourceType and moduleStatus are non-null, and sourceId and moduleAttr may be
                // null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mine_data` (`moduleCode` TEXT NOT NULL, `sourceId` TEXT, `sourceType` TEXT NOT NULL, `moduleStatus` INTEGER NOT NULL, `moduleAttr` TEXT, PRIMARY KEY(`moduleCode`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for this id even when the tables are
                // created again after a destructive drop.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e77e3cd707cb543b519f0f242598c358')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs when the schema is recreated destructively; once the table is dropped, each
                // registered callback gets onDestructiveMigration to react to the lost rows.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mine_data`");
                if (MineDatabase_Impl.this.mCallbacks != null) {
                    int size = MineDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MineDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The callback list is null-checked before each registered callback is told once
                // that the tables were first created.
                if (MineDatabase_Impl.this.mCallbacks != null) {
                    int size = MineDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MineDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the tracker starts, so the tracker and later queries use
                // this opened connection; user callbacks run last, once the database is usable.
                MineDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                MineDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (MineDatabase_Impl.this.mCallbacks != null) {
                    int size = MineDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MineDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                // The arguments are name, SQL type, not-null flag, primary-key position (1 only
                // for moduleCode, 0 elsewhere) and no default value. Any mismatch with the CREATE
                // TABLE statement fails validation.
                hashMap.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1, null, 1));
                hashMap.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                hashMap.put("sourceType", new TableInfo.Column("sourceType", "TEXT", true, 0, null, 1));
                hashMap.put("moduleStatus", new TableInfo.Column("moduleStatus", "INTEGER", true, 0, null, 1));
                hashMap.put("moduleAttr", new TableInfo.Column("moduleAttr", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("mine_data", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "mine_data");
                // The expected table is compared with what TableInfo.read finds in the file. A
                // difference, such as sourceId turning NOT NULL, gives a failed result whose
                // message shows both, and RoomOpenHelper then throws.
                if (!tableInfo.equals(read)) {
                    RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "mine_data(com.hihonor.intelligent.feature.minepage.data.database.MineDataLocalEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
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
                // Drops Room's FTS sync triggers before migrations run; the schema shown here has
                // no FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }
        }, "e77e3cd707cb543b519f0f242598c358", "642acd5c94a99bfb98fbea98f8022cc9");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // The helper opens the file named in the configuration and sends its lifecycle events to
        // roomOpenHelper.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        SupportSQLiteOpenHelper create = databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
        return create;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO class to the type converters its implementation needs, so Room can check
        // each one was supplied when the database is built.
        hashMap.put(MineDataDao.class, MineDataDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
