/*
 * Keeps a queue of load-app tasks and runs them one at a time as coroutine jobs, passing each
 * action's results to appDataProxy. setListener is the entry point. While holding the lock on
 * taskQueue, it drops duplicates and blocked suggest-folder updates, records the task in
 * taskHistory and tries executeNextJob. When a job finishes, its completion callback clears
 * currentJob and starts the next queued task, so the queue drains without any further caller. Jobs
 * branch on the action type to the folder, app or job-task handlers, and job tasks can run nested
 * tasks inline.
 */
package unnamed

import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 事件调度器
 */
class EventTaskManager(private val appDataProxy: AppDataProxy) : ToggleController {

    private val lifecycleOwner by lazy {
        LifecycleOwnerProvider()
    }

    /**
     * Invoking TaskHistoryFactory builds a new SuggestTaskLifecycle. init registers it as a
     * lifecycle observer, and shouldAddJob consults it.
     */
    private val taskHistory by lazy {
        TaskHistoryFactory()
    }

    /**
     * setListener and the completion callback touch this list only while holding its monitor. That
     * keeps a removal and an insertion from interleaving.
     */
    private val taskQueue = CopyOnWriteArrayList<LoadAppTaskInfo>()

    private var enabled = false

    // 当前任务
    private var currentJob: JobResult<LoadAppTaskInfo>? = null

    init {
        // 任务的历史记录
        LifecycleHolder.lifecycleManager.callbackRegistry.addObserver(taskHistory)
    }

    /**
     * Only the history is cleared here. Pending tasks and the running job are left as they are.
     */
    override fun stop() {
        taskHistory.clearHistory("clearTaskHistoryList")
    }

    /**
     * Drops every pending task and cancels the running job. Because currentJob is set to null, the
     * cancelled job's completion callback sees a different job and returns without starting
     * another.
     */
    override fun start() {
        taskQueue.clear()
        currentJob?.job?.cancel()
        currentJob = null
    }
    override var isActive: Boolean
        get() = enabled
        set(active) {
            enabled = active
        }


    /**
     * True only while the running job's task is "preLoadAppResource-default". It is false when no
     * job exists.
     */
    override val isPaused: Boolean
        get() = currentJob?.jobInfo?.task == "preLoadAppResource-default"


    override fun setListener(loadAppTaskInfo: LoadAppTaskInfo) {
        synchronized(taskQueue) {
            // The same-task checker, the add condition and the descending-level comparator decide
            // whether the task is inserted and where. The returned flag is only logged.
            val added = CopyOnWriteListUtils.addFilteredSorted(
                taskQueue, loadAppTaskInfo, getSameTaskChecker(), getAddConditionChecker()
            ) { task, other ->
                compareTaskPriority(task, other)
            }
            Logger.d(TAG, "executeReloadAppIconResourceJob add result=$added, task=%s", loadAppTaskInfo)
            // 加入历史
            taskHistory.addTask(loadAppTaskInfo)
            // The task is recorded in history even when it was rejected. If a job is still active,
            // executeNextJob returns at once, and the running job's completion callback picks the
            // queue up later.
            executeNextJob()
        }
    }

    // 按 level 从高到低排序
    private fun compareTaskPriority(task: LoadAppTaskInfo, other: LoadAppTaskInfo): Int {
        // Sorts in descending order. For levels 3 and 1, compare(3, 1) is 1.compareTo(3) = -1, so
        // the level-3 task sorts first.
        return other.level.compareTo(task.level)
    }

    private fun createTaskInfo(scope: CoroutineScope, tag: String): RequestAppResourceInfo {
        // The trace id is the creation time in milliseconds, so two infos made in the same
        // millisecond share one.
        val traceId = System.currentTimeMillis().toString()
        val info = RequestAppResourceInfo(scope, traceId, tag)
        return info
    }

    // 判断两个任务是否相同
    private fun getSameTaskChecker(): (LoadAppTaskInfo, LoadAppTaskInfo) -> Boolean {
        return { first, second ->
            isSameTaskInfo(first, second)
        }
    }

    // 加入队列前的条件检查
    private fun getAddConditionChecker(): (LoadAppTaskInfo, List<LoadAppTaskInfo>) -> Boolean {
        return { task, addList ->
            shouldAddJob(task, addList)
        }
    }

