/*
 * Stores, deletes and reads batteryConfig rows through Room, on a RoomDatabase passed in by its
 * owner. The constructor prepares an insertion adapter and a shared delete statement once. Each
 * DAO method binds the env argument and runs either inside a transaction or as a single query.
 * Rows are keyed by env, so insert replaces any row with the same env and both other methods
 * filter on env.
 */
package com.hihonor.batterycore.services.biz.config.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BatteryServicesDao_Impl implements BatteryServicesDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<BatteryConfigEntity> insertionAdapterOfBatteryConfigEntity;

    private final SharedSQLiteStatement preparedStmtOfDeleteAllBatteryConfigs;

    public BatteryServicesDao_Impl(RoomDatabase dbParam) {
        this.db = dbParam;
        // The adapter binds entity fields by position (1 env, 2 versionCode, 3 supportDevices, 4
        // timeStamp), matching the column list in createQuery.
        this.insertionAdapterOfBatteryConfigEntity = new EntityInsertionAdapter<BatteryConfigEntity>(dbParam) {
            @Override
            public void bind(SupportSQLiteStatement statement, BatteryConfigEntity entity) {
                // Nulls are bound as SQL NULL; for env and versionCode this meets the NOT NULL
                // columns the database creates, which reject the row.
                if (entity.getEnv() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getEnv());
                }
                if (entity.getVersionCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getVersionCode());
                }
                if (entity.getSupportDevices() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSupportDevices());
                }
                statement.bindLong(4, entity.getTimeStamp());
            }

            @Override
            public String createQuery() {
                // With env as the primary key, OR REPLACE deletes an existing row with the same
                // env before inserting, so inserting env "prod" twice leaves one row holding the
                // second entity's values.
                return "INSERT OR REPLACE INTO `batteryConfig` (`env`,`versionCode`,`supportDevices`,`timeStamp`) VALUES (?,?,?,?)";
            }
        };
        this.preparedStmtOfDeleteAllBatteryConfigs = new SharedSQLiteStatement(dbParam) {
            @Override
            public String createQuery() {
                return "DELETE FROM batteryConfig WHERE env = ?";
            }
        };
    }

    @Override
    public void insert(BatteryConfigEntity batteryConfig) {
        // Throws if called from within a suspending transaction, where this blocking transaction
        // is not allowed.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterOfBatteryConfigEntity.insert(batteryConfig);
            // Without this mark, endTransaction rolls the insert back; an exception from insert
            // skips the mark, so a failed insert leaves the table unchanged.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAllBatteryConfigs(String env) {
        db.assertNotSuspendingTransaction();
        // The shared statement is reused across calls; it is acquired before the transaction and
        // released in the finally block after endTransaction, so the next call can take it.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllBatteryConfigs.acquire();
        int _argIndex = 1;
        // Binding NULL makes the condition env = NULL, which SQL never treats as true, so a null
        // env deletes nothing.
        if (env == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, env);
        }
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfDeleteAllBatteryConfigs.release(_stmt);
        }
    }

    @Override
    public List<BatteryConfigEntity> queryBatteryConfigs(String env) {
        // Because env is the primary key, a non-null env matches at most one row, so the result
        // has zero or one element despite the ordering by timeStamp; a null env matches none.
        final String _sql = "SELECT * FROM batteryConfig WHERE env = ? ORDER BY timeStamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (env == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, env);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfEnv = CursorUtil.getColumnIndexOrThrow(_cursor, "env");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfSupportDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "supportDevices");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            // Presized to the row count; when no row matches, an empty list is returned, never
            // null.
            final List<BatteryConfigEntity> _result = new ArrayList<BatteryConfigEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BatteryConfigEntity _item;
                final String _tmpEnv;
                if (_cursor.isNull(_cursorIndexOfEnv)) {
                    _tmpEnv = null;
                } else {
                    _tmpEnv = _cursor.getString(_cursorIndexOfEnv);
                }
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                }
                final String _tmpSupportDevices;
                if (_cursor.isNull(_cursorIndexOfSupportDevices)) {
                    _tmpSupportDevices = null;
                } else {
                    _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                }
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item = new BatteryConfigEntity(_tmpEnv,_tmpVersionCode,_tmpSupportDevices,_tmpTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when row mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because no column needs a type converter: all are text or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
