/*
 * Stores and reads rows of the permanentsMappingTable SQLite table through Room, mapping each row
 * to and from a PermanentMappingTableEntity of 46 columns. The constructor builds two reusable
 * statements on the shared RoomDatabase: an insert-or-replace adapter that binds every entity
 * field by position, and a delete-all statement. The two write methods run those statements inside
 * an explicit transaction through CoroutinesRoom. The two read methods bind one lookup value, run
 * a SELECT with a cancellation signal and no transaction, and rebuild entities column by column.
 * Each suspending method returns the Object from CoroutinesRoom.execute, which is either the
 * finished value or Kotlin's suspension marker, and the value reaches the caller through the
 * Continuation.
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
 * Implements PermanentDao against a single table; every member works through the same __db, so the
 * statements built in the constructor belong to that database and are not shared with any other.
 */
public final class PermanentDaoImpl implements PermanentDao {
  /**
   * Database handle used by the adapter, the delete statement and every query method, both to open
   * transactions and to run raw queries; one PermanentDaoImpl is bound to one database for its
   * lifetime.
   */
  public final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and reuses it; its bind method fills 46 positional placeholders, so
   * the column list in createQuery and the index order in bind only stay correct if they change
   * together.
   */
  public final EntityInsertionAdapter<PermanentMappingTableEntity> __insertionAdapterOfPermanentMappingTableEntity;

