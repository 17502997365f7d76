/*
 * Reads and writes ServiceCategoryEntity rows in the `cardshelf` table for Kotlin coroutine
 * callers. Each method hands a Callable to CoroutinesRoom.execute together with the caller's
 * Continuation. Writes pass true and wrap their work in an explicit transaction; reads pass false
 * and a cancellation signal. Reads map each row column by column into a ServiceCategoryEntity. Two
 * count queries give the sizes of the two row sets: all rows, and rows whose serviceList is not
 * NULL. The insertion adapter and the DELETE statement are built once in the constructor and
 * shared by every later call.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database;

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

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * Implements CardShelfDao over one RoomDatabase. Every method returns the Object produced by
 * CoroutinesRoom.execute, which a suspending caller receives as the type named in its
 * Continuation.
 */
public final class CardShelfDao_Impl implements CardShelfDao {
    /**
     * The database that supplies the connection and transactions for every method below.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insertPermanents call; it holds the INSERT
     * statement and the code that binds one entity to it.
     */
    private final EntityInsertionAdapter<ServiceCategoryEntity> __insertionAdapterOfServiceCategoryEntity;

    /**
     * A reusable DELETE statement. It must be acquired before use and released afterwards, as
     * deleteAll does.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Both statement helpers are created here once and kept for the life of this object.
     */
    public CardShelfDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServiceCategoryEntity = new EntityInsertionAdapter<ServiceCategoryEntity>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that collides with an existing row on a unique or
                // primary key replaces that row instead of failing. The nine column names and
                // their order must match the bind positions below.
                return "INSERT OR REPLACE INTO `cardshelf` (`categoryCode`,`categoryName`,`type`,`serviceList`,`allServiceCount`,`isReportLocation`,`categoryType`,`algoId`,`algoTraceId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceCategoryEntity value) {
                // Positions are 1-based and follow the column list above. Each nullable getter
                // binds SQL NULL when it returns null, so the stored row keeps the absence.
                if (value.getCategoryCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCategoryCode());
                }
                if (value.getCategoryName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getServiceList() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getServiceList());
                }
                if (value.getAllServiceCount() == null) {
                    stmt.bindNull(5);
                } else {
                    // Each Integer getter is unboxed into bindLong only after its null check. For
                    // example, an allServiceCount of 12 is stored as the integer 12.
                    stmt.bindLong(5, value.getAllServiceCount());
                }
                if (value.isReportLocation() == null) {
                    stmt.bindNull(6);
                } else {
                    // isReportLocation is an Integer here, not a boolean, and it is stored the
                    // same way as the other numeric columns.
                    stmt.bindLong(6, value.isReportLocation());
                }
                if (value.getCategoryType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getCategoryType());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAlgoId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAlgoTraceId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed. executeUpdateDelete
                // returns the number of rows removed, and that count is discarded below.
                final String _query = "DELETE FROM cardshelf";
                return _query;
            }
        };
    }

    @Override
    public Object insertPermanents(final List<ServiceCategoryEntity> dataList,
                                   final Continuation<? super Unit> continuation) {
        // The true flag asks CoroutinesRoom for transaction handling. The coroutine resumes with
        // Unit once the Callable returns, or with the exception it throws.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole list is written in one transaction. If any row fails,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row from
                // this call. An empty list commits no change.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfServiceCategoryEntity.insert(dataList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on both success and failure, so the transaction is not left open after
                    // this call.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is taken before the transaction and handed back in the
                // finally block after the transaction ends. It is therefore returned for reuse
                // even when the delete throws.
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

    @Override
    public Object getAll(final Continuation<? super List<ServiceCategoryEntity>> continuation) {
        final String _sql = "SELECT * FROM cardshelf";
        // The 0 means the SQL has no bind arguments. The pooled statement is released in the
        // Callable's finally block, once the query has run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets cancellation of the calling coroutine stop the query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag makes this a plain read, without the transaction handling the writes
        // request.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ServiceCategoryEntity>>() {
            @Override
            public List<ServiceCategoryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name once, before the loop. A column missing
                    // from the result throws here, before any row is read.
                    final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfServiceList = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceList");
                    final int _cursorIndexOfAllServiceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "allServiceCount");
                    final int _cursorIndexOfIsReportLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isReportLocation");
                    final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    // Sized to the cursor's row count, so the list does not need to grow while it
                    // fills.
                    final List<ServiceCategoryEntity> _result = new ArrayList<ServiceCategoryEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ServiceCategoryEntity _item;
                        final String _tmpCategoryCode;
                        // Each column is checked with isNull first because getInt gives 0 for a
                        // NULL cell, and the check keeps NULL distinct from a stored 0. For
                        // example, a row whose allServiceCount is NULL yields null, while one
                        // storing 0 yields 0.
                        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
                            _tmpCategoryCode = null;
                        } else {
                            _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
                        }
                        final String _tmpCategoryName;
                        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                            _tmpCategoryName = null;
                        } else {
                            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpServiceList;
                        if (_cursor.isNull(_cursorIndexOfServiceList)) {
                            _tmpServiceList = null;
                        } else {
                            _tmpServiceList = _cursor.getString(_cursorIndexOfServiceList);
                        }
                        final Integer _tmpAllServiceCount;
                        if (_cursor.isNull(_cursorIndexOfAllServiceCount)) {
                            _tmpAllServiceCount = null;
                        } else {
                            _tmpAllServiceCount = _cursor.getInt(_cursorIndexOfAllServiceCount);
                        }
                        final Integer _tmpIsReportLocation;
                        if (_cursor.isNull(_cursorIndexOfIsReportLocation)) {
                            _tmpIsReportLocation = null;
                        } else {
                            _tmpIsReportLocation = _cursor.getInt(_cursorIndexOfIsReportLocation);
                        }
                        final Integer _tmpCategoryType;
                        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
                            _tmpCategoryType = null;
                        } else {
                            _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
                        }
                        final String _tmpAlgoId;
                        if (_cursor.isNull(_cursorIndexOfAlgoId)) {
                            _tmpAlgoId = null;
                        } else {
                            _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
                        }
                        final String _tmpAlgoTraceId;
                        if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
                            _tmpAlgoTraceId = null;
                        } else {
                            _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
                        }
                        // The arguments follow the table's column order, the same order the INSERT
                        // binds, so each value returns to the field it was written from.
                        _item = new ServiceCategoryEntity(_tmpCategoryCode,_tmpCategoryName,_tmpType,_tmpServiceList,_tmpAllServiceCount,_tmpIsReportLocation,_tmpCategoryType,_tmpAlgoId,_tmpAlgoTraceId);
                        _result.add(_item);
                    }
                    // With no rows, the result is an empty list, not null.
                    return _result;
                } finally {
                    // The cursor and the pooled statement are released in every case, including
                    // when a column lookup throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDataSize(final Continuation<? super Integer> continuation) {
        // count(*) over the whole table. SQL returns exactly one row for it, so the null branches
        // below only handle an empty cursor. For example, three stored categories give 3.
        final String _sql = "SELECT count(*) FROM cardshelf";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // moveToFirst reaches the single result row, whose column 0 holds the count.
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
    public Object getPaged(final Continuation<? super List<ServiceCategoryEntity>> continuation) {
        // The same mapping as getAll, limited to rows whose serviceList is set. There is no LIMIT
        // or OFFSET, so every matching row comes back. For example, with row A holding a
        // serviceList and row B holding NULL, this returns [A] while getAll returns [A, B].
        final String _sql = "SELECT * FROM cardshelf WHERE serviceList IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ServiceCategoryEntity>>() {
            @Override
            public List<ServiceCategoryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are found by name rather than position, so the order in which SELECT
                    // * lists the columns does not matter.
                    final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfServiceList = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceList");
                    final int _cursorIndexOfAllServiceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "allServiceCount");
                    final int _cursorIndexOfIsReportLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isReportLocation");
                    final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    final List<ServiceCategoryEntity> _result = new ArrayList<ServiceCategoryEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ServiceCategoryEntity _item;
                        final String _tmpCategoryCode;
                        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
                            _tmpCategoryCode = null;
                        } else {
                            _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
                        }
                        final String _tmpCategoryName;
                        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                            _tmpCategoryName = null;
                        } else {
                            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        // The WHERE clause excludes NULL serviceList values, but the same
                        // null-aware read is used for every column.
                        final String _tmpServiceList;
                        if (_cursor.isNull(_cursorIndexOfServiceList)) {
                            _tmpServiceList = null;
                        } else {
                            _tmpServiceList = _cursor.getString(_cursorIndexOfServiceList);
                        }
                        final Integer _tmpAllServiceCount;
                        if (_cursor.isNull(_cursorIndexOfAllServiceCount)) {
                            _tmpAllServiceCount = null;
                        } else {
                            _tmpAllServiceCount = _cursor.getInt(_cursorIndexOfAllServiceCount);
                        }
                        final Integer _tmpIsReportLocation;
                        if (_cursor.isNull(_cursorIndexOfIsReportLocation)) {
                            _tmpIsReportLocation = null;
                        } else {
                            _tmpIsReportLocation = _cursor.getInt(_cursorIndexOfIsReportLocation);
                        }
                        final Integer _tmpCategoryType;
                        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
                            _tmpCategoryType = null;
                        } else {
                            _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
                        }
                        final String _tmpAlgoId;
                        if (_cursor.isNull(_cursorIndexOfAlgoId)) {
                            _tmpAlgoId = null;
                        } else {
                            _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
                        }
                        final String _tmpAlgoTraceId;
                        if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
                            _tmpAlgoTraceId = null;
                        } else {
                            _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
                        }
                        // Argument order matches the column order of the INSERT, as in getAll.
                        _item = new ServiceCategoryEntity(_tmpCategoryCode,_tmpCategoryName,_tmpType,_tmpServiceList,_tmpAllServiceCount,_tmpIsReportLocation,_tmpCategoryType,_tmpAlgoId,_tmpAlgoTraceId);
                        _result.add(_item);
                    }
                    // Gives an empty list when no row has a serviceList.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getPagedDataSize(final Continuation<? super Integer> continuation) {
        // Counts the same rows getPaged returns, so the two agree when no write happens between
        // the calls. With rows A and B as above, this gives 1.
        final String _sql = "SELECT count(*) FROM cardshelf WHERE serviceList IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // A count query always yields one row, so a non-null count is expected here.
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

    /**
     * No type converters are listed, because every column maps directly to a String or an Integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
