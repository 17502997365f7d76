/*
 * Implements the card-content DAO over Room. A read returns every stored row as a CardContent, and
 * a delete removes the rows of one class name inside a transaction. Both go through
 * CoroutinesRoom.execute, so the caller suspends until the database work finishes.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of CardContentDao (table cardContents), which the permanent database hands
 * out from cardContentDao().
 */
public final class PermanentOperateDaoImpl implements CardContentDao {
  public final RoomDatabase __db;

  /**
   * Compiled once for this DAO and reused. Each delete acquires it, binds the class name, then
   * releases it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCardContents;

  public PermanentOperateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteCardContents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM cardContents where className = ?";
      }
    };
  }

  /**
   * Empty because both columns are read and bound as plain strings, which need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAllCardContents(Continuation<? super List<CardContent>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cardContents", 0);
    // Lets the query stop when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CardContent>>() {
      @Override
      public List<CardContent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // Sized from the row count, so an empty table gives an empty list.
          final List<CardContent> _result = new ArrayList<CardContent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new CardContent(_cursor.getString(_cursorIndexOfClassName),
                _cursor.getString(_cursorIndexOfContent)));
          }
          return _result;
        } finally {
          _cursor.close();
          // Closing the cursor and releasing the query in finally frees them even when a column
          // lookup throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteCardContents(final String className, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardContents.acquire();
        _stmt.bindString(1, className);
        // endTransaction commits only after setTransactionSuccessful. If the delete throws, it is
        // rolled back and no row changes.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing in finally makes the shared statement available to the next call even after
          // a failure.
          __preparedStmtOfDeleteCardContents.release(_stmt);
        }
      }
    }, $completion);
  }
}
