/*
 * Defines the SQLite schema for seven tables of card data, opens the database through Room's open
 * helper, and hands out one shared instance of each DAO. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates the tables and forwards create, open and
 * destructive-migration events to any registered callbacks. The invalidation tracker,
 * clearAllTables, dropAllTables and the validation blocks each list the same seven table names, so
 * a table change has to be made in all of them together. Each DAO accessor builds its
 * implementation lazily with this database as argument and caches it in a volatile field using
 * double-checked locking.
 */
package com.hihonor.intelligent.feature.card.data.database.permanent;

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

import unnamed.CardContentDao;
import unnamed.CardIdDao;
import unnamed.CardIdDaoImpl;
import unnamed.PermanentCardDao;
import unnamed.PermanentCardDaoImpl;
import unnamed.PermanentDao;
import unnamed.PermanentDao2;
import unnamed.PermanentDaoImpl;
import unnamed.PermanentDaoImpl2;
import unnamed.PermanentOperateDaoImpl;
import unnamed.PermanentSetDao;
import unnamed.PermanentSetDao_Impl;
import unnamed.PermanentSummaryDaoImpl;
import unnamed.SmartSpacePermanentDao;

/**
 * Concrete database whose open helper, schema checks, table maintenance and DAO accessors all
 * share the table list and the DAO fields declared below.
 */
@SuppressWarnings("unchecked")
public final class PermanentDatabase_Impl extends PermanentDatabase {
  /**
   * Cached PermanentCardDao, null until permanentCardDao() first runs; volatile so a thread that
   * skips the lock still sees a fully built instance.
   */
  public volatile PermanentCardDao _permanentCardDao;

  /**
   * Cached PermanentDao2, built as PermanentDaoImpl2 on the first call to permanentDao2() and
   * reused afterwards.
   */
  public volatile PermanentDao2 _permanentDao2;

  /**
   * Cached SmartSpacePermanentDao; the object stored here is a PermanentSummaryDaoImpl, as chosen
   * in smartSpacePermanentDao().
   */
  public volatile SmartSpacePermanentDao _smartSpacePermanentDao;

  /**
   * Cached PermanentDao, filled once by permanentDao() with a PermanentDaoImpl.
   */
  public volatile PermanentDao _permanentDao;

  /**
   * Cached CardIdDao, filled once by cardIdDao() with a CardIdDaoImpl.
   */
  public volatile CardIdDao _cardIdDao;

  /**
   * Cached CardContentDao; the object stored here is a PermanentOperateDaoImpl, as chosen in
   * cardContentDao().
   */
  public volatile CardContentDao _cardContentDao;

