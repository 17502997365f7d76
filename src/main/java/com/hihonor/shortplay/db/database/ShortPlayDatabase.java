/*
 * Declares the Room database that holds one table of watch-history records at schema version 1,
 * exposing its DAO through an abstract getter and a shared volatile instance slot.
 */
package com.hihonor.shortplay.db.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.HistoryRecord;
import unnamed.ShortPlayHistoryDao;

/**
 * 观看历史数据库
 */
@Database(entities = {HistoryRecord.class}, version = 1, exportSchema = false)
public abstract class ShortPlayDatabase extends RoomDatabase {
    public static volatile ShortPlayDatabase instance;

    /**
     * 获取观看历史DAO
     *
     * @return {@link ShortPlayHistoryDao}
     */
    public abstract ShortPlayHistoryDao getShortPlayHistoryDao();
}
