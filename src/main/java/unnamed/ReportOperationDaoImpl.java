/*
 * Reads and writes rows of the report_operation table through Room with suspend-style methods that
 * take a Continuation. Each method puts its work in a Callable that CoroutinesRoom.execute runs,
 * and each write runs inside a database transaction. The insertion adapter, the deletion adapter
 * and the shared delete-all statement are built once in the constructor and bind entity fields to
 * the placeholders, turning null strings into SQL NULL. getAll runs a read query and maps each
 * cursor row back to an entity. Every callable surrounds its work with instrumentation pre-run and
 * post-run calls.
 */
package unnamed;

import android.database.Cursor;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.servicecore.reddot.model.database.model.ReportOperationEntity;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReportOperationDaoImpl implements ReportOperationDao {
    /**
     * Every adapter and statement in this class is created against this database and runs on it.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<ReportOperationEntity> __deletionAdapterOfReportOperationEntity;
    public final EntityInsertionAdapter<ReportOperationEntity> __insertionAdapterOfReportOperationEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ReportOperationDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfReportOperationEntity = new EntityInsertionAdapter<ReportOperationEntity>(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // INSERT OR REPLACE replaces an existing row whenever a new row clashes with it on
                // a unique or primary key, instead of failing.
                return "INSERT OR REPLACE INTO `report_operation` (`activityId`,`activityType`,`activityLocation`,`reportTime`,`relativeId`) VALUES (?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReportOperationEntity reportOperationEntity) {
                // Each null field goes through bindNull instead of bindString, so a missing value
                // is stored as SQL NULL.
                if (reportOperationEntity.getActivityId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reportOperationEntity.getActivityId());
                }
                if (reportOperationEntity.getActivityType() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, reportOperationEntity.getActivityType());
                }
                if (reportOperationEntity.getActivityLocation() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, reportOperationEntity.getActivityLocation());
                }
                if (reportOperationEntity.getReportTime() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, reportOperationEntity.getReportTime());
                }
                if (reportOperationEntity.getRelativeId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, reportOperationEntity.getRelativeId());
                }
            }
        };
        this.__deletionAdapterOfReportOperationEntity = new EntityDeletionOrUpdateAdapter<ReportOperationEntity>(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Rows are matched on activityId, activityLocation and relativeId only. Because
                // SQL = never matches NULL, an entity with a null in any of these three fields
                // deletes nothing.
                return "DELETE FROM `report_operation` WHERE `activityId` = ? AND `activityLocation` = ? AND `relativeId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReportOperationEntity reportOperationEntity) {
                if (reportOperationEntity.getActivityId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reportOperationEntity.getActivityId());
                }
                if (reportOperationEntity.getActivityLocation() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, reportOperationEntity.getActivityLocation());
                }
                if (reportOperationEntity.getRelativeId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, reportOperationEntity.getRelativeId());
                }
            }
        };
        // One compiled statement is shared between calls; callers acquire it and must release it
        // when done.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM report_operation";
            }
        };
    }

    /**
     * These static accessors return the instance's fields; the deleteAll and getAll callables
     * reach the database and the delete-all statement through them.
     */
    public static RoomDatabase getDatabase(ReportOperationDaoImpl reportOperationDaoImpl) {
        return reportOperationDaoImpl.__db;
    }

    public static EntityInsertionAdapter getInsertionAdapter(ReportOperationDaoImpl reportOperationDaoImpl) {
        return reportOperationDaoImpl.__insertionAdapterOfReportOperationEntity;
    }

    public static EntityDeletionOrUpdateAdapter getDeletionAdapter(ReportOperationDaoImpl reportOperationDaoImpl) {
        return reportOperationDaoImpl.__deletionAdapterOfReportOperationEntity;
    }

    public static SharedSQLiteStatement getDeleteAllStatement(ReportOperationDaoImpl reportOperationDaoImpl) {
        return reportOperationDaoImpl.__preparedStmtOfDeleteAll;
    }

    @Override
    public Object insert(final ReportOperationEntity reportOperationEntity, Continuation<? super Unit> continuation) {
        // Passing true runs the callable as a transaction through Room; the return value is either
        // the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = performCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit performCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The transaction is marked successful only after the insert returns.
                // endTransaction in finally then commits it, or rolls it back if the insert threw,
                // so a failure writes nothing.
                ReportOperationDaoImpl.this.__db.beginTransaction();
                try {
                    ReportOperationDaoImpl.this.__insertionAdapterOfReportOperationEntity.insert(reportOperationEntity);
                    ReportOperationDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ReportOperationDaoImpl.this.__db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final List<ReportOperationEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = performCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit performCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                ReportOperationDaoImpl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the delete statement for each entity in the list within
                    // this single transaction, so an empty list changes nothing and one failure
                    // rolls back every delete.
                    ReportOperationDaoImpl.this.__deletionAdapterOfReportOperationEntity.handleMultiple(list);
                    ReportOperationDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ReportOperationDaoImpl.this.__db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = performCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit performCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The statement is acquired before the transaction begins and released in finally
                // after it ends, so it goes back for reuse even when the delete throws.
                SupportSQLiteStatement acquire = ReportOperationDaoImpl.getDeleteAllStatement(ReportOperationDaoImpl.this).acquire();
                ReportOperationDaoImpl.getDatabase(ReportOperationDaoImpl.this).beginTransaction();
                try {
                    // The statement has no WHERE clause, so it removes every row in the table.
                    acquire.executeUpdateDelete();
                    ReportOperationDaoImpl.getDatabase(ReportOperationDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ReportOperationDaoImpl.getDatabase(ReportOperationDaoImpl.this).endTransaction();
                    ReportOperationDaoImpl.getDeleteAllStatement(ReportOperationDaoImpl.this).release(acquire);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<ReportOperationEntity>> continuation) {
        // The query has zero bind arguments; it is acquired outside the callable and released
        // inside the callable's finally block.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM report_operation", 0);
        // false means no transaction is needed for this read. The cancellation signal lets a
        // cancelled coroutine stop the query while it runs.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ReportOperationEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<ReportOperationEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<ReportOperationEntity> result = performCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<ReportOperationEntity> performCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                String string;
                String string2;
                String string3;
                String string4;
                String string5;
                Cursor query = DBUtil.query(ReportOperationDaoImpl.getDatabase(ReportOperationDaoImpl.this), acquire, false, null);
                try {
                    // Columns are looked up by name once, before the loop, so the mapping does not
                    // depend on the column order of SELECT *; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "activityId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activityType");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "activityLocation");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "reportTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "relativeId");
                    // The list is sized to the row count, and an empty table gives an empty list
                    // rather than null.
                    ArrayList<ReportOperationEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // The isNull check keeps SQL NULL as a Java null and does not leave it to
                        // getString.
                        if (query.isNull(columnIndexOrThrow)) {
                            string = null;
                        } else {
                            string = query.getString(columnIndexOrThrow);
                        }
                        if (query.isNull(columnIndexOrThrow2)) {
                            string2 = null;
                        } else {
                            string2 = query.getString(columnIndexOrThrow2);
                        }
                        if (query.isNull(columnIndexOrThrow3)) {
                            string3 = null;
                        } else {
                            string3 = query.getString(columnIndexOrThrow3);
                        }
                        if (query.isNull(columnIndexOrThrow4)) {
                            string4 = null;
                        } else {
                            string4 = query.getString(columnIndexOrThrow4);
                        }
                        if (query.isNull(columnIndexOrThrow5)) {
                            string5 = null;
                        } else {
                            string5 = query.getString(columnIndexOrThrow5);
                        }
                        // The arguments follow the column order activityId, activityType,
                        // activityLocation, reportTime, relativeId.
                        arrayList.add(new ReportOperationEntity(string, string2, string3, string4, string5));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the query released whether the mapping finishes or
                    // throws.
                    query.close();
                    acquire.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    /**
     * An empty list means this DAO needs no type converters; every column is read and written as a
     * string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
