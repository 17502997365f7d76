/*
 * Handles an app being removed by building a deferred job that clears the package's download and
 * advertising state and, when matching local records exist, rebuilds folder content. unInstallApp
 * wraps the work in a RequestDispatcher and hands it to eventTaskManager. When that dispatcher
 * runs, it cleans up the package and calls synchronousUnInstallApp, which finds the matching local
 * records, deletes their data and returns a task holding two folder actions. Those actions,
 * YoYoSuggestAction and InstallAppResourceAction, are inner classes so they can use the enclosing
 * manager's use cases, card provider and logger tag. The second action carries a callback that
 * invalidates cached icons.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

import com.hihonor.servicecore.utils.Logger

abstract class BaseAppChangeEventManager: BaseDataEventManager() {

    /**
     * Loads folder resources for the request and converts each one to its model. The debug log
     * lists every folder title with each card's app name, intent action and record, and the same
     * list is then returned.
     */
    private suspend fun getAppResource(dj: RequestAppResourceInfo): List<FolderAppResources> {
        val folderAppResources =
            initializeAppResourceUseCase.get().loadAppResource(dj).map { it.toModel() }
        Logger.d(
            className,
            "unInstallApp installAppResources content=%s",
            folderAppResources.map {
                it.title to it.cards.map { card -> "${card.appName()}-${card.getIntentAction()}" to card.getRecord() }
            }
        )
        return folderAppResources
    }

    inner class InstallAppResourceAction(private val packageName: String) :
        SuspendExecutor<List<FolderAppResources>> {
        /**
         * The result is exactly getAppResource(dj); packageName is used only to tag the log line
         * that marks the end of the action.
         */
        override suspend fun execute(dj: RequestAppResourceInfo): List<FolderAppResources> {
            val appResources = getAppResource(dj)
            Logger.d(className, "unInstallApp getInstallAppResource end packageName=$packageName")
            return appResources
        }

    }

    /**
     * Rebuilds the suggestion folder after the removal. It uses only cards whose package equals
     * packageName and whose appType equals userHandleId, so the same package under another user
     * handle stays in place.
     */
    inner class YoYoSuggestAction(
        private val packageName: String,
        private val userHandleId: Int,
        private val unInstallFlag: Int?
    ) : SuspendExecutor<FolderAppResources> {
        override suspend fun execute(dj: RequestAppResourceInfo): FolderAppResources? {
            // Copies the currently selected suggestion cards. If the live value or its card list
            // is null, the whole action returns null.
            val suggestCards = appProvider.selectedCardLive.value?.cards?.toMutableList()
            // This count is only logged; the same filter runs again below to collect the cards
            // themselves.
            val count = suggestCards
                ?.count { it.packageName() == packageName && it.appType() == userHandleId }
            Logger.d(
                className,
                "unInstallApp getYoYoSuggestAppResource packageName=$packageName count= $count"
            )
            val cards = suggestCards ?: run {
                Logger.d(
                    className,
                    "unInstallApp getYoYoSuggestAppResource end packageName=$packageName"
                )
                return null
            }
            val displayedCard = cards.filter {
                it.packageName() == packageName && it.appType() == userHandleId
            }
            // The empty branch returns null from execute, so toModel is applied only to the use
            // case result. For example, with flag 4 and no displayed card for the package, that
            // package's download ads are removed and null is returned. With flag 0, nothing is
            // removed and null is returned.
            val cancelInfo = if (displayedCard.isEmpty()) {
                Logger.d(className, "unInstallApp displayed it isEmpty")
                if (unInstallFlag == 4) {
                    suggestAppResourceUseCase.get().removeDownloadAds(packageName)
                }
                return null
            } else {
                Logger.d(className, "unInstallApp getYoYoSuggestAppResource unInstallSuggestAppResources")
                // The use case receives both the matching cards and the full copied list.
                suggestAppResourceUseCase.get()
                    .unInstallSuggestAppResources(dj, displayedCard, cards)
            }.toModel()
            Logger.d(
                className,
                "unInstallApp postYoYoData content=%s",
                cancelInfo.cards.map { "${it.appName()}-${it.getIntentAction()}" to it.getRecord() }
            )
            Logger.d(
                className,
                "unInstallApp getYoYoSuggestAppResource end packageName=$packageName"
            )
            return cancelInfo
        }

    }

    /**
     * Chooses which local records count as belonging to the removed app, based on unInstallFlag.
     * Flag 3 returns all clone apps, whatever packageName and userHandleId are. Flag 1 keeps only
     * entries with an empty component name. Any other value returns every match.
     */
    private suspend fun getLocalResourceApps(
        packageName: String,
        userHandleId: Int,
        unInstallFlag: Int
    ): List<AppResource2> {
        Logger.d(
            "$className getLocalResourceApps packageName=$packageName userHandleId=$userHandleId, unInstallFlag=$unInstallFlag"
        )
        if (unInstallFlag == 3) {
            val localResourceApps = initializeAppResourceUseCase.get().getCloneApps()
            Logger.i(
                className,
                "getLocalResourceApps localResourceApps downLoading remove size=" + localResourceApps.size
            )
            return localResourceApps
        }
        var localResourceApps =
            initializeAppResourceUseCase.get().getInstallAppByPackageNames(packageName, userHandleId)
        // Falls back to the database when no installed-app record matches the package and user.
        if (localResourceApps.isEmpty()){
            localResourceApps=initializeAppResourceUseCase.get().getAppResourceFromDb(packageName, userHandleId)
        }
        Logger.d(
            className,
            "getLocalResourceApps localResourceApps find size=${localResourceApps.size}, content=%s",
            localResourceApps
        )
        //下载中
        if (unInstallFlag == 1) {
            val downLoadAppInfo = localResourceApps.filter { it.componentName().isEmpty() }
            Logger.i(
                className,
                "getLocalResourceApps localResourceApps downLoading remove size=" + downLoadAppInfo.size
            )
            return downLoadAppInfo
        }
        return localResourceApps
    }

    /**
     * Returns null, meaning there is nothing to reload, when no local records were found, unless
     * the flag is 4. A null flag is treated as 0 for the lookup.
     */
    private suspend fun synchronousUnInstallApp(
        packageName: String,
        userHandleId: Int,
        unInstallFlag: Int?,
        downloadInfo: DownloadInfo?
    ): LoadAppTaskInfo? {
        val localResourceApps =
            getLocalResourceApps(packageName, userHandleId, unInstallFlag ?: 0)
        // Example: a null flag with an empty lookup logs and returns null. Flag 4 with an empty
        // lookup continues and builds the folder task.
        if (localResourceApps.isEmpty() && (unInstallFlag == null || unInstallFlag != 4)) {
            Logger.i("$className unInstallApp localResourceApps isEmpty & $packageName userHandleId=$userHandleId")
            return null
        }
        // Stored data for the found records is deleted now, before the folder task is created; the
        // actions themselves run later through the returned task.
        initializeAppResourceUseCase.get().removeUninstalledAppsData(localResourceApps)
        // The suggestion folder action comes first, then the initialize folder action, whose
        // loadFolderAppChanged callback performs the icon invalidation.
        val homeActions = HomeActions.FolderActions(
            listOf(
                FolderAction("action_suggest_folder", YoYoSuggestAction(packageName, userHandleId, unInstallFlag)),
                FolderAction(
                    "action_initialize_folder", InstallAppResourceAction(packageName),
                    loadFolderAppChanged = object : FolderAppChange {
                        override suspend fun notifyChange() {
                            Logger.d(className,"unInstallApp valueUpdate downLoadInfo=%s",downloadInfo)
                            // Without downloadInfo, one invalidation is issued per local record,
                            // using that record's icon URL (empty when null) and create time. With
                            // downloadInfo, a single invalidation is issued for that package; its
                            // icon key comes from createFileNameByPackageName and no install time
                            // is passed.
                            if (null == downloadInfo) {
                                localResourceApps.forEach {
                                    downloadAppUseCase.get().invalidateIcon(
                                        InvalidationIconInfo(
                                            System.currentTimeMillis(),
                                            true,
                                            it.packageName()!!,
                                            it.appName()!!,
                                            appIconHashKey = it.getIconUrl().orEmpty(),
                                            installTime = it.getCreateTime()
                                        ),
                                        "UNINSTALL_UPDATE_INVOKE_FROM"
                                    )
                                }
                            } else {
                                downloadAppUseCase.get().invalidateIcon(
                                    InvalidationIconInfo(
                                        System.currentTimeMillis(),
                                        true,
                                        downloadInfo.packageName,
                                        downloadInfo.appName,
                                        appIconHashKey = AndroidUtil3.instance.createFileNameByPackageName(downloadInfo.packageName)
                                    ),
                                    "UNINSTALL_UPDATE_INVOKE_FROM"
                                )
                            }
                        }
                    }
                )
            )
        )
        // The task name, the folder actions and the value 1 are wrapped into the task that is
        // returned. The apply block only adds a log line.
        return LoadAppTaskInfo("reloadAppIcon-unInstallApp", homeActions, 1).apply {
            Logger.d(
                className,
                "unInstallApp executeReloadAppIconResourceJob packageName= $packageName userHandleId=$userHandleId"
            )
        }
    }

    /**
     * The default flag of 0 means a plain package lookup. Nothing is removed during this call: it
     * only registers the dispatcher, whose body runs when dispatch is invoked.
     */
    fun unInstallApp(
        packageName: String,
        userHandleId: Int,
        unInstallFlag: Int? = 0,
        downloadInfo: DownloadInfo? = null,
        isLocalInfoEmpty: Boolean = false
    ) {
        Logger.i(
            className,
            "unInstallApp packageName=$packageName flag=$unInstallFlag userHandleId=%s",
            userHandleId
        )
        val homeActions =
            HomeActions.JobTaskActions(
                JobTaskAction(
                    "action_job_task", "unInstallApp",
                    object : RequestDispatcher {
                        override suspend fun dispatch(
                            scope: CoroutineScope,
                            handler: SuspendHandler
                        ) {
                            Logger.d(
                                className,
                                "unInstallApp package=$packageName user=$userHandleId downLoadInfo=%s",
                                downloadInfo
                            )
                            // These three cleanup calls run on every dispatch, even when
                            // isLocalInfoEmpty stops the rest.
                            downloadAppUseCase.get().clearPackage(packageName)
                            downloadAppUseCase.get().pauseDownload(packageName)
                            initializeAppResourceUseCase.get()
                                .removeHotFolderAd(packageName, true)
                            // When isLocalInfoEmpty is true, the folder reload is skipped
                            // entirely. No record lookup, data removal or icon invalidation
                            // happens.
                            if (isLocalInfoEmpty) {
                                Logger.d(className,"unInstallApp isLocalInfoEmpty is true")
                                return
                            }
                            // The elvis return leaves dispatch without calling the handler when
                            // synchronousUnInstallApp returns null. This means the handler only
                            // ever receives a built folder task.
                            handler.handle(
                                scope, synchronousUnInstallApp(
                                    packageName,
                                    userHandleId,
                                    unInstallFlag, downloadInfo
                                ) ?: return
                            )
                        }
                    }, packageName to userHandleId
                )
            )
        // The JobTaskAction above also carries the package and user pair next to its dispatcher.
        eventTaskManager.get().setListener(
            LoadAppTaskInfo("reloadAppIcon-update-downLoad", homeActions, 1)
        )
    }
}
