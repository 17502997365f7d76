/*
 * Room data-access implementation for the mine_data table. It stores a batch of module entities,
 * deletes the rows whose status is 0, and reads back the whole table. The constructor builds the
 * insertion adapter and the shared delete statements against one database. Writes go through
 * CoroutinesRoom.execute inside an explicit transaction. The read maps each cursor row to an
 * entity, and moduleAttr is converted to and from a JSON string by a shared converter.
 */
package unnamed;

import android.database.Cursor;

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

public final class MineDataDaoImpl implements MineDataDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<MineDataLocalEntity> __insertionAdapterOfMineDataEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCode;
    public final SharedSQLiteStatement __preparedStmtOfDeleteInactive;
    /**
     * The single converter instance used both when binding and when reading, so column 5 is always
     * written and read in the same JSON form.
     */
    public final MineTypeConverter __moduleAttrModel_mineTypeConverter = new MineTypeConverter();

    public MineDataDaoImpl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMineDataEntity = new EntityInsertionAdapter<MineDataLocalEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MineDataLocalEntity mineDataEntity) {
                if (mineDataEntity.getModuleCode() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, mineDataEntity.getModuleCode());
                }
                if (mineDataEntity.getSourceId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, mineDataEntity.getSourceId());
                }
                if (mineDataEntity.getSourceType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, mineDataEntity.getSourceType());
                }
                // moduleStatus is a primitive, so it is always bound as a long and never as NULL.
                supportSQLiteStatement.bindLong(4, mineDataEntity.getModuleStatus());
                // The module attributes are turned into a string here. A null result from the
                // converter is stored as SQL NULL.
                String json = MineDataDaoImpl.this.__moduleAttrModel_mineTypeConverter.toJson(mineDataEntity.getModuleAttr());
                if (json == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, json);
                }
            }

            @Override
            public String createQuery() {
                // Rows that clash on a unique or primary key are replaced, so inserting a module
                // again updates it instead of failing.
                return "INSERT OR REPLACE INTO `mine_data` (`moduleCode`,`sourceId`,`sourceType`,`moduleStatus`,`moduleAttr`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteInactive = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Only rows with status 0 are removed, and rows with any other status remain.
                return "DELETE FROM mine_data WHERE moduleStatus = 0";
            }
        };
        this.__preparedStmtOfDeleteByCode = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM mine_data WHERE moduleCode = ?";
            }
        };
    }

    @Override
    public Object insertMineData(final List<MineDataLocalEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MineDataDaoImpl.this.__db.beginTransaction();
                try {
                    // The whole list is inserted inside one transaction. If any element fails,
                    // endTransaction rolls back the entire batch.
                    MineDataDaoImpl.this.__insertionAdapterOfMineDataEntity.insert(list);
                    MineDataDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MineDataDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteInactiveMineData(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = MineDataDaoImpl.this.__preparedStmtOfDeleteInactive.acquire();
                MineDataDaoImpl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    MineDataDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MineDataDaoImpl.this.__db.endTransaction();
                    // Release happens after endTransaction in finally, so the shared statement is
                    // returned even if the delete throws.
                    MineDataDaoImpl.this.__preparedStmtOfDeleteInactive.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object getMineData(Continuation<? super List<MineDataLocalEntity>> continuation) {
        // The query has no arguments, so the pooled query is acquired with a count of 0.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM mine_data", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<MineDataLocalEntity>>() {
            @Override
            public List<MineDataLocalEntity> call() throws Exception {
                Cursor query = DBUtil.query(MineDataDaoImpl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "moduleCode");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sourceId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sourceType");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "moduleStatus");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "moduleAttr");
                    // The list is sized to the row count up front to avoid resizing. For 5 rows,
                    // the capacity is 5.
                    ArrayList<MineDataLocalEntity> arrayList = new ArrayList<>(query.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row. An
                    // empty table yields an empty list, not null.
                    while (query.moveToNext()) {
                        // The converter's fromJson receives null when the moduleAttr column is
                        // NULL. The remaining columns map in table order.
                        arrayList.add(new MineDataLocalEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), MineDataDaoImpl.this.__moduleAttrModel_mineTypeConverter.fromJson(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5))));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * This DAO declares no extra type converters to register.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
