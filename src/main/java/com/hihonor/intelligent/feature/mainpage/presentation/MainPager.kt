/*
 * MainPager inflates the main page layout asynchronously and then builds a view pager that holds
 * the service page and, when enabled, the mine page, both taken from MainDiModule. The constructor
 * registers lifecycle, LiveData and dispatcher observers, so configuration, dark-mode, slide and
 * jump events reach both pages from then on, even before any view exists. After inflation, pager
 * selection flows from the page-change listener into switchPage, which pauses the old page and
 * resumes the new one. The `pages` list is shared state read by the adapter, by index lookups and
 * by tracking. Cached width, height, orientation and fold values let configuration changes
 * recompute the main sizes only when something differs, and exposure time is measured between show
 * and hide of the main flow.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Message
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_mainpage.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigMetaJson
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.contract.mainpage.IMainPageOverDrawCallback
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.JumpModeObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.mainpage.api.IInnerMaiPager
import com.hihonor.intelligent.feature.mainpage.domain.model.MainPagerTrackParams
import com.hihonor.intelligent.feature.mainpage.presentation.page.ResetCardIdPermanentStatus
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import com.hihonor.intelligent.widget.CustomViewPager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.nestedscroll.NestedFrameLayout
import com.hihonor.intelligent.widget.page.PageBase
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.CustomPageAdapter
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.FloorType
import unnamed.FoldDeviceManager
import unnamed.FoldableState
import unnamed.HiBoardDi
import unnamed.HiBoardState
import unnamed.ColumnHelper
import unnamed.LiveDataObserver
import unnamed.UiUtils2.layoutOverride
import unnamed.JumpTrackParams
import unnamed.MainDiModule
import unnamed.MainThreadUtils
import unnamed.MineUtils
import unnamed.OnTimeChangedListener
import unnamed.PageViewAttacher
import unnamed.SlideState
import unnamed.dpToPx
import unnamed.getDisplaySize
import unnamed.getScreenWidthOrLogical
import unnamed.RtlUtils

/**
 * @description main page manager
 */
class MainPager : IInnerMaiPager, Handler.Callback {
    companion object {
        /**
         * Resolved by name in inflate; getIdentifier returns 0 when no style by this name exists.
         */
        const val INTELLIGENT_CARD_THEME_STYLE = "androidhwext:style/Theme.Magic"

        private const val TAG = "MainPager"

        private const val SC_HIBOARD_FAST_SERVICE_KEY = "SC_HIBOARD_FAST_SERVICE"
        private const val HONORBOARD_FAST_SERVICE_MIX_STRATEGY = "honorboard_fast_service_mix_strategy"
        /**
         * Compared with the "hiboard_report_aync" config value in dealExposure, where the result
         * is only logged.
         */
        private const val REPORT_ASYNC = "1"
        /**
         * Converted once to pixels at construction and added to both horizontal sides of the
         * person floor padding.
         */
        private const val RecyclerView_Margin = 10f
        /**
         * Config key under which the preset space list is read to derive fastMixRule.
         */
        private const val SPACE_CODE_FILE_PRESETSPACEINFOS = "presetSpaceInfos"
    }

    /**
     * Pixel margin used by setColumnChangeListener and setPadding; for example, at density 3 it is
     * 30 px.
     */
    private val recyclerViewItemMargin = DensityUtils.dp2px(RecyclerView_Margin)
    var mMainViewPager: CustomViewPager? = null
    /**
     * Public so BigPersonContainerCallback can read it; null until initMainPager runs.
     */
    var mFixedPersonFloorLayout: NestedFrameLayout? = null
    private var callBack: IMainPageOverDrawCallback? = null

    private var mRootView: HomeMainPager? = null
    /**
     * Created on first use by getMHandler; it only serves releaseRVScrollHandler.
     */
    private var mHandler: Handler? = null

    /**
     * Pending deferred translation; kept so that a newer translation can cancel it before it runs.
     */
    private var meRunnable: Runnable? = null
    /**
     * Set when inflation starts and cleared by destroy, which also makes a late async inflate
     * callback abort.
     */
    private var hasInflate = false
    /**
     * Logical translation as set by callers; the value applied to the root is offset by the root's
     * width.
     */
    private var mTranslationX: Float = 0f
    /**
     * Drag-tracking state for trackPageScroll: true between a drag start and the next idle state.
     */
    private var isFromScroll = false
    private var trackPosition = 0
    private var isSlideIn = false
    /**
     * -1 until initMainPager or a configuration change records an orientation.
     */
    private var lastOrientation = -1
    /**
     * Both sizes are -1 until initMainPager computes them; on phones the width is the shorter
     * display side.
     */
    private var widthForMain = -1
    private var heightForMain = -1
    private var lastWidth = -1 // 用于计算是否需要更新widthForMain
    private var lastLocale: Locale? = null
    /**
     * Large-screen state at the last configuration; a flip makes both pages receive
     * onConfigChanged.
     */
    private var lastFoldState = DeviceConfig.isLargeScreen()

    /**
     * Kept across inflation so that a hide() before the layout exists still makes the root
     * invisible in onInflateDone.
     */
    private var isShowing = true
    private var workspaceTrackParams = MainPagerTrackParams()
    private var mMineRecyclerView: RecyclerView? = null

    private var mPersonContainer: HiBoardNestedContainer? = null
    private var currentPage: PageBase? = null
    private var mViewPagerAdapter: CustomPageAdapter? = null
    private val pages = mutableListOf<PageViewAttacher>()
    /**
     * Time in milliseconds at which the main flow was last shown; exposure duration is measured
     * from here.
     */
    private var mOpenOverlayTimeDisplay: Long = 0L
    /**
     * Set true on show, so that only the first hide after a show reports exposure.
     */
    private var isTrackAllowed: Boolean = false
    private var cardNewsContainer: CardNewsContainer? = null
    private var needResetViewPager = false
    /**
     * Stored even while the root is null, so the alpha getter returns the last set value.
     */
    private var mAlpha = 0f
    /**
     * Last HwViewPager scroll state; 0 (idle) lets onPageSelected switch pages immediately.
     */
    private var currentState: Int = 0

