/*
 * Stores and reads rows of the permanentsOperate SQLite table through the Room runtime, converting
 * each PermanentOperateEntity to and from 58 column values. The constructor prepares an insertion
 * adapter and two reusable delete statements, all sharing the database held in __db.
 * insertPermanents, deleteByCardType and deleteByOperateTime run those statements inside a write
 * transaction. loadPermanents builds a one-off query and maps every cursor row back into a new
 * entity. Each public operation goes through CoroutinesRoom.execute with a Kotlin Continuation, so
 * callers see it as a suspending function and Room chooses where the database work runs.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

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

/**
 * One fixed column order is shared by the INSERT text, the bind method and the read loop. Adding,
 * removing or reordering a column means changing all three together, along with the argument order
 * of the PermanentOperateEntity constructor call at the end of loadPermanents.
 */
public final class PermanentDaoImpl2 implements PermanentDao2 {
    /**
     * Every statement, transaction and query here runs against this database. The constructor
     * hands the same instance to the adapter and to both shared statements, so writes and reads
     * all go to one database.
     */
    public final RoomDatabase __db;

    /**
     * Writes entities with the INSERT OR REPLACE statement below. The adapter prepares the
     * statement once per insert call, reuses it across rows, and calls bind once per entity.
     */
    public final EntityInsertionAdapter<PermanentOperateEntity> __insertionAdapterOfPermanentOperateEntity;

