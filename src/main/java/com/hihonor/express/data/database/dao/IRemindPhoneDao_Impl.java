/*
 * Keeps the remindPhone table of phone number strings and exposes an insert, a clear and a
 * single-row read as coroutine calls through Room. Both writes run inside a database transaction
 * on Room's transactional path. The read acquires a pooled query, looks at no more than the first
 * row, and releases the cursor and the query before returning.
 */
package com.hihonor.express.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.express.data.database.enetity.RemindPhoneEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for remindPhone, the number whose reminder was shown.
 */
public final class IRemindPhoneDao_Impl implements IRemindPhoneDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RemindPhoneEntity> __insertionAdapterOfRemindPhoneEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IRemindPhoneDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfRemindPhoneEntity = new EntityInsertionAdapter<RemindPhoneEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing row on a key or unique
                // constraint overwrites it rather than failing the insert.
                return "INSERT OR REPLACE INTO `remindPhone` (`remindPhone`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RemindPhoneEntity entity) {
                // getRemindPhone must return a non-null string for bindString.
                statement.bindString(1, entity.getRemindPhone());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM remindPhone";
            }
        };
    }

    @Override
    public Object insert(RemindPhoneEntity phoneBean, Continuation<? super Unit> continuation) {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back before the exception reaches the coroutine.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRemindPhoneEntity.insert(phoneBean);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is taken before the transaction opens and released only after it
                // ends, so this call holds the shared statement for the whole transaction.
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
    public Object getAll(Continuation<? super RemindPhoneEntity> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM remindPhone", 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(__db, query, false, null);
            try {
                int index = CursorUtil.getColumnIndexOrThrow(cursor, "remindPhone");
                // Only the first row becomes an entity: an empty table yields null, and any
                // further rows are ignored.
                return cursor.moveToFirst() ? new RemindPhoneEntity(cursor.getString(index)) : null;
            } finally {
                cursor.close();
                // Releasing in finally returns the query to Room's pool even when reading the
                // cursor throws.
                query.release();
            }
        }, continuation);
    }
}
