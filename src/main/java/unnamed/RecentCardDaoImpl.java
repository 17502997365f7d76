/*
 * Maps rows of the recent_card_service SQLite table to RecentCardEntity objects and back for Room,
 * with each DAO operation written as a Kotlin suspend function that finishes through a
 * Continuation. Reads borrow a pooled RoomSQLiteQuery and bind its arguments. They then hand a
 * Callable to CoroutinesRoom.execute, and the Callable resolves all 22 column indexes once and
 * copies each cursor row into a new entity. Insert, update and delete reuse the three statement
 * holders built in the constructor, and each wraps its single statement in an explicit
 * begin/success/end transaction, so a statement that throws commits nothing. Each Callable
 * brackets its work with the runnable instrumentation pre and post hooks, and frees its cursor and
 * statements in finally blocks.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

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
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps no per-call state beyond its four final fields, so one instance can serve many callers.
 * When a shared statement is already in use, SharedSQLiteStatement hands out a separate statement
 * instead of the cached one.
 */
public final class RecentCardDaoImpl implements RecentCardDao {
    /**
     * The one database that every adapter, shared statement and query here is bound to; the write
     * paths begin and end their transactions on it directly.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE and binds one RecentCardEntity per insert; only insertCard uses
     * it.
     */
    public final EntityInsertionAdapter<RecentCardEntity> insertionAdapter;

    /**
     * Reusable DELETE keyed on serviceId. deleteByServiceId acquires it, binds the id and releases
     * it in finally so the cached statement is free for the next call.
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Reusable UPDATE of clickTime for one serviceId. The new clickTime is the first argument and
     * the serviceId the second, matching the placeholders.
     */
    public final SharedSQLiteStatement updateClickTimeStatement;

