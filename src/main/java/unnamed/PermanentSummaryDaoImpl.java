/*
 * Implements the smart-space card DAO over Room for the smartSpacePermanents table. getAll reads
 * every row into a SmartSpacePermanentEntity, insertAll writes a list in one transaction, and rows
 * can be deleted by widget class name or all at once. Each call suspends through
 * CoroutinesRoom.execute, and each delete reuses its own shared statement. Every column is
 * nullable text except createTime, which is a nullable Long.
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

/**
 * Room implementation of SmartSpacePermanentDao (table smartSpacePermanents), which the permanent
 * database hands out from smartSpacePermanentDao().
 */
public final class PermanentSummaryDaoImpl implements SmartSpacePermanentDao {
  public final RoomDatabase __db;

  /**
   * Binds one entity per row for insertAll. Its SQL and its bind positions must list the nine
   * columns in the same order.
   */
  public final EntityInsertionAdapter<SmartSpacePermanentEntity> __insertionAdapterOfSmartSpacePermanentEntity;

  /**
   * One shared statement for each delete, each compiled once and reused through acquire and
   * release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByWidgetClassName;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PermanentSummaryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmartSpacePermanentEntity = new EntityInsertionAdapter<SmartSpacePermanentEntity>(__db) {
      @Override
      public String createQuery() {
        // No column goes through nullif here, so every value, createTime included, is written as
        // given. An inserted row that conflicts with a stored one replaces it.
        return "INSERT OR REPLACE INTO `smartSpacePermanents` (`createTime`,`label`,`cardType`,`cardSize`,`widgetPackageName`,`widgetClassName`,`jsUrl`,`serviceKey`,`operateDesc`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SmartSpacePermanentEntity value) {
        // createTime is a boxed Long, so a null is bound as NULL rather than unboxed.
        if (value.getCreateTime() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getCreateTime());
        }
        // The text columns follow the SQL order, from position 2 (label) to 9 (operateDesc).
        bindText(statement, 2, value.getLabel());
        bindText(statement, 3, value.getCardType());
        bindText(statement, 4, value.getCardSize());
        bindText(statement, 5, value.getWidgetPackageName());
        bindText(statement, 6, value.getWidgetClassName());
        bindText(statement, 7, value.getJsUrl());
        bindText(statement, 8, value.getServiceKey());
        bindText(statement, 9, value.getOperateDesc());
      }
    };
    this.__preparedStmtOfDeleteByWidgetClassName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM smartSpacePermanents where widgetClassName = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM smartSpacePermanents";
      }
    };
  }

  /**
   * Android statements reject a null in bindString, so null text is bound as SQL NULL.
   */
  private static void bindText(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Empty because the columns are plain strings and one Long, which need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(Continuation<? super List<SmartSpacePermanentEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM smartSpacePermanents", 0);
    // Lets the read stop when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SmartSpacePermanentEntity>>() {
      @Override
      public List<SmartSpacePermanentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Found by name, so column order in SELECT * does not matter. A missing column throws.
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfCardSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSize");
          final int _cursorIndexOfWidgetPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetPackageName");
          final int _cursorIndexOfWidgetClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetClassName");
          final int _cursorIndexOfJsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jsUrl");
          final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
          final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
          final List<SmartSpacePermanentEntity> _result = new ArrayList<SmartSpacePermanentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // A NULL column is read as null, because getLong alone cannot show that no time was
            // stored.
            final Long _tmpCreateTime = _cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getLong(_cursorIndexOfCreateTime);
            _result.add(new SmartSpacePermanentEntity(_tmpCreateTime,
                _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
                _cursor.isNull(_cursorIndexOfCardType) ? null : _cursor.getString(_cursorIndexOfCardType),
                _cursor.isNull(_cursorIndexOfCardSize) ? null : _cursor.getString(_cursorIndexOfCardSize),
                _cursor.isNull(_cursorIndexOfWidgetPackageName) ? null : _cursor.getString(_cursorIndexOfWidgetPackageName),
                _cursor.isNull(_cursorIndexOfWidgetClassName) ? null : _cursor.getString(_cursorIndexOfWidgetClassName),
                _cursor.isNull(_cursorIndexOfJsUrl) ? null : _cursor.getString(_cursorIndexOfJsUrl),
                _cursor.isNull(_cursorIndexOfServiceKey) ? null : _cursor.getString(_cursorIndexOfServiceKey),
                _cursor.isNull(_cursorIndexOfOperateDesc) ? null : _cursor.getString(_cursorIndexOfOperateDesc)));
          }
          // An empty table gives an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<SmartSpacePermanentEntity> templates, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted inside one transaction, so a failing row also rolls back
          // the rows inserted before it.
          __insertionAdapterOfSmartSpacePermanentEntity.insert(templates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByWidgetClassName(final String widgetClassName, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetClassName.acquire();
        // The name is bound before the transaction starts. Only rows whose widgetClassName matches
        // exactly are removed, and when nothing matches, nothing is deleted and no error is
        // raised.
        _stmt.bindString(1, widgetClassName);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released in finally so the shared statement is available to the next call even after a
          // failure.
          __preparedStmtOfDeleteByWidgetClassName.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Deletes every row. If this throws, endTransaction runs without
          // setTransactionSuccessful and rolls the delete back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }
}
