/*
 * Rebuilds batteryConfig from schema 1 to 2 with env as a text primary key, since SQLite cannot
 * add a primary key to an existing table.
 */
package com.hihonor.batterycore.services.biz.config.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DBMigration {

    /**
     * Created lazily once; copied rows carry no env value, so each takes the default 'beta'.
     */
    val MIGRATION_1_2 by lazy {
        object : Migration(1, 2) {
            /**
             * Order matters: the old table must be dropped before the temp table can be renamed
             * into its place.
             */
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1.创建新表 Room的表名默认使用@Entity中的tableName属性值，下面就使用batteryConfig_temp作为表名
                database.execSQL(
                    "CREATE TABLE batteryConfig_temp (env TEXT PRIMARY KEY NOT NULL DEFAULT 'beta', " +
                            "versionCode TEXT NOT NULL,supportDevices TEXT,timeStamp INTEGER NOT NULL)"
                )
                // 2.复制旧表中所有的数据到新表里面
                database.execSQL(
                    "INSERT INTO batteryConfig_temp (versionCode,supportDevices," +
                            "timeStamp) SELECT versionCode,supportDevices,timeStamp FROM batteryConfig"
                )
                // 3.删除旧表
                database.execSQL("DROP TABLE batteryConfig")
                // 4.将新表的表名TABLE_NAME设置为旧表
                database.execSQL("ALTER TABLE batteryConfig_temp RENAME TO batteryConfig")
            }
        }
    }

}
