/*
 * Defines the SQLite schema behind IconServiceDatabase: fifteen tables of service, icon and record
 * data, plus the bookkeeping table room_master_table. createOpenHelper hands Room a RoomOpenHelper
 * delegate whose callbacks create, drop, open and validate that schema, and the identity hash it
 * receives has to equal the hash written into room_master_table. The same fifteen table names
 * recur in clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and
 * onValidateSchema, so adding, removing or renaming a table means editing every one of those lists
 * together. DAO access goes through getIconDao, which lazily builds one IconCacheDaoImpl per
 * database object.
 */
package com.hihonor.intelligent.iconservicecard.data.database;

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

import unnamed.FastAppDao2;
import unnamed.IconCacheDaoImpl;

public final class IconServiceDatabase_Impl extends IconServiceDatabase {

    /**
     * Holds the one DAO instance for this database and stays null until the first getIconDao call.
     * It is volatile so that a thread passing the unlocked null check also sees a fully
     * constructed object.
     */
    public volatile FastAppDao2 fastAppDao;

    /**
     * Returns the shared DAO and builds it at most once, using double-checked locking on this
     * database object as the monitor. Every call after the first takes the lock-free path.
     */
    @Override
    public FastAppDao2 getIconDao() {
        FastAppDao2 dao;
        // Lock-free fast path, taken once the DAO exists.
        if (this.fastAppDao != null) {
            return this.fastAppDao;
        }
        synchronized (this) {
            // The field is checked again under the lock because another thread may have built the
            // DAO between the first check and entering the monitor. Without this second check two
            // instances could be created and one would overwrite the other.
            if (this.fastAppDao == null) {
                this.fastAppDao = new IconCacheDaoImpl(this);
            }
            // The field is read inside the lock, so every caller that raced here returns the same
            // instance.
            dao = this.fastAppDao;
        }
        return dao;
    }

