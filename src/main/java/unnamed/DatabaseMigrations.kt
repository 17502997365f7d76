/*
 * Holds three Room migrations for the switches database: 2 to 3 adds operateRecord to switches, 3
 * to 4 creates switches_strategy, and 4 to 5 adds is_config_change to that table. Room chains
 * migrations by their version pairs, so a version-2 database that reaches 5 runs all three in
 * order. Only the last migration checks the schema first, through checkColumnExists.
 */
package unnamed

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.hihonor.servicecore.utils.Logger

/**
 * 数据库迁移类
 */
class DatabaseMigrations {

    /**
     * 数据库版本3到4的迁移
     * 创建新表switches_strategy，用于存储开关策略数据
     */
    val createStrategyTableMigration: Migration = object : Migration(3, 4) {
        // IF NOT EXISTS leaves an existing switches_strategy untouched; the table created here has
        // no is_config_change, which only the 4 to 5 step adds.
        override fun migrate(database: SupportSQLiteDatabase) {
            // 创建新的开关策略表
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `switches_strategy` (" +
                "`switch_key` TEXT NOT NULL, " +
                "`switch_value` TEXT, " +
                "`frequency` TEXT, " +
                "`timing` TEXT, " +
                "`priority` TEXT, " +
                "`is_consumed` INTEGER, " +
                "PRIMARY KEY(`switch_key`))"
            )
        }
    }

    /**
     * 数据库版本2到3的迁移，添加operateRecord字段
     */
    val addOperateRecordMigration: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 添加operateRecord列
            database.execSQL("ALTER TABLE switches ADD COLUMN operateRecord TEXT")
        }
    }

    /**
     * 数据库版本4到5的迁移，添加is_config_change字段
     */
    val addConfigChangeMigration: Migration = object : Migration(5 - 1, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 检查is_config_change字段是否已存在
            if (!checkColumnExists(database, "is_config_change")) {
                // Skipped when the column is already there, because ALTER TABLE fails on a
                // duplicate column; existing and new rows read 0 by default.
                database.execSQL("ALTER TABLE switches_strategy ADD COLUMN is_config_change INTEGER DEFAULT 0")
            }
        }
    }

    /**
     * 检查表中是否存在指定列
     * @param database 数据库实例
     * @param columnName 要检查的列名
     * @return 如果列存在返回true，否则返回false
     */
    private fun checkColumnExists(database: SupportSQLiteDatabase, columnName: String): Boolean {
        val cursor: Cursor? = database.query("PRAGMA table_info(switches_strategy)")
        if (cursor == null) {
            Logger.e("SwitchesDatabaseMigration", "cursor is null hasThisColumn = false")
            return false
        }
        
        while (cursor.moveToNext()) {
            val nameIndex = cursor.getColumnIndex("name")
            if (nameIndex != -1) {
                val columnNameFromTable = cursor.getString(nameIndex)
                if (columnNameFromTable == columnName) {
                    // The cursor is closed on both the found and the not-found path.
                    cursor.close()
                    return true
                }
            }
        }
        
        cursor.close()
        return false
    }

    companion object
}
