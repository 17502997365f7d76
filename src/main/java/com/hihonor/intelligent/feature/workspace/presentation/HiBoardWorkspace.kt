/*
 * Hosts the swipe-in board as a FrameLayout that is added directly to the WindowManager. It turns
 * touch streams from its own window and from the launcher into an open progress, 0 closed and 1
 * fully open, animates that progress with a PageScroller, and shows the protocol, welcome or main
 * page depending on agreement and welcome state. Progress flows through setCurOffsetProgress into
 * progressHandler, where handlerProgressMsg translates the pages and sets alpha and blur;
 * computeScrollOffset steps the scroller from computeScroll or, with guardDemonEnable set, from
 * FrameGuard's frame callback on its own thread. Reaching either end posts a SlideState to
 * slideStateHandler, and notifySlideStateChanged fans it out to the pages, dispatchers and
 * trackers.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanentManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.scene.ISceneClient
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.contract.base.IAccountDispatcher
import com.hihonor.intelligent.contract.base.IConfigurationDispatcher
import com.hihonor.intelligent.contract.base.IHiBoardEventDispatcher
import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import com.hihonor.intelligent.contract.base.ISecondFloorStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.servicecore.utils.Logger
import unnamed.LiteOsUtil
import unnamed.ClosePolicy
import unnamed.FoldDeviceManager
import unnamed.FoldableDeviceHelper
import unnamed.JumpTrackParams
import unnamed.MainThreadExecutor
import unnamed.MainMenuManager
import com.hihonor.intelligent.feature.workspace.presentation.hiboard.HideContentViewFromAccountAction
import unnamed.HiBoardState
import unnamed.HiBoardDi
import unnamed.BackgroundExecutor
import unnamed.ChildModeSettings
import unnamed.AccountDialogDispatchHelper
import unnamed.PageLifecycle
import unnamed.SceneNotifyContractData
import com.hihonor.servicecore.utils.ImageUtils
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.launch
import unnamed.PageSlideAnimUtil
import unnamed.ScrollBackInterpolator
import unnamed.LocalActivityManager
import android.os.Trace
import com.hihonor.servicecore.utils.HnFrameworkUtils
import unnamed.SlideState
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import java.util.LinkedHashMap
import kotlin.math.abs
import android.os.Message
import androidx.annotation.MainThread
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import unnamed.AppContextProvider
import unnamed.DisplayUtils
import kotlin.math.atan
import com.hihonor.intelligent.contract.mainpage.IMainPageOverDrawCallback
import com.hihonor.intelligent.feature.workspace.boardcast.WallPagerChangedReceiver
import com.hihonor.intelligent.feature.workspace.data.WallPaperManager
import unnamed.BlurHelper
import unnamed.AndroidUtil2
import unnamed.ScreenStateHelper
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.base.listener.NetworkStateManager
import unnamed.DeviceTypeHelper
import unnamed.FeatureFlags
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper
import kotlinx.coroutines.Job
import android.content.Intent
import android.graphics.Rect
import android.view.WindowInsets
import com.hihonor.intelligent.app.activity.ChildDialogActivity
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.SPUtils
import unnamed.DispatcherHolder
import unnamed.LifecycleOwnerProvider
import unnamed.MainThreadRunner
import unnamed.HardwareLayerManager
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.math.min
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.BarUtils
import unnamed.SwitchManager
import android.os.Build
import android.os.Bundle
import unnamed.PushPenetrateParams
import com.hihonor.servicecore.utils.NumberUtils
import android.appwidget.AppWidgetManager
import android.content.ComponentCallbacks2
import unnamed.SceneStateCode
import android.util.DisplayMetrics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Observer
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentPreloadListener
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.CollapseCardJob
import com.hihonor.intelligent.core.base.dispatch.impl.ClearBeforeExitDispatcher
import unnamed.MainDiModule
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.hihonor.intelligent.contract.workspace.ILocationManager
import com.hihonor.intelligent.feature.secondfloor.presentation.nested.SecondFloorStateDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max
import android.os.HandlerThread
import android.os.Process
import android.view.Choreographer
import com.hihonor.servicecore.utils.AppUtils

/**
 * Built with a VelocityTracker supplied by the caller; a second tracker is obtained here, and
 * addMovement, computeCurrentVelocity and clearTrack pick between them on DebugSwitch.isEnabled().
 * The view is its own Handler.Callback, so progressHandler's messages land in handleMessage. The
 * workspace contract methods let the controller drive opening, closing, launcher scrolling, window
 * size and layout params from outside.
 */
