/*
 * Stores and reads the phone_list rows through Room, with each public method taking a Kotlin
 * continuation and returning by the coroutine calling convention. Writes go through write, which
 * runs one action inside a database transaction on Room's coroutine executor. Reads acquire a
 * pooled RoomSQLiteQuery and pass it to read, which maps cursor rows to PhoneEntity objects and
 * then releases both the cursor and the query. The adapters and the shared delete statement are
 * built once in the constructor and reused by every call.
 */
package com.hihonor.express.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.express.data.database.enetity.PhoneEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for phone_list, the bound phone numbers.
 */
public final class IPhoneListDao_Impl implements IPhoneListDao {
    private final RoomDatabase __db;
    /**
     * Serves both insert overloads; the list overload runs the same statement once per element,
     * all inside the single transaction opened by write.
     */
    private final EntityInsertionAdapter<PhoneEntity> __insertionAdapterOfPhoneEntity;
    /**
     * Matches rows by position alone, so the phone value of the entity passed to delete has no say
     * in which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneEntity> __deletionAdapterOfPhoneEntity;
    /**
     * acquire hands out this cached statement, or a fresh one while it is in use, so concurrent
     * deleteAll calls never share a bound statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IPhoneListDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfPhoneEntity = new EntityInsertionAdapter<PhoneEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif turns a position of 0 into NULL, so AUTOINCREMENT picks the key, e.g. 5
                // when the highest key ever used is 4; a nonzero position such as 3 makes OR
                // REPLACE overwrite row 3.
                return "INSERT OR REPLACE INTO `phone_list` (`phone`,`position`) VALUES (?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhoneEntity entity) {
                // phone must be non-null here, matching the NOT NULL phone column that
                // PhoneListDb_Impl creates.
                statement.bindString(1, entity.getPhone());
                statement.bindLong(2, entity.getPosition());
            }
        };
        this.__deletionAdapterOfPhoneEntity = new EntityDeletionOrUpdateAdapter<PhoneEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `phone_list` WHERE `position` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhoneEntity entity) {
                statement.bindLong(1, entity.getPosition());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM phone_list";
            }
        };
    }

    /**
     * Suspends the caller until work finishes. If work throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls the change back and the exception reaches the caller.
     */
    private Object write(Runnable work, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                __db.beginTransaction();
                try {
                    work.run();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(PhoneEntity phoneBeanList, Continuation<? super Unit> continuation) {
        return write(() -> __insertionAdapterOfPhoneEntity.insert(phoneBeanList), continuation);
    }

    @Override
    public Object insert(List<PhoneEntity> phoneBeanList, Continuation<? super Unit> continuation) {
        return write(() -> __insertionAdapterOfPhoneEntity.insert(phoneBeanList), continuation);
    }

    @Override
    public Object delete(PhoneEntity phoneBean, Continuation<? super Unit> continuation) {
        // handle deletes at most the one row whose key equals the entity's position; a position
        // with no matching row deletes nothing and raises no error.
        return write(() -> __deletionAdapterOfPhoneEntity.handle(phoneBean), continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return write(() -> {
            // Releasing in finally frees the shared statement for the next deleteAll, even when
            // the delete throws.
            SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
            try {
                statement.executeUpdateDelete();
            } finally {
                __preparedStmtOfDeleteAll.release(statement);
            }
        }, continuation);
    }

    /**
     * Runs on whatever thread calls it and releases query in its finally block, so each query
     * object serves a single read.
     */
    private List<PhoneEntity> read(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int indexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            // getCount sizes the list up front; an empty table gives an empty list, never null.
            List<PhoneEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PhoneEntity entity = new PhoneEntity(cursor.getString(indexOfPhone));
                entity.setPosition(cursor.getInt(indexOfPosition));
                list.add(entity);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object getPhoneList(Continuation<? super List<PhoneEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM phone_list", 0);
        // false runs the read outside a transaction, and the cancellation signal ties the query to
        // the calling coroutine.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> read(query), continuation);
    }

    @Override
    public Object getPhone(String phoneNumber, Continuation<? super PhoneEntity> continuation) {
        // phone carries no unique constraint, so several rows may match; getPhone returns the
        // first row the cursor yields, or null when none match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM phone_list where phone = ?", 1);
        query.bindString(1, phoneNumber);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            List<PhoneEntity> list = read(query);
            return list.isEmpty() ? null : list.get(0);
        }, continuation);
    }
}