    /**
     * Deletes by the isPermanentCard column. deleteByCardType acquires and releases it around each
     * use, so one compiled statement can serve repeated calls.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Deletes rows by an exact match on operateTime. Only deleteByOperateTime uses it, with the
     * same acquire, bind, execute and release cycle.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByOperateTime;

    /**
     * Only stores the database and builds the statement objects. The SQL from each createQuery is
     * compiled later, when a statement is first acquired.
     */
    public PermanentDaoImpl2(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter supplies both the SQL text and the per-row binding. Both must list
        // the same 58 columns in the same order, because bind addresses placeholders only by
        // position.
        this.__insertionAdapterOfPermanentOperateEntity = new EntityInsertionAdapter<PermanentOperateEntity>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row whose primary or unique key matches an existing
                // row removes that row and then inserts, so writing the same entity again replaces
                // it instead of failing with a constraint error. Placeholders are numbered 1 to 58
                // from left to right, following the column list.
                return "INSERT OR REPLACE INTO `permanentsOperate` (`cardId`,`serviceId`,`serviceUid`,`cardUid`,`type`,`serviceKey`,`size`,`serviceName`,`brief`,`needLogin`,`skipUrls`,`menus`,`showImgUrl`,`showPackageName`,`showClassName`,`showUrl`,`versionCode`,`rpkDownloadUrl`,`minPlatformVersion`,`name`,`pstate`,`isAllowUpdate`,`fingerPrint`,`minVersion`,`minAndroidApiLevel`,`appName`,`operateTime`,`operateDesc`,`cardIndex`,`isRecommendCard`,`sceneId`,`sceneName`,`cpId`,`cpName`,`privacyLevel`,`fromSource`,`cardName`,`scrollFlag`,`cardSource`,`classifyInfo`,`operateCardIds`,`cardGroupId`,`cardSetId`,`cardSetStatus`,`opShielded`,`isEmptyCardSet`,`isAnchorCard`,`reportInfo`,`exposureNum`,`clickNum`,`isPermanentCard`,`commercial`,`stick`,`commercialWeight`,`frequencyCtrlInfoList`,`weight`,`newCardAnimationEnabled`,`abtestExpRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this once for every entity before executing the statement. Each
            // branch binds either SQL NULL or the field value to the placeholder whose number is
            // the column's position in the INSERT list.
            @Override
            public void bind(SupportSQLiteStatement statement, PermanentOperateEntity value) {
                // The null test comes first in every branch. bindLong takes a primitive long, so a
                // null boxed number would throw while unboxing, and a null getter result must
                // instead be stored as SQL NULL. loadPermanents reads that NULL back as null.
                if (value.getCardId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCardId());
                }
                if (value.getServiceId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getServiceUid());
                }
                if (value.getCardUid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCardUid());
                }
                if (value.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getType());
                }
                if (value.getServiceKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getServiceKey());
                }
                // Placeholders 1 to 26 all bind strings, including size and versionCode, so the
                // entity's text is stored as given. The first numeric binding is operateTime at
                // 27.
                if (value.getSize() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getSize());
                }
                if (value.getServiceName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getServiceName());
                }
                if (value.getBrief() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getBrief());
                }
                if (value.getNeedLogin() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getNeedLogin());
                }
                if (value.getSkipUrls() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSkipUrls());
                }
                if (value.getMenus() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getMenus());
                }
                if (value.getShowImgUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getShowImgUrl());
                }
                if (value.getShowPackageName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getShowPackageName());
                }
                if (value.getShowClassName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getShowClassName());
                }
                if (value.getShowUrl() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getShowUrl());
                }
                if (value.getVersionCode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getVersionCode());
                }
                if (value.getRpkDownloadUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getRpkDownloadUrl());
                }
                if (value.getMinPlatformVersion() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getMinPlatformVersion());
                }
                if (value.getName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getName());
                }
                if (value.getPstate() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getPstate());
                }
                // isAllowUpdate is a String, so it goes through bindString with no 1/0 conversion.
                // loadPermanents reads it back with getString.
                if (value.isAllowUpdate() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.isAllowUpdate());
                }
                if (value.getFingerPrint() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getFingerPrint());
                }
                if (value.getMinVersion() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getMinVersion());
                }
                if (value.getMinAndroidApiLevel() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getMinAndroidApiLevel());
                }
                if (value.getAppName() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getAppName());
                }
                // operateTime is bound as a 64-bit integer. deleteByOperateTime matches this value
                // exactly, and loadPermanents sorts by it.
                if (value.getOperateTime() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, value.getOperateTime());
                }
                if (value.getOperateDesc() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getOperateDesc());
                }
                // cardIndex is an Integer widened to long for binding. On read it is narrowed back
                // with getInt.
                if (value.getCardIndex() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, value.getCardIndex());
                }
                // Boolean fields are stored as integers: true becomes 1, false becomes 0, and null
                // stays NULL. For example, an entity with isRecommendCard true binds 1 at
                // placeholder 30. The getter is called twice, once for the null test and once for
                // the value.
                final Integer _tmp=value.isRecommendCard() == null ? null : (value.isRecommendCard() ? 1 : 0);
                if (_tmp == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, _tmp);
                }
                // sceneId and the other Integer fields below bind through bindLong, which widens
                // int to long without changing the value; a sceneId of 7 is stored as 7.
                if (value.getSceneId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, value.getSceneId());
                }
                if (value.getSceneName() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, value.getSceneName());
                }
                if (value.getCpId() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, value.getCpId());
                }
                if (value.getCpName() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, value.getCpName());
                }
                if (value.getPrivacyLevel() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, value.getPrivacyLevel());
                }
                if (value.getFromSource() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, value.getFromSource());
                }
                if (value.getCardName() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, value.getCardName());
                }
                // scrollFlag and cardSource, at 38 and 39, are plain Integers rather than
                // Booleans, so they are stored as given without the 1/0 mapping.
                if (value.getScrollFlag() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindLong(38, value.getScrollFlag());
                }
                if (value.getCardSource() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, value.getCardSource());
                }
                if (value.getClassifyInfo() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, value.getClassifyInfo());
                }
                if (value.getOperateCardIds() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, value.getOperateCardIds());
                }
                if (value.getCardGroupId() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, value.getCardGroupId());
                }
                if (value.getCardSetId() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, value.getCardSetId());
                }
                // cardSetStatus and opShielded are Integer values written as given, so any int is
                // stored, not only 0 or 1.
                if (value.getCardSetStatus() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, value.getCardSetStatus());
                }
                if (value.getOpShielded() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, value.getOpShielded());
                }
                // isEmptyCardSet and isAnchorCard are Integer values. Unlike isRecommendCard and
                // isPermanentCard, they are bound directly without a Boolean conversion, so a
                // value of 2 is stored as 2.
                if (value.isEmptyCardSet() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, value.isEmptyCardSet());
                }
                if (value.isAnchorCard() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindLong(47, value.isAnchorCard());
                }
                if (value.getReportInfo() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, value.getReportInfo());
                }
                // exposureNum and clickNum are Integer counters written as given. A null leaves
                // the column NULL rather than 0.
                if (value.getExposureNum() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindLong(49, value.getExposureNum());
                }
                if (value.getClickNum() == null) {
                    statement.bindNull(50);
                } else {
                    statement.bindLong(50, value.getClickNum());
                }
                // Uses the same Boolean mapping as placeholder 30: isPermanentCard true binds 1,
                // false binds 0, and null binds NULL. deleteByCardType and loadPermanents compare
                // their int arguments with these stored numbers.
                final Integer _tmp_1=value.isPermanentCard() == null ? null : (value.isPermanentCard() ? 1 : 0);
                if (_tmp_1 == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindLong(51, _tmp_1);
                }
                // The last seven columns, commercial through abtestExpRule, are all strings. This
                // includes commercialWeight, weight and newCardAnimationEnabled, which are stored
                // as text, not as numbers or flags.
                if (value.getCommercial() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, value.getCommercial());
                }
                if (value.getStick() == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, value.getStick());
                }
                if (value.getCommercialWeight() == null) {
                    statement.bindNull(54);
                } else {
                    statement.bindString(54, value.getCommercialWeight());
                }
                if (value.getFrequencyCtrlInfoList() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, value.getFrequencyCtrlInfoList());
                }
                if (value.getWeight() == null) {
                    statement.bindNull(56);
                } else {
                    statement.bindString(56, value.getWeight());
                }
                if (value.getNewCardAnimationEnabled() == null) {
                    statement.bindNull(57);
                } else {
                    statement.bindString(57, value.getNewCardAnimationEnabled());
                }
                // abtestExpRule is placeholder 58, the last one. The INSERT text must keep exactly
                // 58 question marks for this binding to line up.
                if (value.getAbtestExpRule() == null) {
                    statement.bindNull(58);
                } else {
                    statement.bindString(58, value.getAbtestExpRule());
                }
            }
        };
        // A SharedSQLiteStatement hands out its one cached compiled statement while it is free,
        // and a newly compiled one while it is already acquired. Callers must release what they
        // acquire so the cached one becomes free again.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by equality on isPermanentCard. Rows written by the adapter above hold
                // 1, 0 or NULL in that column, and a NULL row never matches any bound number.
                final String _query = "DELETE FROM permanentsOperate where isPermanentCard = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByOperateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose stored long equals the argument exactly are removed. A value
                // that differs by one unit deletes nothing.
                final String _query = "DELETE FROM permanentsOperate where operateTime = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a string, a number or an inline 1/0
     * Boolean, so this DAO needs no TypeConverter class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole list in one transaction. If any insert throws, endTransaction runs without
     * setTransactionSuccessful and every row from this call is rolled back. An empty list opens
     * and commits a transaction that writes nothing.
     */
    @Override
    public Object insertPermanents(final List<PermanentOperateEntity> operateEntities,
                                   Continuation<? super Unit> $completion) {
        // The true argument tells CoroutinesRoom.execute that the callable opens a transaction, so
        // Room runs it with its transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // beginTransaction must come before the insert, and endTransaction must stay in
                // the finally block. Otherwise an exception would leave the transaction open on
                // this connection.
                __db.beginTransaction();
                try {
                    // The adapter binds and executes its statement once per element, in list
                    // order. Because of INSERT OR REPLACE, two entities with the same key in one
                    // list leave only the later one stored.
                    __insertionAdapterOfPermanentOperateEntity.insert(operateEntities);
                    // Marks the transaction to commit. Without this call, endTransaction rolls
                    // back every row inserted above.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes rows whose isPermanentCard column equals cardType. Booleans are stored as 1 or 0, so
     * cardType 1 deletes rows saved with isPermanentCard true, 0 deletes rows saved false, and any
     * other number deletes none of the adapter-written rows.
     */
    @Override
    public Object deleteByCardType(final int cardType, Continuation<? super Unit> $completion) {
        // true again, because the callable below opens its own transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before beginTransaction. acquire hands out the shared
                // compiled statement, and release in the finally block gives it back whether or
                // not the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
                int _argIndex = 1;
                // The int is widened to long for the single placeholder; cardType 1 binds 1.
                _stmt.bindLong(_argIndex, cardType);
                __db.beginTransaction();
                try {
                    // Runs the DELETE. The affected-row count it returns is ignored, so callers
                    // cannot tell whether any row matched.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits if setTransactionSuccessful was reached and rolls
                    // back otherwise. release then returns the cached statement, so the next
                    // acquire reuses it instead of compiling a new one.
                    __db.endTransaction();
                    __preparedStmtOfDelete.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes every row whose operateTime equals the given value, in its own transaction. A row
     * with a NULL operateTime is never removed, because NULL equals nothing in SQL.
     */
    @Override
    public Object deleteByOperateTime(final long operateTime, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Follows the same acquire, bind, transaction and release sequence as
                // deleteByCardType, here on the operateTime statement.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOperateTime.acquire();
                int _argIndex = 1;
                // The long is bound unchanged, so it must use the same unit as the values stored
                // by insertPermanents.
                _stmt.bindLong(_argIndex, operateTime);
                __db.beginTransaction();
                try {
                    // As in deleteByCardType, the deleted-row count is discarded.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Returning the statement lets the next deleteByOperateTime reuse the compiled
                    // form instead of preparing a new one.
                    __preparedStmtOfDeleteByOperateTime.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns every row whose isPermanentCard column equals the argument, as new entities ordered
     * by operateTime. No match yields an empty list, not null. Pass 1 for rows saved with
     * isPermanentCard true and 0 for rows saved false.
     */
    @Override
    public Object loadPermanents(final int isPermanentCard,
                                 Continuation<? super List<PermanentOperateEntity>> $completion) {
        // ORDER BY operateTime sorts ascending, and SQLite places NULL before any number, so rows
        // without an operateTime come first. Rows with equal operateTime have no guaranteed order
        // among themselves.
        final String _sql = "SELECT * FROM permanentsOperate where isPermanentCard = ? ORDER BY operateTime";
        // The query object comes from Room's pool with room for one argument. It is bound here, on
        // the calling thread, before the callable runs, and goes back to the pool in the finally
        // block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, isPermanentCard);
        // The signal is passed to CoroutinesRoom.execute, which cancels it if the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks this as a read that opens no transaction of its own.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PermanentOperateEntity>>() {
            @Override
            public List<PermanentOperateEntity> call() throws Exception {
                // The false argument tells DBUtil.query not to copy the cursor into memory first,
                // so rows are read from the live cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by name, before the loop.
                    // getColumnIndexOrThrow throws if a name is absent, so a result missing any of
                    // the 58 columns fails here instead of producing partial entities.
                    final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    final int _cursorIndexOfCardUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardUid");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
                    final int _cursorIndexOfNeedLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "needLogin");
                    final int _cursorIndexOfSkipUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "skipUrls");
                    final int _cursorIndexOfMenus = CursorUtil.getColumnIndexOrThrow(_cursor, "menus");
                    final int _cursorIndexOfShowImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showImgUrl");
                    final int _cursorIndexOfShowPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "showPackageName");
                    final int _cursorIndexOfShowClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassName");
                    final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfRpkDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rpkDownloadUrl");
                    final int _cursorIndexOfMinPlatformVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlatformVersion");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPstate = CursorUtil.getColumnIndexOrThrow(_cursor, "pstate");
                    final int _cursorIndexOfIsAllowUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowUpdate");
                    final int _cursorIndexOfFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerPrint");
                    final int _cursorIndexOfMinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minVersion");
                    final int _cursorIndexOfMinAndroidApiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "minAndroidApiLevel");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operateTime");
                    final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
                    final int _cursorIndexOfCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cardIndex");
                    final int _cursorIndexOfIsRecommendCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommendCard");
                    final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
                    final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
                    final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpId");
                    final int _cursorIndexOfCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "cpName");
                    final int _cursorIndexOfPrivacyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyLevel");
                    final int _cursorIndexOfFromSource = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSource");
                    final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
                    final int _cursorIndexOfScrollFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollFlag");
                    final int _cursorIndexOfCardSource = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSource");
                    final int _cursorIndexOfClassifyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyInfo");
                    final int _cursorIndexOfOperateCardIds = CursorUtil.getColumnIndexOrThrow(_cursor, "operateCardIds");
                    final int _cursorIndexOfCardGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardGroupId");
                    final int _cursorIndexOfCardSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetId");
                    final int _cursorIndexOfCardSetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetStatus");
                    final int _cursorIndexOfOpShielded = CursorUtil.getColumnIndexOrThrow(_cursor, "opShielded");
                    final int _cursorIndexOfIsEmptyCardSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyCardSet");
                    final int _cursorIndexOfIsAnchorCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnchorCard");
                    final int _cursorIndexOfReportInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reportInfo");
                    final int _cursorIndexOfExposureNum = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureNum");
                    final int _cursorIndexOfClickNum = CursorUtil.getColumnIndexOrThrow(_cursor, "clickNum");
                    final int _cursorIndexOfIsPermanentCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPermanentCard");
                    final int _cursorIndexOfCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial");
                    final int _cursorIndexOfStick = CursorUtil.getColumnIndexOrThrow(_cursor, "stick");
                    final int _cursorIndexOfCommercialWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialWeight");
                    final int _cursorIndexOfFrequencyCtrlInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyCtrlInfoList");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
                    final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
                    final int _cursorIndexOfAbtestExpRule = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestExpRule");
                    // The list is sized to the row count so it does not grow while filling. A
                    // count of zero gives an empty list, which is still returned.
                    final List<PermanentOperateEntity> _result = new ArrayList<PermanentOperateEntity>(_cursor.getCount());
                    // moveToNext starts before the first row and returns false after the last, so
                    // each row is visited once, in ORDER BY order.
                    while(_cursor.moveToNext()) {
                        final String _tmpCardId;
                        // Every column is tested with isNull first. Android's Cursor leaves the
                        // result of getString, getInt and getLong on a NULL column to the
                        // implementation, so a stored NULL could not otherwise be told apart from
                        // a real value.
                        if (_cursor.isNull(_cursorIndexOfCardId)) {
                            _tmpCardId = null;
                        } else {
                            _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                        }
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpServiceUid;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpServiceUid = null;
                        } else {
                            _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
                        }
                        final String _tmpCardUid;
                        if (_cursor.isNull(_cursorIndexOfCardUid)) {
                            _tmpCardUid = null;
                        } else {
                            _tmpCardUid = _cursor.getString(_cursorIndexOfCardUid);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpServiceKey;
                        if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                            _tmpServiceKey = null;
                        } else {
                            _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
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
                        final String _tmpNeedLogin;
                        if (_cursor.isNull(_cursorIndexOfNeedLogin)) {
                            _tmpNeedLogin = null;
                        } else {
                            _tmpNeedLogin = _cursor.getString(_cursorIndexOfNeedLogin);
                        }
                        final String _tmpSkipUrls;
                        if (_cursor.isNull(_cursorIndexOfSkipUrls)) {
                            _tmpSkipUrls = null;
                        } else {
                            _tmpSkipUrls = _cursor.getString(_cursorIndexOfSkipUrls);
                        }
                        final String _tmpMenus;
                        if (_cursor.isNull(_cursorIndexOfMenus)) {
                            _tmpMenus = null;
                        } else {
                            _tmpMenus = _cursor.getString(_cursorIndexOfMenus);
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
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPstate;
                        if (_cursor.isNull(_cursorIndexOfPstate)) {
                            _tmpPstate = null;
                        } else {
                            _tmpPstate = _cursor.getString(_cursorIndexOfPstate);
                        }
                        // isAllowUpdate is read as text, mirroring the bindString used when it was
                        // written.
                        final String _tmpIsAllowUpdate;
                        if (_cursor.isNull(_cursorIndexOfIsAllowUpdate)) {
                            _tmpIsAllowUpdate = null;
                        } else {
                            _tmpIsAllowUpdate = _cursor.getString(_cursorIndexOfIsAllowUpdate);
                        }
                        final String _tmpFingerPrint;
                        if (_cursor.isNull(_cursorIndexOfFingerPrint)) {
                            _tmpFingerPrint = null;
                        } else {
                            _tmpFingerPrint = _cursor.getString(_cursorIndexOfFingerPrint);
                        }
                        final String _tmpMinVersion;
                        if (_cursor.isNull(_cursorIndexOfMinVersion)) {
                            _tmpMinVersion = null;
                        } else {
                            _tmpMinVersion = _cursor.getString(_cursorIndexOfMinVersion);
                        }
                        final String _tmpMinAndroidApiLevel;
                        if (_cursor.isNull(_cursorIndexOfMinAndroidApiLevel)) {
                            _tmpMinAndroidApiLevel = null;
                        } else {
                            _tmpMinAndroidApiLevel = _cursor.getString(_cursorIndexOfMinAndroidApiLevel);
                        }
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        // operateTime is read with getLong into a Long, so the full 64-bit values
                        // written by bindLong come back unchanged.
                        final Long _tmpOperateTime;
                        if (_cursor.isNull(_cursorIndexOfOperateTime)) {
                            _tmpOperateTime = null;
                        } else {
                            _tmpOperateTime = _cursor.getLong(_cursorIndexOfOperateTime);
                        }
                        final String _tmpOperateDesc;
                        if (_cursor.isNull(_cursorIndexOfOperateDesc)) {
                            _tmpOperateDesc = null;
                        } else {
                            _tmpOperateDesc = _cursor.getString(_cursorIndexOfOperateDesc);
                        }
                        // cardIndex and the other Integer columns are read with getInt, matching
                        // the ints bound on insert.
                        final Integer _tmpCardIndex;
                        if (_cursor.isNull(_cursorIndexOfCardIndex)) {
                            _tmpCardIndex = null;
                        } else {
                            _tmpCardIndex = _cursor.getInt(_cursorIndexOfCardIndex);
                        }
                        // Reverses the Boolean mapping from bind: the stored integer is read first
                        // and then converted. NULL gives null, 0 gives false, and any other value
                        // gives true, so a stored 1 or even 2 both read as true.
                        final Boolean _tmpIsRecommendCard;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRecommendCard)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRecommendCard);
                        }
                        _tmpIsRecommendCard = _tmp == null ? null : _tmp != 0;
                        final Integer _tmpSceneId;
                        if (_cursor.isNull(_cursorIndexOfSceneId)) {
                            _tmpSceneId = null;
                        } else {
                            _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
                        }
                        final String _tmpSceneName;
                        if (_cursor.isNull(_cursorIndexOfSceneName)) {
                            _tmpSceneName = null;
                        } else {
                            _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
                        }
                        final String _tmpCpId;
                        if (_cursor.isNull(_cursorIndexOfCpId)) {
                            _tmpCpId = null;
                        } else {
                            _tmpCpId = _cursor.getString(_cursorIndexOfCpId);
                        }
                        final String _tmpCpName;
                        if (_cursor.isNull(_cursorIndexOfCpName)) {
                            _tmpCpName = null;
                        } else {
                            _tmpCpName = _cursor.getString(_cursorIndexOfCpName);
                        }
                        final String _tmpPrivacyLevel;
                        if (_cursor.isNull(_cursorIndexOfPrivacyLevel)) {
                            _tmpPrivacyLevel = null;
                        } else {
                            _tmpPrivacyLevel = _cursor.getString(_cursorIndexOfPrivacyLevel);
                        }
                        final String _tmpFromSource;
                        if (_cursor.isNull(_cursorIndexOfFromSource)) {
                            _tmpFromSource = null;
                        } else {
                            _tmpFromSource = _cursor.getString(_cursorIndexOfFromSource);
                        }
                        final String _tmpCardName;
                        if (_cursor.isNull(_cursorIndexOfCardName)) {
                            _tmpCardName = null;
                        } else {
                            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                        }
                        final Integer _tmpScrollFlag;
                        if (_cursor.isNull(_cursorIndexOfScrollFlag)) {
                            _tmpScrollFlag = null;
                        } else {
                            _tmpScrollFlag = _cursor.getInt(_cursorIndexOfScrollFlag);
                        }
                        final Integer _tmpCardSource;
                        if (_cursor.isNull(_cursorIndexOfCardSource)) {
                            _tmpCardSource = null;
                        } else {
                            _tmpCardSource = _cursor.getInt(_cursorIndexOfCardSource);
                        }
                        final String _tmpClassifyInfo;
                        if (_cursor.isNull(_cursorIndexOfClassifyInfo)) {
                            _tmpClassifyInfo = null;
                        } else {
                            _tmpClassifyInfo = _cursor.getString(_cursorIndexOfClassifyInfo);
                        }
                        final String _tmpOperateCardIds;
                        if (_cursor.isNull(_cursorIndexOfOperateCardIds)) {
                            _tmpOperateCardIds = null;
                        } else {
                            _tmpOperateCardIds = _cursor.getString(_cursorIndexOfOperateCardIds);
                        }
                        final String _tmpCardGroupId;
                        if (_cursor.isNull(_cursorIndexOfCardGroupId)) {
                            _tmpCardGroupId = null;
                        } else {
                            _tmpCardGroupId = _cursor.getString(_cursorIndexOfCardGroupId);
                        }
                        final String _tmpCardSetId;
                        if (_cursor.isNull(_cursorIndexOfCardSetId)) {
                            _tmpCardSetId = null;
                        } else {
                            _tmpCardSetId = _cursor.getString(_cursorIndexOfCardSetId);
                        }
                        final Integer _tmpCardSetStatus;
                        if (_cursor.isNull(_cursorIndexOfCardSetStatus)) {
                            _tmpCardSetStatus = null;
                        } else {
                            _tmpCardSetStatus = _cursor.getInt(_cursorIndexOfCardSetStatus);
                        }
                        final Integer _tmpOpShielded;
                        if (_cursor.isNull(_cursorIndexOfOpShielded)) {
                            _tmpOpShielded = null;
                        } else {
                            _tmpOpShielded = _cursor.getInt(_cursorIndexOfOpShielded);
                        }
                        // isEmptyCardSet and isAnchorCard stay Integer here as they did on insert,
                        // so their raw stored numbers reach the entity without any true/false
                        // conversion.
                        final Integer _tmpIsEmptyCardSet;
                        if (_cursor.isNull(_cursorIndexOfIsEmptyCardSet)) {
                            _tmpIsEmptyCardSet = null;
                        } else {
                            _tmpIsEmptyCardSet = _cursor.getInt(_cursorIndexOfIsEmptyCardSet);
                        }
                        final Integer _tmpIsAnchorCard;
                        if (_cursor.isNull(_cursorIndexOfIsAnchorCard)) {
                            _tmpIsAnchorCard = null;
                        } else {
                            _tmpIsAnchorCard = _cursor.getInt(_cursorIndexOfIsAnchorCard);
                        }
                        final String _tmpReportInfo;
                        if (_cursor.isNull(_cursorIndexOfReportInfo)) {
                            _tmpReportInfo = null;
                        } else {
                            _tmpReportInfo = _cursor.getString(_cursorIndexOfReportInfo);
                        }
                        final Integer _tmpExposureNum;
                        if (_cursor.isNull(_cursorIndexOfExposureNum)) {
                            _tmpExposureNum = null;
                        } else {
                            _tmpExposureNum = _cursor.getInt(_cursorIndexOfExposureNum);
                        }
                        final Integer _tmpClickNum;
                        if (_cursor.isNull(_cursorIndexOfClickNum)) {
                            _tmpClickNum = null;
                        } else {
                            _tmpClickNum = _cursor.getInt(_cursorIndexOfClickNum);
                        }
                        // Decoded the same way as isRecommendCard. Because the WHERE clause
                        // filters on this column, every returned row holds the number passed in.
                        // The decoded value is therefore false for 0, true for any other number,
                        // and never null.
                        final Boolean _tmpIsPermanentCard;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsPermanentCard)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPermanentCard);
                        }
                        _tmpIsPermanentCard = _tmp_1 == null ? null : _tmp_1 != 0;
                        final String _tmpCommercial;
                        if (_cursor.isNull(_cursorIndexOfCommercial)) {
                            _tmpCommercial = null;
                        } else {
                            _tmpCommercial = _cursor.getString(_cursorIndexOfCommercial);
                        }
                        final String _tmpStick;
                        if (_cursor.isNull(_cursorIndexOfStick)) {
                            _tmpStick = null;
                        } else {
                            _tmpStick = _cursor.getString(_cursorIndexOfStick);
                        }
                        final String _tmpCommercialWeight;
                        if (_cursor.isNull(_cursorIndexOfCommercialWeight)) {
                            _tmpCommercialWeight = null;
                        } else {
                            _tmpCommercialWeight = _cursor.getString(_cursorIndexOfCommercialWeight);
                        }
                        final String _tmpFrequencyCtrlInfoList;
                        if (_cursor.isNull(_cursorIndexOfFrequencyCtrlInfoList)) {
                            _tmpFrequencyCtrlInfoList = null;
                        } else {
                            _tmpFrequencyCtrlInfoList = _cursor.getString(_cursorIndexOfFrequencyCtrlInfoList);
                        }
                        final String _tmpWeight;
                        if (_cursor.isNull(_cursorIndexOfWeight)) {
                            _tmpWeight = null;
                        } else {
                            _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
                        }
                        final String _tmpNewCardAnimationEnabled;
                        if (_cursor.isNull(_cursorIndexOfNewCardAnimationEnabled)) {
                            _tmpNewCardAnimationEnabled = null;
                        } else {
                            _tmpNewCardAnimationEnabled = _cursor.getString(_cursorIndexOfNewCardAnimationEnabled);
                        }
                        final String _tmpAbtestExpRule;
                        if (_cursor.isNull(_cursorIndexOfAbtestExpRule)) {
                            _tmpAbtestExpRule = null;
                        } else {
                            _tmpAbtestExpRule = _cursor.getString(_cursorIndexOfAbtestExpRule);
                        }
                        // Arguments go to the PermanentOperateEntity constructor by position, in
                        // column order. Swapping two arguments of the same type, such as two
                        // String fields, would still compile but would put values in the wrong
                        // fields.
                        _result.add(new PermanentOperateEntity(_tmpCardId,
                                _tmpServiceId,
                                _tmpServiceUid,
                                _tmpCardUid,
                                _tmpType,
                                _tmpServiceKey,
                                _tmpSize,
                                _tmpServiceName,
                                _tmpBrief,
                                _tmpNeedLogin,
                                _tmpSkipUrls,
                                _tmpMenus,
                                _tmpShowImgUrl,
                                _tmpShowPackageName,
                                _tmpShowClassName,
                                _tmpShowUrl,
                                _tmpVersionCode,
                                _tmpRpkDownloadUrl,
                                _tmpMinPlatformVersion,
                                _tmpName,
                                _tmpPstate,
                                _tmpIsAllowUpdate,
                                _tmpFingerPrint,
                                _tmpMinVersion,
                                _tmpMinAndroidApiLevel,
                                _tmpAppName,
                                _tmpOperateTime,
                                _tmpOperateDesc,
                                _tmpCardIndex,
                                _tmpIsRecommendCard,
                                _tmpSceneId,
                                _tmpSceneName,
                                _tmpCpId,
                                _tmpCpName,
                                _tmpPrivacyLevel,
                                _tmpFromSource,
                                _tmpCardName,
                                _tmpScrollFlag,
                                _tmpCardSource,
                                _tmpClassifyInfo,
                                _tmpOperateCardIds,
                                _tmpCardGroupId,
                                _tmpCardSetId,
                                _tmpCardSetStatus,
                                _tmpOpShielded,
                                _tmpIsEmptyCardSet,
                                _tmpIsAnchorCard,
                                _tmpReportInfo,
                                _tmpExposureNum,
                                _tmpClickNum,
                                _tmpIsPermanentCard,
                                _tmpCommercial,
                                _tmpStick,
                                _tmpCommercialWeight,
                                _tmpFrequencyCtrlInfoList,
                                _tmpWeight,
                                _tmpNewCardAnimationEnabled,
                                _tmpAbtestExpRule));
                    }
                    // Returned only after every row is converted. The list holds new objects with
                    // no link to the cursor, which is closed next.
                    return _result;
                } finally {
                    // Closing in the finally block frees the cursor even when a column lookup or a
                    // conversion throws.
                    _cursor.close();
                    // Returns the bound query object to Room's pool after the cursor is closed. It
                    // must not be used again after this release.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
