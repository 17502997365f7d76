/*
 * Moves InfoStreamEntity rows into and out of the info_stream table through Room's coroutine
 * support. Each DAO method wraps its work in a Callable and hands it to CoroutinesRoom.execute,
 * with writes marked as transactional. Inserts go through one EntityInsertionAdapter, and the
 * clear reuses one shared DELETE statement. A single BodyJsonConverter turns bodyJson into a
 * string on write and parses it back on read. Columns are bound and read in the same order, with
 * id last.
 */
package com.hihonor.intelligent.feature.data.database;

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
import unnamed.BodyJsonConverter;
import unnamed.InfoStreamDao;
import unnamed.InfoStreamEntity;

/**
 * Room's implementation of {@link InfoStreamDao} over the info_stream table (bodyJson through
 * {@link BodyJsonConverter}), in the form that Room's compiler writes (the build runs no
 * annotation processing).
 */
public final class InfoStreamDao_Impl implements InfoStreamDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<InfoStreamEntity> __insertionAdapterOfInfoStreamEntity;
    /**
     * One converter instance serves both inserts and reads for the life of this DAO.
     */
    private final BodyJsonConverter __bodyJsonConverter = new BodyJsonConverter();
    private final SharedSQLiteStatement __preparedStmtOfClearInfoStreams;

    public InfoStreamDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfInfoStreamEntity = new EntityInsertionAdapter<InfoStreamEntity>(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
                // Any other id replaces the row that has it: an entity with id 5 overwrites row 5,
                // while one with id 0 becomes a new row.
                return "INSERT OR REPLACE INTO `info_stream` (`categoryId`,`bodyJson`,`infoClass`,`uniqueId`,"
                        + "`isSelected`,`launchId`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InfoStreamEntity value) {
                // categoryId is NOT NULL in the table, so it is bound directly rather than through
                // bindNullable.
                statement.bindString(1, value.getCategoryId());
                statement.bindString(2, __bodyJsonConverter.serializeBodyJson(value.getBodyJson()));
                bindNullable(statement, 3, value.getInfoClass());
                bindNullable(statement, 4, value.getUniqueId());
                // The boolean is stored as 1 or 0, and getInfoStreams reads any non-zero value as
                // true.
                statement.bindLong(5, value.isSelected() ? 1 : 0);
                bindNullable(statement, 6, value.getLaunchId());
                statement.bindLong(7, value.getId());
            }
        };
        // The DELETE is compiled once and reused whenever no other call holds it.
        this.__preparedStmtOfClearInfoStreams = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM info_stream";
            }
        };
    }

    /**
     * Binds a null string as SQL NULL instead of passing null to bindString.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public Object insertInfoStreams(final List<InfoStreamEntity> infoStreams, Continuation<? super Unit> continuation) {
        // True marks the work as a transaction, so Room runs it on its transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The whole list goes in one transaction. If any insert throws, endTransaction
                // runs without the success mark and every row of the batch is rolled back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfInfoStreamEntity.insert(infoStreams);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getInfoStreams(Continuation<? super List<InfoStreamEntity>> continuation) {
        // The query takes no arguments. It comes from Room's pool and goes back to it in the
        // finally block.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM info_stream", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Not transactional. The cancellation signal lets a cancelled coroutine stop the read.
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<InfoStreamEntity>>() {
            @Override
            public List<InfoStreamEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Column indexes are looked up once by name, and a missing column throws
                    // before any row is read.
                    int categoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int bodyJson = CursorUtil.getColumnIndexOrThrow(cursor, "bodyJson");
                    int infoClass = CursorUtil.getColumnIndexOrThrow(cursor, "infoClass");
                    int uniqueId = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
                    int isSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    int launchId = CursorUtil.getColumnIndexOrThrow(cursor, "launchId");
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Sized to the cursor's row count, so the list never has to grow.
                    List<InfoStreamEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        InfoStreamEntity item = new InfoStreamEntity(
                                cursor.getString(categoryId),
                                __bodyJsonConverter.parseBodyJson(cursor.isNull(bodyJson) ? null : cursor.getString(bodyJson)),
                                cursor.isNull(infoClass) ? null : cursor.getString(infoClass),
                                cursor.isNull(uniqueId) ? null : cursor.getString(uniqueId),
                                cursor.getInt(isSelected) != 0,
                                cursor.isNull(launchId) ? null : cursor.getString(launchId));
                        // id is not a constructor argument, so it is set after the entity is
                        // built.
                        item.setId(cursor.getInt(id));
                        result.add(item);
                    }
                    return result;
                } finally {
                    // Runs on success and on failure alike, closing the cursor and returning the
                    // query to its pool.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearInfoStreams(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Takes the shared statement, and the finally block hands it back so the next
                // clear can reuse it.
                SupportSQLiteStatement statement = __preparedStmtOfClearInfoStreams.acquire();
                __db.beginTransaction();
                try {
                    // Removes every row but keeps the table. SQLite's AUTOINCREMENT counter is not
                    // reset, so new ids keep rising.
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearInfoStreams.release(statement);
                }
            }
        }, continuation);
    }
}
