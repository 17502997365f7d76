/*
 * Turns the launcher's scroll calls and the finger's drags into an overlay progress, ends each
 * drag with a spring snap, and reports the slide state that results. startScroll, onScroll and
 * endScroll either hand the MotionEvent to the subclass or call overlayScroll. overlayScroll stops
 * any running snap and then either stores curOffsetProgress and updates the alpha, or, at the end
 * of a drag, starts pageSnapAnimation. Snap frames advance in computeScroll, or from
 * SlideFrameGuard's choreographer callback while guardDemonEnable is set. State changes go through
 * sendSlideStateChangeMsg to the main-looper progressHandler, whose handleMessage applies and
 * dispatches them; exitOverlay and slideInActions are the two ends that reset the idle flags.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.WallpaperUpdateBean
import com.hihonor.intelligent.feature.workspace.data.WallPaperManager
import com.hihonor.intelligent.feature.workspace.presentation.WallPaperView
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import unnamed.HiBoardOverlayCallback
import unnamed.PageSlideAnimUtil
import unnamed.ScrollBackInterpolator
import unnamed.SlideState

/**
 * The vertical overlay workspace that the library page slides in on: the launcher's and the
 * finger's drags move it between closed (progress 0) and open (progress 1), a spring snap ends
 * each drag, and the slide state (INIT, SLIDING, IN, OUT) follows. Subclasses supply the page,
 * the snap rules and the window height; this class holds the shared state and the machine.
 */