@Suppress("kotlin:S1192")
@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace @JvmOverloads constructor(
    context: Context,
    private val tracker: VelocityTracker,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attr), HiBoardWorkspaceContract,
    IWorkSpace, DIAware, FoldableDeviceHelper.Listener, Handler.Callback {

    /**
     * Resolved on first use from the application context, which must implement DIAware; every by
     * di.instance() property below goes through it, and Kodein resolves those delegates when they
     * are first read.
     */
    override val di by lazy { (context.applicationContext as DIAware).di }

    companion object {
        const val TAG = "HiBoardWorkSpace"

        private const val TRACKER_THRESHOLD = 10
        private const val SCROLL_MAX_TRANS_SLOP = 1e-5

        private const val SLIDE_CHANGE_MSG = 2
        private const val PROGRESS_MSG_WHAT = 1
        private const val RESET_SERVER_CENTER_ADD_CARD_STATUS_MSG = 1000
        private const val PROGRESS_SLIDE_OPEN = 0.4f
        private const val CONFIG_WIDTH_THRESHOLD = 6

        private const val SCROLL_PROGRESS_GUARD_DELAY = 100L
        private const val SCROLL_PROGRESS_GUARD_MSG = 2
        private const val X_VELOCITY_100 = 100f
        private const val FACTOR_5 = 160f
        private const val PARAMS_3 = 300f
        private const val PARAMS_4 = 100f
        private const val VELOCITY_UNITS = 1000
        private const val FACTOR_8 = 0.9f
        private const val PARAMS_2 = 0.98
        private const val FACTOR_9 = 0.5235988f
        private const val FACTOR_10 = 1f
        private const val FACTOR_11 = 2f
        private const val FACTOR_13 = 25f
        private const val FACTOR_12 = 0.5f
        private const val PARAMS_5 = 260f
        private const val FACTOR_2 = 0f

        private const val SCROLL_MAX_INPUT_TIME = 200L

        private const val DURATION_300 = 300
        private const val DURATION_100 = 100
        private const val FACTOR_6 = 1.5f
        private const val PARAMS_10000 = 10000
        private const val PARAMS_1 = PARAMS_10000.toFloat()

        private val OVER_SCROLL: Interpolator = LinearOutSlowInInterpolator()

        private const val PARAMS_8 = 0.05
        private const val PARAMS_9 = 0.95

        private const val TRACK_MAX_TIME_INTERVAL = 800L
        /**
         * animationState holds these values as plain literals: 0 when no snap runs, 1 while a snap
         * heads to the open page, 2 while it heads back to zero; isSlidingOut, abortAnimation,
         * slideInOrOut and notifyOpenOverlay test against them.
         */
        private const val ANIMATION_NONE = 0
        private const val ANIMATION_SLIDE_IN = 1
        private const val ANIMATION_SLIDE_OUT = 2
        @SuppressLint("HardCodeDetector")
        private const val EDIT_INTENT_KEY = "appWidgetId"
        private const val EDIT_PACKAGE_NAME = "edit_package_name"
        private const val EDIT_ACTIVITY_NAME = "edit_activity_name"
        private const val FACTOR_7 = 0.01f
        private const val OVER_PAGE_THRESHOLD = 0.3f
        private const val THREAD_MAX_PRIORITY = -20
        /**
         * Read once when the companion loads, defaulting to true. When set, pageSnapFlingVelocity
         * replaces the fixed 300 px/s fling threshold in shouldOpen and snapToPage, and
         * pageSnapAnimation uses the interpolator's duration instead of the caller's.
         */
        private val optimizationEnable: Boolean = HnFrameworkUtils.getSystemPropertyBoolean(
            "ro.config.uifirst_launcher_optimization_enable",
            true
        )

        fun isOptimizationEnabled(): Boolean {
            return optimizationEnable
        }

        private const val SCROLL_MAX_DELAY_SLOP = 20L

        private const val TIME_CONVERSION = 1000

        private const val TIME_TASK_DELAY_TIME = 2000L

        private const val CANNOT_PERFORM_DRAW_LIMIT = 0

        private const val NO_OFFSET = 0f
        private const val QUART_V4 = 1.0f
        const val START_FROM_INVALID: String = "-1"
        const val FIRST_LEVEL: String = "1"

        internal const val HBW_TAG = "HiBoardWorkSpace"
        private const val FLUENCY_HIBOARD_SLIDE_IN = "HIBOARD_SLIDE_IN"
        private const val FLUENCY_HIBOARD_SLIDE_OUT = "HIBOARD_SLIDE_OUT"
    }

    /**
     * Snap direction as 0, 1 or 2, set right before each startScroll and cleared by
     * slideInActions, slideOutActions and abortAnimation; notifyOpenOverlay drops requests while
     * it is 1.
     */
    private var animationState = 0
    private var beginScrollTime: Long = 0
    private var blurFeatureSet = false
    private var bottomCutOutOffset = 0
    /**
     * Fling speed in px/s that processEventFromLauncher derives from the launcher's down and up
     * events when fewer than ten events arrived; startScroll clears it, and only an ending
     * launcher scroll passes it to snapToPage.
     */
    private var calVelocity: Float? = null
    private var cancelTouch = false
    private var cannotPerformDrawCount = 0
    /**
     * Set by onConfigurationChanged and by dispatchConfigurationChangedEvent when allowed; while
     * set, computeScrollOffset turns a running scroll into a fast close. Touch interception,
     * startScroll and every snap start clear it.
     */
    private var configChanged = false
    /**
     * Open fraction: 0 closed, 1 fully open, above 1 during overscroll. setCurOffsetProgress
     * writes it and posts it to progressHandler; calculateProgress writes it directly on scroller
     * steps.
     */
    internal var curOffsetProgress = 0f
    private var dispatchEvent = false
    /**
     * The launcher's first event of a scroll, kept by startScroll so the release can compute
     * calVelocity from raw X and event times.
     */
    private var downMotionEvent: MotionEvent? = null
    /**
     * Counts events processEventFromLauncher has seen since startScroll reset it; a release after
     * fewer than ten computes its own velocity.
     */
    private var eventNumFromLauncher = 0
    private var isAutoOpenOverlay = false
    private var isCanHorizontally = false
    private var isMove = false
    internal var isParentControl = false
    /**
     * Set by setPushOpeningFlag. While true, computeScrollOffset keeps a scroll running through a
     * configuration change and resetWindowPosition may recompute progress; slideOutActions and
     * resetWindowPosition clear it.
     */
    private var isPushResetPosition = false
    private var isSetLayerType = false
    /**
     * Tri-state fluency flag: null right after a touch or scroll start, then set on the first move
     * to whether more than 20 ms passed since lastStartTrackTimeMS, and set true once moves stall.
     */
    private var isStopWhileScrolling: Boolean? = null
    private var isWallChangedWhenSliding = false
    /**
     * null until initOverlayWallPaper runs and true afterwards; entry points test for null so the
     * wallpaper observers and receiver are registered only once.
     */
    private var isWallPaperInitialized: Boolean? = null
    private var lastOnScrollTimeMS: Long = 0
    private var lastOnStartTimeMS: Long = 0
    private var lastStartTrackTimeMS: Long = 0
    private var lastX = 0f
    private var leftCutOutOffset = 0
    private var leftInset = 0
    private var mLayoutParams: WindowManager.LayoutParams? = null
    /**
     * Last progress handlerProgressMsg applied to the views, after realProcess;
     * setCurOffsetProgress compares against it to skip a repeated post.
     */
    private var mainPageOffsetProgress = 0f
    /**
     * Set when window focus arrives before the board is fully in; dispatchSlideStateChangedEvent
     * replays focus true on SLIDE_IN.
     */
    private var needDispatchWinFocus = false
    /**
     * Set when a snap starts from beyond the full width; while set, each scroller step posts the
     * shifted progress to the info-flow card helper, and it clears once the scroller stops.
     */
    private var needPassProgressToInfoCard = false
    /**
     * Snap duration in ms, written by resetInterpolator from the ScrollBackInterpolator and by
     * shouldOpen from the drag distance; pageSnapAnimation uses it only when optimizationEnable is
     * set.
     */
    private var pageSnapAnimationDuration = 0
    /**
     * Fling threshold in px/s computed in init from screen density; stays 0 when
     * optimizationEnable is off, and the code then uses 300 instead.
     */
    private var pageSnapFlingVelocity = 0f
    private var recoverBackgroundJob: Job? = null
    private var rightCutOutOffset = 0
    private var rightInset = 0
    /**
     * null until a check runs; shouldKillProcess sets it to whether the blast-sync flag could be
     * read, and a stored false makes checkCannotPerformDrawLoop skip from then on. Each change is
     * saved to preferences.
     */
    private var shouldCheckWaitForBlastSyncComplete: Boolean? = null
    private var shouldRelayout = false
    private var startX = 0f
    private var startY = 0f
    private var surface: Surface? = null
    private var topCutOutOffset = 0
    private var touchSlop = 0
    /**
     * Progress at the ACTION_DOWN that onInterceptTouchEvent recorded; moveActionInRtl adds the
     * drag fraction to it.
     */
    private var touchStartProgress = 0f
    private var viewRootImpl: Any? = null
    private var wallPagerBg: BitmapDrawable? = null
    private var windowManager: WindowManager? = null
    /**
     * Width in px used for every progress-to-pixel conversion; 0 means not yet read.
     * getWindowWidth fills it lazily, while methods that read the field directly see whatever was
     * last stored.
     */
    private var windowWidth = 0f

    private val pushMessageManager: IPushMessageManager by di.instance()

    /**
     * Feeds the same tracker that computeCurrentVelocity reads and clearTrack clears; all three
     * pick it by the same DebugSwitch branch, so velocity comes from the events added here.
     */
    private fun addMovement(event: MotionEvent) {
        Logger.d(TAG, "velocityTracker::addMovement")
        if (DebugSwitch.isEnabled()) {
            mainThreadTracker.addMovement(event)
        } else {
            tracker.addMovement(event)
        }
    }

    private val trackerManager: ITrackerManager by di.instance()

    private val sceneManager: ISceneClient by di.instance()

    private val permanentManager: IPermanentManager by di.instance()

    private val recommendPermanentManager: IRecommendPermanentManager by di.instance()

    private val sceneFloorManager: ISceneFloorManager by di.instance()

    internal val recommendDialogManager: IRecommendDialogManager by di.instance()

    private val privacyDelete: IPrivacyWithoutLogin by di.instance()

    private val hiBoardEventDispatcher: IHiBoardEventDispatcher by di.instance()

    private val slideStateDispatcher: ISlideStateDispatcher by di.instance(tag = "HiBoard")

    private val configurationDispatcher: IConfigurationDispatcher by di.instance()

    private val accountDispatcher: IAccountDispatcher by di.instance()

    /**
     * One FrameGuard, with its own high-priority thread, lives as long as this view; startFpsGuard
     * and stopFpsGuard2 switch its frame callback on and off.
     */
    private val guardDemon = FrameGuard()

    private val secondFloorStateDispatcher: ISecondFloorStateDispatcher by di.instance()

    /**
     * When true, scroller steps come from FrameGuard instead of computeScroll, and
     * postProgressToHandler runs on the guard thread. setGuardDemonEnable sets it only while the
     * overlay is closed and neither sliding nor in; stopFpsGuard clears it.
     */
    private var guardDemonEnable: Boolean = false

    private val infoFlowCardHelper: IInfoFlowCardHelper? by di.instanceOrNull()

    /**
     * Tracker used instead of the injected one when DebugSwitch.isEnabled() returns true.
     */
    private val mainThreadTracker: VelocityTracker = VelocityTracker.obtain()

    /**
     * Boot-report marker: "1" after the overlay closed while slid out, "0" after a cold first
     * slide, "-1" once the hot-boot report was sent by firstSlideActions.
     */
    private var startState: String? = null
    private var isFirstOpenOptimize = false
    /**
     * Starts as STATE_SLIDE_OUT and changes only through setSlideState, which
     * notifySlideStateChanged calls when slideStateHandler receives a state.
     */
    internal var slideState: SlideState = SlideState.STATE_SLIDE_OUT
    /**
     * Fluency measurement tag: the slide-in or slide-out tag while a measurement runs,
     * HIBOARD_SLIDE_INVALID otherwise; trackFlingStart sets it, and trackFlingDone or a touch down
     * resets it.
     */
    internal var fluencyTag: String = "HIBOARD_SLIDE_INVALID"

    private val mainPageInflater: IMainPage by di.instance()
    private val protocolPageInflater: IProtocolPage by di.instance()
    private val welcomePageInflater: IWelcomePage by di.instance()
    private val floorManager: IFloorManager by di.instance()
    private val privacyProtocol: IPrivacyProtocol by di.instance()
    private val welcomeManager: IWelcomeManager by di.instance()
    private val lifecycleOwner: LifecycleOwner by di.instance(tag = "HiBoard")

    private val workSpaceManager: IWorkSpaceManager? by di.instance()

    /**
     * Each of these getters returns its delegated property unchanged, typed nullable so callers
     * can use safe calls.
     */
    @JvmName("workSpaceManagerCall")
    private fun getWorkSpaceManager(): IWorkSpaceManager? = workSpaceManager

    @JvmName("mainPageInflaterCall")
    private fun getMainPageInflater(): IMainPage? = mainPageInflater

    @JvmName("protocolPageInflaterCall")
    private fun getProtocolPageInflater(): IProtocolPage? = protocolPageInflater

    @JvmName("welcomePageInflaterCall")
    private fun getWelcomePageInflater(): IWelcomePage? = welcomePageInflater

    @JvmName("welcomeManagerCall")
    private fun getWelcomeManager(): IWelcomeManager? = welcomeManager

    @JvmName("trackerManagerCall")
    private fun getTrackerManager(): ITrackerManager = trackerManager

    @JvmName("infoFlowCardHelperCall")
    private fun getInfoFlowCardHelper(): IInfoFlowCardHelper? = infoFlowCardHelper

    /**
     * Drives every snap: startScroll fills startX and finalX, computeScrollOffset steps it, and
     * other paths stop it through isOver, setRunning, abort, forceFinished or abortAnimation.
     */
    private val scroller: PageScroller = PageScroller(context)
    private val viewConfig: ViewConfiguration = ViewConfiguration.get(context)
    /**
     * Computed once from the first configured locale on first use, so a later locale change is not
     * seen here; other paths ask ScreenStateHelper.isRtl() each time.
     */
    private val isRtlLanguage: Boolean by lazy {
        val config = context.resources.configuration
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(config.getLocales().get(0))
        layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    /**
     * The progress messages reach this class's handleMessage; the slide-state messages reach
     * slideStateHandler(msg), which hands each state on.
     */
    private val progressHandler = Handler(Looper.getMainLooper(), this)

    /**
     * Receives only the SlideState messages sent by sendSlideStateChangeMsg and hands them to
     * slideStateHandler(msg) on the main looper.
     */
    private val slideStateHandler = Handler(Looper.getMainLooper()) { slideStateHandler(it) }

    private var isFirstAgree = false
    /**
     * False while a snap started by this class runs; slideInActions, slideOutActions and reset set
     * it true, and computeScrollOffset ignores scroller steps while it is true.
     */
    private var isScrollerOver = false
    /**
     * Gate for launcher progress in scrollRunnable: overlayScroll, slideInActions and reset set
     * it, slideOutActions clears it.
     */
    private var isSetTranslation = false
    private var isFirstSlideIn = false
    /**
     * When false, dispatchConfigurationChangedEvent leaves configChanged alone.
     * checkDispatchConfiguration clears it on a size pass with oldw 0, and setConfigChanged(false)
     * sets it again.
     */
    private var canSetConfigChanged = false
    /**
     * Where the current opening came from; notifyOpenOverlay fills it from the bundle, and
     * startScroll replaces it with a user-slide source unless an automatic opening is running.
     */
    private var hiboardJumpTrackParams: JumpTrackParams = JumpTrackParams()
    /**
     * True until the first move of a drag in this view; that move anchors lastX and switches the
     * state to SLIDING, and the release sets it back.
     */
    private var touchStart = true
    private var isFirstColdSlideIn = false
    /**
     * Main-looper handler without a callback; startTimeTask posts what 1000 to it 2000 ms ahead
     * and cancelTimeTask removes it.
     */
    private val timeTaskHandler = Handler(Looper.getMainLooper())

    /**
     * Fixed at 0, so in shouldKillProcess the first counted wait already exceeds the limit.
     */
    private val cannotPerformDrawLimit: Int by lazy {
        CANNOT_PERFORM_DRAW_LIMIT
    }

    /**
     * Turns a scroller x into curOffsetProgress by dividing its magnitude by windowWidth, after
     * zeroing offsets on the closed side. In LTR, x 540 of width 1080 gives 0.5 and x -20 gives 0;
     * RTL flips the sign rule. It writes the field directly, without the progressHandler post that
     * setCurOffsetProgress makes.
     */
    private fun calculateProgress(offsetX: Float, reversed: Boolean) {
        var offset = offsetX
        // 只统计朝打开方向的位移
        if (!reversed && offset <= 0f || reversed && offset >= 0f) {
            offset = 0f
        }
        Logger.d(
            TAG,
            "calculateProgress startX=$offset ,windowWidth=$windowWidth ,curOffsetProgress=$curOffsetProgress"
        )
        curOffsetProgress = abs(offset) / windowWidth
        if (DebugSwitch.isEnabled()) {
            invalidate()
        }
    }

    /**
     * Returns false only when RecommendDialogPolicy reports the limit enabled, configured and
     * reached all at once, and then records a tracker event with error code 10; refreshData treats
     * false like an automatic opening and skips the dialog.
     */
    private fun canStartRecommendDialog(): Boolean {
        var canStart = true
        if (RecommendDialogPolicy.isLimitEnabled() &&
            RecommendDialogPolicy.isLimitConfigured() &&
            RecommendDialogPolicy.isLimitReached()
        ) {
            canStart = false
        }
        Logger.d(TAG, "RecommendDialog canStartRecommendDialog = $canStart")
        if (!canStart) {
            val map = LinkedHashMap<String, String>()
            map["error_code"] = "10"
            map["policy"] = ""
            trackerManager.trackEvent(0, "880501142", map)
        }
        return canStart
    }

    /**
     * Refreshes the launcher config and hands the new configuration to the workspace manager. It
     * dispatches whenever the width changed or the manager did not return false, a missing manager
     * included. The 2 passed as lastOrientation equals Configuration.ORIENTATION_LANDSCAPE, so
     * padding is reapplied too. With oldw 0 it clears canSetConfigChanged first, so that dispatch
     * does not set configChanged.
     */
    private fun checkDispatchConfiguration(newConfig: Configuration, oldw: Int, w: Int): Boolean {
        LauncherConfig.configRegistry.refresh(null)
        val updateConfiguration = workSpaceManager?.updateConfiguration(newConfig)
        if (oldw != w || updateConfiguration != false) {
            Logger.i(TAG, "onSizeChanged updateConfiguration")
            if (oldw == 0) {
                canSetConfigChanged = false
            }
            dispatchConfigurationChangedEvent(newConfig, 2)
            return true
        }
        return false
    }

    /**
     * Acts only while the board is visible, the view root resolves and the cached surface exists
     * but is invalid; it then asks whether the view root waits for blast sync and lets
     * shouldKillProcess count. A stored false from an earlier check, or a negative limit, skips
     * it. It reads the surface field, which holds a value only after getSurface cached one.
     */
    private fun checkCannotPerformDrawLoop() {
        if (shouldCheckWaitForBlastSyncComplete == false
            || cannotPerformDrawLimit < 0
        ) {
            Logger.d(
                TAG,
                "checkCannotPerformDrawLoop no need check mWaitForBlastSyncComplete"
            )
            return
        }
        val viewVisibility = getVisibility()
        if (viewVisibility == View.VISIBLE) {
            val viewRootImpl = getViewRootImplInstance() ?: return
            val surface = surface
            if (surface != null && !surface.isValid) {
                shouldKillProcess(HnFrameworkUtils.isViewRootImplWaitForBlasSync(viewRootImpl))
            }
        }
    }

    /**
     * At the end of a launcher scroll, decides whether to start fluency tracking. Without a valid
     * tag or a start time it only clears the time. A gesture lasting at most 200 ms whose last
     * move was at most 20 ms ago, with no stall, is still flowing and only clears the time.
     * Otherwise the tag's direction, anything but slide-out counting as in, goes to
     * trackFlingStart after the tag is invalidated.
     */
    private fun checkFluencyStateWhenUp() {
        if (fluencyTag == "HIBOARD_SLIDE_INVALID" || lastOnStartTimeMS == 0L) {
            lastOnStartTimeMS = 0L
            return
        }
        val cur = SystemClock.elapsedRealtime()
        if (isStopWhileScrolling != true &&
            cur - lastOnStartTimeMS <= SCROLL_MAX_INPUT_TIME && cur - lastOnScrollTimeMS <= SCROLL_MAX_DELAY_SLOP
        ) {
            // 处于滑动状态
            lastOnStartTimeMS = 0L
            return
        }
        val isSlideIn: Boolean = fluencyTag != "HIBOARD_SLIDE_OUT"
        fluencyTag = "HIBOARD_SLIDE_INVALID"
        Logger.d(TAG, "checkFluencyStateWhenUp input time is too long")
        trackFlingStart(isSlideIn)
        lastOnStartTimeMS = 0L

    }

    /**
     * Runs on each mid-drag launcher step. The first call after a start sets isStopWhileScrolling
     * from whether 20 ms passed since tracking began. Later calls with a valid tag mark a stall
     * once more than 20 ms pass between steps or the pixel position barely changes, stamping the
     * time and returning early.
     */
    private fun checkFluencyStateWhenMove(progress: Float) {
        val cur = SystemClock.elapsedRealtime()
        if (isStopWhileScrolling == null) {
            isStopWhileScrolling = (cur - lastStartTrackTimeMS) > SCROLL_MAX_DELAY_SLOP
        } else if (fluencyTag != "HIBOARD_SLIDE_INVALID") {
            if (isStopWhileScrolling != true
                && (cur - lastOnScrollTimeMS > SCROLL_MAX_DELAY_SLOP ||
                        abs(progress * windowWidth - curOffsetProgress * windowWidth)
                        //应对滑动卡顿时的水平方向微小偏差忽略
                        < SCROLL_MAX_TRANS_SLOP)
            ) {
                Logger.d(
                    TAG,
                    "checkFluencyStateWhenMove input time is too long," +
                            "time interval is ${cur - lastOnScrollTimeMS}"
                )
                lastOnScrollTimeMS = cur
                isStopWhileScrolling = true
                return
            }
        }
        lastOnScrollTimeMS = SystemClock.elapsedRealtime()
    }

    /**
     * Does nothing while an account dialog shows; otherwise posts showContentView to the main
     * thread, so callers on other threads can use it.
     */
    private fun checkAndShowContentView() {
        if (AccountDialogDispatchHelper.isDialogShowing) {
            return
        }
        MainThreadExecutor.post { showContentView() }
    }

    /**
     * True only with parent control enabled, the workspace resumed and the flag from
     * setParentControlFlag set; a missing manager gives false.
     */
    private fun checkParentControlDialog(): Boolean {
        if (ChildModeSettings.isParentControlEnabled()) {
            val manager = workSpaceManager
            return manager?.isResume() == true && isParentControl
        }
        return false
    }

    private fun checkAndDispatchAccountDialog() {
        if (AccountDialogDispatchHelper.isDialogShowing) {
            AccountDialogDispatchHelper.onAccountDialogTrigger()
        }
    }

    /**
     * Reports a change only for a switch between full and main display modes: full to main or main
     * to full gives true, staying in either gives false, and any other previous mode gives true
     * whatever the current one is.
     */
    private fun checkDisplayModeChanged(displayModeBefore: Int): Boolean {
        val displayMode = FoldDeviceManager.getDisplayMode()
        if (displayModeBefore == HnFrameworkUtils.getDisplayModeFull()) {
            Logger.i(TAG, "displayModeChanged displayModeBefore=1/full, displayMode=$displayMode")
            return displayMode == HnFrameworkUtils.getDisplayModeMain()
        } else if (displayModeBefore == HnFrameworkUtils.getDisplayModeMain()) {
            Logger.i(TAG, "displayModeChanged displayModeBefore=2/main, displayMode=$displayMode")
            return displayMode == HnFrameworkUtils.getDisplayModeFull()
        } else {
            Logger.i(TAG, "displayModeChanged displayModeBefore=$displayModeBefore  displayMode=$displayMode")
        }
        return true
    }


    /**
     * Runs posted from onWindowVisibilityChanged. Becoming visible while the overlay is open
     * restores view visibility, or, when progress is past 0.98 and alpha is 0, forces alpha back
     * to 1. Otherwise alpha drops to 0 unless the blur background shows or the app is visible, a
     * visible event goes out, and a close while slid out marks startState "1" for the next
     * hot-boot report.
     */
    private fun checkVisibility(visibility: Int) {
        val isWorkspaceClosing = (getWorkSpaceManager()?.isOverlayClosed() == true)
        val isWorkspaceAlpha = (alpha)
        Logger.i(
            TAG, "isWorkspaceClosed=$isWorkspaceClosing, " +
                "visibility=$visibility, alpha=$isWorkspaceAlpha," +
                "this.visibility=${this.visibility}, " +
                "isApplicationVisible=${ApplicationLifecycleCallbacks.isAppVisible}, " +
                "curOffsetProgress=$curOffsetProgress"
        )

        if (visibility == View.VISIBLE && !isWorkspaceClosing) {
            if (this.visibility != View.VISIBLE) {
                setVisibility(View.VISIBLE)
            } else if (curOffsetProgress > 0.98
                && this.alpha == NO_OFFSET) { // 异常兜底，防止hiboard在可见时，alpha为0
                this.alpha = QUART_V4
            }
        } else {
            with(ApplicationLifecycleCallbacks) {
                if (
                    !blurBgManager.isShowing() && !isAppVisible) {
                    this@HiBoardWorkspace.alpha = NO_OFFSET
                    Logger.i(TAG, "WorkSpace change alpha to 0!")
                }
                HiBoardLiveData.visibleEvent().postValue(true)
                Logger.i(
                    TAG,
                    "DisplayBoard isOverlayClosed=$isWorkspaceClosing, slideState=$slideState"
                )
                if (isWorkspaceClosing && slideState == SlideState.STATE_SLIDE_OUT) {
                    startState = "1"
                }
            }
        }
        LauncherConfig.notifyVisibility(visibility, isWorkspaceClosing)
        printMemory()
        Logger.i(TAG, "END visibility=$visibility, alpha=$alpha,this.visibility=${this.visibility}")
    }

    /**
     * Acts only when the overlay is closed or slid out, and needs a stored configuration. When the
     * real display width differs from windowWidth by more than 6 px it posts
     * onConfigurationChanged; otherwise it re-blurs the wallpaper onto the main page at the real
     * width. Example: real 1080 against stored 1076 is within 6 px and only re-blurs.
     */
    private fun checkWindowSize() {
        // 完成workspace滑开或者满足离屏锚点条件，才去刷新窗口
        if (getWorkSpaceManager()?.isOverlayClosed() == true ||
            slideState == SlideState.STATE_SLIDE_OUT
        ) {
            if (LauncherConfig.getLastConfiguration() == null) {
                Logger.i(TAG, "lastConfiguration is null")
                return
            }
            val realWidth = DisplayUtils.getRealWidth(context)
            Logger.i(TAG, "onWindowVisibilityChanged: realWindowWidth=$realWidth, windowWidth=${getWindowWidth()}")
            if (abs(realWidth - getWindowWidth()) > 6f) {
                Logger.i(TAG, "onWindowVisibilityChanged -> try onConfigurationChanged")
                post {
                    onConfigurationChanged(resources.configuration)
                }
            } else {
                val rootView: View? = getMainPageInflater()?.rootView
                if (rootView != null && background != null) {
                    BlurHelper.setBluredBackground(
                        rootView,
                        (background as BitmapDrawable).bitmap,
                        realWidth,
                        height,
                        false
                    )
                }
            }
        } else {
            Logger.i(TAG, "vis true and in hiboard")
        }
    }

    /**
     * clear track
     */
    private fun clearTrack() {
        if (DebugSwitch.isEnabled()) {
            mainThreadTracker.clear()
        } else {
            tracker.clear()
        }
        Logger.d(TAG, "clear velocityTracker")
    }

    /**
     * A positive dx marks the state SLIDING and snaps with goBack set, so the scroll runs from the
     * current x back to 0. Zero or less drops pending progress and sets progress 0 at once. The
     * scroller is marked over first in both cases.
     */
    private fun closeOverlayWithAnimation(dx: Int) {
        Logger.d(TAG, "closeOverlayWithAnimation:$dx")
        if (!scroller.isOver) {
            scroller.isOver = true
        }
        if (dx <= 0) {
            Logger.d(TAG, "closeOverlayWithAnimation will setTranslationX: -${getWindowWidth()}")
            progressHandler.removeCallbacksAndMessages(null)
            setCurOffsetProgress(0f)
            return
        }
        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
        Logger.d(TAG, "closeOverlayWithAnimation:snap to page")
        pageSnapAnimation(0, true, NO_OFFSET, null)
        ensureInvalidate()
    }

    /**
     * Velocity in px per second, capped at the system's maximum fling velocity, read from the
     * tracker addMovement fed.
     */
    private fun computeCurrentVelocity(): Float {
        val pageTracker = if (DebugSwitch.isEnabled()) {
            mainThreadTracker
        } else {
            tracker
        }
        pageTracker.computeCurrentVelocity(1000, viewConfig.scaledMaximumFlingVelocity.toFloat())
        Logger.d(
            TAG,
            "computeCurrentVelocity " + "mainThreadTracker $mainThreadTracker, tracker $tracker"
        )
        return pageTracker.xVelocity
    }

    /**
     * One scroller step, called from computeScroll or the frame guard. A pending configuration
     * change outside a push opening turns the scroll into a 100 ms close from the full width to 0.
     * Otherwise touchability, progress and the end check run in that order, the end check needing
     * the fresh progress, and the shifted progress goes to the info card while needed. Once the
     * scroller stops, forwarding ends.
     */
    private fun computeScrollOffset() {
        if (scroller.computeScrollOffset() && !isScrollerOver) {
            val currX = scroller.currentX
            val startX = scroller.startX
            val finalX = scroller.finalX
            val isRtl = ScreenStateHelper.isRtl()
            if (configChanged && !isPushResetPosition) {
                Logger.d(TAG, "computeScroll isConfigurationChanged true")
                val width = getWindowWidth().toInt()
                animationState = 2
                if (isRtl) {
                    scroller.startScroll(-width, 0, width, 0, 100)
                } else {
                    scroller.startScroll(width, 0, -width, 0, 100)
                }
                setConfigChanged(false)
                ensureInvalidate()
                return
            }
            setTouchableWhenSliding(currX, startX, finalX, isRtl)
            calculateProgress(currX, isRtl)
            slideInOrOut(currX, isRtl)
            if (needPassProgressToInfoCard) {
                val progress = (realProcess(curOffsetProgress) - 1) * getWindowWidth()
                MainThreadExecutor.post {
                    getInfoFlowCardHelper()?.onWorkspaceProgress(progress, this)
                }
            }
        } else {
            needPassProgressToInfoCard = false
        }
    }

    /**
     * Intercepts only when no child claimed horizontal scrolling, the horizontal travel exceeds
     * touchSlop and the angle of dy/dx stays under the fixed bound; the && order means the angle
     * is tested only once dx exceeds the slop. A claim also posts move_to_second_page when the
     * drag heads toward the open side for the layout direction, move_horizontal otherwise.
     */
    private fun determineStartScroll(ev: MotionEvent): Boolean {
        val dx = ev.x - startX
        val dy = ev.y - startY
        if (this.isCanHorizontally) {
            return false
        }
        val isToSecondPage = if (ScreenStateHelper.isRtl()) dx < -touchSlop else dx > touchSlop
        Logger.d(
            TAG,
            "determineStartScroll ${abs(dx)} $touchSlop ${abs(atan((dy / dx).toDouble()).toFloat())} 0.5235988"
        )
        val canScroll = abs(dx) > touchSlop && abs(atan((dy / dx).toDouble()).toFloat()) < 0.5235988f
        if (canScroll) {
            val action = if (isToSecondPage) "move_to_second_page" else "move_horizontal"
            LiveEventBus.get("move_event", String::class.java).post(action)
            Logger.i(
                TAG,
                "determineStartScroll x: $dx, y: $dy, touchSlop=$touchSlop, action=$action"
            )
        }
        return canScroll
    }

    /**
     * invalidate must run on the UI thread, so outside the debug branch postInvalidate is used;
     * steps can arrive from the guard thread.
     */
    private fun ensureInvalidate() {
        if (DebugSwitch.isEnabled()) {
            Logger.d(TAG, "ensureInvalidate launch in main looper")
            invalidate()
        } else {
            Logger.d(TAG, "ensureInvalidate launch in io thread")
            postInvalidate()
        }
    }

    /**
     * After a width change. If a snap runs and is not closing, it restarts from the current x
     * toward the page snapToPage picks for the new width, over 100 ms, with state 2 when the end
     * lands within 2 px of 0. When idle it clamps progress into 0..1, resyncs the scroller and
     * lets resetWindowPosition correct a push opening.
     */
    private fun ensureOffsetProgress() {
        val scrolling = !isScrollerOver
        Logger.i(TAG, "ensureOffsetProgress curOffsetProgress $curOffsetProgress, scrolling $scrolling")
        if (scrolling) {
            if (animationState != 2) {
                scroller.isOver = false
                stopFpsGuard()
                val currX = scroller.currentX.toInt()
                val isRtl = ScreenStateHelper.isRtl()
                val width = getWindowWidth()
                Logger.d(TAG, "ensureOffsetProgress windowWidth $width, currX $currX")
                val distance = if (isRtl) snapToPage(width, currX) else snapToPage(-width, currX)
                resetInterpolator(NO_OFFSET, NO_OFFSET, distance)
                animationState = if ((abs(currX + distance) <= 2)) 2 else 1
                scroller.startScroll(currX, 0, distance, 0, 100)
                setConfigChanged(false)
                ensureInvalidate()
            }
        } else {
            if (curOffsetProgress < NO_OFFSET) {
                setCurOffsetProgress(NO_OFFSET)
            }
            if (curOffsetProgress > QUART_V4) {
                setCurOffsetProgress(QUART_V4)
            }
            scroller.setProgress(curOffsetProgress, getWindowWidth())
            resetWindowPosition()
        }
    }

    /**
     * Uses the jump parameters that notifyOpenOverlay or startScroll last stored; when the service
     * page is not a ServicePageBase nothing runs.
     */
    private fun executeFocusAnim() {
        // The main page's focus animation is the service page's, as its own jump handling runs it.
        (MainDiModule.servicePage as? ServicePageBase)?.executeTypeAndActionAnim(
            hiboardJumpTrackParams.jumpSource,
            hiboardJumpTrackParams.cardId,
            hiboardJumpTrackParams.serviceId,
            hiboardJumpTrackParams.jumpType,
            hiboardJumpTrackParams.trackExtra
        )
    }

    /**
     * Reports the current opening's source and ids; scene-push openings send a second event
     * carrying the report info.
     */
    private fun exposureHiBoardJumpSource() {
        val map = LinkedHashMap<String, String>()
        map["hiboard_jump_source"] = hiboardJumpTrackParams.jumpSource
        map["service_id"] = hiboardJumpTrackParams.serviceId
        map["card_id"] = hiboardJumpTrackParams.cardId
        map["msg_id"] = hiboardJumpTrackParams.messageInstanceId
        map["cid"] = hiboardJumpTrackParams.cid
        map["wi"] = hiboardJumpTrackParams.wi
        getTrackerManager().trackEvent(0, "880501127", map)
        if (hiboardJumpTrackParams.jumpSource.equals("yoyo_scene_push_event", true)) {
            val reportMap = LinkedHashMap<String, String>()
            reportMap["reportInfo"] = hiboardJumpTrackParams.reportInfo
            getTrackerManager().trackEvent(0, "880503030003", reportMap)
        }
    }

    /**
     * init reports "1" when initMainPage started an inflate and "0" when an existing page was
     * shown.
     */
    private fun exposureInit(resultCode: String) {
        val map = LinkedHashMap<String, String>()
        map["result_code"] = resultCode
        getTrackerManager().trackEvent(0, "880502111", map)
    }

    /**
     * Posted from slideInActions on the first slide-in after a slide-out. When pages may init, it
     * shows the welcome page or inflates the main page with menu and data refresh. A cold first
     * slide then sends the report with "0"; otherwise, with startState "1", the hot-boot report
     * goes out with "1" and startState moves to "-1".
     */
    private fun firstSlideActions() {
        Trace.beginSection("firstSlideActions")
        if (PageInitChecker.canInitPage()) {
            if (selectWelcomePage()) {
                Logger.d(TAG, "firstSlideActions initWelcomePage")
                initWelcomePage()
            } else {
                Logger.d(TAG, "firstSlideActions initMainPage")
                initMainPage(true)
                mainMenuManager.init()
                refreshData(true)
            }
        }
        if (isFirstColdSlideIn) {
            StartupRecorder.recordFirstSlide()
            isFirstColdSlideIn = false
            startState = "0"
            getTrackerManager().trackStartHa(1, "880504010009", "HOME_START_KEY")
            trackColdOrHotBoot("0")
        } else if ("1" == startState) {
            getTrackerManager().trackStartHa(1, "880504010009", "HOME_START_KEY")
            trackColdOrHotBoot("1")
            startState = "-1"
        }
        Trace.endSection()
    }

    /**
     * Normally returns the given translation. When the main list's root view has a width other
     * than 0 or windowWidth, progress is scaled by that width instead: progress 0.5, view 1000,
     * window 1080 gives 500 rather than 540, negated in RTL.
     */
    private fun getMainPageTransX(progress: Float, progressTmp: Float): Float {
        var localProgressTmp = progressTmp
        val mainPageInflate = getMainPageInflater()
        if (mainPageInflate != null) {
            val mainRv = mainPageInflate.mainRv
            if (mainRv != null) {
                val view = mainRv.rootView
                if (view != null && view.width != NO_OFFSET.toInt() && view.width != getWindowWidth()
                        .toInt()
                ) {
                    localProgressTmp = progress * if (ScreenStateHelper.isRtl()) {
                        -view.width
                    } else {
                        view.width
                    }
                }
            }
        }
        return localProgressTmp
    }

    /**
     * Caches the view root's surface after the first successful lookup; a null root leaves the
     * cache empty so the next call tries again.
     */
    private fun getSurface(): Surface? {
        if (surface == null) {
            val rootImpl = getViewRootImplInstance()
            surface = if (rootImpl != null) HnFrameworkUtils.getViewRootImplSurface(rootImpl) else null
        }
        return surface
    }

    // Lazily resolves the ViewRootImpl that hosts this view.
    private fun getViewRootImplInstance(): Any? {
        if (viewRootImpl == null) {
            viewRootImpl = HnFrameworkUtils.getViewRootImpl(this)
        }
        return viewRootImpl
    }

    /**
     * Obtained once from the app context; if the service is not a WindowManager it stays null and
     * every add, update and remove through it is skipped by the safe calls.
     */
    private fun getWindowManager(): WindowManager? {
        if (windowManager == null) {
            val systemService = AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE)
            windowManager = systemService as? WindowManager
        }
        return windowManager
    }

    /**
     * Fills windowWidth from the logical screen width for the current fold mode while it is 0;
     * later values come from updateWindowSize or setWindowWidth.
     */
    internal fun getWindowWidth(): Float {
        if (windowWidth == 0f) {
            windowWidth = DisplayUtils.getLogicScreenWidth(
                AppContextProvider.getContext(),
                FoldableDeviceHelper.getDisplayMode()
            )
            Logger.d(TAG, "getWindowWidth old logicScreenWidth = $windowWidth")
        }
        return windowWidth
    }

    /**
     * processLauncherOnStopEvent then finishes a running snap at its target end; with no snap
     * running it only logs.
     */
    private fun handleProgressGuardMsg(msg: Message) {
        // Fallback: stop the launcher if the progress has not changed since the guard was posted.
        val progress = msg.obj
        if (progress != null && curOffsetProgress == progress as Float) {
            Logger.i(TAG, "handleMessage progress guard:$progress")
            processLauncherOnStopEvent()
        }
    }

    /**
     * Applies a posted progress: realProcess damps overscroll, the result becomes
     * mainPageOffsetProgress, then the pages move, alpha follows and blur updates. A message
     * without obj is ignored.
     */
    private fun handlerProgressMsg(msg: Message) {
        msg.obj?.let { progress ->
            val progressTmp = realProcess(progress as Float)
            mainPageOffsetProgress = progressTmp
            updateViewAlpha(progressTmp)
            setBlurProgress(progressTmp)
        }
    }

    /**
     * Hides whichever of the main, protocol and welcome pages exist; hiding a main page clears
     * shouldRelayout. Must run on the main thread, which releaseGraphicsMem ensures by posting.
     */
    @MainThread
    internal fun hideContentView() {
        val mainPageInflate = getMainPageInflater()
        val mainPageRoot = mainPageInflate?.hide()
        if (mainPageRoot != null) {
            Logger.i(TAG, "hide mainPage")
            shouldRelayout = false
        }
        val protocolPageRoot = getProtocolPageInflater()?.hide()
        if (protocolPageRoot != null) {
            Logger.i(TAG, "hide protocolPage")
        }
        val welcomePageRoot = getWelcomePageInflater()?.hide()
        if (welcomePageRoot != null) {
            Logger.i(TAG, "hide welcomePage")
        }
    }

    /**
     * Both observers are bound to the injected lifecycle owner and stop with it.
     */
    private fun initLiveEventBus() {
        lifecycleOwner?.let { LiveEventBus.get("AppProcessEvent", String::class.java).observe(it, unBindBCObserver) }
        lifecycleOwner?.let { LiveEventBus.get("oobe_status", Boolean::class.java).observe(it, oobeObserver) }
    }

    /**
     * Returns false when an existing main page was shown again and true when a new inflate
     * started; the new page is added in onMainPageInflateDone. Automatic openings from any source
     * other than scene push close the scene container first.
     */
    private fun initMainPage(isExposureHiBoard: Boolean): Boolean {
        if (isExposureHiBoard) {
            exposureHiBoardJumpSource()
        }
        if (isAutoOpenOverlay && !hiboardJumpTrackParams.jumpSource.startsWith(
                "yoyo_scene_push_event",
                ignoreCase = true
            )
        ) {
            sceneFloorManager.sceneAnimationModule()?.closeSceneContainer()
        }
        if (mainPageInflater?.show(false) != null) {
            Logger.d(TAG, "show mainPage")
            return false
        }
        Logger.d(TAG, "initMainPage")
        Trace.beginSection("HiBoard_initMainPage")
        mainPageInflater?.inflate(this, false, false) {
            onMainPageInflateDone(it)
            Trace.endSection()
        }
        return true
    }

    /**
     * Runs once, guarded by isWallPaperInitialized. Registers the wallpaper observers, directly in
     * the debug branch or posted otherwise, then registers the wallpaper-change receiver.
     */
    private fun initOverlayWallPaper() {
        Logger.i(TAG, "onStartupOverlay entering")
        if (isWallPaperInitialized == true) {
            Logger.i(TAG, "initOverlayWallpaper->not need do init again")
            return
        } else {
            isWallPaperInitialized = true
        }
        if (DebugSwitch.isEnabled()) {
            updateOverlayWallpaper()
        } else {
            post { updateOverlayWallpaper() }
        }
        Logger.d(TAG, "createRegisteredReceiver")
        WallPagerChangedReceiver.registerReceiver(
            AppContextProvider.getAppContext(),
            wallPagerChangedReceiver
        )
    }

    /**
     * Shows an existing protocol page and returns. Otherwise it observes agreement events forever
     * and inflates; a page inflated while the board is not in starts one window width aside. Once
     * added, the post restores its alpha and recomputes translation and alpha from the current
     * progress.
     */
    private fun initProtocolPage() {
        Logger.d(TAG, "initProtocolPage")
        if (protocolPageInflater?.show(ScreenStateHelper.isDarkMode()) != null) {
            return
        }
        LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(protocolObserver)
        Trace.beginSection("HiBoard_initProtocolPage")
        protocolPageInflater?.inflate(this, false, false) {
            if (slideState != SlideState.STATE_SLIDE_IN) {
                protocolPageInflater?.translationX = if (isRtlLanguage) {
                        -windowWidth
                    } else {
                        windowWidth
                    }
            }
            Logger.d(TAG, "addView")
            addView(it)
            // 添加后再恢复完全不透明，并按当前进度重新计算透明度
            post {
                it.alpha = 1f
                updateViewAlpha(realProcess(curOffsetProgress))
            }
            Trace.endSection()
        }
    }

    /**
     * When inflating the welcome view fails, it stops observing welcome events and follows the
     * confirmed-welcome path instead: slide-in dispatch at 1.0, then main page, menu and data.
     */
    private fun initWelcomePage() {
        // 避免重复添加WelcomePage
        if (welcomePageInflater?.show(FoldableDeviceHelper.isOpen()) != null) {
            return
        }
        Trace.beginSection("HiBoard_initWelcomePage")
        Logger.d(TAG, "initWelcomePage")
        lifecycleOwner?.let { LiveEventBus.get("WELCOME_VIEW_EVENT", String::class.java).observe(it, welcomeObserver) }
        val welcomeView = welcomePageInflater?.inflateWelcomeView(
            this, FoldableDeviceHelper.isFoldableDevice() && !FoldableDeviceHelper.isOpen(), FoldableDeviceHelper.isOpen()
        )
        welcomeView?.let {
            addView(it)
        } ?: run {
            Logger.e(TAG, "welcomePage inflateWelcomeView error,show mainPage")
            LiveEventBus.get("WELCOME_VIEW_EVENT", String::class.java).removeObserver(welcomeObserver)
            onSlideIn(slideState, 1.0f, "WELCOME_VIEW_EVENT")
            initMainPage(true)
            mainMenuManager.init()
            refreshData(true)
        }
        Trace.endSection()
    }

    /**
     * 处理手势处理
     *
     */
    private fun innerGestureBack() {
        if (!secondFloorStateDispatcher.isSecondFloorOpen) {
            AndroidUtil2.closeGestureBack()
        }
    }

    /**
     * 处理手势打开
     *
     */
    private fun innerGestureOpen() {
        if (!secondFloorStateDispatcher.isSecondFloorOpen) {
            AndroidUtil2.openGestureBack()
        }
    }

    /**
     * innerSnapToPage
     *
     * @param startX startX
     */
    private fun innerSnapToPage(startX: Int) {
        // The snap that snapToPage(originX) deferred, as HiLibraryWorkSpace's base runs it: from
        // startX to the page that the fling or distance picks, the open page at the window width.
        val transX = snapToPage(windowWidth, startX)
        // Clearing isScrollerOver lets computeScrollOffset act on the new steps; coerceAtLeast(1)
        // keeps a zero duration from reaching startScroll.
        isScrollerOver = false
        scroller.startScroll(startX, 0, transX, 0, pageSnapAnimationDuration.coerceAtLeast(1))
        invalidate()
        Logger.d(TAG, "innerSnapToPage，startX is HeightOfScreen2： $startX",)
    }

    /**
     * 根据新的宽高生成 configuration，并按宽高关系修正横竖屏方向
     */
    private fun makeNewConfiguration(width: Int, height: Int): Configuration {
        // Overwrites width, height and orientation on the object resources.configuration returns,
        // then returns that object. Orientation flips only on a mismatch: landscape at 1080 by
        // 2340 becomes portrait, portrait at 2340 by 1080 becomes landscape; equal sides keep it.
        var configuration = resources.configuration
        configuration.screenHeightDp =
            DisplayUtils.pxToDp(context, height)
        configuration.screenWidthDp =
            DisplayUtils.pxToDp(context, width)
        if (configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE
        ) {
            if (width < height) {
                configuration.orientation =
                    Configuration.ORIENTATION_PORTRAIT
                Logger.d(
                    TAG,
                    "makeNewConfiguration onSizeChanged config to :portrait"
                )
            }
        } else if (configuration.orientation
            == Configuration.ORIENTATION_PORTRAIT
        ) {
            if (width > height) {
                configuration.orientation =
                    Configuration.ORIENTATION_LANDSCAPE
                Logger.d(
                    TAG,
                    "makeNewConfiguration onSizeChanged config to :landscape"
                )
            }
        }
        return configuration
    }

    /**
     * 在 RTL 的语言环境下移动内容
     *
     * @param progress 滚动操作偏移量
     * @param movedX move 操作x的偏移量
     * @param isRTL 当前是否为 RTL 语言环境
     */
    private fun moveActionInRtl(progress: Float, movedX: Float, isRTL: Boolean) {
        // onTouchEvent passes the pixel delta from the first move as progress and that delta over
        // windowWidth as movedX. A drag toward the closed side sets touchStartProgress plus
        // movedX, clamped to 0..1: in LTR, start 1 and -270 px of 1080 gives 0.75; RTL subtracts.
        // A drag toward the open side acts only when the scroller sits at or past the full width,
        // sending 1 plus half the fraction, so 0.2 gives 1.1 of overscroll.
        if (isRTL) {
            if (progress < 0) {
                Logger.d(TAG, "moveActionInRtl isRTL toRightScroll")
                var range = abs(scroller.currentPosition()) / windowWidth
                Logger.d(TAG, "moveActionInRtl scrollerProgress:$range")
                if (((range) * 10000).toInt() >= 10000) {
                    overlayScroll(abs(movedX / 2) + 1, false, false, 0, 0f)
                }
            } else {
                Logger.d(TAG, "moveActionInRtl toLeftScroll")
                val offset = -movedX + touchStartProgress
                overlayScroll(offset.coerceIn(0.0f, 1.0f), false, false, 0, 0f)
            }
        } else {
            if (progress < 0) {
                Logger.d(TAG, "moveActionInRtl toLeftScroll")
                val offset = movedX + touchStartProgress
                overlayScroll(offset.coerceIn(0.0f, 1.0f), false, false, 0, 0f)
            } else {
                Logger.d(TAG, "moveActionInRtl toRightScroll")
                var range = abs(scroller.currentPosition()) / windowWidth
                Logger.d(TAG, "moveActionInRtl scrollerProgress:$range")
                if (((range) * 10000).toInt() >= 10000) {
                    overlayScroll(movedX / 2 + 1, false, false, 0, 0f)
                }
            }
        }
    }

    /**
     * notifySlideStateChanged
     *
     * @param newState TargetSate
     */
    @SuppressLint("NewApi")
    private fun notifySlideStateChanged(newState: SlideState) {
        // Ignores a repeat of the current state. SLIDE_IN stores and dispatches the state, then
        // checks the privacy sign dialog only when the workspace manager confirms a full slide-in,
        // otherwise marking the dialog as owed. SLIDE_OUT removes the blur background, collapses
        // an expanded recommend dialog, cancels the card timer and resets the added-card status
        // before storing and dispatching. SLIDING dispatches only when leaving SLIDE_IN; a slide
        // starting from SLIDE_OUT is stored silently.
        if (slideState != newState) {
            Trace.beginSection("notifySlideStateChanged")
            Logger.i(
                TAG,
                "notifySlideStateChanged, oldSate = $slideState, newState = $newState",
            )
            when (newState) {
                SlideState.STATE_SLIDE_IN -> {
                    isFirstOpenOptimize = false
                    setSlideState(SlideState.STATE_SLIDE_IN)
                    dispatchSlideStateChangedEvent(slideState, curOffsetProgress, null)
                    if (workSpaceManager?.isSlideIn() == false) {
                        Logger.i(TAG, "Progress is not 1.0 return")
                        privacyProtocol?.setNeedShowSignDialog(true)
                        Trace.endSection()
                        return
                    }
                    privacyProtocol?.checkPrivacySignDialog()
                    printMemory()
                }

                SlideState.STATE_SLIDE_OUT -> {
                    blurBgManager.removeBlurBg(null)
                    recommendDialogManager?.apply {
                        if (isExpandedRecommendDialog) {
                            collapseRecommendDialog()
                        }
                    }
                    cancelTimeTask()
                    resetCardIdPermanentStatus()
                    setSlideState(SlideState.STATE_SLIDE_OUT)
                    dispatchSlideStateChangedEvent(slideState, curOffsetProgress, null)
                    privacyProtocol?.setNeedShowSignDialog(false)
                    printMemory()
                }

                else -> {
                    if (slideState == SlideState.STATE_SLIDE_IN) {
                        dispatchSlideStateChangedEvent(newState, curOffsetProgress, null)
                    }
                    setSlideState(newState)
                }
            }
            Trace.endSection()
        }
    }

    /**
     * Called once the main page has inflated. A wallpaper that changed before the page existed is
     * blurred onto it now. The over-draw callback clears this view's background while the page
     * covers it and restores it otherwise. Padding is set before adding, and a page added under
     * 0.9 progress while not in starts one window width aside for updateViewAlpha to move. Oobe
     * live data defaults to true if unset.
     */
    private fun onMainPageInflateDone(mainPageView: View) {
        wallPagerBg?.bitmap?.takeIf { isWallChangedWhenSliding }?.let { bitmap ->
            Logger.d(TAG, "reset blur background")
            isWallChangedWhenSliding = false
            BlurHelper.setBluredBackground(mainPageView, bitmap, width, height, false)
        }
        mainPageInflater?.setOverDrawCallback(object : IMainPageOverDrawCallback {
            override fun onMainPageBackgroundOverDraw(overDraw: Boolean) {
                if (overDraw) {
                    Logger.d(
                        TAG,
                        "onMainPageBackgroundOverDraw true clearWallPagerBackground"
                    )
                    clearWallPagerBackground()
                } else {
                    Logger.d(
                        TAG,
                        "onMainPageBackgroundOverDraw false recoverWallPagerBackground"
                    )
                    recoverWallPagerBackground()
                }
            }
        })
        updatePaddingInset()
        Logger.i(
            TAG,
            "slideState=$slideState, curOffsetProgress=$curOffsetProgress",
        )
        if (curOffsetProgress < 0.9f && slideState != SlideState.STATE_SLIDE_IN) {
            mainPageView.translationX = if (isRtlLanguage) {
                -windowWidth
            } else {
                windowWidth
            }
        }
        addView(mainPageView)

        StartupState.oobeLiveData().value = StartupState.oobeLiveData().value ?: true
    }

    /**
     * Sends without the agreement check that dispatchSlideStateChangedEvent makes; the
     * confirmation paths call it right after agreement or welcome completes.
     */
    private fun onSlideIn(
        state: SlideState,
        reviseProgress: Float,
        notifyPath: String?,
    ) {
        slideStateDispatcher.dispatchSlideStateEvent(state, reviseProgress, notifyPath)
        mainPageInflater?.dispatchSlideStateChangedEvent(
            state = state,
            reviseProgress = reviseProgress,
            notifyPath = notifyPath,
        )
        LauncherConfig.notifySlideIn()
    }

    /**
     * Same fan-out as onSlideIn, ending with the launcher config's slide-out notice.
     */
    private fun onSlideOut(
        state: SlideState,
        reviseProgress: Float,
        notifyPath: String?,
    ) {
        slideStateDispatcher.dispatchSlideStateEvent(state, reviseProgress, notifyPath)
        mainPageInflater?.dispatchSlideStateChangedEvent(
            state = state,
            reviseProgress = reviseProgress,
            notifyPath = notifyPath,
        )
        LauncherConfig.notifySlideOut()
    }

    /**
     * openHiBoard方法
     *
     */
    private fun openHiBoard(guardDemonEnable: Boolean) {
        // Starts an opening snap from the current progress: width 1080 at progress 0.25 gives
        // currX 270 and destX 810, negated for RTL, over 300 ms with state 1. isAutoOpenOverlay
        // makes snapToPage keep the open target and refreshData skip the recommend dialog. With
        // the guard enabled FrameGuard steps the scroller; otherwise progress is only recalculated
        // at currX here.
        this.guardDemonEnable = guardDemonEnable
        scroller.setFinished(false)
        val currX = (windowWidth * curOffsetProgress).toInt()
        val isRTL: Boolean = ScreenStateHelper.isRtlLayout()
        Logger.d(
            TAG,
            "notifyOpenOverlay windowWidth $windowWidth, currX ${currX}",
        )
        isScrollerOver = false
        isAutoOpenOverlay = true
        animationState = 1
        val destX = (if (isRTL) -1 else 1) * (windowWidth.toInt() - abs(currX))
        resetInterpolator(0f, 0f, destX)
        scroller.startScroll(currX, 0, destX, 0, 300)
        setConfigChanged(false)
        if (this.guardDemonEnable) {
            guardDemon.startFpsGuard(
                isRtlLanguage,
                { computeScrollOffset() },
            )
        } else {
            calculateProgress(currX.toFloat(), isRtlLanguage)
        }
    }

    /**
     * Shared entry for launcher and in-window drags. A running snap is halted and queued progress
     * dropped so the drag owns the position; a closed overlay forces progress 0 and cancels the
     * end. On end it checks fluency, snaps, invalidates and clears the tracker; with
     * isFirstOpenOptimize, progress under 0.4 without a qualifying distance and fling goes back to
     * 0. Mid-drag, launcher steps go through scrollRunnable and own steps to setCurOffsetProgress
     * with the raw progress.
     */
    private fun overlayScroll(
        progress: Float,
        fromLauncher: Boolean,
        scrollEnd: Boolean,
        duration: Int,
        targetX: Float
    ) {
        Logger.d(TAG,
            "overlayScroll progress: $progress, fromLauncher: $fromLauncher,"
                    + " scrollEnd: $scrollEnd, duration: $duration, targetX: $targetX")
        // Only an ending launcher scroll passes its measured velocity on; snapToPage uses the
        // larger of it and the tracker's.
        val calVelocity = if (fromLauncher && scrollEnd) this.calVelocity else null
        if (!scroller.isFinished) {
            scroller.setRunning(false)
            progressHandler.removeCallbacksAndMessages(null)
        }
        isSetTranslation = true
        var indeedProgress = progress
        var indeedScrollEnd = scrollEnd
        //悬浮窗关闭
        if (workSpaceManager?.isOverlayClosed() == true) {
            Logger.d(TAG, "overlayScroll isOverlayClosed true")
            indeedProgress = 0f
            indeedScrollEnd = false
        }
        if (indeedScrollEnd) {
            Logger.d(TAG, "overlayScroll end")
            checkFluencyStateWhenUp()
            //是否第一次进行流畅化优化
            if (isFirstOpenOptimize) {
                val goBack = curOffsetProgress < 0.4f && !shouldOpen(targetX)
                Logger.d(TAG,
                    "overlayScroll curOffsetProgress: $curOffsetProgress goBack=$goBack"
                            + " duration=$duration")
                pageSnapAnimation(duration, goBack, targetX, calVelocity)
            } else {
                pageSnapAnimation(duration, false, targetX, calVelocity)
            }
            ensureInvalidate()
            clearTrack()
            return
        }
        //拿到指定的实际偏移量
        val offset = if (ScreenStateHelper.isRtl()) -(windowWidth * indeedProgress)
        else (windowWidth * indeedProgress)
        checkFluencyStateWhenMove(indeedProgress)
        if (FeatureFlags.isInfoCardFocusEnabled()) {
            val b = (realProcess(progress) - 1) * windowWidth
            BackgroundExecutor.execute {
                infoFlowCardHelper?.setProgress(b, this@HiBoardWorkspace)
            }
        }
        Logger.d(TAG,
            "overlayScroll translationX: $offset, progress: $indeedProgress")
        if (fromLauncher) {
            scrollRunnable(curOffsetProgress * windowWidth, indeedProgress, offset)
        } else {
            Logger.d(TAG, "overlayScroll update progress: $indeedProgress")
            setCurOffsetProgress(progress)
        }
    }

    /**
     * Snaps from the current progress in pixels. snapToPage(startX) may defer to innerSnapToPage,
     * and then nothing runs here. goBack targets 0 and stops the guard; otherwise snapToPage picks
     * the page. Both reset the interpolator first, so pageSnapAnimationDuration is current when
     * read. State 2 means the end lands within 2 px of 0, as startX 540 with transX -540. A start
     * past the full width flags info-card progress; the guard starts if enabled and a progress
     * guard is armed.
     */
    private fun pageSnapAnimation(animationDuration: Int, goBack: Boolean, targetX: Float,
                                  calVelocity: Float?) {
        var duration = animationDuration
        val startX = (curOffsetProgress * windowWidth *
            if (ScreenStateHelper.isRtl()) -1 else 1).toInt()
        if (snapToPage(startX)) {
            val transX = if (goBack) {
                stopFpsGuard()
                resetInterpolator(0f, 0f, -startX)
                -startX
            } else snapToPage(targetX, startX, calVelocity)

            isScrollerOver = false
            if (optimizationEnable) duration = pageSnapAnimationDuration
            animationState = if (abs(startX + transX) <= 2f) 2 else 1
            Logger.i(TAG,
                "pageSnapAnimation_startScroll startX:$startX,"
                        + " transX:$transX, animationState:$animationState,"
                        + " ,duration:$duration")
            val isPortrait = AppContextProvider.context().resources?.configuration?.let {
                it.orientation == Configuration.ORIENTATION_PORTRAIT
            } == true
            if (isPortrait) {
                Logger.i(TAG, "pageSnapAnimation_ORIENTATION_PORTRAIT"
                        + " windowWidth= $windowWidth")
            } else {
                Logger.i(TAG, "pageSnapAnimation_ORIENTATION_LANDSCAPE and"
                        + " windowWidth= $windowWidth")
            }
            scroller.startScroll(startX, 0, transX, 0, duration)
            if (abs(startX) > windowWidth && FeatureFlags.isInfoCardFocusEnabled()) {
                needPassProgressToInfoCard = true
                BackgroundExecutor.execute {
                    infoFlowCardHelper?.startCardAnimation(this@HiBoardWorkspace,
                            duration)
                }
            }
            if (guardDemonEnable) {
                guardDemon.startFpsGuard(ScreenStateHelper.isRtl(),
                    fpsCallBack = { computeScrollOffset() })
            }
            sendProgressGuardMsg(curOffsetProgress)
        }
    }

    /**
     * Runs the block on the guard thread when the guard is enabled, keeping progress changes on
     * the thread that steps the scroller; otherwise runs it inline on the caller's thread.
     */
    private fun postProgressToHandler(callBack: () -> Unit) {
        if (guardDemonEnable) {
            guardDemon.getHandler().post {
                callBack()
            }
        } else {
            callBack()
        }
    }

    /**
     * Heap figures are logged only when DebugSwitch.isMemoryLogEnabled() is true.
     */
    private fun printMemory() {
        if (DebugSwitch.isMemoryLogEnabled()) {
            val javaHeapTotal = Runtime.getRuntime().totalMemory()
            val javaHeapFree = Runtime.getRuntime().freeMemory()
            val javaHeapUsed = javaHeapTotal - javaHeapFree
            Logger.d(TAG,
                "hiboard_appMemory javaHeapTotal:"
                        + "$javaHeapTotal,javaHeapFree:$javaHeapFree,javaHeapUsed:$javaHeapUsed")
        }
    }

    /**
     * Launcher events belong to another window, so setLocation moves them to raw screen
     * coordinates before tracking. DOWN records startX unless a drag in this view is active. A
     * MOVE at exactly 1.0, checked after scaling by 10000 and truncating, ends the scroll toward
     * the current x. UP or CANCEL after fewer than 10 events computes calVelocity: 200 px over 50
     * ms gives 4000 px/s. The end uses the given progress under the first-open optimisation and 0
     * otherwise.
     */
    private fun processEventFromLauncher(event: MotionEvent, progress: Float) {
        event.setLocation(event.rawX, event.rawY)
        addMovement(event)
        eventNumFromLauncher++
        val currentX = event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!isMove) startX = currentX
                Logger.d(TAG, "processEventFromLauncher mDownX = currentX = $currentX")
                overlayScroll(progress, true, false, 0, 0.0f)
            }

            MotionEvent.ACTION_MOVE -> {
                if ((progress * 10000).toInt() == 10000) {
                    Logger.d(TAG, "processEventFromLauncher move, progress equals 1.0")
                    overlayScroll(0f, true, true, 300, currentX)
                    return
                }
                overlayScroll(progress, true, false, 0, 0.0f)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (eventNumFromLauncher < 10 && downMotionEvent != null &&
                    event.eventTime > (downMotionEvent?.eventTime ?: 0L)) {
                    calVelocity = (event.rawX - (downMotionEvent?.rawX ?: 0f)) *
                        1000 / (event.eventTime - (downMotionEvent?.eventTime ?: 0L))
                }
                Logger.d(TAG,
                    "processEventFromLauncher up or cancel, progress: $progress" +
                        " calVelocity: $calVelocity")
                if (isFirstOpenOptimize) {
                    overlayScroll(progress, true, true, 300, currentX)
                } else {
                    overlayScroll(0f, true, true, 300, currentX)
                }
            }
        }
    }

    /**
     * Runs on first show and on network change. The network listener also fires at registration
     * and posts the recommend uploader or a disconnected toast. The floor refresh callback decides
     * the follow-up: an automatic opening or a limited dialog cancels the card timer, then resets
     * card status in child or parent modes or runs the focus animation, except on the first
     * refresh from a feed jump, and clears isAutoOpenOverlay. Otherwise non-tablets show the
     * recommend dialog.
     */
    private fun refreshData(isFirstRefresh: Boolean) {
        Logger.i(TAG, "refreshData")
        Trace.beginSection("refreshData")
        reportSwitchState()
        NetworkStateManager.registerNetworkListener({
            if (NetworkStateManager.isNetworkConnected()) {
                BackgroundExecutor.runOnMain(RecommendDialogUploader(this))
            } else {
                BackgroundExecutor.runOnMain(NetworkDisconnectedToast(this))
            }
        }, isTriggerWhenRegister = true)
        floorManager?.refresh(isFirstRefresh) { result ->
            Logger.i(TAG,
                "refreshData, result:$result,isNotifyOpenOverlay "
                        + "$isAutoOpenOverlay, serviceId:${hiboardJumpTrackParams.serviceId}, "
                        + "cardId:${hiboardJumpTrackParams.cardId},"
                        + "jumpSource:${hiboardJumpTrackParams.jumpSource}")
            if (isAutoOpenOverlay || !canStartRecommendDialog()) {
                cancelTimeTask()
                if (isShowDialog()) {
                    resetCardIdPermanentStatus()
                } else {
                    val isFirstGetNativeFlow = isFirstRefresh &&
                        hiboardJumpTrackParams.jumpSource.equals("jump_feed_page", ignoreCase = true)
                    if (isFirstGetNativeFlow) {
                        Logger.i(TAG, "refreshData but not execute infoCardFocus due to"
                                + " first refresh")
                    } else {
                        Logger.i(TAG, "execute infoCardFocus")
                        executeFocusAnim()
                    }
                }
                isAutoOpenOverlay = false
            } else if (!DeviceTypeHelper.isTablet) {
                recommendDialogManager?.showRecommendDialogPermanent(isParentControl)
            }
        }
        locationManager.reportLocation(ReportLocationResultLogger)
        if (FeatureFlags.isRefreshEnabled()) {
            ReportHelper.getInstance().reportSlideHiBoardEvent()
        }
        sendRecommendSwitchState()
        Trace.endSection()
    }

    /**
     * Releases the wallpaper at most once until recovery; a pending recoverBackgroundJob means it
     * is already released. The job waits until the lifecycle is resumed, then reloads the
     * wallpaper unless a bitmap already arrived, and clears itself either way.
     */
    private fun releaseBackground() {
        if (recoverBackgroundJob != null) {
            Logger.d(TAG, "wallpaper released")
            return
        }
        Logger.d(TAG, "release wallpaper")
        wallPaperManager.releaseWallpaper("HiBoard")
        recoverBackgroundJob = lifecycleOwner?.lifecycleScope?.launchWhenResumed {
            Logger.d(TAG, "recreate background")
            if (wallPaperManager.wallPaperBitmap.value != null) {
                Logger.d(TAG, "recreate background has background")
                recoverBackgroundJob = null
                return@launchWhenResumed
            }
            wallPaperManager.onWallpaperChange(true, "releaseBackground")
            recoverBackgroundJob = null
        }
    }

    /**
     * Returns to a closed, idle state: the scroller stops, both trackers and queued progress are
     * cleared, progress goes to 0 and touch bookkeeping resets. isFirstSlideIn becomes true so the
     * next slide-in runs firstSlideActions again.
     */
    private fun reset() {
        mainPageInflater?.releaseRVScrollHandler()
        scroller.abortAnimation()
        mainThreadTracker.clear()
        tracker.clear()
        progressHandler.removeCallbacksAndMessages(null)
        setCurOffsetProgress(0f)
        startX = 0f
        startY = 0f
        lastX = 0f
        beginScrollTime = 0L
        isScrollerOver = true
        isSetTranslation = true
        isFirstSlideIn = true
        setConfigChanged(false)
        isMove = false
        dispatchEvent = false
        touchStart = true
        touchStartProgress = 0f
    }

    /**
     * 重置临时卡片id状态
     */
    private fun resetCardIdPermanentStatus() {
        // Acts only for openings from server_center_add_card_event with a non-empty card id; other
        // sources leave card status alone.
        Logger.i(TAG, "HiBoardWorkspace hiboardJumpTrackParams $hiboardJumpTrackParams")
        if (hiboardJumpTrackParams.jumpSource.equals("server_center_add_card_event", ignoreCase = true)) {
            val cardId = hiboardJumpTrackParams.cardId.takeIf {
                it.isNotEmpty()
            }
            cardId?.let {
                mainPageInflater?.resetCardIdPermanentStatus(cardId)
            }
        }
    }

    /**
     * Stiffness comes from windowWidth and the second argument, damping from PageSlideAnimUtil,
     * and the first argument goes to ScrollBackInterpolator. The interpolator's duration becomes
     * pageSnapAnimationDuration, which pageSnapAnimation and innerSnapToPage read after this runs.
     */
    private fun resetInterpolator(progress: Float, velocity: Float, startX: Int) {
        val stiffness = PageSlideAnimUtil.getSpringStiffness(windowWidth, velocity)
        val damping = PageSlideAnimUtil.pageSlideThreshold
        scroller.setInterpolator(
            ScrollBackInterpolator(stiffness, damping, 1.0f, progress))
        val si = scroller.getInterpolator() as ScrollBackInterpolator
        pageSnapAnimationDuration = si.getDuration().toInt()
        Logger.d(TAG, "snapToPage: set Interpolator : stiffness : $stiffness ,damping : $damping")
    }

    /**
     * Acts only for a push opening whose main list sits further from the window edge than its own
     * left margin: progress is recomputed from the scroller position and then from windowWidth,
     * the second call deciding the stored value. The push flag clears in every case.
     */
    private fun resetWindowPosition() {
        val progress = scroller.currentPosition()
        val location = IntArray(2)
        mainPageInflater?.mainRv?.getLocationInWindow(location)
        val recycleMarginLeft =
            (mainPageInflater?.mainRv?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        Logger.d(TAG,
            "ensureOffsetProgress isPushResetPosition " + "$isPushResetPosition location :" +
                    "${location[0]}  recycleMarginLeft $recycleMarginLeft")
        if (isPushResetPosition && abs(location[0]) > abs(recycleMarginLeft)) {
            val rtl = ScreenStateHelper.isRtl()
            calculateProgress(progress, rtl)
            calculateProgress(windowWidth, rtl)
        }
        isPushResetPosition = false
    }

    /**
     * True only when the system reports an update and the welcome state is not 1, an unset state
     * counting as true. Without an update it sets the local state and returns false; any Throwable
     * also gives false.
     */
    private fun selectWelcomePage(): Boolean {
        return try {
            val welcomeManager = getWelcomeManager()
            var welcomeState = false
            if (welcomeManager != null && welcomeManager.systemIsUpdateVersion) {
                val state = getWelcomeManager()?.stateLiveData?.value
                welcomeState = state != 1
                Logger.i(TAG, "welcomeState getStateLiveData : $state, welcomeState: $welcomeState")
            } else {
                getWelcomeManager()?.setLocalState()
            }
            welcomeState
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalState error :$e")
            false
        }
    }

    private fun setCanSetConfigChanged(changed: Boolean) {
        if (this.canSetConfigChanged != changed) {
            Logger.d(TAG, "canSetConfigChanged change to $changed")
            this.canSetConfigChanged = changed
        }
    }

    /**
     * Setting true marks the main list for relayout. Any call that leaves configChanged false
     * re-enables canSetConfigChanged, so the next configuration dispatch may flag a change again.
     */
    private fun setConfigChanged(configChanged: Boolean) {
        if (this.configChanged != configChanged) {
            Logger.d(TAG, "set configChanged = $configChanged")
            this.configChanged = configChanged
            if (this.configChanged) {
                shouldRelayout = true
            }
        }
        if (!canSetConfigChanged && !configChanged) {
            setCanSetConfigChanged(true)
        }
    }

    /**
     * On a real width change, ensureOffsetProgress re-aims or clamps the scroll, on the guard
     * thread when enabled, and layout is requested.
     */
    private fun setWindowWidth(mWindowWidth: Float) {
        val oldWidth = windowWidth
        if (oldWidth != mWindowWidth) {
            Logger.i(TAG, "updateWindowWidth old mScreenW = $oldWidth")
            windowWidth = mWindowWidth
            postProgressToHandler {
                ensureOffsetProgress()
            }
            requestLayout()
        }
    }

    /**
     * Persists each change as its string form, "true", "false" or "null", under check_blast_sync
     * in the app config file.
     */
    private fun setShouldCheckWaitForBlastSyncComplete(should: Boolean?) {
        if (this.shouldCheckWaitForBlastSyncComplete != should) {
            this.shouldCheckWaitForBlastSyncComplete = should
            SPUtils.save(AppContextProvider.getAppContext(),
                "APP_CONFIG_FILE",
                "check_blast_sync",
                shouldCheckWaitForBlastSyncComplete.toString())
        }
    }

    /**
     * The flag only changes while the flow list is attached, so a request made while detached
     * repeats on the next call. Enabling builds the layer at once; dispatchTouchEvent turns it off
     * on every touch down.
     */
    internal fun setSetLayerType(setLayerType: Boolean) {
        if (this.isSetLayerType != setLayerType) {
            getMainPageInflater()?.flowRv?.let { flowRv ->
                if (flowRv.isAttachedToWindow) {
                    this.isSetLayerType = setLayerType
                    Logger.d(TAG, "isSetLayerType: $isSetLayerType")
                    if (isSetLayerType) {
                        flowRv.setLayerType(LAYER_TYPE_HARDWARE, null)
                        HardwareLayerManager.getInstance().applyHardwareLayer(flowRv, true)
                        flowRv.buildLayer()
                    } else {
                        flowRv.setLayerType(LAYER_TYPE_NONE, null)
                        HardwareLayerManager.getInstance().applyHardwareLayer(flowRv, false)
                    }
                }
            }
        }
    }

    //底图
    private fun setWallPagerBg(wallPager: BitmapDrawable?) {

        // Acts only when the drawable differs from the background. With a main page present the
        // wallpaper is blurred onto it at this view's size; without one, isWallChangedWhenSliding
        // defers that to onMainPageInflateDone. The background is set either way, null clearing
        // it.
        if (this.background != wallPager) {
            val rootView = getMainPageInflater()?.rootView
            if (wallPager != null && rootView != null) {
                BlurHelper.setBluredBackground(rootView, wallPager.bitmap, width, height, false)
            } else if (wallPager != null) {
                Logger.d(TAG, "wallPager is changed but mainPage is null")
                isWallChangedWhenSliding = true
            }
            this.setBackground(wallPager)
        }

    }

    //模糊
    private fun setBlurProgress(value: Float) {
        // Does nothing unless both the blur feature and its enabled flag are on. Blur turns on
        // when progress reaches 0.5 and off below it, tracked by blurFeatureSet so each switch
        // happens once. Strength maps 0.5..1 onto 0..1 through 2v-1, so 0.75 gives 0.5; at 0.5 or
        // less the last strength is left.
        if (!ScreenStateHelper.isBlurFeatureOn() || !ScreenStateHelper.getBlurEnabledFlag().get()) {
            return
        }
        //根据过渡阶段设置模糊度开关
        if (value >= 0.5f && !blurFeatureSet) {
            //模糊True
            Logger.d(TAG, "setBlurProgress setBlurEnable(true)")
            ImageUtils.setBlurEnabled(this, true)
            blurFeatureSet = true
        } else if (value < 0.5f && blurFeatureSet) {
            //模糊False
            Logger.d(TAG, "setBlurProgress setBlurEnable(false)")
            ImageUtils.setBlurEnabled(this, false)
            blurFeatureSet = false
        }
        //根据过渡阶段设置 模糊区间，（-1，0）不模糊，（0，1）模糊区间跟随
        val  cValue= 2 * value - 1
        if( cValue > 0f) {
            Logger.d(TAG, "setBlurProgress realProgress:" + value)
            ImageUtils.setBlurProgress(this, cValue)
        }
    }

    /**
     * Runs only while the overlay is touchable. Movement counts as toward 0 when the scroll's end
     * lies at or before its start in LTR, at or after it in RTL. A scroll heading away from 0
     * whose position is still under 90% of the width makes the overlay untouchable: width 1080,
     * position 500 on a 0 to 1080 scroll. slideInActions restores it.
     */
    private fun setTouchableWhenSliding(eventX:Float,lastPosition:Int,position:Int,rtl:Boolean){
        if (getWorkSpaceManager()?.isOverlayTouchable() == true) {
            val movingLeft: Boolean = if (!rtl) {
                val dx = lastPosition - position
                dx >= 0
            }else{
                val dx = lastPosition - position
                dx <= 0
            }
            if(!movingLeft && abs(eventX) < 0.9f * getWindowWidth()){
                Logger.i(TAG, "setTouchableWhenSliding resetOverlayTouchable false")
                getWorkSpaceManager()?.resetOverlayTouchable(false)
            }
        }
    }

    /**
     * Stamps the gesture start and resets isStopWhileScrolling to null so the next move classifies
     * it afresh.
     */
    private fun setLastOnStartTimeMS(value: Long) {
        if (this.lastOnStartTimeMS != value) {
            lastOnStartTimeMS = value
        }
        Logger.d(
            TAG,
            "set isStopWhileScrolling = false,lastOnStartTimeMS ${lastOnStartTimeMS}"
        )
        this.isStopWhileScrolling = null
    }

    /**
     * update curOffsetProgress and dispatch it
     */
    private fun setCurOffsetProgress(offsetProgress: Float) {
        // A value equal to both the stored and the last applied progress only reports to the
        // overlay controller. A new value is stored and wrapped as message what 1; in the debug
        // branch with none queued it is applied inline. Otherwise the controller hears first,
        // queued ones are removed, and the message is applied inline or posted at the front of the
        // queue. A progress guard is then armed for the new value.
        if (this.curOffsetProgress == offsetProgress && offsetProgress == mainPageOffsetProgress) {
            Logger.d(TAG, "curOffsetProgress unchanged:" + this.curOffsetProgress)
            workManagerCallback.overlayScrollChanged(
                this.curOffsetProgress,
                ", f2:${scroller.getCurrentValue()}, b2:${scroller.isRunning()}"
            )
        } else {
            this.curOffsetProgress = offsetProgress
            // Asynchronous messages are not held back by sync barriers in the main looper.
            val msg = Message.obtain(this.progressHandler, 1, offsetProgress)
            msg.isAsynchronous = true
            val progress = realProcess(offsetProgress)
            val hasMessages = progressHandler.hasMessages(1)

            if (DebugSwitch.isEnabled() && !hasMessages) {
                //no message dispatch, handle it immediately
                this.handleMessage(msg)
                workManagerCallback.onProgressChanged(
                    progress
                )
            } else {
                workManagerCallback.onProgressChanged(
                    progress
                )
                //remove duplicate message
                this.progressHandler.removeMessages(1)
                if (DebugSwitch.isEnabled()) {
                    //handle it immediately
                    this.handleMessage(msg)
                } else {
                    //post it to the front of queue
                    this.progressHandler.sendMessageAtFrontOfQueue(msg)
                }
            }
            sendProgressGuardMsg(this.curOffsetProgress)
        }
    }

    /**
     * 进度在 0.05 到 0.95 之间时，延迟 100ms 发送保护消息
     */
    private fun sendProgressGuardMsg(offsetProgress: Float) {
        // Each call removes the pending guard first, so only the latest progress is watched: 0.5
        // arms a 100 ms guard, while 0.02 or 0.97 arm none.
        progressHandler.removeMessages(2)
        if (offsetProgress.toDouble() in 0.05..0.95) {
            val guardMessage = Message.obtain().apply {
                obj = offsetProgress
                what = 2
            }
            progressHandler.sendMessageDelayed(guardMessage, 100)
        }
    }

    /**
     * Launches the file-level function on the IO dispatcher in the process lifecycle scope; the
     * trace covers only the launch.
     */
    private fun sendRecommendSwitchState() {
        Trace.beginSection("sendRecommendSwitchState")
        ProcessLifecycleOwner.get().lifecycleScope.launch(DispatcherHolder.getIoDispatcher()) {
            com.hihonor.intelligent.feature.workspace.presentation.sendRecommendSwitchState()
        }
        Trace.endSection()
    }

    /**
     * Enables the guard only while the overlay is closed and neither sliding nor in; disabling is
     * left to stopFpsGuard.
     */
    private fun setGuardDemonEnable() {
        val workState = getWorkSpaceManager()?.isOverlayClosed() ?: false
        if (workState && slideState != SlideState.STATE_SLIDING && slideState != SlideState.STATE_SLIDE_IN) {
            guardDemonEnable = true
        }
    }

    /**
     * 创建 scroller runnable
     */
    private fun scrollRunnable(oldCurrentX: Float, progress: Float, currentX: Float) {
        // Applies a launcher progress only when no snap runs, isSetTranslation holds and the board
        // is not at an end: an end is the full width, or 0 when the first argument was positive.
        // At progress 1.0 launcher steps are therefore dropped until something else moves the
        // progress.
        val runnableProgress = abs(
            curOffsetProgress * getWindowWidth()
        )
        //滑动结束
        val scrollEnd = runnableProgress == getWindowWidth() || oldCurrentX > 0f && runnableProgress == 0f
        Logger.d(TAG, "scrollRunnable oldCurrentX:$oldCurrentX currentX:$runnableProgress  will setX:$currentX " + "slideEnd:$scrollEnd isFinished:${scroller.isFinished} isSetTranslation:$isSetTranslation")
        if (scroller.isFinished && !scrollEnd && isSetTranslation) {
            Logger.d(TAG, "scrollRunnable update progress:$progress")
            setCurOffsetProgress(progress)
        } else {
            Logger.d(TAG, "scrollRunnable mScroller is computing")
        }
    }

    /**
     * Leaving SLIDING for SLIDE_OUT also stops the guard. Each settled state tells
     * LifecycleOwnerProvider whether the board is now in; SLIDING itself is not reported there.
     */
    private fun setSlideState(slideState: SlideState) {
        if (this.slideState != slideState) {
            this.slideState = slideState
            Logger.i(TAG, "slideState change to:$slideState")
            if (this.slideState != SlideState.STATE_SLIDING) {
                if (this.slideState == SlideState.STATE_SLIDE_OUT) {
                    stopFpsGuard()
                }
                getWorkSpaceManager()?.let {
                    LifecycleOwnerProvider.onSlideStateChanged(this.slideState == SlideState.STATE_SLIDE_IN, it)
                }
            }
        }
    }

    /**
     * Records whether the wait flag could be read at all, so a null stops later checks. A true
     * flag counts, and with the limit 0 the first count of 1 already exceeds it, killing the
     * process; a false resets the count.
     */
    private fun shouldKillProcess(mWaitForBlastSyncComplete: Boolean?) {
        setShouldCheckWaitForBlastSyncComplete(mWaitForBlastSyncComplete != null)
        Logger.i(
            TAG,
            "shouldKillProcess cannotPerformDrawCount:$cannotPerformDrawCount, mWaitForBlastSyncComplete:$mWaitForBlastSyncComplete"
        )
        if (mWaitForBlastSyncComplete == true) {
            if (++cannotPerformDrawCount > cannotPerformDrawLimit) {
                LocalActivityManager.killCurrentProcess()
            }
        } else {
            cannotPerformDrawCount = 0
        }
    }

    /**
     * Opening needs both a drag longer than touchSlop from startX and a release faster than the
     * fling threshold. It also sets the snap duration from the distance: 540 of 1080 px gives (1 -
     * 0.5) * 100 + 260 = 310 ms, a full-width drag 260 ms.
     */
    private fun shouldOpen(targetX: Float): Boolean {
        val xVelocity = computeCurrentVelocity()
        val distance = abs(targetX - startX)
        val isDistanceEnough = distance > touchSlop
        val isVelocityEnough = abs(xVelocity) > (if (optimizationEnable) pageSnapFlingVelocity else 300f)
        Logger.d(
            TAG,
            "shouldOpen: xVelocity=$xVelocity, isDistanceEnough=$isDistanceEnough, isVelocityEnough=$isVelocityEnough"
        )
        pageSnapAnimationDuration = ((1f - abs(distance / getWindowWidth())) * 100f + 260f).toInt()
        return isDistanceEnough && isVelocityEnough
    }

    /**
     * Picks by agreement: protocol page, then a due welcome page, else the main page. A main page
     * shown again re-lays out its list when a configuration change marked it or it has no
     * children. shouldRelayout is cleared in the main-page branch whether or not a page existed.
     */
    @MainThread
    private fun showContentView() {
        if (!ClosePolicy.isProtocolAgreed()) {
            //show protocol
            Logger.i(TAG, "show protocolPage")
            getProtocolPageInflater()?.show(ScreenStateHelper.isDarkMode())
        } else if (selectWelcomePage()) {
            initWelcomePage()
        } else {
            //show home page
            getMainPageInflater()?.let {
                if (it.show(false) != null) {
                    Logger.i(TAG, "show mainPage shouldRelayout:$shouldRelayout")
                    getMainPageInflater()?.mainRv?.let { mainRV ->
                        if (shouldRelayout || mainRV.childCount == 0) {
                            mainRV.requestLayout()
                        }
                    }
                }
            }
            shouldRelayout = false
        }
    }

    /**
     * Starts the child dialog activity from the app context; NEW_TASK is needed when starting from
     * a non-activity context, and CLEAR_TASK empties that task first. Failures are only logged.
     */
    @SuppressLint("ActivityDetector")
    private fun showParentControlDialog() {
        try {
            val intent = Intent(AppContextProvider.getAppContext(), ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("dialogIntentTag", 3)
            AppContextProvider.getAppContext().startActivity(intent)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Reads side-region safe insets through reflection on vendor window classes whose names are
     * built from DeviceUtils.EM_VENDOR, wrapping mLayoutParams. With no side region, unequal left
     * and right insets both become the smaller, so 0 and 40 give 0 and 0. With one, its safe
     * insets replace both. Any reflective failure is logged and leaves the insets as they were.
     */
    private fun setDisplaySideRegion(insets: WindowInsets) {
        try {
            val vendor = DeviceUtils.EM_VENDOR
            val managerExClasspath = "com.$vendor.android.view.WindowManagerEx"
            val paramExClasspath = "$managerExClasspath\$LayoutParamsEx"
            val sideRegionExClasspath = "com.$vendor.android.view.DisplaySideRegionEx"
            val managerExClass: Class<*> = Class.forName(paramExClasspath)
            val sideRegionExClass: Class<*> = Class.forName(sideRegionExClasspath)
            val exConstructor: Constructor<*> =
                managerExClass.getDeclaredConstructor(WindowManager.LayoutParams::class.java)
            exConstructor.isAccessible = true
            val managerEx: Any = exConstructor.newInstance(mLayoutParams)
            val getDisplaySideRegion: Method =
                managerExClass.getMethod("getDisplaySideRegion", WindowInsets::class.java)
            val sideRegion = getDisplaySideRegion.invoke(managerEx, insets)
            Logger.i(TAG, "setDisplaySideRegion sideRegion= " + sideRegion)
            if (sideRegion == null) {
                if (leftInset != rightInset) {
                    val minLR = min(leftInset, rightInset)
                    leftInset = minLR
                    rightInset = minLR
                    Logger.d(TAG, "setDisplaySideRegion sideRegion is null, adjust left and right same.")
                }
                return
            }
            val getSafeInsets: Method = sideRegionExClass.getMethod("getSafeInsets")
            val inset: Rect = getSafeInsets.invoke(sideRegion) as Rect
            leftInset = inset.left
            rightInset = inset.right
            Logger.d(
                TAG,
                "setDisplaySideRegion low honor ver onApplyWindowInsets $leftInset, $rightInset"
            )
        } catch (e: Throwable) {
            Logger.e(TAG, "setDisplaySideRegion error$e")
        }
    }

    /**
     * Sends the state two ways: SlideStateUpdater runs on the main executor, and a what-2 message
     * reaches notifySlideStateChanged through slideStateHandler, so the state change lands on the
     * main looper even when called from the guard thread.
     */
    private fun sendSlideStateChangeMsg(slideState: SlideState) {
        MainThreadExecutor.execute(SlideStateUpdater(slideState,this))
        slideStateHandler.obtainMessage(2, slideState).sendToTarget()
    }

    /**
     * Finishes an opening. The scroller is marked over, the snap state cleared and the guard
     * stopped at once; then on the main thread fluency tracking ends, first-slide work is posted
     * once per slide-out cycle, touchability returns and SLIDE_IN is sent. It can be reached from
     * the guard thread when a snap ends there.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun slideInActions() {
        Logger.d(TAG, "slideInActions")
        isScrollerOver = true
        isSetTranslation = true
        animationState = 0
        stopFpsGuard()
        MainThreadExecutor.runOnMain {
            Logger.i(TAG, "slideInActions, isFirstSlideIn = $isFirstSlideIn")
            trackFlingDone(true)
            if (this@HiBoardWorkspace.isFirstSlideIn) {
                this@HiBoardWorkspace.isFirstSlideIn = false
                FirstSlideInState.liveData().value = true
                post {
                    firstSlideActions()
                }
                FirstSlideInReporter.report()
                this@HiBoardWorkspace.isFirstOpenOptimize = false
                FirstOpenState.openStateLiveData().value = FirstOpenState.openStateLiveData().value ?: true
            }
            getWorkSpaceManager()?.resetOverlayTouchable(true)
            sendSlideStateChangeMsg(SlideState.STATE_SLIDE_IN)
        }
        SlideInTracker.onSlideInFinished()
    }

    /**
     * Finishes a close: fluency tracking ends in the background, the scroller is marked over,
     * launcher progress is blocked until the next overlayScroll, and the next slide-in counts as
     * first again. Touchability is dropped and SLIDE_OUT is sent.
     */
    private fun slideOutActions() {
        Logger.d("HiBoardWorkSpace", "slideOutActions")
        BackgroundExecutor.execute { trackFlingDone(false) }
        isScrollerOver = true
        isSetTranslation = false
        isPushResetPosition = false
        animationState = 0
        stopFpsGuard()
        Logger.d("HiBoardWorkSpace", "hiview: cancel, slideOut")
        if (!isFirstSlideIn) {
            isFirstSlideIn = true
        }
        workSpaceManager?.resetOverlayTouchable(false)
        sendSlideStateChangeMsg(SlideState.STATE_SLIDE_OUT)
    }

    /**
     * Accepts only the three SlideState values that notifySlideStateChanged handles; anything else
     * is logged. Returning true marks every message as handled.
     */
    private fun slideStateHandler(msg: Message): Boolean {
        val state = msg.obj
        if (state is SlideState) {
            when (state) {
                SlideState.STATE_SLIDE_OUT, SlideState.STATE_SLIDE_IN, SlideState.STATE_SLIDING -> {
                    notifySlideStateChanged(state)
                }

                else -> {
                    Logger.e("HiBoardWorkSpace", "slideStateHandler can not process msg:$msg")
                }
            }
        } else {
            Logger.e("HiBoardWorkSpace", "slideStateHandler can not process msg:$msg")
        }
        return true
    }

    /**
     * Returns false, posting innerSnapToPage from the screen height instead, only when the start
     * offset equals the real screen height in portrait on a device that is not large-screen;
     * pageSnapAnimation then skips its own snap.
     */
    private fun snapToPage(originX: Int): Boolean {
        val orientation: Int = getOrientation()
        val screenHeight = DisplayUtils.getRealHeight(context)
        Logger.d(
            "HiBoardWorkSpace",
            "snapToPage startX is $originX, screenHeight:$screenHeight, orientation is:$orientation"
        )
        if (abs(originX) == screenHeight && orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceTypeHelper.isLargeScreenDevice()) {
            post { innerSnapToPage(screenHeight) }
            return false
        }
        return true
    }

    /**
     * Queues what 1000 on timeTaskHandler two seconds ahead; cancelTimeTask removes it when a
     * dialog path or a slide-out takes over.
     */
    private fun startTimeTask() {
        val message = Message.obtain()
        message.what = 1000
        timeTaskHandler.sendMessageDelayed(message, 2000)
    }

    /**
     * Clearing guardDemonEnable hands scroller steps back to computeScroll.
     */
    private fun stopFpsGuard() {
        guardDemon.stopFpsGuard2()
        guardDemonEnable = false
    }

    /**
     * Resets the added-card status for what 1000 and reports every message as handled.
     */
    private fun handleTimeTask(msg: Message): Boolean {
        if (msg.what == 1000) {
            resetCardIdPermanentStatus()
        }
        return true
    }

    /**
     * Acts only during a cold first slide whose fluency tag is the slide-in tag: starts or cancels
     * the cold-start timing event.
     */
    private fun trackColdBootStartOrCancelHa(isStart: Boolean) {
        if (isFirstColdSlideIn && fluencyTag == "HIBOARD_SLIDE_IN") {
            if (isStart) {
                trackerManager.trackStartHa(1, "880502108", "HOME_COLDSTART_KEY")
            } else {
                trackerManager.cancelEventHa(1, "880502108", "HOME_COLDSTART_KEY")
            }
        }
    }

    /**
     * Closes the timing event that firstSlideActions opened with trackStartHa, tagging the result
     * and an is_lite_os value of "0" when LiteOsUtil reports true, "1" otherwise.
     */
    private fun trackColdOrHotBoot(result: String) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["region"] = "home_cold_vs_hot"
        eventMap["type"] = "minus_home_cold_vs_hot_boot_rtt"
        eventMap["result"] = result
        if (LiteOsUtil.isLiteOs()) {
            eventMap["is_lite_os"] = "0"
        } else {
            eventMap["is_lite_os"] = "1"
        }
        Logger.d("HiBoardWorkSpace", "DisplayBoard eventId=880504010009: eventMap=$eventMap")
        trackerManager.trackEndHa(
            1,
            "880504010009",
            "HOME_START_KEY",
            eventMap
        )
    }

    /**
     * Ends the fluency measurement only for a matching direction: finishing an opening ends any
     * valid tag but slide-out, finishing a close ends only slide-out. A slide-in without window
     * focus, or one finishing more than 800 ms after trackFlingStart, is dropped and the
     * cold-start timing cancelled. Every path leaves the tag invalid.
     */
    private fun trackFlingDone(isStartTrack: Boolean) {
        if (!"HIBOARD_SLIDE_INVALID".equals(fluencyTag) &&
            ((isStartTrack && !"HIBOARD_SLIDE_OUT".equals(fluencyTag)) ||
                    (!isStartTrack && "HIBOARD_SLIDE_OUT".equals(fluencyTag)))
        ) {
            if (fluencyTag == "HIBOARD_SLIDE_IN" && !hasWindowFocus()) {
                trackColdBootStartOrCancelHa(false)
                Logger.i("HiBoardWorkSpace", "trackFlingDone failed, workspace no focus")
                fluencyTag = "HIBOARD_SLIDE_INVALID"
                return
            }
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - lastStartTrackTimeMS > 800L) {
                trackColdBootStartOrCancelHa(false)
                fluencyTag = "HIBOARD_SLIDE_INVALID"
                return
            }
            Logger.i("HiBoardWorkSpace", "trackFlingDone tag=%s", fluencyTag)
            trackerManager.endFluencyDetect(fluencyTag)
            fluencyTag = "HIBOARD_SLIDE_INVALID"
        } else {
            trackColdBootStartOrCancelHa(false)
            fluencyTag = "HIBOARD_SLIDE_INVALID"
        }
    }

    /**
     * Both observers are forever observers and are not removed here. Each wallpaper bitmap becomes
     * the stored drawable and the background; a wallpaper broadcast while SLIDING marks the main
     * page for re-blur. If a main page already exists, the menu manager is initialised.
     */
    private fun updateOverlayWallpaper() {
        Logger.i("HiBoardWorkSpace", "updateOverlayWallpaper do observe")
        wallPaperManager.wallPaperBitmap.observeForever {
            Logger.i("HiBoardWorkSpace", "setBackgroundColor init wallpaper from livedata")
            val drawable = it?.let { bitmap -> BitmapDrawable(resources, bitmap) }
            wallPagerBg = drawable
            setWallPagerBg(drawable)
        }
        LiveEventBus.get("wallpaper_broadcast_key", String::class.java).observeForever {
            Logger.i("HiBoardWorkSpace", "hasWallPaperChanged: $it")
            // A wallpaper set while the board slides reaches the main page after its next inflate.
            if (slideState == SlideState.STATE_SLIDING) {
                isWallChangedWhenSliding = true
            }
        }

        if (mainPageInflater?.rootView != null) {
            mainMenuManager.init()
        }
    }

    /**
     * With cutouts applied, left and right are 0 and top is the larger of the cutout and top
     * inset; otherwise the side insets are used. Landscape cutout support overrides the cutout
     * side for 90 and 270 degree rotation. Bottom is a fixed dimen plus the navigation bar height
     * when present, plus the bottom cutout when applied. Every existing page gets the result and
     * ScreenStateHelper gets the left value.
     */
    private fun updatePaddingInset() {
        var leftPadding = if (FoldableDeviceHelper.shouldApplyCutOut()) {
            0
        } else {
            leftInset
        }
        val topPadding = if (FoldableDeviceHelper.shouldApplyCutOut() && !FoldableDeviceHelper.isTopCutOutIgnored()) {
            maxOf(topCutOutOffset, NavBarHelper.topInset())
        } else {
            NavBarHelper.topInset()
        }
        var rightPadding = if (FoldableDeviceHelper.shouldApplyCutOut()) {
            0
        } else {
            rightInset
        }
        if (DeviceTypeHelper.isCutOutScreen() && DeviceTypeHelper.isLandscapeCutOutEnabled()) {
            when (getWindowManager()?.defaultDisplay?.rotation) {
                Surface.ROTATION_90 -> {
                    leftPadding = leftCutOutOffset
                }

                Surface.ROTATION_270 -> {
                    rightPadding = rightCutOutOffset
                }
            }
        }
        val navBarHeight = BarUtils.getNavigationBarHeight(AppContextProvider.getAppContext())
        val navMargin = context.resources.getDimension(R.dimen.magic_dimens_default_bottom_fixed)
            .toInt() + if (NavBarHelper.hasNavigationBar()) navBarHeight else 0
        Logger.i(
            "HiBoardWorkSpace",
            "updatePadding_hasNavBar:${NavBarHelper.hasNavigationBar()} navigationBarHeight:$navBarHeight navMargin:$navMargin"
        )
        val bottomPadding = navMargin + if (FoldableDeviceHelper.shouldApplyCutOut()) bottomCutOutOffset else 0
        Logger.d(
            "HiBoardWorkSpace",
            "updatePaddingInset left:${leftPadding}, top:${topPadding}, right:${rightPadding}, bottom:${bottomPadding}"
        )
        ScreenStateHelper.setLeftInset(leftPadding)
        if (mainPageInflater?.rootView != null) {
            mainPageInflater?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
        if (protocolPageInflater?.rootView != null) {
            protocolPageInflater?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
        if (welcomePageInflater?.rootView != null) {
            welcomePageInflater?.setPaddingWelcome(leftPadding, topPadding, rightPadding, bottomPadding)
        }
    }

    /**
     * Translates each page by progress times windowWidth, negative in RTL, the main page possibly
     * by its own width, then sets this view's alpha to progress and returns progress unchanged.
     * While detached it does nothing, which is why onAttachedToWindow repeats it.
     */
    internal fun updateViewAlpha(progress: Float): Float {
        if (!isAttachedToWindow) {
            return progress
        }
        val windowWidth = getWindowWidth()
        var transX = windowWidth * progress
        if (ScreenStateHelper.isRtl()) {
            transX = -transX
        }
        val mainPageTransX = getMainPageTransX(progress, transX)
        mainPageInflater?.translationX = mainPageTransX
        protocolPageInflater?.translationX = transX
        welcomePageInflater?.translationX = transX
        Logger.d(
            "HiBoardWorkSpace",
            "updateViewAlpha progress:$progress, transX:$transX, alpha:$alpha  mainPageTransX:$mainPageTransX hasFocus ${hasWindowFocus()}"
        )
        setAlpha(progress)
        return progress
    }

    /**
     * At or past the closed side while not opening, asks the manager to close immediately. Exactly
     * at the full width in the layout's direction, it finishes the opening unless a close snap
     * runs. Positions in between do nothing.
     */
    private fun slideInOrOut(offsetLeft: Float, isRtl: Boolean) {
        if ((!isRtl && offsetLeft <= 0f || isRtl && offsetLeft >= 0f) && animationState != 1) {
            workSpaceManager?.closeOverlay(0)
        } else if (!isRtl && offsetLeft == getWindowWidth() || isRtl && offsetLeft == -getWindowWidth()) {
            if (animationState == 2) {
                return
            }
            Logger.d("HiBoardWorkSpace", "computeScroll SLIDE_IN animationState:$animationState")
            slideInActions()
        }
    }

    /**
     * Resets the menu, collapses an expanded recommend dialog and reloads the wallpaper before the
     * main page adapts to the new mode.
     */
    override fun darkModeChanged(isDark: Boolean, newConfig: Configuration) {
        mainMenuManager.resetMenu()
        if (recommendDialogManager?.isExpandedRecommendDialog == true) {
            collapseRecommendDialog()
        }
        wallPaperManager.onWallpaperChange(true, "darkModeChanged")
        mainPageInflater?.darkModeChanged(isDark, newConfig)
    }

    /**
     * Reloads the wallpaper, sets configChanged only when canSetConfigChanged allows, refreshes
     * screen info and forwards the configuration to the main page and dispatcher before resetting
     * the menu. Padding is recomputed only when lastOrientation equals
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    override fun dispatchConfigurationChangedEvent(
        newConfig: Configuration,
        lastOrientation: Int
    ) {
        Logger.i("HiBoardWorkSpace", "dispatchConfigurationChangedEvent newConfig:${newConfig}")
        wallPaperManager.onWallpaperChange(true, "dispatchConfigurationChangedEvent")
        if (canSetConfigChanged) {
            setConfigChanged(true)
        }
        DeviceTypeHelper.refreshScreenInfo()
        mainPageInflater?.dispatchConfigurationChangedEvent(newConfig, lastOrientation)
        configurationDispatcher.dispatchConfigurationChangedEvent(newConfig)
        mainMenuManager.resetMenu()
        if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            updatePaddingInset()
        }
    }

    /**
     * Stops a running snap only when its direction matches: isSlideOut aborts state 2, otherwise
     * state 1; a mismatch is ignored. Queued progress is dropped with it.
     */
    override fun abortAnimation(isSlideOut: Boolean) {
        if (isSlideOut) {
            if (animationState == 2) {
                Logger.i("HiBoardWorkSpace", "abortAnimation SLIDE_OUT")
                animationState = 0
                if (!scroller.isFinished) {
                    scroller.abort(false)
                    progressHandler.removeCallbacksAndMessages(null)
                }
            }
        } else if (animationState == 1) {
            Logger.i("HiBoardWorkSpace", "abortAnimation SLIDE_IN")
            animationState = 0
            if (!scroller.isFinished) {
                scroller.abort(false)
                progressHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Clears only the view background; wallPagerBg stays, so recoverWallPagerBackground can
     * restore it.
     */
    override fun clearWallPagerBackground() {
        if (background != null) {
            Logger.i("HiBoardWorkSpace", "clearWallPagerBackground")
            setWallPagerBg(null)
        }
    }

    /**
     * Skipped while FrameGuard drives the scroller, so each step runs once per frame on one
     * thread.
     */
    override fun computeScroll() {
        if (!guardDemonEnable) {
            computeScrollOffset()
        }
    }

    /**
     * BACK down is always consumed: it hides an open menu, or closes over 400 ms when nothing
     * scrolls, no recommend dialog is expanded and the second floor is shut, and resets added-card
     * status. BACK up is consumed only when it collapses an expanded recommend dialog. The event
     * dispatcher sees every key; other keys reach super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var isMultiBackPress = false
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            isMultiBackPress = true
            if (mainMenuManager.isMenuOpen()) {
                mainMenuManager.hideMenu()
            } else {
                if (workSpaceManager?.isScrolling() == false) {
                    val expandedRecommendDialog = recommendDialogManager?.isExpandedRecommendDialog == true
                    val isSecondFloorShown = secondFloorStateDispatcher.isSecondFloorOpen
                    if (!expandedRecommendDialog && !isSecondFloorShown) {
                        workSpaceManager?.closeOverlay(400)
                    }
                }
            }
            resetCardIdPermanentStatus()
        } else if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (recommendDialogManager?.isExpandedRecommendDialog == true) {
                Logger.i("HiBoardWorkSpace", "HiBoardWorkspace keycode back isExpandedRecommendDialog true")
                collapseRecommendDialog()
                isMultiBackPress = true
            }
        }
        hiBoardEventDispatcher.dispatchKeyEvent(event)
        return if (isMultiBackPress) true else super.dispatchKeyEvent(event)
    }

    /**
     * On resume, parent control turns two recommendation switches off and shows the child dialog;
     * otherwise a pending account dialog is replayed. A first agreement destroys the protocol page
     * and reloads the wallpaper once. A board still transparent while nearly open is repainted,
     * its content shown and made visible. On pause the menu resets, ClosePolicy's agreement is
     * cleared, a privacy recheck is requested and the gesture is reopened.
     */
    fun dispatchLifeCycleEvent(event: Lifecycle.Event) {
        Logger.i("HiBoardWorkSpace", "dispatchLifeCycleEvent event:${event}")
        if (event == Lifecycle.Event.ON_RESUME) {
            if (checkParentControlDialog()) {
                lifecycleOwner.lifecycleScope.launch {
                    SwitchManager.syncSwitches(AppContextProvider.getAppContext(), "hiboard_recommendationSwitch", "off", false, false)
                    SwitchManager.syncSwitches(AppContextProvider.getAppContext(), "nosBetterSwitch", "off", false, false)
                }
                showParentControlDialog()
            } else {
                checkAndDispatchAccountDialog()
            }
            innerGestureBack()
            if (ClosePolicy.isAgreed() && isFirstAgree) {
                protocolPageInflater?.destroy()
                wallPaperManager.onWallpaperChange(tag = "dispatchLifeCycleEvent")
                isFirstAgree = false
            }
            if (alpha < 0.01f && curOffsetProgress > 0.9f) {
                updateViewAlpha(realProcess(curOffsetProgress))
                Logger.i("HiBoardWorkSpace", "onResume update $alpha")
                checkAndShowContentView()
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            mainMenuManager.resetMenu()
            ClosePolicy.setAgreed(false)
            privacyProtocol?.refreshNeedCheck(true)
            innerGestureOpen()
        }
    }

    /**
     * Dropped entirely before agreement. SLIDING goes to the slide-state dispatcher and main page;
     * SLIDE_IN first replays held window focus, posted; both end states also notify the launcher
     * config through onSlideIn or onSlideOut.
     */
    override fun dispatchSlideStateChangedEvent(state: SlideState, progress: Float, source: String?) {
        Logger.i(TAG, "dispatchSlideStateChangedEvent: " + "state: $state , progress: $progress")
        if (!ClosePolicy.isAgreed()) {
            return
        }
        when (state) {
            SlideState.STATE_SLIDING -> {
                slideStateDispatcher.dispatchSlideStateEvent(state, progress, source)
                mainPageInflater?.dispatchSlideStateChangedEvent(state, progress, source)
            }

            SlideState.STATE_SLIDE_IN -> {
                if (needDispatchWinFocus) {
                    post {
                        dispatchWindowFocusChanged(true)
                    }
                }
                onSlideIn(state, progress, source)
            }

            SlideState.STATE_SLIDE_OUT -> {
                onSlideOut(state, progress, source)
            }

            else -> {

            }
        }
    }

    /**
     * DOWN clears cancelTouch, marks a gesture, resets touch tracking, drops the flow list's
     * hardware layer, invalidates fluency and stamps the start time. UP or CANCEL with no DOWN
     * seen is consumed here; otherwise it clears the marker. Other actions are consumed while
     * cancelTouch holds. Everything else goes through normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 处理特定的触摸事件
        val action: Int = ev.action
        if (action == MotionEvent.ACTION_DOWN) {
            cancelTouch = false
            isMove = true
            dispatchEvent = true
            TouchStateHelper.setTracking(true)
            TouchStateHelper.reset()
            setSetLayerType(false)
            fluencyTag = "HIBOARD_SLIDE_INVALID"
            setLastOnStartTimeMS(SystemClock.elapsedRealtime())
            Logger.d(TAG, "dispatchTouchEvent ACTION_DOWN isMove = true")
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            Logger.i(TAG, "dispatch isCanHorizontally:$isCanHorizontally}")
            isMove = false
            TouchStateHelper.setTracking(false)
            if (!dispatchEvent) {
                Logger.d(TAG, "dispatchTouchEvent dispatchEvent false")
                return true
            } else {
                dispatchEvent = false
                Logger.d(TAG, "dispatchTouchEvent ACTION_UP isMove = false")
            }
        } else {
            if (cancelTouch) {
                Logger.w(TAG, "dispatchTouchEvent cancelTouch")
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Before agreement, focus passes straight through. After it, focus gained before the board is
     * in is held in needDispatchWinFocus and replayed on SLIDE_IN; losing focus while one is held
     * cancels it without telling children. Any other case passes through and clears the hold.
     */
    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        if (!ClosePolicy.isAgreed()) {
            super.dispatchWindowFocusChanged(hasFocus)
            Logger.i(TAG, "dispatchWindowFocusChanged: in hasFocus $hasFocus slideState ${this.slideState}")
            return
        }
        val slideState = this.slideState
        if (slideState != SlideState.STATE_SLIDE_IN && hasFocus) {
            // 未完全滑入时获得焦点，待滑入后再分发
            needDispatchWinFocus = true
            Logger.i(TAG, "dispatchWindowFocusChanged: skip slideState $slideState")
        } else if (needDispatchWinFocus && !hasFocus) {
            needDispatchWinFocus = false
            Logger.i(TAG, "dispatchWindowFocusChanged: skip slideState $slideState")
        } else {
            needDispatchWinFocus = false
            super.dispatchWindowFocusChanged(hasFocus)
            Logger.i(TAG, "dispatchWindowFocusChanged: in hasFocus $hasFocus slideState ${this.slideState}")
        }
    }

    /**
     * The launcher's final event: content and visibility are ensured, progress synced, and the
     * event processed as a release. Under the first-open optimisation progress is mirrored for
     * RTL, 0.3 becoming 0.7; otherwise 1 is passed, which the UP branch replaces with 0, leaving
     * the page choice to snapToPage.
     */
    override fun endScroll(motionEvent: MotionEvent?, progress: Float) {
        if (motionEvent == null) {
            Logger.d(TAG, "endScroll")
            return
        }
        Logger.d(TAG, "endScroll entering")
        checkAndShowContentView()
        setVisibility(View.VISIBLE)
        if (curOffsetProgress != progress) {
            setCurOffsetProgress(progress)
        }
        if (isFirstOpenOptimize) {
            processEventFromLauncher(motionEvent, if (isRtlLanguage) 1 - progress else progress)
        } else {
            processEventFromLauncher(motionEvent, 1f)
        }
    }

    /**
     * what 2 is the progress guard; any other what, as the what 1 messages from
     * setCurOffsetProgress, applies the progress. Every message counts as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 2) {
            handleProgressGuardMsg(msg)
        } else {
            handlerProgressMsg(msg)
        }
        return true
    }

    override fun invalidate() {
        super.invalidate()
        Logger.d(TAG, "invalidate")
    }

    /**
     * Refreshes data only while fully in, after agreement, and when no welcome page is due.
     */
    override fun networkChange() {
        Logger.d(TAG, "networkChange slideState $slideState")
        if (slideState == SlideState.STATE_SLIDE_IN) {
            val protocolValue = ClosePolicy.isAgreed()
            Logger.d(TAG, "networkChange protocol:$protocolValue")
            if (protocolValue) {
                if (selectWelcomePage()) {
                    Logger.d(TAG, "networkChange WelcomePage is show")
                } else {
                    refreshData(false)
                }
            }
        }
    }

    /**
     * Handles an external open request. Wallpaper setup runs first if it never ran; requests while
     * an opening snap or the scroller is busy are dropped. forceOpen skips jump bookkeeping and
     * opens with the frame guard. Otherwise the bundle's strings, defaulting to empty, become the
     * jump parameters shared with the state holder and jump-mode dispatcher, and source-specific
     * work follows. A card-status timer is queued last.
     */
    override fun notifyOpenOverlay(bundle: Bundle, forceOpen: Boolean) {
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        Logger.i(
            TAG, "HiBoardWorkspace notifyOpenOverlay isScrollerOver $isScrollerOver, " +
                "animationState $animationState"
        )
        if (animationState == 1 ||
            !isScrollerOver
        ) {
            return
        }
        if (forceOpen) {
            openHiBoard(true)
            return
        }

        val jumpSource = bundle.getString("fromSource", "")
        val messageSource = bundle.getString("messageSource", "")
        val serviceId = bundle.getString("serviceId", "")
        val cardId = bundle.getString("cardId", "")
        val messageInstanceId = bundle.getString("messageInstanceId", "")
        val notifyId = bundle.getString("notifyId", "")
        val cid = bundle.getString("cid", "")
        val wi = bundle.getString("wi", "")
        val reportInfo = bundle.getString("reportInfo", "")

        // The push's pass-through parameters: its batch id, which the jump's reports read.
        val notifyReportInfo = PushPenetrateParams(bundle.getString("batchId"))

        // The serviceId_cardId key and a notify id parsed to 0 on failure go to clearNotifyIdCache
        // together with the jump and message sources.
        val cardServiceId = serviceId + "_" + cardId
        val notifyIdInt = NumberUtils.parseIntSafely(notifyId) ?: 0
        clearNotifyIdCache(jumpSource, messageSource, cardServiceId, notifyIdInt)
        hiboardJumpTrackParams = JumpTrackParams(
            jumpSource, serviceId, cardId, messageInstanceId,
            notifyId, cid, wi, reportInfo, notifyReportInfo
        )
        HiBoardState.cardData = hiboardJumpTrackParams
        HiBoardDi.jumpModeDispatcher.dispatchJumpModeEvent(hiboardJumpTrackParams)
        Logger.d(
            TAG, "HiBoardWorkspace notifyOpenOverlay bundle $bundle " +
                "jumpSource $jumpSource serviceId $serviceId, cardId $cardId, cid $cid, wi $wi," +
                " reportInfo $reportInfo"
        )
        if (hiboardJumpTrackParams.jumpSource.startsWith(
                "yoyo_scene_push_event", true
            )
        ) {
            sceneFloorManager.sceneDataModule()
                ?.selectNotifyCard(
                    SceneNotifyContractData(hiboardJumpTrackParams.serviceId, System.currentTimeMillis())
                )
        }

        if (hiboardJumpTrackParams.jumpSource.startsWith(
                "jump_fast_app", true
            )
        ) {
            dispatchFastAppPushParams(
                jumpSource, notifyId, messageInstanceId,
                serviceId
            )
        }

        // Already open: no animation, only follow-up by source. Bottom-transparent pushes collapse
        // cards and refresh the recommend area before focusing; push-transparent ones collapse and
        // focus; others focus directly. A board not yet in starts openHiBoard without the guard.
        if (slideState == SlideState.STATE_SLIDE_IN) {
            if (!hiboardJumpTrackParams.jumpSource.startsWith(
                    "yoyo_scene_push_event", true
                )
            ) {
                sceneFloorManager.sceneAnimationModule()?.closeSceneContainer()
            }
            hiBoardEventDispatcher.dispatchOpenOverlayEvent()
            if (hiboardJumpTrackParams.jumpSource.startsWith(
                    "bottom_transparent_event", true
                )
            ) {
                permanentManager.executeCollapseCardJob(
                    LoadPermanentCardSetJobInfo("push_transparent", object : CollapseCardJob {}))
                recommendPermanentManager?.refreshPushRecommendPermanent {
                    executeFocusAnim()
                }
            } else if (hiboardJumpTrackParams.jumpSource.startsWith(
                    "push_transparent_event", true
                )
            ) {
                permanentManager.executeCollapseCardJob(
                    LoadPermanentCardSetJobInfo("push_transparent", object : CollapseCardJob {}))
                executeFocusAnim()
            } else {
                executeFocusAnim()
            }
        } else {
            openHiBoard(false)
        }
        startTimeTask()
    }

    /**
     * Takes cutout safe insets on Q and later as the default side insets, then refines the sides:
     * without the side-region API it uses SideRegionHelper, equalising unequal sides to the
     * smaller when no region exists; with it, setDisplaySideRegion reads them by reflection.
     * Padding is applied last. A NoSuchMethodError is logged, and the return depends on the SDK
     * level.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        try {
            if (DebugSwitch.isEnabled()) {
                Logger.d(TAG, "onApplyWindowInsets windowInsets:$insets")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                display?.cutout?.let { displayCutout ->
                    leftCutOutOffset = displayCutout.safeInsetLeft
                    rightCutOutOffset = displayCutout.safeInsetRight
                    topCutOutOffset = displayCutout.safeInsetTop
                    bottomCutOutOffset = displayCutout.safeInsetBottom
                    val sbf = StringBuffer()
                    sbf.append("onApplyWindowInsets view displaycutout: ").append(
                        "\n",
                    ).append(
                        displayCutout.toString(),
                    ).append(
                        "\n",
                    ).append(
                        "safeLeft: $leftCutOutOffset",
                    ).append("\n").append(
                        "safeRight: $rightCutOutOffset",
                    ).append(
                        "\n",
                    ).append("safeTop: $topCutOutOffset",).append("\n").append(
                        "safeBottom: $bottomCutOutOffset",
                    )
                    Logger.d(TAG, sbf.toString())
                    leftInset = leftCutOutOffset
                    rightInset = rightCutOutOffset
                }
            }

            if (!DeviceTypeHelper.hasSideRegionApi()) {
                val sideRegion = SideRegionHelper.getSideRegion(insets)
                if (null == sideRegion) {
                    Logger.d(TAG, "high honor ver onApplyWindowInsets sideRegion is null")
                    // 适配高版本没有配置side region的情况
                    if (leftInset != rightInset) {
                        // 如果左右边距不一样，则使用左右边距的最小值
                        val min = min(leftInset, rightInset)
                        leftInset = min
                        rightInset = min
                        Logger.d(TAG, "sideRegion is null, adjust left and right same.")
                    }
                } else {
                    val rect = SideRegionHelper.getRect(sideRegion)
                    leftInset = rect?.left ?: 0
                    rightInset = rect?.right ?: 0
                    val log = "low honor ver onApplyWindowInsets $leftInset, $rightInset"
                    Logger.d(TAG, log)
                }
            } else if (insets != null) {
                setDisplaySideRegion(insets)
            }
            updatePaddingInset()
        } catch (exception: NoSuchMethodError) {
            Logger.e(TAG, exception)
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上使用WindowInsets.CONSUMED
            WindowInsets.CONSUMED
        } else {
            // Android 11 以下使用原始的insets
            super.onApplyWindowInsets(insets)
        }
    }

    /**
     * Stores the params and slop, moves this view into the window manager and enables the guard if
     * the overlay is closed. If adding throws IllegalStateException, the view is removed
     * immediately and added again; a second failure is only logged.
     */
    override fun onAttachToWindow(params: WindowManager.LayoutParams, touchSlop: Int) {
        try {
            mLayoutParams = params
            Logger.d(TAG, "onAttachToWindow params:$params")
            this.touchSlop = touchSlop
            Logger.i(TAG, "onAttachToWindow before do addView, context:" + context.javaClass.simpleName)
            // The board's page (HiBoardActivity) may still hold it, and a View can have only one parent.
            (parent as? ViewGroup)?.removeView(this)
            addView(params)
            setGuardDemonEnable()
            Logger.i(TAG, "onAttachToWindow after do addView")
        } catch (ex: IllegalStateException) {
            Logger.e(
                TAG,
                "onAttachToWindow exception, reason:$ex"
            )
            try {
                getWindowManager()?.removeViewImmediate(this)
                Logger.i(TAG, "before removeViewImmediate then onAttachToWindow.")
                addView(params)
                Logger.i(TAG, "after removeViewImmediate then onAttachToWindow.")
            } catch (throwable: Throwable) {
                Logger.e(
                    TAG,
                    "removeViewImmediate then onAttachToWindow exception, reason:$ex"
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow by view self")
        //主动查询一次根据最新的进度计算背景透明度
        updateViewAlpha(realProcess(curOffsetProgress))
        mainPageInflater?.onAttachedToWindow()
        //恢复透明
        recoverWallPagerBackground()
    }

    /**
     * A positive duration animates back to 0 through closeOverlayWithAnimation. Zero or less
     * aborts the scroller, sets progress 0, runs slideOutActions at once and then the callback,
     * which only this path invokes. Listeners get the close event in both cases.
     */
    override fun onCloseOverlay(duration: Int, callback: (() -> Unit)?) {
        Logger.d(TAG, "onCloseOverlay duration:$duration")
        if (duration > 0) {
            closeOverlayWithAnimation(duration)
        } else {
            if (!scroller.isFinished) {
                scroller.abort(true)
            }
            progressHandler.removeCallbacksAndMessages(null)
            setCurOffsetProgress(0f)
            slideOutActions()
            if (callback != null){
                callback.invoke()
            }
        }
        hiBoardEventDispatcher.dispatchCloseOverlayEvent()
    }

    /**
     * Only flags the change; the next scroller step, interception or size pass acts on it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Logger.d(TAG, "onConfigurationChanged:$newConfig")
        setConfigChanged(true)
    }

    /**
     * reset runs before removal so no queued progress or scroller step acts on the view
     * afterwards; a RuntimeException from either is logged.
     */
    override fun onDetachFromWindow() {
        Logger.i(TAG, "onDetachFromWindow removeViewImmediate is Main=${Looper.myLooper() == Looper.getMainLooper()}")
        try {
           reset()
            //remove 之后会执行onDetach方法
            getWindowManager()?.removeViewImmediate(this)
        } catch (exception: RuntimeException) {
            Logger.e(
                TAG,
                "onDetachFromWindow exception:$exception"
            )
        }
    }

    /**
     * Every pass clears configChanged. A closed or missing workspace manager hides the overlay and
     * defers to super. DOWN records the start point and touchStartProgress without intercepting;
     * MOVE feeds the tracker and intercepts once determineStartScroll sees a horizontal drag; UP
     * or CANCEL intercepts only under parent control after agreement with no welcome page due.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var ret: Boolean
        setConfigChanged(false)
        if (getWorkSpaceManager()?.isOverlayClosed() != false) {
            Logger.e(TAG, "overlayClosed, onInterceptTouchEvent motionEvent:$ev")
            getWorkSpaceManager()?.hideOverlay()
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isMove = true
                startX = ev.x
                startY = ev.y
                touchStartProgress = curOffsetProgress
                val mDownY = startY
                Logger.d(
                    TAG,
                    "onInterceptTouchEvent ACTION_DOWN isMove= $isMove mDownX = $startX mDownY= $mDownY"
                )
                ret = false
            }

            MotionEvent.ACTION_MOVE -> {
                addMovement(ev)
                ret = determineStartScroll(ev)
                if (ret) {
                    Logger.d(TAG, "onInterceptTouchEvent ACTION_MOVE, ret: $ret")
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isMove = false
                Logger.d(TAG, "onInterceptTouchEvent ACTION_UP set isMove = false, isParentControl $isParentControl")
                ret = isParentControl && ClosePolicy.isAgreed() && !selectWelcomePage()
            }

            else -> ret = false
        }
        return ret
    }

    /**
     * Acts only on a real change of the nav-bar flag, then re-pads the pages and broadcasts
     * nav_hide; onNavShow mirrors it with nav_show.
     */
    override fun onNavHide() {
        Logger.d(TAG, "onNavHide")
        if (NavBarHelper.hasNavBar()) {
            NavBarHelper.setHasNavBar(false)
            Logger.d(TAG, "onNavHide hasNavBar:false")
            updatePaddingInset()
            LiveEventBus.get("nav_event", String::class.java).post("nav_hide")
        }
    }

    override fun onNavShow() {
        if (!NavBarHelper.hasNavBar()) {
            NavBarHelper.setHasNavBar(true)
            Logger.d(TAG, "onNavShow hasNavBar:true")
            updatePaddingInset()
            LiveEventBus.get("nav_event", String::class.java).post("nav_show")
        }
    }

    /**
     * A restricted board hides its content on the main thread and returns. Otherwise wallpaper,
     * content and visibility are ensured; openMode 1 jumps straight to fully open with slide-in
     * actions, and any other mode only refreshes translation and alpha for the current progress.
     */
    override fun onOpenOverlay(openMode: Int, onFinish: (() -> Unit)?) {
        if (RestrictionHelper.isHiBoardRestricted()) {
            Logger.i(TAG, "Hiboard is restricted and needs to hide mainPage")
            BackgroundExecutor.runOnMain(HideContentViewFromAccountAction(this))
            return
        }
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        checkAndShowContentView()
        visibility = VISIBLE

        setConfigChanged(false)
        if (openMode == 1) {
            if (!scroller.isFinished) {
                scroller.forceFinished(true)
            }
            progressHandler.removeCallbacksAndMessages(null)
            setCurOffsetProgress(1f)
            slideInActions()
        } else {
            updateViewAlpha(realProcess(curOffsetProgress))
        }
    }

    /**
     * Mid-scroll launcher events; a null event is only logged.
     */
    override fun onScroll(progress: Float, motionEvent: MotionEvent?) {
        if (motionEvent == null) {
            Logger.d(TAG, "onScrollChange")
            return
        }
        processEventFromLauncher(motionEvent, progress)
    }

    /**
     * A width change re-blurs the wallpaper at the new size. On supported devices the new
     * configuration is dispatched when the width changed or the manager accepts it, and a dispatch
     * enables the guard if closed. Otherwise fold devices dispatch when the main page's display
     * mode switched between full and main.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val contentView = mainPageInflater?.rootView
        if (oldw != w && w > 0 && h > 0 && contentView != null && background != null) {
            Logger.d(TAG, "onSizeChanged scale bitmap")
            BlurHelper.setBluredBackground(contentView, (background as BitmapDrawable).bitmap, w, h, false)
        }
        if (!DeviceTypeHelper.isSupportedForHiBoard()) {
            return
        }
        val newConfig = makeNewConfiguration(w, h)
        Logger.i(TAG, "onSizeChanged oldw = $oldw, w= $w, h= $h, o=${newConfig.orientation}")
        if (w > 0 && checkDispatchConfiguration(newConfig, oldw, w)) {
            setGuardDemonEnable()
            Logger.i(TAG, "onSizeChanged set guardDemonEnable=$guardDemonEnable")
        } else if (DeviceTypeHelper.isFoldDevice()) {
            if (checkDisplayModeChanged(mainPageInflater?.getMainPageDisplayMode() ?: 0)) {
                dispatchConfigurationChangedEvent(newConfig, 2)
            }
        }
    }

    /**
     * DOWN, UP and CANCEL are always handled here; other actions only in the OPEN, CLOSE, HIDE or
     * HC_SCROLL scene states, the rest going to super. Multi-pointer moves are consumed without
     * effect.
     */
    @SuppressLint("AvoidMax/Min", "ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        Logger.d(TAG, "TouchCheck onTouchEvent:${motionEvent.action}")
        if (workSpaceManager == null || workSpaceManager?.isOverlayClosed() == true) {
            workSpaceManager?.hideOverlay()
            Logger.e(TAG, "overlayClosed, onTouchEvent motionEvent:$motionEvent")
            return super.onTouchEvent(motionEvent)
        }
        val action = motionEvent.action
        val curCode = sceneManager.sceneStateModule()?.getCurrentStateCode()
        val isOverlayState = curCode == SceneStateCode.OPEN ||
            curCode == SceneStateCode.CLOSE ||
            curCode == SceneStateCode.HIDE || curCode == SceneStateCode.HC_SCROLL
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_CANCEL || isOverlayState
        ) {
            val pointerCount = motionEvent.pointerCount
            if (action == MotionEvent.ACTION_MOVE && pointerCount != 1) {
                Logger.d(TAG, "onTouchEvent pointerCount is $pointerCount")
                return true
            }
            addMovement(motionEvent)
            val x = motionEvent.x
            when {
                action == MotionEvent.ACTION_DOWN -> {
                    isMove = true
                    startX = x
                    startY = motionEvent.y
                    // At progress 0 the scroller offset is reset; an unfocused view also stops a
                    // running scroll and drops the manager's what-2 animation message and queued
                    // progress, so the finger takes over.
                    if (curOffsetProgress == 0f) {
                        scroller.resetOffset(curOffsetProgress)
                        if (!isFocused) {
                            scroller.forceFinished(false)
                            workSpaceManager?.clearAnimationMsg(2)
                            progressHandler.removeCallbacksAndMessages(null)
                        }
                    } else if (!scroller.isFinished && !isFocused) {
                        scroller.forceFinished(false)
                        progressHandler.removeCallbacksAndMessages(null)
                    }
                    Logger.d(TAG, "onTouchEvent ACTION_DOWN isMove= $isMove mDownX = $startX mDownY= $startY mFinalX=${scroller.finalX} and isFocused:$isFocused")
                }
                // The first move anchors lastX, stops the guard and announces SLIDING; dx stays
                // measured from that anchor.
                action == MotionEvent.ACTION_MOVE && this.isMove -> {
                    if (touchStart) {
                        lastX = motionEvent.x
                        touchStart = false
                        stopFpsGuard()
                        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
                    }
                    val dx = x - lastX
                    val progress = dx / windowWidth
                    Logger.d(
                        TAG,
                        "onTouchEvent ACTION_MOVE dx = $dx, progress =$progress mProgress=$touchStartProgress",
                    )
                    moveActionInRtl(dx, progress, ScreenStateHelper.isRtl())
                    return true
                }
                else -> {
                    // Any other action, including a move while isMove is false, ends the drag:
                    // overlayScroll with end set lets snapToPage pick the page from the release x
                    // and velocity.
                    overlayScroll(0f, false, true, 300, x)
                    touchStart = true
                    this.isMove = false
                    stopFpsGuard()
                    Logger.d(TAG, "onTouchEvent ACTION_UP set isMove = $isMove")
                    LiveEventBus.get("swipe_card", Boolean::class.java).post(true)
                }
            }
            return true
        }
        Logger.d(TAG, "onTouchEvent scene is operate")
        return super.onTouchEvent(motionEvent)
    }

    /**
     * Regaining focus while the manager reports no scrolling runs innerGestureBack, which skips
     * while the second floor is open.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Logger.i(TAG, "onWindowFocusChanged:$hasWindowFocus")
        if (hasWindowFocus) {
            if (workSpaceManager != null && workSpaceManager?.isScrolling() == false) {
                innerGestureBack()
            }
        }
    }

    /**
     * checkVisibility is posted so it runs after this callback returns. A visible window on
     * supported devices rechecks the window size. GONE while slid out posts slide-out and
     * visible-true events; VISIBLE posts visible false.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Logger.i(TAG, "onWindowVisibilityChanged:$visibility slideState $slideState")
        post { checkVisibility(visibility) }
        if (visibility == View.VISIBLE) {
            if (DeviceTypeHelper.isSupportedForHiBoard()) {
                checkWindowSize()
            }
        }
        if (visibility == View.GONE && slideState == SlideState.STATE_SLIDE_OUT) {
            HiBoardLiveData.slideOutEvent().postValue(true)
            HiBoardLiveData.visibleEvent().postValue(true)
        }
        if (visibility == View.VISIBLE) {
            HiBoardLiveData.visibleEvent().postValue(false)
        }
    }

    /**
     * Calls GcHelper.release only while the guard is enabled.
     */
    override fun preReadFiles() {
        if (guardDemonEnable) {
            GcHelper.release()
        }
    }

    override fun removeSpaceAddView(view: View) {
        Logger.d(TAG, "removeSpaceAddView")
        removeView(view)
    }

    /**
     * Clears focus when the requested touchability differs from the current focus; focus is not
     * requested here.
     */
    override fun resetOverlayTouchable(overlayTouchable: Boolean) {
        Logger.d(TAG, "workspace resetOverlayTouchable $overlayTouchable and isFocused:$isFocused")
        if (overlayTouchable == isFocused) {
            return
        }
        clearFocus()
    }

    override fun setParentControlFlag(flag: Boolean) {
        Logger.i(TAG, "setParentControlFlag isOpen $flag")
        isParentControl = flag
    }

    /**
     * Logs at once but applies the change posted on the main thread, so getVisibility still
     * returns the old value until the post runs.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != getVisibility()) {
            Logger.i(TAG, "WorkSpace Visibility Changed:$visibility")
        }
        MainThreadExecutor.post {
            super.setVisibility(visibility)
        }
    }

    /**
     * Shows the blur background until the next resume removes it, then opens the widget's edit
     * activity for an integer widget id. An activity name containing a dot is appended to the
     * package name, otherwise used alone. A non-integer id only logs, and exceptions are logged.
     */
    @SuppressLint("ActivityDetector")
    override fun showBlurJumpEditPager(bundle: Bundle) {
        Logger.d(TAG, "showBlurJumpEditPager data->%s", bundle.toString())
        blurBgManager.showBlurBg(this, lifecycleOwner, object : PageLifecycle {
            override fun onPause() {
            }

            override fun onResume() {
                blurBgManager.removeBlurBg(null)
            }
        }, null)
        try {
            val appWidgetId = bundle[AppWidgetManager.EXTRA_APPWIDGET_ID]
            if (appWidgetId is Int) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClassName(
                    "${bundle["edit_package_name"]}",
                    if ("${bundle["edit_activity_name"]}".contains("."))
                        "${bundle["edit_package_name"]}" + bundle["edit_activity_name"]
                    else "${bundle["edit_activity_name"]}",
                )
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.putExtra("start_edit_activity_from", 1)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            } else {
                Logger.d(TAG, "appWidgetId get Exception")
            }
        } catch (ignore: Exception) {
            Logger.e(TAG, ignore)
        }
    }

    /**
     * From TRIM_MEMORY_UI_HIDDEN up, the guard is enabled when closed and idle;
     * TRIM_MEMORY_COMPLETE also releases the wallpaper for later recovery.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun trimMemory(level: Int) {
        Logger.d(TAG, "trimMemory level=$level")
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            setGuardDemonEnable()
        }
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            releaseBackground()
        }
    }

    /**
     * The launcher's first scroll event. Wallpaper setup runs if needed, and a null event stops
     * there. Otherwise translation and alpha refresh at the front of the main queue, the state
     * turns SLIDING, content becomes visible and the per-gesture values processEventFromLauncher
     * uses are reset. A manual slide sets the jump source to user_slide_in_event; an automatic
     * opening keeps its parameters.
     */
    override fun startScroll(motionEvent: MotionEvent?) {
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        if (motionEvent == null) {
            Logger.d(TAG, "startScroll")
            return
        }
        setConfigChanged(false)
        Logger.d(TAG, "startScroll entering")
        Handler(Looper.getMainLooper()).postAtFrontOfQueue {
            updateViewAlpha(realProcess(curOffsetProgress))
        }
        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
        beginScrollTime = System.currentTimeMillis()
        checkAndShowContentView()
        visibility = VISIBLE
        downMotionEvent = motionEvent
        setLastOnStartTimeMS(SystemClock.elapsedRealtime())
        calVelocity = null
        eventNumFromLauncher = 0
        if (!isAutoOpenOverlay) {
            hiboardJumpTrackParams = JumpTrackParams("user_slide_in_event")
            HiBoardState.cardData = hiboardJumpTrackParams
            HiBoardDi.jumpModeDispatcher.dispatchJumpModeEvent(hiboardJumpTrackParams)
        }
    }

    /**
     * updateViewLayout throws IllegalArgumentException when the view is not attached to the window
     * manager; that case is logged.
     */
    override fun updateWindowLayoutParams(params: WindowManager.LayoutParams) {
        try {
            Logger.i(TAG, "updateWindowLayoutParams params = ${params.x},${params.y}," +
                    "${params.width},${params.height}, ${params.flags}")
            this.getWindowManager()?.updateViewLayout(this, params)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Unlike setWindowWidth, stores the width without re-aiming the scroll or requesting layout;
     * the dispatcher hears of the change before the width is stored.
     */
    override fun updateWindowSize(width: Int, height: Int) {
        Logger.i(TAG, "updateWindowSize width = $width")
        if (windowWidth != width.toFloat()) {
            configurationDispatcher.dispatchWindowWidthChangedEvent()
            windowWidth = width.toFloat()
            setGuardDemonEnable()
        }
    }

    override fun workSpaceAddView(view: View, index: Int) {
        Logger.d(TAG, "add view index=$index")
        addView(view, index)
    }

    /**
     * Restores the stored wallpaper only when the background was cleared, so repeated calls do not
     * re-blur.
     */
    override fun recoverWallPagerBackground() {
        if (background == null) {
            Logger.i(TAG, "recoverWallPagerBackground")
            setWallPagerBg(wallPagerBg)
        }
    }

    /**
     * Only while slid out; hideContentView is posted to the main thread.
     */
    fun releaseGraphicsMem() {
        Logger.d(TAG, "releaseGraphicsMem, slideState=$slideState")
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            MainThreadExecutor.post {
                hideContentView()
            }
        }
    }

    /**
     * Finishes a snap still running when the launcher stops or the progress guard fires. It first
     * runs the draw-loop check, then reads direction from the scroller: toward the open side sets
     * progress 1 and runs slide-in actions, on the guard thread when enabled; otherwise progress 0
     * and an immediate close. With no snap running it only logs.
     */
    fun processLauncherOnStopEvent() {
        if (scroller.computeScrollOffset() && !isScrollerOver) {
            checkCannotPerformDrawLoop()

            val finalX = scroller.finalX
            val startX = scroller.startX
            val isRtl = ScreenStateHelper.isRtl()
            val isBeingSlideIn = if (isRtl) finalX - startX < 0 else finalX - startX > 0

            Logger.i(TAG, "processLauncherOnStopEvent finalX $finalX startX $startX currX ${scroller.currentX}, isSupportHiBoardRtl $isRtl isBeingSlideIn $isBeingSlideIn")

            if (isBeingSlideIn) {
                postProgressToHandler {
                    progressHandler.removeCallbacksAndMessages(null)
                    setCurOffsetProgress(1f)
                    slideInActions()
                }
            } else {
                progressHandler.removeCallbacksAndMessages(null)
                setCurOffsetProgress(0f)
                workSpaceManager?.closeOverlay(0)
            }
        } else {
            Logger.i(TAG, "processLauncherOnStopEvent mIsScrollerOver $isScrollerOver isFinished ${scroller.isFinished}")
        }
    }

    /**
     * Created once, under a lock, on the first location report.
     */
    private val locationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationManagerFactory() }

    /**
     * Resolved on first use by casting the workspace manager with as, so the first progress report
     * needs a manager that is an OverlayController.
     */
    private val workManagerCallback by lazy { workSpaceManager as OverlayController }

    /**
     * init the main menu manager
     */
    private val mainMenuManager by lazy { MainMenuManager.getInstance() }

    private val blurBgManager:BlurBgManager by lazy { BlurBgManager.getInstance() }

    /**
     * Both the manager and its change receiver use the injected lifecycle owner.
     */
    private val wallPaperManager: WallPaperManager by lazy { WallPaperManager(lifecycleOwner, "HiBoard") }

    private val wallPagerChangedReceiver: WallPagerChangedReceiver by lazy {
        WallPagerChangedReceiver(lifecycleOwner, wallPaperManager)
    }

    /**
     * Protocol confirmation monitoring
     */
    private val protocolObserver: Observer<String> by lazy {
        // On AGREEMENT_CONFIRM it reports location, stops observing, records and saves agreement,
        // destroys the protocol page, enables analytics, refreshes the push token and signs the
        // common agreement; then it shows a due welcome page or dispatches slide-in and builds the
        // main page, showing the child dialog under parent control when in. Any other value
        // disables reporting and closes on the next orientation, while staying registered.
        Observer<String> { protoState ->
            Logger.d(HBW_TAG, "protocol change:$protoState")
            if (protoState == "AGREEMENT_CONFIRM") {
                locationManager.reportLocation(ReportLocationResultLogger)
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(protocolObserver)
                privacyProtocol?.refreshNeedCheck(true)
                ClosePolicy.setAgreed(true)
                protocolPageInflater?.destroy()
                ClosePolicy.saveAgreed(context, true)
                HiAnalyticTools.enableReport(true)
                pushMessageManager?.refreshToken("")
                privacyDelete?.signAmsCommonAgreement()

                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "protocolObserver start initWelcomePage")
                    initWelcomePage()
                } else {
                    onSlideIn(slideState, 1f, "AGREEMENT_ACTIVITY_EVENT")
                    Logger.d(HBW_TAG, "protocolObserver start initMainPage")
                    initMainPage(true)
                    mainMenuManager.init()
                    refreshData(true)
                    if (isParentControl && isSlideIn()) {
                        showParentControlDialog()
                    }
                }
            } else {
                HiAnalyticTools.enableReport(false)
                Logger.d(HBW_TAG, "onCloseOverlay")
                SceneOrientationHelper.runInNextOrientation({
                    onCloseOverlay(0, null)
                }, false)
            }
        }
    }

    /**
     * Removes itself on the first event of either kind. Confirmation destroys the welcome page and
     * follows the main-page path; anything else closes on the next orientation.
     */
    private val welcomeObserver: Observer<String> by lazy {
        Observer<String> { eventStr ->
            Logger.d(HBW_TAG, "welcome change:$eventStr")
            LiveEventBus.get("WELCOME_VIEW_EVENT", String::class.java).removeObserver(welcomeObserver)
            if (eventStr == "WELCOME_VIEW_CONFIRM") {
                welcomePageInflater?.destroy()
                onSlideIn(slideState, 1f, "WELCOME_VIEW_EVENT")
                Logger.d(HBW_TAG, "welcomeObserver start initMainPage")
                initMainPage(true)
                mainMenuManager.init()
                refreshData(true)
                if (isParentControl && isSlideIn()) {
                    showParentControlDialog()
                }
            } else {
                Logger.d(HBW_TAG, "onCloseOverlay")
                SceneOrientationHelper.runInNextOrientation({
                    onCloseOverlay(0, null)
                }, false)
            }
        }
    }

    /**
     * Removes itself on the first event and unregisters the wallpaper receiver only on
     * AppProcessTerminate.
     */
    private val unBindBCObserver: Observer<String> by lazy {
        Observer<String> { event ->
            Logger.d(HBW_TAG, "unBindBCObserver change:$event")
            LiveEventBus.get("AppProcessEvent", String::class.java).removeObserver(unBindBCObserver)
            if (event == "AppProcessTerminate") {
                unRegisterReceiver()
            }
        }
    }

    /**
     * Stays registered. Each value first re-dispatches the current slide state to the main page.
     * true hides the protocol page and shows a due welcome page, or creates a main page with menu
     * and data when none can be shown; false deletes agreements, brings up the protocol page and
     * hides the main page.
     */
    private val oobeObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { isOobe ->
            Logger.d(HBW_TAG, "oobeObserver change:$isOobe")
            mainPageInflater?.let {
                it.dispatchSlideStateChangedEvent(slideState, curOffsetProgress, null)
            }
            if (isOobe) {
                privacyProtocol?.refreshNeedCheck(true)
                protocolPageInflater?.hide()
                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "oobeObserver start initWelcomePage")
                    initWelcomePage()
                } else {
                    if (mainPageInflater?.show(false) == null) {
                        initMainPage(true)
                        mainMenuManager.init()
                        refreshData(true)
                    }
                }
            } else {
                privacyDelete?.deleteAllAgreement()
                if (protocolPageInflater?.show(ScreenStateHelper.isDarkMode()) == null) {
                    Logger.d(HBW_TAG, "wait for protocol confirm")
                    initProtocolPage()
                }
                mainPageInflater?.hide()
            }
        }
    }

    /**
     * Removes itself on the first event; a clear-data event deletes agreements and closes
     * immediately.
     */
    private val clearDataObserver: Observer<String> by lazy {
        Observer<String> { eventStr ->
            Logger.i(HBW_TAG, "clearDataObserver ")
            LiveEventBus.get("AppProcessClearData", String::class.java).removeObserver(clearDataObserver)
            if (eventStr == "AppProcessClearData") {
                privacyDelete?.deleteAllAgreement()
                workSpaceManager?.closeOverlay(0)
            }
        }
    }

    /**
     * Page setup runs through BackgroundExecutor.runOnMain, while the clear-data observer, preload
     * listener and inset observer below register synchronously in the constructor.
     */
    init {

        BackgroundExecutor.runOnMain {
            Logger.i(HBW_TAG, "init HiBoardWorkspace")
            if (optimizationEnable) {
                val ppi = resources.displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT
                Logger.i(
                    HBW_TAG,
                    "init density  ${resources.displayMetrics.density}"
                )
                // The threshold is 1.5 times the screen dpi: density 3 gives 480 dpi and 720 px/s;
                // a non-positive dpi falls back to 160.
                pageSnapFlingVelocity = if (ppi <= 0f) {
                    160f
                } else {
                    ppi * 1.5f
                }
            }
            if (LauncherConfig.instance.isFirstStartSafeTime()) {
                initOverlayWallPaper()
            }

            val hiBoardInitProtocol = ClosePolicy.isAgreed()
            Logger.d(HBW_TAG, "protocol:$hiBoardInitProtocol")
            NavBarState.hasNavBar = BarUtils.hasNavigationBar(context)
            Logger.d(HBW_TAG, "init hasNavBar:${NavBarState.hasNavBar}")
            // Agreed: a due welcome page or the main page with its init report; not agreed: the
            // protocol page, whose observer continues after confirmation.
            if (hiBoardInitProtocol) {
                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "init start initWelcomePage")
                    if (PageInitChecker.canInitPage()) {
                        initWelcomePage()
                        Logger.d(HBW_TAG, "protocol 欢迎页")
                    }
                } else {
                    Logger.d(HBW_TAG, "init start initMainPage")
                    if (PageInitChecker.canInitPage()) {
                        val isDone = initMainPage(false)
                        if (isDone) {
                            exposureInit(FIRST_LEVEL)
                        } else {
                            exposureInit("0")
                        }
                    } else if (ClosePolicy.isAgreed()) {
                        if (privacyProtocol?.needCheck() == true) {
                            privacyDelete?.signAmsCommonAgreement()
                        }
                    }
                }
            } else {
                Logger.d(HBW_TAG, "wait for protocol confirm")
                initProtocolPage()
            }
            lifecycleOwner?.lifecycle?.addObserver(WorkspaceLifecycleObserver(this@HiBoardWorkspace))

            //init the liveEventBus for other observer
            initLiveEventBus()
            workSpaceManager?.let {
                AccountDialogDispatchHelper.setWorkSpaceManager(
                    it
                )
            }
        }

        // 监听清除应用及软件信息
        lifecycleOwner?.let {
            LiveEventBus.get("AppProcessClearData", String::class.java).observe(it, clearDataObserver)
        }

        // Preload decisions go to the workspace manager, answering false when it is absent.
        permanentManager.setPermanentPreloadListener(object : IPermanentPreloadListener {
            override fun isFirstStartSafeTime(): Boolean {
                return workSpaceManager?.isFirstStartSafeTime() ?: false
            }

            override fun isNeedPreload(isDone: Boolean): Boolean {
                return workSpaceManager?.isNeedPreload(isDone) ?: false
            }

            // The card floor's listener type has no such hook; nothing calls this through it.
            fun setPreloadDone(isDone: Boolean) {
                workSpaceManager?.setPreloadDone(isDone)
            }
        })
        // Re-applies padding on each inset change unless slideState is STATE_SLIDE_INIT.
        if (DeviceTypeHelper.isInsetChangeSupported()) {
            DeviceTypeHelper.getInsetChangeData().observeForever {
                if (slideState != SlideState.STATE_SLIDE_INIT) {
                    updatePaddingInset()
                }
            }
        }
    }

    /**
     * Overload by parameter type: this one adds the workspace itself to the window manager, not a
     * child view.
     */
    private fun addView(params: WindowManager.LayoutParams) {
        getWindowManager()?.addView(this, params)
    }

    /**
     * Falls back to ORIENTATION_UNDEFINED when resources cannot be read.
     */
    private fun getOrientation(): Int {
        return context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
    }

    private fun cancelTimeTask() {
        timeTaskHandler.removeMessages(1000)
    }

    private fun unRegisterReceiver() {
        WallPagerChangedReceiver.unregisterReceiver(AppContextProvider.getAppContext(), wallPagerChangedReceiver)
    }

    /**
     * True under parent control, child mode or parent mode; refreshData then resets card status
     * instead of running the focus animation.
     */
    private fun isShowDialog(): Boolean {
        return isParentControl || ChildModeSettings.isChildModeOn() || ChildModeSettings.isParentModeOn()
    }

    /**
     * Identity up to 1. Above it, the overscroll is shaped by LinearOutSlowIn and scaled by 0.3 on
     * top of 1, so 2.0 maps to 1.3, growing quickly just past 1 and flattening toward 1.3.
     */
    internal fun realProcess(progress: Float): Float {
        return if (progress > 1f) OVER_SCROLL.getInterpolation(progress - 1f) * 0.3f + 1f else progress
    }

    /**
     * Runs the file-level function on IO in GlobalScope, so it is not tied to this view's
     * lifecycle.
     */
    private fun reportSwitchState() {
        GlobalScope.launch(Dispatchers.IO) {
            com.hihonor.intelligent.feature.workspace.presentation.reportSwitchState()
        }
    }

    override fun onNotchSwitchChanged(isOn: Boolean) {
        wallPaperManager.onWallpaperChange(true, "onNotchSwitchChanged")
    }

    override fun setPushOpeningFlag(isPush: Boolean) {
        isPushResetPosition = isPush
    }

    override fun resetServerCenterAddCardStatus() {
        resetCardIdPermanentStatus()
    }

    /**
     * Nulls go on as empty strings; the work runs on IO in the lifecycle owner's scope and is
     * cancelled with it.
     */
    private fun clearNotifyIdCache(
        appPkg: String?,
        reason: String?,
        source: String?,
        appUserId: Int
    ) {
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            // The push's notify id, kept under its source and "serviceId_cardId", is spent.
            com.hihonor.intelligent.feature.workspace.presentation.clearNotifyIdCache(
                appPkg.orEmpty(), reason.orEmpty(), source.orEmpty(), appUserId
            )
        }
    }

    /**
     * 桌面收起建议面板
     */
    private fun collapseRecommendDialog() {
        recommendDialogManager?.collapseRecommendDialog()
    }

    /**
     * A child's claim on horizontal scrolling; while true determineStartScroll never intercepts.
     */
    override fun canHorizontally(isCanHorizontally: Boolean) {
        this.isCanHorizontally = isCanHorizontally
    }

    /**
     * 拉起其他应用push信息
     */
    private fun dispatchFastAppPushParams(
        categoryKey: String?,
        packageKey: String?,
        appMessage: String?,
        behaviourMessage: String?
    ) {
        // All four values go out in one main-thread post: the jump's source, notify id, card and data.
        MainThreadExecutor.post(
            DispatchJumpHiBoardMode(
                categoryKey.orEmpty(),
                packageKey.orEmpty(),
                appMessage.orEmpty(),
                behaviourMessage.orEmpty()
            )
        )
    }

    /**
     * Reads the field without the lazy fill and truncates, so 1079.6 gives 1079 and an unread
     * width gives 0.
     */
    fun getWindowWidthInt(): Int = windowWidth.toInt()

    override fun onBackPressed() {
        Logger.d(TAG, "onBackPressed")
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        return super.onInterceptHoverEvent(event)
    }

    /**
     * Returns the pixel delta from startX to the chosen page. The distance is measured from the
     * touch start in this.startX, not the startX argument, and velocity is the larger of the
     * tracker's and the one passed in. A zero distance skips the choice and aims at the open page.
     */
    private fun snapToPage(
        targetScrollX: Float, startX: Int, velocity: Float? = null
    ): Int {
        val isRtl = ScreenStateHelper.isRtl()

        Logger.d(TAG, "snapToPage velocityTracker::computeCurrentVelocity")

        var velocityX = computeCurrentVelocity()
        velocity?.apply {
            velocityX = max(this, velocityX)
        }
        val distanceX = targetScrollX - this.startX
        Logger.d(
            TAG,
            "snapToPage, $curOffsetProgress, distanceX=$distanceX, startX=$startX, this.startX=${this.startX}, targetX=$targetScrollX"
        )
        val farEnough = abs(distanceX) > windowWidth * 0.4f

        // With the 300 threshold the product passes 25 for any distance above about 0.04 px, so in
        // practice only a zero distance takes the fallback.
        if (abs(distanceX) * ((if (optimizationEnable) pageSnapFlingVelocity else 300f) * 2f) > 25f) {
            val isFling = if (optimizationEnable) {
                abs(velocityX) > pageSnapFlingVelocity
            } else {
                abs(velocityX) > 300f
            }
            Logger.d(
                TAG,
                "snapToPage distanceX=$distanceX isFling=$isFling startX=$startX velocityX=$velocityX"
            )
            // finalPage true means back to 0. A fling decides by direction: leftward in LTR,
            // rightward in RTL, closes. A release at most 100 px/s that travelled over 40% of the
            // width decides by drag direction. Otherwise it closes when the start lies within half
            // the width: width 1080, startX 300 gives -300, startX 810 gives 270.
            var finalPage = if (isFling) {
                if (isRtl) {
                    velocityX > 0
                } else {
                    velocityX < 0
                }
            } else if (abs(velocityX) <= 100f && farEnough) {
                if (isRtl) {
                    distanceX >= 0
                } else {
                    distanceX <= 0
                }
            } else {
                abs(startX.toFloat()) <= (windowWidth / 2)
            }
            // An automatic opening keeps aiming at the open page whatever the drag says.
            if (isAutoOpenOverlay && animationState == 1) {
                finalPage = false
            }
            Logger.i("HiBoardWorkSpace", "snapToPage finalPage : $finalPage ,windowWidth : $windowWidth ,startX : $startX")
            val page = if (!finalPage) {
                (windowWidth.toInt() - abs(startX)) * (if (isRtl) -1 else 1)
            } else {
                -startX
            }

            resetInterpolator(velocityX, distanceX, page)
            return page
        }
        return (windowWidth.toInt() - abs(startX)) * (if (isRtl) -1 else 1)
    }

    /**
     * 开始上报数据
     * @param isShowOverLay 是否为展开二楼 true 展开二楼 false收起二楼
     */
    internal fun trackFlingStart(isShowOverLay: Boolean) {
        // Posted to the main thread and started only while attached with the app in the
        // foreground. The tag and start time set here are what trackFlingDone and
        // checkFluencyStateWhenMove compare against; detector errors only log.
        MainThreadExecutor.post {
            if (isAttachedToWindow && ApplicationLifecycleCallbacks.isAppForeground()) {
                fluencyTag =
                    if (isShowOverLay) FLUENCY_HIBOARD_SLIDE_IN else FLUENCY_HIBOARD_SLIDE_OUT
                Logger.i(TAG, "trackFlingStart tag=%s", fluencyTag)
                lastStartTrackTimeMS = SystemClock.elapsedRealtime()
                trackColdBootStartOrCancelHa(true)
                trackerManager.startFluencyDetect(480, fluencyTag, this, { _, _ -> }) {
                    Logger.e(TAG, "trackFlingStart error!$fluencyTag")
                }
            }
        }
    }

    /**
     * Makes dispatchTouchEvent swallow every following action except UP or CANCEL until the next
     * DOWN.
     */
    override fun cancelTouch() {
         cancelTouch = true
    }

    override fun clearBeforeExitApp() {
        // The push handlers clear their notifications on the clear-before-exit event.
        ClearBeforeExitDispatcher.dispatchClearBeforeExitEvent()
    }

    /**
     * True only while a closing snap, state 2, is running.
     */
    override fun isSlidingOut(): Boolean {
        return animationState == 2
    }

    override fun isSlideIn(): Boolean {
        return slideState == SlideState.STATE_SLIDE_IN
    }

    override fun slideState(): SlideState {
        return slideState
    }

    /**
     * FrameGuard 检测
     */
    class FrameGuard : Choreographer.FrameCallback {

        /**
         * Runs a callback once per vsync on a dedicated high-priority thread. startFpsGuard posts
         * a start task there, which takes that thread's Choreographer, registers this frame
         * callback and runs the callback once; doFrame repeats and re-registers each frame until
         * stopFpsGuard2 removes it. The start task carries startToken so a stop or the first frame
         * can cancel one still queued. LauncherConfig gets state 0 at creation, 1 on start and 2
         * on stop.
         */
        private var isMonitoring = false

        private var fpsCallback: ((Boolean) -> Unit)? = null
        private var callbackFlag = false
        private var choreographer: Choreographer? = null
        /**
         * One thread per FrameGuard, started at construction; its name carries the app version
         * code.
         */
        private var guardThread: HandlerThread = HandlerThread("guard${AppUtils.APP_VERSION_CODE}").apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
        private var guardHandler: Handler = Handler(guardThread.looper)
        /**
         * Identity token for the start task, so removeCallbacksAndMessages(startToken) cancels
         * only that task.
         */
        private val startToken = Any()

        init {
            // 初始化信号
            LauncherConfig.updateFrameGuardState(0)
        }

        /**
         * 启动Fps guard
         */
        fun startFpsGuard(flag: Boolean, fpsCallBack: (Boolean) -> Unit) {
            // isMonitoring is set by the start task on the guard thread, so a second call before
            // it runs posts again; removing the frame callback before posting keeps a single
            // registration.
            if (isMonitoring) {
                return
            }

            // 线程优先级数值越低优先级越高，guard 线程调到 -20
            Logger.i("HiBoardWorkSpace", "FrameGuard startFpsGuard")
            guardHandler.postAtTime({
                Process.setThreadPriority(-20)
                // Choreographer.getInstance is per looper thread, so this instance delivers frames
                // on the guard thread.
                if (choreographer == null) {
                    choreographer = Choreographer.getInstance()
                }
                choreographer?.removeFrameCallback(this)
                choreographer?.postFrameCallback(this)
                fpsCallback = fpsCallBack
                callbackFlag = flag
                isMonitoring = true
                LauncherConfig.updateFrameGuardState(1)

                fpsCallback?.invoke(callbackFlag)
            }, startToken, SystemClock.uptimeMillis())
        }

        /**
         * 停止检测
         */
        fun stopFpsGuard2() {
            // Cancels a queued start even when monitoring never began, then unregisters the frame
            // callback only if monitoring had started.
            guardHandler.removeCallbacksAndMessages(startToken)
            if (!isMonitoring) {
                return
            }
            Logger.i("HiBoardWorkSpace", "FrameGuard stopFpsGuard")
            isMonitoring = false
            choreographer?.removeFrameCallback(this)

            LauncherConfig.updateFrameGuardState(2)
        }

        /**
         * 执行Fps检测任务
         */
        override fun doFrame(frameTimeNanos: Long) {
            // Stops reacting once monitoring ends; frame callbacks fire once per registration, so
            // each frame re-posts itself after invoking the callback with the stored flag.
            if (!isMonitoring || fpsCallback == null) {
                return
            }

            // 先移除 guard 线程上尚未执行的启动任务
            guardHandler.removeCallbacksAndMessages(startToken)
            fpsCallback?.invoke(callbackFlag)
            choreographer?.postFrameCallback(this)
        }

        /**
         * 返回 guard 线程的 Handler
         */
        fun getHandler(): Handler {
            // Work posted here runs on the same thread as the frame callbacks, which
            // postProgressToHandler depends on.
            return guardHandler
        }

    }
}
