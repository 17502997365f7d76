package unnamed;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of UnreadNumberRedDotDao over the unread_number_reddot table, as Room's
 * compiler writes it: every call runs through CoroutinesRoom.execute, writes in a transaction.
 */
public final class UnreadNumberRedDotDao_Impl implements UnreadNumberRedDotDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UnReadNumberOrRedDotEntity> __insertionAdapterOfUnReadNumberOrRedDotEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UnreadNumberRedDotDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUnReadNumberOrRedDotEntity = new EntityInsertionAdapter<UnReadNumberOrRedDotEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `unread_number_reddot` (`packageName`,`className`,`userId`,`badgeNumber`,`badgeText`,`dotColor`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UnReadNumberOrRedDotEntity value) {
                stmt.bindString(1, value.getPackageName());
                stmt.bindString(2, value.getClassName());
                stmt.bindLong(3, value.getUserId());
                stmt.bindLong(4, value.getBadgeNumber());
                if (value.getBadgeText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBadgeText());
                }
                if (value.getDotColor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDotColor());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM unread_number_reddot";
            }
        };
    }

    @Override
    public Object insertAll(final List<UnReadNumberOrRedDotEntity> entities, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfUnReadNumberOrRedDotEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<UnReadNumberOrRedDotEntity>> continuation) {
        final String _sql = "SELECT * FROM unread_number_reddot";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UnReadNumberOrRedDotEntity>>() {
            @Override
            public List<UnReadNumberOrRedDotEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfBadgeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNumber");
                    final int _cursorIndexOfBadgeText = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeText");
                    final int _cursorIndexOfDotColor = CursorUtil.getColumnIndexOrThrow(_cursor, "dotColor");
                    final List<UnReadNumberOrRedDotEntity> _result = new ArrayList<UnReadNumberOrRedDotEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpBadgeText = _cursor.isNull(_cursorIndexOfBadgeText) ? null : _cursor.getString(_cursorIndexOfBadgeText);
                        final String _tmpDotColor = _cursor.isNull(_cursorIndexOfDotColor) ? null : _cursor.getString(_cursorIndexOfDotColor);
                        _result.add(new UnReadNumberOrRedDotEntity(
                            _cursor.getString(_cursorIndexOfPackageName),
                            _cursor.getString(_cursorIndexOfClassName),
                            _cursor.getInt(_cursorIndexOfUserId),
                            _cursor.getInt(_cursorIndexOfBadgeNumber),
                            _tmpBadgeText,
                            _tmpDotColor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
