/*
 * Shows the user's own page of cards as a grid list, keeps that list in step with the shared card
 * manager, and handles its dialogs, touch gestures, exposure tracking and fold changes. Setup runs
 * once from createContentView, which finds the views, builds the list with its adapter, registers
 * the card, fold, package and slide observers, and may start a first load. Cards flow from
 * MineCardManager's live data into MineFloorAdapter, whose items also drive the exposure positions
 * and grid span sizes. Slide, position and config callbacks from PageBase close or hide the dialog
 * singletons. The fields needShowPrivacyTips, currentState and loadingFlag carry state between
 * these callbacks.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.page

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.CardBottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.widget.MineSwipeRefreshLayout
import com.hihonor.intelligent.widget.page.PageBase
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContext2
import unnamed.PackageChangeEvent
import unnamed.RequestCalendarPermissionDialogManager
import unnamed.ChangeNoticeDialogManager
import unnamed.DeviceUtils
import unnamed.AccountFacade
import unnamed.DeviceConfig
import unnamed.FloorHeightConfig
import unnamed.FocusHelper2
import unnamed.EventTracker
import unnamed.RecyclerViewExposureHelper
import unnamed.ExposureListener
import unnamed.MineFocusController
import unnamed.GuideDialogManager
import unnamed.HiBoardState
import unnamed.JumpTrackParams
import unnamed.LiveDataUtils
import unnamed.MineCardManager
import unnamed.MineDependencies
import unnamed.MineTrackManager
import unnamed.MinePageStatus
import unnamed.ChildModeSettings
import unnamed.NestedScrollListener
import unnamed.DefaultSwipeRefreshCallback
import unnamed.SlideState
import unnamed.ThreadExecutor

/**
 * A page holding at most one list view and adapter; both stay null until createContentView has
 * run, so every use below goes through safe calls.
 */
public class MinePageBase public constructor(context: Context) : PageBase(context) {
    private val privacyProtocol: IPrivacyProtocol by instance()

    private val privacyWithoutLogin: IPrivacyWithoutLogin by instance()

    private val privacyJumpMgr: IPrivacyJump? by instanceOrNull()

    /**
     * Guards loadData: getAndSet(true) lets only one load run at a time, and the flag is cleared
     * after the load finishes.
     */
    private var loadingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * The dialog managers are singletons fetched on first use; their nullable types mean every
     * call on them is a safe call.
     */
    private val mDialogManager: BottomDialogManager? by lazy {
        BottomDialogManager.getInstance()
    }

    private val mCardDialogManager: CardBottomDialogManager? by lazy {
        CardBottomDialogManager.getInstance()
    }

    private val mGuideDialogManager: GuideDialogManager? by lazy {
        GuideDialogManager.getInstance()
    }

    private val mChangeNoticeDialogManager: ChangeNoticeDialogManager? by lazy {
        ChangeNoticeDialogManager.getInstance()
    }

    private val mRequestCalendarPermissionDialogManager: RequestCalendarPermissionDialogManager? by lazy {
        RequestCalendarPermissionDialogManager.getInstance()
    }

    private val focusController: MineFocusController by lazy {
        MineFocusController.getInstance()
    }

    private val mMineCardManager: MineCardManager by lazy {
        MineCardManager.getInstance()
    }

    private var tryItNowLayout: RelativeLayout? = null

    private var tryItNowButton: HwButton? = null

    private var floorAdapter: MineFloorAdapter? = null

    private var recyclerView: HwRecyclerView? = null

    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    private var needShowPrivacyTips: Boolean = false

    /**
     * Distance in pixels a finger must move before dispatchTouchEvent counts the motion as a drag
     * and hides the item menu.
     */
    private val mTouchSlop: Int by lazy {
        ViewConfiguration.get(AppContext2.getGlobalContext()).scaledTouchSlop
    }

    /**
     * Set once per gesture, so hideMenu runs at most once between a DOWN and the matching UP or
     * CANCEL.
     */
    private var menuHidden: Boolean = false

    private var downRawX: Float = 0f

    private var downRawY: Float = 0f

