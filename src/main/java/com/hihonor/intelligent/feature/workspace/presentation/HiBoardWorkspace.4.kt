package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.utils.Logger
import hiboard.AppContextProvider
import hiboard.DebugSwitch
import hiboard.DeviceTypeHelper
import hiboard.DiAware
import hiboard.FeatureFlags
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.HiboardJumpTrackParams
import hiboard.PropertyHelper
import hiboard.ReportHelper
import hiboard.ScreenStateHelper
import hiboard.SpringConfig
import hiboard.SpringInterpolator
import hiboard.SpringScroller
import hiboard.ThreadHelper
import hiboard.TraceHelper
import hiboard.WallpaperHelper
import kotlinx.coroutines.Job
import kotlin.math.abs

/**
 * Overlay page container. Its horizontal position follows a progress value that comes either from
 * launcher touch events or from its own spring scroller.
 */
@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace constructor(context: Context) : FrameLayout(context), HiBoardWorkspaceContract,
    IWorkSpace, DiAware, FoldableDeviceHelper.Listener, Handler.Callback {

    private var curOffsetProgress: Float = 0f
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var lastX: Float = 0f
    private var beginScrollTime = 0L
    private var isScrollerOver = false
    private var isSetTranslation: Boolean = false
    private var isFirstSlideIn: Boolean = false
    private var isPushResetPosition: Boolean = false
    private var isParentControl: Boolean = false
    private var isAutoOpenOverlay: Boolean = false
    private var animationState = 0
    private var needPassProgressToInfoCard = false
    private var eventNumFromLauncher = 0
    private var calVelocity: Float? = null
    private var downMotionEvent: MotionEvent? = null
    private val tracker: VelocityTracker
    private var isMove = false
    private var dispatchEvent = false
    private var touchStart = false
    private var touchStartProgress = 0f

    private var recoverBackgroundJob: Job? = null
    private var pageSnapAnimationDuration = 0
    private var guardDemonEnable = false
    private val guardDemon: FrameGuard
    private val mainThreadTracker: VelocityTracker
    private var isFirstOpenOptimize: Boolean = false
    private lateinit var scroller: SpringScroller
    private val progressHandler: Handler
    private lateinit var hiboardJumpTrackParams: HiboardJumpTrackParams

    /**
     * Moves the page to the given progress. When scrollEnd is true it starts a snap animation
     * instead, and returns without applying the offset.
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
        // The hand-computed fling velocity is used only for the final launcher event. Every other
        // call snaps without it.
        val calVelocity = if (fromLauncher && scrollEnd) this.calVelocity else null
        // Stop any running snap and drop its queued progress messages, so the old animation cannot
        // overwrite the new position.
        if (!scroller.isFinished()) {
            scroller.setRunning(false)
            progressHandler.removeCallbacksAndMessages(null)
        }
        isSetTranslation = true
        var indeedProgress = progress
        var indeedScrollEnd = scrollEnd
        //悬浮窗关闭
        if (workSpaceManager?.isOverlayClosed() == true) {
            Logger.d(TAG, "overlayScroll isOverlayClosed true")
            // A closed overlay never snaps. It is only moved to progress 0.
            indeedProgress = 0f
            indeedScrollEnd = false
        }
        if (indeedScrollEnd) {
            Logger.d(TAG, "overlayScroll end")
            checkFluencyStateWhenUp()
            //是否第一次进行流畅化优化
            if (isFirstOpenOptimize) {
                // Return to closed when under 40% open and shouldOpen rejects targetX. For
                // example, 0.3 goes back unless shouldOpen says otherwise.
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
            // Example: with width 1000, a realProcess result of 0.25 gives -750.
            val b = (realProcess(progress) - 1) * windowWidth
            ThreadHelper.runOnBackground {
                infoFlowCardHelper?.setProgress(b, this@HiBoardWorkspace)
            }
        }
        Logger.d(TAG,
            "overlayScroll translationX: $offset, progress: $indeedProgress")
        if (fromLauncher) {
            // Launcher drags animate from the current pixel offset. Other callers only store the
            // progress.
            scrollRunnable(curOffsetProgress * windowWidth, indeedProgress, offset)
        } else {
            Logger.d(TAG, "overlayScroll update progress: $indeedProgress")
            setCurOffsetProgress(progress)
        }
    }

    private fun pageSnapAnimation(animationDuration: Int, goBack: Boolean, targetX: Float,
                                  calVelocity: Float?) {
        var duration = animationDuration
        // Start position in pixels, negated for RTL. For example, progress 0.5 at width 1080 gives
        // 540, or -540 in RTL.
        val startX = (curOffsetProgress * windowWidth *
            if (ScreenStateHelper.isRtl()) -1 else 1).toInt()
        if (snapToPage(startX)) {
            val transX = if (goBack) {
                stopFpsGuard()
                // transX equals -startX, so the scroll ends at 0, the closed position.
                resetInterpolator(0f, 0f, -startX)
                -startX
            } else snapToPage(targetX, startX, calVelocity)

            isScrollerOver = false
            // Overrides the caller's duration with the duration computed by the spring
            // interpolator in resetInterpolator.
            if (optimizationEnable) duration = pageSnapAnimationDuration
            // State 2 when the end position is within 2 px of 0. For example, startX 540 with
            // transX -539 ends at 1, giving 2. Otherwise the state is 1.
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
            // The info card animation starts only when the start offset is beyond one full window
            // width.
            if (abs(startX) > windowWidth && FeatureFlags.isInfoCardFocusEnabled()) {
                needPassProgressToInfoCard = true
                ThreadHelper.runOnBackground {
                    infoFlowCardHelper?.startCardAnimation(this@HiBoardWorkspace,
                            duration)
                }
            }
            // With the guard enabled, the guard drives computeScrollOffset.
            if (guardDemonEnable) {
                guardDemon.startFpsGuard(ScreenStateHelper.isRtl(),
                    action = { computeScrollOffset() })
            }
            sendProgressGuardMsg(curOffsetProgress)
        }
    }

    private fun postProgressToHandler(callBack: () -> Unit) {
        if (guardDemonEnable) {
            // With the guard enabled, the callback runs later on the guard's handler. Otherwise it
            // runs at once on the calling thread.
            guardDemon.getHandler().post {
                callBack()
            }
        } else {
            callBack()
        }
    }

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

    private fun processEventFromLauncher(event: MotionEvent, progress: Float) {
        // Launcher events are rewritten to screen coordinates before the velocity tracker sees
        // them.
        event.setLocation(event.rawX, event.rawY)
        addMovement(event)
        eventNumFromLauncher++
        val currentX = event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A repeated DOWN during a move keeps the original start.
                if (!isMove) startX = currentX
                Logger.d(TAG, "processEventFromLauncher mDownX = currentX = $currentX")
                overlayScroll(progress, true, false, 0, 0.0f)
            }

            MotionEvent.ACTION_MOVE -> {
                // Progress counts as full only when it reaches 1.0 after truncating to 1/10000.
                // For example, 0.99995 gives 9999 and does not count.
                if ((progress * 10000).toInt() == 10000) {
                    Logger.d(TAG, "processEventFromLauncher move, progress equals 1.0")
                    overlayScroll(0f, true, true, 300, currentX)
                    return
                }
                overlayScroll(progress, true, false, 0, 0.0f)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Short gestures with fewer than 10 events get a hand-computed velocity in px/s.
                // For example, 300 px over 100 ms gives 3000. The eventTime check prevents
                // division by zero.
                if (eventNumFromLauncher < 10 && downMotionEvent != null &&
                    event.eventTime > (downMotionEvent?.eventTime ?: 0L)) {
                    calVelocity = (event.rawX - (downMotionEvent?.rawX ?: 0f)) *
                        1000 / (event.eventTime - (downMotionEvent?.eventTime ?: 0L))
                }
                Logger.d(TAG,
                    "processEventFromLauncher up or cancel, progress: $progress" +
                        " calVelocity: $calVelocity")
                // Without the first-open optimization, release always snaps using progress 0.
                if (isFirstOpenOptimize) {
                    overlayScroll(progress, true, true, 300, currentX)
                } else {
                    overlayScroll(0f, true, true, 300, currentX)
                }
            }
        }
    }

    private fun refreshData(isFirstRefresh: Boolean) {
        Logger.i(TAG, "refreshData")
        TraceHelper.begin("refreshData")
        reportSwitchState()
        // isTriggerWhenRegister makes the listener run once immediately with the current network
        // state.
        NetworkStateManager.registerNetworkListener({
            if (NetworkStateManager.isNetworkConnected()) {
                ThreadHelper.runOnMain(RecommendDialogUploader(this))
            } else {
                ThreadHelper.runOnMain(NetworkDisconnectedToast(this))
            }
        }, isTriggerWhenRegister = true)
        floorManager?.refresh(isFirstRefresh) { result ->
            Logger.i(TAG,
                "refreshData, result:$result,isNotifyOpenOverlay "
                        + "$isAutoOpenOverlay, serviceId:${hiboardJumpTrackParams.serviceId()}, "
                        + "cardId:${hiboardJumpTrackParams.cardId()},"
                        + "jumpSource:${hiboardJumpTrackParams.jumpSource()}")
            // An auto-opened overlay, or a blocked recommend dialog, cancels the timed task and
            // handles focus instead of showing the dialog.
            if (isAutoOpenOverlay || !canStartRecommendDialog()) {
                cancelTimeTask()
                if (isShowDialog()) {
                    resetCardIdPermanentStatus()
                } else {
                    // The first refresh arriving from jump_feed_page skips the focus animation.
                    val isFirstGetNativeFlow = isFirstRefresh &&
                        hiboardJumpTrackParams.jumpSource().equals("jump_feed_page", ignoreCase = true)
                    if (isFirstGetNativeFlow) {
                        Logger.i(TAG, "refreshData but not execute infoCardFocus due to"
                                + " first refresh")
                    } else {
                        Logger.i(TAG, "execute infoCardFocus")
                        executeFocusAnim()
                    }
                }
                // The auto-open flag applies to one refresh only.
                isAutoOpenOverlay = false
            } else if (!DeviceTypeHelper.isTablet()) {
                recommendDialogManager?.showRecommendDialogPermanent(isParentControl)
            }
        }
        locationManager.reportLocation(ReportLocationResultLogger)
        if (FeatureFlags.isRefreshEnabled()) {
            ReportHelper.report(AppContextProvider.context())
        }
        sendRecommendSwitchState()
        TraceHelper.end()
    }

    private fun releaseBackground() {
        // A non-null job means the release already happened and recreation is pending, so the
        // wallpaper is not released twice.
        if (recoverBackgroundJob != null) {
            Logger.d(TAG, "wallpaper released")
            return
        }
        Logger.d(TAG, "release wallpaper")
        WallpaperHelper.release()
        // Recreation waits until the lifecycle is resumed.
        recoverBackgroundJob = lifecycleOwner?.lifecycleScope?.launchWhenResumed {
            Logger.d(TAG, "recreate background")
            if (WallpaperHelper.backgroundState().value != null) {
                Logger.d(TAG, "recreate background has background")
                return@launchWhenResumed
            }
            WallpaperHelper.recreateBackground(reason = "releaseBackground")
            recoverBackgroundJob = null
        }
    }

    /**
     * Returns all gesture and scroll state to closed.
     */
    private fun reset() {
        mainPageInflater?.releaseRVScrollHandler()
        // The scroller is stopped and queued messages are removed before progress is zeroed, so a
        // pending update cannot move the page again.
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
        Logger.i(TAG, "HiBoardWorkspace hiboardJumpTrackParams $hiboardJumpTrackParams")
        // Only cards added from server_center_add_card_event with a non-empty id are reset.
        if (hiboardJumpTrackParams.jumpSource().equals("server_center_add_card_event", ignoreCase = true)) {
            val cardId = hiboardJumpTrackParams.cardId().takeIf {
                it.isNotEmpty()
            }
            cardId?.let {
                mainPageInflater?.resetCardIdPermanentStatus(cardId)
            }
        }
    }

    private fun resetInterpolator(progress: Float, velocity: Float, startX: Int) {
        val stiffness = SpringConfig.stiffness(windowWidth, velocity)
        val damping = SpringConfig.damping()
        scroller.setInterpolator(
            SpringInterpolator(stiffness, damping, startX, progress, 1.0f))
        val si = scroller.getInterpolator() as SpringInterpolator
        // Saved for pageSnapAnimation, which uses it in place of the caller's duration when
        // optimizationEnable is true.
        pageSnapAnimationDuration = si.duration().toInt()
        Logger.d(TAG, "snapToPage: set Interpolator : stiffness : $stiffness ,damping : $damping")
    }

    private fun resetWindowPosition() {
        val progress = scroller.currentPosition()
        val location = IntArray(2)
        mainPageInflater?.mainRv?.getLocationInWindow(location)
        val recycleMarginLeft =
            (mainPageInflater?.mainRv?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        Logger.d(TAG,
            "ensureOffsetProgress isPushResetPosition " + "$isPushResetPosition location :" +
                    "${location[0]}  recycleMarginLeft $recycleMarginLeft")
        // Recalculates only when a push reset is pending and the list has shifted beyond its left
        // margin. The flag is cleared in every case.
        if (isPushResetPosition && abs(location[0]) > abs(recycleMarginLeft)) {
            val rtl = ScreenStateHelper.isRtl()
            calculateProgress(progress, rtl)
            calculateProgress(windowWidth, rtl)
        }
        isPushResetPosition = false
    }

    companion object {
        private const val TAG = "HiBoardWorkSpace"

        /**
         * Read once when the class loads, and defaults to true.
         */
        val optimizationEnable: Boolean =
            PropertyHelper.getBoolean("ro.config.uifirst_launcher_optimization_enable", true)
    }
}
