/*
 * Builds the service page of the board, which holds the card RecyclerView, the info-flow
 * container, the main-page container and the feed containers, and feeds card data, padding,
 * exposure tracking and jump handling into them. createContentView runs once: it looks up the
 * views, installs the LiveData and event-bus observers, reapplies stored padding and finally
 * observes the floor list, whose changes reach updateFeedList and rebuild the adapter. After the
 * first layout with a new adapter, setupExposure creates a single exposure helper, and
 * dealExposure later starts or pauses it. Page callbacks (shown, resumed, paused, slide state) go
 * through jumpModeEvent and refreshData to the focus animation and the delayed add-card message.
 * Two main-looper handlers run a stepwise scroll-back and the delayed add-card event. One lazily
 * built instance is exposed through the companion.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentNestScrollListener
import com.hihonor.intelligent.contract.fastapp.AnimationSyncCallback
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2
import com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager.CardStaggeredLayoutManager
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.nestedscroll.NestedLinearLayout
import com.hihonor.intelligent.widget.page.PageBase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.isRTL
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import unnamed.AccountFacade
import unnamed.AccountStateManager
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.DispatcherHolder
import unnamed.AppScope
import unnamed.CardItemAnimator
import unnamed.CardItemDecoration
import unnamed.CollapseCardJob
import unnamed.DelegateAdapter
import unnamed.DeviceConfig
import unnamed.ExposurePolicy
import unnamed.ExposureListener
import unnamed.FeedSettings
import unnamed.FloorAdapter
import unnamed.FloorType
import unnamed.IconCacheController
import unnamed.FocusAnimationInvoker
import unnamed.FocusAnimationObserver
import unnamed.FoldDeviceManager
import unnamed.HAThreadUtils
import unnamed.HiBoardState
import unnamed.Holder
import unnamed.LiveDataObserver
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.MainDiModule
import unnamed.MainPageJumpHelper
import unnamed.MainPageLiveData
import unnamed.MainPageReporter
import unnamed.MainThreadUtils
import unnamed.MineUtils
import unnamed.PermanentFactory
import unnamed.RecyclerViewExposureHelper
import unnamed.RecyclerViewSetup
import unnamed.SceneNotifyContractData
import unnamed.SectionReporter
import unnamed.SlideState
import unnamed.SwitchFacade
import unnamed.TrackExtra

/**
 * Acts as its own Handler.Callback so the lazily built mHandler sends WHAT_SCROLL messages back to
 * handleMessage on the main thread.
 */
class ServicePageBase(context: Context) : PageBase(context), Handler.Callback {

    /**
     * Wall-clock start of the current visible period, in milliseconds, set by a non-fast
     * dealExposure(true) and subtracted in reportExposureDuration; it stays zero until the first
     * such call.
     */
    private var exposureStartTime: Long = 0L
    /**
     * Built once by setupExposure, which returns early while this is non-null; started and paused
     * by dealExposure and by the exposure-refresh observers, each through a null-safe call.
     */
    private var exposureManager: RecyclerViewExposureHelper<Any>? = null
    /**
     * Created on first use by getMHandler; it stays null only while the application context has no
     * main looper.
     */
    private var mHandler: Handler? = null
    /**
     * Null until createContentView finds it in the inflated layout, so every user checks it or
     * uses a null-safe call.
     */
    internal var mainRecyclerView: MainRecyclerView2? = null
    private var feedTopLayout: NestedLinearLayout? = null
    private var infoFlowContainer: HiBoardNestedContainer? = null
    private var mainPageContainer: HiBoardNestedContainer? = null
    private var feedContainer: HiBoardNestedContainer? = null
    private var cardNewsContainer: ViewGroup? = null
    /**
     * Gate for the exposure listener: callbacks are dropped until onExposureChanged(true) or a
     * non-fast dealExposure(true) sets it.
     */
    private var isExposureActive: Boolean = false
    /**
     * Index handed to FocusAnimationInvoker; it holds RecyclerView.NO_POSITION until
     * setFocusPosition is called.
     */
    private var focusPosition: Int = RecyclerView.NO_POSITION
    private var canRefreshData: Boolean = true
    /**
     * Ten dp in pixels, added to the page count to form the column padding; for example, at
     * density 3 it is 30 px.
     */
    private val columnSpacing: Int = DensityUtils.dp2px(10.0f)
    /**
     * Anonymous listener that overrides nothing, so the item animator gets only the interface's
     * default behaviour.
     */
    private val mainItemAnimListener by lazy { object : CardItemAnimator.AnimListener {} }
    /**
     * Eight dp in pixels, subtracted from half the large padding for the info-flow bottom layout
     * in double-column mode.
     */
    private val halfColumnSpacing: Int = DensityUtils.dp2px(8.0f)
    /**
     * Receives focus-animation state through postValue, so it may be written from any thread;
     * readers get it from getAnimatingLiveData.
     */
    private val animatingState by lazy { MutableLiveData<Boolean>() }

    /**
     * LiveData.observe must run on the main thread, hence runOnMain; the page is the lifecycle
     * owner, so the observer is dropped when the page lifecycle is destroyed. Each refresh value
     * restarts the exposure helper if one exists and makes the info-flow container clickable.
     */
    init {
        val exposureRefresh: MutableLiveData<Boolean> = MainPageLiveData.getExposureRefresh()
        val callback = Observer<Boolean> {
            exposureManager?.start()
            MainDiModule.getInfoFlowContainerManager()?.setClickable(true)
        }
        MainThreadUtils.runOnMain { exposureRefresh.observe(this, callback) }
    }

    /**
     * Registered with observeForever in registerObservers for the scroll-Y event-bus channel; each
     * value starts a stepwise scroll through setPermanentRvScrollY.
     */
    private val permanentRvScrollYObserver by lazy {
        Observer<Int> { setPermanentRvScrollY(it) }
    }

