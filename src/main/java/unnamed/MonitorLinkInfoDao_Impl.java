/*
 * Stores and reads monitorLinkInfo rows as suspending calls: each method wraps its database work
 * in a Callable and hands it, with the caller's continuation, to CoroutinesRoom.execute. The two
 * writes, deleteAll and insert, run inside an explicit transaction that is committed only if the
 * statement finishes. The two reads acquire a pooled query, walk its cursor and release both the
 * cursor and the query in a finally block. Inserts replace any stored row with the same serviceId,
 * which is the entity's primary key.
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
 * Room's implementation of MonitorLinkDao over the monitorLinkInfo table, as Room's compiler
 * writes it: every call runs through CoroutinesRoom.execute, writes in a transaction.
 */
public final class MonitorLinkInfoDao_Impl implements MonitorLinkDao {
    /**
     * The database that every statement, query and transaction below runs against.
     */
    private final RoomDatabase __db;

    /**
     * Built once per DAO, then reused by insert; it binds each entity's three fields in column
     * order.
     */
    private final EntityInsertionAdapter<MonitorLinkInfoEntity> __insertionAdapterOfMonitorLinkInfoEntity;

    /**
     * One compiled DELETE that is reused across calls, so each acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MonitorLinkInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMonitorLinkInfoEntity = new EntityInsertionAdapter<MonitorLinkInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row whose serviceId already exists is overwritten. For
                // example, inserting ("a", null, "x") over a stored ("a", "b", "y") leaves ("a",
                // null, "x").
                return "INSERT OR REPLACE INTO `monitorLinkInfo` (`serviceId`,`sourceServiceId`,`monitorConfigs`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MonitorLinkInfoEntity value) {
                // serviceId is a non-null String in the entity, so it is bound without a null
                // check.
                stmt.bindString(1, value.getServiceId());
                // The nullable columns take bindNull when the value is null and bindString
                // otherwise.
                if (value.getSourceServiceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSourceServiceId());
                }
                if (value.getMonitorConfigs() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMonitorConfigs());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM monitorLinkInfo";
            }
        };
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        // The true flag marks this work as a transaction for Room's coroutine runner.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction begins and released in finally,
                // so a failed delete still returns it for reuse.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // endTransaction commits only if this was reached; if executeUpdateDelete
                    // throws, the delete is rolled back.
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
    public Object insert(final List<MonitorLinkInfoEntity> result, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction, so a failure on any row leaves none
                    // of them stored. An empty list commits with no change.
                    __insertionAdapterOfMonitorLinkInfoEntity.insert(result);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDataSize(final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT count(*) FROM monitorLinkInfo";
        // The 0 means the query has no bind arguments; the pooled query is released in finally
        // once the cursor has been read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs the read outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The false flag reads this cursor directly instead of copying it first.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // count(*) returns one row. For example, a table holding 3 rows yields 3, and
                    // an empty table yields 0 rather than null.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0);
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
    public Object getAll(final Continuation<? super List<MonitorLinkInfoEntity>> continuation) {
        final String _sql = "SELECT * FROM monitorLinkInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MonitorLinkInfoEntity>>() {
            @Override
            public List<MonitorLinkInfoEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up once by name before the loop;
                    // getColumnIndexOrThrow throws if the column is missing.
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfSourceServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceServiceId");
                    final int _cursorIndexOfMonitorConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorConfigs");
                    // The list is sized from the cursor's row count. An empty table yields an
                    // empty list, not null.
                    final List<MonitorLinkInfoEntity> _result = new ArrayList<MonitorLinkInfoEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // serviceId is read directly, while the two nullable columns are checked
                        // with isNull first so that SQL NULL becomes a Kotlin null.
                        _result.add(new MonitorLinkInfoEntity(
                            _cursor.getString(_cursorIndexOfServiceId),
                            _cursor.isNull(_cursorIndexOfSourceServiceId) ? null : _cursor.getString(_cursorIndexOfSourceServiceId),
                            _cursor.isNull(_cursorIndexOfMonitorConfigs) ? null : _cursor.getString(_cursorIndexOfMonitorConfigs)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column is plain text.
        return Collections.emptyList();
    }
}