  /**
   * Reused DELETE statement; callers acquire it, run it and release it so the single compiled copy
   * can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and creates the two statement wrappers; the SQL text is supplied
   * lazily, because each Room wrapper calls createQuery when it first needs to compile a
   * statement.
   */
  public PermanentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass supplying the SQL text and the per-entity binding; EntityInsertionAdapter
    // handles acquiring, executing and releasing the statement around these two methods.
    this.__insertionAdapterOfPermanentMappingTableEntity = new EntityInsertionAdapter<PermanentMappingTableEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that clashes with an existing one on the primary key
        // or a unique constraint makes SQLite delete the old row and insert the new one, so
        // inserting acts as an upsert instead of failing. The column names appear in the same
        // order as the bind indices: cardId is placeholder 1 and abtestExpRule is placeholder 46.
        return "INSERT OR REPLACE INTO `permanentsMappingTable` (`cardId`,`serviceId`,`cardUid`,`serviceUid`,`type`,`serviceKey`,`size`,`serviceName`,`brief`,`needLogin`,`skipUrls`,`menus`,`showImgUrl`,`showPackageName`,`showClassName`,`showUrl`,`versionCode`,`rpkDownloadUrl`,`minPlatformVersion`,`name`,`pstate`,`isAllowUpdate`,`fingerPrint`,`minVersion`,`minAndroidApiLevel`,`appName`,`operateTime`,`operateDesc`,`cardName`,`scrollFlag`,`cardGroupId`,`cardSetId`,`cardSetStatus`,`opShielded`,`isEmptyCardSet`,`isAnchorCard`,`reportInfo`,`exposureNum`,`clickNum`,`commercial`,`stick`,`commercialWeight`,`frequencyCtrlInfoList`,`weight`,`newCardAnimationEnabled`,`abtestExpRule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity being inserted; every getter is checked for null first, because a
      // null has to be written with bindNull rather than passed to bindString or bindLong.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PermanentMappingTableEntity entity) {
        // Placeholders are 1-based, so index n fills the n-th question mark and the n-th column
        // named in createQuery; for example an entity with cardId null and serviceId "s1" binds
        // NULL at 1 and "s1" at 2.
        if (entity.getCardId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCardId());
        }
        if (entity.getServiceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getServiceId());
        }
        if (entity.getCardUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCardUid());
        }
        if (entity.getServiceUid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getServiceUid());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        if (entity.getServiceKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getServiceKey());
        }
        if (entity.getSize() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSize());
        }
        if (entity.getServiceName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getServiceName());
        }
        if (entity.getBrief() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getBrief());
        }
        if (entity.getNeedLogin() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getNeedLogin());
        }
        if (entity.getSkipUrls() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSkipUrls());
        }
        if (entity.getMenus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMenus());
        }
        if (entity.getShowImgUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getShowImgUrl());
        }
        if (entity.getShowPackageName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getShowPackageName());
        }
        if (entity.getShowClassName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getShowClassName());
        }
        if (entity.getShowUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getShowUrl());
        }
        if (entity.getVersionCode() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getVersionCode());
        }
        if (entity.getRpkDownloadUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRpkDownloadUrl());
        }
        if (entity.getMinPlatformVersion() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getMinPlatformVersion());
        }
        if (entity.getName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getName());
        }
        if (entity.getPstate() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPstate());
        }
        // isAllowUpdate is bound as text like the plain string fields, and both readers take it
        // back with getString, so its stored form stays a string rather than a number.
        if (entity.isAllowUpdate() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.isAllowUpdate());
        }
        if (entity.getFingerPrint() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getFingerPrint());
        }
        if (entity.getMinVersion() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMinVersion());
        }
        if (entity.getMinAndroidApiLevel() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getMinAndroidApiLevel());
        }
        if (entity.getAppName() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAppName());
        }
        // operateTime is the first numeric field: it is bound with bindLong and read back with
        // getLong into a Long, so the 64-bit value is stored and returned unchanged.
        if (entity.getOperateTime() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getOperateTime());
        }
        if (entity.getOperateDesc() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getOperateDesc());
        }
        if (entity.getCardName() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getCardName());
        }
        // scrollFlag, like cardSetStatus, opShielded, isEmptyCardSet, isAnchorCard, exposureNum
        // and clickNum further down, is stored with bindLong, while both readers take these
        // columns back with getInt into an Integer.
        if (entity.getScrollFlag() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getScrollFlag());
        }
        if (entity.getCardGroupId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getCardGroupId());
        }
        if (entity.getCardSetId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getCardSetId());
        }
        if (entity.getCardSetStatus() == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, entity.getCardSetStatus());
        }
        if (entity.getOpShielded() == null) {
          statement.bindNull(34);
        } else {
          statement.bindLong(34, entity.getOpShielded());
        }
        // isEmptyCardSet and isAnchorCard are written as integers, since SQLite has no boolean
        // type, so readers get the stored number back rather than true or false.
        if (entity.isEmptyCardSet() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.isEmptyCardSet());
        }
        if (entity.isAnchorCard() == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, entity.isAnchorCard());
        }
        if (entity.getReportInfo() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getReportInfo());
        }
        if (entity.getExposureNum() == null) {
          statement.bindNull(38);
        } else {
          statement.bindLong(38, entity.getExposureNum());
        }
        if (entity.getClickNum() == null) {
          statement.bindNull(39);
        } else {
          statement.bindLong(39, entity.getClickNum());
        }
        if (entity.getCommercial() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getCommercial());
        }
        if (entity.getStick() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getStick());
        }
        if (entity.getCommercialWeight() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getCommercialWeight());
        }
        // frequencyCtrlInfoList is written as a single string; no type converter sits in between,
        // so any structure inside it must already be encoded by whoever builds the entity and
        // decoded by whoever reads it.
        if (entity.getFrequencyCtrlInfoList() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getFrequencyCtrlInfoList());
        }
        if (entity.getWeight() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getWeight());
        }
        if (entity.getNewCardAnimationEnabled() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getNewCardAnimationEnabled());
        }
        // Placeholder 46 is the last one; a new column has to be added to the column list, to this
        // binding sequence, to the column lookups in both readers and to their constructor calls,
        // in the same position each time.
        if (entity.getAbtestExpRule() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getAbtestExpRule());
        }
      }
    };
    // The DELETE has no WHERE clause, so each execution empties the whole table regardless of its
    // contents.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM permanentsMappingTable";
        return _query;
      }
    };
  }

  // Static accessors for the DAO's database, insertion adapter and delete statement
  public static RoomDatabase accessDatabase(PermanentDaoImpl dao) {
    return dao.__db;
  }

  /**
   * Returned as a raw EntityInsertionAdapter, so the caller loses the element type and the
   * compiler no longer checks which entity type is passed to it.
   */
  public static EntityInsertionAdapter accessInsertionAdapter(PermanentDaoImpl dao) {
    return dao.__insertionAdapterOfPermanentMappingTableEntity;
  }

  /**
   * Hands out the same shared statement deleteAll uses; a caller that acquires from it needs to
   * release the statement afterwards as deleteAll does, so the compiled copy can be reused.
   */
  public static SharedSQLiteStatement accessDeleteAllStatement(PermanentDaoImpl dao) {
    return dao.__preparedStmtOfDeleteAll;
  }

  // No type converters are needed by this DAO
  public static List<Class<?>> getRequiredConverters() {
    // Matches how this class handles columns: every value is bound and read directly as a string
    // or number, with no TypeConverter class involved.
    return Collections.emptyList();
  }

  /**
   * Writes the whole list in one transaction: either every entity is inserted (or replaces the row
   * it clashes with), or, if any insert throws, none of them are kept. An empty list still opens
   * and commits a transaction that writes nothing.
   */
  @Override
  public Object insertAll(final List<PermanentMappingTableEntity> permanents,
      final Continuation<? super Unit> continuation) {
    // The true argument makes CoroutinesRoom run the block as a write transaction on Room's
    // transaction executor instead of on the calling thread; Unit is the result once the block
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit begin and end give rollback on failure: setTransactionSuccessful is only
        // reached after the insert returns, so an exception skips it and endTransaction in the
        // finally block rolls back.
        __db.beginTransaction();
        try {
          // The adapter binds and executes each entity in list order with one compiled statement;
          // if two entities in the same list share a key, the later one replaces the earlier, so
          // the last one wins.
          __insertionAdapterOfPermanentMappingTableEntity.insert(permanents);
          // Marks the transaction for commit as the last step before returning, so nothing that
          // could throw runs between the mark and the commit.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both the normal and the exception path, committing if the transaction was
          // marked successful and rolling back otherwise; skipping it would leave the transaction
          // open on this connection.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes every row in one transaction and returns Unit whether or not any rows existed, since
   * the affected-row count is thrown away.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // Like insertAll, this runs as a transaction on Room's transaction executor, so it cannot
    // interleave with an insertAll running at the same time through the same executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction begins, so the finally block below always has a
        // statement to release, including when the delete itself throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Returns the number of rows removed, for example 3 when the table held three rows, but
          // the value is not used.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction is closed first, committing or rolling back, and only then is the
          // statement handed back for reuse; both steps run whether the delete succeeded or threw.
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns every row whose showPackageName equals the argument, as a list that is empty, never
   * null, when nothing matches.
   */
  @Override
  public Object getByShowPackageName(final String packageName,
      final Continuation<? super List<PermanentMappingTableEntity>> continuation) {
    // The SQL text is fixed and only the value travels as a bound parameter, so quotes or SQL
    // keywords inside a package name are compared as plain text and cannot change the statement.
    final String _sql = "SELECT * FROM permanentsMappingTable where showPackageName = ?";
    // RoomSQLiteQuery.acquire takes a query object from Room's shared pool, sized here for one
    // argument; it goes back to the pool through release in the finally block inside call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and since showPackageName = NULL is never true in SQL,
    // a null package name gives an empty list rather than the rows whose column is null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // Passed to Room so that cancelling the calling coroutine can also cancel the SQLite query
    // while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means no transaction is opened, so the block runs on Room's query
    // executor instead of the transaction executor used by the two write methods.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PermanentMappingTableEntity>>() {
      @Override
      public List<PermanentMappingTableEntity> call() throws Exception {
        // The false argument tells DBUtil not to copy the result into memory first, so rows are
        // read straight from the SQLite cursor, which therefore must be closed in the finally
        // block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name, before the row loop;
          // getColumnIndexOrThrow throws if a name is absent from the result, so a table lacking
          // any of these 46 columns fails here before any entity is built.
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
          final int _cursorIndexOfOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operateTime");
          final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
          final int _cursorIndexOfScrollFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollFlag");
          final int _cursorIndexOfCardGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardGroupId");
          final int _cursorIndexOfCardSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetId");
          final int _cursorIndexOfCardSetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetStatus");
          final int _cursorIndexOfOpShielded = CursorUtil.getColumnIndexOrThrow(_cursor, "opShielded");
          final int _cursorIndexOfIsEmptyCardSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyCardSet");
          final int _cursorIndexOfIsAnchorCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnchorCard");
          final int _cursorIndexOfReportInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reportInfo");
          final int _cursorIndexOfExposureNum = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureNum");
          final int _cursorIndexOfClickNum = CursorUtil.getColumnIndexOrThrow(_cursor, "clickNum");
          final int _cursorIndexOfCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial");
          final int _cursorIndexOfStick = CursorUtil.getColumnIndexOrThrow(_cursor, "stick");
          final int _cursorIndexOfCommercialWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialWeight");
          final int _cursorIndexOfFrequencyCtrlInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyCtrlInfoList");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
          final int _cursorIndexOfAbtestExpRule = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestExpRule");
          // Presized to the row count, for example capacity 5 for five matching rows, so adding
          // the mapped entities never has to grow the list.
          final List<PermanentMappingTableEntity> _result = new ArrayList<PermanentMappingTableEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row exactly once
          // and the loop body does not run at all for an empty result.
          while(_cursor.moveToNext()) {
            final PermanentMappingTableEntity _item;
            final String _tmpCardId;
            // Every column is checked with isNull before it is read, because the numeric getters
            // return a primitive and cannot express NULL; this way SQL NULL always becomes Java
            // null in the entity.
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
            // operateTime is read with getLong into a Long, matching the bindLong used when it was
            // inserted.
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
            final String _tmpCardName;
            if (_cursor.isNull(_cursorIndexOfCardName)) {
              _tmpCardName = null;
            } else {
              _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
            }
            // scrollFlag and the other integer columns below are read with getInt and boxed into
            // an Integer, or left null when the column is NULL.
            final Integer _tmpScrollFlag;
            if (_cursor.isNull(_cursorIndexOfScrollFlag)) {
              _tmpScrollFlag = null;
            } else {
              _tmpScrollFlag = _cursor.getInt(_cursorIndexOfScrollFlag);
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
            // Values go to the constructor in the same order as the 46 columns, cardId first and
            // abtestExpRule last; most of them are Strings, so two swapped arguments would still
            // compile while silently exchanging fields.
            _item = new PermanentMappingTableEntity(_tmpCardId,_tmpServiceId,_tmpCardUid,_tmpServiceUid,_tmpType,_tmpServiceKey,_tmpSize,_tmpServiceName,_tmpBrief,_tmpNeedLogin,_tmpSkipUrls,_tmpMenus,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpName,_tmpPstate,_tmpIsAllowUpdate,_tmpFingerPrint,_tmpMinVersion,_tmpMinAndroidApiLevel,_tmpAppName,_tmpOperateTime,_tmpOperateDesc,_tmpCardName,_tmpScrollFlag,_tmpCardGroupId,_tmpCardSetId,_tmpCardSetStatus,_tmpOpShielded,_tmpIsEmptyCardSet,_tmpIsAnchorCard,_tmpReportInfo,_tmpExposureNum,_tmpClickNum,_tmpCommercial,_tmpStick,_tmpCommercialWeight,_tmpFrequencyCtrlInfoList,_tmpWeight,_tmpNewCardAnimationEnabled,_tmpAbtestExpRule);
            _result.add(_item);
          }
          // The list holds the matching rows in cursor order; the query has no ORDER BY, so that
          // order is not fixed by the SQL.
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query run whether mapping succeeded or
          // threw, so the RoomSQLiteQuery goes back to the pool in both cases.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up rows by showClassName but returns at most one entity: the first row the cursor
   * yields, or null when no row matches.
   */
  @Override
  public Object getByShowClassName(final String className,
      final Continuation<? super PermanentMappingTableEntity> continuation) {
    // Same SELECT shape as getByShowPackageName and no LIMIT, so SQLite may return several
    // matching rows even though only the first is used.
    final String _sql = "SELECT * FROM permanentsMappingTable where showClassName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null className is bound as NULL, which never satisfies =, so in that case the method
    // returns null.
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    // Same read path as getByShowPackageName: no transaction, the query executor, and cancellation
    // of the SQLite query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PermanentMappingTableEntity>() {
      @Override
      public PermanentMappingTableEntity call() throws Exception {
        // The cursor is read directly without copying, so it stays open until the finally block
        // closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The lookups run even when the result has no rows, so a missing column throws here even
          // for a lookup that would have returned null.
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
          final int _cursorIndexOfOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operateTime");
          final int _cursorIndexOfOperateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "operateDesc");
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
          final int _cursorIndexOfScrollFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollFlag");
          final int _cursorIndexOfCardGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardGroupId");
          final int _cursorIndexOfCardSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetId");
          final int _cursorIndexOfCardSetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSetStatus");
          final int _cursorIndexOfOpShielded = CursorUtil.getColumnIndexOrThrow(_cursor, "opShielded");
          final int _cursorIndexOfIsEmptyCardSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyCardSet");
          final int _cursorIndexOfIsAnchorCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnchorCard");
          final int _cursorIndexOfReportInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reportInfo");
          final int _cursorIndexOfExposureNum = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureNum");
          final int _cursorIndexOfClickNum = CursorUtil.getColumnIndexOrThrow(_cursor, "clickNum");
          final int _cursorIndexOfCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "commercial");
          final int _cursorIndexOfStick = CursorUtil.getColumnIndexOrThrow(_cursor, "stick");
          final int _cursorIndexOfCommercialWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialWeight");
          final int _cursorIndexOfFrequencyCtrlInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyCtrlInfoList");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfNewCardAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "newCardAnimationEnabled");
          final int _cursorIndexOfAbtestExpRule = CursorUtil.getColumnIndexOrThrow(_cursor, "abtestExpRule");
          // Assigned on both branches of the if below, so it is either one fully built entity or
          // null.
          final PermanentMappingTableEntity _result;
          // moveToFirst lands on the first row if one exists; with two matches, say rows A then B
          // in cursor order, only A is mapped and B is ignored.
          if(_cursor.moveToFirst()) {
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
            // operateTime again comes back through getLong as a Long, the one column read as a
            // 64-bit number.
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
            // Same 46-argument order as in the list query; this is the only entity built, since
            // the cursor is never advanced past the first row.
            _result = new PermanentMappingTableEntity(_tmpCardId,_tmpServiceId,_tmpCardUid,_tmpServiceUid,_tmpType,_tmpServiceKey,_tmpSize,_tmpServiceName,_tmpBrief,_tmpNeedLogin,_tmpSkipUrls,_tmpMenus,_tmpShowImgUrl,_tmpShowPackageName,_tmpShowClassName,_tmpShowUrl,_tmpVersionCode,_tmpRpkDownloadUrl,_tmpMinPlatformVersion,_tmpName,_tmpPstate,_tmpIsAllowUpdate,_tmpFingerPrint,_tmpMinVersion,_tmpMinAndroidApiLevel,_tmpAppName,_tmpOperateTime,_tmpOperateDesc,_tmpCardName,_tmpScrollFlag,_tmpCardGroupId,_tmpCardSetId,_tmpCardSetStatus,_tmpOpShielded,_tmpIsEmptyCardSet,_tmpIsAnchorCard,_tmpReportInfo,_tmpExposureNum,_tmpClickNum,_tmpCommercial,_tmpStick,_tmpCommercialWeight,_tmpFrequencyCtrlInfoList,_tmpWeight,_tmpNewCardAnimationEnabled,_tmpAbtestExpRule);
          } else {
            // No row matched, so the caller receives null rather than an empty entity.
            _result = null;
          }
          return _result;
        } finally {
          // Same cleanup as in the list query: the cursor is closed and the pooled query released
          // on success and on failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
