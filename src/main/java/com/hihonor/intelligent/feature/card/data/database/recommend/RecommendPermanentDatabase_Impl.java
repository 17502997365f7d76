/*
 * Defines a Room database at schema version 4 that holds five card and advertisement tables and
 * hands out one lazily built DAO per table group. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates the tables on a fresh file and drops them on a destructive migration. After
 * migrations run, the delegate checks each table's on-disk columns against the expected set before
 * the database is used. createInvalidationTracker registers the same five table names for change
 * notifications, and clearAllTables empties all five in one transaction and then compacts the
 * file. The DAO getters cache their instances in volatile fields, guarded by a lock on this
 * object, and getRequiredTypeConverters reports the converter classes each DAO implementation
 * needs.
 */
package com.hihonor.intelligent.feature.card.data.database.recommend;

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

import hiboard.AdDao;
import hiboard.AdDaoImpl;
import unnamed.AppDao;
import hiboard.AppDaoImpl;
import hiboard.CardStateDao;
import hiboard.CardStateDaoImpl;
import hiboard.PreloadDao;
import hiboard.PreloadDaoImpl;
import hiboard.TopicDao;
import hiboard.TopicDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RecommendPermanentDatabase实现类
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecommendPermanentDatabase_Impl extends RecommendPermanentDatabase {
  // Cached AppDaoImpl returned by getRecommendPermanentDao. It stays null until the first call,
  // and it is volatile so that a thread reading it outside the lock sees a fully constructed
  // instance.
  public volatile AppDao _recommendPermanentDao;

  // Cached TopicDaoImpl returned by getNonStandardAdvertisementDao. It is null until first use and
  // is written only inside the synchronized block of that getter.
  public volatile TopicDao _nonStandardAdvertisementDao;

  // Cached PreloadDaoImpl returned by getNpsCardDao. It follows the same lazy, lock-guarded
  // initialisation as the other DAO fields.
  public volatile PreloadDao _npsCardDao;

  // Cached AdDaoImpl returned by getAlgorithmAdvertisementDao. It is null until first requested,
  // and once set it is never reassigned by code in this class.
  public volatile AdDao _algorithmAdvertisementDao;

  // Cached CardStateDaoImpl returned by getTopicAdvertisementDao. It is volatile for the same
  // safe-publication reason as the other four DAO fields.
  public volatile CardStateDao _topicAdvertisementDao;

  // Builds the SQLite open helper that owns the database file. Room calls this while the database
  // is being initialised. The file is not opened here: opening, creation, migration and validation
  // all happen later, on the first request for a readable or writable database.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version number 4 is the schema version that migrations are measured against.
    // The first hash string passed after the delegate is the same value written into
    // room_master_table below. Room compares it with the stored row when the database is opened,
    // so changing the table definitions without changing both places breaks opening an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs on a brand-new database and again after dropAllTables when a destructive migration
      // rebuilds the schema. Each statement uses IF NOT EXISTS, so a table that already exists is
      // left untouched rather than causing an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The primary key is cardId alone, so inserting a second row with the same cardId
        // conflicts with the first. Only cardId, resourceType and exposureNum are NOT NULL, and
        // every other column accepts null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recommendPermanents` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `menus` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `sceneId` INTEGER, `sceneName` TEXT, `cpId` TEXT, `cpName` TEXT, `cardName` TEXT, `conditionList` TEXT, `scrollFlag` INTEGER, `resourceType` TEXT NOT NULL, `exposureNum` INTEGER NOT NULL, PRIMARY KEY(`cardId`))");
        // This table has the same cardId key as the table above, but it has no sceneId, sceneName,
        // conditionList or scrollFlag columns. It adds the nullable algoTraceId and algoId
        // columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `algorithmAdvertisementPermanents` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `name` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `menus` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `pstate` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `cpId` TEXT, `cpName` TEXT, `cardName` TEXT, `resourceType` TEXT NOT NULL, `algoTraceId` TEXT, `algoId` TEXT, `exposureNum` INTEGER NOT NULL, PRIMARY KEY(`cardId`))");
        // This is the only table keyed by bannerUid instead of cardId. It has twelve columns, and
        // bannerUid, resourceType and exposureNum are the NOT NULL ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS `topicAdvertisementPermanents` (`bannerUid` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `cpId` TEXT, `cpName` TEXT, `deepLink` TEXT, `coverPicUrl` TEXT, `coverPicUnfoldUrl` TEXT, `name` TEXT, `brief` TEXT, `algoTraceId` TEXT, `algoId` TEXT, `exposureNum` INTEGER NOT NULL, PRIMARY KEY(`bannerUid`))");
        // Unlike its siblings, this table has no exposureNum column. It uses a NOT NULL
        // exposureDuration integer instead and adds a nullable npsUrl.
        db.execSQL("CREATE TABLE IF NOT EXISTS `npsCards` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `name` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `menus` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `pstate` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `cpId` TEXT, `cpName` TEXT, `cardName` TEXT, `resourceType` TEXT NOT NULL, `algoTraceId` TEXT, `algoId` TEXT, `exposureDuration` INTEGER NOT NULL, `npsUrl` TEXT, PRIMARY KEY(`cardId`))");
        // This is the widest table, with 36 columns. It carries the same base card columns plus
        // recall, frequency-control, request and time fields. Only cardId, resourceType and
        // exposureNum are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nonStandardAdvertisementPermanents` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `name` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `menus` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `pstate` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `cpId` TEXT, `cpName` TEXT, `cardName` TEXT, `resourceType` TEXT NOT NULL, `algoTraceId` TEXT, `algoId` TEXT, `previewImg` TEXT, `recallTag` TEXT, `recallPackageName` TEXT, `recallListIndex` INTEGER, `hosBizInfo` TEXT, `frequencyCtrlInfoList` TEXT, `exposureNum` INTEGER NOT NULL, `requestId` TEXT, `deliverType` TEXT, `exposureEndTime` INTEGER, `qtyCtrlTime` INTEGER, PRIMARY KEY(`cardId`))");
        // Room's bookkeeping table, which holds the schema identity hash that is checked each time
        // the database is opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed primary key 42 keeps exactly one row, so running
        // createAllTables a second time overwrites the hash instead of adding a duplicate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9feb562e65fed48d61ac9283c639c4b9')");
      }

      // Used by Room when it falls back to destructive migration. It removes the five data tables
      // but leaves room_master_table in place, because the following createAllTables rewrites that
      // table's row anyway.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `recommendPermanents`");
        db.execSQL("DROP TABLE IF EXISTS `algorithmAdvertisementPermanents`");
        db.execSQL("DROP TABLE IF EXISTS `topicAdvertisementPermanents`");
        db.execSQL("DROP TABLE IF EXISTS `npsCards`");
        db.execSQL("DROP TABLE IF EXISTS `nonStandardAdvertisementPermanents`");
        // mCallbacks holds the RoomDatabase.Callback instances registered on the builder. It is
        // null when none were added, so the guard avoids a NullPointerException, and the index
        // loop notifies the callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called once, after the tables of a new file have been created. The delegate itself needs
      // no setup here and only forwards the event to the builder callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open handle in RoomDatabase so that later queries and transactions made
        // through this database object use it.
        mDatabase = db;
        // Prepares the invalidation tracker on the newly opened connection. It runs before the
        // user callbacks, so that writes made inside those callbacks can already be tracked.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs just before migrations are applied. DBUtil.dropFtsSyncTriggers removes Room's
      // full-text-search content-sync triggers so that a migration can alter tables without those
      // triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Has nothing to do after a migration, because this schema has no full-text-search tables
      // whose triggers would need to be recreated.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. It returns a failure for the first table that differs, and later tables
      // are not checked. When the result is invalid, Room throws an IllegalStateException that
      // contains the returned message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The initial capacity 28 equals the number of columns added below. It is only a sizing
        // hint, and adding more entries still works.
        final HashMap<String, TableInfo.Column> _columnsRecommendPermanents = new HashMap<String, TableInfo.Column>(28);
        // The Column arguments are name, declared type, not-null flag, position in the primary
        // key, default value, and origin. Here cardId is TEXT, NOT NULL, and the first and only
        // primary-key column, with no default value. This matches the PRIMARY KEY(cardId) clause
        // in createAllTables.
        _columnsRecommendPermanents.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An INTEGER column with not-null set to false and position 0, meaning it is nullable and
        // not part of the key. A file in which this column was declared NOT NULL would fail the
        // comparison.
        _columnsRecommendPermanents.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("conditionList", new TableInfo.Column("conditionList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flag true with position 0 describes a required column that is not part of
        // the key. This has to stay in step with the NOT NULL in the CREATE statement for this
        // table.
        _columnsRecommendPermanents.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendPermanents.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign-key set is empty, so an existing table that declares any foreign
        // key does not compare equal and fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendPermanents = new HashSet<TableInfo.ForeignKey>(0);
        // No indices are expected. The CREATE statements declare none beyond the primary key.
        final HashSet<TableInfo.Index> _indicesRecommendPermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendPermanents = new TableInfo("recommendPermanents", _columnsRecommendPermanents, _foreignKeysRecommendPermanents, _indicesRecommendPermanents);
        // Reads the live table's columns, foreign keys and indices from the open database. If the
        // table is missing, the result has no columns and so never equals the expected
        // description.
        final TableInfo _existingRecommendPermanents = TableInfo.read(db, "recommendPermanents");
        // TableInfo.equals compares the table name, the column set by name, not-null flag, key
        // position and type affinity, and the foreign keys. A renamed, retyped or added column
        // makes this true and ends validation here.
        if (!_infoRecommendPermanents.equals(_existingRecommendPermanents)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // failing column can be found by comparing the Expected and Found blocks.
          return new RoomOpenHelper.ValidationResult(false, "recommendPermanents(com.hihonor.intelligent.feature.card.data.database.recommend.model.RecommendPermanentEntity).\n"
                  + " Expected:\n" + _infoRecommendPermanents + "\n"
                  + " Found:\n" + _existingRecommendPermanents);
        }
        // The capacity of 26 matches the 26 columns added below for
        // algorithmAdvertisementPermanents. This table is checked only if recommendPermanents has
        // already passed.
        final HashMap<String, TableInfo.Column> _columnsAlgorithmAdvertisementPermanents = new HashMap<String, TableInfo.Column>(26);
        _columnsAlgorithmAdvertisementPermanents.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlgorithmAdvertisementPermanents.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlgorithmAdvertisementPermanents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlgorithmAdvertisementPermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlgorithmAdvertisementPermanents = new TableInfo("algorithmAdvertisementPermanents", _columnsAlgorithmAdvertisementPermanents, _foreignKeysAlgorithmAdvertisementPermanents, _indicesAlgorithmAdvertisementPermanents);
        final TableInfo _existingAlgorithmAdvertisementPermanents = TableInfo.read(db, "algorithmAdvertisementPermanents");
        if (!_infoAlgorithmAdvertisementPermanents.equals(_existingAlgorithmAdvertisementPermanents)) {
          return new RoomOpenHelper.ValidationResult(false, "algorithmAdvertisementPermanents(com.hihonor.intelligent.feature.card.data.database.recommend.model.AlgorithmAdvertisementEntity).\n"
                  + " Expected:\n" + _infoAlgorithmAdvertisementPermanents + "\n"
                  + " Found:\n" + _existingAlgorithmAdvertisementPermanents);
        }
        // Twelve entries are expected for topicAdvertisementPermanents, with bannerUid as the
        // single primary-key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsTopicAdvertisementPermanents = new HashMap<String, TableInfo.Column>(12);
        _columnsTopicAdvertisementPermanents.put("bannerUid", new TableInfo.Column("bannerUid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("coverPicUrl", new TableInfo.Column("coverPicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("coverPicUnfoldUrl", new TableInfo.Column("coverPicUnfoldUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicAdvertisementPermanents.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicAdvertisementPermanents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicAdvertisementPermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicAdvertisementPermanents = new TableInfo("topicAdvertisementPermanents", _columnsTopicAdvertisementPermanents, _foreignKeysTopicAdvertisementPermanents, _indicesTopicAdvertisementPermanents);
        final TableInfo _existingTopicAdvertisementPermanents = TableInfo.read(db, "topicAdvertisementPermanents");
        if (!_infoTopicAdvertisementPermanents.equals(_existingTopicAdvertisementPermanents)) {
          return new RoomOpenHelper.ValidationResult(false, "topicAdvertisementPermanents(com.hihonor.intelligent.feature.card.data.database.recommend.model.TopicAdvertisementEntity).\n"
                  + " Expected:\n" + _infoTopicAdvertisementPermanents + "\n"
                  + " Found:\n" + _existingTopicAdvertisementPermanents);
        }
        // This map describes npsCards, whose 27 columns include exposureDuration in place of
        // exposureNum.
        final HashMap<String, TableInfo.Column> _columnsNpsCards = new HashMap<String, TableInfo.Column>(27);
        _columnsNpsCards.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // exposureDuration is required, so an older file in which it is nullable or absent fails
        // this check.
        _columnsNpsCards.put("exposureDuration", new TableInfo.Column("exposureDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNpsCards.put("npsUrl", new TableInfo.Column("npsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNpsCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNpsCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNpsCards = new TableInfo("npsCards", _columnsNpsCards, _foreignKeysNpsCards, _indicesNpsCards);
        final TableInfo _existingNpsCards = TableInfo.read(db, "npsCards");
        if (!_infoNpsCards.equals(_existingNpsCards)) {
          return new RoomOpenHelper.ValidationResult(false, "npsCards(com.hihonor.intelligent.feature.card.data.database.recommend.model.NpsCardEntity).\n"
                  + " Expected:\n" + _infoNpsCards + "\n"
                  + " Found:\n" + _existingNpsCards);
        }
        // A capacity of 36 for nonStandardAdvertisementPermanents, the largest table and the last
        // one validated.
        final HashMap<String, TableInfo.Column> _columnsNonStandardAdvertisementPermanents = new HashMap<String, TableInfo.Column>(36);
        _columnsNonStandardAdvertisementPermanents.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("previewImg", new TableInfo.Column("previewImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("recallTag", new TableInfo.Column("recallTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("recallPackageName", new TableInfo.Column("recallPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("recallListIndex", new TableInfo.Column("recallListIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("hosBizInfo", new TableInfo.Column("hosBizInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("frequencyCtrlInfoList", new TableInfo.Column("frequencyCtrlInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // exposureNum is required in this table too, while the neighbouring requestId and
        // deliverType columns are nullable text.
        _columnsNonStandardAdvertisementPermanents.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("deliverType", new TableInfo.Column("deliverType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // exposureEndTime and qtyCtrlTime are nullable INTEGER columns, so rows may leave them
        // empty.
        _columnsNonStandardAdvertisementPermanents.put("exposureEndTime", new TableInfo.Column("exposureEndTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonStandardAdvertisementPermanents.put("qtyCtrlTime", new TableInfo.Column("qtyCtrlTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNonStandardAdvertisementPermanents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNonStandardAdvertisementPermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNonStandardAdvertisementPermanents = new TableInfo("nonStandardAdvertisementPermanents", _columnsNonStandardAdvertisementPermanents, _foreignKeysNonStandardAdvertisementPermanents, _indicesNonStandardAdvertisementPermanents);
        final TableInfo _existingNonStandardAdvertisementPermanents = TableInfo.read(db, "nonStandardAdvertisementPermanents");
        if (!_infoNonStandardAdvertisementPermanents.equals(_existingNonStandardAdvertisementPermanents)) {
          return new RoomOpenHelper.ValidationResult(false, "nonStandardAdvertisementPermanents(com.hihonor.intelligent.feature.card.data.database.recommend.model.NonStandardAdvertisementEntity).\n"
                  + " Expected:\n" + _infoNonStandardAdvertisementPermanents + "\n"
                  + " Found:\n" + _existingNonStandardAdvertisementPermanents);
        }
        // This point is reached only when all five tables have matched their expected shape. The
        // null message signals that there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9feb562e65fed48d61ac9283c639c4b9", "5fd6b3d06a1f9a699d7aa9f403e6d816");
    // A null configuration.name produces an in-memory database instead of a file. The callback
    // built above is what drives creation, migration and validation when the helper is first
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the Room builder configuration, so the SQLite implementation used is
    // chosen there and not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Creates the tracker that maps table names to change notifications, so that observers of these
  // tables learn when rows are written.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty because the schema has neither full-text-search
    // tables nor views. Only the five names listed here can be observed, and the list must stay in
    // step with the tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recommendPermanents","algorithmAdvertisementPermanents","topicAdvertisementPermanents","npsCards","nonStandardAdvertisementPermanents");
  }

  // Deletes every row from all five tables but keeps the tables themselves.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETE statements run in one transaction. If any one throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every delete, so either
      // all five tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recommendPermanents`");
      _db.execSQL("DELETE FROM `algorithmAdvertisementPermanents`");
      _db.execSQL("DELETE FROM `topicAdvertisementPermanents`");
      _db.execSQL("DELETE FROM `npsCards`");
      _db.execSQL("DELETE FROM `nonStandardAdvertisementPermanents`");
      // Marks the transaction as successful. The commit itself happens only in endTransaction in
      // the finally block.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure, so the transaction is always closed before the
      // cleanup below.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so that the deletions are copied into the main
      // file. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller was already inside an outer
      // transaction, this one was nested and is still open, so the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns an empty list because this database declares no automatic migrations. Any change in
  // schema version must be handled by migrations supplied through the builder, or by destructive
  // fallback.
  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Returns an empty set because no automatic migration needs a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes reported by its implementation. Room checks
  // during initialisation that each listed converter was supplied on the builder.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The key is the interface type, and the value is whatever list AppDaoImpl reports as required
    // for AppDao.
    _typeConvertersMap.put(AppDao.class, AppDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TopicDao.class, TopicDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PreloadDao.class, PreloadDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdDao.class, AdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardStateDao.class, CardStateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy initialisation. The first null test avoids taking the lock once the DAO
  // exists, and the second test inside the lock stops two racing threads from each building an
  // instance. The AppDaoImpl is built with this database, so its queries run on the shared
  // connection.
  @Override
  public AppDao getRecommendPermanentDao() {
    if (_recommendPermanentDao != null) {
      return _recommendPermanentDao;
    } else {
      // The lock is this database object, which all five DAO getters share, so only one DAO can be
      // under construction at a time.
      synchronized(this) {
        if(_recommendPermanentDao == null) {
          _recommendPermanentDao = new AppDaoImpl(this);
        }
        return _recommendPermanentDao;
      }
    }
  }

  // Returns the cached TopicDaoImpl, creating it on the first call with the same double-checked
  // locking as getRecommendPermanentDao.
  @Override
  public TopicDao getNonStandardAdvertisementDao() {
    if (_nonStandardAdvertisementDao != null) {
      return _nonStandardAdvertisementDao;
    } else {
      synchronized(this) {
        if(_nonStandardAdvertisementDao == null) {
          _nonStandardAdvertisementDao = new TopicDaoImpl(this);
        }
        return _nonStandardAdvertisementDao;
      }
    }
  }

  // Returns the cached PreloadDaoImpl. Later calls reuse the same instance without locking.
  @Override
  public PreloadDao getNpsCardDao() {
    if (_npsCardDao != null) {
      return _npsCardDao;
    } else {
      synchronized(this) {
        if(_npsCardDao == null) {
          _npsCardDao = new PreloadDaoImpl(this);
        }
        return _npsCardDao;
      }
    }
  }

  // Returns the cached AdDaoImpl. It is created once, under the shared lock, and then reused.
  @Override
  public AdDao getAlgorithmAdvertisementDao() {
    if (_algorithmAdvertisementDao != null) {
      return _algorithmAdvertisementDao;
    } else {
      synchronized(this) {
        if(_algorithmAdvertisementDao == null) {
          _algorithmAdvertisementDao = new AdDaoImpl(this);
        }
        return _algorithmAdvertisementDao;
      }
    }
  }

  // Returns the cached CardStateDaoImpl. It is constructed with this database on the first call
  // only, and every later call returns that same object.
  @Override
  public CardStateDao getTopicAdvertisementDao() {
    if (_topicAdvertisementDao != null) {
      return _topicAdvertisementDao;
    } else {
      synchronized(this) {
        if(_topicAdvertisementDao == null) {
          _topicAdvertisementDao = new CardStateDaoImpl(this);
        }
        return _topicAdvertisementDao;
      }
    }
  }
}
