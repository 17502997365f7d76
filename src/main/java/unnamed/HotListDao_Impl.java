/*
 * Reads and writes cached hot lists in the hot_list table through Room. insert writes an entity
 * with INSERT OR REPLACE in one transaction, deleteByType runs a shared prepared delete, and
 * getByType queries the rows of one type and rebuilds each entity. The boards and red-dot JSON are
 * turned back into objects by the same converter instances that wrote them. Each of the three DAO
 * methods asserts it is not inside a suspending transaction and runs synchronously on the caller's
 * thread.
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

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson;
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.RedDotConfigJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the hot_list table (one cached hot list per list type), in the form Room's compiler
 * gives [HotListDao] (the build runs no Room processor); the boards and the red-dot config are
 * stored as JSON through [BoardListConverter] and [RedDotConfigConverter].
 */
public final class HotListDao_Impl implements HotListDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HotListEntity> __insertionAdapterOfHotListEntity;

    private final BoardListConverter __boardListConverter = new BoardListConverter();

    private final RedDotConfigConverter __redDotConfigConverter = new RedDotConfigConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public HotListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHotListEntity = new EntityInsertionAdapter<HotListEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing one overwrite it instead
                // of failing.
                return "INSERT OR REPLACE INTO `hot_list` (`type`,`title`,`rank`,`boards`,`redDotConfig`,`updateTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotListEntity value) {
                // The entity's id goes into the type column, and getByType reads type back into
                // the id.
                stmt.bindLong(1, value.getId());
                // A null title or rank is stored as SQL NULL, so it reads back as null rather than
                // as an empty string or 0.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getRank() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getRank());
                }
                // Boards and the red-dot config are always bound with bindString, which throws on
                // null, so each converter must return text even for an empty value.
                stmt.bindString(4, __boardListConverter.fromBoardList(value.getBoards()));
                stmt.bindString(5, __redDotConfigConverter.fromRedDotConfig(value.getRedDotConfig()));
                stmt.bindLong(6, value.getUpdateTime());
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM hot_list WHERE type = ?";
            }
        };
    }

    @Override
    public void insert(final HotListEntity entity) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful has to run before endTransaction, or the insert is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHotListEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByType(final int type) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts, and the
        // release in finally returns it for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        _stmt.bindLong(1, type);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public List<HotListEntity> getByType(final int type) {
        final String _sql = "SELECT * FROM hot_list where type = ?";
        // The query comes from Room's pool with one argument slot and is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, type);
        __db.assertNotSuspendingTransaction();
        // No cursor copy is made and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by column name once, so a missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfBoards = CursorUtil.getColumnIndexOrThrow(_cursor, "boards");
            final int _cursorIndexOfRedDotConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "redDotConfig");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // When no row has the type, the result is an empty list, never null.
            final List<HotListEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                final Integer _tmpRank = _cursor.isNull(_cursorIndexOfRank) ? null : _cursor.getInt(_cursorIndexOfRank);
                // A NULL boards or red-dot column is handed to the converter as null, which
                // decides what the entity gets.
                final List<BoardListJson> _tmpBoards = __boardListConverter.toBoardList(
                        _cursor.isNull(_cursorIndexOfBoards) ? null : _cursor.getString(_cursorIndexOfBoards));
                final RedDotConfigJson _tmpRedDotConfig = __redDotConfigConverter.toRedDotConfig(
                        _cursor.isNull(_cursorIndexOfRedDotConfig) ? null : _cursor.getString(_cursorIndexOfRedDotConfig));
                final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.add(new HotListEntity(_tmpId, _tmpTitle, _tmpRank, _tmpBoards, _tmpRedDotConfig, _tmpUpdateTime));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // The converters are created by this class itself, so none has to be supplied to the
        // database builder.
        return Collections.emptyList();
    }
}
