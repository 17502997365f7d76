/*
 * Provides Room-backed storage for the downloadinfo table, with blocking calls only:
 * insert-or-replace, read all rows, read rows for one user, and delete by user and task. The
 * params and headers maps are turned into strings by TypeConverters2.mapToString when written and
 * parsed back by stringToMap when read, so the two must round-trip. Other string fields are stored
 * as TEXT or NULL. Sizes and times are stored as longs, and useWifiOnly is stored as 1 or 0. Both
 * read methods build each DownloadInfo2 with its no-argument constructor and fill it through
 * setters, one column at a time.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DownloadInfoDao2 implements DownloadInfoDao {
  /**
   * One converter instance per DAO, used both by bind and by the two read methods.
   */
  public final TypeConverters2 converter = new TypeConverters2();

  public final RoomDatabase database;

  /**
   * Uses INSERT OR REPLACE: a row that conflicts with a table constraint is deleted and replaced
   * by the new one, not kept.
   */
  public final EntityInsertionAdapter<DownloadInfo2> insertionAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public DownloadInfoDao2(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DownloadInfo2>(database) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indices 1 to 13 below; params is 1 and
        // completeTime is 13.
        return "INSERT OR REPLACE INTO `downloadinfo` (`params`,`headers`,`userID`,`taskID`,`url`,`filePath`,`fileName`,`fileSize`,`downloadSize`,`useWifiOnly`,`createTime`,`modifyTime`,`completeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo2 value) {
        // A null result from mapToString is stored as SQL NULL; otherwise the converted string is
        // stored.
        final String _tmp = converter.mapToString(value.getParams());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = converter.mapToString(value.getHeaders());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTaskId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        // The sizes and times are primitives, so they are bound directly with no null check.
        stmt.bindLong(8, value.getFileSize());
        stmt.bindLong(9, value.getDownloadSize());
        // Converts the boolean to SQLite's integer form: true is stored as 1 and false as 0.
        final int _tmp_2 = value.getUseWifiOnly() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getCreateTime());
        stmt.bindLong(12, value.getModifyTime());
        stmt.bindLong(13, value.getCompleteTime());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A row is removed only when both userID and taskID match; a null for either argument
        // matches no row.
        final String _query = "DELETE FROM downloadinfo WHERE userID=? AND taskID=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DownloadInfo2 downloadInfoEntity) throws Exception {
    // Blocking write; asserts that no suspending transaction is active before it runs.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // On failure, setTransactionSuccessful is skipped and endTransaction rolls back the insert or
    // replace.
    try {
      insertionAdapter.insert(downloadInfoEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DownloadInfo2> getAll() throws Exception {
    final String _sql = "SELECT * FROM downloadinfo";
    // No arguments are bound; the pooled statement is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as-is, without copying it first.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved by name once, and an exception is thrown if a column is
      // missing.
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskID");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfUseWifiOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "useWifiOnly");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      // The list is sized from the row count, so an empty table yields an empty list.
      final List<DownloadInfo2> _result = new ArrayList<DownloadInfo2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadInfo2 _item;
        _item = new DownloadInfo2();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfParams)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfParams);
        }
        // A NULL params column is passed to stringToMap as null, and whatever that returns is set
        // on the item.
        _item.setParams(converter.stringToMap(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(converter.stringToMap(_tmp_1));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final long _tmpFileSize;
        // The numeric columns are read with no NULL check, since the fields are primitives.
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final boolean _tmpUseWifiOnly;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUseWifiOnly);
        // Any non-zero value counts as true, for example 1 or 2 becomes true and 0 becomes false.
        _tmpUseWifiOnly = _tmp_2 != 0;
        _item.setUseWifiOnly(_tmpUseWifiOnly);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item.setCompleteTime(_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled statement even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo2> getByUserId(final String userId) throws Exception {
    // Matches with "=", so a null userId returns an empty list rather than the rows whose userID
    // is NULL.
    final String _sql = "SELECT * FROM downloadinfo WHERE userID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskID");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfUseWifiOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "useWifiOnly");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      // Row mapping from here down is the same as in getAll; a change to the columns must be made
      // in both methods.
      final List<DownloadInfo2> _result = new ArrayList<DownloadInfo2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadInfo2 _item;
        _item = new DownloadInfo2();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfParams)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfParams);
        }
        _item.setParams(converter.stringToMap(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(converter.stringToMap(_tmp_1));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final boolean _tmpUseWifiOnly;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUseWifiOnly);
        _tmpUseWifiOnly = _tmp_2 != 0;
        _item.setUseWifiOnly(_tmpUseWifiOnly);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item.setCompleteTime(_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByUserAndTask(final String userId, final String taskId) throws Exception {
    // The statement is bound outside the transaction; the finally block ends the transaction and
    // then returns the statement.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    database.beginTransaction();
    try {
      // Deletes zero rows when no row matches, without raising an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  /**
   * Returns an empty list even though the converter field is used for params and headers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
