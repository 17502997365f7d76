package unnamed

import android.database.SQLException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The upgrade steps of the feed database (HiFeedDatabase, version 14). Each step brings the feed's
 * tables to the schema of version 14 that HiFeedDatabase_Impl creates: a table is rebuilt in that
 * form and keeps the rows of the columns that it had before; where the old rows can't fill a new
 * NOT NULL column the table starts empty (it holds server data that the feed fetches again).
 */
class HiFeedMigrations {

    fun migration2To3(): Migration = step(2, 3)

    fun migration3To4(): Migration = step(3, 4)

    fun migration4To5(): Migration = step(4, 5)

    fun migration5To6(): Migration = step(5, 6)

    fun migration6To7(): Migration = step(6, 7)

    fun migration7To8(): Migration = step(7, 8)

    fun migration8To9(): Migration = step(8, 9)

    fun migration9To10(): Migration = step(9, 10)

    fun migration10To11(): Migration = step(10, 11)

    fun migration11To12(): Migration = step(11, 12)

    fun migration12To13(): Migration = step(12, 13)

    fun migration13To14(): Migration = step(13, 14)

    /**
     * from and to only label the Migration; migrate never reads them.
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
        // A leftover table by this name would make the plain CREATE below fail, so it is dropped
        // first.
        db.execSQL("DROP TABLE IF EXISTS `$temp`")
        db.execSQL("CREATE TABLE `$temp` ($columns)")
        // Keeps the new columns that the old table also had, in the new order. For example, old
        // columns (a, b, x) and new columns (a, b, c) give "`a`, `b`". Column c is left NULL and x
        // is dropped.
        val shared = columnsOf(db, temp).filter { it in old }.joinToString(", ") { "`$it`" }
        if (shared.isNotEmpty()) {
            try {
                // OR IGNORE skips rows that break a constraint of the new table, such as a
                // duplicate key or a NULL in a NOT NULL column. Any SQLException still thrown
                // empties the copy, so the table starts with no rows.
                db.execSQL("INSERT OR IGNORE INTO `$temp` ($shared) SELECT $shared FROM `$table`")
            } catch (e: SQLException) {
                db.execSQL("DELETE FROM `$temp`")
            }
        }
        // The old table must be gone before the copy can be renamed to its name.
        db.execSQL("DROP TABLE `$table`")
        db.execSQL("ALTER TABLE `$temp` RENAME TO `$table`")
    }

    private fun columnsOf(db: SupportSQLiteDatabase, table: String): List<String> {
        val names = mutableListOf<String>()
        db.query("PRAGMA table_info(`$table`)").use { cursor ->
            val index = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index))
            }
        }
        return names
    }

    private companion object {
        /** The tables of version 14, as HiFeedDatabase_Impl.createAllTables makes them. */
        val TABLES = listOf(
            "channel_category" to "`categoryId` TEXT NOT NULL, `categoryTitle` TEXT, `categoryType` INTEGER, `categoryDrawId` TEXT, `categoryDrawVersion` INTEGER, `cpId` TEXT, `embededH5` TEXT, `strategyId` TEXT, `strategyValue` TEXT, `expId` TEXT, `policyId` TEXT, `extInfo` TEXT, `channel` TEXT NOT NULL, `categoryVersion` INTEGER, `bizStrategiesDigest` TEXT, `sessionId` TEXT, PRIMARY KEY(`categoryId`)",
            "info_stream" to "`categoryId` TEXT NOT NULL, `bodyJson` TEXT, `infoClass` TEXT, `uniqueId` TEXT, `isSelected` INTEGER NOT NULL, `launchId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "daily_selection" to "`bodyJson` TEXT, `infoClass` TEXT, `launchId` TEXT, `uniqueId` TEXT, `uniformModel` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "ad_info" to "`itemName` TEXT NOT NULL, `areaCode` TEXT, `categoryId` TEXT, `categoryName` TEXT, `adId` TEXT, `adUnitId` TEXT, `adRequestId` TEXT, `refreshTimes` TEXT, `configPosition` TEXT, `requestId` TEXT, `obtainTime` TEXT, `bindState` TEXT, `realPosition` TEXT, `reportState` TEXT, `progressName` TEXT, PRIMARY KEY(`itemName`)",
            "column_subscription_category" to "`columnId` INTEGER NOT NULL, `columnCode` TEXT, `columnTitle` TEXT, `isSelected` INTEGER, PRIMARY KEY(`columnId`)",
            "interest_tag" to "`tagKey` TEXT, `tagValue` TEXT, `isSelected` INTEGER NOT NULL, `typeTitle` TEXT, `isTitle` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
        )
    }
}
