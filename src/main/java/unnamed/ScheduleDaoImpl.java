/*
 * Room DAO implementation that keeps one row of picture URLs per material key. insertAll writes a
 * whole list in one transaction using INSERT OR REPLACE. getByMaterialKey returns the first
 * matching row or null, and getAll returns every row. All three are suspend functions (the
 * Continuation parameter) whose work runs through CoroutinesRoom.execute. Both reads share read()
 * to turn a cursor row into a CalendarDataEntity.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room's implementation of ContentCardScheduleDao over the content_card_schedule_data table. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDaoImpl implements ContentCardScheduleDao {
  private final RoomDatabase __db;

  // Holds the compiled insert statement, which is rebound for each entity of a list.
  private final EntityInsertionAdapter<CalendarDataEntity> __insertionAdapterOfCalendarDataEntity;

  public ScheduleDaoImpl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarDataEntity = new EntityInsertionAdapter<CalendarDataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a unique-key clash, SQLite's OR REPLACE deletes the old row and writes the new one
        // instead of failing.
        return "INSERT OR REPLACE INTO `content_card_schedule_data` (`materialKey`,`smallPicUrl`,`smallUnfoldPicUrl`,`middlePicUrl`,`middleUnfoldPicUrl`,`bigPicUrl`,`bigUnfoldPicUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull CalendarDataEntity entity) {
        // Indices are 1-based and follow the column order above. Android's bindString rejects
        // null, so every field must be non-null.
        statement.bindString(1, entity.getMaterialKey());
        statement.bindString(2, entity.getSmallPicUrl());
        statement.bindString(3, entity.getSmallUnfoldPicUrl());
        statement.bindString(4, entity.getMiddlePicUrl());
        statement.bindString(5, entity.getMiddleUnfoldPicUrl());
        statement.bindString(6, entity.getBigPicUrl());
        statement.bindString(7, entity.getBigUnfoldPicUrl());
      }
    };
  }

  @Override
  public Object insertAll(final List<CalendarDataEntity> builderList, final Continuation<? super Unit> $completion) {
    // True asks CoroutinesRoom to run the block as a write in a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If any row fails, setTransactionSuccessful is skipped, so endTransaction rolls back
        // every row of this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCalendarDataEntity.insert(builderList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByMaterialKey(final String materialName, final Continuation<? super CalendarDataEntity> $completion) {
    // Takes a pooled statement with one argument slot; the finally block below returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM content_card_schedule_data WHERE materialKey = ?", 1);
    _statement.bindString(1, materialName);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CalendarDataEntity>() {
      @Override
      public CalendarDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no match gives null.
          return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<CalendarDataEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM content_card_schedule_data", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CalendarDataEntity>>() {
      @Override
      @NonNull
      public List<CalendarDataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sizes the list from the row count; an empty table gives an empty list, not null.
          final List<CalendarDataEntity> _result = new ArrayList<CalendarDataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(read(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Columns are found by name, so the column order of SELECT * does not matter, but a missing
  // column makes getColumnIndexOrThrow throw. The argument order must match CalendarDataEntity's
  // constructor.
  private static CalendarDataEntity read(Cursor _cursor) {
    return new CalendarDataEntity(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "materialKey")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "smallPicUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "smallUnfoldPicUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "middlePicUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "middleUnfoldPicUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bigPicUrl")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bigUnfoldPicUrl")));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column is a plain string, so no type converters are needed.
    return Collections.emptyList();
  }
}