    /**
     * Only the suggest-folder UI update is ever refused, and every other task passes. It is
     * refused when a queued folder task holds a suggest action, when any JobTaskActions task is
     * queued, or when the history reports a conflict.
     */
    private fun shouldAddJob(task: LoadAppTaskInfo, addList: List<LoadAppTaskInfo>): Boolean {
        if (task.task == "post_local_from_tag_suggest_folder_ui_update") {
            // 队列中是否已有推荐文件夹或 job 类型的任务
            var suggestFolder = addList.any {
                val action = it.action
                when (action) {
                    is HomeActions.FolderActions -> {
                        action.actions.any {
                            it.getAction() == "action_suggest_folder"
                        }
                    }

                    is HomeActions.JobTaskActions -> {
                        // Any queued JobTaskActions task counts as a hit, whatever it contains.
                        val isBasePopupTask = true
                        isBasePopupTask
                    }

                    else -> false
                }
            }
            if (!suggestFolder) {
                // 检查历史记录中是否有冲突任务
                suggestFolder = taskHistory.isConflictWithHistory(task)
            }
            // History is cleared after every such check, whether the task is accepted or not, so
            // later checks see only tasks recorded after this one.
            taskHistory.clearHistory("isMatchAddCondition")
            Logger.d(TAG, "isMatchAddCondition suggestFolder has suggestJob=$suggestFolder")
            return !suggestFolder
        }
        return true
    }

    /**
     * 本次任务是否存相同任务
     */
    private fun isSameTaskInfo(left: LoadAppTaskInfo, right: LoadAppTaskInfo): Boolean {
        // Two tasks match only when the left one is level 1 and both share level, task name and an
        // equal action. For two AppActions, each of the left entries must also appear in the right
        // list. For two JobTaskActions, their action fields must be equal. Example: two identical
        // level-2 tasks give false, so both stay queued.
        val levelA = left.level
        val levelB = right.level
        val type = levelA
        val equalLevel = levelA == levelB
        if (type != 1) {
            return false
        }
        if (!(left.task == right.task && equalLevel)) {
            return false
        }
        val aAction = left.action
        val bAction = right.action
        if (aAction != bAction) {
            return false
        }
        if (!(aAction is HomeActions.AppActions && bAction is HomeActions.AppActions)) {
            if (aAction is HomeActions.JobTaskActions && bAction is HomeActions.JobTaskActions) {
                return aAction.action == bAction.action
            }
            return true
        }
        // Containment is checked in one direction only: the left entries must be found in the
        // right list.
        for (skillAction in aAction.actions) {
            val none = bAction.actions.none {
                it == skillAction
            }
            if (none) {
                return false
            }
        }
        return true
    }

    /**
     * At most one job runs at a time, so this returns while currentJob is active. Otherwise it
     * removes the queue head and launches it. With an empty queue, currentJob is left as it was.
     */
    private fun executeNextJob() {
        val executingLoadAppIconAndPostDataJob = currentJob
        val state = executingLoadAppIconAndPostDataJob?.job?.isActive ?: false
        if (state) {
            Logger.i(TAG, "executeReloadAppIconResourceJob executingLoadAppIconAndPostDataJob isActive true, job=%s", currentJob?.jobInfo)
            return
        }
        var start = 0L
        val toBeUpdateJob = taskQueue.removeFirstOrNull()
        if (toBeUpdateJob != null) {
            start = System.currentTimeMillis()
            Logger.i(TAG, "executeReloadAppIconResourceJob start execute jobInfo %s", toBeUpdateJob)
            currentJob = handleTaskWithJob(toBeUpdateJob)
        }

        if (toBeUpdateJob == null) {
            Logger.i(TAG, "executeReloadAppIconResourceJob end toBeUpdateJob is null")
        }
        val finishedJob = currentJob
        finishedJob?.job?.invokeOnCompletion {
            synchronized(taskQueue) {
                // A stale callback, for a job that was replaced or dropped by start(), must
                // neither clear currentJob nor start a second job.
                if (currentJob !== finishedJob) {
                    return@synchronized
                }
                val type = currentJob?.jobInfo?.task
                currentJob = null
                val toBeEmpty = taskQueue.isEmpty()
                val cost = System.currentTimeMillis() - start
                Logger.i(TAG, "executeReloadAppIconResourceJob complete cost:$cost type=$type, toBeEmpty=$toBeEmpty, content=%s", taskQueue.map { it.task })
                // This recursion goes one step per completion rather than looping. The newly
                // launched job's own callback continues the chain.
                if (toBeEmpty == false) {
                    executeNextJob()
                }
            }
        }
    }

