/*
 * Stores and loads ShelfCategory rows in the featured_shelf_category table, each method taking a
 * Continuation so callers can suspend while CoroutinesRoom.execute runs the work. Writes go
 * through an insertion adapter that binds ten columns, and reads map each cursor row back into a
 * ShelfCategory. The two FeaturedService list fields are kept as text, turned into strings by one
 * shared converter on write and parsed by the same converter on read. Insert and delete-all each
 * run inside their own transaction. The read borrows a pooled query and returns it, together with
 * its cursor, when done.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.feature.fastserviceapp.data.covert.FeaturedServiceConvert;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeaturedShelfCategoryDao_Impl implements FeaturedShelfCategoryDao {
  // Database that every operation runs on; the insertion adapter and the shared delete statement
  // are also built against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShelfCategory> __insertionAdapterOfShelfCategory;

  // One converter instance handles both directions, so a list read back equals the one written
  // only as far as string2Services reverses services2String.
  private final FeaturedServiceConvert __featuredServiceConvert = new FeaturedServiceConvert();

  // Reusable DELETE statement; every acquire() in deleteAllShelfCategory is paired with a
  // release() so the compiled statement goes back to the pool.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShelfCategory;

  public FeaturedShelfCategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that collides with an existing row on a unique or primary key
    // replaces that row instead of failing the insert.
    this.__insertionAdapterOfShelfCategory = new EntityInsertionAdapter<ShelfCategory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `featured_shelf_category` (`shelfCategoryCode`,`categoryType`,`enableStatus`,`iconFeaturedServiceList`,`listingFeaturedServiceList`,`shelfCategoryDisplayName`,`shelfCategoryName`,`shelfCategoryType`,`shelfType`,`weight`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 10 in the exact column order of createQuery, so reordering either
      // side writes values into the wrong columns. A null field is bound as SQL NULL, since
      // bindString and bindLong take no null.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ShelfCategory entity) {
        if (entity.getShelfCategoryCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShelfCategoryCode());
        }
        if (entity.getCategoryType() == null) {
          statement.bindNull(2);
        } else {
          // categoryType is an Integer bound as a long; the read path takes it back with getInt.
          statement.bindLong(2, entity.getCategoryType());
        }
        if (entity.getEnableStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEnableStatus());
        }
        // Each service list is first serialised to text, and a null result from the converter is
        // stored as NULL.
        final String tmp = __featuredServiceConvert.services2String(entity.getIconFeaturedServiceList());
        if (tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, tmp);
        }
        final String _tmp = __featuredServiceConvert.services2String(entity.getListingFeaturedServiceList());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getShelfCategoryDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getShelfCategoryDisplayName());
        }
        if (entity.getShelfCategoryName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getShelfCategoryName());
        }
        if (entity.getShelfCategoryType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getShelfCategoryType());
        }
        if (entity.getShelfType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getShelfType());
        }
        if (entity.getWeight() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getWeight());
        }
      }
    };
    // With no WHERE clause this statement clears every row of the table.
    this.__preparedStmtOfDeleteAllShelfCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM featured_shelf_category";
        return _query;
      }
    };
  }

  @Override
  public Object insertShelfCategoryList(final List<ShelfCategory> shelfCategoryList,
      final Continuation<? super Unit> $completion) {
    // The true flag marks the work as transactional. The whole list is inserted in one
    // transaction, so if any row throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back every row of the batch. An empty list commits with nothing written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfShelfCategory.insert(shelfCategoryList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllShelfCategory(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShelfCategory.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllShelfCategory.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getShelfCategoryList(final Continuation<? super List<ShelfCategory>> $completion) {
    final String _sql = "SELECT * FROM featured_shelf_category";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction; the cancellation signal lets cancelling
    // the coroutine abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ShelfCategory>>() {
      @Override
      @NonNull
      public List<ShelfCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the row loop. getColumnIndexOrThrow
          // fails at once if the table lacks a column, rather than reading the wrong index.
          final int _cursorIndexOfShelfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfCategoryCode");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfEnableStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enableStatus");
          final int _cursorIndexOfIconFeaturedServiceList = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFeaturedServiceList");
          final int _cursorIndexOfListingFeaturedServiceList = CursorUtil.getColumnIndexOrThrow(_cursor, "listingFeaturedServiceList");
          final int _cursorIndexOfShelfCategoryDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfCategoryDisplayName");
          final int _cursorIndexOfShelfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfCategoryName");
          final int _cursorIndexOfShelfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfCategoryType");
          final int _cursorIndexOfShelfType = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfType");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<ShelfCategory> _result = new ArrayList<ShelfCategory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShelfCategory _item;
            final String _tmpShelfCategoryCode;
            // Each column is checked with isNull before reading, so a NULL comes back as null
            // instead of an empty or zero value.
            if (_cursor.isNull(_cursorIndexOfShelfCategoryCode)) {
              _tmpShelfCategoryCode = null;
            } else {
              _tmpShelfCategoryCode = _cursor.getString(_cursorIndexOfShelfCategoryCode);
            }
            final Integer _tmpCategoryType;
            if (_cursor.isNull(_cursorIndexOfCategoryType)) {
              _tmpCategoryType = null;
            } else {
              // The cursor's int is boxed into the Integer field; a NULL column stays null rather
              // than becoming 0.
              _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
            }
            final String _tmpEnableStatus;
            if (_cursor.isNull(_cursorIndexOfEnableStatus)) {
              _tmpEnableStatus = null;
            } else {
              _tmpEnableStatus = _cursor.getString(_cursorIndexOfEnableStatus);
            }
            final List<FeaturedService> _tmpIconFeaturedServiceList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfIconFeaturedServiceList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfIconFeaturedServiceList);
            }
            // The converter receives null when the column is NULL; the list it returns for that
            // case is whatever string2Services yields.
            _tmpIconFeaturedServiceList = __featuredServiceConvert.string2Services(_tmp);
            final List<FeaturedService> _tmpListingFeaturedServiceList;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfListingFeaturedServiceList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfListingFeaturedServiceList);
            }
            _tmpListingFeaturedServiceList = __featuredServiceConvert.string2Services(_tmp_1);
            final String _tmpShelfCategoryDisplayName;
            if (_cursor.isNull(_cursorIndexOfShelfCategoryDisplayName)) {
              _tmpShelfCategoryDisplayName = null;
            } else {
              _tmpShelfCategoryDisplayName = _cursor.getString(_cursorIndexOfShelfCategoryDisplayName);
            }
            final String _tmpShelfCategoryName;
            if (_cursor.isNull(_cursorIndexOfShelfCategoryName)) {
              _tmpShelfCategoryName = null;
            } else {
              _tmpShelfCategoryName = _cursor.getString(_cursorIndexOfShelfCategoryName);
            }
            final String _tmpShelfCategoryType;
            if (_cursor.isNull(_cursorIndexOfShelfCategoryType)) {
              _tmpShelfCategoryType = null;
            } else {
              _tmpShelfCategoryType = _cursor.getString(_cursorIndexOfShelfCategoryType);
            }
            final String _tmpShelfType;
            if (_cursor.isNull(_cursorIndexOfShelfType)) {
              _tmpShelfType = null;
            } else {
              _tmpShelfType = _cursor.getString(_cursorIndexOfShelfType);
            }
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            // Arguments follow the constructor's parameter order, which matches the ten-column
            // order used by the insert.
            _item = new ShelfCategory(_tmpShelfCategoryCode,_tmpCategoryType,_tmpEnableStatus,_tmpIconFeaturedServiceList,_tmpListingFeaturedServiceList,_tmpShelfCategoryDisplayName,_tmpShelfCategoryName,_tmpShelfCategoryType,_tmpShelfType,_tmpWeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports an empty list because the only converter this DAO uses is the instance it creates
  // itself.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
