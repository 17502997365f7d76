/*
 * Reloads app icons when the user slides into the launcher. The only instance is created on first
 * access through SingletonHolder and injects its dependencies in init. loadSlideInData compares
 * the launcher's update timestamp with the local one, builds a LoadRemoteAppJobInfo, passes it to
 * executeLoadRemoteAppResourceJob and then clears the task manager's isActive flag.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SlideInDataEventManager private constructor() : BaseDataEventManager() {
    init {
        EventManagerComponentHolder.component.inject(this)
    }

    /**
     * 滑入Launcher时加载或刷新图标
     * @param isFirstColdSlideIn 是否为首次冷启动滑入
     * @param uniqueId 本次加载的唯一标识
     */
    fun loadSlideInData(isFirstColdSlideIn: Boolean, uniqueId: String) {
        // A new scope per call lets the method return at once; overlapping calls may run
        // concurrently.
        CoroutineScope(Dispatchers.IO).launch {
            // A missing setting reads as 0, which selects the local-flag branch below.
            val launchLastUpdate =
                Settings.Global.getLong(
                    AppContext.context.contentResolver,
                    "launcher_data_lastupdate",
                    0L,
                )
            val lastUpdate = AppResourceRefreshUtils.getAppChangeLastUpdate()
            val isExecutingLoadRemoteAppJob = eventTaskManager.get().isPaused
            val isBackStageAppStateChange = eventTaskManager.get().isActive
            Logger.i(
                className,
                "launchLastUpdate=$launchLastUpdate ,localLastUpdate=$lastUpdate, isBackStageAppStateChange $isBackStageAppStateChange, isExecutingLoadRemoteAppJob $isExecutingLoadRemoteAppJob isFirstColdSlideIn $isFirstColdSlideIn",
            )
            // Launcher未记录更新时间时依据本地标记判断，否则比较两边的更新时间
            val shouldRefresh =
                if (launchLastUpdate == 0L) {
                    AppResourceRefreshUtils.shouldRefreshLauncher() || lastUpdate == 0L
                } else {
                    // Launcher 1000 and local 900 refresh; equal values do not.
                    launchLastUpdate != lastUpdate
                }
            // Launcher未记录更新时间时以当前时间为准
            val lastUpdateTime = if (launchLastUpdate == 0L) System.currentTimeMillis() else launchLastUpdate
            // While isPaused is set, neither the full list nor remote data is requested; otherwise
            // remote data is requested when isActive is set or shouldRefresh holds.
            val loadData = LoadRemoteAppJobInfo(
                isColdStart = false,
                isGetAllLauncherAppList = if (isExecutingLoadRemoteAppJob) false else shouldRefresh,
                lastUpdateTime = lastUpdateTime,
                invokeFrom = "reloadAppIcon-slideIn",
                isLoadByFolder = false,
                isBackstageRefresh = false,
                uniqueId = uniqueId,
                isRequestRemoteData =
                !isExecutingLoadRemoteAppJob &&
                    (eventTaskManager.get().isActive || shouldRefresh),
            )
            executeLoadRemoteAppResourceJob(loadData)
            // After this, a later slide-in requests remote data only if the flag is set again or
            // shouldRefresh holds.
            if (eventTaskManager.get().isActive) {
                eventTaskManager.get().isActive = false
            }
        }
    }

    companion object {
        /**
         * The holder object is initialized on first access, so the instance is created lazily and
         * only once.
         */
        val instance: SlideInDataEventManager
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = SlideInDataEventManager()
    }
}
