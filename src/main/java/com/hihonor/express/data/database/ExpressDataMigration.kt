/*
 * Holds the Room migrations for the express list table between versions 1 and 2; upgrading adds a
 * nullable integer column named changedEncryption.
 */
package com.hihonor.express.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.DebugLogger

class ExpressDataMigration {
    val migration1to2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            DebugLogger.log("migration1to2")
            // No default is given, so existing rows get NULL in the new column.
            database.execSQL("ALTER TABLE express_list ADD COLUMN changedEncryption INTEGER")
        }
    }

    // Downgrade drops the express list table instead of reverting the column
    val migration2to1 = object : Migration(2, 1) {
        override fun migrate(database: SupportSQLiteDatabase) {
            DebugLogger.log("migration2to1")
            database.execSQL("DROP TABLE IF EXISTS express_list")
        }
    }

}
