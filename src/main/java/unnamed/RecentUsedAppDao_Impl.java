/*
 * Stores and reads the recent_used_apps rows as suspend calls. The constructor builds one
 * insertion adapter that turns each entity into a three-column INSERT OR REPLACE. insertAll feeds
 * the whole list through that adapter inside one transaction, and getAll maps each cursor row back
 * to an entity. Both hand their Callable and the caller's Continuation to CoroutinesRoom.execute,
 * which runs the Callable and resumes the coroutine with its result.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of RecentUsedAppDao over the recent_used_apps table, as Room's compiler
 * writes it: every call runs through CoroutinesRoom.execute, writes in a transaction.
 */
public final class RecentUsedAppDao_Impl implements RecentUsedAppDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RecentUsedAppEntity> __insertionAdapterOfRecentUsedAppEntity;

    public RecentUsedAppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentUsedAppEntity = new EntityInsertionAdapter<RecentUsedAppEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row whose packageName (the primary key) is already stored is
                // replaced, so storing the same package twice keeps only the newer componentName
                // and useTime.
                return "INSERT OR REPLACE INTO `recent_used_apps` (`packageName`,`componentName`,`useTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentUsedAppEntity value) {
                // Placeholder indexes start at 1 and follow the column order of the query above:
                // packageName, componentName, useTime.
                stmt.bindString(1, value.getPackageName());
                stmt.bindString(2, value.getComponentName());
                stmt.bindLong(3, value.getUseTime());
            }
        };
    }

    @Override
    public Object insertAll(final List<RecentUsedAppEntity> entities, final Continuation<? super Unit> continuation) {
        // The true tells Room that this callable runs a transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Every entity of the list goes through the one transaction. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction in the finally block
                // rolls the whole list back. An empty list commits nothing.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRecentUsedAppEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<RecentUsedAppEntity>> continuation) {
        final String _sql = "SELECT * FROM recent_used_apps";
        // The 0 is the number of bind arguments, since the query has no placeholders. The pooled
        // statement is released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets a cancelled coroutine stop the query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecentUsedAppEntity>>() {
            @Override
            public List<RecentUsedAppEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looking each column up once by name keeps the mapping right whatever column
                    // order SELECT * yields. A missing column throws.
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "componentName");
                    final int _cursorIndexOfUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "useTime");
                    // An empty table gives an empty list, not null, even though the DAO's return
                    // type allows null.
                    final List<RecentUsedAppEntity> _result = new ArrayList<RecentUsedAppEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new RecentUsedAppEntity(
                            _cursor.getString(_cursorIndexOfPackageName),
                            _cursor.getString(_cursorIndexOfComponentName),
                            _cursor.getLong(_cursorIndexOfUseTime)));
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the statement here frees both even when
                    // mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Empty because all three columns map straight to SQLite text and integer types.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
