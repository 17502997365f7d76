/*
 * Stores card records in the Room-managed SQLite table `permanents` and reads them back as
 * PermanentEntity objects. The constructor builds one insertion adapter and ten reusable update or
 * delete statements over the shared RoomDatabase. Each write acquires its statement, binds
 * arguments, runs it inside a transaction and releases it in a finally block. Reads bind a pooled
 * RoomSQLiteQuery, walk the cursor and rebuild one entity per row, so the 58-column order in the
 * INSERT, the bind indexes and the constructor argument order must stay aligned. Every method
 * except deleteAll and getRequiredConverters takes a Continuation and returns Object, which is the
 * shape Kotlin suspend functions have when seen from Java.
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
 * Implements PermanentCardDao on top of a single RoomDatabase. All fields are final and set in the
 * constructor. A SharedSQLiteStatement gives its one cached compiled statement to one caller at a
 * time. When that statement is already in use, the next acquire builds a fresh statement instead
 * of waiting, so concurrent calls to the same method do not block each other on the statement
 * object.
 */
public final class PermanentCardDaoImpl implements PermanentCardDao {
  /**
   * The database every adapter, statement and query in this class is bound to. Every write is
   * bracketed by a beginTransaction/endTransaction pair on it, and every read runs its cursor
   * through DBUtil.query against it.
   */
  public final RoomDatabase __db;

  /**
   * Converts PermanentEntity objects into rows using the INSERT OR REPLACE text below.
   * insertPermanentCards hands it a whole list, and it binds and executes its single compiled
   * statement once per element.
   */
  public final EntityInsertionAdapter<PermanentEntity> __insertionAdapterOfPermanentEntity;

