/*
 * Stores and reads three SQLite tables through Room: exposure records, phone card data keyed by
 * data source, and secondary pushes keyed by family id with a red dot state. The constructor
 * builds every insert adapter and reusable statement once on the shared database. Each public
 * method returns a Kotlin suspend-style result by handing a Callable to CoroutinesRoom.execute.
 * Writes run their statement between beginTransaction and endTransaction, and reads build their
 * list from a cursor that is closed when the call ends. Pooled statements and queries are released
 * in finally blocks, so each one is returned even when the call fails.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CardDao2 implements ContentCardDao {
  /**
   * Shared by all adapters and statements below; every write callable opens and closes its
   * transaction on this same instance.
   */
  public final RoomDatabase database;

  /**
   * Uses INSERT OR REPLACE, so a row that hits a uniqueness conflict on the exposure table is
   * replaced by the new values instead of raising an error.
   */
  public final EntityInsertionAdapter<ExpoRecordEntity> exposureRecordInserter;

  public final EntityInsertionAdapter<DataEntity> phoneDataInserter;

  /**
   * Same columns as phoneDataInserter but INSERT OR IGNORE: on a conflict the stored row is kept
   * and the new row is silently skipped.
   */
  public final EntityInsertionAdapter<DataEntity> phoneDataIgnoreInserter;

  public final EntityInsertionAdapter<PhoneCardSecondaryPush> secondaryPushInserter;

  /**
   * INSERT OR IGNORE counterpart of secondaryPushInserter; an existing conflicting row wins over
   * the incoming one.
   */
  public final EntityInsertionAdapter<PhoneCardSecondaryPush> secondaryPushIgnoreInserter;

  /**
   * Each SharedSQLiteStatement is compiled once and reused; callers must pair acquire with release
   * so the next caller can take the statement again.
   */
  public final SharedSQLiteStatement deleteExposureStatement;

  public final SharedSQLiteStatement deleteAllExposureStatement;

  public final SharedSQLiteStatement deletePhoneDataStatement;

  public final SharedSQLiteStatement deleteAllPhoneDataStatement;

  public final SharedSQLiteStatement deleteSecondaryPushStatement;

  public final SharedSQLiteStatement deleteAllSecondaryPushStatement;

  /**
   * Binds the new state at index 1 and the family id at index 2, matching the order of the
   * placeholders in its SQL.
   */
  public final SharedSQLiteStatement updateRedDotStateStatement;

  /**
   * Only builds the adapters and statements; SQL is produced lazily by each createQuery override
   * when Room first needs the statement.
   */
  public CardDao2(final RoomDatabase __db) {
    this.database = __db;
    this.exposureRecordInserter = new EntityInsertionAdapter<ExpoRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `content_card_exposure_record` (`cardType`,`dataSource`,`shownTimes`,`hasShownWithAbnormalState`,`lastSelected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ExpoRecordEntity entity) {
        // The Android statement API does not accept null in bindString, so each nullable string
        // column branches to bindNull instead.
        if (entity.getCardType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCardType());
        }
        if (entity.getDataSource() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDataSource());
        }
        // Bound straight through bindLong with no null branch, unlike the string columns.
        statement.bindLong(3, entity.getShownTimes());
        // Booleans are stored as integers 1 or 0; getExposureRecords reads them back with != 0, so
        // a true value round-trips as 1 and back to true.
        final int _tmp = entity.getHasShownWithAbnormalState() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.getLastSelected() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    // Parameter positions 1 to 3 follow the column list in createQuery: dataSource, cardCode, then
    // data.
    this.phoneDataInserter = new EntityInsertionAdapter<DataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `content_card_phone_data` (`dataSource`,`cardCode`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DataEntity entity) {
        if (entity.getDataSource() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDataSource());
        }
        if (entity.getCardCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCardCode());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
      }
    };
    this.phoneDataIgnoreInserter = new EntityInsertionAdapter<DataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `content_card_phone_data` (`dataSource`,`cardCode`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DataEntity entity) {
        if (entity.getDataSource() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDataSource());
        }
        if (entity.getCardCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCardCode());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
      }
    };
    // Binds familyId, pushJson, redDotState and eventTime at positions 1 to 4 in the order of the
    // column list.
    this.secondaryPushInserter = new EntityInsertionAdapter<PhoneCardSecondaryPush>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `phone_card_secondary_push` (`familyId`,`pushJson`,`redDotState`,`eventTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PhoneCardSecondaryPush entity) {
        if (entity.getFamilyId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFamilyId());
        }
        if (entity.getPushJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPushJson());
        }
        // The red dot state has no null branch and is always bound as a number.
        statement.bindLong(3, entity.getRedDotState());
        if (entity.getEventTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEventTime());
        }
      }
    };
    this.secondaryPushIgnoreInserter = new EntityInsertionAdapter<PhoneCardSecondaryPush>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `phone_card_secondary_push` (`familyId`,`pushJson`,`redDotState`,`eventTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PhoneCardSecondaryPush entity) {
        if (entity.getFamilyId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFamilyId());
        }
        if (entity.getPushJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPushJson());
        }
        statement.bindLong(3, entity.getRedDotState());
        if (entity.getEventTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEventTime());
        }
      }
    };
    // Takes no arguments and removes every row of the exposure table.
    this.deleteAllExposureStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from content_card_exposure_record";
        return _query;
      }
    };
    // Binding a null dataSource here compares with SQL NULL, and a "= NULL" comparison is never
    // true, so no rows would be deleted.
    this.deleteExposureStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from content_card_exposure_record where dataSource = ?";
        return _query;
      }
    };
    this.deletePhoneDataStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from content_card_phone_data where dataSource = ?";
        return _query;
      }
    };
    this.deleteAllPhoneDataStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from content_card_phone_data";
        return _query;
      }
    };
    // Deletes by a single family id; the list variant builds its own IN statement per call instead
    // of using this shared one.
    this.deleteSecondaryPushStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from phone_card_secondary_push where familyId = ?";
        return _query;
      }
    };
    this.deleteAllSecondaryPushStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from phone_card_secondary_push";
        return _query;
      }
    };
    this.updateRedDotStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE phone_card_secondary_push set redDotState = ? WHERE familyId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertExposureRecords(final List<ExpoRecordEntity> permanentSets,
      final Continuation<? super Unit> continuation) {
    // The true argument asks Room to run the callable inside a transaction. The returned Object is
    // either Unit or the coroutine suspension marker, following Kotlin's suspend calling
    // convention.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        // Instrumentation hook paired with sufRunMethod in the finally block, so both hooks run
        // even when the insert throws.
        NBSRunnableInstrumentation.preRunMethod(this);
        // The whole list is written in one transaction. If the third of three records fails,
        // setTransactionSuccessful is skipped, endTransaction rolls back, and none of the three
        // stay stored.
        database.beginTransaction();
        try {
          exposureRecordInserter.insert(permanentSets);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSecondaryPush(final PhoneCardSecondaryPush data,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        database.beginTransaction();
        try {
          // Single-row insert with REPLACE semantics, so a push that conflicts with a stored row
          // overwrites it.
          secondaryPushInserter.insert(data);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSecondaryPushByFamilyIds(final List<String> familyIdList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Builds the IN list with one placeholder per id. For three ids the SQL becomes "Delete
        // FROM phone_card_secondary_push WHERE familyId IN (?,?,?) ".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("Delete FROM phone_card_secondary_push WHERE familyId IN (");
        StringUtil.appendPlaceholders(_stringBuilder, familyIdList.size());
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on every call because the placeholder count depends on the list size, so
        // a shared cached statement cannot be reused here.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // SQLite parameter indexes start at 1. Ids are bound in list order, so the first id fills
        // the first question mark.
        int _argIndex = 1;
        for (String _item : familyIdList) {
          // A null id binds SQL NULL, which "IN" never matches, so that entry removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Building and binding happen before the transaction starts; only the execution itself is
        // inside it and rolled back on failure.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertPhoneCardData(final DataEntity data,
      final Continuation<? super Unit> continuation) {
    // Uses the REPLACE adapter, so a phone data row that conflicts with a stored one replaces it.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        database.beginTransaction();
        try {
          phoneDataInserter.insert(data);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteData(final String dataSource, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Takes the shared compiled statement; it must be released in the finally block or later
        // callers would have to compile a new copy.
        final SupportSQLiteStatement _stmt = deletePhoneDataStatement.acquire();
        int _argIndex = 1;
        if (dataSource == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dataSource);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Release follows endTransaction so the statement is handed back only after its work is
          // committed or rolled back.
          deletePhoneDataStatement.release(_stmt);
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateRedDotState(final String familyId, final int state,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The update binds state first and familyId second. For ("f1", 2) it runs UPDATE
        // phone_card_secondary_push set redDotState = 2 WHERE familyId = 'f1'.
        final SupportSQLiteStatement _stmt = updateRedDotStateStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        // A null family id binds NULL, and "familyId = NULL" matches no row, so the update changes
        // nothing.
        if (familyId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, familyId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateRedDotStateStatement.release(_stmt);
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllExposureRecords(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public Unit call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Nothing to bind; executing the acquired statement clears the exposure table inside the
        // transaction.
        final SupportSQLiteStatement _stmt = deleteAllExposureStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllExposureStatement.release(_stmt);
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object getExposureRecords(
      final Continuation<? super List<ExpoRecordEntity>> continuation) {
    // A fixed query with zero arguments, taken from Room's query pool and returned through release
    // in the finally block below.
    final String _sql = "SELECT * FROM content_card_exposure_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets Room cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this read outside a transaction, unlike the write methods above.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ExpoRecordEntity>>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public List<ExpoRecordEntity> call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are resolved once before the loop, and getColumnIndexOrThrow fails at
          // once if a column is missing from the result.
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
          final int _cursorIndexOfShownTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimes");
          final int _cursorIndexOfHasShownWithAbnormalState = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShownWithAbnormalState");
          final int _cursorIndexOfLastSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSelected");
          // Sized from the cursor's row count. An empty table leaves the loop body unrun and
          // returns an empty list, not null.
          final List<ExpoRecordEntity> _result = new ArrayList<ExpoRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExpoRecordEntity _item;
            final String _tmpCardType;
            // String columns go through isNull first so a stored NULL becomes a Java null instead
            // of being read with getString.
            if (_cursor.isNull(_cursorIndexOfCardType)) {
              _tmpCardType = null;
            } else {
              _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            }
            final String _tmpDataSource;
            if (_cursor.isNull(_cursorIndexOfDataSource)) {
              _tmpDataSource = null;
            } else {
              _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
            }
            final int _tmpShownTimes;
            _tmpShownTimes = _cursor.getInt(_cursorIndexOfShownTimes);
            final boolean _tmpHasShownWithAbnormalState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasShownWithAbnormalState);
            // Any nonzero stored value counts as true, so 1 and 5 both map to true and only 0 maps
            // to false.
            _tmpHasShownWithAbnormalState = _tmp != 0;
            final boolean _tmpLastSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLastSelected);
            _tmpLastSelected = _tmp_1 != 0;
            // Constructor arguments follow the order cardType, dataSource, shownTimes,
            // hasShownWithAbnormalState, lastSelected.
            _item = new ExpoRecordEntity(_tmpCardType,_tmpDataSource,_tmpShownTimes,_tmpHasShownWithAbnormalState,_tmpLastSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned even if reading a row throws.
          _cursor.close();
          _statement.release();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object getPhoneCardData(final Continuation<? super List<DataEntity>> continuation) {
    final String _sql = "SELECT * FROM content_card_phone_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DataEntity>>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public List<DataEntity> call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
          final int _cursorIndexOfCardCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCode");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          // One DataEntity is built for each row, in the order the cursor returns them, with no
          // sorting applied.
          final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DataEntity _item;
            final String _tmpDataSource;
            if (_cursor.isNull(_cursorIndexOfDataSource)) {
              _tmpDataSource = null;
            } else {
              _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
            }
            final String _tmpCardCode;
            if (_cursor.isNull(_cursorIndexOfCardCode)) {
              _tmpCardCode = null;
            } else {
              _tmpCardCode = _cursor.getString(_cursorIndexOfCardCode);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            // Arguments go in the order dataSource, cardCode, data, the same order the inserters
            // bind them.
            _item = new DataEntity(_tmpDataSource,_tmpCardCode,_tmpData);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  @Override
  public Object getSecondaryPush(final Continuation<? super List<PhoneCardSecondaryPush>> continuation) {
    final String _sql = "SELECT * FROM phone_card_secondary_push";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PhoneCardSecondaryPush>>() {
      public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

      @Override
      public List<PhoneCardSecondaryPush> call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Reads every secondary push row. The cursor, the pooled query and the end hook are all
        // handled in the finally block below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfPushJson = CursorUtil.getColumnIndexOrThrow(_cursor, "pushJson");
          final int _cursorIndexOfRedDotState = CursorUtil.getColumnIndexOrThrow(_cursor, "redDotState");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
          final List<PhoneCardSecondaryPush> _result = new ArrayList<PhoneCardSecondaryPush>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhoneCardSecondaryPush _item;
            final String _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            final String _tmpPushJson;
            if (_cursor.isNull(_cursorIndexOfPushJson)) {
              _tmpPushJson = null;
            } else {
              _tmpPushJson = _cursor.getString(_cursorIndexOfPushJson);
            }
            final int _tmpRedDotState;
            // Read as an int with no null check, matching how the inserters always bind a number
            // to this column.
            _tmpRedDotState = _cursor.getInt(_cursorIndexOfRedDotState);
            final String _tmpEventTime;
            if (_cursor.isNull(_cursorIndexOfEventTime)) {
              _tmpEventTime = null;
            } else {
              _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
            }
            // Arguments go in the order familyId, pushJson, redDotState, eventTime, the same order
            // the push inserters bind them.
            _item = new PhoneCardSecondaryPush(_tmpFamilyId,_tmpPushJson,_tmpRedDotState,_tmpEventTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }
    }, continuation);
  }

  /**
   * Every stored value is a string or a number handled in place, so no type converters are
   * required and an empty list is returned.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
