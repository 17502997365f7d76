/*
 * Singleton UI event manager that turns two events into folder loading tasks for the shared event
 * task manager. Data initialization posts a task that loads local initial app resources. An
 * exposure refresh posts a task that loads suggested apps, but only when a switch and its time
 * check allow it. Each task wraps one FolderAction in HomeActions.FolderActions inside a
 * LoadAppTaskInfo with its own tag and number: 1 for initialize, 2 for suggest. notifyExit stops
 * that same task manager.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

class LauncherSuggestFolderManager private constructor() : BaseDataEventManager(),
    UiEventManager {

    /**
     * The JVM builds the holder on first access, so the singleton is created lazily and once.
     */
    private object SingletonHolder {
        val holder = LauncherSuggestFolderManager()
    }

    init {
        // Injection runs once, when the singleton is first built.
        EventManagerComponentHolder.getComponent().inject(this)
    }

    /**
     * 读取 launcher_data_lastupdate 值
     */
    private fun readLauncherDataLastUpdate(): Long =
        Settings.Global.getLong(AppGlobals.getContext().contentResolver, "launcher_data_lastupdate", 0)

    // 开关打开且未超出时间限制时才允许刷新
    private fun isExposureRefreshAllowed(): Boolean {
        val exposureTimeUtils = ExposureTimeUtils
        val allowRefreshBrainApp: Boolean = exposureTimeUtils.isAllowedRefreshBrainApp()
        val allowRefreshBrainBusinessAd: Boolean = exposureTimeUtils.isAllowedRefreshBrainBusinessAd()
        // True when either pair holds. For example, with the secondary switch off but the
        // business-ad switch on and its refresh allowed, the result is still true.
        return (exposureTimeUtils.isSecondaryEnabled() && allowRefreshBrainApp)
                || (exposureTimeUtils.isBusinessAdEnabled() && allowRefreshBrainBusinessAd)
    }

    private fun postInitializeFolderTask() {
        val action = FolderAction("action_initialize_folder", object : SuspendExecutor<List<CardShelfState>> {
            override suspend fun execute(param: RequestAppResourceInfo): List<CardShelfState>? {
                // Passes the current time in milliseconds as a string, plus false; a null result
                // is returned as is.
                return loadLocalInitializeAppResource(param, System.currentTimeMillis().toString(), false)
            }
        })
        val loader = HomeActions.FolderActions(listOf(action))
        LoadAppTaskInfo("post_local_from_tag_initialize_folder_ui_update", loader, 1).let { task ->
            Logger.d("UIEventManager", "initializeFolderTask: $task")
            // Each call builds a new task object and registers it through setListener.
            eventTaskManager.get().setListener(task)
        }
    }

    private fun postSuggestFolderTask() {
        val action = FolderAction("action_suggest_folder", object : SuspendExecutor<CardShelfState> {
            override suspend fun execute(param: RequestAppResourceInfo): CardShelfState? {
                // Copies the currently selected cards from appProvider's live data, or starts
                // empty when there is no value or no cards.
                val suggestShelfState: List<AppResource2> =
                    appProvider.selectedCardLive.value?.cards?.toMutableList() ?: arrayListOf()

                // Reads the global setting on every run and falls back to 0 when it was never
                // written.
                val lastLauncherDataLastUpdate = readLauncherDataLastUpdate()
                // The two false flags and the setting's timestamp are combined with the request's
                // invokeFrom and requestId.
                val parameter = LoadRemoteAppJobInfo(false, false, lastLauncherDataLastUpdate, param.invokeFrom, uniqueId = param.requestId)
                return loadSuggestAppResource(param, parameter, suggestShelfState)
            }
        })
        val loader = HomeActions.FolderActions(listOf(action))
        LoadAppTaskInfo("post_local_from_tag_suggest_folder_ui_update", loader, 2).let { task ->
            Logger.d("UIEventManager", "suggestFolderTask: $task")
            eventTaskManager.get().setListener(task)
        }
    }

    // 刷新曝光建议文件夹
    override fun refreshExposureSuggestFolderData() {
        if (!isExposureRefreshAllowed()) {
            Logger.i("UIEventManager", "refreshExposureSuggestFolderData return, switch off or time limit")
            return
        }
        postSuggestFolderTask()
    }

    // 发起文件夹初始化任务
    override fun notifyDataInitialized() {
        postInitializeFolderTask()
    }

    override fun notifyExit() {
        // Stops the one task manager that both post methods register with.
        eventTaskManager.get().stop()
    }

    companion object {
        @JvmStatic
        fun getInstance(): LauncherSuggestFolderManager = instance

        /**
         * Java sees this as instanceValue(), alongside getInstance(); both return the same holder
         * object.
         */
        @get:JvmName("instanceValue")
        val instance: LauncherSuggestFolderManager get() = SingletonHolder.holder
    }

}
