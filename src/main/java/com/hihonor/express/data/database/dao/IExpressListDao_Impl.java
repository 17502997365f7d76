/*
 * Stores express tracking rows in the express_list table through Room, with each operation taking
 * a Continuation and passing its work to CoroutinesRoom. Writes use one insertion adapter and two
 * reusable delete statements. All three are built once in the constructor and shared by every
 * call. Each write opens its own transaction and commits only if its statement finishes without
 * throwing. Reads take a pooled query, map each row column by column into an ExpressEntity, then
 * close the cursor and return the query to the pool. The two compound methods run the interface's
 * default bodies inside a single Room transaction, so the calls those bodies make share it.
 */
package com.hihonor.express.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.express.data.database.enetity.ExpressEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IExpressListDao_Impl implements IExpressListDao {
    /**
     * Database that owns every statement below and whose transactions every method begins and
     * ends.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused by both insert methods; it holds the INSERT OR REPLACE statement and
     * binds an ExpressEntity's eight fields into it.
     */
    private final EntityInsertionAdapter<ExpressEntity> __insertionAdapterOfExpressEntity;
    /**
     * acquire hands out the cached compiled statement while it is free, so each user must release
     * it in a finally block for the next caller to reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteData;

    /**
     * Returns an empty list because every column is bound and read as a plain string or number, so
     * no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only creates the statement holders; their SQL is compiled on first use, not here.
     */
    public IExpressListDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfExpressEntity = new EntityInsertionAdapter<ExpressEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing key or unique value
                // replace that row, so inserting the same entity again overwrites it. nullif(?, 0)
                // sends a position of 0 as NULL and passes any other value unchanged, e.g. 0 →
                // NULL and 7 → 7.
                return "INSERT OR REPLACE INTO `express_list` (`trackingNo`,`state`,`phoneNumber`,`isTail`,`changedEncryption`,`time`,`cardListBeanItem`,`position`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExpressEntity expressEntity) {
                if (expressEntity.getTrackingNo() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, expressEntity.getTrackingNo());
                }
                if (expressEntity.getState() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, expressEntity.getState());
                }
                if (expressEntity.getPhoneNumber() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, expressEntity.getPhoneNumber());
                }
                // isTail is a primitive, so it is always bound: true as 1, false as 0.
                supportSQLiteStatement.bindLong(4, expressEntity.isTail() ? 1 : 0);
                // changedEncryption keeps three states: null stays NULL, true becomes 1 and false
                // becomes 0. The reads below map 0 back to false and any other number to true.
                Boolean changedEncryption = expressEntity.getChangedEncryption();
                Integer num = null;
                if (changedEncryption == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(changedEncryption.booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, (long) num.intValue());
                }
                if (expressEntity.getTime() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, expressEntity.getTime().longValue());
                }
                if (expressEntity.getCardListBeanItem() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, expressEntity.getCardListBeanItem());
                }
                // Position is always bound as a number; the nullif in the SQL is what turns 0 into
                // NULL.
                supportSQLiteStatement.bindLong(8, expressEntity.getPosition());
            }
        };
        // Deletes rows whose trackingNo equals the bound value; this holder is reused by every
        // deleteData call.
        this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM express_list where trackingNo = ?";
            }
        };
        // Clears the whole table; this holder is reused by every deleteAll call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM express_list";
            }
        };
    }

    /**
     * Runs the interface's default deleteAllAndInsert body inside withTransaction. The DAO calls
     * that body makes then share one transaction: they commit together, or all roll back if the
     * body throws.
     */
    @Override
    public Object deleteAllAndInsert(List<ExpressEntity> list, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, transactionContinuation -> IExpressListDao.DefaultImpls.deleteAllAndInsert(this, list, transactionContinuation), continuation);
    }

    /**
     * Same pattern for a single tracking number: the default deleteAndInsert body gets str and the
     * entity and runs inside one transaction.
     */
    @Override
    public Object deleteAndInsert(String str, ExpressEntity expressEntity, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, transactionContinuation -> IExpressListDao.DefaultImpls.deleteAndInsert(this, str, expressEntity, transactionContinuation), continuation);
    }

    /**
     * The true argument sends the work down Room's transaction path. If the insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object insert(final ExpressEntity expressEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                IExpressListDao_Impl.this.__db.beginTransaction();
                try {
                    IExpressListDao_Impl.this.__insertionAdapterOfExpressEntity.insert(expressEntity);
                    IExpressListDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressListDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The tracking number is bound before the transaction opens. A null argument is bound as NULL,
     * and because trackingNo = NULL is never true in SQL, such a call deletes nothing. The
     * statement is released only after endTransaction, inside finally, so it is returned even when
     * the delete throws.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object deleteData(final String str, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = IExpressListDao_Impl.this.__preparedStmtOfDeleteData.acquire();
                String trackingNo = str;
                if (trackingNo == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, trackingNo);
                }
                IExpressListDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    IExpressListDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressListDao_Impl.this.__db.endTransaction();
                    IExpressListDao_Impl.this.__preparedStmtOfDeleteData.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Inserts every entity of the list inside one transaction, so a failure part-way leaves none
     * of them written. An empty list commits with no change.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object insert(final List<ExpressEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                IExpressListDao_Impl.this.__db.beginTransaction();
                try {
                    IExpressListDao_Impl.this.__insertionAdapterOfExpressEntity.insert(list);
                    IExpressListDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressListDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes every row in one transaction. As in deleteData, acquire comes before
     * beginTransaction and release after endTransaction.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = IExpressListDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                IExpressListDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    IExpressListDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressListDao_Impl.this.__db.endTransaction();
                    IExpressListDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * The query is taken from Room's pool and bound on the calling thread. It then runs off that
     * thread outside a transaction, with a cancellation signal so that cancelling the coroutine
     * can stop the query. A null argument matches no row, because trackingNo = NULL is never true,
     * so the result is null.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object getExpressItemByTracking(String str, Continuation<? super ExpressEntity> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM express_list where trackingNo = ?", 1);
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ExpressEntity>() {
            @Override // java.util.concurrent.Callable
            public ExpressEntity call() throws Exception {
                ExpressEntity expressEntity;
                Boolean changedEncryption;
                Cursor cursor = DBUtil.query(IExpressListDao_Impl.this.__db, statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if a column is missing from the SELECT *
                    // result, so renaming a table column without updating these names breaks the
                    // read.
                    int indexOfTrackingNo = CursorUtil.getColumnIndexOrThrow(cursor, "trackingNo");
                    int indexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int indexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                    int indexOfIsTail = CursorUtil.getColumnIndexOrThrow(cursor, "isTail");
                    int indexOfChangedEncryption = CursorUtil.getColumnIndexOrThrow(cursor, "changedEncryption");
                    int indexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int indexOfCardListBeanItem = CursorUtil.getColumnIndexOrThrow(cursor, "cardListBeanItem");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    // Only the first row is mapped, and no ORDER BY fixes which row that is. If
                    // several rows share the tracking number, the others are ignored; if none
                    // match, the result is null.
                    if (cursor.moveToFirst()) {
                        String cardListBeanItem = null;
                        String trackingNo = cursor.isNull(indexOfTrackingNo) ? null : cursor.getString(indexOfTrackingNo);
                        String state = cursor.isNull(indexOfState) ? null : cursor.getString(indexOfState);
                        String phoneNumber = cursor.isNull(indexOfPhoneNumber) ? null : cursor.getString(indexOfPhoneNumber);
                        // changed starts true and turns false only for a stored 0, so a stored 1
                        // or 2 reads back as true and NULL reads back as null.
                        boolean changed = true;
                        boolean isTail = cursor.getInt(indexOfIsTail) != 0;
                        Integer changedEncryptionValue = cursor.isNull(indexOfChangedEncryption) ? null : Integer.valueOf(cursor.getInt(indexOfChangedEncryption));
                        if (changedEncryptionValue == null) {
                            changedEncryption = null;
                        } else {
                            if (changedEncryptionValue.intValue() == 0) {
                                changed = false;
                            }
                            changedEncryption = Boolean.valueOf(changed);
                        }
                        Long time = cursor.isNull(indexOfTime) ? null : Long.valueOf(cursor.getLong(indexOfTime));
                        if (!cursor.isNull(indexOfCardListBeanItem)) {
                            cardListBeanItem = cursor.getString(indexOfCardListBeanItem);
                        }
                        // The constructor takes no position, so the stored position is set on the
                        // entity afterwards.
                        expressEntity = new ExpressEntity(trackingNo, state, phoneNumber, isTail, changedEncryption, time, cardListBeanItem);
                        expressEntity.setPosition(cursor.getLong(indexOfPosition));
                    } else {
                        expressEntity = null;
                    }
                    return expressEntity;
                } finally {
                    // Closing the cursor and releasing the query in finally returns the query to
                    // the pool whether mapping succeeded or threw. The query must not be used
                    // after release.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads the whole table with no ORDER BY, so row order is whatever SQLite returns. An empty
     * table gives an empty list, never null.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object getCardList(Continuation<? super List<ExpressEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM express_list", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ExpressEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<ExpressEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(IExpressListDao_Impl.this.__db, statement, false, null);
                try {
                    int indexOfTrackingNo = CursorUtil.getColumnIndexOrThrow(cursor, "trackingNo");
                    int indexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int indexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                    int indexOfIsTail = CursorUtil.getColumnIndexOrThrow(cursor, "isTail");
                    int indexOfChangedEncryption = CursorUtil.getColumnIndexOrThrow(cursor, "changedEncryption");
                    int indexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int indexOfCardListBeanItem = CursorUtil.getColumnIndexOrThrow(cursor, "cardListBeanItem");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    // Presized to the row count so adding the rows never grows the list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String trackingNo = cursor.isNull(indexOfTrackingNo) ? null : cursor.getString(indexOfTrackingNo);
                        String state = cursor.isNull(indexOfState) ? null : cursor.getString(indexOfState);
                        String phoneNumber = cursor.isNull(indexOfPhoneNumber) ? null : cursor.getString(indexOfPhoneNumber);
                        boolean isTail = cursor.getInt(indexOfIsTail) != 0;
                        Integer changedEncryptionValue = cursor.isNull(indexOfChangedEncryption) ? null : Integer.valueOf(cursor.getInt(indexOfChangedEncryption));
                        // Same three-state mapping as the single-row read: NULL → null, 0 → false,
                        // any other value → true.
                        Boolean changedEncryption = changedEncryptionValue == null ? null : Boolean.valueOf(changedEncryptionValue.intValue() != 0);
                        Long time = cursor.isNull(indexOfTime) ? null : Long.valueOf(cursor.getLong(indexOfTime));
                        ExpressEntity expressEntity = new ExpressEntity(trackingNo, state, phoneNumber, isTail, changedEncryption, time, cursor.isNull(indexOfCardListBeanItem) ? null : cursor.getString(indexOfCardListBeanItem));
                        // Position comes from its own column after construction, as in the other
                        // reads.
                        expressEntity.setPosition(cursor.getLong(indexOfPosition));
                        arrayList.add(expressEntity);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same mapping as getCardList but ordered by time ascending. SQLite puts rows with a NULL time
     * first, and rows with equal times come back in no fixed order.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressListDao
    public Object sortByTime(Continuation<? super List<ExpressEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM express_list Order By time", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ExpressEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<ExpressEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(IExpressListDao_Impl.this.__db, statement, false, null);
                try {
                    int indexOfTrackingNo = CursorUtil.getColumnIndexOrThrow(cursor, "trackingNo");
                    int indexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int indexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                    int indexOfIsTail = CursorUtil.getColumnIndexOrThrow(cursor, "isTail");
                    int indexOfChangedEncryption = CursorUtil.getColumnIndexOrThrow(cursor, "changedEncryption");
                    int indexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int indexOfCardListBeanItem = CursorUtil.getColumnIndexOrThrow(cursor, "cardListBeanItem");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    // An empty table gives an empty list here too.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String trackingNo = cursor.isNull(indexOfTrackingNo) ? null : cursor.getString(indexOfTrackingNo);
                        String state = cursor.isNull(indexOfState) ? null : cursor.getString(indexOfState);
                        String phoneNumber = cursor.isNull(indexOfPhoneNumber) ? null : cursor.getString(indexOfPhoneNumber);
                        boolean isTail = cursor.getInt(indexOfIsTail) != 0;
                        Integer changedEncryptionValue = cursor.isNull(indexOfChangedEncryption) ? null : Integer.valueOf(cursor.getInt(indexOfChangedEncryption));
                        Boolean changedEncryption = changedEncryptionValue == null ? null : Boolean.valueOf(changedEncryptionValue.intValue() != 0);
                        Long time = cursor.isNull(indexOfTime) ? null : Long.valueOf(cursor.getLong(indexOfTime));
                        ExpressEntity expressEntity = new ExpressEntity(trackingNo, state, phoneNumber, isTail, changedEncryption, time, cursor.isNull(indexOfCardListBeanItem) ? null : cursor.getString(indexOfCardListBeanItem));
                        expressEntity.setPosition(cursor.getLong(indexOfPosition));
                        arrayList.add(expressEntity);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released in finally so the pooled query is returned even if a row fails to
                    // map.
                    statement.release();
                }
            }
        }, continuation);
    }
}
