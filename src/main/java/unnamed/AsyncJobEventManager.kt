/*
 * Keeps folder async jobs per request id and decides when each one becomes a folder load task.
 * Events arrive through invoke, which holds the pendingJobs lock and routes by call type: ADD
 * queues the job under its request id, REMOVE drops entries, and START_SYNC dispatches by job
 * type. An initialize job that needs deduplication is held back while a suggest job is still
 * listed for the same request. Starting a suggest job replays queued entries whose call type reads
 * START_SYNC. handleAsyncJobEvent wraps the chosen job in a single FolderAction and posts it to
 * eventTaskManager as a LoadAppTaskInfo.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdAppModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 文件夹专属异步任务事件管理
 */
class AsyncJobEventManager private constructor() : BaseComponent(),
    ItemCallback {
    /**
     * key:请求ID
     * value:异步任务信息
     */
    private val pendingJobs = ConcurrentHashMap<String, MutableList<FolderAsyncAppData>>()

    /**
     * Resolved lazily on the first isNeedDeduplicate call, and its isExpired result is one of the
     * two inputs to that check.
     */
    private val brainProvider: CardStateSource by lazy { LibraryConfigManager.instance.libraryGeneralConfigRepository }

    companion object {
        /**
         * Backed by SingletonHolder, so the single instance is built on first access through JVM
         * class initialization.
         */
        val instance: AsyncJobEventManager
            get() = SingletonHolder.HOLDER_INSTANCE

        /**
         * The property getter already compiles to getInstance(), so this function gets the JVM
         * name instanceOf to avoid a signature clash for Java callers.
         */
        @JvmName("instanceOf")
        fun getInstance(): AsyncJobEventManager = instance
    }

    private object SingletonHolder {
        val HOLDER_INSTANCE = AsyncJobEventManager()
    }

    init {
        // Runs once, when SingletonHolder builds the instance, so injection happens before any
        // event method is called on it.
        EventManagerComponentHolder.getComponent().inject(this)
    }

    /**
     * 处理异步任务
     * @param invokeFrom String 触发类型
     * @param result TotalModuleResult
     */
    fun handleAsyncJobEvent(invokeFrom: String, result: TotalModuleResult) {
        Logger.d("AsyncJobEventManager handleAsyncJobEvent start invokeFrom=$invokeFrom")
        val isInitializeJob = invokeFrom == AppModuleB.INITIALIZE_RELOAD_APP_ICON_ASYNC_JOB_REFRESH
        // Only the suggest and initialize job types build an action; any other invokeFrom yields
        // null, and nothing is posted.
        val m = if (invokeFrom == AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH) {
            HomeActions.FolderActions(listOf(handleSuggestAsyncJob(invokeFrom, result)))
        } else if (isInitializeJob) {
            HomeActions.FolderActions(listOf(handleInitializeAsyncJob(invokeFrom, result)))
        } else {
            Logger.d("AsyncJobEventManager", "$invokeFrom is error type")
            null
        }
        if (m != null) {
            // Posts the one-element FolderActions to eventTaskManager, tagged with invokeFrom.
            this.eventTaskManager.get().setListener(
                LoadAppTaskInfo(invokeFrom, m, 1)
            )
        }
    }

    /**
     * Replays a stored job: suggest and unknown types go straight to handleAsyncJobEvent, while an
     * initialize job is handled only when isNeedDeduplicate returns true and is otherwise logged
     * and skipped.
     */
    fun handleEachAsyncJobEvent(data: FolderAsyncAppData) {
        if (data.type == AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH) {
            handleAsyncJobEvent(data.type, data.result)
        } else if (data.type == AppModuleB.INITIALIZE_RELOAD_APP_ICON_ASYNC_JOB_REFRESH) {
            val needDeduplicate = isNeedDeduplicate(data)
            if (needDeduplicate) {
                handleAsyncJobEvent(data.type, data.result)
            } else {
                Logger.d(
                    "AsyncJobEventManager",
                    "handleEachAsyncJobEvent requestId=${data.requestId} type=${data.type} skip"
                )
            }
        } else {
            handleAsyncJobEvent(data.type, data.result)
        }
    }

    /**
     * 创建首页加载任务
     * @param invokeFrom String
     * @param moduleResult TotalModuleResult
     * @return FolderAction
     */
    private fun handleInitializeAsyncJob(
        invokeFrom: String,
        moduleResult: TotalModuleResult
    ) =
        FolderAction("action_initialize_folder", object : SuspendExecutor<List<CardShelfState>> {
            // Loads completed initialize resources in the request's coroutine scope and converts
            // each result with toModel; map keeps the list order.
            override suspend fun execute(requestInfo: RequestAppResourceInfo): List<CardShelfState> {
                return this@AsyncJobEventManager.initializeAppResourceUseCase.get()
                    .loadAsyncCompletedAppResource(
                        requestInfo.coroutineScope,
                        invokeFrom,
                        moduleResult
                    ).map {
                        it.toModel()
                    }
            }
        })

    /**
     * 创建推荐加载任务
     * @param invokeFrom String
     * @param moduleResult TotalModuleResult
     * @return FolderAction
     */
    private fun handleSuggestAsyncJob(
        invokeFrom: String,
        moduleResult: TotalModuleResult
    ) = FolderAction("action_suggest_folder", object : SuspendExecutor<FolderAppResources> {
        override suspend fun execute(requestInfo: RequestAppResourceInfo): FolderAppResources {
            // If the live value or its cards are null, cards stays null and is passed to the use
            // case as null.
            val cards = appProvider.selectedCardLive.value?.cards?.let {
                // 传递一份拷贝
                it.toMutableList()
            }
            // Runs in the request's coroutine scope; the single category result is converted with
            // toModel before it is returned.
            val category = this@AsyncJobEventManager.suggestAppResourceUseCase.get()
                .loadAsyncCompletedAppResource(
                    requestInfo.coroutineScope,
                    invokeFrom,
                    cards,
                    moduleResult
                )
            return category.toModel()
        }
    })

    /**
     * 监听文件夹专属异步事件
     * @param data FolderAsyncAppData
     */
    override fun invoke(data: FolderAsyncAppData) {
        // Every change to the map starts from invoke and runs under this lock, so an ADD, REMOVE
        // and START_SYNC for the same request are applied one at a time.
        synchronized(pendingJobs) {
            val callType = data.callType.value
            val type = data.type
            val invokeFrom = data.result.invokeFrom
            val requestId = data.requestId
            Logger.d(
                "AsyncJobEventManager",
                "invoke start:$callType request=${requestId} type=$type invokeFrom=$invokeFrom"
            )
            // Call types other than the three listed leave the map untouched and are only logged.
            when (callType) {
                // 开始同步数据触发
                AppModuleB.ASYNC_CALL_TYPE_START_SYNC -> {
                    startSyncJob(data.requestId, data)
                }

                // 只保存异步任务信息
                AppModuleB.ASYNC_CALL_TYPE_ADD -> {
                    addAsyncJob(data.requestId, data)
                }

                AppModuleB.ASYNC_CALL_TYPE_REMOVE -> {
                    removeJob(data.requestId, data)
                }

                else -> {}
            }
            // Read only for the log line; null means the request has no entry left.
            val jobsSize = pendingJobs[data.requestId]?.size
            Logger.d(
                "AsyncJobEventManager",
                "invoke end:$callType request=${requestId} type=$type invokeFrom=$invokeFrom cacheList size${jobsSize}, =${pendingJobs[data.requestId]}"
            )
        }
    }

    /**
     * 数据模块是否需要进行去重判断
     * @param data FolderAsyncAppData
     * @return Boolean
     */
    private fun isNeedDeduplicate(data: FolderAsyncAppData): Boolean {
        // 大脑是否可用
        val isSupportBrainBusiness = brainProvider.isExpired()
        // Looks for the module whose moduleName is the HosAdAppModuleB class; when none is found,
        // the flag below falls back to false.
        val moduleResult =
            data.result.moduleList.find { it.moduleName() == HosAdAppModuleB::class.java }
        if (moduleResult == null) {
            Logger.d("Can not found module result: ${HosAdAppModuleB::class.simpleName}")
        }
        // 是否需要和 suggest 进行去重
        val isNeedDeduplicate =
            (moduleResult as? HosAdAppModuleB)?.getModuleResult()?.isNeedDeduplicateWithSuggestFolder
                ?: false
        Logger.d("AsyncJobEventManager isNeedDeduplicate=${isNeedDeduplicate}, isSupportBrainBusiness=$isSupportBrainBusiness")
        // True if either input is true. For example, a false module flag with isExpired()
        // returning true still gives true, so the deduplication path is taken.
        return isNeedDeduplicate || isSupportBrainBusiness
    }

    /**
     * Removes the first entry equal to data. If data is not in the list, nothing changes. A
     * missing key returns at once.
     */
    private fun removeAsyncJob(requestId: String, data: FolderAsyncAppData) {
        val asyncJobs = pendingJobs[requestId] ?: return
        Logger.d(
            "AsyncJobEventManager",
            "removeAsyncJob requestId=$requestId callType=${data.callType.value}, jobType=${data.type}"
        )
        asyncJobs.remove(data)
        if (asyncJobs.isEmpty()) {
            // Dropping the empty list lets later lookups see null, which the start methods treat
            // the same as empty.
            pendingJobs.remove(requestId)
        }
    }

    /**
     * For an initialize job under deduplication, the entry is kept while any suggest job is still
     * listed for the request. Every other initialize or unknown type removes just that entry.
     */
    private fun removeJob(requestId: String, data: FolderAsyncAppData) {
        if (data.type == AppModuleB.INITIALIZE_RELOAD_APP_ICON_ASYNC_JOB_REFRESH) {
            val needDeduplicate = isNeedDeduplicate(data)
            if (needDeduplicate) {
                val jobs = pendingJobs[requestId]
                val hasSuggestJob = jobs?.any {
                    it.type == AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH
                } ?: false
                Logger.d(
                    "AsyncJobEventManager",
                    "invoke removeJob, requestId=$requestId asyncJobMap has suggest job=$hasSuggestJob"
                )
                if (!hasSuggestJob) {
                    removeAsyncJob(requestId, data)
                }
            } else {
                removeAsyncJob(requestId, data)
            }
        } else if (data.type == AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH) {
            // A suggest REMOVE clears every queued job of the request, not only the suggest entry.
            pendingJobs.remove(requestId)
        } else {
            removeAsyncJob(requestId, data)
        }
    }

    /**
     *  开始同步数据：根据任务类型分发处理
     */
    @Synchronized
    private fun startSyncJob(requestId: String, data: FolderAsyncAppData) {
        // Also locks on the manager itself, on top of the pendingJobs lock that invoke already
        // holds; types other than suggest and initialize are ignored.
        when (data.type) {
            AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH -> {
                startSuggestAsyncJob(requestId, data)
            }

            AppModuleB.INITIALIZE_RELOAD_APP_ICON_ASYNC_JOB_REFRESH -> {
                startInitializeAsyncJob(requestId, data)
            }

            else -> {}
        }
    }

    /**
     * 开始初始化异步任务
     * @param requestId String
     * @param data FolderAsyncAppData
     */
    private fun startInitializeAsyncJob(requestId: String, data: FolderAsyncAppData) {
        Logger.d("AsyncJobEventManager", "startInitializeAsyncJob start requestId=$requestId")
        val needDeduplicate = isNeedDeduplicate(data)
        // Without deduplication, or with no suggest job listed for the request, the initialize job
        // is removed and handled at once. With a suggest job listed, it is skipped and is not
        // stored here either.
        if (needDeduplicate) {
            // Scans a snapshot copy; a missing key and an empty list take the same branch.
            val jobs = pendingJobs[requestId]?.let { it.toMutableList() }
            if (jobs.isNullOrEmpty()) {
                Logger.d("AsyncJobEventManager", "startInitializeAsyncJob requestId=$requestId is empty")
                removeAsyncJob(requestId, data)
                handleAsyncJobEvent(data.type, data.result)
            } else {
                val hasSuggestJob = jobs.any {
                    it.type == AppModuleB.SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH
                }
                if (!hasSuggestJob) {
                    Logger.d(
                        "AsyncJobEventManager",
                        "startInitializeAsyncJob requestId=$requestId not suggest job"
                    )
                    removeAsyncJob(requestId, data)
                    handleAsyncJobEvent(data.type, data.result)
                } else {
                    Logger.d(
                        "AsyncJobEventManager",
                        "startInitializeAsyncJob requestId=$requestId is not empty, skip"
                    )
                }
            }
        } else {
            Logger.d(
                "AsyncJobEventManager",
                "startInitializeAsyncJob request=$requestId is not need deduplicate"
            )
            removeAsyncJob(requestId, data)
            handleAsyncJobEvent(data.type, data.result)
        }
        Logger.d("AsyncJobEventManager", "startInitializeAsyncJob end requestId=$requestId")
    }

    /**
     * 开启推荐异步任务
     * @param requestId String
     * @param data FolderAsyncAppData
     */
    private fun startSuggestAsyncJob(requestId: String, data: FolderAsyncAppData) {
        Logger.d("AsyncJobEventManager", "startSuggestAsyncJob start requestId=$requestId")
        // Iterates over a copy because removeAsyncJob edits the stored list inside the loop.
        // Iterating the LinkedList directly while removing would throw
        // ConcurrentModificationException.
        val jobs = pendingJobs[requestId]?.let { it.toMutableList() }
        // With nothing queued for the request, the suggest job is handled straight away.
        if (jobs.isNullOrEmpty()) {
            Logger.d("AsyncJobEventManager", "startSuggestAsyncJob end requestId=$requestId is empty")
            handleAsyncJobEvent(data.type, data.result)
            return
        }
        // On this path, the incoming suggest job itself is not passed to handleAsyncJobEvent.
        // Example: [A (START_SYNC, initialize), B (REMOVE), C (ADD)] ends as [C]: A is removed and
        // replayed, B is dropped, and C is only logged.
        jobs.forEach {
            when (val callType = it.callType.value) {
                // 开始同步数据触发
                AppModuleB.ASYNC_CALL_TYPE_START_SYNC -> {
                    Logger.d(
                        "AsyncJobEventManager",
                        "startSuggestAsyncJob requestId=$requestId callType=$callType, jobType=${it.type} handle"
                    )
                    removeAsyncJob(requestId, it)
                    // Replay goes through handleEachAsyncJobEvent, so a replayed initialize entry
                    // becomes a task only when isNeedDeduplicate returns true.
                    handleEachAsyncJobEvent(it)
                }

                AppModuleB.ASYNC_CALL_TYPE_REMOVE -> {
                    removeAsyncJob(requestId, it)
                }

                else -> {
                    Logger.d(
                        "AsyncJobEventManager",
                        "startSuggestAsyncJob requestId=$requestId callType=$callType, jobType=${it.type} skip"
                    )
                }
            }
        }
        Logger.d("AsyncJobEventManager", "startSuggestAsyncJob end requestId=$requestId")
    }

    /**
     * 添加异步任务
     * @param requestId String
     * @param data FolderAsyncAppData
     */
    private fun addAsyncJob(requestId: String, data: FolderAsyncAppData) {
        // Creates the list on the first ADD for a request. Duplicate entries are kept, and the
        // synchronized LinkedList wrapper guards each single list call.
        val asyncJobs = pendingJobs[requestId]
        if (asyncJobs == null) {
            pendingJobs[requestId] = Collections.synchronizedList(LinkedList<FolderAsyncAppData>())
                .also { it.add(data) }
        } else {
            asyncJobs.add(data)
        }
    }

    fun unregisterCallback() {
        // Clears the base module's callback to null.
        AppModuleManager2.instance.baseModule.callback = null
    }

    fun registerCallback() {
        // Sets this manager as the base module's callback.
        AppModuleManager2.instance.baseModule.callback = this
    }
}
