/*
 * Keeps the hot folder ad content in step with the recommend switch, user feedback, data changes
 * and exposure events. Every trigger ends in updateHotAdResource, which gives eventTaskManager a
 * task whose suspend executor gets folder data from HotFolderService and loads ad resources
 * through HosHotAdUseCase via HotFolderDataCallback. Exposure and switch-on refreshes go through
 * createUpdateJob, which allows one running coroutine at a time, tracked in updateJob. The switch
 * state is cached in recommendSwitch and updated by a one-shot LiveData observer that setLoading
 * registers.
 */
package unnamed

import javax.inject.Provider
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 热门文件夹综合广告模块（综广）
 */
class HosHotFolderManager private constructor() : BaseComponent(), PageActionListener, StringCallback3 {

    /**
     * Adapts an update request to SceneVisibilityPolicy: the visibility answers are fixed when it
     * is built, and invoke ignores its argument and loads resources with the stored tag, timestamp
     * and forceUpdate.
     */
    private class HotFolderDataCallback internal constructor(
        private val sceneEnabled: Boolean, private val sceneShowing: Boolean,
        private val manager: HosHotFolderManager,
        private val tag: String,
        private val timestamp: String,
        private val forceUpdate: Boolean,
    ) : SceneVisibilityPolicy {
        override suspend fun invoke(isSpecialSortEnable: Boolean): HosHotFolderAdResourcesData? {
            return manager.hosHotAdUseCase.get()
                .loadAdResourcesWithExposure(tag, timestamp, forceUpdate)
        }

        override fun isSceneShowing(): Boolean = sceneShowing

        override fun isSceneEnabled(): Boolean = sceneEnabled
    }

    /**
     * Reports RESUMED as the lifecycle state at which observers count as active.
     */
    private val hotFolderSwitchLiveData = object : ExternalLiveData<Boolean>() {
        override fun observerActiveLevel(): Lifecycle.State {
            Logger.d("HosHotFolderManager", "hotAppsSwitchLiveData observerActiveLevel")
            return Lifecycle.State.RESUMED
        }
    }

    /**
     * Holds the running update coroutine, or null once it completes or is cancelled;
     * createUpdateJob reads it to skip overlapping refreshes.
     */
    private val updateJob = AtomicReference<Job?>(null)

    /**
     * The cached switch state, seeded at init; onProgressChanged refuses to refresh while it is
     * false.
     */
    private val recommendSwitch = AtomicBoolean()

    /**
     * Removes itself on the first value, so each setLoading call is handled once. An unchanged
     * value is ignored; switching on starts a forced refresh and switching off clears the folder.
     */
    private val hosAppsSwitchObserver by lazy {
        Observer<Boolean> {
            Logger.d("HosHotFolderManager hosAppsSwitchObserver result=$it")
            removeHotAppsSwitchObserver()
            if (it == recommendSwitch.get()) {
                return@Observer
            }
            recommendSwitch.set(it)
            if (it) {
                createUpdateJob(REFRESH_FORCED, NAME_RECOMMEND_SWITCH_ON)
            } else {
                hotFolderSwitchOff()
            }
        }
    }

    /**
     * True while the switch observer is registered, so that setLoading does not register it twice.
     */
    private var observeGuide = false

    private val useCase: LibrarySetSwitchDispatcher by lazy {
        ServiceContainer.getInstance().getLibrarySetSwitchDispatcher()
    }

    /**
     * Type of the last job request, or -1 before any request; shouldFilterJob compares against it.
     */
    private val jobType = AtomicInteger(-1)

    @Inject
    lateinit var hosHotAdUseCase: Provider<HosHotAdUseCase>

    @Inject
    lateinit var hosHotFolderAdModule: Provider<HotFolderService>

    init {
        EventManagerComponentHolder.getComponent().inject(this)
        initRecommendSwitch()
    }

    private fun initRecommendSwitch() {
        recommendSwitch.set(useCase.isHotAppsChecked())
    }