    /**
     * Last state from onPositionChanged; it is null until the first call, and
     * showChangeNoticeDialog treats null the same as 0.
     */
    private var currentState: Int? = null

    /**
     * Acts only when an item leaves view. It writes the duration and a 1-based position into the
     * item's own bound map. A module at index 2 gets position "3". An unmatched module gives
     * indexOfFirst -1 and so "0". A null adapter falls back to 0 and gives "1".
     */
    private val exposureListener: ExposureListener<Any> = object : ExposureListener<Any> {
        public override fun onExposureStateChange(
            bindExposureData: Any,
            bindExposureId: String?,
            index: Int,
            isVisible: Boolean,
            exposureDuration: String,
        ) {
            if (isVisible) {
                return
            }
            val eventMap = bindExposureData as? LinkedHashMap<String, String>
            if (eventMap != null) {
                eventMap["exposure_duration"] = exposureDuration
                val indexOfFirst = floorAdapter?.getImmutableItems()?.indexOfFirst { card ->
                    card.moduleCode() == eventMap["module_id"]
                } ?: 0
                eventMap["position"] = indexOfFirst.plus(1).toString()
                MineTrackManager.getInstance().trackEvent(0, "880503010033", eventMap)
            }
        }
    }

    /**
     * Only a true uninstall deletes the card mode for that package; a removal that is part of a
     * replacement returns early.
     */
    private val appObserver: AppUpdateObserver by lazy {
        object : AppUpdateObserver() {
            public override fun appUpdateEvent(event: PackageChangeEvent) {
                if (event.action != "android.intent.action.PACKAGE_REMOVED" || event.replacing) {
                    return
                }

                Logger.Companion.d("MinePageBase", "appChannel send $event")

                mMineCardManager.deleteMode(event.packageName)
            }
        }
    }

    /**
     * Registered in observeMineCards; any sliding event closes or hides every dialog through
     * onSliding.
     */
    private val slideStateObserver = object : SlideStateObserver() {
        public override fun onSlideStateEvent(slideState: SlideState, slideOffset: Float, module: String?) {
            if (slideState == SlideState.STATE_SLIDING) {
                onSliding()
            }
        }
    }

    public override val layoutId: Int get() = R.layout.layout_minepage

    public override val pageId: String get() = "mine_page"

    public override val pageSlideStateDispatcher: ISlideStateDispatcher?
        get() = MineDependencies.mineSlideStateDispatcher

    /**
     * Lets the base class reach the list; it stays null until initView has found the view.
     */
    public override val rv: RecyclerView? get() = recyclerView

    public override fun onPageInit() {
        super.onPageInit()

        checkGuideDialog()
    }

    /**
     * Showing records a start time, loads cards, resumes exposure and tells the manager which
     * items are visible. Hiding turns the elapsed time into exposureDuration, which reportExposure
     * reads, and reports it only once a start time has been recorded. It also flushes the slide
     * count and ends any running focus flow.
     */
    public override fun onResumeStateChanged(isShowing: Boolean) {
        Logger.Companion.d("MinePageBase", "MinePageBase onViewShowing:$isShowing")

        if (isShowing) {
            currentTime = System.currentTimeMillis()

            loadData()

            exposureHelper?.resume()

            mMineCardManager.mineViewShow(floorAdapter?.getImmutableItems())
        } else {
            exposureDuration = System.currentTimeMillis() - currentTime

            MinePageStatus.updateExposureDuration(exposureDuration)

            if (currentTime > 0) {
                reportExposure(eventMap)

                exposureHelper?.pause()
            }

            mMineCardManager.mineViewHide(floorAdapter?.getImmutableItems())

            // The count is reset before tracking, so each slide is reported once. For example, a
            // count of 3 is sent as "3" and the next hide sends nothing.
            if (MinePageStatus.slideCount != 0) {
                val eventMap = LinkedHashMap<String, String>()

                eventMap["State_tag"] = "event_slide"

                eventMap["tp_id"] = "A04"

                eventMap["count"] = MinePageStatus.slideCount.toString()

                MinePageStatus.slideCount = 0

                EventTracker.trackEvent(0, "880501114", eventMap)
            }

            if (focusController.isFocusing) {
                focusController.finishFocus("page onPause")
            }
        }
    }

