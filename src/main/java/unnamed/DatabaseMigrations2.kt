/*
 * Exposes the Room migration that moves the database from schema version 1 to 2.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseMigrations2 {
    val migration: Migration = AddFloorStateMigration()

    class AddFloorStateMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable with no default, so existing rows get a null state.
            database.execSQL("ALTER TABLE floors ADD COLUMN state TEXT ")
        }
    }
}
