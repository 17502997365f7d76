/*
 * Keeps a RecyclerView floor of resident cards in step with the collapsed card map from the
 * permanent manager. It stores a deduplicated shadow copy of that map and splits it with
 * sliceCondition into cards shown now (slice 0) and cards whose views still have to be built
 * (slice 1). Card views live in CardCache. A main-looper Handler loads placeholder cards one at a
 * time while the list is idle and arms a 500 ms watchdog for each card. Each bind result comes
 * back through itemChangeCallBack, which updates the cache and re-diffs the list. Cards that
 * belong to a set are hosted in stack views, which refreshStackView reconciles with fresh data,
 * while slide, scroll, memory and configuration events drive the shared flags that gate loading,
 * snapshots, carousel and analytics.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import android.graphics.Point
import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelper
import androidx.recyclerview.widget.TouchListener
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.permanent.ICardContent
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import unnamed.CardInfo4
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentItemTouchHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.ColdStartEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackViewItemView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AccountFacade
import unnamed.AppContext
import unnamed.BaseFloorAdapter
import unnamed.CardCache
import unnamed.PermanentFactory
import unnamed.CardMoveHelper
import unnamed.PermanentConverter
import unnamed.CardSlicer
import unnamed.CardTypeChecker
import unnamed.CardValidator
import unnamed.MineUtils
import unnamed.DragDispatcher
import unnamed.MainMenuManager
import unnamed.AnalyticsDelegate
import unnamed.HiBoardState
import com.hihonor.servicecore.utils.HnFrameworkUtils
import unnamed.LiveDataObserver
import unnamed.EventTrace
import unnamed.ManualStackManager
import unnamed.LiteOsUtil
import unnamed.PermanentDiffCallback
import unnamed.PermanentOperateManager
import unnamed.CardPreloadUtil
import unnamed.DependencyRegistry2
import unnamed.SlideState
import unnamed.StackPinnedState
import unnamed.StackViewAttacher
import unnamed.StackViewCache
import unnamed.StackViewUtils
import unnamed.TaskRunner
import kotlinx.coroutines.Dispatchers

/**
 * 负一屏列表，持有当前可见的数据列表和预览列表
 *
 */
