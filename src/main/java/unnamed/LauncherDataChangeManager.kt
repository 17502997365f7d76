/*
 * Watches a global launcher setting that holds a last-update timestamp and turns each newer value
 * into an app icon reload. The content observer from registerObserver hands each changed value to
 * handleAppStatusChange. That method launches a coroutine in the lifecycle scope, drops values
 * that are null, zero or not newer than the stored last update, and sends the rest into an
 * unbounded channel. A conflated flow over that channel, started in init or by
 * registerFlowCollect, runs dealAppStateChange for the newest pending timestamp. That method
 * either just marks the task manager active or registers a reload task with two folder actions.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 桌面应用数据变化管理类
 */
class LauncherDataChangeManager private constructor() : BaseDataEventManager() {

    /**
     * 桌面数据变化监听器
     */
    private var lastUpdateObserver: SettingsGlobalObserver<Long>? = null

    /**
     * Unbounded, so send in handleAppStatusChange never suspends; timestamps stay queued until a
     * collector started by registerFlowCollect reads them, even if no collector exists yet.
     */
    private val updateChannel = Channel<Long>(Channel.UNLIMITED)

    /**
     * Resolved lazily, on the first dealAppStateChange call rather than at construction.
     */
    private val appStateProvider: SlideStateDispatcher2 by lazy { AppStateHolder.getInstance().store }

    companion object {
        fun getInstance(): LauncherDataChangeManager {
            return SingletonHolder.INSTANCE
        }
    }

    init {
        EventManagerComponentHolder.getComponent().inject(this)
        // When lifecycleOwner is null here, no collector starts, and queued timestamps wait until
        // registerFlowCollect is called.
        lifecycleOwner?.also {
            registerFlowCollect(it)
        }
    }

    /**
     * 注册桌面应用图标数据变化监听
     */
    fun registerObserver() {
        // The observer is built only once; later calls, including after unregisterObserver, reuse
        // the same instance.
        if (lastUpdateObserver == null) {
            val contentResolver = AppGlobals.getContext().contentResolver
            lastUpdateObserver = object : SettingsGlobalObserver<Long>(
                contentResolver,
                false
            ) {
                override fun onValueChanged(lastUpdate: Long?) {
                    // 应用状态变化如果在上一次记录的值以前，忽略不计执行
                    handleAppStatusChange(lastUpdate)
                }
            }
        }
        // Runs on every call, also when the observer already existed, watching the
        // launcher_data_lastupdate key with 0L for both remaining arguments.
        lastUpdateObserver?.observe("launcher_data_lastupdate", 0L, 0L)
    }

