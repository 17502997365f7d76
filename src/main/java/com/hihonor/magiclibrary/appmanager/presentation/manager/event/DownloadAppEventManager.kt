/*
 * Turns launcher download broadcasts into queued icon and folder refresh tasks for app cards. The
 * receiver launches a coroutine on the inherited lifecycleOwner's scope. That coroutine validates
 * and de-duplicates each intent, builds a DownloadInfo and sends it into an unbounded channel. A
 * lifecycle-bound flow drains the channel while the owner is RESUMED. It stamps each item with a
 * strictly increasing timestamp and queues a job task that later calls updateDownloadStatus. That
 * call routes failure states to unInstallApp and otherwise updates an existing local resource or
 * creates a new one. onPreloadResource must run first to register the receiver and create the
 * channel, and onReleaseResource undoes both.
 */
package com.hihonor.magiclibrary.appmanager.presentation.manager.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.AndroidUtil3
import unnamed.AppAction
import unnamed.AppGlobals
import unnamed.AppIconManager
import unnamed.AppResource2
import unnamed.BaseAppChangeEventManager
import unnamed.CardShelfState
import unnamed.CheckAppPermissionUtil
import unnamed.DisplayConfig
import unnamed.DownloadInfo
import unnamed.EventManagerComponentHolder
import unnamed.FolderAction
import unnamed.HomeActions
import unnamed.IntervalTimeUtil
import unnamed.JobTaskAction
import unnamed.LauncherInterfaceManager
import unnamed.LoadAppTaskInfo
import unnamed.NullStringChecker
import unnamed.RequestAppResourceInfo
import unnamed.RequestDispatcher
import unnamed.SuspendExecutor
import unnamed.SuspendHandler
import unnamed.toModel

/**
 * 监听下载应用的广播事件
 */
class DownloadAppEventManager : BaseAppChangeEventManager() {
    /**
     * One shared instance is created lazily under a lock on the first getInstance call, so every
     * caller shares the same receiver, channel and de-duplication state.
     */
    companion object {
        /**
         * The JvmName annotation renames the property getter so it does not clash on the JVM with
         * the explicit getInstance function.
         */
        @get:JvmName("instanceValue")
        private val instance: DownloadAppEventManager by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            DownloadAppEventManager()
        }

