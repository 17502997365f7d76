/*
 * Stores monitor-link events, each a timestamp and a url, in the monitorLinkEvent table and reads
 * them back. The insert adapter and the delete statement are built once in the constructor and
 * reused by every call, while each read builds a fresh query. A write is committed only when its
 * statement returns, so an exception rolls it back.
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
 * Room's implementation of MonitorLinkEventDao over the monitorLinkEvent table, as Room's compiler
 * writes it: every call runs through CoroutinesRoom.execute, writes in a transaction.
 */
public final class MonitorLinkEventDao_Impl implements MonitorLinkEventDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MonitorLinkEventEntity> __insertionAdapterOfMonitorLinkEventEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByTimeStamp;

    public MonitorLinkEventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMonitorLinkEventEntity = new EntityInsertionAdapter<MonitorLinkEventEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that clashes with a stored one on a unique or primary key
                // replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `monitorLinkEvent` (`timeStamp`,`url`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MonitorLinkEventEntity value) {
                // Parameter indexes follow the column order of the INSERT: 1 is timeStamp, 2 is
                // url.
                stmt.bindLong(1, value.getTimeStamp());
                stmt.bindString(2, value.getUrl());
            }
        };
        this.__preparedStmtOfDeleteByTimeStamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with the bound timeStamp, so events sharing a timestamp go
                // together; matching no rows is not an error.
                return "DELETE FROM monitorLinkEvent where timeStamp = ?";
            }
        };
    }

    @Override
    public Object insert(final MonitorLinkEventEntity event, final Continuation<? super Unit> continuation) {
        // The true argument marks the block as transactional, so Room dispatches it on its
        // transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMonitorLinkEventEntity.insert(event);
                    // Without this mark endTransaction rolls the insert back; an exception from
                    // insert skips it and so undoes the write.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByTimeStamp(final long timeStamp, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrows the shared statement; it is released in finally after the transaction
                // ends, and a statement never released would make later deletes each prepare a new
                // one.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTimeStamp.acquire();
                _stmt.bindLong(1, timeStamp);
                __db.beginTransaction();
                try {
                    // The number of deleted rows is discarded.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteByTimeStamp.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<MonitorLinkEventEntity>> continuation) {
        final String _sql = "SELECT * FROM monitorLinkEvent";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // False: a plain read outside a transaction; the cancellation signal lets coroutine
        // cancellation stop it.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MonitorLinkEventEntity>>() {
            @Override
            public List<MonitorLinkEventEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once before the loop; a missing
                    // column throws IllegalArgumentException.
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    // Sized to the row count; an empty table yields an empty list.
                    final List<MonitorLinkEventEntity> _result = new ArrayList<MonitorLinkEventEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new MonitorLinkEventEntity(
                            _cursor.getLong(_cursorIndexOfTimeStamp),
                            _cursor.getString(_cursorIndexOfUrl)));
                    }
                    return _result;
                } finally {
                    // Closes the cursor and returns the query to Room's pool even when reading a
                    // row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDataSize(final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT count(*) FROM monitorLinkEvent";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // count(*) yields one row; the 0 fallback covers only a cursor with none.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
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
        return Collections.emptyList();
    }
}