    private fun handleTaskWithJob(taskInfo: LoadAppTaskInfo): JobResult<LoadAppTaskInfo> {
        // The block receives the coroutine scope that launchJob provides, and the returned
        // JobResult pairs the job with taskInfo.
        return CoroutineHelper.launchJob(taskInfo) {
            handleEventActions(it, taskInfo)
        }
    }

    private suspend fun handleEventActions(scope: CoroutineScope, taskInfo: LoadAppTaskInfo) {
        val start = System.currentTimeMillis()
        Logger.d(TAG, "handleEventActions: start taskInfo=$taskInfo")
        val action = taskInfo.action
        // An action outside these three types does nothing, but the cost is still logged.
        when (action) {
            is HomeActions.FolderActions -> {
                handleFolderActions(scope, taskInfo.task, action)
            }

            is HomeActions.AppActions -> {
                handleAppActions(scope, taskInfo.task, action)
            }

            is HomeActions.JobTaskActions -> {
                handleJobTaskActions(scope, taskInfo.task, action)
            }
        }

        val cost = System.currentTimeMillis() - start
        Logger.d(TAG, "handleEventActions: end cost=$cost taskInfo=$taskInfo")
    }

    // 处理应用相关的action：红点、限制、下载
    private suspend fun handleAppActions(
        scope: CoroutineScope, tag: String, actions: HomeActions.AppActions
    ) {
        // One trace id and one request info are shared by every action of the task. The actions
        // run in list order, each suspending until done, and a null result is handled as an empty
        // list.
        val traceId = System.currentTimeMillis().toString()
        val info = RequestAppResourceInfo(scope, traceId, tag)
        for (appAction in actions.actions) {
            val action = appAction.action
            val result = appAction.manager.execute(info)
            handleAppAction(action, result ?: emptyList())
        }
    }

    private suspend fun handleFolderActions(scope: CoroutineScope, tag: String, actions: HomeActions.FolderActions) {
        // 排序：推荐 -> 初始化，先排序再执行
        val sortedActions = actions.actions.sortedWith(FolderActionComparator)
        // This is false for the four tags listed in shouldProcessTag and true for all others. It
        // is passed unchanged to the proxy calls.
        val tagNoSuggest = shouldProcessTag(tag)
        // Filtered apps are fetched only when both suggest and initialize actions are present.
        // Otherwise every action receives an empty list.
        val filterTarget = if (sortedActions.any { it.getAction() == "action_suggest_folder" }
            // 推荐和初始化都存在时才获取过滤后的应用
            && sortedActions.any {
                it.getAction() == "action_initialize_folder"
            }) {
            appDataProxy.getFilteredApps(tagNoSuggest)
        } else {
            emptyList()
        }

        // One info, and therefore one trace id, is shared by all folder actions of this task.
        val info = createTaskInfo(scope, tag)
        for (folderAction in sortedActions) {
            handleFolderAction(tagNoSuggest, info, tag, folderAction, filterTarget)
        }
    }

