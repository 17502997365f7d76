/*
 * Stores area records in the areaList table and reads them back through Room. It reads every row
 * or the row count, deletes all rows, and bulk-inserts rows, replacing any with the same key. Each
 * method wraps its work in a Callable and hands it to CoroutinesRoom.execute, which runs it and
 * returns the result through the coroutine Continuation. Reads pass false as the transaction flag;
 * the two writes pass true and also open their own transaction inside the Callable. The
 * constructor builds the insert adapter and the shared DELETE statement once, and every call
 * reuses them on the same database.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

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
import unnamed.AreaListEntity;

/**
 * Room's implementation of {@link AreaListDao} over the areaList table, in the form that Room's
 * compiler writes (the build runs no annotation processing).
 */
public final class AreaListDao_Impl implements AreaListDao {
    private final RoomDatabase __db;
    /**
     * The adapter compiles the INSERT once and binds each entity through bind below.
     */
    private final EntityInsertionAdapter<AreaListEntity> __insertionAdapterOfAreaListEntity;
    /**
     * The shared statement is acquired for each delete and must be released after it, so it can be
     * reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AreaListDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfAreaListEntity = new EntityInsertionAdapter<AreaListEntity>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row whose areaCode already exists overwrite the old row
                // instead of failing; for example, inserting two entities with areaCode "A" leaves
                // one row, holding the later one.
                return "INSERT OR REPLACE INTO `areaList` (`areaCode`,`areaDesc`,`appId`,`spaceInfos`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AreaListEntity value) {
                // Positions 1 to 4 follow the column order in the INSERT above; areaCode, the NOT
                // NULL key, is bound directly, while the other three may be null.
                statement.bindString(1, value.getAreaCode());
                bindNullable(statement, 2, value.getAreaDesc());
                bindNullable(statement, 3, value.getAppId());
                bindNullable(statement, 4, value.getSpaceInfos());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM areaList";
            }
        };
    }

    /**
     * A null string is bound as SQL NULL explicitly rather than passed to bindString.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * A NULL column comes back as Java null instead of being read with getString.
     */
    private static String nullableString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object getAll(Continuation<? super List<AreaListEntity>> continuation) {
        // The query takes zero arguments; it is pooled and is released in the finally block below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM areaList", 0);
        // The signal is handed to Room so that cancelling the coroutine can cancel the read.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<AreaListEntity>>() {
            @Override
            public List<AreaListEntity> call() {
                // The cursor is closed and the query released in finally, even when reading a row
                // throws.
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once before the loop; a missing column
                    // throws here, before any row is read.
                    int areaCode = CursorUtil.getColumnIndexOrThrow(cursor, "areaCode");
                    int areaDesc = CursorUtil.getColumnIndexOrThrow(cursor, "areaDesc");
                    int appId = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
                    int spaceInfos = CursorUtil.getColumnIndexOrThrow(cursor, "spaceInfos");
                    // The list is sized to the row count, and an empty table yields an empty list,
                    // not null.
                    List<AreaListEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new AreaListEntity(cursor.getString(areaCode), nullableString(cursor, areaDesc),
                                nullableString(cursor, appId), nullableString(cursor, spaceInfos)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getDataSize(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM areaList", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // count(*) always returns one row; the checks still fall back to 0 if no row
                    // or a NULL value were returned.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
                } finally {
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
                // The statement is acquired before the transaction and released last, after the
                // transaction ends.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
                // The delete commits only if setTransactionSuccessful runs before endTransaction;
                // if executeUpdateDelete throws, endTransaction rolls it back.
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
    public Object insertAreaList(final List<AreaListEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // A null list commits an empty transaction and writes nothing; otherwise all
                    // rows go in one transaction, so a failure on any row rolls back every row.
                    if (list != null) {
                        __insertionAdapterOfAreaListEntity.insert(list);
                    }
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
