/*
 * Supplies a Room migration from schema version 1 to 2. It adds a text column named type,
 * defaulting to 2, to privacy_record.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class PrivacyMigrations {

    val Migration: Migration = PrivacyRecordTypeMigration()

    class PrivacyRecordTypeMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE privacy_record ADD COLUMN type TEXT DEFAULT 2")
        }
    }
}
