/*
 * Keeps an in-memory list of app records, localInstalledApps, in step with an app list fetched
 * from the launcher and with a database reached through a lazily built DAO. The main path is
 * loadRemoteResourceApp: under a mutex it fetches the launcher list, reloads the database on a
 * cold start, and then either seeds the list from the launcher or runs differentiateUpdates to
 * rebuild it and report records to remove and records newly added. Most other overrides change
 * matching records in the shared list and then start a coroutine for the same change in the
 * database, without waiting for it. appResourceDatabase must be assigned before anything touches
 * appDao.
 */
package unnamed

import dagger.Lazy
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build
import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleParam
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InstallAppResourceRepositoryImpl : LocalAppResourceRepository {
    /**
     * Must be assigned before the first use of appDao, because appDao's lazy initializer calls
     * get() on it; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var appResourceDatabase: Lazy<AppResourceDatabase>

    /**
     * A CopyOnWriteArrayList, so each loop here iterates a snapshot and does not fail if another
     * coroutine adds or removes records meanwhile, at the cost of copying the array on every
     * write. This same object is returned by loadLocalResourceApp and placed in
     * InitializeRemoteAppResult, so callers hold the live list.
     */
    var localInstalledApps = CopyOnWriteArrayList<AppResource2>()
        private set
    /**
     * Held by loadRemoteResourceApp, loadLocalResourceApp and the add in
     * createAppResourceByPackage. A coroutine Mutex is not reentrant, so code running under it
     * must not call another of these methods.
     */
    private val mutex by lazy { Mutex() }

    /**
     * Built on first access, which is when appResourceDatabase.get() is first called.
     */
    private val appDao by lazy { LocalInstallAppDaoImpl(appResourceDatabase.get()) }

    /** The DAO, for the jobs that update the stored apps. */
    fun getAppDaoAccess() = appDao

    /**
     * Download info saved on a cold start by saveNeedRemoveDownloadApp and read on later warm
     * updates by checkLauncherAppDownloadUri. It is emptied at the start of every cold load.
     */
    private val needRemoveDownloadApps = ConcurrentHashMap<String, ScheduleData>()

    init {
        // Runs once per instance, before any method here calls checkPermission or containsPackage
        // on the same helper.
        CheckAppPermissionUtil.getInstance().loadNeedCheckAppPermissionData()
    }

    /**
     * 差异化发布
     */
    private fun differentiateUpdates(
        launcherApps: List<AppResource2>,
        isGetAllLauncherAppList: Boolean,
        isColdStart: Boolean,
        folderViewState: FolderViewState
    ): Pair<List<AppResource2>, List<AppResource2>> {
        // The configuration is read once, so that the language check and updateAppResourceConfig
        // at the end use the same value.
        val currentConfig = AppGlobals.context.resources.configuration
        // When true, the labels of cached records that are kept get refreshed further down.
        val isChangedLanguage = ConfigurationChangedUtil.checkLanguageIsChanged(
            "MagicLibrary", currentConfig
        )

        Logger.i(
            TAG,
            "differentiatedUpdates isColdStart=" + isColdStart +
                    " launcherApps.size=" + launcherApps.size +
                    " localInstalledApps.size=" + localInstalledApps.size +
                    " isGetAllLauncherAppList=" + isGetAllLauncherAppList +
                    " isChangedLanguage=" + isChangedLanguage
        )

        // 本地缓存按下载应用和安装应用拆分
        val recentInstallApps: MutableMap<String, AppResource2> = mutableMapOf()
        // Both maps are keyed by getIntentAction(). A record with no component name and createTime
        // 0 goes to the download map, and one with a component name and createTime above 0 goes to
        // the install map. Any other record lands in neither map and so is left out of the rebuilt
        // list. When two records share a key, the later one wins.
        val recentDownloadApps: MutableMap<String, AppResource2> = mutableMapOf()
        for (it in localInstalledApps) {
            if (NullStringChecker.isNullOrEmptyString(it.componentName())) {
                if (it.getCreateTime() == 0L) {
                    recentDownloadApps[it.getIntentAction()] = it
                }
            } else if (it.getCreateTime() > 0) {
                recentInstallApps[it.getIntentAction()] = it
            }
        }
        // 需要卸载的应用缓存列表
        val needRemoveApps = mutableListOf<AppResource2>()
        // 需要重新添到到本地缓存中的应用
        val needAddApps: MutableList<AppResource2> = mutableListOf()
        // First pass. Each launcher app is matched against the two maps, and every hit is removed
        // from its map, so after the loop the maps hold only records the launcher did not report.
        launcherApps.forEach { app ->
            val isHiddenApp = app.getCreateTime() == 1L
            // A launcher app with createTime 1 is looked up in the install map by
            // getComponentName() + appType(). The lookup hits only when the cached record's intent
            // action has exactly that form.
            if (isHiddenApp) {
                val exitInstallApp = recentInstallApps.remove(app.getComponentName() + app.appType())
                if (exitInstallApp != null) {
                    // Saved fields are copied back only when the cached createTime is a real
                    // value, that is positive and not 1.
                    if (exitInstallApp.getCreateTime() > 0 && exitInstallApp.getCreateTime() != 1L) {
                        app.apply {
                            setLastUsedTime(exitInstallApp.getCreateTime())
                            setFolderId(exitInstallApp.getUserId())
                            setSortIndex(exitInstallApp.getSortOrder())
                            setFolderIndex(exitInstallApp.getFolderIdValue())
                            setVisible(exitInstallApp.isFolder())
                        }
                    }
                    exitInstallApp.getExtra()?.let {
                        app.setExtra(it)
                    }
                    app.setCategory(exitInstallApp.getCategory())
                    app.setDescription(exitInstallApp.getIconUrl().orEmpty())
                    //处理下载图标
                    val downloadState = exitInstallApp.getExtra()?.getStatus() ?: -1
                    Logger.d(
                        TAG,
                        "differentiatedUpdates install " +
                                exitInstallApp.appName() +
                                " downloadState " +
                                downloadState +
                                " oldInstallTime " +
                                exitInstallApp.getCreateTime() +
                                " localVersion " +
                                exitInstallApp.version() +
                                " launcherApp " +
                                app.appName() +
                                " installTime " +
                                app.getCreateTime() + " version " + app.version()
                    )

                    // Example: a cached status of 5 with a launcher version of 7 equal to the
                    // cached version 7 sets level -1 on the launcher app. A different version, or
                    // version 0, sets level 12 and resets scale and timestamp to 0. In both cases
                    // the cached record is queued for removal.
                    if ( downloadState <= 10 && downloadState != -1) {// 下载未完成
                        if (app.version() == exitInstallApp.version() && app.version() != 0L) {
                            app.getExtra()?.setLevel(-1)
                        } else {
                            app.getExtra()?.setLevel(12)
                            app.getExtra()?.setScale(0f)
                            app.getExtra()?.setTimestamp(0L)
                        }
                        needRemoveApps.add(exitInstallApp)
                    }
                } else {
                    // No cached install record was found. The launcher app counts as newly added
                    // only if it has a positive createTime and AppUtils reports the package as
                    // installed.
                    if (app.getCreateTime() > 0 && AppUtils.isAppInstalled(app.packageName())) {
                        needAddApps.add(app)
                    }
                    //下载应用：取缓存
                    recentDownloadApps.remove(app.packageName())?.let {
                        needRemoveApps.add(it)
                    }
                }
            } else {
                //下载应用：取缓存
                val exitDownloadApp = recentDownloadApps.remove(app.packageName())
                // The launcher app is not in the download cache, so it is reported as added. An
                // install-cache record with the same package and app type is evicted and queued
                // for removal. If there is none, a download address saved on a cold start may be
                // restored.
                if (exitDownloadApp == null) {
                    needAddApps.add(app)
                    // 同包名同分身的已安装应用从缓存中移除
                    val sameInstallApp = recentInstallApps.values.firstOrNull {
                        it.packageName() == app.packageName() && it.appType() == app.appType()
                    }
                    if (sameInstallApp != null) {
                        // Removes with componentName() + appType(), so the entry leaves the map
                        // only if its intent-action key has that form. It is queued for removal in
                        // either case.
                        recentInstallApps.remove(sameInstallApp.componentName() + sameInstallApp.appType())
                        needRemoveApps.add(sameInstallApp)
                    } else {
                        checkLauncherAppDownloadUri(isColdStart, app)
                    }
                    // The fresh app has nothing to merge, so the rest of the loop body is skipped.
                    return@forEach
                }
                // A blank name on the launcher app is filled from the cached download record. The
                // cast limits this to AppResource instances.
                if (app.appName().isEmpty()) {
                    (app as? AppResource)?.appName = exitDownloadApp.appName()
                }
                if (app.getExtra()?.getSummary().isNullOrEmpty()) {
                    (app as? AppResource)?.getExtra()?.setCategory(exitDownloadApp.getExtra()?.getSummary() ?: "")
                }
                app.setCategory(exitDownloadApp.getCategory())
                app.getExtra()?.setLabel(exitDownloadApp.getExtra()?.getTitle() ?: "")

                // A missing extra counts as status -1 and a missing ratio as progress 0.
                var newDownloadState = app.getExtra()?.getStatus() ?: -1
                var oldDownloadState = exitDownloadApp.getExtra()?.getStatus() ?: -1

                val newDownloadProgress = app.getExtra()?.getRatio() ?: 0f
                val oldDownloadProgress = exitDownloadApp.getExtra()?.getRatio() ?: 0f

                Logger.d(
                    TAG,
                    "differentiatedUpdates download " +
                            exitDownloadApp.appName() +
                            " oldDownloadState " +
                            oldDownloadState +
                            " oldDownloadProgress " +
                            oldDownloadProgress +
                            " launcherApp newDownloadProgress " +
                            newDownloadProgress +
                            " newDownloadProgress " +
                            newDownloadProgress
                )

                var canUpdate = false
                // newDownloadState + 1 <= 10 means the new status is at most 9. Example: new 3 and
                // old 10 copies level 10 onto the launcher app.
                if (newDownloadState + 1 <= 10 && 10 <= oldDownloadState) {
                    app.getExtra()?.setLevel(oldDownloadState)
                    canUpdate = true
                }
                // A status that has not changed never moves progress backwards. Example: both
                // statuses 5, old ratio 0.6 and new ratio 0.4 keeps the scale at 0.6.
                if ((oldDownloadState == newDownloadState) && oldDownloadProgress > newDownloadProgress) {
                    app.getExtra()?.setScale(oldDownloadProgress)
                    canUpdate = true
                }
                if (canUpdate) {
                    // The timestamp comes from the cached end time, then from the launcher app's
                    // own end time, then 0.
                    app.getExtra()?.setTimestamp(exitDownloadApp.getExtra()?.getEndTime() ?: app.getExtra()?.getEndTime() ?: 0L)
                    exitDownloadApp.getExtra()?.getTitle()?.let { app.getExtra()?.setLabel(it) }
                }
            }
        }

        // Second pass over every launcher app, whatever the first pass did. Apps that
        // shouldSkipLauncherApp rejects are left out of the new list.
        val cacheNeedAddApps = mutableListOf<AppResource2>()
        launcherApps.forEach { app ->
            if (shouldSkipLauncherApp(app)) {
                return@forEach
            }
            // Apps with createTime 1, or with a real createTime but version 0, get install time,
            // version and update time from PackageInfo.
            if (app.getCreateTime() == 1L || (app.getCreateTime() > 0 && app.version() == 0L)) {
                val packageInfo = AndroidUtil3.getAppInfo(AppGlobals.context, app.packageName())
                fillInstallInfo(app, packageInfo)
            }
            //正常应用
            cacheNeedAddApps.add(app)
        }

        val newLocalAppList = mutableListOf<AppResource2>().apply {
            addAll(cacheNeedAddApps)
        }
        // The flag comes from isFolded(). Each cache-only install record is re-checked by
        // filterLauncherAppPackages, which returns 0 or 1. The group at index 0 is kept and the
        // group at index 1 is queued for removal, and every leftover download record is removed as
        // well.
        if (isGetAllLauncherAppList) {
            val splitAddApps = recentInstallApps.values.toMutableList()
                .groupByIndex { app -> filterLauncherAppPackages(app, folderViewState.isAppHidden(app.packageName(), app.appType()), isChangedLanguage) }
            // 正常应用
            newLocalAppList.addAll(if (splitAddApps.isEmpty()) emptyList() else splitAddApps[0])
            // 卸载应用
            needRemoveApps.addAll(recentDownloadApps.values)
            needRemoveApps.addAll(if (splitAddApps.size > 1) splitAddApps[1] else emptyList())
        } else {
            // Without the full list, every leftover cached record is kept. After a language change
            // each one is first relabeled from its resolved component, and an empty result keeps
            // the old label.
            if (isChangedLanguage) {
                recentDownloadApps.values.forEach {
                    val newAppName = AndroidUtil3.getAppNameByComponentName(AppGlobals.context, it.componentName()?.parseComponentName()) ?: ""
                    if (newAppName.isNotEmpty()) {
                        it.setLabel(newAppName)
                    }
                }
                newLocalAppList.addAll(recentDownloadApps.values)
                recentInstallApps.values.forEach {
                    val newAppName = AndroidUtil3.getAppNameByComponentName(AppGlobals.context, it.componentName()?.parseComponentName()) ?: ""
                    if (newAppName.isNotEmpty()) {
                        it.setLabel(newAppName)
                    }
                }
                newLocalAppList.addAll(recentInstallApps.values)
            } else {
                newLocalAppList.addAll(recentDownloadApps.values)
                newLocalAppList.addAll(recentInstallApps.values)
            }
        }

        // Saves download info only on a cold start; the check is inside the method.
        saveNeedRemoveDownloadApp(isColdStart, recentDownloadApps)

        val newLocalApps = mutableListOf<AppResource2>()
        // The permission filter applies only to the in-memory list. updateAppResourceConfig below
        // still receives the unfiltered newLocalAppList.
        newLocalAppList.forEach { item ->
            if (CheckAppPermissionUtil.getInstance().checkPermission(item.packageName())) {
                newLocalApps.add(item)
            }
        }

        Logger.d(TAG,
            "differentiatedUpdates newLocalApps=%s , cacheNeedRemoveApps=%s , cacheNeedAddApps=%s",
            newLocalApps.map { Pair(it.appName(), it.version()) },
            needRemoveApps.map { Pair(it.appName(), it.version()) },
            needAddApps.map { Pair(it.appName(), it.version()) })

        // The list is replaced in two steps, so a reader that runs between clear and addAll sees
        // an empty list.
        localInstalledApps.clear()
        localInstalledApps.addAll(newLocalApps)

        // 更新db中的语言信息
        updateAppResourceConfig(newLocalAppList, currentConfig)

        // first holds the cached records to delete. second holds the launcher apps reported as
        // newly added.
        return Pair(needRemoveApps, needAddApps)
    }

    /**
     * 返回0表示保留该应用，返回1表示需要移除
     */
    private fun filterLauncherAppPackages(
        app: AppResource2,
        isHiddenApp: Boolean,
        isChangedLanguage: Boolean,
    ): Int {
        // Returns 1 unless package info was found, a name resolves, the app is not hidden in the
        // folder view state and the launcher reports it as on the launcher.
        val item = AndroidUtil3.getAppInfo(AppGlobals.context, app.packageName())
        val appNameNew = AndroidUtil3.getAppNameByComponentName(AppGlobals.context, app.getComponentName()?.parseComponentName())
        // The label is refreshed even when the app will be removed.
        if (isChangedLanguage && !appNameNew.isNullOrEmpty()) {
            app.setLabel(appNameNew)
        }
        var isSwitchOn =
            AndroidUtil3.isAppOnLauncher(AppGlobals.context, app.packageName(), app.getComponentName())
        Logger.i(TAG, "packageName=${app.packageName()} isOnLauncher=$isSwitchOn")
        var result: Boolean = !(item != null && !appNameNew.isNullOrEmpty() && !isHiddenApp && isSwitchOn)
        // For apps with a non-zero appType that would otherwise be kept, the result becomes remove
        // when the clone feature is closed or the package is not a clone for that appType.
        if (!result && app.appType() != 0) {
            val instance = MLFrameworkUtils
            result =
                instance.isCloneAppClosed || !instance.isCloneAppByPackage(app.packageName(), app.appType())
        }

        Logger.d(
            TAG,
            "appName=$appNameNew,userId=" + app.appType() + ", isHiddenApp=" + isHiddenApp + ",result=" + result
        )
        // Example: all checks pass for appType 0, so result is false and the method returns 0,
        // meaning keep.
        return if (result) 1 else 0
    }

    private fun normalizeInstallTime(raw: Long): Long {
        // Zero or negative times become 1. Example: 0 maps to 1, and 1700 stays 1700.
        return if (raw <= 0L) 1L else raw
    }

    /**
     * 保存需要移除的下载应用至全局缓存中，当应用安装后再更新下载应用
     */
    private fun saveNeedRemoveDownloadApp(isColdStart: Boolean, cachedApp: Map<String, AppResource2>) {
        Logger.d("DATA_MODULE", "InstallAppResourceRepositoryImpl saveNeedRemoveDownloadApp isColdStart=$isColdStart")
        // Only a cold start saves anything. The warm path, checkLauncherAppDownloadUri, does the
        // reverse and reads these entries back.
        if (!isColdStart) return
        cachedApp.forEach {
            val downloadInfo = it.value.getExtra()
            // Only info with a non-empty summary is kept. It is stored under the cache-map key,
            // which is the record's intent action.
            if (downloadInfo != null && downloadInfo.getSummary().isNotEmpty()) {
                needRemoveDownloadApps[it.key] = downloadInfo
            }
        }

        Logger.i(TAG, "differentiatedUpdates addAll needRemoveDownloadApps= %s", needRemoveDownloadApps.map { Pair(it.key, it.value) })
    }

    private fun checkLauncherAppDownloadUri(isColdStart: Boolean, launcherApp: AppResource2) {
        // Runs only on warm updates, so entries saved during a cold start are used by later
        // reconciliations.
        if (isColdStart) {
            return
        }
        val downloadInfo = launcherApp.getExtra()
        // 仅处理没有下载地址的应用
        if (downloadInfo?.getSummary().isNullOrEmpty()) {
            // 本地有缓存 需要恢复
            val localAppDownLoadInfo = needRemoveDownloadApps[launcherApp.packageName()]

            Logger.i(TAG, "checkLauncherAppDownloadUri ${launcherApp.packageName()} localAppDownLoadInfo=%s", localAppDownLoadInfo)

            if (localAppDownLoadInfo != null) {
                if (localAppDownLoadInfo.getSummary().isNotEmpty()) {
                    launcherApp.getExtra()?.setCategory(localAppDownLoadInfo.getSummary())
                    // The entry is removed by the info's own package name, so it leaves the map
                    // only if that equals the key it was stored under.
                    needRemoveDownloadApps.remove(localAppDownLoadInfo.packageName())
                }
            }
        }
    }

    private fun shouldSkipLauncherApp(item: AppResource2): Boolean {
        // Records with version 0 or createTime 0 are never skipped. Clones are skipped when the
        // clone feature is off or the package is not a clone; other apps are skipped when AppUtils
        // reports them as not installed.
        return if (item.version() == 0L || item.getCreateTime() == 0L) {
            false
        } else if (item.appType() != 0) {
            val instance = MLFrameworkUtils
            if (instance.isCloneAppClosed || !instance.isCloneAppByPackage(item.packageName(), item.appType())) {
                Logger.i("DATA_MODULE"
                    , "InstallAppResourceRepositoryImpl differentiatedUpdates launcherApp,isCloneApp appName=" +
                        item.appName() + "  packageName=" + item.packageName() + "no install")
                return true
            }
            false
        } else {
            !AppUtils.isAppInstalled(item.packageName())
        }
    }

    private suspend fun checkSyncAppType(app: AppResource2, appTypeMap: Map<String, Int>?) {
        // A null map or a package missing from it does nothing. Otherwise the new type is written
        // to the database, which also updates every in-memory record of that package, and then to
        // this record.
        val loadedAppType = appTypeMap?.get(app.packageName())
        loadedAppType?.also {
            Logger.i("DATA_MODULE", "InstallAppResourceRepositoryImpl updateAppType result app=" + app.packageName() + " to " + it)
            updateResourceAppTypeToDb(app.packageName(), it)
            //更新内存中应用的类型
            app.setCategory(it)
        }
    }

    private suspend fun updateAppType(apps: List<AppResource2>, appTypeUseCase: AppTypeUseCase?) {
        // Only packages with category 0 are queried, but every app in the list is then checked
        // against the result.
        val packageNames = apps.filter { it.getCategory() == 0 }.map { it.packageName() }
        if (appTypeUseCase == null) {
            Logger.i("DATA_MODULE", "InstallAppResourceRepositoryImpl updateAppType appTypeUseCase is null")
            return
        }
        // An empty result becomes null, so checkSyncAppType makes no changes.
        val appTypeMap = appTypeUseCase.loadAppTypeByPackages(packageNames).takeIf { it.isNotEmpty() }
        apps.forEach {
            checkSyncAppType(it, appTypeMap)
        }
    }

    private fun fillInstallInfo(app: AppResource2, packageInfo: PackageInfo?) {
        // A null PackageInfo gives install time 0, which becomes 1, and version 0.
        app.setLastUsedTime(normalizeInstallTime(packageInfo?.firstInstallTime ?: 0L))
        // longVersionCode exists from Android P. Older releases parse the int versionCode through
        // a string, and a failed parse gives 0.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode ?: 0L
        } else {
            NumberUtils.toLongSafely(packageInfo?.versionCode.toString()) ?: 0L
        }
        app.setUpdateTime(versionCode)
        // The value is set only while it is still 0, so an existing one is never overwritten.
        if (app.getInstallTimeMillis() == 0L) {
            app.setInstallTimeMillis(packageInfo?.lastUpdateTime ?: 0L)
        }
    }

    private suspend fun addAndUpdateDb(app: AppResource2) {
        // Packages not known to the permission helper are inserted without a lookup. Known
        // packages are inserted when no row exists for package and app type, and updated
        // otherwise.
        if (!CheckAppPermissionUtil.getInstance().containsPackage(app.packageName())) {
            appDao.insertLocalApp(app)
            return
        }
        if (appDao.getAppByPackageNameAndUserId(app.packageName(), app.appType()) == null) {
            appDao.insertLocalApp(app)
        } else {
            appDao.updateLocalApp(app)
        }
    }

    private suspend fun loadLocalAppsFromLauncher(
        launcherApps: List<AppResource2>
    ) {
        val apps: MutableList<AppResource2> = mutableListOf()
        // Apps with createTime 1 need PackageInfo. Without it their database row is deleted in a
        // separate coroutine and the app is skipped.
        launcherApps.forEach { item ->
            if (item.getCreateTime() == 1L) {
                val packageInfo = AndroidUtil3.getAppInfo(AppGlobals.context, item.packageName())
                if (packageInfo != null) {
                    fillInstallInfo(item, packageInfo)
                } else {
                    //要么是没装，要么是卸载,如果是卸载的话，需要直接在数据库中删除这条数据。这样的话，后面就不会再进行解析和操作了
                    CoroutineScope(Dispatchers.Default).launch {
                        appDao.deleteAppByComponentNameAndUserId(item.getComponentName(), item.appType())
                    }
                    return@forEach
                }
            }
            apps.add(item)
            // Added to the shared list at once, while the database insert below runs later on
            // Dispatchers.Default. The method returns before that write finishes.
            localInstalledApps.add(item)
        }
        CoroutineScope(Dispatchers.Default).launch {
            appDao.insertLocalApps(apps)
        }
    }

    private suspend fun loadLocalResourceAppFromDb() {
        val cachedApps = mutableListOf<String>()
        val duplicateApps = mutableListOf<AppResource2>()
        // Rows are de-duplicated by intent action, and the first row wins. Each later row with the
        // same action goes to duplicateApps, with at most one entry per action.
        val localInstallApps = appDao.getLocalApps()
        localInstallApps.forEach {
            if (cachedApps.contains(it.getIntentAction())) {
                duplicateApps.addIfAbsent(it) { first, second -> first.getIntentAction() == second.getIntentAction() }
            } else {
                cachedApps.add(it.getIntentAction())
                // A first occurrence that fails the permission check is still recorded in
                // cachedApps, so its later duplicates are still treated as duplicates. The row
                // itself stays out of memory.
                if (!CheckAppPermissionUtil.getInstance().checkPermission(it.packageName())) {
                    return@forEach
                }
                // Appends without clearing, so callers clear the list first or call this only
                // while it is empty.
                localInstalledApps.add(it)
            }
        }
        // The duplicates job runs in the background and is not awaited.
        CoroutineScope(Dispatchers.IO).launch {
            // 卸载掉数据库中的重复数据
            LoadLocalResourceJob(duplicateApps, this@InstallAppResourceRepositoryImpl).run()
        }
    }

    private fun updateAppNamesByConfig(
        updateApps: List<AppResource2>,
        currentConfig: Configuration
    ) {
        // Runs the name job in the background, not awaited, with the same configuration the labels
        // were computed for.
        CoroutineScope(Dispatchers.IO).launch {
            // 更新内存中appName
            UpdateAppNameLanguageJob(currentConfig, updateApps, this@InstallAppResourceRepositoryImpl).run()
        }
    }

    private fun updateAppResourceConfig(
        updateApps: List<AppResource2>,
        currentConfig: Configuration
    ) {
        // Not awaited. It receives the unfiltered rebuilt list from differentiateUpdates.
        CoroutineScope(Dispatchers.IO).launch {
            // 内存更新语言类型
            UpdateAppResourceConfigJob(currentConfig, this@InstallAppResourceRepositoryImpl, updateApps).run()
        }
    }

    private fun updateAppResourceEntity(appResource: AppResource) {
        // Runs the database update in the background. In-memory changes have already been made by
        // the caller.
        CoroutineScope(Dispatchers.IO).launch {
            appDao.updateLocalApp(appResource, true)
        }
    }

    override suspend fun createAppResourceByPackage(
        packageName: String,
        className: Int,
        profileId: Int,
        appType: Int,
        downloadInfo: ScheduleData?,
        isUpdatedApp: Boolean,
        isDownloadedApp: Boolean,
    ): Pair<AppResource2?, AppResource2?> {
        // Downloaded path. The record built from the DownloadInfo is added only when no record
        // with the same package and getAppType() exists, but it is returned in both slots even
        // when not added. A non-DownloadInfo argument, or a null record, returns (null, null).
        if (isDownloadedApp) {
            var newApp: AppResource2? = null
            (downloadInfo as? DownloadInfo)?.toRecord(appType)?.let { record ->
                val ret = localInstalledApps.addIfAbsentMatching(record) { first, second ->
                    first.packageName() == second.packageName() && first.getAppType() == second.getAppType()
                }
                Logger.d("InstallAppResourceRepositoryImpl createAppResourceByPackage add ret=$ret app=$record")
                CoroutineScope(Dispatchers.IO).launch {
                    // 下载列表未操作语言
                    UpdateAppNameLanguageJob(AppGlobals.context.resources.configuration, listOf(record), this@InstallAppResourceRepositoryImpl).run()
                }
                newApp = record
            }

            return Pair(newApp, newApp)
        }
        // An exception here, such as NameNotFoundException from getPackageInfo for a package that
        // is not installed, is logged and the method returns (null, null).
        try {
            val packageManager = AppGlobals.context.packageManager
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // The name comes from the launch component, then from the application label, then an
            // empty string.
            val appName = AndroidUtil3.getAppNameByComponentName(AppGlobals.context, launchIntentForPackage?.component)
                ?: (packageInfo.applicationInfo?.loadLabel(packageManager)?.toString() ?: "")
            val installTimeMillis = normalizeInstallTime(packageInfo.firstInstallTime)
            val newVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            val lastUpdated = packageInfo.lastUpdateTime
            val componentName = AndroidUtil3.getLaunchActivityName(
                packageManager,
                packageName,
                launchIntentForPackage
            )
            Logger.d(TAG, "createAppResourceByPackage componentName=$componentName")

            (downloadInfo as? DownloadInfo)?.appName = appName
            // The cached record's appType() is compared with the className argument.
            val localApp = localInstalledApps.firstOrNull { it.packageName() == packageName && it.appType() == className }
            val localVersion = localApp?.version()
            val downloadState = localApp?.getExtra()?.getStatus()

            Logger.i(
                TAG,
                "createAppResourceByPackage isUpdatedApp=$isUpdatedApp appName = $appName, installTime=$installTimeMillis,versionCode=$newVersion,local=$localVersion downloadState=$downloadState"
            )

            // Same version and a status other than 10 means no change. If that record has no
            // extra, the given download info is attached with level 11 and saved. The result is
            // (null, localApp).
            if (localApp != null && localApp.version() == newVersion && localApp.getExtra()?.getStatus() != 10) {
                if (localApp.getExtra() == null && localApp is AppResource) {
                    Logger.d(TAG, "createAppResourceByPackage add downloadInfo status=11")
                    downloadInfo?.setLevel(11)
                    saveDownloadInfo(localApp, downloadInfo)
                }
                Logger.d(
                    TAG,
                    "createAppResourceByPackage has same version-> $appName $newVersion, ${localApp.appType()} , so return null."
                )
                return Pair(null, localApp)
            }

            // An existing record is overwritten in place and persisted. A record that is not an
            // AppResource makes the cast throw ClassCastException, which the catch below handles.
            return if (localApp != null) {
                Logger.d(TAG, "createAppResourceByPackage find from localInstalledApps $localApp")
                (localApp as AppResource).apply {
                    this.componentName = componentName ?: ""
                    this.packageName = packageName
                    this.appName = appName
                    this.profileId = profileId
                    this.intent = launchIntentForPackage?.toString() ?: ""
                    this.installTime = installTimeMillis
                    this.lastUpdated = lastUpdated
                    this.className = className
                    this.appType = appType
                    this.version = newVersion
                    this.downloadInfo = downloadInfo as? DownloadInfo
                    updateAppResourceEntity(this)
                }
                Pair(localApp, localApp)
            } else {
                // No cached record, so a new one is built. The database write is launched without
                // waiting, and the record joins the memory list only if the permission check
                // passes: the result is (new, new) in that case and (null, new) otherwise.
                val appResourceNew = AppResource(
                    componentName = componentName ?: "",
                    appName = appName,
                    packageName = packageName,
                    intent = launchIntentForPackage?.toString() ?: "",
                    profileId = profileId,
                    className = className,
                    appType = appType,
                    installTime = installTimeMillis,
                    lastUpdated = lastUpdated,
                    version = newVersion,
                    downloadInfo = downloadInfo as? DownloadInfo
                )
                Logger.d(
                    TAG,
                    "createAppResourceByPackage not find from localInstalledApps, create appResource=%s",
                    appResourceNew
                )
                CoroutineScope(Dispatchers.IO).launch {
                    Logger.d(TAG, "db_operate createAppResourceByPackage insertApp")
                    addAndUpdateDb(appResourceNew)
                    Logger.i(
                        TAG,
                        "createAppResourceByPackage insertApp end ->${appResourceNew.appName()} installTime=${appResourceNew.getCreateTime()}"
                    )
                }
                if (CheckAppPermissionUtil.getInstance().checkPermission(packageName)) {
                    // Takes the mutex, which is not reentrant, so this must not run from code that
                    // already holds it.
                    mutex.withLock { localInstalledApps.add(appResourceNew) }
                    Pair(appResourceNew, appResourceNew)
                } else {
                    Pair(null, appResourceNew)
                }
            }
        } catch (e: Exception) {
            Logger.e("InstallAppResourceRepositoryImpl", "getAppName fail ${e.message}")
        }
        return Pair(null, null)
    }

    override suspend fun getAppResourceFromDb(
        componentName: String,
        appType: Int
    ): List<AppResource2> {
        // componentName is passed as the DAO's package-name argument. The result has at most one
        // element, and is empty when no row matches.
        return appDao.getAppByPackageNameAndUserId(componentName, appType)?.let { arrayListOf(it) } ?: arrayListOf()
    }

    override suspend fun getInstalledAppNum(): Int {
        // Falls back to the database only while memory is empty. Only records with createTime
        // above 0 are counted.
        val cacheLocalApps = localInstalledApps.ifEmpty {
            // 应用列表内存数据为空时，从数据库中读取
            appDao.getLocalApps()
        }
        return cacheLocalApps.filter { it.getCreateTime() > 0L }.size
    }

    override suspend fun unInstallAppsRemoveData(appResources: List<AppResource2>) {
        // For each resource, every in-memory record with the same package and app type is removed,
        // and then its database rows are deleted. The deletions run one after another.
        Logger.i(TAG, "unInstallAppsRemoveData appResources size= ${appResources.size} local&recent before= ${localInstalledApps.size}")
        appResources.forEach { appResource ->
            Logger.i(TAG, "unInstallAppsRemoveData appResources remove item=${appResource.appName()} ${appResource.getIntentAction()}")
            localInstalledApps.filter {
                it.packageName() == appResource.packageName() && it.appType() == appResource.appType()
            }.forEach {
                localInstalledApps.remove(it)
            }
            appDao.deleteUninstallAppByPackageNameAndUserId(appResource.packageName(), appResource.appType())
        }
        Logger.i(TAG, "unInstallAppsRemoveData local&recent after= ${localInstalledApps.size}")
    }

    override suspend fun updateAppUserId(packageName: String, appType: Int) {
        // Only the first record whose intent action equals the given package string is changed,
        // and only in memory.
        localInstalledApps.find { it.getIntentAction() == packageName }?.apply {
            this.setType(appType)
        }
    }

    override fun updateAppResourceFileName(appResource: AppResource2) {
        Logger.d(TAG, "db_operate updateAppResourceFileName ${appResource.getIconUrl()} ${appResource.componentName()}")
        // With an empty component, the match is by package name only. Otherwise both component and
        // app type must match. Only the first match is changed, and the database update runs even
        // when nothing in memory matched.
        val isEmptyComponent = appResource.componentName().isEmpty()
        localInstalledApps.find {
            if (isEmptyComponent) {
                it.packageName() == appResource.packageName()
            } else {
                it.componentName() == appResource.componentName() && it.appType() == appResource.appType()
            }
        }?.apply {
            setDescription(appResource.getIconUrl().orEmpty())
        }
        CoroutineScope(Dispatchers.IO).launch {
            appDao.updateAppResourceFileName(appResource.getIconUrl().orEmpty(), appResource.appType(), appResource.componentName())
        }
    }

    override suspend fun saveDownloadInfo(
        newAppResource: AppResource2?,
        scheduleData: ScheduleData?
    ) {
        (newAppResource as AppResource).apply {
            this.downloadInfo = (scheduleData as? DownloadInfo)
            updateAppResourceEntity(this)
        }
    }

    override suspend fun updateResourceAppTypeToDb(packageName: String, newAppType: Int): Int? {
        var typeSrc: Int? = null
        // Returns the category of the first matching record before the change, or null when none
        // is in memory. The database is updated in either case.
        localInstalledApps.filter { it.packageName() == packageName }
            .toMutableList()
            .ifEmpty { mutableListOf() }
            .forEach {
                if (typeSrc == null) {
                    typeSrc = it.getCategory()
                }
                it.setCategory(newAppType)
                Logger.i(TAG, "after_pkg=${packageName}_name1=${it.appName()};appType=${it.getCategory()}")
            }
        appDao.updateFolderTypeByPackageName(packageName, newAppType)
        Logger.d(TAG, "updateResourceAppTypeToDb packageName=$packageName, appType = $newAppType")
        return typeSrc
    }

    override suspend fun updateAppWeight(intentAction: String, weight: Int) {
        // Changes memory only; nothing is written to the database.
        localInstalledApps.filter { it.getIntentAction() == intentAction }.forEach { it.setLaunchCount(weight) }
    }

    override fun updateRedHotInfo(recordInfos: Map<String, ItemRecord>?, hasHiddenSpace: Boolean) {
        // A null map does nothing. Each key is matched against formatLabel(hasHiddenSpace) of the
        // in-memory records.
        if(recordInfos != null){
            recordInfos.forEach {
                val appItem = localInstalledApps.find { appResource -> it.key == appResource.formatLabel(hasHiddenSpace) }
                appItem?.setSortIndex(it.value.appType)
                appItem?.setFolderId(if (hasHiddenSpace) 1 else 0)
                // A null statusText parses as "-1". Only memory is changed.
                appItem?.setFolderIndex(NumberUtils.toIntSafely(it.value.statusText ?: "-1"))
                Logger.d(
                    TAG,
                    "updateRedHotInfo ${System.identityHashCode(appItem)}_${appItem?.appName()}_${appItem?.getUserId()}_${appItem?.getSortOrder()}"
                )
            }
        }
    }

    override fun updateRestrictAppInfo(restrictedAppList: List<Pair<String, Boolean>>) {
        restrictedAppList.forEach {
            // Only the first record per package is changed, and only in memory.
            val appItem = localInstalledApps.find { appResource -> it.first == appResource.packageName() }
            appItem?.let { app ->
                app.setVisible(it.second)
                Logger.d(
                    TAG,
                    "updateRestrictAppInfo ${System.identityHashCode(app)}_${app.appName()}_${app.isFolder()}"
                )
            }
        }
    }

    override fun updateDownloadInfoByPackageName(
        downloadInfo: ScheduleData?,
        appComponentName: String
    ): List<AppResource2> {
        Logger.d(TAG, "updateDownloadInfoByPackageName downLoadInfo $downloadInfo")
        val updateApps: MutableList<AppResource2> = mutableListOf()

        if (downloadInfo != null) {
            val newDownloadState = downloadInfo.getStatus()
            val newAppName = downloadInfo.appName()
            val newIconUri = downloadInfo.getSummary()
            // Example: status 11 or higher uses DisplayConfig.defaultScale as progress, and status
            // 4 uses the reported ratio.
            val newDownloadProgress =
                if (newDownloadState >= 11) DisplayConfig.defaultScale else downloadInfo.getRatio()
            val needUpdateApps =
                localInstalledApps.filter { it.packageName() == downloadInfo.packageName() }
            // Returns an empty list when no in-memory record has this package. The same happens
            // when downloadInfo is null.
            if (needUpdateApps.isEmpty()) return updateApps
            needUpdateApps.forEach {
                updateApps.add(it)

                (it.getExtra() as? DownloadInfo)?.apply {
                    Logger.d(
                        TAG,
                        "updateDownloadInfoByPackageName localInstalledApps check app need update download start info: %s",
                        this
                    )

                    downloadState = newDownloadState
                    // A progress equal to DisplayConfig.scaleFactor keeps the stored progress. The
                    // database call below passes null in the same case.
                    progress = (
                        if (newDownloadProgress == DisplayConfig.scaleFactor) {
                            progress
                        } else {
                            newDownloadProgress
                        }
                    )
                    // An empty new name or icon keeps the old value. The database call below
                    // passes null for them in the same cases.
                    appName = if (!NullStringChecker.isNullOrEmptyString(newAppName)) newAppName else appName
                    iconUri = (if (!NullStringChecker.isNullOrEmptyString(newIconUri)) newIconUri else iconUri)
                    downloadLastModified = downloadInfo.getEndTime()

                    Logger.i(
                        TAG,
                        "updateDownloadInfoByPackageName localInstalledApps check app need update download end info: %s",
                        this
                    )
                } ?: run {
                    // Reached only when the extra is not a DownloadInfo. The whole download info
                    // is attached only to records with a createTime above 0.
                    if (it.getCreateTime() > 0L) {
                        it.setExtra(downloadInfo)
                    }
                    Logger.i(TAG, "updateDownloadInfoByPackageName localInstalledApps appName=${it.appName()} downloadInfo is null")
                }
                // A record still without a name takes the name from its extra, then the name from
                // the update.
                if (NullStringChecker.isNullOrEmptyString(it.appName())) {
                    it.setLabel(it.getExtra()?.appName() ?: newAppName)
                }
            }

            Logger.d(TAG, "updateDownloadInfoByPackageName appNameNew: %s，iconUriNew：%s", newAppName, newIconUri)
            // A SupervisorJob in the context means a failure in this write is not passed on to a
            // parent job.
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                Logger.d(TAG, "db_operate updateDownloadInfoByPackageName updateDownloadInfoByPackageName")
                appDao.updateDownloadInfoByPackageName(
                    appComponentName,
                    downloadInfo.packageName(),
                    newDownloadState,
                    if (newDownloadProgress == DisplayConfig.scaleFactor) null else newDownloadProgress,
                    downloadLastModified = downloadInfo.getEndTime(),
                    if (!NullStringChecker.isNullOrEmptyString(newAppName)) newAppName else null,
                    if (!NullStringChecker.isNullOrEmptyString(newIconUri)) newIconUri else null
                )
            }
        } else {
            Logger.i(TAG, "updateDownloadInfoByPackageName downLoadInfo is null")
        }
        return updateApps
    }

    /**
     * 远程加载本地已安装的应用数据
     *
     * @param initializeAppModuleParam 初始化参数
     * @param coroutineScope 协程作用域
     * @param scene 应用场景标识，用于特定场景下的逻辑处理
     * @param appTypeUseCase appTypeUseCase
     * @return [InitializeRemoteAppResult] 包含本地应用及差异更新结果的对象
     */
    override suspend fun loadRemoteResourceApp(
        initializeAppModuleParam: InitializeAppModuleParam,
        coroutineScope: CoroutineScope,
        scene: String?,
        appTypeUseCase: AppTypeUseCase?
    ): InitializeRemoteAppResult {
        // 使用互斥锁确保线程安全
        mutex.withLock {
            val isColdStart = initializeAppModuleParam.isColdStart
            // isFolded() decides whether the full launcher list is requested and whether
            // differentiateUpdates re-checks cache-only records.
            val isGetAllLauncherAppList = initializeAppModuleParam.initializeRemoteBlock.isFolded()
            val isHiddenApp = initializeAppModuleParam.initializeRemoteBlock.getFolderViewState()
    
            // 获取桌面应用列表
            val launcherApps = LauncherInterfaceManager.getInstance().getLauncherAppList(isColdStart, isGetAllLauncherAppList, coroutineScope)
    
            Logger.i(
                "DATA_MODULE",
                "InstallAppResourceRepositoryImpl loadRemoteResourceApp isColdStart=$isColdStart isGetAllLauncherAppList=$isGetAllLauncherAppList launcherApps.size=${launcherApps.size}, content=%s",
                launcherApps
            )
    
            // 冷启动时初始化本地应用资源
            if (isColdStart) {
                // A cold start drops the in-memory records and the saved download info, then
                // reloads from the database.
                localInstalledApps.clear()
                needRemoveDownloadApps.clear()
                loadLocalResourceAppFromDb()
            }
            if (launcherApps.isEmpty()) {
                // With an empty launcher list, the records currently in memory are returned with
                // no removals and no additions.
                return InitializeRemoteAppResult(localInstalledApps, emptyList(), emptyList())
            }
            if (localInstalledApps.isEmpty()) {
                // Covers a warm start that has an empty memory list.
                loadLocalResourceAppFromDb()
            }
    
            // When the database also gave nothing, the list is seeded from the launcher, and every
            // seeded record is reported as an addition through the same list object.
            val remoteAppResult = if (localInstalledApps.isEmpty()) {
                loadLocalAppsFromLauncher(launcherApps)
                InitializeRemoteAppResult(localInstalledApps, emptyList(), localInstalledApps)
            } else {
                // 差异化处理应用更新
                val result = differentiateUpdates(
                    launcherApps,
                    isGetAllLauncherAppList,
                    isColdStart,
                    isHiddenApp
                )
                // App types are looked up only for the "method_from_suggest" scene, and only when
                // there are additions.
                if ("method_from_suggest" == scene && result.second.isNotEmpty() ) {
                    this.updateAppType(result.second, appTypeUseCase)
                }
                InitializeRemoteAppResult(
                    localInstalledApps,
                    result.first,
                    result.second
                )
            }
    
            Logger.d(
                "DATA_MODULE",
                "InstallAppResourceRepositoryImpl loadRemoteResourceApp localInstalledApps.size =${remoteAppResult.appList.size}"
            )
            return remoteAppResult
        }
    }

    override suspend fun getCloneApps(): List<AppResource2> {
        // Falls back to the database while memory is empty. Records with getAppType() 0 are
        // filtered out.
        val loadedApps = localInstalledApps.ifEmpty { appDao.getLocalApps() }
        return loadedApps.filter { it.getAppType() != 0 }
    }

    override suspend fun loadLocalResourceApp(): List<AppResource2> {
        mutex.withLock {
            // 加载本地安装的应用
            if (localInstalledApps.isEmpty()) {
                Logger.i(TAG, "loadLocalResourceApp localInstalledApps is empty")
                // Loads from the database only when memory is empty. Labels are then refreshed if
                // the language changed, and the live list is returned.
                loadLocalResourceAppFromDb()
            }
            updateAppNameLanguage()
            Logger.d(
                TAG,
                "loadLocalResourceApp size=${localInstalledApps.size} content=%s",
                localInstalledApps.map {
                    Pair(
                        it.appName() + "-" + it.appType(),
                        it.packageName() + "-" + it.getCreateTime() + "-" + it.version()
                    )
                }
            )
            return localInstalledApps
        }
    }

    private fun updateAppNameLanguage() {
        val currentConfig = AppGlobals.context.resources.configuration
        val changed =
            ConfigurationChangedUtil.checkLanguageIsChanged("MagicLibrary", currentConfig)
        if (changed) {
            val updateLanguageApps = mutableListOf<AppResource2>()
            localInstalledApps.forEach {
                // Records whose name does not resolve are skipped. Only the relabeled records are
                // passed on to be persisted.
                val appNameNew = AndroidUtil3.getAppNameByComponentName(AppGlobals.context, it.componentName()?.parseComponentName()) ?: return@forEach
                it.setLabel(appNameNew)
                updateLanguageApps.add(it)
            }
            updateAppNamesByConfig(updateLanguageApps, currentConfig)
        } else {
            Logger.i(TAG, "updateAppNameLanguage checkLanguageIsChanged is false")
        }
    }

    override suspend fun clearAppResources() {
        // Deletes only in the database; the in-memory list keeps its records.
        appDao.deleteLocalInstallApps()
    }

    companion object {
        private const val TAG = "InstallAppResourceRepositoryImpl"
    }
}
