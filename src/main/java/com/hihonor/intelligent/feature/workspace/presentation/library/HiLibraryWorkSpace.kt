/*
 * Drives a full-height overlay panel that the user slides down to open and back to close, both
 * from its own touches and from gestures forwarded by the launcher. Touch, key and launcher events
 * become offsets for a shared scroller. computeScrollOffset turns each scroller step into
 * curOffsetProgress (the distance from 0 divided by the window height, so 0 is closed and 1 is
 * fully open) and then into open or close actions. Most content, configuration, key and memory
 * work is handed to the library service's main page and handlers, looked up on every call. The
 * fields animationState, isScrollerOver, configChanged and curOffsetProgress tie the touch, snap
 * and scroll steps together, and the slide tracker fields record each open attempt for reporting.
 */
package com.hihonor.intelligent.feature.workspace.presentation.library

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver
import com.hihonor.intelligent.core.base.dispatch.api.WallpaperUpdateBean
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import com.hihonor.intelligent.feature.workspace.data.WallPaperManager
import com.hihonor.intelligent.feature.workspace.presentation.base.BaseWorkSpace
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import unnamed.AppContext
import unnamed.BlurHelper
import unnamed.ConfigChangeChecker
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.FoldDeviceManager
import unnamed.ExpandFolderComponent
import unnamed.ExposureRecorder
import unnamed.DialogManagerHolder
import unnamed.HiLibraryLifecycleOwner
import unnamed.IdleTaskScheduler
import unnamed.LauncherIconConfig
import unnamed.LibraryServiceEntry
import unnamed.LiteOsUtil
import unnamed.AppManagers
import unnamed.HiBoardOverlayCallback
import com.hihonor.intelligent.feature.workspace.presentation.LauncherConfig
import unnamed.Provider
import unnamed.SlideState
import unnamed.SlideTimeReporter
import unnamed.SlideTrackerHelper
import unnamed.ThreadUtils
import unnamed.MainThreadUtils
import unnamed.TimeStampLog
import unnamed.ServiceContainer
import unnamed.WindowTypeProvider
import unnamed.WorkSpaceCallback
import unnamed.WorkSpaceRegistry
import unnamed.getLogicScreenHeight
import unnamed.DisplayUtils
import com.hihonor.servicecore.utils.extension.getScreenWidth
import unnamed.resetScroller

/**
 * 窗口控制view
 */
