/*
 * Every statement is raw SQL over the one table. Changes go through write, and lookups go through
 * read, which turns the cursor into entities with readRows. The insert and the full-row update
 * share columnValues, whose twenty values must stay in the order of COLUMNS and of the INSERT and
 * UPDATE statements, with the id first in INSERT and last in UPDATE. readRows rebuilds each entity
 * by column name in that same order.
 */
package unnamed

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Room's implementation of InstalledAppDao over the local_installed_apps table (AppResourceDatabase
 * creates it): each call runs in a transaction of the database, with its values bound as parameters.
 */
class LocalInstalledAppDao(private val db: RoomDatabase) : InstalledAppDao {

    private suspend fun write(sql: String, vararg args: Any?) {
        db.withTransaction { db.openHelper.writableDatabase.execSQL(sql, args) }
    }

    /**
     * use closes the cursor once readRows has walked it, even if mapping throws.
     */
    private suspend fun read(sql: String, vararg args: Any?): List<LocalInstallAppEntity> =
        db.withTransaction { db.query(SimpleSQLiteQuery(sql, args)).use { readRows(it) } }

    override suspend fun deleteAppByComponentNameAndUserId(componentName: String, userId: Int) =
        write("DELETE FROM local_installed_apps WHERE componentName = ? AND userId = ?", componentName, userId)

    /**
     * Keeps the row with the lowest id for the component and user and deletes the rest; for ids 3,
     * 7 and 9, only 3 remains. The filter is bound twice because the subquery repeats it.
     */
    override suspend fun deleteAppsByComponentNameExceptFirst(componentName: String, userId: Int) = write(
        "DELETE FROM local_installed_apps WHERE componentName = ? AND userId = ? AND id NOT IN " +
            "(SELECT MIN(id) FROM local_installed_apps WHERE componentName = ? AND userId = ?)",
        componentName, userId, componentName, userId
    )

    override suspend fun deleteLocalInstallApps() = write("DELETE FROM local_installed_apps")

    override suspend fun deleteUninstallAppByPackageNameAndUserId(packageName: String, userId: Int) =
        write("DELETE FROM local_installed_apps WHERE packageName = ? AND userId = ?", packageName, userId)

    /**
     * LIMIT 1 with no ORDER BY returns one matching row, and firstOrNull gives null when none
     * match.
     */
    override suspend fun getAppByPackageNameAndUserId(packageName: String, userId: Int): LocalInstallAppEntity? =
        read("SELECT * FROM local_installed_apps WHERE packageName = ? AND userId = ? LIMIT 1", packageName, userId)
            .firstOrNull()

    override suspend fun getLocalApps(): List<LocalInstallAppEntity> = read("SELECT * FROM local_installed_apps")

    /**
     * A single entity goes through the list path, so it gets the same insert statement and
     * transaction.
     */
    override suspend fun insertLocalApp(entity: LocalInstallAppEntity) = insertLocalApps(listOf(entity))

    /**
     * INSERT OR REPLACE overwrites a row that conflicts on its id or on another uniqueness
     * constraint; all entities share one transaction, so one failing row undoes the whole batch.
     */
    override suspend fun insertLocalApps(entities: List<LocalInstallAppEntity>) {
        db.withTransaction {
            val database = db.openHelper.writableDatabase
            // An id of 0 lets SQLite assign the key, as Room does for autoGenerate.
            entities.forEach { database.execSQL(INSERT, arrayOf(nullIfZero(it.id), *columnValues(it))) }
        }
    }

    /**
     * Matches on componentName only, so the label changes on every user's row for that component.
     */
    override suspend fun updateAppNameByComponentName(componentName: String, name: String) =
        write("UPDATE local_installed_apps SET label = ? WHERE componentName = ?", name, componentName)

    override suspend fun updateAppResourceFileName(packageName: String, userId: Int, fileName: String) = write(
        "UPDATE local_installed_apps SET iconFileName = ? WHERE packageName = ? AND userId = ?",
        fileName, packageName, userId
    )

    /**
     * COALESCE keeps the stored progress when downloadProgress is null, so 0.5 stays 0.5 when null
     * is passed. The other columns, nullable ones included, are always overwritten, on every row
     * of the package across users.
     */
    override suspend fun updateDownloadInfoByPackageName(
        packageName: String,
        downloadAppId: String,
        downloadAppType: Int,
        downloadProgress: Float?,
        downloadLastModified: Long,
        downloadUrl: String?,
        intent: String?
    ) = write(
        "UPDATE local_installed_apps SET downloadAppId = ?, downloadAppType = ?, " +
            "downloadProgress = COALESCE(?, downloadProgress), downloadLastModified = ?, downloadUrl = ?, intent = ? " +
            "WHERE packageName = ?",
        downloadAppId, downloadAppType, downloadProgress, downloadLastModified, downloadUrl, intent, packageName
    )

