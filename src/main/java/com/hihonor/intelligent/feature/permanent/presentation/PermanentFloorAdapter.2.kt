/*
 * Drives a RecyclerView of permanent cards, where each card's view is a HonorCardViewRoot held in
 * a cache keyed by cardKey and moved into whichever CardContainerLayout the holder provides.
 * setResource drops duplicate keys and splits the incoming list with the partitioner. Cards whose
 * cached root is current go straight to the adapter list through updateResource, which dispatches
 * a DiffUtil result. The other cards get placeholder roots in preLoadPermanent and are then loaded
 * one at a time on a main-looper handler, only while scrolling is idle. Each load has a 500 ms
 * watchdog that counts retries, and CardManager reports back through itemChangeCallback, which
 * updates the cache, re-partitions and schedules the next load. Slide-in, sliding and slide-out
 * events switch preloading, load-time tracking and snapshotting on and off, and the
 * forever-observers registered in init are removed in the lifecycle's onDestroy.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelper
import androidx.recyclerview.widget.TouchListener
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.hiboard.feature_permanent.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.permanent.ICardContent
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.core.card.model.ICard
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.intelligent.feature.permanent.domain.model.toSmartSpacePermanent
import com.hihonor.intelligent.widget.MetaBgLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.getLanguage
import com.hihonor.uikit.hnbubble.widget.HnBubbleFrameLayout
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import unnamed.AppContextHolder
import recall.AppStateManager
import recall.BaseBindingAdapter
import recall.BlurUtils
import recall.CardBlurHelper
import recall.CardManager
import recall.CardMoveHelper
import recall.DebugLog
import com.hihonor.servicecore.utils.DeviceUtils
import recall.ExposureManager
import unnamed.HiBoardState
import unnamed.MainThreadHelper
import recall.PackageChangedEvent
import recall.PartitionHelper
import com.hihonor.intelligent.feature.card.presentation.viewmodel.PermanentCallback
import recall.PermanentTouchCallback
import unnamed.ScreenUtils
import unnamed.SlideState
import recall.TouchScrollHelper
import com.hihonor.intelligent.feature.manager.TrackManager
import recall.ViewCacheHelper
import recall.safeObserveForever
import java.util.Collections
import java.util.regex.Pattern

/**
 * Binds IPermanent items into CardContainerLayout holders and implements Handler.Callback, so
 * every message sent through idleHandler ends up in handleMessage on the main thread.
 */
