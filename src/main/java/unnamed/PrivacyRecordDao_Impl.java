/*
 * Runs the privacy_record statements for PrivacyRecordDao as suspend calls through
 * CoroutinesRoom.execute, which hands each Callable to Room's executors and resumes the given
 * continuation with its result. Writes use an insertion adapter and a shared delete statement,
 * both built once in the constructor, and each write wraps its statement in its own transaction.
 * Reads acquire a pooled RoomSQLiteQuery, run it with a cancellation signal and build each
 * PrivacyRecord through readRecord. Cursor and query are released in finally.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Room's implementation of {@link PrivacyRecordDao} over the privacy_record table of PrivacyCtrlDb.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrivacyRecordDao_Impl implements PrivacyRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrivacyRecord> __insertionAdapterOfPrivacyRecord;

  // One compiled delete statement is reused across calls, so every acquire must be paired with a
  // release before it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAccountAndType;

  public PrivacyRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrivacyRecord = new EntityInsertionAdapter<PrivacyRecord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new record's default id lets SQLite assign
        // the next row id. A nonzero id replaces the row that has that id.
        return "INSERT OR REPLACE INTO `privacy_record` (`type`,`jsonResult`,`saveTime`,`signStatus`,`accountId`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PrivacyRecord entity) {
        if (entity.getType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getType());
        }
        if (entity.getJsonResult() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getJsonResult());
        }
        if (entity.getSaveTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSaveTime());
        }
        // The Boolean is stored as 1 or 0, and null stays NULL; readRecord maps any nonzero
        // integer back to true.
        final Integer _tmp = entity.getSignStatus() == null ? null : (entity.getSignStatus() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // accountId is non-null in the entity, so it is bound without the null branch the other
        // columns use.
        statement.bindString(5, entity.getAccountId());
        // This value feeds the nullif of the insert SQL, so an id of 0 is never written as 0.
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByAccountAndType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from privacy_record where accountId = ? AND type = ?";
      }
    };
  }

  @Override
  public Object insert(final PrivacyRecord privacy, final Continuation<? super Unit> $completion) {
    // The true flag marks the call as transactional, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in
          // finally rolls the write back.
          __insertionAdapterOfPrivacyRecord.insert(privacy);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByAccountAndType(final String accountId, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Both values go through bindString with no null branch, unlike the nullable columns of
        // the insert.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccountAndType.acquire();
        _stmt.bindString(1, accountId);
        _stmt.bindString(2, type);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released after the transaction ends, even when the delete throws, so the shared
          // statement is free for the next call.
          __preparedStmtOfDeleteByAccountAndType.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByAccountAndType(final String accountId, final String type,
      final Continuation<? super PrivacyRecord> $completion) {
    final String _sql = "SELECT * FROM privacy_record where accountId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, accountId);
    _statement.bindString(2, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PrivacyRecord>() {
      @Override
      @Nullable
      public PrivacyRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first matching row is read, and with no match the call yields null; if two
          // rows share the account and type, whichever the cursor lists first is returned.
          return _cursor.moveToFirst() ? readRecord(_cursor) : null;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor is closed, since the cursor was
          // produced from it.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<PrivacyRecord>> $completion) {
    final String _sql = "SELECT * FROM privacy_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PrivacyRecord>>() {
      @Override
      @NonNull
      public List<PrivacyRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<PrivacyRecord> _result = new ArrayList<PrivacyRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readRecord(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private static PrivacyRecord readRecord(final Cursor _cursor) {
    // Indexes are looked up by name for each row; a missing column throws rather than reading the
    // wrong field.
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfJsonResult = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonResult");
    final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
    final int _cursorIndexOfSignStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signStatus");
    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
    final String _tmpJsonResult = _cursor.isNull(_cursorIndexOfJsonResult) ? null : _cursor.getString(_cursorIndexOfJsonResult);
    final Long _tmpSaveTime = _cursor.isNull(_cursorIndexOfSaveTime) ? null : _cursor.getLong(_cursorIndexOfSaveTime);
    final Boolean _tmpSignStatus = _cursor.isNull(_cursorIndexOfSignStatus) ? null : _cursor.getInt(_cursorIndexOfSignStatus) != 0;
    final String _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
    final PrivacyRecord _item = new PrivacyRecord(_tmpType, _tmpJsonResult, _tmpSaveTime, _tmpSignStatus, _tmpAccountId);
    // id is a var outside the constructor, so it is set after the record is built.
    _item.setId(_cursor.getLong(_cursorIndexOfId));
    return _item;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: each column maps directly to a String, Long, Boolean or the
    // id.
    return Collections.emptyList();
  }
}
