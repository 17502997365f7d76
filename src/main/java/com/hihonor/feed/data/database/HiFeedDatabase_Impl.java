/*
 * Implements the Room database over six tables: channel_category, info_stream, daily_selection,
 * ad_info, column_subscription_category and interest_tag. createOpenHelper wires a RoomOpenHelper
 * delegate at schema version 14. The delegate creates and drops those tables, validates each one
 * against the layout the entities expect, and on open records the connection and starts
 * invalidation tracking. createInvalidationTracker and clearAllTables work on the same six table
 * names. The five DAO accessors each build one implementation lazily under double-checked locking
 * and cache it in a volatile field, so every caller then shares that instance.
 */
package com.hihonor.feed.data.database;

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

import unnamed.ChannelCategoryDao;
import unnamed.ChannelCategoryDaoImpl;
import unnamed.ColumnSubscriptionDao;
import unnamed.ColumnSubscriptionDaoImpl;
import unnamed.DailySelectionDao;
import unnamed.InfoStreamDaoImpl;
import unnamed.InterestTagDao;
import unnamed.InterestTagDaoImpl;
import unnamed.AdInfoDao;
import unnamed.AdInfoDao2;

public final class HiFeedDatabase_Impl extends HiFeedDatabase {
  /**
   * Caches the ChannelCategoryDao returned by interestTagDao(). It is volatile so the unlocked
   * first read in that accessor sees a fully constructed instance published by another thread.
   */
  public volatile ChannelCategoryDao infoStreamDao;

  /**
   * Caches the DailySelectionDao built as InfoStreamDaoImpl and returned by feedConfigDao().
   */
  public volatile DailySelectionDao dailySelectionDao;

  /**
   * Caches the AdInfoDao built as AdInfoDao2 and returned by feedItemDao().
   */
  public volatile AdInfoDao adInfoDao;

  /**
   * Caches the ColumnSubscriptionDao returned by feedCardDao().
   */
  public volatile ColumnSubscriptionDao columnSubscriptionDao;

