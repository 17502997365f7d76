/*
 * Reads and writes the cardshelf_all_list table, which holds one row per category code, through
 * Kotlin suspend functions. Each public method wraps its SQL in a Callable and hands it to
 * CoroutinesRoom.execute, which runs it off the caller's thread and resumes the continuation with
 * the result. Writes reuse two objects built once in the constructor, an insertion adapter for
 * INSERT OR REPLACE and a shared DELETE statement, and each write runs inside a transaction. Reads
 * acquire a pooled query, bind its argument and map the cursor to an entity or a count. They close
 * the cursor and release the query in a finally block.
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

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the cardshelf_all_list table (the services of one shelf category, keyed by its
 * code), in the form Room's compiler gives [CardShelfListDao] (the build runs no Room processor).
 */
public final class CardShelfListDao_Impl implements CardShelfListDao {
    /**
     * The database that every statement and transaction runs on. The same instance backs the
     * adapter and the shared statement below.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ServiceCardAllListEntity> __insertionAdapterOfServiceCardAllListEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CardShelfListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Built once and reused for every insert. On each call it binds the nine arguments of the
        // entity being written.
        this.__insertionAdapterOfServiceCardAllListEntity = new EntityInsertionAdapter<ServiceCardAllListEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting an existing categoryCode (the primary key) removes
                // the old row first. Inserting category A twice therefore leaves one row that
                // holds the second set of values.
                return "INSERT OR REPLACE INTO `cardshelf_all_list` (`categoryCode`,`serviceList`,`categoryName`,`type`,`allServiceCount`,`isReportLocation`,`categoryType`,`algoId`,`algoTraceId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceCardAllListEntity value) {
                // Placeholders are numbered from 1 in the column order of the INSERT above, so
                // index 2 is serviceList here, not categoryName. Reordering either side would put
                // values in the wrong columns. All nine placeholders are bound on every call, with
                // NULL for an absent value.
                if (value.getCategoryCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCategoryCode());
                }
                if (value.getServiceList() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceList());
                }
                if (value.getCategoryName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategoryName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getAllServiceCount() == null) {
                    stmt.bindNull(5);
                } else {
                    // bindLong widens the Integer. SQLite stores it unchanged in the INTEGER
                    // column, so a count of 12 is read back as 12 by getAll.
                    stmt.bindLong(5, value.getAllServiceCount());
                }
                if (value.isReportLocation() == null) {
                    stmt.bindNull(6);
                } else {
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
        // One compiled DELETE reused across deleteAll calls. acquire hands out the cached
        // statement, or a new one while the cached one is in use, and release returns it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM cardshelf_all_list";
            }
        };
    }

    @Override
    public Object insert(final ServiceCardAllListEntity permanents, final Continuation<? super Unit> continuation) {
        // true runs the block on Room's transaction executor. The explicit begin and end still
        // wrap the insert, so it commits only when insert returns normally. If it throws,
        // setTransactionSuccessful is never reached and the write rolls back.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfServiceCardAllListEntity.insert(permanents);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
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
                // The statement is acquired before the transaction and released in the finally,
                // after endTransaction, so it goes back to the shared slot even when the delete
                // throws.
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
    public Object getAll(final String categoryCode, final Continuation<? super ServiceCardAllListEntity> continuation) {
        // If categoryCode is null, the bound NULL makes categoryCode=? unknown for every row. The
        // query then finds nothing and the method returns null.
        final String _sql = "SELECT * FROM cardshelf_all_list Where categoryCode=?";
        // Pooled query sized for one argument. It must be released exactly once, which the finally
        // in the callable does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (categoryCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryCode);
        }
        // Lets cancelling the calling coroutine cancel a running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false makes this a plain read that does not go through the transaction executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ServiceCardAllListEntity>() {
            @Override
            public ServiceCardAllListEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by name, so the column order of SELECT * does not
                    // matter. A missing column throws IllegalArgumentException here.
                    final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
                    final int _cursorIndexOfServiceList = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceList");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllServiceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "allServiceCount");
                    final int _cursorIndexOfIsReportLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isReportLocation");
                    final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    final ServiceCardAllListEntity _result;
                    // categoryCode is the primary key, so at most one row matches and only the
                    // first is read. No match, for example a code never inserted, yields null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpCategoryCode;
                        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
                            _tmpCategoryCode = null;
                        } else {
                            _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
                        }
                        final String _tmpServiceList;
                        if (_cursor.isNull(_cursorIndexOfServiceList)) {
                            _tmpServiceList = null;
                        } else {
                            _tmpServiceList = _cursor.getString(_cursorIndexOfServiceList);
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
                        final Integer _tmpAllServiceCount;
                        if (_cursor.isNull(_cursorIndexOfAllServiceCount)) {
                            _tmpAllServiceCount = null;
                        } else {
                            // isNull is checked first because getInt would turn a NULL into 0. A
                            // stored NULL count therefore stays null instead of becoming 0.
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
                        // The constructor arguments follow the INSERT's column order, with
                        // serviceList second.
                        _result = new ServiceCardAllListEntity(_tmpCategoryCode,_tmpServiceList,_tmpCategoryName,_tmpType,_tmpAllServiceCount,_tmpIsReportLocation,_tmpCategoryType,_tmpAlgoId,_tmpAlgoTraceId);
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
    public Object getDataSize(final Continuation<? super Integer> continuation) {
        // count(*) returns one row even for an empty table. An empty table gives 0, and three
        // stored categories give 3.
        final String _sql = "SELECT count(*) FROM cardshelf_all_list";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.isNull(0) ? null : _cursor.getInt(0);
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
     * Every column maps to a String or an Integer, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
