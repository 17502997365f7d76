/*
 * Implements SwitchDao over the switches table, whose columns are switchKey, value and
 * operateRecord. Every method wraps its work in a Callable run by CoroutinesRoom.execute, so the
 * returned Object is the suspend result for the given continuation. Writes use the insertion
 * adapter and delete statement built once in the constructor; reads acquire a RoomSQLiteQuery,
 * bind the key before execution and release it in the Callable's finally. Each Callable also
 * brackets its work with preRunMethod and sufRunMethod.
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

import com.hihonor.intelligent.switches.data.database.model.SwitchEntity;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SwitchDao_Impl implements SwitchDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<SwitchEntity> __insertionAdapterOfSwitchEntity;
    /**
     * Reusable DELETE statement: each acquire must be matched by a release so the next caller can
     * take it again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    public SwitchDao_Impl(RoomDatabase __db2) {
        this.__db = __db2;
        this.__insertionAdapterOfSwitchEntity = new EntityInsertionAdapter<SwitchEntity>(__db2) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE means a row that hits a uniqueness conflict on insert replaces the
                // existing one instead of failing.
                return "INSERT OR REPLACE INTO `switches` (`switchKey`,`value`,`operateRecord`) VALUES (?,?,?)";
            }

            // Parameter indexes follow the column list in the INSERT: 1 switchKey, 2 value, 3
            // operateRecord; a null getter binds SQL NULL instead of calling bindString.
            @Override
            public void bind(SupportSQLiteStatement statement, SwitchEntity value) {
                if (value.getSwitchKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getSwitchKey());
                }
                if (value.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getValue());
                }
                if (value.getOperateRecord() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getOperateRecord());
                }
            }
        };
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db2) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM switches WHERE switchKey = ?";
            }
        };
    }

    @Override
    public Object insertAll(List<SwitchEntity> list, Continuation<? super Unit> continuation) {
        // The true flag tells CoroutinesRoom this Callable runs a transaction, alongside the
        // explicit beginTransaction inside it.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The whole list goes in one transaction: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // the call; an empty list inserts nothing and commits.
                SwitchDao_Impl.this.__db.beginTransaction();
                try {
                    SwitchDao_Impl.this.__insertionAdapterOfSwitchEntity.insert(list);
                    SwitchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SwitchDao_Impl.this.__db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByKey(final String key, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The statement is bound outside the transaction but released only after
                // endTransaction, in the finally, so it goes back for reuse whether the delete
                // succeeds or throws.
                SupportSQLiteStatement acquire = SwitchDao_Impl.this.__preparedStmtOfDeleteByKey.acquire();
                String str = key;
                // A null key binds NULL, and switchKey = NULL is never true in SQL, so such a call
                // deletes no rows.
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                SwitchDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    SwitchDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SwitchDao_Impl.this.__db.endTransaction();
                    SwitchDao_Impl.this.__preparedStmtOfDeleteByKey.release(acquire);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object getValue(String str, Continuation<? super String> continuation) {
        // The query is acquired and bound on the calling thread, then released inside the Callable
        // once the cursor is closed.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT value FROM switches WHERE switchKey = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The false flag runs this read outside a transaction; the cancellation signal lets a
        // cancelled coroutine abort the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public String call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                String str = null;
                Cursor query = DBUtil.query(SwitchDao_Impl.this.__db, acquire, false, null);
                try {
                    // The result is the first row's value; a key with no row fails moveToFirst, a
                    // NULL column passes isNull, and both cases return null.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        str = query.getString(0);
                    }
                    return str;
                } finally {
                    query.close();
                    acquire.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object getOperateRecord(String str, Continuation<? super String> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT operateRecord FROM switches WHERE switchKey = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Same lookup as getValue but run as a transaction: the cursor and query are released in
        // the inner finally before the outer one ends the transaction.
        return CoroutinesRoom.execute(this.__db, true, DBUtil.createCancellationSignal(), new Callable<String>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public String call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                SwitchDao_Impl.this.__db.beginTransaction();
                try {
                    String str = null;
                    Cursor query = DBUtil.query(SwitchDao_Impl.this.__db, acquire, false, null);
                    try {
                        if (query.moveToFirst() && !query.isNull(0)) {
                            str = query.getString(0);
                        }
                        // Committed only after the read succeeds; an exception from the query
                        // skips this line and endTransaction rolls back.
                        SwitchDao_Impl.this.__db.setTransactionSuccessful();
                        return str;
                    } finally {
                        query.close();
                        acquire.release();
                    }
                } finally {
                    SwitchDao_Impl.this.__db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<SwitchEntity>> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM switches", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<SwitchEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public List<SwitchEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Cursor query = DBUtil.query(SwitchDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, and the lookup
                    // throws if a column is absent from the result.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "switchKey");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "value");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "operateRecord");
                    // Sized to the cursor's row count; an empty table yields an empty list, never
                    // null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String str = null;
                        // Each NULL column becomes a null field in the SwitchEntity rather than an
                        // empty string.
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        if (!query.isNull(columnIndexOrThrow3)) {
                            str = query.getString(columnIndexOrThrow3);
                        }
                        arrayList.add(new SwitchEntity(string, string2, str));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list: this DAO needs no type converters, since every column is read and
     * bound as a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
