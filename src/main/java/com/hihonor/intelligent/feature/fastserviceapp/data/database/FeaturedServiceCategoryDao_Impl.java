/*
 * Provides suspend-style access to featured_service_category: bulk insert-or-replace, delete-all
 * and read-all. Each operation is wrapped in a Callable and handed to CoroutinesRoom.execute,
 * which completes the caller's continuation with the result. Writes open their own transaction, so
 * a list insert lands in full or not at all. A FeaturedServiceConvert instance turns the
 * featuredServiceList field into a single TEXT column on write and parses it back on read, so both
 * directions must agree on the format.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.feature.fastserviceapp.data.covert.FeaturedServiceConvert;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class FeaturedServiceCategoryDao_Impl implements FeaturedServiceCategoryDao {
    /**
     * One converter instance is shared by binding and reading.
     */
    private final FeaturedServiceConvert __featuredServiceConvert = new FeaturedServiceConvert();
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ServiceCategory> __insertionAdapterOfServiceCategory;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllServiceCategory;

    public FeaturedServiceCategoryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds a ServiceCategory to the five placeholders in column order, and each null property
        // becomes SQL NULL. serviceCategoryCode is NOT NULL with no default in the schema, so a
        // row with a null code fails the insert.
        this.__insertionAdapterOfServiceCategory = new EntityInsertionAdapter<ServiceCategory>(roomDatabase) {
            @Override
            public String createQuery() {
                // Because of OR REPLACE, a row whose serviceCategoryCode already exists is
                // overwritten rather than rejected.
                return "INSERT OR REPLACE INTO `featured_service_category` (`serviceCategoryCode`,`categoryType`,`serviceCategoryName`,`serviceCategoryType`,`featuredServiceList`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ServiceCategory serviceCategory) {
                if (serviceCategory.getServiceCategoryCode() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, serviceCategory.getServiceCategoryCode());
                }
                if (serviceCategory.getCategoryType() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    // The Integer is bound as a long to fill the INTEGER column.
                    supportSQLiteStatement.bindLong(2, serviceCategory.getCategoryType().intValue());
                }
                if (serviceCategory.getServiceCategoryName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, serviceCategory.getServiceCategoryName());
                }
                if (serviceCategory.getServiceCategoryType() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, serviceCategory.getServiceCategoryType());
                }
                // The converter serialises the list, and a null result is stored as NULL.
                String services2String = FeaturedServiceCategoryDao_Impl.this.__featuredServiceConvert.services2String(serviceCategory.getFeaturedServiceList());
                if (services2String == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, services2String);
                }
            }
        };
        // A shared statement that acquire hands out and release returns, so it can be reused
        // across calls.
        this.__preparedStmtOfDeleteAllServiceCategory = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM featured_service_category";
            }
        };
    }

    /**
     * Inserts every element inside one transaction. If any row throws, endTransaction runs without
     * the success mark, and all rows from this call are rolled back. An empty list writes nothing.
     */
    @Override // com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedServiceCategoryDao
    public Object insertServiceCategoryList(final List<ServiceCategory> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                FeaturedServiceCategoryDao_Impl.this.__db.beginTransaction();
                try {
                    FeaturedServiceCategoryDao_Impl.this.__insertionAdapterOfServiceCategory.insert(list);
                    FeaturedServiceCategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FeaturedServiceCategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The statement is acquired before the transaction and released only after the transaction
     * ends, including when the delete throws.
     */
    @Override // com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedServiceCategoryDao
    public Object deleteAllServiceCategory(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = FeaturedServiceCategoryDao_Impl.this.__preparedStmtOfDeleteAllServiceCategory.acquire();
                FeaturedServiceCategoryDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    FeaturedServiceCategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FeaturedServiceCategoryDao_Impl.this.__db.endTransaction();
                    FeaturedServiceCategoryDao_Impl.this.__preparedStmtOfDeleteAllServiceCategory.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Reads every row with no ORDER BY, so the order is whatever SQLite returns, and an empty
     * table yields an empty list. The read runs outside a transaction with a cancellation signal,
     * so cancelling the coroutine can abort the query.
     */
    @Override // com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedServiceCategoryDao
    public Object getServiceCategoryList(Continuation<? super List<ServiceCategory>> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM featured_service_category", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ServiceCategory>>() {
            @Override // java.util.concurrent.Callable
            public List<ServiceCategory> call() throws Exception {
                Cursor query = DBUtil.query(FeaturedServiceCategoryDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column indices are looked up by name once, so a missing column throws before
                    // any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serviceCategoryCode");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "categoryType");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "serviceCategoryName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceCategoryType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "featuredServiceList");
                    // The list is sized from the row count so it does not need to grow.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String str = null;
                        // SQL NULL is checked before each read, so a null categoryType becomes
                        // null rather than the 0 that getInt would return.
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        Integer valueOf = query.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow2));
                        String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        if (!query.isNull(columnIndexOrThrow5)) {
                            str = query.getString(columnIndexOrThrow5);
                        }
                        // The text column goes back through the same converter used in bind; a
                        // NULL column passes null to string2Services.
                        arrayList.add(new ServiceCategory(string, valueOf, string2, string3, FeaturedServiceCategoryDao_Impl.this.__featuredServiceConvert.string2Services(str)));
                    }
                    return arrayList;
                } finally {
                    // Both the cursor and the pooled query are released whether mapping succeeds
                    // or throws.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * This DAO declares no converters, so the database's converter map gets an empty list for it.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
