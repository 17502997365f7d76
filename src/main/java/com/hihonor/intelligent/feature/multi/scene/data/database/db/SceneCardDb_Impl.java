/*
 * Defines a Room database with one table, sceneCardExpose, keyed by cardId and holding a scene id,
 * an exposure time and an update timestamp. Room calls createOpenHelper to build the SQLite
 * helper, whose delegate creates, drops, validates and opens the version 1 schema.
 * createInvalidationTracker registers the same table for change notifications. The open callback
 * stores the live database in mDatabase before the tracker is initialized, and clearAllTables
 * empties the table through the writable database of that same helper.
 */
package com.hihonor.intelligent.feature.multi.scene.data.database.db;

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


@SuppressWarnings("unchecked")
public final class SceneCardDb_Impl extends SceneCardDb {
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views, so sceneCardExpose is the only
        // table watched for invalidation.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "sceneCardExpose");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 passed to the delegate is the schema version. The first hash after the delegate
        // must equal the one written into room_master_table in createAllTables, because
        // RoomOpenHelper compares the stored value with it when the database opens.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // cardId alone is the primary key, so two rows with the same cardId conflict even
                // when their sceneId differs. All four columns reject NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sceneCardExpose` (`sceneId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `exposeTime` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, PRIMARY KEY(`cardId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so running creation again
                // overwrites the stored hash instead of failing on the key.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8198e3294aef40f2850b693161b0b19b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the data table is dropped. Each registered callback is then told that the
                // migration was destructive.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `sceneCardExpose`");
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set first so that the tracker initialization and the callbacks
                // below work against the opened database.
                mDatabase = supportSQLiteDatabase;
                internalInitInvalidationTracker(supportSQLiteDatabase);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(4);
                hashMap.put("sceneId", new TableInfo.Column("sceneId", "TEXT", true, 0, null, 1));
                // The 1 is the column's position in the primary key. cardId has position 1 while
                // the other columns have 0, which matches PRIMARY KEY(`cardId`) in
                // createAllTables.
                hashMap.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, 1));
                hashMap.put("exposeTime", new TableInfo.Column("exposeTime", "INTEGER", true, 0, null, 1));
                hashMap.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0, null, 1));
                // The two empty sets declare no foreign keys and no indices, so an index added to
                // the table outside this schema makes the comparison with TableInfo.read fail.
                TableInfo tableInfo = new TableInfo("sceneCardExpose", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "sceneCardExpose");
                if (tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A failed result carries both the expected and the found table descriptions, so
                // the error shows the mismatch.
                return new RoomOpenHelper.ValidationResult(false, "sceneCardExpose(com.hihonor.intelligent.feature.multi.scene.data.database.model.SceneCardExposeBean).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
            }
        }, "8198e3294aef40f2850b693161b0b19b", "7f854e761c252d2165719c15acb81045")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The database declares no DAO, so no DAO needs type converters.
        return new HashMap();
    }

    @Override
    public void clearAllTables() {
        // A call on the main thread is rejected before any transaction starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DELETE removes the rows but keeps the table. Because it runs inside a transaction,
            // the table is either fully emptied or left untouched.
            writableDatabase.execSQL("DELETE FROM `sceneCardExpose`");
            super.setTransactionSuccessful();
        } finally {
            // The cleanup runs in finally, so the checkpoint is attempted even when the delete
            // throws and is rolled back.
            super.endTransaction();
            // A full WAL checkpoint moves logged pages into the main file. The cursor is closed at
            // once because only the side effect is needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when the caller holds an outer
            // transaction the file is not compacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