@SuppressLint("ViewConstructor", "NumberDetector")
class HiLibraryWorkSpace(
    context: Context, tracker: VelocityTracker, workSpaceManager: IWorkSpaceManager,
    openMethodEvent: String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    deStyleRes: Int = 0
) : BaseWorkSpace(
    context, tracker,workSpaceManager, openMethodEvent, attrs, defStyleAttr, deStyleRes
) {

    // 手指移动开始时的y坐标
    private var touchMoveStartY = 0f

    /**
     * Supplies the lifecycle owner used for the wallpaper manager, network observation and
     * lifecycle state changes. It is lateinit, so it must be assigned before any of these reads,
     * the init block included.
     */
    lateinit var lifecycleOwner: Provider<HiLibraryLifecycleOwner>

    /**
     * Set once startResumeAnimation begins an open. While it is set and animationState is 1, the
     * fling-based snapToPage always picks the open target.
     */
    private var overlayOpening: Boolean = false

    //暂存正常状态的高度
    private var screenHeight: Float = 0f

    /**
     * Takes the value of isMenuHidden() at ACTION_DOWN and keeps it for the rest of the gesture.
     * onTouchEvent hands every event to the base class while it is true, and the expanded folder
     * is not clicked on ACTION_UP.
     */
    private var isOpenMenu = false

    /**
     * 获取当前设备的显示模式
     */
    private var deviceDisplayMode = -1

    /**
     * The animationState seen by the previous updateSlideTracker call. It is reset to 0 whenever a
     * state of 2 arrives, so a value of 0 means no slide is being tracked.
     */
    private var preAnimationState = AtomicInteger(0)
    /**
     * The slide states received since the last reset. isSlideCancel uses it to tell whether the
     * panel reached STATE_SLIDE_IN before closing.
     */
    private var slideStateHistory = CopyOnWriteArrayList<SlideState>()
    /**
     * Latched to true once a scroll progress passes getSlideOpenProgress(). Only
     * updateSlideTracker clears it, when the state is 2, so it marks a slide that went past 10% of
     * the way open.
     */
    private var overlayTouchLimit = AtomicBoolean(false)

    /**
     * Declared above the init block, so the object already exists when init registers it with
     * MemoryDispatcher.
     */
    private val trimMemoryObserver = object : MemoryObserver() {
        override fun onTrimMemory(level: Int) {
            Logger.d(STAG, "trimMemory level=$level")
            // Memory trimming is only allowed while the panel is idle or slid out. Trimming during
            // a slide or while open would pull resources from visible content.
            if (slideState != SlideState.STATE_SLIDE_INIT && slideState != SlideState.STATE_SLIDE_OUT) {
                return
            }
            // The library's own memory handler is asked to trim only when the overlay is closed.
            // The wallpaper check below does not depend on this.
            if (workSpaceManager.isOverlayClosed()) {
                LibraryServiceEntry.getLibraryService()?.getMemoryComponent()?.getMemoryHandler()
                    ?.onTrimMemory(level)
            }
            // Only level 80 frees the wallpaper bitmap. Lower levels leave the wallpaper loaded.
            if (level == 80) {
                wallPaperManager?.releaseWallpaper("HiLibrary")
            }
        }
    }

    /**
     * Registers with the registry right away. Wallpaper setup, the first main-page inflate and the
     * lifecycle observer wait for IdleTaskScheduler. The clear-data observer, fold listener,
     * main-page callback, network lifecycle observer and memory observer are all attached before
     * the constructor returns.
     */
    init {
        WorkSpaceRegistry.getInstance().register(this)
        IdleTaskScheduler.post {
            initWallPaperConfig()
            updateOverlayWallpaper()
            // The main page is inflated in advance only when the manager asks for it. Otherwise
            // initMainPage waits for the first slide-in through updateFirstSlideActions.
            if (workSpaceManager.shouldInitMainPage()) {
                val result = initMainPage(false)
                Logger.i(STAG, "initMainPage result $result")
            }
            registerLifeCycleObserver()
        }
        registerClearDataObserver()
        // FoldDeviceManager keeps its listeners until they unregister (none is one-shot).
        FoldDeviceManager.registerListener(object : FoldDeviceManager.DisplayModeListener {
            override fun onDisplayModeChanged(displayMode: Int) {
                Logger.i(STAG, "onDisplayModeChanged displayMode $displayMode")
                // The cached value replaces the -1 placeholder, so getMainPageDisplayMode stops
                // asking FoldDeviceManager after the first change.
                deviceDisplayMode = displayMode
                LibraryServiceEntry.getLibraryService()?.getConfigComponent()?.getConfigHandler()
                    ?.onDisplayModeChanged(displayMode)
                // On display mode 2 the main page is reset and the overlay is closed at once with
                // a duration of 0.
                if (displayMode == 2) {
                    LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
                        ?.get()?.resetMainPage()
                    workSpaceManager.closeOverlay(0)
                }
            }
        })
        LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.setWorkSpaceCallback(WorkSpaceManagerRef(workSpaceManager))
        lifecycleOwner.get().lifecycle.addObserver(NetworkStateManager)
        MemoryDispatcher.registerObserver(trimMemoryObserver)
    }

    /**
     * Lazy, so the observer is built on its first use in onServiceCreate. onServiceDestroy removes
     * the same instance.
     */
    private val networkObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { hasNetWork ->
            Logger.i(STAG, "network state change:$hasNetWork")
            networkChange(hasNetWork)
        }
    }

    /**
     * Private and only cleared in dispatchLifeCycleEvent, so the wallpaper is relaid out on the
     * first ON_RESUME of each instance only.
     */
    private var needRelayoutWallpaper = true

    override fun getWallPaperManagerDelegate(): WallPaperManager {
        // Each call builds a new WallPaperManager tagged "HiLibrary" and bound to the provided
        // lifecycle owner.
        return WallPaperManager(lifecycleOwner.get(), "HiLibrary")
    }

    override fun getMainPageDisplayMode(): Int {
        // -1 means the mode has not been read yet. After the first read, the value only changes
        // through the fold listener in init.
        if (deviceDisplayMode == -1) {
            deviceDisplayMode = FoldDeviceManager.getDisplayMode()
        }
        Logger.d("current device display mode is $deviceDisplayMode")
        return deviceDisplayMode
    }

    /**
     * Caches the logical screen height for the current window type on first use. Every progress
     * value is a pixel offset divided by this height, for example -500 / 2000 = 0.25.
     */
    private fun getWindowHeight(): Float {
        // A value of 0 stands for not yet computed, so a zero result is looked up again on the
        // next call.
        if (screenHeight == 0f) {
            screenHeight = AppContext.get().getLogicScreenHeight(WindowTypeProvider.getWindowType()).toFloat()
            Logger.d(STAG, "getWindowWidth old logicScreenWidth = $screenHeight")
        }
        return screenHeight
    }

    /**
     * Does nothing when the height is unchanged. On a change, ensureOffsetProgress is queued to
     * re-snap any running scroll to the new height, and a relayout is requested.
     */
    private fun updateWindowHeight(f: Float) {
        if (screenHeight != f) {
            Logger.i(STAG, "updateWindowHeight old mScreenH = $screenHeight")
            screenHeight = f
            postProgressToHandler(4) {
                ensureOffsetProgress()
            }
            requestLayout()
        }
    }

    /**
     * Progress threshold for setTouchableWhenScrolling. Once a scroll passes 0.1 of the window,
     * overlayTouchLimit latches.
     */
    override fun getSlideOpenProgress(): Float {
        return 0.1f
    }

    /**
     * Latches at most once per slide. Later calls return early until updateSlideTracker clears the
     * flag.
     */
    fun setTouchableWhenScrolling(progressOffset: Float) {
        if (overlayTouchLimit.get()) {
            return
        }

        if (progressOffset > getSlideOpenProgress()) {
            overlayTouchLimit.set(true)
        }
    }

    /**
     * progressOffset is the scroller's current Y in pixels, not a fraction. It is compared against
     * 10% and 90% of the window height. With a height of 2000, a touchable overlay moving toward 0
     * is made untouchable inside 200 px, and an untouchable one moving away from 0 is made
     * touchable past 1800 px.
     */
    fun setTouchableWhenSliding(
        progressOffset: Float, finalY: Int, startY: Int
    ) {
        // A positive finalY - startY means the scroll heads toward position 0, the closed side.
        val isBeingSlideIse = finalY - startY > 0
        if (workSpaceManager.isOverlayTouchable()) {
            if (isBeingSlideIse && abs(progressOffset) < getWindowHeight() * 0.1f) {
                Logger.i(STAG, "setTouchableWhenSliding resetOverlayTouchable false")
                workSpaceManager.resetOverlayTouchable("HiLibrary", false)
            }
        } else {
            if (!isBeingSlideIse && abs(progressOffset) > getWindowHeight() * 0.9f) {
                Logger.i(STAG, "setTouchableWhenSliding resetOverlayTouchable true")
                workSpaceManager.resetOverlayTouchable("HiLibrary", true)
            }
        }
    }

    /**
     * Maps states to the integer codes the library slide listener expects. SLIDING is 1 and
     * SLIDE_IN is 2, which differs from the declaration order.
     */
    fun toSlideStateCode(state: SlideState): Int {
        return when (state) {
            SlideState.STATE_SLIDE_INIT -> 0
            SlideState.STATE_SLIDE_IN -> 2
            SlideState.STATE_SLIDING -> 1
            SlideState.STATE_SLIDE_OUT -> 3
        }
    }

    /**
     * Reports the end of a slide-in to the library service only for the first slide-in and only
     * while animationState is 1, which is an opening scroll. pageSnapAnimation calls it after
     * choosing the target.
     */
    fun updateSlideInByEndScroll() {
        Logger.d(
            "Hilibrary library_data_time_line library_action_up_cancel library_action_up_cancel:"
                    + System.currentTimeMillis()
        )
        val isOpening = animationState == 1
        val firstSlideIn = isFirstSlideIn
        Logger.i("$STAG updateSlideInByEndScroll:$firstSlideIn, animationState:$animationState")
        if (firstSlideIn && isOpening) {
            LibraryServiceEntry.getLibraryService()
                ?.onSlideInEnd(isFirstColdSlideIn, System.currentTimeMillis().toString())
        }
    }

    override fun showContentView() {
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        // A non-null result from show() means the page already existed and is now visible. A root
        // relayout is requested only when shouldRelayout is set or nothing has been added to this
        // view yet.
        if (mainPage?.show(this.isCanShowLoading) != null) {
            Logger.i(STAG, "show mainPage shouldRelayout:$shouldRelayout")
            val rootView = mainPage.rootView
            if (rootView != null && (shouldRelayout || this.childCount == 0)) {
                rootView.requestLayout()
            }
        }
        super.showContentView()
    }

    override fun hideContentView() {
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        // shouldRelayout is cleared only when hide() returns a value, so a missing main page
        // leaves the flag as it was.
        if (mainPage?.hide() != null) {
            Logger.i(STAG, "hide mainPage")
            shouldRelayout = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        mainPage?.onAttachedToWindow()
    }

    override fun notifyOpenOverlay(launchOverlayOnResume: Bundle, downFromTouch: Boolean) {
        super.notifyOpenOverlay(launchOverlayOnResume, downFromTouch)
        // Starts the open animation only when no open is already running and the previous scroll
        // has finished. Otherwise the base class's handling stands alone.
        if (animationState != 1 && isScrollerOver) {
            sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
            startResumeAnimation(downFromTouch)
        }
    }

    /**
     * Scrolls from the current offset to the fully open position over 300 ms. For example, with a
     * height of 2000 and curOffsetProgress 0.25, currY is -500 and dy is -1500, ending at -2000.
     */
    fun startResumeAnimation(downFromTouch: Boolean) {
        // When the open comes from touch, guardDemon drives computeScrollOffset frame by frame.
        // Otherwise progress is computed once from the start position.
        guardDemonEnable = downFromTouch
        scroller.stopScroll(false)
        val currY = -(getWindowHeight() * curOffsetProgress).toInt()
        Logger.d(STAG, "notifyOpenOverlay windowHeight ${getWindowHeight()}, currY $currY")
        val dy: Int
        isScrollerOver = false
        overlayOpening = true
        // animationState 1 marks a scroll toward the fully open offset. slideInOrOut will not
        // close the panel while it holds.
        animationState = 1
        dy = -(getWindowHeight().toInt() - abs(currY))
        resetInterpolator(0f, 0f, dy)
        scroller.startScroll(0, currY, 0, dy, 300)
        // Clears a pending configuration change so computeScrollOffset does not divert this open
        // scroll into its reset branch.
        configChanged = false
        if (guardDemonEnable) {
            guardDemon.start(isRtlLanguage()) {
                computeScrollOffset()
            }
        } else {
            calculateProgress(currY.toFloat(), isRtlLanguage())
        }
    }

    /**
     * Returns true and re-dispatches the launcher's last configuration on a later frame when the
     * real display height differs from the cached window height by more than 6 px. Otherwise it
     * returns false and does nothing.
     */
    override fun dispatchLastConfiguration(): Boolean {
        val realWindowHeight = DisplayUtils.getRealHeight(context)
        Logger.i(STAG, "dispatchLastConfiguration: realWindowHeight=$realWindowHeight, windowHeight=${getWindowHeight()}")
        if (abs(realWindowHeight - getWindowHeight()) > 6f) {
            Logger.i(STAG, "dispatchLastConfiguration -> try onConfigurationChanged")
            post {
                LauncherConfig.getLastConfiguration()?.let { dispatchConfigurationChanged(it) }
            }
            return true
        }
        return false
    }

    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        super.dispatchConfigurationChanged(newConfig)
        LibraryServiceEntry.getLibraryService()?.getConfigComponent()?.getConfigHandler()
            ?.onConfigurationChanged(newConfig)
    }

    override fun dispatchLifeCycleEvent(e: Lifecycle.Event) {
        Logger.i(STAG, "dispatchLifeCycleEvent event:$e")
        if (e == Lifecycle.Event.ON_RESUME) {
            // Resume and pause run the inner gesture back and open handling of the base class.
            innerGestureBack()
            if (needRelayoutWallpaper) {
                wallPaperManager?.onWallpaperChange(tag = "dispatchLifeCycleEvent")
                needRelayoutWallpaper = false
            }
            // Repairs a panel that resumes almost fully open (progress above 0.9) but nearly
            // transparent (alpha below 0.01). Its alpha, content and visibility are restored.
            if (alpha < 0.01f && curOffsetProgress > 0.9f) {
                updateViewAlpha(realProcess(curOffsetProgress))
                Logger.i(STAG, "onResume update $alpha")
                checkAndShowContentView()
                if (this.visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            }
        } else if (e == Lifecycle.Event.ON_PAUSE) {
            innerGestureOpen()
        }
    }

    override fun initWallPaperConfig() {
        Logger.d("$STAG initWallPaperConfig")
        super.initWallPaperConfig()
    }

    override fun getWorkSpaceLifeCycleOwner(): LifecycleOwner? {
        return lifecycleOwner.get()
    }

    override fun changeLifeCycleState(resumed: Boolean) {
        this.lifecycleOwner.get().changeLifecycleState(resumed, workSpaceManager, this)
    }

    override fun onServiceCreate() {
        // The observer is tied to the workspace lifecycle owner, so it only receives updates while
        // that lifecycle allows.
        NetworkStateManager.addObserver(networkObserver, lifecycleOwner.get())
    }

    override fun onServiceDestroy() {
        Logger.d(STAG, "removeNetworkObserver")
        NetworkStateManager.removeObserver(networkObserver)
    }

    override fun clearDataOperation() {
        super.clearDataOperation()
        Logger.d(STAG, "clearDataOperation")
        LibraryServiceEntry.getLibraryService()?.clearData()
    }

    override fun onSlideIn() {
        super.onSlideIn()
        Logger.d("WorkSpaceManager magicLibrary onSlideIn")
        // Each slide callback forwards the base handling first, then the coded state to the
        // library listener. In and out also notify LauncherConfig.
        LibraryServiceEntry.getLibraryService()?.getSlideComponent()?.getSlideStateListener()
            ?.onSlideStateChanged(toSlideStateCode(SlideState.STATE_SLIDE_IN))
        LauncherConfig.notifySlideIn()
    }

    override fun onSlideOut() {
        super.onSlideOut()
        Logger.d("WorkSpaceManager magicLibrary onSlideOut")
        LibraryServiceEntry.getLibraryService()?.getSlideComponent()?.getSlideStateListener()
            ?.onSlideStateChanged(toSlideStateCode(SlideState.STATE_SLIDE_OUT))
        LauncherConfig.notifySlideOut()
    }

    override fun onSliding(progress: Float) {
        super.onSliding(progress)
        Logger.d("WorkSpaceManager magicLibrary onSliding process=$progress")
        LibraryServiceEntry.getLibraryService()?.getSlideComponent()?.getSlideStateListener()
            ?.onSlideStateChanged(toSlideStateCode(SlideState.STATE_SLIDING))
    }

    override fun onDarkModeChanged(): Boolean {
        wallPaperManager?.onWallpaperChange(true, "darkModeChanged")
        LibraryServiceEntry.getLibraryService()?.getConfigComponent()?.getConfigHandler()
            ?.onDarkModeChanged(resources.configuration)
        wallPaperView.refreshBackground()
        return true
    }

    override fun onResourceChanged(
        config: Configuration,
        wallpaperUpdateBean: WallpaperUpdateBean?
    ): Boolean {
        // Works out whether icon color, corner or theme changed for this config. The two results
        // are passed to the library config handler with the config itself.
        val iconConfig = ConfigurationChangedUtil.checkIconColorCornerAndThemeChanged(
            AppContext.get(), "MagicLibrary", config)
        LibraryServiceEntry.getLibraryService()?.getConfigComponent()?.getConfigHandler()
            ?.onResourceChanged(config, iconConfig.first, iconConfig.second)
        return true
    }
    override fun onCloseOverlay(displayMode: Int, onAnimationFinished: (() -> Unit)?) {
        super.onCloseOverlay(displayMode, onAnimationFinished)
        LibraryServiceEntry.getLibraryService()?.getKeyEventComponent()?.getKeyEventHandler()?.onCloseOverlay()
    }

    override fun updateMainPageBlurBg(width: Int?, height: Int?, isLandscape: Boolean) {
        // No blur is applied unless the wallpaper manager reports the wallpaper should be shown. A
        // null manager counts as no.
        if (wallPaperManager?.shouldShowWallPaper() != true) {
            return
        }
        val rootView = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
            ?.get()?.rootView
        if (rootView == null) {
            Logger.d(STAG, "updateMainPageBlurBg mainPage empty")
            return
        }
        try {
            // Copied into a local so the same manager instance is used for the bitmap read inside
            // the try block.
            val wallPaperManager = wallPaperManager
            val bitmap = wallPaperManager?.getValidWallPaperBitmap()
            // The main page is told a blur update is happening even when the bitmap turns out to
            // be null.
            LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
                ?.get()?.onBlurBackgroundUpdate()
            if (bitmap != null) {
                bitmap.let {
                    // A null width or height falls back to this view's current size.
                    BlurHelper.setBluredBackground(
                        rootView,
                        it,
                        width ?: this.width,
                        height ?: this.height,
                        isLandscape
                    )
                }
            } else {
                Logger.e(STAG, "updateMainPageBlurBg bitmap empty")
            }
        } catch (exception: java.lang.Exception) {
            Logger.e(STAG, exception)
        }
    }

    override fun resetBlurBgBitmap() {
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        // Skips the update when there is no main page or it has no root view. Otherwise it blurs
        // at this view's size in the non-landscape form.
        if (mainPage == null || mainPage.rootView == null){
            return
        }
        updateMainPageBlurBg(width, height, false)
    }

    override fun isShowBlurBg(): Boolean {
        return false
    }

    override fun updateOverlayWallpaper() {
        Logger.d("$STAG updateOverlayWallpaper")
        super.updateOverlayWallpaper()
    }

    override fun setLayerBlur(blurEffectView: View, enable: Boolean) {
        BlurHelper.applyLayerBlur(blurEffectView, enable)
    }

    override fun dispatchDisplayModeChanged(newDeviceDisplayMode: Int): Boolean {
        return false
    }

    override fun trackColdBootStartOrCancelHa(isScreenOn: Boolean) {

    }

    override fun firstOpenOptimize() {
        MagicLibraryInitializer.getInstance().optimizeFirstOpen()
    }

    override fun updateSlideInActions() {
        Logger.i(STAG, "updateSlideInActions")
    }

    override fun reset() {
        super.reset()
        LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.releaseRVScrollHandler()
        touchMoveStartY = 0f
    }

    override fun processLauncherOnStopEvent() {
        // Returns early when the scroller has no more steps and the scroll is marked over.
        // Otherwise the unfinished scroll is settled at once, based on its direction.
        if (!scroller.computeScrollOffset() && isScrollerOver) {
            Logger.i(STAG, "processLauncherOnStopEvent mIsScrollerOver $isScrollerOver isFinished ${scroller.isScrollFinished()}")
            return
        }
        checkCannotPerformDrawLoop()
        val finalY = scroller.finalPosition()
        val startY = scroller.startPosition()
        // finalY - startY >= 0 means the scroll heads toward 0, the closed side. That case closes
        // at once with progress 0. The other case finishes the open by setting progress 1 and
        // running slideInActions through the progress handler.
        val isBeingSlideIn = finalY - startY >= 0
        Logger.i(STAG, "processLauncherOnStopEvent finalY $finalY startY $startY currY ${scroller.currentY()}, isBeingSlideIn $isBeingSlideIn")
        if (isBeingSlideIn) {
            // Pending progress messages are dropped first, so a queued update cannot overwrite the
            // progress forced here.
            progressHandler.removeCallbacksAndMessages(null)
            curOffsetProgress = 0F
            workSpaceManager.closeOverlay(0)
        } else {
            postProgressToHandler(4) {
                progressHandler.removeCallbacksAndMessages(null)
                curOffsetProgress = 1.0f
                slideInActions()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While dialog 1 is showing, this view never intercepts, so the dialog keeps its touches.
        if (DialogManagerHolder.getInstance().dialogManager.get().isDialogShowing(1)) {
            Logger.i(STAG, "onInterceptTouchEvent, Showing Guide dialog return false")
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(STAG, "dispatchTouchEvent ${ev.action}")
        //保存按下状态的菜单状态，否则消费不到action_up
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isOpenMenu = AppManagers.getInstance().menuManager.get().isMenuHidden()
            Logger.d(STAG, "dispatchTouchEvent isOpenMenu:$isOpenMenu")
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility", "AvoidMax/Min")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(STAG, "TouchCheck onTouchEvent:${ev.action}")
        // With the overlay closed, a finished scroll hides the overlay and an unfinished one sends
        // a progress guard message. The event then goes to the base class without moving the
        // panel.
        if (workSpaceManager.isOverlayClosed()) {
            if (scroller.isScrollFinished()) {
                workSpaceManager.hideOverlay("HiLibrary")
            } else {
                sendProgressGuardMsg(curOffsetProgress)
            }
            Logger.e(STAG, "overlayClosed, onTouchEvent motionEvent:$ev")
            return super.onTouchEvent(ev)
        }
        val action = ev.action
        // While the expanded folder is showing, the panel never moves. An ACTION_UP with
        // isOpenMenu false clicks the folder view.
        if (ExpandFolderComponent.getInstance().getFolderManager().get().isExpandFolderShowing()) {
            if (action == MotionEvent.ACTION_UP && !isOpenMenu) {
                ExpandFolderComponent.getInstance().getFolderManager().get().view?.performClick()
            }
            Logger.d(STAG, "onTouchEvent isExpandFolderShowing return")
            return super.onTouchEvent(ev)
        }
        if (DialogManagerHolder.getInstance().dialogManager.get().isDialogShowing(1)) {
            Logger.i(STAG, "onTouchEvent is Showing Guide dialog return")
            return super.onTouchEvent(ev)
        }
        Logger.d(STAG, "onTouchEvent isOpenMenu: $isOpenMenu")
        if (isOpenMenu) {
            return super.onTouchEvent(ev)
        }
        val pointerCount = ev.pointerCount // 2表示双指按在屏幕上
        // Multi-finger moves are consumed but ignored, so a second pointer cannot drag the panel.
        if (action == MotionEvent.ACTION_MOVE && pointerCount != 1) {
            Logger.d(STAG, "onTouchEvent pointerCount is $pointerCount")
            return true
        }

        addMovement(ev)
        val currentY = ev.y
        when {
            action == MotionEvent.ACTION_DOWN -> {
                isMove = true
                startX = ev.x
                startY = currentY
                // A fully closed panel resets its scroller first. If this view is not focused, any
                // scroll, queued animation message and progress message is stopped, so the new
                // drag starts from rest.
                if (curOffsetProgress == 0f) {
                    resetScroller(
                        scroller, 2, curOffsetProgress, windowHeight = getWindowHeight()
                    )
                    if (!isFocused) {
                        scroller.stopScroll(false)
                        workSpaceManager.clearAnimationMsg(2)
                        progressHandler.removeCallbacksAndMessages(null)
                    }
                } else if (!scroller.isScrollFinished() && !isFocused) {
                    scroller.stopScroll(false)
                    progressHandler.removeCallbacksAndMessages(null)
                }
                Logger.d(
                    STAG, "onTouchEvent ACTION_DOWN isMove= $isMove mDownX = $startX " +
                            "mDownY= $startY mFinalY=${scroller.finalPosition()} and isFocused:$isFocused"
                )
            }

            // The first MOVE of a drag records its start Y, stops the FPS guard and announces
            // STATE_SLIDING. Later moves measure dy from that point.
            action == MotionEvent.ACTION_MOVE && isMove -> {
                if (touchStart) {
                    touchMoveStartY = ev.y
                    touchStart = false
                    stopFpsGuard()
                    sendSlideStateChangeMsg(SlideState.STATE_SLIDING)
                }
                val dy = currentY - touchMoveStartY
                val progress = dy / getWindowHeight()
                Logger.d(
                    STAG,
                    "onTouchEvent ACTION_MOVE dy = $dy, progress =$progress mProgress=$touchStartProgress"
                )

                // A missing main page counts as scrolled to the top. An upward drag (dy < 0) is
                // then consumed without moving the panel, and the upward branch of moveAction only
                // runs when the page is scrolled down.
                val scrollToTop = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
                    ?.get()?.isScrollToTop() ?: true
                if (scrollToTop && dy < 0) {
                    return true
                }
                moveAction(dy, progress)
                return true
            }

            else -> {
                overlayScroll(2, 0F, false, true, 300, currentY)
                touchStart = true
                isMove = false
                stopFpsGuard()
                Logger.d(STAG, "onTouchEvent ACTION_UP set isMove = false")
            }
        }
        return true
    }

    override fun overlayScroll(
        animationState: Int, progress: Float, fromLauncher: Boolean, isEnd: Boolean, duration: Int, currentY: Float
    ) {
        // Checks the touch-limit latch on every scroll call before the base class uses the
        // progress.
        setTouchableWhenScrolling(progress)
        super.overlayScroll(animationState, progress, fromLauncher, isEnd, duration, currentY)
    }

    /**
     * The panel travels exactly one window height between closed and fully open.
     */
    override fun getFinalTransDistance(): Float {
        return getWindowHeight()
    }

    override fun getMainPageRootView(): View? {
        return LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.rootView
    }

    override fun getLayoutTypeView(): View? {
        return LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.rootView
    }

    override fun isScrollAtTop(): Boolean {
        return LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.isScrollToTop() ?: true
    }

    override fun updateChildViewPaddingInset(left: Int, top: Int, right: Int, bottom: Int) {
        // The fixed bottom dimension is added to the bottom inset. For example, an inset of 40
        // plus a dimension of 56 gives a bottom padding of 96.
        val bottomNav = context.resources.getDimension(R.dimen.magic_dimens_default_bottom_fixed)
        val bottomPadding = bottom + bottomNav.toInt()
        LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()?.apply {
            if (this.rootView != null) {
                this.setPadding(left, top, right, bottomPadding)
            }
        }
    }

    override fun setFluencyTagFlingStart(tag: Boolean) {
        Logger.d(STAG, "trackFling setFluencyTag $tag in Slide in")
        // Records the fling direction. isSlideInTag later compares against the "LIBRARY_SLIDE_IN"
        // value set here.
        fluencyTag = if (tag) "LIBRARY_SLIDE_IN" else "LIBRARY_SLIDE_OUT"
    }

    override fun openStateDispatcher(): IOpenStateDispatcher {
        return LibraryServiceEntry.getOpenStateDispatcher()
    }

    override fun slideStateDispatcher(): ISlideStateDispatcher {
        return LibraryServiceEntry.getSlideStateDispatcher()
    }

    override fun isInterceptTouchEvent(): Boolean {
        return false
    }

    override fun endScrollAction(event: MotionEvent?, dy: Float) {
        Logger.d("$STAG endScrollAction progress=$dy")
        trackSlideStartTime()
    }

    override fun processEventFromLauncher(event: MotionEvent, progress: Float) {
        // Launcher events arrive in the launcher's frame. Moving them to raw coordinates keeps Y
        // comparable with this view's startY and the velocity tracker.
        event.setLocation(event.rawX, event.rawY)
        addMovement(event)
        eventNumFromLauncher += 1
        val currentY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start Y is taken from the launcher's DOWN only when this view is not already
                // in its own drag.
                if (!isMove) {
                    startY = currentY
                }
                Logger.d(STAG, "processEventFromLauncher mDownY = currentY = $currentY")
             }

            MotionEvent.ACTION_MOVE -> {
                // Checks progress to four decimals. 1.00004 gives 10000 and ends the scroll with a
                // 300 ms snap, while 0.99995 gives 9999 and keeps following the finger.
                if ((progress * 10000).toInt() == 10000) {
                    Logger.d(STAG, "processEventFromLauncher move, progress equals 1.0")
                    overlayScroll(2, 0F, true, true, 300, currentY)
                } else {
                    overlayScroll(2, progress, true, false, 0, 0F)
                }
             }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // For short gestures (fewer than 10 forwarded events) the velocity is recomputed
                // from the DOWN event. The distance is scaled by 1000 so the result is px per
                // second: 120 px over 40 ms gives 3000.
                if (eventNumFromLauncher < 10 && downMotionEvent != null && event.eventTime > (downMotionEvent?.eventTime ?: 0L)) {
                    val deltaDis =
                        (event.rawY - (downMotionEvent?.rawY ?: 0f)) * 1000
                    val deltaTime =
                        (event.eventTime - (downMotionEvent?.eventTime ?: 0L))
                    calVelocity = deltaDis / deltaTime
                }
                Logger.i(STAG, "processEventFromLauncher up or cancel, progress: $progress calVelocity: $calVelocity isFirstOpenOptimize $isFirstOpenOptimize")
                // With isFirstOpenOptimize, the final launcher progress is kept for the snap.
                // Otherwise 0 is passed as before.
                if (isFirstOpenOptimize) {
                    overlayScroll(2, progress, true, true, 300, currentY)
                } else {
                    overlayScroll(2, 0F, true, true, 300, currentY)
                }
             }

            else -> { }
        }
    }

    /**
     * dy is the finger's travel since the first MOVE, and progress is dy divided by the window
     * height.
     */
    fun moveAction(dy: Float, progress: Float) {
        if (dy < 0) {
            /*
             * 手指向上滑，匀速滚回
             */
            Logger.d(STAG, "moveAction toTopScroll")
            // The upward branch only scrolls when the scroller sits at or beyond the full window
            // height. There it passes a progress above 1, for example 1.1 for a progress of -0.2.
            val scrollProgress = abs(scroller.currentY()) / getWindowHeight()
            Logger.d(STAG, "moveAction scrollerProgress:$scrollProgress")
            // 要判断是否正在滚动过程中
            if ((scrollProgress * 10000).toInt() >= 10000) {
                overlayScroll(2, abs(progress / 2) + 1F, false, false, 0, 0F)
            }
        } else {
            /*
            * 手指向下滑，跟手
            */
            Logger.d(STAG, "moveAction toBottomScroll")
            // The downward branch follows the finger, clamped to 0..1. Starting fully open
            // (touchStartProgress 1) with progress 0.3 gives 0.7. Starting closed, a downward drag
            // clamps to 0.
            val process =
                0F.coerceAtLeast(1F.coerceAtMost(-(progress - touchStartProgress)))
            overlayScroll(2, process, false, false, 0, 0F)
        }
    }

    override fun startScroll(event: MotionEvent?) {
        super.startScroll(event)
        Logger.d("Hilibrary library_data_time_line library_start_move start_slide_time:" + System.currentTimeMillis())
    }

    /**
     * dy is the scroller's Y. Reaching 0 or above while no open scroll is running closes the
     * panel. Landing on exactly minus the window height while no close scroll is running completes
     * the slide-in.
     */
    override fun slideInOrOut(dy: Float, isFinish: Boolean) {
        if (dy >= 0 && animationState != 1) {
            // When the parent reports this panel as the open method, the manager closes the
            // overlay. Otherwise this view exits the overlay itself.
            if ((parent as? HiBoardOverlayCallback)?.openMethod == "HiLibrary") {
                Logger.i(STAG, "HiLibraryWorkSpace slideInOrOut self")
                workSpaceManager.closeOverlay(0)
            } else {
                Logger.i(STAG, "HiLibraryWorkSpace slideInOrOut other")
                exitOverlay(0)
            }
        } else if (dy == -getWindowHeight() && animationState != 2) {
            // 当前滚动结束，修改状态
            Logger.i(STAG, "computeScroll SLIDE_IN animationState:$animationState")
            slideInActions()
        }
    }

    override fun computeScrollOffset() {
        // Only advances while the scroller still has steps and the scroll is not marked over. Each
        // step updates touchability, recomputes progress and checks for a final open or close.
        if (scroller.computeScrollOffset() && !isScrollerOver) {
            val currY = scroller.currentY()
            val finalY = scroller.finalPosition()
            val startY = scroller.startPosition()
            // A pending configuration change, unless skipped, replaces the current scroll with one
            // that runs from -(height × mainPageOffsetProgress) back to 0. A scroll already
            // heading toward 0 keeps its full duration (at least 1), and any other scroll uses
            // only the time already passed.
            if (!ConfigChangeChecker.isSkipAdjust() && configChanged && !isPushResetPosition) {
                Logger.d(STAG, "computeScroll isConfigurationChanged true")
                val duration = if (finalY - startY > 0) {
                    scroller.scrollDuration().coerceAtLeast(1)
                } else {
                    scroller.timePassed()
                }
                val dy = (getWindowHeight() * mainPageOffsetProgress).toInt()
                animationState = 2
                scroller.startScroll(0, -dy, 0, dy, duration)
                configChanged = false
                ensureInvalidate()
                return
            }
            setTouchableWhenSliding(currY, finalY, startY)
            calculateProgress(currY)
            slideInOrOut(currY)
        }
    }

    override fun computeCurrentVelocity(): Float {
        // Main-thread events feed mainThreadTracker, so the tracker is chosen by the calling
        // thread. The result is in px per second, capped at the system's maximum fling speed.
        val velocityTracker = if (ThreadUtils.isMainThread()) {
            mainThreadTracker
        } else {
            tracker
        }
        velocityTracker.computeCurrentVelocity(1000, viewConfig.scaledMaximumFlingVelocity.toFloat())
        Logger.d(STAG, "computeCurrentVelocity mainThreadTracker $mainThreadTracker, tracker $tracker")
        return velocityTracker.yVelocity
    }

    override fun ensureOffsetProgress() {
        // A running scroll not already closing is restarted over 100 ms toward a snapped target.
        // animationState is set to 2 when the target lies within 2 px of 0.
        val scrolling = !isScrollerOver
        Logger.i(STAG, "ensureOffsetProgress curOffsetProgress $curOffsetProgress, scrolling $scrolling")
        if (scrolling) {
            if (animationState != 2) {
                scroller.stopScroll(false)
                stopFpsGuard()
                val currY = scroller.currentY().toInt()
                val windowHeight = getWindowHeight()
                Logger.d(STAG, "ensureOffsetProgress windowHeight $windowHeight, currY $currY")
                val dy = snapToPage(windowHeight, windowHeight, currY)
                resetInterpolator(0f, 0f, dy)
                animationState = if (abs(currY + dy) <= 2f) 2 else 1
                scroller.startScroll(0, currY, 0, dy, 100)
                configChanged = false
                ensureInvalidate()
            }
        } else {
            // Without a running scroll, progress is clamped into 0..1 and the scroller is reset to
            // match before the window position check.
            if (curOffsetProgress < 0f) {
                curOffsetProgress = 0f
            }
            if (curOffsetProgress > 1f) {
                curOffsetProgress = 1f
            }
            resetScroller(scroller, 1, curOffsetProgress, windowHeight = getWindowHeight())
            resetWindowPosition()
        }
    }

    /**
     * Always clears isPushResetPosition. When the flag was set and the main page sits further left
     * or right than its margin, progress is computed from the current Y and then from the window
     * height. The second call sees a positive Y and ends with progress 0.
     */
    fun resetWindowPosition() {
        val currY = scroller.currentY()
        val location = IntArray(2)
        LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
            ?.rootView?.getLocationInWindow(location)
        val recycleMarginLeft = (LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
            ?.get()?.rootView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        Logger.d(
            STAG,
            "ensureOffsetProgress isPushResetPosition $isPushResetPosition location :${location[0]}  recycleMarginLeft $recycleMarginLeft"
        )
        if (isPushResetPosition && abs(location[0]) > abs(recycleMarginLeft)) {
            val isRtl = isLayoutRtl()
            calculateProgress(currY, isRtl)
            calculateProgress(getWindowHeight(), isRtl)
        }
        isPushResetPosition = false
    }

    override fun determineStartScroll(motionEvent: MotionEvent): Boolean {
        val x = motionEvent.x - startX
        val currentY = motionEvent.y - startY
        val isScrollToTop = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()
            ?.get()?.isScrollToTop()
        Logger.i(
            STAG,
            "determineStartScroll isScrollToTop $isScrollToTop, x $x, y $currentY, touchSlop $touchSlop"
        )
        // A drag only starts a scroll when the page is at the top, the finger moves down by more
        // than touchSlop, and the angle from vertical is below π/6. For x = 20 and y = 60,
        // atan(0.33) ≈ 0.32 passes. A y of 0 fails the slop check before the division.
        return isScrollToTop == true && currentY >= 0 && abs(currentY) > (touchSlop) &&
                abs(atan(x.div(currentY))) < 0.5235988f
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The library key handler sees the event first. A false or missing result falls through to
        // the back-key handling.
        var result =
            LibraryServiceEntry.getLibraryService()?.getKeyEventComponent()?.getKeyEventHandler()
                ?.dispatchKeyEvent(event, false) == true
        Logger.i(STAG, "dispatchKeyEvent result $result, event $event")
        if (!result) {
            // A back key release that the library did not take closes the overlay over 400 ms.
            // configChanged is cleared first when no scroll is running.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (isScrollerOver) {
                    configChanged = false
                }
                workSpaceManager.closeOverlay(400)
                result = true
            } else {
                result = super.dispatchKeyEvent(event)
            }
        }
        return result
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        Logger.i(STAG, "dispatchKeyEventPreImeLib event=$event")
        val handled = LibraryServiceEntry.getLibraryService()?.getKeyEventComponent()?.getKeyEventHandler()
            ?.dispatchKeyEvent(event, true) == true
        // Handled pre-IME events return true without reaching the base class.
        return if (!handled) {
            super.dispatchKeyEventPreIme(event)
        } else true
    }

    /**
     * Snaps the panel from its current progress to open or closed. A back press always targets 0,
     * and other calls ask the velocity snap for the direction. The scroll then starts, guard and
     * progress messages follow, and a re-snap is queued if the target misses the window height.
     */
    override fun pageSnapAnimation(
        duration: Int, onBackPressed: Boolean, keyEventProgress: Float, velocity: Float?
    ) {
        val windowHeight: Float = getWindowHeight()
        val currY = -(curOffsetProgress * windowHeight).toInt()
        // The Int overload may defer the snap to a posted innerSnapToPage. In that case this
        // method starts nothing.
        if (!snapToPage(currY)) {
            return
        }
        val dy: Int
        if (onBackPressed) {
            stopFpsGuard()
            dy = -currY
            resetInterpolator(0f, 0f, dy)
        } else {
            dy = snapToPage(windowHeight, keyEventProgress, currY, velocity)
        }
        isScrollerOver = false
        var finalDuration = if (BaseWorkSpace.ySpeedEnable) {
            pageSnapAnimationDuration
        } else {
            duration
        }
        // animationState becomes 2 when the scroll ends within 2 px of 0 (closed), otherwise 1.
        // For example, currY -1200 with dy 1200 ends at 0 and gives 2.
        if (abs(currY + dy) <= 2F) {
            animationState = 2
        } else {
            animationState = 1
        }
        Logger.i(
            STAG,
            "pageSnapAnimation_startScroll startY:$currY, transY:$dy, animationState:$animationState ,duration:$finalDuration"
        )
        // The state is copied so the main-thread tracker update sees the value chosen here, even
        // if animationState changes before the coroutine runs.
        val state = animationState
        MainThreadUtils.launchOnMain {
            updateSlideTracker(state)
        }
        updateSlideInByEndScroll()
        val orientation = AppContext.get().resources?.configuration?.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.i(
                STAG,
                "pageSnapAnimation_ORIENTATION_PORTRAIT windowHeight= $windowHeight"
            )
        } else {
            Logger.i(
                STAG,
                "pageSnapAnimation_ORIENTATION_LANDSCAPE and windowHeight= $windowHeight"
            )
        }
        // Durations are raised to at least 1 before being passed to the scroller.
        finalDuration = finalDuration.coerceAtLeast(1)
        scroller.startScroll(0, currY, 0, dy, finalDuration)
        if (guardDemonEnable) {
            guardDemon.start(isLayoutRtl()) {
                computeScrollOffset()
            }
        }
        sendProgressGuardMsg(curOffsetProgress)
        val currentWindowHeight = getWindowHeight()
        val finalY = abs(scroller.finalPosition())
        val delaY: Float = abs(currentWindowHeight - finalY)
        // A target other than 0 that misses the window height by more than touchSlop queues
        // ensureOffsetProgress to re-snap the scroll.
        if (finalY > 0 && delaY > touchSlop) {
            Logger.i(STAG, "pageSnapAnimation currentWindowHeight:$currentWindowHeight, finalY:$finalY, delaY:$delaY")
            postProgressToHandler(4) {
                ensureOffsetProgress()
            }
        }
    }

    /**
     * Returns false and posts innerSnapToPage(screenWidth) when the offset equals the screen width
     * on a portrait non-tablet device. Otherwise it returns true so the caller snaps normally.
     */
    override fun snapToPage(currY: Int): Boolean {
        var result = true
        val orientation = this.orientation
        val screenWidth = context.getScreenWidth()
        Logger.d(STAG, "snapToPage startXY is $currY, screenWidth:$screenWidth, orientation is:$orientation")
        if (abs(currY) == screenWidth && orientation == Configuration.ORIENTATION_PORTRAIT &&
            !DeviceUtils.isTablet()
            ) {
            result = false
            post {
                innerSnapToPage(screenWidth)
            }
        }
        return result
    }

    /**
     * Returns the scroll delta that ends either at 0 (closed) or at minus the page height (open).
     * The value passed as velocity is subtracted from startY, so it acts as a coordinate.
     * minVelocity sets a lower bound on the measured speed.
     */
    override fun snapToPage(
        pageHeight: Float, velocity: Float, offsetPixels: Int, minVelocity: Float?
    ): Int {
        Logger.d(STAG, "snapToPage velocityTracker::computeCurrentVelocity")
        val velocityY = computeCurrentVelocity().let { yVelocity ->
            if (minVelocity != null) {
                max(minVelocity, yVelocity)
            } else {
                yVelocity
            }
        }
        val distanceY = (velocity - startY)
        val action: Int
        Logger.d(
            STAG,
            "snapToPage, $curOffsetProgress, distanceY=$distanceY, startXY=$offsetPixels, this.startY=$startY, targetXY=$velocity"
        )
        // Distances over 10% of the page count as deliberate. For a height of 2000 that is 200 px.
        val threshold = pageHeight * 0.1f
        val ableToSnapToPage = abs(distanceY) > threshold
        val factor = pageSnapFlingVelocity.coerceAtLeast(2f)
        // factor is at least 2, so a distance of at most 12.5 px always opens fully without
        // checking velocity.
        if (abs(distanceY) * factor > 25f) {
            val ableFly = abs(velocityY) > speedThreshold
            val slowSnap = abs(velocityY) <= 100f && ableToSnapToPage
            // Choosing finalPage true closes. The order is: an open started by
            // startResumeAnimation stays open, then a fast fling follows its sign (positive
            // closes), then a slow deliberate drag closes when the distance is 0 or more, and
            // otherwise the offset decides.
            val finalPage = if (overlayOpening && animationState == 1) {
                false
            } else if (ableFly) {
                velocityY > 0f
            } else if (slowSnap) {
                distanceY >= 0f
            } else {
                // When resumed, anything up to 90% open closes. For a height of 2000 and offset
                // -1200, 1200 ≤ 1800 closes. Otherwise only offsets up to 10% close.
                if (Lifecycle.State.RESUMED == getWorkSpaceLifeCycleOwner()?.lifecycle?.currentState) {
                    abs(offsetPixels) <= 0.9f * pageHeight
                } else {
                    abs(offsetPixels) <= threshold
                }
            }
            Logger.i(
                STAG,
                "snapToPage finalPage : $finalPage,currentState ${getWorkSpaceLifeCycleOwner()?.lifecycle?.currentState},windowHeight : $pageHeight,startXY : $offsetPixels,distanceY=$distanceY, isFling=$ableFly yVelocity=$velocityY, calVelocity= $minVelocity"
            )
            // Closing returns -offsetPixels (-1200 → 1200). Opening returns the rest of the
            // height: -(2000 - 1200) = -800, ending at -2000.
            action = if (finalPage) -offsetPixels else -(pageHeight.toInt() - abs(offsetPixels))
            resetInterpolator(velocityY, distanceY, action)
            return action
        }
        action = -(pageHeight.toInt() - abs(offsetPixels))
        return action
    }

    /**
     * With ySpeedEnable the configured fling velocity is the threshold, otherwise 300 px per
     * second.
     */
    private val speedThreshold: Float
        get() = if (BaseWorkSpace.ySpeedEnable) pageSnapFlingVelocity else 300f

    override fun isSlideInTag(): Boolean {
        var ts = false
        Logger.d(STAG, "trackFling  getSlideInTag set in SlideIn $fluencyTag")
        ts = fluencyTag == "LIBRARY_SLIDE_IN"
        return ts
    }

    private fun setWindowHeight(windowHeight: Float) {
        updateWindowHeight(windowHeight)
    }

    override fun updateWindowSize(mLogicScreenWidth: Int, mLogicScreenHeight: Int) {
        Logger.i(STAG, "updateWindowSize width = $mLogicScreenWidth height $mLogicScreenHeight")
        val height = mLogicScreenHeight.toFloat()
        // Heights that are the same as before are ignored. A change notifies the library config
        // handler, stores the height (which re-snaps and relayouts) and enables the guard.
        if (getWindowHeight() != height) {
            LibraryServiceEntry.getLibraryService()?.getConfigComponent()?.getConfigHandler()?.onWindowSizeChanged()
            setWindowHeight(height)
            setGuardDemon(true)
        }
    }

    /**
     * 当前的进度值
     */
    override fun calculateProgress(y: Float, isRtl: Boolean) {
        // Positive Y values mean the panel sits past the closed edge and are treated as 0.
        // Progress is then |Y| / height, so -500 over 2000 gives 0.25.
        var currentY = y
        if (currentY >= 0) {
            currentY = 0f
        }
        Logger.d(
            STAG,
            "calculateProgress startY=$currentY ,windowHeight=${getWindowHeight()} ,curOffsetProgress=$curOffsetProgress"
        )
        curOffsetProgress = abs(currentY) / getWindowHeight()

        // Invalidation is only requested on the main thread, so off-thread callers update progress
        // without touching the view.
        if (ThreadUtils.isMainThread()) {
            invalidate()
        }
    }

    // =============== Start Slide Tracker ================
    fun isSlideStart(currentType: Int): Boolean {
        // A slide starts when no earlier state is being tracked and the new state is not 1.
        return currentType != 1 && preAnimationState.get() == 0
    }

    fun isSlideCancel(currentType: Int): Boolean {
        // A quick in-and-out is a close (2) right after an open (1) that never reached
        // STATE_SLIDE_IN.
        return currentType == 2 &&
                preAnimationState.get() == 1 &&
                !slideStateHistory.contains(SlideState.STATE_SLIDE_IN)
    }

    fun updateSlideTracker(currentType: Int) {
        Logger.d(
            STAG,
            "SlideTrackerHelper animationState:$currentType preAnimationState: ${preAnimationState.get()}"
        )
        // The jump source exposure is reported on every call except those whose previous state was
        // 1.
        if (preAnimationState.get() != 1) {
            exposureHiLibraryJumpSource()
        }
        if (isSlideStart(currentType)) {
            val fling = speedThreshold
            // limited is only reported when the new state is a close and the touch limit latched
            // during this slide.
            val limited = overlayTouchLimit.get() && currentType == 2
            SlideTrackerHelper.trackSlidingExposure(curOffsetProgress, getWindowHeight(), fling, limited)
        } else if (isSlideCancel(currentType)) {
            SlideTrackerHelper.trackQuickInAndOut()
        }
        // 将当前 animationState 存储到 preAnimationState
        if (currentType == 2) {
            slideStateHistory.clear()
            overlayTouchLimit.set(false)
            preAnimationState.set(0)
        } else {
            preAnimationState.set(currentType)
        }
        Logger.d(STAG, "set preAnimationState: ${preAnimationState.get()}")
    }

    fun exposureHiLibraryJumpSource() {
        ExposureRecorder.markExposure()
        val map = LinkedHashMap<String, String>()
        map["status"] = "0"
        Logger.d("WorkSpaceManager exposureHiLibraryJumpSource map=$map")
        ServiceContainer.getInstance().getEventTracker()?.trackEvent(0, "887801010004", map)
        ExpandFolderComponent.getInstance().getFolderManager().get().reportJumpSourceExposure()
    }

    // =================== End Slide Tracker ===============

    override fun slideStateChange(state: SlideState) {
        // Each state is recorded for isSlideCancel. Only final states change the lifecycle:
        // resumed for SLIDE_IN, not resumed for INIT and OUT.
        slideStateHistory.add(state)
        if (state != SlideState.STATE_SLIDING) {
            lifecycleOwner.get().changeLifecycleState(state == SlideState.STATE_SLIDE_IN, workSpaceManager, this)
        }
    }

    fun trackSlideStartTime() {
        val time = System.currentTimeMillis().toString()
        // Status "0" marks a cold first slide-in and "1" any other. The reporter's cold flag is
        // set to match before the time is sent.
        val status = if (isFirstColdSlideIn) {
            SlideTimeReporter.setColdSlideIn(true)
            "0"
        } else {
            SlideTimeReporter.setColdSlideIn(false)
            "1"
        }
        SlideTimeReporter.reportSlideTime(time, status)
    }

    override fun updateFirstSlideActions(isFirstSlideIn: Boolean) {
        // Loading is only checked for the first slide-in, and only once the main page is shown or
        // inflated.
        initMainPage(true, onFinish = {
            Logger.d(
                STAG,
                "updateFirstSlideActions isFirstColdSlideIn $isFirstSlideIn"
            )
            if (isFirstSlideIn) {
                checkShowLoading()
            }
        })
        LibraryServiceEntry.getLibraryService()?.onFirstSlideIn(isFirstSlideIn, System.currentTimeMillis().toString())
        updateSlideInByNetworkChanged(isFirstSlideIn)
    }

    fun updateSlideInByNetworkChanged(isFirst: Boolean = false) {
        Logger.d("WorkSpaceManager refreshData isFirst=$isFirst")
    }

    fun networkChange(hasNetWork: Boolean) {
        Logger.d(STAG, "networkChange slideState $slideState;hasNetWork===$hasNetWork")
        if (slideState == SlideState.STATE_SLIDE_IN && hasNetWork) {
            updateSlideInByNetworkChanged()
        }
    }

    override fun initMainPage(scrollUp: Boolean, fromConfigChange: Boolean, onFinish: (() -> Unit)?): Boolean {
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        // A main page that can already be shown is shown, onFinish runs and the result is false. A
        // new inflate returns true, and so does a missing main page after running onFinish.
        if (mainPage?.show(this.isCanShowLoading) != null) {
            Logger.d(STAG, "show mainPage")
            onFinish?.invoke()
            return false
        }
        Logger.d(STAG, "initMainPage")
        TimeStampLog.begin("HiLibrary_initMainPage")
        if (mainPage != null) {
            // Inflation finishes in a callback, so the view is added and onFinish runs later,
            // inside onMainPageInflateDone.
            mainPage.inflate(this, false, this.isCanShowLoading) { view ->
                onMainPageInflateDone(view, onFinish)
                TimeStampLog.end()
            }
        } else {
            onFinish?.invoke()
        }
        return true
    }

    fun onMainPageInflateDone(view: View?, onFinish: (() -> Unit)?) {
        // A null view still runs onFinish, so callers waiting on it are not left hanging.
        if (view == null) {
            onFinish?.invoke()
            return
        }
        updateMainPageBlurBg()
        updatePaddingInset()
        Logger.i(STAG, "onMainPageInflateDone slideState=$slideState, curOffsetProgress=$curOffsetProgress")
        // A page inflated while the panel is less than 90% open and not slid in starts one window
        // height down, off screen, so it does not flash before the slide.
        if (curOffsetProgress < 0.9f && slideState != SlideState.STATE_SLIDE_IN) {
            view.translationY = getWindowHeight()
        }
        addView(view)
        onFinish?.invoke()
        val guideDialogManager = DialogManagerHolder.getInstance().dialogManager.get()
        // Dialog 1 is dismissed once the main page view has been added.
        if (guideDialogManager.isDialogShowing(1)) {
            guideDialogManager.dismissDialog(1)
        }
    }

    override fun onOpenOverlay(
        launchBoardType: Int,
        launchBundle: Bundle?,
        onAnimationFinished: (() -> Unit)?
    ) {
        super.onOpenOverlay(launchBoardType, launchBundle, onAnimationFinished)
        // Icon size and scale pixels come from the launch bundle. Missing keys default to 0.
        if (launchBundle != null) {
            LauncherIconConfig.setIconSize(launchBundle.getInt(LAUNCHER_ICON_SIZE, 0))
            LauncherIconConfig.setScaleExtraPixel(launchBundle.getInt(ICON_SCALE_EXTRA_PIXEL, 0))
            Logger.i("WorkSpaceManager", "onOpenOverlay iconSize=${LauncherIconConfig.getIconSize()}, scaleExtraPixel:${LauncherIconConfig.getScaleExtraPixel()}")
        }
        // On a LiteOs device, the slide start time for a cold first open is reported here.
        if (isFirstColdSlideIn && LiteOsUtil.isLiteOs()) {
            Logger.d("WorkSpaceManager", "onOpenOverlay is LiteOs"
            )
            trackSlideStartTime()
        }
    }

    /**
     * Wraps the manager so the main page receives it as a WorkSpaceCallback.
     */
    class WorkSpaceManagerRef(val workSpaceManager: IWorkSpaceManager) : WorkSpaceCallback

    /**
     * Returns progress unchanged. It only moves the main page content and updates the window
     * background, and does nothing while detached.
     */
    override fun updateViewAlpha(progress: Float): Float {
        if (!isAttachedToWindow) {
            return progress
        }
        val transY = progress * getWindowHeight()
        val mainPageTransY = getMainPageTransY(progress, -transY)
        val mainPage = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()
        mainPage?.setContentTranslationY(mainPageTransY)
        Logger.d(
            STAG, "updateViewAlpha progress:" + progress + ", transY:" + transY
                    + ", alpha:" + alpha + "  mainPageTransY:" + mainPageTransY
                    + " hasFocus " + hasWindowFocus()
        )
        updateWindowBackground(progress, "HiLibrary")
        return progress
    }

    /**
     * When the main page root's height is non-zero and differs from the window height, the offset
     * uses that height instead. For a root of 1800, window of 2000 and progress 0.5, the result is
     * -900 rather than -1000.
     */
    fun getMainPageTransY(progress: Float, mainPageTransY: Float): Float {
        val root = LibraryServiceEntry.getLibraryService()?.getMainPageComponent()?.getMainPage()?.get()?.rootView
        if (root != null && root.height != 0 && root.height != getWindowHeight().toInt()) {
            return -root.height * progress
        }
        return mainPageTransY
    }

    companion object {
        /**
         * Bundle keys read in onOpenOverlay for the launcher's icon size and scale extra pixel.
         */
        private const val LAUNCHER_ICON_SIZE = "IconSize"
        private const val ICON_SCALE_EXTRA_PIXEL = "PixelValueUsedForScaling"
    }
}
