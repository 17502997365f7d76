/*
 * Defines the Room database for StatInfo rows in the stat_info table, with StatConverters
 * registered for column conversion, and gives callers one shared instance. getInstance builds it
 * on the first call, guarded by double-checked locking on the class. The public instance field
 * stays null until then.
 */
package com.hihonor.hm.common.report.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.hihonor.hm.common.report.db.entity.StatInfo;

import unnamed.StatConverters;
import unnamed.StatDao;

@Database(
        entities = {
                StatInfo.class
        },
        version = 1,
        exportSchema = false)
@TypeConverters({StatConverters.class})
public abstract class StatDatabase extends RoomDatabase {
    private static final String DB_NAME = "hm_report_stat.db";

    @NonNull
    public static Context getAppContext(@NonNull Context context) {
        if (context.getApplicationContext() == null) {
            return context;
        } else {
            return context.getApplicationContext();
        }
    }

    public abstract StatDao statDao();

    @NonNull
    public static StatDatabase getInstance(@NonNull final Context context) {
        if (instance == null) {
            synchronized (StatDatabase.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                if (instance == null) {
                    instance = Room.databaseBuilder(getAppContext(context), StatDatabase.class,
                            DB_NAME).build();
                }
            }
        }
        return instance;
    }

    public static volatile StatDatabase instance = null;
}
