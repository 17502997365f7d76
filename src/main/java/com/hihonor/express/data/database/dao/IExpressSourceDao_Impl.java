/*
 * Stores express source records in express_source_list through Room, in the same shape as the
 * tracking-list DAO. One insertion adapter and one delete statement are built in the constructor
 * and reused. Each write runs in its own transaction, and a single read maps every row into an
 * ExpressSourceEntity. deleteAll and insertExpressSources each open their own transaction and do
 * not share one, so a caller that runs them back to back gets two separate commits.
 */
package com.hihonor.express.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.express.data.database.enetity.ExpressSourceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IExpressSourceDao_Impl implements IExpressSourceDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ExpressSourceEntity> __insertionAdapterOfExpressSourceEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Empty because every column is bound and read as a plain string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only creates the two statement holders; their SQL is compiled on first use.
     */
    public IExpressSourceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfExpressSourceEntity = new EntityInsertionAdapter<ExpressSourceEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // An insert that collides with an existing key or unique value replaces that row.
                // A position of 0 is sent as NULL and any other value unchanged, e.g. 0 → NULL and
                // 3 → 3.
                return "INSERT OR REPLACE INTO `express_source_list` (`name`,`icon`,`cpBrand`,`citys`,`position`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExpressSourceEntity expressSourceEntity) {
                if (expressSourceEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, expressSourceEntity.getName());
                }
                if (expressSourceEntity.getIcon() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, expressSourceEntity.getIcon());
                }
                if (expressSourceEntity.getCpBrand() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, expressSourceEntity.getCpBrand());
                }
                if (expressSourceEntity.getCitys() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, expressSourceEntity.getCitys());
                }
                supportSQLiteStatement.bindLong(5, expressSourceEntity.getPosition());
            }
        };
        // Wipes the whole table; the holder is acquired and released around each deleteAll call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM express_source_list";
            }
        };
    }

    /**
     * Writes the whole list in one transaction, so if any row throws, none are kept. An empty list
     * commits with no change.
     */
    @Override
    public Object insertExpressSources(final List<ExpressSourceEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                IExpressSourceDao_Impl.this.__db.beginTransaction();
                try {
                    IExpressSourceDao_Impl.this.__insertionAdapterOfExpressSourceEntity.insert(list);
                    IExpressSourceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressSourceDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Acquires the shared statement and runs it inside a transaction. It is released in finally
     * after endTransaction, so it goes back to its holder even when the delete throws.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressSourceDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = IExpressSourceDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                IExpressSourceDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    IExpressSourceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IExpressSourceDao_Impl.this.__db.endTransaction();
                    IExpressSourceDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Returns every row with no ORDER BY, so the order is not fixed; an empty table gives an empty
     * list. The query runs off the calling thread outside a transaction, with a cancellation
     * signal, and is released back to the pool in finally.
     */
    @Override // com.hihonor.express.data.database.dao.IExpressSourceDao
    public Object getExpressSourceList(Continuation<? super List<ExpressSourceEntity>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM express_source_list", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ExpressSourceEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<ExpressSourceEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(IExpressSourceDao_Impl.this.__db, statement, false, null);
                try {
                    // These lookups throw if a column is missing from the result, so the names
                    // must match the table's columns.
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    int indexOfCpBrand = CursorUtil.getColumnIndexOrThrow(cursor, "cpBrand");
                    int indexOfCitys = CursorUtil.getColumnIndexOrThrow(cursor, "citys");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
                        String icon = cursor.isNull(indexOfIcon) ? null : cursor.getString(indexOfIcon);
                        String cpBrand = cursor.isNull(indexOfCpBrand) ? null : cursor.getString(indexOfCpBrand);
                        ExpressSourceEntity expressSourceEntity = new ExpressSourceEntity(name, icon, cpBrand, cursor.isNull(indexOfCitys) ? null : cursor.getString(indexOfCitys));
                        // The constructor takes no position argument, so the stored position is
                        // set after the entity is created.
                        expressSourceEntity.setPosition(cursor.getLong(indexOfPosition));
                        arrayList.add(expressSourceEntity);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
