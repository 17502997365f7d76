/*
 * Every read binds its parameters into a pooled RoomSQLiteQuery and maps the rows by column name;
 * the cursor is always closed and the statement always released in a finally block. The insert and
 * the delete run inside a transaction that commits only when the statement returned without
 * throwing. The database handle, the insertion adapter and the shared delete statement are created
 * once in the constructor and used by every call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * ShortPlayHistoryDao over short_play_history, in the form Room's compiler gives a DAO
 * (ShortPlayDatabase_Impl creates it): writes in their own transaction, reads map the rows by
 * column name, every value bound as a parameter.
 */
public final class ShortPlayHistoryDao_Impl implements ShortPlayHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HistoryRecord> __insertionAdapterOfHistoryRecord;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ShortPlayHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryRecord = new EntityInsertionAdapter<HistoryRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique key replaces the old row
                // instead of failing.
                return "INSERT OR REPLACE INTO `short_play_history` (`shortPlayId`,`group_id`,`episodeCount`,`episodeId`,`order`,`timeStamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryRecord value) {
                stmt.bindLong(1, value.shortPlayId);
                stmt.bindLong(2, value.groupId);
                stmt.bindLong(3, value.episodeCount);
                stmt.bindLong(4, value.episodeId);
                stmt.bindLong(5, value.order);
                if (value.updateTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.updateTime);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM short_play_history";
            }
        };
    }

    @Override
    public void insert(HistoryRecord record) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert did not throw, and endTransaction
        // then commits, or rolls back otherwise.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HistoryRecord> queryLimit(int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM short_play_history ORDER BY timeStamp DESC LIMIT ?", 1);
        _statement.bindLong(1, limit);
        return queryList(_statement);
    }

    @Override
    public List<HistoryRecord> queryByPage(int pageSize, int offset) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM short_play_history ORDER BY timeStamp DESC LIMIT ? OFFSET ?", 2);
        // With pageSize 10 and offset 20, rows 21 to 30 come back, newest first; SQLite puts rows
        // with a NULL timeStamp last in DESC order.
        _statement.bindLong(1, pageSize);
        _statement.bindLong(2, offset);
        return queryList(_statement);
    }

    @Override
    public HistoryRecord queryByShortPlayId(long shortPlayId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM short_play_history WHERE shortPlayId = ?", 1);
        _statement.bindLong(1, shortPlayId);
        List<HistoryRecord> records = queryList(_statement);
        // Gives null when there is no row; if several rows match, the first one is returned.
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    public int queryTotalCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM short_play_history", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT always yields one row, and the 0 only covers a cursor that has none.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The delete statement is shared and reused across calls, and it is given back in the
        // finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows deleted, which is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Shared by the three list and single-row reads.
     */
    private List<HistoryRecord> queryList(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Indices are looked up by name, so the column order of SELECT * does not matter, and
            // a missing column throws.
            final int _cursorIndexOfShortPlayId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortPlayId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final List<HistoryRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryRecord _item = new HistoryRecord();
                _item.shortPlayId = _cursor.getLong(_cursorIndexOfShortPlayId);
                _item.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.episodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount);
                _item.episodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
                _item.order = _cursor.getInt(_cursorIndexOfOrder);
                // The isNull check keeps a NULL timeStamp as null instead of reading a number from
                // it.
                _item.updateTime = _cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
