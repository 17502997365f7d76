/*
 * Room implementation of the download database, with the single `downloadinfo` table keyed by
 * userID and taskID. Room first calls createOpenHelper, whose delegate creates or drops the table
 * and checks the stored schema against the expected columns whenever the file is opened. onOpen
 * stores the opened database and starts invalidation tracking, which watches only `downloadinfo`.
 * The DAO is built lazily, once per database instance, and clearAllTables deletes every row and
 * then compacts the file.
 */
package com.hihonor.hm.filedownload.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DownloadInfoDao;
import unnamed.DownloadInfoDao2;

public final class DownloadDatabase_Impl extends DownloadDatabase {
  /**
   * Declared volatile so that the double-checked locking in getDownloadInfoDao shows a fully built
   * DAO to every thread.
   */
  public volatile DownloadInfoDao _downloadInfoDao;
  
  /**
   * The unlocked first check returns quickly once the DAO exists. The check repeated under the
   * lock stops two threads from each creating one.
   */
  public DownloadInfoDao getDownloadInfoDao() {
    if (this._downloadInfoDao != null)
      return this._downloadInfoDao; 
    synchronized (this) {
      if (this._downloadInfoDao == null)
        this._downloadInfoDao = new DownloadInfoDao2(this); 
      return this._downloadInfoDao;
    } 
  }
  
  public void clearAllTables() {
    // Room rejects calls from the main thread here unless the configuration allows main-thread
    // queries.
    super.assertNotMainThread();
    SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloadinfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so a failed delete is rolled back rather than left open.
      super.endTransaction();
      // The full checkpoint first moves write-ahead-log pages into the main file. SQLite refuses
      // VACUUM inside a transaction, so it runs only when none is active.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction())
        _db.execSQL("VACUUM"); 
    } 
  }
  
  public InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so both maps are empty and only `downloadinfo` changes
    // are reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] { "downloadinfo" });
  }
  
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate must equal the @Database version, or Room treats the file as
    // needing migration.
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
          public void createAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadinfo` (`params` TEXT, `headers` TEXT, `userID` TEXT NOT NULL, `taskID` TEXT NOT NULL, `url` TEXT, `filePath` TEXT, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `downloadSize` INTEGER NOT NULL, `useWifiOnly` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, PRIMARY KEY(`userID`, `taskID`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must equal the first hash passed to RoomOpenHelper below. Room compares
            // the stored value with it on open to detect a schema built from different entity
            // definitions.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14da8dcb5681ced646838f3c27d4a290')");
          }
          
          public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `downloadinfo`");
            // Callbacks are told of the destructive migration only after the table has been
            // dropped.
            if (DownloadDatabase_Impl.this.mCallbacks != null)
              for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
                ((RoomDatabase.Callback)DownloadDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);  
          }
          
          public void onCreate(SupportSQLiteDatabase _db) {
            if (DownloadDatabase_Impl.this.mCallbacks != null)
              for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
                ((RoomDatabase.Callback)DownloadDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);  
          }
          
          public void onOpen(SupportSQLiteDatabase _db) {
            // The database reference and the invalidation tracker are set before user onOpen
            // callbacks run, so those callbacks can already query through Room.
            DownloadDatabase_Impl.this.mDatabase = _db;
            DownloadDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (DownloadDatabase_Impl.this.mCallbacks != null)
              for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++)
                ((RoomDatabase.Callback)DownloadDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);  
          }
          
          public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Triggers are removed before migrations run. onPostMigrate then has nothing to
            // restore.
            DBUtil.dropFtsSyncTriggers(_db);
          }
          
          public void onPostMigrate(SupportSQLiteDatabase _db) {}
          
          public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Expected layout, one entry per column of the create statement. The notNull flags
            // mirror its NOT NULL clauses, and the primary-key positions give userID 1 and taskID
            // 2, matching PRIMARY KEY(`userID`, `taskID`). Every other column has 0.
            HashMap<String, TableInfo.Column> _columnsDownloadinfo = new HashMap<String, TableInfo.Column>(13);
            _columnsDownloadinfo.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
            _columnsDownloadinfo.put("headers", new TableInfo.Column("headers", "TEXT", false, 0, null, 1));
            _columnsDownloadinfo.put("userID", new TableInfo.Column("userID", "TEXT", true, 1, null, 1));
            _columnsDownloadinfo.put("taskID", new TableInfo.Column("taskID", "TEXT", true, 2, null, 1));
            _columnsDownloadinfo.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
            _columnsDownloadinfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
            _columnsDownloadinfo.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
            _columnsDownloadinfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
            _columnsDownloadinfo.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, 1));
            _columnsDownloadinfo.put("useWifiOnly", new TableInfo.Column("useWifiOnly", "INTEGER", true, 0, null, 1));
            _columnsDownloadinfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
            _columnsDownloadinfo.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, 1));
            _columnsDownloadinfo.put("completeTime", new TableInfo.Column("completeTime", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysDownloadinfo = new HashSet<TableInfo.ForeignKey>(0);
            HashSet<TableInfo.Index> _indicesDownloadinfo = new HashSet<TableInfo.Index>(0);
            TableInfo _infoDownloadinfo = new TableInfo("downloadinfo", _columnsDownloadinfo, _foreignKeysDownloadinfo, _indicesDownloadinfo);
            // Reads the real schema from the file. Any difference in columns, types, keys or
            // indices yields an invalid result carrying both descriptions, and Room then fails the
            // open.
            TableInfo _existingDownloadinfo = TableInfo.read(_db, "downloadinfo");
            if (!_infoDownloadinfo.equals(_existingDownloadinfo))
              return new RoomOpenHelper.ValidationResult(false, "downloadinfo(com.hihonor.hm.filedownload.bean.DownloadInfo).\n Expected:\n" + _infoDownloadinfo + "\n Found:\n" + _existingDownloadinfo); 
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "14da8dcb5681ced646838f3c27d4a290", "3b19e077c99f9715728448908c4b22b4");
    // The helper is named after the configured database and uses this callback, so creation,
    // migration and validation all pass through the delegate above.
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
  
  /**
   * Lists the converter classes the DAO needs, so Room can verify at build time that each one was
   * supplied.
   */
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadInfoDao.class, DownloadInfoDao2.getRequiredConverters());
    return _typeConvertersMap;
  }
}
