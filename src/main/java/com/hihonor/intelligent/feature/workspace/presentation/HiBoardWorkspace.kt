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
import com.hihonor.intelligent.core.base.IAccountDispatcher
import com.hihonor.intelligent.core.base.IConfigurationDispatcher
import com.hihonor.intelligent.core.base.IHiBoardEventDispatcher
import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import com.hihonor.intelligent.core.base.ISecondFloorStateDispatcher
import com.hihonor.intelligent.core.base.ISlideStateDispatcher
import com.hihonor.intelligent.core.floor.IFloorManager
import com.hihonor.servicecore.utils.Logger
import hiboard.AccountDialogHelper
import hiboard.BackgroundJob
import hiboard.DebugSwitch
import hiboard.DiAware
import hiboard.DisplayModeHelper
import hiboard.FeatureConfig
import hiboard.FoldDeviceManager
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.JumpTrackParams
import hiboard.LauncherConfig
import hiboard.MainThreadExecutor
import hiboard.PageScroller
import hiboard.ParentControl
import hiboard.RecommendDialogPolicy
import hiboard.SlideState
import hiboard.TrackerManager
import java.util.LinkedHashMap
import kotlin.math.abs

@Suppress("kotlin:S1192")
@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace @JvmOverloads constructor(
    context: Context,
    private val tracker: VelocityTracker,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attr), HiBoardWorkspaceContract,
    IWorkSpace, DiAware, FoldableDeviceHelper.Listener, Handler.Callback {

    /**
     * The application context must implement DiAware, or the first access throws
     * ClassCastException.
     */
    override val di by lazy { (context.applicationContext as DiAware).di }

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
        private const val PARAMS_1 = PARAMS_10000.toFloat()

        private const val SCROLL_MAX_INPUT_TIME = 200L

        private const val DURATION_300 = 300
        private const val DURATION_100 = 100
        private const val FACTOR_6 = 1.5f
        private const val PARAMS_10000 = 10000

        private val OVER_SCROLL: Interpolator = LinearOutSlowInInterpolator()

        private const val PARAMS_8 = 0.05
        private const val PARAMS_9 = 0.95

        private const val TRACK_MAX_TIME_INTERVAL = 800L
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
         * Read once when the companion is initialised; changing the property later has no effect
         * in this process.
         */
        private val optimizationEnable: Boolean = FeatureConfig.getBoolean(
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
    }

    private var animationState = 0
    private var beginScrollTime: Long = 0
    private var blurFeatureSet = false
    private var bottomCutOutOffset = 0
    private var calVelocity: Float? = null
    private var cancelTouch = false
    private var cannotPerformDrawCount = 0
    private var configChanged = false
    private var curOffsetProgress = 0f
    private var dispatchEvent = false
    private var downMotionEvent: MotionEvent? = null
    private var eventNumFromLauncher = 0
    private var isAutoOpenOverlay = false
    private var isCanHorizontally = false
    private var isMove = false
    private var isParentControl = false
    private var isPushResetPosition = false
    private var isSetLayerType = false
    private var isStopWhileScrolling: Boolean? = null
    private var isWallChangedWhenSliding = false
    private var isWallPaperInitialized: Boolean? = null
    private var lastOnScrollTimeMS: Long = 0
    private var lastOnStartTimeMS: Long = 0
    private var lastStartTrackTimeMS: Long = 0
    private var lastX = 0f
    private var leftCutOutOffset = 0
    private var leftInset = 0
    private var mLayoutParams: WindowManager.LayoutParams? = null
    private var mainPageOffsetProgress = 0f
    private var needDispatchWinFocus = false
    private var needPassProgressToInfoCard = false
    private var pageSnapAnimationDuration = 0
    private var pageSnapFlingVelocity = 0f
    private var recoverBackgroundJob: BackgroundJob? = null
    private var rightCutOutOffset = 0
    private var rightInset = 0
    private var shouldCheckWaitForBlastSyncComplete: Boolean? = null
    private var shouldRelayout = false
    private var startX = 0f
    private var startY = 0f
    private var surface: Surface? = null
    private var topCutOutOffset = 0
    private var touchSlop = 0
    private var touchStartProgress = 0f
    private var viewRootImpl: Any? = null
    private var wallPagerBg: BitmapDrawable? = null
    private var windowManager: WindowManager? = null
    private var windowWidth = 0f

    private val pushMessageManager: IPushMessageManager by di.instance()

    /**
     * Which tracker gets samples depends on DebugSwitch. Velocity must be read from the tracker
     * chosen by the same switch, or it sees no movement.
     */
    private fun addMovement(event: MotionEvent) {
        Logger.d(TAG, "velocityTracker::addMovement")
        if (DebugSwitch.isEnabled()) {
            mainThreadTracker.addMovement(event)
        } else {
            tracker.addMovement(event)
        }
    }

    private val trackerManager: TrackerManager by di.lazy.instance()

    private val sceneManager: ISceneClient by di.instance()

    private val permanentManager: IPermanentManager by di.instance()

    private val recommendPermanentManager: IRecommendPermanentManager by di.instance()

    private val sceneFloorManager: ISceneFloorManager by di.instance()

    private val recommendDialogManager: IRecommendDialogManager by di.instance()

    private val privacyDelete: IPrivacyWithoutLogin by di.instance()

    private val hiBoardEventDispatcher: IHiBoardEventDispatcher by di.instance()

    private val slideStateDispatcher: ISlideStateDispatcher by di.instance()

    private val configurationDispatcher: IConfigurationDispatcher by di.instance()

    private val accountDispatcher: IAccountDispatcher by di.instance()

    private val guardDemon = FrameGuard()

    private val secondFloorStateDispatcher: ISecondFloorStateDispatcher by di.instance()

    private var guardDemonEnable: Boolean = false

    private val infoFlowCardHelper: IInfoFlowCardHelper by di.instance()

    private val mainThreadTracker: VelocityTracker = VelocityTracker.obtain()

    private var startState: String? = null
    private var isFirstOpenOptimize = false
    internal lateinit var slideState: SlideState
    internal var fluencyTag: String = "HIBOARD_SLIDE_INVALID"

    private val mainPageInflater: IMainPage by di.instance()
    private val protocolPageInflater: IProtocolPage by di.instance()
    private val welcomePageInflater: IWelcomePage by di.instance()
    private val floorManager: IFloorManager by di.instance()
    private val privacyProtocol: IPrivacyProtocol by di.instance()
    private val welcomeManager: IWelcomeManager by di.instance()
    private val lifecycleOwner: LifecycleOwner by di.instance()

    private val workSpaceManager: IWorkSpaceManager? by di.instance()

    private lateinit var scroller: PageScroller
    private lateinit var viewConfig: ViewConfiguration
    /**
     * Lazy, so layout direction comes from the first locale at first use. Later locale changes are
     * not seen by this instance.
     */
    private val isRtlLanguage: Boolean by lazy {
        val config = context.resources.configuration
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(config.getLocales().get(0))
        layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    /**
     * Both handlers use this class as callback on the main looper, so their messages all reach the
     * same handleMessage.
     */
    private val progressHandler = Handler(Looper.getMainLooper(), this)

    private val slideStateHandler = Handler(Looper.getMainLooper(), this)

    private var isFirstAgree = false
    private var isScrollerOver = false
    private var isSetTranslation = false
    private var isFirstSlideIn = false
    private var canSetConfigChanged = false
    private var hiboardJumpTrackParams: JumpTrackParams? = null
    private var touchStart = false
    private var isFirstColdSlideIn = false
    private val timeTaskHandler = Handler(Looper.getMainLooper())

    /**
     * Lazy wrapper over a constant, so the limit is fixed at 0 for the life of the view.
     */
    private val cannotPerformDrawLimit: Int by lazy {
        CANNOT_PERFORM_DRAW_LIMIT
    }

    /**
     * Only displacement toward the opening side counts; movement the other way gives progress 0.
     * reversed flips which sign opens. Example: windowWidth 1000 and offset 250 give
     * curOffsetProgress 0.25. windowWidth must be set to a non-zero width first.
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
     * The dialog is blocked only when the limit is enabled, configured and reached, checked in
     * that order with short-circuit. A blocked start is tracked with error code 10 and an empty
     * policy.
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
            // LinkedHashMap keeps the fields in insertion order for the tracked event.
            val map = LinkedHashMap<String, String>()
            map["error_code"] = "10"
            map["policy"] = ""
            trackerManager.trackEvent(0, "880501142", map)
        }
        return canStart
    }

    /**
     * updateConfiguration returns a nullable result, and only an explicit false counts as
     * unchanged. A missing workSpaceManager therefore still dispatches when the size is unchanged.
     * The return value tells the caller whether the event went out.
     */
    private fun checkDispatchConfiguration(newConfig: Configuration, oldw: Int, i2: Int): Boolean {
        LauncherConfig.configRegistry.refresh(null)
        val updateConfiguration = workSpaceManager?.updateConfiguration(newConfig)
        if (oldw != i2 || updateConfiguration != false) {
            Logger.i(TAG, "onSizeChanged updateConfiguration")
            // An old width of 0 means this is the first size, so canSetConfigChanged is cleared
            // before dispatching.
            if (oldw == 0) {
                canSetConfigChanged = false
            }
            dispatchConfigurationChangedEvent(newConfig, 2)
            return true
        }
        return false
    }

    /**
     * A null shouldCheckWaitForBlastSyncComplete still runs the check; only an explicit false
     * skips it. The process check runs only when the view is visible, a view root is found, and a
     * surface exists but is no longer valid. A null surface skips it.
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
                shouldKillProcess(FeatureConfig.getWaitForBlastSyncComplete(viewRootImpl))
            }
        }
    }

    /**
     * Runs on finger up and reports a fling start at most once per gesture. Every path clears
     * lastOnStartTimeMS, so the next gesture needs a fresh start time.
     */
    private fun checkFluencyStateWhenUp() {
        if (fluencyTag == "HIBOARD_SLIDE_INVALID" || lastOnStartTimeMS == 0L) {
            lastOnStartTimeMS = 0L
            return
        }
        val cur = SystemClock.elapsedRealtime()
        // A quick, unbroken slide needs a start under 200 ms ago, the last move under 20 ms ago
        // and no stop seen. Such a slide is left unreported here.
        if (isStopWhileScrolling != true &&
            cur - lastOnStartTimeMS <= SCROLL_MAX_INPUT_TIME && cur - lastOnScrollTimeMS <= SCROLL_MAX_DELAY_SLOP
        ) {
            // 处于滑动状态
            lastOnStartTimeMS = 0L
            return
        }
        // Any tag other than HIBOARD_SLIDE_OUT counts as a slide in. The tag is cleared right
        // after, so a second up cannot report again.
        val isSlideIn: Boolean = fluencyTag != "HIBOARD_SLIDE_OUT"
        fluencyTag = "HIBOARD_SLIDE_INVALID"
        Logger.d(TAG, "checkFluencyStateWhenUp input time is too long")
        trackFlingStart(isSlideIn)
        lastOnStartTimeMS = 0L

    }

    /**
     * Tracks hesitation during a slide. The first move after a reset only decides whether the
     * gesture began more than 20 ms after tracking started. Later moves mark a stop once a move
     * arrives more than 20 ms after the last one, or moves less than 1e-5 px. A stop stays set
     * until isStopWhileScrolling is cleared elsewhere.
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
     * The content view is not shown while the account dialog is pending. Posting defers
     * showContentView until the current main-thread work finishes.
     */
    private fun checkAndShowContentView() {
        if (AccountDialogHelper.needShowAccountDialog()) {
            return
        }
        MainThreadExecutor.post { showContentView() }
    }

    /**
     * True only when parent control is on, a workspace manager exists and is resumed, and
     * isParentControl is set. A null manager gives false.
     */
    private fun checkParentControlDialog(): Boolean {
        if (ParentControl.isEnabled()) {
            val manager = workSpaceManager
            return manager?.isResume == true && isParentControl
        }
        return false
    }

    private fun checkAndDispatchAccountDialog() {
        if (AccountDialogHelper.needShowAccountDialog()) {
            AccountDialogHelper.showAccountDialog()
        }
    }

    /**
     * Only a switch between the full and main display modes counts here. From full, true only if
     * now main; from main, true only if now full. Full to full gives false. Any other earlier mode
     * always gives true.
     */
    private fun checkDisplayModeChanged(displayModeBefore: Int): Boolean {
        val displayMode = FoldDeviceManager.getDisplayMode().get()
        if (displayModeBefore == DisplayModeHelper.getFullDisplayMode()) {
            Logger.i(TAG, "displayModeChanged displayModeBefore=1/full, displayMode=$displayMode")
            return displayMode == DisplayModeHelper.getMainDisplayMode()
        } else if (displayModeBefore == DisplayModeHelper.getMainDisplayMode()) {
            Logger.i(TAG, "displayModeChanged displayModeBefore=2/main, displayMode=$displayMode")
            return displayMode == DisplayModeHelper.getFullDisplayMode()
        } else {
            Logger.i(TAG, "displayModeChanged displayModeBefore=$displayModeBefore  displayMode=$displayMode")
        }
        return true
    }
}
