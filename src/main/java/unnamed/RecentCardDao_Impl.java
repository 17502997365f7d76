package unnamed;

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

import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of the recent_card_service table, in the form Room's compiler gives [RecentCardDao]:
 * writes run in a transaction, reads return the rows in table order up to the limit.
 */
public final class RecentCardDao_Impl implements RecentCardDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<RecentCardEntity> __insertionAdapterOfRecentCardEntity;
    public final SharedSQLiteStatement __preparedStmtOfUpdateClickTime;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByServiceId;

    public RecentCardDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Bind positions follow the column order of createQuery().
        this.__insertionAdapterOfRecentCardEntity = new EntityInsertionAdapter<RecentCardEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, RecentCardEntity entity) {
                if (entity.getServiceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getServiceId());
                }
                if (entity.getCardId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCardId());
                }
                if (entity.getPageId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPageId());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getType());
                }
                if (entity.getNativeServiceType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNativeServiceType());
                }
                if (entity.getSize() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSize());
                }
                if (entity.getServiceName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getServiceName());
                }
                if (entity.getBrief() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBrief());
                }
                if (entity.getShowImgUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getShowImgUrl());
                }
                if (entity.getShowPackageName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getShowPackageName());
                }
                if (entity.getShowClassName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getShowClassName());
                }
                if (entity.getShowUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getShowUrl());
                }
                if (entity.getVersionCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getVersionCode());
                }
                if (entity.getRpkDownloadUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getRpkDownloadUrl());
                }
                if (entity.getMinPlatformVersion() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getMinPlatformVersion());
                }
                if (entity.getCardName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCardName());
                }
                if (entity.getAppName() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getAppName());
                }
                if (entity.getRecallType() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getRecallType());
                }
                if (entity.getPState() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getPState());
                }
                if (entity.getResource() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getResource());
                }
                statement.bindLong(21, entity.getClickTime());
                if (entity.getClassifyInfo() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getClassifyInfo());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recent_card_service` (`serviceId`,`cardId`,`pageId`,`type`,`nativeServiceType`,`size`,`serviceName`,`brief`,`showImgUrl`,`showPackageName`,`showClassName`,`showUrl`,`versionCode`,`rpkDownloadUrl`,`minPlatformVersion`,`cardName`,`appName`,`recallType`,`pState`,`resource`,`clickTime`,`classifyInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfUpdateClickTime = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE recent_card_service SET clickTime = ? WHERE serviceId = ?";
            }
        };
        this.__preparedStmtOfDeleteByServiceId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "Delete from recent_card_service where serviceId = ?";
            }
        };
    }

    private static List<RecentCardEntity> readRows(Cursor query) {
        int i0 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
        int i1 = CursorUtil.getColumnIndexOrThrow(query, "cardId");
        int i2 = CursorUtil.getColumnIndexOrThrow(query, "pageId");
        int i3 = CursorUtil.getColumnIndexOrThrow(query, "type");
        int i4 = CursorUtil.getColumnIndexOrThrow(query, "nativeServiceType");
        int i5 = CursorUtil.getColumnIndexOrThrow(query, "size");
        int i6 = CursorUtil.getColumnIndexOrThrow(query, "serviceName");
        int i7 = CursorUtil.getColumnIndexOrThrow(query, "brief");
        int i8 = CursorUtil.getColumnIndexOrThrow(query, "showImgUrl");
        int i9 = CursorUtil.getColumnIndexOrThrow(query, "showPackageName");
        int i10 = CursorUtil.getColumnIndexOrThrow(query, "showClassName");
        int i11 = CursorUtil.getColumnIndexOrThrow(query, "showUrl");
        int i12 = CursorUtil.getColumnIndexOrThrow(query, "versionCode");
        int i13 = CursorUtil.getColumnIndexOrThrow(query, "rpkDownloadUrl");
        int i14 = CursorUtil.getColumnIndexOrThrow(query, "minPlatformVersion");
        int i15 = CursorUtil.getColumnIndexOrThrow(query, "cardName");
        int i16 = CursorUtil.getColumnIndexOrThrow(query, "appName");
        int i17 = CursorUtil.getColumnIndexOrThrow(query, "recallType");
        int i18 = CursorUtil.getColumnIndexOrThrow(query, "pState");
        int i19 = CursorUtil.getColumnIndexOrThrow(query, "resource");
        int i20 = CursorUtil.getColumnIndexOrThrow(query, "clickTime");
        int i21 = CursorUtil.getColumnIndexOrThrow(query, "classifyInfo");
        List<RecentCardEntity> rows = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            rows.add(new RecentCardEntity(query.isNull(i0) ? null : query.getString(i0), query.isNull(i1) ? null : query.getString(i1), query.isNull(i2) ? null : query.getString(i2), query.isNull(i3) ? null : query.getInt(i3), query.isNull(i4) ? null : query.getString(i4), query.isNull(i5) ? null : query.getString(i5), query.isNull(i6) ? null : query.getString(i6), query.isNull(i7) ? null : query.getString(i7), query.isNull(i8) ? null : query.getString(i8), query.isNull(i9) ? null : query.getString(i9), query.isNull(i10) ? null : query.getString(i10), query.isNull(i11) ? null : query.getString(i11), query.isNull(i12) ? null : query.getString(i12), query.isNull(i13) ? null : query.getString(i13), query.isNull(i14) ? null : query.getString(i14), query.isNull(i15) ? null : query.getString(i15), query.isNull(i16) ? null : query.getString(i16), query.isNull(i17) ? null : query.getInt(i17), query.isNull(i18) ? null : query.getString(i18), query.isNull(i19) ? null : query.getString(i19), query.getLong(i20), query.isNull(i21) ? null : query.getString(i21)));
        }
        return rows;
    }

    private Object queryRows(final RoomSQLiteQuery acquire, Continuation<? super List<RecentCardEntity>> continuation) {
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<RecentCardEntity>>() {
            @Override
            public List<RecentCardEntity> call() throws Exception {
                Cursor query = DBUtil.query(RecentCardDao_Impl.this.__db, acquire, false, null);
                try {
                    return readRows(query);
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecentCards(int maxCount, Continuation<? super List<RecentCardEntity>> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM recent_card_service LIMIT ?", 1);
        acquire.bindLong(1, maxCount);
        return queryRows(acquire, continuation);
    }

    @Override
    public Object getRecentCardsSince(int maxCount, long minTimestamp, Continuation<? super List<RecentCardEntity>> continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM recent_card_service WHERE clickTime >= ? LIMIT ?", 2);
        acquire.bindLong(1, minTimestamp);
        acquire.bindLong(2, maxCount);
        return queryRows(acquire, continuation);
    }

    @Override
    public Object getCardByServiceId(final String serviceId, Continuation<? super RecentCardEntity> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM recent_card_service WHERE serviceId = ?", 1);
        if (serviceId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, serviceId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<RecentCardEntity>() {
            @Override
            public RecentCardEntity call() throws Exception {
                Cursor query = DBUtil.query(RecentCardDao_Impl.this.__db, acquire, false, null);
                try {
                    List<RecentCardEntity> rows = readRows(query);
                    return rows.isEmpty() ? null : rows.get(0);
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertCard(final RecentCardEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecentCardDao_Impl.this.__db.beginTransaction();
                try {
                    RecentCardDao_Impl.this.__insertionAdapterOfRecentCardEntity.insert(entity);
                    RecentCardDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentCardDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateClickTime(final String serviceId, final long minTimestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = RecentCardDao_Impl.this.__preparedStmtOfUpdateClickTime.acquire();
                acquire.bindLong(1, minTimestamp);
                if (serviceId == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, serviceId);
                }
                RecentCardDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    RecentCardDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentCardDao_Impl.this.__db.endTransaction();
                    RecentCardDao_Impl.this.__preparedStmtOfUpdateClickTime.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByServiceId(final String serviceId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = RecentCardDao_Impl.this.__preparedStmtOfDeleteByServiceId.acquire();
                if (serviceId == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, serviceId);
                }
                RecentCardDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    RecentCardDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentCardDao_Impl.this.__db.endTransaction();
                    RecentCardDao_Impl.this.__preparedStmtOfDeleteByServiceId.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object operationData(final RecentCardEntity entity, Continuation<? super Unit> continuation) {
        // The lookup and the write of the interface's body run in one transaction.
        return RoomDatabaseKt.withTransaction(this.__db, transactionContinuation ->
            RecentCardDao.DefaultImpls.operationData(RecentCardDao_Impl.this, entity, transactionContinuation), continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
