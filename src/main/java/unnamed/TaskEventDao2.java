/*
 * Room data access for the task_event_info table: bulk insert with replace, reading all rows,
 * setting one update state on every row, and deleting by insert time or entirely. The constructor
 * builds the insertion adapter and three reusable SQL statements once. Each operation runs through
 * CoroutinesRoom.execute as a suspend call, with its work in a Callable. Writes acquire a shared
 * statement, bind arguments, and run it inside a transaction marked successful only after the
 * statement returns, then end the transaction and release the statement in finally. The read uses
 * a one-off query object that is released after the cursor closes.
 */
package unnamed;

import android.database.Cursor;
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

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * TaskEventDao的实现类
 */
public final class TaskEventDao2 implements TaskEventDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    public final RoomDatabase database;
    /**
     * Builds and binds the INSERT OR REPLACE statement for each TaskEventEntity; only insert uses
     * it.
     */
    public final EntityInsertionAdapter<TaskEventEntity> insertionAdapter;

    /**
     * Reusable statements shared across calls; each operation acquires one before binding and
     * releases it in finally so the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteByTimeStatement;
    public final SharedSQLiteStatement updateStateStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public TaskEventDao2(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<TaskEventEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an index of 0, while any other index is
                // written as given; OR REPLACE makes a row that clashes with an existing one on a
                // unique constraint replace it.
                return "INSERT OR REPLACE INTO `task_event_info` (`index`,`content`,`taskId`,`taskType`,`insertTime`,`updateState`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskEventEntity value) {
                // Binding positions must match the placeholders: index, content, taskId, taskType,
                // insertTime and updateState as positions 1 to 6.
                statement.bindLong(1, value.getIndex());
                // Null string fields are bound as SQL NULL, while index and insertTime go through
                // bindLong without a null check.
                if (value.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getContent());
                }
                if (value.getTaskId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTaskId());
                }
                if (value.getTaskType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTaskType());
                }
                statement.bindLong(5, value.getInsertTime());
                if (value.getUpdateState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdateState());
                }
            }
        };
        this.deleteByTimeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row whose insertTime equals the bound value, so rows that share a
                // time are deleted together.
                return "DELETE FROM task_event_info where insertTime = ?";
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // With no WHERE clause, the bound state is written to every row.
                return "UPDATE task_event_info SET updateState = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM task_event_info";
            }
        };
    }
    @Override
    public Object getAllTasks(Continuation<? super List<TaskEventEntity>> continuation) {
        // The query has no arguments, hence 0 bindings; it is released in the Callable's finally
        // block after the cursor closes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM task_event_info", 0);
        // false runs the read without a transaction; the cancellation signal lets the query stop
        // if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<TaskEventEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<TaskEventEntity> call() throws Exception {
                // Instrumentation hooks run before and after doCall.
                NBSRunnableInstrumentation.preRunMethod(this);
                List<TaskEventEntity> result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<TaskEventEntity> doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                String updateState;
                Cursor query = DBUtil.query(TaskEventDao2.this.database, statement, false, null);
                try {
                    // Column indexes are looked up by name once so the loop reads by position; a
                    // missing column throws IllegalArgumentException.
                    int indexColumn = CursorUtil.getColumnIndexOrThrow(query, "index");
                    int contentColumn = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "taskId");
                    int taskTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "taskType");
                    int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "insertTime");
                    int updateStateColumn = CursorUtil.getColumnIndexOrThrow(query, "updateState");
                    // The list is sized by the cursor's row count; an empty table returns an empty
                    // list, never null.
                    ArrayList<TaskEventEntity> tasks = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        int index = query.getInt(indexColumn);
                        // Nullable text columns are checked with isNull first, while index and
                        // insertTime are read directly.
                        String content = query.isNull(contentColumn) ? null : query.getString(contentColumn);
                        String taskId = query.isNull(taskIdColumn) ? null : query.getString(taskIdColumn);
                        String taskType = query.isNull(taskTypeColumn) ? null : query.getString(taskTypeColumn);
                        long insertTime = query.getLong(insertTimeColumn);
                        if (query.isNull(updateStateColumn)) {
                            updateState = null;
                        } else {
                            updateState = query.getString(updateStateColumn);
                        }
                        tasks.add(new TaskEventEntity(index, content, taskId, taskType, insertTime, updateState));
                    }
                    return tasks;
                } finally {
                    // The cursor and the query are freed whether mapping succeeds or throws.
                    query.close();
                    statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    /**
     * Static accessors that return this DAO's database, adapter and statements to callers holding
     * the instance.
     */
    public static RoomDatabase getDatabase(TaskEventDao2 dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(TaskEventDao2 dao) {
        return dao.insertionAdapter;
    }

    public static SharedSQLiteStatement getDeleteByTimeStatement(TaskEventDao2 dao) {
        return dao.deleteByTimeStatement;
    }

    public static SharedSQLiteStatement getUpdateStateStatement(TaskEventDao2 dao) {
        return dao.updateStateStatement;
    }

    public static SharedSQLiteStatement getDeleteAllStatement(TaskEventDao2 dao) {
        return dao.deleteAllStatement;
    }

    /**
     * This DAO needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object updateTaskState(final String updateState, Continuation<? super Unit> continuation) {
        // true asks Room to run this write as a transaction; doCall also opens its own transaction
        // around the statement.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Acquired before binding and always released in finally, after the transaction
                // ends.
                SupportSQLiteStatement statement = TaskEventDao2.this.updateStateStatement.acquire();
                String state = updateState;
                // A null state is bound as SQL NULL, which clears updateState on every row.
                if (state == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, state);
                }
                TaskEventDao2.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Reached only if executeUpdateDelete did not throw; without this call,
                    // endTransaction rolls the update back.
                    TaskEventDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskEventDao2.this.database.endTransaction();
                    TaskEventDao2.this.updateStateStatement.release(statement);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByInsertTime(final long insertTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Binds the single placeholder; for example, an insertTime of 1000 deletes every
                // row whose insertTime is 1000 and deletes nothing otherwise.
                SupportSQLiteStatement statement = TaskEventDao2.this.deleteByTimeStatement.acquire();
                statement.bindLong(1, insertTime);
                TaskEventDao2.this.database.beginTransaction();
                try {
                    // The affected row count is ignored, so deleting nothing is not an error.
                    statement.executeUpdateDelete();
                    TaskEventDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskEventDao2.this.database.endTransaction();
                    TaskEventDao2.this.deleteByTimeStatement.release(statement);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // There are no arguments to bind; the whole table is emptied in one transaction.
                SupportSQLiteStatement statement = TaskEventDao2.this.deleteAllStatement.acquire();
                TaskEventDao2.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    TaskEventDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskEventDao2.this.database.endTransaction();
                    TaskEventDao2.this.deleteAllStatement.release(statement);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final List<TaskEventEntity> taskEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The whole list goes in one transaction, so a failure on any entity rolls back
                // the rows inserted earlier in this call.
                TaskEventDao2.this.database.beginTransaction();
                try {
                    // Runs the adapter's statement once per entity; an empty list writes nothing
                    // but still commits.
                    TaskEventDao2.this.insertionAdapter.insert(taskEntity);
                    TaskEventDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // There is no statement to release here, because the adapter manages its own.
                    TaskEventDao2.this.database.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }
}
