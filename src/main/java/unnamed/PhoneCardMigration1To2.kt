/*
 * Upgrades the schema from version 1 to 2 by rebuilding the phone_card_secondary_push table.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.hihonor.servicecore.utils.Logger

class PhoneCardMigration1To2 : Migration(1, 2) {
    @Suppress("SpreadOperator", "MaxLineLength")
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.i("MyPhoneLocalRepository migration1To2, version=${database.version}")
        // Dropping first lets CREATE TABLE succeed; any stored push rows are discarded.
        database.execSQL("DROP TABLE IF EXISTS phone_card_secondary_push")
        // One row per familyId; all columns are required.
        database.execSQL(
            "CREATE TABLE phone_card_secondary_push(familyId TEXT NOT NULL, pushJson TEXT NOT NULL, redDotState INTEGER NOT NULL, eventTime TEXT NOT NULL, PRIMARY KEY(familyId))"
        )
    }
}