    fun registerFlowCollect(lifecycleOwner: LifecycleOwner) {
        // conflate keeps only the newest timestamp while dealAppStateChange is running: if 100,
        // 200 and 300 arrive during one run, the next run gets 300. Collection ends when the
        // lifecycle scope is cancelled.
        updateChannel.receiveAsFlow()
            .conflate()
            .map { dealAppStateChange(it) }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * 处理桌面应用数据变化
     */
    private fun dealAppStateChange(lastUpdateTime: Long) {
        // Read once per call; states 0, 1 and 3 skip the reload below.
        val currentState = appStateProvider.currentStateValue
        Logger.i(
            className,
            "dealAppStateChange lastUpdateTime $lastUpdateTime $currentState"
        )
        when (currentState) {
            0,
            1,
            3,
            -> {
                // The dequeued timestamp is dropped here without registering a task.
                eventTaskManager.get().isActive = true
                Logger.d(className, "dealAppStateChange intercept")
            }

            else -> {
                // The name string matches the task name passed to setListener, and lastUpdateTime
                // travels in this job info to loadInitializeAppResource.
                val jobInfo = LoadRemoteAppJobInfo(
                    false,
                    true,
                    lastUpdateTime,
                    "reloadAppIcon-appStateChange",
                    false,
                    false,
                    System.currentTimeMillis().toString(),
                    true
                )
                val initializeFolderAction = HomeActions.FolderActions(
                    listOf(
                        FolderAction(
                            "action_suggest_folder",
                            object : SuspendExecutor<CardShelfState> {
                                override suspend fun execute(requestResource: RequestAppResourceInfo): CardShelfState? {
                                // With no selected card data the value is null, so null is passed
                                // instead of a card list.
                                val voyaModuleData = appProvider.selectedCardLive.value
                                return loadLocalYoYoSuggestAppResource(
                                    requestResource,
                                    voyaModuleData?.cards?.toMutableList()
                                )
                            } }
                        ), FolderAction(
                            "action_initialize_folder",
                            object : SuspendExecutor<List<CardShelfState>> {
                                override suspend fun execute(requestResource: RequestAppResourceInfo): List<CardShelfState>? =
                                loadInitializeAppResource(requestResource, jobInfo)
                            },
                            loadFolderAppChanged = object : FolderAppChange { override suspend fun notifyChange() {
                                // Icon cache keys are compared with the icon URLs of the local
                                // resource cache; e.g. keys a, b, c against URLs a, c leave only
                                // b, which is invalidated with the current time.
                                AppIconManager.getInstance().getIconCache().map {
                                    it.key
                                }.let { iconKeyList ->
                                    // 图标缓存中不在本地资源缓存里的图标，需要强制失效
                                    val localIconCache = initializeAppResourceUseCase.get().getLocalResourceAppCache()
                                    iconKeyList.filterNot { iconKey ->
                                        localIconCache.map {
                                            it.getIconUrl()
                                        }.contains(iconKey)
                                    }
                                }.takeIf {
                                    // An empty list becomes null, so no invalidation runs.
                                    it.isNotEmpty()
                                }?.forEach {
                                    downloadAppUseCase.get().downloadAppRepository.get()
                                        .invalidateIcon(
                                            InvalidationIconInfo(
                                                System.currentTimeMillis(),
                                                true,
                                                appIconHashKey = it
                                            ),
                                            "LAUNCHER_UPDATE_INVOKE_FROM"
                                        )
                                }
                            } }
                        )
                    )
                )
                // Hands both folder actions to eventTaskManager under the same name as the job
                // info.
                eventTaskManager.get().setListener(
                    LoadAppTaskInfo(
                        "reloadAppIcon-appStateChange",
                        initializeFolderAction,
                        2
                    )
                )
            }
        }
    }

    /**
     * 取消注册桌面应用图标数据变化监听
     */
    fun unregisterObserver() {
        // Only unregisters from the resolver; the field keeps the observer, so a later
        // registerObserver observes that same object again.
        lastUpdateObserver?.also {
            val contentResolver = AppGlobals.getContext().contentResolver
            contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * 应用状态变化如果在上一次记录的值以前，忽略不计执行.
     * @return Job
     */
    private fun handleAppStatusChange(lastUpdateTime: Long?) = lifecycleOwner?.lifecycleScope?.launch {
        // A new value must exceed this stored last update; e.g. with 1500 stored, 1700 is sent
        // while 1500, 1400, 0 and null are dropped. If lifecycleOwner is null, no coroutine
        // starts, nothing is sent and the function returns null.
        val lastUpdate = AppResourceRefreshUtils.getAppChangeLastUpdate()
        Logger.i(className, "handleAppStatusChange lastUpdateTime=$lastUpdateTime, lastUpdate=$lastUpdate")
        if (lastUpdateTime != null && lastUpdateTime != 0L && lastUpdateTime > lastUpdate) {
            updateChannel.send(lastUpdateTime)
        }
    }

    object SingletonHolder {
        /**
         * Kotlin creates this single instance on first access to SingletonHolder, which
         * getInstance triggers.
         */
        val INSTANCE = LauncherDataChangeManager()
    }
}
