/*
 * Reads and writes the floors table for coroutine callers. Each method hands a Callable to
 * CoroutinesRoom.execute, which runs it on Room's query or transaction dispatcher, or directly if
 * the caller is already in a transaction, and returns the result to the suspended caller. Both
 * writers take the transaction path and wrap their statement in an explicit transaction. getAll
 * runs a pooled query that coroutine cancellation can abort. The insertion adapter and the delete
 * statement are built once in the constructor and reused by every call.
 */
package com.hihonor.intelligent.feature.floor.data.database;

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
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import unnamed.FloorDao;
import unnamed.FloorEntity;

/**
 * Room's implementation of {@link FloorDao} over the floors table, in the form that Room's
 * compiler writes.
 */
public final class FloorDao_Impl implements FloorDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FloorEntity> __insertionAdapterOfFloorEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FloorDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfFloorEntity = new EntityInsertionAdapter<FloorEntity>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a duplicate floorId overwrite the stored row instead of
                // failing, so re-inserting a fetched list refreshes it.
                return "INSERT OR REPLACE INTO `floors` (`floorId`,`floorTitle`,`state`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FloorEntity value) {
                // Positions are 1-based and follow the column list above; floorId has no null
                // branch because the column is NOT NULL and the primary key.
                statement.bindString(1, value.getFloorId());
                if (value.getFloorTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFloorTitle());
                }
                if (value.getState() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getState());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM floors";
            }
        };
    }

    @Override
    public Object insertFloors(final List<FloorEntity> floors, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // One transaction covers the whole list: if any row throws,
                // setTransactionSuccessful is skipped and endTransaction rolls every row back; an
                // empty list commits nothing.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFloorEntity.insert(floors);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<FloorEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM floors", 0);
        // Lets cancelling the calling coroutine interrupt a query that is already running.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<FloorEntity>>() {
            @Override
            public List<FloorEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop; a missing column
                    // throws instead of reading the wrong one.
                    int floorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "floorId");
                    int floorTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "floorTitle");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    List<FloorEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new FloorEntity(
                                cursor.getString(floorIdIndex),
                                cursor.isNull(floorTitleIndex) ? null : cursor.getString(floorTitleIndex),
                                cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex)));
                    }
                    return result;
                } finally {
                    // The cursor is closed and the query returned to Room's pool even when reading
                    // fails; an empty table gives an empty list.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is reused across calls and is released in the finally
                // below; if it stayed held, later acquires would compile a fresh statement each
                // time.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }
}
