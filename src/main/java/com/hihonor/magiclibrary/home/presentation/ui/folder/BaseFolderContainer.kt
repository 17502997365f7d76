/*
 * A RecyclerView base for one folder of app cards that takes update requests, runs them one at a
 * time and reports item exposure to the folder tracker. updateFolder reads the current adapter
 * position and then launches startUpdateJob on a lazily created scope. That scope is limited to
 * one worker, and a mutex also guards the job. Each job either rebuilds the folder through the
 * subclass's updateFolderData or patches the single card whose intent action matches a changed app
 * resource. recycle cancels the scope, tears down exposure tracking and releases child views, and
 * the next update creates a new scope.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AppGlobals
import unnamed.AppResource
import unnamed.AppResource2
import unnamed.BaseCard
import unnamed.ExposureData2
import unnamed.FolderExposureData
import unnamed.FolderTrackerUtils
import unnamed.FolderViewModel
import unnamed.FolderViewPool
import unnamed.GenericMarker
import unnamed.ItemExposeInfo
import unnamed.ItemListSource
import unnamed.MainThreadUtils4
import unnamed.NormalAppItemInfo
import unnamed.Releasable
import unnamed.RecycleViewExposeHelper
import unnamed.RecycleViewExposeHelper.ExposeObserver
import unnamed.ResourceUpdatePayload
import unnamed.StackAppItemInfo

/**
 * 描述：扩展expose类，用于支持部分曝光，同时抽取通用逻辑，包含内容更新、展示等
 */
abstract class BaseFolderContainer(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs), FolderExposureData, ExposeObserver {
    /**
     * Defaults to the runtime class name, so each subclass logs under its own name unless it
     * overrides this.
     */
    open val sTag: String = javaClass.name
    /**
     * Assigned in initViewConfig; reading it before then throws, which the position getter catches
     * and turns into -1.
     */
    lateinit var folderViewHolder: ViewHolder

    override var exposureTime = 0L

    override var exposurePercent = 0

    override var exposureStartTime = 0L

    override var folderName: String? = null

    override var folderId: Int? = null

    override var folderUnique: String? = null

    override var data: List<Any> = emptyList()

    /**
     * The getter ignores the backing field and reads the holder's absoluteAdapterPosition on every
     * access; any exception, including an unassigned holder, yields -1.
     */
    override var position: Int = -1
        get() = try {
            folderViewHolder.absoluteAdapterPosition
        } catch (e: Exception) {
            Logger.i("HomeViewLog_${sTag} get field position error=${e.message}")
            -1
        }

    // 上一态文件夹名称
    var lastFolderName: String? = null

    /**
     * The returned string keys the FolderViewPool that folderViewPool builds lazily on first use.
     */
    abstract fun getFolderPoolType(): String

    abstract fun getFolderItemCount(): Int

    /**
     * When this returns null, appResourceChanged aborts and the per-app view updates do nothing.
     */
    abstract fun getFolderAppAdapter(): ItemListSource?
    var exposeHelper: RecycleViewExposeHelper? = null

    // 串行执行更新任务
    private val updateMutex = Mutex()

    var showViewList: List<BaseCard<*>> = emptyList()

    /**
     * Created on the first updateFolder call and reused by every later update until recycle
     * cancels it and clears it to null.
     */
    private var folderScope: CoroutineScope? = null

    /**
     * applyAppList assigns this and data to the same list instance, so changes made through one
     * show in the other.
     */
    var originDataList: MutableList<AppResource2> = mutableListOf()

    /**
     * Stays null until updateFolder runs; while it is null, asyncLoadView inflates nothing.
     */
    private var asyncLayoutInflater: AsyncLayoutInflater? = null

    abstract fun refreshViews()

