package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.Surface
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import hiboard.AppContextProvider
import hiboard.BlurUtils
import hiboard.DebugSwitch
import hiboard.DisplayUtils
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.JumpTrackParams
import hiboard.LauncherConfig
import hiboard.MainThreadExecutor
import hiboard.OverlayUtils
import hiboard.PageInitChecker
import hiboard.ProgressScroller
import hiboard.SlideState
import hiboard.StartupRecorder
import hiboard.TraceHelper
import hiboard.ViewRootHelper
import hiboard.DiAware
import hiboard.isRtl
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.atan

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace(context: Context) : FrameLayout(context), HiBoardWorkspaceContract,
    IWorkSpace, DiAware, FoldableDeviceHelper.FoldableObserver, Handler.Callback {
    companion object {
        private const val TAG = "HiBoardWorkSpace"

        private const val NO_OFFSET = 0f
        private const val QUART_V4 = 1.0f

        fun isOptimizationEnabled(): Boolean {
            return optimizationEnable
        }
    }

    private var isCanHorizontally: Boolean = false
    private var configChanged: Boolean = false
    private var shouldRelayout: Boolean = false

    private var animationState: Int = 0

    private var windowManager: WindowManager? = null
    private val tracker = VelocityTracker.obtain()
    private val mainThreadTracker = VelocityTracker.obtain()
    private var startX = 0F
    private var startY = 0F
    private var touchSlop = 0
    private var startState: String? = null
    private lateinit var slideState: SlideState
    private var viewRootImpl: Any? = null
    private var surface: Surface? = null
    private var windowWidth = 0f
    private lateinit var scroller: ProgressScroller
    private lateinit var viewConfig: ViewConfiguration
    private var mainPageOffsetProgress = 0.0F
    private var curOffsetProgress = 0.0F
    private val progressHandler = Handler(Looper.getMainLooper(), this)
    private var isScrollerOver = false
    private var needPassProgressToInfoCard = false
    private var isPushResetPosition = false
    private var isFirstColdSlideIn = false
    private lateinit var hiboardJumpTrackParams: JumpTrackParams

    // Read lazily from the app config; stays null while the config has no value.
    private var shouldCheckWaitForBlastSyncComplete: Boolean? = null
        get() {
            // A null field is re-read on every access. A thrown exception is logged and leaves the
            // field null, so the next read tries again; any value other than "true" becomes false.
            if (field == null) {
                try {
                    field = AppConfigManager.getString("check_blast_sync")?.toBoolean()
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                }
            }
            return field
        }

    private fun checkVisibility(visibility: Int) {
        val isWorkspaceClosing = (getWorkSpaceManager()?.isOverlayClosed == true)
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
                    !getBlurBgManager().isShowing && !isAppVisible) {
                    this@HiBoardWorkspace.alpha = NO_OFFSET
                    Logger.i(TAG, "WorkSpace change alpha to 0!")
                }
                OverlayUtils.onHiBoardHidden()
                Logger.i(
                    TAG,
                    "DisplayBoard isOverlayClosed=$isWorkspaceClosing, slideState=$slideState"
                )
                // A close after a full slide-out marks the next first slide as a hot start.
                if (isWorkspaceClosing && slideState == SlideState.STATE_SLIDE_OUT) {
                    startState = "1"
                }
            }
        }
        LauncherConfig.notifyVisibility(visibility, isWorkspaceClosing)
        printMemory()
        Logger.i(TAG, "END visibility=$visibility, alpha=$alpha,this.visibility=${this.visibility}")
    }

    private fun checkWindowSize() {
        // 完成workspace滑开或者满足离屏锚点条件，才去刷新窗口
        if (getWorkSpaceManager()?.isOverlayClosed == true ||
            slideState == SlideState.STATE_SLIDE_OUT
        ) {
            // Without a stored configuration there is nothing to compare against, so no resize or
            // blur is attempted.
            if (LauncherConfig.getLastConfiguration() == null) {
                Logger.i(TAG, "lastConfiguration is null")
                return
            }
            val realWidth = DisplayUtils.getRealWindowWidth(context)
            Logger.i(TAG, "onWindowVisibilityChanged: realWindowWidth=$realWidth, windowWidth=${getWindowWidth()}")
            // Width differences of up to 6 px are treated as equal. A larger gap defers the size
            // handling to the next frame via post.
            if (abs(realWidth - getWindowWidth()) > 6f) {
                Logger.i(TAG, "onWindowVisibilityChanged -> try onConfigurationChanged")
                post {
                    onWindowSizeMismatch(this)
                }
            } else {
                val rootView: View? = getMainPageInflater()?.rootView
                if (rootView != null && background != null) {
                    BlurUtils.applyBlur(
                        rootView,
                        (background as BitmapDrawable).bitmap,
                        realWidth,
                        height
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
        if (DebugSwitch.isEnabled) {
            mainThreadTracker.clear()
        } else {
            tracker.clear()
        }
        Logger.d(TAG, "clear velocityTracker")
    }

    private fun closeOverlayWithAnimation(dx: Int) {
        Logger.d(TAG, "closeOverlayWithAnimation:$dx")
        if (!scroller.isOver) {
            scroller.isOver = true
        }
        // With no positive distance to animate, progress jumps straight to 0, and pending progress
        // and guard messages are dropped so they cannot overwrite it.
        if (dx <= 0) {
            Logger.d(TAG, "closeOverlayWithAnimation will setTranslationX: -${getWindowWidth()}")
            progressHandler.removeCallbacksAndMessages(null)
            setCurOffsetProgress(0f)
            return
        }
        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
        Logger.d(TAG, "closeOverlayWithAnimation:snap to page")
        pageSnapAnimation(0, true, NO_OFFSET)
        ensureInvalidate()
    }

    private fun computeCurrentVelocity(): Float {
        // clearTrack and computeCurrentVelocity choose the tracker with the same DebugSwitch test,
        // so the velocity is always read from the tracker that collected the events.
        val pageTracker = if (DebugSwitch.isEnabled) {
            mainThreadTracker
        } else {
            tracker
        }
        // The velocity is in pixels per second, capped at the platform's maximum fling velocity.
        pageTracker.computeCurrentVelocity(1000, viewConfig.scaledMaximumFlingVelocity)
        Logger.d(
            TAG,
            "computeCurrentVelocity " + "mainThreadTracker $mainThreadTracker, tracker $tracker"
        )
        return pageTracker.xVelocity
    }

    private fun computeScrollOffset() {
        if (scroller.computeScrollOffset() && !isScrollerOver) {
            val currX = scroller.currentX
            val startX = scroller.startX
            val finalX = scroller.finalX
            val isRtl = isRtl()
            if (configChanged && !isPushResetPosition) {
                Logger.d(TAG, "computeScroll isConfigurationChanged true")
                val width = getWindowWidth().toInt()
                animationState = 2
                if (isRtl) {
                    // The restart runs 100 ms from the window edge back to 0. With width 1080 it
                    // goes from 1080 to 0, or from -1080 to 0 in RTL. It returns before any
                    // progress is computed for this frame.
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
                // A realProcess value of 1 maps to 0 and 0 maps to -windowWidth. For example, 0.5
                // with a width of 1080 gives -540.
                val progress = (realProcess(curOffsetProgress) - 1) * getWindowWidth()
                // The info card callback goes through MainThreadExecutor because this path may run
                // after postInvalidate off the main looper.
                MainThreadExecutor.post {
                    getInfoFlowCardHelper()?.onWorkspaceProgress(progress, this)
                }
            }
        } else {
            needPassProgressToInfoCard = false
        }
    }

    private fun determineStartScroll(ev: MotionEvent): Boolean {
        val dx = ev.x - startX
        val dy = ev.y - startY
        // Once horizontal scrolling is already allowed, this never reports a new start, so the
        // move_event is posted only once per gesture.
        if (this.isCanHorizontally) {
            return false
        }
        // RTL mirrors the direction, so a negative dx past the slop leads to the second page.
        val isToSecondPage = if (isRtl()) dx < -touchSlop else dx > touchSlop
        Logger.d(
            TAG,
            "determineStartScroll ${abs(dx)} $touchSlop ${abs(atan((dy / dx).toDouble()).toFloat())} 0.5235988"
        )
        // A move starts a scroll only past the touch slop and within 0.5235988 rad (30 degrees) of
        // horizontal. The slop test comes first in the &&, so dy / dx is never evaluated with dx =
        // 0.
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

    private fun ensureInvalidate() {
        if (DebugSwitch.isEnabled) {
            Logger.d(TAG, "ensureInvalidate launch in main looper")
            invalidate()
        } else {
            Logger.d(TAG, "ensureInvalidate launch in io thread")
            postInvalidate()
        }
    }

    private fun ensureOffsetProgress() {
        val scrolling = !isScrollerOver
        Logger.i(TAG, "ensureOffsetProgress curOffsetProgress $curOffsetProgress, scrolling $scrolling")
        if (scrolling) {
            if (animationState != 2) {
                scroller.isOver = false
                stopFpsGuard()
                val currX = scroller.currentX.toInt()
                val isRtl = isRtl()
                val width = getWindowWidth()
                Logger.d(TAG, "ensureOffsetProgress windowWidth $width, currX $currX")
                val distance = if (isRtl) snapToPage(width, currX) else snapToPage(-width, currX)
                resetInterpolator(NO_OFFSET, NO_OFFSET, distance)
                // The snap ends at currX + distance. A landing within 2 px of 0 is recorded as
                // state 2, which later makes ensureOffsetProgress skip re-snapping; any other
                // landing is state 1.
                animationState = if ((abs(currX + distance) <= 2)) 2 else 1
                scroller.startScroll(currX, 0, distance, 0, 100)
                setConfigChanged(false)
                ensureInvalidate()
            }
        } else {
            // Progress is clamped to 0..1 before being handed to the scroller.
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

    private fun executeFocusAnim() {
        getMainPageInflater()?.startFocusAnim(
            hiboardJumpTrackParams.jumpSource,
            hiboardJumpTrackParams.cardId,
            hiboardJumpTrackParams.serviceId,
            hiboardJumpTrackParams.msgId,
            hiboardJumpTrackParams.focusExtra
        )
    }

    private fun exposureHiBoardJumpSource() {
        val map = LinkedHashMap<String, String>()
        map["hiboard_jump_source"] = hiboardJumpTrackParams.jumpSource
        map["service_id"] = hiboardJumpTrackParams.serviceId
        map["card_id"] = hiboardJumpTrackParams.cardId
        map["msg_id"] = hiboardJumpTrackParams.msgId
        map["cid"] = hiboardJumpTrackParams.cid
        map["wi"] = hiboardJumpTrackParams.wi
        getTrackerManager().trackEvent(0, "880501127", map)
        // The jump source is matched ignoring case, and a match sends the extra report info event.
        if (hiboardJumpTrackParams.jumpSource.equals("yoyo_scene_push_event", true)) {
            val reportMap = LinkedHashMap<String, String>()
            reportMap["reportInfo"] = hiboardJumpTrackParams.reportInfo
            getTrackerManager().trackReportInfo(0, "880503030003", reportMap)
        }
    }

    private fun exposureInit(resultCode: String) {
        val map = LinkedHashMap<String, String>()
        map["result_code"] = resultCode
        getTrackerManager().trackEvent(0, "880502111", map)
    }

    private fun firstSlideActions() {
        TraceHelper.begin("firstSlideActions")
        if (PageInitChecker.canInitPage()) {
            if (selectWelcomePage()) {
                Logger.d(TAG, "firstSlideActions initWelcomePage")
                initWelcomePage()
            } else {
                Logger.d(TAG, "firstSlideActions initMainPage")
                initMainPage(true)
                getMainMenuManager().init()
                refreshData()
            }
        }
        // startState goes "0" after a cold first slide. "1" (set on close) reports a hot boot once
        // and then becomes "-1", so each hot start is tracked a single time.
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
        TraceHelper.end()
    }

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
                    // The list's own width is used only when it is non-zero and differs from the
                    // window width. For example, progress 0.5 with width 1000 gives 500, or -500
                    // in RTL.
                    localProgressTmp = progress * if (isRtl()) {
                        -view.width
                    } else {
                        view.width
                    }
                }
            }
        }
        return localProgressTmp
    }

    private fun getSurface(): Surface? {
        // Only a non-null surface is cached, so a missing ViewRootImpl is looked up again on the
        // next call.
        if (surface == null) {
            val rootImpl = getViewRootImplInstance()
            surface = if (rootImpl != null) ViewRootHelper.getSurface(rootImpl) else null
        }
        return surface
    }

    // Lazily resolves the ViewRootImpl that hosts this view.
    private fun getViewRootImplInstance(): Any? {
        if (viewRootImpl == null) {
            viewRootImpl = ViewRootHelper.getViewRootImpl(this)
        }
        return viewRootImpl
    }

    private fun getWindowManager(): WindowManager? {
        if (windowManager == null) {
            val systemService = AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE)
            // A service of another type leaves windowManager null, and the lookup is repeated on
            // the next call.
            windowManager = systemService as? WindowManager
        }
        return windowManager
    }

    private fun getWindowWidth(): Float {
        // Zero marks the width as not yet computed; the logical width for the current display mode
        // is cached after the first call.
        if (windowWidth == 0f) {
            windowWidth = DisplayUtils.getLogicScreenWidth(
                AppContextProvider.getContext(),
                FoldableDeviceHelper.getDisplayMode()
            )
            Logger.d(TAG, "getWindowWidth old logicScreenWidth = $windowWidth")
        }
        return windowWidth
    }

    private fun handleProgressGuardMsg(msg: Message) {
        // Fallback: stop the launcher if the progress has not changed since the guard was posted.
        val progress = msg.obj
        // Exact float equality means the progress has not moved at all since the guard message was
        // posted.
        if (progress != null && curOffsetProgress == progress as Float) {
            Logger.i(TAG, "handleMessage progress guard:$progress")
            processLauncherOnStopEvent()
        }
    }

    private fun handlerProgressMsg(msg: Message) {
        // A progress message without an obj is ignored.
        msg.obj?.let { progress ->
            val progressTmp = realProcess(progress as Float)
            mainPageOffsetProgress = progressTmp
            updateViewAlpha(progressTmp)
            setBlurProgress(progressTmp)
        }
    }

    @MainThread
    internal fun hideContentView() {
        val mainPageInflate = getMainPageInflater()
        val mainPageRoot = mainPageInflate?.hide()
        if (mainPageRoot != null) {
            Logger.i(TAG, "hide mainPage")
            // shouldRelayout is cleared only when hiding the main page actually returned a root.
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
}
