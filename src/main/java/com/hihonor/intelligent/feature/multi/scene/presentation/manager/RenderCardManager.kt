/*
 * Tracks card renders grouped by request id, schedules a timeout check for each request and turns
 * render results into view caching, tracking reports and scene list updates. renderCard does four
 * things: it queues a RenderCardInfo under its request, attaches a RenderMessageCallback to its
 * permanent object, starts or reschedules the request's PreloadHeartTask on the main looper, and
 * preloads the view in the lifecycle scope. The task calls onProgress at about 2s and again at
 * about 6s. The first check moves finished cards out of the list; the second reports what is still
 * pending as a timeout and drops the request. When a card is queued in several requests, the
 * request whose task started last keeps handling it, and the other requests drop it. A lifecycle
 * observer cancels pending tasks on pause and re-renders cards still in status 1 on resume.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.manager

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.intelligent.feature.multi.scene.presentation.factory.bean.RenderResultBean
import com.hihonor.servicecore.utils.Logger
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.BackgroundExecutor
import unnamed.CardHandler
import unnamed.MultiSceneInitializer
import unnamed.PermanentCardCache
import unnamed.PermanentFactory
import unnamed.PermanentViewFactory
import unnamed.ProgressListener2
import unnamed.RenderCardInfo
import unnamed.RenderResultChecker
import unnamed.SceneDataHolder
import unnamed.SceneViewModel
import unnamed.TrackHelper
import unnamed.RelatableItem

/**
 * Three pieces of state are shared among the methods: the per-request render lists, the
 * per-request success records and the list of heartbeat tasks. The maps are concurrent and the
 * lists are copy-on-write, so a list can be iterated while other code adds or removes cards.
 */
