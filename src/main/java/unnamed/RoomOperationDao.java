/*
 * Reads and writes OperationEntity rows in the SQLite table `operation` through Room, as the
 * OperationDao implementation. The constructor builds one insert adapter, one update adapter and
 * three shared delete statements over the given database. Every method either reuses one of these
 * or builds a one-off RoomSQLiteQuery. The suspending methods hand a Callable to
 * CoroutinesRoom.execute and return its Object result, while findExpired, getAll and deleteAll run
 * and block on the calling thread. Writes bind the entity's nine fields in column order, and reads
 * rebuild each entity column by column from a cursor. Single rows are addressed by the triple
 * location, id and relativeId, and rows with relativeId '-1' and expireTime 0 are the ones
 * findGlobal returns.
 */
package unnamed;

import android.database.Cursor;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.servicecore.reddot.model.database.model.OperationEntity;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomOperationDao implements OperationDao {
   /**
    * Database every statement and query runs against; it also opens, marks and closes the explicit
    * transaction around each write.
    */
   public final RoomDatabase __db;
   /**
    * Insert adapter whose nine bound parameters must stay in the same order as the column list in
    * its INSERT OR REPLACE text; reordering one without the other writes values into the wrong
    * columns.
    */
   public final EntityInsertionAdapter<OperationEntity> __insertionAdapterOfOperationEntity;
   /**
    * Update adapter: parameters 1 to 9 carry the new column values, and 10 to 12 carry the key
    * used to find the row, all taken from the same entity.
    */
   public final EntityDeletionOrUpdateAdapter<OperationEntity> __deletionOrUpdateAdapterOfOperationEntity;
   /**
    * Shared statement for deleting one row by location, id and relativeId; deleteOperation
    * acquires it per call and releases it afterwards so it can be reused.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   /**
    * Shared statement that removes every row with expireTime 0 whose relativeId is not the text
    * '-1'; a row with a NULL relativeId makes the comparison NULL, so that row is kept.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

   public RoomOperationDao(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfOperationEntity = new EntityInsertionAdapter<OperationEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, OperationEntity value) {
            // Each text field is checked for null so a null getter result is stored as SQL NULL
            // through bindNull, and a non-null value is bound as text.
            if (value.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getId());
            }

            if (value.getLocation() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getLocation());
            }

            if (value.getRelativeId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value.getRelativeId());
            }

            if (value.getActivityInfo() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getActivityInfo());
            }

            // The five numeric fields are primitives, so they need no null check and go straight
            // to bindLong; int fields widen to long.
            statement.bindLong(5, value.getExposureCount());
            statement.bindLong(6, value.getClickStatus());
            statement.bindLong(7, value.getExpireTime());
            statement.bindLong(8, value.getExposureTime());
            statement.bindLong(9, value.getSortIndex());
         }

         @Override
         public String createQuery() {
            // OR REPLACE means an insert that breaks a uniqueness constraint deletes the clashing
            // row and stores the new one, instead of failing the statement.
            return "INSERT OR REPLACE INTO `operation` (`id`,`location`,`relativeId`,`activityInfo`,`exposureCount`,`clickStatus`,`expireTime`,`exposureTime`,`sortIndex`) VALUES (?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__deletionOrUpdateAdapterOfOperationEntity = new EntityDeletionOrUpdateAdapter<OperationEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, OperationEntity value) {
            if (value.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getId());
            }

            if (value.getLocation() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getLocation());
            }

            if (value.getRelativeId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value.getRelativeId());
            }

            if (value.getActivityInfo() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getActivityInfo());
            }

            statement.bindLong(5, value.getExposureCount());
            statement.bindLong(6, value.getClickStatus());
            statement.bindLong(7, value.getExpireTime());
            statement.bindLong(8, value.getExposureTime());
            statement.bindLong(9, value.getSortIndex());
            // Parameters 10 to 12 repeat the entity's own id, location and relativeId for the
            // WHERE clause, so the key columns are set to the values they already hold and only
            // the other six columns really change.
            if (value.getId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value.getId());
            }

            if (value.getLocation() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value.getLocation());
            }

            if (value.getRelativeId() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value.getRelativeId());
            }

         }

         @Override
         public String createQuery() {
            // A row is found only when all three key columns equal the entity's values. For
            // example, an entity with id "a", location "b" and relativeId "c" touches only that
            // row, and if no such row exists, nothing changes and nothing is inserted. With any
            // key field null, `=` against NULL is never true, so no row matches.
            return "UPDATE OR REPLACE `operation` SET `id` = ?,`location` = ?,`relativeId` = ?,`activityInfo` = ?,`exposureCount` = ?,`clickStatus` = ?,`expireTime` = ?,`exposureTime` = ?,`sortIndex` = ? WHERE `id` = ? AND `location` = ? AND `relativeId` = ?";
         }
      };
      this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Placeholder order is location, id, relativeId, which deleteOperation follows; a null
            // argument is bound as NULL and then matches no row, because NULL = NULL is not true
            // in SQL.
            return "DELETE FROM operation WHERE location = ? and id = ? and relativeId =?";
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // No WHERE clause, so every row in the table goes.
            return "DELETE FROM operation";
         }
      };
      this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Compares relativeId with the text '-1'; rows with relativeId '-1', and rows with a
            // nonzero expireTime, are left in place.
            return "DELETE FROM operation WHERE relativeId != '-1' and expireTime = 0";
         }
      };
   }

   @Override
   public Object insert(final OperationEntity operation, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public Unit call() throws Exception {
            // preRunMethod here and sufRunMethod in the finally block bracket every run of the
            // Callable, even one that throws.
            NBSRunnableInstrumentation.preRunMethod(this);
            // The transaction commits at endTransaction only if setTransactionSuccessful ran; when
            // insert throws, that call is skipped and the insert is rolled back.
            __db.beginTransaction();

            Unit unit;
            try {
               __insertionAdapterOfOperationEntity.insert(operation);
               __db.setTransactionSuccessful();
               unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return unit;
         }
      }, continuation);
   }

   @Override
   public Object deleteOperation(final String location, final String id, final String relativeId, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public Unit call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The shared statement is bound before the transaction opens. The three explicit
            // indexes follow the placeholder order in the DELETE text.
            SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
            int _argIndex = 1;
            if (location == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindString(_argIndex, location);
            }

            _argIndex = 2;
            if (id == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindString(_argIndex, id);
            }

            _argIndex = 3;
            if (relativeId == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindString(_argIndex, relativeId);
            }

            __db.beginTransaction();

            Unit unit;
            try {
               // The returned count of deleted rows is dropped, so deleting a key that matches
               // nothing completes normally.
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
               unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
               // Releasing after endTransaction returns the statement to the shared holder; if it
               // were not released, each later acquire would build a fresh statement instead of
               // reusing this one.
               __preparedStmtOfDeleteByKey.release(_stmt);
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return unit;
         }
      }, continuation);
   }

   @Override
   public Object update(final OperationEntity operation, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public Unit call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            __db.beginTransaction();

            Unit unit;
            try {
               // handle binds the entity through the update adapter and executes the UPDATE; the
               // count of changed rows it reports is not used.
               __deletionOrUpdateAdapterOfOperationEntity.handle(operation);
               __db.setTransactionSuccessful();
               unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return unit;
         }
      }, continuation);
   }

   @Override
   public Object findOperation(String location, String id, String relativeId, Continuation<? super OperationEntity> continuation) {
      // The 3 passed to acquire is the number of placeholders in the SQL, and it must match the
      // three binds below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operation where location = ? and id = ? and relativeId = ?", 3);
      int _argIndex = 1;
      if (location == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, location);
      }

      _argIndex = 2;
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      _argIndex = 3;
      if (relativeId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, relativeId);
      }

      return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<OperationEntity>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public OperationEntity call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The cursor is opened with false for copying and null for a cancellation signal;
            // execute receives the signal made above.
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            OperationEntity _found;
            try {
               // Column positions are resolved once by name before rows are read; any missing
               // column throws here, before an entity is built.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
               int _cursorIndexOfRelativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeId");
               int _cursorIndexOfActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activityInfo");
               int _cursorIndexOfExposureCount = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureCount");
               int _cursorIndexOfClickStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clickStatus");
               int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
               int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
               int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
               OperationEntity _result = null;
               // Only the first row is read. When no row matches, moveToFirst is false and the
               // method returns null, which is also the result whenever any key argument is null.
               if (_cursor.moveToFirst()) {
                  String _tmpId;
                  // The text columns go through isNull so a stored NULL comes back as a Java null
                  // in the entity.
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpLocation;
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmpLocation = null;
                  } else {
                     _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                  }

                  String _tmpRelativeId;
                  if (_cursor.isNull(_cursorIndexOfRelativeId)) {
                     _tmpRelativeId = null;
                  } else {
                     _tmpRelativeId = _cursor.getString(_cursorIndexOfRelativeId);
                  }

                  String _tmpActivityInfo;
                  if (_cursor.isNull(_cursorIndexOfActivityInfo)) {
                     _tmpActivityInfo = null;
                  } else {
                     _tmpActivityInfo = _cursor.getString(_cursorIndexOfActivityInfo);
                  }

                  // exposureCount, clickStatus and sortIndex are read as int and the two time
                  // columns as long, matching the types bound on insert.
                  int _tmpExposureCount = _cursor.getInt(_cursorIndexOfExposureCount);
                  int _tmpClickStatus = _cursor.getInt(_cursorIndexOfClickStatus);
                  long _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                  long _tmpExposureTime = _cursor.getLong(_cursorIndexOfExposureTime);
                  int _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                  _result = new OperationEntity(_tmpId, _tmpLocation, _tmpRelativeId, _tmpActivityInfo, _tmpExposureCount, _tmpClickStatus, _tmpExpireTime, _tmpExposureTime, _tmpSortIndex);
               }

               _found = _result;
            } finally {
               // The cursor is closed and the query released in finally, so both happen even when
               // reading throws; the released query object must not be used again.
               _cursor.close();
               _statement.release();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return _found;
         }
      }, continuation);
   }

   @Override
   public Object findActiveByLocation(String appLocation, Continuation<? super List<OperationEntity>> continuation) {
      // ORDER BY sortIndex ASC sorts on the stored number. For example, rows with sortIndex 3, 1
      // and 2 come back as 1, 2, 3; rows that share a sortIndex have no defined order among
      // themselves.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operation where location = ? and expireTime == 0 ORDER BY sortIndex ASC", 1);
      int _argIndex = 1;
      if (appLocation == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, appLocation);
      }

      return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<OperationEntity>>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public List<OperationEntity> call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List _rows;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
               int _cursorIndexOfRelativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeId");
               int _cursorIndexOfActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activityInfo");
               int _cursorIndexOfExposureCount = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureCount");
               int _cursorIndexOfClickStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clickStatus");
               int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
               int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
               int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
               // The list is presized to the cursor's row count, since every row becomes exactly
               // one entry.
               List<OperationEntity> _result = new ArrayList(_cursor.getCount());

               // The cursor starts before the first row, so moveToNext visits each row once and
               // stops after the last.
               while(_cursor.moveToNext()) {
                  OperationEntity _item;
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpLocation;
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmpLocation = null;
                  } else {
                     _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                  }

                  String _tmpRelativeId;
                  if (_cursor.isNull(_cursorIndexOfRelativeId)) {
                     _tmpRelativeId = null;
                  } else {
                     _tmpRelativeId = _cursor.getString(_cursorIndexOfRelativeId);
                  }

                  String _tmpActivityInfo;
                  if (_cursor.isNull(_cursorIndexOfActivityInfo)) {
                     _tmpActivityInfo = null;
                  } else {
                     _tmpActivityInfo = _cursor.getString(_cursorIndexOfActivityInfo);
                  }

                  int _tmpExposureCount = _cursor.getInt(_cursorIndexOfExposureCount);
                  int _tmpClickStatus = _cursor.getInt(_cursorIndexOfClickStatus);
                  long _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                  long _tmpExposureTime = _cursor.getLong(_cursorIndexOfExposureTime);
                  int _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                  _item = new OperationEntity(_tmpId, _tmpLocation, _tmpRelativeId, _tmpActivityInfo, _tmpExposureCount, _tmpClickStatus, _tmpExpireTime, _tmpExposureTime, _tmpSortIndex);
                  _result.add(_item);
               }

               _rows = _result;
            } finally {
               _cursor.close();
               _statement.release();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return _rows;
         }
      }, continuation);
   }

   @Override
   public Object findGlobal(Continuation<? super List<OperationEntity>> continuation) {
      // Zero placeholders, so nothing is bound. The comparison is against the text '-1', and rows
      // with a NULL relativeId are not returned.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operation WHERE relativeId == '-1' AND expireTime == 0", 0);
      return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<OperationEntity>>() {
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public List<OperationEntity> call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List _rows;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
               int _cursorIndexOfRelativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeId");
               int _cursorIndexOfActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activityInfo");
               int _cursorIndexOfExposureCount = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureCount");
               int _cursorIndexOfClickStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clickStatus");
               int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
               int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
               int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
               List<OperationEntity> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  OperationEntity _item;
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpLocation;
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmpLocation = null;
                  } else {
                     _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                  }

                  String _tmpRelativeId;
                  if (_cursor.isNull(_cursorIndexOfRelativeId)) {
                     _tmpRelativeId = null;
                  } else {
                     _tmpRelativeId = _cursor.getString(_cursorIndexOfRelativeId);
                  }

                  String _tmpActivityInfo;
                  if (_cursor.isNull(_cursorIndexOfActivityInfo)) {
                     _tmpActivityInfo = null;
                  } else {
                     _tmpActivityInfo = _cursor.getString(_cursorIndexOfActivityInfo);
                  }

                  int _tmpExposureCount = _cursor.getInt(_cursorIndexOfExposureCount);
                  int _tmpClickStatus = _cursor.getInt(_cursorIndexOfClickStatus);
                  long _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                  long _tmpExposureTime = _cursor.getLong(_cursorIndexOfExposureTime);
                  int _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                  _item = new OperationEntity(_tmpId, _tmpLocation, _tmpRelativeId, _tmpActivityInfo, _tmpExposureCount, _tmpClickStatus, _tmpExpireTime, _tmpExposureTime, _tmpSortIndex);
                  _result.add(_item);
               }

               _rows = _result;
            } finally {
               _cursor.close();
               _statement.release();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }

            return _rows;
         }
      }, continuation);
   }

   @Override
   public List<OperationEntity> findExpired() {
      // Matches any nonzero expireTime, negative values included; no order is given, so rows come
      // back in whatever order SQLite produces.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operation WHERE expireTime != 0", 0);
      // Room checks here that the call is not made inside a suspending transaction before the
      // blocking query starts; deleteAll makes the same check.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _rows;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
         int _cursorIndexOfRelativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeId");
         int _cursorIndexOfActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activityInfo");
         int _cursorIndexOfExposureCount = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureCount");
         int _cursorIndexOfClickStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clickStatus");
         int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
         int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
         int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
         // Same row-to-entity mapping as the list finders above; a table with no matching rows
         // gives an empty list.
         List<OperationEntity> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            OperationEntity _item;
            String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getString(_cursorIndexOfId);
            }

            String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
               _tmpLocation = null;
            } else {
               _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }

            String _tmpRelativeId;
            if (_cursor.isNull(_cursorIndexOfRelativeId)) {
               _tmpRelativeId = null;
            } else {
               _tmpRelativeId = _cursor.getString(_cursorIndexOfRelativeId);
            }

            String _tmpActivityInfo;
            if (_cursor.isNull(_cursorIndexOfActivityInfo)) {
               _tmpActivityInfo = null;
            } else {
               _tmpActivityInfo = _cursor.getString(_cursorIndexOfActivityInfo);
            }

            int _tmpExposureCount = _cursor.getInt(_cursorIndexOfExposureCount);
            int _tmpClickStatus = _cursor.getInt(_cursorIndexOfClickStatus);
            long _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            long _tmpExposureTime = _cursor.getLong(_cursorIndexOfExposureTime);
            int _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            _item = new OperationEntity(_tmpId, _tmpLocation, _tmpRelativeId, _tmpActivityInfo, _tmpExposureCount, _tmpClickStatus, _tmpExpireTime, _tmpExposureTime, _tmpSortIndex);
            _result.add(_item);
         }

         _rows = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _rows;
   }

   @Override
   public List<OperationEntity> getAll() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operation", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _rows;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
         int _cursorIndexOfRelativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeId");
         int _cursorIndexOfActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activityInfo");
         int _cursorIndexOfExposureCount = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureCount");
         int _cursorIndexOfClickStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clickStatus");
         int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
         int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
         int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
         // Presized to the full row count; a large table is loaded into memory all at once.
         List<OperationEntity> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            OperationEntity _item;
            String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getString(_cursorIndexOfId);
            }

            String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
               _tmpLocation = null;
            } else {
               _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }

            String _tmpRelativeId;
            if (_cursor.isNull(_cursorIndexOfRelativeId)) {
               _tmpRelativeId = null;
            } else {
               _tmpRelativeId = _cursor.getString(_cursorIndexOfRelativeId);
            }

            String _tmpActivityInfo;
            if (_cursor.isNull(_cursorIndexOfActivityInfo)) {
               _tmpActivityInfo = null;
            } else {
               _tmpActivityInfo = _cursor.getString(_cursorIndexOfActivityInfo);
            }

            int _tmpExposureCount = _cursor.getInt(_cursorIndexOfExposureCount);
            int _tmpClickStatus = _cursor.getInt(_cursorIndexOfClickStatus);
            long _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            long _tmpExposureTime = _cursor.getLong(_cursorIndexOfExposureTime);
            int _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            _item = new OperationEntity(_tmpId, _tmpLocation, _tmpRelativeId, _tmpActivityInfo, _tmpExposureCount, _tmpClickStatus, _tmpExpireTime, _tmpExposureTime, _tmpSortIndex);
            _result.add(_item);
         }

         _rows = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _rows;
   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         // The number of deleted rows is discarded, so an empty table gives the same result as a
         // full one.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // The statement is released after the transaction ends, as in deleteOperation, so later
         // calls can reuse it.
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   /**
    * An empty list, because every column maps to a String, int or long that SQLite can store
    * directly with no type converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
