/*
 * Provides an empty Room migration from version 1 to 2, so the upgrade runs no SQL.
 */
package com.hihonor.express.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class PhoneMigration {
    // No schema changes between versions 1 and 2
    val migration_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }
}
