/*
 * Backs the fast-app store with Room: it builds the SQLite open helper whose callback creates,
 * drops, opens and validates five tables, sets up change tracking over those tables, empties them
 * on request, and hands out one shared DAO. When a database is first requested, Room's helper
 * calls createAllTables for a new file or onValidateSchema for an existing one. It stores the
 * opened handle before it initialises the invalidation tracker on it. The five table names are
 * repeated in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means editing every one of these lists together.
 * The lazily built DAO is the only state this class keeps itself.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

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

public final class FastAppDatabase_Impl extends FastAppDatabase {
  /**
   * Volatile so that the unlocked read in apps() sees a fully constructed DAO that another thread
   * published inside the synchronized block.
   */
  private volatile FastAppDao _fastAppDao;

  /**
   * Wraps a delegate for schema version 3 in a helper made by the configured factory; nothing is
   * opened here, only when a readable or writable database is first asked for.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate must equal the value that createAllTables writes into
    // room_master_table; RoomOpenHelper reads that row on open to confirm the file was built for
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by serviceId; categoryId is NOT NULL while every other descriptive column may be
        // null. The column list is identical to rapid_apps_new, so a change to one table usually
        // needs the same change to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fast_apps` (`serviceId` TEXT NOT NULL, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `algoTraceId` TEXT, `algoId` TEXT, `brief` TEXT, `adaptUserType` TEXT, `pState` TEXT, `actionlist` TEXT, PRIMARY KEY(`serviceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fast_app_category` (`categoryId` TEXT NOT NULL, `categoryName` TEXT, `categoryType` TEXT, `serviceCategoryType` TEXT, PRIMARY KEY(`categoryId`))");
        // The three flag columns are INTEGER NOT NULL, so every row must carry a value for each of
        // them; no foreign key ties this table to the others that share serviceId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps` (`serviceId` TEXT NOT NULL, `isCold` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `isDiy` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
        // One row per serviceId, so recording a second click for the same id has to replace or
        // update the row rather than insert a duplicate key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps_time` (`serviceId` TEXT NOT NULL, `clickTime` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rapid_apps_new` (`serviceId` TEXT NOT NULL, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `algoTraceId` TEXT, `algoId` TEXT, `brief` TEXT, `adaptUserType` TEXT, `pState` TEXT, `actionlist` TEXT, PRIMARY KEY(`serviceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps room_master_table at a single row even if
        // this runs on a table that already has it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '029aaaf63c8d2389dd1078c1f9698123')");
      }

      // Drops only the five data tables and leaves room_master_table in place, then tells each
      // registered callback that data was destroyed rather than migrated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `fast_apps`");
        _db.execSQL("DROP TABLE IF EXISTS `fast_app_category`");
        _db.execSQL("DROP TABLE IF EXISTS `rapid_apps`");
        _db.execSQL("DROP TABLE IF EXISTS `rapid_apps_time`");
        _db.execSQL("DROP TABLE IF EXISTS `rapid_apps_new`");
        // The null check covers the case where no callback list was supplied.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file; its only job is to forward the event to
      // the callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker is initialised before user callbacks run, so any
        // callback that queries or observes tables sees a fully set-up database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps and clears full-text-search sync triggers so they cannot
        // interfere with schema changes; none of the five tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: no triggers or tracking state need rebuilding after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table in turn it builds the expected TableInfo, reads the live one with
      // TableInfo.read and compares them. The first mismatch returns an invalid result naming the
      // table and entity and printing both descriptions, and any later tables are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFastApps = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type affinity, notNull, position in the primary key (1 for
        // the first key column, 0 for none) and default value; serviceId is therefore TEXT,
        // required and the sole key column.
        _columnsFastApps.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // categoryId is required (true) but not part of the key (0), which matches the NOT NULL in
        // the CREATE statement above.
        _columnsFastApps.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("adaptUserType", new TableInfo.Column("adaptUserType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("pState", new TableInfo.Column("pState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastApps.put("actionlist", new TableInfo.Column("actionlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the live table must have none either; an index
        // added by hand elsewhere would make the equality check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFastApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFastApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFastApps = new TableInfo("fast_apps", _columnsFastApps, _foreignKeysFastApps, _indicesFastApps);
        final TableInfo _existingFastApps = TableInfo.read(_db, "fast_apps");
        if (!_infoFastApps.equals(_existingFastApps)) {
          // Example: if the file lacked the pState column, the message would start with fast_apps
          // and the entity class, then list the expected twelve columns against the eleven found.
          return new RoomOpenHelper.ValidationResult(false, "fast_apps(com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity).\n"
                  + " Expected:\n" + _infoFastApps + "\n"
                  + " Found:\n" + _existingFastApps);
        }
        final HashMap<String, TableInfo.Column> _columnsFastAppCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsFastAppCategory.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastAppCategory.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastAppCategory.put("categoryType", new TableInfo.Column("categoryType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFastAppCategory.put("serviceCategoryType", new TableInfo.Column("serviceCategoryType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFastAppCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFastAppCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFastAppCategory = new TableInfo("fast_app_category", _columnsFastAppCategory, _foreignKeysFastAppCategory, _indicesFastAppCategory);
        final TableInfo _existingFastAppCategory = TableInfo.read(_db, "fast_app_category");
        if (!_infoFastAppCategory.equals(_existingFastAppCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "fast_app_category(com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity).\n"
                  + " Expected:\n" + _infoFastAppCategory + "\n"
                  + " Found:\n" + _existingFastAppCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsRapidApps = new HashMap<String, TableInfo.Column>(4);
        _columnsRapidApps.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The flags are expected as INTEGER with notNull true, mirroring the NOT NULL declarations
        // in createAllTables; a nullable flag column in an old file fails validation.
        _columnsRapidApps.put("isCold", new TableInfo.Column("isCold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidApps.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidApps.put("isDiy", new TableInfo.Column("isDiy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRapidApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRapidApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRapidApps = new TableInfo("rapid_apps", _columnsRapidApps, _foreignKeysRapidApps, _indicesRapidApps);
        final TableInfo _existingRapidApps = TableInfo.read(_db, "rapid_apps");
        if (!_infoRapidApps.equals(_existingRapidApps)) {
          return new RoomOpenHelper.ValidationResult(false, "rapid_apps(com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity).\n"
                  + " Expected:\n" + _infoRapidApps + "\n"
                  + " Found:\n" + _existingRapidApps);
        }
        final HashMap<String, TableInfo.Column> _columnsRapidAppsTime = new HashMap<String, TableInfo.Column>(2);
        _columnsRapidAppsTime.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // clickTime must be TEXT and required here, matching its NOT NULL column in the CREATE
        // statement.
        _columnsRapidAppsTime.put("clickTime", new TableInfo.Column("clickTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRapidAppsTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRapidAppsTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRapidAppsTime = new TableInfo("rapid_apps_time", _columnsRapidAppsTime, _foreignKeysRapidAppsTime, _indicesRapidAppsTime);
        final TableInfo _existingRapidAppsTime = TableInfo.read(_db, "rapid_apps_time");
        if (!_infoRapidAppsTime.equals(_existingRapidAppsTime)) {
          return new RoomOpenHelper.ValidationResult(false, "rapid_apps_time(com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidTimeEntity).\n"
                  + " Expected:\n" + _infoRapidAppsTime + "\n"
                  + " Found:\n" + _existingRapidAppsTime);
        }
        // Same twelve columns and key as fast_apps; only the table name and the entity named in
        // the error differ.
        final HashMap<String, TableInfo.Column> _columnsRapidAppsNew = new HashMap<String, TableInfo.Column>(12);
        _columnsRapidAppsNew.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("picIconSmallUrl", new TableInfo.Column("picIconSmallUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("cornerMarkUrl", new TableInfo.Column("cornerMarkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("algoTraceId", new TableInfo.Column("algoTraceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("algoId", new TableInfo.Column("algoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("adaptUserType", new TableInfo.Column("adaptUserType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("pState", new TableInfo.Column("pState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRapidAppsNew.put("actionlist", new TableInfo.Column("actionlist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRapidAppsNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRapidAppsNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRapidAppsNew = new TableInfo("rapid_apps_new", _columnsRapidAppsNew, _foreignKeysRapidAppsNew, _indicesRapidAppsNew);
        final TableInfo _existingRapidAppsNew = TableInfo.read(_db, "rapid_apps_new");
        if (!_infoRapidAppsNew.equals(_existingRapidAppsNew)) {
          return new RoomOpenHelper.ValidationResult(false, "rapid_apps_new(com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity).\n"
                  + " Expected:\n" + _infoRapidAppsNew + "\n"
                  + " Found:\n" + _existingRapidAppsNew);
        }
        // Reached only after all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "029aaaf63c8d2389dd1078c1f9698123", "d7de4800137e5766f37f966ac5cde325");
    // The database file name comes from the Room configuration, and the RoomOpenHelper built above
    // becomes the callback that drives create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both maps are empty because the schema declares no full-text shadow tables and no views; the
   * five names listed are the tables observers can watch for changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fast_apps","fast_app_category","rapid_apps","rapid_apps_time","rapid_apps_new");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread because the deletes, checkpoint and VACUUM all block on
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fast_apps`");
      _db.execSQL("DELETE FROM `fast_app_category`");
      _db.execSQL("DELETE FROM `rapid_apps`");
      _db.execSQL("DELETE FROM `rapid_apps_time`");
      _db.execSQL("DELETE FROM `rapid_apps_new`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after an exception; without setTransactionSuccessful having been
      // reached, the deletes roll back.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file so the following VACUUM
      // can reclaim the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller still holds an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps the DAO to the converter classes it reports needing, so Room can check that each one was
   * supplied.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FastAppDao.class, FastAppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist; moving between schema versions relies on migrations given to
    // the builder or on a destructive rebuild.
    return Arrays.asList();
  }

  /**
   * Returns the same DAO for the life of this database object, creating it on first use.
   */
  @Override
  public FastAppDao apps() {
    // Fast path without locking once the DAO exists.
    if (_fastAppDao != null) {
      return _fastAppDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads arriving together cannot each build their
        // own DAO.
        if(_fastAppDao == null) {
          _fastAppDao = new FastAppDao_Impl(this);
        }
        return _fastAppDao;
      }
    }
  }
}