class PermanentFloorAdapter(
    context: Context,
    private val permanentManager: IPermanentManager,
    private val trackManager: TrackManager,
    lifecycleOwner: LifecycleOwner,
) : BaseBindingAdapter<IPermanent, ViewDataBinding>(context), DIAware, Handler.Callback {

    /**
     * Card cache
     */
    data class CardObject(var view: HonorCardViewRoot?, var version: Long, var retry: Int = 0, val canPreload: Boolean = false)

    /**
     * Resolved on first use by casting the application to DIAware; the cast throws
     * ClassCastException if the application does not implement it.
     */
    override val di: DI by lazy { (AppContextHolder.getApplication() as DIAware).di }

    /** TAG **/
    private var tag = "Permanent"

    /**
     * Shadow list of the deduplicated cards last passed to setResource. It differs from items(),
     * which holds only the cards the partitioner accepted so far. swapItems keeps both lists in
     * the same order, and the move callback in getTouchHelper sends this list to the manager.
     */
    private val permanents = ArrayList<IPermanent>()

    /**
     * Resolved lazily from the application's DI container and used only by the touch and scroll
     * callbacks built in getTouchHelper.
     */
    private val touchScrollHelper by lazy {
        (AppContextHolder.getApplication() as DIAware).direct.instance<TouchScrollHelper>()
    }

    /**
     * Lets the first bind of a card with cardSource 1 try to add the tips view; later binds skip
     * that attempt, while onResume and the guide-status observer still call tryAddTipsView
     * directly.
     */
    private var needTipsAdd = true

    /** bubble layout offset x **/
    val bubbleOffsetX by lazy { (50 * Resources.getSystem().displayMetrics.density).toInt() }

    /** bubble layout offset y **/
    val bubbleOffsetY by lazy { (60 * Resources.getSystem().displayMetrics.density).toInt() }

    /**
     * Insertion order matters: nextCardToLoad takes the first matching entry, so cards load in the
     * order they were put into the cache. Entries are removed by removeData, removeCardCache, the
     * diff's onRemoved and setResource.
     */
    private val cardCache = LinkedHashMap<String, CardObject>()

    /** Splits cards into those whose cached view can be reused (0) and those that still need loading (1). **/
    private val partitioner: (IPermanent) -> Int = { iPermanent ->
        val cardObj = cardCache[iPermanent.cardKey]
        val root = cardObj?.view
        if (cardObj != null && root != null && cardObj.version >= iPermanent.minVersion()) {
            // Copies the cached root's id onto the card, so the adapter item and the reused root
            // agree on identity.
            iPermanent.viewId = root.viewId
            // Example: a cached root with version 5 and a card whose minVersion() is 3 gives 0, so
            // the card is shown right away; with minVersion() 7 it falls through to 1.
            0
        } else {
            // Clearing the view and setting version to -1 makes the entry stale. nextCardToLoad
            // needs a non-null placeholder view, so it skips this entry until loadCard replaces
            // it.
            cardObj?.view = null
            cardObj?.version = -1
            iPermanent.viewId = null
            1
        }
    }

    /**
     * Vertical offset handed to CardMoveHelper through the topOffset() callback while a card is
     * dragged.
     */
    private val topOffset by lazy {
        context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large)
    }

    /**
     * Bottom offset handed to CardMoveHelper through the bottomOffset() callback while a card is
     * dragged.
     */
    private val bottomOffset by lazy {
        context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.permanent_card_bottom_offset)
    }

    /**
     * Latest widget contents from the manager. It is replaced as a whole in updateWidgetExposure,
     * and readers take a toList() snapshot before searching it.
     */
    private val widgetContentCache = Collections.synchronizedList(arrayListOf<ICardContent>())

    /**
     * The adapter list as it was just before the last updateResource. onRemoved uses it to map
     * removed diff positions back to cardKeys whose cache entries must go.
     */
    private var previousList: List<IPermanent> = ArrayList()

    /**
     * Bound to the main looper with this adapter as callback. It carries the load, snapshot and
     * watchdog messages and also runs the posted snapshot jobs.
     */
    private val idleHandler: Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Mirrors RecyclerView scroll-state constants. Any value other than idle makes handleMessage
     * and loadCardAtIdle do nothing.
     */
    private var scrollState = 0

    /**
     * Last slide event received. It feeds onScrollStateChanged of JS cards and their auto-scroll
     * decision.
     */
    private var slideState: SlideState = SlideState.STATE_SLIDE_INIT

    /**
     * Only ever set to true, in onViewAttachedToWindow. Until then itemChangeCallback neither ends
     * load tracking nor checks whether preloading is done.
     */
    private var attached = false
    /**
     * True between onSlideIn and onSlideOut. While it is set, shouldPreLoad returns true for every
     * card.
     */
    private var slideInDone = false
    /**
     * Taken from the preload listener in preLoadPermanent. When true, shouldPreLoad allows every
     * card.
     */
    private var needPreload = false
    /**
     * Once true, nextCardToLoad also picks cards that were not marked canPreload. Set by the first
     * onSlideIn and cleared again when preLoadPermanent runs while slid out.
     */
    private var preloadDone = false
    /**
     * True while a load-duration event opened by trackLoadStart is waiting for trackLoadDone or
     * cancelLoadTrack.
     */
    private var trackingLoad = false
    /**
     * Cleared by any finished, cancelled or skipped tracking, so onSlideIn starts its immediate
     * measurement at most until one of those happens.
     */
    private var firstTrack = true
    /**
     * Set when onSlideIn receives a non-null source key. It suppresses the immediate measurement
     * in onSlideIn, makes setResource start tracking, and picks the loading-mode value in
     * trackLoadDone.
     */
    private var fromWelcomeOrPrivacy = false

    /**
     * Container of the last bound card with cardSource 1, where the tips bubble is placed. Cleared
     * on every setResource and when refreshTipsView removes the tips.
     */
    private var tipsContainer: CardContainerLayout? = null

    /**
     * Created once in getTouchHelper and returned on later calls.
     */
    private var itemTouchHelper: HonorItemTouchHelper? = null

    /**
     * Real display width read in init and passed to CardMoveHelper through the screenWidth()
     * callback.
     */
    private var screenWidth = 0

    /**
     * tips气泡提示移除监听
     */
    val tipsRemoveObserver by lazy {
        // Only a true event triggers the re-check; false events are ignored.
        Observer<Boolean> { value ->
            if (value) {
                refreshTipsView()
            }
        }
    }

    /**包变化广播接收服务的监听**/
    val packageChangedObserver by lazy {
        // When a package is added, finds the recall card whose target app has that package. It
        // removes the card's id from the manager's current recall ids and takes the download icon
        // off the card's container.
        Observer<PackageChangedEvent> { receiver ->
            LogUtils.d("Permanent -> AppUpdateBroadcastReceiver onReceive $receiver")
            // Null events end the observer without doing anything.
            receiver ?: return@Observer
            // Any exception thrown while matching is logged in onFailure and never reaches the
            // event bus.
            kotlin.runCatching {
                if (Intent.ACTION_PACKAGE_ADDED.equals(receiver.action(), true)) {
                    // firstOrNull: if several recall cards target the same package, only the first
                    // one is handled.
                    val recall = permanentManager.getRecallCardIds().values.firstOrNull {
                        val recallInfo = it.recallOR()?.recallList?.recallList?.getOrNull(it.recallListIndex())
                        // Recall type "0" reads the package from the preload app info; every other
                        // type reads it from the updater app info.
                        val recallPackage = if (recallInfo == null) {
                            null
                        } else if (recallInfo.recallType == "0") {
                            recallInfo.appInfoForPreload?.appPackName
                        } else {
                            recallInfo.appInfoForUpdater?.appPackName
                        }
                        receiver.packageName() == recallPackage
                    }
                    val permanent = permanents.firstOrNull { item ->
                        item.cardId() == recall?.cardId()
                    }
                    val cardKey = permanent?.cardKey ?: ""
                    val cardId = recall?.cardId()
                    // Nothing is deleted when no recall card matched the package.
                    cardId?.let { permanentManager.deleteCurrentCardId(it) }
                    // The container is reached through the cached root's parent, so a card whose
                    // root is not attached to a container has no icon to remove.
                    val cardContainerLayout = cardCache[cardKey]?.view?.parent as? CardContainerLayout
                    val recallIcon = cardContainerLayout?.children?.firstOrNull {
                        it.getTag(com.hihonor.hiboard.R.id.tag_is_recall_card) == true
                    }
                    LogUtils.d("recall_recommendPermanent permanent remove downloadIcon = $recallIcon")
                    cardContainerLayout?.removeView(recallIcon)
                }
            }.onFailure {
                LogUtils.e(it)
            }
        }
    }

    /**
     * Called by CardManager.loadCard with the card, its size type and its content view, where null
     * means there is no content. The order of steps matters: the cache is updated before the
     * partition, so a card that has just finished joins the shown list in the same pass.
     */
    private val itemChangeCallback = { it: IPermanent, cardSizeType: String, view: View? ->
        if (cardSizeType == "300") {
            // Size type "300" removes the card through removeData before the cache is touched.
            removeData(it)
        }
        clearCardBackground(it, view)
        updateCardCacheOnView(it, view)
        val isPlaceHolder = cardCache[it.cardKey]?.view?.isPlaceHolder
        LogUtils.d("itemChangeCallBack isPlaceHolder：$isPlaceHolder, permanent:$it")
        if (isPlaceHolder == false) {
            // Real content arrived, so the pending watchdog for this card object is cancelled and
            // handleMessage will not count a retry for it.
            idleHandler.removeMessages(MSG_LOAD_WATCHDOG, it)
        } else {
            // Still a placeholder. Its retry count goes up, and once the count passes 6 its
            // watchdog is dropped. Example: with retry 7 the watchdog is removed and retry becomes
            // 8, and nextCardToLoad only accepts retry 6 or less.
            cardCache[it.cardKey]?.let { info ->
                if (info.retry > 6) {
                    idleHandler.removeMessages(MSG_LOAD_WATCHDOG, it)
                }
                info.retry++
            }
        }
        val triple = PartitionHelper.partition(permanents, partitioner)
        updateResource(if (triple.isEmpty()) emptyList() else triple[0])
        if (!idleHandler.hasMessages(WHAT_LOAD_CARD) && nextCardToLoad(false) != null) {
            idleHandler.sendEmptyMessageDelayed(WHAT_LOAD_CARD, 0L)
        }
        if (attached) {
            // Gives tracking and preload completion a chance to finish after each card result, but
            // only once a holder has been attached.
            if (trackingLoad) trackLoadDone()
            if (!preloadDone) setPreloadDoneIfEmpty()
        }
    }

    /**
     * Callback on list changed
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        // Diff positions count from the first card, while adapter positions also include headers,
        // so every callback adds headerCount().
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            LogUtils.d("onChanged position: $position, count: $count")
            notifyItemRangeChanged(headerCount() + position, count)
        }

        override fun onInserted(p: Int, count: Int) {
            LogUtils.d("onInserted position: $p, count: $count")
            // Inserted cards are shifted past the headers the same way as in onChanged.
            notifyItemRangeInserted(headerCount() + p, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            LogUtils.d("onMoved fromPosition: $fromPosition, toPosition: $toPosition")
            // Both ends of the move are shifted by headerCount().
            notifyItemMoved(headerCount() + fromPosition, headerCount() + toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            LogUtils.d("onRemoved position: $position, count: $count")
            notifyItemRangeRemoved(headerCount() + position, count)
            // Removed positions are read from previousList, the list before the update, so the
            // keys found are those of the cards that actually left. The guard and minOf keep the
            // loop inside that list. Example: position 2, count 3, previous size 4 visits only
            // index 2 and 3.
            if (previousList.size > position) {
                for (index in position until minOf(position + count, previousList.size)) {
                    val item = previousList[index]
                    val key = item.cardKey
                    LogUtils.d("onRemoved item: $item")
                    cardCache.remove(key)
                }
            }
        }
    }

    init {
        // The observer is kept so onDestroy can unregister it; every change is forwarded to all
        // cached roots.
        val isShowHiBoardMainChangeLd = HiBoardState.isShowHiBoardMainChange()
        val showMainChangeObserver = isShowHiBoardMainChangeLd.observeForeverOnMain { isShowHiBoardMainChange ->
            LogUtils.d("perFlAdapter isShowHiBoardMainChange = $isShowHiBoardMainChange")
            dispatchShowMainBoard(isShowHiBoardMainChange)
        }
        // 监听应用变化
        LiveEventBus.get("event_package_changed", PackageChangedEvent::class.java)
            .observeForever(packageChangedObserver)
        // The manager's collapsed list is the data source for this adapter; each emission goes
        // through setResource.
        val collapsePermanents = permanentManager.collapsePermanents()
        val originPermanentsObserver = Observer<List<IPermanent>> {
            LogUtils.d("update data:%s", it.size)
            setResource(it)
        }
        // LiveData.observe must be called on the main thread. The observer is tied to
        // lifecycleOwner, so it is removed with the lifecycle and is not part of onDestroy.
        MainThreadHelper.post {
            collapsePermanents.observe(lifecycleOwner, originPermanentsObserver)
        }
        val windowManager =
            AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize fills the shared point from ScreenUtils in place, and the width is then read
        // back from that same point.
        windowManager.defaultDisplay.getRealSize(ScreenUtils.realSizePoint())
        screenWidth = ScreenUtils.realSizePoint().x
        // When the guide view status turns false, the tips view gets another chance to be added.
        val guideStatusLiveData = HiBoardState.yoGuideViewStatus()
        val guideStatusObserver = guideStatusLiveData.observeForeverOnMain { booleanValue ->
            if (booleanValue.not()) {
                LogUtils.d("addTipView safeObserveForever yoGuideViewStatus")
                tryAddTipsView(null)
            }
        }
        // 监听气泡移除事件
        LiveEventBus.get("TIPS_REMOVE_EVENT", Boolean::class.java)
            .observeForever(tipsRemoveObserver)
        // Every emission of widget contents refreshes the cached contents and the exposure
        // parameters of bound widget cards.
        val widgetContentLiveData = permanentManager.permanentWidgetContents()
        val widgetContentObserver = widgetContentLiveData.observeForeverOnMain { updateWidgetExposure(it) }
        // 监听来自新的生命周期管理方式事件
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                // Every resume re-checks whether the tips bubble should be added to the current
                // tips container.
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    tryAddTipsView(null)
                }

                // Unregisters the four observers added with observeForever in this init block;
                // without this they would keep the adapter reachable after destruction.
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    isShowHiBoardMainChangeLd.removeObserver(showMainChangeObserver)
                    LiveEventBus.get("event_package_changed", PackageChangedEvent::class.java)
                        .removeObserver(packageChangedObserver)
                    guideStatusLiveData.removeObserver(guideStatusObserver)
                    LiveEventBus.get("TIPS_REMOVE_EVENT", Boolean::class.java)
                        .removeObserver(tipsRemoveObserver)
                    widgetContentLiveData.removeObserver(widgetContentObserver)
                }

                // Names both the adapter and this observer instance in log output.
                override fun toString(): String {
                    return "PermanentFloorAdapter:${this@PermanentFloorAdapter}-DefaultLifecycleObserver:${this.hashCode()}"
                }
            }
        )
    }

    override fun logTag(): String = tag

    /**
     * Wraps the lambda in an Observer, registers it through safeObserveForever and returns that
     * same Observer so the caller can remove it later.
     */
    private fun <T> LiveData<T>.observeForeverOnMain(onChanged: (T) -> Unit): Observer<T> =
        Observer<T> { onChanged(it) }.also { safeObserveForever(it) }

    /**
     * Opens the load-duration event only while the home page is showing. Otherwise it just clears
     * firstTrack, so later slide-ins do not try the immediate measurement.
     */
    fun trackLoadStart() {
        if (AppStateManager.isHomePage()) {
            trackingLoad = true
            trackManager.trackStartHa(1, "880502108", "PERMANENT_LOAD_KEY")
        } else {
            firstTrack = false
        }
    }

    /**
     * Ends the load-duration event only when no attached card is still a placeholder on its first
     * attempt. Example: two attached cards, one still a placeholder with retry 0, keep the event
     * open; after that card loads or its watchdog raises retry to 1, the event ends.
     */
    private fun trackLoadDone() {
        if (!attached) return
        val keys = cardCache.filter { item ->
            item.value.view?.let {
                it.isAttachedToWindow && it.isPlaceHolder && item.value.retry == 0
            } ?: false
        }.keys
        if (keys.isEmpty()) {
            LogUtils.d("trackLoadDone itemsAttachedToLoad")
            val trackParam = LinkedHashMap<String, String>().apply {
                put("region", "2")
                put("type", "minus_resident_list_rtt")
                // The mode is reported as preload only when the listener reports preloading and
                // the slide-in did not come from the welcome or privacy flow.
                val isPreLoad = permanentManager.permanentPreloadListener?.isNeedPreload(true) == true
                LogUtils.d("trackLoadDone isPreLoad:$isPreLoad ;isFromWelcomeOrPrivacy:${fromWelcomeOrPrivacy}")
                if (isPreLoad && !fromWelcomeOrPrivacy) {
                    put("permanent_loading_mode", "permanent_preload")
                } else {
                    put("permanent_loading_mode", "permanent_non_preloading")
                }
            }
            trackManager.trackEndHa(1, "880502108", "PERMANENT_LOAD_KEY", trackParam)
            // Resets the tracking flags so later slide-ins do not open the event again.
            trackingLoad = false
            firstTrack = false
            fromWelcomeOrPrivacy = false
        }
    }

    /**
     * Drops the open load-duration event and clears both tracking flags. onSliding, onSlideOut and
     * dragging call it whenever tracking is active.
     */
    fun cancelLoadTrack() {
        trackManager.cancelEventHa(1, "880502108", "PERMANENT_LOAD_KEY")
        trackingLoad = false
        firstTrack = false
    }

    /**
     * Handles a slide-in; a non-null key marks it as coming from the welcome or privacy flow.
     */
    fun onSlideIn(key: String?) {
        LogUtils.i("onSlideIn isFromWelcomeOrPrivacy $fromWelcomeOrPrivacy isFirstTrack $firstTrack")
        if (key != null) {
            fromWelcomeOrPrivacy = true
        }
        // The first slide-in marks preloading done here and on the listener, so from now on
        // nextCardToLoad also picks cards that were not marked canPreload.
        if (!preloadDone) {
            preloadDone = true
            permanentManager.permanentPreloadListener?.preloadDone = true
        }
        slideState = SlideState.STATE_SLIDE_IN
        // Starts and at once tries to end the measurement. If no attached card is still loading,
        // the event closes immediately; otherwise itemChangeCallback closes it later.
        if (!fromWelcomeOrPrivacy && firstTrack) {
            trackLoadStart()
            trackLoadDone()
        }
        // A slide-in is treated as an idle scroll, which restarts the loading loop and updates JS
        // card auto-scroll.
        onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        if (!slideInDone) {
            // switch to preLoad cards
            slideInDone = true
        }
    }

    /**
     * While the page is sliding, a dragging scroll state is recorded, so handleMessage ignores
     * messages, and pending snapshot and load messages are removed. Loading resumes when an idle
     * state arrives.
     */
    fun onSliding() {
        LogUtils.d("onSliding")
        slideState = SlideState.STATE_SLIDING
        if (trackingLoad) {
            cancelLoadTrack()
        }
        onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
        idleHandler.removeMessages(WHAT_CACHE_CARD)
        idleHandler.removeMessages(WHAT_LOAD_CARD)
    }

    /**
     * Handles a slide-out. Before the first slide-in (preloadDone still false) it only resets the
     * welcome flag and returns.
     */
    fun onSlideOut() {
        LogUtils.i("onSlideOut")
        slideState = SlideState.STATE_SLIDE_OUT
        if (fromWelcomeOrPrivacy) {
            fromWelcomeOrPrivacy = false
        }
        if (!preloadDone) {
            LogUtils.i("still not slide in")
            return
        }
        // An idle state lets loading continue even though the page has slid out.
        onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        if (slideInDone) {
            // switch to nonPreLoad cards
            slideInDone = false
        }
        // Schedules one snapshot pass IDLE_TIME (20 000 ms) later unless one is already pending;
        // onSliding or a configuration change cancels it.
        if (!idleHandler.hasMessages(WHAT_CACHE_CARD)) {
            idleHandler.sendEmptyMessageDelayed(
                WHAT_CACHE_CARD,
                IDLE_TIME
            )
        }
        if (trackingLoad) {
            cancelLoadTrack()
        }
    }

    /**
     * Maps the slide state to its handler and ignores every other state.
     */
    override fun dispatchSlideStateChangedEvent(state: SlideState, percent: Float, from: String?) {
        when (state) {
            SlideState.STATE_SLIDE_IN -> onSlideIn(from)
            SlideState.STATE_SLIDE_OUT -> onSlideOut()
            SlideState.STATE_SLIDING -> onSliding()
            else -> {}
        }
    }

    /**
     * Forwards the main-board visibility change to every cached root, including roots not attached
     * to a holder.
     */
    private fun dispatchShowMainBoard(showMainBoard: Boolean) {
        LogUtils.d("onShowMainBoard showMainBoard:$showMainBoard")
        cardCache.values.forEach {
            it.view?.onShowMainBoard(showMainBoard)
        }
    }

    /**
     * Forwards the new configuration to every cached root and drops a pending snapshot; the next
     * slide-out schedules a new one.
     */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, wpg: Int) {
        cardCache.values.forEach {
            it.view?.onDispatchConfigurationChanged(newConfig)
        }
        if (idleHandler.hasMessages(WHAT_CACHE_CARD)) {
            LogUtils.i("cancel takeSnapShot")
            idleHandler.removeMessages(WHAT_CACHE_CARD)
        }
    }

    /**
     * Only roots with real content are snapshotted. Each snapshot is posted as its own handler
     * job, so they run one after another on the main thread.
     */
    fun cacheCardAtIdle() {
        val cards: Map<String, CardObject> =
            cardCache.filter { it.value.view?.let { view -> !view.isPlaceHolder } ?: false }
        for (cardObj in cards.values) {
            LogUtils.d("cacheCardAtIdle card=$cardObj")
            idleHandler.post {
                cardObj.view?.takeSnapShot()
            }
        }
    }

    /**
     * Decides from the "hiboard_preload_widget" config string whether a widget card may preload.
     * For package names containing either of the two prefixes checked below, the config string is
     * used as a case-insensitive regex searched inside the package name; for other packages it
     * only has to contain "3rd", in any case. Example: config "weather" and package
     * "com.android.weather" give true. A null or empty config or package name, or a failing config
     * store, gives false.
     */
    fun shouldPreloadWidget(permanent: IPermanent): Boolean {
        val card: String? = try {
            AppConfigManager.getConfigStore().getString("hiboard_preload_widget", "")
        } catch (e: Throwable) {
            LogUtils.e(e)
            ""
        }
        val packageName = permanent.packageName()
        if (!card.isNullOrEmpty() && !packageName.isNullOrEmpty()) {
            LogUtils.i("checkWidgetConfigFile widgetCard %s packageName %s", card, packageName)
            if (packageName.contains("com.hihonor") || packageName.contains("com.android")) {
                val pattern = Pattern.compile("(?i)$card")
                //忽略大小写
                val matcher = pattern.matcher(packageName)
                if (matcher.find()) {
                    return true
                }

            } else if (card.contains("3rd", true)) {
                return true
            }
        }
        return false
    }

    /**
     * Native cards preload when the config value contains "battery"; a missing key and a failing
     * config store both fall back to "battery", which gives true.
     */
    fun isNativeCardEnabled(): Boolean {
        val nativeCardValue: String? = try {
            AppConfigManager.getConfigStore().getString("hiboard_preload_native", "battery")
        } catch (e: Throwable) {
            LogUtils.e(e)
            "battery"
        }
        LogUtils.i("checkNativeConfigFile nativeCardValue %s", nativeCardValue)
        return nativeCardValue != null && nativeCardValue.contains("battery")
    }

    /**
     * While slid out and without a preload request, only type "1" (native) and type "2" (widget)
     * cards can preload, each behind its own config check; every other type cannot. Once slid in,
     * or when preloading is requested, every card may preload.
     */
    fun shouldPreLoad(permanent: IPermanent): Boolean {
        if (!slideInDone && !needPreload) {
            if (permanent.type() == "1") {
                return isNativeCardEnabled()
            }
            if (permanent.type() == "2") {
                return shouldPreloadWidget(permanent)
            }
            return false
        }
        return true
    }

    /**
     * Chooses the next placeholder to load. Filters in order: retry 6 or less and still a
     * placeholder; optionally only first attempts; canPreload or preloadDone; then it prefers
     * roots attached to a window and falls back to the whole preload set. The first entry in cache
     * order wins and is mapped back to its card in permanents.
     */
    fun nextCardToLoad(ignoreFailed: Boolean = false): IPermanent? {
        val canLoadedCards = cardCache.filter {
            it.value.retry <= 6 && it.value.view?.isPlaceHolder == true
        }
        val candidateCards = if (ignoreFailed) {
            canLoadedCards.filter {
                it.value.retry == 0
            }
        } else {
            canLoadedCards
        }
        val preloadCard = candidateCards.filter {
            it.value.canPreload || preloadDone
        }
        val validCard = preloadCard.filter {
            it.value.view?.isAttachedToWindow == true
        }
        val ret = validCard.ifEmpty {
            preloadCard
        }.entries.firstOrNull()?.let { card ->
            permanents.firstOrNull { it.cardKey == card.key }
        }
        // No card is left, so the manager's finished flag is set to true; the write is queued on
        // the main thread and skipped when the flag is already true.
        if (ret == null) {
            LogUtils.d("nextCardToLoad all card load done!")
            //通知数据加载完成
            val preLoadLd = permanentManager.isCardPreLoadFinished()
            if (preLoadLd.value != true) {
                MainThreadHelper.runOnMain {
                    permanentManager.isCardPreLoadFinished().value = true
                }
            }
        }
        return ret
    }

    /**
     * Builds placeholder roots for every card that still needs loading, then starts the loading
     * loop.
     */
    fun preLoadPermanent(permanents: List<IPermanent>) {
        LogUtils.d("preLoadPermanent %s", permanents)
        SensInfoLogUtils.printSensLog(
            218110219, "HiBoard", "\u8363\u8000\u8d1f\u4e00\u5c4f", "hiboard",
            "com.hihonor.hiboard", "preLoadPermanent", "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868", ""
        )
        // Preloading again while slid out clears preloadDone, so until the next slide-in only
        // cards marked canPreload are loaded.
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            preloadDone = false
        }
        val permanentPreloadListener = permanentManager.permanentPreloadListener
        // Cards are offered for preloading only when the listener asks for it and reports a safe
        // first-start time; without a listener the value is null and counts as false.
        val isNeedPreCard = permanentPreloadListener?.let {
            if (it.isNeedPreload(true)) it.isFirstStartSafeTime() else false
        }
        // Without a listener, needPreload is false and nothing is marked done here.
        needPreload = permanentPreloadListener?.isNeedPreload(false) ?: false
        if (!needPreload) {
            // switch to nonPreLoad cards
            permanentPreloadListener?.preloadDone = true
        }
        permanents.forEach { card ->
            loadCard(card, isNeedPreCard ?: false)
        }
        // Starts the loop without a trigger card, so selectCardToLoad picks the card.
        loadCardAtIdle()
    }

    /**
     * A card that fails CardManager.checkCard is handed straight to CardManager and gets no cache
     * entry. A valid card gets a placeholder root stored with version equal to minVersion() and
     * retry 0, so the next partition accepts it and the placeholder is shown at once. The
     * unchecked cast lets the typed callback stand in for CardManager's ICard signature.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadCard(iPermanent: IPermanent, canPreload: Boolean) {
        if (!isCardValid(iPermanent)) {
            CardManager.loadCard("PERMANENT", iPermanent, itemChangeCallback as (ICard, String, View?) -> Unit)
            return
        }
        // Kotlin's infix `and` evaluates both sides, so shouldPreLoad and its config reads run
        // even when canPreload is false.
        val canPreLoad = canPreload and shouldPreLoad(iPermanent)
        LogUtils.i("getCardView canPreLoad %s iPermanent %s", canPreLoad, iPermanent)
        HonorCardViewRoot(AppContextHolder.getApplication(), iPermanent, canPreLoad).apply {
            cardCache[iPermanent.cardKey] = CardObject(this, iPermanent.minVersion(), 0, canPreLoad)
            iPermanent.viewId = viewId
            val triple = PartitionHelper.partition(permanents, partitioner)
            updateResource(if (triple.isEmpty()) emptyList() else triple[0])
        }
    }

    /**
     * Replaces the cached widget contents and pushes the matching content into the exposure
     * parameters of every bound widget card; the matching is done by class name.
     */
    private fun updateWidgetExposure(widgetContents: List<ICardContent>) {
        val classList = arrayListOf<String?>()
        widgetContents.forEach {
            classList.add(it.className())
        }
        LogUtils.d("updateWidgetExposure classList=%s", classList)
        widgetContentCache.clear()
        widgetContentCache.addAll(widgetContents)
        val cards = cardCache.values.toList()
        val contents = widgetContentCache.toList()
        for (cardObj in cards) {
            val cardContainerLayout = cardObj.view?.parent as? CardContainerLayout
            // Roots not attached to a container, and containers without a card, are skipped.
            val permanent = cardContainerLayout?.permanent ?: continue
            if (permanent.type() != "2") {
                continue
            }
            val widgetContent =
                contents.firstOrNull { it.className() == permanent.className() }
                    ?: continue
            val eventAttrs = mapOf("widget_content" to widgetContent.content())
            ExposureManager.getInstance().updateExposureParams(cardContainerLayout, eventAttrs)
        }
    }

    /**
     * Returns the size code of the card at this position, the same code getItemViewType maps to a
     * layout.
     */
    fun getCardSize(position: Int): String {
        val permanent = getPermanentAt(position)
        return permanent.size()
    }

    /**
     * getItem from the base adapter; swapItems and removeItem call it with adapter positions.
     */
    private fun getPermanentAt(position: Int): IPermanent = getItem(position)

    /**
     * Queues the finished flag reset on the main thread, then drops every cached root and tells
     * CardManager and the manager to clear all permanent cards.
     */
    fun clearCards() {
        MainThreadHelper.runOnMain {
            permanentManager.isCardPreLoadFinished().value = false
        }
        cardCache.clear()
        CardManager.clearAll("PERMANENT")
        permanentManager.clearAllPermanents()
    }

    /**
     * Runs the same steps as clearCards: finished flag reset on the main thread, cache cleared,
     * CardManager and manager cleared.
     */
    fun resetCards() {
        MainThreadHelper.runOnMain {
            permanentManager.isCardPreLoadFinished().value = false
        }
        cardCache.clear()
        CardManager.clearAll("PERMANENT")
        permanentManager.clearAllPermanents()
    }

    /**
     * The layout id serves as view type, one layout per size: M maps to the l layout, L to xl, S
     * to m, and XS or any other code to s. onCreateViewHolder makes the xl and l layouts span the
     * full width.
     */
    override fun getItemViewType(position: Int): Int {
        val permanent = getPermanentAt(position)
        return when (permanent.size()) {
            "M" -> R.layout.adapter_permanent_list_item_l
            "L" -> R.layout.adapter_permanent_list_item_xl
            "S" -> R.layout.adapter_permanent_list_item_m
            "XS" -> R.layout.adapter_permanent_list_item_s
            else -> R.layout.adapter_permanent_list_item_s
        }
    }

    /**
     * Drops the cached view of a card that no longer has content.
     */
    fun IPermanent.removeCardCache(view: View?) {
        // Marks the cached root removed, drops its cache entry and clears viewId, so the next
        // partition sends the card to loading.
        val key = cardKey
        LogUtils.i("updateCardCache (run)remove:%s, value:%s", this, view)
        cardCache[key]?.view?.markRemoved()
        cardCache.remove(key)
        viewId = null
    }

    /**
     * Puts the new content view into the cached card root.
     * Whether the card is new or old is decided by [HonorCardViewRoot.getViewId].
     */
    fun IPermanent.updateCardCache(view: View) {
        // The content view's id is its hash code as a string (viewIdOf). A card without an entry
        // gets a new non-preload root; an entry whose root already shows this view id only has its
        // background refreshed; otherwise the new content replaces the old inside the existing
        // root.
        val key = cardKey
        val newViewId = viewIdOf(view)
        val item = cardCache[key]
        val oldInfo = if (item == null) {
            // add new card.
            viewId = newViewId
            // Stored with version equal to minVersion(), so the partitioner accepts the card on
            // the next pass.
            CardObject(HonorCardViewRoot(AppContextHolder.getApplication(), this, false), minVersion()).also {
                cardCache[key] = it
            }
        } else {
            // update existed card, compare viewId.
            if (item.view?.viewId == newViewId) {
                item.view?.let { setupCardBackground(this, it, null) }
                LogUtils.i("updateCardCache (let)update: same view, permanent:$this")
                return
            }
            item
        }
        // The background is applied in the completion callback, after the root has taken the new
        // content.
        oldInfo.view?.updateContentView(view) {
            oldInfo.view?.let { root -> setupCardBackground(this, root, null) }
        }
        // Widget cards report exposure again with their new content, but only while their root
        // sits inside a container.
        if (this.type() == "2" && oldInfo.view != null) {
            // widget曝光
            val cardContainerLayout = (oldInfo.view?.parent as? CardContainerLayout)
            if (cardContainerLayout != null) {
                reportExposure(this, cardContainerLayout, oldInfo.view!!)
            }
        }
        LogUtils.i("updateCardCache (let)update:%s, value:%s", this, view)
    }

    /**
     * Exposure events
     */
    fun reportExposure(
        permanent: IPermanent,
        cardContainerLayout: CardContainerLayout,
        cardViewRoot: HonorCardViewRoot
    ) {
        // Widget cards add the cached widget content whose class name matches the card; every
        // other card, and a widget without matching content, sends no extra parameters.
        val extParams = if (permanent.type() == "2") {
            val wc = widgetContentCache.toList().firstOrNull {
                it.className() == permanent.className()
            }
            if (wc != null) {
                mapOf("widget_content" to wc.content())
            } else {
                null
            }
        } else {
            null
        }
        ExposureManager.getInstance().exposeCard(permanent, cardContainerLayout, extParams)
        // Item type is the card type followed by the native service type, for example "1" and "3"
        // give "13".
        cardContainerLayout.itemType = permanent.type() + permanent.nativeServiceType()
        // The widget id comes from the root's first child when that child is an AppWidgetHostView;
        // otherwise it is an empty string.
        val appwidgetId = if (cardViewRoot.childCount > 0) {
            ((cardViewRoot.getChildAt(0) as? AppWidgetHostView)?.appWidgetId ?: "").toString()
        } else {
            ""
        }
        LogUtils.d("exposure appwidgetId=${appwidgetId}  name=${permanent.serviceName()}")
        val allowUpdateParam = LinkedHashMap<String, String>()
        allowUpdateParam["packageName"] = permanent.packageName() ?: ""
        allowUpdateParam["isAllowUpdateCard"] = permanent.isAllowUpdateCard() ?: ""
        allowUpdateParam["fingerPrint"] = permanent.fingerPrint() ?: ""
        allowUpdateParam["appwidgetId"] = appwidgetId
        cardContainerLayout.setAllowUpdateData(allowUpdateParam)
    }

    /**
     * The container is the given parent when binding, or else the root's current parent; with
     * neither, nothing happens. The container's child 0 is the background layer. Blur cards get a
     * blur background and the tag set to true; other cards lose the blur, get the tag set to
     * false, and have their background color reset in a main-thread coroutine.
     */
    private fun setupCardBackground(iPermanent: IPermanent, cardViewRoot: HonorCardViewRoot, parent: ViewGroup?) {
        val cardContainerLayout = parent ?: cardViewRoot.parent ?: return
        (cardContainerLayout as ViewGroup).getChildAt(0).run {
            if (CardBlurHelper.isBlurCard(iPermanent)) {
                cardContainerLayout.setTag(com.hihonor.hiboard.R.id.view_blur_support, true)
                (this as MetaBgLayout?)?.setBlurBackground()
            } else {
                cardContainerLayout.setTag(com.hihonor.hiboard.R.id.view_blur_support, false)
                (this as MetaBgLayout?)?.clearBlurBackground()
                CoroutineScope(Dispatchers.Main).launch {
                    cardViewRoot.resetCardBgColor()
                }
            }
        }
    }

    /**
     * Delegates the validity check to CardManager under the "PERMANENT" group; loadCard skips the
     * placeholder path when this is false.
     */
    fun isCardValid(iPermanent: IPermanent) = CardManager.checkCard("PERMANENT", iPermanent)

    /**
     * Forwards the drag selection state to every cached root.
     */
    fun dispatchSelectedChanged(actionState: Int) {
        LogUtils.d("onSelectedChanged actionState:$actionState")
        cardCache.values.forEach {
            it.view?.onSelectedChanged(actionState)
        }
    }

    /**
     * Adapter positions minus headerCount give list indices. Example: with one header, moving from
     * 3 to 2 swaps indices 2 and 1 of items(). The same two cards are then swapped in permanents
     * by index lookup, so the list later sent with "move" has the new order.
     */
    private fun swapItems(fromPosition: Int, toPosition: Int) {
        val cardFrom = fromPosition - headerCount()
        val cardTo = toPosition - headerCount()
        if (cardFrom >= 0 && cardTo >= 0) {
            LogUtils.d("swap from: $cardFrom, to: $cardTo")
            val srcCard = getItem(fromPosition)
            val dstCard = getItem(toPosition)
            Collections.swap(items(), cardFrom, cardTo) // refresh itemList
            // swap shadow list
            val shadowFromIndex = permanents.indexOf(srcCard)
            val shadowToIndex = permanents.indexOf(dstCard)
            if (shadowFromIndex >= 0 && shadowToIndex >= 0) {
                LogUtils.d("swap shadowFrom: $shadowFromIndex, shadowTo: $shadowToIndex")
                Collections.swap(permanents, shadowFromIndex, shadowToIndex)
            }
        }
    }

    /**
     * Positions holders with setupHolder, then binds the card into the holder's container; an item
     * view that is not a CardContainerLayout is left unbound.
     */
    override fun onBindItem(binding: ViewDataBinding, item: IPermanent, holder: RecyclerView.ViewHolder) {
        setupHolder(holder)
        SensInfoLogUtils.printSensLog(
            218110219, "HiBoard", "\u8363\u8000\u8d1f\u4e00\u5c4f", "hiboard",
            "com.hihonor.hiboard", "onBindItem", "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868", ""
        )
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        LogUtils.d("onBindItem position:$absoluteAdapterPosition")
        val cardContainerLayout = holder.itemView as? CardContainerLayout ?: return
        onBindCardItem(item, cardContainerLayout)
    }

    /**
     * A payload whose first element is an IPermanent rebinds that card directly; every other case
     * goes through the normal bind in the base adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, payloads: MutableList<Any>) {
        setupHolder(holder)
        if (payloads.isNotEmpty() && payloads[0] is IPermanent) {
            val permanent = payloads[0] as IPermanent
            val cardContainerLayout = holder.itemView as? CardContainerLayout ?: return
            onBindCardItem(permanent, cardContainerLayout)
        } else {
            super.onBindViewHolder(holder, pos, payloads)
        }

    }

    /**
     * Moves the card's cached root into the container at index 1, after the background layer at
     * index 0. It then sets the container's card fields and background, handles the tips view and
     * the recall icon, and reports exposure.
     */
    fun onBindCardItem(permanent: IPermanent, cardContainerLayout: CardContainerLayout) {
        // A card just added through the service-center event, or through the recommend dialog,
        // starts with its container at alpha 0.
        val eventName = HiBoardState.addCardEvent().value ?: "user_slide_in_event"
        if ("server_center_add_card_event".equals(eventName, true) &&
            HiBoardState.addCardId().isNotEmpty() && permanent.cardId() == HiBoardState.addCardId()
        ) {
            LogUtils.i("PermanentFloorAdapter onBindCardItem cardContainer ${cardContainerLayout.hashCode()}")
            cardContainerLayout.alpha = 0f
        }
        if (permanent.isRecommendDialogAdd()) {
            LogUtils.i("PermanentFloorAdapter onBindCardItem cardContainer ${cardContainerLayout.hashCode()}")
            cardContainerLayout.alpha = 0f
        }
        // Without a cached root there is nothing to show, and the container keeps whatever it
        // already holds.
        val cardView = cardCache[permanent.cardKey]?.view ?: run {
            LogUtils.e("onBindCardItem card view is null!")
            return
        }
        // A FrameLayout at index 1 is removed so the new root can take that slot.
        if (cardContainerLayout.childCount > 1 &&
            cardContainerLayout.getChildAt(1) is FrameLayout
        ) {
            cardContainerLayout.removeViewAt(1)
        }
        cardContainerLayout.permanent = permanent
        cardContainerLayout.cardType = permanent.type()
        cardContainerLayout.batteryLCard = cardView.isBatteryLCard
        setupCardBackground(permanent, cardView, cardContainerLayout)
        ViewCacheHelper.clearFindViewByIdCache(cardView)
        (cardView.parent as? ViewGroup)?.removeView(cardView)
        val layoutParams = createLayoutParams()
        cardContainerLayout.addView(cardView, 1, layoutParams)
        // Only cards with cardSource 1 host the tips bubble; on any other card, leftover tips
        // views are removed.
        if (permanent.cardSource() != 1) {
            removeAlipayTips(cardContainerLayout)
            DebugLog.log(
                "addTipView view permanent failed cardSource:%s   serviceName:%s",
                permanent.cardSource(),
                permanent.serviceName()
            )
        } else {
            tipsContainer = cardContainerLayout
            if (needTipsAdd) {
                tryAddTipsView(layoutParams)
                needTipsAdd = false
            }
            DebugLog.log(
                "addTipView view permanent success cardSource:%s   serviceName:%s",
                permanent.cardSource(),
                permanent.serviceName()
            )
        }

        // Recall icon and exposure are refreshed on every bind, after the root is in place.
        showRecallIconIfNeeded(permanent, cardContainerLayout)
        reportExposure(permanent, cardContainerLayout, cardView)
    }

    /**
     * 是否展示安装图表
     */
    fun showRecallIconIfNeeded(
        permanent: IPermanent,
        cardContainerLayout: CardContainerLayout
    ) {
        // Any old icon is removed first, so a rebind never stacks icons. The icon is added only
        // for cards in the manager's recall map whose target package fails
        // HonorCardUtils.isExistOfApp. The recall entry index comes from
        // isNeedInterceptClickEvent().second and defaults to 0.
        removeDownloadIcon(cardContainerLayout)
        val recallCardIds = permanentManager.getRecallCardIds()
        if (recallCardIds.containsKey(permanent.cardId())) {
            val recallCardsInfo = recallCardIds[permanent.cardId()]
            val recallIndex = recallCardsInfo?.recallOR()?.isNeedInterceptClickEvent()?.second ?: 0
            val recallInfo = recallCardsInfo?.recallOR()?.recallList?.recallList?.getOrNull(recallIndex)
            val recallPackages = if (recallInfo == null) {
                null
            } else if (recallInfo.recallType == "0") {
                recallInfo.appInfoForPreload?.appPackName
            } else {
                recallInfo.appInfoForUpdater?.appPackName
            }
            if (!HonorCardUtils.isExistOfApp(AppContextHolder.getContext(), recallPackages)) {
                LogUtils.i("recall_recommendPermanent permanent show recallIcon")
                addRecallIcon(cardContainerLayout)
            }
        }
    }

    fun removeDownloadIcon(cardContainerLayout: CardContainerLayout) {
        // Matches every child tagged as a recall icon, whatever its position.
        val viewsToRemove = cardContainerLayout.children.filter {
            it.getTag(com.hihonor.hiboard.R.id.tag_is_recall_card) == true
        }

        viewsToRemove.forEach {
            LogUtils.d("recall_recommendPermanent removeDownloadIcon = $it")
            cardContainerLayout.removeView(it)
        }
    }

    /**
     * Returns at once if any child already carries the recall tag; otherwise the container's
     * download icon is tagged and added as the last child.
     */
    fun addRecallIcon(
        cardContainerLayout: CardContainerLayout,
    ) {
        for (i in 0 until cardContainerLayout.childCount) {
            val childView = cardContainerLayout.getChildAt(i)
            val isRecall = childView.getTag(com.hihonor.hiboard.R.id.tag_is_recall_card)
            if (isRecall == true) {
                return
            }
        }
        val downloadIcon = cardContainerLayout.downloadIcon.apply {
            setTag(com.hihonor.hiboard.R.id.tag_is_recall_card, true)
        }
        cardContainerLayout.addView(downloadIcon)
        LogUtils.d("recall_recommendPermanent add download icon = $downloadIcon")
    }

    /**
     * Matches children by the tag keyed with the tips layout id, the same tag addTipsViewOnLayout
     * sets.
     */
    fun removeAlipayTips(cardContainerLayout: CardContainerLayout) {
        cardContainerLayout.apply {
            // Walk backwards so removing a child does not shift the views still to be checked.
            for (i in childCount - 1 downTo 0) {
                val childView = getChildAt(i)
                if (childView?.getTag(R.layout.adapter_permanent_alipay_tips) == "alipay_tips_tag") {
                    cardContainerLayout.removeViewAt(i)
                }
            }
        }
    }

    /**
     * A content view updates or creates the cache entry; null removes it.
     */
    private fun updateCardCacheOnView(iPermanent: IPermanent, view: View?) {
        view?.let { iPermanent.updateCardCache(view) } ?: iPermanent.removeCardCache(null)
    }

    /**
     * A trigger card that already shows real content is ignored. Without a usable trigger, first
     * attempts are preferred, then cards that have already been retried. Example: the watchdog
     * passes a card with retry 1, and nextCardToLoad(true) returns null, so nextCardToLoad(false)
     * is tried.
     */
    fun selectCardToLoad(triggerCard: IPermanent?): IPermanent? {
        val isRealCard = triggerCard?.let { cardCache[it.cardKey] }?.view?.isPlaceHolder == false
        var cardToLoad = if (isRealCard) {
            // drop empty card
            LogUtils.d("loadCardAtIdle: already a real card!")
            null
        } else {
            triggerCard
        }

        if (cardToLoad == null) {
            cardToLoad = nextCardToLoad(true)
            if (cardToLoad == null) {
                cardToLoad = nextCardToLoad(false)
            }
        }
        return cardToLoad
    }

    /**
     * Loads one card and arms its watchdog; the next load is queued by itemChangeCallback or by
     * the watchdog. When not idle and a trigger was given, a plain load message is queued;
     * handleMessage drops it while scrolling, and onScrollStateChanged restarts the loop on idle.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadCardAtIdle(triggerCard: IPermanent? = null) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            LogUtils.i("loadCardAtIdle: scrollState not in idle!")
            if (triggerCard != null) {
                // restart loop
                idleHandler.sendEmptyMessageDelayed(WHAT_LOAD_CARD, 0L)
            }
            return
        }
        val cardToLoad = selectCardToLoad(triggerCard) ?: run {
            LogUtils.i("loadCardAtIdle: no card need to load!")
            return
        }
        val cardObj = cardCache[cardToLoad.cardKey]
        LogUtils.i("loadCardAtIdle: card=${cardToLoad.serviceName()}")
        // A retried card means loading is slow, so preload completion is checked now instead of
        // waiting for more results.
        if ((cardObj?.retry ?: 0) > 0 && attached && !preloadDone) {
            setPreloadDoneIfEmpty()
        }
        val cardView = cardObj?.view
        if (cardView != null && cardView.isPlaceHolder) {
            // Tracking starts only for placeholders; a root that already has content needs none.
            cardView.trackStart()
        }
        // The watchdog carries the card; if no content arrives within 500 ms, handleMessage raises
        // its retry count and moves on to the next card.
        val msg = idleHandler.obtainMessage(MSG_LOAD_WATCHDOG, cardToLoad)
        // Load card at most 500ms
        idleHandler.sendMessageDelayed(msg, 500L)
        CardManager.loadCard("PERMANENT", cardToLoad, itemChangeCallback as (ICard, String, View?) -> Unit)
    }

    /**
     * Uses the same rule as trackLoadDone: when no attached placeholder is still on its first
     * attempt, it tells the listener preloading is done. It does not change the preloadDone field
     * of this adapter.
     */
    private fun setPreloadDoneIfEmpty() {
        val ret = cardCache.filter { card ->
            card.value.view?.let {
                it.isAttachedToWindow && it.isPlaceHolder && card.value.retry == 0
            } ?: false
        }.isEmpty()
        if (ret) {
            permanentManager.permanentPreloadListener?.preloadDone = true
        }
    }

    /**
     * Updates the adapter list and dispatches the difference to the old list with [DiffUtil].
     */
    private fun updateResource(list: List<IPermanent>) {
        // previousList must be taken before super.setResource replaces the items, or onRemoved
        // would look up keys in the new list. The diff between old and new is then dispatched
        // through listUpdateCallback with the header offset.
        LogUtils.d("updateResource %s", list)
        this.previousList = items().toMutableList()
        super.setResource(list)
        val of = PermanentCallback(previousList, list)
        DiffUtil.calculateDiff(of).apply {
            dispatchUpdatesTo(this@PermanentFloorAdapter.listUpdateCallback)
        }
    }

    /**
     * Collects the cached JS roots. Only the first one receives the scroll and slide state, and
     * all of them get the same auto-scroll flag: true only when auto-scroll is not disabled, the
     * board is visible, scrolling is idle and the page is slid in.
     */
    fun updateJsCardAutoScroll() {
        val jsCardArray = mutableListOf<CardObject>()
        for (cardObj in cardCache.values) {
            if (cardObj.view?.isJsCard == true) {
                jsCardArray.add(cardObj)
            }
        }
        if (jsCardArray.isEmpty()) {
            return
        }
        jsCardArray.first().view?.onScrollStateChanged(scrollState, slideState)
        val jsAutoScroll = !HiBoardState.isJsAutoScrollDisabled() && HiBoardState.isBoardVisible().value == true &&
                scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                slideState == SlideState.STATE_SLIDE_IN
        jsCardArray.forEach { it.view?.setJsCardAutoScroll(jsAutoScroll) }
    }

    /**
     * Accepts positions from headerCount() up to headerCount() + itemCount - 1. Example: one
     * header and itemCount 4 accept 1 through 4. The card is removed from cache and manager, then
     * deleted in CardManager.
     */
    fun removeItem(position: Int) {
        if (headerCount() + itemCount > position && headerCount() <= position) {
            val item = getItem(position)
            removeData(item)
            CardManager.deleteCard("PERMANENT", item)
        } else {
            LogUtils.i("removeItem position is illegal scope")
        }
    }

    /**
     * moveCard
     */
    fun moveCard(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
        cardSizeType: String,
    ): Int {
        // Delegates the drag step to CardMoveHelper, giving it read access to adapter state and
        // letting it swap items and notify moves. It always returns ACTION_STATE_IDLE.
        CardMoveHelper.moveCard(
            recyclerView,
            viewHolder,
            target,
            cardSizeType,
            object : CardMoveHelper.Callback {
                override fun bottomOffset(): Int {
                    return this@PermanentFloorAdapter.bottomOffset
                }

                override fun headerCount(): Int {
                    return this@PermanentFloorAdapter.headerCount()
                }

                override fun notifyItemMoved(from: Int, to: Int) {
                    this@PermanentFloorAdapter.notifyItemMoved(from, to)
                }

                override fun swap(from: Int, to: Int) {
                    swapItems(from, to)
                }

                override fun items(): List<IPermanent> {
                    return this@PermanentFloorAdapter.items()
                }

                override fun topOffset(): Int {
                    return this@PermanentFloorAdapter.topOffset
                }

                override fun itemCount(): Int {
                    return this@PermanentFloorAdapter.itemCount
                }

                override fun screenWidth(): Int {
                    return this@PermanentFloorAdapter.screenWidth
                }

                override fun itemAt(position: Int): IPermanent {
                    return getPermanentAt(position)
                }
            }
        )
        return ItemTouchHelper.ACTION_STATE_IDLE
    }

    /**
     * Built on first call and cached in itemTouchHelper. When a move finishes, the reordered
     * shadow list is sent to the manager as "move" with no removed cards. Touch events go to
     * touchScrollHelper, and nested scrolling returns 0 when the manager has no nest-scroll
     * listener.
     */
    override fun getTouchHelper(): HonorItemTouchHelper {
        return itemTouchHelper ?: XItemTouchHelper(
            PermanentTouchCallback(this) {
                /**
                 * Callback when the item moved.
                 */
                permanentManager.refreshPermanents(
                    permanents,
                    ArrayList(),
                    "move",
                    true
                )
            },
            object : TouchListener {
                override fun dispatchTouchEvent(ev: MotionEvent) {
                    touchScrollHelper.dispenseTouchEvent(ev)
                }
            },
            object : ScrollHelper {
                override fun getCardOffsetY(): Float {
                    return touchScrollHelper.cardOffsetY
                }

                override fun nestedScrollBy(dy: Int): Int {
                    val nestScrollListener = permanentManager.permanentNestScrollListener
                    return nestScrollListener?.nestedScrollByA(dy) ?: 0
                }

                override fun scrollIfNecessary(): Boolean {
                    return touchScrollHelper.menuStatus()
                }
            }
        ).also { itemTouchHelper = it }
    }

    /**
     * Returns the live cache map itself, so callers see and make changes directly.
     */
    fun getCardCache(): LinkedHashMap<String, CardObject> {
        return cardCache
    }

    /**
     * Forwards the pop-window request to every cached root.
     */
    fun dispatchShowPopWindows(whichWidgets: Boolean) {
        LogUtils.d("onShowPopWindows showType:$whichWidgets")
        cardCache.values.forEach {
            it.view?.onShowPopWindows(whichWidgets)
        }
    }

    /**
     * Resets the background color of every cached root, then passes the configuration to
     * CardManager.
     */
    override fun onConfigChanged(isPortrait: Boolean, newConfig: Configuration) {
        cardCache.values.forEach {
            it.view?.resetCardBgColor()
        }
        CardManager.onConfigurationChanged(newConfig)
    }

    /**
     * The state is stored before updateJsCardAutoScroll, which reads it. Dragging cancels an open
     * load measurement. Going idle queues a load when none is queued and some card is eligible.
     */
    override fun onScrollStateChanged(newState: Int) {
        LogUtils.d("onScrollStateChanged newState:$newState ,slideState:$slideState")
        val idleState = newState == RecyclerView.SCROLL_STATE_IDLE
        scrollState = newState
        updateJsCardAutoScroll()
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && trackingLoad) {
            cancelLoadTrack()
        }
        if (idleState && !idleHandler.hasMessages(WHAT_LOAD_CARD)) {
            if (nextCardToLoad(false) != null) {
                idleHandler.sendEmptyMessageDelayed(
                    WHAT_LOAD_CARD,
                    0L
                )
            }
        }
    }

    /**
     * Handles a new list from the manager. An equal list only marks preloading done; an empty or
     * null one clears everything. Otherwise it drops duplicate keys, releases cards that left,
     * shows the cards whose cached roots are current, and preloads the rest.
     */
    override fun setResource(list: List<IPermanent>?) {
        LogUtils.i("setResource $list")
        // ArrayList equality compares elements in order, so a new list with the same cards counts
        // as unchanged.
        if (permanents == list) {
            if (!preloadDone) {
                permanentManager.permanentPreloadListener?.preloadDone = true
            }
            LogUtils.d("resource not changed, return")
            return
        }
        // The tips container is chosen again by the binds that follow.
        tipsContainer = null
        if (list.isNullOrEmpty()) {
            LogUtils.d("remove all")
            CardManager.clearAll("PERMANENT")
            cardCache.clear()
            permanents.clear()
            updateResource(emptyList())
            permanentManager.permanentPreloadListener?.preloadDone = true
        } else {
            LogUtils.d("setResource update isFromWelcomeOrPrivacy $fromWelcomeOrPrivacy")
            val cardKeyList = arrayListOf<String>()
            val distinctCardKeys = hashSetOf<String>()
            // HashSet.add returns false for a key already seen, so only the first card per key is
            // kept. Example: [A, B, A] becomes [A, B], while cardKeyList holds all three keys.
            val distinctList = list.filter {
                val cardKey = it.cardKey
                // keep track
                cardKeyList.add(cardKey)
                // set.add return true if the item not exist.
                distinctCardKeys.add(cardKey)
            }
            // 再次获取原列表数据
            val originPermanents = permanentManager.permanents().value
            val originPermanentKeys = arrayListOf<String>()
            originPermanents?.forEach {
                originPermanentKeys.add(it.cardKey)
            }

            // Cards missing from the new list lose their cache entry. They are released in
            // CardManager only when the manager's full permanent list no longer has them either.
            val notExistCards = permanents.filterNot { it.cardKey in cardKeyList }
            notExistCards.forEach {
                val cardKey = it.cardKey
                if (!originPermanentKeys.contains(it.cardKey)) {
                    CardManager.releaseCard("PERMANENT", it)
                }
                LogUtils.d("setResource remove permanent: $it")
                cardCache.remove(cardKey)
            }
            permanents.clear()
            permanents.addAll(distinctList)
            val triple = PartitionHelper.partition(permanents, partitioner)
            // Index 0 holds the cards the partitioner mapped to 0, the ones that can be shown now.
            val successTriple = if (triple.isEmpty()) emptyList() else triple[0]
            updateResource(successTriple)
            // A slide-in from the welcome or privacy flow starts load tracking here rather than in
            // onSlideIn.
            if (fromWelcomeOrPrivacy) {
                trackLoadStart()
            }
            // Index 1 holds the cards that still need loading, and they are handed to
            // preLoadPermanent.
            val otherTriple = if (triple.size > 1) triple[1] else emptyList()
            preLoadPermanent(otherTriple)
        }
        // Every call that gets past the unchanged-list check ends by marking the guide finished.
        saveGuideFinished()
    }

    /**
     * Any message that arrives while scrolling is consumed and dropped; the loop restarts from
     * onScrollStateChanged when idle returns. A watchdog removes queued loads, raises the
     * timed-out card's retry count and loads the next first-attempt card.
     */
    override fun handleMessage(msg: Message): Boolean {
        LogUtils.d("enter handleMessage: ${msg.what}")
        //防止滚动的过程中触发加载卡片
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return true
        }
        when (msg.what) {
            WHAT_CACHE_CARD -> cacheCardAtIdle()
            WHAT_LOAD_CARD -> loadCardAtIdle()
            MSG_LOAD_WATCHDOG -> {
                idleHandler.removeMessages(WHAT_LOAD_CARD)
                (msg.obj as? IPermanent)?.let {
                    cardCache[it.cardKey]?.let { info ->
                        info.retry++
                        LogUtils.w("handleMessage cardName ${it.serviceName()} retry=${info.retry}")
                    }
                }
                // When nextCardToLoad(true) finds nothing, selectCardToLoad falls back to cards
                // that have already been retried.
                loadCardAtIdle(nextCardToLoad(true))
            }
        }
        return true
    }

    /**
     * When the tips view is present but shouldShowTips now says no (clicked, or exposed more than
     * three times), the tips are removed and the container is forgotten.
     */
    private fun refreshTipsView() {
        DebugLog.log("addTipView refreshData view")
        tipsContainer?.apply {
            val checkLocal = shouldShowTips()
            if (containsTipsView() && !checkLocal) {
                LogUtils.d("addTipView view remove success ")
                removeAlipayTips(this)
                tipsContainer = null
            } else {
                LogUtils.d("addTipView view checkContainTips:%s   checkLocal:%s", containsTipsView(), checkLocal)
            }
        }
        LogUtils.d("addTipView view  is: %s", tipsContainer == null)
    }

    /**
     * Marks the root removed and drops its cache entry. The manager gets the shadow list without
     * this card, plus the card itself as deleted. For one specific package the card is also cast
     * to Permanent and reported through notifyDeleteIronPermanent.
     */
    private fun removeData(permanent: IPermanent) {
        LogUtils.i("removeData item $permanent")
        val key = permanent.cardKey
        SensInfoLogUtils.printSensLog(
            218110219, "HiBoard", "\u8363\u8000\u8d1f\u4e00\u5c4f", "hiboard",
            "com.hihonor.hiboard", "removeItem", "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868", ""
        )
        val cardItem = cardCache[key]
        cardItem?.view?.markRemoved()
        cardCache.remove(key)
        val newPermanents = permanents.toMutableList()
        newPermanents.remove(permanent)
        permanentManager.refreshPermanents(
            newPermanents,
            mutableListOf(permanent),
            "delete",
            true
        )
        if ("com.hihonor.magichome".equals(permanent.packageName(), false)) {
            val newPermanent = permanent as Permanent
            permanentManager.notifyDeleteIronPermanent(newPermanent.toSmartSpacePermanent())
        }
    }

    // Attach
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The first attached holder enables tracking and preload checks in itemChangeCallback; if
        // preloading is still pending, it checks right away whether any attached placeholder
        // remains.
        attached = true
        if (!preloadDone) {
            setPreloadDoneIfEmpty()
        }
    }

    /**
     * Only native (type "1") blur cards lose the content view's own background; other cards keep
     * theirs.
     */
    private fun clearCardBackground(iPermanent: IPermanent, cardView: View?) {
        if (cardView != null) {
            if ("1" == iPermanent.type() && CardBlurHelper.isBlurCard(iPermanent)) {
                cardView.background = null
            }
        }
    }

    /**
     * The xl and l layouts span every column when the layout manager uses
     * CustomStaggeredLayoutManager params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtils.d("onCreateViewHolder viewType:$viewType")
        return super.onCreateViewHolder(parent, viewType).also { holder ->
            val holderLayoutParams = holder.itemView.layoutParams
            if (holderLayoutParams != null && holderLayoutParams is CustomStaggeredLayoutManager.LayoutParams) {
                when (viewType) {
                    R.layout.adapter_permanent_list_item_xl, R.layout.adapter_permanent_list_item_l -> {
                        LogUtils.d("onCreateViewHolder isFullSpan")
                        holderLayoutParams.isFullSpan = true
                    }
                }
            }
        }
    }

    /**
     * Add alipay tips view
     *  @param layoutParams - Main view layout params.
     */
    private fun tryAddTipsView(layoutParams: ViewGroup.LayoutParams?) {
        // Adds the tips view only when every show check passes and the container has no tips yet.
        // The add is posted to the container, so it runs from the container's message queue, and
        // setBubbleStyle reads the container's size at that time. Without params it uses
        // createLayoutParams; without a container nothing is posted.
        LogUtils.d("addTipView LayoutParams")
        try {
            if (checkTipsShow() && !containsTipsView()) {
                LogUtils.d("addTipView LayoutParams start")
                val layoutParamsVal = layoutParams ?: createLayoutParams()
                LogUtils.d("addTipView LayoutParams second tipsCardContainer=${tipsContainer == null}")
                tipsContainer?.post {
                    addTipsViewOnLayout(layoutParamsVal)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("addTipView exception:%s", e.message)
        }
    }

    /**
     * Tags the inflated view so containsTipsView and removeAlipayTips can find it, then adds it to
     * the container and styles its bubble.
     */
    private fun addTipsViewOnLayout(layoutParams: ViewGroup.LayoutParams) {
        LogUtils.d("addTipView LayoutParams real add")
        val tipsView = createTipsView()
        tipsView.setTag(
            R.layout.adapter_permanent_alipay_tips,
            "alipay_tips_tag"
        )
        tipsContainer?.addView(tipsView, layoutParams)
        setBubbleStyle(tipsView.findViewById(R.id.bubble_layout_top))
    }

    /**
     * Checks the current tips container for a child with the tips tag; no container gives false.
     */
    fun containsTipsView(): Boolean {
        tipsContainer?.apply {
            val count = childCount
            for (i in 0 until count) {
                val view = getChildAt(i)
                LogUtils.d("addTipView  checkContainTips:%s", view.getTag(R.layout.adapter_permanent_alipay_tips))
                if (view.getTag(R.layout.adapter_permanent_alipay_tips) == "alipay_tips_tag") {
                    LogUtils.d("addTipView checkContainTips true")
                    return true
                }
            }
        }
        LogUtils.d("addTipView checkContainTips false")
        return false
    }

    /**
     * -1 is MATCH_PARENT, so the card root or tips view fills the container in both directions.
     */
    fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(-1, -1)
    }

    /**
     * Creates alipay tips view.
     */
    fun createTipsView(): View {
        // Inflated without a parent, so the layout params come from the addView call in
        // addTipsViewOnLayout.
        return LayoutInflater.from(AppContextHolder.getContext())
            .inflate(R.layout.adapter_permanent_alipay_tips, null)
    }

    /**
     * 气泡提示样式设置
     */
    fun setBubbleStyle(view: HnBubbleFrameLayout?) {
        // The bubble's arrow points down and its anchor is set relative to the container's
        // bottom-right corner. Example: a 1000 x 400 container at density 3 gives offsets 150 and
        // 180, so the anchor is (850, 220). Without a container both sizes are 0.
        val parentWidth = tipsContainer?.width ?: 0
        val parentHeight = tipsContainer?.height ?: 0
        LogUtils.d("addTipView setHnBubbleStyle ${view == null}")
        view?.apply {
            // 气泡箭头位置
            setArrowDirection(HnBubbleStyle.ArrowDirection.BOTTOM)
            // 气泡父布局宽高
            setParentWidthAndHeight(parentWidth, parentHeight)
            // 气泡x，y坐标
            setAnchorLocation(parentWidth - bubbleOffsetX, parentHeight - bubbleOffsetY)
            if (BlurUtils.isBlurEnabled()) {
                setViewBlurEnable(true)
            }
            // 刷新
            requestUpdateLayout()
        }
    }

    /**
     * Check to show alipay card or not.
     */
    fun checkTipsShow(): Boolean {
        // Checks run in order and the first failing one returns false: fold state together with
        // the yoyo guide flag, the "commercialCardBubbleFlag" config, pad devices, the system
        // language, and finally the click and exposure limits.
        val isFoldCardStatus = HiBoardState.isFoldCardStatus()
        LogUtils.d("addTipView check tips checkTipsShow isFoldCardStatus：%s", isFoldCardStatus)
        // Tips stay hidden while foldScreenState() is above 1, fold card status is on and the yoyo
        // guide has not been shown.
        if (HiBoardState.foldScreenState() > 1 && isFoldCardStatus &&
            !SPUtils.getBoolean(AppContextHolder.getContext(), "sp_scene", "is_yoyo_guide_show", false)
        ) {
            LogUtils.d("addTipView check tips yoyo not show")
            return false
        }
        val cardBubbleKey: String? = try {
            AppConfigManager.getConfigStore().getString("commercialCardBubbleFlag", "-1")
        } catch (e: Throwable) {
            LogUtils.e(e)
            "-1"
        }
        LogUtils.i("addTipView check tips cardBubbleKey = $cardBubbleKey")
        // Only the config value "1" lets the check go on; a missing key and a failing config store
        // both give "-1".
        if (cardBubbleKey != "1") {
            // 为1时才展示气泡提醒
            LogUtils.i("addTipView check tips")
            return false
        }
        if (DeviceUtils.isPadOrTahiti()) {
            LogUtils.d("addTipView check tips isPadOrTahiti")
            return false
        }
        // Tips are shown only when the system language code is "zh".
        if (getLanguage() != "zh") {
            LogUtils.d("addTipView check tips language is not cn:%s", getLanguage())
            return false
        }
        val tipsShow = shouldShowTips()
        if (!tipsShow) {
            LogUtils.d("addTipView check click or expose failed")
            return false
        } else {
            LogUtils.i("addTipView all check is passed")
        }
        return true
    }

    /**
     * Check should show tips or not.
     */
    fun shouldShowTips(): Boolean {
        // Tips stop after a click, or once the exposure count is above 3; a missing count reads as
        // -1 and passes. Example: a count of 3 still shows the tips, 4 hides them.
        val isClicked = SPUtils.getBoolean(AppContextHolder.getContext(), "alipay_card_show_tips", "alipay_card_show_tips_click", false)
        if (isClicked) {
            LogUtils.d("addTipView check tips isClicked")
            return false
        }
        val exposeCounts = SPUtils.getInt(AppContextHolder.getContext(), "alipay_card_show_tips", "alipay_card_show_tips_expose", -1)
        if (exposeCounts > 3) {
            LogUtils.d("addTipView check tips exposeCounts")
            return false
        }
        return true
    }

    /**
     * Marks the home guide as finished and notifies that the cards were set.
     */
    fun saveGuideFinished() {
        // Saves the finish flag in the "sp_scene" preferences and posts true on "card_load_finish"
        // for any listeners.
        LogUtils.d("show guide setResource is ok")
        SPUtils.save(AppContextHolder.getApplication(), "sp_scene", "isFinish", true)
        LiveEventBus.get("card_load_finish", Boolean::class.java).post(true)
    }

    /**
     * The view's hash code as a string; updateCardCache compares these ids to decide whether a
     * root already shows this content view.
     */
    fun viewIdOf(view: View): String = view.hashCode().toString()

    /**
     * What codes for the idleHandler messages, plus the snapshot delay in milliseconds that
     * onSlideOut uses.
     */
    companion object {
        private const val WHAT_CACHE_CARD = 1136
        private const val WHAT_LOAD_CARD = 1137
        private const val MSG_LOAD_WATCHDOG = 1139
        private const val IDLE_TIME = 20000L
    }
}
