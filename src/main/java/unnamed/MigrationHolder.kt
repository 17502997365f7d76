/*
 * Holds the Room migration from schema version 1 to 2, which adds a nullable text classifyInfo
 * column to recent_card_service; existing rows get NULL there. getMigration returns that single
 * instance.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationHolder {
    fun getMigration(): Migration {
        return migration
    }

    /**
     * 从版本1升级到版本2的Migration
     */
    private val migration: Migration = RecentCardMigration1To2()

    /**
     * 从版本1升级到版本2的Migration类
     * 为recent_card_service表添加classifyInfo字段
     */
    class RecentCardMigration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 为recent_card_service表添加classifyInfo字段
            database.execSQL("ALTER TABLE recent_card_service ADD COLUMN classifyInfo TEXT")
        }
    }
}