    /**
     * 创建热门文件夹更新任务，已有任务运行时忽略
     */
    private fun createUpdateJob(type: Int, from: String) {
        val isActive = updateJob.get()?.isActive ?: false
        Logger.d("HosHotFolderManager createUpdateJob start isActive=$isActive from=$from")
        if (isActive) {
            Logger.i("HosHotFolderManager createUpdateJob end with isActive from=$from")
            return
        }
        // Runs only when no job is active; the request type is recorded even if the request is
        // then filtered out.
        if (shouldFilterJob(type, from)) {
            return
        }
        // The scope is not kept, so the job can only be reached for cancellation through
        // updateJob.
        val newJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            updateHotAdResource(
                tag = NAME_CREATE_UPDATE_JOB + "_" + from,
                timestamp = System.currentTimeMillis().toString(),
                type = type,
                sceneEnabled = true
            )
        }
        updateJob.set(newJob)
        // Clearing the reference on completion, including cancellation, lets the next
        // createUpdateJob start a new job.
        newJob.invokeOnCompletion {
            Logger.d("HosHotFolderManager createUpdateJob updateJob completion")
            updateJob.set(null)
        }
        Logger.d("HosHotFolderManager createUpdateJob end from=$from")
    }

    private fun shouldFilterJob(type: Int, from: String): Boolean {
        // Example: a forced refresh (0) followed by a screen-size change (1) is filtered out, but
        // since 1 is now stored, a second screen-size change passes.
        val oldJobType = jobType.getAndSet(type)
        Logger.d("HosHotFolderManager createUpdateJob jobType=$type oldJobType=$oldJobType, from=$from")
        if (oldJobType == REFRESH_FORCED && type == REFRESH_SCREEN_SIZE_CHANGE) {
            Logger.i("HosHotFolderManager createUpdateJob jobType=$type filter")
            return true
        }
        return false
    }

    /**
     * 移除我不感兴趣商家的热门文件夹数据
     */
    override fun showMessage(packageName: String) {
        Logger.d("HosHotFolderManager removeBusinessInfo->packageName=$packageName")
        // Whether the removal succeeded becomes sceneShowing; this update bypasses
        // createUpdateJob, so a running job does not block it.
        val removeResult = hosHotFolderAdModule.get().removeHotFolderAd(packageName, false)
        updateHotAdResource(
            tag = NAME_REMOVE_BUSINESS_INFO,
            timestamp = System.currentTimeMillis().toString(),
            type = USER_FEEDBACK,
            sceneEnabled = false,
            sceneShowing = removeResult
        )
    }

    /**
     * 热门文件夹数据变化时刷新
     */
    override fun onResult(from: String) {
        Logger.d("HosHotFolderManager onHotFolderChanged from=$from")
        updateHotAdResource(
            tag = NAME_HOT_FOLDER_CHANGED,
            timestamp = System.currentTimeMillis().toString(),
            type = NEW_DATA,
            sceneEnabled = false,
            sceneShowing = true
        )
    }

    /**
     * Serializes calls to this method so each exposure event checks the switch and requests a job
     * in turn.
     */
    @Synchronized
    override fun onProgressChanged(exposureType: Int) {
        if (!recommendSwitch.get()) {
            Logger.i("HosHotFolderManager updateHotFolder recommend switch off")
            return
        }
        val updateType = mapUpdateType(exposureType)
        Logger.d("HosHotFolderManager updateHotFolder updateType=$updateType, exposureType=$exposureType")
        createUpdateJob(updateType, NAME_UPDATE_HOT_FOLDER)
    }

    private fun mapUpdateType(type: Int): Int {
        // Exposure type 1 maps to a normal refresh; every other value counts as a screen-size
        // change, which shouldFilterJob may drop.
        return if (type == 1) REFRESH_NORMAL else REFRESH_SCREEN_SIZE_CHANGE
    }

    /**
     * 热门文件夹开关状态变化
     */
    override fun setLoading(state: Boolean) {
        Logger.d("HosHotFolderManager hotFolderSwitchChanged state=$state")
        // The observer is registered before posting so it receives this value, and it removes
        // itself once it has handled it.
        observeHotAppsSwitch()
        hotFolderSwitchLiveData.postValue(state)
    }

    /**
     * 开关控制专用
     * 关闭热门文件夹开关时清除数据
     */
    private fun hotFolderSwitchOff() {
        // A running refresh is cancelled first, then the folder data is removed and an update is
        // pushed with the scene neither enabled nor showing.
        updateJob.get()?.cancel()

        hosHotFolderAdModule.get().removeHotFolder()
        updateHotAdResource(
            tag = NAME_HOT_FOLDER_SWITCH_OFF,
            timestamp = System.currentTimeMillis().toString(),
            type = SWITCH_OFF,
            sceneEnabled = false
        )
    }

    /**
     * 记录热门文件夹被移除的时间
     */
    override fun onCancel() {
        val curHotFolderSwitchEnable = useCase.isHotAppsChecked()
        val currentTimeMillis = System.currentTimeMillis()
        Logger.d("HosHotFolderManager notifyFolderRemoved=$currentTimeMillis, hotFolderSwitch=$curHotFolderSwitchEnable")
        // The removal time is recorded only while the switch is on; multi-process MMKV lets other
        // processes read the same value.
        if (!curHotFolderSwitchEnable) {
            return
        }
        val mmkv = MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE)
        mmkv.encode("magic_lib_hot_folder_removed_time", currentTimeMillis)
    }

    private fun observeHotAppsSwitch() {
        if (!observeGuide) {
            lifecycleOwner?.let { owner ->
                hotFolderSwitchLiveData.observeOnMain(owner, hosAppsSwitchObserver)
            }
            observeGuide = true
        }
    }

    private fun removeHotAppsSwitchObserver() {
        hotFolderSwitchLiveData.removeObserverOnMain(hosAppsSwitchObserver)
        observeGuide = false
    }

    private fun updateHotAdResource(
        tag: String,
        timestamp: String,
        type: Int,
        sceneEnabled: Boolean,
        sceneShowing: Boolean = false
    ) {
        // The executor runs later, inside the task given to eventTaskManager, so the sort setting
        // and card list are read then, not when the update is requested.
        val suspendExecutor = object : SuspendExecutor<Pair<Int, CardShelfState>> {
          override suspend fun execute(requestInfo: RequestAppResourceInfo): Pair<Int, CardShelfState>? {
            val isSpecialSortEnable = useCase.isSmartFolderSortChecked()
            // forceUpdate is true only for type 0, which USER_REFRESH and REFRESH_FORCED share, so
            // switch-on refreshes force an update.
            val forceUpdate = type == USER_REFRESH
            val showIndex = getShowIndex(forceUpdate, isSpecialSortEnable)
            val dataCallback = HotFolderDataCallback(
                sceneEnabled,
                sceneShowing, this@HosHotFolderManager, tag, timestamp, forceUpdate
            )
            val hotFolderDataModel = hosHotFolderAdModule.get().getHotFolderData(
                tag,
                showIndex,
                isSpecialSortEnable,
                dataCallback
            ) ?: return null
            // The result is the page index paired with the folder converted to the legacy model; a
            // null from the service gives a null result.
            val folderInfo = hotFolderDataModel.second
            val legacyFolderInfo = folderInfo.toModel()
            val pageIndex = hotFolderDataModel.first
            return Pair(pageIndex, legacyFolderInfo)
          }
        }
        val folderAction = FolderAction("action_hot_folder", suspendExecutor)
        val folderInfo =
            HomeActions.FolderActions(listOf(folderAction))
        val loadAppTaskInfo =
            LoadAppTaskInfo(
                NAME_HOT_FOLDER_REFRESH,
                folderInfo,
                1
            )
        eventTaskManager.get().setListener(loadAppTaskInfo)
    }

    private fun getShowIndex(forceUpdate: Boolean, isSpecialSortEnable: Boolean): Int? {
        // Gives the index of the first card entry whose count is 201. It gives -1 when a forced
        // update runs without special sorting, and null when the list is missing or has no such
        // entry.
        val showIndex = (appProvider.cardListLiveAll.value)?.let {
            it.toList().let { list ->
                list.find { el ->
                    el.count == 201
                }?.let { find ->
                    if (forceUpdate && !isSpecialSortEnable) {
                        -1
                    } else {
                        list.indexOf(find)
                    }
                }
            }
        }
        Logger.d(
            "HosHotFolderManager getShowIndex forceUpdate=$forceUpdate, " +
                    "isSmartFolderSort=$isSpecialSortEnable showIndex=$showIndex"
        )
        return showIndex
    }

    /**
     * Unregisters this manager as the ad resource listener; onRetry registers it again.
     */
    override fun onDismiss() {
        hosHotFolderAdModule.get().setHotFolderAdResourceListener(null)
    }

    override fun onRetry() {
        hosHotFolderAdModule.get().setHotFolderAdResourceListener(this)
    }

    companion object {
        /**
         * Update types passed to updateHotAdResource; USER_REFRESH and REFRESH_FORCED share the
         * value 0.
         */
        private const val USER_REFRESH = 0
        private const val NEW_DATA = 4
        private const val SWITCH_OFF = 3
        private const val USER_FEEDBACK = 5
        private const val REFRESH_NORMAL = 2
        private const val REFRESH_SCREEN_SIZE_CHANGE = 1
        private const val REFRESH_FORCED = 0

        private const val NAME_HOT_FOLDER_REFRESH = "reloadAppIcon-hot-folder-refresh"
        private const val NAME_REMOVE_BUSINESS_INFO = "HosHotFolderManager_removeBusinessInfo"
        private const val NAME_HOT_FOLDER_SWITCH_OFF = "HosHotFolderManager_hotFolderSwitchOff"
        private const val NAME_HOT_FOLDER_CHANGED = "HosHotFolderManager_onHotFolderChanged"
        private const val NAME_UPDATE_HOT_FOLDER = "updateHotFolder"
        private const val NAME_RECOMMEND_SWITCH_ON = "recommendSwitchOn"
        private const val NAME_CREATE_UPDATE_JOB = "HosHotFolderManager_createUpdateJob"

        /**
         * Created lazily on the first getInstance call, which exposes it only as
         * PageActionListener.
         */
        private val instance by lazy { HosHotFolderManager() }

        fun getInstance(): PageActionListener {
            return instance
        }
    }
}