    /**
     * Only creates the statement holders; no SQL is compiled here, because a SharedSQLiteStatement
     * builds its statement when it is first acquired.
     */
    public RecentCardDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<RecentCardEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that collides with an existing row on a unique or
                // primary-key constraint deletes that row and takes its place, so a repeated key
                // overwrites every column, clickTime included. The 22 placeholders line up
                // one-to-one with the column list and with the 1-based indexes used in bind.
                return "INSERT OR REPLACE INTO `recent_card_service` (`serviceId`,`cardId`,`pageId`,`type`,`nativeServiceType`,`size`,`serviceName`,`brief`,`showImgUrl`,`showPackageName`,`showClassName`,`showUrl`,`versionCode`,`rpkDownloadUrl`,`minPlatformVersion`,`cardName`,`appName`,`recallType`,`pState`,`resource`,`clickTime`,`classifyInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentCardEntity entity) {
                if (entity.getServiceId() == null) {
                    // Index 1 is serviceId, the first column listed in the INSERT.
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
                    // The Integer is widened to long for bindLong; the read paths narrow it back
                    // with getInt, so any Integer value round-trips unchanged.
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
                    // Same integer handling as type: stored through bindLong, read back through
                    // getInt into an Integer.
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
                // clickTime has no null branch. Its value is bound straight as a long, and the
                // readers likewise call getLong without checking isNull.
                statement.bindLong(21, entity.getClickTime());
                if (entity.getClassifyInfo() == null) {
                    statement.bindNull(22);
                } else {
                    // Index 22 is the last placeholder, so the count of bound values equals the 22
                    // listed columns.
                    statement.bindString(22, entity.getClassifyInfo());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Equality match on serviceId removes every row holding that id. A NULL argument
                // matches nothing, because NULL = NULL is not true in SQL.
                final String _query = "Delete from recent_card_service where serviceId = ?";
                return _query;
            }
        };
        this.updateClickTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The first placeholder receives the new clickTime and the second the serviceId;
                // updateClickTime binds them in that order.
                final String _query = "UPDATE recent_card_service SET clickTime = ? WHERE serviceId = ?";
                return _query;
            }
        };
    }

    /**
     * Resolves to at most limit rows, suspending until the Callable finishes on Room's query
     * dispatcher. With no ORDER BY, which rows are picked and their order are whatever SQLite
     * yields. A limit of 0 gives an empty list, and SQLite reads a negative LIMIT as no limit, so
     * -1 returns every row.
     */
    @Override
    public Object getRecentCards(final int limit, Continuation<? super List<RecentCardEntity>> $completion) {
        final String _sql = "SELECT * FROM recent_card_service LIMIT ?";
        // Borrows a pooled query object sized for one argument. The finally block in call()
        // releases it exactly once, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        // Passed to CoroutinesRoom.execute, which cancels it when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means Room does not treat the Callable as a transaction. Whatever call() returns
        // or throws is delivered to $completion.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RecentCardEntity>>() {
            // Instrumentation object carried by this Callable; the pre and post hooks in call()
            // receive the Callable itself.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<RecentCardEntity> call() throws Exception {
                // Pairs with sufRunMethod in the finally block below.
                NBSRunnableInstrumentation.preRunMethod(this);
                // Runs the bound SELECT. The cursor is opened before the try, so the finally block
                // only ever closes a cursor that exists.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // All 22 indexes are looked up once, before the loop, so each row read is a
                    // plain index access. If a column is absent from the result,
                    // getColumnIndexOrThrow throws IllegalArgumentException, and the whole call
                    // fails instead of producing partial entities.
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNativeServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeServiceType");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
                    final int _cursorIndexOfShowImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showImgUrl");
                    final int _cursorIndexOfShowPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "showPackageName");
                    final int _cursorIndexOfShowClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassName");
                    final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfRpkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rpkDownloadUrl");
                    final int _cursorIndexOfMinPlatformVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlatformVersion");
                    final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfRecallType = CursorUtil.getColumnIndexOrThrow(_cursor, "recallType");
                    final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
                    final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
                    final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
                    final int _cursorIndexOfClassifyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyInfo");
                    // Presized to the row count so adding entries does not reallocate. An empty
                    // table gives an empty list, never null.
                    final List<RecentCardEntity> _result = new ArrayList<RecentCardEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop stops after the last row; each pass builds one entity.
                    while(_cursor.moveToNext()) {
                        final RecentCardEntity _item;
                        final String _tmpServiceId;
                        // Each nullable column is tested with isNull first, so a NULL cell becomes
                        // a Java null rather than whatever default the typed getter would return.
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpCardId;
                        if (_cursor.isNull(_cursorIndexOfCardId)) {
                            _tmpCardId = null;
                        } else {
                            _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                        }
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final Integer _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            // The getInt result is boxed into Integer, and a NULL cell stays null
                            // instead of becoming 0.
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        final String _tmpNativeServiceType;
                        if (_cursor.isNull(_cursorIndexOfNativeServiceType)) {
                            _tmpNativeServiceType = null;
                        } else {
                            _tmpNativeServiceType = _cursor.getString(_cursorIndexOfNativeServiceType);
                        }
                        final String _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getString(_cursorIndexOfSize);
                        }
                        final String _tmpServiceName;
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpServiceName = null;
                        } else {
                            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        }
                        final String _tmpBrief;
                        if (_cursor.isNull(_cursorIndexOfBrief)) {
                            _tmpBrief = null;
                        } else {
                            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
                        }
                        final String _tmpShowImgUrl;
                        if (_cursor.isNull(_cursorIndexOfShowImgUrl)) {
                            _tmpShowImgUrl = null;
                        } else {
                            _tmpShowImgUrl = _cursor.getString(_cursorIndexOfShowImgUrl);
                        }
                        final String _tmpShowPackageName;
                        if (_cursor.isNull(_cursorIndexOfShowPackageName)) {
                            _tmpShowPackageName = null;
                        } else {
                            _tmpShowPackageName = _cursor.getString(_cursorIndexOfShowPackageName);
                        }
                        final String _tmpShowClassName;
                        if (_cursor.isNull(_cursorIndexOfShowClassName)) {
                            _tmpShowClassName = null;
                        } else {
                            _tmpShowClassName = _cursor.getString(_cursorIndexOfShowClassName);
                        }
                        final String _tmpShowUrl;
                        if (_cursor.isNull(_cursorIndexOfShowUrl)) {
                            _tmpShowUrl = null;
                        } else {
                            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final String _tmpRpkDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfRpkDownloadUrl)) {
                            _tmpRpkDownloadUrl = null;
                        } else {
                            _tmpRpkDownloadUrl = _cursor.getString(_cursorIndexOfRpkDownloadUrl);
                        }
                        final String _tmpMinPlatformVersion;
                        if (_cursor.isNull(_cursorIndexOfMinPlatformVersion)) {
                            _tmpMinPlatformVersion = null;
                        } else {
                            _tmpMinPlatformVersion = _cursor.getString(_cursorIndexOfMinPlatformVersion);
                        }
                        final String _tmpCardName;
                        if (_cursor.isNull(_cursorIndexOfCardName)) {
                            _tmpCardName = null;
                        } else {
                            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                        }
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        final Integer _tmpRecallType;
                        if (_cursor.isNull(_cursorIndexOfRecallType)) {
                            _tmpRecallType = null;
                        } else {
                            _tmpRecallType = _cursor.getInt(_cursorIndexOfRecallType);
                        }
                        final String _tmpPState;
                        if (_cursor.isNull(_cursorIndexOfPState)) {
                            _tmpPState = null;
                        } else {
                            _tmpPState = _cursor.getString(_cursorIndexOfPState);
                        }
                        final String _tmpResource;
                        if (_cursor.isNull(_cursorIndexOfResource)) {
                            _tmpResource = null;
                        } else {
                            _tmpResource = _cursor.getString(_cursorIndexOfResource);
                        }
                        final long _tmpClickTime;
                        // Read with no isNull test, mirroring the insert, which binds clickTime
                        // unconditionally.
                        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
                        final String _tmpClassifyInfo;
                        if (_cursor.isNull(_cursorIndexOfClassifyInfo)) {
                            _tmpClassifyInfo = null;
                        } else {
                            _tmpClassifyInfo = _cursor.getString(_cursorIndexOfClassifyInfo);
                        }
                        // Constructor arguments follow the INSERT's column order. Reordering
                        // either side without the other would silently swap fields of the same
                        // type, for example cardId and pageId.
                        _item = new RecentCardEntity(_tmpServiceId,_tmpCardId,_tmpPageId,_tmpType,_tmpNativeServiceType,_tmpSize,_tmpServiceName,_tmpBrief,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpCardName,_tmpAppName,_tmpRecallType,_tmpPState,_tmpResource,_tmpClickTime,_tmpClassifyInfo);
                        _result.add(_item);
                    }
                    // The list holds one new entity per row, in cursor order.
                    return _result;
                } finally {
                    // Runs on a normal return and when the mapping code throws. It closes the
                    // cursor, then hands the query object back to Room's pool, after which it must
                    // not be touched.
                    _cursor.close();
                    _statement.release();
                    // Closes the instrumentation bracket opened by preRunMethod.
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Same mapping as getRecentCards, but keeps only rows whose clickTime is at or after
     * sinceTime. The test is inclusive: with sinceTime = 1000, a row with clickTime 1000 is
     * returned and one with 999 is not. LIMIT applies after the filter, again with no ORDER BY.
     */
    @Override
    public Object getRecentCardsSince(final int limit, final long sinceTime,
                                      Continuation<? super List<RecentCardEntity>> $completion) {
        final String _sql = "SELECT * FROM recent_card_service WHERE clickTime >= ? LIMIT ?";
        // Two positional arguments: index 1 is the clickTime bound and index 2 the row limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding order must mirror the placeholders. Swapping these two would compare clickTime
        // against the limit and cap the row count at a timestamp.
        _statement.bindLong(_argIndex, sinceTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Read-only and not a transaction, as in getRecentCards.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RecentCardEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<RecentCardEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The mapping below repeats getRecentCards column for column, so a schema change
                // has to be made in all three readers.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNativeServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeServiceType");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
                    final int _cursorIndexOfShowImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showImgUrl");
                    final int _cursorIndexOfShowPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "showPackageName");
                    final int _cursorIndexOfShowClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassName");
                    final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfRpkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rpkDownloadUrl");
                    final int _cursorIndexOfMinPlatformVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlatformVersion");
                    final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfRecallType = CursorUtil.getColumnIndexOrThrow(_cursor, "recallType");
                    final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
                    final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
                    final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
                    final int _cursorIndexOfClassifyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyInfo");
                    // Empty when no row has clickTime at or after sinceTime.
                    final List<RecentCardEntity> _result = new ArrayList<RecentCardEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentCardEntity _item;
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpCardId;
                        if (_cursor.isNull(_cursorIndexOfCardId)) {
                            _tmpCardId = null;
                        } else {
                            _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                        }
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final Integer _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        final String _tmpNativeServiceType;
                        if (_cursor.isNull(_cursorIndexOfNativeServiceType)) {
                            _tmpNativeServiceType = null;
                        } else {
                            _tmpNativeServiceType = _cursor.getString(_cursorIndexOfNativeServiceType);
                        }
                        final String _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getString(_cursorIndexOfSize);
                        }
                        final String _tmpServiceName;
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpServiceName = null;
                        } else {
                            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        }
                        final String _tmpBrief;
                        if (_cursor.isNull(_cursorIndexOfBrief)) {
                            _tmpBrief = null;
                        } else {
                            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
                        }
                        final String _tmpShowImgUrl;
                        if (_cursor.isNull(_cursorIndexOfShowImgUrl)) {
                            _tmpShowImgUrl = null;
                        } else {
                            _tmpShowImgUrl = _cursor.getString(_cursorIndexOfShowImgUrl);
                        }
                        final String _tmpShowPackageName;
                        if (_cursor.isNull(_cursorIndexOfShowPackageName)) {
                            _tmpShowPackageName = null;
                        } else {
                            _tmpShowPackageName = _cursor.getString(_cursorIndexOfShowPackageName);
                        }
                        final String _tmpShowClassName;
                        if (_cursor.isNull(_cursorIndexOfShowClassName)) {
                            _tmpShowClassName = null;
                        } else {
                            _tmpShowClassName = _cursor.getString(_cursorIndexOfShowClassName);
                        }
                        final String _tmpShowUrl;
                        if (_cursor.isNull(_cursorIndexOfShowUrl)) {
                            _tmpShowUrl = null;
                        } else {
                            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final String _tmpRpkDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfRpkDownloadUrl)) {
                            _tmpRpkDownloadUrl = null;
                        } else {
                            _tmpRpkDownloadUrl = _cursor.getString(_cursorIndexOfRpkDownloadUrl);
                        }
                        final String _tmpMinPlatformVersion;
                        if (_cursor.isNull(_cursorIndexOfMinPlatformVersion)) {
                            _tmpMinPlatformVersion = null;
                        } else {
                            _tmpMinPlatformVersion = _cursor.getString(_cursorIndexOfMinPlatformVersion);
                        }
                        final String _tmpCardName;
                        if (_cursor.isNull(_cursorIndexOfCardName)) {
                            _tmpCardName = null;
                        } else {
                            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                        }
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        final Integer _tmpRecallType;
                        if (_cursor.isNull(_cursorIndexOfRecallType)) {
                            _tmpRecallType = null;
                        } else {
                            _tmpRecallType = _cursor.getInt(_cursorIndexOfRecallType);
                        }
                        final String _tmpPState;
                        if (_cursor.isNull(_cursorIndexOfPState)) {
                            _tmpPState = null;
                        } else {
                            _tmpPState = _cursor.getString(_cursorIndexOfPState);
                        }
                        final String _tmpResource;
                        if (_cursor.isNull(_cursorIndexOfResource)) {
                            _tmpResource = null;
                        } else {
                            _tmpResource = _cursor.getString(_cursorIndexOfResource);
                        }
                        final long _tmpClickTime;
                        // Read without isNull, the same as in getRecentCards.
                        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
                        final String _tmpClassifyInfo;
                        if (_cursor.isNull(_cursorIndexOfClassifyInfo)) {
                            _tmpClassifyInfo = null;
                        } else {
                            _tmpClassifyInfo = _cursor.getString(_cursorIndexOfClassifyInfo);
                        }
                        // Built in insert-column order, identical to getRecentCards.
                        _item = new RecentCardEntity(_tmpServiceId,_tmpCardId,_tmpPageId,_tmpType,_tmpNativeServiceType,_tmpSize,_tmpServiceName,_tmpBrief,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpCardName,_tmpAppName,_tmpRecallType,_tmpPState,_tmpResource,_tmpClickTime,_tmpClassifyInfo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Frees the cursor and then the pooled query, and runs when the mapping code
                    // throws as well.
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Resolves to the first row whose serviceId matches, or null when none does. A null serviceId
     * is bound as SQL NULL, and since serviceId = NULL is never true, it also resolves to null.
     */
    @Override
    public Object getCardByServiceId(final String serviceId,
                                     Continuation<? super RecentCardEntity> $completion) {
        final String _sql = "SELECT * FROM recent_card_service WHERE serviceId = ?";
        // One argument, the serviceId, at index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (serviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serviceId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The Callable returns a single entity rather than a list, and a null return reaches the
        // continuation as null.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<RecentCardEntity>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public RecentCardEntity call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Same query call as the list readers; only the row handling below differs.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are resolved before checking for a row, so a missing column throws
                    // even when no card matches.
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNativeServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeServiceType");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
                    final int _cursorIndexOfShowImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showImgUrl");
                    final int _cursorIndexOfShowPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "showPackageName");
                    final int _cursorIndexOfShowClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassName");
                    final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfRpkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rpkDownloadUrl");
                    final int _cursorIndexOfMinPlatformVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlatformVersion");
                    final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfRecallType = CursorUtil.getColumnIndexOrThrow(_cursor, "recallType");
                    final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
                    final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
                    final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
                    final int _cursorIndexOfClassifyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyInfo");
                    final RecentCardEntity _result;
                    // moveToFirst returns false on an empty result, which selects the null branch.
                    // If several rows share the id, only the first is read.
                    if (_cursor.moveToFirst()) {
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpCardId;
                        if (_cursor.isNull(_cursorIndexOfCardId)) {
                            _tmpCardId = null;
                        } else {
                            _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                        }
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final Integer _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        final String _tmpNativeServiceType;
                        if (_cursor.isNull(_cursorIndexOfNativeServiceType)) {
                            _tmpNativeServiceType = null;
                        } else {
                            _tmpNativeServiceType = _cursor.getString(_cursorIndexOfNativeServiceType);
                        }
                        final String _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getString(_cursorIndexOfSize);
                        }
                        final String _tmpServiceName;
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpServiceName = null;
                        } else {
                            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        }
                        final String _tmpBrief;
                        if (_cursor.isNull(_cursorIndexOfBrief)) {
                            _tmpBrief = null;
                        } else {
                            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
                        }
                        final String _tmpShowImgUrl;
                        if (_cursor.isNull(_cursorIndexOfShowImgUrl)) {
                            _tmpShowImgUrl = null;
                        } else {
                            _tmpShowImgUrl = _cursor.getString(_cursorIndexOfShowImgUrl);
                        }
                        final String _tmpShowPackageName;
                        if (_cursor.isNull(_cursorIndexOfShowPackageName)) {
                            _tmpShowPackageName = null;
                        } else {
                            _tmpShowPackageName = _cursor.getString(_cursorIndexOfShowPackageName);
                        }
                        final String _tmpShowClassName;
                        if (_cursor.isNull(_cursorIndexOfShowClassName)) {
                            _tmpShowClassName = null;
                        } else {
                            _tmpShowClassName = _cursor.getString(_cursorIndexOfShowClassName);
                        }
                        final String _tmpShowUrl;
                        if (_cursor.isNull(_cursorIndexOfShowUrl)) {
                            _tmpShowUrl = null;
                        } else {
                            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final String _tmpRpkDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfRpkDownloadUrl)) {
                            _tmpRpkDownloadUrl = null;
                        } else {
                            _tmpRpkDownloadUrl = _cursor.getString(_cursorIndexOfRpkDownloadUrl);
                        }
                        final String _tmpMinPlatformVersion;
                        if (_cursor.isNull(_cursorIndexOfMinPlatformVersion)) {
                            _tmpMinPlatformVersion = null;
                        } else {
                            _tmpMinPlatformVersion = _cursor.getString(_cursorIndexOfMinPlatformVersion);
                        }
                        final String _tmpCardName;
                        if (_cursor.isNull(_cursorIndexOfCardName)) {
                            _tmpCardName = null;
                        } else {
                            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                        }
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        final Integer _tmpRecallType;
                        if (_cursor.isNull(_cursorIndexOfRecallType)) {
                            _tmpRecallType = null;
                        } else {
                            _tmpRecallType = _cursor.getInt(_cursorIndexOfRecallType);
                        }
                        final String _tmpPState;
                        if (_cursor.isNull(_cursorIndexOfPState)) {
                            _tmpPState = null;
                        } else {
                            _tmpPState = _cursor.getString(_cursorIndexOfPState);
                        }
                        final String _tmpResource;
                        if (_cursor.isNull(_cursorIndexOfResource)) {
                            _tmpResource = null;
                        } else {
                            _tmpResource = _cursor.getString(_cursorIndexOfResource);
                        }
                        final long _tmpClickTime;
                        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
                        final String _tmpClassifyInfo;
                        if (_cursor.isNull(_cursorIndexOfClassifyInfo)) {
                            _tmpClassifyInfo = null;
                        } else {
                            _tmpClassifyInfo = _cursor.getString(_cursorIndexOfClassifyInfo);
                        }
                        // Same column-to-constructor order as the list readers.
                        _result = new RecentCardEntity(_tmpServiceId,_tmpCardId,_tmpPageId,_tmpType,_tmpNativeServiceType,_tmpSize,_tmpServiceName,_tmpBrief,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpCardName,_tmpAppName,_tmpRecallType,_tmpPState,_tmpResource,_tmpClickTime,_tmpClassifyInfo);
                    } else {
                        // No matching row: the caller gets null, not an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Frees the cursor and the pooled query; the same statement object is never
                    // used again after release.
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Sets clickTime to minTimestamp for each row whose serviceId matches, with no comparison to
     * the stored value, so a smaller timestamp overwrites a larger one. An unknown or null
     * serviceId updates nothing and still completes normally with Unit.
     */
    @Override
    public Object updateClickTime(final String serviceId, final long minTimestamp,
                                  Continuation<? super Unit> $completion) {
        // true makes Room run the Callable on its transaction dispatcher. The transaction itself
        // is opened explicitly inside call().
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                // Starts the instrumentation bracket closed in finally.
                NBSRunnableInstrumentation.preRunMethod(this);
                // Borrows the shared UPDATE. If another call still holds it, a separate statement
                // is supplied, and release in finally hands it back either way.
                final SupportSQLiteStatement _stmt = updateClickTimeStatement.acquire();
                int _argIndex = 1;
                // Index 1 is the new clickTime and index 2 the serviceId, following the SET …
                // WHERE order of the SQL.
                _stmt.bindLong(_argIndex, minTimestamp);
                _argIndex = 2;
                if (serviceId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, serviceId);
                }
                // The transaction begins after binding, so only the execute step runs inside it.
                database.beginTransaction();
                try {
                    // The affected-row count that executeUpdateDelete returns is discarded, so
                    // zero matches is not an error.
                    _stmt.executeUpdateDelete();
                    // Reached only if the update did not throw. Without this mark, endTransaction
                    // rolls the change back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Commits when the transaction is marked successful and rolls back otherwise;
                    // it runs before the statement is released.
                    database.endTransaction();
                    // Frees the shared statement even when the update threw, so later calls can
                    // reuse the cached one.
                    updateClickTimeStatement.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    // Runs the interface's default implementation inside a single transaction.
    @Override
    public Object operationData(final RecentCardEntity recentCardEntity,
                                Continuation<? super Unit> $completion) {
        // withTransaction opens a transaction and suspends through the block. It commits when the
        // block returns and rolls back if the block throws. Any DAO writes the block performs join
        // this transaction instead of committing on their own.
        return RoomDatabaseKt.withTransaction(database, (__cont) -> {
            // Goes through insertEntity rather than calling operationData on this. Calling it on
            // this would re-enter this override and open transaction after transaction without
            // end.
            return insertEntity(recentCardEntity, __cont);
        }, $completion);
    }

    /**
     * Removes every row whose serviceId equals the argument. A missing or null id deletes nothing
     * and still completes normally with Unit.
     */
    @Override
    public Object deleteByServiceId(final String serviceId, Continuation<? super Unit> $completion) {
        // Runs on Room's transaction dispatcher, like updateClickTime.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Same acquire, bind, execute and release pattern as updateClickTime, with the
                // single serviceId argument at index 1.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                int _argIndex = 1;
                if (serviceId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, serviceId);
                }
                // Only the delete itself runs inside the transaction.
                database.beginTransaction();
                try {
                    // The deleted-row count is ignored.
                    _stmt.executeUpdateDelete();
                    // Skipped if the delete throws, so endTransaction then rolls back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released in finally, so a delete that throws does not leave the shared
                    // statement marked busy.
                    deleteStatement.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Inserts one card or replaces it. Because the SQL uses OR REPLACE, calling this again for an
     * existing key overwrites that row instead of failing on the constraint.
     */
    @Override
    public Object insertCard(final RecentCardEntity recentCardEntity,
                             Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // An explicit transaction around the single insert, so a failed bind or execute
                // commits nothing.
                database.beginTransaction();
                try {
                    // The adapter acquires its shared statement, runs bind for this entity,
                    // executes the insert and releases the statement itself, so this finally block
                    // needs no release.
                    insertionAdapter.insert(recentCardEntity);
                    // Marks success only after the insert returned without throwing.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Commits or rolls back depending on whether setTransactionSuccessful ran,
                    // then closes the instrumentation bracket.
                    database.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    // Calls the default operationData body declared on the interface.
    private Object insertEntity(RecentCardEntity entity, Continuation $completion) {
        // Passes this instance as the receiver, so any DAO calls the default body makes reach this
        // class's methods and run inside operationData's transaction.
        return RecentCardDao.DefaultImpls.operationData(RecentCardDaoImpl.this, entity, $completion);
    }

    /**
     * Lists the type converters this DAO needs. The list is empty because every column is read and
     * written directly as a String, Integer or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
