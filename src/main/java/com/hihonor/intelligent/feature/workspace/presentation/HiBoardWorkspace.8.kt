package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import hiboard.BitmapScaler
import hiboard.BlurPageLifecycle
import hiboard.DiAware
import hiboard.DeviceTypeHelper
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardLiveData
import hiboard.HiBoardWorkspaceContract
import hiboard.JumpTrackParams
import hiboard.MainThreadRunner
import hiboard.OffsetScroller
import hiboard.ResourceReleaser
import hiboard.RestrictionHelper
import hiboard.SceneStateCode
import hiboard.ScreenStateHelper
import hiboard.SlideState

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace(context: Context) : FrameLayout(context),
    HiBoardWorkspaceContract, IWorkSpace, DiAware, FoldableDeviceHelper.Listener, Handler.Callback {

    var slideState: SlideState = SlideState.STATE_INIT_NOT

    private lateinit var scroller: OffsetScroller
    private var wallPagerBg: BitmapDrawable? = null
    private val progressHandler = Handler(this)
    private var isMove: Boolean = false
    private var isAutoOpenOverlay: Boolean = false
    private var isScrollerOver = false
    private var hiboardJumpTrackParams: JumpTrackParams? = null
    private var downMotionEvent: MotionEvent? = null
    private var windowManager: WindowManager? = null
    private var beginScrollTime: Long = 0
    private var eventNumFromLauncher = 0
    private var isParentControl = false
    private var curOffsetProgress: Float = 0.0f

    private var calVelocity: Float? = null
    private var startY = 0f
    private var startX = 0f
    private var lastX = 0f
    private var touchStartProgress = 0f
    private var touchStart = false
    private var guardDemonEnable = false
    private var isWallPaperInitialized: Boolean? = null
    override fun onOpenOverlay(openMode: Int, onFinish: (() -> Unit)?) {
        if (RestrictionHelper.isHiBoardRestricted()) {
            Logger.i(TAG, "Hiboard is restricted and needs to hide mainPage")
            accountDispatcher.hideMainPage()
            return
        }
        // Null means the wallpaper setup was never attempted; it then runs only once.
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        checkAndShowContentView()
        visibility = VISIBLE

        setConfigChanged(false)
        // Mode 1 jumps straight to fully open: the scroller is stopped and queued progress
        // messages are dropped so none can overwrite progress 1.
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

    override fun onScroll(progress: Float, motionEvent: MotionEvent?) {
        // A null event carries no touch data, so the progress value is ignored.
        if (motionEvent == null) {
            Logger.d(TAG, "onScrollChange")
            return
        }
        processEventFromLauncher(motionEvent, progress)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val contentView = mainPageInflater?.getRootView()
        // Rescales only on a real width change with positive size, and expects the background to
        // be a BitmapDrawable.
        if (oldw != w && w > 0 && h > 0 && contentView != null && background != null) {
            Logger.d(TAG, "onSizeChanged scale bitmap")
            BitmapScaler.scaleBitmap(contentView, (background as BitmapDrawable).bitmap, w, h)
        }
        if (!DeviceTypeHelper.isSupportedForHiBoard()) {
            return
        }
        val newConfig = makeNewConfiguration(w, h)
        Logger.i(TAG, "onSizeChanged oldw = $oldw, w= $w, h= $h, o=${newConfig.orientation}")
        // A dispatched configuration change takes priority; a display mode change is checked only
        // when none was dispatched.
        if (w > 0 && checkDispatchConfiguration(newConfig, oldw, w)) {
            setGuardDemonEnable()
            Logger.i(TAG, "onSizeChanged set guardDemonEnable=$guardDemonEnable")
        } else if (DeviceTypeHelper.supportsDisplayModeChange()) {
            if (checkDisplayModeChanged(mainPageInflater?.getMainPageDisplayMode() ?: 0)) {
                dispatchConfigurationChangedEvent(newConfig, 2)
            }
        }
    }

    @SuppressLint("AvoidMax/Min", "ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        Logger.d(TAG, "TouchCheck onTouchEvent:${motionEvent.action}")
        // With no manager or a closed overlay, the touch gets default handling after hiding the
        // overlay.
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
        // DOWN, UP and CANCEL are always handled here; MOVE and other actions only while the scene
        // is OPEN, CLOSE, HIDE or HC_SCROLL, otherwise they fall through to the default handling.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_CANCEL || isOverlayState
        ) {
            val pointerCount = motionEvent.pointerCount
            // A multi-finger MOVE is consumed without being tracked, so it neither moves the
            // overlay nor reaches the parent.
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
                    // At zero progress any running scroll is stopped and pending progress messages
                    // dropped unless focused, so a stale animation step cannot move the overlay
                    // under the finger.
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
                    Logger.d(TAG, "onTouchEvent ACTION_DOWN isMove= $isMove mDownX = $startX mDownY= $startY mFinalX=${scroller.finalX()} and isFocused:$isFocused")
                }
                action == MotionEvent.ACTION_MOVE && this.isMove -> {
                    // touchStart is set only on release, so the first MOVE after a release fixes
                    // lastX as the baseline for this gesture.
                    if (touchStart) {
                        lastX = motionEvent.x
                        touchStart = false
                        stopFpsGuard()
                        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
                    }
                    val dx = x - lastX
                    // Drag is converted to a fraction of the window width, e.g. dx 270 on a 1080
                    // px window gives 0.25.
                    val progress = dx / windowWidth
                    Logger.d(
                        TAG,
                        "onTouchEvent ACTION_MOVE dx = $dx, progress =$progress mProgress=$touchStartProgress",
                    )
                    moveActionInRtl(dx, progress, ScreenStateHelper.isRtl())
                    return true
                }
                else -> {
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

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Logger.i(TAG, "onWindowFocusChanged:$hasWindowFocus")
        if (hasWindowFocus) {
            // Skipped while the manager is scrolling so an in-progress gesture is not interrupted.
            if (workSpaceManager != null && workSpaceManager?.isScrolling() == false) {
                innerGestureBack()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Logger.i(TAG, "onWindowVisibilityChanged:$visibility slideState $slideState")
        // Posted so it runs after the current visibility pass completes.
        post { onWindowVisibilityChangedLambda22(this, visibility) }
        if (visibility == View.VISIBLE) {
            if (DeviceTypeHelper.isSupportedForHiBoard()) {
                checkWindowSize()
            }
        }
        // A window hidden after sliding out marks the slide-out as finished.
        if (visibility == View.GONE && slideState == SlideState.STATE_SLIDE_OUT) {
            HiBoardLiveData.slideOutEvent().postValue(true)
            HiBoardLiveData.visibleEvent().postValue(true)
        }
        if (visibility == View.VISIBLE) {
            HiBoardLiveData.visibleEvent().postValue(false)
        }
    }

    override fun preReadFiles() {
        // Resources are released only after a size change or memory trim has set guardDemonEnable.
        if (guardDemonEnable) {
            ResourceReleaser.release()
        }
    }

    override fun removeSpaceAddView(view: View) {
        Logger.d(TAG, "removeSpaceAddView")
        removeView(view)
    }

    override fun resetOverlayTouchable(overlayTouchable: Boolean) {
        Logger.d(TAG, "workspace resetOverlayTouchable $overlayTouchable and isFocused:$isFocused")
        // No-op when focus already matches the requested state.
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
     * The change is applied later on the main thread, so getVisibility() right after this call may
     * still return the old value.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != getVisibility()) {
            Logger.i(TAG, "WorkSpace Visibility Changed:$visibility")
        }
        MainThreadRunner.post {
            super.setVisibility(visibility)
        }
    }

    @SuppressLint("ActivityDetector")
    override fun showBlurJumpEditPager(bundle: Bundle) {
        Logger.d(TAG, "showBlurJumpEditPager data->%s", bundle.toString())
        blurBgManager.showBlur(this, object : BlurPageLifecycle {
            override fun onResume() {
                blurBgManager.dismissBlur()
            }
        })
        try {
            // The extra is read untyped; only an Int id starts the edit page, anything else is
            // just logged.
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
                // CLEAR_TASK only takes effect together with NEW_TASK, which is also needed
                // because this may start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            } else {
                Logger.d(TAG, "appWidgetId get Exception")
            }
        } catch (ignore: Exception) {
            Logger.e(TAG, ignore)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun trimMemory(level: Int) {
        Logger.d(TAG, "trimMemory level=$level")
        // Levels from UI_HIDDEN upward enable the guard; only COMPLETE drops the background, which
        // recoverWallPagerBackground restores later.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            setGuardDemonEnable()
        }
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            releaseBackground()
        }
    }

    override fun startScroll(motionEvent: MotionEvent?) {
        // Wallpaper setup runs even for a null event, before the early return.
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        if (motionEvent == null) {
            Logger.d(TAG, "startScroll")
            return
        }
        setConfigChanged(false)
        Logger.d(TAG, "startScroll entering")
        // Placed at the front of the queue so alpha matches the current progress before other
        // pending work draws.
        MainThreadRunner.postAtFront {
            updateViewAlpha(realProcess(curOffsetProgress))
        }
        sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
        beginScrollTime = System.currentTimeMillis()
        checkAndShowContentView()
        visibility = VISIBLE
        downMotionEvent = motionEvent
        setLastOnStartTimeMS(SystemClock.elapsedRealtime())
        // Velocity and the launcher event count start fresh for each scroll.
        calVelocity = null
        eventNumFromLauncher = 0
        // Only user-driven slides are tracked as a slide-in jump.
        if (!isAutoOpenOverlay) {
            hiboardJumpTrackParams = JumpTrackParams("user_slide_in_event")
            mainPageInflater?.dispatchJumpHiBoardMode(
                "user_slide_in_event", "",
                0)
        }
    }

    override fun updateWindowLayoutParams(params: WindowManager.LayoutParams) {
        try {
            Logger.i(TAG, "updateWindowLayoutParams params = ${params.x},${params.y}," +
                    "${params.width},${params.height}, ${params.flags}")
            this.getWindowManager()?.updateViewLayout(this, params)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, e)
        }
    }

    override fun updateWindowSize(width: Int, height: Int) {
        Logger.i(TAG, "updateWindowSize width = $width")
        // Listeners are notified before windowWidth is updated, so anything reading it during that
        // call sees the old width.
        if (windowWidth != width.toFloat()) {
            configurationDispatcher.notifyWindowSizeChanged()
            windowWidth = width.toFloat()
            setGuardDemonEnable()
        }
    }

    override fun workSpaceAddView(view: View, index: Int) {
        Logger.d(TAG, "add view index=$index")
        addView(view, index)
    }

    override fun recoverWallPagerBackground() {
        if (background == null) {
            Logger.i(TAG, "recoverWallPagerBackground")
            setWallPagerBg(wallPagerBg)
        }
    }

    fun releaseGraphicsMem() {
        Logger.d(TAG, "releaseGraphicsMem, slideState=$slideState")
        // Content is hidden only once the overlay has fully slid out.
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            MainThreadRunner.post {
                hideContentView()
            }
        }
    }

    fun processLauncherOnStopEvent() {
        // Only acts while the scroller is still running and not already marked over.
        if (scroller.computeScrollOffset() && !isScrollerOver) {
            checkCannotPerformDrawLoop()

            val finalX = scroller.finalX()
            val startX = scroller.startX()
            val isRtl = ScreenStateHelper.isRtl()
            // In LTR a scroll toward a larger x means sliding in; RTL reverses the sign, e.g.
            // start 0 and final 1080 in LTR counts as sliding in.
            val isBeingSlideIn = if (isRtl) finalX - startX < 0 else finalX - startX > 0

            Logger.i(TAG, "processLauncherOnStopEvent finalX $finalX startX $startX currX ${scroller.currX()}, isSupportHiBoardRtl $isRtl isBeingSlideIn $isBeingSlideIn")

            if (isBeingSlideIn) {
                // Finishing a slide-in goes through the handler, while a slide-out is applied at
                // once.
                postProgressToHandler {
                    progressHandler.removeCallbacksAndMessages(null)
                    setCurOffsetProgress(1f)
                    slideInActions()
                }
            } else {
                progressHandler.removeCallbacksAndMessages(null)
                setCurOffsetProgress(0f)
                workSpaceManager?.dispatchAnimation(0)
            }
        } else {
            Logger.i(TAG, "processLauncherOnStopEvent mIsScrollerOver $isScrollerOver isFinished ${scroller.isFinished}")
        }
    }

    companion object {
        private const val TAG = "HiBoardWorkSpace"

        fun isOptimizationEnabled(): Boolean {
            return optimizationEnable
        }
    }
}
