/*
 * Implements the card-set DAO over Room for the permanentSets table. getAll reads every row back
 * into a PermanentSetEntity, insertAll writes a list in one transaction, and deleteAll empties the
 * table. Writes use an insertion adapter whose SQL column list and bind positions must line up one
 * for one. Nullable fields pass through bindText and bindInteger so that a null becomes SQL NULL.
 * Every call runs through CoroutinesRoom.execute and suspends the caller until the database work
 * is done.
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
 * Room implementation of PermanentSetDao (table permanentSets), which the permanent database hands
 * out from permanentSetDao(). (PermanentSetDaoImpl is the card-set data source built on it.)
 */
public final class PermanentSetDao_Impl implements PermanentSetDao {
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one entity per row when insertAll passes it a
   * list.
   */
  public final EntityInsertionAdapter<PermanentSetEntity> __insertionAdapterOfPermanentSetEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PermanentSetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermanentSetEntity = new EntityInsertionAdapter<PermanentSetEntity>(__db) {
      @Override
      public String createQuery() {
        // setIndex is generated: a 0 is sent as NULL so that SQLite assigns the next index.
        return "INSERT OR REPLACE INTO `permanentSets` (`setIndex`,`cardId`,`size`,`cardGroupId`,`cardSetId`,`cardSetStatus`,`isEmptyCardSet`,`isAnchorCard`,`opShielded`,`carousel`,`cardSetCardIds`,`newCardAnimationEnabled`,`weight`,`originalCardSetCardIds`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PermanentSetEntity value) {
        // Positions follow the SQL column list, from 1 for setIndex to 14 for
        // originalCardSetCardIds. An id of 0 gets a fresh setIndex. An entity read back with id 5
        // replaces stored row 5.
        statement.bindLong(1, value.getId());
        bindText(statement, 2, value.getCardId());
        bindText(statement, 3, value.getSize());
        bindText(statement, 4, value.getCardGroupId());
        bindText(statement, 5, value.getCardSetId());
        // The status and flag columns are nullable Ints, so they go through bindInteger rather
        // than bindLong.
        bindInteger(statement, 6, value.getCardSetStatus());
        bindInteger(statement, 7, value.getEmptyCardSet());
        bindInteger(statement, 8, value.getAnchorCard());
        bindInteger(statement, 9, value.getOpShielded());
        bindText(statement, 10, value.getCarousel());
        bindText(statement, 11, value.getCardSetCardIds());
        bindText(statement, 12, value.getNewCardAnimationEnabled());
        bindText(statement, 13, value.getWeight());
        bindText(statement, 14, value.getOriginalCardSetCardIds());
      }
    };
    // Shared and reused. deleteAll acquires and releases it around each run.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM permanentSets";
      }
    };
  }

  /**
   * Android statements reject a null in bindString, so a null field is bound as SQL NULL instead.
   */
  private static void bindText(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Same null handling for nullable Ints. A present value is widened to long.
   */
  private static void bindInteger(SupportSQLiteStatement statement, int index, Integer value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  /**
   * Empty because every column maps to a String or Int, which Room stores without type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(Continuation<? super List<PermanentSetEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM permanentSets", 0);
    // Lets the read stop when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PermanentSetEntity>>() {
      @Override
      public List<PermanentSetEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so their order in SELECT * does not matter. A missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "setIndex");
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfCardGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardGroupId");
          final int _cursorIndexOfCardSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetId");
          final int _cursorIndexOfCardSetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetStatus");
          final int _cursorIndexOfEmptyCardSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyCardSet");
          final int _cursorIndexOfAnchorCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnchorCard");
          final int _cursorIndexOfOpShielded = CursorUtil.getColumnIndexOrThrow(_cursor, "opShielded");
          final int _cursorIndexOfCarousel = CursorUtil.getColumnIndexOrThrow(_cursor, "carousel");
          final int _cursorIndexOfCardSetCardIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetCardIds");
          final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfOriginalCardSetCardIds = CursorUtil.getColumnIndexOrThrow(_cursor, "originalCardSetCardIds");
          // Sized from the row count, so an empty table yields an empty list.
          final List<PermanentSetEntity> _result = new ArrayList<PermanentSetEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each nullable column is checked with isNull first, so a NULL stays null instead of
            // being read as a number or string.
            final PermanentSetEntity _item = new PermanentSetEntity(
                _cursor.isNull(_cursorIndexOfCardId) ? null : _cursor.getString(_cursorIndexOfCardId),
                _cursor.isNull(_cursorIndexOfSize) ? null : _cursor.getString(_cursorIndexOfSize),
                _cursor.isNull(_cursorIndexOfCardGroupId) ? null : _cursor.getString(_cursorIndexOfCardGroupId),
                _cursor.isNull(_cursorIndexOfCardSetId) ? null : _cursor.getString(_cursorIndexOfCardSetId),
                _cursor.isNull(_cursorIndexOfCardSetStatus) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCardSetStatus)),
                _cursor.isNull(_cursorIndexOfEmptyCardSet) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfEmptyCardSet)),
                _cursor.isNull(_cursorIndexOfAnchorCard) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAnchorCard)),
                _cursor.isNull(_cursorIndexOfOpShielded) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOpShielded)),
                _cursor.isNull(_cursorIndexOfCarousel) ? null : _cursor.getString(_cursorIndexOfCarousel),
                _cursor.isNull(_cursorIndexOfCardSetCardIds) ? null : _cursor.getString(_cursorIndexOfCardSetCardIds),
                _cursor.isNull(_cursorIndexOfNewCardAnimationEnabled) ? null : _cursor.getString(_cursorIndexOfNewCardAnimationEnabled),
                _cursor.isNull(_cursorIndexOfWeight) ? null : _cursor.getString(_cursorIndexOfWeight),
                _cursor.isNull(_cursorIndexOfOriginalCardSetCardIds) ? null : _cursor.getString(_cursorIndexOfOriginalCardSetCardIds));
            // The id is not a constructor parameter, so it is set after construction. setIndex is
            // the primary key and is read without a null check.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Closing the cursor and releasing the query in finally frees them even when a lookup
          // throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<PermanentSetEntity> listEntity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list shares one transaction. If any row fails, endTransaction rolls back all
        // of them. An empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPermanentSetEntity.insert(listEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement takes no arguments, so it is acquired and run with nothing bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits only after setTransactionSuccessful. On a failure the table
          // keeps its rows.
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }
}
