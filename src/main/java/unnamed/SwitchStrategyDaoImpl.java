package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for switch strategy rows: one insert that writes a whole SwitchStrategy and two
 * reads that return every row or only those with a given switch_key. Each operation hands a
 * Callable to CoroutinesRoom.execute together with the caller's Continuation, and the SQL runs
 * inside that Callable. The database and insertion adapter are created once in the constructor and
 * shared by all calls. Each Callable wraps its work in paired instrumentation hooks.
 */
public final class SwitchStrategyDaoImpl implements StrategyDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<SwitchStrategy> insertionAdapter;

   public SwitchStrategyDaoImpl(RoomDatabase roomDatabase) {
      database = roomDatabase;
      // The adapter compiles the statement from createQuery and calls bind for each entity; bind
      // indexes are 1-based and must follow the column order in that statement.
      insertionAdapter = new EntityInsertionAdapter<SwitchStrategy>(roomDatabase) {
         @Override
         public void bind(SupportSQLiteStatement statement, SwitchStrategy strategy) {
            // Each property is checked for null first, so the column receives SQL NULL through
            // bindNull instead of a string.
            if (strategy.getSwitchKey() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, strategy.getSwitchKey());
            }
            if (strategy.getSwitchValue() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, strategy.getSwitchValue());
            }
            if (strategy.getFrequency() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, strategy.getFrequency());
            }
            if (strategy.getTiming() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, strategy.getTiming());
            }
            if (strategy.getPriority() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, strategy.getPriority());
            }
            if (strategy.getHasConsumed() == null) {
               statement.bindNull(6);
            } else {
               // Integer flags widen to long for bindLong; a stored 1 reads back as Integer 1 in
               // the queries below.
               statement.bindLong(6, strategy.getHasConsumed().intValue());
            }
            if (strategy.isConfigChange() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, strategy.isConfigChange().intValue());
            }
         }

         @Override
         public String createQuery() {
            // OR REPLACE means a row that conflicts on a unique or primary key is deleted and the
            // new one written, so inserting the same key twice leaves one row if that column is
            // constrained.
            return "INSERT OR REPLACE INTO `switches_strategy` (`switch_key`,`switch_value`,`frequency`,`timing`,`priority`,`is_consumed`,`is_config_change`) VALUES (?,?,?,?,?,?,?)";
         }
      };
   }

   @Override
   public Object insert(SwitchStrategy switchStrategy, kotlin.coroutines.Continuation<? super kotlin.Unit> cd) {
      // The true argument marks this as a transaction, so CoroutinesRoom runs the Callable on the
      // database's transaction dispatcher and resumes the Continuation with Unit.
      return CoroutinesRoom.execute(database, true, new Callable<kotlin.Unit>() {
         // Handle used by the NBS agent's instrumentation
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public kotlin.Unit call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            // call delegates to runInsert, which opens its own pair of hooks, so each insert
            // records a nested pair.
            kotlin.Unit result = runInsert();
            NBSRunnableInstrumentation.sufRunMethod(this);
            return result;
         }

         public kotlin.Unit runInsert() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            // If insert throws before setTransactionSuccessful, endTransaction rolls the insert
            // back instead of committing it.
            database.beginTransaction();
            try {
               insertionAdapter.insert(switchStrategy);
               database.setTransactionSuccessful();
               return kotlin.Unit.INSTANCE;
            } finally {
               // Placed in finally so the transaction is closed even when the insert throws.
               database.endTransaction();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }
         }
      }, cd);
   }

   @Override
   public Object getStrategiesByKey(String switchKey, kotlin.coroutines.Continuation<? super List<SwitchStrategy>> cd) {
      final String sql = "SELECT * FROM switches_strategy WHERE switch_key = ?";
      // The second argument is the number of bind arguments and must match the single placeholder.
      final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1);
      // A null key is bound as NULL, and because switch_key = NULL is never true in SQL, that call
      // returns an empty list.
      if (switchKey == null) {
         roomSQLiteQuery.bindNull(1);
      } else {
         roomSQLiteQuery.bindString(1, switchKey);
      }

      // CoroutinesRoom cancels this signal if the calling coroutine is cancelled.
      final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      // false means no transaction is opened for this read.
      return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<SwitchStrategy>>() {
         // Handle used by the NBS agent's instrumentation
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public List<SwitchStrategy> call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            List<SwitchStrategy> list = runQuery();
            NBSRunnableInstrumentation.sufRunMethod(this);
            return list;
         }

         public List<SwitchStrategy> runQuery() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            Cursor cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
            List<SwitchStrategy> list;
            try {
               // Column positions are looked up once by name before the loop; a missing column
               // throws instead of reading a wrong index.
               int switchKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "switch_key");
               int switchValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "switch_value");
               int frequencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency");
               int timingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timing");
               int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
               int isConsumedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_consumed");
               int isConfigChangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_config_change");
               // Sized from the row count so the list does not grow while rows are added.
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  // Each column is tested with isNull first, so SQL NULL becomes a Java null
                  // instead of a default such as 0 for the Integer fields.
                  String key = cursor.isNull(switchKeyIndex) ? null : cursor.getString(switchKeyIndex);
                  String value = cursor.isNull(switchValueIndex) ? null : cursor.getString(switchValueIndex);
                  String frequency = cursor.isNull(frequencyIndex) ? null : cursor.getString(frequencyIndex);
                  String timing = cursor.isNull(timingIndex) ? null : cursor.getString(timingIndex);
                  String priority = cursor.isNull(priorityIndex) ? null : cursor.getString(priorityIndex);
                  Integer isConsumed = cursor.isNull(isConsumedIndex) ? null
                        : Integer.valueOf(cursor.getInt(isConsumedIndex));
                  Integer isConfigChange = cursor.isNull(isConfigChangeIndex) ? null
                        : Integer.valueOf(cursor.getInt(isConfigChangeIndex));
                  // Constructor arguments follow the same column order as the insert statement.
                  list.add(new SwitchStrategy(key, value, frequency, timing, priority, isConsumed, isConfigChange));
               }
            } finally {
               // The cursor is closed and the query released back to Room's pool on both success
               // and failure; after release the query object must not be used again.
               cursor.close();
               roomSQLiteQuery.release();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }
            return list;
         }
      }, cd);
   }

   @Override
   public Object getAllStrategies(kotlin.coroutines.Continuation<? super List<SwitchStrategy>> cd) {
      // Similar to getStrategiesByKey, but with a different SQL query
      final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM switches_strategy", 0);
      final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<SwitchStrategy>>() {
         // Handle used by the NBS agent's instrumentation
         public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

         @Override
         public List<SwitchStrategy> call() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            List<SwitchStrategy> list = runQuery();
            NBSRunnableInstrumentation.sufRunMethod(this);
            return list;
         }

         public List<SwitchStrategy> runQuery() throws Exception {
            NBSRunnableInstrumentation.preRunMethod(this);
            // No ORDER BY is given, so rows come back in whatever order SQLite yields.
            Cursor cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
            List<SwitchStrategy> list;
            try {
               int switchKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "switch_key");
               int switchValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "switch_value");
               int frequencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency");
               int timingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timing");
               int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
               int isConsumedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_consumed");
               int isConfigChangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_config_change");
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String key = cursor.isNull(switchKeyIndex) ? null : cursor.getString(switchKeyIndex);
                  String value = cursor.isNull(switchValueIndex) ? null : cursor.getString(switchValueIndex);
                  String frequency = cursor.isNull(frequencyIndex) ? null : cursor.getString(frequencyIndex);
                  String timing = cursor.isNull(timingIndex) ? null : cursor.getString(timingIndex);
                  String priority = cursor.isNull(priorityIndex) ? null : cursor.getString(priorityIndex);
                  Integer isConsumed = cursor.isNull(isConsumedIndex) ? null
                        : Integer.valueOf(cursor.getInt(isConsumedIndex));
                  Integer isConfigChange = cursor.isNull(isConfigChangeIndex) ? null
                        : Integer.valueOf(cursor.getInt(isConfigChangeIndex));
                  // Rows map to SwitchStrategy exactly as in getStrategiesByKey, so a column
                  // change must be made in both loops and in the insert adapter.
                  list.add(new SwitchStrategy(key, value, frequency, timing, priority, isConsumed, isConfigChange));
               }
            } finally {
               cursor.close();
               roomSQLiteQuery.release();
               NBSRunnableInstrumentation.sufRunMethod(this);
            }
            return list;
         }
      }, cd);
   }

   /**
    * Static accessors for the shared database and adapter; they return the same instances the
    * Callables use.
    */
   public static RoomDatabase getDatabase(SwitchStrategyDaoImpl dao) {
      return dao.database;
   }

   public static EntityInsertionAdapter getInsertionAdapter(SwitchStrategyDaoImpl dao) {
      return dao.insertionAdapter;
   }

   /**
    * An empty list means this DAO needs no type converters, since every column maps directly to
    * String or Integer.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