    /**
     * Changes the type on the package's rows for all users.
     */
    override suspend fun updateFolderTypeByPackageName(packageName: String, appType: Int) =
        write("UPDATE local_installed_apps SET appType = ? WHERE packageName = ?", appType, packageName)

    /**
     * The id is appended after the twenty column values to fill the WHERE placeholder; UPDATE OR
     * ABORT fails the statement on a constraint conflict, and the transaction then rolls back.
     */
    override suspend fun updateLocalApp(entity: LocalInstallAppEntity) =
        write(UPDATE, *columnValues(entity), entity.id)

    private fun nullIfZero(id: Long): Long? = if (id == 0L) null else id

    private fun columnValues(e: LocalInstallAppEntity): Array<Any?> = arrayOf(
        e.componentName, e.packageName, e.intent, e.label, e.itemType, e.installTime, e.lastUpdated, e.version,
        e.iconFileName, e.profileId, e.userId, e.appType, e.downloadAppId, e.downloadProgress, e.downloadStatus,
        e.downloadUrl, e.localDownloadFileName, e.downloadLastModified, e.downloadAppType, e.downloadFirstCreateTime
    )

    /**
     * Looks up each column index by name on every row, so a missing column throws
     * IllegalArgumentException instead of reading the wrong one. Only intent, label and
     * downloadUrl are checked for SQL NULL and turned into null.
     */
    private fun readRows(c: Cursor): List<LocalInstallAppEntity> {
        val rows = ArrayList<LocalInstallAppEntity>(c.count)
        fun col(name: String) = c.getColumnIndexOrThrow(name)
        fun text(name: String): String? = if (c.isNull(col(name))) null else c.getString(col(name))
        while (c.moveToNext()) {
            rows.add(
                LocalInstallAppEntity(
                    c.getLong(col("id")), c.getString(col("componentName")), c.getString(col("packageName")),
                    text("intent"), text("label"), c.getInt(col("itemType")), c.getLong(col("installTime")),
                    c.getLong(col("lastUpdated")), c.getLong(col("version")), c.getString(col("iconFileName")),
                    c.getInt(col("profileId")), c.getInt(col("userId")), c.getInt(col("appType")),
                    c.getString(col("downloadAppId")), c.getFloat(col("downloadProgress")),
                    c.getInt(col("downloadStatus")), text("downloadUrl"), c.getString(col("localDownloadFileName")),
                    c.getLong(col("downloadLastModified")), c.getInt(col("downloadAppType")),
                    c.getString(col("downloadFirstCreateTime"))
                )
            )
        }
        return rows
    }

    companion object {
        private const val COLUMNS = "`componentName`,`packageName`,`intent`,`label`,`itemType`,`installTime`," +
            "`lastUpdated`,`version`,`iconFileName`,`profileId`,`userId`,`appType`,`downloadAppId`,`downloadProgress`," +
            "`downloadStatus`,`downloadUrl`,`localDownloadFileName`,`downloadLastModified`,`downloadAppType`," +
            "`downloadFirstCreateTime`"

        /**
         * Twenty-one placeholders: the id, then the twenty COLUMNS.
         */
        private const val INSERT = "INSERT OR REPLACE INTO `local_installed_apps` (`id`,$COLUMNS) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        private const val UPDATE = "UPDATE OR ABORT `local_installed_apps` SET `componentName` = ?,`packageName` = ?," +
            "`intent` = ?,`label` = ?,`itemType` = ?,`installTime` = ?,`lastUpdated` = ?,`version` = ?," +
            "`iconFileName` = ?,`profileId` = ?,`userId` = ?,`appType` = ?,`downloadAppId` = ?," +
            "`downloadProgress` = ?,`downloadStatus` = ?,`downloadUrl` = ?,`localDownloadFileName` = ?," +
            "`downloadLastModified` = ?,`downloadAppType` = ?,`downloadFirstCreateTime` = ? WHERE `id` = ?"

        /**
         * Lists no converter classes, because every value here is bound and read as a string or a
         * number.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
