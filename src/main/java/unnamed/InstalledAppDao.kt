/*
 * Room data-access interface over local_installed_apps, the app library's record of installed and
 * downloading apps. Rows are picked by component name or package name, mostly together with a user
 * id. Every method suspends, so callers run it from a coroutine. Deletes, inserts and updates act
 * on every row the filter matches, unless a comment says otherwise.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/** The app library's installed and downloading apps (table local_installed_apps), as AppResourceDatabase serves them. */
@Dao
interface InstalledAppDao {
    /**
     * Removes every row of that component for that one user; no other user's rows are touched.
     */
    @Query("DELETE FROM local_installed_apps WHERE componentName = :componentName AND userId = :userId")
    suspend fun deleteAppByComponentNameAndUserId(componentName: String, userId: Int)

    /** Keeps the oldest row (smallest id) of the component and user, deleting its duplicates. */
    @Query(
        "DELETE FROM local_installed_apps WHERE componentName = :componentName AND userId = :userId AND id NOT IN " +
            "(SELECT MIN(id) FROM local_installed_apps WHERE componentName = :componentName AND userId = :userId)"
    )
    /**
     * Example: rows with ids 4, 7 and 9 for the same component and user leave only 4. With no
     * matching rows, nothing is deleted.
     */
    suspend fun deleteAppsByComponentNameExceptFirst(componentName: String, userId: Int)

    /**
     * Empties the whole table for all users.
     */
    @Query("DELETE FROM local_installed_apps")
    suspend fun deleteLocalInstallApps()

    /**
     * Matches by package, so each component of that package for the user is removed.
     */
    @Query("DELETE FROM local_installed_apps WHERE packageName = :packageName AND userId = :userId")
    suspend fun deleteUninstallAppByPackageNameAndUserId(packageName: String, userId: Int)

    /**
     * Without ORDER BY, which row comes back is not fixed when several components share the
     * package; null when none match.
     */
    @Query("SELECT * FROM local_installed_apps WHERE packageName = :packageName AND userId = :userId LIMIT 1")
    suspend fun getAppByPackageNameAndUserId(packageName: String, userId: Int): LocalInstallAppEntity?

    @Query("SELECT * FROM local_installed_apps")
    suspend fun getLocalApps(): List<LocalInstallAppEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocalApp(entity: LocalInstallAppEntity)

    /**
     * REPLACE deletes any row whose key conflicts and inserts the new one, so a duplicate in the
     * list overwrites the earlier one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocalApps(entities: List<LocalInstallAppEntity>)

    /**
     * There is no userId filter, so the label changes on that component's rows for every user.
     */
    @Query("UPDATE local_installed_apps SET label = :name WHERE componentName = :componentName")
    suspend fun updateAppNameByComponentName(componentName: String, name: String)

    /**
     * Sets the icon file only for the given package and user.
     */
    @Query("UPDATE local_installed_apps SET iconFileName = :fileName WHERE packageName = :packageName AND userId = :userId")
    suspend fun updateAppResourceFileName(packageName: String, userId: Int, fileName: String)

    /** A null progress keeps the stored one. */
    @Query(
        "UPDATE local_installed_apps SET downloadAppId = :downloadAppId, downloadAppType = :downloadAppType, " +
            "downloadProgress = COALESCE(:downloadProgress, downloadProgress), downloadLastModified = :downloadLastModified, " +
            "downloadUrl = :downloadUrl, intent = :intent WHERE packageName = :packageName"
    )
    /**
     * This filters by package alone, across all users. downloadUrl and intent are overwritten even
     * when null, unlike the progress.
     */
    suspend fun updateDownloadInfoByPackageName(
        packageName: String,
        downloadAppId: String,
        downloadAppType: Int,
        downloadProgress: Float?,
        downloadLastModified: Long,
        downloadUrl: String?,
        intent: String?
    )

    /** The app's folder type is its appType (InstallAppResourceRepositoryImpl passes the new type). */
    @Query("UPDATE local_installed_apps SET appType = :appType WHERE packageName = :packageName")
    suspend fun updateFolderTypeByPackageName(packageName: String, appType: Int)

    /**
     * Matches the entity by primary key; nothing changes if no row has that key.
     */
    @Update
    suspend fun updateLocalApp(entity: LocalInstallAppEntity)
}