  /**
   * Caches the InterestTagDao returned by feedRuleDao().
   */
  public volatile InterestTagDao interestTagDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate carries schema version 14. The two strings passed after it are the identity
    // hashes that RoomOpenHelper checks against room_master_table. The first one is the same value
    // that createAllTables writes into that table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // channel_category is keyed by the text categoryId, and channel is its only other NOT NULL
        // column. IF NOT EXISTS makes a repeated call leave existing tables and their rows
        // untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `channel_category` (`categoryId` TEXT NOT NULL, `categoryTitle` TEXT, `categoryType` INTEGER, `categoryDrawId` TEXT, `categoryDrawVersion` INTEGER, `cpId` TEXT, `embededH5` TEXT, `strategyId` TEXT, `strategyValue` TEXT, `expId` TEXT, `policyId` TEXT, `extInfo` TEXT, `channel` TEXT NOT NULL, `categoryVersion` INTEGER, `bizStrategiesDigest` TEXT, `sessionId` TEXT, PRIMARY KEY(`categoryId`))");
        // info_stream rows get an autoincrementing integer id, so several rows may share a
        // categoryId. isSelected is NOT NULL, so the entity must always supply it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `info_stream` (`categoryId` TEXT NOT NULL, `bodyJson` TEXT, `infoClass` TEXT, `uniqueId` TEXT, `isSelected` INTEGER NOT NULL, `launchId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // daily_selection has no NOT NULL column apart from its autoincrementing id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_selection` (`bodyJson` TEXT, `infoClass` TEXT, `launchId` TEXT, `uniqueId` TEXT, `uniformModel` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // ad_info uses itemName as a text primary key, so a second row with the same itemName
        // conflicts instead of adding a row. All fifteen columns are TEXT, including refreshTimes
        // and obtainTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ad_info` (`itemName` TEXT NOT NULL, `areaCode` TEXT, `categoryId` TEXT, `categoryName` TEXT, `adId` TEXT, `adUnitId` TEXT, `adRequestId` TEXT, `refreshTimes` TEXT, `configPosition` TEXT, `requestId` TEXT, `obtainTime` TEXT, `bindState` TEXT, `realPosition` TEXT, `reportState` TEXT, `progressName` TEXT, PRIMARY KEY(`itemName`))");
        // column_subscription_category is keyed by an integer columnId supplied by the caller
        // rather than generated.
        db.execSQL("CREATE TABLE IF NOT EXISTS `column_subscription_category` (`columnId` INTEGER NOT NULL, `columnCode` TEXT, `columnTitle` TEXT, `isSelected` INTEGER, PRIMARY KEY(`columnId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `interest_tag` (`tagKey` TEXT, `tagValue` TEXT, `isSelected` INTEGER NOT NULL, `typeTitle` TEXT, `isTitle` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that Room compares on every open. If this string and the
        // one passed to RoomOpenHelper differ, opening reports a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2524f864b95f62f72821406160e5bf48')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // All six tables are dropped, but room_master_table is not dropped here. Callbacks are
        // told through onDestructiveMigration so they can react to the lost data.
        db.execSQL("DROP TABLE IF EXISTS `channel_category`");
        db.execSQL("DROP TABLE IF EXISTS `info_stream`");
        db.execSQL("DROP TABLE IF EXISTS `daily_selection`");
        db.execSQL("DROP TABLE IF EXISTS `ad_info`");
        db.execSQL("DROP TABLE IF EXISTS `column_subscription_category`");
        db.execSQL("DROP TABLE IF EXISTS `interest_tag`");
        // mCallbacks is null when no callbacks were registered. An indexed loop over a cached size
        // walks the list without creating an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The connection is stored first so the invalidation tracker set up next, and the user
        // callbacks after it, all work against this opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Runs before any migration step and removes FTS sync triggers. None of the tables created
        // above is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Each table is checked the same way. The code builds the expected columns as name, SQL
        // type, NOT NULL flag and primary-key position (0 means not part of the key). It adds
        // empty foreign-key and index sets, reads the live table with TableInfo.read and compares
        // the two. For example, categoryId with true, 1 means NOT NULL and the first key column,
        // matching PRIMARY KEY(`categoryId`) above. The map capacity equals the table's column
        // count, here 16.
        final HashMap<String, TableInfo.Column> _columnsChannelCategory = new HashMap<String, TableInfo.Column>(16);
        _columnsChannelCategory.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("categoryTitle", new TableInfo.Column("categoryTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("categoryDrawId", new TableInfo.Column("categoryDrawId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("categoryDrawVersion", new TableInfo.Column("categoryDrawVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("embededH5", new TableInfo.Column("embededH5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("strategyId", new TableInfo.Column("strategyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("strategyValue", new TableInfo.Column("strategyValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("expId", new TableInfo.Column("expId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("policyId", new TableInfo.Column("policyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("extInfo", new TableInfo.Column("extInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The flag is true here because the CREATE statement declares channel NOT NULL; the two
        // must agree or validation fails.
        _columnsChannelCategory.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("categoryVersion", new TableInfo.Column("categoryVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("bizStrategiesDigest", new TableInfo.Column("bizStrategiesDigest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCategory.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelCategory = new TableInfo("channel_category", _columnsChannelCategory, _foreignKeysChannelCategory, _indicesChannelCategory);
        final TableInfo _existingChannelCategory = TableInfo.read(db, "channel_category");
        // The checks stop at the first mismatching table and return a failure naming that table
        // and its entity class, with both layouts printed. Tables after it are not checked in that
        // call.
        if (!_infoChannelCategory.equals(_existingChannelCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "channel_category(com.hihonor.feed.data.bean.ChannelCategory).\n"
                  + " Expected:\n" + _infoChannelCategory + "\n"
                  + " Found:\n" + _existingChannelCategory);
        }
        // Seven columns. id is NOT NULL with key position 1, matching its INTEGER PRIMARY KEY
        // declaration, while categoryId and isSelected carry the other NOT NULL flags.
        final HashMap<String, TableInfo.Column> _columnsInfoStream = new HashMap<String, TableInfo.Column>(7);
        _columnsInfoStream.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("bodyJson", new TableInfo.Column("bodyJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("infoClass", new TableInfo.Column("infoClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("launchId", new TableInfo.Column("launchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInfoStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInfoStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInfoStream = new TableInfo("info_stream", _columnsInfoStream, _foreignKeysInfoStream, _indicesInfoStream);
        final TableInfo _existingInfoStream = TableInfo.read(db, "info_stream");
        if (!_infoInfoStream.equals(_existingInfoStream)) {
          return new RoomOpenHelper.ValidationResult(false, "info_stream(com.hihonor.feed.data.database.model.InfoStreamEntity).\n"
                  + " Expected:\n" + _infoInfoStream + "\n"
                  + " Found:\n" + _existingInfoStream);
        }
        // Six columns, and only id is NOT NULL, mirroring the daily_selection CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDailySelection = new HashMap<String, TableInfo.Column>(6);
        _columnsDailySelection.put("bodyJson", new TableInfo.Column("bodyJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailySelection.put("infoClass", new TableInfo.Column("infoClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailySelection.put("launchId", new TableInfo.Column("launchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailySelection.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailySelection.put("uniformModel", new TableInfo.Column("uniformModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailySelection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailySelection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailySelection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailySelection = new TableInfo("daily_selection", _columnsDailySelection, _foreignKeysDailySelection, _indicesDailySelection);
        final TableInfo _existingDailySelection = TableInfo.read(db, "daily_selection");
        if (!_infoDailySelection.equals(_existingDailySelection)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_selection(com.hihonor.feed.data.database.model.DailySelectionEntity).\n"
                  + " Expected:\n" + _infoDailySelection + "\n"
                  + " Found:\n" + _existingDailySelection);
        }
        // Fifteen columns. Only the key column itemName is NOT NULL, so every other ad field may
        // be stored as null.
        final HashMap<String, TableInfo.Column> _columnsAdInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsAdInfo.put("itemName", new TableInfo.Column("itemName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("adId", new TableInfo.Column("adId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("adUnitId", new TableInfo.Column("adUnitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("adRequestId", new TableInfo.Column("adRequestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("refreshTimes", new TableInfo.Column("refreshTimes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("configPosition", new TableInfo.Column("configPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("obtainTime", new TableInfo.Column("obtainTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("bindState", new TableInfo.Column("bindState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("realPosition", new TableInfo.Column("realPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("reportState", new TableInfo.Column("reportState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdInfo.put("progressName", new TableInfo.Column("progressName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdInfo = new TableInfo("ad_info", _columnsAdInfo, _foreignKeysAdInfo, _indicesAdInfo);
        final TableInfo _existingAdInfo = TableInfo.read(db, "ad_info");
        if (!_infoAdInfo.equals(_existingAdInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ad_info(com.hihonor.feed.data.bean.AdInfoEntity).\n"
                  + " Expected:\n" + _infoAdInfo + "\n"
                  + " Found:\n" + _existingAdInfo);
        }
        // Four columns. isSelected is nullable here, unlike the NOT NULL isSelected in info_stream
        // and interest_tag, so changing its nullability in the entity changes what this check
        // expects.
        final HashMap<String, TableInfo.Column> _columnsColumnSubscriptionCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsColumnSubscriptionCategory.put("columnId", new TableInfo.Column("columnId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnSubscriptionCategory.put("columnCode", new TableInfo.Column("columnCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnSubscriptionCategory.put("columnTitle", new TableInfo.Column("columnTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnSubscriptionCategory.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColumnSubscriptionCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColumnSubscriptionCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColumnSubscriptionCategory = new TableInfo("column_subscription_category", _columnsColumnSubscriptionCategory, _foreignKeysColumnSubscriptionCategory, _indicesColumnSubscriptionCategory);
        final TableInfo _existingColumnSubscriptionCategory = TableInfo.read(db, "column_subscription_category");
        if (!_infoColumnSubscriptionCategory.equals(_existingColumnSubscriptionCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "column_subscription_category(com.hihonor.feed.data.bean.ColumnSubCategory).\n"
                  + " Expected:\n" + _infoColumnSubscriptionCategory + "\n"
                  + " Found:\n" + _existingColumnSubscriptionCategory);
        }
        // Six columns. isSelected, isTitle and the key id are NOT NULL; tagKey, tagValue and
        // typeTitle may be null.
        final HashMap<String, TableInfo.Column> _columnsInterestTag = new HashMap<String, TableInfo.Column>(6);
        _columnsInterestTag.put("tagKey", new TableInfo.Column("tagKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTag.put("tagValue", new TableInfo.Column("tagValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTag.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTag.put("typeTitle", new TableInfo.Column("typeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTag.put("isTitle", new TableInfo.Column("isTitle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterestTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterestTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterestTag = new TableInfo("interest_tag", _columnsInterestTag, _foreignKeysInterestTag, _indicesInterestTag);
        final TableInfo _existingInterestTag = TableInfo.read(db, "interest_tag");
        if (!_infoInterestTag.equals(_existingInterestTag)) {
          return new RoomOpenHelper.ValidationResult(false, "interest_tag(com.hihonor.feed.data.bean.InterestTag).\n"
                  + " Expected:\n" + _infoInterestTag + "\n"
                  + " Found:\n" + _existingInterestTag);
        }
        // Reached only when all six live tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2524f864b95f62f72821406160e5bf48", "8520a1d565e889b62668197eccf31db9");
    // The helper configuration takes the context and database name from Room's configuration, plus
    // the callback built above. The configured factory then creates the open helper that Room uses
    // for every connection.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared. The tracker
    // therefore watches exactly the six names listed, and a table missing from this list would not
    // notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel_category","info_stream","daily_selection","ad_info","column_subscription_category","interest_tag");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless the database builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs share one transaction, so either every table is emptied or a failure rolls
      // them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `channel_category`");
      _db.execSQL("DELETE FROM `info_stream`");
      _db.execSQL("DELETE FROM `daily_selection`");
      _db.execSQL("DELETE FROM `ad_info`");
      _db.execSQL("DELETE FROM `column_subscription_category`");
      _db.execSQL("DELETE FROM `interest_tag`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally closes it even when a DELETE throws. The steps that
      // follow also run on that path.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file before VACUUM
      // rebuilds it to reclaim the space the deletes freed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an enclosing transaction is still open, because SQLite cannot
      // vacuum inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs. The
    // implementation classes are the same ones the accessors below construct; for InterestTagDao
    // the list comes from InterestTagDaoImpl.getNoDependencies().
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChannelCategoryDao.class, ChannelCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DailySelectionDao.class, InfoStreamDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdInfoDao.class, AdInfoDao2.getRequiredConverters());
    _typeConvertersMap.put(ColumnSubscriptionDao.class, ColumnSubscriptionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InterestTagDao.class, InterestTagDaoImpl.getNoDependencies());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returned empty because no auto-migration specs are declared for this database.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, so Room runs no automatic migrations for this database.
    return Arrays.asList();
  }

  /**
   * Double-checked locking. The volatile field is read without a lock on the fast path; on a miss
   * the code locks this database, checks again and constructs ChannelCategoryDaoImpl once.
   * Concurrent first callers therefore still receive one shared instance.
   */
  @Override
  public ChannelCategoryDao interestTagDao() {
    if (infoStreamDao != null) {
      return infoStreamDao;
    } else {
      synchronized(this) {
        if(infoStreamDao == null) {
          infoStreamDao = new ChannelCategoryDaoImpl(this);
        }
        return infoStreamDao;
      }
    }
  }

  /**
   * Same lazy pattern as the accessor above; the DailySelectionDao returned here is an
   * InfoStreamDaoImpl.
   */
  @Override
  public DailySelectionDao feedConfigDao() {
    if (dailySelectionDao != null) {
      return dailySelectionDao;
    } else {
      synchronized(this) {
        if(dailySelectionDao == null) {
          dailySelectionDao = new InfoStreamDaoImpl(this);
        }
        return dailySelectionDao;
      }
    }
  }

  /**
   * Same lazy pattern; the AdInfoDao returned here is an AdInfoDao2 built over this database.
   */
  @Override
  public AdInfoDao feedItemDao() {
    if (adInfoDao != null) {
      return adInfoDao;
    } else {
      synchronized(this) {
        if(adInfoDao == null) {
          adInfoDao = new AdInfoDao2(this);
        }
        return adInfoDao;
      }
    }
  }

  /**
   * Same lazy pattern, building ColumnSubscriptionDaoImpl once and caching it in
   * columnSubscriptionDao.
   */
  @Override
  public ColumnSubscriptionDao feedCardDao() {
    if (columnSubscriptionDao != null) {
      return columnSubscriptionDao;
    } else {
      synchronized(this) {
        if(columnSubscriptionDao == null) {
          columnSubscriptionDao = new ColumnSubscriptionDaoImpl(this);
        }
        return columnSubscriptionDao;
      }
    }
  }

  /**
   * Same lazy pattern, building InterestTagDaoImpl once and caching it in interestTagDao.
   */
  @Override
  public InterestTagDao feedRuleDao() {
    if (interestTagDao != null) {
      return interestTagDao;
    } else {
      synchronized(this) {
        if(interestTagDao == null) {
          interestTagDao = new InterestTagDaoImpl(this);
        }
        return interestTagDao;
      }
    }
  }
}
