/*
 * Stores and reads search-history rows in the express_search_history_info table through Room,
 * mapping each row to a SearchHistoryEntity of id, search word and insert time. Writes are suspend
 * calls run through CoroutinesRoom.execute, and each one is wrapped in its own transaction. Reads
 * either suspend once or, for the recent list, return LiveData that queries the table again
 * whenever it changes. Reusable insert, update and delete statements are built once in the
 * constructor, borrowed per call with acquire and handed back with release in a finally block.
 */
package com.hihonor.express.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.express.data.database.enetity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ISearchHistoryDao_Impl implements ISearchHistoryDao {
  // Database that every query, transaction and invalidation-tracker subscription in this class
  // runs against.
  private final RoomDatabase __db;

  // Binds one SearchHistoryEntity into the insert statement; only insert uses it.
  private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

  // Each SharedSQLiteStatement field holds one reusable statement that a call must acquire, bind,
  // execute and then release. Release sits in finally so the statement is returned even when
  // execution throws.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryDataByOffset;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLastHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHistoryByTime;

  public ISearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is inserted without an
        // explicit key. OR REPLACE makes a row that conflicts on a key or unique constraint be
        // replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `express_search_history_info` (`id`,`search_word`,`insert_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        stmt.bindLong(1, value.getId());
        // A null search word or insert time is bound as SQL NULL rather than passed to bindString
        // or bindLong.
        if (value.getSearchWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSearchWord());
        }
        if (value.getInsertTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getInsertTime());
        }
      }
    };
    this.__preparedStmtOfDeleteHistoryDataByOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the newest rows by insert_time and deletes a window after them: with 25 rows,
        // LIMIT 5 OFFSET 20 removes the 5 oldest. The match is by search_word, so every row
        // sharing a word in that window is deleted.
        final String _query = "DELETE FROM express_search_history_info WHERE search_word IN (SELECT search_word FROM express_search_history_info ORDER BY insert_time DESC LIMIT? OFFSET?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLastHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Picks the word of the row with the smallest insert_time and deletes every row carrying
        // that word.
        final String _query = "DELETE FROM express_search_history_info WHERE search_word IN (SELECT search_word FROM express_search_history_info ORDER BY insert_time ASC LIMIT 1)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHistoryByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the same time on every row whose search_word equals the bound word.
        final String _query = "UPDATE express_search_history_info SET insert_time = ? WHERE search_word = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM express_search_history_info";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SearchHistoryEntity historyEntity,
      Continuation<? super Unit> continuation) {
    // The true flag tells Room the block runs in a transaction, and the explicit begin,
    // setTransactionSuccessful and end pair makes the single insert commit or roll back as a unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSearchHistoryEntity.insert(historyEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAndInsert(final SearchHistoryEntity newHistory,
      Continuation<? super Unit> continuation) {
    // Runs the interface's default deleteAndInsert body inside withTransaction, so the DAO calls
    // that body makes on this instance join one transaction and commit or fail together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) ->     ISearchHistoryDao.DefaultImpls.deleteAndInsert(ISearchHistoryDao_Impl.this, newHistory, __cont)
    , continuation);
  }

  @Override
  public Object deleteHistoryDataByOffset(final int totalCount, final int offset,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryDataByOffset.acquire();
        int _argIndex = 1;
        // The first placeholder is LIMIT and the second is OFFSET, so totalCount is the number of
        // rows removed and offset is the number of newest rows kept.
        _stmt.bindLong(_argIndex, totalCount);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        // Binding happens before the transaction opens. The statement is released only after
        // endTransaction, in the same finally block.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHistoryDataByOffset.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteLastHistory(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLastHistory.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteLastHistory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<SearchHistoryEntity>> getAllLiveData(final int limit) {
    // Returns at most limit rows, newest first. For example, a limit of 10 against 30 rows yields
    // the 10 largest insert_time values.
    final String _sql = "SELECT * FROM express_search_history_info ORDER BY insert_time DESC LIMIT?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The callable runs again each time the invalidation tracker reports a write to
    // express_search_history_info, and the false flag keeps each run outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"express_search_history_info"},false,new Callable<List<SearchHistoryEntity>>() {
      @Override
      public List<SearchHistoryEntity> call() throws Exception {
        // No cancellation signal is passed, so a running LiveData query is not interrupted.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSearchWord = CursorUtil.getColumnIndexOrThrow(_cursor, "search_word");
          final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
          // The cursor's row count presizes the list, so adding one entity per row never grows it.
          final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistoryEntity _item;
            final int _tmpId;
            // id is read with getInt, while the search word and insert time keep NULL as Java
            // null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSearchWord;
            if (_cursor.isNull(_cursorIndexOfSearchWord)) {
              _tmpSearchWord = null;
            } else {
              _tmpSearchWord = _cursor.getString(_cursorIndexOfSearchWord);
            }
            final Long _tmpInsertTime;
            if (_cursor.isNull(_cursorIndexOfInsertTime)) {
              _tmpInsertTime = null;
            } else {
              _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
            }
            _item = new SearchHistoryEntity(_tmpId,_tmpSearchWord,_tmpInsertTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, because the LiveData
      // reuses the same bound statement for every requery.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getSearchHistoryCount(Continuation<? super Integer> continuation) {
    // COUNT(*) always yields one row, so in practice the result is the row count, including 0 for
    // an empty table.
    final String _sql = "SELECT COUNT(*) FROM express_search_history_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // If no row came back, or the value is NULL, the suspend call resumes with null instead
          // of a number.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryHistoryBySearchWord(final String searchWord,
      Continuation<? super SearchHistoryEntity> continuation) {
    final String _sql = "SELECT * FROM express_search_history_info WHERE search_word = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null word binds NULL, and since "search_word = NULL" is never true in SQL, that lookup
    // returns null.
    if (searchWord == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchWord);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SearchHistoryEntity>() {
      @Override
      public SearchHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSearchWord = CursorUtil.getColumnIndexOrThrow(_cursor, "search_word");
          final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
          final SearchHistoryEntity _result;
          // Only the first matching row is mapped; null means no row has this word.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSearchWord;
            if (_cursor.isNull(_cursorIndexOfSearchWord)) {
              _tmpSearchWord = null;
            } else {
              _tmpSearchWord = _cursor.getString(_cursorIndexOfSearchWord);
            }
            final Long _tmpInsertTime;
            if (_cursor.isNull(_cursorIndexOfInsertTime)) {
              _tmpInsertTime = null;
            } else {
              _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
            }
            _result = new SearchHistoryEntity(_tmpId,_tmpSearchWord,_tmpInsertTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column maps to a built-in type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object updateHistoryByTime(final String searchWord, final long time,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistoryByTime.acquire();
        int _argIndex = 1;
        // The time fills the first placeholder, the SET value, and the word fills the second, the
        // WHERE value.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        if (searchWord == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, searchWord);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateHistoryByTime.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // Removes every history row in one transaction. LiveData from getAllLiveData then requeries
    // and emits an empty list.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }
}
