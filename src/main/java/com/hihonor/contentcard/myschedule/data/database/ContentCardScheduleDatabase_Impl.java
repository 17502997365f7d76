/*
 * A Room database with one table, content_card_schedule_data, that holds six non-null picture URL
 * columns per materialKey. createOpenHelper wraps a RoomOpenHelper delegate that creates the
 * tables, validates the on-disk schema against the expected columns, and forwards lifecycle events
 * to the registered callbacks. The resulting helper comes from the configuration's
 * sqliteOpenHelperFactory. The invalidation tracker watches only that table, and clearAllTables
 * empties it. scheduleDao hands every caller one lazily built ScheduleDaoImpl per database
 * instance.
 */
package com.hihonor.contentcard.myschedule.data.database;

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

import unnamed.ContentCardScheduleDao;
import unnamed.ScheduleDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentCardScheduleDatabase_Impl extends ContentCardScheduleDatabase {
  // volatile so that the unlocked null check in scheduleDao sees a fully published instance
  // written by another thread.
  public volatile ContentCardScheduleDao _scheduleDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first string passed after the delegate is the
    // same value written into room_master_table in createAllTables, so a schema change must update
    // both together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // materialKey is the only primary key, so saving a second row with the same key conflicts
        // with the first. IF NOT EXISTS lets this run again without error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_card_schedule_data` (`materialKey` TEXT NOT NULL, `smallPicUrl` TEXT NOT NULL, `smallUnfoldPicUrl` TEXT NOT NULL, `middlePicUrl` TEXT NOT NULL, `middleUnfoldPicUrl` TEXT NOT NULL, `bigPicUrl` TEXT NOT NULL, `bigUnfoldPicUrl` TEXT NOT NULL, PRIMARY KEY(`materialKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row in room_master_table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08ce31ba781c23a1498efadd6cda2a9b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks are told about the destructive migration only after the table is dropped.
        // mCallbacks may be null when no callbacks were registered, which is why it is checked
        // first.
        _db.execSQL("DROP TABLE IF EXISTS `content_card_schedule_data`");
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
        // mDatabase and the invalidation tracker are set before the user callbacks run, so the
        // callbacks can already query through the database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Primary-key position 1 marks materialKey, and 0 marks every other column. All seven
        // columns are TEXT and not null, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsContentCardScheduleData = new HashMap<String, TableInfo.Column>(7);
        _columnsContentCardScheduleData.put("materialKey", new TableInfo.Column("materialKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("smallPicUrl", new TableInfo.Column("smallPicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("smallUnfoldPicUrl", new TableInfo.Column("smallUnfoldPicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("middlePicUrl", new TableInfo.Column("middlePicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("middleUnfoldPicUrl", new TableInfo.Column("middleUnfoldPicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("bigPicUrl", new TableInfo.Column("bigPicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentCardScheduleData.put("bigUnfoldPicUrl", new TableInfo.Column("bigUnfoldPicUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentCardScheduleData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentCardScheduleData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentCardScheduleData = new TableInfo("content_card_schedule_data", _columnsContentCardScheduleData, _foreignKeysContentCardScheduleData, _indicesContentCardScheduleData);
        final TableInfo _existingContentCardScheduleData = TableInfo.read(_db, "content_card_schedule_data");
        // A mismatch returns a failed result that includes both the expected and the found table
        // description, instead of throwing here.
        if (! _infoContentCardScheduleData.equals(_existingContentCardScheduleData)) {
          return new RoomOpenHelper.ValidationResult(false, "content_card_schedule_data(com.hihonor.contentcard.myschedule.data.database.model.SchedulePicsEntity).\n"
                  + " Expected:\n" + _infoContentCardScheduleData + "\n"
                  + " Found:\n" + _existingContentCardScheduleData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "08ce31ba781c23a1498efadd6cda2a9b", "e5e5e51e8278b8953401fe078a31fc8f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only
    // content_card_schedule_data is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_card_schedule_data");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The DELETE is committed or rolled back inside the transaction,
    // and the checkpoint and VACUUM then run in the finally block. VACUUM is skipped while an
    // outer transaction is still open, because SQLite cannot vacuum inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `content_card_schedule_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converter list is keyed by the DAO interface, and its contents come from
    // ScheduleDaoImpl.
    _typeConvertersMap.put(ContentCardScheduleDao.class, ScheduleDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations, which matches the empty spec set above.
    return Arrays.asList();
  }

  @Override
  public ContentCardScheduleDao scheduleDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check under the lock stops two threads from each building one.
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDaoImpl(this);
        }
        return _scheduleDao;
      }
    }
  }
}