    /**
     * Deletes every row from all fifteen tables but keeps the tables themselves, then checkpoints
     * the write-ahead log and compacts the file. assertNotMainThread rejects a main-thread call
     * before any work starts.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // The handle is taken before the transaction so that the same connection runs the deletes
        // and the checkpoint and VACUUM after them.
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All fifteen deletes share one transaction. If any DELETE throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, which leaves
            // every table as it was.
            super.beginTransaction();
            // No table declares a foreign key, so the order of these deletes does not matter for
            // constraint checks.
            writableDatabase.execSQL("DELETE FROM `fast_app_category`");
            writableDatabase.execSQL("DELETE FROM `rapid_apps`");
            writableDatabase.execSQL("DELETE FROM `fast_apps`");
            writableDatabase.execSQL("DELETE FROM `removed_fast_service`");
            writableDatabase.execSQL("DELETE FROM `mixed_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `app_icon_url`");
            writableDatabase.execSQL("DELETE FROM `diy_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `recommend_pos_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `rapid_apps_time`");
            writableDatabase.execSQL("DELETE FROM `ctr_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `cold_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `recommend_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `hos_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `push_fast_apps`");
            writableDatabase.execSQL("DELETE FROM `app_icon_image`");
            // Marks the transaction for commit. It is reached only when all fifteen DELETE
            // statements succeeded.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether the deletes succeeded or failed, so the transaction level opened above
            // is always closed before the cleanup below.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller already had an outer
            // transaction open, endTransaction above closes only the nested level, inTransaction
            // stays true and the VACUUM is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Sets the tracker to watch exactly these fifteen tables, so observers of queries on them get
     * notified of changes. The two empty maps mean there are no shadow tables and no views. A
     * table left out of this list never triggers invalidation.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "fast_app_category", "rapid_apps", "fast_apps", "removed_fast_service", "mixed_fast_apps", "app_icon_url", "diy_fast_apps", "recommend_pos_fast_apps", "rapid_apps_time", "ctr_fast_apps", "cold_fast_apps", "recommend_fast_apps", "hos_fast_apps", "push_fast_apps", "app_icon_image");
    }

    /**
     * Builds the SQLite open helper from the configuration's factory, using the configuration's
     * context and file name and a RoomOpenHelper callback. The delegate carries schema version 13.
     * The two hashes passed at the end are what RoomOpenHelper compares against the hash stored in
     * room_master_table to tell whether the file on disk matches this schema.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(13) {
            // No work is needed after migrations have run.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Before any migration runs, DBUtil removes FTS synchronisation triggers from the
            // database. None of the tables created below is an FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Builds the full schema in a new database. Because of IF NOT EXISTS, each statement
            // does nothing for a table that already exists, so only missing tables are added. Each
            // column list here must match, name for name and constraint for constraint, the
            // TableInfo built for the same table in onValidateSchema.
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fast_app_category` (`categoryId` TEXT NOT NULL, `categoryName` TEXT, PRIMARY KEY(`categoryId`))");
                // All three flag columns are INTEGER NOT NULL, so every row has to supply each of
                // them.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps` (`serviceId` TEXT NOT NULL, `isCold` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `isDiy` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                // This table spells its column actionlist in lower case, while the other tables
                // use actionList. Validation compares names exactly, so the spelling must stay the
                // same here and in the fast_apps block of onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionlist` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                // Keyed by id. serviceChannel, serviceDataType and removeTime are required, and
                // every other column may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `removed_fast_service` (`id` TEXT NOT NULL, `servicedID` TEXT, `hosBannerUID` TEXT, `hwTitleCn` TEXT, `packageName` TEXT, `serviceChannel` TEXT NOT NULL, `serviceDataType` INTEGER NOT NULL, `removeTime` TEXT NOT NULL, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `dedupClusterId` TEXT, PRIMARY KEY(`id`))");
                // Keyed by recordTime, so a second row with the same recordTime collides on the
                // primary key. data may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mixed_fast_apps` (`recordTime` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`recordTime`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_icon_url` (`packageName` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
                // diy_fast_apps, ctr_fast_apps, cold_fast_apps and recommend_fast_apps share this
                // fourteen-column layout with a required INTEGER position. Unlike fast_apps, they
                // spell the column actionList.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `diy_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                // Like hos_fast_apps, both columns are NOT NULL, whereas data in mixed_fast_apps
                // may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recommend_pos_fast_apps` (`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`))");
                // Keyed by serviceId, so each service has one row here. clickTime is required.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps_time` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `clickTime` TEXT NOT NULL, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `clickSource` TEXT, `actionList` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ctr_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `cold_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recommend_fast_apps` (`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `hos_fast_apps` (`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`))");
                // Keyed by notificationId rather than serviceId. serviceId is NOT NULL but not
                // unique, so one service can appear in several rows.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `push_fast_apps` (`notificationId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `serviceUid` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `actionList` TEXT, `receiveTime` TEXT, PRIMARY KEY(`notificationId`))");
                // The only table with a BLOB column. Here updateTime and position are nullable,
                // unlike the required position in the four ranked tables.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_icon_image` (`packageName` TEXT NOT NULL, `imageData` BLOB, `name` TEXT, `updateTime` INTEGER, `position` INTEGER, PRIMARY KEY(`packageName`))");
                // Room's own bookkeeping table, which stores the schema identity hash checked on
                // later opens.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed primary key keeps exactly one row. This hash must
                // equal the first hash passed to RoomOpenHelper at the end of createOpenHelper, or
                // later opens will treat the schema as mismatched.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'da791091f027a687e948c4c354398042')");
            }

            // Used when Room falls back to destructive migration. It drops the fifteen data
            // tables, leaving room_master_table to the helper, then tells each registered callback
            // through onDestructiveMigration.
            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `fast_app_category`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rapid_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `removed_fast_service`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mixed_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_icon_url`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `diy_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recommend_pos_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rapid_apps_time`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ctr_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `cold_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recommend_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `hos_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `push_fast_apps`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_icon_image`");
                // mCallbacks is null when no callbacks were registered. The size is read once, so
                // the loop bound is fixed before any callback runs.
                if (IconServiceDatabase_Impl.this.mCallbacks != null) {
                    int size = IconServiceDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) IconServiceDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            // Runs after createAllTables on a new database and forwards the event to each
            // registered callback's onCreate, in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The null check is needed because mCallbacks is null when no callbacks were
                // registered.
                if (IconServiceDatabase_Impl.this.mCallbacks != null) {
                    int size = IconServiceDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) IconServiceDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            // Runs on every open, after any create or migration step, and finishes wiring the base
            // class to the live connection.
            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the open handle in the base class, so its later database access goes
                // through this connection.
                IconServiceDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // The tracker is initialised on this connection before the callbacks run, so any
                // callback's onOpen already finds change tracking in place.
                IconServiceDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (IconServiceDatabase_Impl.this.mCallbacks != null) {
                    int size = IconServiceDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) IconServiceDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Checks each table on disk against its expected layout, in creation order, and
            // returns at the first mismatch. Each TableInfo.Column gives the column name, type
            // affinity, not-null flag and primary-key position, where 1 marks the key column and 0
            // any other column. The empty foreign key and index sets mean no table may have
            // either, so an index added in createAllTables without a matching entry here fails
            // validation.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Example: fast_app_category expects two columns. If the file held only
                // categoryId, read would report one column and equals would fail. The result then
                // carries false and a message naming the table, its entity class and both layouts,
                // and the other fourteen tables are not checked.
                HashMap hashMap = new HashMap(2);
                hashMap.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, 1));
                hashMap.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("fast_app_category", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "fast_app_category");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "fast_app_category(com.hihonor.intelligent.iconservicecard.data.model.FastAppCategoryEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // Expects the key serviceId plus three required INTEGER flags, matching the
                // rapid_apps CREATE statement.
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap2.put("isCold", new TableInfo.Column("isCold", "INTEGER", true, 0, null, 1));
                hashMap2.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, 1));
                hashMap2.put("isDiy", new TableInfo.Column("isDiy", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("rapid_apps", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "rapid_apps");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "rapid_apps(com.hihonor.intelligent.iconservicecard.data.model.RapidEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Thirteen columns with key serviceId. categoryId is the only other required
                // column, and actionlist is spelled in lower case exactly as in the CREATE
                // statement.
                HashMap hashMap3 = new HashMap(13);
                hashMap3.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap3.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap3.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap3.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap3.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap3.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap3.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap3.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap3.put("actionlist", new TableInfo.Column("actionlist", "TEXT", false, 0, null, 1));
                hashMap3.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap3.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap3.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap3.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("fast_apps", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "fast_apps");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "fast_apps(com.hihonor.intelligent.iconservicecard.data.model.ProviderIconResponse).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                // Twelve columns with key id. The name servicedID is compared exactly, so it must
                // keep this spelling in both places.
                HashMap hashMap4 = new HashMap(12);
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("servicedID", new TableInfo.Column("servicedID", "TEXT", false, 0, null, 1));
                hashMap4.put("hosBannerUID", new TableInfo.Column("hosBannerUID", "TEXT", false, 0, null, 1));
                hashMap4.put("hwTitleCn", new TableInfo.Column("hwTitleCn", "TEXT", false, 0, null, 1));
                hashMap4.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                hashMap4.put("serviceChannel", new TableInfo.Column("serviceChannel", "TEXT", true, 0, null, 1));
                hashMap4.put("serviceDataType", new TableInfo.Column("serviceDataType", "INTEGER", true, 0, null, 1));
                hashMap4.put("removeTime", new TableInfo.Column("removeTime", "TEXT", true, 0, null, 1));
                hashMap4.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, 1));
                hashMap4.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, 1));
                hashMap4.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, 1));
                hashMap4.put("dedupClusterId", new TableInfo.Column("dedupClusterId", "TEXT", false, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("removed_fast_service", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "removed_fast_service");
                if (!tableInfo4.equals(read4)) {
                    return new RoomOpenHelper.ValidationResult(false, "removed_fast_service(com.hihonor.intelligent.iconservicecard.data.model.FeedbackIconEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }
                // Two columns: key recordTime and a nullable data.
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap5.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("mixed_fast_apps", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "mixed_fast_apps");
                if (!tableInfo5.equals(read5)) {
                    return new RoomOpenHelper.ValidationResult(false, "mixed_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.MixedFastAppEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }
                // Both columns are required, and packageName is the key, so each package maps to
                // one icon URL.
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                hashMap6.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("app_icon_url", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo read6 = TableInfo.read(supportSQLiteDatabase, "app_icon_url");
                if (!tableInfo6.equals(read6)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_icon_url(com.hihonor.intelligent.iconservicecard.data.model.AppIconUrlEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }
                // Fourteen columns. The same expectations are repeated for ctr_fast_apps,
                // cold_fast_apps and recommend_fast_apps, so a change to this shared layout needs
                // four matching edits here and four in createAllTables.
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
                TableInfo tableInfo7 = new TableInfo("diy_fast_apps", hashMap7, new HashSet(0), new HashSet(0));
                TableInfo read7 = TableInfo.read(supportSQLiteDatabase, "diy_fast_apps");
                if (!tableInfo7.equals(read7)) {
                    return new RoomOpenHelper.ValidationResult(false, "diy_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.DiyIconEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }
                // recordTime is the key and dataJson is required, the same as for hos_fast_apps.
                HashMap hashMap8 = new HashMap(2);
                hashMap8.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap8.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, 1));
                TableInfo tableInfo8 = new TableInfo("recommend_pos_fast_apps", hashMap8, new HashSet(0), new HashSet(0));
                TableInfo read8 = TableInfo.read(supportSQLiteDatabase, "recommend_pos_fast_apps");
                if (!tableInfo8.equals(read8)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_pos_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.OpDistributionIconEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8);
                }
                // Nine columns keyed by serviceId. clickTime is the only required non-key column.
                HashMap hashMap9 = new HashMap(9);
                hashMap9.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap9.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap9.put("clickTime", new TableInfo.Column("clickTime", "TEXT", true, 0, null, 1));
                hashMap9.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap9.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap9.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap9.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap9.put("clickSource", new TableInfo.Column("clickSource", "TEXT", false, 0, null, 1));
                hashMap9.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                TableInfo tableInfo9 = new TableInfo("rapid_apps_time", hashMap9, new HashSet(0), new HashSet(0));
                TableInfo read9 = TableInfo.read(supportSQLiteDatabase, "rapid_apps_time");
                if (!tableInfo9.equals(read9)) {
                    return new RoomOpenHelper.ValidationResult(false, "rapid_apps_time(com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity).\n Expected:\n" + tableInfo9 + "\n Found:\n" + read9);
                }
                // Same fourteen-column expectation as diy_fast_apps, checked against
                // ctr_fast_apps.
                HashMap hashMap10 = new HashMap(14);
                hashMap10.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap10.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap10.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap10.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap10.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap10.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap10.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap10.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap10.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap10.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap10.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap10.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap10.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap10.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo10 = new TableInfo("ctr_fast_apps", hashMap10, new HashSet(0), new HashSet(0));
                TableInfo read10 = TableInfo.read(supportSQLiteDatabase, "ctr_fast_apps");
                if (!tableInfo10.equals(read10)) {
                    return new RoomOpenHelper.ValidationResult(false, "ctr_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.CtrIconEntity).\n Expected:\n" + tableInfo10 + "\n Found:\n" + read10);
                }
                // Same fourteen-column expectation, checked against cold_fast_apps.
                HashMap hashMap11 = new HashMap(14);
                hashMap11.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap11.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap11.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap11.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap11.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap11.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap11.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap11.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap11.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap11.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap11.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap11.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap11.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap11.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo11 = new TableInfo("cold_fast_apps", hashMap11, new HashSet(0), new HashSet(0));
                TableInfo read11 = TableInfo.read(supportSQLiteDatabase, "cold_fast_apps");
                if (!tableInfo11.equals(read11)) {
                    return new RoomOpenHelper.ValidationResult(false, "cold_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.ColdIconEntity).\n Expected:\n" + tableInfo11 + "\n Found:\n" + read11);
                }
                // Same fourteen-column expectation, checked against recommend_fast_apps.
                HashMap hashMap12 = new HashMap(14);
                hashMap12.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                hashMap12.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap12.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap12.put("recallChannel", new TableInfo.Column("recallChannel", "TEXT", false, 0, null, 1));
                hashMap12.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap12.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap12.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap12.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
                hashMap12.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap12.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap12.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, 1));
                hashMap12.put("reqId", new TableInfo.Column("reqId", "TEXT", false, 0, null, 1));
                hashMap12.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, 1));
                hashMap12.put("multiChannel", new TableInfo.Column("multiChannel", "TEXT", false, 0, null, 1));
                TableInfo tableInfo12 = new TableInfo("recommend_fast_apps", hashMap12, new HashSet(0), new HashSet(0));
                TableInfo read12 = TableInfo.read(supportSQLiteDatabase, "recommend_fast_apps");
                if (!tableInfo12.equals(read12)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.OpRecommendIconEntity).\n Expected:\n" + tableInfo12 + "\n Found:\n" + read12);
                }
                // Same two required columns as recommend_pos_fast_apps, checked against
                // hos_fast_apps.
                HashMap hashMap13 = new HashMap(2);
                hashMap13.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, 1));
                hashMap13.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, 1));
                TableInfo tableInfo13 = new TableInfo("hos_fast_apps", hashMap13, new HashSet(0), new HashSet(0));
                TableInfo read13 = TableInfo.read(supportSQLiteDatabase, "hos_fast_apps");
                if (!tableInfo13.equals(read13)) {
                    return new RoomOpenHelper.ValidationResult(false, "hos_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.CommercialIconEntity).\n Expected:\n" + tableInfo13 + "\n Found:\n" + read13);
                }
                // notificationId has key position 1. serviceId is not-null with key position 0,
                // which matches a CREATE statement that leaves serviceId out of the key.
                HashMap hashMap14 = new HashMap(9);
                hashMap14.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, 1));
                hashMap14.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, 1));
                hashMap14.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, 1));
                hashMap14.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, 1));
                hashMap14.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, 1));
                hashMap14.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                hashMap14.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
                hashMap14.put("actionList", new TableInfo.Column("actionList", "TEXT", false, 0, null, 1));
                hashMap14.put("receiveTime", new TableInfo.Column("receiveTime", "TEXT", false, 0, null, 1));
                TableInfo tableInfo14 = new TableInfo("push_fast_apps", hashMap14, new HashSet(0), new HashSet(0));
                TableInfo read14 = TableInfo.read(supportSQLiteDatabase, "push_fast_apps");
                if (!tableInfo14.equals(read14)) {
                    return new RoomOpenHelper.ValidationResult(false, "push_fast_apps(com.hihonor.intelligent.iconservicecard.data.model.PushIconEntity).\n Expected:\n" + tableInfo14 + "\n Found:\n" + read14);
                }
                // Five columns where only packageName is required. imageData is expected as BLOB,
                // and updateTime and position are nullable INTEGER.
                HashMap hashMap15 = new HashMap(5);
                hashMap15.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                hashMap15.put("imageData", new TableInfo.Column("imageData", "BLOB", false, 0, null, 1));
                hashMap15.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap15.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
                hashMap15.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, 1));
                TableInfo tableInfo15 = new TableInfo("app_icon_image", hashMap15, new HashSet(0), new HashSet(0));
                TableInfo read15 = TableInfo.read(supportSQLiteDatabase, "app_icon_image");
                if (!tableInfo15.equals(read15)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_icon_image(com.hihonor.intelligent.iconservicecard.data.model.AppIconImageEntity).\n Expected:\n" + tableInfo15 + "\n Found:\n" + read15);
                }
                // Reached only when all fifteen tables matched their expected layouts, so no
                // message is given.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "da791091f027a687e948c4c354398042", "fc742738b1701a9f1a1827f5adb8a204")).build());
    }

    /**
     * Returns an empty list, so no automatic migrations are registered. The supplied map of specs
     * is not read.
     */
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Returns an empty set, which agrees with the empty list above: no auto-migration spec classes
     * need to be supplied.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps the one DAO type to the converter classes that IconCacheDaoImpl reports, so Room can
     * check those converters are available when it builds the database.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(FastAppDao2.class, IconCacheDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
