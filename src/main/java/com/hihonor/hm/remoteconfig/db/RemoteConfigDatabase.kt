/*
 * Defines the Room database that stores ConfigItem rows in the RemoteConfigs table at schema
 * version 3, with a separate database file for each appId. When an older file is opened, Room runs
 * migration1To2 and then migration2To3 in that order. Every SQL step in the migrations catches its
 * own SQLiteException and prints the stack trace, so a failing step does not stop the steps after
 * it. Queries are allowed on the main thread, so callers may use the DAO from any thread.
 */
package com.hihonor.hm.remoteconfig.db

import android.content.Context
import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.hihonor.hm.remoteconfig.entity.ConfigItem
import unnamed.ConfigItemDao

@Database(
    entities = [ConfigItem::class],
    version = 3
)
internal abstract class RemoteConfigDatabase : RoomDatabase() {
    abstract val configDao: ConfigItemDao

    companion object {
        /**
         * Adds the nullable groupName column introduced in version 2; rows that already exist get
         * NULL in it.
         */
        val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE RemoteConfigs ADD COLUMN groupName TEXT")
                    Log.d("RemoteConfig", "ALTER TABLE success: ")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
            }
        }

        // Rebuilds the table so that configKey and configValue are NOT NULL.
        val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "CREATE TABLE RemoteConfigs_new (configKey TEXT NOT NULL PRIMARY KEY, configValue TEXT NOT NULL, groupName TEXT)"
                    )
                    Log.d("RemoteConfig", "CREATE TABLE success: ")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
                try {
                    // Rows with a null configKey or configValue cannot fit the new NOT NULL columns
                    // and are left out, so the remaining rows are still copied.
                    database.execSQL("DELETE FROM RemoteConfigs WHERE configKey IS NULL OR configValue IS NULL")
                    database.execSQL(
                        "INSERT INTO RemoteConfigs_new (configKey, configValue, groupName) SELECT configKey, configValue, groupName FROM RemoteConfigs"
                    )
                    Log.d("RemoteConfig", "INSERT INTO success: ")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
                try {
                    // The old table is dropped only after the copy; dropping it first would lose
                    // the rows before they reach RemoteConfigs_new.
                    database.execSQL("DROP TABLE RemoteConfigs")
                    Log.d("RemoteConfig", "DROP TABLE success: ")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
                try {
                    // The rename gives the rebuilt table the name that the ConfigItem entity maps
                    // to.
                    database.execSQL("ALTER TABLE RemoteConfigs_new RENAME TO RemoteConfigs")
                    Log.d("RemoteConfig", "ALTER TABLE success: ")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * The file name is "RemoteConfig.db_" plus appId, so appId "a1" opens RemoteConfig.db_a1.
         * Both migrations are registered, so a version 1 file is upgraded through 2 to 3.
         */
        fun create(context: Context, appId: String): RemoteConfigDatabase {
            return Room.databaseBuilder(
                context,
                RemoteConfigDatabase::class.java,
                "RemoteConfig.db_$appId"
            )
                .allowMainThreadQueries()
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .build()
        }
    }
}
