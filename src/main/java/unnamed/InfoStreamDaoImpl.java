/*
 * Reads and writes two SQLite tables, daily_selection and info_stream, for coroutine callers
 * through Room. Each write runs through CoroutinesRoom.execute with the write flag set and its own
 * explicit transaction, so a failed statement rolls back. Each read binds its arguments up front,
 * then maps cursor rows back to entities on the coroutine path with a cancellation signal. The
 * JSON columns pass through the two converter fields in both directions, and the compiled
 * statements are kept as fields and borrowed per call with acquire and release. Inserts use INSERT
 * OR REPLACE with nullif(?, 0) on the id column.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.feed.net.model.BodyJson;
import com.hihonor.feed.net.model.UniformModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class InfoStreamDaoImpl implements DailySelectionDao {
  /**
   * Shared by every adapter, statement and query created in the constructor; all transactions
   * below begin and end on it.
   */
  public final RoomDatabase database;

  /**
   * Binds a DailySelectionEntity to the six placeholders of its INSERT in column order; used only
   * by insertDailySelections.
   */
  public final EntityInsertionAdapter<DailySelectionEntity> dailySelectionInsertAdapter;

  /**
   * Binds an InfoStreamEntity2 to seven placeholders; used only by insertInfoStreams.
   */
  public final EntityInsertionAdapter<InfoStreamEntity2> infoStreamInsertAdapter;

  /**
   * Each statement field hands out a compiled statement through acquire and takes it back through
   * release, so the same SQL is reused across calls instead of being prepared each time.
   */
  public final SharedSQLiteStatement deleteAllDailySelectionsStatement;

  public final SharedSQLiteStatement deleteDailySelectionByUniqueIdStatement;

  public final SharedSQLiteStatement deleteInfoStreamByUniqueIdStatement;

  public final SharedSQLiteStatement deleteInfoStreamByInfoClass105Statement;

  public final SharedSQLiteStatement deleteInfoStreamByInfoClass205Statement;

  public final SharedSQLiteStatement deleteInfoStreamByCategoryStatement;

  public final SharedSQLiteStatement deleteEmptyCategoryInfoStreamStatement;

  public final SharedSQLiteStatement updateSelectedStatement;

  public final SharedSQLiteStatement updateBodyJsonByInfoClass201Statement;

  public final SharedSQLiteStatement updateBodyJsonByCategoryAndClassStatement;

  /**
   * The same instance serializes on insert and parses on read, so text written by
   * serializeBodyJson must be readable by parseBodyJson; the raw-string update methods bypass it
   * and must follow the same format.
   */
  public final BodyJsonConverter bodyJsonConverter = new BodyJsonConverter();

  public final UniformModelConverter uniformModelConverter = new UniformModelConverter();

  /**
   * Only builds the adapters and statement holders; no SQL runs until a DAO method is called.
   */
  public InfoStreamDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.dailySelectionInsertAdapter = new EntityInsertionAdapter<DailySelectionEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DailySelectionEntity entity) {
        // A null result from the converter is bound as SQL NULL, not as a string.
        final String _tmp = bodyJsonConverter.serializeBodyJson(entity.getBodyJson());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        if (entity.getInfoClass() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getInfoClass());
        }
        if (entity.getLaunchId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLaunchId());
        }
        if (entity.getUniqueId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUniqueId());
        }
        // The uniform model is stored as JSON text; the reader turns it back with fromJsonString.
        final String _tmp_1 = uniformModelConverter.toJsonString(entity.getUniformModel());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        // Bound last to match id, the last listed column. nullif(?, 0) sends NULL when the entity
        // id is 0, so an entity with id 0 is not stored under the literal key 0, while a nonzero
        // id such as 7 is written as given and OR REPLACE replaces any row conflicting with it.
        statement.bindLong(6, entity.getId());
      }

      @Override
      public String createQuery() {
        // Placeholder positions must match the bind indexes 1 to 6 above; reordering columns here
        // without changing the binds shifts values into the wrong columns.
        return "INSERT OR REPLACE INTO `daily_selection` (`bodyJson`,`infoClass`,`launchId`,`uniqueId`,`uniformModel`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.infoStreamInsertAdapter = new EntityInsertionAdapter<InfoStreamEntity2>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final InfoStreamEntity2 entity) {
        if (entity.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCategoryId());
        }
        final String _tmp = bodyJsonConverter.serializeBodyJson(entity.getBodyJson());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getInfoClass() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getInfoClass());
        }
        if (entity.getUniqueId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUniqueId());
        }
        // The boolean is stored as 1 or 0; readers convert back with != 0, so any nonzero stored
        // value reads as selected.
        final int _tmp_1 = entity.getSelected() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.getLaunchId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLaunchId());
        }
        // The entity's row id maps to the id column under the same nullif(?, 0) rule as
        // daily_selection.
        statement.bindLong(7, entity.getRowId());
      }

      @Override
      public String createQuery() {
        // Seven placeholders, matching bind indexes 1 to 7 in the order categoryId, bodyJson,
        // infoClass, uniqueId, isSelected, launchId, id.
        return "INSERT OR REPLACE INTO `info_stream` (`categoryId`,`bodyJson`,`infoClass`,`uniqueId`,`isSelected`,`launchId`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.deleteAllDailySelectionsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daily_selection";
        return _query;
      }
    };
    this.deleteDailySelectionByUniqueIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daily_selection WHERE uniqueId =?";
        return _query;
      }
    };
    this.deleteInfoStreamByUniqueIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM info_stream WHERE uniqueId =?";
        return _query;
      }
    };
    this.deleteInfoStreamByInfoClass105Statement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM info_stream WHERE infoClass == 105";
        return _query;
      }
    };
    this.deleteInfoStreamByInfoClass205Statement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM info_stream WHERE infoClass == 205";
        return _query;
      }
    };
    this.deleteInfoStreamByCategoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM info_stream WHERE categoryId =?";
        return _query;
      }
    };
    this.deleteEmptyCategoryInfoStreamStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only the empty string; rows whose categoryId is NULL stay, because NULL = '' is
        // never true in SQL.
        final String _query = "DELETE FROM info_stream WHERE categoryId = ''";
        return _query;
      }
    };
    this.updateSelectedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the flag as 0 or 1 and placeholder 2 the uniqueId; updateSelected binds
        // them in that order.
        final String _query = "UPDATE info_stream SET isSelected =? WHERE uniqueId =?";
        return _query;
      }
    };
    this.updateBodyJsonByInfoClass201Statement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE info_stream SET bodyJson =? WHERE infoClass == 201";
        return _query;
      }
    };
    this.updateBodyJsonByCategoryAndClassStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders, for the new body, the category and the class, bound in that order by
        // updateBodyJsonByCategoryAndClass.
        final String _query = "UPDATE info_stream SET bodyJson =? WHERE categoryId =? AND infoClass =?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of the batch. An empty list commits an empty
   * transaction.
   */
  @Override
  public Object insertDailySelections(final List<DailySelectionEntity> items,
      final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        database.beginTransaction();
        try {
          dailySelectionInsertAdapter.insert(items);
          // Reached only after every insert succeeded; an exception above skips it, so the finally
          // block rolls back.
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same all-or-nothing batch as insertDailySelections, for info_stream; rows whose key conflicts
   * are replaced because of OR REPLACE.
   */
  @Override
  public Object insertInfoStreams(final List<InfoStreamEntity2> items,
      final Continuation<? super kotlin.Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        database.beginTransaction();
        try {
          infoStreamInsertAdapter.insert(items);
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Reads every daily_selection row outside a transaction (flag false). The cancellation signal
   * lets cancelling the calling coroutine abort the query.
   */
  @Override
  public Object getDailySelections(final Continuation<? super List<DailySelectionEntity>> continuation) {
    final String _sql = "SELECT * FROM daily_selection";
    // Zero bind arguments; the acquired query object is handed back in the finally block once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DailySelectionEntity>>() {
      @Override
      public List<DailySelectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // rather than reading a wrong one.
          final int _cursorIndexOfBodyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyJson");
          final int _cursorIndexOfInfoClass = CursorUtil.getColumnIndexOrThrow(_cursor, "infoClass");
          final int _cursorIndexOfLaunchId = CursorUtil.getColumnIndexOrThrow(_cursor, "launchId");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfUniformModel = CursorUtil.getColumnIndexOrThrow(_cursor, "uniformModel");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Presized to the row count so the list does not regrow while filling; an empty table
          // yields an empty list, not null.
          final List<DailySelectionEntity> _result = new ArrayList<DailySelectionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BodyJson _tmpBodyJson;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBodyJson)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBodyJson);
            }
            // Called even when the column is NULL, so the converter decides what a missing body
            // becomes.
            _tmpBodyJson = bodyJsonConverter.parseBodyJson(_tmp);
            final String _tmpInfoClass;
            if (_cursor.isNull(_cursorIndexOfInfoClass)) {
              _tmpInfoClass = null;
            } else {
              _tmpInfoClass = _cursor.getString(_cursorIndexOfInfoClass);
            }
            final String _tmpLaunchId;
            if (_cursor.isNull(_cursorIndexOfLaunchId)) {
              _tmpLaunchId = null;
            } else {
              _tmpLaunchId = _cursor.getString(_cursorIndexOfLaunchId);
            }
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final UniformModel _tmpUniformModel;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUniformModel)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUniformModel);
            }
            _tmpUniformModel = uniformModelConverter.fromJsonString(_tmp_1);
            // id is not a constructor argument; it is set right after from the cursor, so each
            // returned entity carries its stored key.
            final DailySelectionEntity _item = new DailySelectionEntity(_tmpBodyJson,_tmpInfoClass,_tmpLaunchId,_tmpUniqueId,_tmpUniformModel);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, on success and on failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns only rows whose categoryId equals the argument, in no guaranteed order since the SQL
   * has no ORDER BY.
   */
  @Override
  public Object getInfoStreamsByCategory(final String categoryId,
      final Continuation<? super List<InfoStreamEntity2>> continuation) {
    final String _sql = "SELECT * FROM info_stream WHERE categoryId =?";
    // One bind argument, bound now, before the coroutine runs. A null categoryId binds NULL, and
    // since categoryId = NULL is never true, the result is then an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<InfoStreamEntity2>>() {
      @Override
      public List<InfoStreamEntity2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBodyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyJson");
          final int _cursorIndexOfInfoClass = CursorUtil.getColumnIndexOrThrow(_cursor, "infoClass");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfLaunchId = CursorUtil.getColumnIndexOrThrow(_cursor, "launchId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<InfoStreamEntity2> _result = new ArrayList<InfoStreamEntity2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final BodyJson _tmpBodyJson;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBodyJson)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBodyJson);
            }
            _tmpBodyJson = bodyJsonConverter.parseBodyJson(_tmp);
            final String _tmpInfoClass;
            if (_cursor.isNull(_cursorIndexOfInfoClass)) {
              _tmpInfoClass = null;
            } else {
              _tmpInfoClass = _cursor.getString(_cursorIndexOfInfoClass);
            }
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            // Reverses the 1/0 encoding used on insert; any nonzero value counts as selected.
            _tmpIsSelected = _tmp_1 != 0;
            final String _tmpLaunchId;
            if (_cursor.isNull(_cursorIndexOfLaunchId)) {
              _tmpLaunchId = null;
            } else {
              _tmpLaunchId = _cursor.getString(_cursorIndexOfLaunchId);
            }
            // rowId is not passed to the constructor; the next lines set it from the id column.
            final InfoStreamEntity2 _item = new InfoStreamEntity2(_tmpCategoryId,_tmpBodyJson,_tmpInfoClass,_tmpUniqueId,_tmpIsSelected,_tmpLaunchId);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfId);
            _item.setRowId(_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the category's rows plus the rows with an empty-string category. For example, 'news'
   * yields rows tagged 'news' and rows tagged '', but never rows with a NULL category; a null
   * argument yields only the '' rows.
   */
  @Override
  public Object getInfoStreamsByCategoryOrDefault(final String categoryId,
      final Continuation<? super List<InfoStreamEntity2>> continuation) {
    final String _sql = "SELECT * FROM info_stream WHERE categoryId =? OR categoryId = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<InfoStreamEntity2>>() {
      @Override
      public List<InfoStreamEntity2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBodyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyJson");
          final int _cursorIndexOfInfoClass = CursorUtil.getColumnIndexOrThrow(_cursor, "infoClass");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfLaunchId = CursorUtil.getColumnIndexOrThrow(_cursor, "launchId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<InfoStreamEntity2> _result = new ArrayList<InfoStreamEntity2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final BodyJson _tmpBodyJson;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBodyJson)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBodyJson);
            }
            _tmpBodyJson = bodyJsonConverter.parseBodyJson(_tmp);
            final String _tmpInfoClass;
            if (_cursor.isNull(_cursorIndexOfInfoClass)) {
              _tmpInfoClass = null;
            } else {
              _tmpInfoClass = _cursor.getString(_cursorIndexOfInfoClass);
            }
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            final String _tmpLaunchId;
            if (_cursor.isNull(_cursorIndexOfLaunchId)) {
              _tmpLaunchId = null;
            } else {
              _tmpLaunchId = _cursor.getString(_cursorIndexOfLaunchId);
            }
            final InfoStreamEntity2 _item = new InfoStreamEntity2(_tmpCategoryId,_tmpBodyJson,_tmpInfoClass,_tmpUniqueId,_tmpIsSelected,_tmpLaunchId);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfId);
            _item.setRowId(_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Acquires the shared statement before the transaction and releases it in the finally block
   * after the transaction ends, so it is returned even when the delete throws.
   */
  @Override
  public Object deleteAllDailySelections(final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        // Borrowed per call and returned below; holding it past release would let another call
        // rebind it.
        final SupportSQLiteStatement _stmt = deleteAllDailySelectionsStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllDailySelectionsStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Arguments are bound before beginTransaction. A null uniqueId binds NULL and, since uniqueId =
   * NULL never matches, deletes nothing.
   */
  @Override
  public Object deleteDailySelectionByUniqueId(final String uniqueId,
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteDailySelectionByUniqueIdStatement.acquire();
        int _argIndex = 1;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uniqueId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteDailySelectionByUniqueIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Same flow as deleteDailySelectionByUniqueId but on info_stream; every row sharing the uniqueId
   * is removed, not just one.
   */
  @Override
  public Object deleteInfoStreamByUniqueId(final String uniqueId,
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteInfoStreamByUniqueIdStatement.acquire();
        int _argIndex = 1;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uniqueId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteInfoStreamByUniqueIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every info_stream row whose infoClass equals 205; when none exist, the transaction
   * just commits with no change.
   */
  @Override
  public Object deleteInfoStreamByInfoClass205(final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteInfoStreamByInfoClass205Statement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteInfoStreamByInfoClass205Statement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes rows of exactly one category; the empty-string rows that
   * getInfoStreamsByCategoryOrDefault also returns are kept.
   */
  @Override
  public Object deleteInfoStreamByCategory(final String categoryId,
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteInfoStreamByCategoryStatement.acquire();
        int _argIndex = 1;
        if (categoryId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, categoryId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteInfoStreamByCategoryStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Clears the empty-string-category rows that getInfoStreamsByCategoryOrDefault returns for every
   * category; NULL categories are untouched.
   */
  @Override
  public Object deleteEmptyCategoryInfoStreams(
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteEmptyCategoryInfoStreamStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteEmptyCategoryInfoStreamStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes true as 1 and false as 0, the same encoding as infoStreamInsertAdapter. Every row with
   * this uniqueId is updated, and a uniqueId with no rows changes nothing without error.
   */
  @Override
  public Object updateSelected(final String uniqueId, final boolean selected,
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateSelectedStatement.acquire();
        int _argIndex = 1;
        final int _tmp = selected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (uniqueId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uniqueId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateSelectedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Takes JSON text that is already serialized and writes it unchanged into bodyJson of every row
   * whose infoClass equals 201, without passing through bodyJsonConverter. The text must therefore
   * be in the form parseBodyJson reads back, and a null argument stores NULL.
   */
  @Override
  public Object updateBodyJson201(final String infoClass201BodyJson,
      final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateBodyJsonByInfoClass201Statement.acquire();
        int _argIndex = 1;
        if (infoClass201BodyJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, infoClass201BodyJson);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateBodyJsonByInfoClass201Statement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Also takes raw JSON text, written as given. The three arguments bind to placeholders 1, 2 and
   * 3 in parameter order, and a null category or class matches no rows, so nothing is updated.
   */
  @Override
  public Object updateBodyJsonByCategoryAndClass(final String newBodyJson, final String categoryId,
      final String infoClass, final Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateBodyJsonByCategoryAndClassStatement.acquire();
        int _argIndex = 1;
        if (newBodyJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newBodyJson);
        }
        _argIndex = 2;
        if (categoryId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, categoryId);
        }
        _argIndex = 3;
        if (infoClass == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, infoClass);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateBodyJsonByCategoryAndClassStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list, reporting no converters to be supplied from outside; this class creates
   * its two converters itself as fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