    /**
     * The target span count is 2 in multi-line mode and 1 otherwise. When it differs from the
     * current count, the span lookup is reinstalled first so its captured multi-line flag is
     * fresh. Otherwise only a relayout is requested. A scrollStatus of 2 also scrolls to the top
     * after the pending layout; the fold observer passes 1, so it never scrolls.
     */
    public fun onFoldStateChanged(scrollStatus: Int, isMultiDeviceFolded: Boolean) {
        val rv: RecyclerView = recyclerView ?: return

        val layoutManager = rv.layoutManager ?: return

        val default = if (DeviceConfig.isShowMultiLine()) 2 else 1

        (layoutManager as GridLayoutManager).apply {
            if (spanCount != default) {
                setSpanSize(needShowPrivacyTips)

                spanCount = default
            } else {
                requestLayout()
            }

            if (scrollStatus == 2) {
                rv.post {
                    scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Stores the insets so initView can reapply them after the views exist. Horizontal page
     * padding changes only in single-line mode with a nonzero left inset. The bottom inset goes to
     * the list's bottom padding and keeps its other three sides.
     */
    public override fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.Companion.d("MinePageBase", "updatePaddingInset left:$left, top:$top, right:$right, bottom:$bottom")

        leftPagePadding = left

        topPagePadding = top

        rightPagePadding = right

        bottomPagePadding = bottom

        if (!DeviceConfig.isShowMultiLine() && left != 0) {
            setPadding(
                leftPagePadding,
                getPaddingTop(),
                rightPagePadding,
                getPaddingBottom(),
            )
        }

        recyclerView?.setPadding(
            recyclerView?.paddingLeft ?: 0,
            recyclerView?.paddingTop ?: 0,
            recyclerView?.paddingRight ?: 0,
            bottomPagePadding,
        )
    }

    /**
     * Each card emission replaces the adapter items and reapplies the privacy bubble flag, because
     * new items would otherwise lose it. For example, one "Privacy_Changes" card shows the
     * try-it-now entry, while two cards hide it.
     */
    private fun observeMineCards() {
        mMineCardManager.cardLiveData.observe(this) { cards ->
            if (!cards.isNullOrEmpty()) {
                Logger.Companion.d("MinePageBase", "Data is not empty")
            }

            floorAdapter?.setItems(cards)

            floorAdapter?.setPrivacyBubbleEnabled(needShowPrivacyTips)

            // The try-it-now entry shows only when there are no cards or just the privacy change card
            tryItNowLayout?.visibility = if (cards.isNullOrEmpty() ||
                cards.size == 1 && cards.firstOrNull()?.moduleCode() == "Privacy_Changes"
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        if (com.hihonor.servicecore.utils.DeviceUtils.isFoldable()) {
            val foldLiveData = DeviceConfig.getShowMultiLine()

            val foldObserver = Observer<Boolean> { folderMode ->
                onFoldStateChanged(1, folderMode)
            }

            // LiveData.observe must be called on the main thread, so the fold observer is
            // registered through a main-thread post.
            ThreadExecutor.postToMain {
                foldLiveData.observe(this, foldObserver)
            }
        }

        // These registrations happen once per instance, because createContentView returns early
        // once contentView exists.
        AppUpdateDispatcher.registerObserver(appObserver)

        MineDependencies.slideStateDispatcher.registerObserver(slideStateObserver)
    }

    /**
     * Every branch still passes the event to super, so list scrolling and clicks are unaffected.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // The down position is the origin that later MOVE deltas are measured against, and a
            // new gesture may hide the menu again.
            MotionEvent.ACTION_DOWN -> {
                menuHidden = false

                downRawX = ev.rawX

                downRawY = ev.rawY

                return super.dispatchTouchEvent(ev)
            }

            // Plays the press-release animation and clears the origin, so a stale position cannot
            // affect the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                (floorAdapter?.itemTouchHelper as XItemTouchHelper?)?.mCustomCallback?.startItemPressLeaveAnim()

                menuHidden = false

                downRawX = 0f

                downRawY = 0f

                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.rawX - downRawX

                val deltaY = ev.rawY - downRawY

                // Either axis past the slop hides the open swipe menu. With a slop of 8, a move of
                // dx 3 and dy 10 hides it through the vertical branch. Only the vertical branch
                // logs.
                if (!menuHidden) {
                    when {
                        abs(deltaY) > mTouchSlop -> {
                            Logger.Companion.d("MinePageBase", "move_event abs(deltaY) > mTouchSlop")

                            (floorAdapter?.itemTouchHelper as XItemTouchHelper?)?.mCustomCallback?.hideMenu()

                            menuHidden = true
                        }

                        abs(deltaX) > mTouchSlop -> {
                            (floorAdapter?.itemTouchHelper as XItemTouchHelper?)?.mCustomCallback?.hideMenu()

                            menuHidden = true
                        }

                        else -> {}
                    }
                }

                return super.dispatchTouchEvent(ev)
            }

            else -> {
                return super.dispatchTouchEvent(ev)
            }
        }
    }

    /**
     * A true privacy-tips value also asks the helper to require signing; a false value never
     * clears it here. Every value updates the page flag, the card manager, the adapter bubble and
     * the span lookup.
     */
    private fun observePrivacyState() {
        LiveDataUtils.observe(HiBoardState.privacyTipsLive, Observer<Boolean> { showPrivacyTips ->
            if (showPrivacyTips) {
                MineDependencies.privacyTipsHelper.setIsNeedSignProtocol(true)
            }

            Logger.Companion.d("MinePageBase", "isNeedShowPrivacyTipsChange $showPrivacyTips")

            this.needShowPrivacyTips = showPrivacyTips

            MineCardManager.getInstance().privacyEnabled = needShowPrivacyTips

            floorAdapter?.setPrivacyBubbleEnabled(needShowPrivacyTips)

            setSpanSize(showPrivacyTips)
        })

        LiveDataUtils.observe(HiBoardState.minePrivacyDialogLive, Observer<Boolean> { isNeedShowDialog ->
            Logger.Companion.d("MinePageBase", "isNeedShowPrivacyTipsChange: %s", isNeedShowDialog)

            showChangeNoticeDialog(isNeedShowDialog)
        })
    }

    /**
     * Bottom dialogs are told to remove themselves on a config change only while the page is slid
     * in.
     */
    public override fun onConfigChanged(newConfig: Configuration) {
        if (currentSlideState == SlideState.STATE_SLIDE_IN) {
            mDialogManager?.notifyRemoveDialog(newConfig)

            mCardDialogManager?.notifyRemoveDialog(newConfig)
        }
    }

    /**
     * The adapter and exposure helper are created only when missing, so calling this again keeps
     * the existing instances. The adapter is handed to the card manager, and its touch helper is
     * attached before the adapter is set on the list.
     */
    private fun initRecyclerView() {
        val layoutManager = CustomGridLayoutManager(
            AppContext2.getGlobalContext(),
            if (DeviceConfig.isShowMultiLine()) 2 else 1,
            1,
            false,
        )

        recyclerView?.let {
            it.layoutManager = layoutManager

            it.enableOverScroll(false)

            it.enablePhysicalFling(false)

            if (it.adapter == null) {
                floorAdapter = MineFloorAdapter(AppContext2.getGlobalContext())

                mMineCardManager.floorAdapter = floorAdapter

                floorAdapter?.itemTouchHelper?.attachToRecyclerView(recyclerView)

                it.adapter = floorAdapter
            }

            if (exposureHelper == null) {
                exposureHelper = RecyclerViewExposureHelper(it, exposureStateChangeListener = exposureListener)
            }
        }
    }

    /**
     * Turns page selection into a slide-in or slide-out event on this page's dispatcher.
     */
    public fun onPageSelected(isSelected: Boolean) {
        pageSlideStateDispatcher?.dispatchSlideStateEvent(
            if (isSelected) SlideState.STATE_SLIDE_IN else SlideState.STATE_SLIDE_OUT,
        )
    }

    /**
     * The views must be found before initRecyclerView, which needs the list. The stored insets are
     * reapplied because updatePadding may have run before the views existed.
     */
    private fun initView() {
        recyclerView = contentView?.findViewById(R.id.mine_recyclerview)

        tryItNowLayout = contentView?.findViewById(R.id.rl_try_it_now)

        tryItNowButton = contentView?.findViewById(R.id.btn_try_it_now)

        recyclerView?.scrollToTop()

        initRecyclerView()

        tryItNowButton?.setOnClickListener { view ->
            if (DoubleClickUtils.isDoubleClick(view)) {
                return@setOnClickListener
            }

            mDialogManager?.showDialog()
        }

        updateContentPadding(DeviceConfig.isShowMultiLine())

        updatePadding(
            leftPagePadding,
            topPagePadding,
            rightPagePadding,
            bottomPagePadding,
        )

        val swipeRefreshLayout = contentView?.findViewById<MineSwipeRefreshLayout>(R.id.swipe)

        swipeRefreshLayout?.also { refreshLayout ->
            refreshLayout.setCallback(object : DefaultSwipeRefreshCallback() {
                public override fun onRefreshStart() {
                    val eventMap = LinkedHashMap<String, String>()

                    eventMap["tp_id"] = "A04"

                    eventMap["gesture_event"] = "0"

                    MineTrackManager.getInstance().trackEvent(0, "880503010036", eventMap)

                    // The reload runs on the IO dispatcher, and the refresh indicator is ended on
                    // the main thread after the load returns.
                    CoroutineScope(Dispatchers.IO).launch {
                        mMineCardManager.loadData().also {
                            ThreadExecutor.runOnMain {
                                refreshLayout.notifyRefreshStatusEnd(false)
                            }
                        }
                    }
                }
            })

            refreshLayout.setNestedScrollListener(object : NestedScrollListener() {
                // When a nested scroll stops, exposure resumes and the adapter re-reports
                // whichever cards are now visible.
                public override fun stopNestedScroll() {
                    exposureHelper?.resume()

                    floorAdapter?.reportVisibleCards("stopNestedScrollListener")
                }
            })
        }

        // A focus flow that began before the list existed is given the list as soon as it is
        // created.
        if (focusController.isFocusing) {
            recyclerView?.let { focusController.onRecyclerViewInit(it) }
        }
    }

    /**
     * When the page is not both enabled and added, the focus result is reported as failed and the
     * jump is consumed. Otherwise, only the two push slot ids reach the focus controller. Either
     * way, cardData is reset to the default slide-in params, so each jump is handled once.
     */
    public fun dispatchJumpHiBoardMode() {
        val isExposureIntent = MinePageStatus.isMinePageEnabled() && MinePageStatus.isMinePageAdded()

        val jumpTrackParams = HiBoardState.cardData

        val slotId = jumpTrackParams.messageSource

        if (!isExposureIntent) {
            FocusHelper2.reportFocusResult(HiBoardState.cardData, "minePage not exist")
            HiBoardState.cardData = JumpTrackParams(jumpSource = "user_slide_in_event")
            HiBoardState.openCardAt("user_slide_in_event", "", 0)
            return
        }

        val isPageResume: Boolean = lifecycle.currentState == Lifecycle.State.RESUMED

        Logger.Companion.d(
            "MinePageBase",
            "MINE_CARD_FOCUS dispatchJumpHiBoardMode isPageResume=%s, hiboardJumpTrackParams=%s",
            isPageResume,
            HiBoardState.cardData,
        )

        when (slotId) {
            "hiboardMineModulePush", "hiboardMineModuleCardPush" -> {
                focusController.onJumpArrived(HiBoardState.cardData, recyclerView)

                // When the page is not resumed, the refresh notice comes later: resuming calls
                // loadData, which posts dispatchModuleRefreshed.
                if (isPageResume) {
                    ThreadExecutor.postToMain {
                        focusController.dispatchModuleRefreshed()
                    }
                }
            }

            else -> {}
        }

        HiBoardState.cardData = JumpTrackParams(jumpSource = "user_slide_in_event")
        HiBoardState.openCardAt("user_slide_in_event", "", 0)
    }

    /**
     * Modifies the caller's map in place: the base collects its events first, then the page and
     * duration fields are added.
     */
    public fun reportExposure(eventMap: LinkedHashMap<String, String>) {
        collectEvents(eventMap)

        eventMap["tp_id"] = "A04"

        eventMap["exposure_duration"] = exposureDuration.toString()

        EventTracker.trackEvent(0, "880501101", eventMap)
    }

    /**
     * The dialog shows only when the flag is true, the current page id is this page, and the
     * position state is 0 or still null.
     */
    private fun showChangeNoticeDialog(isNeedShowDialog: Boolean?) {
        if (isNeedShowDialog != true) {
            Logger.Companion.d("MinePageBase", "showChangeNoticeDialog isNeedShowDialog: %s", isNeedShowDialog)

            return
        }

        val isMine: Boolean = MinePageStatus.currentPageId == "mine_page"

        Logger.Companion.d(
            "MinePageBase",
            "showChangeNoticeDialog no show dialog, isMine: %s, currentState: %s",
            isMine,
            currentState,
        )

        if (!isMine) {
            return
        }

        if (currentState == 0 || currentState == null) {
            mChangeNoticeDialogManager?.showDialog(privacyJumpMgr, privacyWithoutLogin, privacyProtocol)
        }
    }

    /**
     * Child mode, parent control and country restriction each block the guide dialog. Otherwise it
     * shows only when the shown flag compares equal to false.
     */
    private fun checkGuideDialog() {
        if (ChildModeSettings.isChildModeEnabled()) {
            Logger.Companion.d("MinePageBase", "child model do not show guide dialog")

            return
        }

        if (ChildModeSettings.isParentControlEnabled()) {
            Logger.Companion.d("MinePageBase", "parent control model do not show guide dialog")

            return
        }

        if (AccountFacade.instance.isCountryRestricted()) {
            Logger.Companion.d("MinePageBase", "country restricted model do not show guide dialog")

            return
        }

        val isGuideDialogShowed = HiBoardState.guideDialogShown

        val isShowHiBoardMain = HiBoardState.hiBoardMainLive.value

        Logger.Companion.d("MinePageBase", "isGuideDialogShowed : $isGuideDialogShowed isShowHiBoardMain : $isShowHiBoardMain")

        if (HiBoardState.guideDialogShown == false) {
            mGuideDialogManager?.showGuideDialog()
        }
    }

    /**
     * A reload request is ignored unless the page is currently slid in.
     */
    public fun onReloadRequest(shouldReload: Boolean) {
        if (shouldReload && currentSlideState == SlideState.STATE_SLIDE_IN) {
            loadData()
        }
    }

    /**
     * When either bottom dialog exists, back collapses both, closes the other dialogs and consumes
     * the press. Otherwise the base class handles it.
     */
    public override fun onBackPressed(): Boolean {
        if (mDialogManager?.isExistDialog() == true || mCardDialogManager?.isExistDialog() == true) {
            mDialogManager?.collapseDialog(true)

            mCardDialogManager?.collapseDialog(true)

            mRequestCalendarPermissionDialogManager?.closeDialog()

            mGuideDialogManager?.dismissDialog()

            return true
        }

        return super.onBackPressed()
    }

    /**
     * Both horizontal sides get the configured margin, while the vertical padding is kept.
     */
    public fun updateContentPadding(isMultiLine: Boolean) {
        val paddingStart = FloorHeightConfig.getHorizontalMargin()

        recyclerView?.setPadding(
            paddingStart,
            recyclerView?.paddingTop ?: 0,
            paddingStart,
            recyclerView?.paddingBottom ?: 0,
        )
    }

    public override fun onConfigChangedAt(newConfig: Configuration, changes: Int) {
        mGuideDialogManager?.onConfigChanged()

        mRequestCalendarPermissionDialogManager?.onConfigurationChanged()
    }

    /**
     * The early return makes this idempotent. The order matters: super creates contentView,
     * initView reads from it, and the observers then have an adapter to feed. A first load runs
     * only if the page is visible.
     */
    public override fun createContentView() {
        if (contentView != null) {
            return
        }

        super.createContentView()

        initView()

        observeMineCards()

        observePrivacyState()

        if (MinePageStatus.isMinePageVisible()) {
            loadData()
        }
    }

    /**
     * Every dialog is closed or hidden, so none keeps a layout from the previous screen
     * configuration.
     */
    public override fun onSecondaryConfigChanged(newConfig: Configuration, changes: Int) {
        mChangeNoticeDialogManager?.closeDialog(false)

        mGuideDialogManager?.onScreenChanged()

        mDialogManager?.hideBottomDialog()

        mCardDialogManager?.hideBottomDialog()

        mRequestCalendarPermissionDialogManager?.onConfigurationChanged()
    }

    /**
     * The stored state later decides whether showChangeNoticeDialog may show the dialog.
     */
    public override fun onPositionChanged(state: Int) {
        super.onPositionChanged(state)

        currentState = state
    }

    /**
     * Re-checks the notice dialog with the live data's current value, because an earlier emission
     * may have come while another page was current.
     */
    public override fun onSlideIn() {
        super.onSlideIn()

        Logger.Companion.d("MinePageBase", "onPageSlideIn")

        showChangeNoticeDialog(HiBoardState.minePrivacyDialogLive.value)
    }

    /**
     * The manager is told which items were visible, and then every dialog is hidden or closed.
     */
    public override fun onSlideOut() {
        mMineCardManager.slideOut(floorAdapter?.getImmutableItems())

        mDialogManager?.hideBottomDialog()

        mCardDialogManager?.hideBottomDialog()

        mGuideDialogManager?.dismissDialog()

        mChangeNoticeDialogManager?.closeDialog()

        mRequestCalendarPermissionDialogManager?.closeDialog(false)
    }

    public override fun onSliding() {
        mDialogManager?.hideBottomDialog()

        mCardDialogManager?.hideBottomDialog()

        mGuideDialogManager?.dismissDialog(false)

        mChangeNoticeDialogManager?.closeDialog(false)

        mRequestCalendarPermissionDialogManager?.closeDialog(false)
    }

    /**
     * Only the first item, when it is a "memory_module" card in multi-line mode, spans 2 columns,
     * which fills the whole row. For example, position 0 with that module gives 2, and position 1
     * gives 1. The multi-line flag is captured at install time, so a fold change needs a new
     * lookup.
     */
    private fun setSpanSize(showPrivacyTips: Boolean) {
        val isShowMultiLine = DeviceConfig.isShowMultiLine()

        Logger.Companion.d("MinePageBase", "setSpanSize  showPrivacyTips = $showPrivacyTips  isShowMultiLine = $isShowMultiLine")

        recyclerView?.let {
            val layoutManager = it.layoutManager as? GridLayoutManager

            layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                public override fun getSpanSize(position: Int): Int {
                    val itemCard = floorAdapter?.getImmutableItems()?.getOrNull(position)

                    return if (itemCard?.moduleCode() == "memory_module" && isShowMultiLine && position == 0) {
                        2
                    } else {
                        1
                    }
                }
            })
        }

        requestLayout()
    }

    public override fun isInPushFocusProcess(): Boolean = focusController.isFocusing

    /**
     * getAndSet returns the previous value, so a call made while a load is running sees true and
     * exits at once. After the load, the focus controller is told from the main thread that
     * modules have refreshed.
     */
    private fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (loadingFlag.getAndSet(true)) {
                return@launch
            }

            mMineCardManager.loadData()

            ThreadExecutor.postToMain { focusController.dispatchModuleRefreshed() }

            loadingFlag.set(false)
        }
    }

    public companion object {
        /**
         * A single page built on first access with the application context and exposed as a
         * PageBase.
         */
        public val companion: PageBase by lazy {
            MinePageBase(AppContext2.getGlobalContext())
        }
    }
}
