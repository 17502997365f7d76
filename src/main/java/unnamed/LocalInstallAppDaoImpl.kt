/*
 * Stores, reads, updates and deletes records of locally installed apps through an app-info DAO
 * taken from AppResourceDatabase. Every method is a suspend call that forwards to one DAO method
 * inside a try/catch. Any Throwable is logged with Logger under TAG and then swallowed, so callers
 * never see a failure. Reads return null or an empty list on error. Writes turn AppResource2 into
 * a cache model by casting it to AppResource and calling toCacheModel, and reads turn rows back
 * with toEntity.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase
import com.hihonor.servicecore.utils.Logger

class LocalInstallAppDaoImpl(appResourceDatabase: AppResourceDatabase) {
    /**
     * getAppInfoDao runs only on the first DAO access, inside a method's try block, so a failure
     * there is logged like any DAO error. Kotlin's lazy keeps no value after a thrown initializer,
     * so the next call tries again.
     */
    private val daoLazy = lazy { appResourceDatabase.getAppInfoDao() }
    private val dao by daoLazy

    companion object
    {
        private const val TAG = "LocalInstallAppDaoImpl"
    }

    suspend fun deleteAppByComponentNameAndUserId(componentName: String, userId: Int) {
        try {
            dao.deleteAppByComponentNameAndUserId(componentName,userId)
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteAppByComponentNameAndUserId error ${e.message}")
        }
    }
    suspend fun deleteAppsByComponentNameExceptFirst(componentName: String, userId: Int) {
        try {
            dao.deleteAppsByComponentNameExceptFirst(componentName,userId)
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteAppsByComponentNameExceptFirst error ${e.message}")
        }
    }

    suspend fun deleteLocalInstallApps() {
        try {
            dao.deleteLocalInstallApps()
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteLocalInstallApps error ${e.message}")
        }
    }

    suspend fun deleteUninstallAppByPackageNameAndUserId(
        packageName: String,
        userId: Int,
    ) {
        try {
            dao.deleteUninstallAppByPackageNameAndUserId(packageName, userId)
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteUninstallAppByPackageNameAndUserId error ${e.message}")
        }
    }

    suspend fun getAppByPackageNameAndUserId(
        packageName: String,
        userId: Int,
    ): AppResource2? {
        try {
            // A null result can mean either that no row matched or that an error was logged, and
            // the caller cannot tell which.
            return dao.getAppByPackageNameAndUserId(packageName, userId)?.toEntity()
        } catch (e: Throwable) {
            Logger.e(TAG, "getAppByPackageNameAndUserId error ${e.message}")
        }
        return null
    }

    suspend fun getLocalApps():  List<AppResource2>{
        try {
            // A null list from the DAO and a caught error both give a new empty mutable list.
            return dao.getLocalApps()?.map { it.toEntity() } ?: mutableListOf()
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalApps error ${e.message}")
        }
        return mutableListOf()
    }

    suspend fun insertLocalApp(appInfo: AppResource2) {
        try {
            // If appInfo is not an AppResource, the cast throws ClassCastException. It is caught
            // and logged, and nothing is inserted.
            dao.insertLocalApp((appInfo as AppResource).toCacheModel())
        } catch (e: Throwable) {
            Logger.e(TAG, "insertLocalApp error ${e.message}")
        }
    }

    suspend fun insertLocalApps(appResources: List<AppResource2>){
        try {
            // An empty input returns before any DAO call. The finally-free try block means this
            // return only skips work.
            if(appResources.isEmpty()) return
            // Every element must be an AppResource. One bad element makes the cast throw before
            // the DAO is called, so none of the list is inserted.
            dao.insertLocalApps(appResources.map { (it as AppResource).toCacheModel() })
        } catch (e: Throwable) {
            Logger.e(TAG, "insertLocalApps error ${e.message}")
        }
    }

    suspend fun updateAppNameByComponentName(componentName: String, name: String) {
        try {
            dao.updateAppNameByComponentName(componentName,name)
        } catch (e: Throwable) {
            Logger.e(TAG, "updateAppNameByComponentName error ${e.message}")
        }
    }
    suspend fun updateAppResourceFileName(
        packageName: String,
        userId: Int,
        fileName: String,
    ) {
        try {
            dao.updateAppResourceFileName(packageName, userId, fileName)
        } catch (e: Throwable) {
            Logger.e(TAG, "updateAppResourceFileName error ${e.message}")
        }
    }

    suspend fun updateDownloadInfoByPackageName(
        packageName: String,
        downloadAppId: String,
        downloadAppType: Int,
        downloadProgress: Float?,
        downloadLastModified: Long,
        downloadUrl: String?,
        intent: String?,
    ){
        try {
           // The nullable progress, URL and intent are passed to the DAO unchanged.
           dao.updateDownloadInfoByPackageName(packageName, downloadAppId, downloadAppType, downloadProgress, downloadLastModified, downloadUrl, intent)
        } catch (e: Throwable) {
            Logger.e(TAG, "updateDownloadInfoByPackageName error ${e.message}")
        }
    }

    suspend fun updateFolderTypeByPackageName(packageName: String, userId: Int) {
        try {
            dao.updateFolderTypeByPackageName(packageName,userId)
        } catch (e: Throwable) {
            Logger.e(TAG, "updateFolderTypeByPackageName error ${e.message}")
        }
    }

    // updatePostProcessed 为 true 时沿用已有记录的 id
    suspend fun updateLocalApp(appInfo: AppResource2,updatePostProcessed: Boolean=false) {
        try {
            if(!updatePostProcessed){
                dao.updateLocalApp((appInfo as AppResource).toCacheModel())
            }else{
                // The stored row is looked up by appInfo.packageName() and appInfo.getAppType().
                // Its id, or null when no row is found, is passed as existedId to toCacheModel.
                val oldInfo = dao.getAppByPackageNameAndUserId(appInfo.packageName(),appInfo.getAppType())
                dao.updateLocalApp((appInfo as AppResource).toCacheModel(existedId = oldInfo?.id))
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "updateLocalApp error ${e.message}")
        }
    }
}
