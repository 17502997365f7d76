/*
 * Room database implementation for a single table, recommendapp, which has an autoincrement id
 * plus nullable packageName, type and cardSize text columns. createOpenHelper builds the SQLite
 * helper around a schema-version-1 delegate. The delegate creates or drops the table, checks the
 * on-disk schema against the expected columns, and passes create, open and destructive-migration
 * events to the registered callbacks. The invalidation tracker and clearAllTables both act on that
 * one table.
 */
package com.hihonor.servicecore.recommendcard.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RecommendCardDataBase_Impl extends RecommendCardDataBase {

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the delete, checkpoint and VACUUM
        // below can block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped, so endTransaction in the
            // finally block rolls the delete back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `recommendapp`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint runs even after a failed delete. VACUUM is attempted only
            // when no enclosing transaction remains open, since SQLite refuses VACUUM inside a
            // transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // There are no views and no shadow tables, so the tracker watches only recommendapp, and
        // observers are notified only when that table changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "recommendapp");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The first hash string is the identity hash that RoomOpenHelper checks against the value
        // stored in room_master_table. It matches the value inserted by createAllTables, and both
        // must change together with the schema.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS lets this run on a database that already has the table without
                // failing; the room_master_table row with id 42 records the schema identity for
                // later opens.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recommendapp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `type` TEXT, `cardSize` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec19490a9f2cca9a16722a427ae50936')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Callbacks are told of the destructive migration only after the table is gone,
                // and only when a callback list exists.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recommendapp`");
                if (RecommendCardDataBase_Impl.this.mCallbacks != null) {
                    int size = RecommendCardDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendCardDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (RecommendCardDataBase_Impl.this.mCallbacks != null) {
                    int size = RecommendCardDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendCardDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database handle is stored and invalidation tracking is set up before the
                // user callbacks run, so callbacks that query or observe see a ready tracker.
                RecommendCardDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                RecommendCardDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (RecommendCardDataBase_Impl.this.mCallbacks != null) {
                    int size = RecommendCardDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendCardDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Triggers are dropped before any migration step runs, so that migrations do not
                // fire stale full-text sync triggers.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                // Arguments are name, SQL type, notNull, primary-key position, default value and
                // created-from; only id is NOT NULL and is the first primary-key column, matching
                // the CREATE TABLE statement.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("cardSize", new TableInfo.Column("cardSize", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("recommendapp", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "recommendapp");
                // Validation passes only if the columns, foreign keys and indexes read from disk
                // equal the expected set. On a mismatch, the message lists both sides so the
                // difference can be seen in the error Room raises.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "recommendapp(com.hihonor.servicecore.recommendcard.data.model.RecommendAppEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "ec19490a9f2cca9a16722a427ae50936", "b005c649574274d3dd14e59e1d378da9")).build());
    }
}
