/*
 * Builds the SQLite open helper for a Room database with one table, cardversion, keyed by the text
 * column cardRpk and holding a nullable text versionCode. createOpenHelper hands a RoomOpenHelper
 * delegate at version 1 that creates, drops, opens and validates that schema. The identity hash
 * written into room_master_table is the same one passed to RoomOpenHelper.
 * createInvalidationTracker watches the same table name, and clearAllTables empties it in a
 * transaction. No auto-migrations or type converters are declared.
 */
package com.hihonor.intelligent.feature.quickengine.data.database;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppDao;

public final class CardVersionDataBase_Impl extends CardVersionDataBase {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; the two strings after the delegate are the identity hash and
    // legacy hash that RoomOpenHelper checks against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardversion` (`cardRpk` TEXT NOT NULL, `versionCode` TEXT, PRIMARY KEY(`cardRpk`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which must equal the first hash given to RoomOpenHelper
        // or the identity check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0edb59ec75be4ca53ffa11f223144290')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cardversion`");
        // mCallbacks is null when no callbacks were registered; otherwise each one learns that
        // data was dropped by a destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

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
        // The base class gets the opened database before the invalidation tracker is set up on it
        // and before user callbacks run.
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
        // Removes Room's FTS content sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: cardRpk is TEXT, not null, primary key position 1; versionCode is TEXT,
        // nullable and outside the key (position 0).
        final HashMap<String, TableInfo.Column> _columnsCardversion = new HashMap<String, TableInfo.Column>(2);
        _columnsCardversion.put("cardRpk", new TableInfo.Column("cardRpk", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardversion.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardversion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardversion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardversion = new TableInfo("cardversion", _columnsCardversion, _foreignKeysCardversion, _indicesCardversion);
        // TableInfo.read inspects the live table; any difference in columns, keys or indices fails
        // validation with a message showing expected and found forms.
        final TableInfo _existingCardversion = TableInfo.read(_db, "cardversion");
        if (!_infoCardversion.equals(_existingCardversion)) {
          return new RoomOpenHelper.ValidationResult(false, "cardversion(com.hihonor.intelligent.feature.quickengine.data.database.model.CardVersionEntity).\n"
                  + " Expected:\n" + _infoCardversion + "\n"
                  + " Found:\n" + _existingCardversion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0edb59ec75be4ca53ffa11f223144290", "a9cf2673046a78f7199c71c186c6c897");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty since there are no FTS shadow tables or views; only cardversion is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cardversion");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread fails this assertion before the writable database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cardversion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending pages into the main file
      // and VACUUM then reclaims space; VACUUM is skipped while a transaction is still open, as
      // happens when this call is nested inside an outer one, because SQLite rejects VACUUM inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // AppDao declares no queries, so it requires no converters.
    _typeConvertersMap.put(AppDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }
}