  /**
   * Cached PermanentSetDao, filled once by permanentSetDao() with a PermanentSetDao_Impl.
   */
  public volatile PermanentSetDao _permanentSetDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. The callback is a
   * RoomOpenHelper wrapping the delegate below, so create, upgrade, validation and open events for
   * the file all pass through the delegate's methods.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 30 goes to the delegate, and RoomOpenHelper compares it with the version
    // stored in the file to choose between creating, migrating or just opening. The two hash
    // strings after the delegate are the identity hash and a legacy hash. On open, the value
    // stored in room_master_table must equal one of them, so the first string must stay identical
    // to the one inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      // Runs only when the file has no schema yet. Every statement uses IF NOT EXISTS, so running
      // it over tables that already exist leaves them and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Operation log table keyed on operateTime alone. Because that single-column key is
        // declared INTEGER, SQLite makes it an alias for the rowid, so two rows can never share an
        // operateTime value. Unlike permanents, it carries operateCardIds and has no
        // exposureAndClickTime column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permanentsOperate` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `serviceUid` TEXT, `cardUid` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateTime` INTEGER, `operateDesc` TEXT, `cardIndex` INTEGER, `isRecommendCard` INTEGER, `sceneId` INTEGER, `sceneName` TEXT, `cpId` TEXT, `cpName` TEXT, `privacyLevel` TEXT, `fromSource` TEXT NOT NULL, `cardName` TEXT, `scrollFlag` INTEGER, `cardSource` INTEGER, `classifyInfo` TEXT, `operateCardIds` TEXT, `cardGroupId` TEXT, `cardSetId` TEXT, `cardSetStatus` INTEGER, `opShielded` INTEGER, `isEmptyCardSet` INTEGER, `isAnchorCard` INTEGER, `reportInfo` TEXT, `exposureNum` INTEGER, `clickNum` INTEGER, `isPermanentCard` INTEGER, `commercial` TEXT, `stick` TEXT, `commercialWeight` TEXT, `frequencyCtrlInfoList` TEXT, `weight` TEXT, `newCardAnimationEnabled` TEXT, `abtestExpRule` TEXT, PRIMARY KEY(`operateTime`))");
        // Main card table, one row per cardId, since cardId is the primary key and NOT NULL.
        // fromSource is the only other NOT NULL column, so any insert must supply both.
        // operateTime is an ordinary column here, not a key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permanents` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `cardUid` TEXT, `serviceUid` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateDesc` TEXT, `operateTime` INTEGER, `cardIndex` INTEGER, `isRecommendCard` INTEGER, `sceneId` INTEGER, `sceneName` TEXT, `cpId` TEXT, `cpName` TEXT, `privacyLevel` TEXT, `fromSource` TEXT NOT NULL, `cardName` TEXT, `scrollFlag` INTEGER, `cardSource` INTEGER, `classifyInfo` TEXT, `cardGroupId` TEXT, `cardSetId` TEXT, `cardSetStatus` INTEGER, `opShielded` INTEGER, `isEmptyCardSet` INTEGER, `isAnchorCard` INTEGER, `reportInfo` TEXT, `exposureNum` INTEGER, `clickNum` INTEGER, `isPermanentCard` INTEGER, `exposureAndClickTime` INTEGER, `commercial` TEXT, `stick` TEXT, `commercialWeight` TEXT, `frequencyCtrlInfoList` TEXT, `weight` TEXT, `newCardAnimationEnabled` TEXT, `abtestExpRule` TEXT, PRIMARY KEY(`cardId`))");
        // Nine-column table keyed on createTime; as an INTEGER single-column key it also aliases
        // the rowid, so each createTime identifies exactly one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smartSpacePermanents` (`createTime` INTEGER, `label` TEXT, `cardType` TEXT, `cardSize` TEXT, `widgetPackageName` TEXT, `widgetClassName` TEXT, `jsUrl` TEXT, `serviceKey` TEXT, `operateDesc` TEXT, PRIMARY KEY(`createTime`))");
        // Mapping table with 46 columns, keyed on operateTime like permanentsOperate. It lacks
        // eleven columns that permanentsOperate has, including fromSource, cardIndex, sceneId and
        // isPermanentCard, so rows copied between the two tables must drop or refill those fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permanentsMappingTable` (`cardId` TEXT NOT NULL, `serviceId` TEXT, `cardUid` TEXT, `serviceUid` TEXT, `type` TEXT, `serviceKey` TEXT, `size` TEXT, `serviceName` TEXT, `brief` TEXT, `needLogin` TEXT, `skipUrls` TEXT, `menus` TEXT, `showImgUrl` TEXT, `showPackageName` TEXT, `showClassName` TEXT, `showUrl` TEXT, `versionCode` TEXT, `rpkDownloadUrl` TEXT, `minPlatformVersion` TEXT, `name` TEXT, `pstate` TEXT, `isAllowUpdate` TEXT, `fingerPrint` TEXT, `minVersion` TEXT, `minAndroidApiLevel` TEXT, `appName` TEXT, `operateTime` INTEGER, `operateDesc` TEXT, `cardName` TEXT, `scrollFlag` INTEGER, `cardGroupId` TEXT, `cardSetId` TEXT, `cardSetStatus` INTEGER, `opShielded` INTEGER, `isEmptyCardSet` INTEGER, `isAnchorCard` INTEGER, `reportInfo` TEXT, `exposureNum` INTEGER, `clickNum` INTEGER, `commercial` TEXT, `stick` TEXT, `commercialWeight` TEXT, `frequencyCtrlInfoList` TEXT, `weight` TEXT, `newCardAnimationEnabled` TEXT, `abtestExpRule` TEXT, PRIMARY KEY(`operateTime`))");
        // Single-column table holding distinct card ids; the NOT NULL primary key means a repeated
        // id conflicts instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardIds` (`cardId` TEXT NOT NULL, PRIMARY KEY(`cardId`))");
        // Key-value table where className is the unique key and content the value; both are NOT
        // NULL, so a null content cannot be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardContents` (`className` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`className`))");
        // Card set table with its own AUTOINCREMENT key setIndex. With AUTOINCREMENT, SQLite never
        // hands out a setIndex twice, even after rows are deleted, because it keeps the highest
        // used value in sqlite_sequence. cardId is nullable here and is not unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permanentSets` (`setIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardId` TEXT, `size` TEXT, `cardGroupId` TEXT, `cardSetId` TEXT, `cardSetStatus` INTEGER, `isEmptyCardSet` INTEGER, `isAnchorCard` INTEGER, `opShielded` INTEGER, `carousel` TEXT, `cardSetCardIds` TEXT, `newCardAnimationEnabled` TEXT, `weight` TEXT, `originalCardSetCardIds` TEXT)");
        // Room's bookkeeping table, which stores the schema identity hash that RoomOpenHelper
        // reads on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps exactly one row, overwriting any previous
        // hash. The quoted hash must match the identity hash passed to RoomOpenHelper at the end
        // of this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bee103e307a551544a567fbc60f0272e')");
      }

      // Called when the open helper falls back to a destructive migration. It removes all seven
      // data tables, which loses their rows, and leaves room_master_table in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `permanentsOperate`");
        _db.execSQL("DROP TABLE IF EXISTS `permanents`");
        _db.execSQL("DROP TABLE IF EXISTS `smartSpacePermanents`");
        _db.execSQL("DROP TABLE IF EXISTS `permanentsMappingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `cardIds`");
        _db.execSQL("DROP TABLE IF EXISTS `cardContents`");
        _db.execSQL("DROP TABLE IF EXISTS `permanentSets`");
        // Callbacks are told only after every table is gone, so a callback that rebuilds or seeds
        // data sees an empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only notifies callbacks; the tables and
      // the hash row already exist by this point.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs once validation and the identity check have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class field before anything else, so the invalidation
        // tracker and the callbacks below work against this connection.
        mDatabase = _db;
        // Sets up the tracker's change-tracking triggers and state on this connection; it must
        // come after mDatabase is set and before callbacks run, or table change notifications
        // would miss writes made during onOpen.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations execute; it drops Room's FTS content-sync triggers, none of which
      // the tables here declare, so the migrations can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because no FTS tables or views are declared and the
      // tracker is set up again in onOpen.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks that every table in the file matches the expected schema, either after migrations
      // or when a prepackaged file is opened. Tables are checked one at a time in creation order,
      // and the first mismatch returns a failed result. The tables after it are not examined, so
      // the message names only the first broken table.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 58 matches the 58 column entries put below for this table.
        final HashMap<String, TableInfo.Column> _columnsPermanentsOperate = new HashMap<String, TableInfo.Column>(58);
        // Each TableInfo.Column gives name, declared type, NOT NULL flag, position within the
        // primary key (0 when not part of it) and default value. cardId is NOT NULL but not a key
        // in this table.
        _columnsPermanentsOperate.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardUid", new TableInfo.Column("cardUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks operateTime as the only primary key column. Its NOT NULL flag is false
        // because the CREATE statement does not say NOT NULL, even though the rowid alias prevents
        // null values being stored.
        _columnsPermanentsOperate.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardIndex", new TableInfo.Column("cardIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("isRecommendCard", new TableInfo.Column("isRecommendCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("privacyLevel", new TableInfo.Column("privacyLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL flag true, matching fromSource TEXT NOT NULL in createAllTables. Changing one
        // side without the other makes validation fail.
        _columnsPermanentsOperate.put("fromSource", new TableInfo.Column("fromSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardSource", new TableInfo.Column("cardSource", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("classifyInfo", new TableInfo.Column("classifyInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // operateCardIds appears only in this table's schema, not in permanents or
        // permanentsMappingTable.
        _columnsPermanentsOperate.put("operateCardIds", new TableInfo.Column("operateCardIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardGroupId", new TableInfo.Column("cardGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardSetId", new TableInfo.Column("cardSetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("cardSetStatus", new TableInfo.Column("cardSetStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("opShielded", new TableInfo.Column("opShielded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("isEmptyCardSet", new TableInfo.Column("isEmptyCardSet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("isAnchorCard", new TableInfo.Column("isAnchorCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("reportInfo", new TableInfo.Column("reportInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("clickNum", new TableInfo.Column("clickNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("isPermanentCard", new TableInfo.Column("isPermanentCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("commercial", new TableInfo.Column("commercial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("stick", new TableInfo.Column("stick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("commercialWeight", new TableInfo.Column("commercialWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("frequencyCtrlInfoList", new TableInfo.Column("frequencyCtrlInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("newCardAnimationEnabled", new TableInfo.Column("newCardAnimationEnabled", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsOperate.put("abtestExpRule", new TableInfo.Column("abtestExpRule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so the live table must also have none. An index
        // added by hand or by a migration would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermanentsOperate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermanentsOperate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermanentsOperate = new TableInfo("permanentsOperate", _columnsPermanentsOperate, _foreignKeysPermanentsOperate, _indicesPermanentsOperate);
        // Reads the live table's columns, foreign keys and indices from SQLite. For a missing
        // table this yields no columns, which also fails the comparison.
        final TableInfo _existingPermanentsOperate = TableInfo.read(_db, "permanentsOperate");
        // TableInfo.equals compares columns by name through the maps, so column order in the
        // CREATE statement does not matter, but names, type affinity, NOT NULL and key position
        // must all agree.
        if (!_infoPermanentsOperate.equals(_existingPermanentsOperate)) {
          // The message names the table and entity class and prints both expected and found
          // schemas, so a failed check shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "permanentsOperate(com.hihonor.intelligent.feature.card.data.database.permanent.model.PermanentOperateEntity).\n"
                  + " Expected:\n" + _infoPermanentsOperate + "\n"
                  + " Found:\n" + _existingPermanentsOperate);
        }
        // Same 58 columns as permanentsOperate minus operateCardIds and plus exposureAndClickTime,
        // keyed on cardId instead of operateTime.
        final HashMap<String, TableInfo.Column> _columnsPermanents = new HashMap<String, TableInfo.Column>(58);
        // cardId is both NOT NULL and primary key position 1, matching PRIMARY KEY(`cardId`) in
        // the CREATE statement.
        _columnsPermanents.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardUid", new TableInfo.Column("cardUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // operateTime has key position 0 here, because permanents is keyed on cardId; a key change
        // in the CREATE statement must be mirrored here.
        _columnsPermanents.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardIndex", new TableInfo.Column("cardIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("isRecommendCard", new TableInfo.Column("isRecommendCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cpId", new TableInfo.Column("cpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cpName", new TableInfo.Column("cpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("privacyLevel", new TableInfo.Column("privacyLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("fromSource", new TableInfo.Column("fromSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardSource", new TableInfo.Column("cardSource", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("classifyInfo", new TableInfo.Column("classifyInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardGroupId", new TableInfo.Column("cardGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardSetId", new TableInfo.Column("cardSetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("cardSetStatus", new TableInfo.Column("cardSetStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("opShielded", new TableInfo.Column("opShielded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("isEmptyCardSet", new TableInfo.Column("isEmptyCardSet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("isAnchorCard", new TableInfo.Column("isAnchorCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("reportInfo", new TableInfo.Column("reportInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("clickNum", new TableInfo.Column("clickNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("isPermanentCard", new TableInfo.Column("isPermanentCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // exposureAndClickTime exists only in permanents, so the other card tables have nowhere to
        // store it.
        _columnsPermanents.put("exposureAndClickTime", new TableInfo.Column("exposureAndClickTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("commercial", new TableInfo.Column("commercial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("stick", new TableInfo.Column("stick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("commercialWeight", new TableInfo.Column("commercialWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("frequencyCtrlInfoList", new TableInfo.Column("frequencyCtrlInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("newCardAnimationEnabled", new TableInfo.Column("newCardAnimationEnabled", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanents.put("abtestExpRule", new TableInfo.Column("abtestExpRule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermanents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermanents = new TableInfo("permanents", _columnsPermanents, _foreignKeysPermanents, _indicesPermanents);
        final TableInfo _existingPermanents = TableInfo.read(_db, "permanents");
        if (!_infoPermanents.equals(_existingPermanents)) {
          return new RoomOpenHelper.ValidationResult(false, "permanents(com.hihonor.intelligent.feature.card.data.database.permanent.model.PermanentEntity).\n"
                  + " Expected:\n" + _infoPermanents + "\n"
                  + " Found:\n" + _existingPermanents);
        }
        // Nine columns, matching the nine in the smartSpacePermanents CREATE statement; none is
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSmartSpacePermanents = new HashMap<String, TableInfo.Column>(9);
        // createTime is the sole key column, position 1, and nullable in the declared schema, as
        // in the CREATE statement.
        _columnsSmartSpacePermanents.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("cardSize", new TableInfo.Column("cardSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("widgetPackageName", new TableInfo.Column("widgetPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("widgetClassName", new TableInfo.Column("widgetClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("jsUrl", new TableInfo.Column("jsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartSpacePermanents.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartSpacePermanents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartSpacePermanents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmartSpacePermanents = new TableInfo("smartSpacePermanents", _columnsSmartSpacePermanents, _foreignKeysSmartSpacePermanents, _indicesSmartSpacePermanents);
        final TableInfo _existingSmartSpacePermanents = TableInfo.read(_db, "smartSpacePermanents");
        if (!_infoSmartSpacePermanents.equals(_existingSmartSpacePermanents)) {
          return new RoomOpenHelper.ValidationResult(false, "smartSpacePermanents(com.hihonor.intelligent.feature.card.data.database.permanent.model.SmartSpacePermanentEntity).\n"
                  + " Expected:\n" + _infoSmartSpacePermanents + "\n"
                  + " Found:\n" + _existingSmartSpacePermanents);
        }
        // Capacity 46 equals the number of columns put for the mapping table below.
        final HashMap<String, TableInfo.Column> _columnsPermanentsMappingTable = new HashMap<String, TableInfo.Column>(46);
        // cardId must be non-null but is not the key in this table, so several mapping rows may
        // share a cardId as long as their operateTime values differ.
        _columnsPermanentsMappingTable.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("cardUid", new TableInfo.Column("cardUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("serviceUid", new TableInfo.Column("serviceUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("needLogin", new TableInfo.Column("needLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("skipUrls", new TableInfo.Column("skipUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("showImgUrl", new TableInfo.Column("showImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("showPackageName", new TableInfo.Column("showPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("showClassName", new TableInfo.Column("showClassName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("showUrl", new TableInfo.Column("showUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("rpkDownloadUrl", new TableInfo.Column("rpkDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("minPlatformVersion", new TableInfo.Column("minPlatformVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("pstate", new TableInfo.Column("pstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("isAllowUpdate", new TableInfo.Column("isAllowUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("minVersion", new TableInfo.Column("minVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("minAndroidApiLevel", new TableInfo.Column("minAndroidApiLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 marks operateTime as this table's primary key, matching PRIMARY
        // KEY(`operateTime`).
        _columnsPermanentsMappingTable.put("operateTime", new TableInfo.Column("operateTime", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("operateDesc", new TableInfo.Column("operateDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("scrollFlag", new TableInfo.Column("scrollFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("cardGroupId", new TableInfo.Column("cardGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("cardSetId", new TableInfo.Column("cardSetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("cardSetStatus", new TableInfo.Column("cardSetStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("opShielded", new TableInfo.Column("opShielded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("isEmptyCardSet", new TableInfo.Column("isEmptyCardSet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("isAnchorCard", new TableInfo.Column("isAnchorCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("reportInfo", new TableInfo.Column("reportInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("exposureNum", new TableInfo.Column("exposureNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("clickNum", new TableInfo.Column("clickNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("commercial", new TableInfo.Column("commercial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("stick", new TableInfo.Column("stick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("commercialWeight", new TableInfo.Column("commercialWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("frequencyCtrlInfoList", new TableInfo.Column("frequencyCtrlInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("newCardAnimationEnabled", new TableInfo.Column("newCardAnimationEnabled", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentsMappingTable.put("abtestExpRule", new TableInfo.Column("abtestExpRule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermanentsMappingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermanentsMappingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermanentsMappingTable = new TableInfo("permanentsMappingTable", _columnsPermanentsMappingTable, _foreignKeysPermanentsMappingTable, _indicesPermanentsMappingTable);
        final TableInfo _existingPermanentsMappingTable = TableInfo.read(_db, "permanentsMappingTable");
        if (!_infoPermanentsMappingTable.equals(_existingPermanentsMappingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "permanentsMappingTable(com.hihonor.intelligent.feature.card.data.database.permanent.model.PermanentMappingTableEntity).\n"
                  + " Expected:\n" + _infoPermanentsMappingTable + "\n"
                  + " Found:\n" + _existingPermanentsMappingTable);
        }
        // One column, which is both NOT NULL and the primary key.
        final HashMap<String, TableInfo.Column> _columnsCardIds = new HashMap<String, TableInfo.Column>(1);
        _columnsCardIds.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardIds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardIds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardIds = new TableInfo("cardIds", _columnsCardIds, _foreignKeysCardIds, _indicesCardIds);
        final TableInfo _existingCardIds = TableInfo.read(_db, "cardIds");
        if (!_infoCardIds.equals(_existingCardIds)) {
          return new RoomOpenHelper.ValidationResult(false, "cardIds(com.hihonor.intelligent.feature.card.data.database.permanent.model.CardIdEntity).\n"
                  + " Expected:\n" + _infoCardIds + "\n"
                  + " Found:\n" + _existingCardIds);
        }
        // Two NOT NULL columns; className is the key at position 1.
        final HashMap<String, TableInfo.Column> _columnsCardContents = new HashMap<String, TableInfo.Column>(2);
        _columnsCardContents.put("className", new TableInfo.Column("className", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardContents.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardContents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardContents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardContents = new TableInfo("cardContents", _columnsCardContents, _foreignKeysCardContents, _indicesCardContents);
        final TableInfo _existingCardContents = TableInfo.read(_db, "cardContents");
        if (!_infoCardContents.equals(_existingCardContents)) {
          return new RoomOpenHelper.ValidationResult(false, "cardContents(com.hihonor.intelligent.feature.card.data.database.permanent.model.CardContentEntity).\n"
                  + " Expected:\n" + _infoCardContents + "\n"
                  + " Found:\n" + _existingCardContents);
        }
        // 14 columns; setIndex is the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsPermanentSets = new HashMap<String, TableInfo.Column>(14);
        // setIndex is NOT NULL with key position 1. AUTOINCREMENT is not part of TableInfo, so
        // validation does not check it.
        _columnsPermanentSets.put("setIndex", new TableInfo.Column("setIndex", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("cardId", new TableInfo.Column("cardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("cardGroupId", new TableInfo.Column("cardGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("cardSetId", new TableInfo.Column("cardSetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("cardSetStatus", new TableInfo.Column("cardSetStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("isEmptyCardSet", new TableInfo.Column("isEmptyCardSet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("isAnchorCard", new TableInfo.Column("isAnchorCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("opShielded", new TableInfo.Column("opShielded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("carousel", new TableInfo.Column("carousel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("cardSetCardIds", new TableInfo.Column("cardSetCardIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("newCardAnimationEnabled", new TableInfo.Column("newCardAnimationEnabled", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermanentSets.put("originalCardSetCardIds", new TableInfo.Column("originalCardSetCardIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermanentSets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermanentSets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermanentSets = new TableInfo("permanentSets", _columnsPermanentSets, _foreignKeysPermanentSets, _indicesPermanentSets);
        final TableInfo _existingPermanentSets = TableInfo.read(_db, "permanentSets");
        if (!_infoPermanentSets.equals(_existingPermanentSets)) {
          return new RoomOpenHelper.ValidationResult(false, "permanentSets(com.hihonor.intelligent.feature.card.data.database.permanent.model.PermanentSetEntity).\n"
                  + " Expected:\n" + _infoPermanentSets + "\n"
                  + " Found:\n" + _existingPermanentSets);
        }
        // Reached only when all seven tables matched; the null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bee103e307a551544a567fbc60f0272e", "7ccd9363f246f335bfabbf5bc1575149");
    // Hands the database name from the configuration, along with the RoomOpenHelper callback, to
    // the helper factory, so every create, upgrade and open event is routed through the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, so the concrete SQLite helper in use is
    // chosen by whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Creates the tracker that tells observers when any of the seven tables is written. A table left
   * out of this list would never fire change notifications.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS tables exist whose shadow tables would need mapping to a parent table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no database views are declared whose underlying tables would need tracking.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the CREATE statements exactly; the tracker sets up its change
    // triggers by these names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "permanentsOperate","permanents","smartSpacePermanents","permanentsMappingTable","cardIds","cardContents","permanentSets");
  }

  /**
   * Deletes every row from all seven tables in one transaction, then checkpoints the write-ahead
   * log and compacts the file. Tables and the schema hash stay in place.
   */
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM do
    // blocking disk work.
    super.assertNotMainThread();
    // Gets the writable connection up front, so the checkpoint and VACUUM in the finally block can
    // still use it after the transaction ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction wraps all seven deletes, so either every table is emptied or, if a
      // statement throws, none of the deletes is kept.
      super.beginTransaction();
      // DELETE without a WHERE clause removes every row. In permanentSets it does not reset
      // sqlite_sequence, so new setIndex values continue above the old highest one.
      _db.execSQL("DELETE FROM `permanentsOperate`");
      _db.execSQL("DELETE FROM `permanents`");
      _db.execSQL("DELETE FROM `smartSpacePermanents`");
      _db.execSQL("DELETE FROM `permanentsMappingTable`");
      _db.execSQL("DELETE FROM `cardIds`");
      _db.execSQL("DELETE FROM `cardContents`");
      _db.execSQL("DELETE FROM `permanentSets`");
      // Marks the transaction for commit; if any DELETE above throws, this is skipped and
      // endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not it succeeded, so the connection is released before the
      // maintenance steps below.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has an
      // outer transaction open on this connection.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release pages freed by the deletes; it runs after the checkpoint so
        // the freed space has reached the main file.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation says it needs, which
   * Room uses to check that the required converters were supplied. The keys and implementations
   * must pair up the same way as in the accessor methods below.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PermanentCardDao.class, PermanentCardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PermanentDao2.class, PermanentDaoImpl2.getRequiredConverters());
    // SmartSpacePermanentDao is paired with PermanentSummaryDaoImpl here, the same class
    // smartSpacePermanentDao() instantiates.
    _typeConvertersMap.put(SmartSpacePermanentDao.class, PermanentSummaryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PermanentDao.class, PermanentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardIdDao.class, CardIdDaoImpl.getRequiredConverters());
    // CardContentDao is paired with PermanentOperateDaoImpl, matching the class cardContentDao()
    // instantiates.
    _typeConvertersMap.put(CardContentDao.class, PermanentOperateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PermanentSetDao.class, PermanentSetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so the returned set is always empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns no auto migrations; any move from an older schema version to 30 has to come from
   * migrations in the DatabaseConfiguration or from a destructive fallback through dropAllTables.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList with no arguments gives a fixed-size empty list, so callers cannot add
    // migrations to it.
    return Arrays.asList();
  }

  /**
   * Lazily creates the PermanentSetDao, with at most one instance per database object.
   */
  @Override
  public PermanentSetDao permanentSetDao() {
    // The fast path reads the volatile field without locking, so once the DAO exists later calls
    // take no lock at all.
    if (_permanentSetDao != null) {
      return _permanentSetDao;
    } else {
      // Locks on the database object itself, the same monitor every other accessor here uses, so
      // two threads creating different DAOs at the same moment wait on each other briefly.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the monitor; without this, two instances could be built.
        if(_permanentSetDao == null) {
          _permanentSetDao = new PermanentSetDao_Impl(this);
        }
        // Returns from inside the lock, so the caller gets the instance stored in the field,
        // whether this thread created it or found it already there.
        return _permanentSetDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as permanentSetDao(), for the PermanentCardDao backed by
   * PermanentCardDaoImpl.
   */
  @Override
  public PermanentCardDao permanentCardDao() {
    if (_permanentCardDao != null) {
      return _permanentCardDao;
    } else {
      synchronized(this) {
        if(_permanentCardDao == null) {
          _permanentCardDao = new PermanentCardDaoImpl(this);
        }
        return _permanentCardDao;
      }
    }
  }

  /**
   * Lazily creates PermanentDao2 as PermanentDaoImpl2, cached in _permanentDao2 after the first
   * call.
   */
  @Override
  public PermanentDao2 permanentDao2() {
    if (_permanentDao2 != null) {
      return _permanentDao2;
    } else {
      synchronized(this) {
        if(_permanentDao2 == null) {
          _permanentDao2 = new PermanentDaoImpl2(this);
        }
        return _permanentDao2;
      }
    }
  }

  /**
   * Lazily creates the SmartSpacePermanentDao, checking the field once outside and once inside the
   * lock.
   */
  @Override
  public SmartSpacePermanentDao smartSpacePermanentDao() {
    if (_smartSpacePermanentDao != null) {
      return _smartSpacePermanentDao;
    } else {
      synchronized(this) {
        if(_smartSpacePermanentDao == null) {
          // The instance built for this interface is a PermanentSummaryDaoImpl; it must stay
          // consistent with the converter map entry for SmartSpacePermanentDao.
          _smartSpacePermanentDao = new PermanentSummaryDaoImpl(this);
        }
        return _smartSpacePermanentDao;
      }
    }
  }

  /**
   * Lazily creates PermanentDao as PermanentDaoImpl with the same locking scheme, so all callers
   * share one instance.
   */
  @Override
  public PermanentDao permanentDao() {
    if (_permanentDao != null) {
      return _permanentDao;
    } else {
      synchronized(this) {
        if(_permanentDao == null) {
          _permanentDao = new PermanentDaoImpl(this);
        }
        return _permanentDao;
      }
    }
  }

  /**
   * Lazily creates CardIdDao as CardIdDaoImpl and caches it in _cardIdDao.
   */
  @Override
  public CardIdDao cardIdDao() {
    if (_cardIdDao != null) {
      return _cardIdDao;
    } else {
      synchronized(this) {
        if(_cardIdDao == null) {
          _cardIdDao = new CardIdDaoImpl(this);
        }
        return _cardIdDao;
      }
    }
  }

  /**
   * Lazily creates the CardContentDao, checking the field once outside and once inside the lock.
   */
  @Override
  public CardContentDao cardContentDao() {
    if (_cardContentDao != null) {
      return _cardContentDao;
    } else {
      synchronized(this) {
        if(_cardContentDao == null) {
          // The instance built for this interface is a PermanentOperateDaoImpl; keep it in step
          // with the CardContentDao entry in getRequiredTypeConverters.
          _cardContentDao = new PermanentOperateDaoImpl(this);
        }
        return _cardContentDao;
      }
    }
  }
}
