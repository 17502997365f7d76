package unnamed

import android.database.Cursor
import android.os.DeadObjectException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.hihonor.servicecore.utils.Logger

class AppResourceMigrations {

    val migration: Migration = DownloadTimeColumnMigration()

    /**
     * version1 -> version2
     */
    class DownloadTimeColumnMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val tableName = "local_installed_apps"
            val columnName = "name"
            var hasDownloadTimeColumn = false
            // Nullable so that the finally block closes the cursor only when the query returned
            // one.
            var cursor: Cursor? = null

            try {
                cursor = database.query("PRAGMA table_info($tableName)")
                while (cursor.moveToNext()) {
                    val index = cursor.getColumnIndex(columnName)
                    if (index < 0) {
                        Logger.i(TAG, "migration1to2 index < 0")
                        continue
                    }

                    if ("downloadFirstCreateTime" == cursor.getString(index)) {
                        Logger.i(TAG, "columnName is downloadFirstCreateTime")
                        hasDownloadTimeColumn = true
                        break
                    }
                }
            } catch (t: DeadObjectException) {
                Logger.e(TAG, "migration1to2 has died")
            } catch (r: RuntimeException) {
                Logger.e(TAG, "RuntimeException has occurred $r")
            } catch (e: Exception) {
                Logger.e(TAG, "error has occurred$e")
            } finally {
                cursor?.close()
            }

            // Any exception during the scan leaves the flag false, so the column is still added.
            // NOT NULL needs the default so that existing rows get a value.
            if (!hasDownloadTimeColumn) {
                val timeOfDatabaseUpdateMigration1To2 =
                    "ALTER TABLE $tableName ADD COLUMN downloadFirstCreateTime TEXT NOT NULL DEFAULT 0 "
                database.execSQL(timeOfDatabaseUpdateMigration1To2)
            }
        }
    }

    companion object {
        private const val TAG = "AppResourceMigration"
    }
}
