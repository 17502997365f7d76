/*
 * Hosts the main page: a search bar, a home list and a search-detail panel, each inflated
 * asynchronously into its own container. It tracks a pager mode (-1 hidden, 0 home, 1 search
 * detail, with 2 also handled) and reacts to host lifecycle and slide events by showing or hiding
 * the home and detail controllers. It computes column width, padding and card sizes from the
 * screen size and publishes them through the FolderViewModel LiveData. initViews must run first:
 * it registers the observers, binds the three containers and starts the inflations, and the column
 * setup in onInflateDone runs only after every inflation callback has returned.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AccessibilityHelper
import unnamed.AndroidUtil3
import unnamed.AppFolderLayoutUtil
import unnamed.AppGlobals
import unnamed.AppManagers
import unnamed.AppStateHolder
import unnamed.ColumnUtils
import unnamed.DragTrackHelper
import unnamed.FolderCallbackHolder
import unnamed.FolderViewModel
import unnamed.HomeManager
import unnamed.HomeManagerProvider
import unnamed.MainThreadUtils
import unnamed.PagerModeData
import unnamed.SearchAnimationHelper
import unnamed.SearchBoardController
import unnamed.SearchDetailAnimatorProvider
import unnamed.SearchDetailHolder
import unnamed.SearchDetailHost
import unnamed.SpanConfig

/**
 * Serves both as the animator source and as the host for the search-detail flow, so the search
 * controllers drive the home/detail transition through the overrides below.
 */
class MainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SearchDetailAnimatorProvider, SearchDetailHost {
    /**
     * Resolved once on first access, so a later change of the owner in LifecycleHolder is not seen
     * here; onPagerSwitch reads LifecycleHolder directly instead.
     */
    private val lifecycleOwner: LifecycleOwner? by lazy {
        LifecycleHolder.getInstance().owner
    }
    /**
     * Default start margin in pixels, truncated to Int; initColumn uses it as the padding on
     * non-foldable devices when the suggested column width is wider than the screen.
     */
    private val value = AppGlobals.getContext().getResources()
        .getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_dimens_default_start).toInt()
    private val recyclerviewItemMargin = DensityUtils.dp2px(8f)
    /**
     * Both decorations are read once at construction and fall back to 0 if resources are null;
     * initColumn subtracts one of them from each side's padding.
     */
    private val cardDecoration =
        AppGlobals.getContext().getResources()?.getDimensionPixelSize(R.dimen.magic_library_card_item_decoration)
            ?: 0
    private val cardDecoration44mm =
        AppGlobals.getContext().getResources()?.getDimensionPixelSize(R.dimen.magic_library_card_item_decoration_pad)
            ?: 0
    /**
     * -1 marks "not yet computed", so the first initColumn that reaches the change check publishes
     * its values unless every computed value happens to be -1.
     */
    private var displayColumnWidth: Int = -1
    private var yoyoWidth: Int = -1
    private var padding: Int = -1
    private var bottomPadding: Int = -1
    /**
     * Assigned only in initViews; any access before that throws, which is why onSlideOut checks
     * isInitialized.
     */
    private lateinit var searchBarFrameLayout: SearchBarView
    private lateinit var homeRecyclerFrameLayout: FrameLayout
    private var searchDetailFrameLayout: FrameLayout? = null
    /**
     * Unlike the cached fields, this re-reads the dimension on every call and picks the pad
     * variant on foldables, falling back to 10dp when resources are null.
     */
    private fun getCardDecoration(): Int {
        Logger.i("MODULE_MAIN_TAG", "getcardDecoration")
        return if (AndroidUtil3.isFoldableEquipment()) {
            AppGlobals.getContext().getResources()?.getDimensionPixelSize(R.dimen.magic_library_card_item_decoration_pad)
                ?: DensityUtils.dp2px(10f)
        } else {
            AppGlobals.getContext().getResources()?.getDimensionPixelSize(R.dimen.magic_library_card_item_decoration)
                ?: DensityUtils.dp2px(10f)
        }
    }

    // 1 while the host is resumed, 0 otherwise
    @Volatile
    private var currentLifecycleState: Int? = null
    /**
     * Written only by setSlideIn; onSlideIn reads it only for logging.
     */
    private var isSlideIn: Boolean = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Captured on ACTION_DOWN and cleared on any MOVE that is not at the top, so once cleared, the
     * gesture can no longer hand the swipe to the parent.
     */
    private var isDownScrollToTop = false
    private var isDragging = false

    /**
     * Synchronized so that the compare-and-store of the state and the hide/show callback it
     * triggers run as one step.
     */
    @Synchronized
    private fun setCurrentLifecycleState(state: Int?) {
        Logger.i("MainView currentLifecycleState filed=" + currentLifecycleState + ", value=" + state)

        // The first assignment, or a reset to null, only records the value without callbacks, so
        // initPagerViewModel must call onAppShow itself when it starts resumed.
        if (currentLifecycleState == null || state == null) {
            currentLifecycleState = state
            return
        }

        // Only a real 1→0 or 0→1 change fires onAppHide/onAppShow; repeating the same state or
        // passing any other value only stores it.
        when (state) {
            0 -> {
                if (state != currentLifecycleState) {
                    this.onAppHide()
                }
            }

            1 -> {
                if (state != currentLifecycleState) {
                    this.onAppShow("onResume")
                }
            }
        }
        currentLifecycleState = state
    }

    /**
     * Replaces the whole PagerModeData; the previous object is kept only in this log line.
     */
    private fun setCurrentViewModeData(modeData: PagerModeData) {
        Logger.d(
            "MainView currentViewModeChange" + " from" + " field=" + viewModeData + " to " +
                    modeData
        )

        viewModeData = modeData
    }

    private fun setSlideIn(isSlideIn: Boolean) {
        Logger.d("MODULE_MAIN_TAG", "MainView isSlideIn from=" + this.isSlideIn + " to=" + isSlideIn)
        this.isSlideIn = isSlideIn
    }

    /**
     * Order matters: observers are registered before the containers are bound, and each init* call
     * increments initViewCount before its asynchronous inflation, so checkInitAllViews only fires
     * onFinished after all three callbacks have decremented it.
     */
    fun initViews(onFinished: () -> Unit) {
        initPagerViewModel()
        DragTrackHelper.observeDragResult()
        addLifecycleObservers()
        searchBarFrameLayout = findViewById(R.id.search_bar)
        homeRecyclerFrameLayout = findViewById(R.id.home_view)
        searchDetailFrameLayout = findViewById(R.id.search_detail)

        initSearchBarView {
            Logger.d("MainView initSearchBarView callback invoke done")
            checkInitAllViews(onFinished)
        }

        initHomeView {
            Logger.d("MainView initHomeView callback invoke done")
            checkInitAllViews(onFinished)
        }

        initSearchDetailView {
            Logger.d("MainView initSearchDetailView callback invoke done")
            checkInitAllViews(onFinished)
        }
        Logger.d("MODULE_MAIN_TAG", "MainView initView end")
    }

    /**
     * Mode 1 asks the search-detail controller; every other mode, including -1, asks the home
     * manager.
     */
    public fun isScrollToTop(): Boolean {
        val homeManager = homeManager
        val searchDetailViewController = searchDetailViewController
        val currentPagerMode: Int = viewModeData.currentPagerMode
        val ret = if (currentPagerMode == 1) {
            searchDetailViewController.isScrollToTop()
        } else {
            homeManager.isScrollToTop()
        }

        Logger.d(
            "MainView", "isScrollToTop pageMode=" + currentPagerMode + ", ret=" + ret + ", " +
                    viewModeData
        )
        return ret
    }

    /**
     * Judges by container visibility, unlike isSearchDetailShowing, which judges by whether the
     * container has children.
     */
    fun isSearchViewShown(): Boolean {
        Logger.d(
            "MODULE_MAIN_TAG", "MainView isShowSearchView:" + (this.searchDetailFrameLayout?.run {
                visibility == View.VISIBLE
            }).toString()
        )
        return searchDetailFrameLayout?.run {
            visibility == View.VISIBLE
        } ?: false
    }

    /**
     * Lazily fetched from the application-level provider; both the span-count and column-info
     * LiveData are written through this instance.
     */
    private val floorViewModel by lazy {
        AppGlobals.getApplicationProvider().get(FolderViewModel::class.java)
    }

    /**
     * Mode -1 is the hidden state; onPagerSwitch then keeps the previous mode so it can be
     * restored on show.
     */
    fun onAppHide() {
        Logger.i("MODULE_MAIN_TAG", "MainView onAppHide")
        onPagerSwitch(-1)
    }

    /**
     * Passes the current mode as it stands; if that is -1, onPagerSwitch ignores it and restores
     * the last mode (or home when there is none).
     */
    fun onAppShow(tag: String) {
        val model = getCurrentViewMode()
        Logger.i(
            "MODULE_MAIN_TAG",
            "MainView onAppShow currentModel=" + model + ", tag=" + tag + " Hilibrary" +
                    " library_data_time_line library_onResume " + System.currentTimeMillis()
        )
        onPagerSwitch(model)
    }

    /**
     * Read lazily from the application context, so it follows the app's display scale rather than
     * this view's context.
     */
    private val touchSlop: Int by lazy {
        ViewConfiguration.get(AppGlobals.getContext()).scaledTouchSlop
    }

    // Pager modes: -1 hidden, 0 home, 1 search detail
    fun onPagerSwitch(pagerMode: Int, finalTargetMode: Int? = null, isSwipe: Boolean = false) {
        // Works from the cached PagerModeData: it resolves the real target, stores the new data,
        // then runs the home manager transition that matches the move from the cached mode.
        Logger.i(
            "MODULE_MAIN_TAG",
            "MainView onPagerSwitch Start; currentCache=" + viewModeData.lastPagerMode + "_" +
                    viewModeData.currentPagerMode + "_" + viewModeData.finalTargetMode + ", to " +
                    pagerMode.toString() + ", final=" + finalTargetMode
        )
        val cachedCurrent = viewModeData.currentPagerMode
        val cacheFinalTargetMode = viewModeData.finalTargetMode
        var target = pagerMode

        // Coming back from hidden: the requested mode is replaced with the last mode. Example:
        // last 1, host resumed → target 1; last 1, host paused → target stays -1; last -1 → target
        // 0 regardless of lifecycle.
        if (cachedCurrent == -1) {
            target = viewModeData.lastPagerMode
            Logger.i(
                "MODULE_MAIN_TAG",
                "MainView onPagerSwitch current from exit mode To slideIn app: lastCacheMode=$target"
            )
            if (target == -1) {
                target = 0
            } else {
                val lf = LifecycleHolder.getInstance().owner
                if (lf?.lifecycle?.currentState != Lifecycle.State.RESUMED) {
                    Logger.i(
                        "MODULE_MAIN_TAG",
                        "MainView onPagerSwitch current is not resume"
                    )
                    target = -1
                }
            }
        }

        // The new data is built from the old current mode, the resolved target and the caller's
        // finalTargetMode; finalTargetMode defaults to null, so it is only non-null when a caller
        // passes it.
        setCurrentViewModeData(PagerModeData(cachedCurrent, target, finalTargetMode))
        // The span-count LiveData receives the pager mode value itself, so its observers see every
        // mode change.
        this.floorViewModel.getSpanCountLiveData().value = viewModeData.currentPagerMode
        Logger.i(
            "MODULE_MAIN_TAG",
            ("MainView onPagerSwitch update=" + viewModeData.lastPagerMode + "_" +
                    viewModeData.currentPagerMode + "_" + viewModeData.finalTargetMode
                    + ", cacheFinalTargetMode=" + cacheFinalTargetMode
                    + " toPagerMode =" + target)
        )

        when (target) {
            -1 -> {
                // The home is hidden only when leaving home, and not when the cached final target
                // was -1. Example: after onHideSearchDetail(false) stored final -1, a later
                // onAppHide from home skips onHide.
                if (cachedCurrent == 0 && cacheFinalTargetMode != -1) {
                    homeManager.onHide(true)
                }
            }

            0 -> {
                // Re-entering home from any other mode shows it; a repeated switch to 0 while
                // already on home does nothing.
                if (cachedCurrent != 0) {
                    this.homeManager.onShow(false, isSwipe)
                }
            }

            1 -> {
                // Leaving home for search detail hides it with false, whereas mode 2 uses true;
                // both also mark it not visible to the user and send notifyExit.
                if (cachedCurrent == 0) {
                    this.homeManager.onHide(false)
                    this.homeManager.setVisibleToUser(false)
                    AppManagers.getInstance().uiEventManager.get().notifyExit()
                }
            }

            2 -> {
                if (cachedCurrent == 0) {
                    this.homeManager.onHide(true)
                    this.homeManager.setVisibleToUser(false)
                    AppManagers.getInstance().uiEventManager.get().notifyExit()
                }
            }

            else -> {
                // Any unknown mode only marks the home invisible and logs; the stored
                // PagerModeData already holds the unknown value.
                this.homeManager.setVisibleToUser(false)
                Logger.e(
                    "MODULE_MAIN_TAG",
                    "MainView onPagerSwitch exception pager currentModeData =" + viewModeData.lastPagerMode +
                            "_" + viewModeData.currentPagerMode + "_" + viewModeData.finalTargetMode
                )
            }
        }

        Logger.i(
            "MODULE_MAIN_TAG",
            ("MainView onPagerSwitch End; currentModeData=" + viewModeData.lastPagerMode + "_" +
                    viewModeData.currentPagerMode + "_" + viewModeData.finalTargetMode + ", final=" + finalTargetMode)
        )
    }

    /**
     * Marks the home as visible to the user but does not change the pager mode.
     */
    fun onSlideIn() {
        Logger.d("MODULE_MAIN_TAG", "MainView onSlideIn isSlideIn=" + isSlideIn)
        setSlideIn(true)
        homeManager.setVisibleToUser(true)
    }

    fun onSlideOut() {
        Logger.d("MODULE_MAIN_TAG", "MainView onSlideOut isSlideIn=" + isSlideIn)
        setSlideIn(false)
        // The slide observer is registered in initViews before the search bar is bound, so a
        // slide-out can arrive while the lateinit field is still unset.
        if (::searchBarFrameLayout.isInitialized) {
            Logger.d("MODULE_MAIN_TAG", "MainView onSlideOut() hideKeyBoard")
            searchBarFrameLayout.hideKeyboard(false)
        }
        Logger.d("MODULE_MAIN_TAG", "MainView onSlideOut")
    }

    /**
     * Starts from PagerModeData's default values until the first onPagerSwitch.
     */
    private var viewModeData = PagerModeData()
    fun getCurrentViewMode(): Int {
        return this.viewModeData.currentPagerMode
    }

    /**
     * Both controllers are fetched from their providers at call time, so this releases whatever
     * instances those providers currently return.
     */
    fun release() {
        homeManager.trimMemory()
        searchDetailViewController.release()
    }

    /**
     * Horizontal padding goes only to the home list; the search detail gets only the bottom inset.
     */
    fun setViewPadding() {
        Logger.d(
            "MODULE_MAIN_TAG",
            "MainView setViewPadding padding:" + padding + ",bottom:" + bottomPadding
        )
        homeManager.setPadding(padding, 0, padding, bottomPadding)
        searchDetailViewController.setPadding(0, 0, 0, bottomPadding)
    }

    override fun dismissDetail() {
        Logger.d("MODULE_MAIN_TAG", "MainView dismissDetail")
        searchDetailFrameLayout?.visibility = View.GONE
    }

    /**
     * The home-hide animators carry the switch to mode 1 as their callback, so the pager mode
     * changes when that callback fires, not when this list is built; detail animators are appended
     * only if the container exists and the helper returns a list.
     */
    override fun getShowAnimators(): List<Animator> {
        val animators: MutableList<Animator> =
            SearchAnimationHelper.createHideHomeAnimators(homeRecyclerFrameLayout) {
                Logger.i(
                    "MODULE_MAIN_TAG",
                    "MainView home recycleView onHide & showSearchDetail"
                )
                onPagerSwitch(1)
            }.toMutableList()

        searchDetailFrameLayout?.let {
            SearchAnimationHelper.createShowSearchDetailAnimators(it)?.let { animators.addAll(it) }
        }
        return animators
    }

    override fun onHideSearchDetail(holdScene: Boolean): List<Animator> {
        // Without the scene hold everything is reset at once and no animators are returned; the
        // switch passes final -1 and isSwipe true, which later stops onPagerSwitch(-1) from hiding
        // the home.
        if (!holdScene) {
            homeRecyclerFrameLayout.clearAnimation()
            homeRecyclerFrameLayout.setAlpha(1f)
            homeRecyclerFrameLayout.setVisibility(View.VISIBLE)
            searchDetailFrameLayout?.clearAnimation()
            searchDetailFrameLayout?.setVisibility(View.GONE)
            searchDetailViewController.hide()
            Logger.i(
                "MODULE_MAIN_TAG",
                "MainView home recycleView onShow & hide searchDetail with no animation"
            )
            onPagerSwitch(0, -1, true)
            return emptyList()
        } else {
            // Announces the exit animation on the event bus before the animators are built; the
            // switch back to mode 0 happens in the home-show animator callback.
            LiveEventBus.get("is_exit_animating", Boolean::class.java).post(true)
            val animators: MutableList<Animator> =
                SearchAnimationHelper.createShowHomeAnimators(homeRecyclerFrameLayout) {
                    Logger.i(
                        "MODULE_MAIN_TAG",
                        "MainView home recycleView onShow & hide searchDetail"
                    )
                    onPagerSwitch(0)
                }.toMutableList()

            searchDetailFrameLayout?.let {
                SearchAnimationHelper.createHideSearchDetailAnimators(it)?.let {
                    animators.addAll(
                        it
                    )
                }
            }
            return animators
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        Logger.d(
            "MainView",
            "dispatchTouchEvent MainView actionMasked:" + action + " Accessibility Enabled:" +
                    AccessibilityHelper.accessibilityEnabled.get()
        )
        // With accessibility off, a second finger's pointer-down is consumed here and never
        // reaches the children, keeping gestures single-touch.
        if (!AccessibilityHelper.accessibilityEnabled.get() && ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start point and the top state are recorded before the children see the DOWN,
                // so the MOVE checks compare against the true start of the gesture.
                downX = ev.x
                downY = ev.y
                isDownScrollToTop = isScrollToTop()
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_UP -> return super.dispatchTouchEvent(ev)
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY

                val isScrollToTop: Boolean = isScrollToTop()
                Logger.d("MainView", "dispatchTouchEvent isScrollToTop " + isScrollToTop
                        + ", isDownScrollToTop " + isDownScrollToTop + ",dx " + dx + ", dy " + dy +
                        ", isDragging= " + isDragging)
                // Handing over needs the content to be at the top both at DOWN and now, and no
                // drag in progress. Example with touchSlop 16: dx=10, dy=40 gives atan(0.25)≈0.245
                // rad, under the limit, so the parent may intercept; dx=40, dy=40 gives ≈0.785
                // rad, so it may not.
                if (isScrollToTop && isDownScrollToTop && !isDragging) {
                    // downward swipe within 30 degrees of vertical lets the parent take over
                    if (kotlin.math.abs(dy) > touchSlop && dy > 0 && kotlin.math.abs(
                            kotlin.math.atan(
                                (dx / dy).toDouble()
                            ).toFloat()
                        ) < 0.5235988f
                    ) {
                        // Releasing the disallow flag lets the parent intercept the remaining
                        // downward swipe, while this event still goes to the children below.
                        val parent = this.getParent()
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    isDownScrollToTop = false
                }
                return super.dispatchTouchEvent(ev)
            }

            else -> return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * While true, MOVE events never release the parent and they clear isDownScrollToTop.
     */
    fun setDragStatus(flag: Boolean) {
        this.isDragging = flag
    }

    /**
     * Throws if called before initViews has bound the search bar, like every other direct use of
     * the field.
     */
    fun getSearchBar(): SearchBarView {
        return this.searchBarFrameLayout
    }

    override fun hideKeyboard(isAnimation: Boolean) {
        Logger.d("MODULE_MAIN_TAG", "MainView hideKeyBoard()")
        getSearchBar().hideKeyboard(isAnimation)
    }

    public override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        Logger.d("MODULE_MAIN_TAG", "MainView onConfigurationChanged:%s", config)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d(
            "MODULE_MAIN_TAG", "MainView onSizeChanged oldw=" + oldw
                    + ", oldh=" + oldh + ", w=" + w + ", h=" + h
        )
        val phoneUtil = AndroidUtil3
        // A relayout is dispatched here only when needsRotation is false; onConfigurationObserved
        // handles the opposite case, so each size change is handled by one path, not both.
        val checkEquipmentTypeWrong = phoneUtil.needsRotation(w, h)
        if (!checkEquipmentTypeWrong) {
            Logger.i("MainView", "onSizeChanged checkEquipmentTypeCorrect false")
            phoneUtil.onOrientationChanged(w, h)
            dispatchConfigurationChanged(w, h)
        }
    }

    fun onConfigurationObserved(config: Configuration, width: Int, height: Int) {
        Logger.d(
            "MODULE_MAIN_TAG", "MainView configurationChanged observer ConfigurationChanged:%s",
            config
        )

        // The mirror of onSizeChanged: this path returns early when needsRotation is false and
        // dispatches only when it is true.
        val checkEquipmentTypeWrong = AndroidUtil3.needsRotation(width, height)
        if (!checkEquipmentTypeWrong) {
            Logger.d("MainView", "configurationChanged checkEquipmentTypeCorrect false")
            return
        }
        dispatchConfigurationChanged(width, height)
    }

    fun checkInitAllViews(callback: () -> Unit) {
        // Each inflation callback decrements once; compareAndSet(0, 0) only tests that the counter
        // now equals 0. Example: three inits raise it to 3, and the third completed callback
        // brings it to 0 and runs onInflateDone and the callback.
        val count = initViewCount.decrementAndGet()
        val allDone = initViewCount.compareAndSet(0, 0)
        Logger.d("MainView checkInitAllViews->all view init count is " + count + " result is " + allDone)
        if (allDone) {
            onInflateDone()
            callback.invoke()
        }
    }

    /**
     * ColumnUtils must hold the notch and new size before initColumn recomputes; padding is
     * reapplied afterwards because initColumn may have changed it, then the home view is released
     * and search state cleared so both rebuild for the new size.
     */
    fun dispatchConfigurationChanged(curWidth: Int, curHeight: Int) {
        Logger.d(
            "MODULE_MAIN_TAG", "MainView dispatchConfigurationChanged currentWidth:" +
                    curWidth + " currentHeight:" + curHeight
        )
        ColumnUtils.setNotch(AndroidUtil3.equipmentInfo.statusBarHeight)
        ColumnUtils.updateScreenSize(curWidth, curHeight)
        initColumn(curWidth, curHeight)
        searchBarFrameLayout.onColumnChanged(floorViewModel.getColumnInfoLiveData().value)
        setViewPadding()
        homeManager.releaseHomeView()
        FolderCallbackHolder.getInstance().folderCallback.get()
            .setFolderSize(curWidth, curHeight)
        searchBarFrameLayout.updateSearchBarView(curWidth)
        searchDetailViewController.clearSearch()
    }

    /**
     * Same recompute as a configuration change, but the search detail is prepared rather than
     * cleared and the folder size is left alone.
     */
    fun onFolderAppCountChanged(curWidth: Int, curHeight: Int) {
        Logger.d(
            "MODULE_MAIN_TAG", "MainView folderAppCountChange currentWidth:" +
                    curWidth + " " + "currentHeight:" + curHeight
        )
        ColumnUtils.setNotch(AndroidUtil3.equipmentInfo.statusBarHeight)
        ColumnUtils.updateScreenSize(curWidth, curHeight)
        initColumn(curWidth, curHeight)
        searchBarFrameLayout.onColumnChanged(floorViewModel.getColumnInfoLiveData().value)
        setViewPadding()
        homeManager.releaseHomeView()
        searchDetailViewController.prepare()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the top padding stays on this view; the bottom value is stored and pushed down to
        // the child controllers instead, so the containers themselves get no left, right or bottom
        // padding.
        super.setPadding(0, top, 0, 0)
        Logger.d(
            "MODULE_MAIN_TAG", "MainView setPadding left: " + left + ", top: " + top +
                    ", right: " + right + ", bottom: " + bottom
        )
        this.bottomPadding = bottom
        setViewPadding()
    }

    /**
     * Null if the frame is not found, 0 if its layout params carry no margins.
     */
    val mainFrameTopMargin: Int?
        get() {
            val view = findViewById<View>(R.id.main_frame_layout)
            return view?.let {
                val lp = it.layoutParams
                (lp as? ViewGroup.MarginLayoutParams)?.let { margin ->
                    margin.topMargin
                } ?: 0
            }
        }

    fun onInflateDone() {
        val statusHeight = AndroidUtil3.equipmentInfo.statusBarHeight
        Logger.d("MODULE_MAIN_TAG", "MainView inflateDone statusBarHeight:" + statusHeight)
        ColumnUtils.setNotch(statusHeight)
        // The first layout uses the context's screen size rather than this view's measured size,
        // which may not be known yet when the inflations finish.
        val screenWidth = AppGlobals.getContext().getScreenWidth()
        val screenHeight = AppGlobals.getContext().getScreenHeight()
        Logger.d(
            "MODULE_MAIN_TAG", "MainView inflateDone screenWith:" + screenWidth +
                    " screenHeight:" + screenHeight + " "
        )
        initColumn(screenWidth, screenHeight)
        searchBarFrameLayout.onColumnChanged(floorViewModel.getColumnInfoLiveData().value)
        FolderCallbackHolder.getInstance().folderCallback.get()
            .setFolderSize(screenWidth, screenHeight)
    }

    /**
     * Computes the list width (displayColumnWidth), side padding and the width of a large card,
     * then publishes them only if something changed since the last run.
     */
    fun initColumn(inputWidth: Int, inputHight: Int) {
        val phoneUtil = AndroidUtil3
        val isSpecialEquipment = phoneUtil.isSpecialEquipment
        // Special devices and non-foldable type 17 leave the previous values untouched and publish
        // nothing.
        if (isSpecialEquipment) {
            Logger.d("MainView initColumn Not with flip device not full state")
            return
        }
        val displayMetrics = Resources.getSystem().getDisplayMetrics()
        val columnSystem = HwColumnSystem(
            AppGlobals.getContext(), "c4m20g20-c8m16g16-c12m16g16",
            inputWidth, inputHight, displayMetrics.density
        )
        val equipmentType = phoneUtil.equipmentInfo.equipmentType
        Logger.d("MODULE_MAIN_TAG", "MainView initColumn equipmentType:" + equipmentType)

        if (!AndroidUtil3.isFoldableEquipment()
            && equipmentType == 17
        ) {
            Logger.i("MainView initColumn device phone _H")
            return
        }
        val folderLayout = AppFolderLayoutUtil.getFolderLayout()
        val displayColumnWidth: Int
        var padding: Int
        var yoyoWidth: Int

        // Padding centres the column block and subtracts the card decoration. Example: inputWidth
        // 1080, displayColumnWidth 1000, decoration 12 → (1080 - 1000) / 2 - 12 = 28.
        if (equipmentType == 34 || equipmentType == 51 || equipmentType == 68) {
            Logger.d("MainView initColumn_1_1")
            displayColumnWidth = columnSystem.getColumnWidth(6).toInt()
            padding = (inputWidth - displayColumnWidth) / 2 - cardDecoration44mm
            SpanConfig.setRowCount(3)
        } else if (equipmentType == 85) {
            Logger.d("MainView initColumn_1_2")
            displayColumnWidth = columnSystem.getColumnWidth(8).toInt()
            padding = (inputWidth - displayColumnWidth) / 2 - cardDecoration44mm
            // On type 85 the span count follows the folder layout: 3 for THREE_BY_THREE, otherwise
            // 4.
            SpanConfig.setRowCount(if (folderLayout == AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE) 3 else 4)
        } else {
            displayColumnWidth = columnSystem.suggestWidth
            Logger.d("MainView initColumn_1_3 displayColumnWidth=$displayColumnWidth")
            padding = (inputWidth - displayColumnWidth) / 2 - cardDecoration
            SpanConfig.setRowCount(2)
            // A suggested width wider than the screen would give negative padding; non-foldables
            // then use the default start margin, foldables keep the computed value.
            if (displayColumnWidth > inputWidth) {
                Logger.d("MODULE_MAIN_TAG", "MainView initColumn System Problem of Grid!")
                if (!AndroidUtil3.isFoldableEquipment()) {
                    padding = value
                    Logger.d(
                        "MODULE_MAIN_TAG",
                        "MainView initColumn safeSizePhone：$padding, NOT_OpenTahitiOrPad"
                    )
                }
            }
        }
        if (equipmentType == 34 || equipmentType == 51 || equipmentType == 68) {
            Logger.d("MainView initColumn_2_1")
            yoyoWidth = columnSystem.getColumnWidth(columnSystem.totalColumnCount / 2).toInt()
        } else if (equipmentType == 85) {
            Logger.d("MainView initColumn_2_2")
            // Width of two spans inside 8 columns. Example: 8-column width 800, rowCount 4,
            // decoration 8 → (800 - 3·8·2) / 4 · 2 + 16 = 188 · 2 + 16 = 392.
            yoyoWidth =
                ((columnSystem.getColumnWidth(8) - (SpanConfig.rowCount - 1) * getCardDecoration() * 2) / SpanConfig.rowCount * 2 + getCardDecoration() * 2
                        ).toInt()
        } else {
            yoyoWidth = displayColumnWidth
            Logger.d(
                "MainView initColumn_2_3 width=" + inputWidth + ", padding=" + padding +
                        ", recyclerviewItemMargin=" + recyclerviewItemMargin
            )
        }
        val insetPadding = getInsetPadding()
        if (insetPadding != 0) {
            Logger.d("MODULE_MAIN_TAG", "MainView initColumn sizeChange InsetPadding:$insetPadding")
            yoyoWidth -= insetPadding
        }

        // The change check keeps observers of the column LiveData from being woken by unchanged
        // values on repeated configuration events.
        if (displayColumnWidth != this.displayColumnWidth || yoyoWidth != this.yoyoWidth ||
            padding != this.padding
        ) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "MainView initColumn inputWidth:" + inputWidth +
                        ", inputHight:" + inputHight + ", displayColumnWidth " + displayColumnWidth +
                        ", padding " + padding + ", yoyoWidth " + yoyoWidth + ", totalColumnCount:" +
                        columnSystem.totalColumnCount + ", density " + displayMetrics.density
            )

            this.displayColumnWidth = displayColumnWidth
            this.padding = padding
            this.yoyoWidth = yoyoWidth
            // LinkedHashMap keeps "L" before "M" when iterated. Example: yoyoWidth 1000,
            // decoration 12 → M = (1000 - 24) / 2 = 488.
            val cardSize: MutableMap<String, Int> = LinkedHashMap()
            cardSize["L"] = yoyoWidth
            val mWidthM = (yoyoWidth - getCardDecoration() * 2) / 2
            cardSize.put("M", mWidthM)
            Logger.d(
                "MainView",
                "yoyoWidth===" + yoyoWidth + ",cardDecoration==" + getCardDecoration() + "," + mWidthM
            )
            Logger.d("MODULE_MAIN_TAG", "MainView cardSize=$cardSize")
            this.floorViewModel.getColumnInfoLiveData().value =
                FolderViewModel.ColumnInfo(
                    displayColumnWidth,
                    yoyoWidth,
                    padding,
                    cardSize
                )
        }
    }

    /**
     * Neither controller is cached; each access asks its provider again, so callers take a local
     * copy when they need the same instance twice.
     */
    private val homeManager: HomeManager
        get() = HomeManagerProvider.getProvider().homeManager.get()
    private val searchDetailViewController: SearchBoardController
        get() = SearchDetailHolder.getInstance().searchDetailView.get()

    fun initPagerViewModel() {
        val lifecycleOwner = lifecycleOwner
        val currentState = lifecycleOwner?.lifecycle?.currentState
        Logger.d("MainView initPagerViewModel->currentState=" + currentState)
        // setCurrentLifecycleState only records the first state without callbacks, so the resumed
        // case calls onAppShow explicitly.
        if (currentState == Lifecycle.State.RESUMED) {
            setCurrentLifecycleState(1)
            this.onAppShow("initPagerViewModel")
        } else {
            setCurrentLifecycleState(0)
        }
    }

    private fun getInsetPadding(): Int {
        return 0
    }

    fun initSearchBarView(callback: () -> Unit) {
        val cnum = initViewCount.incrementAndGet()
        Logger.d("MODULE_MAIN_TAG", "MainView initSearchBarView start, initViewCount=$cnum")

        // The inflated view is added to the search-bar container before the callback so the
        // counter only drops once the view is attached.
        searchBarFrameLayout.initView(this) {
            Logger.d("MODULE_MAIN_TAG", "MainView inflate searchBarView done=$it")

            searchBarFrameLayout.addView(it)
            callback.invoke()
        }
    }
    /**
     * Shared counter for the three asynchronous inflations; each init increments it before
     * starting its work.
     */
    private val initViewCount = AtomicInteger(0)
    fun initSearchDetailView(callback: () -> Unit) {
        val cnum = initViewCount.incrementAndGet()
        Logger.d("MODULE_MAIN_TAG", "MainView initSearchDetailView start, initViewCount=$cnum")

        val searchDetailViewController = searchDetailViewController
        val containerView = searchDetailFrameLayout
        // Inflation starts only when the search-detail container was found in the layout.
        containerView?.let {
            searchDetailViewController.attachTo(
                containerView,
                this
            ) { searchDetailView: View ->
                Logger.d("MODULE_MAIN_TAG", "MainView initSearchDetailView inflate done")
                containerView.addView(searchDetailView)
                callback.invoke()
            }
        }
    }
    /**
     * Inflates the home list into its container through the home manager; the view is attached
     * before the counter callback runs.
     */
    fun initHomeView(callback: () -> Unit) {
        val cnum = initViewCount.incrementAndGet()
        Logger.d("MODULE_MAIN_TAG", "MainView initHomeView start, initViewCount=$cnum")

        homeManager.inflateHomeView(
            context, homeRecyclerFrameLayout
        ) { homeView: View ->
            Logger.d("MODULE_MAIN_TAG", "MainView initHomeView done=$homeView")

            homeRecyclerFrameLayout.addView(homeView)
            callback.invoke()
        }
    }


    /**
     * Lazy so that the same observer instance is used whenever it is registered.
     */
    private val defaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                AccessibilityHelper.refreshAccessibilityState(context)
                setCurrentLifecycleState(1)
                // Resuming while on the search detail resets its controller.
                if (1 == viewModeData.currentPagerMode) {
                    searchDetailViewController.reset()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                // On pause the state drop triggers onAppHide, then the search detail is expanded,
                // the menu hidden and the home marked invisible.
                setCurrentLifecycleState(0)
                searchDetailViewController.expand()
                AppManagers.getInstance().menuManager.get().hideMenu()
                homeManager.setVisibleToUser(false)
            }
        }
    }

    fun addLifecycleObservers() {
        // Registration runs through MainThreadUtils.runOrLaunch rather than directly, and the
        // slide observer is registered even when there is no lifecycle owner.
        MainThreadUtils.runOrLaunch {
            val lifecycle = lifecycleOwner?.lifecycle
            if (lifecycle != null) {
                Logger.d("MODULE_MAIN_TAG", "MainView addLifecycle")
                lifecycle.addObserver(defaultLifecycleObserver)
            }

            AppStateHolder.getInstance().store.registerObserver2(slideStateObserver)
        }
    }

    // slide state 3: slid out, 2: slid in
    private val slideStateObserver by lazy {
        // Slide states other than 2 and 3 are only logged.
        Observer<Int> {
            Logger.d(
                "MODULE_MAIN_TAG",
                ("MainView library slide statue="
                        + it + ", " + hashCode())
            )

            when (it) {
                3 -> {
                    onSlideOut()
                }

                2 -> {
                    onSlideIn()
                }
            }
        }
    }

    override fun isSearchDetailShowing(): Boolean {
        // Judges by whether the container has any children, so it stays true after dismissDetail
        // only hides the container.
        return (searchDetailFrameLayout?.childCount ?: 0) > 0
    }

    companion object
}