    private suspend fun handleFolderAction(
        tagNoSuggest: Boolean,
        info: RequestAppResourceInfo,
        tag: String,
        folderAction: FolderAction,
        filterTarget: List<AppResource2>
    ) {
        val action = folderAction.getAction()
        // The manager executes for every action, even one with an unrecognised name, whose result
        // is then only logged.
        val result = folderAction.getManager().execute(info)
        Logger.d(TAG, "handleFolderAction: action=$action, result=$result")
        when (action) {
            "action_initialize_folder" -> {
                if (result == null) {
                    appDataProxy.handleInstallAppIconAndPostData(
                        tagNoSuggest,
                        info,
                        folderAction,
                        filterTarget,
                        null
                    )
                } else {
                    // At runtime the cast checks only that the result is a List; element types are
                    // erased.
                    val castResult = result as? List<CardShelfState>
                    if (castResult != null) {
                        appDataProxy.handleInstallAppIconAndPostData(
                            tagNoSuggest,
                            info,
                            folderAction,
                            filterTarget,
                            castResult
                        )
                    } else {
                        // A non-null result of another type is dropped, and the proxy is not
                        // called.
                        Logger.e(TAG, "handleFolderAction: initializeFolder result cast result failed.")
                    }
                }
            }

            "action_hot_folder" -> {
                if (result == null) {
                    appDataProxy.handleSingleFolder(tag, null)
                } else {
                    // Only the Pair type is checked at runtime, not its element types. A result of
                    // any other type is logged and dropped.
                    val castResult = result as? Pair<Int, CardShelfState>
                    if (castResult != null) {
                        appDataProxy.handleSingleFolder(tag, castResult)
                    } else {
                        Logger.e(TAG, "handleFolderAction: hotFolder result cast result failed.")
                    }
                }
            }

            "action_suggest_folder" -> {
                if (result == null) {
                    appDataProxy.handleSuggestAppIconAndPostData(tagNoSuggest, info, folderAction, null)
                } else {
                    val castResult = result as? CardShelfState
                    if (castResult != null) {
                        appDataProxy.handleSuggestAppIconAndPostData(
                            tagNoSuggest, info, folderAction, castResult
                        )
                    } else {
                        Logger.e(TAG, "handleFolderAction: suggestFolder result cast result failed. result=$result")
                    }
                }
            }
        }

    }

    /**
     * Example: "reloadAppIcon-restrictedApp" gives false, while any tag not listed, such as
     * "preLoadAppResource-default", gives true.
     */
    private fun shouldProcessTag(tag: String): Boolean {
        return when (tag) {
            // 不需要执行
            "reloadAppIcon-restrictedApp" -> false
            "reloadAppIcon-redDotOrUnReadNumber" -> false
            "post_local_from_tag_suggest_folder_ui_update" -> false
            "post_local_from_tag_initialize_folder_ui_update" -> false
            else -> true
        }
    }

    private suspend fun handleJobTaskActions(scope: CoroutineScope, tag: String, actions: HomeActions.JobTaskActions) {
        Logger.d(TAG, "handleJobTaskActions:$tag, actions=${actions.action}")
        // Tasks handed back by dispatch run inline in this coroutine through handleEventActions.
        // They do not go through the queue, so the duplicate and add checks never see them.
        actions.action.jobExecute.dispatch(scope, object : SuspendHandler {
            override suspend fun handle(data: CoroutineScope, taskInfo: LoadAppTaskInfo?) {
                Logger.d(TAG, "handleJobTaskActions synchronous job handle " + taskInfo)
                handleJob(data, taskInfo)
            }
        })
        Logger.d(TAG, "handleJobTaskActions:$tag, end actions=${actions.action}")
    }

    private suspend fun handleJob(scope: CoroutineScope, taskInfo: LoadAppTaskInfo?) {
        // A null task and the "reloadAppIcon-update-downLoad" task are only logged, never run.
        if (taskInfo != null && taskInfo.task != "reloadAppIcon-update-downLoad") {
            handleEventActions(scope, taskInfo)
        } else {
            Logger.i(TAG, "handleJob handle job $taskInfo")
        }
    }
    companion object {
        const val TAG = "EventTaskManager"
    }

    // 按action类型更新应用数据
    private suspend fun handleAppAction(action: String, result: List<AppResource2>) {
        Logger.d(TAG, "handleAppAction: action=$action, result=$result")
        // Red-dot and restrict updates are skipped for an empty list. Download updates run once
        // per app, so an empty list does nothing there either. Any other action is ignored.
        when (action) {
            "action_red_dot_app" -> {
                if (result.isNotEmpty()) {
                    appDataProxy.updateRedOrUnReaderDataValue(result)
                }
            }

            "action_restrict_app" -> {
                if (result.isNotEmpty()) {
                    appDataProxy.updateRestrictedDataValue(result)
                }
            }

            "action_download_app" -> {
                result.forEach {
                    appDataProxy.updateDownloadDataValue(it)
                }
            }

            else -> {}
        }
    }
}
