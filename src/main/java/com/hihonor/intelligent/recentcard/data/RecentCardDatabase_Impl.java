/*
 * Room database implementation holding one table, recent_card_service, at schema version 2. Room's
 * initialisation calls createOpenHelper and createInvalidationTracker. The helper's delegate
 * creates, drops and validates the table, and forwards create, open and destructive-migration
 * events to the registered callbacks. The callback's onOpen stores the open database and starts
 * the invalidation tracker, so change notifications work only after the database has been opened.
 * The DAO is built lazily against this instance, and clearAllTables empties the table through the
 * same transaction methods that DAO writes use.
 */
package com.hihonor.intelligent.recentcard.data;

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

import unnamed.RecentCardDao;
import unnamed.RecentCardDaoImpl;

/**
 * Room database of the recently used cards: the recent_card_service table at schema version 2, in
 * the form Room's compiler gives [RecentCardDatabase] (the build runs no Room processor).
 */
public final class RecentCardDatabase_Impl extends RecentCardDatabase {
    /**
     * Volatile so that the unlocked first read in recentCardDao sees a fully built DAO that
     * another thread published.
     */
    private volatile RecentCardDao recentCardDao;

    @Override
    public RecentCardDao recentCardDao() {
        // Double-checked locking: the fast path skips the lock, and the second null check inside
        // it ensures that only one RecentCardDaoImpl is ever created when threads race.
        if (this.recentCardDao != null) {
            return this.recentCardDao;
        }
        synchronized (this) {
            if (this.recentCardDao == null) {
                this.recentCardDao = new RecentCardDaoImpl(this);
            }
            return this.recentCardDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Room's guard against running this blocking delete on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // Uses Room's transaction methods rather than the raw database's, so the invalidation
            // tracker sees the delete and notifies observers when the transaction ends.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `recent_card_service`");
            setTransactionSuccessful();
        } finally {
            // Closes the transaction even if the DELETE throws; without setTransactionSuccessful
            // the delete is rolled back.
            endTransaction();
            // The full checkpoint moves write-ahead-log pages into the main file. VACUUM cannot
            // run inside a transaction, so it is skipped while a caller's outer transaction is
            // still open.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so observers can watch only recent_card_service.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "recent_card_service");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash is the identity hash that createAllTables stores in room_master_table.
        // Room compares the stored value at open to decide whether the on-disk schema matches
        // version 2 or must be migrated.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // serviceId is the primary key, so each service has at most one row; clickTime is
                // the only NOT NULL integer column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_card_service` (`serviceId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `pageId` TEXT NOT NULL, `type` INTEGER, `nativeServiceType` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `cardName` TEXT, `appName` TEXT, `recallType` INTEGER, `pState` TEXT, `resource` TEXT, `clickTime` INTEGER NOT NULL, `classifyInfo` TEXT, PRIMARY KEY(`serviceId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps exactly one identity row, even when
                // tables are recreated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f825aa01c373e1b5c890fcbfabb089e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Reached on destructive migration; callbacks are told after the table is gone so
                // they can react to the data loss.
                db.execSQL("DROP TABLE IF EXISTS `recent_card_service`");
                if (RecentCardDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < RecentCardDatabase_Impl.this.mCallbacks.size(); i++) {
                        RecentCardDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (RecentCardDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < RecentCardDatabase_Impl.this.mCallbacks.size(); i++) {
                        RecentCardDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker starts and before callbacks run, because
                // both may query through this instance.
                RecentCardDatabase_Impl.this.mDatabase = db;
                RecentCardDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RecentCardDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < RecentCardDatabase_Impl.this.mCallbacks.size(); i++) {
                        RecentCardDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step is applied.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity matches the 22 columns. The arguments are: name, affinity, not-null
                // flag, primary-key position (1 only for serviceId), default value and creation
                // source.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(22);
                columns.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                columns.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, 1));
                columns.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
                columns.put("nativeServiceType", new TableInfo.Column("nativeServiceType", "TEXT", false, 0, null, 1));
                columns.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                columns.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                columns.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, 1));
                columns.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, 1));
                columns.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, 1));
                columns.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, 1));
                columns.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, 1));
                columns.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                columns.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, 1));
                columns.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, 1));
                columns.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                columns.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                columns.put("recallType", new TableInfo.Column("recallType", "INTEGER", false, 0, null, 1));
                columns.put("pState", new TableInfo.Column("pState", "TEXT", false, 0, null, 1));
                columns.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, 1));
                columns.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, null, 1));
                columns.put("classifyInfo", new TableInfo.Column("classifyInfo", "TEXT", false, 0, null, 1));
                // Expects no foreign keys and no indices; equals compares this against the table
                // as it actually exists in the file.
                TableInfo expected = new TableInfo("recent_card_service", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "recent_card_service");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // An invalid result makes Room refuse to open the database, and this text, which
                // lists the expected and found tables, becomes the error message.
                return new RoomOpenHelper.ValidationResult(false, "recent_card_service(com.hihonor.intelligent.recentcard.data.model.RecentCardEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "3f825aa01c373e1b5c890fcbfabb089e", "cb69a5dc15c5193c3976898a8ed57033")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so the list is always empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // Lets Room check that the type converters the DAO needs were supplied before it is used.
        map.put(RecentCardDao.class, RecentCardDaoImpl.getRequiredConverters());
        return map;
    }
}
