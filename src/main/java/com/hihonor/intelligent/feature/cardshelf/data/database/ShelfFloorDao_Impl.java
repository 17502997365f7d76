/*
 * Suspend-style access to the ShelfFloors table. getAll reads every floor row into a list,
 * deleteAll empties the table, and insertFloors writes a whole list in one transaction. Each
 * method hands a Callable to CoroutinesRoom.execute. The two helpers convert between nullable
 * strings and statement or cursor values for the floorTitle and state columns.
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

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of {@link ShelfFloorDao} over the ShelfFloors table, in the form that Room's
 * compiler writes (the build runs no annotation processing).
 */
public final class ShelfFloorDao_Impl implements ShelfFloorDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ShelfFloorEntity> __insertionAdapterOfShelfFloorEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ShelfFloorDao_Impl(RoomDatabase db) {
        this.__db = db;
        // Reused on each insertFloors call. OR REPLACE replaces a row that conflicts on a unique
        // or primary key instead of failing the batch.
        this.__insertionAdapterOfShelfFloorEntity = new EntityInsertionAdapter<ShelfFloorEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ShelfFloors` (`floorId`,`floorTitle`,`state`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ShelfFloorEntity value) {
                // Placeholders 1 to 3 follow the column order of the INSERT. Title and state go
                // through bindNullable, so a missing value becomes NULL.
                statement.bindString(1, value.getFloorId());
                bindNullable(statement, 2, value.getFloorTitle());
                bindNullable(statement, 3, value.getState());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ShelfFloors";
            }
        };
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static String nullableString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object getAll(Continuation<? super List<ShelfFloorEntity>> continuation) {
        // There is no ORDER BY, so the list follows whatever row order SQLite returns.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ShelfFloors", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<ShelfFloorEntity>>() {
            @Override
            public List<ShelfFloorEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Columns are found by name, and a missing column throws
                    // IllegalArgumentException.
                    int floorId = CursorUtil.getColumnIndexOrThrow(cursor, "floorId");
                    int floorTitle = CursorUtil.getColumnIndexOrThrow(cursor, "floorTitle");
                    int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    // Sized by the row count. An empty table gives an empty list, never null.
                    List<ShelfFloorEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new ShelfFloorEntity(cursor.getString(floorId), nullableString(cursor, floorTitle),
                                nullableString(cursor, state)));
                    }
                    return result;
                } finally {
                    // The cursor is closed and the pooled query released even if mapping a row
                    // throws.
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
                // Acquired outside the transaction and released in the finally after it ends, so
                // the shared statement is returned on failure too.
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

    @Override
    public Object insertFloors(final List<ShelfFloorEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // All rows go in one transaction. If any insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back the whole list. For example, a failure
                // on the third of five floors leaves the table as it was. An empty list commits a
                // transaction with no rows.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfShelfFloorEntity.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
