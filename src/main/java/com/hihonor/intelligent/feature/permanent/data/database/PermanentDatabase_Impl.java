/*
 * Backs a Room database of seven tables with one concrete class. It builds the open helper whose
 * delegate creates, drops and checks the tables, and it wipes all rows on request. It also hands
 * out one data-access object per table group. On first open, Room runs createAllTables and then
 * onCreate, and every open ends in onOpen. Schema checking compares each table's expected layout
 * against what SQLite reports and stops at the first mismatch. The data-access objects are created
 * lazily, on first request, under the instance's own lock. They share the mCallbacks list and the
 * mDatabase handle held by the RoomDatabase superclass.
 */
package com.hihonor.intelligent.feature.permanent.data.database;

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

import unnamed.CardContentDao;
import recall.CardContentDaoImpl;
import recall.CardIdDao;
import recall.CardIdDaoImpl;
import recall.PermanentDao;
import unnamed.PermanentDaoImpl;
import recall.PermanentMappingDao;
import recall.PermanentMappingDaoImpl;
import unnamed.PermanentOperateDao;
import recall.PermanentOperateDaoImpl;
import recall.RecallCardsDao;
import recall.RecallCardsDaoImpl;
import unnamed.SmartSpacePermanentDao;
import recall.SmartSpacePermanentDaoImpl;

/**
 * Every abstract member of PermanentDatabase is filled in here. The schema text in createAllTables
 * and the column tables in onValidateSchema must describe the same layout, or opening an existing
 * file fails validation.
 */
public final class PermanentDatabase_Impl extends PermanentDatabase {
    /**
     * Each data-access field stays null until its accessor first runs. The fields are volatile so
     * the unlocked read in each accessor sees a fully built instance once another thread has
     * published it.
     */
    public volatile PermanentOperateDao permanentOperateDao;
    public volatile PermanentDao permanentDao;
    public volatile SmartSpacePermanentDao smartSpacePermanentDao;
    public volatile PermanentMappingDao permanentMappingDao;
    public volatile CardIdDao cardIdDao;
    public volatile CardContentDao cardContentDao;
    public volatile RecallCardsDao recallCardsDao;

