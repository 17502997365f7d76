/*
 * Stores and reads the feed database's channel tabs, one row per category, with the channel name
 * as a plain column. insertAll writes rows with INSERT OR REPLACE, deleteByChannel removes every
 * row of one channel, and getByChannel reads them back. Each is a suspend call that CoroutinesRoom
 * runs on Room's executors. The insertion adapter and the shared delete statement are built once
 * in the constructor and reused by every call.
 */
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
 * Room's implementation of ChannelCategoryDao over the channel_category table (the feed
 * database's channel tabs, one row per category of a channel).
 */
public final class ChannelCategoryDaoImpl implements ChannelCategoryDao {
    /**
     * The database every statement runs against; its transactions wrap the insert and the delete.
     */
    private final RoomDatabase database;
    /**
     * Built once and shared; it binds each ChannelCategory to the sixteen placeholders of its
     * INSERT.
     */
    private final EntityInsertionAdapter<ChannelCategory> insertionAdapter;
    /**
     * A single compiled delete that deleteByChannel borrows with acquire and gives back with
     * release on each call.
     */
    private final SharedSQLiteStatement deleteByChannelStatement;

    public ChannelCategoryDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ChannelCategory>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns an insert that collides with an existing row's key into a
                // replacement of that row. Writing the same category twice therefore leaves one
                // row holding the newer values.
                return "INSERT OR REPLACE INTO `channel_category` (`categoryId`,`categoryTitle`,`categoryType`,`categoryDrawId`,`categoryDrawVersion`,`cpId`,`embededH5`,`strategyId`,`strategyValue`,`expId`,`policyId`,`extInfo`,`channel`,`categoryVersion`,`bizStrategiesDigest`,`sessionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChannelCategory value) {
                // Placeholder indexes start at 1 and follow the column list above. categoryId
                // here, like channel at 13, is bound with no null check, so both must be non-null.
                statement.bindString(1, value.getCategoryId());
                if (value.getCategoryTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCategoryTitle());
                }
                // Each nullable field binds SQL NULL when absent, so a missing value reads back as
                // null. Boxed Integer and Long values are unboxed into bindLong only after this
                // check.
                if (value.getCategoryType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getCategoryType());
                }
                if (value.getCategoryDrawId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCategoryDrawId());
                }
                if (value.getCategoryDrawVersion() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getCategoryDrawVersion());
                }
                if (value.getCpId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getCpId());
                }
                if (value.getEmbededH5() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getEmbededH5());
                }
                if (value.getStrategyId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getStrategyId());
                }
                if (value.getStrategyValue() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getStrategyValue());
                }
                if (value.getExpId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExpId());
                }
                if (value.getPolicyId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getPolicyId());
                }
                if (value.getExtInfo() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getExtInfo());
                }
                statement.bindString(13, value.getChannel());
                if (value.getCategoryVersion() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getCategoryVersion());
                }
                if (value.getBizStrategiesDigest() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getBizStrategiesDigest());
                }
                if (value.getSessionId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getSessionId());
                }
            }
        };
        this.deleteByChannelStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM channel_category where channel = ?";
            }
        };
    }

    @Override
    public Object insertAll(final List<ChannelCategory> list, final Continuation<? super Unit> $completion) {
        // The true flag marks the block as a transaction for CoroutinesRoom. The explicit begin
        // and end below put every row of the list in one transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // If any row fails, setTransactionSuccessful is skipped and endTransaction
                    // rolls back the whole list, so either all rows are written or none. An empty
                    // list commits an empty transaction.
                    insertionAdapter.insert(list);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs in finally, so the transaction is closed on both success and failure.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByChannel(final String channel, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is borrowed and bound before the transaction starts; later calls
                // reuse the same instance once it is released.
                final SupportSQLiteStatement _stmt = deleteByChannelStatement.acquire();
                _stmt.bindString(1, channel);
                database.beginTransaction();
                try {
                    // Deletes every row whose channel equals the argument. The count of deleted
                    // rows is discarded, and a channel with no rows is not an error.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after the transaction ends, even when the delete throws, so the
                    // shared statement is free for the next call.
                    deleteByChannelStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getByChannel(final String channel, final Continuation<? super List<ChannelCategory>> $completion) {
        // The query is acquired and bound on the calling thread, before the coroutine runs; 1 is
        // its number of arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM channel_category where channel = ?", 1);
        _statement.bindString(1, channel);
        // Lets a cancelled coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a plain read, run without a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ChannelCategory>>() {
            @Override
            public List<ChannelCategory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per call; a missing column throws
                    // here instead of a wrong column being read.
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryTitle");
                    final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final int _cursorIndexOfCategoryDrawId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryDrawId");
                    final int _cursorIndexOfCategoryDrawVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryDrawVersion");
                    final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpId");
                    final int _cursorIndexOfEmbededH5 = CursorUtil.getColumnIndexOrThrow(_cursor, "embededH5");
                    final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
                    final int _cursorIndexOfStrategyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyValue");
                    final int _cursorIndexOfExpId = CursorUtil.getColumnIndexOrThrow(_cursor, "expId");
                    final int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
                    final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfCategoryVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryVersion");
                    final int _cursorIndexOfBizStrategiesDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "bizStrategiesDigest");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    // Sized to the row count. A channel with no rows yields an empty list, never
                    // null.
                    final List<ChannelCategory> _result = new ArrayList<ChannelCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // categoryId and channel are read without a null check, matching how they
                        // are written. Every other column goes through isNull first, so a NULL
                        // stays null instead of being read as a value.
                        final String _tmpcategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        final String _tmpcategoryTitle = _cursor.isNull(_cursorIndexOfCategoryTitle) ? null : _cursor.getString(_cursorIndexOfCategoryTitle);
                        final Integer _tmpcategoryType = _cursor.isNull(_cursorIndexOfCategoryType) ? null : _cursor.getInt(_cursorIndexOfCategoryType);
                        final String _tmpcategoryDrawId = _cursor.isNull(_cursorIndexOfCategoryDrawId) ? null : _cursor.getString(_cursorIndexOfCategoryDrawId);
                        final Long _tmpcategoryDrawVersion = _cursor.isNull(_cursorIndexOfCategoryDrawVersion) ? null : _cursor.getLong(_cursorIndexOfCategoryDrawVersion);
                        final String _tmpcpId = _cursor.isNull(_cursorIndexOfCpId) ? null : _cursor.getString(_cursorIndexOfCpId);
                        final String _tmpembededH5 = _cursor.isNull(_cursorIndexOfEmbededH5) ? null : _cursor.getString(_cursorIndexOfEmbededH5);
                        final String _tmpstrategyId = _cursor.isNull(_cursorIndexOfStrategyId) ? null : _cursor.getString(_cursorIndexOfStrategyId);
                        final String _tmpstrategyValue = _cursor.isNull(_cursorIndexOfStrategyValue) ? null : _cursor.getString(_cursorIndexOfStrategyValue);
                        final String _tmpexpId = _cursor.isNull(_cursorIndexOfExpId) ? null : _cursor.getString(_cursorIndexOfExpId);
                        final String _tmppolicyId = _cursor.isNull(_cursorIndexOfPolicyId) ? null : _cursor.getString(_cursorIndexOfPolicyId);
                        final String _tmpextInfo = _cursor.isNull(_cursorIndexOfExtInfo) ? null : _cursor.getString(_cursorIndexOfExtInfo);
                        final String _tmpchannel = _cursor.getString(_cursorIndexOfChannel);
                        final Long _tmpcategoryVersion = _cursor.isNull(_cursorIndexOfCategoryVersion) ? null : _cursor.getLong(_cursorIndexOfCategoryVersion);
                        final String _tmpbizStrategiesDigest = _cursor.isNull(_cursorIndexOfBizStrategiesDigest) ? null : _cursor.getString(_cursorIndexOfBizStrategiesDigest);
                        final String _tmpsessionId = _cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId);
                        // Arguments follow the ChannelCategory constructor's order, which is the
                        // same as the column order.
                        _result.add(new ChannelCategory(_tmpcategoryId, _tmpcategoryTitle, _tmpcategoryType, _tmpcategoryDrawId, _tmpcategoryDrawVersion, _tmpcpId, _tmpembededH5, _tmpstrategyId, _tmpstrategyValue, _tmpexpId, _tmppolicyId, _tmpextInfo, _tmpchannel, _tmpcategoryVersion, _tmpbizStrategiesDigest, _tmpsessionId));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query returned to Room's pool in finally,
                    // whether the read succeeds or throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed by this DAO.
        return Collections.emptyList();
    }
}
