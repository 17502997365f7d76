/*
 * Implements RecommendDialogResultDao on a Room database for the recommendDialogResult table, with
 * suspend-style methods that take a Continuation and return the result of CoroutinesRoom.execute.
 * The constructor builds an insert adapter that writes all seven columns with INSERT OR REPLACE,
 * and a reusable delete statement keyed by reportId. getAll maps every row to an entity without a
 * transaction and with a cancellation signal; deleteByReportId and insertAll each run their write
 * inside their own database transaction.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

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

/**
 * 应用推荐弹窗结果数据操作类。
 */
public final class RecommendDialogResultDao2 implements RecommendDialogResultDao {
    /**
     * Room 数据库。
     */
    public final RoomDatabase database;

    /**
     * 弹窗结果插入适配器。
     */
    public final EntityInsertionAdapter<RecommendDialogResultEntity> insertionAdapter;

    /**
     * 按上报 ID 删除弹窗结果的语句。
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * 创建应用推荐弹窗数据操作对象。
     *
     * @param database Room 数据库
     */
    public RecommendDialogResultDao2(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RecommendDialogResultEntity>(database) {
            /**
             * 创建插入语句。
             *
             * @return 插入 SQL
             */
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing one on a unique or
                // primary key replace it instead of failing the insert.
                return "INSERT OR REPLACE INTO `recommendDialogResult` "
                        + "(`reportId`,`reportType`,`reportEventId`,`popApp`,`popType`,"
                        + "`reportStatus`,`reportFailCode`) "
                        + "VALUES (?,?,?,?,?,?,?)";
            }

            /**
             * 绑定插入参数。
             *
             * @param statement SQLite 语句
             * @param entity 待插入的弹窗结果
             */
            @Override
            public void bind(
                    final SupportSQLiteStatement statement,
                    final RecommendDialogResultEntity entity) {
                // Placeholders 1 to 7 follow the column order in createQuery; the three string
                // fields may be null and are then bound as SQL NULL, while the four int fields are
                // always bound as numbers.
                if (entity.getReportId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getReportId());
                }
                statement.bindLong(2, entity.getReportType());
                if (entity.getReportEventId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getReportEventId());
                }
                statement.bindLong(4, entity.getPopApp());
                statement.bindLong(5, entity.getPopType());
                statement.bindLong(6, entity.getReportStatus());
                if (entity.getReportFailCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getReportFailCode());
                }
            }
        };
        this.deleteStatement = new androidx.room.SharedSQLiteStatement(database) {
            /**
             * 创建删除语句。
             *
             * @return 删除 SQL
             */
            @Override
            public String createQuery() {
                // Compiled once and reused through acquire and release in deleteByReportId.
                return "DELETE FROM recommendDialogResult WHERE reportId = ?";
            }
        };
    }

    /**
     * 查询全部应用推荐弹窗上报结果。
     *
     * @param continuation 协程继续回调
     * @return 弹窗结果列表
     */
    @Override
    public Object getAll(
            final Continuation<? super List<RecommendDialogResultEntity>> continuation) {
        final String sql = "SELECT * FROM recommendDialogResult";
        // The query has no bind arguments, so it is acquired with 0 parameters.
        final RoomSQLiteQuery statement =
                RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal cancellationSignal =
                DBUtil.createCancellationSignal();
        // false runs the read without a transaction; the cancellation signal lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(database, false, cancellationSignal,
                new Callable<List<RecommendDialogResultEntity>>() {
            /**
             * 执行查询并转换为实体列表。
             *
             * @return 弹窗结果列表
             */
            @Override
            public List<RecommendDialogResultEntity> call()
                    throws Exception {
                // The cursor and the pooled query are both released in finally, even when mapping
                // a row throws.
                final Cursor cursor = DBUtil.query(database,
                        statement, false, null);
                try {
                    // Column indexes are looked up by name once before the loop; a missing column
                    // throws here rather than partway through the rows.
                    final int indexReportId = CursorUtil.getColumnIndexOrThrow(
                            cursor, "reportId");
                    final int indexReportType = CursorUtil.getColumnIndexOrThrow(
                            cursor, "reportType");
                    final int indexReportEventId = CursorUtil.getColumnIndexOrThrow(
                            cursor, "reportEventId");
                    final int indexPopApp = CursorUtil.getColumnIndexOrThrow(
                            cursor, "popApp");
                    final int indexPopType = CursorUtil.getColumnIndexOrThrow(
                            cursor, "popType");
                    final int indexReportStatus = CursorUtil.getColumnIndexOrThrow(
                            cursor, "reportStatus");
                    final int indexReportFailCode = CursorUtil.getColumnIndexOrThrow(
                            cursor, "reportFailCode");
                    final List<RecommendDialogResultEntity> resultList =
                            new ArrayList<RecommendDialogResultEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String mReportId;
                        // String columns are checked with isNull so SQL NULL becomes a Java null;
                        // int columns are read directly.
                        if (cursor.isNull(indexReportId)) {
                            mReportId = null;
                        } else {
                            mReportId = cursor.getString(indexReportId);
                        }
                        final int mReportType = cursor.getInt(indexReportType);
                        final String mReportEventId;
                        if (cursor.isNull(indexReportEventId)) {
                            mReportEventId = null;
                        } else {
                            mReportEventId = cursor.getString(indexReportEventId);
                        }
                        final int mPopApp = cursor.getInt(indexPopApp);
                        final int mPopType = cursor.getInt(indexPopType);
                        final int mReportStatus = cursor.getInt(indexReportStatus);
                        final String mReportFailCode;
                        if (cursor.isNull(indexReportFailCode)) {
                            mReportFailCode = null;
                        } else {
                            mReportFailCode = cursor.getString(indexReportFailCode);
                        }
                        final RecommendDialogResultEntity item =
                                new RecommendDialogResultEntity(
                                        mReportId,
                                        mReportType,
                                        mReportEventId,
                                        mPopApp,
                                        mPopType,
                                        mReportStatus,
                                        mReportFailCode);
                        resultList.add(item);
                    }
                    return resultList;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * 按上报 ID 删除弹窗结果。
     *
     * @param reportId 上报 ID
     * @param continuation 协程继续回调
     * @return 协程返回值
     */
    @Override
    public Object deleteByReportId(
            final String reportId,
            final Continuation<? super Unit> continuation) {
        // true marks this call as a write that runs with a transaction.
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
            /**
             * 执行删除语句。
             *
             * @return 协程返回值
             */
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement statement = deleteStatement.acquire();
                // A null reportId is bound as SQL NULL; since "reportId = NULL" is never true in
                // SQL, such a call deletes no rows.
                if (reportId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, reportId);
                }
                // setTransactionSuccessful must come before endTransaction or the delete is rolled
                // back; endTransaction and the statement release sit in finally so the shared
                // statement is returned even on failure.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * 批量保存应用推荐弹窗上报结果。
     *
     * @param recommendDialogResults 待保存的弹窗结果列表
     * @param continuation 协程继续回调
     * @return 协程返回值
     */
    @Override
    public Object insertAll(
            final List<RecommendDialogResultEntity> recommendDialogResults,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            /**
             * 执行批量插入。
             *
             * @return 协程返回值
             */
            @Override
            public Unit call() throws Exception {
                // The whole list is written in one transaction, so an exception on any entity
                // rolls back all of them; an empty list commits with no rows written.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(recommendDialogResults);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * 获取需要的类型转换器，此处为空。
     *
     * @return 类型转换器列表
     */
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a String or an int.
        return Collections.emptyList();
    }
}
