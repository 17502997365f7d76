/*
 * Receives package add, change and remove events from an observer, filters them, and queues the
 * rest in an unbounded channel that one IO coroutine drains. Each queued event is routed by its
 * intent action: removals go to unInstallApp, installs and changes look up the cached app entry
 * and go through appAddAndUpdate. appAddAndUpdate rebuilds the app resource, compares it with the
 * cached entry, invalidates stale icons and hands a two-step folder reload task to
 * eventTaskManager. The registered flag gates which events enter the queue, and the class is
 * reached only through the lazily created singleton.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.manager.helper.LauncherAppsRepository
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LauncherAppsEventManager private constructor() : BaseAppChangeEventManager() {
    private val repository by lazy { LauncherAppsRepository() }
    /**
     * Guards the install path in packageInstallApp; the change path uses actionMutex instead, so
     * the two paths do not share one lock.
     */
    private val resourceMutex by lazy { Mutex() }
    private val actionMutex by lazy { Mutex() }
    /**
     * Starts as true, so events are accepted from construction until
     * unregisterLauncherAppsCallback clears it.
     */
    private var registered = true
    var isRegistered: Boolean
        get() = registered
        set(value) {
            registered = value
        }
    /**
     * UNLIMITED capacity means send never suspends for lack of space, so the launched sender
     * coroutine always completes promptly.
     */
    private val packageChangeFlow = Channel<PackageChangeEvent2>(Channel.UNLIMITED)
    private val packageChangeObserver: EventCallback = object : EventCallback {
        override fun onPackageChange(packageChangeEvent: PackageChangeEvent2) {
            // Runs before every filter, so even packages dropped below still get their timestamp
            // recorded.
            downloadAppUseCase.get().updateSize(packageChangeEvent.packageName, System.currentTimeMillis())
            // Packages listed in DisplayConfig.packageNames are never queued.
            if (DisplayConfig.packageNames.contains(packageChangeEvent.packageName)) {
                Logger.d(className, "onPackageChange filter packageName " + packageChangeEvent.packageName)
                return
            }
            // While unregistered, events are only handled for loading method 1
            if (!isRegistered && ColdStartDataEventManager.getInstance().getLoadingMethod() != 1) {
                Logger.d(
                    className,
                    "onPackageChange unallocated neglect " + packageChangeEvent.packageName + " " + packageChangeEvent.action
                )
                return
            }
            Logger.d(className, "onPackageChange send before PackageChangeEvent $packageChangeEvent")
            // Sending from a new coroutine lets the callback return without suspending; the
            // collector started in registerFlowCollect does the actual work.
            CoroutineScope(DispatcherHolder.getIoDispatcher()).launch {
                packageChangeFlow.send(packageChangeEvent)
            }
        }
    }

    init {
        // Injection must come before registerFlowCollect, because the collector calls the injected
        // use cases as soon as an event arrives.
        EventManagerComponentHolder.getComponent().inject(this)
        registerFlowCollect()
    }

    /**
     * Called with isPackageAdd true from packageInstallApp and false from packageChangeApp;
     * localCacheData is the first cached entry for the package and user, or null when none exists.
     */
    private suspend fun appAddAndUpdate(
        event: PackageChangeEvent2,
        isPackageAdd: Boolean,
        localCacheData: AppResource2?
    ) {
        val packageName = event.packageName
        val userIdInt = event.userId
        val profileIdByUserHandle = UserInfoCacheManager.getInstance().getProfileIdByUserHandle(event.userHandle)
        val copyLocalCacheData = localCacheData?.copy()
        // hasCache is true only when a cached entry was passed in, and later decides whether
        // hidden apps are skipped.
        val hasCache = copyLocalCacheData != null
        val launcherIntent = AndroidUtil3.getLauncherIntent(packageName)
        val hasLauncher = launcherIntent != null
        val appOnLauncher = AndroidUtil3.isAppOnLauncher(getContext(), packageName, "")
        Logger.i(
            className,
            "appAddAndUpdate start packageName=$packageName, userHandleId=$userIdInt, hasCache= $hasCache, " +
                    "hasLauncher= $hasLauncher, isPackageAdd=$isPackageAdd isOnLauncher=${appOnLauncher}"
        )
        // A hidden app is skipped only when it has no cached entry; an app not found on the
        // launcher is skipped in every case, e.g. a hidden app with a cached entry still
        // continues.
        if ((!hasCache && hiddenAppIconUseCase.get().isAppHidden(event.packageName, event.userId)) || !appOnLauncher) {
            return
        }

        // A null result ends processing with no cache or icon changes.
        val appResourceByPackage = initializeAppResourceUseCase.get().createAppResourceByPackage(
            packageName,
            userIdInt,
            profileIdByUserHandle,
            DownloadInfo(packageName, 0.0f, 12, "", downloadAppType = 0),
            hasCache,
            false
        ) ?: run {
            Logger.d(className, "appAddAndUpdate createAppResourceByPackage return null")
            return
        }
        Logger.d(
            className,
            "appAddAndUpdate createAppResourceByPackage info= ${appResourceByPackage.appName()} ${appResourceByPackage.getComponentName()} " +
                    "${appResourceByPackage.getCreateTime()} ${appResourceByPackage.version()} mainApp=${appResourceByPackage.appType()}"
        )
        // The app is on the launcher but has no launcher intent, so it is treated as uninstalled
        // and processing stops here.
        if (!hasLauncher) {
            Logger.d(className, "appAddAndUpdate hasCache unInstallApp ${appResourceByPackage.packageName()}")
            unInstallApp(packageName, userIdInt)
            return
        }
        // Same version means nothing to do unless the cached extra status is 10; e.g. cached and
        // new version both 5 with status 3 returns, with status 10 it continues.
        if (copyLocalCacheData != null && copyLocalCacheData.version() == appResourceByPackage.version() && copyLocalCacheData.getExtra()?.getStatus() != 10) {
            Logger.d(
                className,
                "appAddAndUpdate version is same return -> $packageName $userIdInt ${copyLocalCacheData.getExtra()?.getStatus()}"
            )
            return
        }
        // Update path: any pending download for the package is cancelled and the old icon is
        // invalidated using its cached URL and create time.
        if (!isPackageAdd) {
            downloadAppUseCase.get().cancelDownload(packageName)
            if (copyLocalCacheData != null) {
                Logger.d(
                    className,
                    "appAddAndUpdate isPackageAdd=false copyLocalCacheData removeAppIconFromCache ${copyLocalCacheData.packageName()}"
                )
                downloadAppUseCase.get().downloadAppRepository.get().invalidateIcon(
                    InvalidationIconInfo(
                        System.currentTimeMillis(),
                        false,
                        copyLocalCacheData.packageName(),
                        copyLocalCacheData.appName(),
                        copyLocalCacheData.getIconUrl().orEmpty(),
                        copyLocalCacheData.getCreateTime()
                    ),
                    "APP_UPDATE_INVOKE_FROM"
                )
            } else {
                Logger.i(
                    className,
                    "appAddAndUpdate isPackageAdd=false copyLocalCacheData ${appResourceByPackage.packageName()} is null"
                )
            }
            // The description is cleared only on the update path.
            appResourceByPackage.setDescription("")
        }
        // Both paths drop the icon by URL and from AppIconManager before the reload task is
        // queued.
        downloadAppUseCase.get().removeIcon(appResourceByPackage.getIconUrl().orEmpty())
        AppIconManager.getInstance().deleteAppIcon(appResourceByPackage)

        val suggestAction = FolderAction("action_suggest_folder", object : SuspendExecutor<CardShelfState> {
            override suspend fun execute(requestInfo: RequestAppResourceInfo): CardShelfState? {
                // Uses the currently selected shelf cards, or an empty list when none are
                // selected.
                val shelfCards = appProvider.selectedCardLive.value?.cards?.toMutableList() ?: arrayListOf<AppResource2>()
                return suggestAppResourceUseCase.get().downloadInstallAppResource(requestInfo, shelfCards).toModel()
            }
        })
        val initializeAction = FolderAction("action_initialize_folder", object : SuspendExecutor<List<CardShelfState>> {
            override suspend fun execute(requestInfo: RequestAppResourceInfo): List<CardShelfState>? =
                loadLocalInitializeAppResource(
                    requestInfo,
                    "",
                    false
                )
        }, loadFolderAppChanged = object : FolderAppChange {
            // Invalidation here runs only for installs, using a file name built from the package
            // name and a create time of 0, unlike the update path above.
            override suspend fun notifyChange() {
                if (isPackageAdd) {
                    Logger.i(
                        className,
                        "appAddAndUpdate isPackageAdd=true removeDownloadIcon ${copyLocalCacheData?.packageName()}"
                    )
                    if (copyLocalCacheData != null) {
                        downloadAppUseCase.get().downloadAppRepository.get().invalidateIcon(
                            InvalidationIconInfo(
                                System.currentTimeMillis(),
                                true,
                                copyLocalCacheData.packageName(),
                                copyLocalCacheData.appName(),
                                AndroidUtil3.createFileNameByPackageName(copyLocalCacheData.packageName()),
                                0L
                            ),
                            "APP_UPDATE_INVOKE_FROM"
                        )
                    } else {
                        Logger.i(
                            className,
                            "appAddAndUpdate isPackageAdd=true copyLocalCacheData ${appResourceByPackage.packageName()} is null"
                        )
                    }
                }
            }
        })
        // Bundles the suggest and initialize actions into one task; handing it to eventTaskManager
        // is the last step of this method.
        val loadAppTaskInfo = LoadAppTaskInfo(
            "reloadAppIcon-installApp",
            HomeActions.FolderActions(listOf(suggestAction, initializeAction)),
            1
        )

        eventTaskManager.get().setListener(loadAppTaskInfo)
        Logger.i(
            className,
            "appAddAndUpdate hasLauncher deal end ${appResourceByPackage.packageName()} userHandleId=${appResourceByPackage.appType()} ${appResourceByPackage.getIconUrl()}"
        )
    }

    private suspend fun dealPackageChanged(event: PackageChangeEvent2) {
        // Actions not listed are ignored; both removal actions pass changeFrom through to
        // unInstallApp.
        when (event.action) {
            "android.intent.action.PACKAGE_ADDED" -> {
                Logger.d(
                    className,
                    "dealPackageChanged ACTION_PACKAGE_ADDED packageName " + event.packageName + ", userId " + event.userId
                )
                packageInstallApp(event)
            }
            "android.intent.action.PACKAGE_CHANGED" -> {
                // The enabled state is read when the event is handled, not when it was received.
                val isPackageUpdateEnable = AndroidUtil3.isPackageUpdateEnable(event.packageName)
                Logger.d(
                    className,
                    "dealPackageChanged ACTION_PACKAGE_CHANGED packageName " + event.packageName + ", userId " + event.userId + ", isEnable $isPackageUpdateEnable"
                )
                packageChangeApp(event, isPackageUpdateEnable)
            }
            "android.intent.action.PACKAGE_REMOVED" -> {
                Logger.d(
                    className,
                    "dealPackageChanged ACTION_PACKAGE_REMOVED packageName " + event.packageName + ", userId = " + event.userId
                )
                unInstallApp(event.packageName, event.userId, event.changeFrom)
            }
            "CLONE_APPS_REMOVED_EVENT" -> {
                Logger.d(className, "dealPackageChanged ACTION_PACKAGE_REMOVED")
                unInstallApp(event.packageName, event.userId, event.changeFrom)
            }
            else -> {}
        }
    }

    /**
     * With a cached entry: non-zero users always update, user 0 updates when enabled and is
     * uninstalled when disabled. Without one, only an enabled user 0 with a non-empty local
     * resource cache updates; e.g. user 10, disabled, cached still updates.
     */
    private suspend fun packageChangeApp(
        event: PackageChangeEvent2,
        isEnable: Boolean
    ) {
        actionMutex.withLock {
            val packageName = event.packageName
            val userId = event.userId
            val localCacheData: AppResource2? = initializeAppResourceUseCase.get()
                .getInstallAppByPackageNames(packageName, userId).getOrNull(0)
            Logger.i(
                className,
                "packageChangeApp isEnable=$isEnable packageName=$packageName localCacheDataExist=${localCacheData != null} mainApp=${userId}"
            )
            if (localCacheData != null) {
                if (userId != 0) {
                    appAddAndUpdate(event, false, localCacheData)
                    return@withLock
                } else if (isEnable) {
                    appAddAndUpdate(event, false, localCacheData)
                    return@withLock
                } else {
                    unInstallApp(packageName, userId)
                    return@withLock
                }
            }
            val localResourceAppCache = initializeAppResourceUseCase.get().getLocalResourceAppCache()
            Logger.i(className, "packageChangeApp localResourceAppCache size =${localResourceAppCache.size}")
            // Any non-zero user, a disabled package or an empty local resource cache ends handling
            // with no change.
            if (userId != 0 || !isEnable || localResourceAppCache.isEmpty()) {
                return@withLock
            }
            appAddAndUpdate(event, false, null)
        }
    }

    private suspend fun packageInstallApp(event: PackageChangeEvent2) {
        // Unlike packageChangeApp, an install always reaches appAddAndUpdate, which then applies
        // its own filters.
        resourceMutex.withLock {
            val packageName = event.packageName
            val userId = event.userId
            val localCacheData =
                initializeAppResourceUseCase.get().getInstallAppByPackageNames(packageName, userId)
                    .getOrNull(0)
            Logger.i(className, "packageInstallApp packageName $packageName, localCacheDataExist ${localCacheData != null} mainApp=${userId}")
            appAddAndUpdate(event, true, localCacheData)
        }
    }

    fun unregisterLauncherAppsCallback() {
        // Once false, the observer drops events unless the cold start loading method is 1.
        registered = false
        repository.registerObserver(packageChangeObserver)
    }

    fun registerLauncherAppsCallback() {
        // Setting the flag back to true lets the observer queue all non-filtered events again.
        registered = true
        Logger.d("register Launcher app call back", "registerLauncherAppsCallback")
        repository.unregisterObserver()
    }

    private fun registerFlowCollect() {
        // Because collect waits for dealPackageChanged to return, events are handled one at a time
        // in the order they leave the channel.
        CoroutineScope(DispatcherHolder.getIoDispatcher()).launch {
            packageChangeFlow.receiveAsFlow()
                .buffer()
                .collect { packageChangeEvent ->
                    Logger.d(className, "collect packageChangeEvent $packageChangeEvent")
                    dealPackageChanged(packageChangeEvent)
                }
        }
    }

    /**
     * The holder object is initialized on first access, so the instance is created on the first
     * getInstance call.
     */
    private object SingletonHolder {
        val instance = LauncherAppsEventManager()
    }

    companion object {

        fun getInstance(): LauncherAppsEventManager {
            return SingletonHolder.instance
        }
    }
}