        fun getInstance() = instance
    }

    /**
     * Injection runs in the constructor, so the injected members read below through get() are set
     * before the receiver can be registered.
     */
    init {
        EventManagerComponentHolder.getComponent().inject(this)
    }

    /**
     * This is null until onPreloadResource creates it, and null again after onReleaseResource
     * cancels it. handleDownloadMessage sends into it and registerFlowCollect drains it, so while
     * it is null incoming messages are only logged and dropped.
     */
    private var downloadChannel: Channel<DownloadInfo>? = null

    // 记录上一次下载的时间戳
    private var lastDownloadTimestamp: Long = 0L

    // 缓存上次的下载信息，用于去重
    private var lastDownloadInfo: DownloadInfo? = null

    // 缓存 checkDownLoadAppInLauncher 的结果，减少重复计算
    private val launcherCheckCache = ConcurrentHashMap<String, Pair<Boolean, Long>>()

    // 接收下载应用的广播
    private val downloadDataReceiver = object : BroadcastReceiver() {
        // Exceptions thrown while starting the handling coroutine are logged, so they never
        // propagate out of onReceive.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action.isNullOrEmpty()) {
                Logger.i(className, "downloadDataReceiver action is null or empty")
                return
            }
            // This is the same action string as in the IntentFilter built by onPreloadResource;
            // any other action is ignored.
            if ("com.hihonor.android.launcher.downlosermanager.Receiver" == action) {
                try {
                    handleDownloadMessage(intent)
                } catch (e: ClosedReceiveChannelException) {
                    Logger.e(className, "downloadDataReceiver ClosedReceiveChannelException")
                } catch (e: Exception) {
                    Logger.e(className, "downloadDataReceiver exception", e.message)
                }
            }
        }
    }

    /**
     * 注册下载应用的广播
     */
    fun onPreloadResource() {
        Logger.i(className, "registerDownloadReceiver")
        // The filter holds only the download action, matching the check in the receiver.
        val filter = IntentFilter().apply {
            addAction("com.hihonor.android.launcher.downlosermanager.Receiver")
        }
        try {
            BroadcastUtils.registerReceiverWithHandler(
                AppGlobals.getContext(),
                downloadDataReceiver,
                filter
            )
            // The channel is created only if registration did not throw. UNLIMITED capacity means
            // send never suspends, so bursts of progress broadcasts queue up instead of blocking
            // the handling coroutines.
            setDownloadChannel(Channel(Channel.UNLIMITED))
        } catch (throwable: Throwable) {
            Logger.e(className, "registerDownloadReceiver->Throwable is %s", throwable.message)
        }
    }

    /**
     * flowWithLifecycle collects only while the owner is at least RESUMED and stops when it drops
     * below. Because receiveAsFlow consumes from the channel, items sent while paused wait in the
     * channel rather than being lost. Each item is timestamped and wrapped in a job task, so the
     * state update itself only happens when that task's dispatch runs.
     */
    private fun registerFlowCollect(lifecycleOwner: LifecycleOwner) {
        downloadChannel?.let { downloadChannelValue ->
            downloadChannelValue.receiveAsFlow()
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED).map {
                    //获取到下载数据
                    refreshDownloadTimestamp(it)
                    val jobTaskAction = JobTaskAction(
                        "action_job_task", "name_receive_download_info",
                        object : RequestDispatcher {
                            override suspend fun dispatch(
                                scope: CoroutineScope, handler: SuspendHandler
                            ) {
                                // This runs only when the task is dispatched, using the
                                // DownloadInfo captured from this flow item.
                                updateDownloadStatus(it)
                            }
                        }, it.packageName
                    )
                    val homeActions = HomeActions.JobTaskActions(jobTaskAction)
                    // Every task this class queues is wrapped in a LoadAppTaskInfo with the same
                    // trailing value 1 and handed to the event task manager through setListener.
                    val loadAppTaskInfo =
                        LoadAppTaskInfo("reloadAppIcon-update-downLoad", homeActions, 1)
                    Logger.d(className, "receiveDownloadInfo download=$it add task=$loadAppTaskInfo")
                    eventTaskManager.get().setListener(loadAppTaskInfo)
                }.launchIn(lifecycleOwner.lifecycleScope)
        }
    }

    /**
     * A non-null channel is installed, and collection starts at once if a lifecycle owner exists.
     * Null cancels the current channel, which ends its collector, and later sends from
     * handleDownloadMessage then find no channel.
     */
    private fun setDownloadChannel(channel: Channel<DownloadInfo>?) {
        if (channel != null) {
            downloadChannel = channel
            lifecycleOwner?.let { registerFlowCollect(it) }
        } else {
            // Cancelling closes the channel for both sender and receiver, which completes the
            // launchIn collection.
            downloadChannel?.cancel()
            downloadChannel = null
        }
    }

    /**
     * 取消下载应用广播
     */
    fun onReleaseResource() {
        Logger.i(className, "unRegisterDownloadReceiver")
        try {
            // Unregistering a receiver that was never registered throws on Android, which is why
            // this call is wrapped. The finally block still clears the channel in that case.
            AppGlobals.getContext().unregisterReceiver(downloadDataReceiver)
        } catch (throwable: Throwable) {
            Logger.e(className, "unRegisterDownloadReceiver exception=${throwable.message}")
        } finally {
            setDownloadChannel(null)
        }
    }

    /**
     * Gives each collected download a strictly increasing lastModified value, even when several
     * arrive in the same millisecond or the clock goes back. Example: last 5000 and now 5000 gives
     * 5001; another item at now 5000 gives 5002; once now reaches 5010 the stamp is 5010. The same
     * field later seeds downloadFirstCreateTime for new resources.
     */
    private fun refreshDownloadTimestamp(downLoadInfo: DownloadInfo) {
        // 生成唯一时间戳
        val currentTime = System.currentTimeMillis()
        // 如果当前时间不大于上次下载时间，则在上次下载时间基础上加1ms
        lastDownloadTimestamp = if (lastDownloadTimestamp >= currentTime) {
            lastDownloadTimestamp + 1
        } else {
            currentTime
        }
        downLoadInfo.downloadLastModified = lastDownloadTimestamp
    }

    /**
     * 更新下载数据
     */
    private suspend fun updateDownloadApp(
        downLoadInfo: DownloadInfo, isLocalInfoEmpty: Boolean
    ) {
        // Progress is reported to the use case before any of the skip checks below, so it is
        // reported even when the local update is skipped.
        downloadAppUseCase.get().updateProgress(downLoadInfo.getStatus(), downLoadInfo.packageName())
        // Takes the first installed resource for this package, or null when none is found. Null
        // sends the download down the create-new branch.
        val localRecentInfo =
            initializeAppResourceUseCase.get().getInstallAppByPackageNames(downLoadInfo.packageName(), 0)
                .getOrNull(0)
        if (downLoadInfo.getStatus() != 1) {
            Logger.d(
                className, "updateDownloadStatus localRecentInfo packageName:%s," + " downLoadState:%s",
                localRecentInfo?.packageName(), localRecentInfo?.getExtra()?.getStatus()
            )
        }
        Logger.d(className, "updateDownloadApp localRecentInfo=${localRecentInfo?.getExtra()}")
        // An existing resource passes through several early exits: card list not loaded, unchanged
        // progress, local install states, then the drop check. Only if all pass is its remote icon
        // loaded and its status processed.
        if (localRecentInfo != null) {
            if (isLocalInfoEmpty) {
                Logger.i(
                    className, "updateDownloadStatus isLocalInfoEmpty 2_${downLoadInfo.packageName()}"
                )
                return
            }
            val localDownloadState = localRecentInfo.getExtra()?.getStatus()
            // 校验mDownloadInfo信息是否相同
            if (checkDownloadInfoIsSame(downLoadInfo, localRecentInfo)) {
                Logger.d(
                    className, "updateDownloadStatus checkDownLoadInfoIsSame return,${downLoadInfo.packageName()}"
                )
                return
            }
            // isDrop is computed before the status-10 clear and pause calls. It is acted on only
            // after checkInstallApp, so a local state of 11 or 12 returns first even when a drop
            // is reported.
            val isDrop = downloadAppUseCase.get().checkState(downLoadInfo.getStatus(), localDownloadState, downLoadInfo.packageName())
            // Incoming status 10 clears and pauses the package in the use case whatever the later
            // checks decide.
            if(downLoadInfo.getStatus() == 10) {
                downloadAppUseCase.get().clearPackage(downLoadInfo.packageName())
                downloadAppUseCase.get().pauseDownload(downLoadInfo.packageName())
            }
            if (checkInstallApp(localDownloadState, localRecentInfo)) {
                Logger.i(
                    className, "updateDownloadStatus checkInstallApp false," +
                            " ${downLoadInfo.packageName()}"
                )
                return
            }
            // 判断当前包名是否已经更新了状态为取消下载,
            if (isDrop) {
                Logger.d(
                    className,
                    "updateDownloadStatus isDrop, ${downLoadInfo.packageName()}"
                )
                return
            }
            AppIconManager.getInstance().loadAppIconRemote(localRecentInfo)
            // 更新 recentApp 信息到本地数据库
            dealDownloadingAppStatus(localRecentInfo, downLoadInfo)
        } else {
            // For a package with no local resource, status 10 is ignored when the package has no
            // launcher intent. Any status is ignored unless the package is in the launcher app
            // list.
            if (downLoadInfo.getStatus() == 10
                && AndroidUtil3.getLauncherIntent(downLoadInfo.packageName()) == null) {
                Logger.i(
                    className,
                    "updateDownloadStatus no startup page packageName=${downLoadInfo.packageName()}"
                )
                return
            }
            if (!checkDownLoadAppInLauncher(downLoadInfo)) {
                Logger.i(
                    className, "updateDownloadStatus not downloadInfo in launcher" +
                            "=${downLoadInfo.packageName()}"
                )
                return
            }
            // The first-create time is taken from the current lastDownloadTimestamp rather than a
            // fresh clock read.
            downLoadInfo.downloadFirstCreateTime = lastDownloadTimestamp
            createNewAppResource(downLoadInfo, isLocalInfoEmpty)
        }
    }

    /**
     * 根据下载信息更新相关属性
     */
    private fun updateDownloadInfo(
        localAppResources: List<AppResource2>, downLoadInfo: DownloadInfo
    ): List<AppResource2> {
        // Collects only the local copies that accept this update; rejected copies are left
        // unchanged and left out of the returned list.
        val singleDownloadAppResources = ArrayList<AppResource2>()
        for (localRecentApp in localAppResources) {
            val localDownloadProgress = localRecentApp.getExtra()?.getRatio() ?: 0f
            val localDownloadState = localRecentApp.getExtra()?.getStatus() ?: -1
            val currentDownloadState = downLoadInfo.getStatus()
            val currentDownloadProgress = downLoadInfo.getRatio()
            if (currentDownloadState != 1) {
                Logger.d(
                    className, "updateDownloadInfo packageName:%s," +
                            " downLoadState:%s, currentState:%s",
                    localRecentApp.packageName() + "-" + localRecentApp.appType(),
                    localRecentApp.getExtra()?.getStatus(), currentDownloadState
                )
            }
            // Rejects a progress regression within the same state, for example local state 1 at
            // 0.6 followed by incoming state 1 at 0.4.
            if (currentDownloadState == localDownloadState && localDownloadProgress > currentDownloadProgress) {
                Logger.d(
                    className, "updateDownloadInfo progress error app $localRecentApp " +
                            "localDownloadProgress $localDownloadProgress currentDownloadProgress " +
                            "$currentDownloadProgress"
                )
                continue
            }
            // This is true when the incoming state is at most 9 and the local state is 10 or more,
            // so an entry that has reached 10 is never moved back. Example: local 10 with incoming
            // 1 is skipped, while local 10 with incoming 10 passes.
            if (currentDownloadState + 1 <= 10 && 10 <= localDownloadState) {
                Logger.d(
                    className, "updateDownloadInfo loadState error app $localRecentApp " +
                            "localDownloadState $localDownloadState " +
                            "currentDownloadState $currentDownloadState"
                )
                continue
            }
            // Gaps in the incoming info are filled from the local extra before replacing it.
            // Status 4 or 0 with the default progress keeps the local ratio, and the start time
            // always comes from local. A missing name or icon falls back to the local value.
            localRecentApp.getExtra()?.let { localInfo ->
                // 暂停或初始状态且进度为默认值时，沿用本地进度
                if (downLoadInfo.getStatus() == 4
                    || downLoadInfo.getStatus() == 0) {
                    if (downLoadInfo.progress == DisplayConfig.defaultScale) {
                        Logger.d(className,
                            "dealDownloadingAppStatus progress ${localInfo.getRatio()}")
                        downLoadInfo.setScale(localInfo.getRatio())
                    }
                }
                downLoadInfo.downloadFirstCreateTime = localInfo.getStartTime()
                if (NullStringChecker.isNullOrEmptyString(downLoadInfo.appName)) {
                    downLoadInfo.appName = localInfo.appName()
                }
                if (NullStringChecker.isNullOrEmptyString(downLoadInfo.iconUri)) {
                    downLoadInfo.iconUri = localInfo.getSummary()
                }
            }
            // The merged incoming info becomes the resource's extra; the label is filled from it
            // only when the resource has no name.
            localRecentApp.setExtra(downLoadInfo)
            if (NullStringChecker.isNullOrEmptyString(localRecentApp.appName())) {
                localRecentApp.setLabel(downLoadInfo.appName)
            }
            singleDownloadAppResources.add(localRecentApp)
        }
        Logger.d(className, "updateDownloadInfo singleDownloadAppResources $singleDownloadAppResources")
        return singleDownloadAppResources
    }

    /**
     * 处理下载状态变更，更新数据源及通知 UI
     */
    private suspend fun updateDownloadStatus(downLoadInfo: DownloadInfo) {
        // A null or empty card list marks local data as not loaded. The existing-resource branch
        // then returns early, and createNewAppResource stops before queuing folder refreshes.
        val appFolderFlow = appProvider.cardListLiveAll.value
        val isLocalInfoEmpty = if (appFolderFlow.isNullOrEmpty()) {
            Logger.i(className, "updateDownloadStatus localFolderAppResourceCache is null")
            true
        } else {
            false
        }
        //判断下载是否有权限
        if (!CheckAppPermissionUtil.sharedInstance.checkPermission(downLoadInfo.packageName())) {
            Logger.i(className, "updateDownloadStatus packageName:" + downLoadInfo.packageName() + " hasNotPermission")
            return
        }
        if (downLoadInfo.getStatus() != 1) {
            Logger.d(
                className, "updateDownloadStatus downLoadInfo " +
                        "packageName:%s, downLoadState:%s",
                downLoadInfo.packageName(), downLoadInfo.getStatus()
            )
        }
        // States 3, 5 and 13 go to unInstallApp. The other states that pass handleActionEvent (0,
        // 1, 2, 4 and 10) go through updateDownloadApp.
        when (downLoadInfo.getStatus()) {
            3, 5, 13 -> {
                Logger.i(
                    className, "updateDownloadStatus exception " +
                            "downloadState=$downLoadInfo"
                )
                unInstallApp(downLoadInfo.packageName(), 0, 1, downLoadInfo, isLocalInfoEmpty)
            }

            else -> {
                updateDownloadApp(downLoadInfo, isLocalInfoEmpty)
            }
        }
    }

    /**
     * Answers whether the launcher app list contains the package, caching the result per package
     * for 1000 ms so bursts of broadcasts do not re-read the list each time. Example: a result
     * stored at 5000 ms is reused at 5999 ms and recomputed at 6000 ms.
     */
    private suspend fun checkDownLoadAppInLauncher(downLoadInfo: DownloadInfo): Boolean {
        // 缓存过大时清空
        if (launcherCheckCache.size > 100) {
            // Once more than 100 packages are cached the whole map is dropped, fresh entries
            // included; the next call for each package simply queries again.
            launcherCheckCache.clear()
        }
        val downLoadAppPackageName = downLoadInfo.packageName()
        val currentTime = System.currentTimeMillis()

        // 尝试从缓存中获取结果
        launcherCheckCache[downLoadAppPackageName]?.let {
            val (cachedResult, cachedTime) = it
            Logger.d(
                className,
                "checkDownLoadAppInLauncher downLoadAppPackageName=$downLoadAppPackageName currentTime=$currentTime timestamp=$cachedTime"
            )
            // 缓存有效期为 1000ms
            if (currentTime - cachedTime < 1000) {
                Logger.d(className, "checkDownLoadAppInLauncher cache package=$downLoadAppPackageName result=$cachedResult")
                return cachedResult
            }
        }

        // 获取 Launcher 应用列表
        val launcherApps = LauncherInterfaceManager.getInstance().getLauncherAppList().map { it.packageName() }
        Logger.d(className, "checkDownLoadAppInLauncher downLoadAppPackageName=$downLoadAppPackageName launcherApps:%s", launcherApps)

        // Both true and false results are cached, so a package just added to the launcher can be
        // reported absent for up to 1000 ms.
        val result = launcherApps.contains(downLoadAppPackageName)
        launcherCheckCache[downLoadAppPackageName] = result to currentTime
        Logger.d(className, "checkDownLoadAppInLauncher package=$downLoadAppPackageName result=%s", result)
        return result
    }

    /**
     * Returns true only when the incoming state is 1, a local extra exists for the same package,
     * and its state and ratio both equal the incoming ones. Every other incoming state counts as
     * changed, so it is never skipped here.
     */
    private fun checkDownloadInfoIsSame(
        mDownLoadInfo: DownloadInfo, recentApp: AppResource2
    ): Boolean {
        //只校验正在下载的进度条数据
        return if (mDownLoadInfo.getStatus() == 1
            && mDownLoadInfo.packageName() == recentApp.getExtra()?.packageName()
            && recentApp.getExtra() != null) {
            //下载状态和进度都相同时，广播动作可跳过
            mDownLoadInfo.getStatus() == (recentApp.getExtra()?.getStatus() ?: -1) &&
                    mDownLoadInfo.getRatio() == recentApp.getExtra()?.getRatio()
        } else false
    }

    /**
     * 校验下载数据是否需要继续后续动作
     */
    private fun handleActionEvent(packageName: String, downloadState: Int): Boolean {
        //判断包名
        if (DisplayConfig.packageNames.contains(packageName)) {
            // Packages listed in DisplayConfig.packageNames are excluded whatever their state.
            Logger.d(className, "handleActionEvent return packageName $packageName")
            return false
        }
        //判断状态值
        when (downloadState) {
            // Accepted states are 0 to 5, 10 and 13. Negative values, values above 13, 6 to 9, 11
            // and 12 are dropped, so the -1 default for a missing downloadState extra is rejected.
            // Example: 10 passes, while 11 returns false.
            !in 0..13, in 6..9, 11, 12 -> {
                Logger.d(
                    className, "handleActionEvent return packageName=" +
                            packageName + ", status=" + downloadState
                )
                return false
            }
        }
        //校验通过
        return true
    }

    /**
     * 当应用正在安装将构造的 AppResource 中 downloadState 设置为 -1 以重置状态
     */
    private suspend fun checkInstallApp(localDownloadState: Int?, appResource: AppResource2): Boolean {
        // Local states 11 and 12 both stop further processing. Only 11 also has its level reset to
        // -1 and persisted here; in this class, 12 is reset only by forceUpdate.
        return when (localDownloadState) {
            12, 11 -> {
                Logger.d(
                    className,
                    "updateDownloadStatus hasInstall return localDownloadState=$localDownloadState"
                )
                if (localDownloadState == 11) {
                    appResource.getExtra()?.setLevel(-1)
                    initializeAppResourceUseCase.get().updateDownloadStatus(appResource, appResource.getExtra())
                }
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * 安装成功后将构造的 AppResource 中 downloadState 设置为 -1 以重置状态。
     */
    fun forceUpdate(appResource: AppResource2?) {
        val downLoadState = appResource?.getExtra()
        Logger.d(
            className, "forceUpdate appResource appName=%s," +
                    " getCacheKeyByUserId=%s appIconHash=%s, businessInfo=%s, downLoadState=%s",
            appResource?.appName(),
            appResource?.getIntentAction(),
            appResource?.getIconUrl(),
            appResource?.getRecord(),
            downLoadState?.getStatus()
        )
        // Nothing happens unless the resource and its extra both exist and the state is 12.
        if (appResource == null || downLoadState == null) {
            return
        }
        if (downLoadState.getStatus() == 12) {
            // The same level reset is applied to matching-package copies in the card shelf list,
            // appProvider.cards and the selected card before anything is persisted.
            downLoadState.setLevel(-1)
            //更新卡片状态数据
            appProvider.cardListLiveAll.value?.let {
                val folderApps = it.toList()
                folderApps.forEach { cardShelfState ->
                    cardShelfState.cards.filter {it.packageName() == appResource.packageName() }
                        .forEach { appResourceTemp ->
                            appResourceTemp.getExtra()?.setLevel(-1)
                        }
                }
            }

            //更新launcherApps
            appProvider.cards
                .filter { it.packageName() == appResource.packageName() }
                .forEach { appResourceTemp ->
                    appResourceTemp.getExtra()?.setLevel(-1)
                }

            //更新suggestFolderApps
            appProvider.selectedCardLive.value?.let {
                it.cards.filter {it.packageName() == appResource.packageName() }
                    .forEach { appResourceTemp ->
                        appResourceTemp.getExtra()?.setLevel(-1)
                    }

            }
            // The reset extra is persisted by component name after all in-memory copies are
            // updated.
            initializeAppResourceUseCase.get().updateDownloadInfoByPackageName(downLoadState, appResource.componentName())
            // The executor returns only this resource, so the queued reload targets just this app.
            val appAction = AppAction(
                "action_download_app", object : SuspendExecutor<List<AppResource2>> {
                    override suspend fun execute(requestInfo: RequestAppResourceInfo): List<AppResource2> {
                        return mutableListOf(appResource)
                    }
                }, appResource
            )
            val homeActions = HomeActions.AppActions(listOf(appAction))
            val loadAppTaskInfo =
                LoadAppTaskInfo("reloadAppIcon-single-download", homeActions, 1)
            eventTaskManager.get().setListener(loadAppTaskInfo)
        }
    }

    /**
     * 将 DownLoadInfo 转换为 AppResource 用于业务处理
     */
    private suspend fun createNewAppResource(
        downloadInfo: DownloadInfo, isLocalInfoEmpty: Boolean
    ) {
        val downLoadAppName = downloadInfo.packageName
        // Null means creation failed; the method then returns before the icon cleanup and folder
        // refresh.
        val newRecentApp = initializeAppResourceUseCase.get()
            .createAppResourceByPackage(downLoadAppName, 0, 0, downloadInfo, false, true)
        if (newRecentApp == null) {
            Logger.i(className, "createNewAppResource failed with=$downloadInfo")
            return
        }
        Logger.d(
            className, "createNewAppResource" +
                    " with new object createDownloadShortCut=${newRecentApp.packageName()}"
        )
        //删除本地图标
        val iconName =
            AndroidUtil3.createFileNameByPackageName(downloadInfo.packageName)
        downloadAppUseCase.get().removeIcon(iconName)
        AppIconManager.getInstance().deleteAppIcon(newRecentApp)

        // 本地文件夹数据为空时不刷新文件夹
        if (isLocalInfoEmpty) {
            Logger.i(className, "createNewAppResource isLocalInfoEmpty 1_$downLoadAppName")
            return
        }
        // Two folder actions are queued in one task. The first rebuilds the suggest folder from a
        // snapshot of the selected card's apps, or an empty list when there is none. The second
        // reloads the initialize folders with an empty string and false as arguments.
        val insertActionBySuggestFolder = FolderAction("action_suggest_folder",
            object : SuspendExecutor<CardShelfState> {
                override suspend fun execute(requestInfo: RequestAppResourceInfo): CardShelfState? {
                    val suggestApps = appProvider.selectedCardLive.value
                    val suggestFolderApps =
                        suggestApps?.cards?.let { it.toList() } ?: ArrayList()
                    return suggestAppResourceUseCase.get().downloadInstallAppResource(requestInfo, suggestFolderApps)
                        ?.toModel()
                }
            })

        val insertActionByInitializeFolder = FolderAction("action_initialize_folder",
            object : SuspendExecutor<List<CardShelfState>> {
                override suspend fun execute(requestInfo: RequestAppResourceInfo): List<CardShelfState>? {
                    return loadLocalInitializeAppResource(
                        requestInfo,
                        "",
                        false
                    )
                }
            })
        val homeActions =
            HomeActions.FolderActions(listOf(insertActionBySuggestFolder, insertActionByInitializeFolder))
        val loadAppTaskInfo =
            LoadAppTaskInfo("reloadAppIcon-downloadApp", homeActions, 1)
        Logger.d(className, "createNewAppResource loadAppTaskInfo=$loadAppTaskInfo")
        eventTaskManager.get().setListener(loadAppTaskInfo)
    }

    /**
     * 判断下载状态进行逻辑处理
     */
    private suspend fun dealDownloadingAppStatus(
        newApp: AppResource2, downLoadBean: DownloadInfo
    ) {
        // The previous local state is read before the new info is persisted, so
        // shouldSuggestFolder compares old and new states.
        val downloadState = newApp.getExtra()?.getStatus()
        initializeAppResourceUseCase.get().updateDownloadInfoByPackageName(downLoadBean, newApp.componentName())
        val currentState = downLoadBean.downloadState
        if (currentState != 1) {
            Logger.d(
                className, "dealDownloadingAppStatus " +
                        "packageName=${downLoadBean.packageName}, " +
                        "installTime=${newApp.getCreateTime()}, " + "downLoadState=$downloadState, " +
                        "currentDownLoadState=$currentState"
            )
        }
        // 根据下载状态判断是否需要智能推荐
        if (newApp.getCreateTime() <= 0 && shouldSuggestFolder(downloadState, currentState)) {
            //刷新智能推荐的数据
            val insertActionBySuggestFolder = FolderAction("action_suggest_folder",
                object : SuspendExecutor<CardShelfState> {
                    override suspend fun execute(requestInfo: RequestAppResourceInfo): CardShelfState? {
                        val suggestApps = appProvider.selectedCardLive.value
                        val suggestFolderApps =
                            suggestApps?.cards?.let { it.toList() }
                        Logger.d("$className yyLogs suggestFolderApps=${suggestFolderApps?.map { "[${it.appName()}_${it.getExtra()}]" }}")
                        return loadLocalYoYoSuggestAppResource(requestInfo, suggestFolderApps)
                    }
                })
            // This is queued only when the create time is 0 or less and the state moves from 4 or
            // 0 to 1, for example a paused download resuming. The executor receives a snapshot of
            // the selected card's apps, which may be null.
            val homeActions =
                HomeActions.FolderActions(listOf(insertActionBySuggestFolder))
            val loadAppTaskInfo =
                LoadAppTaskInfo("reloadAppIcon-downloadPauseApp", homeActions, 1)
            Logger.d(className, "dealDownloadingAppStatus execute loadAppTaskInfo with pause=$loadAppTaskInfo")
            eventTaskManager.get().setListener(loadAppTaskInfo)
        }

        //更新launcherApps
        val launcherApps =
            appProvider.cards
                .filter { it.packageName() == downLoadBean.packageName }
        // launcherApps is filtered now, when the task is built, but updateDownloadInfo runs on it
        // only when the task executes. The package name and new state pair is passed to the action
        // alongside.
        val appAction = AppAction("action_download_app", object : SuspendExecutor<List<AppResource2>> {
            override suspend fun execute(requestInfo: RequestAppResourceInfo): List<AppResource2> {
                return updateDownloadInfo(launcherApps, downLoadBean)
            }
        }, Pair(downLoadBean.packageName, downLoadBean.downloadState))
        val homeActions = HomeActions.AppActions(listOf(appAction))

        // This single-app reload is queued for every status handled here, after any suggest-folder
        // task.
        val loadAppTaskInfo = LoadAppTaskInfo("reloadAppIcon-single-download", homeActions, 1)
        Logger.d(className, "dealDownloadingAppStatus execute loadAppTaskInfo=$loadAppTaskInfo")
        eventTaskManager.get().setListener(loadAppTaskInfo)
    }

    /**
     * Only download types 7 and 8 are processed, so the 0 default for a missing extra is rejected.
     */
    private fun isValidDownloadType(downloadAppType: Int): Boolean {
        return (downloadAppType == 7
                || downloadAppType == 8)
    }

    /**
     * 处理下载广播消息
     */
    private fun handleDownloadMessage(intent: Intent): Job? {
        // With no lifecycle owner no coroutine is launched, null is returned and the broadcast is
        // dropped.
        return lifecycleOwner?.lifecycleScope?.launch {
            val downloadAppType = intent.getIntExtra("downloadAppType", 0)
            if (!isValidDownloadType(downloadAppType)) {
                Logger.d(className,
                    "handleActionEvent return err downloadAppType:$downloadAppType")
                return@launch
            }
            val packageName = intent.getStringExtra("packageName") ?: ""
            val downloadState = intent.getIntExtra("downloadState", -1)
            if (!handleActionEvent(packageName, downloadState)) {
                return@launch
            }
            // The check gets a 1000 ms window and a predicate matching the previous accepted
            // info's state and package; a true result drops this broadcast. lastDownloadInfo is
            // replaced only further down, so a dropped message never becomes the reference for
            // later ones.
            val isDuplicatePackage = IntervalTimeUtil.isIntervalElapsed(1000, {
                lastDownloadInfo != null && lastDownloadInfo?.downloadState == downloadState
                        && lastDownloadInfo?.packageName == packageName
            })
            if (isDuplicatePackage) return@launch
            // Missing extras default to progress 0 and to empty icon and name strings.
            val downloadProgress = intent.getFloatExtra("downloadProgress", 0f)
            val downloadIcon = intent.getStringExtra("downloadIcon") ?: ""
            val appName = intent.getStringExtra("appName") ?: ""
            val downloadBean =
                DownloadInfo(
                    packageName, downloadProgress, downloadState,
                    downloadIcon, appName, downloadAppType
                ).also { it.initLocalFileName() }
            Logger.d("$className handleActionEvent new downloadInfo=$downloadBean")
            // This is recorded before sending, so the next broadcast's duplicate check compares
            // against it.
            lastDownloadInfo = downloadBean
            if (downloadBean.downloadState != 1) {
                Logger.d(
                    className, "handleActionEvent end send downLoadInfo " +
                            "packageName=%s,appName=%s, downLoadState=%s, downloadIcon=%s",
                    packageName,
                    appName,
                    downloadState,
                    downloadIcon
                )
            }
            //判断downloadChannel是否为空
            downloadChannel?.send(downloadBean) ?: Logger.d(className, "handleActionEvent end downloadChannel is null")
        }
    }

    /**
     * Returns true only for a move from previous state 4 or 0 to incoming state 1; a null previous
     * state gives false.
     */
    private fun shouldSuggestFolder(downloadState: Int?, currentState: Int): Boolean {
        return ((downloadState == 4
                || downloadState == 0)
                && currentState == 1)
    }
}
