/*
 * Builds the Room database for the fast-app feature. It supplies the SQLite open helper, whose
 * delegate creates, drops and validates fifteen tables, plus an invalidation tracker over those
 * same tables and a lazily built DAO bound to this instance. Room asks for the open helper and the
 * tracker while setting the database up. The delegate's onOpen then stores the live connection in
 * the inherited mDatabase field. The same fifteen table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so adding,
 * renaming or removing a table means editing all five. The identity hash written by
 * createAllTables must match the one passed to RoomOpenHelper.
 */
package com.hihonor.intelligent.feature.fastapp.data.database;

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

import unnamed.FastAppDao;
import unnamed.FastAppDaoImpl;

public final class FastAppDatabase_Impl extends FastAppDatabase {

    /**
     * Cached DAO, null until getFastAppDao first runs. It is volatile so that a thread reading it
     * outside the lock sees a fully built FastAppDaoImpl rather than a partly published one.
     */
    public volatile FastAppDao fastAppDao;

    /**
     * Returns the one DAO for this database through double-checked locking, so concurrent first
     * calls build only one FastAppDaoImpl. Later calls skip the lock entirely.
     */
    @Override // com.hihonor.intelligent.feature.fastapp.data.database.FastAppDatabase
    public FastAppDao getFastAppDao() {
        // The first check is taken without the lock, so once the DAO exists reads pay no
        // synchronization cost.
        if (this.fastAppDao == null) {
            synchronized (this) {
                // This second check, made under the lock, stops a thread that waited on the
                // monitor from replacing a DAO that another thread built while it waited.
                if (this.fastAppDao == null) {
                    // The DAO keeps a reference to this database and runs its queries through it,
                    // so it must not outlive this instance.
                    this.fastAppDao = new FastAppDaoImpl(this);
                }
            }
        }
        return this.fastAppDao;
    }