  /**
   * Zeroes exposureNum on every row. It has no parameters, so the cached statement can be reused
   * without rebinding.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetExposure;

  /**
   * Zeroes exposureNum only for rows whose cardSetId equals the single bound argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetExposureByCardSet;

  /**
   * Same as the card-set reset, but it filters on cardGroupId instead of cardSetId.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetExposureByCardGroup;

  /**
   * Sets exposureNum for one cardId. The first placeholder is the new count and the second is the
   * card id, so callers must bind in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateExposureNum;

  /**
   * Mirrors the exposure update for clickNum. It uses the same argument order: count first, cardId
   * second.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateClickNum;

  /**
   * Overwrites exposureAndClickTime on all rows at once, because its SQL has no WHERE clause.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateExposureAndClickTime;

  /**
   * Removes rows whose cardId equals the single bound argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

  /**
   * Deletes rows by isPermanentCard value. Both of its placeholders take the same caller value;
   * deletePermanentCardsByType traces the cases.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPermanent;

  /**
   * Deletes every row except those that are both non-permanent and commercial;
   * deleteNonPermanentCards traces which rows survive.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNonCommercial;

  /**
   * Empties the table unconditionally. It is the statement used by the blocking deleteAll.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and creates the statement holders. No SQL is compiled until a method
   * first acquires a statement, so constructing this object does no database work.
   */
  public PermanentCardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermanentEntity = new EntityInsertionAdapter<PermanentEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists 58 column names and 58 placeholders. The Nth name receives whatever bind writes at
        // index N, so adding or moving a column means shifting every later bind index as well.
        // With OR REPLACE, a row that clashes on a unique or primary-key constraint is deleted and
        // this row is written in its place. Re-inserting an existing card therefore overwrites
        // every column, including the exposureNum and clickNum counters, with the entity's current
        // values.
        return "INSERT OR REPLACE INTO `permanents` (`cardId`,`serviceId`,`cardUid`,`serviceUid`,`type`,`serviceKey`,`size`,`serviceName`,`brief`,`needLogin`,`skipUrls`,`menus`,`showImgUrl`,`showPackageName`,`showClassName`,`showUrl`,`versionCode`,`rpkDownloadUrl`,`minPlatformVersion`,`name`,`pstate`,`isAllowUpdate`,`fingerPrint`,`minVersion`,`minAndroidApiLevel`,`appName`,`operateDesc`,`operateTime`,`cardIndex`,`isRecommendCard`,`sceneId`,`sceneName`,`cpId`,`cpName`,`privacyLevel`,`fromSource`,`cardName`,`scrollFlag`,`cardSource`,`classifyInfo`,`cardGroupId`,`cardSetId`,`cardSetStatus`,`opShielded`,`isEmptyCardSet`,`isAnchorCard`,`reportInfo`,`exposureNum`,`clickNum`,`isPermanentCard`,`exposureAndClickTime`,`commercial`,`stick`,`commercialWeight`,`frequencyCtrlInfoList`,`weight`,`newCardAnimationEnabled`,`abtestExpRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity on the adapter's shared statement. Every one of the 58 indexes is
      // written on every call, so no value from the previous entity is left bound. Each block
      // writes SQL NULL when the getter returns null and the value otherwise, so a null field is
      // stored as NULL rather than as an empty string or zero.
      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final PermanentEntity entity) {
        if (entity.getCardId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getCardId());
        }
        if (entity.getServiceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getServiceId());
        }
        if (entity.getCardUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCardUid());
        }
        if (entity.getServiceUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getServiceUid());
        }
        if (entity.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getType());
        }
        if (entity.getServiceKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getServiceKey());
        }
        if (entity.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSize());
        }
        if (entity.getServiceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getServiceName());
        }
        if (entity.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getBrief());
        }
        // needLogin is stored as text, unlike the true/false fields at indexes 30 and 50, which
        // are stored as integers 1 or 0. A query that filters on this column compares against
        // text, not against 0 or 1.
        if (entity.getNeedLogin() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getNeedLogin());
        }
        if (entity.getSkipUrls() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getSkipUrls());
        }
        if (entity.getMenus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getMenus());
        }
        if (entity.getShowImgUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getShowImgUrl());
        }
        if (entity.getShowPackageName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getShowPackageName());
        }
        if (entity.getShowClassName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getShowClassName());
        }
        if (entity.getShowUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getShowUrl());
        }
        // versionCode is also a String here and is bound with bindString. Values are therefore
        // stored and compared as text: "10" sorts before "9" in an ORDER BY on this column.
        if (entity.getVersionCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getVersionCode());
        }
        if (entity.getRpkDownloadUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getRpkDownloadUrl());
        }
        if (entity.getMinPlatformVersion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getMinPlatformVersion());
        }
        if (entity.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getName());
        }
        if (entity.getPstate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getPstate());
        }
        // Despite the boolean-style name, isAllowUpdate returns a String and is stored as text. It
        // does not go through the 1/0 conversion used for isRecommendCard.
        if (entity.isAllowUpdate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.isAllowUpdate());
        }
        if (entity.getFingerPrint() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getFingerPrint());
        }
        if (entity.getMinVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getMinVersion());
        }
        if (entity.getMinAndroidApiLevel() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, entity.getMinAndroidApiLevel());
        }
        if (entity.getAppName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getAppName());
        }
        if (entity.getOperateDesc() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getOperateDesc());
        }
        // From here the column types vary. operateTime is a Long bound with bindLong, and
        // getAllPermanents reads it back with getLong, so the full 64-bit value round-trips.
        if (entity.getOperateTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, entity.getOperateTime());
        }
        // cardIndex is an Integer widened to long for binding. The readers fetch it with getInt
        // into an Integer.
        if (entity.getCardIndex() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, entity.getCardIndex());
        }
        // Converts the nullable Boolean into a nullable Integer before binding. true becomes 1,
        // false becomes 0, and null stays null so the column holds NULL. The readers reverse this
        // by treating any nonzero value as true, so a 2 written by other SQL would read back as
        // true.
        final Integer _tmp;
        if (entity.isRecommendCard() == null) {
          _tmp = null;
        } else {
          _tmp = entity.isRecommendCard() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp);
        }
        // sceneId is an Integer bound as a long, with the same null-to-NULL rule as the other
        // numeric fields.
        if (entity.getSceneId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, entity.getSceneId());
        }
        if (entity.getSceneName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.getSceneName());
        }
        if (entity.getCpId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, entity.getCpId());
        }
        if (entity.getCpName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getCpName());
        }
        if (entity.getPrivacyLevel() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getPrivacyLevel());
        }
        if (entity.getFromSource() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.getFromSource());
        }
        if (entity.getCardName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getCardName());
        }
        // scrollFlag and cardSource are Integers. They are stored as given, with no 0/1
        // normalisation, so any integer value round-trips unchanged.
        if (entity.getScrollFlag() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, entity.getScrollFlag());
        }
        if (entity.getCardSource() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, entity.getCardSource());
        }
        if (entity.getClassifyInfo() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.getClassifyInfo());
        }
        if (entity.getCardGroupId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, entity.getCardGroupId());
        }
        if (entity.getCardSetId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, entity.getCardSetId());
        }
        // cardSetStatus and opShielded are plain Integers. The reset-by-card-set statement filters
        // on cardSetId, not on this status column.
        if (entity.getCardSetStatus() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, entity.getCardSetStatus());
        }
        if (entity.getOpShielded() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, entity.getOpShielded());
        }
        // isEmptyCardSet and isAnchorCard are Integers bound directly rather than Booleans
        // converted to 1/0. Whatever integer the entity holds, for example 5, is stored and read
        // back as 5.
        if (entity.isEmptyCardSet() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, entity.isEmptyCardSet());
        }
        if (entity.isAnchorCard() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, entity.isAnchorCard());
        }
        if (entity.getReportInfo() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, entity.getReportInfo());
        }
        // exposureNum and clickNum are later changed one card at a time by updateExposureNum and
        // updateClickNum, and exposureNum is zeroed by the three reset statements. A
        // replace-insert of the same card overwrites both counters with these entity values.
        if (entity.getExposureNum() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, entity.getExposureNum());
        }
        if (entity.getClickNum() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, entity.getClickNum());
        }
        // isPermanentCard uses the same true→1, false→0, null→NULL mapping as isRecommendCard.
        // Through this adapter the column therefore holds only 0, 1 or NULL, which is what the
        // by-type select and delete compare against.
        final Integer _tmp_1;
        if (entity.isPermanentCard() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isPermanentCard() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, _tmp_1);
        }
        // exposureAndClickTime is a Long. updateExposureAndClickTime later overwrites this column
        // on every row with one shared value.
        if (entity.getExposureAndClickTime() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, entity.getExposureAndClickTime());
        }
        // commercial is bound as text. deleteNonPermanentCards compares this column with the
        // number 1 to decide which rows to keep.
        if (entity.getCommercial() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, entity.getCommercial());
        }
        if (entity.getStick() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, entity.getStick());
        }
        if (entity.getCommercialWeight() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, entity.getCommercialWeight());
        }
        // frequencyCtrlInfoList is a single String, not a list, and is stored as one text value.
        // Because no type converter is involved, getRequiredConverters can return an empty list.
        if (entity.getFrequencyCtrlInfoList() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, entity.getFrequencyCtrlInfoList());
        }
        if (entity.getWeight() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, entity.getWeight());
        }
        if (entity.getNewCardAnimationEnabled() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, entity.getNewCardAnimationEnabled());
        }
        if (entity.getAbtestExpRule() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, entity.getAbtestExpRule());
        }
      }
    };
    // The query text is returned on the first acquire and compiled once. Later acquires reuse that
    // compiled statement while it is free.
    this.__preparedStmtOfResetExposure = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents SET exposureNum = 0";
        return _query;
      }
    };
    // The only placeholder is cardSetId. A null argument binds NULL, and `cardSetId = NULL` is
    // never true in SQL, so such a call changes no rows, including rows whose cardSetId is NULL.
    this.__preparedStmtOfResetExposureByCardSet = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents SET exposureNum = 0 WHERE cardSetId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetExposureByCardGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents SET exposureNum = 0 WHERE cardGroupId = ?";
        return _query;
      }
    };
    // Parameter order is count then id. Swapping the binds would compare cardId against the count,
    // and the update would normally match nothing.
    this.__preparedStmtOfUpdateExposureNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents set exposureNum = ? WHERE cardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClickNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents set clickNum = ? WHERE cardId = ?";
        return _query;
      }
    };
    // No WHERE clause: one call stamps the same value into every row, for example 1000 into all
    // rows.
    this.__preparedStmtOfUpdateExposureAndClickTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE permanents set exposureAndClickTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM permanents where cardId = ?";
        return _query;
      }
    };
    // Both placeholders receive cardType. Tracing with stored values 0, 1 or NULL: cardType 1
    // matches rows with 1 and rows with NULL, cardType 0 matches only rows with 0, and cardType 2
    // matches nothing. A NULL isPermanentCard is therefore treated as permanent.
    this.__preparedStmtOfDeleteByPermanent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM permanents where (isPermanentCard = ?) OR (isPermanentCard IS NULL AND ? = 1)";
        return _query;
      }
    };
    // A row is deleted when any of the three tests is true. It survives only when isPermanentCard
    // is exactly 0 and the commercial test is not true. Because `NULL != 1` is NULL rather than
    // true, a row with commercial NULL and isPermanentCard 0 also survives. A row with
    // isPermanentCard NULL is always deleted.
    this.__preparedStmtOfDeleteNonCommercial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM permanents where (commercial != 1) OR (isPermanentCard IS NULL) OR (isPermanentCard != 0)";
        return _query;
      }
    };
    // Removes every row without dropping the table. It is used only by the blocking deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM permanents";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. CoroutinesRoom.execute is passed true for
   * inTransaction, so the callable runs on Room's transaction executor and the caller's coroutine
   * suspends until it finishes. An empty list commits a transaction that changes nothing. The
   * method then returns Unit.
   */
  @Override
  public Object insertPermanentCards(final List<PermanentEntity> permanents,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Opening the transaction before the first insert makes the batch all-or-nothing. If the
        // third of five inserts throws, setTransactionSuccessful is never reached, and
        // endTransaction rolls back the two rows already written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPermanentEntity.insert(permanents);
          // Must come after the last insert and before endTransaction. Anything that throws after
          // this call but before endTransaction would still be committed.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, so the transaction is always closed. It commits only
          // if setTransactionSuccessful ran.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The one blocking write: it runs on the calling thread instead of going through CoroutinesRoom.
   * Callers must therefore keep it off threads that cannot wait for disk work.
   */
  @Override
  public void deleteAll() {
    // Room's guard against calling this blocking method from inside a coroutine-based transaction.
    // Without it, such a call could wait on a connection held by that same transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction. The cached statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. The count is discarded here, so
      // callers cannot tell an empty table from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must follow endTransaction, and this method must not touch the statement after
      // releasing it. Once released, another caller may acquire the statement and rebind it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Zeroes exposureNum on every row. The statement has no parameters, so it is executed straight
   * after acquire. Like the other suspend writes, it runs through CoroutinesRoom.execute with
   * inTransaction true.
   */
  @Override
  public Object resetAllExposureNum(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetExposure.acquire();
        __db.beginTransaction();
        try {
          // Other columns, including clickNum, are untouched. Only exposureNum is reset.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetExposure.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Zeroes exposureNum only for rows in one card group. Binding happens before beginTransaction
   * because binding only sets parameters and needs no transaction. A null cardGroupId binds NULL,
   * which matches no row, so the call then changes nothing.
   */
  @Override
  public Object resetExposureNumByCardGroupId(final String cardGroupId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetExposureByCardGroup.acquire();
        int _argIndex = 1;
        if (cardGroupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardGroupId);
        }
        __db.beginTransaction();
        try {
          // Rows in other groups, and rows whose cardGroupId is NULL, keep their counts.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetExposureByCardGroup.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Same flow as the group reset, but keyed on cardSetId. A null argument matches no rows, and
   * calling it with an id no row has is not an error; it simply updates zero rows.
   */
  @Override
  public Object resetExposureNumByCardSetId(final String cardSetId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetExposureByCardSet.acquire();
        int _argIndex = 1;
        if (cardSetId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardSetId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetExposureByCardSet.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes an absolute exposure count for one card rather than adding to the stored value. The int
   * is widened to long for binding. An unknown or null cardId updates zero rows without raising an
   * error.
   */
  @Override
  public Object updateExposureNum(final String cardId, final int newestExposureNum,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExposureNum.acquire();
        int _argIndex = 1;
        // Index 1 is the new count because it is the first placeholder, in the SET clause. Index 2
        // is the WHERE clause's cardId.
        _stmt.bindLong(_argIndex, newestExposureNum);
        _argIndex = 2;
        if (cardId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateExposureNum.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes an absolute click count for one card. Bind order, null handling and transaction
   * handling match updateExposureNum. Reading the current value first and passing value+1 is left
   * to callers, using getClickNum.
   */
  @Override
  public Object updateClickNum(final String cardId, final int newestClickNum,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClickNum.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newestClickNum);
        _argIndex = 2;
        if (cardId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateClickNum.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Stamps one long value into exposureAndClickTime on every row, because the statement has no
   * WHERE clause. An empty table makes this a no-op.
   */
  @Override
  public Object updateExposureAndClickTime(final long newestExposureAndClickTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExposureAndClickTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newestExposureAndClickTime);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateExposureAndClickTime.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes the rows for one cardId. If several rows share that cardId, all of them are removed. A
   * null cardId binds NULL and deletes nothing.
   */
  @Override
  public Object deleteByCardId(final String cardId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCardId.acquire();
        int _argIndex = 1;
        if (cardId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByCardId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes rows by isPermanentCard, binding the same cardType into both placeholders. For
   * example, cardType 1 removes rows stored with 1 and rows with NULL, while cardType 0 removes
   * only rows stored with 0. Any other number, such as 2, removes nothing, because this class
   * stores only 0, 1 or NULL in that column.
   */
  @Override
  public Object deletePermanentCardsByType(final int cardType,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPermanent.acquire();
        int _argIndex = 1;
        // The second copy feeds the `? = 1` test. That test decides whether rows with a NULL
        // isPermanentCard count as a match.
        _stmt.bindLong(_argIndex, cardType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cardType);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByPermanent.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Keeps only rows with isPermanentCard equal to 0 whose commercial test is not true; every other
   * row is deleted in one transaction. For example, a row with isPermanentCard 0 and commercial
   * NULL survives. A row with isPermanentCard 1 is removed whatever its commercial value.
   */
  @Override
  public Object deleteNonPermanentCards(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonCommercial.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteNonCommercial.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns every row as a new list. CoroutinesRoom.execute is passed false for inTransaction, so
   * no transaction is opened around the read. The query object is acquired and prepared on the
   * calling thread, then used inside the callable.
   */
  @Override
  public Object getAllPermanents(
      final Continuation<? super List<PermanentEntity>> continuation) {
    final String _sql = "SELECT * FROM permanents";
    // Takes a pooled RoomSQLiteQuery sized for zero arguments. It must be released exactly once,
    // which the finally block does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PermanentEntity>>() {
      @Override
      public List<PermanentEntity> call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so rows are read live
        // from the database cursor while the loop runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before the loop, so every row is read by
          // position. getColumnIndexOrThrow throws if a column is missing, for example when the
          // table lacks a column this list expects. That stops the read before any entity is
          // built.
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfCardUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardUid");
          final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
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
          final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
          final int _cursorIndexOfOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operateTime");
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
          final int _cursorIndexOfExposureAndClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureAndClickTime");
          final int _cursorIndexOfCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial");
          final int _cursorIndexOfStick = CursorUtil.getColumnIndexOrThrow(_cursor, "stick");
          final int _cursorIndexOfCommercialWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialWeight");
          final int _cursorIndexOfFrequencyCtrlInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyCtrlInfoList");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
          final int _cursorIndexOfAbtestExpRule = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestExpRule");
          // Sized from getCount so the list does not need to grow. An empty table yields an empty
          // list, never null.
          final List<PermanentEntity> _result = new ArrayList<PermanentEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so the first moveToNext lands on row one.
          // The loop ends when moveToNext returns false.
          while (_cursor.moveToNext()) {
            final PermanentEntity _item;
            final String _tmpCardId;
            // Every column is tested with isNull before it is read. This keeps SQL NULL as Java
            // null for each field rather than leaving it to the cursor getter.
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
            final String _tmpCardUid;
            if (_cursor.isNull(_cursorIndexOfCardUid)) {
              _tmpCardUid = null;
            } else {
              _tmpCardUid = _cursor.getString(_cursorIndexOfCardUid);
            }
            final String _tmpServiceUid;
            if (_cursor.isNull(_cursorIndexOfServiceUid)) {
              _tmpServiceUid = null;
            } else {
              _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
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
            final String _tmpOperateDesc;
            if (_cursor.isNull(_cursorIndexOfOperateDesc)) {
              _tmpOperateDesc = null;
            } else {
              _tmpOperateDesc = _cursor.getString(_cursorIndexOfOperateDesc);
            }
            // The isNull test matters most for numeric columns. getLong and getInt return
            // primitives, so skipping the test would turn a NULL into a number in the boxed Long
            // or Integer.
            final Long _tmpOperateTime;
            if (_cursor.isNull(_cursorIndexOfOperateTime)) {
              _tmpOperateTime = null;
            } else {
              _tmpOperateTime = _cursor.getLong(_cursorIndexOfOperateTime);
            }
            final Integer _tmpCardIndex;
            if (_cursor.isNull(_cursorIndexOfCardIndex)) {
              _tmpCardIndex = null;
            } else {
              _tmpCardIndex = _cursor.getInt(_cursorIndexOfCardIndex);
            }
            // Decodes the stored integer back into a nullable Boolean in two steps: NULL stays
            // null, 0 becomes false, and any other value becomes true. Reading back a 1 written by
            // the adapter therefore gives true.
            final Boolean _tmpIsRecommendCard;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsRecommendCard)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsRecommendCard);
            }
            if (_tmp == null) {
              _tmpIsRecommendCard = null;
            } else {
              _tmpIsRecommendCard = _tmp != 0;
            }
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
            // isEmptyCardSet and isAnchorCard are read with getInt and passed on as Integers
            // without the Boolean conversion. This matches how the adapter bound them.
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
            // Same two-step decode as isRecommendCard. The by-type queries rely on the stored
            // value being 0, 1 or NULL.
            final Boolean _tmpIsPermanentCard;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsPermanentCard)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsPermanentCard);
            }
            if (_tmp_1 == null) {
              _tmpIsPermanentCard = null;
            } else {
              _tmpIsPermanentCard = _tmp_1 != 0;
            }
            final Long _tmpExposureAndClickTime;
            if (_cursor.isNull(_cursorIndexOfExposureAndClickTime)) {
              _tmpExposureAndClickTime = null;
            } else {
              _tmpExposureAndClickTime = _cursor.getLong(_cursorIndexOfExposureAndClickTime);
            }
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
            // Arguments follow the 58-column order of the INSERT. PermanentEntity's constructor
            // must take them in exactly this sequence, or values land in the wrong fields without
            // any error from the compiler when adjacent parameters share a type.
            _item = new PermanentEntity(_tmpCardId,_tmpServiceId,_tmpCardUid,_tmpServiceUid,_tmpType,_tmpServiceKey,_tmpSize,_tmpServiceName,_tmpBrief,_tmpNeedLogin,_tmpSkipUrls,_tmpMenus,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpName,_tmpPstate,_tmpIsAllowUpdate,_tmpFingerPrint,_tmpMinVersion,_tmpMinAndroidApiLevel,_tmpAppName,_tmpOperateDesc,_tmpOperateTime,_tmpCardIndex,_tmpIsRecommendCard,_tmpSceneId,_tmpSceneName,_tmpCpId,_tmpCpName,_tmpPrivacyLevel,_tmpFromSource,_tmpCardName,_tmpScrollFlag,_tmpCardSource,_tmpClassifyInfo,_tmpCardGroupId,_tmpCardSetId,_tmpCardSetStatus,_tmpOpShielded,_tmpIsEmptyCardSet,_tmpIsAnchorCard,_tmpReportInfo,_tmpExposureNum,_tmpClickNum,_tmpIsPermanentCard,_tmpExposureAndClickTime,_tmpCommercial,_tmpStick,_tmpCommercialWeight,_tmpFrequencyCtrlInfoList,_tmpWeight,_tmpNewCardAnimationEnabled,_tmpAbtestExpRule);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor, then releases the pooled query, even when a read throws. The
          // released RoomSQLiteQuery may be handed to another caller, so it must not be touched
          // afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns rows whose isPermanentCard matches cardType, with the same selection as
   * deletePermanentCardsByType. cardType 1 also returns rows where the column is NULL, cardType 0
   * returns only rows stored as 0, and other values return an empty list.
   */
  @Override
  public Object getPermanentCardsByType(final int cardType,
      final Continuation<? super List<PermanentEntity>> continuation) {
    final String _sql = "SELECT * FROM permanents WHERE (isPermanentCard = ?) OR (isPermanentCard IS NULL AND ? = 1)";
    // The pooled query is acquired with room for two arguments, because the SQL has two
    // placeholders. Both are bound to cardType before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, cardType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PermanentEntity>>() {
      @Override
      public List<PermanentEntity> call() throws Exception {
        // From here the row mapping is identical to getAllPermanents. A column added there must
        // also be added here, in the same position.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfCardUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardUid");
          final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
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
          final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
          final int _cursorIndexOfOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operateTime");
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
          final int _cursorIndexOfExposureAndClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureAndClickTime");
          final int _cursorIndexOfCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial");
          final int _cursorIndexOfStick = CursorUtil.getColumnIndexOrThrow(_cursor, "stick");
          final int _cursorIndexOfCommercialWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialWeight");
          final int _cursorIndexOfFrequencyCtrlInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyCtrlInfoList");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
          final int _cursorIndexOfAbtestExpRule = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestExpRule");
          // Capacity comes from the matching row count. When cardType matches nothing, the result
          // is an empty list rather than null.
          final List<PermanentEntity> _result = new ArrayList<PermanentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PermanentEntity _item;
            final String _tmpCardId;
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
            final String _tmpCardUid;
            if (_cursor.isNull(_cursorIndexOfCardUid)) {
              _tmpCardUid = null;
            } else {
              _tmpCardUid = _cursor.getString(_cursorIndexOfCardUid);
            }
            final String _tmpServiceUid;
            if (_cursor.isNull(_cursorIndexOfServiceUid)) {
              _tmpServiceUid = null;
            } else {
              _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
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
            final String _tmpOperateDesc;
            if (_cursor.isNull(_cursorIndexOfOperateDesc)) {
              _tmpOperateDesc = null;
            } else {
              _tmpOperateDesc = _cursor.getString(_cursorIndexOfOperateDesc);
            }
            final Long _tmpOperateTime;
            if (_cursor.isNull(_cursorIndexOfOperateTime)) {
              _tmpOperateTime = null;
            } else {
              _tmpOperateTime = _cursor.getLong(_cursorIndexOfOperateTime);
            }
            final Integer _tmpCardIndex;
            if (_cursor.isNull(_cursorIndexOfCardIndex)) {
              _tmpCardIndex = null;
            } else {
              _tmpCardIndex = _cursor.getInt(_cursorIndexOfCardIndex);
            }
            // The same nonzero-is-true decode as in getAllPermanents. A recommended flag stored as
            // 1 comes back as true.
            final Boolean _tmpIsRecommendCard;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsRecommendCard)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsRecommendCard);
            }
            if (_tmp == null) {
              _tmpIsRecommendCard = null;
            } else {
              _tmpIsRecommendCard = _tmp != 0;
            }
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
            // isPermanentCard decodes to a nullable Boolean. Rows returned for cardType 1 can
            // therefore carry either true or null here.
            final Boolean _tmpIsPermanentCard;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsPermanentCard)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsPermanentCard);
            }
            if (_tmp_1 == null) {
              _tmpIsPermanentCard = null;
            } else {
              _tmpIsPermanentCard = _tmp_1 != 0;
            }
            final Long _tmpExposureAndClickTime;
            if (_cursor.isNull(_cursorIndexOfExposureAndClickTime)) {
              _tmpExposureAndClickTime = null;
            } else {
              _tmpExposureAndClickTime = _cursor.getLong(_cursorIndexOfExposureAndClickTime);
            }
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
            // The constructor call must list its arguments in the same order as the one in
            // getAllPermanents. Both calls map the same columns.
            _item = new PermanentEntity(_tmpCardId,_tmpServiceId,_tmpCardUid,_tmpServiceUid,_tmpType,_tmpServiceKey,_tmpSize,_tmpServiceName,_tmpBrief,_tmpNeedLogin,_tmpSkipUrls,_tmpMenus,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpName,_tmpPstate,_tmpIsAllowUpdate,_tmpFingerPrint,_tmpMinVersion,_tmpMinAndroidApiLevel,_tmpAppName,_tmpOperateDesc,_tmpOperateTime,_tmpCardIndex,_tmpIsRecommendCard,_tmpSceneId,_tmpSceneName,_tmpCpId,_tmpCpName,_tmpPrivacyLevel,_tmpFromSource,_tmpCardName,_tmpScrollFlag,_tmpCardSource,_tmpClassifyInfo,_tmpCardGroupId,_tmpCardSetId,_tmpCardSetStatus,_tmpOpShielded,_tmpIsEmptyCardSet,_tmpIsAnchorCard,_tmpReportInfo,_tmpExposureNum,_tmpClickNum,_tmpIsPermanentCard,_tmpExposureAndClickTime,_tmpCommercial,_tmpStick,_tmpCommercialWeight,_tmpFrequencyCtrlInfoList,_tmpWeight,_tmpNewCardAnimationEnabled,_tmpAbtestExpRule);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in getAllPermanents, the cursor closes before the pooled query is released.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the exposureAndClickTime of one card, or null. Null covers two cases: no row has this
   * cardId, or the row holds NULL. Callers cannot tell the two apart from the result alone. A null
   * cardId binds NULL, which never matches, so it always yields null.
   */
  @Override
  public Object getExposureAndClickTime(final String cardId,
      final Continuation<? super Long> continuation) {
    // Only one column is selected, so it sits at cursor position 0 and no name lookup is needed.
    final String _sql = "SELECT exposureAndClickTime FROM permanents WHERE cardId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Only the first row is read. If several rows share the cardId, the SQL has no ORDER BY,
          // so which row's value is returned is not fixed.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the clickNum of one card, following the same lookup as getExposureAndClickTime. A
   * missing row, a NULL column and a null cardId all produce null, and with duplicate cardIds only
   * the first row returned is used.
   */
  @Override
  public Object getClickNum(final String cardId, final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT clickNum FROM permanents WHERE cardId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // getInt reads the stored count directly. A value outside int range would not fit,
              // but the update methods bind only int counts.
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Room asks each DAO for the type-converter classes it depends on. This one needs none, because
   * every field is stored as text, as an integer, or as a Boolean turned into 0/1 inline, so the
   * list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
