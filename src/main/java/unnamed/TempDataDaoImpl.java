/*
 * Stores and queries temperature readings in the TempDataModel table through Room, keyed by a
 * string id and filtered by user, device, measure type and an inclusive measureTime range. Writes
 * use statements built once in the constructor and reused: an insert-or-replace adapter, a
 * delete-by-id adapter and three shared update or delete statements, each run inside its own
 * transaction. Reads acquire a pooled query, bind arguments by position, map each cursor row to a
 * new model and release the query in a finally block. Most reads return only rows with state=1,
 * while cloudSync=0 marks the rows that getUnsynced reports and markCloudSynced flips to 1.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.capability.temperature.model.TempDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TempDataDaoImpl
implements TempDataDao {
    /**
     * Shared by every method and by the LiveData callable, which reaches it through getDatabase.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TempDataModel> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<TempDataModel> deletionOrUpdateAdapter;
    public final SharedSQLiteStatement markCloudSyncedStatement;
    public final SharedSQLiteStatement resetStateStatement;
    public final SharedSQLiteStatement deleteUnsyncedStatement;

    public TempDataDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // INSERT OR REPLACE means a model whose id already exists overwrites that row instead of
        // failing, so inserting the same id again acts as an update.
        this.insertionAdapter = new EntityInsertionAdapter<TempDataModel>(roomDatabase){

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TempDataModel` (`id`,`userId`,`deviceId`,`formatTemperature`,`measureTime`,`measureType`,`cloudSync`,`state`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TempDataModel value) {
                // Positions 1 to 8 follow the column list in createQuery; a null string field is
                // bound as SQL NULL instead of being passed to bindString.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUserId());
                }
                if (value.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDeviceId());
                }
                // The five numeric fields have no null branch and are all bound as longs.
                statement.bindLong(4, value.getFormatTemperature());
                statement.bindLong(5, value.getMeasureTime());
                statement.bindLong(6, value.getMeasureType());
                statement.bindLong(7, value.getCloudSync());
                statement.bindLong(8, value.getState());
            }
        };
        // Only deletion is defined here: the row is matched by id alone, so every other field of
        // the passed model is ignored.
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<TempDataModel>(roomDatabase){

            @Override
            public String createQuery() {
                return "DELETE FROM `TempDataModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TempDataModel value) {
                // A null id binds NULL, and id = NULL is never true in SQL, so such a model
                // deletes nothing.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
        // Flips cloudSync from 0 to 1 for one user; its WHERE clause is the same one getUnsynced
        // reads, so running it after getUnsynced marks the rows that call returned, along with any
        // matching rows inserted since.
        this.markCloudSyncedStatement = new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                String query = "UPDATE TempDataModel SET cloudSync=1 WHERE cloudSync=0 AND userId=?";
                return query;
            }
        };
        // Sets state and cloudSync back to 0 only for already-synced rows; both time bounds are
        // inclusive, so with 1000 and 2000 a reading at exactly 2000 is reset.
        this.resetStateStatement = new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                String query = "UPDATE TempDataModel SET state=0, cloudSync=0 WHERE cloudSync=1 AND measureTime>=? AND measureTime<=? AND measureType=? AND deviceId=? AND userId=?";
                return query;
            }
        };
        // Removes only unsynced rows in the inclusive range. Run after resetStateInRange on the
        // same range, it also removes the rows just reset, because the reset sets their cloudSync
        // to 0.
        this.deleteUnsyncedStatement = new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                String query = "DELETE FROM TempDataModel WHERE cloudSync=0 AND measureTime>=? AND measureTime<=? AND measureType=? AND deviceId=? AND userId=?";
                return query;
            }
        };
    }

    @Override
    public long[] insertAndReturnIds(List<TempDataModel> list) {
        // Each write first runs Room's check against being inside a suspending transaction, then
        // wraps its work so that endTransaction in finally commits only if
        // setTransactionSuccessful was reached.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns one row id per list element in list order; if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
            long[] ids = this.insertionAdapter.insertAndReturnIdsArray(list);
            this.database.setTransactionSuccessful();
            return ids;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteUnsyncedInRange(long startTime, long endTime, int measureType, String deviceId, String userId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally, so it goes back
        // for reuse even if the delete throws; positions 1 to 5 match the placeholders in
        // createQuery.
        SupportSQLiteStatement supportSQLiteStatement = this.deleteUnsyncedStatement.acquire();
        supportSQLiteStatement.bindLong(1, startTime);
        supportSQLiteStatement.bindLong(2, endTime);
        supportSQLiteStatement.bindLong(3, measureType);
        // A null deviceId or userId binds NULL, which = never matches, so the call then deletes
        // nothing.
        if (deviceId == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, deviceId);
        }
        if (userId == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, userId);
        }
        // Binding happens before the transaction begins; only the execute step runs inside it.
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteUnsyncedStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public List<TempDataModel> getRecentByUser(String userId, int limit, long maxMeasureTime) {
        List<TempDataModel> list;
        // Returns up to limit state=1 rows for the user, newest first, with measureTime at most
        // maxMeasureTime. LIMIT 0,? is offset 0 and count limit, so limit 3 gives the three latest
        // readings not after the cutoff and 0 gives none. The 3 passed to acquire is the number of
        // placeholders bound below.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel WHERE state=1 AND userId=? AND measureTime<=? ORDER BY measureTime DESC LIMIT 0,? ", 3);
        if (userId == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, userId);
        }
        roomSQLiteQuery.bindLong(2, maxMeasureTime);
        roomSQLiteQuery.bindLong(3, limit);
        // Arguments are bound before the check and the query; the cursor is opened with no
        // cancellation signal.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // here, before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // Presized to the row count; an empty result gives an empty list, never null.
            list = new ArrayList<TempDataModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                TempDataModel tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
                list.add(tempDataModel);
            }
        }
        finally {
            // Closing the cursor and releasing the pooled query happen even when mapping throws;
            // roomSQLiteQuery must not be used after release.
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public List<TempDataModel> getRecentByDevice(String deviceId, String userId, int limit, long maxMeasureTime) {
        List<TempDataModel> list;
        // Same as getRecentByUser with an extra deviceId filter, so the bind positions shift:
        // deviceId 1, userId 2, cutoff 3, limit 4.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel WHERE state=1 AND deviceId=? AND userId=? AND measureTime<=? ORDER BY measureTime DESC LIMIT 0,? ", 4);
        // A null deviceId or userId binds NULL, which matches no row, so the result is an empty
        // list.
        if (deviceId == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, deviceId);
        }
        if (userId == null) {
            roomSQLiteQuery.bindNull(2);
        } else {
            roomSQLiteQuery.bindString(2, userId);
        }
        roomSQLiteQuery.bindLong(3, maxMeasureTime);
        roomSQLiteQuery.bindLong(4, limit);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            list = new ArrayList<TempDataModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                TempDataModel tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
                list.add(tempDataModel);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public void markCloudSynced(String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.markCloudSyncedStatement.acquire();
        // A null userId binds NULL, so no row is updated.
        if (userId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, userId);
        }
        // The update runs in its own transaction, and the statement is released in finally for
        // reuse.
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.markCloudSyncedStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public TempDataModel getFirst() {
        // No ORDER BY, so SQL does not fix which row comes back when the table holds several.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel LIMIT 0,1", 0);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // Stays null when the cursor has no first row, so an empty table returns null.
            TempDataModel tempDataModel = null;
            if (cursor.moveToFirst()) {
                tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
            }
            // The return value is computed before finally closes the cursor and releases the
            // query.
            return tempDataModel;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public void delete(TempDataModel tempDataModel) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the model's id through the delete adapter and runs the statement; an id
            // that matches no row leaves the table unchanged, yet the transaction still commits.
            this.deletionOrUpdateAdapter.handle(tempDataModel);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<TempDataModel> getStateOneInRange(long startTime, long endTime, int measureType, String deviceId, String userId) {
        List<TempDataModel> list;
        // Returns state=1 rows for one device, user and measure type in the inclusive range,
        // newest first and with no limit; the five placeholders are bound in the order start, end,
        // type, deviceId, userId.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel WHERE measureTime>=? AND measureTime<=? AND measureType=? AND deviceId=? AND userId=? AND state = 1 ORDER BY measureTime DESC", 5);
        roomSQLiteQuery.bindLong(1, startTime);
        roomSQLiteQuery.bindLong(2, endTime);
        roomSQLiteQuery.bindLong(3, measureType);
        if (deviceId == null) {
            roomSQLiteQuery.bindNull(4);
        } else {
            roomSQLiteQuery.bindString(4, deviceId);
        }
        if (userId == null) {
            roomSQLiteQuery.bindNull(5);
        } else {
            roomSQLiteQuery.bindString(5, userId);
        }
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            list = new ArrayList<TempDataModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                TempDataModel tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
                list.add(tempDataModel);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public LiveData<TempDataModel> getFirstLiveData() {
        // Acquired once and shared by every run of the callable, so it is released in finalize
        // rather than after each call.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel LIMIT 0,1", 0);
        // Listing TempDataModel makes Room's invalidation tracker run call again whenever that
        // table changes while the LiveData is observed; false means call is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"TempDataModel"}, false, new Callable<TempDataModel>(){

            public void finalize() {
                roomSQLiteQuery.release();
            }

            @Override
            public TempDataModel call() throws Exception {
                // Unlike the other reads, call closes only the cursor, because roomSQLiteQuery is
                // reused on the next invalidation.
                Cursor cursor = DBUtil.query(getDatabase(TempDataDaoImpl.this), roomSQLiteQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
                    int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
                    int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
                    int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    TempDataModel tempDataModel = null;
                    if (cursor.moveToFirst()) {
                        tempDataModel = new TempDataModel();
                        tempDataModel.setId(cursor.getString(idIndex));
                        tempDataModel.setUserId(cursor.getString(userIdIndex));
                        tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                        tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                        tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                        tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                        tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                        tempDataModel.setState(cursor.getInt(stateIndex));
                    }
                    // Emits null while the table is empty.
                    return tempDataModel;
                }
                finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void resetStateInRange(long startTime, long endTime, int measureType, String deviceId, String userId) {
        this.database.assertNotSuspendingTransaction();
        // Bound in the same order as deleteUnsyncedInRange: start, end, type, deviceId, userId,
        // with null strings bound as NULL and matching nothing.
        SupportSQLiteStatement supportSQLiteStatement = this.resetStateStatement.acquire();
        supportSQLiteStatement.bindLong(1, startTime);
        supportSQLiteStatement.bindLong(2, endTime);
        supportSQLiteStatement.bindLong(3, measureType);
        if (deviceId == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, deviceId);
        }
        if (userId == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, userId);
        }
        // Afterwards the affected rows have cloudSync=0, so getUnsynced returns them, and state=0,
        // so the reads that filter on state=1 skip them.
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.resetStateStatement.release(supportSQLiteStatement);
        }
    }

    @Override
    public List<TempDataModel> getUnsynced(String userId) {
        List<TempDataModel> list;
        // Unlike most reads it ignores state and sets no order, so rows reset by resetStateInRange
        // are included and their order is left to SQLite.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel WHERE cloudSync=0 AND userId=?", 1);
        if (userId == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            list = new ArrayList<TempDataModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                TempDataModel tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
                list.add(tempDataModel);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    @Override
    public List<TempDataModel> getRangeAscending(long startTime, long endTime, String deviceId, String userId) {
        List<TempDataModel> list;
        // Oldest first and with no measureType filter, so readings of every type in the inclusive
        // range come back; with start 100 and end 200, readings at 100 and at 200 are both kept.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM TempDataModel WHERE measureTime>=? AND measureTime<=? AND deviceId=? AND userId=? AND state = 1 ORDER BY measureTime ASC", 4);
        roomSQLiteQuery.bindLong(1, startTime);
        roomSQLiteQuery.bindLong(2, endTime);
        if (deviceId == null) {
            roomSQLiteQuery.bindNull(3);
        } else {
            roomSQLiteQuery.bindString(3, deviceId);
        }
        if (userId == null) {
            roomSQLiteQuery.bindNull(4);
        } else {
            roomSQLiteQuery.bindString(4, userId);
        }
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int formatTemperatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatTemperature");
            int measureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureTime");
            int measureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measureType");
            int cloudSyncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloudSync");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            list = new ArrayList<TempDataModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                TempDataModel tempDataModel = new TempDataModel();
                tempDataModel.setId(cursor.getString(idIndex));
                tempDataModel.setUserId(cursor.getString(userIdIndex));
                tempDataModel.setDeviceId(cursor.getString(deviceIdIndex));
                tempDataModel.setFormatTemperature(cursor.getInt(formatTemperatureIndex));
                tempDataModel.setMeasureTime(cursor.getLong(measureTimeIndex));
                tempDataModel.setMeasureType(cursor.getInt(measureTypeIndex));
                tempDataModel.setCloudSync(cursor.getInt(cloudSyncIndex));
                tempDataModel.setState(cursor.getInt(stateIndex));
                list.add(tempDataModel);
            }
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return list;
    }

    // Gives the LiveData query callable access to the database.
    public static RoomDatabase getDatabase(TempDataDaoImpl tempDataDaoImpl) {
        return tempDataDaoImpl.database;
    }

}
