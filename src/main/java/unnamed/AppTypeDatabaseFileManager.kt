/*
 * Decides which app-type SQLite file under AppDirectories.appTypeDir to use and whether to refresh
 * it from the bundled assets. The asset name and the resolved path are each computed once through
 * synchronized lazies. Resolving the path compares the existing file name with the asset name and
 * clears the directory's files on a mismatch. isDbCopyNeeded then checks that the file exists and
 * holds an app_all table. prepareDatabaseFile, under a ReentrantLock, runs path resolution, that
 * check and the asset copy in this order.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.hihonor.servicecore.utils.Logger
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AppTypeDatabaseFileManager {

    private var currentDbName: String? = null

    private val lock: Lock = ReentrantLock()

    /**
     * Deletes only plain files, descending into subdirectories; the directories themselves stay in
     * place.
     */
    private fun deleteRecursively(files: File) {
        if (!files.exists()) {
            return
        }
        files.listFiles()?.forEach {
            if (!it.isDirectory) {
                it.delete()
            } else {
                deleteRecursively(it)
            }
        }
    }

    private fun deleteFile(path: String) {
        val db = File(path)
        db.delete()
    }

    /**
     * Returns the first asset root entry that contains the magic_library_app_type prefix and ends
     * in .db. It returns null when none matches or the list is empty, and the fixed default name
     * if listing throws.
     */
    private fun findAssetDbName(): String? {
        var assetDbName: String? = null
        try {
            val files = AppGlobals.context.assets.list("")
            if (files.isNullOrEmpty()) {
                Logger.i("$TAG getAssetBDName->asset files is null or empty")
                return null
            }
            for (fileName in files) {
                if (isMagicLibraryDbName(fileName)) {
                    assetDbName = fileName
                    break
                }
            }
            Logger.d(TAG, "getAssetBDName=%s", assetDbName)
            return assetDbName
        } catch (e: Exception) {
            return ICON_CONFIG_DB_NAME_WITHOUT_SUFFIX
        }
    }

    /**
     * Creates the directory and returns null when it is missing. Otherwise it returns the first
     * matching .db name, skipping names containing db-journal, or null for an empty folder.
     */
    private fun findCurrentDbName(): String? {
        val appTypeDir: String = AppDirectories.appTypeDir
        val appCountDb = File(appTypeDir)
        if (!appCountDb.exists()) {
            Logger.d(TAG, "getCurrentFilesDBName-> dir not exist,create dir")
            appCountDb.mkdir()
            return null
        }
        val list = appCountDb.list()
        if (list.isNullOrEmpty()) {
            Logger.i("$TAG getCurrentFilesDBName->db folder files is null or empty")
            return null
        }
        val dbFileName: String? = list.firstOrNull {
            isMagicLibraryDbName(it) && !it.contains("db-journal")
        }
        Logger.d(TAG, "getCurrentFilesDBName-> dbFileName=%s", dbFileName)
        return dbFileName
    }

    /**
     * Caches only a non-null result, so a null lookup is repeated on the next call.
     * getLatestDBFilesAbsolutePath may also overwrite the cached name.
     */
    @Synchronized
    fun getCurrentDbName(): String? {
        if (currentDbName == null) {
            currentDbName = findCurrentDbName()
        }
        return currentDbName
    }

    /**
     * Returns the resolved path when no copy is needed or no asset exists. Otherwise it returns
     * the path only if the copy reports true, and null if it fails. The copy is written under the
     * current file name, falling back to the asset name.
     */
    fun prepareDatabaseFile(): String? = lock.withLock {
        val filePath = getDbFileAbsolutePath()
        if (isDbCopyNeeded()) {
            val assetDbName = getAssetDbName()
            if (assetDbName == null) {
                Logger.d("$TAG getFolderRelationAssetPath->not .db in assets")
                return@withLock filePath
            }
            val currentDbName = getCurrentDbName() ?: assetDbName
            return@withLock FileUtils.copyAssetToFolder(
                AppGlobals.context, assetDbName, currentDbName,
                AppDirectories.appTypeDir
            ).takeIf { it }?.let { filePath }
        }
        filePath
    }

    /**
     * The result is computed once and reused, so later path lookups do not repeat the comparison
     * or the cleanup.
     */
    private val latestDbPathLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getLatestDBFilesAbsolutePath() }

    private fun getLatestDBFilesAbsolutePath(): String {
        Logger.d(TAG, "getLatestDBFilesAbsolutePath->start")
        val filesPath = AppDirectories.appTypeDir
        val assetDbName = getAssetDbName()
        val currentDbName = getCurrentDbName()
        Logger.d(
            TAG,
            "getLatestDBFilesAbsolutePath-> filesDBName=%s, assetsDBName=%s",
            currentDbName,
            assetDbName
        )
        // Keeps the existing file only when its name equals the asset name. For example, a file
        // named magic_library_app_type_3.db against an asset named magic_library_app_type_4.db
        // clears the folder's files and points the path at _4.db. It also sets the cached
        // currentDbName, so later getCurrentDbName calls return the asset name.
        val dbName: String? = if (currentDbName != null && currentDbName == assetDbName) {
            currentDbName
        } else {
            Logger.i(TAG, "getLatestDBFilesAbsolutePath-> version not match,deleteFile")
            deleteRecursively(File(filesPath))
            this.currentDbName = assetDbName
            assetDbName
        }
        val path = "$filesPath${File.separator}$dbName"
        Logger.d(TAG, "getLatestDBFilesAbsolutePath->path=%s", path)
        return path
    }

    /**
     * Opens the file and queries sqlite_master for a table with that name, closing the cursor and
     * database in finally. Any exception counts as the table being absent.
     */
    private fun isTableExist(filePath: String, tableName: String): Boolean {
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = SQLiteDatabase.openOrCreateDatabase(filePath, null)
            if (database != null) {
                cursor = database.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    arrayOf(tableName)
                )
            }
            return (cursor?.count ?: 0) > 0
        } catch (ex: Exception) {
            Logger.e("$TAG isExistTableInDb error:" + ex.message)
            return false
        } finally {
            cursor?.close()
            database?.close()
        }
    }

    /**
     * A missing file needs a copy. An existing file without an app_all table is deleted and needs
     * one too; only a file that has app_all skips the copy.
     */
    private fun isNeedCopyAssetToFile(path: String): Boolean {
        Logger.d(TAG, "isNeedCopyAssetToFile filePath=%s", path)
        var isNeedCopyAssetToFile = true
        val dbFile = File(path)
        if (!dbFile.exists()) {
            Logger.i("$TAG isNeedCopyAssetToFile file not exist")
            return true
        } else {
            val isTableExist = isTableExist(path, "app_all")
            if (!isTableExist) {
                Logger.d(TAG, "isNeedCopyAssetToFile deleteFile")
                deleteFile(path)
            } else {
                isNeedCopyAssetToFile = false
                Logger.d(TAG, "isNeedCopyAssetToFile app_all exist")
            }
        }
        return isNeedCopyAssetToFile
    }

    fun getDbFileAbsolutePath(): String {
        return latestDbPathLazy.value
    }

    fun getAssetDbName(): String? {
        return assetDbNameLazy.value
    }

    private val assetDbNameLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { findAssetDbName() }

    fun isDbCopyNeeded(): Boolean {
        return isNeedCopyAssetToFile(getDbFileAbsolutePath())
    }

    companion object {
        private const val TAG = "AppTypeDatabaseFileManager"
        private const val ICON_CONFIG_DB_NAME_WITHOUT_SUFFIX = "magic_library_app_type_4.db"
        private const val MAGIC_LIBRARY_DB_PREFIX = "magic_library_app_type"

        /**
         * Matches by substring rather than prefix, so any name containing magic_library_app_type
         * and ending in .db qualifies.
         */
        private fun isMagicLibraryDbName(dbName: String): Boolean {
            return dbName.contains(MAGIC_LIBRARY_DB_PREFIX) && dbName.endsWith(".db")
        }
    }
}