    /**
     * Forwards configuration changes to both pages first, then recomputes the pager's own sizes;
     * it always reports the event as handled.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            diff: Int,
            dispatchFinishedCallback: DispatchFinishedCallback,
        ): Boolean {
            super.onConfigurationChanged(newConfig, diff, dispatchFinishedCallback)
            MainDiModule.servicePage.onConfigChangedAt(newConfig, diff)
            MainDiModule.minePage.onConfigChangedAt(newConfig, diff)
            // The dispatcher's diff reaches onConfigurationChange as sourceFrom, where the value 2
            // selects the configuration width on large screens.
            onConfigurationChange(newConfig, diff)
            return true
        }

        override fun onDarkModeChanged(
            newConfig: Configuration,
            diff: Int,
            dispatchFinishedCallback: DispatchFinishedCallback,
        ): Boolean {
            // Dark-mode changes reach only the two pages; the pager's sizes and caches are left
            // unchanged.
            MainDiModule.servicePage.onDarkModeChanged(newConfig, diff)
            MainDiModule.minePage.onDarkModeChanged(newConfig, diff)
            return true
        }
    }

    /**
     * On a jump into the board, records the card opening from HiBoardState.cardData, leaves edit
     * mode, moves to the target page and hides that page.
     */
    private val jumpModeObserver = object : JumpModeObserver() {
        override fun onJumpModeEvent(jumpParams: JumpTrackParams) {
            HiBoardState.openCardAt(
                fromSource = HiBoardState.cardData.jumpSource,
                cardId = HiBoardState.cardData.cardId,
                sourceIndex = HiBoardState.cardData.notifyId.toIntOrNull() ?: 0,
            )
            val fromSource = HiBoardState.cardData.jumpSource
            Logger.d(TAG, "dispatchJumpHiBoardMode fromSource $fromSource")
            MainDiModule.infoFlowStateDispatcher.exitEditMode()
            // Case-insensitive substring match, so any jump source containing this text targets
            // the mine page.
            val handleMine = fromSource.contains("jump_mine_page", true)
            if (handleMine) {
                Logger.d(TAG, "jump to mine page because push")
                mMainViewPager?.setCurrentItem(pages.indexOf(MainDiModule.minePage))
                onBackPressed() // 关闭当前的卡片界面
                // When the pager is not inflated yet, the selection above did nothing, so it is
                // posted through the mine page to run after the current main-thread work.
                if (mMainViewPager == null && MineUtils.isMineSwitchOn && MineUtils.isMineAvailable) {
                    Logger.w(TAG, "viewPager not initialized when push arrived, post execute")
                    MainDiModule.minePage.post(Runnable {
                        mMainViewPager?.setCurrentItem(pages.indexOf(MainDiModule.minePage))
                    })
                }
            } else if (currentPage == MainDiModule.minePage) {
                Logger.d(TAG, "dispatchJumpHiBoardMode switchPage")
                mMainViewPager?.setCurrentItem(pages.indexOf(MainDiModule.servicePage), false)
            }
            if (handleMine) {
                MainDiModule.minePage.hide()
            } else {
                MainDiModule.servicePage.hide()
            }
        }
    }

    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(curState: SlideState, progress: Float, fromPage: String?) {
            dispatchSlideStateChangedEvent(curState, progress, fromPage)
        }
    }

    /**
     * Observers are registered at construction, before inflate, so their handlers run with a null
     * root and pager until inflation completes.
     */
    init {
        MainDiModule.hiboardLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                Logger.d(TAG, "dispatchLifeCycleEvent")
                // Resume and pause bracket exposure only while the main flow LiveData is true.
                if (HiBoardState.hiBoardMainFlow.value == true) {
                    dealExposure(true)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                if (HiBoardState.hiBoardMainFlow.value == true) {
                    dealExposure(false)
                }
            }

            override fun toString(): String {
                return "MainPager:${this@MainPager}-DefaultLifecycleObserver:${this.hashCode()}"
            }
        })

        // observeForever fires regardless of lifecycle, so dealExposure may run twice for one show
        // or hide; isTrackAllowed keeps the report to once per show.
        LiveDataObserver.observeForever(HiBoardState.hiBoardMainFlow, Observer { isShowHiBoardMain: Boolean ->
            Logger.d(TAG, "hiBoard isShowHiBoardMainChange lifecycler:$isShowHiBoardMain")
            dealExposure(isShowHiBoardMain)
        })

        HiBoardDi.slideStateDispatcher2.registerObserver(slideStateObserver)
        HiBoardDi.jumpModeDispatcher2.registerObserver(jumpModeObserver)
        ConfigurationDispatcher.registerObserver(configurationObserver)

        // -1 means no drag has been recorded yet.
        trackPosition = -1
    }

    /**
     * Lazy, so one callback instance is created on first use and handed to the person container in
     * initMainPager.
     */
    private val bigPersonContainerCallback: BigPersonContainerCallback by lazy {
        BigPersonContainerCallback(this)
    }

    /**
     * currentPosition holds the last selected index, -1 until the first selection; pages are
     * switched either here on selection or later on idle.
     */
    private val mOnPageChangeListener = object : HwViewPager.OnPageChangeListener {
        var currentPosition = -1

        override fun onPageScrollStateChanged(state: Int) {
            val scrollX = mMainViewPager?.scrollX ?: 0
            Logger.d(TAG, "onPageScrollStateChanged state:$state currentPosition:$currentPosition scrollX:$scrollX")
            // State is stored first, so that a selection arriving while the pager is settling sees
            // a non-idle state and defers to the idle branch below.
            setCurrentState(state)
            currentPage?.onScrollStateChanged(state)
            trackPageScroll(state, currentPosition)
            // Completes deferred switches. For example, a drag from 0 to 1 gets onPageSelected(1)
            // while settling (skipped there), and then idle calls switchPage(1).
            if (state == HwViewPager.SCROLL_STATE_IDLE && currentPosition != -1) {
                switchPage(currentPosition)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Logger.d(TAG, " onPageScrolled position $position positionOffset $positionOffset positionOffsetPixels $positionOffsetPixels")
        }

        override fun onPageSelected(position: Int) {
            Logger.d(TAG, "onPageSelected currentPosition:$position currentState:${getCurrentState()}")
            pages.getOrNull(position)?.let { pageInfo ->
                MineUtils.defaultPageName = pageInfo.pageId
            }
            currentPosition = position
            // A programmatic selection while idle switches the page at once.
            if (getCurrentState() == 0) {
                switchPage(currentPosition)
            }
        }
    }

    private val viewPagerCallback: ViewPagerCallback by lazy() {
        ViewPagerCallback(this)
    }

    override val feedRv: RecyclerView? get() = MainDiModule.servicePage.feedRv

    override val mainContainer: View? get() = MainDiModule.servicePage.findTaggedView("main_page")

    override val flowRv: View? get() = MainDiModule.servicePage.findTaggedView("info_container")

    override val mainRv: RecyclerView? get() = MainDiModule.servicePage.rv

    override val personContainer: View? get() = mPersonContainer

    override val rootView: View? get() = mRootView

    /**
     * Keeps the root attached but invisible; the isShowing flag also applies to a layout that is
     * still inflating.
     */
    override fun hide(): View? {
        Logger.i("MainPager hide")
        isShowing = false
        mRootView?.visibility = View.INVISIBLE
        return mRootView
    }

    override fun show(immediately: Boolean): View? {
        Logger.i("MainPager show")
        isShowing = true
        // With immediately set, the root becomes visible at alpha 0; otherwise it is fully opaque.
        if (immediately) {
            mRootView?.alpha = 0f
        } else {
            mRootView?.alpha = 1f
        }
        mRootView?.visibility = View.VISIBLE
        return mRootView
    }

    /**
     * Each call creates a new container and replaces the stored reference; it starts hidden at
     * full size, is tagged for lookup, and is handed to the service page only when that page is a
     * ServicePageBase.
     */
    override fun generateCardNewsContainer(): View? {
        cardNewsContainer = CardNewsContainer(AppContext.globalContext)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        cardNewsContainer?.layoutParams = layoutParams
        cardNewsContainer?.visibility = View.GONE
        cardNewsContainer?.tag = "TAG_CARD_NEWS_CONTAINER"
        (MainDiModule.servicePage as? ServicePageBase)?.setCardNewsContainer(cardNewsContainer)
        return cardNewsContainer
    }

    override var alpha: Float
        get() = mAlpha
        set(alpha) {
            this.mAlpha = alpha
            mRootView?.alpha = alpha
        }

    /**
     * The offset is negated, so both views move up. For example, translationY 30 puts both at -30,
     * and personTranslation then reads back 30.
     */
    override fun setMainPersonAlpha(alpha: Float, translationY: Int) {
        mFixedPersonFloorLayout?.alpha = alpha
        mFixedPersonFloorLayout?.translationY = -translationY.toFloat()
        MainDiModule.servicePage.translationY = -translationY.toFloat()
    }

    /**
     * Must run after inflation: it binds the views, builds the pages, passes the pager and
     * person-floor accessors to the person container, and computes the initial main sizes and
     * orientation.
     */
    private fun initMainPager(root: View) {
        // Throws ClassCastException if the inflated root is not a HomeMainPager.
        mRootView = root as HomeMainPager
        mMainViewPager = root.findViewById(R.id.view_pager)
        // A resize while the pager is mid-scroll (state not 0) only sets needResetViewPager.
        mMainViewPager?.setSizeChangeListener {
            if (getCurrentState() != 0) {
                needResetViewPager = true
            }
        }
        initViewPager()

        mMineRecyclerView = MainDiModule.minePage.rv
        mFixedPersonFloorLayout = root.findViewById(R.id.person_nested_layout)
        mPersonContainer = root.findViewById(R.id.frame_main)
        // The person container receives callbacks and views through invokeFunction, each under its
        // own code and map key; the two callbacks resolve the person floor and pager when they are
        // called.
        mPersonContainer?.invokeFunction(
            FloorType.PERSON_FLOOR,
            50,
            mapOf("big_person_view_callback" to bigPersonContainerCallback),
        )
        mFixedPersonFloorLayout?.let { layout ->
            mPersonContainer?.invokeFunction(
                FloorType.PERSON_FLOOR,
                49,
                mapOf("big_person_view" to layout),
            )
        }
        // 添加viewpager回调
        mPersonContainer?.invokeFunction(
            FloorType.PERSON_FLOOR,
            59,
            mapOf("get_view_pager" to viewPagerCallback),
        )
        // 填充viewPage引用
        mMainViewPager?.let { viewPager ->
            mPersonContainer?.invokeFunction(
                FloorType.PERSON_FLOOR,
                58,
                mapOf("view_pager" to viewPager),
            )
        }
        // System display metrics describe the whole display rather than this window.
        val orientationMetrics = Resources.getSystem().displayMetrics
        var orientationInitial = 0

        // On phones, width is the shorter side and height the longer, and orientation is recorded
        // as portrait regardless; for example, 2400x1080 gives width 1080 and height 2400.
        if (DeviceConfig.isTablet() == false && DeviceConfig.isPadModeMatch() == false) {
            widthForMain = min(orientationMetrics.widthPixels, orientationMetrics.heightPixels)
            setHeightForMain(max(orientationMetrics.widthPixels, orientationMetrics.heightPixels))
            orientationInitial = Configuration.ORIENTATION_PORTRAIT
            Logger.i("MainPager inflate_NOT Tablet/ NOT TahitiAndOpenState")
        } else {
            // On tablets or in pad mode, the width comes from getScreenWidthOrLogical and the
            // height is the raw display height.
            widthForMain = getScreenWidthOrLogical(AppContext.globalContext, FoldableState.isNotchSwitchEnabled)
            setHeightForMain(Resources.getSystem().displayMetrics.heightPixels)
            Logger.i("MainPager inflate_isTablet()/isTahitiAndOpenState()")
            val configuration = AppContext.globalContext.resources?.configuration
            // A missing configuration falls back to ORIENTATION_UNDEFINED.
            orientationInitial = configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
        }
        Logger.i("MainPager inflate_widthForMain $widthForMain, heightForMain $heightForMain oritationInitial $orientationInitial")

        setOrientation(orientationInitial)
        // Seeds lastWidth with the computed width, so the first onConfigurationChange compares
        // against it.
        lastWidth = widthForMain
        setColumnChangeListener()
        mRootView?.updateColumnLayout(widthForMain, heightForMain, orientationInitial)
    }

    private fun initViewPager() {
        Logger.i("PageBase", "MainPager initViewPager isDefaultPageOnMine:${MineUtils.isMinePageDefault}")
        // With the mine page enabled, the default page stands second (mine then service, or
        // service then mine when the mine page is the default), as the mine page observer orders
        // them, so pages.size - 1 below selects the default page.
        pages.clear()
        // Both pages are used only when the mine switch is on and the mine page is available;
        // otherwise the pager holds just the service page and cannot swipe.
        if (MineUtils.isMineSwitchOn && MineUtils.isMineAvailable) {
            MainDiModule.minePage.apply {
                setHostLifecycleOwner(MainDiModule.hiboardLifecycleOwner)
                pages.add(this)
            }
            MainDiModule.servicePage.apply {
                setHostLifecycleOwner(MainDiModule.hiboardLifecycleOwner)
                onPageInit()
                // Index 0 gives [service, mine] when the mine page is the default; appending gives
                // [mine, service] otherwise.
                pages.add(if (MineUtils.isMinePageDefault) 0 else pages.size, this)
            }
            mMainViewPager?.canScrollPage = true
        } else {
            MainDiModule.servicePage.apply {
                setHostLifecycleOwner(MainDiModule.hiboardLifecycleOwner)
                pages.add(this)
                onPageInit()
            }
            mMainViewPager?.canScrollPage = false
        }
        mMainViewPager?.apply {
            setDynamicSpringAnimaitionEnabled(false)
            // Removing before adding prevents a duplicate listener when initViewPager runs again
            // on the same pager.
            removeOnPageChangeListener(mOnPageChangeListener)
            addOnPageChangeListener(mOnPageChangeListener)
        }
        // An adapter already on the pager is reused; only a newly created adapter triggers the
        // initial page selection.
        mViewPagerAdapter = mMainViewPager?.adapter as? CustomPageAdapter
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = CustomPageAdapter()
            mMainViewPager?.setAdapter(mViewPagerAdapter)
            changePageAndPosition(pages.size - 1, true)
        }
        // With a single page there is no swipe, so the current page is set directly rather than
        // through the listener.
        if (pages.size == 1) {
            switchPage(pages.size - 1)
        }
    }

    /**
     * The adapter is updated at once, while the selection is posted to the pager's queue and runs
     * later on the main thread; each run calls onPageInit on both pages again.
     */
    private fun changePageAndPosition(position: Int, isFromInit: Boolean = false) {
        mViewPagerAdapter?.updatePages(pages)
        mMainViewPager?.post {
            Logger.i("MainPager", "changePageAndPosition position:$position")
            MainDiModule.minePage.onPageInit()
            MainDiModule.servicePage.onPageInit()
            mMainViewPager?.setCurrentItem(position, false)
            // During initial setup with two pages, a mine page in its push-focus process takes the
            // selection; an indexOf of -1 falls back to position.
            if (isFromInit && pages.size > 1 && MainDiModule.minePage.isInPushFocusProcess()) {
                val targetPosition = pages.indexOf(MainDiModule.minePage).takeIf { it != -1 } ?: position
                Logger.i("MainPager", "minePage is inPushFocusProcess, switchPage to $targetPosition")
                if (targetPosition != position) {
                    mMainViewPager?.setCurrentItem(targetPosition, false)
                }
            }
        }
    }

    /**
     * Showing starts the timer and expands the info flow container; hiding after a show reports
     * the elapsed time. For example, shown at 10000 ms and hidden at 13500 ms reports 3500.
     */
    private fun dealExposure(isShowHiBoardMain: Boolean) {
        val startTime = System.currentTimeMillis()
        val isReportAsync = REPORT_ASYNC == AppConfigManager.getValue<String>(
            "hiboard_report_aync",
            REPORT_ASYNC,
        )
        if (isShowHiBoardMain) {
            mOpenOverlayTimeDisplay = System.currentTimeMillis()
            isTrackAllowed = true
            MainDiModule.infoFlowContainerManager?.setExpanded(true)
        } else if (isTrackAllowed) {
            isTrackAllowed = false
            exposureHiBoardMainPager(System.currentTimeMillis() - mOpenOverlayTimeDisplay)
        }
        Logger.i(TAG, "dealExposure isReportAsync:$isReportAsync, cost:${System.currentTimeMillis() - startTime}")
    }

    /**
     * Each report launches in a new scope on the default dispatcher. fastMixRule is read inside
     * the coroutine, so the first build of presetSpaceInfoMap may happen off the main thread.
     * LinkedHashMap keeps the fields in insertion order.
     */
    private fun exposureHiBoardMainPager(exposureDuration: Long) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val trackMap = LinkedHashMap<String, String>()
            trackMap["tp_id"] = workspaceTrackParams.tpId
            trackMap["tp_name"] = workspaceTrackParams.tpName
            trackMap["exposure_duration"] = exposureDuration.toString()
            trackMap["policy_type"] = fastMixRule
            AnalyticsDelegate.trackEvent(0, "880501100", trackMap)
        }
    }

    /**
     * Applies the visibility chosen by hide/show before the layout existed; isFirstInit carries
     * inflate's needNotify argument, and when true the root starts at alpha 0.
     */
    private fun onInflateDone(container: ViewGroup, root: View, isFirstInit: Boolean) {
        Logger.i("MainPager inflate")
        val config = container.resources?.configuration
        lastLocale = config?.locale
        initMainPager(root)
        if (!isShowing) {
            root.visibility = View.INVISIBLE
        } else {
            if (isFirstInit) {
                root.alpha = 0f
            } else {
                root.alpha = 1f
            }
            root.visibility = View.VISIBLE
        }

        // Observers are added after the pages exist, so the mine-page observer can compare against
        // the page count built by initViewPager.
        initObserver()
    }

    /**
     * LiveData.observe must be called on the main thread, which is why both registrations go
     * through runOnMain; the multi-line observer is added only on pads or tablets.
     */
    private fun initObserver() {
        if (DeviceConfig.isPadOrTablet()) {
            val showMultiLineData = DeviceConfig.getShowMultiLine()
            val multiLineOwner = MainDiModule.hiboardLifecycleOwner
            val multiLineObserver = Observer<Boolean> { showDoubleColumn: Boolean ->
                Logger.i(TAG, "observe multiLine changed, showDoubleColumn:$showDoubleColumn")
                mRootView?.refreshColumnLayout()
            }
            MainThreadUtils.runOnMain { showMultiLineData.observe(multiLineOwner, multiLineObserver) }
        }

        // 我的页状态监听
        val showMinePageData = MineUtils.observeShowMinePage()
        val minePageOwner = MainDiModule.hiboardLifecycleOwner
        // Adds the mine page only when it is shown and there is a single page, and removes it only
        // when it is hidden and there are more pages, so repeated values change nothing.
        val minePageObserver = Observer<Boolean> { showMinePage: Boolean ->
            Logger.i(TAG, "observe mine page changed, showMinePage:$showMinePage")
            if (showMinePage && getPageCount() < 2) {
                pages.clear()
                MainDiModule.minePage.apply {
                    setHostLifecycleOwner(MainDiModule.hiboardLifecycleOwner)
                    // Recreated because a previous hide destroyed the mine page.
                    onReCreatePage()
                }
                if (MineUtils.isMinePageDefault == false) { // 我的页不是默认页时，排列为 我的页 服务页
                    pages.add(MainDiModule.minePage)
                    pages.add(MainDiModule.servicePage)
                } else { // 我的页为默认页时，排列为 服务页 我的页
                    pages.add(MainDiModule.servicePage)
                    pages.add(MainDiModule.minePage)
                }
                // Index 1 is the default page in either ordering: the service page when the mine
                // page is not the default, the mine page when it is.
                changePageAndPosition(1)
                mMainViewPager?.canScrollPage = true
            } else if ((showMinePage == false) && (getPageCount() > 1)) {
                pages.clear()
                pages.add(MainDiModule.servicePage)
                changePageAndPosition(0)
                mMainViewPager?.canScrollPage = false
                // With one page left, switchPage is called directly, and the mine page is
                // destroyed after the pager no longer references it.
                switchPage(0)
                destroy("mine_page")
            }
        }
        MainThreadUtils.runOnMain { showMinePageData.observe(minePageOwner, minePageObserver) }
    }

    /**
     * Converts screenWidthDp to pixels and compares it with the cached values. For example,
     * lastWidth 1080 and a new width of 2200 set isWidthChanged. needUpdateWidth allows 1 px of
     * rounding: 1081 against 1080 does not count.
     */
    private fun onConfigurationChange(config: Configuration, sourceFrom: Int) {
        val validWidth = AppContext.globalContext.dpToPx(config.screenWidthDp.toFloat())
        Logger.i(TAG, "onConfigurationChange oldConfig={ orientation:$lastOrientation, width:$lastWidth, local:$lastLocale widthForMain:$widthForMain}  newConfig:{ orientation:${config.orientation}, width:$validWidth, local:${config.locale} } sourceFrom:$sourceFrom")
        val isOrientationChanged = lastOrientation != config.orientation
        val isWidthChanged = lastWidth != validWidth
        val needUpdateWidth = abs(validWidth - widthForMain) > 1
        // The cached values are overwritten here, after the change flags above were computed from
        // the old ones.
        setOrientation(config.orientation)
        lastWidth = validWidth
        lastLocale = config.locale

        val isLargeScreen = DeviceConfig.isLargeScreen()
        // Pages receive onConfigChanged only when the large-screen state flips or the orientation
        // changes.
        if (lastFoldState != isLargeScreen || isOrientationChanged) {
            MainDiModule.minePage.onConfigChanged(config)
            MainDiModule.servicePage.onConfigChanged(config)
        }
        lastFoldState = isLargeScreen
        if (isOrientationChanged || isWidthChanged || needUpdateWidth) {
            Logger.i(
                "MainPager",
                "onConfigurationChange isOrientationChanged:$isOrientationChanged isWidthChanged:$isWidthChanged  isWidthNeedUpdate:$needUpdateWidth",
            )
            val windowMetrics = getDisplaySize(AppContext.globalContext)
            Logger.i(
                "MainPager",
                "displayMode: ${FoldDeviceManager.getDisplayMode()} width: newConfig $validWidth, screen ${windowMetrics.x}, sourceFrom $sourceFrom",
            )
            when {
                isLargeScreen -> {
                    // When sourceFrom is 2, the configuration width is used; any other source uses
                    // the display size x.
                    widthForMain = if (sourceFrom == 2) {
                        validWidth
                    } else {
                        windowMetrics.x
                    }
                    setHeightForMain(Resources.getSystem().displayMetrics.heightPixels)
                    Logger.i("MainPager", "onConfigurationChange isOpenTahitiOrPad widthForMain:$widthForMain, heightForMain:$heightForMain")
                }

                else -> {
                    // Phone state takes the shorter display side as width and the longer as
                    // height, whatever the orientation.
                    widthForMain = min(windowMetrics.x, windowMetrics.y)
                    setHeightForMain(max(windowMetrics.x, windowMetrics.y))
                    Logger.i("MainPager", "onConfigurationChange phone state widthForMain:$widthForMain, heightForMain:$heightForMain")
                }
            }
        }

        // On pads or tablets, both pages are told about the change on every configuration change,
        // whether or not the sizes were recomputed.
        if (DeviceConfig.isPadOrTablet()) {
            recyclerViewSpanCountChange(sourceFrom, DeviceConfig.isLandscapeTablet(AppContext.globalContext))
        }
    }

    private fun recyclerViewSpanCountChange(sourceFrom: Int, isLandscapeTablet: Boolean) {
        MainDiModule.minePage.onScrollChanged(sourceFrom, isLandscapeTablet)
        MainDiModule.servicePage.onScrollChanged(sourceFrom, isLandscapeTablet)
    }

    /**
     * Every write to heightForMain goes through here, so the service page's main height stays in
     * step.
     */
    private fun setHeightForMain(heightForMain: Int) {
        this.heightForMain = heightForMain
        MainDiModule.servicePage.updateMainHeight(heightForMain)
    }

    private fun setOrientation(orientation: Int) {
        lastOrientation = orientation
    }

    /**
     * On each column change, the padding and width values go to HiBoardState and the person floor
     * is re-padded. For example, with margin 30, padding 48 and layoutOverride 0, each side gets
     * 78; the bottom padding is 0.
     */
    private fun setColumnChangeListener() {
        mRootView?.setColumnChangeListener(object : OnTimeChangedListener {
            override fun onTimeChanged(displayColumnWidth: Int, width: Int, padding: Int) {
                Logger.i("MainPager", "onColumnChange displayColumnWidth:$displayColumnWidth, width:$width padding:$padding safeMargin:$layoutOverride")
                HiBoardState.setPageCount(padding)
                HiBoardState.setPageIndex(width)
                mFixedPersonFloorLayout?.apply {
                    // layoutOverride is dropped only when the device is notched and showing
                    // multiple lines.
                    setPadding(
                        recyclerViewItemMargin + padding + (if (DeviceConfig.isNotch() && DeviceConfig.isShowMultiLine()) 0 else layoutOverride),
                        paddingTop,
                        padding + recyclerViewItemMargin + (if (DeviceConfig.isNotch() && DeviceConfig.isShowMultiLine()) 0 else layoutOverride),
                        0,
                    )
                }
                MainDiModule.servicePage.onColumnModeChanged(DeviceConfig.isShowMultiLine())
                MainDiModule.minePage.onColumnModeChanged(DeviceConfig.isShowMultiLine())
            }
        })
    }

    // 主页根布局 x轴平移
    override var translationX: Float
        get() = mTranslationX
        set(translationX) = applyTranslationX(translationX)

    /**
     * The root is offset by its width: LTR applies mTranslationX minus the width, RTL applies the
     * width plus mTranslationX. For example, width 1080, LTR and 200 give -880. The card news
     * container copies the result.
     */
    private fun applyTranslationX(translationX: Float) {
        this.mTranslationX = translationX
        mRootView?.apply {
            removeCallbacks(meRunnable)
            // With width 0 the root is not laid out yet, so the computation is posted and runs
            // with the later width; the removal above ensures only the newest pending translation
            // runs.
            if (width == 0) {
                Runnable {
                    this.translationX = if (RtlUtils.isRtl(resources)) width + this@MainPager.mTranslationX else this@MainPager.mTranslationX - width
                    cardNewsContainer?.translationX = this.translationX
                }.also {
                    meRunnable = it
                    post(it)
                }
            } else {
                this.translationX = if (RtlUtils.isRtl(resources)) width + this@MainPager.mTranslationX else this@MainPager.mTranslationX - width
                cardNewsContainer?.translationX = this.translationX
            }
            Logger.d(
                TAG,
                "translationX:${this@MainPager.mTranslationX}, realTranslationX = ${this.translationX},width=$width, mLeft=$left, x=$x",
            )
        }
    }

    /**
     * Removes every pending message and callback; getMHandler may create the handler just to clear
     * it.
     */
    override fun releaseRVScrollHandler() {
        getMHandler()?.removeCallbacksAndMessages(null)
    }

    /**
     * 0 until the pager is inflated.
     */
    override val viewPagerTopPadding: Int get() = mMainViewPager?.paddingTop ?: 0

    override val personTranslation: Int get() = getPersonTranslationY()

    /**
     * Negates the stored offset back, so it is positive when the floor has moved up; 0 without a
     * layout.
     */
    private fun getPersonTranslationY(): Int {
        return (0 - (mFixedPersonFloorLayout?.translationY?.toInt() ?: 0))
    }

    override fun resetMainPage() {
        mRootView?.translationY = 0f
    }

    /**
     * 0 when the service page has no RecyclerView.
     */
    override val verticalScrollOffset: Int get() = MainDiModule.servicePage.rv?.computeVerticalScrollOffset() ?: 0

    override fun onBackPressed(): Boolean {
        // false when no page is current yet.
        return currentPage?.onBackPressed() ?: false
    }

    override fun resetCardIdPermanentStatus() {
        (MainDiModule.servicePage as? ServicePageBase)?.handleAddCardEvent()
    }

    /**
     * No-op unless the service page is a ServicePageBase.
     */
    override fun resetCardIdPermanentStatus(cardId: String) {
        (MainDiModule.servicePage as? ServicePageBase)?.let { ResetCardIdPermanentStatus(cardId, it).invoke() }
    }

    override fun darkModeChanged(isDark: Boolean, newConfig: Configuration) {
        Logger.d(TAG, "darkModeChanged isDark $isDark")
        // ActivityInfo.CONFIG_UI_MODE is passed as the diff to both pages.
        MainDiModule.servicePage.onDarkModeChanged(newConfig, ActivityInfo.CONFIG_UI_MODE)
        MainDiModule.minePage.onDarkModeChanged(newConfig, ActivityInfo.CONFIG_UI_MODE)
    }

    /** The pager's own sizes follow the new configuration; a repeat of the same one changes nothing. */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, lastOrientation: Int) {
        // The second argument reaches onConfigurationChange as sourceFrom.
        onConfigurationChange(newConfig, lastOrientation)
    }

    /**
     * Switches to the service page without animation before adding, so the cards land on the page
     * that is shown.
     */
    override fun recommendDialogAddCard(cardIds: List<String>, onFinish: (Boolean?, Map<String, View>) -> Unit) {
        if (currentPage == MainDiModule.minePage) {
            Logger.d(TAG, "recommendDialogAddCard switchPage")
            mMainViewPager?.setCurrentItem(pages.indexOf(MainDiModule.servicePage), false)
        }
        (MainDiModule.servicePage as? ServicePageBase)?.recommendDialogAddCard(cardIds, onFinish)
    }

    /**
     * The person floor's horizontal padding comes from ColumnHelper plus the margin and, unless
     * the device is notched in multi-line mode, layoutOverride; its top comes from the caller and
     * its bottom is 0.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // 设置个人层padding
        mFixedPersonFloorLayout?.setPadding(
            ColumnHelper.getColumnPadding() + recyclerViewItemMargin + (
                if (DeviceConfig.isNotch() && DeviceConfig.isShowMultiLine()) {
                    0
                } else {
                    layoutOverride
                }
                ),
            top,
            ColumnHelper.getColumnPadding() + recyclerViewItemMargin + (
                if (DeviceConfig.isNotch() && DeviceConfig.isShowMultiLine()) {
                    0
                } else {
                    layoutOverride
                }
                ),
            0,
        )
        // The person container takes the caller's side padding only in multi-line mode or when
        // left is 0, keeping its own top and bottom.
        if (DeviceConfig.isShowMultiLine() || left == 0) {
            mPersonContainer?.apply {
                this.setPadding(
                    left,
                    this.paddingTop,
                    right,
                    this.paddingBottom,
                )
            }
        }
        // Pages receive the side and bottom padding with top forced to 0.
        MainDiModule.servicePage.updatePadding(left, 0, right, bottom)
        MainDiModule.minePage.updatePadding(left, 0, right, bottom)
    }

    /**
     * Detaches and drops the root and clears hasInflate, so a pending async inflate callback
     * aborts and a later inflate proceeds; isShowing returns to its initial true.
     */
    override fun destroy() {
        Logger.i("MainPager destroy")
        mRootView?.parent?.let { parent ->
            (parent as ViewGroup).removeView(mRootView)
        }
        mRootView = null
        hasInflate = false
        isShowing = true
    }

    override fun onAttachedToWindow() {
    }

    /**
     * A repeated call hands back the existing root. While the first inflation is still pending,
     * mRootView is null and this callBack is not invoked.
     */
    override fun inflate(container: ViewGroup, isFirstInit: Boolean, needNotify: Boolean, callBack: (View) -> Unit) {
        if (hasInflate) {
            Logger.w("MainPager Already inflate mainPager, please check your code!")
            mRootView?.let { callBack.invoke(it) }
            return
        }

        // getIdentifier returns 0 when the style is missing.
        val themeContext = ContextThemeWrapper(
            AppContext.globalContext,
            AppContext.globalContext.resources?.getIdentifier(INTELLIGENT_CARD_THEME_STYLE, null, null) ?: 0,
        )

        // Set before the async work starts, so a second call made meanwhile is caught by the check
        // above.
        hasInflate = true
        // AsyncLayoutInflater inflates off the main thread without attaching to container and
        // calls back on the main thread; callers attach the view through callBack.
        AsyncLayoutInflater(themeContext).inflate(R.layout.layout_main, container) { view, _, _ ->
            if (hasInflate) {
                onInflateDone(container, view, needNotify)
                callBack.invoke(view)
            } else {
                Logger.w("MainPager inflate abort")
            }
        }
    }

    /**
     * Any non-idle state, dragging or settling, counts as scrolling.
     */
    override val isViewPagerScroll: Boolean get() = currentState != HwViewPager.SCROLL_STATE_IDLE

    fun getPage(pageId: String): PageBase? {
        // Unknown ids map to null.
        return when (pageId) {
            "service_page" -> {
                MainDiModule.servicePage
            }

            "mine_page" -> {
                MainDiModule.minePage
            }

            else -> {
                null
            }
        }
    }

    override fun setOverDrawCallback(callBack: IMainPageOverDrawCallback) {
        this.callBack = callBack
    }

    override val overDrawCallback: IMainPageOverDrawCallback? get() = callBack

    override fun dispatchSpanChange(displayMode: Int, columnCount: Int) {
        // displayMode and columnCount are not used; on non-tablets the service page is told after
        // the root's pending work, with source 2 and not landscape-tablet.
        if (DeviceConfig.isPadOrTablet()) return
        mRootView?.post(Runnable {
            MainDiModule.servicePage.onScrollChanged(2, false)
        })
    }

    override fun dispatchSlideStateChangedEvent(
        curState: SlideState,
        progress: Float,
        fromPage: String?,
    ) {
        Logger.d(TAG, "dispatchSlideStateChangedEvent: state: $curState, progress: $progress, fromPage: $fromPage")
        // isSlideIn changes only on slide-in and slide-out; other states leave it as is, and every
        // event still reaches both pages.
        when (curState) {
            SlideState.STATE_SLIDE_IN -> {
                if (!isSlideIn) {
                    isSlideIn = true
                }
            }
            SlideState.STATE_SLIDE_OUT -> {
                isSlideIn = false
            }
            else -> {}
        }
        MainDiModule.servicePage.dispatchSlideState(curState, progress, fromPage)
        MainDiModule.minePage.dispatchSlideState(curState, progress, fromPage)
    }

    /**
     * Drag start records the selected page. On idle, a move to another page is reported once. Example: dragging from index 0 to index 1 sends tp_id for page 0 and gesture
     * "1", while moving to a lower index sends "2".
     */
    private fun trackPageScroll(state: Int, position: Int) {
        if (state == HwViewPager.SCROLL_STATE_DRAGGING) {
            isFromScroll = true
            trackPosition = position
        }
        if (state == HwViewPager.SCROLL_STATE_IDLE) {
            if (isFromScroll && trackPosition != position) {
                val map = LinkedHashMap<String, String>()
                map["tp_id"] = getPageId(trackPosition)
                val gestureEvent = if (trackPosition < position) "1" else "2"
                map["gesture_event"] = gestureEvent
                AnalyticsDelegate.trackEvent(0, "880503010036", map)
            }
            isFromScroll = false
        }
    }

    /**
     * Maps the page at position to its tracking code; an unknown page or an out-of-range index
     * gives "".
     */
    private fun getPageId(position: Int): String {
        return when (pages.getOrNull(position)?.pageId) {
            "service_page" -> {
                "A03"
            }
            "mine_page" -> {
                "A04"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 切换页卡,确定当前页
     * @param currentPage 页面索引
     */
    fun switchPage(currentPage: Int) {
        // Out-of-range indexes are ignored, for example -1 when indexOf finds no page.
        if (currentPage < 0 || currentPage >= pages.size) return // 边界检查

        val newPage = pages.getOrNull(currentPage) as? PageBase
        Logger.d("PageBase", "switch currentPage ${this.currentPage} newPage:$newPage pageId: ${newPage?.pageId}")
        // Selecting the current page again causes no pause or resume, so the listener and
        // initViewPager may both call this for the same page.
        if (this.currentPage != newPage) {
            MineUtils.defaultPageName = newPage?.pageId
            this.currentPage?.pausePage()
            newPage?.resumePage()
            this.currentPage = newPage
        }
    }

    /**
     * 销毁
     * @param pageId 页面id
     */
    fun destroy(pageId: String) {
        // Any other id is ignored.
        when (pageId) {
            "service_page" -> {
                MainDiModule.servicePage.destroyPage()
            }
            "mine_page" -> {
                MainDiModule.minePage.destroyPage()
            }
        }
    }

    fun getCurrentPage(): PageBase? {
        return currentPage
    }

    fun getPageCount(): Int {
        return pages.size
    }

    fun setTrackAllowed(isTrackAllowed: Boolean) {
        this.isTrackAllowed = isTrackAllowed
    }

    fun isTrackAllowed(): Boolean {
        return this.isTrackAllowed
    }

    override val animatingLiveData: MutableLiveData<Boolean>
        get() = (MainDiModule.servicePage as ServicePageBase).getAnimatingLiveData()

    override fun getLastCardSize(): Int {
        // 0 when the RecyclerView is absent or not a MainRecyclerView2.
        return (MainDiModule.servicePage.rv as? MainRecyclerView2)?.getMLastCardSize() ?: 0
    }

    /**
     * 获取当前主页显示模式
     */
    override fun getMainPageDisplayMode(): Int {
        // The layout manager is cast without a check; span count 3 or multi-line gives the full
        // mode, otherwise the main mode. For example, span 2 on a single line gives the main mode.
        MainDiModule.servicePage.rv?.layoutManager?.let {
            val spanCount = (it as CustomStaggeredLayoutManager).spanCount
            return if (spanCount != 3 && !DeviceConfig.isShowMultiLine()) {
                HnFrameworkUtils.getDisplayModeMain()
            } else {
                HnFrameworkUtils.getDisplayModeFull()
            }
        }
        // Without a RecyclerView or layout manager, the fold manager's display mode is returned.
        val defaultDisplayMode = FoldDeviceManager.getDisplayMode()
        Logger.d("MainPager getMainPageDisplayMode exception, defaultDisplayMode:-> ${defaultDisplayMode}")
        return defaultDisplayMode
    }

    private fun getMHandler(): Handler? {
        // Bound to the main looper with this class as callback; stays null if the context has no
        // main looper.
        if (null == mHandler) {
            val mainLooper = AppContext.globalContext.mainLooper
            if (null != mainLooper) {
                mHandler = Handler(mainLooper, this)
            }
        }
        return mHandler
    }

    override fun handleMessage(message: Message): Boolean {
        // Every message is consumed without any action.
        return true
    }

    private val fastMixRule: String
        get() = presetSpaceInfoMap[HONORBOARD_FAST_SERVICE_MIX_STRATEGY]?.toString() ?: 0.toString()

    /**
     * Built once on first access. It finds the preset space whose code matches, then its
     * mix-strategy config, then parses the JSON meta's strategy as an Int. A missing or
     * non-numeric value stores 0; for example, strategy "2" stores 2. An exception is logged and
     * leaves the key absent, which fastMixRule also reads as "0".
     */
    private val presetSpaceInfoMap by lazy {
        val presetSpaceInfoList = AppConfigManager.getValue<List<PresetSpaceInfoListJson>>(
            SPACE_CODE_FILE_PRESETSPACEINFOS,
            null,
        )
        val presetSpaceInfoItemList = presetSpaceInfoList?.find {
            Logger.d(TAG, "presetSpaceInfo item %s", it)
            it.presetSpaceCode == SC_HIBOARD_FAST_SERVICE_KEY
        }?.configs ?: emptyList()
        val presetSpaceInfoMap = HashMap<String, Int>()
        try {
            var strategy = 0
            presetSpaceInfoItemList.find {
                it.configType == HONORBOARD_FAST_SERVICE_MIX_STRATEGY
            }?.configMeta?.let { configMap ->
                AppConfigManager.fromJson<ConfigMetaJson>(configMap)?.strategy?.toIntOrNull()?.let {
                    strategy = it
                }
            }
            presetSpaceInfoMap[HONORBOARD_FAST_SERVICE_MIX_STRATEGY] = strategy
        } catch (e: Exception) {
            Logger.e(TAG, "getSpaceInfoMapExp of FastApp error, error is %s", e)
        }
        presetSpaceInfoMap
    }

    fun clearAllPages() {
        // Runs on the main thread. The adapter is emptied before both pages are destroyed, so the
        // pager no longer holds them.
        MainThreadUtils.launchOnMain {
            pages.clear()
            mViewPagerAdapter?.updatePages(pages)
            MainDiModule.servicePage.destroyPage()
            MainDiModule.minePage.destroyPage()
        }
    }

    fun getCurrentState(): Int {
        return this.currentState
    }

    fun setCurrentState(state: Int) {
        this.currentState = state
    }
}
