/*
 * Tracks the download and install state of app-market packages for folder cards, and turns card
 * clicks into detail-page, download or pause actions. States are cached per package name in
 * appStateMap as LiveData. They are filled either from the download-install SDK through
 * getSdkStatus and convertStates, or by a local installed check in initState. Card data comes from
 * callbacks in agEventListenerMap keyed by the card id key. getDownloadInstallTask reads that data
 * to build tasks with report URLs. performClick resolves a state on a background coroutine, then
 * runs handleClickEvent on the main thread, which acts and notifies the card callback.
 */
package com.hihonor.intelligent.appmarketinstallation.preset

import android.app.ActivityManager
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.hihonor.dlinstall.DownloadInstallClient
import com.hihonor.dlinstall.DownloadInstallTask
import com.hihonor.dlinstall.ability.syncapp.AdAppReport
import com.hihonor.dlinstall.report.DlInstallReportConfig
import com.hihonor.dlinstall.state.DIDownloadPausedState
import com.hihonor.dlinstall.state.DIDownloadSuccessState
import com.hihonor.dlinstall.state.DIDownloadingState
import com.hihonor.dlinstall.state.DIInstallingState
import com.hihonor.dlinstall.state.DINoneState
import com.hihonor.dlinstall.state.DIState
import com.hihonor.dlinstall.state.DIWaitingState
import com.hihonor.intelligent.appmarketinstallation.activity.TrafficDialogEmptyActivity
import com.hihonor.intelligent.appmarketinstallation.module.AppInfoState
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.startActivitySafely
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.AgCardInfo
import unnamed.FolderDragCallback
import unnamed.MainThreadUtils3
import unnamed.globalContext

/**
 * The constructor is private, so the only instance is the one SingletonHolder creates.
 */
class AppMarketExecutor private constructor() {
    /**
     * The private setter keeps the map instance fixed. Callers can still add or replace entries,
     * and convertStates and initState add them.
     */
    var appStateMap = ConcurrentHashMap<String, MutableLiveData<AppInfoState>?>()
        private set

    //文件夹每个卡片的回调
    val agEventListenerMap = ConcurrentHashMap<String, FolderDragCallback>()

    companion object {
        private const val TAG = "AppMarketExecutor"

        // The first call creates the instance, which runs the init block and registers the SDK
        // listener and AppUpdateManager.
        fun getInstance(): AppMarketExecutor {
            return SingletonHolder.executor
        }
    }

    init {
        // registerListeners unregisters before registering, so the shared listener is not added
        // twice.
        registerListeners()
        AppUpdateManager.instance.register()
    }

    /**
     * 根据卡片数据构建下载安装任务，无卡片数据时返回null
     */
    fun getDownloadInstallTask(
        pkgName: String,
        channel: Int,
        subChannel: String,
        pkgCardIdKey: String,
        downloadType: Int
    ): DownloadInstallTask? {
        Logger.i(TAG, "getDownloadInstallTask pkgCardIdKey = $pkgCardIdKey")
        // Returns null when no callback is registered under the key or when the callback has no
        // data; in both cases no task is built.
        val adInfo = agEventListenerMap.get(pkgCardIdKey)?.getData()
        if (adInfo == null) {
            Logger.e(TAG, "getDownloadInstallTask data is Null")
            return null
        }
        // Each report URL group is copied from the card's ad info, so the SDK can report download,
        // install, click and deep-link events.
        val reportConfig = DlInstallReportConfig.Builder()
            .addDownloadStartReportUrl(adInfo.downloadStarts)
            .addDownloadSuccessReportUrl(adInfo.downloadSuccess)
            .addDownloadFailReportUrl(adInfo.downloadFails)
            .addInstallSuccessReportUrl(adInfo.installSuccess)
            .addInstallFailReportUrl(adInfo.installFails)
            .addCommonsReportUrl(adInfo.commons)
            .addClickReportUrl(adInfo.clicks)
            .addDpSuccessReportUrl(adInfo.dpSuccess)
            .build()
        val appReport = AdAppReport().apply {
            adId = adInfo.adId
            // adType arrives as text; null or non-numeric text becomes 0, e.g. "12" gives 12 and
            // "abc" gives 0.
            adType = adInfo.adType?.toIntOrNull() ?: 0
            mediaId = adInfo.mediaId
            adUnitId = adInfo.adUnitId
            adRequestId = adInfo.adRequestId
            mediaRequestId = adInfo.mediaRequestId
            channelInfo = adInfo.channelInfo
            extraJson = adInfo.extraJson
        }
        // Every task uses the same fixed settings (Wi-Fi required, dialog tip on, fixed scene and
        // detail type). Only the package, channel, sub-channel, ad report and downloadType vary
        // per call.
        return DownloadInstallClient.newTaskBuilder(globalContext(), pkgName)
            .setChannel(channel)
            .setSubChannel(subChannel)
            .setAdAppReport(appReport)
            .setWifiRequired(true)
            .setReportConfig(reportConfig)
            .setUseDialogTip(true)
            .setSceneType("0604")
            .setCallerApkVer(AppUtils.APP_VERSION_CODE.toString())
            .setDetailType(3)
            .setDownloadType(downloadType)
            .build()
    }