    /**
     * No auto-migrations are declared, so the spec map is ignored and the list is always empty.
     */
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * An empty set tells Room that no AutoMigrationSpec instances must be supplied to the builder.
     */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Takes no shadow-table map and no view map. The varargs must name every table created
        // below, because observers of a table that is missing here are never told about writes to
        // it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "permanentsOperate", "permanents", "smartSpacePermanents", "permanentsMappingTable", "cardIds", "cardContents", "recallCards");
    }

    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries,
        // because the deletes, checkpoint and VACUUM below block on disk I/O.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The seven deletes run in one transaction, so they either all commit or all roll
            // back.
            beginTransaction();
            // No foreign keys are declared on any table, so the order of these deletes cannot trip
            // a constraint.
            _db.execSQL("DELETE FROM `permanentsOperate`");
            _db.execSQL("DELETE FROM `permanents`");
            _db.execSQL("DELETE FROM `smartSpacePermanents`");
            _db.execSQL("DELETE FROM `permanentsMappingTable`");
            _db.execSQL("DELETE FROM `cardIds`");
            _db.execSQL("DELETE FROM `cardContents`");
            _db.execSQL("DELETE FROM `recallCards`");
            // Without this mark, endTransaction rolls back every delete above.
            setTransactionSuccessful();
        } finally {
            // endTransaction sits in the finally block, so the transaction is always closed, even
            // when a delete throws.
            endTransaction();
            // A full write-ahead-log checkpoint copies the committed deletes into the main file
            // before VACUUM. The cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction. If an outer transaction is still open, for
            // example when this runs nested inside another transaction, the compaction is skipped
            // and only the deletes remain.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The helper comes from the configured factory and uses the configured name.
        // RoomOpenHelper wraps the delegate and the two hash strings. The first string is the
        // identity hash that createAllTables stores; Room compares it with the stored value to
        // detect a schema change without a version bump. The second string is the legacy hash
        // accepted for older files. The number passed to the Delegate is the schema version that
        // decides when migrations run.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {

            // Room calls this for a brand-new file and again after dropAllTables during a
            // destructive migration. IF NOT EXISTS keeps a repeat call from failing on a table
            // that already exists.
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Rows here are keyed by operateTime, not cardId. The same card can therefore
                // appear in several rows as long as each row carries a different operateTime.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `permanentsOperate` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateTime` INTEGER, `operateDesc` TEXT, `cardIndex` INTEGER, `isRecommendCard` INTEGER, `sceneId` INTEGER, `sceneName` TEXT, `cpId` TEXT, `cpName` TEXT, `privacyLevel` TEXT, `cardName` TEXT, `fromSource` TEXT NOT NULL, `scrollFlag` INTEGER, `cardSource` INTEGER, `classifyInfo` TEXT, PRIMARY KEY(`operateTime`))");
                // Holds the same columns as permanentsOperate, but keyed by cardId, so there is at
                // most one row per card. Here operateDesc comes before operateTime; validation
                // matches columns by name, so the order does not matter.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `permanents` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateDesc` TEXT, `operateTime` INTEGER, `cardIndex` INTEGER, `isRecommendCard` INTEGER, `sceneId` INTEGER, `sceneName` TEXT, `cpId` TEXT, `cpName` TEXT, `privacyLevel` TEXT, `cardName` TEXT, `fromSource` TEXT NOT NULL, `scrollFlag` INTEGER, `cardSource` INTEGER, `classifyInfo` TEXT, PRIMARY KEY(`cardId`))");
                // Holds nine columns keyed by createTime.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `smartSpacePermanents` (`createTime` INTEGER, `label` TEXT, `cardType` TEXT, `cardSize` TEXT, `widgetPackageName` TEXT, `widgetClassName` TEXT, `jsUrl` TEXT, `serviceKey` TEXT, `operateDesc` TEXT, PRIMARY KEY(`createTime`))");
                // Holds 28 of the card columns. It lacks the cardIndex, isRecommendCard, scene,
                // cp, privacyLevel, fromSource, cardSource and classifyInfo columns, and is again
                // keyed by operateTime.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `permanentsMappingTable` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateTime` INTEGER, `operateDesc` TEXT, `cardName` TEXT, `scrollFlag` INTEGER, PRIMARY KEY(`operateTime`))");
                // Holds one column, so the table holds a set of distinct card ids.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cardIds` (`cardId` TEXT NOT NULL, PRIMARY KEY(`cardId`))");
                // Keyed by className, so writing a second content for the same className must
                // replace the row or hit a key conflict.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cardContents` (`className` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`className`))");
                // All three columns are NOT NULL, so a row needs a card id, a text payload and an
                // integer list position.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recallCards` (`cardId` TEXT NOT NULL, `hosBizInfo` TEXT NOT NULL, `recallListIndex` INTEGER NOT NULL, PRIMARY KEY(`cardId`))");
                // Room's bookkeeping table, which Room reads on open to compare the stored
                // identity hash with the one passed to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single bookkeeping row. If this hash
                // differs from the first hash given to RoomOpenHelper, later opens reject the
                // file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4991a282d95788ac15defa6024836de')");
            }

            // Room calls this during a destructive migration, for example when no migration path
            // exists and the builder allows dropping data. It calls createAllTables afterwards, so
            // every table dropped here must also be created there.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `permanentsOperate`");
                _db.execSQL("DROP TABLE IF EXISTS `permanents`");
                _db.execSQL("DROP TABLE IF EXISTS `smartSpacePermanents`");
                _db.execSQL("DROP TABLE IF EXISTS `permanentsMappingTable`");
                _db.execSQL("DROP TABLE IF EXISTS `cardIds`");
                _db.execSQL("DROP TABLE IF EXISTS `cardContents`");
                _db.execSQL("DROP TABLE IF EXISTS `recallCards`");
                // mCallbacks is null when the builder registered no callbacks, so the loop is
                // guarded rather than run over an empty list.
                if (PermanentDatabase_Impl.this.mCallbacks != null) {
                    // The size is read once, so the loop visits the callbacks present when it
                    // starts, in registration order.
                    int size = PermanentDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PermanentDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a fresh file, so each callback's onCreate sees the
            // full schema and can seed rows.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PermanentDatabase_Impl.this.mCallbacks != null) {
                    int size = PermanentDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PermanentDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            // Room calls this on every open, after any create or migrate step.
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle must be stored before the tracker is set up, because later queries
                // through this database use mDatabase.
                PermanentDatabase_Impl.this.mDatabase = _db;
                // The invalidation tracker sets up its tracking on this connection. It runs before
                // the user callbacks so that any writes they make are already observed.
                PermanentDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PermanentDatabase_Impl.this.mCallbacks != null) {
                    int size = PermanentDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PermanentDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            // Removes full-text-search sync triggers before migrations run, so the migration steps
            // do not fire stale triggers.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs to be restored after a migration here.
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 38 equals the number of columns put into the map, so the map
                // never resizes.
                HashMap<String, TableInfo.Column> _columnsPermanentsOperate = new HashMap<>(38);
                // cardId is NOT NULL here but not part of the key, matching the CREATE statement
                // above.
                _columnsPermanentsOperate.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, 1));
                _columnsPermanentsOperate.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                // A key position of 1 makes operateTime the single primary key column. Its
                // not-null flag is false because the CREATE statement does not write NOT NULL for
                // it.
                _columnsPermanentsOperate.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 1, null, 1));
                _columnsPermanentsOperate.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("cardIndex", new TableInfo.Column("cardIndex", "INTEGER", false, 0, null, 1));
                _columnsPermanentsOperate.put("isRecommendCard", new TableInfo.Column("isRecommendCard", "INTEGER", false, 0, null, 1));
                _columnsPermanentsOperate.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, 1));
                _columnsPermanentsOperate.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("privacyLevel", new TableInfo.Column("privacyLevel", "TEXT", false, 0, null, 1));
                _columnsPermanentsOperate.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                // fromSource is the second NOT NULL column of this table, matching the CREATE
                // statement.
                _columnsPermanentsOperate.put("fromSource", new TableInfo.Column("fromSource", "TEXT", true, 0, null, 1));
                _columnsPermanentsOperate.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, 1));
                _columnsPermanentsOperate.put("cardSource", new TableInfo.Column("cardSource", "INTEGER", false, 0, null, 1));
                _columnsPermanentsOperate.put("classifyInfo", new TableInfo.Column("classifyInfo", "TEXT", false, 0, null, 1));
                // The empty foreign-key and index sets must match what SQLite reports. Adding an
                // index to the entity without updating both places makes validation fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysPermanentsOperate = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPermanentsOperate = new HashSet<>(0);
                TableInfo _infoPermanentsOperate = new TableInfo("permanentsOperate", _columnsPermanentsOperate, _foreignKeysPermanentsOperate, _indicesPermanentsOperate);
                // Reads the live layout of the table from SQLite on this connection.
                TableInfo _existingPermanentsOperate = TableInfo.read(_db, "permanentsOperate");
                // The comparison covers the table name, every column with its type, not-null flag
                // and key position, and the foreign keys and indices. Column order plays no part.
                if (!_infoPermanentsOperate.equals(_existingPermanentsOperate)) {
                    // The message names the entity class bound to the table, then shows the
                    // expected layout and the found layout, each on its own lines.
                    return new RoomOpenHelper.ValidationResult(false, "permanentsOperate(com.hihonor.intelligent.feature.permanent.data.database.model.PermanentOperateEntity).\n Expected:\n" + _infoPermanentsOperate + "\n Found:\n" + _existingPermanentsOperate);
                }
                HashMap<String, TableInfo.Column> _columnsPermanents = new HashMap<>(38);
                // Unlike permanentsOperate, cardId has key position 1 here, which matches PRIMARY
                // KEY(`cardId`) in the permanents table.
                _columnsPermanents.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, 1));
                _columnsPermanents.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, 1));
                // operateTime is an ordinary column here, with key position 0, because permanents
                // is keyed by cardId.
                _columnsPermanents.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("cardIndex", new TableInfo.Column("cardIndex", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("isRecommendCard", new TableInfo.Column("isRecommendCard", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("privacyLevel", new TableInfo.Column("privacyLevel", "TEXT", false, 0, null, 1));
                _columnsPermanents.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                // Both fromSource and cardId must stay not-null in this table as well.
                _columnsPermanents.put("fromSource", new TableInfo.Column("fromSource", "TEXT", true, 0, null, 1));
                _columnsPermanents.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("cardSource", new TableInfo.Column("cardSource", "INTEGER", false, 0, null, 1));
                _columnsPermanents.put("classifyInfo", new TableInfo.Column("classifyInfo", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPermanents = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPermanents = new HashSet<>(0);
                TableInfo _infoPermanents = new TableInfo("permanents", _columnsPermanents, _foreignKeysPermanents, _indicesPermanents);
                TableInfo _existingPermanents = TableInfo.read(_db, "permanents");
                if (!_infoPermanents.equals(_existingPermanents)) {
                    return new RoomOpenHelper.ValidationResult(false, "permanents(com.hihonor.intelligent.feature.permanent.data.database.model.PermanentEntity).\n Expected:\n" + _infoPermanents + "\n Found:\n" + _existingPermanents);
                }
                // The capacity of 9 equals the column count of smartSpacePermanents.
                HashMap<String, TableInfo.Column> _columnsSmartSpacePermanents = new HashMap<>(9);
                // createTime is the only key column and may hold null, as in its CREATE statement.
                _columnsSmartSpacePermanents.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 1, null, 1));
                _columnsSmartSpacePermanents.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("cardSize", new TableInfo.Column("cardSize", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("widgetPackageName", new TableInfo.Column("widgetPackageName", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("widgetClassName", new TableInfo.Column("widgetClassName", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("jsUrl", new TableInfo.Column("jsUrl", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, 1));
                _columnsSmartSpacePermanents.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSmartSpacePermanents = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSmartSpacePermanents = new HashSet<>(0);
                TableInfo _infoSmartSpacePermanents = new TableInfo("smartSpacePermanents", _columnsSmartSpacePermanents, _foreignKeysSmartSpacePermanents, _indicesSmartSpacePermanents);
                TableInfo _existingSmartSpacePermanents = TableInfo.read(_db, "smartSpacePermanents");
                if (!_infoSmartSpacePermanents.equals(_existingSmartSpacePermanents)) {
                    return new RoomOpenHelper.ValidationResult(false, "smartSpacePermanents(com.hihonor.intelligent.feature.permanent.data.database.model.SmartSpacePermanentEntity).\n Expected:\n" + _infoSmartSpacePermanents + "\n Found:\n" + _existingSmartSpacePermanents);
                }
                // The capacity of 28 matches the reduced column set of the mapping table.
                HashMap<String, TableInfo.Column> _columnsPermanentsMappingTable = new HashMap<>(28);
                // cardId is required but not a key here, so several mapping rows may share one
                // card id.
                _columnsPermanentsMappingTable.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, 1));
                _columnsPermanentsMappingTable.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                // As in permanentsOperate, operateTime has key position 1 and is the key of the
                // mapping table.
                _columnsPermanentsMappingTable.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 1, null, 1));
                _columnsPermanentsMappingTable.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                _columnsPermanentsMappingTable.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPermanentsMappingTable = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPermanentsMappingTable = new HashSet<>(0);
                TableInfo _infoPermanentsMappingTable = new TableInfo("permanentsMappingTable", _columnsPermanentsMappingTable, _foreignKeysPermanentsMappingTable, _indicesPermanentsMappingTable);
                TableInfo _existingPermanentsMappingTable = TableInfo.read(_db, "permanentsMappingTable");
                if (!_infoPermanentsMappingTable.equals(_existingPermanentsMappingTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "permanentsMappingTable(com.hihonor.intelligent.feature.permanent.data.database.model.PermanentMappingTableEntity).\n Expected:\n" + _infoPermanentsMappingTable + "\n Found:\n" + _existingPermanentsMappingTable);
                }
                // A one-column table whose only column is both NOT NULL and the key.
                HashMap<String, TableInfo.Column> _columnsCardIds = new HashMap<>(1);
                _columnsCardIds.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCardIds = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCardIds = new HashSet<>(0);
                TableInfo _infoCardIds = new TableInfo("cardIds", _columnsCardIds, _foreignKeysCardIds, _indicesCardIds);
                TableInfo _existingCardIds = TableInfo.read(_db, "cardIds");
                if (!_infoCardIds.equals(_existingCardIds)) {
                    return new RoomOpenHelper.ValidationResult(false, "cardIds(com.hihonor.intelligent.feature.permanent.data.database.model.CardIdEntity).\n Expected:\n" + _infoCardIds + "\n Found:\n" + _existingCardIds);
                }
                HashMap<String, TableInfo.Column> _columnsCardContents = new HashMap<>(2);
                // className has key position 1, and content is NOT NULL with key position 0.
                _columnsCardContents.put("className", new TableInfo.Column("className", "TEXT", true, 1, null, 1));
                _columnsCardContents.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCardContents = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCardContents = new HashSet<>(0);
                TableInfo _infoCardContents = new TableInfo("cardContents", _columnsCardContents, _foreignKeysCardContents, _indicesCardContents);
                TableInfo _existingCardContents = TableInfo.read(_db, "cardContents");
                if (!_infoCardContents.equals(_existingCardContents)) {
                    return new RoomOpenHelper.ValidationResult(false, "cardContents(com.hihonor.intelligent.feature.permanent.data.database.model.CardContentEntity).\n Expected:\n" + _infoCardContents + "\n Found:\n" + _existingCardContents);
                }
                // Every column in recallCards is declared not-null, so all three not-null flags
                // are true.
                HashMap<String, TableInfo.Column> _columnsRecallCards = new HashMap<>(3);
                _columnsRecallCards.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, 1));
                _columnsRecallCards.put("hosBizInfo", new TableInfo.Column("hosBizInfo", "TEXT", true, 0, null, 1));
                // recallListIndex is the only INTEGER column of this table, and it is NOT NULL.
                _columnsRecallCards.put("recallListIndex", new TableInfo.Column("recallListIndex", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRecallCards = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRecallCards = new HashSet<>(0);
                TableInfo _infoRecallCards = new TableInfo("recallCards", _columnsRecallCards, _foreignKeysRecallCards, _indicesRecallCards);
                TableInfo _existingRecallCards = TableInfo.read(_db, "recallCards");
                if (!_infoRecallCards.equals(_existingRecallCards)) {
                    return new RoomOpenHelper.ValidationResult(false, "recallCards(com.hihonor.intelligent.feature.permanent.data.database.model.RecallCardsEntity).\n Expected:\n" + _infoRecallCards + "\n Found:\n" + _existingRecallCards);
                }
                // Reached only when all seven tables match, so Room goes on to open the database.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e4991a282d95788ac15defa6024836de", "77e6a3bf39d7ba334305ed428132e77c")).build());
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each data-access interface to the type converter classes its implementation
        // reports. Room uses this map to check that converters supplied through the builder cover
        // what each implementation needs.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PermanentOperateDao.class, PermanentOperateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PermanentDao.class, PermanentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SmartSpacePermanentDao.class, SmartSpacePermanentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PermanentMappingDao.class, PermanentMappingDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardIdDao.class, CardIdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardContentDao.class, CardContentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecallCardsDao.class, RecallCardsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * All seven accessors below share one pattern: an unlocked volatile read, then a locked check
     * and create. Each field therefore gets a single instance even under concurrent first calls.
     */
    @Override
    public PermanentOperateDao permanentOperateDao() {
        PermanentOperateDao dao;
        // The fast path: once the field is set, it returns without taking the lock.
        if (this.permanentOperateDao != null) {
            return this.permanentOperateDao;
        }
        // The lock is this database instance, so all seven accessors and any other code that
        // synchronizes on it wait on the same monitor.
        synchronized (this) {
            // Checked again under the lock, because another thread may have created the instance
            // while this one waited.
            if (this.permanentOperateDao == null) {
                this.permanentOperateDao = new PermanentOperateDaoImpl(this);
            }
            // The field is copied inside the lock, so the return value is the instance this call
            // saw under the lock.
            dao = this.permanentOperateDao;
        }
        return dao;
    }

    /**
     * Works the same way as permanentOperateDao, but creates the mapping-table data-access object.
     */
    @Override
    public PermanentMappingDao permanentMappingDao() {
        PermanentMappingDao dao;
        if (this.permanentMappingDao != null) {
            return this.permanentMappingDao;
        }
        synchronized (this) {
            if (this.permanentMappingDao == null) {
                this.permanentMappingDao = new PermanentMappingDaoImpl(this);
            }
            dao = this.permanentMappingDao;
        }
        return dao;
    }

    /**
     * Works the same way for the object passed to PermanentDaoImpl's constructor, which receives
     * this database.
     */
    @Override
    public PermanentDao permanentDao() {
        PermanentDao dao;
        if (this.permanentDao != null) {
            return this.permanentDao;
        }
        synchronized (this) {
            if (this.permanentDao == null) {
                this.permanentDao = new PermanentDaoImpl(this);
            }
            dao = this.permanentDao;
        }
        return dao;
    }

    /**
     * Works the same way, and ends in one shared instance per database for the smart space table
     * group.
     */
    @Override
    public SmartSpacePermanentDao smartSpacePermanentDao() {
        SmartSpacePermanentDao dao;
        if (this.smartSpacePermanentDao != null) {
            return this.smartSpacePermanentDao;
        }
        synchronized (this) {
            if (this.smartSpacePermanentDao == null) {
                this.smartSpacePermanentDao = new SmartSpacePermanentDaoImpl(this);
            }
            dao = this.smartSpacePermanentDao;
        }
        return dao;
    }

    /**
     * Works the same way for the recall card data-access object, under the same lock as the other
     * accessors.
     */
    @Override
    public RecallCardsDao recallCardsDao() {
        RecallCardsDao dao;
        if (this.recallCardsDao != null) {
            return this.recallCardsDao;
        }
        synchronized (this) {
            if (this.recallCardsDao == null) {
                this.recallCardsDao = new RecallCardsDaoImpl(this);
            }
            dao = this.recallCardsDao;
        }
        return dao;
    }

    /**
     * Works the same way: a volatile fast path, then creation under the instance lock on first
     * use.
     */
    @Override
    public CardContentDao cardContentDao() {
        CardContentDao dao;
        if (this.cardContentDao != null) {
            return this.cardContentDao;
        }
        synchronized (this) {
            if (this.cardContentDao == null) {
                this.cardContentDao = new CardContentDaoImpl(this);
            }
            dao = this.cardContentDao;
        }
        return dao;
    }

    /**
     * The last of the lazy accessors. Like the others, once the field is set it never goes back to
     * null, so later calls always take the unlocked path.
     */
    @Override
    public CardIdDao cardIdDao() {
        CardIdDao dao;
        if (this.cardIdDao != null) {
            return this.cardIdDao;
        }
        synchronized (this) {
            if (this.cardIdDao == null) {
                this.cardIdDao = new CardIdDaoImpl(this);
            }
            dao = this.cardIdDao;
        }
        return dao;
    }
}