internal class RenderCardManager constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val viewCache: PermanentCardCache,
    private val permanentView: PermanentViewFactory
) : ProgressListener2 {
    /**
     * Set to true on pause and back to false on resume. Only a resume that follows a pause
     * restarts rendering, so the first onResume after construction does nothing.
     */
    private var isHidden = false

    /** requestId, list<renderCardInfo> */
    private val renderCardListMap = ConcurrentHashMap<String, CopyOnWriteArrayList<RenderCardInfo>>()

    /** requestId, list<renderCardInfo> */
    private val renderSuccessListMap
        = ConcurrentHashMap<String, CopyOnWriteArrayList<RenderCardInfo>>()
    /**
     * Holds at most one heartbeat task per request id, as created by findOrCreateTask. A task
     * removes itself when it stops, and deleteTask and removeDelayTask also cancel and remove
     * tasks.
     */
    private val preloadTasks = CopyOnWriteArrayList<PreloadHeartTask>()

    /**
     * The observer is registered from a block run on the main thread, so it is not in place until
     * that block has run. On pause, the pending heartbeats of requests with rendering cards are
     * cancelled; the next resume re-renders the cards still in status 1.
     */
    init {
        BackgroundExecutor.launchOnMain {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    Logger.i("HIBOARD_SCENE_DATA ->JsViewFactory onResume isHide=$isHidden")
                    if (isHidden) {
                        // 重新启动渲染任务
                        restartRenderCardTask()
                        setHidden(false)
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    Logger.i("HIBOARD_SCENE_DATA ->JsViewFactory onPause isHide=$isHidden")
                    setHidden(true)
                    // 移除加载中的延迟任务
                    findDelayTaskAndRemove()
                }
            })
        }
    }

    /**
     * There is one task per requestId. Its startTaskTime comes from the render that created it and
     * is not updated by later cards; a task that stopped is dropped, and the next card of the
     * request creates a new one. findLastTaskRequestId compares requests by this value.
     */
    private fun findOrCreateTask(requestId: String, startTaskTime: Long): PreloadHeartTask {
        var task = preloadTasks.find { it.requestId == requestId }
        if (task == null) {
            task = PreloadHeartTask(requestId, this@RenderCardManager, startTaskTime)
            preloadTasks.add(task)
        }
        return task
    }

    /**
     * This is a get-or-create lookup: any call, even a read such as an emptiness check, leaves an
     * empty list in the map for that request id. That is why the loops over renderCardListMap skip
     * empty lists.
     */
    private fun getRenderCardList(requestId: String): CopyOnWriteArrayList<RenderCardInfo> {
        var list = renderCardListMap[requestId]
        if (list == null) {
            list = CopyOnWriteArrayList()
            renderCardListMap[requestId] = list
        }
        return list
    }

    /**
     * Success records use the same get-or-create behaviour. Records are removed one card at a time
     * by deleteSuccessRender; the map keys themselves are never removed in this class.
     */
    private fun getRenderSuccessList(requestId: String): CopyOnWriteArrayList<RenderCardInfo> {
        var list = renderSuccessListMap[requestId]
        if (list == null) {
            list = CopyOnWriteArrayList()
            renderSuccessListMap[requestId] = list
        }
        return list
    }

    /**
     * Heartbeat for one request. It posts itself on the main looper, so run and the onProgress
     * call it makes execute on the main thread. The first run reports 2000 and the second reports
     * MAX_TIME, after which it stops; it also stops early once the request has no card left in
     * status 1.
     */
    inner class PreloadHeartTask(
        val requestId: String,
        val callback: ProgressListener2,
        val startTaskTime: Long
    ) : Runnable {
        /**
         * Stays 0 until the first run, then becomes 2000, then 4000. It is the step passed to
         * onProgress, not a measured elapsed time.
         */
        private var timeoutStamp = 0L
        val handler = Handler(Looper.getMainLooper())

        /**
         * Target delay measured from firstStartTime to the next run: 2000 before the first run and
         * MAX_TIME + 2000 = 6000 afterwards, so the second run lands about 6s after the first
         * start.
         */
        private var delayTotalTime = 2000L
        private var firstStartTime = 0L  // 记录首次开始运行时间，用于间隔时间累计

        override fun run() {
            Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA PreloadHeart run")
            // There are only two steps: any run after the first reports 4000, which ends the task
            // below.
            timeoutStamp = if (timeoutStamp == 0L) {
                2000L
            } else {
                4000L
            }

            callback.onProgress(requestId, timeoutStamp, startTaskTime)
            // onProgress has already handled the 4000 step and dropped the request's list, so
            // nothing is rescheduled.
            if (timeoutStamp == MAX_TIME) {
                Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA PushHeart 0")
                preloadTasks.remove(this@PreloadHeartTask)
                return
            }
            // 检查下任务执行结果
            if (getRenderCardList(requestId).isEmpty()) {
                Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA PushHeart 1")
                preloadTasks.remove(this@PreloadHeartTask)
                return
            }
            var renderCardList = getRenderCardList(requestId)
            val cardList: MutableList<RenderCardInfo> = mutableListOf()
            renderCardList.forEach {
                if (it.status == 1) {
                    cardList.add(it)
                }
            }
            // When no card is still rendering (status 1), the task stops and is dropped, as it is
            // when the list is empty. A later card of this request starts a new task, with its own
            // 2s/6s schedule.
            if (cardList.isEmpty()) {
                Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA PushHeart 2")
                preloadTasks.remove(this@PreloadHeartTask)
                return
            }

            // 延迟 MAX_TIME，继续执行一次(2s,6s)
            delayTotalTime = MAX_TIME + 2000L
            // Posting MAX_TIME after the run at about 2s puts the second run at about 6s. A start
            // call in between reposts so that the second run keeps that 6s target.
            val delayTime = MAX_TIME
            Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA PushHeart run delayTime=$delayTime")
            handler.postDelayed(this, delayTime)
        }

        /**
         * Called for each card queued in the request, so it must not push the next run later. It
         * posts the run for firstStartTime + delayTotalTime and removes the older post only when
         * the new delay is shorter than the default step. Example: a first start at T posts 2000.
         * A card queued at T+500 gives delayTime 1500, so the earlier post is removed and the run
         * still happens at T+2000. After that run, a card queued at T+3000 gives 6000 - 3000 =
         * 3000, which replaces the 4000 post, so the second run stays at T+6000.
         */
        fun start() {
            Logger.i(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA renderList size=" + getRenderCardList(requestId).size
            )
            // delayTime = 延迟总时间 - 已经执行的时间
            val currTime = System.currentTimeMillis()
            // firstStartTime is set once per task object, so a task recreated after stopping
            // measures from its own first start.
            if (firstStartTime == 0L) {
                firstStartTime = currTime
            }

            val hasRunTime = currTime - firstStartTime
            val delayTime = delayTotalTime - hasRunTime
            Logger.i(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA PreloadHeart start, " +
                        "delayTotalTime=$delayTotalTime, " +
                        "+ hasRunTime=$hasRunTime, " +
                        "delayTime=$delayTime"
            )
            // A delayTotalTime of 2000 means the first run has not happened yet.
            if (delayTotalTime == 2000L) {
                // 根据实际已执行的时间，决定是否清空之前的延迟任务
                if (delayTime < 2000L) {
                    handler.removeCallbacks(this)
                }
            } else {
                if (delayTime < MAX_TIME) {
                    handler.removeCallbacks(this)
                }
            }
            handler.postDelayed(this, delayTime)
        }
    }

    /**
     * 渲染jsCard信息
     */
    suspend fun renderCard(
        renderCardInfo: RenderCardInfo,
        cardViewSize: String,
        fromRestart: Boolean = false
    ): View? {
        val widgetCard = renderCardInfo.card
        val permanent = renderCardInfo.permanent
        Logger.d(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA renderCard " +
                    "requestId=${renderCardInfo.requestId} " +
                    "permanent=${permanent.cardId()} " +
                    "cardViewSize=$cardViewSize"
        )
        // 1、相同的卡片是否在渲染，是，终止，不渲染
        val renderingCardInfo = findRenderInfo(renderCardInfo, cardViewSize)

        // A card with the same cardId and view size that is already queued in this request is not
        // rendered twice. A restart skips this check because the card it passes is that queued
        // entry.
        if (!fromRestart && renderingCardInfo != null) {
            Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA renderCard isRendering ${renderCardInfo.permanent.cardId()}")
            return null
        }

        // 2、渲染请求入队列
        if (!fromRestart) {
            // On restart the card is already in the list, so it is not added again.
            getRenderCardList(renderCardInfo.requestId).add(renderCardInfo)
        }

        // 3、给jsCard引擎添加渲染回调
        val taskStartTime = SystemClock.elapsedRealtime()
        // The callback captures this render's elapsedRealtime start, which findLastTaskRequestId
        // later compares with the start times of other requests' tasks. Status, caching and scene
        // updates are decided in its onMessage, while the view arrives separately from the
        // coroutine below.
        val callback = RenderMessageCallback(
            renderCardInfo, permanent.cardId(), renderCardInfo.requestId, taskStartTime
        )

        PermanentFactory.setCallback(permanent, callback)

        // 4、启动刷新卡片任务
        findOrCreateTask(renderCardInfo.requestId, taskStartTime).start()

        Logger.d(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA JsViewFactory setRenderMessageCallback requestId=${renderCardInfo.requestId}"
        )
        // 5、渲染js卡片，渲染出的 View 关联到队列中的卡片
        lifecycleOwner.lifecycleScope.launch {
            val cardId = renderCardInfo.permanent.cardId()
            val requestId = renderCardInfo.requestId
            // The preloaded view is stored on the queued entry, so that onMessage or the 2s check
            // can put it into viewCache once the status is 0.
            val view = permanentView.preloadView(
                cardId,
                permanent,
                cardViewSize,
                widgetCard.relatedItem,
                viewCache,
                false
            )
            // The match is by cardId only. If the card has already left this request's list, for
            // example after a timeout or deleteRenderInfo, the view is not stored anywhere here.
            getRenderCardList(requestId).find { it.permanent.cardId() == cardId }?.view = view
        }
        // 渲染结果通过回调处理，这里不返回 View
        return null
    }

    /**
     * Re-renders only cards still in status 1, reusing each card's stored view size. Finished or
     * failed cards in the same list are left as they are.
     */
    private suspend fun restartRenderCard(renderCardInfoList: List<RenderCardInfo>) {
        Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA restartRenderCard")
        val cardList = renderCardInfoList.filter {
            it.status == 1
        }
        if (cardList.isEmpty()) {
            Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA cardList not exit rendering card")
            return
        }
        // 继续执行加载的任务
        cardList.forEach {
            Logger.d(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA requestId=${it.requestId} cardId=${it.permanent.cardId()}"
            )
            // fromRestart skips the duplicate check and the enqueue, but still sets a fresh
            // callback. When the pause removed the request's task, findOrCreateTask builds a new
            // one with this render's start time.
            renderCard(
                it, it.cardViewSize, true
            )
        }
    }

    /**
     * Walks every request inside a lifecycle-scope coroutine, which is needed because renderCard
     * is a suspend function.
     */
    fun restartRenderCardTask() {
        Logger.i(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA restartRenderCardTask renderCardListMap.size=${renderCardListMap.size}"
        )
        lifecycleOwner.lifecycleScope.launch {
            if (renderCardListMap.size == 0) {
                return@launch
            }
            renderCardListMap.entries.forEach { entry ->
                val requestId = entry.key
                val renderCardInfoList = entry.value
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA requestId=${requestId} renderCardInfoList.size=$renderCardInfoList"
                )
                // Empty lists come from get-or-create lookups and have nothing to restart.
                if (renderCardInfoList.size == 0) {
                    return@forEach
                }

                restartRenderCard(renderCardInfoList)
            }
        }
    }

    /**
     * The log shows the old value, because it is written before the assignment.
     */
    private fun setHidden(isHidden: Boolean) {
        Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA isHide=" + this@RenderCardManager.isHidden)
        this@RenderCardManager.isHidden = isHidden
    }

    /**
     * Each report goes to tracking with the card's stored view size; in this class only
     * reportRenderResult calls this.
     */
    private fun trackRenderResult(
        renderCardInfo: RenderCardInfo,
        state: String,
        eventCode: String,
        type: String
    ) {
        TrackHelper.getInstance().trackJsCards(
            renderCardInfo.card, state, eventCode, type,
            renderCardInfo.cardViewSize
        )
    }

    /**
     * 定时任务回调：2s 时清理已完成的卡片，4s 时按超时处理剩余的卡片
     */
    override fun onProgress(requestId: String, timeout: Long, startTaskTime: Long) {
        // In this class it is called only by the heartbeat task, on the main thread. It first
        // stamps every queued card with the step. handleRenderResult later reads that stamp to
        // tell apart a result that came after the 2s check (2000), after the timeout (4000), or
        // before both (0).
        getRenderCardList(requestId).forEach {
            it.timeoutStamp = timeout
        }
        // A snapshot is taken, so the removals below do not change the list being filtered.
        val renderList = getRenderCardList(requestId).toList()
        Logger.i(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA refreshPreloadCards requestId=" +
                    "$requestId, renderList=$renderList"
        )

        when (timeout) {
            2000L -> {
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA refreshPreloadCards time more than=2000"
                )
                // These are cards whose result already arrived: 0 is success and -1 is failure,
                // both as set by onMessage.
                val delList = renderList.filter {
                    (it.status == 0 || it.status == -1)
                }
                // 成功的卡片 View 放入缓存
                val completedCardList = delList.filter { it.status == 0 }
                // A success whose view has not yet been attached by the preload coroutine is not
                // cached here.
                completedCardList.forEach {
                    it.view?.let { v ->
                        viewCache.putView(it.permanent.cardId(), v, it.cardViewSize, it.permanent)
                    }
                }
                // The cards left in the list are those still rendering. They keep timeoutStamp
                // 2000, so their later result goes through handleSuccessCard instead of the
                // all-complete check.
                getRenderCardList(requestId).removeAll(delList.toSet())
                // Releases the permanent object of every finished card removed above.
                deleteRenderCallback(delList)
                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA refreshPreloadCards completed list size=" + delList.size
                )
                // Requests one sync only when at least one card finished; with nothing finished,
                // no refresh is requested.
                if (delList.isNotEmpty()) {
                    // 刷新一次
                    SceneViewModel.getInstance().checkSyncData()
                }
            }

            // Second step, about 6s after the task's first start. Every card still queued is
            // treated as timed out, and the whole request is dropped.
            4000L -> {
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA refreshPreloadCards time more than=4000"
                )
                getRenderCardList(requestId).forEach {
                    // reportFailed set to true forces the IO report even for a card whose status
                    // is still 1.
                    reportRenderResult(
                        it, "error", "render_time_out",
                        "render_time_out", true
                    )

                    // startTaskTime here is the task's start time. The engine cache is cleared
                    // only when no other request holding this card started later.
                    val lastTaskRequestId = findLastTaskRequestId(it, requestId, startTaskTime)
                    Logger.i(
                        "RenderCardManager",
                        "HIBOARD_SCENE_DATA more than 6s lastTaskRequestId=$lastTaskRequestId"
                    )
                    if (lastTaskRequestId == requestId) {
                        deleteQuickEngineCacheCard(it)
                    }
                    // The permanent object is released in both cases, and also inside
                    // deleteQuickEngineCacheCard when it finds the card not on screen.
                    PermanentFactory.releaseItem(it.permanent)
                }
                // Once the list is removed, a later callback for these cards finds no entry in
                // this request.
                renderCardListMap.remove(requestId)
                // The task also removes itself after this onProgress call returns; deleteTask
                // additionally clears any pending post.
                deleteTask(requestId)
            }
        }
    }

    /**
     * Every call records tracking. A database write happens only for a failed card (status -1) or
     * when reportFailed is set, as in the timeout path.
     */
    fun reportRenderResult(
        renderCardInfo: RenderCardInfo,
        state: String,
        eventCode: String,
        errorType: String,
        reportFailed: Boolean = false
    ) {
        trackRenderResult(renderCardInfo, state, eventCode, errorType)
        if (renderCardInfo.status == -1 || reportFailed) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA JsViewFactory reportRenderResult renderFailedReason=$errorType"
                )
                (renderCardInfo.card.relatedItem as? MultiCardInfoData)?.cardInfo?.apply {
                    // Extras are added only when the related item is a MultiCardInfoData that has
                    // a cardInfo; the card is inserted in either case.
                    addExtras("renderFailedReason", errorType)
                    addExtras("reportHAOperateContentFromDisplay", buildPreRenderParams())
                }

                // Runs on Dispatchers.IO inside the lifecycle scope, so it is cancelled if the
                // owner is destroyed before it runs.
                MultiSceneInitializer.getFloorClient().sceneDataSource
                    .insert(renderCardInfo.card)
            }
        }
    }

    /**
     * 延迟任务，用户等待了一段时间，直接不等了，也不要jsView卡片了，将这些任务和关联的卡片回调清理掉
     */
    private fun removeDelayTask(requestId: String, renderCardInfoList: List<RenderCardInfo>) {
        // Acts only on requests that still have cards in status 1. For those, it cancels the
        // pending heartbeat post, drops the task and releases the rendering cards' permanent
        // objects. The cards stay in renderCardListMap with status 1, which is what lets
        // restartRenderCardTask find and re-render them on resume.
        try {
            Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA removeDelayTask")
            val cardList = renderCardInfoList.filter {
                it.status == 1
            }
            if (cardList.isEmpty()) {
                Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA cardList not exit rendering card")
                return
            }

            // 移除任务 + 任务关联的卡片回调
            var found = false
            val task = preloadTasks.find {
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA it.requestId=" + it.requestId + " requestId=" +
                            requestId
                )
                it.requestId == requestId
            }
            // When there is no task for this request, the callbacks are left in place and only a
            // log line is written.
            if (task != null) {
                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA remove task requestId=" + task.requestId
                )
                task.handler.removeCallbacks(task)
                preloadTasks.remove(task)
                // 清除任务关联的卡片回调
                deleteRenderCallback(cardList)
                found = true
            }

            if (!found) {
                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA preloadRefreshTasks not exit this requestId refreshTask"
                )
            }
        } catch (throws: Throwable) {
            // Any failure is logged and swallowed, so an error in one request does not stop
            // findDelayTaskAndRemove from handling the rest.
            Logger.e(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA removeDelayTask remove $requestId fail"
            )
        }
    }

    /**
     * Called from onPause. It walks every request and passes those with queued cards to
     * removeDelayTask.
     */
    private fun findDelayTaskAndRemove() {
        Logger.i(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA findDelayTaskAndRemove renderCardListMap.size=${renderCardListMap.size}"
        )
        if (renderCardListMap.size == 0) {
            return
        }
        renderCardListMap.entries.forEach { entry ->
            val requestId = entry.key
            val renderCardInfoList = entry.value
            Logger.i(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA requestId=${requestId} renderCardInfoList.size=$renderCardInfoList"
            )
            // Empty lists come from get-or-create lookups and have no rendering card to cancel.
            if (renderCardInfoList.size == 0) {
                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA current requestId=${requestId} not exit renderCardInfo"
                )
                return@forEach
            }

            removeDelayTask(requestId, renderCardInfoList)
        }
    }

    /**
     * Receives the engine's result messages for one render. It holds the request id and the
     * elapsedRealtime start of the render that created it. Before updating status, cache and scene
     * list, it decides whether this request still owns the card.
     */
    inner class RenderMessageCallback(
        private val renderCardInfo: RenderCardInfo,
        override val cardId: String,
        override var requestId: String,
        var startTime: Long
    ) : CardHandler {
        /**
         * Flow: parse the message into a result code, and give up if a later request also holds
         * this card. Otherwise release the permanent object, record the status on the queued
         * entry, and pass the result to handleRenderResult.
         */
        override fun onMessage(state: Int, message: String?) {
            Logger.i(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA onMessage=$message " +
                        "state=$state cardId=$cardId requestId=$requestId "
            )
            val resultBean = RenderResultBean.fromJson(message)
            // A message that cannot be parsed counts as a failure (-1).
            val execCode = if (resultBean == null) {
                -1
            } else {
                RenderResultChecker.toResultCode(resultBean)
            }

            // 取消所有该卡片的渲染任务，除了最近一次
            val lastTaskRequestId = findLastTaskRequestId(renderCardInfo, requestId, startTime)
            Logger.i(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA onMessage lastTaskRequestId=$lastTaskRequestId"
            )
            // A null id means no task exists at all, and the message is still handled below. When
            // a newer request holds the card, deleteRenderInfo removes the card from this request
            // and from every other request except that newer one.
            if (lastTaskRequestId != null && lastTaskRequestId != requestId) {
                deleteRenderInfo(lastTaskRequestId, renderCardInfo)
                return
            }

            // 本次任务，回调结束了，销毁下卡片对象
            PermanentFactory.releaseItem(renderCardInfo.permanent)

            // 更新任务跑出来的卡片结果状态
            val list = getRenderCardList(requestId)
            // The lookup is by cardId within this request. It is null when the card has already
            // been removed, for example by the timeout or by deleteRenderInfo.
            val renderCard = list.find { it.permanent.cardId() == cardId }
            if (renderCard != null) {
                // The status is set before handleRenderResult runs, because its filters need to
                // count this card as finished.
                renderCard.status = execCode
                Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA onMessage find card=$cardId")
                // On success, the view is cached if the preload has already attached it. The card
                // is also recorded, so that a later failure can undo it in removeInvalidCard.
                if (renderCard.status == 0) {
                    Logger.d(
                        "RenderCardManager",
                        "HIBOARD_SCENE_DATA onMessage success find card=$cardId"
                    )
                    renderCard.view?.let {
                        viewCache.putView(cardId, it, renderCard.cardViewSize, renderCard.permanent)
                    }
                    // 记录渲染成功的卡片
                    getRenderSuccessList(requestId).add(renderCardInfo)
                } else if (renderCard.status == -1) {
                    Logger.d(
                        "RenderCardManager",
                        "HIBOARD_SCENE_DATA onMessage failed find card=$cardId"
                    )
                    // On failure, the cached view for this size is removed, and the engine cache
                    // is cleared if the card is not on screen.
                    viewCache.deleteViewSize(renderCard.permanent, renderCard.cardViewSize)
                    deleteQuickEngineCacheCard(renderCard)
                }
            }
            // A failure for a card no longer queued here may undo an earlier success of the same
            // card in this request.
            if (renderCard == null && -1 == execCode) {
                removeInvalidCard()
            }
            // Tracking, list removal and scene updates need both the queued entry and a parsed
            // result; otherwise only a warning is logged.
            if (renderCard != null && resultBean != null) {
                handleRenderResult(renderCard, resultBean, list)
            } else {
                Logger.w(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA onMessage but, renderCardInfo " +
                            "exist=${renderCard != null}, resultBean exist=${resultBean != null}, size=${list.size}"
                )
            }
        }

        /**
         * Chooses the handling by the step stamped by onProgress: 4000 means the request has
         * already timed out, 2000 means the 2s check has already run, and 0 means this result
         * arrived before that check.
         */
        private fun handleRenderResult(
            renderCard: RenderCardInfo,
            resultBean: RenderResultBean,
            renderCardList: MutableList<RenderCardInfo>
        ) {
            // A late result is reported with the timeout reason and only removed from the list; no
            // view is cached and the scene is not updated.
            if (renderCard.timeoutStamp == MAX_TIME) {
                reportRenderResult(
                    renderCard, resultBean.status.orEmpty(), resultBean.msg.orEmpty(),
                    "render_time_out"
                )
                renderCardList.remove(renderCard)
                Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA onMessage time more than 4000")
                return
            }
            Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA onMessage reportRenderResult")
            // Here the message text is passed as the error type, so a failed card's
            // renderFailedReason is the engine message.
            reportRenderResult(
                renderCard, resultBean.status.orEmpty(), resultBean.msg.orEmpty(),
                resultBean.msg.orEmpty()
            )


            // 2s 之后返回的结果，单独处理；否则检查所有卡片是否都已完成
            if (renderCard.timeoutStamp == 2000L) {
                Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA onMessage time more than 2000")
                renderCardList.remove(renderCard)
                // 缓存成功的卡片并刷新
                handleSuccessCard(renderCard, cardId)
            } else {
                // Counts finished cards that have not yet been through a heartbeat check, so the
                // scene is updated once, when the last of them finishes. Example: three cards, two
                // succeed at 0.5s and the third fails at 1s, giving 3 == 3, so one card is passed
                // as deleted.
                val completedCardList = renderCardList.filter {
                    it.timeoutStamp == 0L && (it.status == 0 || it.status == -1)
                }

                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA completed cardList size=" + completedCardList.size +
                            ", total size=" + renderCardList.size
                )
                if (completedCardList.size == renderCardList.size) {
                    Logger.i(
                        "RenderCardManager",
                        "HIBOARD_SCENE_DATA onMessage delList time less than 2000"
                    )
                    val delList = renderCardList.filter { it.status == -1 }
                    val refreshCardList = delList.map { it.card }
                    // Clearing the list means the 2s heartbeat finds it empty: that run's
                    // onProgress has nothing to do, and the task drops itself.
                    renderCardList.clear()

                    // 全部完成，刷新并移除失败的卡片
                    SceneViewModel.getInstance().updateCards(delCards = refreshCardList)
                }
            }
        }

        /**
         * Used only for results that arrive after the 2s check. A success adds the card to the
         * scene on its own; a failure was already handled in onMessage.
         */
        private fun handleSuccessCard(renderCard: RenderCardInfo, cardId: String) {
            if (renderCard.status == 0) {
                renderCard.view?.let {
                    viewCache.putView(cardId, it, renderCard.cardViewSize, renderCard.permanent)
                }
                SceneViewModel.getInstance().updateCards(addCards = listOf(renderCard.card))
            }
        }

        /**
         * 场景：卡片渲染失败（onMessage），且本次请求中找不到该卡片，清理之前渲染成功的记录和 View，并刷新移除对应卡片
         * */
        private fun removeInvalidCard() {
            // Looks up this card's success record in this callback's request.
            Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA removeInvalidCard cardId=$cardId")
            val renderSuccess = getRenderSuccessList(requestId).find {
                it.permanent.cardId() == cardId
            }
            Logger.d(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA removeInvalidCard renderSuccess=$renderSuccess"
            )
            // Without a success record nothing changes, so a failure for a card that never
            // succeeded here leaves the scene list alone.
            if (renderSuccess != null) {
                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA removeInvalidCard renderSuccess is not null"
                )

                // 清理下之前成功的 View
                viewCache.deleteViewSize(
                    renderSuccess.permanent,
                    renderSuccess.cardViewSize
                )
                // 再刷新一次，移除对应卡片
                val refreshCardList =
                    getRenderSuccessList(requestId).filter {
                        it.status == 0 && it.permanent.cardId() == cardId
                    }.map { it.card }

                // 删除下成功的
                deleteSuccessRender(requestId, cardId)
                // The removal list was taken before the record was deleted. It holds only this
                // card, if it is still recorded as successful in this request.
                SceneViewModel.getInstance().updateCards(delCards = refreshCardList)
            }
        }
    }

    /**
     * Returns the queued entry only when the first entry with that cardId also has the same view
     * size. The same card at another size counts as a new render.
     */
    private fun findRenderInfo(
        renderCardInfo: RenderCardInfo,
        cardViewSize: String
    ): RenderCardInfo? {
        try {
            val renderingCardInfo = getRenderCardList(renderCardInfo.requestId).find {
                it.permanent.cardId() == renderCardInfo.permanent.cardId()
            }
            if (renderingCardInfo != null && renderingCardInfo.cardViewSize == cardViewSize) {
                return renderingCardInfo
            }
            return null
        } catch (exception: ConcurrentModificationException) {
            Logger.e(
                "RenderCardManager",
                "HIBOARD_SCENE_DATA findRenderInfo concurrentModificationException"
            )
        }
        return null
    }

    /**
     * Decides which request owns a card queued in several requests: the one whose task started
     * last. Other requests count only if their list is non-empty and holds the card. Example: r1's
     * callback has start 100, r2's task started at 250 and holds the card, and r3's task started
     * at 180; r2 is returned. Returns the given requestId when no later request holds the card,
     * and null only when there are no tasks.
     */
    private fun findLastTaskRequestId(
        renderCardInfo: RenderCardInfo,
        requestId: String,
        startTaskTime: Long
    ): String? {
        if (preloadTasks.isEmpty()) {
            Logger.e("RenderCardManager", "HIBOARD_SCENE_DATA tasks does not exist task")
            return null
        }

        // 找到，比当前执行时间更晚的 task 执行回调
        // 并确保该执行中的任务，包含了该卡片的任务
        var lastTaskRequestId: String? = requestId
        // Starting from the caller's time means only a strictly later task can win; an equal time
        // keeps the caller's request.
        var lastTaskStartTime = startTaskTime
        // A snapshot is used, so tasks removed during the loop do not disturb it.
        val tasksCopy = preloadTasks.toList()
        tasksCopy.forEach {
            val renderCardList = renderCardListMap[it.requestId]
            if (it.requestId == requestId || renderCardList == null || renderCardList.size == 0) {
                Logger.i(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA filter this request=$requestId"
                )
                return@forEach
            }

            // 找到执行的卡片
            val existCard = renderCardList.find { rc -> rc.permanent.cardId() == renderCardInfo.permanent.cardId() }
            Logger.i(
                "RenderCardManager", "HIBOARD_SCENE_DATA existCard=${renderCardInfo.permanent.cardId()}"
            )
            if (existCard != null && it.startTaskTime > lastTaskStartTime) {
                Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA exist other task")
                lastTaskStartTime = it.startTaskTime
                lastTaskRequestId = it.requestId
            }
        }

        // lastTaskStartTime moves only when another task won, so both returns give the caller's id
        // when none did.
        if (lastTaskStartTime > startTaskTime) {
            return lastTaskRequestId
        }
        return requestId
    }

    /**
     * Cancels the task's pending post before dropping it, so that task makes no further onProgress
     * call for this request.
     */
    private fun deleteTask(requestId: String) {
        Logger.i(
            "RenderCardManager", "HIBOARD_SCENE_DATA deleteTaskBefore requestId=" +
                    "$requestId tasks.size=${preloadTasks.size}"
        )
        val task = preloadTasks.find {
            it.requestId == requestId
        }
        if (task != null) {
            Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA delete task and callback")
            task.handler.removeCallbacks(task)
            preloadTasks.remove(task)
        }

        Logger.i(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA deleteTaskAfter tasks.size=${preloadTasks.size}"
        )
    }

    /**
     * Releases the permanent object of each given card; an empty list does nothing.
     */
    private fun deleteRenderCallback(needRemoveCardList: List<RenderCardInfo>) {
        Logger.d(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA deleteRenderCallback needRemoveCardList.size=${needRemoveCardList.size}"
        )
        if (needRemoveCardList.isEmpty()) {
            return
        }
        needRemoveCardList.forEach {
            Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA renderCardInfo=${it.permanent}")
            PermanentFactory.releaseItem(it.permanent)
        }
    }

    /**
     * Runs when a newer request owns the card. Every other request loses the card, and a request
     * left with no card in status 1 is removed together with its task. Requests that were already
     * empty are removed as well.
     */
    private fun deleteRenderInfo(lastTaskRequestId: String, renderCardInfo: RenderCardInfo) {
        Logger.d("RenderCardManager", "deleteRenderInfo lastTaskRequestId=$lastTaskRequestId")
        val iterator = renderCardListMap.entries.iterator()
        // 遍历所有任务集合，再遍历一遍列表，并根据情况执行删除动作
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val requestId2 = entry.key
            val renderCardInfoList = entry.value
            if (requestId2 == lastTaskRequestId) {
                Logger.i("RenderCardManager", "filter this request")
                continue
            }

            // 该请求没有卡片，移除请求及其任务
            if (renderCardInfoList.size == 0) {
                Logger.i("RenderCardManager", "this request cards is null")
                // Removing through the iterator is supported on ConcurrentHashMap entry views, so
                // the walk continues normally.
                iterator.remove()
                deleteTask(requestId2)
                continue
            }

            // 从任务里删除当前卡片
            val cardInfo = renderCardInfoList.find {
                it.permanent.cardId() == renderCardInfo.permanent.cardId()
            }
            if (cardInfo != null) {
                Logger.i("RenderCardManager", "remove this card")
                renderCardInfoList.remove(cardInfo)
            }

            // 对于执行中的卡片列表，如果移除当前卡片后，没有执行中的卡片了
            val cardList = renderCardInfoList.filter { it.status == 1 }
            if (cardList.isEmpty()) {
                iterator.remove()

                // 对于没有卡片执行的流程，更新下任务
                deleteTask(requestId2)
                // The permanent object released is the one passed in, that is, the caller's card,
                // not an object from this request's list.
                PermanentFactory.releaseItem(renderCardInfo.permanent)
            }
        }
    }

    /**
     * Removes only the first success record with this cardId; any further records of the same card
     * remain.
     */
    private fun deleteSuccessRender(requestId: String, cardId: String) {
        Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA deleteSuccessRender requestId=$requestId")
        val renderSuccessList = getRenderSuccessList(requestId)
        val renderCard = renderSuccessList.find { it.permanent.cardId() == cardId }
        Logger.d(
            "RenderCardManager",
            "HIBOARD_SCENE_DATA deleteSuccessRender renderCard=$renderCard"
        )
        if (renderCard != null) {
            renderSuccessList.remove(renderCard)
        }
    }

    /**
     * 删除 js 引擎 cache 数据
     */
    private fun deleteQuickEngineCacheCard(renderCardInfo: RenderCardInfo) {
        // When no scene entry has this card id as its master card without a related card, the
        // permanent object is handed to viewCache.addCard and then released; otherwise nothing
        // changes. Any exception is logged and ignored.
        Logger.i("RenderCardManager", "HIBOARD_SCENE_DATA deleteQuickEngineCacheCard")
        try {
            val card = renderCardInfo.card.relatedItem.cardId

            Logger.d("RenderCardManager", "HIBOARD_SCENE_DATA deleteQuickEngineCacheCard card=$card")

            val idListInUI = ArrayList<RelatableItem>()
            // Iterates a copy of the scene list, so changes to it during the loop do not affect
            // the scan.
            SceneDataHolder.getInstance().sceneList.toMutableList().forEach {
                val masterCardId = it.getCardInfo().relatedItem.cardId
                val relateCardId = it.getRelateCard()?.relatedItem?.cardId

                Logger.d(
                    "RenderCardManager",
                    "HIBOARD_SCENE_DATA masterCardId=$masterCardId relateCardId=$relateCardId"
                )

                if (masterCardId == card && relateCardId == null) {
                    idListInUI.add(it.getCardInfo())
                }
            }

            Logger.i("RenderCardManager", "idListInUI size=${idListInUI.size}")
            if (idListInUI.size == 0) {
                viewCache.addCard(renderCardInfo.permanent)
                PermanentFactory.releaseItem(renderCardInfo.permanent)
            }
        } catch (e: Exception) {
            Logger.e("RenderCardManager", "HIBOARD_SCENE_DATA deleteQuickEngineCacheCard error=$e")
        }
    }

    /**
     * Builds the serialised extra that marks the report as a pre-render.
     */
    private fun buildPreRenderParams(): String {
        try {
            val param = JSONObject()
            param.put("honorPreRender", "true")
            return param.toString()
        } catch (e: Exception) {
        }
        // If JSONObject throws, this literal fallback holds the same key and value.
        return "{\"honorPreRender\":\"true\"}"
    }

    companion object {
        /**
         * Used both as the second step passed to onProgress and as the delay between the two
         * heartbeat runs; handleRenderResult compares timeoutStamp against it.
         */
        const val MAX_TIME = 4000L
    }

}
