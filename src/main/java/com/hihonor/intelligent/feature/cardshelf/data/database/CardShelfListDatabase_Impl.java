/*
 * Room database for the cardshelf_all_list table at schema version 1. It is built like the
 * cardshelf database but has its own configured file name, identity hash and DAO. cardShelfList()
 * creates the single CardShelfListDao_Impl lazily. The open helper from createOpenHelper creates
 * the table on first open and validates it on every open against the expected column set. It then
 * attaches the invalidation tracker and calls the registered callbacks.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database;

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


/**
 * Room database of the card shelf's category lists: the cardshelf_all_list table at schema version 1, in the form Room's
 * compiler gives [CardShelfListDatabase] (the build runs no Room processor).
 */
public final class CardShelfListDatabase_Impl extends CardShelfListDatabase {
    /**
     * Volatile, for the double-checked locking in cardShelfList(). Threads that skip the lock
     * still see a fully built DAO.
     */
    private volatile CardShelfListDao cardShelfListDao;

    @Override
    public CardShelfListDao cardShelfList() {
        if (this.cardShelfListDao != null) {
            return this.cardShelfListDao;
        }
        // Checked again under the lock, so two threads that arrive together build only one DAO.
        synchronized (this) {
            if (this.cardShelfListDao == null) {
                this.cardShelfListDao = new CardShelfListDao_Impl(this);
            }
            return this.cardShelfListDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Does blocking disk work, so it throws on the main thread unless the builder allowed
        // main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `cardshelf_all_list`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint moves the committed delete from the WAL into the main file. VACUUM
            // then shrinks the file, but only outside a transaction, where SQLite allows it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Observers hear only about changes to cardshelf_all_list; there are no shadow tables or
        // views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "cardshelf_all_list");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. A file is accepted only if room_master_table agrees with the hashes
        // passed after the delegate.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Unlike the cardshelf table, categoryName may be NULL here. Only categoryCode,
                // the primary key, is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cardshelf_all_list` (`categoryCode` TEXT NOT NULL, `serviceList` TEXT, `categoryName` TEXT, `type` TEXT, `allServiceCount` INTEGER, `isReportLocation` INTEGER, `categoryType` INTEGER, `algoId` TEXT, `algoTraceId` TEXT, PRIMARY KEY(`categoryCode`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b7c9e1d4f6a8c0e3b5d7f9a1c3e5b70')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on a destructive migration. Registered callbacks are then told that the
                // data is gone.
                db.execSQL("DROP TABLE IF EXISTS `cardshelf_all_list`");
                if (CardShelfListDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < CardShelfListDatabase_Impl.this.mCallbacks.size(); i++) {
                        CardShelfListDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (CardShelfListDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < CardShelfListDatabase_Impl.this.mCallbacks.size(); i++) {
                        CardShelfListDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before the callbacks run, so any query they make goes through this open
                // database and a ready tracker.
                CardShelfListDatabase_Impl.this.mDatabase = db;
                CardShelfListDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CardShelfListDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < CardShelfListDatabase_Impl.this.mCallbacks.size(); i++) {
                        CardShelfListDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step. onPostMigrate does nothing afterwards.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
                // The expected columns must match the CREATE statement column by column in name,
                // type, nullability and key position. For example, marking categoryName NOT NULL
                // here would fail validation of every file made by createAllTables.
                columns.put("categoryCode", new TableInfo.Column("categoryCode", "TEXT", true, 1, null, 1));
                columns.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                columns.put("serviceList", new TableInfo.Column("serviceList", "TEXT", false, 0, null, 1));
                columns.put("allServiceCount", new TableInfo.Column("allServiceCount", "INTEGER", false, 0, null, 1));
                columns.put("isReportLocation", new TableInfo.Column("isReportLocation", "INTEGER", false, 0, null, 1));
                columns.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", false, 0, null, 1));
                columns.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                columns.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                TableInfo expected = new TableInfo("cardshelf_all_list", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "cardshelf_all_list");
                // On a mismatch, the message names the entity class and prints both layouts, and
                // Room refuses to open the database.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "cardshelf_all_list(com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "2b7c9e1d4f6a8c0e3b5d7f9a1c3e5b70", "7e1c3a5b9d2f4e6c8a0b1d3f5e7a9c24")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations, and no specs that they would need.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Tells Room which converters the DAO needs; that list is empty.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(CardShelfListDao.class, CardShelfListDao_Impl.getRequiredConverters());
        return map;
    }
}
