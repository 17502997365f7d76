/*
 * Keeps the daily news columns and whether each is subscribed in Room's
 * column_subscription_category table. The constructor builds the insert adapter and two reusable
 * statements (delete all, update by code) once, and each call reuses them. The suspending insert,
 * update and reads run their work through CoroutinesRoom.execute. The two reads share one private
 * query helper that turns cursor rows into ColumnSubCategory objects. deleteAll alone is blocking,
 * and it runs on the caller's thread.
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
 * Room's implementation of ColumnSubscriptionDao over the column_subscription_category table (the
 * daily news columns and whether each is subscribed).
 */
public final class ColumnSubscriptionDaoImpl implements ColumnSubscriptionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ColumnSubCategory> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement updateCategoryStatement;

    public ColumnSubscriptionDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // OR REPLACE means a row whose key clashes with a stored one overwrites it instead of
        // failing, so inserting a fresh server list over an old one does not throw.
        this.insertionAdapter = new EntityInsertionAdapter<ColumnSubCategory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `column_subscription_category` (`columnId`,`columnCode`,`columnTitle`,`isSelected`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ColumnSubCategory value) {
                statement.bindLong(1, value.getColumnId());
                // Each nullable field is bound as SQL NULL when absent, so a category without a
                // code, title or selection state is still stored.
                if (value.getColumnCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getColumnCode());
                }
                if (value.getColumnTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getColumnTitle());
                }
                if (value.isSelected() == null) {
                    statement.bindNull(4);
                } else {
                    // isSelected is an Integer; it is unboxed only after the null check above, so
                    // a null never reaches bindLong.
                    statement.bindLong(4, value.isSelected());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM column_subscription_category";
            }
        };
        this.updateCategoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows are found by columnCode, not by id. For example, updateCategory("c1",
                // "Sports", 1) gives every row with code c1 the title Sports and selection 1. A
                // code with no row changes nothing and raises no error.
                return "UPDATE column_subscription_category SET columnTitle=? , isSelected =? WHERE columnCode = ?";
            }
        };
    }

    @Override
    public Object insertCategories(final List<ColumnSubCategory> categories, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole list goes in one transaction. If any row fails,
                // setTransactionSuccessful is never reached and none of the list is kept.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(categories);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllCategories(final Continuation<? super List<ColumnSubCategory>> $completion) {
        return query("SELECT * FROM column_subscription_category ", $completion);
    }

    @Override
    public Object getSelectedCategories(final Continuation<? super List<ColumnSubCategory>> $completion) {
        // Only rows whose isSelected is exactly 1 come back; rows holding 0 or NULL are left out.
        return query("SELECT * FROM column_subscription_category where isSelected =1", $completion);
    }

    @Override
    public void deleteAll() {
        // Room's guard: this blocking delete must not be called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The shared statement is released in finally, so it goes back for reuse even when the
            // delete throws.
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Object updateCategory(final String columnCode, final String name, final int checked,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updateCategoryStatement.acquire();
                // Unlike the insert, nothing here checks for null, so callers must pass a non-null
                // name and columnCode.
                _stmt.bindString(1, name);
                _stmt.bindLong(2, checked);
                _stmt.bindString(3, columnCode);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateCategoryStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    private Object query(final String sql, final Continuation<? super List<ColumnSubCategory>> $completion) {
        // Both SQL strings carry no ? placeholders, so the query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs the read outside a transaction; the cancellation signal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ColumnSubCategory>>() {
            @Override
            public List<ColumnSubCategory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // A missing column throws here instead of quietly reading the wrong field.
                    final int _cursorIndexOfColumnId = CursorUtil.getColumnIndexOrThrow(_cursor, "columnId");
                    final int _cursorIndexOfColumnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "columnCode");
                    final int _cursorIndexOfColumnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "columnTitle");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // The list is sized to the row count. An empty table gives an empty list,
                    // never null.
                    final List<ColumnSubCategory> _result = new ArrayList<ColumnSubCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
                        final String _tmpColumnCode = _cursor.isNull(_cursorIndexOfColumnCode) ? null : _cursor.getString(_cursorIndexOfColumnCode);
                        final String _tmpColumnTitle = _cursor.isNull(_cursorIndexOfColumnTitle) ? null : _cursor.getString(_cursorIndexOfColumnTitle);
                        // A NULL selection stays null in the object instead of turning into 0.
                        final Integer _tmpIsSelected = _cursor.isNull(_cursorIndexOfIsSelected) ? null : _cursor.getInt(_cursorIndexOfIsSelected);
                        _result.add(new ColumnSubCategory(_tmpColumnId, _tmpColumnCode, _tmpColumnTitle, _tmpIsSelected));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query released even when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * The entity needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