    /**
     * Newly visible items start exposure tracking, while hidden and replaced items close it with
     * the "A00" code; only replaced items pass the extra true flag.
     */
    override fun onViewExposureChanged(
        visibleList: List<ExposureData2>,
        invisibleList: List<ExposureData2>,
        replacedList: List<ExposureData2>,
    ): Boolean {
        val preArrayStr = "${folderName} reportExposure"
        if (visibleList.isNotEmpty()) {
            Logger.d(sTag, "${preArrayStr}->visibleList=${visibleList.size} content=%s",
                visibleList.map { it.getExposureKey() })
            FolderTrackerUtils.trackAdExposureStart(visibleList)
        }
        if (invisibleList.isNotEmpty()) {
            Logger.d(sTag, "${preArrayStr}->invisibleList=${invisibleList.size}, content=%s",
                invisibleList.map { it.getExposureKey() })
            FolderTrackerUtils.trackAdExposure("A00", invisibleList)
        }
        if (replacedList.isNotEmpty()) {
            Logger.d(sTag, "${preArrayStr}->replacedList=${replacedList.size}, content=%s",
                replacedList.map { it.getExposureKey() })
            FolderTrackerUtils.trackAdExposure("A00", replacedList, true)
        }
        return true
    }

    /**
     * Type 2 marks the view as hidden, so the accumulated exposure time, percent and start time
     * reset to zero before the next showing.
     */
    override fun onRangeExposedDefault(rang: Pair<Int, Int>, type: Int) {
        super.onRangeExposedDefault(rang, type)
        // 视图隐藏时清空曝光数据
        if (type == 2) {
            Logger.d(sTag, "view hide, clear exposureTime")
            exposureTime = 0L
            exposurePercent = 0
            exposureStartTime = 0L
        }
    }


    /**
     * 当前协程的并发，这里已经排队执行
     */
    @Synchronized
    fun createCoroutineScope(): CoroutineScope {
        Logger.d("${sTag} createCoroutineScope folder=[${folderName},${folderId}]")
        // With limitedParallelism(1), coroutines in this scope never run in parallel on the
        // Default pool, and startUpdateJob's mutex adds a second layer of serialization.
        return CoroutineScope(Dispatchers.Default.limitedParallelism(1))
    }

    /**
     * 检查是否是当前文件夹需要的app
     */
    private fun findMatchingApp(
        list: List<BaseCard<*>>,
        appResource: AppResource,
    ): BaseCard<*>? {
        // Returns the first card in list order that matches by intent action. A stack card matches
        // if any of its stacked entries matches, and other card types never match. For example,
        // with [Stack(A,B), Normal(B)] and an incoming app B, the stack card is returned.
        for (card in list) {
            val ret = when (card) {
                is NormalAppItemInfo -> {
                    val ret = card.appResource?.getIntentAction() == appResource.getIntentAction()
                    Logger.d("${sTag} HomeViewLog_appResourceChanged with " +
                            "NormalApp ret=${ret}, old=${card.appResource?.getIntentAction()}, " +
                            "new=${appResource.getIntentAction()}")
                    ret
                }

                is StackAppItemInfo -> {
                    val first = card.stackAllData.find { it: AppResource2 ->
                        val isSameAppiTem = it.getIntentAction() == appResource.getIntentAction()
                        Logger.d("${sTag} HomeViewLog_appResourceChanged with " +
                                "StackApp ret=${isSameAppiTem}, " +
                                "old=${it.getIntentAction()}" +
                                ", new=${appResource.getIntentAction()}")
                        isSameAppiTem
                    }
                    val ret = first != null
                    Logger.d("${sTag} HomeViewLog_appResourceChanged with StackApp ret=${ret}")
                    ret
                }

                else -> {
                    false
                }
            }
            if (ret) {
                return card
            }
        }
        return null
    }

    private fun initAsyncLayoutInflater() {
        // The inflater is built only once and reused across updates.
        if (asyncLayoutInflater == null) {
            asyncLayoutInflater = AsyncLayoutInflater(context)
        }
    }

    /**
     * 初始化文件夹
     */
    open fun initViewConfig(folderUpdateData: ItemExposeInfo) {
        // Assigned first because the position getter below reads this holder.
        folderViewHolder = folderUpdateData.viewHolder
        val folderIndex = position
        val folderName = folderUpdateData.folderName
        val folderId = folderUpdateData.folderId
        val dataList = folderUpdateData.appList
        Logger.i("$sTag super initViewConfig->folder" +
                "${folderName},${folderId}], folderIndex=$folderIndex")
        // Saves the previous name before it is overwritten so that subclasses can compare the old
        // and new folder state.
        lastFolderName = this.folderName
        this.folderName = folderName
        this.folderId = folderId
        // The data must be applied before refreshViews so that the refresh sees the new
        // showViewList.
        applyAppList(dataList, folderId, folderName, folderIndex)
        refreshViews()
    }