    /**
     * Room calls this once while building the database. It wraps a RoomOpenHelper around the
     * delegate below and hands it to the configured factory, using the configured context and file
     * name.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The Delegate argument is the schema version. The two strings passed after the delegate
        // are the identity hash, which must equal the value stored in room_master_table by
        // createAllTables, and a second hash for older stored values.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(13) {
            // Runs on a brand-new file and after a destructive migration. It issues every CREATE
            // statement, and IF NOT EXISTS makes a repeat run leave existing tables untouched.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column names, types and NOT NULL flags here must match the expected maps in
                // onValidateSchema exactly. For example, this table spells its column actionlist
                // in lower case while the other tables use actionList, and validation compares
                // those spellings as written.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionlist` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fast_app_category` (`categoryId` TEXT NOT NULL, `categoryName` TEXT, PRIMARY KEY(`categoryId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps` (`serviceId` TEXT NOT NULL, `isCold` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `isDiy` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps_time` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `clickTime` TEXT NOT NULL, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `clickSource` TEXT, `actionList` TEXT, PRIMARY KEY(`serviceId`))");
                // diy, ctr, cold and recommend tables share one 14-column layout, each keyed by
                // serviceId with a NOT NULL position. A change to the layout has to be repeated in
                // all four CREATE statements and all four validation maps.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `diy_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ctr_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `cold_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recommend_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                // Keyed by id rather than serviceId. Its NOT NULL columns are id, serviceChannel,
                // serviceDataType and removeTime, and an insert that leaves any of them null
                // fails.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `removed_fast_service` (`id` TEXT NOT NULL, `servicedID` TEXT, `hosBannerUID` TEXT, `hwTitleCn` TEXT, `packageName` TEXT, `serviceChannel` TEXT NOT NULL, `serviceDataType` INTEGER NOT NULL, `removeTime` TEXT NOT NULL, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `dedupClusterId` TEXT, PRIMARY KEY(`id`))");
                // Keyed by notificationId, so the same serviceId can appear in many rows.
                // serviceId is still NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `push_fast_apps` (`notificationId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `serviceUid` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `actionList` TEXT, `receiveTime` TEXT, PRIMARY KEY(`notificationId`))");
                // These three tables each hold one text payload per recordTime key, so writing the
                // same recordTime twice collides on the primary key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mixed_fast_apps` (`recordTime` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`recordTime`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `hos_fast_apps` (`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recommend_pos_fast_apps` (`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_icon_url` (`packageName` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
                // The only table with a BLOB column. Unlike the other tables, its INTEGER columns
                // updateTime and position are nullable.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_icon_image` (`packageName` TEXT NOT NULL, `imageData` BLOB, `name` TEXT, `updateTime` INTEGER, `position` INTEGER, PRIMARY KEY(`packageName`))");
                // Room's bookkeeping table. It is not in the drop, clear or tracker lists, so it
                // survives dropAllTables and clearAllTables.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id. Its hash must stay
                // identical to the identity hash passed to RoomOpenHelper, or opening the file
                // will report a schema mismatch.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'da791091f027a687e948c4c354398042')");
            }

            // Used when the database is rebuilt destructively. It drops all fifteen tables, with
            // IF EXISTS so that missing tables are not an error, and then notifies every
            // registered callback.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `fast_app_category`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rapid_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rapid_apps_time`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `diy_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ctr_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `cold_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recommend_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `removed_fast_service`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `push_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mixed_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `hos_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recommend_pos_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_icon_url`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_icon_image`");
                // mCallbacks is null when no callbacks were registered, so the loop is guarded.
                // The size is read once, before the loop starts.
                if (FastAppDatabase_Impl.this.mCallbacks != null) {
                    int size = FastAppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FastAppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            // Creates no tables itself; the tables already come from createAllTables. It only
            // forwards the creation event to registered callbacks.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (FastAppDatabase_Impl.this.mCallbacks != null) {
                    int size = FastAppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FastAppDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            // Runs each time a connection is opened and wires that connection into this
            // RoomDatabase before any callback can use it.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase has to be set first, because the invalidation tracker and the
                // callbacks both operate on the live connection.
                FastAppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Sets up the tracker's change tracking on this connection. Without it, observers
                // of the tables named in createInvalidationTracker would not be told of writes.
                FastAppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                // Callbacks run last, so they receive a database that is already tracked.
                if (FastAppDatabase_Impl.this.mCallbacks != null) {
                    int size = FastAppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FastAppDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Called before migrations run. It removes any FTS sync triggers so that migration
            // steps cannot trip over them; none of the tables created here are FTS tables.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Left empty: nothing needs rebuilding after a migration because no FTS triggers are
            // used.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Checks the fifteen tables one by one by building the expected TableInfo for each and
            // comparing it with what TableInfo.read finds in the file. It returns a failure naming
            // the first table that differs, listing expected against found, and returns success
            // only after the last table matches.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The capacity argument only sizes the map; here it equals the column count of 13.
                HashMap hashMap = new HashMap(13);
                // Column arguments are name, SQL type, NOT NULL flag, primary-key position,
                // default value and origin. A position of 1 marks the single primary-key column
                // and 0 marks a non-key column.
                hashMap.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                // categoryId is NOT NULL but not part of the key, matching the NOT NULL in the
                // CREATE statement. If the two disagree, validation fails.
                hashMap.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                // Lower-case actionlist, matching this table's CREATE statement. Changing only one
                // of the two spellings makes this table fail validation.
                hashMap.put("actionlist", new TableInfo.Column("actionlist", "TEXT", false, 0, null, 1));
                hashMap.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                // Both sets are empty because the schema declares no foreign keys and no indices.
                // Adding either to the SQL means adding it here too.
                TableInfo tableInfo = new TableInfo("fast_apps", hashMap, new HashSet(0), new HashSet(0));
                // Reads the table's real columns from the open file. A table that does not exist
                // reads back with no columns, so it also fails the comparison.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "fast_apps");
                // Any difference in a column's name, type, nullability or key position makes
                // equals false, which stops validation at this table.
                if (!tableInfo.equals(read)) {
                    // The message carries the entity class and both table descriptions, which
                    // gives the exact diff when a migration leaves the schema wrong.
                    return new RoomOpenHelper.ValidationResult(false, "fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // Two columns: the categoryId key and a nullable name.
                HashMap hashMap2 = new HashMap(2);
                hashMap2.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, 1));
                hashMap2.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("fast_app_category", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "fast_app_category");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "fast_app_category(com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppCategoryEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // All three flag columns are NOT NULL INTEGER, so every row needs a value for each
                // of them.
                HashMap hashMap3 = new HashMap(4);
                hashMap3.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap3.put("isCold", new TableInfo.Column("isCold", "INTEGER", true, 0, null, 1));
                hashMap3.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, 1));
                hashMap3.put("isDiy", new TableInfo.Column("isDiy", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("rapid_apps", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "rapid_apps");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "rapid_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.RapidEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                // clickTime is the only NOT NULL column besides the serviceId key.
                HashMap hashMap4 = new HashMap(9);
                hashMap4.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap4.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap4.put("clickTime", new TableInfo.Column("clickTime", "TEXT", true, 0, null, 1));
                hashMap4.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap4.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap4.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap4.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap4.put("clickSource", new TableInfo.Column("clickSource", "TEXT", false, 0, null, 1));
                hashMap4.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("rapid_apps_time", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "rapid_apps_time");
                if (!tableInfo4.equals(read4)) {
                    return new RoomOpenHelper.ValidationResult(false, "rapid_apps_time(com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }
                // The same 14-column layout is checked here and in the three blocks that follow.
                // Only the table name and the entity named in the failure message differ.
                HashMap hashMap5 = new HashMap(14);
                hashMap5.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap5.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap5.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap5.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap5.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap5.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap5.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap5.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap5.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap5.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap5.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap5.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap5.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap5.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("diy_fast_apps", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "diy_fast_apps");
                if (!tableInfo5.equals(read5)) {
                    return new RoomOpenHelper.ValidationResult(false, "diy_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }
                // This block repeats the layout checked just above, for ctr_fast_apps.
                HashMap hashMap6 = new HashMap(14);
                hashMap6.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap6.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap6.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap6.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap6.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap6.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap6.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap6.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap6.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap6.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap6.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap6.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap6.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap6.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("ctr_fast_apps", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo read6 = TableInfo.read(supportSQLiteDatabase, "ctr_fast_apps");
                if (!tableInfo6.equals(read6)) {
                    return new RoomOpenHelper.ValidationResult(false, "ctr_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }
                // This block repeats the same layout again, for cold_fast_apps.
                HashMap hashMap7 = new HashMap(14);
                hashMap7.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap7.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap7.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap7.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap7.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap7.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap7.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap7.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap7.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap7.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap7.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap7.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap7.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap7.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo7 = new TableInfo("cold_fast_apps", hashMap7, new HashSet(0), new HashSet(0));
                TableInfo read7 = TableInfo.read(supportSQLiteDatabase, "cold_fast_apps");
                if (!tableInfo7.equals(read7)) {
                    return new RoomOpenHelper.ValidationResult(false, "cold_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }
                // This is the last use of the shared layout, for recommend_fast_apps.
                HashMap hashMap8 = new HashMap(14);
                hashMap8.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap8.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap8.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap8.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap8.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap8.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap8.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap8.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap8.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap8.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap8.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap8.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap8.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap8.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo8 = new TableInfo("recommend_fast_apps", hashMap8, new HashSet(0), new HashSet(0));
                TableInfo read8 = TableInfo.read(supportSQLiteDatabase, "recommend_fast_apps");
                if (!tableInfo8.equals(read8)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8);
                }
                // Checked under the id key. servicedID is spelled here exactly as in the CREATE
                // statement, and the two must stay in step.
                HashMap hashMap9 = new HashMap(12);
                hashMap9.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap9.put("servicedID", new TableInfo.Column("servicedID", "TEXT", false, 0, null, 1));
                hashMap9.put("hosBannerUID", new TableInfo.Column("hosBannerUID", "TEXT", false, 0, null, 1));
                hashMap9.put("hwTitleCn", new TableInfo.Column("hwTitleCn", "TEXT", false, 0, null, 1));
                hashMap9.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                hashMap9.put("serviceChannel", new TableInfo.Column("serviceChannel", "TEXT", true, 0, null, 1));
                hashMap9.put("serviceDataType", new TableInfo.Column("serviceDataType", "INTEGER", true, 0, null, 1));
                hashMap9.put("removeTime", new TableInfo.Column("removeTime", "TEXT", true, 0, null, 1));
                hashMap9.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, 1));
                hashMap9.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, 1));
                hashMap9.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, 1));
                hashMap9.put("dedupClusterId", new TableInfo.Column("dedupClusterId", "TEXT", false, 0, null, 1));
                TableInfo tableInfo9 = new TableInfo("removed_fast_service", hashMap9, new HashSet(0), new HashSet(0));
                TableInfo read9 = TableInfo.read(supportSQLiteDatabase, "removed_fast_service");
                if (!tableInfo9.equals(read9)) {
                    return new RoomOpenHelper.ValidationResult(false, "removed_fast_service(com.hihonor.intelligent.feature.fastapp.data.database.model.FastService).\n Expected:\n" + tableInfo9 + "\n Found:\n" + read9);
                }
                // notificationId is the key, while serviceId is NOT NULL with key position 0.
                HashMap hashMap10 = new HashMap(9);
                hashMap10.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, 1));
                hashMap10.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, 1));
                hashMap10.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap10.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap10.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap10.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap10.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap10.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap10.put("receiveTime", new TableInfo.Column("receiveTime", "TEXT", false, 0, null, 1));
                TableInfo tableInfo10 = new TableInfo("push_fast_apps", hashMap10, new HashSet(0), new HashSet(0));
                TableInfo read10 = TableInfo.read(supportSQLiteDatabase, "push_fast_apps");
                if (!tableInfo10.equals(read10)) {
                    return new RoomOpenHelper.ValidationResult(false, "push_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity).\n Expected:\n" + tableInfo10 + "\n Found:\n" + read10);
                }
                // data is nullable here, whereas the two tables after this one declare their
                // dataJson payload NOT NULL.
                HashMap hashMap11 = new HashMap(2);
                hashMap11.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap11.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                TableInfo tableInfo11 = new TableInfo("mixed_fast_apps", hashMap11, new HashSet(0), new HashSet(0));
                TableInfo read11 = TableInfo.read(supportSQLiteDatabase, "mixed_fast_apps");
                if (!tableInfo11.equals(read11)) {
                    return new RoomOpenHelper.ValidationResult(false, "mixed_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity).\n Expected:\n" + tableInfo11 + "\n Found:\n" + read11);
                }
                // dataJson is NOT NULL, so a null payload from the DAO would fail at insert time.
                HashMap hashMap12 = new HashMap(2);
                hashMap12.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap12.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, 1));
                TableInfo tableInfo12 = new TableInfo("hos_fast_apps", hashMap12, new HashSet(0), new HashSet(0));
                TableInfo read12 = TableInfo.read(supportSQLiteDatabase, "hos_fast_apps");
                if (!tableInfo12.equals(read12)) {
                    return new RoomOpenHelper.ValidationResult(false, "hos_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity).\n Expected:\n" + tableInfo12 + "\n Found:\n" + read12);
                }
                // This block has the same shape as the one above, for recommend_pos_fast_apps.
                HashMap hashMap13 = new HashMap(2);
                hashMap13.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap13.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, 1));
                TableInfo tableInfo13 = new TableInfo("recommend_pos_fast_apps", hashMap13, new HashSet(0), new HashSet(0));
                TableInfo read13 = TableInfo.read(supportSQLiteDatabase, "recommend_pos_fast_apps");
                if (!tableInfo13.equals(read13)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_pos_fast_apps(com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendPosFastAppEntity).\n Expected:\n" + tableInfo13 + "\n Found:\n" + read13);
                }
                // Both columns are NOT NULL, so every package key needs an icon URL.
                HashMap hashMap14 = new HashMap(2);
                hashMap14.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                hashMap14.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
                TableInfo tableInfo14 = new TableInfo("app_icon_url", hashMap14, new HashSet(0), new HashSet(0));
                TableInfo read14 = TableInfo.read(supportSQLiteDatabase, "app_icon_url");
                if (!tableInfo14.equals(read14)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_icon_url(com.hihonor.intelligent.feature.fastapp.data.database.model.AppIconUrlEntity).\n Expected:\n" + tableInfo14 + "\n Found:\n" + read14);
                }
                // imageData is checked as BLOB. The other four columns are checked with the types
                // and nullability they have in the CREATE statement.
                HashMap hashMap15 = new HashMap(5);
                hashMap15.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                hashMap15.put("imageData", new TableInfo.Column("imageData", "BLOB", false, 0, null, 1));
                hashMap15.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap15.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
                hashMap15.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, 1));
                TableInfo tableInfo15 = new TableInfo("app_icon_image", hashMap15, new HashSet(0), new HashSet(0));
                TableInfo read15 = TableInfo.read(supportSQLiteDatabase, "app_icon_image");
                // The test is inverted for the final table: a match here means all fifteen tables
                // matched, so success is returned with no message.
                if (tableInfo15.equals(read15)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // Reached only when this last table differs, because every earlier mismatch has
                // already returned.
                return new RoomOpenHelper.ValidationResult(false, "app_icon_image(com.hihonor.intelligent.feature.fastapp.data.database.model.AppIconImageEntity).\n Expected:\n" + tableInfo15 + "\n Found:\n" + read15);
            }
        }, "da791091f027a687e948c4c354398042", "fc742738b1701a9f1a1827f5adb8a204")).build());
    }

    /**
     * Builds the tracker that lets observers hear about writes to these tables. Each table a query
     * may read has to be listed here, or its changes go unreported.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views to map onto
        // base tables.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The same fifteen names, in the same order, as createAllTables. room_master_table is left
        // out.
        return new InvalidationTracker(this, hashMap, hashMap2, "fast_apps", "fast_app_category", "rapid_apps", "rapid_apps_time", "diy_fast_apps", "ctr_fast_apps", "cold_fast_apps", "recommend_fast_apps", "removed_fast_service", "push_fast_apps", "mixed_fast_apps", "hos_fast_apps", "recommend_pos_fast_apps", "app_icon_url", "app_icon_image");
    }

    /**
     * Deletes every row from all fifteen tables in one transaction while keeping the tables
     * themselves. It then checkpoints and compacts the file.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Refuses to run on the main thread, since the deletes and the VACUUM block for as long as
        // the file takes to rewrite.
        super.assertNotMainThread();
        // Opening the writable database here may create or migrate the file before anything is
        // deleted.
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Wrapping the deletes in one transaction means the fifteen tables are emptied
            // together or, if any statement throws, not at all.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `fast_apps`");
            writableDatabase.execSQL("DELETE FROM `fast_app_category`");
            writableDatabase.execSQL("DELETE FROM `rapid_apps`");
            writableDatabase.execSQL("DELETE FROM `rapid_apps_time`");
            writableDatabase.execSQL("DELETE FROM `diy_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `ctr_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `cold_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `recommend_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `removed_fast_service`");
            writableDatabase.execSQL("DELETE FROM `push_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `mixed_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `hos_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `recommend_pos_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `app_icon_url`");
            writableDatabase.execSQL("DELETE FROM `app_icon_image`");
            // Without this mark, endTransaction in the finally block rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete threw, so the transaction is never left open on this
            // thread.
            super.endTransaction();
            // Runs a full WAL checkpoint so that the deleted pages are written back into the main
            // file before it is vacuumed. The cursor is closed at once because only the side
            // effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. When clearAllTables is called within an
            // outer transaction, that transaction is still open here and the VACUUM is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Tells Room which type converters each DAO needs, so that Room can check they were supplied
     * when the database is built.
     */
    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The converter list comes from the DAO implementation itself, keyed by the DAO interface.
        hashMap.put(FastAppDao.class, FastAppDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Returns no auto-migrations, so every schema version change depends on migrations given to
     * the builder or on a destructive rebuild through dropAllTables.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // An empty fixed-size list; the spec map argument is ignored.
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Returns an empty, mutable set because no auto-migration needs a spec class.
     */
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