abstract class BaseWorkSpace(
    context: Context,
    protected val tracker: VelocityTracker,
    protected val workSpaceManager: IWorkSpaceManager,
    openMethodEvent: String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), HiBoardOverlayCallback, IWorkSpace,
    Handler.Callback {

    /** The log tag of the concrete workspace. */
    val STAG: String = javaClass.simpleName

    /**
     * This value goes with every dispatched slide event, every touchable reset and the wallpaper
     * release, so those receivers can tell this workspace apart.
     */
    override val openMethod: String = openMethodEvent

    /**
     * resetInterpolator replaces this scroller's interpolator before each snap; overlayScroll and
     * abortAnimation stop it.
     */
    protected val scroller = SlideScroller(context)
    protected val guardDemon = SlideFrameGuard()
    /**
     * The handler is bound to the main looper with this class as its callback, so
     * MSG_PROGRESS_GUARD and MSG_SLIDE_STATE reach handleMessage on the main thread.
     */
    protected val progressHandler = Handler(Looper.getMainLooper(), this)
    /**
     * addMovement feeds this tracker together with the injected one.
     */
    protected val mainThreadTracker: VelocityTracker = VelocityTracker.obtain()
    protected val viewConfig: ViewConfiguration = ViewConfiguration.get(context)
    protected var touchSlop: Int = viewConfig.scaledTouchSlop

    /**
     * In this class only notifySlideStateChanged writes it, and isSlideIn reads it.
     */
    var slideState: SlideState = SlideState.STATE_SLIDE_INIT
    var fluencyTag: String = "HIBOARD_SLIDE_INVALID"
    /**
     * 0 means closed and 1 means open, and the value can pass 1 during an overscroll.
     * overlayScroll sets it; exitOverlay resets it to 0, and so does a call made while the overlay
     * is closed.
     */
    protected var curOffsetProgress = 0f
    protected var mainPageOffsetProgress = 0f
    /** 0 idle, 1 opening, 2 closing. */
    protected var animationState = 0
    /**
     * True while no snap runs. innerSnapToPage clears it; exitOverlay and slideInActions set it
     * again. isSlidingOut and onCloseOverlay read it.
     */
    protected var isScrollerOver = true
    protected var startX = 0f
    protected var startY = 0f
    protected var isMove = false
    protected var touchStart = true
    /**
     * Captured in startScroll and onOpenOverlay.
     */
    protected var touchStartProgress = 0f
    /**
     * A copy made in startScroll; endScroll recycles it and clears it.
     */
    protected var downMotionEvent: MotionEvent? = null
    protected var eventNumFromLauncher = 0
    /**
     * overlayScroll passes this velocity to the snap only for a launcher call that ends a drag.
     */
    protected var calVelocity: Float? = null
    protected var isFirstOpenOptimize = false
    protected var isPushResetPosition = false
    protected var configChanged = false
    /**
     * exitOverlay sets this back to true, so the slide-in after every slide-out runs
     * updateFirstSlideActions again. isFirstColdSlideIn, by contrast, is true only for the first
     * slide-in of this instance.
     */
    protected var isFirstSlideIn = true
    protected var isFirstColdSlideIn = true
    protected var isCanShowLoading = true
    protected var shouldRelayout = false
    /**
     * This flag picks the driver: computeScroll, postProgressToHandler and ensureInvalidate all
     * branch on it.
     */
    protected var guardDemonEnable = false
    protected var pageSnapFlingVelocity = PageSlideAnimUtil.pageSlideThreshold
    /**
     * Starts at 300 ms. resetInterpolator overwrites it with the spring's own duration.
     */
    protected var pageSnapAnimationDuration = 300
    private var isSetLayerType = false
    private var pushOpening = false
    /**
     * Only grows; it is used for logging.
     */
    private var cannotPerformDrawCount = 0
    private var layoutParams: WindowManager.LayoutParams? = null

    /**
     * Filled lazily from the subclass delegate on first access.
     */
    protected val wallPaperManager: WallPaperManager? by lazy { getWallPaperManagerDelegate() }
    /**
     * Built on first use, and needs wallPaperManager to be non-null by then.
     */
    protected val wallPaperView: WallPaperView by lazy {
        WallPaperView(context, wallPaperManager!!, openMethod)
    }

    /**
     * Read once from the first configured locale, so this instance keeps that direction.
     */
    private val isRtl: Boolean by lazy {
        TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) ==
            View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Read fresh from the resources on each access.
     */
    protected val orientation: Int get() = resources.configuration.orientation

    // ---------------- what the concrete workspace supplies ----------------

    abstract fun getWallPaperManagerDelegate(): WallPaperManager
    abstract fun getMainPageDisplayMode(): Int
    abstract fun getSlideOpenProgress(): Float
    abstract fun hideContentView()
    abstract fun dispatchLastConfiguration(): Boolean
    abstract fun dispatchLifeCycleEvent(e: Lifecycle.Event)
    abstract fun getWorkSpaceLifeCycleOwner(): LifecycleOwner?
    abstract fun onDarkModeChanged(): Boolean
    abstract fun onResourceChanged(config: Configuration, wallpaperUpdateBean: WallpaperUpdateBean?): Boolean
    /**
     * The isLandscape default is evaluated from orientation at call time.
     */
    abstract fun updateMainPageBlurBg(width: Int? = null, height: Int? = null,
                                      isLandscape: Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE)
    abstract fun resetBlurBgBitmap()
    abstract fun isShowBlurBg(): Boolean
    abstract fun setLayerBlur(blurEffectView: View, enable: Boolean)
    abstract fun trackColdBootStartOrCancelHa(isScreenOn: Boolean)
    abstract fun firstOpenOptimize()
    abstract fun updateSlideInActions()
    abstract fun processLauncherOnStopEvent()
    abstract fun getFinalTransDistance(): Float
    abstract fun getMainPageRootView(): View?
    abstract fun getLayoutTypeView(): View?
    abstract fun isScrollAtTop(): Boolean
    abstract fun updateChildViewPaddingInset(left: Int, top: Int, right: Int, bottom: Int)
    abstract fun setFluencyTagFlingStart(tag: Boolean)
    abstract fun openStateDispatcher(): IOpenStateDispatcher
    abstract fun slideStateDispatcher(): ISlideStateDispatcher
    abstract fun isInterceptTouchEvent(): Boolean
    abstract fun endScrollAction(event: MotionEvent?, dy: Float)
    abstract fun processEventFromLauncher(event: MotionEvent, progress: Float)
    abstract fun slideInOrOut(dy: Float, isFinish: Boolean = false)
    abstract fun computeScrollOffset()
    abstract fun computeCurrentVelocity(): Float
    abstract fun ensureOffsetProgress()
    abstract fun determineStartScroll(motionEvent: MotionEvent): Boolean
    /**
     * overlayScroll calls this with (duration, false, currentY, velocity); onCloseOverlay calls it
     * with (reason, true, 0f, null).
     */
    abstract fun pageSnapAnimation(duration: Int, onBackPressed: Boolean, keyEventProgress: Float, velocity: Float?)
    abstract fun snapToPage(currY: Int): Boolean
    /**
     * The returned distance is the dy that innerSnapToPage scrolls by.
     */
    abstract fun snapToPage(pageHeight: Float, velocity: Float, offsetPixels: Int, minVelocity: Float? = null): Int
    abstract fun isSlideInTag(): Boolean
    abstract fun calculateProgress(y: Float, isRtl: Boolean = isRtlLanguage())
    abstract fun slideStateChange(state: SlideState)
    abstract fun updateFirstSlideActions(isFirstSlideIn: Boolean)
    abstract fun initMainPage(scrollUp: Boolean, fromConfigChange: Boolean = false, onFinish: (() -> Unit)? = null): Boolean
    abstract fun updateViewAlpha(progress: Float): Float

    // ---------------- the shared machine ----------------

    fun isRtlLanguage(): Boolean = isRtl

    /**
     * visibility is written only when it actually changes.
     */
    open fun showContentView() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Shows the content only once some of the page has slid in.
     */
    fun checkAndShowContentView() {
        if (curOffsetProgress > 0f) {
            showContentView()
        }
    }

    /**
     * Listeners are registered only when a manager exists, but the wallPaperView line always runs.
     */
    open fun initWallPaperConfig() {
        wallPaperManager?.registerListeners()
        wallPaperView.addToWorkSpace(this)
    }

    open fun updateOverlayWallpaper() {
        wallPaperView.refreshBackground()
    }

    /**
     * workSpaceType is used only for the log.
     */
    fun updateWindowBackground(progress: Float, workSpaceType: String) {
        Logger.d(STAG, "updateWindowBackground $workSpaceType progress $progress")
        wallPaperView.setProgress(this, progress)
    }

    open fun clearDataOperation() {
        Logger.d(STAG, "clearDataOperation base")
    }

    fun registerClearDataObserver() {
        // The data of the page goes when the user clears the app's data; the concrete workspace
        // drops its own in clearDataOperation.
        Logger.d(STAG, "registerClearDataObserver")
    }

    /**
     * Each call adds a new observer, so calling it twice forwards every lifecycle event twice. It
     * does nothing when the owner is null.
     */
    fun registerLifeCycleObserver() {
        getWorkSpaceLifeCycleOwner()?.lifecycle?.addObserver(
            androidx.lifecycle.LifecycleEventObserver { _, event -> dispatchLifeCycleEvent(event) })
    }

    /**
     * The event always carries progress 1; onSlideOut's carries 0.
     */
    open fun onSlideIn() {
        Logger.d(STAG, "onSlideIn")
        slideStateDispatcher().dispatchSlideStateEvent(SlideState.STATE_SLIDE_IN, 1f, openMethod)
    }

    open fun onSlideOut() {
        Logger.d(STAG, "onSlideOut")
        slideStateDispatcher().dispatchSlideStateEvent(SlideState.STATE_SLIDE_OUT, 0f, openMethod)
    }

    open fun onSliding(progress: Float) {
        slideStateDispatcher().dispatchSlideStateEvent(SlideState.STATE_SLIDING, progress, openMethod)
    }

    /**
     * Clears the bookkeeping for a drag in progress so the next touch starts fresh.
     */
    open fun reset() {
        isMove = false
        touchStart = true
        eventNumFromLauncher = 0
        calVelocity = null
        downMotionEvent = null
    }

    fun addMovement(event: MotionEvent) {
        mainThreadTracker.addMovement(event)
        tracker.addMovement(event)
    }

    /** The page offset that the progress shows: past fully open (1) it gives way slowly. */
    fun realProcess(progress: Float): Float =
        if (progress > 1f) OVER_SCROLL.getInterpolation(progress - 1f) * 0.3f + 1f else progress

    /**
     * Builds the spring from the final distance and the current velocity. The scroller keeps its
     * position across the swap, so call this before starting the snap scroll. dy is used only for
     * the log.
     */
    fun resetInterpolator(progress: Float, velocity: Float, dy: Int) {
        val stiffness = PageSlideAnimUtil.getSpringStiffness(getFinalTransDistance(), velocity)
        val damping = PageSlideAnimUtil.pageSlideThreshold
        val interpolator = ScrollBackInterpolator(stiffness, damping, 1.0f, progress)
        scroller.setInterpolator(interpolator)
        pageSnapAnimationDuration = interpolator.getDuration().toInt()
        Logger.d(STAG, "resetInterpolator stiffness $stiffness damping $damping dy $dy")
    }

    /** Runs [block] on the frame guard's thread while it drives the slide, else at once. */
    fun postProgressToHandler(what: Int, block: () -> Unit) {
        // The guard's handler is also on the main looper, so a posted block runs after the current
        // message. Without the guard, pending messages of the same what are cancelled and the
        // block runs at once.
        if (guardDemonEnable) {
            guardDemon.getHandler().post(block)
        } else {
            progressHandler.removeMessages(what)
            block()
        }
    }

    /** Between 5% and 95% open, checks 100 ms later that the slide did not stall. */
    fun sendProgressGuardMsg(offsetProgress: Float) {
        // Only the latest guard stays queued. For example, 0.5 schedules a check 100 ms later,
        // while 0.02 only cancels the earlier check.
        progressHandler.removeMessages(MSG_PROGRESS_GUARD)
        if (offsetProgress.toDouble() in 0.05..0.95) {
            progressHandler.sendMessageDelayed(
                progressHandler.obtainMessage(MSG_PROGRESS_GUARD, offsetProgress), 100)
        }
    }

    fun sendSlideStateChangeMsg(state: SlideState) {
        // SlideStateHandler runs now; the state itself is applied only when the posted message is
        // handled.
        SlideStateHandler(state, this).invoke()
        progressHandler.obtainMessage(MSG_SLIDE_STATE, state).sendToTarget()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_PROGRESS_GUARD -> {
                // The slide stood still since the guard was sent: finish it from where it is.
                if (msg.obj == curOffsetProgress && !isMove) {
                    overlayScroll(animationState, 0f, false, true, 300, 0f)
                }
            }
            MSG_SLIDE_STATE -> (msg.obj as? SlideState)?.let { notifySlideStateChanged(it) }
        }
        // Every message counts as handled, unknown codes included.
        return true
    }

    private fun notifySlideStateChanged(state: SlideState) {
        // A repeat of the same state is dropped, except SLIDING, which repeats so that each
        // progress is reported.
        if (slideState == state && state != SlideState.STATE_SLIDING) {
            return
        }
        Logger.i(STAG, "slide state $slideState -> $state")
        slideState = state
        // The subclass sees the new state before the onSlideIn, onSlideOut or onSliding dispatch.
        slideStateChange(state)
        when (state) {
            SlideState.STATE_SLIDE_IN -> onSlideIn()
            SlideState.STATE_SLIDE_OUT -> onSlideOut()
            SlideState.STATE_SLIDING -> onSliding(curOffsetProgress)
            else -> Unit
        }
    }

    fun setSetLayerType(enable: Boolean) {
        // Avoids calling setLayerType again when the layer type is already right.
        if (isSetLayerType == enable) return
        isSetLayerType = enable
        setLayerType(if (enable) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE, null)
    }

    fun trackFlingStart(isShowOverlay: Boolean) {
        setFluencyTagFlingStart(isShowOverlay)
    }

    /**
     * Only logs the frame.
     */
    fun trackFluencyEvent(frameTime: Long, isSlideIn: Boolean) {
        Logger.d(STAG, "fluency $fluencyTag frame $frameTime slideIn $isSlideIn")
    }

    fun stopFpsGuard() {
        // The callback is cleared at once, so a doFrame already queued returns without running it.
        guardDemon.stop()
        guardDemonEnable = false
    }

    fun setGuardDemon(enable: Boolean) {
        guardDemonEnable = enable
    }

    fun ensureInvalidate() {
        if (guardDemonEnable) {
            // postInvalidateOnAnimation may be called off the UI thread and lands on the next
            // frame; invalidate needs the UI thread.
            postInvalidateOnAnimation()
        } else {
            invalidate()
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the frame guard drives the slide, drawing does not also step the offset, so it
        // advances from one source only.
        if (!guardDemonEnable) {
            computeScrollOffset()
        }
    }

    /** The view could not draw while a slide ran: finish the slide from its current place. */
    fun checkCannotPerformDrawLoop() {
        cannotPerformDrawCount++
        Logger.i(STAG, "checkCannotPerformDrawLoop count $cannotPerformDrawCount")
        // A view that is detached or hidden gets no computeScroll from drawing, so the offset is
        // stepped here directly.
        if (!isAttachedToWindow || !isShown) {
            computeScrollOffset()
        }
    }

    fun checkShowLoading() {
        // Loading may show only while the page is not fully open.
        isCanShowLoading = curOffsetProgress < 1f
    }

    fun updatePaddingInset() {
        updateChildViewPaddingInset(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun innerGestureBack() {
        isMove = false
        touchStart = true
    }

    fun innerGestureOpen() {
        stopFpsGuard()
    }

    fun innerSnapToPage(screenSize: Int) {
        // The final distance is passed as both the page height and the velocity.
        val dy = snapToPage(getFinalTransDistance(), getFinalTransDistance(), screenSize)
        isScrollerOver = false
        // The scroll starts at y = screenSize and moves by dy. The duration is at least 1 ms, so a
        // spring duration of 0 becomes 1.
        scroller.startScroll(0, screenSize, 0, dy, pageSnapAnimationDuration.coerceAtLeast(1))
        ensureInvalidate()
    }

    /** Slid all the way out: idle, untouchable and told as SLIDE_OUT. */
    fun exitOverlay(duration: Int) {
        // duration is only logged.
        Logger.i(STAG, "exitOverlay duration $duration")
        isScrollerOver = true
        isPushResetPosition = false
        animationState = 0
        curOffsetProgress = 0f
        stopFpsGuard()
        if (!isFirstSlideIn) {
            isFirstSlideIn = true
        }
        // The window stops taking touches before SLIDE_OUT is reported.
        workSpaceManager.resetOverlayTouchable(openMethod, false)
        sendSlideStateChangeMsg(SlideState.STATE_SLIDE_OUT)
    }

    /** Slid all the way in: idle, touchable and told as SLIDE_IN; the first slide loads the page. */
    fun slideInActions() {
        Logger.d(STAG, "slideInActions")
        isScrollerOver = true
        animationState = 0
        stopFpsGuard()
        // The idle flags are set at once, while the first-slide work, the touchable reset and
        // SLIDE_IN run in a later main-thread message.
        post {
            if (isFirstSlideIn) {
                isFirstSlideIn = false
                updateFirstSlideActions(isFirstColdSlideIn)
                isFirstColdSlideIn = false
                isFirstOpenOptimize = false
            } else {
                updateSlideInActions()
            }
            workSpaceManager.resetOverlayTouchable(openMethod, true)
            sendSlideStateChangeMsg(SlideState.STATE_SLIDE_IN)
        }
    }

    /**
     * Moves the overlay to [progress] (0 closed, 1 open); when [isEnd] the drag is over and the
     * spring snap takes it to one end.
     */
    open fun overlayScroll(
        animationState: Int, progress: Float, fromLauncher: Boolean, isEnd: Boolean, duration: Int, currentY: Float
    ) {
        Logger.d(STAG, "overlayScroll state $animationState progress $progress launcher $fromLauncher end $isEnd")
        // A null velocity leaves the choice to pageSnapAnimation.
        val velocity = if (fromLauncher && isEnd) calVelocity else null
        if (!scroller.isScrollFinished()) {
            scroller.stopScroll(false)
            // This also drops the progress guard and any queued MSG_SLIDE_STATE.
            progressHandler.removeCallbacksAndMessages(null)
        }
        // While the overlay is closed, nothing moves and the progress is pinned at 0.
        if (workSpaceManager.isOverlayClosed()) {
            curOffsetProgress = 0f
            return
        }
        if (isEnd) {
            // The progress is left as it is; the snap carries it to one end.
            pageSnapAnimation(duration, false, currentY, velocity)
            ensureInvalidate()
            return
        }
        curOffsetProgress = progress
        // Above 1 the page gives way slowly; for example, progress 2 maps to 1.3.
        updateViewAlpha(realProcess(progress))
        ensureInvalidate()
    }

    // ---------------- the overlay's calls ----------------

    override fun canHorizontally(isScrolling: Boolean) {
        Logger.d(STAG, "canHorizontally $isScrolling")
    }

    override fun windowDetached() {
        stopFpsGuard()
        // Removes every pending guard and state message.
        progressHandler.removeCallbacksAndMessages(null)
    }

    override fun onDetachFromWindow() {
        windowDetached()
    }

    /**
     * windowType is not used.
     */
    override fun onAttachToWindow(layoutParams: WindowManager.LayoutParams, windowType: Int) {
        this.layoutParams = layoutParams
    }

    override fun resetServerCenterAddCardStatus() = Unit

    override fun resetOverlayTouchable(printLog: Boolean) {
        workSpaceManager.resetOverlayTouchable(openMethod, printLog)
    }

    override fun executeHideLoading() {
        isCanShowLoading = false
    }

    override fun onServiceCreate() = Unit

    override fun onServiceDestroy() = Unit

    override fun onOpenOverlay(cameraId: Int, data: Bundle?, callback: (() -> Unit)?) {
        Logger.i(STAG, "onOpenOverlay type $cameraId")
        touchStartProgress = curOffsetProgress
        // The callback runs synchronously, before any animation.
        callback?.invoke()
    }

    override fun onCloseOverlay(reason: Int, callback: (() -> Unit)?) {
        Logger.i(STAG, "onCloseOverlay $reason")
        // Snaps back only when the page is partly or fully in and no snap is already running;
        // reason is used as the duration.
        if (curOffsetProgress > 0f && isScrollerOver) {
            pageSnapAnimation(reason, true, 0f, null)
        }
        // Runs right away, not when the snap ends.
        callback?.invoke()
    }

    override fun slideState(): SlideState = slideState

    override fun updateWindowSize(height: Int, width: Int) = Unit

    override fun setPushOpeningFlag(openFlag: Boolean) {
        pushOpening = openFlag
        isPushResetPosition = openFlag
    }

    override fun isSlideIn(): Boolean = slideState == SlideState.STATE_SLIDE_IN

    override fun isSlideInHiBoard(): Boolean = isSlideIn()

    /**
     * True only while closing with a snap still running.
     */
    override fun isSlidingOut(): Boolean = animationState == 2 && !isScrollerOver

    override fun onScroll(distanceY: Float, event: MotionEvent?) {
        if (event != null) {
            // The subclass receives distanceY as the progress.
            processEventFromLauncher(event, distanceY)
        } else {
            // Without an event, the value moves the overlay as a closing drag.
            overlayScroll(2, distanceY, true, false, 0, 0f)
        }
    }

    override fun startScroll(event: MotionEvent?) {
        Logger.d(STAG, "startScroll")
        eventNumFromLauncher = 0
        calVelocity = null
        // A copy, so it stays valid after the caller recycles its own event.
        downMotionEvent = event?.let { MotionEvent.obtain(it) }
        touchStartProgress = curOffsetProgress
        // A new drag stops any guard loop still running.
        stopFpsGuard()
        if (event != null) {
            processEventFromLauncher(event, curOffsetProgress)
        }
    }

    override fun endScroll(event: MotionEvent?, scrollY: Float) {
        // endScrollAction runs first. Without an event, a 300 ms snap follows.
        endScrollAction(event, scrollY)
        if (event != null) {
            processEventFromLauncher(event, scrollY)
        } else {
            overlayScroll(2, scrollY, true, true, 300, 0f)
        }
        downMotionEvent?.recycle()
        downMotionEvent = null
    }

    override fun refreshBitmapShader(data: Bundle?) {
        wallPaperManager?.refreshBitmapShader()
    }

    override fun updateWindowLayoutParams(layoutParams: WindowManager.LayoutParams, reason: String?) {
        this.layoutParams = layoutParams
    }

    override fun abortAnimation(endScroll: Boolean) {
        // A running scroll jumps to its end when endScroll is true, otherwise it stops where it
        // is.
        if (!scroller.isScrollFinished()) {
            scroller.stopScroll(endScroll)
        }
        stopFpsGuard()
    }

    override fun changeLifeCycleState(exitAnimEnd: Boolean) = Unit

    override fun cancelTouch() {
        isMove = false
        touchStart = true
    }

    override fun changeWindowBlurMode(isOpen: Boolean) {
        setLayerBlur(this, isOpen)
    }

    override fun checkWallPaperBg() {
        wallPaperView.refreshBackground()
    }

    /**
     * Always returns false here.
     */
    override fun dispatchDisplayModeChanged(modeIndex: Int): Boolean = false

    override fun workSpaceAddView(view: View, index: Int) {
        addView(view, index)
    }

    override fun removeSpaceAddView(view: View) {
        removeView(view)
    }

    override fun preReadFiles(data: Bundle?) = Unit

    override fun notifyOpenOverlay(data: Bundle, isAssistant: Boolean) {
        Logger.i(STAG, "notifyOpenOverlay assistant $isAssistant")
        // Stays set until the first slideInActions pass clears it.
        isFirstOpenOptimize = isFirstSlideIn
        if (isFirstOpenOptimize) {
            firstOpenOptimize()
        }
    }

    override fun releaseGraphicsMem() {
        wallPaperManager?.releaseWallpaper(openMethod)
    }

    /** A vertical scroll of the overlay's position: 0 closed, -height open. */
    class SlideScroller(private val context: Context) {
        private var scroller = Scroller(context)
        private var interpolator: Interpolator? = null

        fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            scroller.startScroll(startX, startY, dx, dy, duration)
        }

        fun computeScrollOffset(): Boolean = scroller.computeScrollOffset()

        fun isScrollFinished(): Boolean = scroller.isFinished

        fun currentY(): Float = scroller.currY.toFloat()

        fun startPosition(): Int = scroller.startY

        fun finalPosition(): Int = scroller.finalY

        fun scrollDuration(): Int = scroller.duration

        fun timePassed(): Int = scroller.timePassed()

        /** Stops the scroll, at its end when [toFinal], else where it is. */
        fun stopScroll(toFinal: Boolean) {
            if (toFinal) {
                scroller.abortAnimation()
            } else {
                // Freezes the position at the current y.
                setPosition(scroller.currY)
            }
        }

        /** Puts the position at [y] with no animation. */
        fun setPosition(y: Int) {
            // The zero-length scroll followed by abort leaves both start and final at y.
            scroller.forceFinished(true)
            scroller.startScroll(0, y, 0, 0, 0)
            scroller.abortAnimation()
        }

        fun setInterpolator(interpolator: Interpolator) {
            this.interpolator = interpolator
            // Keeps the position across the new Scroller, but any running scroll is lost.
            val y = scroller.currY
            scroller.forceFinished(true)
            scroller = Scroller(context, interpolator)
            setPosition(y)
        }

        fun getInterpolator(): Interpolator? = interpolator
    }

    /** Drives a slide frame by frame from the choreographer while the launcher's drag runs. */
    class SlideFrameGuard : Choreographer.FrameCallback {
        private val handler = Handler(Looper.getMainLooper())
        private var callback: (() -> Unit)? = null

        /**
         * isRtl is not used. Removing the callback before posting it keeps only one registration,
         * and the block runs once at once and then on every frame.
         */
        fun start(isRtl: Boolean, block: () -> Unit) {
            handler.post {
                callback = block
                Choreographer.getInstance().removeFrameCallback(this)
                Choreographer.getInstance().postFrameCallback(this)
                block()
            }
        }

        fun stop() {
            callback = null
            // The removal is posted; until it runs, doFrame finds a null callback and ends the
            // loop on its own.
            handler.post { Choreographer.getInstance().removeFrameCallback(this) }
        }

        fun getHandler(): Handler = handler

        override fun doFrame(frameTimeNanos: Long) {
            val block = callback ?: return
            block()
            // Posting again after each block makes it run once per frame until stop.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    companion object {
        /** The spring's own duration and fling speed take over from the callers' values. */
        @JvmField
        var ySpeedEnable = true

        /**
         * Shared by every instance for the overscroll curve used in realProcess.
         */
        private val OVER_SCROLL: Interpolator = LinearOutSlowInInterpolator()
        private const val MSG_PROGRESS_GUARD = 2
        private const val MSG_SLIDE_STATE = 3
    }
}