    open fun applyAppList(
        newAppList: MutableList<AppResource2>,
        folderId: Int,
        folderName: String,
        folderIndex: Int,
    ) {
        originDataList = newAppList
        data = newAppList
        // The subclass turns the raw list into display cards, and showViewList keeps only those
        // cards.
        showViewList = buildShowViews(folderId, folderName, folderIndex, newAppList)
    }

    /**
     * 组装需要处理的数据，都应该放在这边处理
     */
    abstract fun buildShowViews(
        folderId: Int,
        folderName: String,
        folderIndex: Int,
        dataList: MutableList<AppResource2>,
    ): List<BaseCard<*>>

    /**
     * 回收资源
     */
    open fun recycle() {
        // The scope is cancelled only while it is active, and a failed cancel is just logged; the
        // scope is cleared in either case.
        try {
            if (folderScope?.isActive == true) {
                Logger.i("${sTag} recycled folder=[" +
                        "${folderId}, ${folderName}]")
                folderScope?.cancel()
            }
        } catch (e: Exception) {
            Logger.d("HomeViewLog_${sTag} recycled updateFolderScope cancel exception=${e.message}")
        }
        folderScope = null
        Logger.i("HomeViewLog_${sTag} FolderContainer hash with recycled folder=${folderName},${hashCode()}")
        // Exposure views are destroyed and child views released before the observer is
        // unregistered.
        exposeHelper?.onDestroyView(this)
        releaseChildViews(this)
        exposeHelper?.unregisterExposeObserver(this, this)
    }

    /**
     * 当后台应用变更时候，更新数据
     */
    suspend fun appResourceChanged(list: List<ResourceUpdatePayload>, index: Int) {
        // Adapter items are read again for each payload, so later payloads see cards that earlier
        // ones changed. A missing adapter returns at once and skips the remaining payloads.
        for (resourceUpdate in list) {
            val tag = resourceUpdate.tag
            val app = resourceUpdate.appResource
            val currentData = getFolderAppAdapter()?.getItems()
            if (currentData == null) {
                Logger.e("HomeViewLog_${sTag} appResourceChanged failed: Folder app Adapter is null")
                return
            }
            Logger.i("MODULE_HOME_TAG",
                "HomeViewLog_${sTag} appResourceChanged folder=${folderName}, $index, currentData size=${currentData.size}")
            // 查找当前数据中对应的应用
            val appInfo = findMatchingApp(currentData, app)
            // A payload with no matching card reaches updateApp with a null card, which only logs
            // it.
            updateApp(currentData, appInfo, app, index, tag)
        }
    }

    suspend fun startUpdateJob(updateData: GenericMarker<*>, currIndex: Int) {
        // The lock makes a full folder rebuild and a single-app patch wait for each other. Markers
        // of any other type take the lock but only log.
        updateMutex.withLock {
            Logger.d(sTag,
                "HomeViewLog_startUpdateJob start updateData=%s",
                updateData)
            when (updateData) {
                is ItemExposeInfo -> {
                    updateFolderData(updateData)
                }

                is ResourceUpdatePayload -> {
                    val appResourceList = listOf(updateData)
                    appResourceChanged(appResourceList, currIndex)
                }
            }
            Logger.d(sTag,
                "HomeViewLog_startUpdateJob end updateData=%s",
                updateData)
        }
    }

    /**
     * @param dataList 这里获取的展示的数据
     */
    suspend fun asyncLoadView(dataList: List<BaseCard<*>>) {
        // 对于图标数据剔除 nullAppInfo,异步[AsyncLayoutInflater]加载
        dataList.forEach {
            if (it.getPayload() == null) {
                return@forEach
            }

            // Cards with a null payload are skipped; each remaining card asks the pool to inflate
            // its viewType. The count passed is the size of the whole list, including skipped
            // cards.
            asyncLayoutInflater?.let { inflater ->
                folderViewPool.asyncInflateView(
                    inflater,
                    it.viewType,
                    dataList.size,
                    this@BaseFolderContainer,
                    folderName ?: sTag
                )
            }
        }
    }

