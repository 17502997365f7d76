/*
 * Runs the four DAO operations on the bluetooth_battery_info table as suspend calls. Each one
 * wraps its SQL work in a Callable that CoroutinesRoom.execute runs on Room's dispatchers before
 * resuming the continuation. The insertion adapter and the delete statement are built once per DAO
 * and reused. Each query acquires a pooled RoomSQLiteQuery and releases it in a finally block.
 * Writes run inside explicit transactions; reads map rows through readEntity, which keeps SQL NULL
 * columns as null.
 */
package com.hihonor.batterycard.data.database;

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

import com.hihonor.batterycard.data.database.model.BatteryInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of {@link BatteryTypeDao} over the bluetooth_battery_info table, in the form
 * that Room's compiler writes.
 */
public final class BatteryTypeDao_Impl implements BatteryTypeDao {
    private final RoomDatabase __db;
    /**
     * INSERT OR REPLACE on the deviceName primary key: inserting a device already stored
     * overwrites its row instead of failing.
     */
    private final EntityInsertionAdapter<BatteryInfoEntity> __insertionAdapterOfBatteryInfoEntity;
    /**
     * One compiled DELETE shared across calls; each acquire must be paired with a release so the
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalBatteryInfo;

    public BatteryTypeDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfBatteryInfoEntity = new EntityInsertionAdapter<BatteryInfoEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bluetooth_battery_info` (`deviceName`,`showName`,`showType`,`refDeviceType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BatteryInfoEntity value) {
                // deviceName is the NOT NULL primary key, so it is bound directly; the other three
                // columns may be null and go through bindNullable.
                statement.bindString(1, value.getDeviceName());
                bindNullable(statement, 2, value.getShowName());
                bindNullable(statement, 3, value.getShowType());
                bindNullable(statement, 4, value.getRefDeviceType());
            }
        };
        this.__preparedStmtOfDeleteAllLocalBatteryInfo = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "Delete from bluetooth_battery_info";
            }
        };
    }

    /**
     * Binds SQL NULL for a null value and the string otherwise, matching the three nullable
     * columns.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Builds one entity from the cursor's current row. The caller looks up the column indexes once
     * and passes them in, so rows are not matched by name each time.
     */
    private static BatteryInfoEntity readEntity(Cursor cursor, int deviceNameIndex, int showNameIndex,
            int showTypeIndex, int refDeviceTypeIndex) {
        return new BatteryInfoEntity(
                cursor.getString(deviceNameIndex),
                cursor.isNull(showNameIndex) ? null : cursor.getString(showNameIndex),
                cursor.isNull(showTypeIndex) ? null : cursor.getString(showTypeIndex),
                cursor.isNull(refDeviceTypeIndex) ? null : cursor.getString(refDeviceTypeIndex));
    }

    @Override
    public Object insertLocalBatteryInfo(final List<BatteryInfoEntity> localBatteryInfoEntities,
            Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable on its transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // All entities go in one transaction: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls every row back. An
                // empty list commits with no change.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBatteryInfoEntity.insert(localBatteryInfoEntities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllBatteryInfo(Continuation<? super List<BatteryInfoEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bluetooth_battery_info", 0);
        // Lets cancelling the calling coroutine cancel the query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<BatteryInfoEntity>>() {
            @Override
            public List<BatteryInfoEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Each lookup throws IllegalArgumentException if the table lacks the column.
                    int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                    int showNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showName");
                    int showTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showType");
                    int refDeviceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refDeviceType");
                    // Sized from the row count; an empty table yields an empty list, not null.
                    List<BatteryInfoEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(readEntity(cursor, deviceNameIndex, showNameIndex, showTypeIndex, refDeviceTypeIndex));
                    }
                    return result;
                } finally {
                    // Closed and released in finally, so the cursor and the pooled query are freed
                    // even when reading throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAllLocalBatteryInfo(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before the transaction and released only after endTransaction, so the
                // statement is not handed to another caller while in use.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAllLocalBatteryInfo.acquire();
                __db.beginTransaction();
                try {
                    // Removes every row; the returned count is ignored.
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllLocalBatteryInfo.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getLocalBatteryInfoByName(final String deviceName,
            Continuation<? super BatteryInfoEntity> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bluetooth_battery_info where deviceName = ?", 1);
        statement.bindString(1, deviceName);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<BatteryInfoEntity>() {
            @Override
            public BatteryInfoEntity call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                    int showNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showName");
                    int showTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showType");
                    int refDeviceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refDeviceType");
                    // deviceName is the primary key, so at most one row matches. A name never
                    // stored, for example a lookup before any insert, gives null.
                    return cursor.moveToFirst()
                            ? readEntity(cursor, deviceNameIndex, showNameIndex, showTypeIndex, refDeviceTypeIndex)
                            : null;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