    /**
     * 详情页分发信息：与下载安装任务相同的卡片数据构建，无卡片数据时返回null
     */
    fun buildDispatchDetailInfo(
        pkgName: String,
        channel: Int,
        subChannel: String,
        pkgCardIdKey: String,
        downloadType: Int
    ): DownloadInstallTask? = getDownloadInstallTask(pkgName, channel, subChannel, pkgCardIdKey, downloadType)

    /**
     * 初始化单个应用状态
     */
    fun initState(pkgName: String?): AppInfoState? {
        // A null or blank name returns null and leaves the map untouched.
        if (pkgName.isNullOrBlank()) {
            return null
        }
        // Only two codes come out: 5 when the package is installed, 6 when it is not.
        val state = if (AppUtils.isAppInstalled(pkgName)) {
            AppInfoState(5, pkgName)
        } else {
            AppInfoState(6, pkgName)
        }
        // putIfAbsent returns null for a new key, and the new LiveData already holds the state.
        // For an existing key it returns the stored LiveData, and postValue updates it later on
        // the main thread, so an immediate read of value may still see the old state.
        appStateMap.putIfAbsent(pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
        state.toString()
        return state
    }

    /**
     * 通过sdk获取应用状态
     */
    private suspend fun getSdkStatus(pkgNameList: List<String>): List<AppInfoState?> {
        // A timeout throws a cancellation exception, which this catch handles; the method then
        // falls back to the cache below.
        try {
            // The 15000 ms limit covers both the SDK query and the conversion of its result.
            return withTimeout(15000) {
                // 通过sdk获取状态
                val appStatus =
                    withContext(Dispatchers.Default) {
                        try {
                            pkgNameList.toString()
                            DownloadInstallClient.getStatuses(globalContext(), pkgNameList)
                        } catch (e: Throwable) {
                            Logger.e(
                                TAG,
                                "getSdkStatus DownloadInstallClient getStatuses error=${e.message}"
                            )
                            null
                        }
                    }
                Logger.i(TAG, "getSdkStatus, pkgNameList = $pkgNameList, appStatus = $appStatus")
                // On a null or empty SDK result, each name gets its cached value or a fresh
                // initState result, so the output has one entry per input name.
                if (appStatus == null || appStatus.isEmpty()) {
                    // sdk获取状态失败，从缓存获取
                    return@withTimeout pkgNameList.map { pkgName ->
                        appStateMap[pkgName]?.value ?: initState(pkgName)
                    }
                } else {
                    // sdk获取状态成功
                    return@withTimeout convertStates(appStatus)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getSdkStatus error=${e.message}")
        }
        // 通过sdk失败，从缓存获取
        return pkgNameList.map { pkgName ->
            appStateMap[pkgName]?.value ?: initState(pkgName)
        }
    }

    /**
     * 获取应用状态，sdk或缓存
     */
    private suspend fun getStatus(pkgName: String, fromSdk: Boolean): AppInfoState? {
        // Without the SDK, the answer is the cached value or, if none is cached, the local
        // installed check (5 or 6).
        if (!fromSdk) {
            val state = appStateMap[pkgName]?.value ?: initState(pkgName)
            state.toString()
            state.toString()
            return state
        }
        // The list has one element, so firstOrNull is null only when conversion produced nothing.
        val states = getSdkStatus(listOf(pkgName))
        states.toString()
        val state = states.firstOrNull()
        state.toString()
        return state
    }

    /**
     * 根据应用状态处理卡片点击
     */
    private fun handleClickEvent(state: Int?, area: String, data: AgCardInfo) {
        Logger.i(
            TAG,
            "handleClickEvent state = $state, pkgCardIdKey = ${data.s()}, clickArea = $area"
        )
        // Codes as produced in convertStates: 0 downloading, 2 download succeeded, 4 installing, 5
        // installed, 6 not installed, 7 paused, 8 waiting. Area "0" opens the detail page where a
        // branch checks it. Every branch then calls showFolderDialog with a branch-specific code,
        // whether or not the network is up. The callback is looked up again each time, so a
        // removed card gets no notification.
        when (state) {
            // Downloading: area "0" opens details, and any other area pauses the download.
            1, 0 -> {
                if (area == "0") {
                    openDetailPage(data, 3)
                } else {
                    pauseDownload(data, 3)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 2, area)
            }
            // These states start no download; only area "0" opens the detail page.
            8, 2, 3, 4 -> {
                if (area == "0") {
                    openDetailPage(data, 3)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 4, area)
            }
            // Installed: the callback is only told, with dialog code 0.
            5 -> {
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 0, area)
            }
            // Paused: offline shows tip 0; online resumes by starting a task with downloadType 2.
            7 -> {
                if (!NetworkUtils.isNetworkConnected(globalContext())) {
                    agEventListenerMap[data.s()]?.showFolderTip(data.r(), 0)
                } else {
                    startDownload(data, 2)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 3, area)
            }
            // Not installed (6) or 9: offline shows tip 0; online opens details.
            6, 9 -> {
                if (!NetworkUtils.isNetworkConnected(globalContext())) {
                    agEventListenerMap[data.s()]?.showFolderTip(data.r(), 0)
                } else {
                    openDetailPage(data, 3)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 1, area)
            }
            // Same as the branch above, except that the offline tip code is 1.
            10 -> {
                if (!NetworkUtils.isNetworkConnected(globalContext())) {
                    agEventListenerMap[data.s()]?.showFolderTip(data.r(), 1)
                } else {
                    openDetailPage(data, 3)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 1, area)
            }
            else -> {
                Logger.i(TAG, "handleClickEvent, else state -> no action")
                if (!NetworkUtils.isNetworkConnected(globalContext())) {
                    agEventListenerMap[data.s()]?.showFolderTip(data.r(), 0)
                } else {
                    openDetailPage(data, 3)
                }
                agEventListenerMap[data.s()]?.showFolderDialog(data.r(), 1, area)
            }
        }
    }

    /**
     * True only when the running-process list has a process with exactly the hard-coded market
     * package name. A null manager or null list gives false.
     */
    fun isAppProcessRunning(): Boolean {
        val activityManager =
            globalContext().getSystemService(ActivityManager::class.java)
        val appProcesses = activityManager?.runningAppProcesses
        return appProcesses?.any { it.processName == "com.hihonor.appmarket" } == true
    }

    /**
     * 跳转到空provider界面，再跳转到详情界面
     * @param data 桌面传过来的卡片信息
     */
    private fun openDetailPage(
        data: AgCardInfo,
        downloadType: Int
    ) {
        // A blank package name is a no-op.
        if (data.r().isBlank()) {
            return
        }
        try {
            // The extras carry the card's channel, package, sub-channel and card id to the relay
            // activity. NEW_TASK is needed because the start uses the application context rather
            // than an Activity.
            val intent = Intent(globalContext(), TrafficDialogEmptyActivity::class.java).apply {
                putExtra("targetDialog", "detailPage")
                putExtra("channel", data.t())
                putExtra("pkgname", data.r())
                putExtra("subChannel", data.u())
                putExtra("pkgCardId", data.s())
                putExtra("downloadType", downloadType)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // 使用应用上下文启动中转 Activity
            startActivitySafely(globalContext(), intent)
        } catch (e: Exception) {
            Logger.e("AppMarketExecutor openDetailPage error=${e.message}")
        }
    }

    /**
     * A blank package name is ignored before any coroutine starts.
     */
    fun performClick(data: AgCardInfo, clickArea: String) {
        if (data.r().isBlank()) {
            return
        }
        // Each click starts a new coroutine scope that no lifecycle owns, so the work outlives the
        // caller.
        CoroutineScope(Dispatchers.Default).launch {
            // The SDK is queried only when no value is cached for the package.
            val currState = appStateMap[data.r()]?.value ?: getSdkStatus(arrayListOf(data.r())).firstOrNull()
            // The state is resolved off the main thread, but the handler runs on the main thread,
            // since it starts activities and calls card callbacks.
            MainThreadUtils3.runOnMain {
                handleClickEvent(
                    currState?.state,
                    clickArea,
                    data
                )
            }
        }
    }

    /**
     * 查询应用是否安装
     */
    suspend fun queryAppInstallState(pkgName: String?, fromSdk: Boolean): Boolean {
        // A null or blank name counts as not installed.
        if (pkgName.isNullOrBlank()) {
            return false
        }
        val state = getStatus(pkgName, fromSdk)
        // Only code 5 means installed; a null state gives false.
        return state?.state == 5
    }

    /**
     * 查询未安装应用是否存在下载中状态的应用
     */
    suspend fun queryExistAppDownloadState(pkgNames: List<String>): Boolean {
        if (pkgNames.isEmpty()) {
            Logger.e(TAG, "queryExistAppDownloadState pkgNames is empty")
            return false
        }
        // The SDK is consulted only when the market process appears to be running; otherwise only
        // the cache and the local check are used.
        val useSdk = isAppProcessRunning()
        // The return inside the inline lambda leaves the whole function. For example, with states
        // [5, 0] the second package returns true at once.
        pkgNames.forEach { pkgName ->
            val state = when (getStatus(pkgName, useSdk)?.state) {
                5 -> {
                    5
                }
                6 -> {
                    6
                }
                else -> return true
            }
        }
        // Reached only when every package is 5 or 6.
        return false
    }

    private fun registerListeners() {
        DownloadInstallClient.unregisterListener(AppMarketListener.instance)
        DownloadInstallClient.registerListener(AppMarketListener.instance)
    }

    /**
     * The holder is initialised on first access, and JVM class initialisation makes that creation
     * happen once.
     */
    private object SingletonHolder {
        val executor = AppMarketExecutor()
    }

    /**
     * Maps paused to 7, download success to 2, downloading to 0, waiting to 8 and installing to 4.
     * For recognised SDK states other than "none", the code also stores or posts the converted
     * state in appStateMap.
     */
    private fun convertStates(appStates: List<DIState>): List<AppInfoState> {
        val resultStates = ArrayList<AppInfoState>()
        for (appState in appStates) {
            // Paused and downloading keep both current and total size, while success keeps only
            // the total.
            if (appState is DIDownloadPausedState) {
                val state = AppInfoState(
                    7,
                    appState.pkgName,
                    appState.currSize,
                    appState.totalSize
                )
                resultStates.add(state)
                this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
                state.toString()
            } else if (appState is DIDownloadSuccessState) {
                val state =
                    AppInfoState(2, appState.pkgName, appState.totalSize)
                resultStates.add(state)
                this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
                state.toString()
            } else if (appState is DIDownloadingState) {
                val state = AppInfoState(
                    0,
                    appState.pkgName,
                    appState.currSize,
                    appState.totalSize
                )
                resultStates.add(state)
                this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
                state.toString()
            } else if (appState is DINoneState) {
                // A "none" state is resolved by the local check, so it becomes 5 or 6 and not an
                // SDK code.
                val state = initState(appState.pkgName)
                state.toString()
                state?.let {
                    resultStates.add(it)
                    this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(it))?.postValue(it)
                }
            } else if (appState is DIWaitingState) {
                val state = AppInfoState(
                    8,
                    appState.pkgName,
                    appState.currSize,
                    appState.totalSize
                )
                resultStates.add(state)
                this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
                state.toString()
            } else if (appState is DIInstallingState) {
                val state = AppInfoState(4, appState.pkgName)
                resultStates.add(state)
                this.appStateMap.putIfAbsent(appState.pkgName, MutableLiveData<AppInfoState>(state))?.postValue(state)
                state.toString()
            } else {
                // Unrecognised states are logged and dropped, so callers may receive fewer states
                // than they asked for.
                Logger.i(TAG, "UnKnowState appState $appState")
            }
        }
        return resultStates
    }

    /**
     * 暂停下载
     * @param data 桌面传过来的卡片信息
     * @param downloadType 下载类别
     */
    private fun pauseDownload(data: AgCardInfo, downloadType: Int) {
        // Pausing runs in the background, limited to 15 seconds. No card data means no task, and
        // nothing is paused.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                withTimeout(15000) {
                    val task = getDownloadInstallTask(
                        data.r(), data.t(),
                        data.u(), data.s(), downloadType
                    )
                    task?.pause()
                }
            } catch (e: Exception) {
                Logger.e(
                    "AppMarketExecutor pauseDownload error",
                    e.message.toString()
                )
            }
        }
    }

    /**
     * 开始下载
     * @param data 桌面传过来的卡片信息
     * @param downloadType 下载类别
     */
    private fun startDownload(data: AgCardInfo, downloadType: Int) {
        // Starting works like pauseDownload; handleClickEvent calls it with downloadType 2 when a
        // paused app is tapped while online.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                withTimeout(15000) {
                    val task = getDownloadInstallTask(
                        data.r(), data.t(),
                        data.u(), data.s(), downloadType
                    )
                    task?.start()
                }
            } catch (e: Exception) {
                Logger.e("AppMarketExecutor startDownload error ${e.message}")
            }
        }
    }
}
