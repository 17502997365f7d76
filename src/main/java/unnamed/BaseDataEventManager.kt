/*
 * Turns a LoadRemoteAppJobInfo into a folder-loading task and hands it to eventTaskManager. Each
 * action's executor runs later and picks a remote or a local path for the initialize folder or the
 * suggest folder. Ad loading is passed down as HosLoadFunction and SceneVisibilityPolicy objects
 * that the use cases call back into. These objects pick an ad use case by strategy and return null
 * in single mode. Remote results come back through CardRenderer.invoke into
 * dealRemoteCallbackResult. The lateinit Provider fields must be assigned before any load runs, or
 * Kotlin throws on first access.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.servicecore.utils.Logger

abstract class BaseDataEventManager : BaseComponent() {
    /**
     * Used by the initialize ad loader when strategy is not 1, and by the remote suggest loader
     * when strategy is not 1.
     */
    lateinit var hosAdUseCase: Provider<HosAdUseCase>

    /**
     * Used only by the remote suggest loader when strategy is 1.
     */
    lateinit var suggestHosAdUseCase: Provider<SuggestHosAdUseCase>

    /**
     * Supplies hot-folder ads through the SceneVisibilityPolicy objects in both initialize paths.
     */
    lateinit var hotFolderAdUseCase: Provider<HosHotAdUseCase>

    /**
     * Used by loadAdResourcesWithSlideIn only when strategy is 1.
     */
    lateinit var hosBGroupAdUseCase: Provider<HosBGroupAdUseCase>

    /**
     * Returned as the FolderViewState by every CardRenderer built here.
     */
    lateinit var hiddenAppIconUseCase: Provider<FolderViewState>

    lateinit var downloadAppUseCase: Provider<DownloadAppDelegate>



    /**
     * Matches exactly three preload source strings; local initialize loads for these sources get
     * no ad or hot-folder block.
     */
    fun isPreLoadAppResource(appFromSource: String): Boolean {
        return appFromSource == "preLoadAppResource-default" ||
                appFromSource == "preLoadAppResource-all" ||
                appFromSource == "preLoadAppResource-suggest"
    }

    /**
     * Invokes the callback once per call, with either the removed apps or an empty list.
     * appFromSource is only logged; the icon preload uses the job's invokeFrom instead.
     */
    fun dealRemoteCallbackResult(
        appFromSource: String,
        loadRemoteAppJobInfo: LoadRemoteAppJobInfo,
        appResult: InitializeRemoteAppResult,
        callback: ((List<AppResource2>) -> Unit)? = null
    ) {
        val from =
            loadRemoteAppJobInfo.invokeFrom
        val needRemoveApps = appResult.needRemoveApps
        Logger.d(
            className, "dealRemoteCallbackResult from=$appFromSource need remove apps.size=${needRemoveApps.size}, content=%s",
            needRemoveApps
        )
        // Stored before the removal check, so a result with nothing to remove still advances the
        // last-update time.
        AppResourceRefreshUtils.setAppChangeLastUpdate(
            loadRemoteAppJobInfo.lastUpdateTime
        )
        Logger.d(
            className +
                    " dealRemoteCallbackResult from saveAppChangeLastUpdate=${loadRemoteAppJobInfo.lastUpdateTime}",
        )
        if (needRemoveApps.isNotEmpty()) {
            // Hot-folder ads for removed package names are dropped before the callback sees the
            // list.
            initializeAppResourceUseCase.get().removeHotFolderAds(
                needRemoveApps.map { it.packageName() })
            callback?.invoke(needRemoveApps)
            // Only apps with a positive create time are preloaded; of removed apps with create
            // times 0, 5 and 9, two are passed.
            AppIconManager.getInstance().preloadAppIcons(
                true,
                needRemoveApps.filter { it.getCreateTime() > 0 }, from
            )
        } else {
            callback?.invoke(emptyList())
        }
    }
    /**
     * Nothing loads here: the executors only capture newJobInfo and run when the task manager
     * dispatches the task.
     */
    fun executeLoadRemoteAppResourceJob(
        loadRemoteAppJobInfo: LoadRemoteAppJobInfo
    ) {
        val newJobInfo = loadRemoteAppJobInfo
        Logger.d(className, "executeLoadRemoteAppResourceJob loadRemoteAppJobInfo %s", newJobInfo)
        val suggestFolderAction = FolderAction(
            "action_suggest_folder", object : SuspendExecutor<CardShelfState> {
                override suspend fun execute(dispatchJobInfo: RequestAppResourceInfo): CardShelfState? {
                    // Snapshot of the apps currently shown in the suggest folder
                    val localAppList = appProvider.selectedCardLive.value?.cards?.toList()
                    // The snapshot is read at execution time, so it reflects the folder as it is
                    // when the task runs, not when it was created.
                    return loadSuggestAppResource(dispatchJobInfo, newJobInfo, localAppList)
                }
            },
            isBackstageRefresh = newJobInfo.isBackstageRefresh,
            isLoadByFolder = newJobInfo.isLoadByFolder
        )
        // A suggest preload gets only the suggest action; every other source gets the suggest
        // action followed by the initialize action.
        val folderAction: HomeActions.FolderActions = if (newJobInfo.invokeFrom == "preLoadAppResource-suggest") {
            HomeActions.FolderActions(listOf(suggestFolderAction))
        } else {
            val initializeFolderAction = FolderAction(
                "action_initialize_folder", object : SuspendExecutor<List<CardShelfState>> {
                    override suspend fun execute(dispatchJobInfo: RequestAppResourceInfo): List<CardShelfState>? {
                        return loadInitializeAppResource(dispatchJobInfo, newJobInfo)
                    }
                },
                isBackstageRefresh = newJobInfo.isBackstageRefresh,
                isLoadByFolder = newJobInfo.isLoadByFolder
            )
            HomeActions.FolderActions(listOf(suggestFolderAction, initializeFolderAction))
        }

        val task = LoadAppTaskInfo(
            newJobInfo.invokeFrom,
            folderAction,
            2
        )
        // Registering the task is the last step; the use cases are not called until the manager
        // runs the actions.
        eventTaskManager.get().setListener(task)
    }

    /**
     * isRequestRemoteData alone chooses between the network path and the local path; the local
     * path gets only the uniqueId and cold-start flag from the job.
     */
    suspend fun loadInitializeAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        loadRemoteAppJobInfo: LoadRemoteAppJobInfo
    ): List<CardShelfState>? {
        return if (loadRemoteAppJobInfo.isRequestRemoteData) {
            loadRemoteInitializeAppResource(dispatchJobInfo, loadRemoteAppJobInfo)
        } else {
            loadLocalInitializeAppResource(
                dispatchJobInfo, loadRemoteAppJobInfo.uniqueId,
                loadRemoteAppJobInfo.isColdStart
            )
        }
    }

    suspend fun loadSuggestAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        jobInfo: LoadRemoteAppJobInfo,
        localAppList: List<AppResource2>?
    ): CardShelfState? {
        // Only these two sources fetch remote suggest data; any other invokeFrom reuses the local
        // snapshot.
        return if (jobInfo.invokeFrom == "reloadAppIcon-slideIn" ||
                    jobInfo.invokeFrom == "post_local_from_tag_suggest_folder_ui_update"
        ) {
            // The callback receives the removed apps from dealRemoteCallbackResult, logs their
            // count and stores the job's lastUpdateTime.
            loadRemoteYoYoSuggestAppResource(
                localAppList,
                dispatchJobInfo, jobInfo
            ) {
                Logger.d(className, "needRemoveApps.size=${it.size}")
                AppResourceRefreshUtils.setAppChangeLastUpdate(jobInfo.lastUpdateTime)
            }
        } else {
            loadLocalYoYoSuggestAppResource(dispatchJobInfo, localAppList)
        }
    }

    /**
     * Returns null in single mode; otherwise strategy 1 goes to the B-group use case and any other
     * value goes to hosAdUseCase. Both calls use the tag "loadLocalAppResource-<invokeFrom>", so
     * invokeFrom "x" with strategy 1 calls hosBGroupAdUseCase with "loadLocalAppResource-x".
     */
    private suspend fun loadAdResourcesWithSlideIn(
        invokeFrom: String,
        uniqueId: String,
        strategy: Int,
        isSlideIn: Boolean = false
    ): Map<String, HosAdSpaceData>? {
        val adsMap = if (AppManagers.getInstance().isSingleMode) {
            null
        } else {
            // The job's uniqueId doubles as the ad area code.
            val adAreaCode = uniqueId
            if (strategy != 1) {
                hosAdUseCase.get().loadAdResourcesWithSlideIn(
                    "loadLocalAppResource-${invokeFrom}",
                    adAreaCode, isSlideIn
                )
            } else {
                hosBGroupAdUseCase.get().loadAdResourcesWithSlideIn(
                    "loadLocalAppResource-${invokeFrom}",
                    adAreaCode, isSlideIn
                )
            }
        }
        // Any null map, whether from single mode or from the use case, resets lastStrategy to -1.
        if (adsMap == null) {
            AdFillStrategy.lastStrategy.set(-1)
        }
        Logger.d(
            className,
            "loadAdResourcesWithSlideIn invokeFrom=$invokeFrom strategy=$strategy adsMap=${adsMap?.size}"
        )
        return adsMap
    }

    /**
     * The ad loader passes needLoadHotfolder() as its slide-in flag. The strategy comes from
     * AdFillStrategy, and each returned item is mapped with toModel.
     */
    suspend fun loadHosAdInitializeAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        uniqueId: String
    ): List<CardShelfState>? {
        val invokeFrom = dispatchJobInfo.invokeFrom
        return initializeAppResourceUseCase.get().loadHosAdAppResource(
            dispatchJobInfo, object : HosLoadFunction {
                override suspend fun load(strategy: Int) = loadAdResourcesWithSlideIn(
                    invokeFrom,
                    uniqueId,
                    strategy,
                    dispatchJobInfo.needLoadHotfolder()
                )

                override suspend fun getStrategy() = AdFillStrategy.getActualAdFillStrategy()
            }
        ).map { it.toModel() }
    }
    suspend fun loadLocalInitializeAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        uniqueId: String,
        isColdStart: Boolean
    ): List<CardShelfState>? {
        val invokeFrom = dispatchJobInfo.invokeFrom
        // Only the slide-in source counts as slide-in; it enables the hot-folder scene and is
        // passed on to the use case.
        val isSlideIn = invokeFrom == "reloadAppIcon-slideIn"
        // Preload requests are served without ad blocks
        return initializeAppResourceUseCase.get().loadLocalAppResource(
            dispatchJobInfo,
            if (isPreLoadAppResource(invokeFrom)) null else object : HosLoadFunction {
                // The strategy passed in is the one getStrategy below reports from AdFillStrategy.
                override suspend fun load(strategy: Int): Map<String, HosAdSpaceData>? {
                    return loadAdResourcesWithSlideIn(
                        invokeFrom, uniqueId, strategy,
                        dispatchJobInfo.needLoadHotfolder()
                    )
                }

                override suspend fun getStrategy() =
                    AdFillStrategy.getActualAdFillStrategy()
            },

            if (isPreLoadAppResource(invokeFrom)) null else object : SceneVisibilityPolicy {
                // The tag gets a "-hotFolderAd" suffix, and the cold-start flag from the caller is
                // forwarded along with the display flag the use case supplies.
                override suspend fun invoke(isCouldCoolDisplay: Boolean): HosHotFolderAdResourcesData? {
                    return hotFolderAdUseCase.get().loadAdResourcesWithSlideIn(
                        "loadLocalAppResource-${invokeFrom}-hotFolderAd",
                        uniqueId, isColdStart, isCouldCoolDisplay
                    )
                }

                // The scene is never reported as showing; it is enabled only for slide-in loads.
                override fun isSceneShowing() = false

                override fun isSceneEnabled() = isSlideIn
            },
            isSlideIn, isColdStart
        ).map { it.toModel() }
    }

    /**
     * The suggest local load is driven only by the snapshot; a null snapshot is passed through as
     * is.
     */
    suspend fun loadLocalYoYoSuggestAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        suggestLocalAppList: List<AppResource2>?,
    ): CardShelfState? {
        return suggestAppResourceUseCase.get().loadYoYoSuggestLocalAppResource(
            dispatchJobInfo,
            suggestLocalAppList
        ).toModel()
    }

    /**
     * Both ad blocks are built only for slide-in loads; any other source sends null for each block
     * and logs why.
     */
    private suspend fun loadRemoteInitializeAppResource(
        dispatchJobInfo: RequestAppResourceInfo,
        jobInfo: LoadRemoteAppJobInfo
    ): List<CardShelfState>? {
        val invokeFrom = jobInfo.invokeFrom
        val uniqueId = jobInfo.uniqueId
        val isSlideIn = invokeFrom == "reloadAppIcon-slideIn"
        Logger.i(className, "loadRemoteAppResource isSlideIn=${isSlideIn}")
        return initializeAppResourceUseCase.get().loadRemoteAppResource(
            dispatchJobInfo,
            isSlideIn,
            jobInfo.isColdStart,
            object : CardRenderer {
                override fun getUniqueId() = uniqueId
                override fun getFolderViewState(): FolderViewState = hiddenAppIconUseCase.get()
                // The folded state mirrors the job's isGetAllLauncherAppList flag.
                override fun isFolded(): Boolean = jobInfo.isGetAllLauncherAppList

                override fun invoke(appResult: InitializeRemoteAppResult?) {
                    // A null result is ignored. Otherwise it goes to dealRemoteCallbackResult with
                    // no callback, so only the timestamp, ad removal and icon preload run.
                    appResult ?: return
                    dealRemoteCallbackResult(
                        "loadRemoteInitializeAppResource",
                        jobInfo,
                        appResult
                    )
                }
            },
            if (!isSlideIn) {
                // also logs and then still yields null as the argument.
                null.also {
                    Logger.d(className, "loadRemoteAppResource hosAdBlock null due to not isSlideIn")
                }
            } else object : HosLoadFunction {
                override suspend fun load(strategy: Int): Map<String, HosAdSpaceData>? {
                    // The slide-in flag is left at its default false here, unlike the local path,
                    // which passes needLoadHotfolder().
                    return loadAdResourcesWithSlideIn(
                        invokeFrom, uniqueId, strategy
                    )
                }

                override suspend fun getStrategy() = AdFillStrategy.getActualAdFillStrategy()
            },
            if (!isSlideIn) {
                null.also {
                    Logger.d(className, "loadRemoteAppResource hotFolderAdBlock null due to not isSlideIn")
                }
            } else object : SceneVisibilityPolicy {
                override suspend fun invoke(isCouldCoolDisplay: Boolean): HosHotFolderAdResourcesData? {
                    return hotFolderAdUseCase.get().loadAdResourcesWithSlideIn(
                        "loadLocalAppResource-${invokeFrom}-hotFolderAd",
                        uniqueId, jobInfo.isColdStart, isCouldCoolDisplay
                    )
                }

                override fun isSceneShowing() = false

                override fun isSceneEnabled() = isSlideIn
            }
        ).map { it.toModel() }
    }

    /**
     * The remote suggest path has its own ad selection and does not go through
     * loadAdResourcesWithSlideIn, so lastStrategy is never reset here.
     */
    private suspend fun loadRemoteYoYoSuggestAppResource(
        suggestLocalAppList: List<AppResource2>?,
        dispatchJobInfo: RequestAppResourceInfo,
        jobInfo: LoadRemoteAppJobInfo,
        callback: ((List<AppResource2>) -> Unit)
    ): CardShelfState? {
        val invokeFrom = jobInfo.invokeFrom
        val uniqueId = jobInfo.uniqueId
        return suggestAppResourceUseCase.get().loadYoYoSuggestAppResource(
            dispatchJobInfo,
            jobInfo.isColdStart,
            suggestLocalAppList, object :
                CardRenderer {
                override fun isFolded(): Boolean
                    {
                        val isGetAllLauncherAppList = jobInfo.isGetAllLauncherAppList
                        Logger.d(
                            className,
                            "loadRemoteYoYoSuggestAppResource isGetAllLauncherAppList=%s",
                            isGetAllLauncherAppList
                        )
                        return isGetAllLauncherAppList
                    }

                override fun getUniqueId() = uniqueId
                override fun invoke(appResult: InitializeRemoteAppResult?) {
                    appResult ?: return
                    // The caller's callback is forwarded, so removed apps reach
                    // loadSuggestAppResource's logger.
                    dealRemoteCallbackResult(
                        "loadRemoteYoYoSuggestAppResource",
                        jobInfo,
                        appResult, callback
                    )
                }

                override fun getFolderViewState(): FolderViewState = hiddenAppIconUseCase.get()
            }, object : HosLoadFunction {
                override suspend fun load(strategy: Int): Map<String, HosAdSpaceData>? {
                    // No ads are loaded in single mode
                    return if (AppManagers.getInstance().isSingleMode) {
                        null
                    } else if (strategy == 1) {
                        // Strategy 1 uses the suggest ad use case with a
                        // "loadSuggestAdResourcesWithSlideIn-" tag; other values use hosAdUseCase
                        // with the local tag.
                        suggestHosAdUseCase.get().loadAdResourcesWithSlideIn(
                            "loadSuggestAdResourcesWithSlideIn-$invokeFrom",
                            uniqueId
                        )
                    } else {
                        hosAdUseCase.get().loadAdResourcesWithSlideIn(
                            "loadLocalAppResource-$invokeFrom",
                            uniqueId
                        )
                    }
                }

                // The strategy here is the library HOS config version, not the AdFillStrategy
                // value used by the initialize paths.
                override suspend fun getStrategy() =
                    LibraryConfigManager.getInstance().libraryHosConfigRepository.getConfigVersion()
            }
        ).toModel()
    }

}
