package unnamed

import android.database.SQLException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The upgrade steps of the fast-app database (FastAppDatabase, "FastApps.db", version 13); step N
 * goes from version N to N + 1 (the thirteenth leads past version 13 and is not taken). Each step
 * brings the tables to the schema of version 13 that FastAppDatabase_Impl creates: a table is
 * rebuilt in that form and keeps the rows of the columns that it had before; where the old rows
 * can't fill a new NOT NULL column the table starts empty (it holds server data that is fetched
 * again), as the feed database's HiFeedMigrations do.
 */
class FastAppMigrations {

    /**
     * Each call builds a new Migration for one version pair.
     */
    fun migrationStep1(): Migration = step(1, 2)

    fun migrationStep2(): Migration = step(2, 3)

    fun migrationStep3(): Migration = step(3, 4)

    fun migrationStep4(): Migration = step(4, 5)

    fun migrationStep5(): Migration = step(5, 6)

    fun migrationStep6(): Migration = step(6, 7)

    fun migrationStep7(): Migration = step(7, 8)

    fun migrationStep8(): Migration = step(8, 9)

    fun migrationStep9(): Migration = step(9, 10)

    fun migrationStep10(): Migration = step(10, 11)

    fun migrationStep11(): Migration = step(11, 12)

    fun migrationStep12(): Migration = step(12, 13)

    fun migrationStep13(): Migration = step(13, 14)

    /**
     * All steps share this body, so from and to only tell Room which versions the step links. A
     * table already in the target form copies all its columns back unchanged, so running several
     * steps in a row keeps its rows.
     */
    private fun step(from: Int, to: Int): Migration = object : Migration(from, to) {
        override fun migrate(db: SupportSQLiteDatabase) {
            TABLES.forEach { (table, columns) -> rebuild(db, table, columns) }
        }
    }

    private fun rebuild(db: SupportSQLiteDatabase, table: String, columns: String) {
        val old = columnsOf(db, table)
        if (old.isEmpty()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `$table` ($columns)")
            return
        }
        val temp = "${table}_new"
        // Clears a leftover temp table so the plain CREATE below, which has no IF NOT EXISTS,
        // cannot fail on it.
        db.execSQL("DROP TABLE IF EXISTS `$temp`")
        db.execSQL("CREATE TABLE `$temp` ($columns)")
        // Keeps the new table's columns that the old table also had, each back-quoted. Example: an
        // old fast_app_category with only categoryId gives "`categoryId`", and categoryName stays
        // null in every copied row.
        val shared = columnsOf(db, temp).filter { it in old }.joinToString(", ") { "`$it`" }
        // With no shared column nothing is copied, and the new table starts empty.
        if (shared.isNotEmpty()) {
            try {
                // OR IGNORE skips any row that would leave a NOT NULL column null, such as a new
                // NOT NULL column the old table lacked, instead of failing the step. Of rows with
                // equal primary keys, only the first stays.
                db.execSQL("INSERT OR IGNORE INTO `$temp` ($shared) SELECT $shared FROM `$table`")
            } catch (e: SQLException) {
                // Any other SQL error empties the new table rather than aborting the whole
                // upgrade.
                db.execSQL("DELETE FROM `$temp`")
            }
        }
        // The old table is dropped only after its rows are in the temp table. The rename then
        // gives the new table the original name, which the next step's lookup relies on.
        db.execSQL("DROP TABLE `$table`")
        db.execSQL("ALTER TABLE `$temp` RENAME TO `$table`")
    }

    private fun columnsOf(db: SupportSQLiteDatabase, table: String): List<String> {
        val names = mutableListOf<String>()
        // table_info returns one row per column, with its name in the "name" column. For an
        // unknown table it returns no rows, which rebuild reads as absent.
        db.query("PRAGMA table_info(`$table`)").use { cursor ->
            val index = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index))
            }
        }
        return names
    }

    /**
     * Each pair is a table name and its column definitions, pasted as is into CREATE TABLE, so a
     * change here changes what every step builds.
     */
    private companion object {
        /** The tables of version 13, as FastAppDatabase_Impl.createAllTables makes them. */
        val TABLES = listOf(
            "fast_apps" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionlist` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`)",
            "fast_app_category" to "`categoryId` TEXT NOT NULL, `categoryName` TEXT, PRIMARY KEY(`categoryId`)",
            "rapid_apps" to "`serviceId` TEXT NOT NULL, `isCold` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `isDiy` INTEGER NOT NULL, PRIMARY KEY(`serviceId`)",
            "rapid_apps_time" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `clickTime` TEXT NOT NULL, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `clickSource` TEXT, `actionList` TEXT, PRIMARY KEY(`serviceId`)",
            "diy_fast_apps" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`)",
            "ctr_fast_apps" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`)",
            "cold_fast_apps" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`)",
            "recommend_fast_apps" to "`serviceId` TEXT NOT NULL, `serviceUid` TEXT, `position` INTEGER NOT NULL, `recallChannel` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `categoryId` TEXT NOT NULL, `brandName` TEXT, `actionList` TEXT, `algoId` TEXT, `reqId` TEXT, `algoTraceId` TEXT, `multiChannel` TEXT, PRIMARY KEY(`serviceId`)",
            "removed_fast_service" to "`id` TEXT NOT NULL, `servicedID` TEXT, `hosBannerUID` TEXT, `hwTitleCn` TEXT, `packageName` TEXT, `serviceChannel` TEXT NOT NULL, `serviceDataType` INTEGER NOT NULL, `removeTime` TEXT NOT NULL, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `dedupClusterId` TEXT, PRIMARY KEY(`id`)",
            "push_fast_apps" to "`notificationId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `serviceUid` TEXT, `picIconSmallUrl` TEXT, `cornerMarkUrl` TEXT, `serviceName` TEXT, `brandName` TEXT, `actionList` TEXT, `receiveTime` TEXT, PRIMARY KEY(`notificationId`)",
            "mixed_fast_apps" to "`recordTime` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`recordTime`)",
            "hos_fast_apps" to "`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`)",
            "recommend_pos_fast_apps" to "`recordTime` TEXT NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recordTime`)",
            "app_icon_url" to "`packageName` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, PRIMARY KEY(`packageName`)",
            "app_icon_image" to "`packageName` TEXT NOT NULL, `imageData` BLOB, `name` TEXT, `updateTime` INTEGER, `position` INTEGER, PRIMARY KEY(`packageName`)"
        )
    }
}
