package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleParam
import kotlinx.coroutines.CoroutineScope

/**
 * The app library's store of app resources (installed, cloned, downloading and remote apps), kept
 * in its database: InstallAppResourceRepositoryImpl is the one the app binds.
 */
interface LocalAppResourceRepository {

    suspend fun createAppResourceByPackage(
        packageName: String,
        className: Int,
        profileId: Int,
        appType: Int,
        downloadInfo: ScheduleData?,
        isUpdatedApp: Boolean,
        isDownloadedApp: Boolean,
    ): Pair<AppResource2?, AppResource2?>

    suspend fun getAppResourceFromDb(componentName: String, appType: Int): List<AppResource2>

    suspend fun getInstalledAppNum(): Int

    suspend fun unInstallAppsRemoveData(appResources: List<AppResource2>)

    suspend fun updateAppUserId(packageName: String, appType: Int)

    fun updateAppResourceFileName(appResource: AppResource2)

    suspend fun saveDownloadInfo(newAppResource: AppResource2?, scheduleData: ScheduleData?)

    suspend fun updateResourceAppTypeToDb(packageName: String, newAppType: Int): Int?

    /** Sets the weight (launch count) of the apps started by [intentAction]. */
    suspend fun updateAppWeight(intentAction: String, weight: Int)

    fun updateRedHotInfo(recordInfos: Map<String, ItemRecord>?, hasHiddenSpace: Boolean)

    fun updateRestrictAppInfo(restrictedAppList: List<Pair<String, Boolean>>)

    fun updateDownloadInfoByPackageName(downloadInfo: ScheduleData?, appComponentName: String): List<AppResource2>

    suspend fun loadRemoteResourceApp(
        initializeAppModuleParam: InitializeAppModuleParam,
        coroutineScope: CoroutineScope,
        scene: String?,
        appTypeUseCase: AppTypeUseCase?
    ): InitializeRemoteAppResult

    suspend fun getCloneApps(): List<AppResource2>

    suspend fun loadLocalResourceApp(): List<AppResource2>

    suspend fun clearAppResources()

    // The names that the app library's modules and use cases call.

    suspend fun initializeRemoteApps(
        param: InitializeAppModuleParam,
        scope: CoroutineScope,
        scene: String?,
        appTypeUseCase: AppTypeUseCase?
    ): InitializeRemoteAppResult = loadRemoteResourceApp(param, scope, scene, appTypeUseCase)

    suspend fun getAllLocalApps(): List<AppResource2> = loadLocalResourceApp()

    suspend fun deleteInstalledApps() = clearAppResources()

    suspend fun removeAppsData(apps: List<AppResource2>) = unInstallAppsRemoveData(apps)

    suspend fun getInstalledAppCount(): Int = getInstalledAppNum()

    suspend fun getAppCount(): Int = getInstalledAppNum()

    suspend fun updateAppIndustryType(packageName: String, appType: Int): Int? =
        updateResourceAppTypeToDb(packageName, appType)

    /** Writes the resource's icon file name (its icon path) to the database. */
    fun update(appResource: AppResource2) = updateAppResourceFileName(appResource)
}
