/*
 * Provides Room-backed storage for the ad_info table, in which every column is a string. The
 * constructor prepares one insertion adapter and three reusable statements, all tied to the given
 * RoomDatabase. insert, updateReportState and updateBindState are blocking calls. deleteAll and
 * queryByStateAndProgress run through CoroutinesRoom and deliver their result through the passed
 * Continuation. Each write binds its arguments (NULL for null), runs inside a transaction and
 * returns any shared statement in a finally block, so a failed write leaves no half-applied change
 * and does not hold the statement.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AdInfoDao2 implements AdInfoDao {
  /**
   * Database every statement below is compiled against and every transaction is opened on; all
   * five prepared objects in the constructor share it.
   */
  public final RoomDatabase database;

  /**
   * Inserts with INSERT OR IGNORE, so a row that breaks a table constraint is dropped silently and
   * the existing row stays unchanged.
   */
  public final EntityInsertionAdapter<AdInfoEntity> insertionAdapter;

  /**
   * Reusable DELETE statement; each use is wrapped in acquire and release so concurrent callers do
   * not share bindings.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Reusable statement that sets bindState and realPosition on the rows matching one itemName.
   */
  public final SharedSQLiteStatement updateBindStateStatement;

  /**
   * Reusable statement that sets reportState on the rows matching one itemName.
   */
  public final SharedSQLiteStatement updateReportStateStatement;

  public AdInfoDao2(final RoomDatabase database) {
    this.database = database;
    // The insert SQL and the bind method must list the same fifteen columns in the same order,
    // because placeholders are filled by position.
    this.insertionAdapter = new EntityInsertionAdapter<AdInfoEntity>(database) {
      @Override
      public String createQuery() {
        // Placeholder n takes the value bound at index n in bind below, for example index 5 is
        // adId and index 15 is progressName.
        return "INSERT OR IGNORE INTO `ad_info` (`itemName`,`areaCode`,`categoryId`,`categoryName`,`adId`,`adUnitId`,`adRequestId`,`refreshTimes`,`configPosition`,`requestId`,`obtainTime`,`bindState`,`realPosition`,`reportState`,`progressName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdInfoEntity value) {
        // Each getter is checked for null, so a missing value is stored as SQL NULL rather than
        // passed to bindString; the other fourteen fields follow the same pattern.
        if (value.getItemName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemName());
        }
        if (value.getAreaCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAreaCode());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        if (value.getAdId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdId());
        }
        if (value.getAdUnitId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdUnitId());
        }
        if (value.getAdRequestId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdRequestId());
        }
        if (value.getRefreshTimes() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRefreshTimes());
        }
        if (value.getConfigPosition() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConfigPosition());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRequestId());
        }
        if (value.getObtainTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getObtainTime());
        }
        if (value.getBindState() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBindState());
        }
        if (value.getRealPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRealPosition());
        }
        if (value.getReportState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReportState());
        }
        if (value.getProgressName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProgressName());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "DELETE FROM ad_info";
        return _query;
      }
    };
    this.updateBindStateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // When itemName is bound as NULL, "itemName = NULL" is never true in SQL, so no row
        // changes.
        final String _query = "UPDATE ad_info SET bindState = ?, realPosition = ? WHERE itemName = ?";
        return _query;
      }
    };
    this.updateReportStateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Same matching rule as the bind-state update: a null itemName updates nothing.
        final String _query = "UPDATE ad_info SET reportState = ? WHERE itemName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AdInfoEntity adInfo) {
    // Blocking write; this assertion stops it from running inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    try {
      insertionAdapter.insert(adInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The second argument true makes Room run the callable inside a transaction, on its own
    // executor rather than the caller's thread.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released after it ends, so
        // it goes back to the shared slot even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          // Returning Unit.INSTANCE signals completion to the coroutine; nothing is returned about
          // how many rows were removed.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object queryByStateAndProgress(final String reportState, final String progressName,
      final Continuation<? super List<AdInfoEntity>> $completion) {
    // Both values are compared with "=", so a null reportState or progressName never matches and
    // produces an empty list.
    final String _sql = "SELECT * FROM ad_info where reportState = ? and progressName=?";
    // The statement comes from Room's shared pool, sized for two arguments, and must be released
    // once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportState);
    }
    _argIndex = 2;
    if (progressName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, progressName);
    }
    // The signal lets Room stop the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read without an enclosing transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AdInfoEntity>>() {
      @Override
      public List<AdInfoEntity> call() throws Exception {
        // The false argument asks for the cursor as-is, without copying it first.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, and an exception is
          // thrown if any of the fifteen columns is missing.
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfAdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "adUnitId");
          final int _cursorIndexOfAdRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "adRequestId");
          final int _cursorIndexOfRefreshTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTimes");
          final int _cursorIndexOfConfigPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "configPosition");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfObtainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "obtainTime");
          final int _cursorIndexOfBindState = CursorUtil.getColumnIndexOrThrow(_cursor, "bindState");
          final int _cursorIndexOfRealPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "realPosition");
          final int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
          final int _cursorIndexOfProgressName = CursorUtil.getColumnIndexOrThrow(_cursor, "progressName");
          // Uses the cursor's row count as the starting capacity, so a query with no matches
          // returns an empty list, never null.
          final List<AdInfoEntity> _result = new ArrayList<AdInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AdInfoEntity _item;
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpAreaCode;
            if (_cursor.isNull(_cursorIndexOfAreaCode)) {
              _tmpAreaCode = null;
            } else {
              _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpAdId;
            if (_cursor.isNull(_cursorIndexOfAdId)) {
              _tmpAdId = null;
            } else {
              _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
            }
            final String _tmpAdUnitId;
            if (_cursor.isNull(_cursorIndexOfAdUnitId)) {
              _tmpAdUnitId = null;
            } else {
              _tmpAdUnitId = _cursor.getString(_cursorIndexOfAdUnitId);
            }
            final String _tmpAdRequestId;
            if (_cursor.isNull(_cursorIndexOfAdRequestId)) {
              _tmpAdRequestId = null;
            } else {
              _tmpAdRequestId = _cursor.getString(_cursorIndexOfAdRequestId);
            }
            final String _tmpRefreshTimes;
            if (_cursor.isNull(_cursorIndexOfRefreshTimes)) {
              _tmpRefreshTimes = null;
            } else {
              _tmpRefreshTimes = _cursor.getString(_cursorIndexOfRefreshTimes);
            }
            final String _tmpConfigPosition;
            if (_cursor.isNull(_cursorIndexOfConfigPosition)) {
              _tmpConfigPosition = null;
            } else {
              _tmpConfigPosition = _cursor.getString(_cursorIndexOfConfigPosition);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpObtainTime;
            if (_cursor.isNull(_cursorIndexOfObtainTime)) {
              _tmpObtainTime = null;
            } else {
              _tmpObtainTime = _cursor.getString(_cursorIndexOfObtainTime);
            }
            final String _tmpBindState;
            if (_cursor.isNull(_cursorIndexOfBindState)) {
              _tmpBindState = null;
            } else {
              _tmpBindState = _cursor.getString(_cursorIndexOfBindState);
            }
            final String _tmpRealPosition;
            if (_cursor.isNull(_cursorIndexOfRealPosition)) {
              _tmpRealPosition = null;
            } else {
              _tmpRealPosition = _cursor.getString(_cursorIndexOfRealPosition);
            }
            final String _tmpReportState;
            if (_cursor.isNull(_cursorIndexOfReportState)) {
              _tmpReportState = null;
            } else {
              _tmpReportState = _cursor.getString(_cursorIndexOfReportState);
            }
            final String _tmpProgressName;
            if (_cursor.isNull(_cursorIndexOfProgressName)) {
              _tmpProgressName = null;
            } else {
              _tmpProgressName = _cursor.getString(_cursorIndexOfProgressName);
            }
            
            // Arguments must follow the AdInfoEntity constructor's parameter order; putting two
            // strings in the wrong slots would still compile but would swap the fields.
            _item=new AdInfoEntity(_tmpItemName,_tmpAreaCode,_tmpCategoryId,_tmpCategoryName,_tmpAdId,_tmpAdUnitId,_tmpAdRequestId,_tmpRefreshTimes,_tmpConfigPosition,_tmpRequestId,_tmpObtainTime,_tmpBindState,_tmpRealPosition,_tmpReportState,_tmpProgressName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The pooled statement is released here, inside the callable, because it is still needed
          // until the query has run; closing the cursor first frees its rows.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public void updateReportState(final String reportState, final String itemName) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateReportStateStatement.acquire();
    int _argIndex = 1;
    if (reportState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reportState);
    }
    _argIndex = 2;
    if (itemName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemName);
    }
    // Binding happens before the transaction opens; the finally block ends the transaction and
    // then returns the statement in that order.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateReportStateStatement.release(_stmt);
    }
  }

  @Override
  public void updateBindState(final String bindState, final String realPosition,
      final String itemName) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateBindStateStatement.acquire();
    int _argIndex = 1;
    if (bindState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bindState);
    }
    _argIndex = 2;
    if (realPosition == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, realPosition);
    }
    // itemName is the third placeholder because it sits in the WHERE clause after the two SET
    // values.
    _argIndex = 3;
    if (itemName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemName);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateBindStateStatement.release(_stmt);
    }
  }

  /**
   * Returns an empty list because this DAO uses no type converters; every column maps straight to
   * a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