    /**
     * 多线程更新文件夹数据
     */
    fun updateFolder(updateData: GenericMarker<*>) {
        MainThreadUtils4.runOrLaunch {
            // The position is read when the update is requested, not when the queued job runs, so
            // a job started later uses this earlier index.
            val currIndex = position
            Logger.d(sTag,
                "HomeViewLog_updateFolder start update $currIndex, Data=%s",
                updateData)
            // 初始化异步刷新view
            initAsyncLayoutInflater()
            // An existing scope is reused so that every update queues on the same single worker.
            val updateFolderScope = folderScope ?: createCoroutineScope().apply {
                folderScope = this
            }
            val folderJob = updateFolderScope.launch { startUpdateJob(updateData, currIndex) }
            // The completion handler logs the cancellation or failure message; after a normal
            // finish it logs null.
            folderJob.invokeOnCompletion {
                Logger.d(sTag, "HomeViewLog_updateFolder completion job=${it?.message}")
            }
            Logger.d(sTag, "HomeViewLog_updateFolder end")
        }
    }

    /**
     * The walk is depth-first, and any Releasable is released at every nesting level. An exception
     * in a nested call is caught there, so the parent loop goes on with its next child.
     */
    fun releaseChildViews(viewGroup: ViewGroup) {
        try {
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                if (childView is Releasable) {
                    childView.release()
                }
                if (childView is ViewGroup) {
                    releaseChildViews(childView)
                }
            }
        } catch (e: Exception) {
            Logger.d(sTag, "onTrimMemory exception:${e.message}")
        }
    }

    abstract suspend fun updateFolderData(data: ItemExposeInfo)


    suspend fun updateApp(
        currentData: List<BaseCard<*>>,
        appInfo: BaseCard<*>?,
        app: AppResource,
        index: Int,
        tag: String?,
    ) {
        // Normal cards are updated at their own index in currentData, stack cards take the path in
        // updateStackView, and a null or unknown card is only logged.
        when (appInfo) {
            is NormalAppItemInfo -> {
                // indexOf matches by equals, so with equal cards the first one's index is used.
                val appIndex = currentData.indexOf(appInfo)
                updateNormalAppView(appInfo, app, appIndex, tag)
            }

            is StackAppItemInfo -> updateStackView(appInfo, app, tag)
            else -> {
                Logger.i("MODULE_HOME_TAG",
                    "HomeViewLog_${sTag} updateApp not found appInfo=$appInfo folder=${folderName},$index")
            }
        }
    }

    suspend fun updateNormalAppView(
        appInfo: NormalAppItemInfo,
        app: AppResource,
        appIndex: Int,
        tag: String?,
    ) {
        Logger.i("MODULE_HOME_TAG",
            "HomeViewLog_${sTag} updateNormalAppView appIndex=$appIndex, appResource=%s",
            app)
        // The card is changed before the adapter is told, so the adapter shows the new resource.
        appInfo.setAppResource(app, appIndex)
        getFolderAppAdapter()?.updateItem(appInfo, appIndex, tag ?: "updateNormalAppView")
    }

    suspend fun updateStackView(
        appInfo: StackAppItemInfo,
        app: AppResource,
        tag: String?
    ) {
        // The adapter index passed below is the folder's item count, not the stack card's own
        // position in the list.
        val index = getFolderItemCount()
        Logger.i("MODULE_HOME_TAG",
            "HomeViewLog_${sTag} updateStackView index=$index, appResource=%s",
            app)
        // The stacked entry to replace is found with isSameAs, and its index in totalData picks
        // the slot that replaceAppResource overwrites.
        val stackCurrentData = appInfo.stackAllData.find { it.isSameAs(app) }
        appInfo.replaceAppResource(
            app,
            appInfo.totalData.indexOf(stackCurrentData)
        )
        getFolderAppAdapter()?.updateItem(appInfo, index, tag ?: "updateStackView")
    }

    // 确保视图复用
    val folderViewPool by lazy { FolderViewPool(getFolderPoolType()) }

    /**
     * Fetched from the application provider on first access, so every container gets it from that
     * shared provider.
     */
    val folderViewModel: FolderViewModel by lazy {
        AppGlobals.getApplicationProvider()
            .get(FolderViewModel::class.java)
    }


    /**
     * Both id and name must be equal; two null ids or two null names count as equal.
     */
    override fun isSameFolder(folderData: FolderExposureData): Boolean {
        return folderId == folderData.folderId
                && folderName == folderData.folderName
    }
}