    /**
     * Carries only MSG_HANDLE_ADD_CARD_EVENT, posted two seconds after jumpModeEvent and removed
     * by cancelDelayedTask; it returns true for every message, so none falls through to another
     * handler.
     */
    private val delayedHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == MSG_HANDLE_ADD_CARD_EVENT) {
            handleAddCardEvent()
        }
        true
    }

    /**
     * Card ids allowed to receive a simulated click; performClickCard only goes ahead for ids
     * found here.
     */
    private val performClickCardList by lazy { CopyOnWriteArrayList<String>() }

    /**
     * Lazy creation keeps the handler off the construction path and ties it to the application's
     * main looper, with this page as its callback.
     */
    private fun getMHandler(): Handler? {
        if (mHandler == null) {
            val mainLooper = AppContext.getContext().mainLooper
            if (mainLooper != null) {
                mHandler = Handler(mainLooper, this)
            }
        }
        return mHandler
    }

    /**
     * Updates the padding of the left column based on the column mode.
     *
     * @param isLandscape Indicates whether the double column mode is shown.
     */
    private fun setLeftColumnPadding(isLandscape: Boolean) {
        // Worked example: a page count of 2 and a spacing of 30 gives padding 32; in double-column
        // LTR the top layout gets left 32 and right 16, in RTL left 16 and right 32, and in
        // single-column mode 32 on both sides.
        val padding = HiBoardState.getPageCount() + columnSpacing
        feedTopLayout?.let { layout ->
            val left: Int
            val right: Int
            if (isLandscape) {
                if (isRTL()) {
                    left = padding / 2
                    right = padding
                } else {
                    right = padding / 2
                    left = padding
                }
            } else {
                left = padding
                right = padding
            }
            layout.setPadding(left, layout.paddingTop, right, layout.paddingBottom)
        }
        // The feed container's margins change only in double-column mode; in single-column mode
        // they keep whatever values they already had.
        if (isLandscape) {
            feedContainer?.let { container ->
                val params = container.layoutParams as ConstraintLayout.LayoutParams
                val left: Int
                val right: Int
                if (isRTL()) {
                    left = padding / 2
                    right = padding
                } else {
                    left = padding
                    right = padding / 2
                }
                params.setMargins(
                    left,
                    (container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    right,
                    (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
                )
                container.layoutParams = params
            }
        }
    }

    /**
     * Starts scrolling the permanent RecyclerView step by step.
     *
     * @param scrollY The scroll Y value of the permanent RecyclerView.
     */
    private fun setPermanentRvScrollY(scrollY: Int) {
        // canScrollVertically(-scrollY) checks the direction the stepwise scroll will move in: for
        // a positive scrollY it asks whether the list can still move toward its top. The first
        // WHAT_SCROLL message carries the target in arg1 and zero progress in arg2; handleMessage
        // then keeps rescheduling itself every 150 ms.
        val recyclerView = mainRecyclerView
        if (recyclerView != null && recyclerView.canScrollVertically(-scrollY)) {
            getMHandler()?.let {
                val message = it.obtainMessage(WHAT_SCROLL)
                message.arg1 = scrollY
                message.arg2 = 0
                it.sendMessageDelayed(message, 150L)
            }
        }
    }

    /**
     * Updates the padding of the right column based on the column mode.
     *
     * @param isLandscape Indicates whether the double column mode is shown.
     */
    private fun setRightColumnPadding(isLandscape: Boolean) {
        // paddingSmall is a var because, in LTR double-column mode, the RecyclerView branch
        // reassigns it as the left padding, and that reassigned value is also the offset given to
        // the container manager.
        var paddingSmall = HiBoardState.getPageCount()
        val paddingLarge = columnSpacing + paddingSmall
        // The tagged bottom layout inside the info-flow container gets the reduced inner padding
        // on the side facing the other column, and the page-count padding on the outer side.
        infoFlowContainer
            ?.findViewWithTag<ViewGroup>("TAG_INFO_BOTTOM_LAYOUT")
            ?.let { group ->
                val left: Int
                val right: Int
                if (isLandscape) {
                    if (isRTL()) {
                        right = paddingLarge / 2 - halfColumnSpacing
                        left = paddingSmall
                    } else {
                        left = paddingLarge / 2 - halfColumnSpacing
                        right = paddingSmall
                    }
                } else {
                    left = paddingSmall
                    right = paddingSmall
                }
                group.setPadding(left, group.paddingTop, right, group.paddingBottom)
            }
        // In RTL double-column mode the right (inner) padding is half the large padding minus the
        // spacing. In LTR the two values swap, so the inner side is always the one next to the
        // other column, and setOffset receives the final left padding.
        mainRecyclerView?.let { recyclerView ->
            val right: Int
            if (isLandscape) {
                if (isRTL()) {
                    right = paddingLarge / 2 - columnSpacing
                } else {
                    right = paddingSmall
                    paddingSmall = paddingLarge / 2 - columnSpacing
                }
            } else {
                right = paddingSmall
            }
            recyclerView.setPadding(paddingSmall, recyclerView.paddingTop, right, recyclerView.paddingBottom)
            MainDiModule.getInfoFlowContainerManager()?.setOffset(paddingSmall)
        }
    }

    /**
     * Performs a click event on the specified item view.
     *
     * @param itemView The view to click.
     */
    private fun performClickItemView(itemView: View) {
        // Simulated clicks only go through while the page lifecycle is RESUMED; in any other state
        // the request is logged and dropped.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.i(
                TAG,
                "MainPage clickItemView currentState ${lifecycle.currentState}",
            )
            return
        }
        // A card whose content view already has children gets a synthetic tap. Otherwise
        // performClickView posts this method again, so the attempt repeats on each message-queue
        // turn until the card content is filled or the page leaves RESUMED.
        if (hasCardChildren(itemView)) {
            val permanent = Holder.findHolder(itemView) as? IPermanent
            Logger.i(TAG, "MainPage clickItemView itemView cardId ${permanent?.cardId()}")
            val downTime = SystemClock.uptimeMillis()
            // The shift halves each dimension, so a 300 by 200 view is tapped at (150, 100) in its
            // own coordinates.
            val x = itemView.width shr 1
            val y = itemView.height shr 1
            // Down and up share the same timestamps and position with no meta state, so the view
            // sees a zero-length tap at its centre.
            val downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN,
                x.toFloat(), y.toFloat(), 0)

            val upTime = SystemClock.uptimeMillis()
            val upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP,
                x.toFloat(), y.toFloat(), 0)
            itemView.dispatchTouchEvent(downEvent)
            itemView.dispatchTouchEvent(upEvent)
            // Both events go back to the MotionEvent pool after dispatch and must not be touched
            // afterwards.
            downEvent.recycle()
            upEvent.recycle()
        } else {
            performClickView(itemView)
        }
    }

    /**
     * Runs the focus animation for a jump type against the main list, the stored focusPosition and
     * the permanent manager. The invoker's callback flags, together with the caller's arguments
     * and onFinish, are passed to MainPageJumpHelper.onFocusAnimation on the main thread, which
     * decides what onFinish receives.
     */
    fun executeTypeAndActionAnim(
        type: String,
        cardId: String?,
        serviceId: String?,
        jumpType: String?,
        trackExtra: TrackExtra?,
        onFinish: ((Boolean) -> Unit)? = null,
    ) {
        FocusAnimationInvoker.executeTypeAndActionAnim(type, cardId, serviceId,
            mainRecyclerView, focusPosition,
            MainDiModule.getPermanentManager()) {
            isAnimating: Boolean, isExecuteCardFocusAnim: Boolean, isFinishFocusAnim: Boolean,
            isScrollFocusPosition: Boolean, view: View? ->
            Logger.i(TAG,
                "MainPage executeTypeAndActionAnim isAnimating $isAnimating " +
                    "isExecuteCardFocusAnim $isExecuteCardFocusAnim " +
                    "isFinishFocusAnim $isFinishFocusAnim " +
                    "isScrollFocusPosition $isScrollFocusPosition")
            MainThreadUtils.runOnMain {
                MainPageJumpHelper.onFocusAnimation(this, isAnimating, type, trackExtra,
                    isExecuteCardFocusAnim, cardId, serviceId, jumpType, isScrollFocusPosition,
                    view, isFinishFocusAnim, onFinish)
            }
        }
    }

    /**
     * Handles two item types and ignores all others. For "fastApp", itemData must be a
     * LinkedHashMap of String keys, or the cast throws, and nothing is reported unless the fast
     * service switch is "on". For "morePermanentButton" the map is passed on unchanged.
     */
    fun reportExposure(
        itemData: Any,
        itemType: String?,
        exposureDuration: String? = null,
    ) {
        if (itemType == "fastApp") {
            if (DeviceConfig.isLogEnabled()) {
                Logger.d(TAG,
                    "Exposure_tg fastAppIcon exposure--  H->$itemData," + "exposureDuration : $exposureDuration")
            }
            if (SwitchFacade.getSwitch("fastServiceSwitch") == "on") {
                val resultMap = (itemData as LinkedHashMap<String, Any>)
                val operationResource = resultMap["operation_resource"]
                val multiChannel = resultMap["multi_channel"]
                // Channel "4" entries get the duration written into the caller's own map, so later
                // readers of that map see it too.
                if (multiChannel == "4") {
                    resultMap["exposure_duration"] = exposureDuration.toString()
                }
                // HOS exposure is recorded with call channel "0" only for a real OperationResource
                // on channel "4".
                if (operationResource != null && operationResource is OperationResource &&
                    multiChannel == "4") {
                    recordHosExposure(operationResource, "0")
                }
                // The map may carry a frequency-control callback taking the duration; anything
                // that is not such a function is skipped by the safe cast.
                val exposureMethod = resultMap["operation_resource_freq_ctrl_exposure_method"]
                (exposureMethod as? ((String?) -> Unit))?.invoke(exposureDuration)
                // The first filter strips the non-string entries (the resource object and the
                // callback). The second drops the duration, app name and scene info, and the
                // remaining values are stringified into a fresh LinkedHashMap for the tracking
                // event.
                val operationResourceFilter = resultMap.filter {
                    it.key != "operation_resource" &&
                        it.key != "operation_resource_freq_ctrl_exposure_method"
                }
                val appNameFilter = operationResourceFilter.filter {
                    it.key != "exposure_duration" &&
                        it.key != "app_name" &&
                        it.key != "scene_info"
                }
                AnalyticsDelegate.trackEvent(0, "880501102", LinkedHashMap(appNameFilter.mapValues { it.value.toString() }))
            }
        } else if (itemType == "morePermanentButton") {
            if (DeviceConfig.isLogEnabled()) {
                Logger.d(TAG,
                    "Exposure_tg morePermanentButton exposure--" + "  other->$itemData")
            }
            // The unchecked cast is erased at runtime, so only the map type is checked here, not
            // its key or value types.
            AnalyticsDelegate.trackEvent(0, "880501115",
                itemData as LinkedHashMap<String, String>)
        }
    }

    /**
     * currentTime, exposureDuration and eventMap are inherited from PageBase. Expanding records
     * the start time and, only while the main-flow LiveData holds true (null counts as false),
     * starts exposure. Collapsing computes the elapsed time, collects events only if a start time
     * was recorded, and pauses exposure under the same main-flow condition.
     */
    override fun onExposureChanged(isExpanded: Boolean) {
        if (isExpanded) {
            isExposureActive = true
            currentTime = System.currentTimeMillis()
            if (HiBoardState.getHiBoardMainFlow().value == true) {
                dealExposure(true)
            }
            listenSceneSwitch()
        } else {
            exposureDuration = System.currentTimeMillis() - currentTime
            if (currentTime > 0L) {
                collectEvents(eventMap)
            }
            if (HiBoardState.getHiBoardMainFlow().value == true) {
                dealExposure(false)
            }
        }
    }

    /**
     * Reports how long the page stayed visible since exposureStartTime, tagged with the current
     * info-flow and board status codes.
     */
    fun reportExposureDuration() {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["event_type"] = "0"
        eventMap["info_status"] = getInfoFlowStatus()
        eventMap["hiboard_status"] = getHiBoardStatus()
        eventMap["exposure_duration"] =
            (System.currentTimeMillis() - exposureStartTime).toString()
        AnalyticsDelegate.trackEvent(0, "880503010023", eventMap)
    }

    /**
     * Status codes: "0" when the device has no info-flow support, "1" when the switch reads "off",
     * and "2" for any other value, including null.
     */
    fun getInfoFlowStatus(): String {
        val infoStatus: String
        val infoFlowSwitch = SwitchFacade.getSwitch("info_flow_switch")
        infoStatus = if (!DeviceConfig.hasSupportInfoFlow()) {
            "0"
        } else if (infoFlowSwitch == "off") {
            "1"
        } else {
            "2"
        }
        return infoStatus
    }

    /**
     * Posting defers the span update until after the current message, so a layout pass in progress
     * is not changed under it.
     */
    override fun onScrollChanged(currentPageIndex: Int, isOpenTahitiOrPad: Boolean) {
        mainRecyclerView?.let { recyclerView ->
            recyclerView.post {
                updateSpanCount(recyclerView, isOpenTahitiOrPad)
            }
        }
    }

    /**
     * Uses three spans for an open fold or tablet and two otherwise. An unchanged count still
     * invalidates span assignments so items are placed again. The cast throws if another layout
     * manager is set, and both the list and the info-flow container are returned to the top.
     */
    private fun updateSpanCount(recyclerView: MainRecyclerView2, isOpenTahitiOrPad: Boolean) {
        recyclerView.layoutManager?.also { lm ->
            val newSpanCount = if (isOpenTahitiOrPad) 3 else 2
            val layoutManager = lm as CardStaggeredLayoutManager
            if (layoutManager.spanCount != newSpanCount) {
                layoutManager.spanCount = newSpanCount
            } else {
                layoutManager.invalidateSpanAssignments()
            }
            // Reset the scroll position to the top
            layoutManager.scrollToPosition(0)
            infoFlowContainer?.scrollY = 0
        }
    }

    /**
     * Gives "3" when there is no container manager or the bottom layout is not selected. With the
     * bottom layout selected, devices with board support get "0"; otherwise sceneState false gives
     * "2", true gives "1", and null falls through to "0".
     */
    fun getHiBoardStatus(): String {
        val hiBoardStatus: String
        val cardManger = MainDiModule.getInfoFlowContainerManager()
        hiBoardStatus = if (cardManger != null && cardManger.isSelected("TAG_BOTTOM_LAYOUT")) {
            if (!DeviceConfig.hasSupportHiBoard() && sceneState == false) {
                "2"
            } else if (!DeviceConfig.hasSupportHiBoard() && sceneState == true) {
                "1"
            } else {
                "0"
            }
        } else {
            "3"
        }
        return hiBoardStatus
    }

    /**
     * Null when the main-page container is missing or its reply is not a Boolean.
     */
    val sceneState: Boolean?
        get() = mainPageContainer?.invokeFunction(FloorType.SCENE, 54, null) as? Boolean

    /**
     * For every requested id, scans the attached children and maps the id to the child whose
     * holder reports that card id, so cost grows with ids times children. Ids with no attached
     * card are absent from the result, and an exception from getChildAt is logged and treated as
     * an empty slot.
     */
    fun findCardViews(recyclerView: RecyclerView, cardIds: List<String>): Map<String, View> {
        val resultMap = mutableMapOf<String, View>()
        recyclerView.layoutManager?.let { layoutManager ->
            cardIds.map { cardId ->
                val childCount = layoutManager.childCount
                for (i in 0..childCount) {
                    val child: View? = try {
                        layoutManager.getChildAt(i)
                    } catch (e: Throwable) {
                        Logger.e(TAG, e)
                        null
                    }
                    if (child != null) {
                        val isMatched = if (Holder.hasHolder(child)) {
                            val cardHolder = Holder.findHolder(child) as? IPermanent
                            cardHolder?.cardId() == cardId
                        } else {
                            false
                        }
                        if (isMatched) {
                            resultMap[cardId] = child
                        }
                    }
                }
            }
        }
        return resultMap
    }

    /**
     * Lets the info flow container take part of an animation offset.
     */
    fun getInfoFlowAnimationOffset(dy: Int, scrollType: Int): Int {
        // The container's shared temp map is cleared before use so keys from an earlier call are
        // not passed along; the result is 0 when the container is missing or its reply is not an
        // Int.
        infoFlowContainer?.let { container ->
            container.mTempMap.clear()
            container.mTempMap["dy"] = dy
            container.mTempMap["scrollType"] = scrollType
            val offset = container.invokeFunction(FloorType.INFO_FLOW, 13, container.mTempMap) as? Int
            if (offset != null) {
                return offset
            }
        }
        return 0
    }

    /**
     * The insets are stored in PageBase fields so createContentView can reapply them once the
     * views exist. The container manager gets zero horizontal padding when info flow is supported,
     * and both the feed container and the notice view get a bottom margin of ui_20_dip plus the
     * bottom inset.
     */
    override fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(TAG, "updatePaddingInset left:$left, top:$top, right:$right, bottom:$bottom")
        leftPagePadding = left
        topPagePadding = top
        rightPagePadding = right
        bottomPagePadding = bottom
        MainDiModule.getInfoFlowContainerManager()?.setPadding(
            if (DeviceConfig.hasSupportInfoFlow()) 0 else left,
            top,
            if (DeviceConfig.hasSupportInfoFlow()) 0 else right,
            bottom,
        )
        feedContainer?.let { container ->
            val params = container.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                Logger.d(TAG, "mainPage1_mFeedContainer $bottom")
                params.bottomMargin = AppContext.getContext().resources
                    .getDimension(com.hihonor.hiboard.R.dimen.ui_20_dip).toInt() + bottom
            }
            container.layoutParams = params
        }
        // The notice view is found by tag inside the top layout; a parent that does not give
        // RelativeLayout parameters leaves its margin unchanged.
        feedTopLayout?.let { layout ->
            val noticeView = layout.findViewWithTag<NoticeView>("TAG_BOTTOM_LAYOUT_NOTICE_VIEW")
            if (noticeView != null) {
                Logger.d(TAG, "mainPage_noticeView $bottom")
                val params = noticeView.layoutParams as? RelativeLayout.LayoutParams
                if (params != null) {
                    params.bottomMargin = bottom + AppContext.getContext().resources
                        .getDimension(com.hihonor.hiboard.R.dimen.ui_20_dip).toInt()
                }
                noticeView.layoutParams = params
            }
        }
    }

    /**
     * These are observeForever registrations, which no page lifecycle removes, so each call adds
     * another set. createContentView calls this once per instance, because it returns early when a
     * content view already exists.
     */
    fun registerObservers() {
        LiveEventBus.get("permanent_scrolly_event", Int::class.java)
            .observeForever(permanentRvScrollYObserver)
        // postValue lets the focus-animation observer report from any thread; the value reaches
        // animatingState on the main thread.
        FocusAnimationObserver(this, mainRecyclerView) { isAnimating: Boolean ->
            animatingState.postValue(isAnimating)
        }.register()
        val hiBoardMainFlow = HiBoardState.getHiBoardMainFlow()
        LiveDataObserver.observeForever(hiBoardMainFlow, Observer { isShow: Boolean ->
            Logger.d(TAG, "hiBoard isShowHiBoardMainChange isShow:$isShow")
            dealExposure(isShow)
        })
        // Only devices with a model follow the double-column flag. Each change toggles both feed
        // views, re-evaluates the bottom layout and reruns the span update as if page index 2 had
        // scrolled.
        if (DeviceConfig.hasModel()) {
            val showDoubleColumnData = DeviceConfig.getShowDoubleColumn()
            LiveDataObserver.observeForever(showDoubleColumnData, Observer { showDoubleColumn: Boolean ->
                Logger.i(TAG, "observe multiLine changed, showDoubleColumn:$showDoubleColumn")
                feedTopLayout?.visibility = if (showDoubleColumn) View.VISIBLE else View.GONE
                feedContainer?.visibility = if (!showDoubleColumn) View.GONE else View.VISIBLE
                updateSwitchState()
                onScrollChanged(2, DeviceConfig.isOpenTahitiOrPad(AppContext.getContext()))
            })
        }
    }

    /**
     * The first call with a list creates the layout manager, decoration and item animator; later
     * calls keep them. The existing DelegateAdapter is reused and only its floor adapters are
     * replaced. A new adapter triggers a one-shot global-layout listener that sets up exposure
     * after the first layout and then removes itself.
     */
    @SuppressLint("NewApi")
    fun updateFeedList(floors: List<IconCacheController>) {
        Logger.i("MainPager initView IS_FOLD_DEVICE:${DeviceConfig.isFoldDevice()} " +
            "deviceDisplayMode:${FoldDeviceManager.getDeviceDisplayMode()}")
        val recyclerView = mainRecyclerView ?: return
        val isOpenTahitiOrPad = DeviceConfig.isOpenTahitiOrPad(AppContext.getContext())
        Logger.i("MainPager initView_start, isOpenTahitiOrPad = $isOpenTahitiOrPad, rv.lm is null = " +
            "${recyclerView.layoutManager == null}")
        if (recyclerView.layoutManager == null) {
            // The second constructor argument is passed as 1 alongside the span count chosen from
            // the open-fold or tablet check.
            recyclerView.layoutManager = CardStaggeredLayoutManager(if (isOpenTahitiOrPad) 3 else 2, 1)
            RecyclerViewSetup.setup(recyclerView)
            recyclerView.addItemDecoration(CardItemDecoration())
            Logger.d("MainPager itemAnimator")
            val itemAnimator = CardItemAnimator(recyclerView)
            itemAnimator.setAnimListener(mainItemAnimListener)
            recyclerView.itemAnimator = itemAnimator
        }
        val delegateAdapter = (mainRecyclerView?.adapter as? DelegateAdapter) ?: DelegateAdapter()
        val floorAdapters = ArrayList<FloorAdapter<Any, ViewDataBinding>>()
        for (floor in floors) {
            // Unchecked cast: each floor's adapter is assumed to be a FloorAdapter, and erasure
            // means the type arguments are not checked.
            val floorAdapter = floor.getAdapter() as FloorAdapter<Any, ViewDataBinding>
            // Each floor can bring its own item touch helper, which is attached to the main list
            // on every call.
            val helper: HonorItemTouchHelper? = floorAdapter.getItemTouchHelper()
            helper?.attachToRecyclerView(mainRecyclerView)
            floorAdapters.add(floorAdapter)
        }
        delegateAdapter.setAdapters(floorAdapters)
        // Swapping the adapter only when it differs avoids resetting the list and registering
        // another layout listener on a plain data update.
        if (recyclerView.adapter != delegateAdapter) {
            recyclerView.adapter = delegateAdapter
            recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        setupExposure()
                        exposureManager?.start()
                        MainDiModule.getInfoFlowContainerManager()?.setClickable(true)
                        recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
        }
    }

    @SuppressLint("NewApi")
    fun hasCardChildren(view: View): Boolean {
        var hasChildren = false
        if (Holder.hasHolder(view)) {
            for (child in (view as ViewGroup).children) {
                if (Holder.isCardContent(child)) {
                    if ((child as ViewGroup).childCount != 0) {
                        hasChildren = true
                    }
                }
            }
        }
        return hasChildren
    }

    /**
     * Reads the pending jump from HiBoardState and dispatches on its source, ignoring case. A
     * non-numeric notifyId becomes index 0, and the generic jump key joins service id and card id
     * with an underscore.
     */
    fun jumpModeEvent() {
        val jumpSource = HiBoardState.getCardData().jumpSource
        val cardId = HiBoardState.getCardData().cardId
        val jumpIndex = HiBoardState.getCardData().notifyId.toIntOrNull() ?: 0
        val serviceId = HiBoardState.getCardData().serviceId
        val jumpCardId = HiBoardState.getCardData().cardId
        val cardSetId = HiBoardState.getCardData().cardSetId
        if (jumpSource.equals("jump_card_set", ignoreCase = true)) {
            handleJumpCardSet(jumpCardId, cardSetId)
        } else if (jumpSource.equals("yoyo_scene_push_event", ignoreCase = true)) {
            MainDiModule.getSceneFloorManager()?.sceneDataModule()
                ?.selectNotifyCard(SceneNotifyContractData(cardId, System.currentTimeMillis()))
        } else if (jumpSource.equals("jump_fast_app", ignoreCase = true)) {
            handleJumpFastApp(jumpSource, jumpIndex, HiBoardState.jumpHostHash, serviceId)
        } else {
            launchJumpEvent(jumpSource, HiBoardState.getCardData().jumpAction,
                serviceId + "_" + cardId, jumpIndex)
        }
        // Follow-up work runs only while the host is slid in. The scene container closes for every
        // source except a scene push, and push-transparent and card-set sources first queue a
        // collapse job under their own label. Every branch then runs the same focus animation.
        if (hostSlideState == SlideState.STATE_SLIDE_IN) {
            if (!jumpSource.equals("yoyo_scene_push_event", ignoreCase = true)) {
                MainDiModule.getSceneFloorManager()?.sceneAnimationModule()?.closeSceneContainer()
            }
            if (jumpSource.equals("push_transparent_event", ignoreCase = true)) {
                val loadPermanentCardSetAndPostDataJob = object : CollapseCardJob {}
                MainDiModule.getPermanentManager().executeCollapseCardJob(
                    LoadPermanentCardSetJobInfo("push_transparent", loadPermanentCardSetAndPostDataJob))
                executeTypeAndActionAnim(jumpSource, cardId, serviceId,
                    HiBoardState.getCardData().jumpType, HiBoardState.getCardData().trackExtra)
            } else if (jumpSource.equals("jump_card_set", ignoreCase = true)) {
                val loadPermanentCardSetAndPostDataJob = object : CollapseCardJob {}
                MainDiModule.getPermanentManager().executeCollapseCardJob(
                    LoadPermanentCardSetJobInfo("jump_card_set", loadPermanentCardSetAndPostDataJob))
                executeTypeAndActionAnim(jumpSource, cardId, serviceId,
                    HiBoardState.getCardData().jumpType, HiBoardState.getCardData().trackExtra)
            } else {
                executeTypeAndActionAnim(jumpSource, cardId, serviceId,
                    HiBoardState.getCardData().jumpType, HiBoardState.getCardData().trackExtra)
            }
        }
        // The add-card check is always scheduled two seconds later; refreshData and onPausePage
        // cancel it and may run it directly instead.
        scheduleDelayedTask()
    }

    /**
     * Scrolls the info flow card container.
     */
    fun scrollInfoFlow(dy: Int): Int {
        // Returns the part of dy the container consumed. Upward: dy -30 with scrollY 20 scrolls
        // and returns -20, while scrollY 0 returns 0. Downward, the manager state caps the total:
        // max 100, current 90 and dy 30 give 10. dy of 0 returns 0.
        var offset = dy
        if (offset < 0) {
            val scrollY: Int = maxOf(offset, -(infoFlowContainer?.scrollY ?: 0))
            if (scrollY < 0) {
                infoFlowContainer?.scrollBy(0, scrollY)
                return scrollY
            }
        } else if (offset > 0) {
            val maxScrollY: Int =
                MainDiModule.getInfoFlowContainerManager()?.getState()?.coerceAtLeast(0) ?: 0
            val currentScrollY: Int = infoFlowContainer?.scrollY ?: 0
            if (currentScrollY + offset > maxScrollY) {
                offset = (maxScrollY - currentScrollY).coerceAtLeast(0)
            }
            infoFlowContainer?.scrollBy(0, offset)
            return offset
        }
        return 0
    }

    /**
     * The dialog case sends one report of type "30" with the fixed card id "jumpBottomBooth".
     * Otherwise up to two reports go out: "20" when reportForBg is set, and "3" when the operation
     * is unsupported and the page is shown in the foreground. Every branch yields Unit.
     */
    fun reportCardAction(
        cardId: String?,
        isSupportOp: Boolean,
        isHiBoardForFgShow: Boolean,
        serviceId: String?,
        jumpType: String?,
        cardTitle: String?,
        packageName: String?,
        reportForBg: Boolean,
        reportForDialog: Boolean = false,
        necessaryJumpTrackParams: String?,
    ) = when {
        reportForDialog -> {
            executeTypeAndActionStatic("30",
                "jumpBottomBooth", serviceId, jumpType, cardTitle,
                "880501129", packageName,
                necessaryJumpTrackParams = necessaryJumpTrackParams)
        }

        else -> {
            if (reportForBg) {
                executeTypeAndActionStatic("20",
                    cardId, serviceId, jumpType, cardTitle,
                    "880501129",
                    packageName, necessaryJumpTrackParams = necessaryJumpTrackParams)
            }
            if (!isSupportOp && isHiBoardForFgShow) {
                executeTypeAndActionStatic("3", cardId,
                    serviceId, jumpType, cardTitle,
                    "880501129",
                    packageName, necessaryJumpTrackParams = necessaryJumpTrackParams)
            }
            Unit
        }
    }

    /**
     * A null or unparsable callChannel leaves the channel as 0, and a thrown parse error is
     * logged. The trace id joins a random UUID and the current time, so each record gets its own
     * id; nothing is recorded for a null resource.
     */
    fun recordHosExposure(recallOperationResource: OperationResource?, callChannel: String?) {
        Logger.d(TAG,
            "recall_recommendPermanent: recordHosExposureEvent recallOperationResource = $recallOperationResource")
        var callChannelLong = 0L
        try {
            val parsed = NumberUtils.toLongSafely(callChannel)
            if (parsed != null) {
                callChannelLong = parsed
            }
        } catch (es: Throwable) {
            Logger.i(TAG,
                "recall_recommendPermanent recordHosExposureEvent failed $es")
        }
        val traceId = "${UUID.randomUUID()}_${System.currentTimeMillis()}"
        val exposureData = ExposureData(traceId, "-1", System.currentTimeMillis(), callChannelLong)
        recallOperationResource?.recordCustomExposureEvent(exposureData)
    }

    /**
     * The floor refresh callback decides what follows. If search is not open and the dialog is
     * allowed, it may show the recommend dialog and returns without animating or clearing the
     * search flag. Otherwise it cancels the delayed add-card message, then either handles it now
     * or runs the focus animation, and finally clears the search flag.
     */
    fun refreshData() {
        MainThreadUtils.postToMain { MainPageJumpHelper.resetJumpState() }
        MainDiModule.getFloorManager().refresh { result: Boolean ->
            Logger.i(TAG,
                "refreshData, result:$result,isNotifyOpenOverlay ${HiBoardState.isSearchOpen()}" +
                    ", serviceId:${HiBoardState.getCardData().serviceId}" +
                    ", cardId:${HiBoardState.getCardData().cardId}" +
                    ",jumpSource:${HiBoardState.getCardData().jumpSource}")
            canRefreshData = false
            if (!HiBoardState.isSearchOpen() && canStartRecommendDialog()) {
                if (!DeviceConfig.hasSupportHiBoard()) {
                    MainDiModule.getRecommendDialogManager()
                        ?.showRecommendDialogPermanent(HiBoardState.isFullScreen)
                }
                return@refresh
            }
            cancelDelayedTask()
            if (needsRefresh()) {
                handleAddCardEvent()
            } else {
                Logger.i(TAG, "executeFocusAnim")
                executeTypeAndActionAnim(HiBoardState.getCardData().jumpSource,
                    HiBoardState.getCardData().cardId,
                    HiBoardState.getCardData().serviceId,
                    HiBoardState.getCardData().jumpType,
                    HiBoardState.getCardData().trackExtra)
            }
            HiBoardState.setSearchOpen(false)
        }
        // Runs right after starting the refresh, not from its callback, so it does not wait for
        // the refresh result.
        sendRecommendSwitchState()
    }

    /**
     * Only the "server_center_add_card_event" source, ignoring case, with a non-empty card id
     * scrolls to that card; every other source does nothing.
     */
    fun handleAddCardEvent() {
        Logger.i(TAG, "HiBoardWorkspace hiboardJumpTrackParams ${HiBoardState.getCardData()}")
        val fromSource = HiBoardState.getCardData().jumpSource
        if (fromSource.equals("server_center_add_card_event", ignoreCase = true)) {
            val cardId = HiBoardState.getCardData().cardId
            if (cardId.isNotEmpty()) {
                scrollToCard(cardId)
            }
        }
    }

    /**
     * The fast-app manager records every touch before normal dispatch, including touches that a
     * child later consumes.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        MainDiModule.getFastAppManager().recodeTouchEvent()
        return super.dispatchTouchEvent(event)
    }

    /**
     * Sends the recommend switch state.
     */
    fun sendRecommendSwitchState() {
        // clearSections runs right after the launch, not after the coroutine finishes, so the
        // section covers only the dispatch.
        SectionReporter.reportSection("sendRecommendSwitchState")
        AppScope.launch(DispatcherHolder.getDispatcher()) {
            MainPageReporter.sendRecommendSwitchState()
        }
        SectionReporter.clearSections()
    }

    /**
     * Needs the list and its adapter and builds the helper only once. When an item leaves view,
     * recommend-tool items are ignored. The three recommend button types carry a (String)
     * callback, while permanent-card and fast-app exposure items carry a (Boolean, String)
     * callback called with true. Other items are either a list of fast-app maps or a map
     * describing a button.
     */
    @SuppressLint("NewApi")
    fun setupExposure() {
        val recyclerView = mainRecyclerView ?: return
        if (recyclerView.adapter == null) return
        if (exposureManager != null) return
        exposureManager = RecyclerViewExposureHelper(
            recyclerView = recyclerView,
            exposureStateChangeListener = object : ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    itemType: String?,
                    position: Int,
                    isVisible: Boolean,
                    exposureDuration: String,
                ) {
                    if (!isExposureActive) {
                        return
                    }
                    if (!isVisible) {
                        if (itemType == "recommendTool") {
                            return
                        }
                        if (itemType != "recommendPermanentButton" &&
                            itemType != "recommendMorePermanentButton" &&
                            itemType != "recommendPermanentChangeButton") {
                            if (itemType != "permanentCardExposure" && itemType != "fastAppExposure") {
                                // Each fast-app map is reported on one background thread, while
                                // exposureEnd runs at once on the calling thread.
                                if (bindExposureData is ArrayList<*>) {
                                    HAThreadUtils.launchWithOneThread {
                                        bindExposureData.forEach { item ->
                                            if (item != null) {
                                                reportExposure(item, "fastApp", exposureDuration)
                                            }
                                        }
                                    }
                                    MainDiModule.getFastAppManager().exposureEnd()
                                } else if ((bindExposureData as LinkedHashMap<*, *>)["btn_name"] ==
                                    "check_more_card") {
                                    reportExposure(bindExposureData, "morePermanentButton")
                                }
                            } else {
                                (bindExposureData as? ((Boolean, String) -> Unit))
                                    ?.invoke(true, exposureDuration)
                            }
                        } else {
                            Logger.d(TAG, "exposure itemType =$itemType")
                            (bindExposureData as? ((String) -> Unit))?.invoke(exposureDuration)
                        }
                    } else {
                        // Lambdas are logged as the word "Lambda" instead of their generated
                        // toString.
                        if (DeviceConfig.isLogEnabled()) {
                            Logger.d(
                                TAG,
                                "Exposure_tg permanentCard start to exposure:%s",
                                if (bindExposureData is Function<*>) "Lambda" else bindExposureData
                            )
                        }
                        // On entering view, a fast-app list starts the manager's exposure timing,
                        // while permanent-card and fast-app exposure callbacks are called with
                        // false and no duration.
                        if (bindExposureData is ArrayList<*>) {
                            MainDiModule.getFastAppManager().exposureStart()
                        } else if (itemType == "permanentCardExposure" || itemType == "fastAppExposure") {
                            (bindExposureData as? ((Boolean, String?) -> Unit))?.invoke(false, null)
                        }
                    }
                }
            },
        )
    }

    /**
     * Null when info flow is unsupported or no view carries the feed tag.
     */
    override val feedRv: RecyclerView?
        get() {
            var feedRv: RecyclerView? = null
            if (DeviceConfig.hasSupportInfoFlow()) {
                feedRv = feedContainer?.findViewWithTag("FEED_RECYCLERVIEW")
            }
            return feedRv
        }

    /**
     * Only a slid-in page collapses the recommend dialog when the configuration changes.
     */
    override fun onConfigChanged(newConfig: Configuration) {
        if (currentSlideState == SlideState.STATE_SLIDE_IN) {
            MainDiModule.getRecommendDialogManager()?.collapseRecommendDialog()
        }
    }

    /**
     * infoSwitch reads the real switch only when info flow is unsupported, otherwise it is treated
     * as "off". showList holds the permanents that the factory handles and that are not shielded,
     * and it is null when the manager has no value yet.
     */
    fun updateSwitchState() {
        val infoSwitch = if (!DeviceConfig.hasSupportInfoFlow()) {
            SwitchFacade.getSwitch("info_flow_switch")
        } else {
            "off"
        }
        val fastAppSwitch = SwitchFacade.getSwitch("fastServiceSwitch")
        val showList = MainDiModule.getPermanentManager().initPermanents().value
            ?.values
            ?.flatten()
            ?.filter { permanent: IPermanent ->
                PermanentFactory.shouldHandle("PERMANENT", permanent) && !permanent.isOpShielded()
            }

        val checkStatus =
            when {
                DeviceConfig.hasSupportHiBoard() -> {
                    fastAppSwitch == "off" && showList != null && showList.size == 0
                }

                else -> {
                    fastAppSwitch == "off" && showList != null && showList.size == 0
                }
            }
        Logger.i(
            TAG,
            "infoSwitch = $infoSwitch, fastAppSwitch = $fastAppSwitch ," +
                "showListSize = ${showList?.size},checkStatus = $checkStatus ",
        )
        // With info flow supported, the bottom layout depends only on checkStatus; otherwise the
        // info-flow switch must also be "off". For example, fast-app "off", an empty list and an
        // info-flow switch of "on" hide it on such a device.
        if (DeviceConfig.hasSupportInfoFlow()) {
            when {
                checkStatus -> {
                    showBottomLayout()
                }

                else -> {
                    hideBottomLayout()
                }
            }
        } else {
            if (infoSwitch == "off" && checkStatus) {
                showBottomLayout()
            } else {
                hideBottomLayout()
            }
        }
    }

    /**
     * Each tick moves 10 px: arg1 is the target and arg2 the progress. On the first tick
     * everything goes to the main list, and later ticks take from the info-flow scroll first.
     * Example with target 25: ticks at progress 0, 10 and 20 scroll, the message carrying 30
     * stops, and 30 px in total move 150 ms apart.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == WHAT_SCROLL) {
            val scrolled = msg.arg2
            val handler = getMHandler()
            if (handler != null && scrolled < msg.arg1) {
                val message = handler.obtainMessage(WHAT_SCROLL)
                val infoFlowScrollY = infoFlowContainer?.scrollY ?: 0
                // The info flow container scrolls back first, the rest goes to the permanent list
                val infoFlowStep: Int
                if (scrolled > 0) {
                    infoFlowStep = minOf(10, infoFlowScrollY)
                    infoFlowContainer?.scrollBy(0, -infoFlowStep)
                } else {
                    infoFlowStep = 0
                }
                val permanentScrollY = 10 - infoFlowStep
                if (permanentScrollY > 0) {
                    mainRecyclerView?.scrollBy(0, -permanentScrollY)
                }
                message.arg1 = msg.arg1
                message.arg2 = scrolled + 10
                handler.sendMessageDelayed(message, 150L)
            }
            return true
        }
        // Messages other than WHAT_SCROLL are reported as unhandled.
        return false
    }

    /**
     * Uses a pooled Message; a second call before the delay ends queues a second message, and
     * cancelDelayedTask removes all of them.
     */
    fun scheduleDelayedTask() {
        val msg = Message.obtain()
        msg.what = MSG_HANDLE_ADD_CARD_EVENT
        delayedHandler.sendMessageDelayed(msg, DELAY_MILLIS)
    }

    /**
     * Each time the page is shown, the pending jump in HiBoardState is processed again.
     */
    override fun onPageShown() {
        super.onPageShown()
        jumpModeEvent()
    }

    /**
     * The base class fills the map first; the extra id and duration are added and tracked only
     * when either MineUtils flag is set.
     */
    override fun collectEvents(eventMap: LinkedHashMap<String, String>) {
        super.collectEvents(eventMap)
        if (!MineUtils.isHonorMy && !MineUtils.isHiHonorMy) {
            return
        }
        eventMap["tp_id"] = "A03"
        eventMap["exposure_duration"] = exposureDuration.toString()
        AnalyticsDelegate.trackEvent(0, "880501101", eventMap)
    }

    /**
     * Adds the bottom layout to the info flow container if it is not selected yet, otherwise hides it.
     */
    fun showBottomLayout() {
        // Needs both the list and the info-flow container. With a manager present, an unselected
        // bottom layout gets the writing manager's view bound under its tag with value 2, plus a
        // blurred background and an empty error-button handler; when it is already selected, the
        // manager is hidden instead.
        if (mainRecyclerView != null && infoFlowContainer != null) {
            val containerManager = MainDiModule.getInfoFlowContainerManager()
            if (containerManager != null && !containerManager.isSelected("TAG_BOTTOM_LAYOUT")) {
                val bottomView = MainDiModule.getUnderWritingManager().addView()
                if (bottomView != null) {
                    MainDiModule.getInfoFlowContainerManager()?.bindItem(bottomView, "TAG_BOTTOM_LAYOUT", 2)
                }
                MainDiModule.getUnderWritingManager().setBluredBackground()
                MainDiModule.getUnderWritingManager().errBtnClick { }
            } else {
                MainDiModule.getInfoFlowContainerManager()?.hide()
            }
        }
    }

    /**
     * The two string tags return this page's own containers; any other tag goes to the base
     * lookup.
     */
    override fun findTaggedView(tag: Any): View? {
        if (tag == "info_container") {
            return infoFlowContainer
        }
        if (tag == "main_page") {
            return mainPageContainer
        }
        return super.findTaggedView(tag)
    }

    /**
     * Passes the feed container, and the top layout when present, to the feed floor; nothing
     * happens before createContentView has found the container.
     */
    fun attachHintsToContainer() {
        Logger.d(TAG, "attachHintsToContainer start")
        val container = feedContainer
        if (container != null) {
            Logger.d(TAG, "attachHintsToContainer")
            val param = HashMap<String, Any>()
            param["feedContainer"] = container
            feedTopLayout?.also { param["feedTopView"] = it }
            container.invokeFunction(FloorType.FEED_INFO, 48, param)
        }
    }

    /**
     * Blocked only on model devices with a large screen in landscape; each blocked call reports
     * error code "10" with an empty policy.
     */
    fun canStartRecommendDialog(): Boolean {
        var canStartRecommendDialog = true
        if (DeviceConfig.hasModel() && DeviceConfig.isLargeScreen() && DeviceConfig.isLandscape()) {
            canStartRecommendDialog = false
        }
        Logger.d(TAG,
            "RecommendDialog canStartRecommendDialog = $canStartRecommendDialog")
        if (!canStartRecommendDialog) {
            val eventMap = LinkedHashMap<String, String>()
            eventMap["error_code"] = "10"
            eventMap["policy"] = ""
            AnalyticsDelegate.trackEvent(0, "880501142", eventMap)
        }
        return canStartRecommendDialog
    }

    /**
     * Unless the device has a model or the feed is visible, the height spec keeps its mode but
     * grows by the main page's top padding, so 2000 px with 120 px padding measures with 2120.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (DeviceConfig.hasModel() || FeedSettings.isFeedVisible(AppContext.getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + MainDiModule.getMainPage().viewPagerTopPadding,
                MeasureSpec.getMode(heightMeasureSpec))
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        }
    }

    /**
     * Refreshes only when the page becomes visible while slid in.
     */
    override fun onSlideStateChanged(isVisible: Boolean) {
        if (isVisible && currentSlideState == SlideState.STATE_SLIDE_IN) {
            refreshData()
        }
    }

    /**
     * The dialog is hidden first; the base class still decides whether the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        MainDiModule.getDialogManager().hideDialog(false)
        return super.onBackPressed()
    }

    /**
     * Left then right column padding, both keyed by the same double-column flag.
     */
    override fun onColumnModeChanged(isLandscapeMode: Boolean) {
        setLeftColumnPadding(isLandscapeMode)
        setRightColumnPadding(isLandscapeMode)
    }

    /**
     * The card container may arrive before or after createContentView; both places call
     * attachCardContainer, and whichever runs once the info-flow container exists performs the
     * attachment.
     */
    fun setCardNewsContainer(container: ViewGroup?) {
        Logger.d("setCardNewsContainer cardNewsContainer $container")
        cardNewsContainer = container
        attachCardContainer()
    }

    /**
     * The early return makes setup run once per instance. Views are found first, observers and
     * callbacks come next, stored padding is reapplied, and the floor list is observed last, so
     * updateFeedList always sees the looked-up views.
     */
    override fun createContentView() {
        Logger.d(TAG, "onCreateView start")
        if (contentView != null) {
            return
        }
        super.createContentView()
        contentView?.also {
            Logger.d(TAG, "contentView != null")
            mainRecyclerView =
                it.findViewById(com.hihonor.hiboard.feature_mainpage.R.id.recyclerView)
            infoFlowContainer =
                it.findViewById(com.hihonor.hiboard.feature_mainpage.R.id.info_flow_container)
            mainPageContainer =
                it.findViewById(com.hihonor.hiboard.feature_mainpage.R.id.main_page)
            feedTopLayout =
                it.findViewById(com.hihonor.hiboard.feature_mainpage.R.id.feed_top_nested_layout)
            feedContainer =
                it.findViewById(com.hihonor.hiboard.feature_mainpage.R.id.feed_container)

            // The top layout's visibility from MineUtils can still be overridden below when info
            // flow is unsupported or when the double-column flag changes.
            feedTopLayout?.visibility = if (MineUtils.shouldHidePermanentCardView()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        if (DeviceConfig.hasModel()) {
            attachHintsToContainer()
        }
        attachCardContainer()

        // A fast update keeps the exposure start time; it only applies while the page is RESUMED
        // and the main flow is showing.
        LiveEventBus.get("eventBusMainExposure", Boolean::class.java).observeForever(Observer {
            val currentState = lifecycle.currentState
            val mainState = HiBoardState.getHiBoardMainFlow().value
            Logger.i(TAG, "fastUpdate state = $currentState mainState = $mainState")
            if (currentState == Lifecycle.State.RESUMED && mainState == true) {
                dealExposure(true, true)
            }
        })

        // Nested scrolls from the permanent list are passed to scrollInfoFlow, whose return value
        // tells the list how much was consumed.
        MainDiModule.getPermanentManager().setPermanentNestScrollListener(object : IPermanentNestScrollListener {
            override fun nestedScrollByA(dy: Int): Int {
                Logger.d(TAG, "addPermanentNestScrollListener nestedScrollBy")
                return scrollInfoFlow(dy)
            }
        })
        // Switch changes and collapsed-permanent changes both re-evaluate whether the bottom
        // layout is shown.
        val switchesLiveData: LiveData<Switches> = SwitchFacade.getSwitchesLiveData()
        val switchesObserver = Observer<Switches> {
            updateSwitchState()
        }
        MainThreadUtils.runOnMain { switchesLiveData.observe(this, switchesObserver) }
        val collapsePermanents: LiveData<LinkedHashMap<IPermanent, List<IPermanent>>> =
            MainDiModule.getPermanentManager().collapsePermanents()
        val collapseObserver = Observer<LinkedHashMap<IPermanent, List<IPermanent>>> {
            updateSwitchState()
        }
        MainThreadUtils.runOnMain { collapsePermanents.observe(this, collapseObserver) }
        val exposureRefresh: MutableLiveData<Boolean> = MainPageLiveData.getExposureRefresh()
        val exposureRefreshObserver = Observer<Boolean> {
            exposureManager?.start()
            MainDiModule.getInfoFlowContainerManager()?.setClickable(true)
        }
        MainThreadUtils.runOnMain { exposureRefresh.observe(this, exposureRefreshObserver) }
        // Fast-app animations ask the info-flow container how much of each offset it takes.
        MainDiModule.getFastAppManager().setAnimationCallBack(object : AnimationSyncCallback {
            override fun animationY(dy: Int, scrollType: Int): Int {
                return getInfoFlowAnimationOffset(dy, scrollType)
            }
        })

        if (!DeviceConfig.hasSupportInfoFlow()) {
            feedTopLayout?.visibility = View.GONE
            feedContainer?.visibility = View.GONE
        }
        // Double-column padding is used exactly when info flow is supported.
        onColumnModeChanged(DeviceConfig.hasSupportInfoFlow())
        // Reapplies the insets stored before the views existed, so padding set earlier is not
        // lost.
        updatePadding(
            leftPagePadding,
            topPagePadding,
            rightPagePadding,
            bottomPagePadding
        )
        registerObservers()
        // Observed last so floors only reach updateFeedList after the rest of setup is in place.
        val floorsLiveData: LiveData<List<IconCacheController>> = MainDiModule.getFloorManager().getCardsLiveData()
        val floorsObserver = Observer<List<IconCacheController>> { floors ->
            updateFeedList(floors)
        }
        MainThreadUtils.runOnMain { floorsLiveData.observe(this, floorsObserver) }
    }

    @SuppressLint("NewApi")
    override fun onDarkModeChanged(configuration: Configuration, mode: Int) {
        MainDiModule.getUnderWritingManager().setBluredBackground()
        feedContainer?.also {
            Logger.d(TAG, "feed onDarkModeChanged")
            it.invokeFunction(FloorType.FEED_INFO, 52)
        }
    }

    /**
     * Starts or pauses the exposure tracking of the main page.
     *
     * @param isShow Whether the main page is shown.
     * @param isFastUpdate Whether only the exposure is refreshed, keeping the exposure start time.
     */
    fun dealExposure(isShow: Boolean, isFastUpdate: Boolean = false) {
        // A fast update restarts the helper without resetting the start time, the active flag or
        // the expanded state. The helper is built and started only when the exposure policy allows
        // it. Hiding pauses it, makes the container unclickable and reports the visible duration.
        val startTime = System.currentTimeMillis()
        // The remote value "hiboard_report_aync" defaults to "1", so async reporting is assumed
        // unless configuration says otherwise.
        val isReportAsync = "1" == AppConfigManager.getValue("hiboard_report_aync", "1")
        if (isShow) {
            if (!isFastUpdate) {
                exposureStartTime = System.currentTimeMillis()
                isExposureActive = true
                MainDiModule.getInfoFlowContainerManager()?.setExpanded(true)
            }
            if (ExposurePolicy.canExpose()) {
                setupExposure()
                exposureManager?.start()
                MainDiModule.getInfoFlowContainerManager()?.setClickable(true)
            }
        } else {
            exposureManager?.pause()
            MainDiModule.getInfoFlowContainerManager()?.setClickable(false)
            reportExposureDuration()
        }
        Logger.i(TAG, "dealExposure isReportAsync:$isReportAsync, cost:${System.currentTimeMillis() - startTime}")
    }

    /**
     * Does nothing until a card container has been set, and is a no-op while the info-flow
     * container is still null.
     */
    fun attachCardContainer() {
        val container = cardNewsContainer
        if (container != null) {
            val param = HashMap<String, Any>()
            param["cardContainer"] = container
            infoFlowContainer?.invokeFunction(FloorType.INFO_CARD, 63, param)
        }
    }

    /**
     * Every resume refreshes floor data and handles the pending jump.
     */
    override fun onResumePage() {
        super.onResumePage()
        refreshData()
    }

    /**
     * The delayed add-card message is cancelled and handled right away, so a pending scroll to a
     * new card happens on pause instead of two seconds later.
     */
    override fun onPausePage() {
        super.onPausePage()
        MainDiModule.getDialogManager().hideDialog(false)
        cancelDelayedTask()
        handleAddCardEvent()
    }

    /**
     * The dialog is hidden before base teardown.
     */
    override fun onPageDestroy() {
        MainDiModule.getDialogManager().hideDialog(false)
        super.onPageDestroy()
    }

    /**
     * Simulates a click on the card if it is waiting for one.
     */
    fun performClickCard(cardId: String, itemView: View) {
        // Three gates in order: the page must be slid in, its lifecycle RESUMED, and the card id
        // present in performClickCardList; failing any of them only logs.
        if (currentSlideState != SlideState.STATE_SLIDE_IN) {
            Logger.i(TAG, "MainPage dispatchTouchEvent isSlideIn false")
            return
        }
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.i(TAG,
                "MainPage dispatchTouchEvent currentState ${lifecycle.currentState}")
            return
        }
        if (performClickCardList.contains(cardId)) {
            performClickView(itemView)
        } else {
            Logger.i(TAG,
                "MainPage dispatchTouchEvent cardId absent performClickCardList")
        }
    }

    /**
     * Stored for the next focus animation started by executeTypeAndActionAnim.
     */
    override fun setFocusPosition(position: Int) {
        focusPosition = position
    }

    /**
     * True in full screen, or when a login or an authorization is pending; in refreshData a true
     * result handles the add-card event instead of running the focus animation.
     */
    fun needsRefresh(): Boolean {
        var needsRefresh = true
        if (!HiBoardState.isFullScreen) {
            if (!AccountFacade.isLoginPending() && !AccountFacade.isAuthPending()) {
                needsRefresh = false
            }
        }
        return needsRefresh
    }

    /**
     * Runs on lifecycleScope, so a report still pending when the page lifecycle is destroyed is
     * cancelled.
     */
    fun executeTypeAndActionStatic(
        type: String?,
        cardId: String?,
        serviceId: String?,
        jumpType: String?,
        cardTitle: String?,
        eventId: String?,
        packageName: String?,
        extraInfo: String? = null,
        necessaryJumpTrackParams: String?,
    ) {
        lifecycleScope.launch(DispatcherHolder.getDispatcher()) {
            MainPageReporter.reportCardAction(eventId, type, jumpType, serviceId, cardId, cardTitle,
                necessaryJumpTrackParams, extraInfo, packageName)
        }
    }

    /**
     * Runs the add-card focus animation and, if it completes, returns the views of the requested
     * cards that are attached (an empty map when the list is missing); on failure it returns false
     * with an empty map.
     */
    fun recommendDialogAddCard(cardIds: List<String>, onFinish: (Boolean, Map<String, View>) -> Unit) {
        executeTypeAndActionAnim("recommend_dialog_add_card_event", null, null, null, null) { isCompleteFocus ->
            Logger.i(TAG, "MainPage recommendDialogAddCard isCompleteFocus $isCompleteFocus ")
            if (isCompleteFocus) {
                mainRecyclerView?.let { recyclerView ->
                    onFinish(true, findCardViews(recyclerView, cardIds))
                } ?: onFinish(true, HashMap())
            } else {
                onFinish(false, HashMap())
            }
        }
    }

    fun hideBottomLayout() {
        MainDiModule.getInfoFlowContainerManager()?.contains("TAG_BOTTOM_LAYOUT")
    }

    /**
     * The jump helper scrolls on the main thread with this page as context.
     */
    fun scrollToCard(cardId: String) {
        MainThreadUtils.runOnMain { MainPageJumpHelper.scrollToCard(cardId, this) }
    }

    /**
     * Exposes the same LiveData the focus-animation observer posts to.
     */
    fun getAnimatingLiveData(): MutableLiveData<Boolean> = animatingState

    override val layoutId: Int get() = com.hihonor.hiboard.feature_mainpage.R.layout.layout_servicepage

    override val pageId: String get() = "service_page"

    override val pageSlideStateDispatcher: ISlideStateDispatcher?
        get() = MainDiModule.getSlideStateDispatcher()

    override val rv: RecyclerView? get() = mainRecyclerView

    /**
     * Every touch that reaches this view is consumed, so it does not pass on to the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    fun cancelDelayedTask() {
        delayedHandler.removeMessages(MSG_HANDLE_ADD_CARD_EVENT)
    }

    /**
     * Checks the memory card only after the login query confirms a login, the advisory switch is
     * on and the HiHonor flag is set.
     */
    fun listenSceneSwitch() {
        AccountStateManager.requestLoginState { isLogin: Boolean ->
            if (isLogin && SwitchFacade.isSwitchOn("advisorySwitch") && MineUtils.isHiHonorMy) {
                lifecycleScope.launch(DispatcherHolder.getDispatcher()) {
                    MainPageReporter.checkMemoryCard()
                }
            }
        }
    }

    /**
     * Runs on lifecycleScope, so a jump that has not started yet is dropped when the page
     * lifecycle is destroyed.
     */
    fun launchJumpEvent(
        jumpSource: String?,
        jumpAction: String?,
        jumpKey: String,
        jumpIndex: Int,
    ) {
        lifecycleScope.launch(DispatcherHolder.getDispatcher()) {
            MainPageJumpHelper.handleJumpEvent(jumpSource, jumpAction, jumpKey, jumpIndex)
        }
    }

    /**
     * Performs a click event on the specified view.
     *
     * @param view The view to perform the click event on.
     */
    @SuppressLint("Recycle")
    fun performClickView(view: View) {
        // Posting delays the click until the view's current layout and drawing are done; see
        // performClickItemView for the retry while the card is empty.
        view.post {
            performClickItemView(view)
        }
    }

    /**
     * Handles the jump to a card set.
     *
     * @param cardId The ID of the card to handle.
     * @param setId The ID of the set that the card belongs to.
     */
    fun handleJumpCardSet(cardId: String?, setId: String?) {
        // Handed to the jump helper on the main thread.
        MainThreadUtils.runOnMain {
            MainPageJumpHelper.handleJumpCardSet(cardId, setId)
        }
    }

    /**
     * Same pattern as handleJumpCardSet for fast-app jumps, forwarding the host hash from
     * HiBoardState.
     */
    fun handleJumpFastApp(jumpSource: String?, jumpIndex: Int, hostHash: String?, serviceId: String?) {
        MainThreadUtils.runOnMain {
            MainPageJumpHelper.handleJumpFastApp(jumpSource, jumpIndex, hostHash, serviceId)
        }
    }

    companion object {
        private const val TAG: String = "ServicePageBase"
        /**
         * The two message ids belong to separate handlers: WHAT_SCROLL goes through mHandler and
         * MSG_HANDLE_ADD_CARD_EVENT through delayedHandler.
         */
        private const val WHAT_SCROLL = 1
        private const val MSG_HANDLE_ADD_CARD_EVENT = 1000
        private const val DELAY_MILLIS = 2000L

        /**
         * Kotlin's default lazy is synchronized, so concurrent callers share one instance built
         * with the application context.
         */
        private val pageInstance by lazy { ServicePageBase(AppContext.getContext()) }

        fun getInstance(): PageBase = pageInstance
    }
}