@SuppressLint("NewApi")
class PermanentFloorAdapter(context: Context, lifecycleOwner: LifecycleOwner) :
    BaseFloorAdapter<IPermanent, ViewDataBinding>(context),
    Handler.Callback {

    /**
     * The three codes are the what values that handleMessage dispatches on idleHandler, and the
     * only requirement on them is that they differ from each other.
     */
    companion object {
        private const val TAG = "PermanentFloorAdapter"
        private const val MSG_TAKE_SNAP_SHOT = 1136
        private const val MSG_LOAD_CARD_AT_IDLE = 1137
        private const val MSG_LOAD_WATCHDOG = 1139
    }

    /**
     * Only read by getFloorName.
     */
    private var floorName = "Permanent"

    private val stackViewFactory: StackViewFactory = StackViewFactory.instance

    /**
     * 分片条件满足
     **/
    private val sliceCondition: (IPermanent) -> Int =
        object : (IPermanent) -> Int {
            // Classifies one shown entry for CardSlicer. 0 means a usable cached view exists, and
            // callers display slice 0; 1 means the card still needs a view, and setResource
            // preloads slice 1. When the entry is a set anchor whose set has exactly one valid
            // child, the cache lookup switches to that child, so a lone card in a set is judged by
            // its own view. Returning 1 is not side-effect free: it wipes the cache entry's view,
            // permanent and retry count, and clears the anchor's viewId.
            override fun invoke(it: IPermanent): Int {
                var frontCard = CardCache.get(it.cardKey)
                var stackCard = frontCard?.view
                if (AppContext.isDebug()) {
                    Logger.d(TAG, "sliceCondition , it=$it, viewCache=$frontCard")
                }
                val stackId = it.getStackId()

                // Valid children of the set whose anchor shares this entry's stack id. The result
                // is null when the entry has no stack id or no anchor matches, and the entry is
                // then judged as a plain card.
                val stackCards =
                    DependencyRegistry2.permanentManager.initPermanents().value?.run {
                        for ((k, v) in this) {
                            if (stackId != null && k.getStackId() == stackId) {
                                return@run v.filter { permanent ->
                                    CardValidator.isValidCard(permanent)
                                }
                            }
                        }
                        return@run null
                    }
                val singleCard = when {
                    stackCards != null && stackCards.size == 1 -> {
                        val permanent = stackCards.getOrNull(0)
                        frontCard = CardCache.get(permanent?.cardKey)
                        stackCard = frontCard?.view
                        val card = stackCards.getOrNull(0) ?: it
                        Logger.d(
                            TAG,
                            "sliceCondition singleCardSet cardId = ${it.cardId()} viewCache is null ${frontCard == null}}"
                        )
                        card
                    }

                    else -> {
                        it
                    }
                }
                // By Kotlin precedence this reads (view && entry && canUseCardCache) || isCardSet.
                // A set with two or more valid children and a nonzero cardSetStatus therefore
                // lands in slice 0 even when nothing is cached. Example: an anchor with 3 valid
                // children and cardSetStatus 1 yields 0 whatever the cache holds.
                val result = if (stackCard != null &&
                    frontCard != null &&
                    frontCard.canUseCardCache(singleCard) ||
                    isCardSet(it, stackCards)
                ) {
                    Logger.d(TAG, " result=0, use cardCache")
                    it.setViewId(stackCard?.viewId ?: "")
                    0
                } else {
                    Logger.d(TAG, " result=1, don't use cardCache")
                    frontCard?.view = null
                    frontCard?.iPermanent = null
                    frontCard?.retry = 0

                    it.setViewId(null)
                    1
                }

                return result
            }
        }

    /**
     * Resolved on first access and reused after that; the move helper reads it through
     * getCardMarginValue.
     */
    private val cardMargin: Lazy<Int> = lazy {
        context.resources.getDimensionPixelSize(R.dimen.permanent_card_margin)
    }

    /**
     * Resolved on first access; handed to CardMoveHelper through the scrollEdge callback in
     * onMove.
     */
    private val scrollEdge: Lazy<Int> = lazy {
        context.resources.getDimensionPixelSize(R.dimen.permanent_scroll_edge)
    }

    /**
     * Deduplicated copy of the last list given to setResource, including cards that are not shown
     * yet. Every re-slice starts from this list. swapItem mirrors drags into it, so onMoveFinish
     * in getTouchHelper persists the dragged order.
     */
    private val shadowList: MutableList<IPermanent> = ArrayList()
    /**
     * Anchor-to-children snapshot of collapsePermanents taken in setResource. refreshStackView and
     * setResource compare it with fresh data to release children that are gone.
     */
    private val shadowMap: HashMap<IPermanent, List<IPermanent>> = hashMapOf()
    /**
     * Replaced wholesale by updateWidgetExposure. endExposureAndReport copies it with toList
     * before searching it.
     */
    private val widgetContentCache: MutableList<ICardContent> = Collections.synchronizedList(mutableListOf())
    /**
     * Displayed data captured just before each diff in updateResource.
     * listUpdateCallback.onRemoved needs it because, by the time the diff dispatches, the adapter
     * already holds the new list.
     */
    private var oldList: List<IPermanent> = emptyList()

    /**
     * 当前列表的滚动状态
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Last state received from the slide dispatcher. It gates JS auto-scroll, carousel resume,
     * pinned-card rotation and memory trimming.
     */
    private var slideState = SlideState.STATE_SLIDE_INIT
    /**
     * Set when the first holder attaches; trackLoadDone does nothing before then.
     */
    private var hasAttachedItem = false
    /**
     * True between slide in and slide out; while it is true, canPreload allows every card.
     */
    private var isVisible = false
    /**
     * Recomputed on each preLoadPermanent call; while it is true, canPreload allows every card.
     */
    private var isPreloadAll = false
    /**
     * Once true, nextCardToLoad stops requiring canPreload on a cache entry. preLoadPermanent
     * resets it while the floor is slid out, and onSlideOut returns early until it has been set.
     */
    private var hasSlideIn = false
    /**
     * True while the load-time analytics event is open; trackLoadDone and cancelLoadTrack clear
     * it.
     */
    private var isTrackingLoad = false
    /**
     * Load tracking starts on slide in only while this is true, and any finished or cancelled
     * tracking clears it.
     */
    private var isFirstTrack = true
    /**
     * Bound to the main looper with this adapter as its callback, so every posted message code is
     * handled in handleMessage on the UI thread.
     */
    private val idleHandler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * Set when a slide in carries a slideId. While it is set, tracking is skipped on slide in, the
     * preload mode is labelled non-preloading, and setResource starts tracking instead.
     */
    private var isFromWelcomeOrPrivacy = false

    /**
     * elapsedRealtime of the last idle scroll state seen while slid in; nextPinnedCard skips
     * rotation within 2000 ms of it.
     */
    private var lastIdleTime = 0L

    /**
     * Captured in onViewAttachedToWindow. singleCardToStackView returns early while it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Built on the first getTouchHelper call and reused after that.
     */
    private var touchHelper: HonorItemTouchHelper? = null

    /**
     * Registered in init; forwards each slide event to onSlideStateChanged and drops the slide
     * percent.
     */
    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, slidePercent: Float, slideId: String?) {
            onSlideStateChanged(state, slideId)
        }
    }

    /**
     * Set in init and cleared by the coroutine that the first collapse update launches while the
     * flag is still true.
     */
    private var allowSetDefaultStackView = false

    /**
     * Any configuration change cancels a pending snapshot and notifies the guide dialog manager.
     * Dark-mode changes go to the card factory and the guide dialog instead. Both handlers return
     * true.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            diff: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            super.onConfigurationChanged(newConfig, diff, callBack)
            cancelTakeSnapShot()
            DependencyRegistry2.cardGuideDialogManager.dispatchConfigurationChangedEvent()
            return true
        }

        override fun onDarkModeChanged(
            newConfig: Configuration,
            diff: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            PermanentFactory.onConfigurationChanged(newConfig)
            DependencyRegistry2.cardGuideDialogManager.onDarkModeChanged()
            return true
        }
    }

    /**
     * Real display width in pixels, which with getRealSize includes the system bars. It is written
     * only in init and handed to the move helper.
     */
    private var screenWidth: Int = 0

    private val memoryObserver = object : MemoryObserver() {
        override fun onTrimMemory(level: Int) {
            val isSlideOut = getSlideState() == SlideState.STATE_SLIDE_OUT
            Logger.i(TAG, "memoryObserver onTrimMemory level=$level isSlideOut=$isSlideOut")
            // Trims only while slid out and at TRIM_MEMORY_RUNNING_LOW or above. Each stack keeps
            // its top card and a few neighbours, wrapping at the ends, and releases every other
            // cached card it holds.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && isSlideOut) {
                val stackViews = StackViewCache.getStackViews().values
                stackViews.forEach { stackView ->
                    val topCardPosition = stackView.currentLayerStackItem.position
                    val maxPosition = stackView.currentItemList.size - 1
                    val stackId = StackViewUtils.getStackId(stackView)
                    Logger.i(
                        TAG,
                        "memoryObserver stackId = $stackId topCardPosition = $topCardPosition, maxPosition = $maxPosition"
                    )
                    stackView.currentItemList.forEach {
                        val itemView = it.manualCardView
                        val permanent = (itemView as? HiBoardManualStackViewItemView)?.getPermanent()
                        val position = it.position

                        Logger.d(TAG, "card = ${permanent?.serviceName()}, position = $position")
                        // Worked with maxPosition 5. A top card at 0 keeps positions 5, 0, 1 and
                        // 2. A top card at 5 keeps 4, 5, 0 and 1. A top card at 4 keeps 0, 3, 4
                        // and 5. A top card at 2 keeps 1 to 4. The branches are tested in order,
                        // so a one-card stack (maxPosition 0) takes the first branch and keeps its
                        // only card.
                        val retainInMemory = when (topCardPosition) {
                            0 -> {
                                position == maxPosition || position in 0..<3
                            }

                            maxPosition -> {
                                position == maxPosition - 1 || position == maxPosition || position in 0..<2
                            }

                            maxPosition - 1 -> {
                                position == 0 || position in maxPosition - 2..maxPosition
                            }

                            else -> {
                                position in topCardPosition - 1..topCardPosition + 2
                            }
                        }

                        if (!retainInMemory) {
                            CardCache.release(permanent?.cardKey, false)
                            Logger.d(TAG, "release card $permanent")
                        }
                    }
                }
            }
        }
    }

    /**
     * The single callback handed to PermanentFactory.bindView for every load. Each bind result,
     * whether a view or null, arrives in onItemChanged. Also exposed through
     * getItemChangeCallBack.
     */
    private val itemChangeCallBack: (IPermanent, String, View?) -> Unit = { permanent, state, view ->
        onItemChanged(permanent, state, view)
    }
    /**
     * DiffUtil positions count data items only, so each callback adds the header count. Example:
     * with one header, a removal at data index 2 notifies adapter index 3.
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            Logger.d(TAG, "ListUpdateCallback:onInserted position: $position, count: $count")
            notifyItemRangeInserted(position + getHeaderCount(), count)
        }

        @SuppressLint("ListDetector")
        override fun onRemoved(position: Int, count: Int) {
            Logger.d(TAG, "ListUpdateCallback:onRemoved position: $position, count: $count")
            notifyItemRangeRemoved(position + getHeaderCount(), count)
            // Uses the items at the removed positions of the pre-diff snapshot; positions past
            // its end skip the cache release.
            if (oldList.size <= position) {
                return
            }
            // The removed range is clamped to the snapshot size. Example: position 4, count 3
            // against a 5-item snapshot visits only index 4.
            for (index in position until minOf(position + count, oldList.size)) {
                val oldItem = oldList[index]
                val oldCardKey = oldItem.cardKey

                Logger.d(TAG, "onRemoved item: $oldItem")

                // 被移除的卡片不在新数据中时释放其缓存
                val isExistInNewData =
                    DependencyRegistry2.permanentManager.initPermanents().value?.values?.flatten()?.firstOrNull {
                        oldCardKey == (it.serviceId() + "-" + it.cardId())
                    } != null
                // When initPermanents has no value, nothing matches and the entry is released.
                if (!isExistInNewData) {
                    CardCache.release(oldCardKey, false)
                }
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Logger.d(
                TAG,
                "ListUpdateCallback:onMoved fromPosition: $fromPosition, toPosition: $toPosition"
            )
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount())
        }

        // The payload is not forwarded, so changed rows take the ordinary bind path.
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Logger.d(TAG, "ListUpdateCallback:onChanged position: $position, count: $count")
            notifyItemRangeChanged(position + getHeaderCount(), count)
        }
    }

    /**
     * Added to the lifecycle owner in init; it only logs resume and pause.
     */
    private val exposureObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Logger.d(TAG, "exposureObserver onResume")
        }

        override fun onPause(owner: LifecycleOwner) {
            Logger.d(TAG, "exposureObserver onPause")
        }
    }

    init {
        // Every change of the main-board flag is pushed to all cached card views through
        // onShowMainBoard.
        LiveDataObserver.observe(HiBoardState.hiBoardMainFlow) {
            Logger.d(TAG, "perFlAdapter isShowHiBoardMainChange = $it")
            onShowMainBoard(it)
        }
        // The observers registered here stay registered; release does not unregister them.
        DependencyRegistry2.let {
            it.hiboardSlideStateDispatcher.registerObserver(slideStateObserver)
            ConfigurationDispatcher.registerObserver(configurationObserver)
            MemoryDispatcher.registerObserver(memoryObserver)
            MainMenuManager.getInstance().init()
        }
        allowSetDefaultStackView = true
        val collapsePermanents = DependencyRegistry2.permanentManager.collapsePermanents()
        // Each new collapsed map replaces the shown data with its anchors, in map order, through
        // setResource. The children stay reachable through initPermanents.
        val collapseObserver = Observer<LinkedHashMap<IPermanent, List<IPermanent>>> { map ->
            this.setResource(map.keys.toList())
            if (allowSetDefaultStackView) {
                var anchorCards: Map<String, List<IPermanent>> = emptyMap()
                // Groups the stack children by stack id off the main thread; the grouping is only
                // logged.
                CoroutineScope(Dispatchers.IO).launch {
                    anchorCards = map.values.flatten()
                        .filter { card -> card.getStackId() != null }
                        .groupBy { card -> card.getStackId().orEmpty() }
                    Logger.d(TAG, "allowSetDefaultStackView anchorCards = ${anchorCards.keys}")
                    allowSetDefaultStackView = false
                }
            }
        }
        // LiveData.observe has to be called on the main thread, so registration is posted there.
        TaskRunner.runOnMainThread {
            collapsePermanents.observe(lifecycleOwner, collapseObserver)
        }

        val windowManager = AppContext.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realScreenSize = Point()
        windowManager.defaultDisplay.getRealSize(realScreenSize)
        screenWidth = realScreenSize.x
        // Every cold-start card list that is emitted refreshes the widget content attached to
        // exposure data.
        ColdStartEventManager.getInstance().getCards().let { liveData ->
            LiveDataObserver.observe(liveData) {
                updateWidgetExposure(it)
            }
        }
        lifecycleOwner.lifecycle.addObserver(exposureObserver)
    }

    /**
     * Handles every bind result from PermanentFactory. A card shown on its own updates CardCache,
     * handles its watchdog and chains the next load. A card inside a multi-card set is routed to
     * its stack view. Both paths re-diff the list from shadowList.
     */
    private fun onItemChanged(
        item: IPermanent,
        state: String,
        view: View?
    ) {
        val stackSetPermanents =
            DependencyRegistry2.permanentManager.initPermanents().value
        // Collects the card ids that the list shows as single cards: a normal anchor's own id, or
        // the lone valid child of a set. Sets with zero or several valid children contribute null.
        val stackCards = stackSetPermanents?.entries?.map {
            if (CardTypeChecker.isNormalCard(it.key)) {
                it.key.cardId()
            } else {
                val stackSetCards = it.value.filter { permanentItem ->
                    CardValidator.isValidCard(permanentItem)
                }
                if (stackSetCards.size == 1) {
                    stackSetCards.firstOrNull()?.cardId()
                } else {
                    null
                }
            }
        }

        if (stackCards != null && stackCards.contains(item.cardId())) { // 普通卡片
            if (state == "300") {
                // The delete label comes from the set and group ids. With neither id, the label is
                // card_delete. With a group id, it is card_from_group_delete even if a set id is
                // also present. With only a set id, it is card_from_set_delete.
                val deleteStateName = when {
                    item.cardSetId().isNullOrEmpty() && item.cardGroupId().isNullOrEmpty() -> {
                        "card_delete"
                    }

                    !item.cardGroupId().isNullOrEmpty() -> {
                        "card_from_group_delete"
                    }

                    else -> {
                        "card_from_set_delete"
                    }
                }
                removeData(item, deleteStateName)
            }
            updateCardCache(item, view)
            val isPlaceHolder = CardCache.get(item.cardKey)?.view?.isPlaceHolder()
            Logger.d(TAG, "itemChangeCallBack isPlaceHolder：$isPlaceHolder, permanent:$item")
            // A real view cancels this card's watchdog. A placeholder result raises retry instead,
            // and once retry is above 6 the watchdog is dropped too. Example: retry 7 removes the
            // watchdog and becomes 8, and nextCardToLoad, which keeps only retry <= 6, no longer
            // picks the card.
            if (isPlaceHolder == false) {
                idleHandler.removeMessages(MSG_LOAD_WATCHDOG, item)
            } else {
                CardCache.get(item.cardKey)?.let { cardObject ->
                    if (cardObject.retry > 6) {
                        idleHandler.removeMessages(MSG_LOAD_WATCHDOG, item)
                    }
                    cardObject.retry = cardObject.retry + 1
                }
            }

            val cacheSmartDataList =
                CardSlicer.slice(shadowList, sliceCondition)
            val notStackList = cacheSmartDataList.getOrElse(0) { emptyList() }
            updateResource(notStackList)
            // Chains loading: if another placeholder is pending and no load message is queued, the
            // next one starts on the next main-loop turn.
            if (!idleHandler.hasMessages(MSG_LOAD_CARD_AT_IDLE) && nextCardToLoad() != null) {
                idleHandler.sendEmptyMessageDelayed(MSG_LOAD_CARD_AT_IDLE, 0L)
            }
            // Each result may be the last one that blocks the load-time event, so completion is
            // checked again here.
            if (hasAttachedItem && isTrackingLoad) {
                trackLoadDone()
            }
        } else { // 卡片集
            // Looks up the set member with the same cardId so the stack view receives the instance
            // held in initPermanents; when there is none, it falls back to the item that was
            // passed in.
            val permanent = stackSetPermanents?.values?.let { stackSet ->
                stackSet.flatten().firstOrNull {
                    it.cardId() == item.cardId()
                }
            }
            val keyCard = permanent ?: item
            stackViewFactory.onStackCardViewChanged(keyCard, view)
            val stackId = keyCard.getStackId() ?: ""
            Logger.d(TAG, "HiBoardStackView stackItemChangeCallBack = %s", keyCard)
            // A null view marks a Permanent's validity as unknown (null) before the stack item is
            // updated.
            if (view == null) {
                Logger.w(TAG, "HiBoardStackView stackItemChangeCallBack = $keyCard, $state")
                (keyCard as? Permanent)?.isValidCard = null
            }
            StackPermanentManager.getInstance().updateStackItem(stackId, keyCard)

            val cacheSmartDataList =
                CardSlicer.slice(shadowList, sliceCondition)
            val notStackList = cacheSmartDataList.getOrElse(0) { emptyList() }
            updateResource(notStackList)
        }
        // Runs for both single cards and set members.
        stackViewFactory.preloadIfLoading(item)
    }

    /**
     * True only when there are more than one valid child and a nonzero cardSetStatus; a null or
     * one-element list gives false.
     */
    private fun isCardSet(
        anchorIPermanent: IPermanent,
        stackCards: List<IPermanent>?
    ): Boolean {
        val isCardSet = (stackCards?.size ?: 0) > 1 && anchorIPermanent.cardSetStatus() != 0
        Logger.d(TAG, "sliceCondition cardId =  ${anchorIPermanent.cardId()}, isCardSet = $isCardSet")
        return isCardSet
    }

    private fun getPermanent(position: Int): IPermanent {
        return getItem(position)
    }

    /**
     * Starts loading exactly one card. It marks the placeholder's trace start, arms a watchdog and
     * calls bindView. The bind result, or the watchdog firing, decides what loads next.
     */
    private fun loadCardAtIdle(anchorIPermanent: IPermanent? = null) {
        // Outside idle, only a call with an anchor (the watchdog path) requeues a load. The
        // requeued message is dropped again by handleMessage while scrolling continues, and
        // onScrollStateChanged reschedules once the list is idle.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            Logger.i(TAG, "loadCardAtIdle: scrollState not in idle!")
            if (anchorIPermanent != null) {
                idleHandler.sendEmptyMessageDelayed(MSG_LOAD_CARD_AT_IDLE, 0L)
            }
            return
        }
        val permanent = nextLoadCard(anchorIPermanent)
        if (null == permanent) {
            Logger.i(TAG, "loadCardAtIdle: no card need to load!")
            return
        }
        // A placeholder view starts its own load trace, tagged with the mode label from
        // preloadMode.
        CardCache.get(permanent.cardKey).let { cardObject ->
            Logger.i(TAG, "loadCardAtIdle: card=${permanent.serviceName()}")
            val view = cardObject?.view
            if (view?.isPlaceHolder() == true) {
                view.trackStart(preloadMode())
            }
        }

        // The permanent rides on the message as its obj, so removeMessages in onItemChanged can
        // cancel exactly this card's watchdog. If nothing cancels it within 500 ms, handleMessage
        // raises the card's retry count and moves on.
        val msg = idleHandler.obtainMessage(MSG_LOAD_WATCHDOG, permanent)
        idleHandler.sendMessageDelayed(msg, 500L)
        EventTrace.logEvent(
            Logger,
            1,
            "loadCard:${permanent.cardId()}:${permanent.type()}"
        )

        // Function types are erased, so this cast cannot fail by itself. A ClassCastException
        // would surface only if the factory passed back an object that is not an IPermanent.
        @Suppress("UNCHECKED_CAST")
        val callBack = itemChangeCallBack as (CardInfo4, String?, View?) -> Unit
        PermanentFactory.bindView("PERMANENT", permanent, callBack)
    }

    /**
     * Picks the next placeholder to load from CardCache. Entries must have retry <= 6; with
     * isFrontCard they must have retry 0; they must also allow preload or the floor must have slid
     * in once; entries attached to the window win. Example: entries A (detached, canPreload) and B
     * (attached, retry 2) with hasSlideIn true give B when isFrontCard is false, and A when it is
     * true.
     */
    private fun nextCardToLoad(isFrontCard: Boolean = false): IPermanent? {
        val map = CardCache.getAll().filter {
            val view = it.value.view
            val isPlaceHolder = view?.isPlaceHolder()
            it.value.retry <= 6 && isPlaceHolder == true
        }
        var filteredMap = map.toMap()
        if (isFrontCard) {
            val frontMap = filteredMap.filter {
                it.value.retry == 0
            }
            filteredMap = frontMap.toMap()
        }
        val candidateMap = filteredMap.filter {
            it.value.canPreload || hasSlideIn
        }
        val keepMap = candidateMap.filter {
            it.value.view?.isAttachedToWindow == true
        }
        val entry = if (keepMap.isEmpty()) {
            candidateMap.entries.firstOrNull()
        } else {
            keepMap.entries.firstOrNull()
        }
        // The winning cache key is mapped back through the children of collapsePermanents. If no
        // child has that cardKey, the result is null even though candidates exist.
        val permanent = if (entry != null) {
            DependencyRegistry2.permanentManager.collapsePermanents().value?.values?.flatten()
                ?.firstOrNull {
                    it.cardKey == entry.key
                }
        } else {
            null
        }
        if (null == permanent) {
            Logger.d(TAG, "nextCardToLoad all card load done!")
        }
        return permanent
    }

    /**
     * Only the first JS card in cache order receives the scroll and slide state. Every JS card
     * gets auto-scroll, which is on only when the device is not in multi-window mode, the main
     * board is shown, the list is idle and the floor has slid in.
     */
    private fun updateJsCardScrollState() {
        val jsCards = CardCache.getAll().values.filter { it.view?.isJsCard() == true }
        if (jsCards.isEmpty()) {
            return
        }
        jsCards[0].view?.onScrollStateChanged(scrollState, slideState)
        val autoScroll =
            !HnFrameworkUtils.isInMultiWindowMode() && HiBoardState.hiBoardMainLive.value == true &&
                scrollState == RecyclerView.SCROLL_STATE_IDLE && slideState == SlideState.STATE_SLIDE_IN
        jsCards.forEach {
            it.view?.setJsCardAutoScroll(autoScroll)
        }
    }

    /**
     * Posts a count of 1 on the event bus, and only while the banner is visible.
     */
    private fun notifyExpandAnimateFinish() {
        if (HiBoardState.bannerVisibleLive.value == true) {
            val permanentCount = 1
            LiveEventBus.get("expand_animate_permanent_and_recommend_load_finish", Int::class.java)
                .post(permanentCount)
        }
    }

    /**
     * Binds the cached card view, or a stack view for a multi-card set, into a row container and
     * sets up exposure. When the set has one valid child, the container shows and reports that
     * child rather than the anchor.
     */
    private fun onBindCardItem(
        iPermanent: IPermanent,
        cardContainer: CardContainerLayout
    ) {
        // A missing add event defaults to the slide-in event name, which fails the
        // case-insensitive comparison. Only a server-center add whose card id matches the recorded
        // one is bound at alpha 0.
        val addCardEvent = HiBoardState.fromSourceLive.value
        val isAddFromClientAddCard =
            "server_center_add_card_event".equals(addCardEvent ?: "user_slide_in_event", true)
        if (isAddFromClientAddCard && HiBoardState.cardId.isNotEmpty() &&
            iPermanent.cardId() == HiBoardState.cardId
        ) {
            Logger.i(
                TAG,
                "PermanentFloorAdapter onBindCardItem cardContainer ${cardContainer.hashCode()}"
            )
            cardContainer.alpha = 0f
        }
        // A recommend-dialog card is hidden only while a dialog add is executing; otherwise its
        // flag is cleared, so later binds show it normally.
        if (iPermanent.isRecommendDialogAdd) {
            Logger.d(
                TAG,
                "PermanentFloorAdapter onBindCardItem isExecuteDialogAddCard ${CardTypeChecker.isExecuteDialogAddCard()}"
            )
            if (CardTypeChecker.isExecuteDialogAddCard()) {
                Logger.i(
                    TAG,
                    "PermanentFloorAdapter onBindCardItem cardContainer ${cardContainer.hashCode()}"
                )
                cardContainer.alpha = 0f
            } else {
                iPermanent.isRecommendDialogAdd = false
            }
        }
        val objectCache = CardCache.get(iPermanent.cardKey)
        var cardView = objectCache?.view
        // The set id takes precedence over the group id when the set is looked up in
        // initPermanents.
        val stackId = iPermanent.cardSetId() ?: iPermanent.cardGroupId()
        val stackCards =
            DependencyRegistry2.permanentManager.initPermanents().value?.run {
                for ((k, v) in this) {
                    if (stackId != null && k.getStackId() == stackId) {
                        return@run v.asSequence().filter { CardValidator.isValidCard(it) }.toList()
                    }
                }
                return@run null
            }
        // A set with one valid child is shown through that child's cached view, not through the
        // anchor's view.
        if (stackCards != null && stackCards.isNotEmpty() && stackCards.size == 1) {
            cardView = CardCache.get(stackCards.getOrNull(0)?.cardKey)?.view
        }
        // With no cached view and at most one child, nothing can be bound, so the container keeps
        // whatever it held before.
        if (cardView == null && (stackCards?.size ?: 0) <= 1) {
            Logger.e(TAG, "onBindCardItem card view is null!")
            return
        }
        if (stackCards != null && stackCards.size == 1 && !CardTypeChecker.isNormalCard(iPermanent)) {
            val singleCard = stackCards.firstOrNull()
            Logger.d(
                TAG,
                "onBindCardItem singleCardStackView setPermanent singleCard = ${StackViewUtils.describe(singleCard)}"
            )
            if (singleCard != null) {
                cardContainer.permanent = singleCard
                cardContainer.cardType = singleCard.type()
            }
        } else {
            cardContainer.permanent = iPermanent
            cardContainer.cardType = iPermanent.type()
        }
        cardContainer.setBatteryLCard(cardView?.isBatteryLCard() ?: false)
        bindCardView(
            cardContainer,
            createLayoutParams(),
            cardView,
            stackId,
            stackCards
        )

        setExposure(cardContainer, iPermanent)
    }

    /**
     * Full bind path used by the base class. Only rows whose item view is a CardContainerLayout
     * get a card; the position is only logged.
     */
    override fun onBindItem(
        binding: ViewDataBinding,
        item: IPermanent,
        holder: RecyclerView.ViewHolder
    ) {
        restoreAlphaAndScale(holder)
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "\u793a\u4f8b\u8d1f\u4e00\u5c4f",
            "hiboard",
            "com.hihonor.hiboard",
            "onBindItem",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868",
            ""
        )
        val position = holder.absoluteAdapterPosition
        Logger.d(TAG, "onBindItem position:$position")
        (holder.itemView as? CardContainerLayout)?.let {
            onBindCardItem(item, it)
        }
    }

    /**
     * Releases the cache entry with the flag set to true and clears the card's viewId, so
     * sliceCondition no longer treats the card as cached.
     */
    private fun removeCardCache(
        iPermanent: IPermanent,
        value: View?
    ) {
        val key = iPermanent.cardKey
        Logger.i(TAG, "updateCardCache (run)remove:%s, value:%s", iPermanent, value)
        CardCache.release(key, true)
        iPermanent.setViewId(null)
    }

    @SuppressLint("NonEmptyAssertionDetector")
    private fun onCardViewUpdated(
        iPermanent: IPermanent,
        value: View
    ) {
        val cardKey = iPermanent.cardKey
        // Views are matched by their hashCode string, which is the same scheme viewIdOf applies
        // everywhere in this class.
        val viewId = viewIdOf(value)
        // Without a cache entry, a new root view is created with preload off, cached, and its
        // content is then set below. The viewId comparison runs against that fresh root.
        val objectCache = CardCache.get(cardKey) ?: run {
            iPermanent.setViewId(viewId)
            val cardView = HonorCardViewRoot(AppContext.getApplication(), iPermanent, false)
            val cardObject = CardObject(cardView, iPermanent)
            val logInfo = "HonorCardViewRoot(name:${iPermanent.cardName()}, hash:${cardView.hashCode()})"
            Logger.i(TAG, "onCardViewUpdated generate new $logInfo, permanent:$iPermanent")
            CardCache.put(cardKey, cardObject)
            return@run cardObject
        }
        if (objectCache.view?.viewId == viewId) {
            Logger.i(TAG, "onCardViewUpdated, same view, permanent:$iPermanent")
            iPermanent.setViewId(viewId)
            return
        }

        // The existing root keeps its place in the row container; only its content view is
        // swapped.
        objectCache.view?.updateContentView(value)
        Logger.i(TAG, "onCardViewUpdated updateCardCache update:%s, value:%s", iPermanent, value)
    }

    /**
     * Delegates drag-move handling to CardMoveHelper and wires adapter state in as callbacks. It
     * always returns 0.
     */
    fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
        type: String
    ): Int {
        CardMoveHelper.onMove(
            recyclerView,
            source,
            target,
            type,
            object : CardMoveHelper.Callback {
                override fun swap(fromPos: Int, toPos: Int) {
                    swapItem(fromPos, toPos)
                }

                override fun nestedScrollBy(delta: Int): Int {
                    val layerStackView = DependencyRegistry2.permanentManager.getPermanentNestScrollListener()
                    return layerStackView?.nestedScrollByA(delta) ?: 0
                }

                override fun scrollEdge(): Int {
                    return getScrollEdgeValue()
                }

                override fun headerCount(): Int {
                    return getHeaderCount()
                }

                override fun notifyMoved(newPosition: Int, oldPosition: Int) {
                    notifyItemMoved(newPosition, oldPosition)
                }

                override fun items(): List<IPermanent> {
                    return getDataList()
                }

                override fun cardMargin(): Int {
                    return getCardMarginValue()
                }

                override fun itemCount(): Int {
                    return this@PermanentFloorAdapter.itemCount
                }

                override fun screenWidth(): Int {
                    return this@PermanentFloorAdapter.screenWidth
                }

                override fun itemAt(position: Int): IPermanent {
                    return getPermanent(position)
                }
            }
        )

        return 0
    }

    /**
     * Forwards the drag action state to every cached card view, including views that are not
     * attached.
     */
    @SuppressLint("NewApi")
    fun onSelectedChanged(actionState: Int) {
        Logger.d(TAG, "onSelectedChanged actionState:$actionState")
        val list = CardCache.getAll().values
        list.forEach { cardObject ->
            cardObject.view?.onSelectedChanged(actionState)
        }
    }

    @SuppressLint("NewApi")
    private fun onShowMainBoard(showMainBoard: Boolean) {
        Logger.d(TAG, "onShowMainBoard showMainBoard:$showMainBoard")
        CardCache.getAll().let { list ->
            list.values.forEach { cardObject ->
                cardObject.view?.onShowMainBoard(showMainBoard)
            }
        }
    }

    @SuppressLint("NewApi")
    fun onShowPopWindows(showType: Boolean) {
        Logger.d(TAG, "onShowPopWindows showType:$showType")
        CardCache.getAll().let { list ->
            list.values.forEach { cardObject ->
                cardObject.view?.onShowPopWindows(showType)
            }
        }
    }

    /**
     * The order matters here: slideState is set before the synthetic idle scroll, so
     * onScrollStateChanged resumes the carousel and records lastIdleTime.
     */
    private fun onSlideIn(slideId: String?) {
        Logger.i(TAG, "onSlideIn isFromWelcomeOrPrivacy $isFromWelcomeOrPrivacy isFirstTrack $isFirstTrack")
        // The flag stays set until slide out or trackLoadDone clears it.
        if (slideId != null) {
            isFromWelcomeOrPrivacy = true
        }
        if (hasSlideIn.not()) {
            hasSlideIn = true
        }
        slideState = SlideState.STATE_SLIDE_IN
        // On the first slide in, tracking starts and immediately tries to finish. The tracking
        // completes only if no attached placeholder with retry 0 is left.
        if (!isFromWelcomeOrPrivacy) { // 非新手引导或隐私弹窗的唤起上报
            if (isFirstTrack) {
                startLoadTrack()
                trackLoadDone()
            }
        }
        onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        if (!isVisible) {
            isVisible = true
        }
    }

    /**
     * Moves to the slid-out state: the list is treated as idle so pinned cards can rotate, a
     * snapshot is scheduled and tracking is cancelled. Nothing past the first steps runs before
     * the floor has slid in once.
     */
    private fun onSlideOut() {
        Logger.i(TAG, "onSlideOut")
        slideState = SlideState.STATE_SLIDE_OUT
        if (isFromWelcomeOrPrivacy) {
            isFromWelcomeOrPrivacy = false
        }
        if (hasSlideIn.not()) {
            Logger.i(TAG, "still not slide in")
            return
        }
        onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        if (isVisible) {
            isVisible = false
        }
        // Snapshots run 20 s after slide out unless one is already queued; sliding or a
        // configuration change cancels it first.
        if (idleHandler.hasMessages(MSG_TAKE_SNAP_SHOT).not()) {
            idleHandler.sendEmptyMessageDelayed(MSG_TAKE_SNAP_SHOT, 20000L)
        }

        if (isTrackingLoad) {
            cancelLoadTrack()
        }

        // Leaving the floor clears any pinned stack state.
        val stackPinnedCard = StackPinnedState.getInstance()
        if (stackPinnedCard.isPinned()) {
            stackPinnedCard.setPinned(false)
        }
    }

    /**
     * During a slide, the list is treated as dragging, which turns JS auto-scroll off and cancels
     * tracking. Queued snapshot and load messages are discarded; the next idle state requeues
     * loading.
     */
    private fun onSliding() {
        Logger.d(TAG, "onSliding")
        slideState = SlideState.STATE_SLIDING
        if (isTrackingLoad) {
            cancelLoadTrack()
        }
        onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
        idleHandler.removeMessages(MSG_TAKE_SNAP_SHOT)
        idleHandler.removeMessages(MSG_LOAD_CARD_AT_IDLE)
    }

    /**
     * Builds placeholder views for slice-1 cards. A normal card gets its own view, while a set
     * anchor gets a view only for its first valid child; anchors with no match or no valid child
     * are skipped. Loading of the first placeholder starts at the end.
     */
    private fun preLoadPermanent(data: List<IPermanent>) {
        Logger.d(TAG, "preLoadPermanent %s", data)
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "\u793a\u4f8b\u8d1f\u4e00\u5c4f",
            "hiboard",
            "com.hihonor.hiboard",
            "preLoadPermanent",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868",
            ""
        )

        // Cards fed in while slid out have to satisfy canPreload again before nextCardToLoad picks
        // them.
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            hasSlideIn = false
        }
        isPreloadAll = CardPreloadUtil.isFirstStartSafe()
        data.forEach { iPermanent ->
            if (CardTypeChecker.isNormalCard(iPermanent)) {
                getCardView(iPermanent)
                return@forEach
            }
            val stackSetPermanents =
                DependencyRegistry2.permanentManager.initPermanents().value
            var childCard: IPermanent? = null
            stackSetPermanents?.run {
                for ((k, v) in this) {
                    if (iPermanent.getStackId() != null &&
                        k.getStackId() == iPermanent.getStackId()
                    ) {
                        childCard = v.filter { CardValidator.isValidCard(it) }.getOrNull(0)
                        return@run
                    }
                }
            }
            childCard?.run {
                getCardView(this)
            }
        }

        loadCardAtIdle()
    }

    /**
     * Labels a load as preload only when the preload listener asks for it and the slide in did not
     * come from the welcome or privacy flow.
     */
    private fun preloadMode(): String {
        val preloadListener = DependencyRegistry2.permanentManager.getPermanentPreloadListener()
        val isPreLoad = preloadListener?.isNeedPreload(true) == true
        Logger.d(TAG, "trackLoadDone isPreLoad:$isPreLoad ;isFromWelcomeOrPrivacy:$isFromWelcomeOrPrivacy")
        val preLoadMode = when {
            isPreLoad && !isFromWelcomeOrPrivacy -> {
                "permanent_preload"
            }
            else -> "permanent_non_preloading"
        }
        return preLoadMode
    }

    /**
     * Reconciles each stack-id anchor in data with its cached stack view. It can create a stack
     * from a single card, fold a stack back into one card, refresh it in place or preload its top
     * card. Children that leave the data are released. If any anchor lost all its valid children,
     * the list is re-sliced afterwards.
     */
    private fun refreshStackView(
        data: List<@JvmSuppressWildcards IPermanent>,
        isShowHiBoardMainChanged: Boolean
    ) {
        val refreshPermanents =
            data.filter { it.getStackId() != null }
        Logger.d(
            TAG,
            "refreshStackView anchorCardList=%s",
            refreshPermanents.map { StackViewUtils.describe(it) }
        )

        val openStackView =
            ManualStackManager.getInstance().stackViewRef?.get()

        val refreshStackIds =
            refreshPermanents.map {
                it.getStackId()
            }
        // An open stack holding more than one origin view is closed without animation when its
        // stack id is no longer in the data.
        val hasOpenStackView = openStackView != null && StackViewUtils.isOpenStatus(openStackView)
        if (hasOpenStackView && (openStackView?.originStackViews?.size ?: 0) > 1) {
            Logger.i(TAG, "refreshStackView has openStackVIew")
            val openStackViewId = openStackView?.let { StackViewUtils.getStackId(it) }
            val openStackViewStillExist = refreshStackIds.contains(openStackViewId)
            if (!openStackViewStillExist && !openStackViewId.isNullOrBlank()) {
                openStackView?.closeManualStackNoAnim()
            }
        }

        var needUpdateResource = false // 是否需要重走refreshStackView
        refreshPermanents.forEach refresh@{
            val stackId = it.getStackId() ?: return@refresh
            val originalPermanents =
                DependencyRegistry2.permanentManager.initPermanents().value?.get(it)
            val innerPermanentKeyList =
                DependencyRegistry2.permanentManager.initPermanents().value?.values?.flatten()?.map { permanentItem ->
                    permanentItem.cardKey
                } ?: ArrayList()
            val innerPermanents =
                originalPermanents?.filter { permanentItem -> CardValidator.isValidCard(permanentItem as? Permanent) }
            // setResource passes false only on its unchanged-list path. An anchor whose children
            // are all invalid then forces a re-slice once the loop ends.
            if ((originalPermanents?.size ?: 0) > 0 &&
                (innerPermanents?.size ?: 0) == 0 &&
                !isShowHiBoardMainChanged
            ) {
                Logger.i(
                    TAG,
                    "refreshStackView needUpdateResource originalPermanents = ${originalPermanents?.map { permanent ->
                        StackViewUtils.describe(permanent)
                    }}"
                )
                needUpdateResource = true
            }
            if (innerPermanents == null) {
                return@refresh
            }

            val stackView = StackViewCache.getStackView(stackId)
            // Example: a stack id that has no cached view but 3 valid children is turned into a
            // stack view; with 1 valid child nothing is built.
            if (stackView == null) { // 代表之前不是卡片级，刷新为卡片级
                if (innerPermanents.size > 1) {
                    singleCardToStackView(stackId, innerPermanents, it)
                }
                Logger.d(
                    TAG,
                    "refreshStackView stackView is empty"
                )
                return@refresh
            }
            if (innerPermanents.isEmpty()) { // 代表之前是卡片级，刷新为普通卡片
                if (StackViewUtils.isOpenStatus(stackView)) {
                    stackView.closeManualStackNoAnim()
                }
                Logger.d(
                    TAG,
                    "refreshStackView newPermanents is empty"
                )
                return@refresh
            }

            val refreshStackCardIds = innerPermanents.map { permanentItem ->
                permanentItem.cardId()
            }
            val refreshStackCardNames =
                innerPermanents.map { permanentItem ->
                    val nameId = "${permanentItem.cardName()}/${permanentItem.cardId()}"
                    nameId
                }
            val currentItemList = StackViewUtils.getItems(stackView)
            val currentCards = currentItemList.map {
                StackViewUtils.getPermanent(
                    it
                )?.cardId()
            }
            val currentCardNames =
                currentItemList.map {
                    val nameId =
                        "${StackViewUtils.getPermanent(it)?.cardName()}/${StackViewUtils.getPermanent(it)?.cardId()}"
                    nameId
                }
            val state = stackView.state
            Logger.i(
                TAG, "refreshStackView state=$state currentCards=$currentCardNames, newCards=$refreshStackCardNames " +
                    "stackView.childCount = ${stackView.childCount}"
            )
            // Example: current [a/1, b/2, c/3] and new [b/2, c/3] form a sub-list, so isNotSubList
            // is false; adding d/4 to the new list makes it true.
            val isNotSubList =
                !isSubList(currentCardNames, refreshStackCardNames)
            // When a one-card stack gains cards, the stack is rebuilt into the container that
            // holds the old single card's view; without that container this anchor is skipped.
            if (currentCardNames.size == 1 && refreshStackCardNames.size > 1) {
                val cardKey = currentItemList.getOrNull(0)?.let { item ->
                    StackViewUtils.getPermanent(item)
                }?.cardKey
                val view =
                    CardCache.get(cardKey)?.view
                val cardContainer = view?.parent as? CardContainerLayout ?: return@refresh
                StackPermanentManager.getInstance().addStackToContainer(stackId, innerPermanents, cardContainer)
            }

            // Items that stay in the stack are given the fresh permanent instance in place.
            stackView.currentItemList.forEach { stackItem ->
                val stackCard = innerPermanents.firstOrNull { permanentItem ->
                    permanentItem.cardId() == StackViewUtils.getPermanent(stackItem)?.cardId()
                }
                if (stackCard != null) {
                    (stackItem.manualCardView as? HiBoardManualStackViewItemView)?.setPermanent(stackCard)
                }
            }

            // Structural changes are deferred while the stack animates, is dragged or disallows
            // updates. Such a refresh only logs and waits for the next data change.
            if (!StackViewUtils.isAnimating(stackView) &&
                !StackViewUtils.isDragging(stackView) &&
                !stackView.disallowUpdate
            ) {
                // A collapsed stack changes when its ordered card ids differ. An open stack
                // changes when StackViewUtils.isCardsChanged reports it.
                val dataChanged =
                    StackViewUtils.isCollapsed(
                        stackView
                    ) &&
                        refreshStackCardIds != currentCards
                val cardsChanged = StackViewUtils.isOpenStatus(stackView) &&
                    StackViewUtils.isCardsChanged(stackView, innerPermanents)
                if (stackView.stackViews.size != 0 && (dataChanged || cardsChanged)) {
                    Logger.i(
                        TAG,
                        "refreshStackView data changed"
                    )
                    // A change down to one valid card folds the stack back into a plain card;
                    // otherwise the new cards are preloaded into the stack.
                    if (innerPermanents.size == 1) {
                        stackToSingleCard(stackView, innerPermanents)
                    } else {
                        stackViewFactory.preloadStackViewCards(
                            stackView,
                            innerPermanents,
                            isNotSubList,
                            true
                        )
                    }
                    StackPermanentManager.getInstance().updateAnchorCards(
                        DependencyRegistry2.permanentManager.initPermanents().value?.keys?.toList() ?: ArrayList()
                    )
                } else if (stackView.stackViews.size == 1) {
                    StackPermanentManager.getInstance().switchToCard(
                        stackView,
                        refreshStackCardIds.getOrNull(0)
                    )
                } else { // 数据没变化，预加载切换图标
                    Logger.i(
                        TAG,
                        "refreshStackView not change, preloadTopCard"
                    )
                    stackViewFactory.preloadTopCard(stackView)
                }
                // Children recorded for this stack in shadowMap that are missing from every set in
                // initPermanents lose their factory view and their cache entry.
                val innerKeyList = shadowMap.entries.firstOrNull { keySet ->
                    keySet.key.getStackId() == stackId
                }?.value

                // 堆叠子卡片已不在数据中时直接释放
                innerKeyList?.forEach { item ->
                    if (!innerPermanentKeyList.contains(item.cardKey)) {
                        Logger.i(
                            TAG,
                            "refreshStackView innerPermanentKeyList not contains ${item.cardKey}"
                        )
                        PermanentFactory.destroyView("PERMANENT", item)
                        CardCache.release(item.cardKey, false)
                    }
                }
                return@refresh
            }
            Logger.d(
                TAG,
                "refreshStackView ignore refresh, state=${stackView.state}"
            )
        }
        // The re-slice starts from data rather than shadowList, so cards whose sets were emptied
        // get classified again.
        if (needUpdateResource) {
            Logger.d(
                TAG,
                "refreshStackView do UpdateResource"
            )
            val refreshDataList =
                CardSlicer.slice(data.toMutableList(), sliceCondition)
            val notStackList = refreshDataList.getOrElse(0) { emptyList() }
            updateResource(notStackList)
        }
    }

    /**
     * Deletes one card. The cache entry is released with the flag set to true, the deletion goes
     * to the operate manager with the given label, and cards from one specific package are also
     * announced as deleted through DeleteTempCardNotifier.
     */
    private fun removeData(item: IPermanent, stateName: String) {
        Logger.i(TAG, "removeData item $item")
        val key = item.cardKey
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "\u793a\u4f8b\u8d1f\u4e00\u5c4f",
            "hiboard",
            "com.hihonor.hiboard",
            "removeItem",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868",
            ""
        )
        CardCache.release(key, true)
        PermanentOperateManager.getInstance().deleteCards("manual_delete_card", stateName, listOf(item))
        // The comparison is case-sensitive, and the cast to Permanent assumes that concrete type.
        if ("com.hihonor.magichome".equals(item.packageName(), false)) {
            removeHomeLinkCard(PermanentConverter.toHomeLinkPermanent(item as Permanent))
        }
    }

    /**
     * Accepts adapter positions after the headers only. Example: with 1 header and itemCount 5,
     * positions 1 to 5 pass and 0 or 6 are ignored.
     */
    fun removeItem(position: Int) {
        if (position !in getHeaderCount() until getHeaderCount() + itemCount) {
            Logger.i(TAG, "removeItem position is illegal scope")
            return
        }

        val item = getItem(position)
        removeData(item, "card_delete")

        PermanentFactory.releaseData("PERMANENT", item, false)
    }

    /**
     * Runs after every setResource call, including the empty and unchanged paths. It persists a
     * finished flag in shared preferences and posts card_load_finish.
     */
    private fun notifyCardLoadFinish() {
        Logger.d(TAG, "show guide setResource is ok")
        SPUtils.save(AppContext.getApplication(), "sp_scene", "isFinish", true)

        LiveEventBus.get("card_load_finish", Boolean::class.java).post(true)
    }

    private fun setExposure(
        cardContainer: CardContainerLayout,
        iPermanent: IPermanent
    ) {
        cardContainer.itemType = "permanentCardExposure"
        // The closure reports from a copy of the Permanent taken at bind time. Any other
        // IPermanent leaves exposureBindData null, and its exposure is never reported.
        val bindData = (iPermanent as? Permanent)?.copy()?.let { cardPermanent ->
            fun(
                isReport: Boolean,
                duration: String?
            ) {
                if (isReport) {
                    if (AppContext.isDebug()) {
                        Logger.d(TAG, "bindData/report, duration=$duration,cardName=${iPermanent.cardName()}")
                    }
                    endExposureAndReport(duration, cardPermanent)
                } else {
                    if (AppContext.isDebug()) {
                        Logger.d(TAG, "bindData, duration=$duration,cardName=${iPermanent.cardName()}")
                    }
                }
                // Runs on every callback; refreshStackViewVisible acts only when isReport is
                // false.
                refreshStackViewVisible(isReport, cardContainer)
            }
        }
        if (bindData == null) {
            Logger.e(TAG, "setExposure: Failure,param permanent not Permanent")
        }
        cardContainer.exposureBindData = bindData
    }

    /**
     * Replaces the row that shows a single card of stackId with a freshly built stack view. It
     * finds the row among the layout manager's current children and gives up if the list or the
     * row is not present.
     */
    private fun singleCardToStackView(stackId: String, innerPermanents: List<IPermanent>, keyCard: IPermanent) {
        Logger.i(TAG, "singleCardToStackView keyCard = ${StackViewUtils.describe(keyCard)}")
        val rv = recyclerView ?: return
        val lm = rv.layoutManager ?: return
        var keyCardIndex = -1
        val childCount = lm.childCount
        for (i in 0..childCount) {
            val childView = lm.getChildAt(i)
            if (childView is CardContainerLayout && childView.permanent?.getStackId() == stackId) {
                keyCardIndex = i
                break
            }
        }
        val childView = lm.getChildAt(keyCardIndex)
        val cardContainer = childView as? CardContainerLayout ?: return
        // The stack is created and its cards are preloaded before it is attached, so the container
        // never shows an empty stack.
        val stackView = StackPermanentManager.getInstance().createStackView(
            innerPermanents,
            stackId
        )
        stackViewFactory.preloadStackViewCards(
            stackView,
            innerPermanents,
            true,
            true
        )
        StackViewAttacher.attach(stackView, cardContainer)
        cardContainer.permanent = keyCard
    }

    /**
     * Rotates pinned cards in visible stacks while the floor is slid out. It skips the rotation
     * within 2000 ms of the last idle-while-visible moment and for child or country-restricted
     * accounts.
     */
    private fun nextPinnedCard() {
        if (SystemClock.elapsedRealtime() - lastIdleTime <= 2000L) {
            Logger.i(TAG, "HiBoardStackView slideOut - slideIn <= 2s")
            return
        }
        if (AccountFacade.isChild() || AccountFacade.isCountryRestricted()) {
            Logger.i(TAG, "HiBoardStackView account restricted")
            return
        }
        val stackViewPool = StackViewCache.getStackViews()
        stackViewPool.keys.forEach { stackId ->
            val stackView = StackViewCache.getStackView(stackId)
            val cardContainer = stackView?.parent as? CardContainerLayout
            val cardContainerVisibleArea =
                cardContainer?.visiblePercent ?: 0
            val cardVisibleArea = stackView?.visiblePercent ?: 0
            // A missing carousel entry counts as "1"; only the exact value "0" turns rotation off.
            val carousel =
                PermanentEventManager.instance.carouselMap.getOrDefault(
                    stackId,
                    "1"
                )
            // Either the container or the stack itself has to be at least 50% visible; for example
            // 40% container with 60% stack passes.
            val cardContainerVisible =
                cardContainerVisibleArea >= 50 ||
                    cardVisibleArea >= 50

            Logger.i(
                TAG,
                "HiBoardStackView nextPinnedCard cardContainerVisiblePercent = $cardContainerVisibleArea, " +
                    "visiblePercent = $cardVisibleArea, carousel = $carousel"
            )
            // 轮播开关打开并且卡片容器可见
            val allowCarousel = if (carousel != "0") {
                true
            } else {
                false
            }
            if (cardContainerVisible && cardContainer?.isAttachedToWindow == true && allowCarousel) {
                val carouselSupportPermanent =
                    StackPermanentManager.getInstance().nextPinnedCard(stackId)
                Logger.i(TAG, "HiBoardStackView nextPinnedCard = ${carouselSupportPermanent?.cardId()}")
                if (carouselSupportPermanent != null) {
                    StackPermanentManager.getInstance().showPinnedCard(carouselSupportPermanent, stackId, false)
                }
            }
        }
    }

    /**
     * 恢复为普通的卡片形式
     */
    private fun stackToSingleCard(
        stackView: HiBoardManualStackView,
        innerPermanents: List<IPermanent>
    ) {
        // An empty list leaves the stack untouched.
        val permanent = innerPermanents.firstOrNull() ?: return
        val item = stackView.stackViews?.firstOrNull {
            StackViewUtils.getPermanent(it)?.cardId() == permanent.cardId()
        }
        val currentCardView =
            item?.manualCardView?.let { StackViewUtils.getCardView(it) }

        val parent = stackView.parent as? CardContainerLayout
        // addView throws IllegalStateException for a child that still has a parent, so the card
        // view is detached from the stack before it is moved into the container.
        parent?.removeAllViews()
        (currentCardView?.parent as? ViewGroup)?.removeView(currentCardView)
        if (currentCardView != null) {
            parent?.addView(
                currentCardView,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        parent?.permanent = permanent
        // The stack view is destroyed and dropped from StackViewCache so refreshStackView treats
        // the id as a plain card next time.
        stackView.destroyStackView()
        StackViewCache.removeStackView(stackView.stackId)
    }

    /**
     * Swaps two rows in adapter coordinates, and mirrors the swap in shadowList by identity so the
     * moved order survives later re-slices. Positions inside the header range are ignored.
     */
    private fun swapItem(from: Int, to: Int) {
        val fromPosition = from - getHeaderCount()
        val toPosition = to - getHeaderCount()
        if (fromPosition < 0 || toPosition < 0) {
            return
        }
        Logger.d(TAG, "swap from: $fromPosition, to: $toPosition")
        val fromItem = getPermanent(from)
        val toItem = getPermanent(to)
        // The floor's own list: getDataList() hands out an unmodifiable copy.
        Collections.swap(items, fromPosition, toPosition)
        val shadowFrom = shadowList.indexOf(fromItem)
        val shadowTo = shadowList.indexOf(toItem)
        if (shadowFrom >= 0 && shadowTo >= 0) {
            Logger.d(TAG, "swap shadowFrom: $shadowFrom, shadowTo: $shadowTo")
            Collections.swap(shadowList, shadowFrom, shadowTo)
        }
    }

    /**
     * Each size maps one layout up. Example: "S" uses the _m layout, and any size outside L/M/S
     * uses _s.
     */
    override fun getItemViewType(position: Int): Int {
        val type = when (getPermanent(position).size()) {
            "L" -> R.layout.adapter_permanent_list_item_xl
            "M" -> R.layout.adapter_permanent_list_item_l
            "S" -> R.layout.adapter_permanent_list_item_m
            else -> R.layout.adapter_permanent_list_item_s
        }
        return type
    }

    /**
     * A stack id with at most one card re-parents the plain card view after resetting it. Example:
     * stackCards of size 2 hands the container to addStackToContainer instead.
     */
    private fun bindCardView(
        cardContainer: CardContainerLayout,
        layoutParams: ViewGroup.LayoutParams,
        cardView: HonorCardViewRoot?,
        stackId: String?,
        stackCards: List<IPermanent>?
    ) {
        Logger.i(
            TAG,
            "HiBoardStackView onBindCardItem validCards stackId = $stackId, cardView = $cardView"
        )
        if (stackId == null || stackCards == null || stackCards.isEmpty() || stackCards.size <= 1) {
            (cardView?.parent as? ViewGroup)?.removeView(cardView)
            cardContainer.removeAllViews()
            cardView?.let { StackViewUtils.resetCardView(it) }
            cardContainer.addView(
                cardView,
                layoutParams
            )
        } else {
            StackPermanentManager.getInstance().addStackToContainer(stackId, stackCards, cardContainer)
        }
    }

    /**
     * Ends or cancels the cold-start analytics event. The event is not ended when the mine page is
     * the default page, and the lite-OS flag is written as "0" on lite OS and "1" otherwise.
     */
    private fun trackColdStart(isTake: Boolean) {
        if (isTake) {
            if (MineUtils.isMinePageDefault()) {
                return
            }

            val callBack = LinkedHashMap<String, String>()
            callBack["region"] = "home_coldstart"
            callBack["type"] = "minus_home_rtt"

            if (LiteOsUtil.isLiteOs()) {
                callBack["is_lite_os"] = "0"
            } else {
                callBack["is_lite_os"] = "1"
            }
            AnalyticsDelegate.trackEndHa(
                1,
                "880502108",
                "HOME_COLDSTART_KEY",
                callBack
            )
        } else {
            AnalyticsDelegate.cancelEventHa(
                1,
                "880502108",
                "HOME_COLDSTART_KEY"
            )
        }
    }

    /**
     * While the list is not idle, every message is consumed and dropped, including a due snapshot.
     * onScrollStateChanged reschedules loading once the list becomes idle again.
     */
    override fun handleMessage(msg: Message): Boolean {
        Logger.d(TAG, "enter handleMessage: ${msg.what}")

        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return true
        }

        when (msg.what) {
            // A watchdog that fires means the card produced no real view in time. Its retry count
            // goes up, any queued load is dropped, and loading resumes with a card that has not
            // been retried yet.
            MSG_LOAD_WATCHDOG -> {
                idleHandler.removeMessages(MSG_LOAD_CARD_AT_IDLE)
                val iPermanent = msg.obj as? IPermanent
                if (iPermanent != null) {
                    CardCache.get(iPermanent.cardKey)?.let { frontCard ->
                        frontCard.retry = frontCard.retry + 1
                        Logger.w(
                            TAG,
                            "handleMessage cardName ${iPermanent.serviceName()} retry=${frontCard.retry}"
                        )
                    }
                }

                loadCardAtIdle(nextCardToLoad(true))
                return true
            }

            MSG_LOAD_CARD_AT_IDLE -> {
                loadCardAtIdle()
                return true
            }

            MSG_TAKE_SNAP_SHOT -> {
                cacheCardAtIdle()
                return true
            }

            else -> {}
        }

        return true
    }

    /**
     * Snapshots every cached view that is no longer a placeholder. Each snapshot is posted as its
     * own main-loop message rather than run in one batch.
     */
    private fun cacheCardAtIdle() {
        val smartWidgets = CardCache.getAll().filter {
            it.value.view?.isPlaceHolder() == false
        }
        smartWidgets.values.forEach {
            Logger.d(TAG, "cacheCardAtIdle card=$it")
            idleHandler.post {
                it.view?.takeSnapShot()
            }
        }
    }

    /**
     * Cancels both the cold-start and the load events, and clears isFirstTrack so no later slide
     * in starts tracking again.
     */
    private fun cancelLoadTrack() {
        trackColdStart(false)
        AnalyticsDelegate.cancelEventHa(
            1,
            "880502108",
            "PERMANENT_LOAD_KEY"
        )

        isTrackingLoad = false
        isFirstTrack = false
    }

    /**
     * Ends the load-time event once no attached placeholder with retry 0 is left. Example: two
     * attached views, one real and one placeholder with retry 1, count as done; a retry-0
     * placeholder keeps the event open.
     */
    private fun trackLoadDone() {
        if (!hasAttachedItem) { // 未绘制的时候不计算
            return
        }
        val itemsAttachedToLoad = CardCache.getAll().filter {
            it.value.view?.isAttachedToWindow == true &&
                it.value.view?.isPlaceHolder() == true && it.value.retry == 0
        }
        if (itemsAttachedToLoad.isNotEmpty()) {
            return
        }
        trackColdStart(true)
        Logger.d(TAG, "trackLoadDone itemsAttachedToLoad")
        val loadInfo = LinkedHashMap<String, String>()
        loadInfo["region"] = "2"
        loadInfo["type"] = "minus_resident_list_rtt"

        val preloadListener = DependencyRegistry2.permanentManager.getPermanentPreloadListener()
        val isPreLoad = preloadListener?.isNeedPreload(true) == true
        Logger.d(TAG, "trackLoadDone isPreLoad:$isPreLoad ;isFromWelcomeOrPrivacy:$isFromWelcomeOrPrivacy")
        val preLoadMode = when {
            isPreLoad && !isFromWelcomeOrPrivacy -> {
                "permanent_preload"
            }
            else -> "permanent_non_preloading"
        }
        loadInfo["permanent_loading_mode"] = preLoadMode

        AnalyticsDelegate.trackEndHa(
            1,
            "880502108",
            "PERMANENT_LOAD_KEY",
            loadInfo
        )

        isTrackingLoad = false
        isFirstTrack = false
        isFromWelcomeOrPrivacy = false
    }

    /**
     * When the permanent card view is meant to be hidden, no tracking starts, and isFirstTrack is
     * cleared so slide in does not try again.
     */
    private fun startLoadTrack() {
        if (!MineUtils.shouldHidePermanentCardView()) {
            isTrackingLoad = true
            AnalyticsDelegate.trackStartHa(
                1,
                "880502108",
                "PERMANENT_LOAD_KEY"
            )
        } else {
            isFirstTrack = false
        }
    }

    /**
     * While the floor is visible or preload-all is on, every card may preload; otherwise
     * CardPreloadUtil decides for each card.
     */
    private fun canPreload(iPermanent: IPermanent): Boolean {
        val result = if (isVisible || isPreloadAll) {
            true
        } else {
            CardPreloadUtil.isPreloadNeeded(iPermanent)
        }
        return result
    }

    /**
     * A null view from a bind means the card failed or was removed, so its cache entry is dropped
     * rather than updated.
     */
    private fun updateCardCache(iPermanent: IPermanent, value: View?) {
        if (value != null) {
            onCardViewUpdated(iPermanent, value)
        } else {
            removeCardCache(iPermanent, null)
        }
    }

    /**
     * True when every name in the new list is already in the current one; an empty new list gives
     * true.
     */
    private fun isSubList(currentCardList: List<String>, afterSizeList: List<String>): Boolean {
        Logger.d(TAG, " beforeCardList  =$currentCardList  afterSizeList =$afterSizeList")
        return afterSizeList.all {
            currentCardList.contains(it)
        }
    }

    /**
     * The snapshot must be taken before super.setResource replaces the data, because onRemoved
     * reads the removed cards from it while the diff is dispatched.
     */
    private fun updateResource(data: List<IPermanent>) {
        Logger.d(TAG, "updateResource %s", data)
        oldList = getDataList().toMutableList()
        super.setResource(data)
        val diff = DiffUtil.calculateDiff(PermanentDiffCallback(oldList, data))
        diff.dispatchUpdatesTo(listUpdateCallback)
    }

    override fun getTouchHelper(): HonorItemTouchHelper {
        return touchHelper ?: XItemTouchHelper(
            PermanentItemTouchHelper(
                this
            ) {
                Logger.d(TAG, "getTouchHelper: onMoveFinish")

                // Persists the dragged order: each shadowList entry maps to a one-element list
                // holding itself, in shadowList order.
                val value =
                    LinkedHashMap<IPermanent, MutableList<IPermanent>>()
                shadowList.forEach {
                    value[it] = mutableListOf(it)
                }
                PermanentOperateManager.getInstance().moveCards(value)
            },
            object : TouchListener {
                override fun dispatchTouchEvent(event: MotionEvent) {
                    MainMenuManager.getInstance().dispatchTouchEvent(event)
                }
            },
            object : ScrollHelper {
                override val cardOffsetY: Float
                    get() = MainMenuManager.getInstance().getCardOffsetY()

                override fun nestedScrollBy(dx: Int): Int {
                    val nestScrollListener = DependencyRegistry2.permanentManager.getPermanentNestScrollListener()
                    return nestScrollListener?.nestedScrollByA(dx) ?: 0
                }

                override fun scrollIfNecessary(): Boolean = MainMenuManager.getInstance().isMenuOpen
            },
            DragDispatcher.getInstance()
        ).also {
            touchHelper = it
        }
    }

    /**
     * Stores the new widget content list, then merges the matching content into the exposure data
     * of every attached container whose card type is "2", matched by className.
     */
    @SuppressLint("NewApi")
    private fun updateWidgetExposure(
        widgetDataList: List<ICardContent>
    ) {
        Logger.d(
            TAG,
            "updateWidgetExposure classList=%s",
            widgetDataList.map { it.className() }
        )

        widgetContentCache.let { data ->
            data.clear()
            data.addAll(widgetDataList)
            val widgetList = CardCache.getAll().values.toList()
            val contentList = data.toList()
            widgetList.forEach { cardObject ->
                val cardContainer = cardObject.view?.parent as? CardContainerLayout
                val permanent = cardContainer?.permanent
                if (cardContainer != null && permanent?.type() == "2") {
                    val cardContainerData =
                        contentList.firstOrNull { it.className() == permanent.className() }
                    if (cardContainerData != null) {
                        PermanentTrackHelper.instance
                            .mergeExposureBindData(
                                cardContainer,
                                mapOf("widget_content" to cardContainerData.content())
                            )
                    }
                }
            }
        }
    }

    /**
     * Destroys every factory view and releases the event manager; the log line runs on TaskRunner.
     */
    @SuppressLint("NewApi")
    private fun release() {
        TaskRunner.execute {
            Logger.d(TAG, "release permanent floor")
        }
        PermanentFactory.destroyView("PERMANENT", null)
        PermanentEventManager.instance.release()
    }

    fun destroy() {
        release()
    }

    /** The account signed out: the stack views and the cards pinned on them were its own. */
    fun onAccountLogout() {
        Logger.i(TAG, "onAccountLogout")
        StackViewCache.clearCache()
        StackPermanentManager.getInstance().pinnedCardIdCache.clear()
    }

    /** Another account signed in: its stacks are built anew, as after a sign-out. */
    fun onAccountChanged() {
        onAccountLogout()
    }

    /**
     * A payload holding an IPermanent rebinds the row in place. When a plain card becomes a stack,
     * the pending exposure of the plain card is reported before the rebind. Any other payload
     * falls back to the base class.
     */
    @SuppressLint("ListDetector")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger.d(TAG, "onBindViewHolder: pos = %s", position)
        restoreAlphaAndScale(holder)
        if (payloads.isNotEmpty() && payloads[0] is IPermanent) {
            val item = payloads[0] as IPermanent
            val cardContainer = holder.itemView as? CardContainerLayout ?: return
            val lastPermanent = cardContainer.permanent
            if (lastPermanent != null) {
                val lastTimeIsStack =
                    !CardTypeChecker.isNormalCard(lastPermanent)
                val currentTimeIsStack =
                    !CardTypeChecker.isNormalCard(item)
                Logger.d(
                    TAG,
                    "onBindViewHolder4Payload: lastTimeIsStack = %s,currentIsStack = %s",
                    lastTimeIsStack,
                    currentTimeIsStack
                )
                if (!lastTimeIsStack &&
                    currentTimeIsStack
                ) {
                    val visiblePercent =
                        cardContainer.visiblePercent
                    val exposureTime = cardContainer.exposureTime
                    Logger.d(
                        TAG,
                        "onBindViewHolder4Payload: cardContainerCurrentState visiblePercent = %s,exposureTime = %s",
                        visiblePercent,
                        exposureTime
                    )
                    val exposureBindData =
                        cardContainer.exposureBindData
                    if (exposureBindData is Function2<*, *, *>) {
                        @Suppress("UNCHECKED_CAST")
                        val report = exposureBindData as (Boolean, String) -> Unit
                        val exposurePercent =
                            cardContainer.exposurePercent
                        val safeExposurePercent =
                            exposurePercent
                                ?: 50
                        // Example: with no exposurePercent set, the threshold is 50, so 70%
                        // visible reports now - exposureTime ms and restarts the timer.
                        if (visiblePercent >= safeExposurePercent) {
                            Logger.d(
                                TAG,
                                "onBindViewHolder4Payload: report exposure manually"
                            )
                            val duration =
                                (System.currentTimeMillis() - exposureTime)
                                    .toString()

                            report.invoke(true, duration)
                            cardContainer.exposureTime = System.currentTimeMillis()
                        }
                    }
                }
            }
            onBindCardItem(
                item,
                cardContainer
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Rows with the _l or _xl layout, which means sizes "M" and "L", span the full width in the
     * staggered layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        Logger.d(TAG, "onCreateViewHolder viewType:$viewType")

        val holder = super.onCreateViewHolder(parent, viewType)
        if (
            holder.itemView.layoutParams is CustomStaggeredLayoutManager.LayoutParams &&
            (
                viewType == R.layout.adapter_permanent_list_item_l ||
                    viewType == R.layout.adapter_permanent_list_item_xl
                )
        ) {
            Logger.d(TAG, "onCreateViewHolder isFullSpan")
            val params =
                holder.itemView.layoutParams as CustomStaggeredLayoutManager.LayoutParams
            params.isFullSpan = true
        }
        return holder
    }

    /**
     * Any attach marks the list as drawn for trackLoadDone and records the hosting RecyclerView
     * for singleCardToStackView.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        hasAttachedItem = true
        recyclerView = holder.itemView.parent as RecyclerView
    }

    fun cancelTakeSnapShot() {
        if (idleHandler.hasMessages(MSG_TAKE_SNAP_SHOT)) {
            Logger.i(TAG, "cancel takeSnapShot")
            idleHandler.removeMessages(MSG_TAKE_SNAP_SHOT)
        }
    }

    /**
     * Slide states other than in, out and sliding are ignored.
     */
    private fun onSlideStateChanged(
        slideState: SlideState,
        slideId: String?
    ) {
        when (slideState) {
            SlideState.STATE_SLIDE_IN -> onSlideIn(slideId)
            SlideState.STATE_SLIDE_OUT -> onSlideOut()
            SlideState.STATE_SLIDING -> onSliding()
            else -> {}
        }
    }

    /**
     * Refreshes the stack's card set at its current top position, and only when called with false
     * and the container holds a stack view.
     */
    private fun refreshStackViewVisible(
        stackViewNotChangedVisible: Boolean,
        cardContainer: CardContainerLayout
    ) {
        val stackView = cardContainer.stackView
        if (stackView != null && !stackViewNotChangedVisible) {
            val refreshPermanents = stackView.originStackViews.mapNotNull {
                val card = StackViewUtils.getPermanent(it)
                card
            }
            StackPermanentManager.getInstance()
                .updateStackPermanentSet(
                    stackView,
                    refreshPermanents,
                    stackView.currentLayerStackItem.position,
                    true,
                    true
                )
        }
    }

    /**
     * Stores the scroll state and pushes it to the JS cards. Dragging cancels load tracking. Idle
     * queues the next load when a placeholder is pending. Idle while slid in resumes the carousel
     * and records lastIdleTime, and idle while slid out rotates pinned cards.
     */
    @SuppressLint("NewApi")
    override fun onScrollStateChanged(newState: Int) {
        Logger.d(TAG, "onScrollStateChanged newState:$newState ,slideState:$slideState")
        val idle = newState == RecyclerView.SCROLL_STATE_IDLE
        this.scrollState = newState
        updateJsCardScrollState()
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (isTrackingLoad) {
                cancelLoadTrack()
            }
        }
        if (idle && !idleHandler.hasMessages(MSG_LOAD_CARD_AT_IDLE)) {
            val nextCard = nextCardToLoad()
            if (nextCard != null) {
                idleHandler.sendEmptyMessageDelayed(MSG_LOAD_CARD_AT_IDLE, 0)
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && slideState == SlideState.STATE_SLIDE_IN) {
            val stackPermanent =
                StackPermanentManager.getInstance()
            stackPermanent.resumeCarousel()
            stackPermanent.checkExposure()
            lastIdleTime = SystemClock.elapsedRealtime()
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && slideState == SlideState.STATE_SLIDE_OUT) {
            nextPinnedCard()
        }
    }

    /**
     * Sends the exposure report through one of three routes. A card with no stack id is reported
     * as itself. A set with exactly one valid child is reported as that child. Any other set is
     * reported as a stack exposure under its stack id.
     */
    private fun endExposureAndReport(
        duration: String?,
        cardPermanent: IPermanent
    ) {
        val eventParams = mutableMapOf<String, String>()
        val widgetData = if (cardPermanent.type() == "2") {
            widgetContentCache.toList()
                .firstOrNull {
                    it.className() == cardPermanent.className()
                }
                ?.let { mapOf("widget_content" to it.content()) }
        } else {
            null
        }
        widgetData?.let { eventParams.putAll(it) }
        val cardPermanentId = cardPermanent.getStackId()
        duration?.let { eventParams["exposure_duration"] = it }
        var innerPermanents: List<IPermanent>? = null
        val stackPermanents =
            DependencyRegistry2.permanentManager.initPermanents().value
        stackPermanents?.run {
            for ((k, v) in this) {
                if (cardPermanentId != null && k.getStackId() == cardPermanentId) {
                    innerPermanents = v.filter { CardValidator.isValidCard(it) }
                    break
                }
            }
        }
        val stackCards = innerPermanents

        if (cardPermanentId.isNullOrEmpty()) {
            eventParams["position"] = PermanentEventManager.instance.getCardPosition(
                cardPermanent.cardId()
            ).toString()
            StackPermanentManager.getInstance().reportCardEvent(
                "0",
                cardPermanent,
                duration ?: ""
            )
            PermanentTrackHelper.instance.trackExposure(cardPermanent, eventParams)
        } else if (stackCards != null &&
            stackCards.size == 1 &&
            !CardTypeChecker.isNormalCard(cardPermanent)
        ) {
            val singleCard = stackCards.firstOrNull() ?: return
            Logger.d(TAG, "endExposureAndReport singleCard = ${StackViewUtils.describe(singleCard)}")
            eventParams["position"] = PermanentEventManager.instance.getCardPosition(
                singleCard.cardId()
            ).toString()
            StackPermanentManager.getInstance().reportCardEvent(
                "0",
                singleCard,
                duration ?: ""
            )

            PermanentTrackHelper.instance.trackExposure(singleCard, eventParams)
        } else {
            eventParams["position"] = PermanentEventManager.instance.getCardPosition(
                cardPermanentId
            ).toString()
            StackPermanentManager.getInstance().reportStackExposure(cardPermanentId, eventParams)
        }
    }

    /**
     * Chooses what loadCardAtIdle binds. A given card already showing a real view is ignored.
     * Otherwise the given card wins, then a cached placeholder that has not been retried, then any
     * placeholder with retry <= 6.
     */
    private fun nextLoadCard(iPermanent: IPermanent?): IPermanent? {
        val placeHolder = iPermanent?.cardKey?.let { key ->
            CardCache.get(key)?.view
        }?.isPlaceHolder()
        val card = if (placeHolder == false) {
            Logger.d(TAG, "loadCardAtIdle: already a real card!")
            null
        } else {
            iPermanent
        }

        val nextCardToLoad = card ?: nextCardToLoad(
            true
        )
        return nextCardToLoad ?: nextCardToLoad(
            false
        )
    }

    /**
     * Entry point for new anchor lists. It dedupes them into shadowList, releases stack children
     * that have left, rebuilds shadowMap, shows slice 0, preloads slice 1 and reconciles stack
     * views. An unchanged list only refreshes stacks, and an empty list tears everything down.
     */
    @SuppressLint("ListDetector,NewApi")
    override fun setResource(permanentList: List<IPermanent>?) {
        Logger.i(TAG, "setResource $permanentList")
        // List equality compares elements with equals, so a new list with equal items takes this
        // path.
        if (shadowList == permanentList) {
            Logger.d(
                TAG,
                "resource not changed, return"
            )
            EventTrace.logEvent(
                Logger,
                1,
                "setResource:same"
            )
            shadowList.clear()
            shadowList.addAll(permanentList.orEmpty())
            notifyExpandAnimateFinish()
            refreshStackView(
                permanentList.orEmpty(),
                false
            )

            return
        }

        // Clearing everything before diffing against an empty list lets onRemoved see no remaining
        // data, so every removed row releases its cache entry.
        if (permanentList.isNullOrEmpty()) {
            Logger.d(TAG, "remove all")
            EventTrace.logEvent(
                Logger,
                1,
                "setResource:empty"
            )
            PermanentFactory.destroyView("PERMANENT", null)
            CardCache.clear(false)
            shadowList.clear()
            shadowMap.clear()
            updateResource(emptyList())
        } else {
            Logger.d(
                TAG,
                "setResource update isFromWelcomeOrPrivacy $isFromWelcomeOrPrivacy"
            )

            EventTrace.logEvent(
                Logger,
                1,
                "setResource:refresh"
            )
            val permanentWrapper =
                mutableListOf<String>()
            val uniqueKeys =
                HashSet<String>()
            val permanentWrapperSize =
                mutableListOf<IPermanent>()
            // The first card with a given uniqueCardKey is kept. Example: [A, B, A2] where A2
            // shares A's key becomes [A, B].
            permanentList.forEach { permanent ->
                val key = permanent.uniqueCardKey
                permanentWrapper.add(key)

                if (uniqueKeys.add(key)) {
                    permanentWrapperSize.add(permanent)
                }
            }

            val setPermanentsKeySet =
                DependencyRegistry2.permanentManager.initPermanents().value?.values?.flatten()
                    ?.map { permanent ->
                        permanent.cardKey
                    } ?: ArrayList()

            // 不再存在于新数据中的卡片，释放其堆叠子卡片
            shadowList.filter { oldItem ->
                !permanentWrapper.contains(oldItem.uniqueCardKey)
            }.forEach {
                // Old anchors are matched to shadowMap entries by uniqueCardKey. Their children
                // are released only when no set in initPermanents still references them.
                val value =
                    shadowMap.entries.firstOrNull { set ->
                        val uniqueCardKey = set.key.uniqueCardKey
                        uniqueCardKey == it.uniqueCardKey
                    }

                value?.value?.forEach { permanent ->
                    if (!setPermanentsKeySet.contains(permanent.cardKey)) {
                        PermanentFactory.destroyView(
                            "PERMANENT",
                            permanent
                        )
                        CardCache.release(permanent.cardKey, false)
                    } else {
                        Logger.i(
                            TAG,
                            "setResource innerPermanentKeyList contains ${permanent.cardKey}"
                        )
                    }
                }
                Logger.d(TAG, "setResource remove permanent: $it")
            }
            shadowList.clear()
            shadowList.addAll(permanentWrapperSize)
            shadowMap.clear()
            // Copied, so later changes to the live map do not touch the snapshot.
            val shadowStackViewMapData =
                DependencyRegistry2.permanentManager.collapsePermanents().value?.let {
                    HashMap<IPermanent, List<IPermanent>>(it)
                } ?: HashMap<IPermanent, List<IPermanent>>()
            shadowMap.putAll(shadowStackViewMapData)
            Logger.d(
                TAG,
                "setResource:shadowList = \n %s",
                shadowList.joinToString(",\n") { iPermanent -> StackViewUtils.describe(iPermanent) }
            )
            val refreshShadowDataList =
                CardSlicer.slice(shadowList, sliceCondition)
            val notStackList = refreshShadowDataList.getOrElse(0) { listOf() }
            updateResource(notStackList)

            // After a slide in from the welcome or privacy flow, tracking starts here rather than
            // in onSlideIn.
            if (isFromWelcomeOrPrivacy) {
                startLoadTrack()
            }
            val stackList = refreshShadowDataList.getOrElse(1) { listOf() }
            preLoadPermanent(stackList)
            refreshStackView(
                permanentList,
                true
            )
        }
        notifyCardLoadFinish()
        notifyExpandAnimateFinish()
    }

    @SuppressLint("NewApi")
    private fun getCardView(iPermanent: IPermanent) {
        // Cards that canLoadCard rejects go straight to PermanentFactory.bindView without a placeholder.
        if (!canLoadCard(iPermanent)) {
            @Suppress("UNCHECKED_CAST")
            val callBack = itemChangeCallBack as (CardInfo4, String?, View?) -> Unit
            PermanentFactory.bindView("PERMANENT", iPermanent, callBack)
            return
        }
        // Preload needs both the global default and canPreload for this card.
        val canPreLoad = CardPreloadUtil.isNeedPreloadDefault() and canPreload(iPermanent)
        Logger.i(
            TAG,
            "getCardView canPreLoad %s iPermanent %s",
            canPreLoad,
            iPermanent
        )
        // Caches a placeholder root with retry 0 right away, so sliceCondition and nextCardToLoad
        // see it before any bind result.
        HonorCardViewRoot(
            AppContext.getApplication(),
            iPermanent,
            canPreLoad
        ).also { cardView ->
            val cardObject = CardObject(
                cardView,
                iPermanent,
                0,
                canPreLoad
            )
            CardCache.put(iPermanent.cardKey, cardObject)
            Logger.d(
                TAG,
                " getCardView,  iPermanent = $iPermanent"
            )
            iPermanent.setViewId(cardView.viewId)
            // The list is re-sliced and diffed for each card created, so every new placeholder
            // shows up immediately.
            val smartDataList = CardSlicer.slice(shadowList, sliceCondition)
            val notStackList = smartDataList.getOrElse(0) { emptyList() }
            updateResource(notStackList)
        }
    }

    private fun getScrollEdgeValue(): Int {
        return scrollEdge.value
    }

    /**
     * The delete notice runs on the IO dispatcher in the service lifecycle scope; a null permanent
     * only logs.
     */
    private fun removeHomeLinkCard(permanent: IPermanent?) {
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            Logger.i(TAG, "removeHomeLinkCard permanent = ${permanent?.cardId()}")
            permanent?.let { DeleteTempCardNotifier(it).notifyDirectDelete() }
        }
    }

    /**
     * A fresh MATCH_PARENT set of margin params is built for each bind.
     */
    private fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The factory has to accept the card and the card must not be shielded; otherwise getCardView
     * binds it without a placeholder.
     */
    private fun canLoadCard(iPermanent: IPermanent): Boolean {
        return PermanentFactory.shouldHandle("PERMANENT", iPermanent) && !iPermanent.isOpShielded()
    }

    fun getItemChangeCallBack(): (IPermanent, String, View?) -> Unit {
        return itemChangeCallBack
    }

    private fun getCardMarginValue(): Int {
        val value = cardMargin.value
        return value
    }

    override fun getFloorName(): String {
        return floorName
    }

    /** The permanents that the floor shows, in list order. */
    fun getPermanentList(): List<IPermanent> = getDataList()

    /**
     * Reads the size string of the card at an adapter position, the same value getItemViewType
     * maps to a layout.
     */
    fun getCardSize(position: Int): String {
        return getPermanent(position).size()
    }

    /**
     * A view's identity as its hashCode string; onCardViewUpdated compares it with the cached
     * root's viewId.
     */
    private fun viewIdOf(view: View): String {
        return view.hashCode().toString()
    }

    /**
     * Read by memoryObserver to decide whether trimming applies.
     */
    fun getSlideState(): SlideState {
        return slideState
    }
}
