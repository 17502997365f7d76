/*
 * Reads and writes memory records in the memory_data table for MemoryDataDao. insert2 writes a
 * whole MemoryDataEntity through the insertion adapter, the query methods build entities or single
 * values from a cursor, and every single-column update or delete goes through one shared statement
 * run by __execute. Each method is a suspend function seen from Java: it takes a Continuation,
 * hands a Callable to CoroutinesRoom.execute, and returns what that call returns. Write paths wrap
 * their statement in a database transaction. Read paths acquire a pooled RoomSQLiteQuery and
 * release it in a finally block.
 */
package com.hihonor.intelligent.feature.memory.data.dataBase;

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
import unnamed.MemoryDataDao;

/**
 * Room's implementation of {@link MemoryDataDao} over the memory_data table, in the form that
 * Room's compiler writes (the build runs no annotation processing).
 */
public final class MemoryDataDao_Impl implements MemoryDataDao {
    /**
     * The database that supplies every transaction, cursor and statement used here.
     */
    private final RoomDatabase __db;
    /**
     * Binds a MemoryDataEntity into the 14-placeholder INSERT statement; used only by insert2.
     */
    private final EntityInsertionAdapter<MemoryDataEntity> __insertionAdapterOfMemoryDataEntity;
    /**
     * Each shared statement is compiled once and then reused: a caller acquires it, binds its
     * arguments, runs it and releases it. The SQL is fixed in the constructor below.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateExposureCount;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
    private final SharedSQLiteStatement __preparedStmtOfUpdateMaxProcessingTime;
    private final SharedSQLiteStatement __preparedStmtOfUpdatePreTaskResult;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAbbreviationAndLanguage;
    private final SharedSQLiteStatement __preparedStmtOfUpdateSummary;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFeedbackState;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUploadType;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAnimEnd;

    public MemoryDataDao_Impl(RoomDatabase db) {
        this.__db = db;
        // The adapter supplies the SQL and the binding, and Room drives the statement for each
        // insert.
        this.__insertionAdapterOfMemoryDataEntity = new EntityInsertionAdapter<MemoryDataEntity>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces the existing row whose sessionID (the primary key)
                // matches, so insert2 can also rewrite a record in full. The column order here
                // fixes the bind indices used in bind().
                return "INSERT OR REPLACE INTO `memory_data` (`sessionID`,`type`,`createTime`,`dt`,`uploadType`,"
                        + "`coverWords`,`exposureCount`,`preTaskResult`,`maxProcessingTime`,`summary`,`abbreviation`,"
                        + "`guidingLanguage`,`feedbackState`,`isAnimEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MemoryDataEntity value) {
                // Indices start at 1 and follow the column list above. NOT NULL columns are bound
                // directly.
                statement.bindString(1, value.getSessionID());
                statement.bindString(2, value.getType());
                statement.bindLong(3, value.getCreateTime());
                statement.bindString(4, value.getDt());
                statement.bindLong(5, value.getUploadType());
                // Nullable text columns go through bindNullable, so a Kotlin null is stored as SQL
                // NULL.
                bindNullable(statement, 6, value.getCoverWords());
                statement.bindLong(7, value.getExposureCount());
                bindNullable(statement, 8, value.getPreTaskResult());
                // maxProcessingTime is a boxed Integer, so it is checked for null before it is
                // unboxed into bindLong.
                if (value.getMaxProcessingTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, value.getMaxProcessingTime());
                }
                bindNullable(statement, 10, value.getSummary());
                bindNullable(statement, 11, value.getAbbreviation());
                bindNullable(statement, 12, value.getGuidingLanguage());
                bindNullable(statement, 13, value.getFeedbackState());
                // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back in
                // __entityFromCursor as != 0.
                statement.bindLong(14, value.isAnimEnd() ? 1 : 0);
            }
        };
        // SQLite matches column names without regard to case, so sessionId here refers to the
        // sessionID column.
        this.__preparedStmtOfUpdateExposureCount = statement(db,
                "UPDATE memory_data SET exposureCount = ? WHERE sessionId = ?");
        // Removes every row; deleteAll runs it with no arguments.
        this.__preparedStmtOfDeleteAll = statement(db, "DELETE FROM memory_data");
        this.__preparedStmtOfDeleteByType = statement(db, "DELETE FROM memory_data WHERE type = ?");
        this.__preparedStmtOfUpdateMaxProcessingTime = statement(db,
                "UPDATE memory_data SET maxProcessingTime = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdatePreTaskResult = statement(db,
                "UPDATE memory_data SET preTaskResult = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdateAbbreviationAndLanguage = statement(db,
                "UPDATE memory_data SET abbreviation = ?,guidingLanguage = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdateSummary = statement(db, "UPDATE memory_data SET summary = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdateFeedbackState = statement(db,
                "UPDATE memory_data SET feedbackState = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdateUploadType = statement(db,
                "UPDATE memory_data SET uploadType = ? WHERE sessionId = ?");
        this.__preparedStmtOfUpdateAnimEnd = statement(db, "UPDATE memory_data SET isAnimEnd = ? WHERE sessionId = ?");
    }

    /**
     * The statement returned by this helper always yields the same query, which is compiled when
     * the statement is first acquired.
     */
    private static SharedSQLiteStatement statement(RoomDatabase db, final String query) {
        return new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return query;
            }
        };
    }

    /**
     * Binds SQL NULL for a null value and the text otherwise.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Runs a shared UPDATE/DELETE with its arguments bound in order (String, Integer or Boolean). */
    private Object __execute(final SharedSQLiteStatement shared, final Object[] args,
            Continuation<? super Unit> continuation) {
        // The true flag runs the work as a write transaction on Room's transaction executor. The
        // continuation resumes with Unit when the update finishes.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = shared.acquire();
                // Argument i is bound to placeholder i + 1, so the array must follow the order of
                // the ? marks in the SQL. For example, updateExposureCount passes {5, "s1"}: 5 is
                // bound to exposureCount = ? and "s1" to sessionId = ?.
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (arg instanceof String) {
                        statement.bindString(i + 1, (String) arg);
                    } else if (arg instanceof Boolean) {
                        statement.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
                    } else {
                        // Any argument that is not a String or a Boolean is cast to Integer and
                        // widened to long, so the callers pass only these three types.
                        statement.bindLong(i + 1, ((Integer) arg).longValue());
                    }
                }
                // If setTransactionSuccessful is not reached, endTransaction rolls the change
                // back.
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Releasing the statement in the finally block returns it for reuse even when
                    // the update throws.
                    shared.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Looks up each column by name, so the mapping does not depend on the column order of SELECT
     * *. getColumnIndexOrThrow throws if a column is missing.
     */
    private static MemoryDataEntity __entityFromCursor(Cursor cursor) {
        // The index is looked up once because it is used twice, for the null check and for the
        // read.
        int maxProcessingTime = CursorUtil.getColumnIndexOrThrow(cursor, "maxProcessingTime");
        return new MemoryDataEntity(
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sessionID")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "type")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "createTime")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "dt")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "uploadType")),
                nullableString(cursor, "coverWords"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "exposureCount")),
                nullableString(cursor, "preTaskResult"),
                cursor.isNull(maxProcessingTime) ? null : cursor.getInt(maxProcessingTime),
                nullableString(cursor, "summary"),
                nullableString(cursor, "abbreviation"),
                nullableString(cursor, "guidingLanguage"),
                nullableString(cursor, "feedbackState"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isAnimEnd")) != 0);
    }

    /**
     * Returns null for SQL NULL and the text otherwise.
     */
    private static String nullableString(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object insert2(final MemoryDataEntity data, Continuation<? super Unit> continuation) {
        // Runs as a write transaction, in the same way as __execute.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMemoryDataEntity.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object queryBySessionId(String sessionId, Continuation<? super MemoryDataEntity> continuation) {
        // The query comes from Room's pool and takes one bound argument. It goes back to the pool
        // in the finally block below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM memory_data WHERE sessionId = ?", 1);
        statement.bindString(1, sessionId);
        // The signal lets a cancelled coroutine stop the running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag marks a plain read, so no transaction is opened.
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<MemoryDataEntity>() {
            @Override
            public MemoryDataEntity call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // sessionID is the primary key, so at most one row matches. The result is null
                    // when none does.
                    return cursor.moveToFirst() ? __entityFromCursor(cursor) : null;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object queryExposureCount(String sessionId, Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery statement =
                RoomSQLiteQuery.acquire("SELECT exposureCount FROM memory_data WHERE sessionId = ?", 1);
        statement.bindString(1, sessionId);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Column 0 is exposureCount. The result is null when no row has this
                    // sessionId.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateExposureCount(String sessionId, int exposureCount, Continuation<? super Unit> continuation) {
        // The argument order matches SET exposureCount = ? WHERE sessionId = ?.
        return __execute(__preparedStmtOfUpdateExposureCount, new Object[] {exposureCount, sessionId}, continuation);
    }

    @Override
    public Object queryAll(Continuation<? super List<MemoryDataEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM memory_data", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<MemoryDataEntity>>() {
            @Override
            public List<MemoryDataEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // The list is pre-sized to the cursor's row count. Rows come in SQLite's own
                    // order, because the query has no ORDER BY.
                    List<MemoryDataEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(__entityFromCursor(cursor));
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
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The statement has no placeholders, so an empty argument array is passed.
        return __execute(__preparedStmtOfDeleteAll, new Object[0], continuation);
    }

    @Override
    public Object deleteByType(String type, Continuation<? super Unit> continuation) {
        // Removes every row whose type equals the given type. A type with no rows changes nothing.
        return __execute(__preparedStmtOfDeleteByType, new Object[] {type}, continuation);
    }

    @Override
    public Object updateMaxProcessingTime(String sessionId, int maxProcessingTime,
            Continuation<? super Unit> continuation) {
        // The value comes first and sessionId second, as in the SQL.
        return __execute(__preparedStmtOfUpdateMaxProcessingTime, new Object[] {maxProcessingTime, sessionId},
                continuation);
    }

    @Override
    public Object updatePreTaskResult(String sessionId, String preTaskResult, Continuation<? super Unit> continuation) {
        // The value comes first and sessionId second, as in the SQL.
        return __execute(__preparedStmtOfUpdatePreTaskResult, new Object[] {preTaskResult, sessionId}, continuation);
    }

    @Override
    public Object updateAbbreviationAndLanguage(String sessionId, String abbreviation, String guidingLanguage,
            Continuation<? super Unit> continuation) {
        // Three placeholders: abbreviation, guidingLanguage, then sessionId.
        return __execute(__preparedStmtOfUpdateAbbreviationAndLanguage,
                new Object[] {abbreviation, guidingLanguage, sessionId}, continuation);
    }

    @Override
    public Object updateSummary(String sessionId, String summary, Continuation<? super Unit> continuation) {
        return __execute(__preparedStmtOfUpdateSummary, new Object[] {summary, sessionId}, continuation);
    }

    @Override
    public Object updateFeedbackState(String sessionId, String feedbackState, Continuation<? super Unit> continuation) {
        return __execute(__preparedStmtOfUpdateFeedbackState, new Object[] {feedbackState, sessionId}, continuation);
    }

    @Override
    public Object updateUploadType(String sessionId, int uploadType, Continuation<? super Unit> continuation) {
        return __execute(__preparedStmtOfUpdateUploadType, new Object[] {uploadType, sessionId}, continuation);
    }

    @Override
    public Object updateAnimEnd(String sessionId, boolean animEnd, Continuation<? super Unit> continuation) {
        // The boolean is boxed to Boolean, which __execute stores as 1 or 0.
        return __execute(__preparedStmtOfUpdateAnimEnd, new Object[] {animEnd, sessionId}, continuation);
    }
}
