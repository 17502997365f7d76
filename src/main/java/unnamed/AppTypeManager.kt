/*
 * Keeps a mapping from package name to folder type in the SQLite table app_all, inside a database
 * file whose path comes from the lazily created store. Each suspend method first asks the store
 * for that path, outside the lock, and gives up with an empty map, 0 or no write when the path is
 * null. It then opens the database under the shared mutex, reads or writes, and closes everything
 * in finally. Exceptions are only logged, so callers get partial or default results instead of an
 * error.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A specific file data source corresponding to the app type. */
class AppTypeManager {
    /**
     * Created on first use; the three methods and both properties share this one instance.
     */
    val store: AppTypeDatabaseFileManager by lazy { AppTypeDatabaseFileManager() }
    /**
     * Lets only one open, query and close sequence of this manager run at a time, so coroutines
     * never have the file open concurrently from here.
     */
    private val mutex = Mutex()

    /**
     * Get the folder type of each given package.
     *
     * @param packageNames List of package names
     * @return Map of package name to folder type
     */
    suspend fun getAllAppFolderRelationByPackages(packageNames: List<String>): Map<String, Int> {
        Logger.d(TAG, "getAllAppFolderRelationByPackages packageNames.size=${packageNames.size}")
        val result = hashMapOf<String, Int>()
        // With no path the map comes back empty, so requested packages get no 0 default here.
        val dbPath = store.prepareDatabaseFile() ?: return result
        mutex.withLock {
            Logger.d(TAG, "getAllAppFolderRelationByPackages getPath=%s", dbPath)
            var sqliteDatabase: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null)
                // One placeholder per package, for example ["a","b"] gives "packageName IN ( ?,?
                // )", and the names are bound as selection arguments rather than joined into the
                // SQL.
                val selection = "packageName IN ( ${packageNames.joinToString(",") { "?" }} )"
                Logger.d(TAG, "getAllAppFolderRelationByPackages selection:" + selection)
                cursor = sqliteDatabase?.query(
                    "app_all", null, selection, packageNames.toTypedArray(), null, null, null
                )

                while (cursor?.moveToNext() == true) {
                    val packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                    val typeString = cursor.getString(cursor.getColumnIndex("type"))
                    // When toIntSafely yields null, the type falls back to 0, the same value used
                    // for an unset type.
                    val type = NumberUtils.toIntSafely(typeString) ?: 0
                    Logger.d("$TAG getAllAppFolderRelationByPackages $packageName, type:$typeString, realType=$type")
                    result[packageName] = type
                }

                // Packages that are not in the DB default to 0.
                result.putAll(packageNames.filter { result[it] == null }.map { it to 0 })
            } catch (e: Exception) {
                // After a failure the map keeps only the rows read so far, and the 0 filling above
                // is skipped, so unread packages are missing rather than 0.
                Logger.e(TAG, "openOrCreateDatabase=" + e.message)
            } finally {
                cursor?.close()
                sqliteDatabase?.close()
            }
        }
        return result
    }

    /**
     * Get the specified package name to the folder type
     *
     * @param packageName The package name to look up
     * @return the folder type, 0 means the type is unset
     */
    suspend fun getAppTypeByPackageName(packageName: String): Int {
        Logger.d(TAG, "getFolderTypeByPackageName packageName=$packageName")
        var folderType = 0

        val dbPath = store.prepareDatabaseFile() ?: return folderType
        mutex.withLock {
            Logger.d(TAG, "getFolderTypeByPackageName getPath=%s", dbPath)
            var sqliteDatabase: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null)
                cursor = sqliteDatabase?.rawQuery(
                    "select * from app_all where packageName=?", arrayOf(packageName))
                // Only the first matching row is read; any further rows for the same package are
                // ignored.
                if (cursor?.moveToFirst() == true) {
                    val typeString = cursor.getString(cursor.getColumnIndex("type"))
                    folderType = NumberUtils.toIntSafely(typeString) ?: 0
                }
            } catch (e: Exception) {
                Logger.e(TAG, "openOrCreateDatabase=" + e.message)
            } finally {
                sqliteDatabase?.close()
                cursor?.close()
            }
        }
        return folderType
    }

    /**
     * Update the folder type of each given app; apps that have no row yet are inserted.
     *
     * @param appsInfo map<packageName, appType>
     */
    suspend fun updateAppTypeInfos(appsInfo: Map<String, Int>) {
        Logger.d(TAG, "updateAppTypeToDB appsInfo size=${appsInfo.size} appsInfo = %s", appsInfo)
        val dbPath = store.prepareDatabaseFile() ?: return
        mutex.withLock {
            var sqliteDatabase: SQLiteDatabase? = null
            try {
                sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null)
                // Each entry is written on its own, with no transaction, so entries processed
                // before an exception stay written.
                for ((key, appType) in appsInfo) {
                    val values = ContentValues().apply {
                        put("packageName", key)
                        put("type", appType)
                    }
                    val retult = sqliteDatabase?.update(
                        "app_all", values, "packageName = ?", arrayOf(key)
                    ) ?: -1

                    Logger.i("$TAG update app=$key, appType=$appType result=$retult")

                    // A result of 0 means no row matched the package, and -1 means the database
                    // was null; either way the values are inserted as a new row. For example, an
                    // update on an unknown package returns 0 and leads to an insert.
                    if (retult <= 0) {
                        val dbResult = sqliteDatabase?.insert(
                            "app_all", null, values
                        )
                        Logger.i("$TAG insert app=$key, appType=$appType result=$dbResult")
                    }
                }
                Logger.d(TAG, "updateAppTypeToDB getPath=%s", dbPath)
            } catch (e: Exception) {
                Logger.e(TAG, "updateAppTypeToDB=" + e.message)
            } finally {
                sqliteDatabase?.close()
            }
        }
    }

    /**
     * Name reported by the store's getAssetDbName.
     */
    val appTypeStoreName: String?
        get() = store.getAssetDbName()
    /**
     * Returns the store's isDbCopyNeeded result unchanged.
     */
    val isStoreEnabled: Boolean
        get() = store.isDbCopyNeeded()

    companion object {
        private const val TAG = "AppTypeManager"
    }
}
