/*
 * Holds the Room migration that moves the database from schema version 1 to 2.
 */
package com.hihonor.express.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object ExpressMigration {
    val migration1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Adds state with no default, so existing rows read NULL for it.
            database.execSQL("ALTER TABLE floors ADD COLUMN state TEXT ")
        }
    }
}
