/*
 * Room data-access implementation for the agCardBizInfo table. The constructor prepares one
 * insertion adapter and two reusable delete statements, all tied to the same database. Each
 * suspend method wraps its SQL in a Callable and hands it to CoroutinesRoom.execute. Writes run
 * with the transaction flag set and also open an explicit begin, mark-successful and end sequence.
 * Reads pass a cancellation signal, map cursor columns by name, and release the pooled query in a
 * finally block once the cursor is closed.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CardBizInfoDao_Impl implements CardBizInfoDao {
    /**
     * The single database through which every statement, query and transaction here is run.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<AgCardBizInfoEntity> __insertionAdapterOfAgCardBizInfoEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

    public CardBizInfoDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // bind fills placeholders 1 to 6 in the column order of createQuery. Each nullable getter
        // binds an explicit SQL NULL instead of passing null to bindString.
        this.__insertionAdapterOfAgCardBizInfoEntity = new EntityInsertionAdapter<AgCardBizInfoEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AgCardBizInfoEntity agCardBizInfoEntity) {
                if (agCardBizInfoEntity.getCardId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, agCardBizInfoEntity.getCardId());
                }
                if (agCardBizInfoEntity.getAgCardAppInfos() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, agCardBizInfoEntity.getAgCardAppInfos());
                }
                if (agCardBizInfoEntity.getAssDeeplink() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, agCardBizInfoEntity.getAssDeeplink());
                }
                if (agCardBizInfoEntity.getRedDotConfig() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, agCardBizInfoEntity.getRedDotConfig());
                }
                if (agCardBizInfoEntity.getSourceType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, agCardBizInfoEntity.getSourceType());
                }
                if (agCardBizInfoEntity.getRefreshTime() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, agCardBizInfoEntity.getRefreshTime());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on a unique or primary key replaces the
                // stored row instead of failing. Placeholder positions must stay in step with the
                // indices used in bind.
                return "INSERT OR REPLACE INTO `agCardBizInfo` (`cardId`,`agCardAppInfos`,`assDeeplink`,`redDotConfig`,`sourceType`,`refreshTime`) VALUES (?,?,?,?,?,?)";
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again, so
        // every acquire must be paired with a release.
        this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM agCardBizInfo where cardId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM agCardBizInfo";
            }
        };
    }

    @Override
    public Object insert(final AgCardBizInfoEntity agCardBizInfoEntity, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the Callable as a transaction. The Object return is how a
        // suspend function's result or suspension marker reaches a Java caller.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CardBizInfoDao_Impl.this.__db.beginTransaction();
                try {
                    CardBizInfoDao_Impl.this.__insertionAdapterOfAgCardBizInfoEntity.insert(agCardBizInfoEntity);
                    // Marking success before endTransaction makes the insert commit. If insert
                    // throws, this line is skipped and endTransaction rolls the change back.
                    CardBizInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CardBizInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByCardId(final String str, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is reused between calls, so its argument is bound again on
                // every call before the transaction starts.
                SupportSQLiteStatement acquire = CardBizInfoDao_Impl.this.__preparedStmtOfDeleteByCardId.acquire();
                String str2 = str;
                // A null id binds SQL NULL, and "cardId = NULL" matches no row in SQL, so the
                // delete then removes nothing.
                if (str2 == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str2);
                }
                CardBizInfoDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    CardBizInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CardBizInfoDao_Impl.this.__db.endTransaction();
                    // Release happens in finally, after the transaction ends, so the statement
                    // returns for reuse even when the delete throws.
                    CardBizInfoDao_Impl.this.__preparedStmtOfDeleteByCardId.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = CardBizInfoDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                CardBizInfoDao_Impl.this.__db.beginTransaction();
                try {
                    // There is no WHERE clause, so every row in agCardBizInfo is removed.
                    acquire.executeUpdateDelete();
                    CardBizInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CardBizInfoDao_Impl.this.__db.endTransaction();
                    CardBizInfoDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCardId(final String str, Continuation<? super AgCardBizInfoEntity> continuation) {
        // The pooled query is acquired with room for 1 argument and bound here, outside the
        // Callable. Only the Callable's finally block releases it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM agCardBizInfo WHERE cardId = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // False means no transaction is used for this read. The cancellation signal lets a
        // cancelled coroutine abort the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<AgCardBizInfoEntity>() {
            @Override
            public AgCardBizInfoEntity call() throws Exception {
                AgCardBizInfoEntity agCardBizInfoEntity;
                Cursor query = DBUtil.query(CardBizInfoDao_Impl.this.__db, acquire, false, null);
                try {
                    // Columns are looked up by name, so the column order returned by SELECT * does
                    // not matter. A missing column throws here, before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "cardId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "agCardAppInfos");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "assDeeplink");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "redDotConfig");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "sourceType");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "refreshTime");
                    // Only the first row is read, and any further matches are ignored. An empty
                    // result makes the method return null.
                    if (query.moveToFirst()) {
                        // Each column that holds SQL NULL becomes a Java null. Arguments go to the
                        // constructor in table order, from cardId through refreshTime.
                        agCardBizInfoEntity = new AgCardBizInfoEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                    } else {
                        agCardBizInfoEntity = null;
                    }
                    return agCardBizInfoEntity;
                } finally {
                    // The cursor is closed before the query goes back to the pool, so the pooled
                    // object is never reused while a cursor still reads it.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRefreshTime(final String str, Continuation<? super String> continuation) {
        final RoomSQLiteQuery acquire2 = RoomSQLiteQuery.acquire("SELECT refreshTime FROM agCardBizInfo WHERE cardId = ?", 1);
        if (str == null) {
            acquire2.bindNull(1);
        } else {
            acquire2.bindString(1, str);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
            @Override
            public String call() throws Exception {
                String str2 = null;
                Cursor query = DBUtil.query(CardBizInfoDao_Impl.this.__db, acquire2, false, null);
                try {
                    // Index 0 is the only selected column. A missing row and a stored NULL both
                    // give null, so callers cannot tell the two apart.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        str2 = query.getString(0);
                    }
                    return str2;
                } finally {
                    query.close();
                    acquire2.release();
                }
            }
        }, continuation);
    }

    /**
     * This DAO needs no extra type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
