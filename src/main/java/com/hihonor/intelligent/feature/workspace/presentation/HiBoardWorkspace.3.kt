package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.mainpage.IMainPageOverDrawCallback
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.feature.workspace.boardcast.WallPagerChangedReceiver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import hiboard.AppContextProvider
import hiboard.BlurHelper
import hiboard.DebugSwitch
import hiboard.DiAware
import hiboard.DisplayUtils
import hiboard.GestureNavigation
import hiboard.HiBoardWorkspaceContract
import hiboard.JumpTrackParams
import hiboard.LauncherConfig
import hiboard.Scroller
import hiboard.ScreenStateHelper
import hiboard.SlideState
import hiboard.StartupState
import hiboard.TraceSection
import hiboard.WorkspaceCallbacks
import kotlin.math.abs

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace(context: Context) : FrameLayout(context),
    HiBoardWorkspaceContract,
    IWorkSpace,
    DiAware,
    WorkspaceCallbacks.Listener,
    Handler.Callback {
    companion object {
        private const val TAG = "HiBoardWorkSpace"

        fun isOptimizationEnabled(): Boolean {
            return optimizationEnable
        }
    }
    // Member
    private var animationState = 0
    private var curOffsetProgress = 0f
    private var isAutoOpenOverlay = false
    private var isWallChangedWhenSliding = false
    private var isWallPaperInitialized: Boolean? = false
    private var touchStartProgress = 0f
    private var wallPagerBg: BitmapDrawable? = null
    private val guardDemon = FrameGuard()
    private var guardDemonEnable = false
    private var isFirstOpenOptimize = true
    private var slideState: SlideState = SlideState.STATE_SLIDE_OUT
    private var scroller: Scroller
    private var isScrollerOver = false
    private var hiboardJumpTrackParams: JumpTrackParams

    private fun initLiveEventBus() {
        lifecycleOwner?.let { LiveEventBus.get("AppProcessEvent", String::class.java).observe(it, unBindBCObserver) }
        lifecycleOwner?.let { LiveEventBus.get("oobe_status", Boolean::class.java).observe(it, oobeObserver) }
    }

    private fun initMainPage(isExposureHiBoard: Boolean): Boolean {
        if (isExposureHiBoard) {
            exposureHiBoardJumpSource()
        }
        // The scene container is closed on auto-open unless the jump source starts with the scene
        // push prefix, ignoring case.
        if (isAutoOpenOverlay && !hiboardJumpTrackParams.source.startsWith(
                "yoyo_scene_push_event",
                ignoreCase = true
            )
        ) {
            sceneFloorManager.sceneAnimationModule()?.closeSceneContainer()
        }
        // A non-null show() means the main page already exists. It is only shown again and false
        // is returned. Inflation is asynchronous, so the trace section closes in the callback.
        if (mainPageInflater?.show() != null) {
            Logger.d(TAG, "show mainPage")
            return false
        }
        Logger.d(TAG, "initMainPage")
        TraceSection.begin("HiBoard_initMainPage")
        mainPageInflater?.inflate(this, forceInflate = false) {
            onMainPageInflateDone(it)
            TraceSection.end()
        }
        return true
    }

    private fun initOverlayWallPaper() {
        Logger.i(TAG, "onStartupOverlay entering")
        // A null value counts as not initialized. The flag is set before the update and receiver
        // registration, so a repeat call never registers the receiver twice.
        if (isWallPaperInitialized == true) {
            Logger.i(TAG, "initOverlayWallpaper->not need do init again")
            return
        } else {
            isWallPaperInitialized = true
        }
        if (DebugSwitch.isEnabled()) {
            updateOverlayWallpaper()
        } else {
            // With DebugSwitch on, the wallpaper is updated at once. Otherwise it waits until the
            // view has been posted.
            post { updateOverlayWallpaper() }
        }
        Logger.d(TAG, "createRegisteredReceiver")
        WallPagerChangedReceiver.register(
            AppContextProvider.getAppContext(),
            wallPagerChangedReceiver
        )
    }

    private fun initProtocolPage() {
        Logger.d(TAG, "initProtocolPage")
        if (protocolPageInflater?.show() != null) {
            return
        }
        // Unlike the other observers, this one is not tied to lifecycleOwner and stays registered
        // until removed explicitly.
        LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(protocolObserver)
        TraceSection.begin("HiBoard_initProtocolPage")
        protocolPageInflater?.inflate(this, forceInflate = false) {
            // If the board is not slid in, the protocol page is parked one window width
            // off-screen, as the main page is.
            if (slideState != SlideState.STATE_SLIDE_IN) {
                protocolPageInflater?.setTranslationX(
                    if (isRtlLanguage()) {
                        -windowWidth
                    } else {
                        windowWidth
                    },
                )
            }
            Logger.d(TAG, "addView")
            addView(it)
            // 添加后再恢复完全不透明，并按当前进度重新计算透明度
            post {
                it.alpha = 1f
                updateViewAlpha(realProcess(curOffsetProgress))
            }
            TraceSection.end()
        }
    }

    private fun initWelcomePage() {
        // 避免重复添加WelcomePage
        if (welcomePageInflater?.show() != null) {
            return
        }
        TraceSection.begin("HiBoard_initWelcomePage")
        Logger.d(TAG, "initWelcomePage")
        lifecycleOwner?.let { LiveEventBus.get("WELCOME_VIEW_EVENT", String::class.java).observe(it, welcomeObserver) }
        val welcomeView = welcomePageInflater?.inflateWelcomeView(this, forceInflate = false)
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
        TraceSection.end()
    }

    /**
     * 处理手势处理
     *
     */
    private fun innerGestureBack() {
        // Back gestures are ignored while on the second floor.
        if (!secondFloorStateDispatcher.isSecondFloor()) {
            GestureNavigation.back()
        }
    }

    /**
     * 处理手势打开
     *
     */
    private fun innerGestureOpen() {
        // Open gestures are ignored while on the second floor.
        if (!secondFloorStateDispatcher.isSecondFloor()) {
            GestureNavigation.open()
        }
    }

    /**
     * innerSnapToPage
     *
     * @param startX startX
     */
    private fun innerSnapToPage(startX: Int) {
        // startX is only logged. The workspace always snaps to page 0.
        workSpaceManager?.snapToPage(0)
        Logger.d(TAG, "innerSnapToPage，startX is HeightOfScreen2： $startX",)
    }

    /**
     * 根据新的宽高生成 configuration，并按宽高关系修正横竖屏方向
     */
    private fun makeNewConfiguration(width: Int, height: Int): Configuration {
        var configuration = resources.configuration
        configuration.screenHeightDp =
            DisplayUtils.pxToDp(context, height)
        configuration.screenWidthDp =
            DisplayUtils.pxToDp(context, width)
        // Orientation is only flipped when it contradicts the new size. Square sizes and any other
        // orientation value are left unchanged.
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
        if (isRTL) {
            if (progress < 0) {
                Logger.d(TAG, "moveActionInRtl isRTL toRightScroll")
                var range = abs(scroller.currentPosition()).toFloat() / windowWidth
                Logger.d(TAG, "moveActionInRtl scrollerProgress:$range")
                // This is the RTL mirror of the full-width check below. abs keeps the offset
                // positive, because movedX is negative in this direction.
                if (((range) * 10000).toInt() >= 10000) {
                    overlayScroll(abs(movedX / 2) + 1, false, false, 0, 0f)
                }
            } else {
                Logger.d(TAG, "moveActionInRtl toLeftScroll")
                // In RTL the drag direction is mirrored, so movedX is subtracted. For example, 0.3
                // and 0.2 give 0.1.
                val offset = -movedX + touchStartProgress
                overlayScroll(offset.coerceIn(0.0f, 1.0f), false, false, 0, 0f)
            }
        } else {
            if (progress < 0) {
                Logger.d(TAG, "moveActionInRtl toLeftScroll")
                val offset = movedX + touchStartProgress
                // The drag offset is added to the progress at touch start and clamped to 0..1. For
                // example, touchStartProgress 0.3 and movedX 0.2 give 0.5, and 0.3 with 0.9 clamps
                // to 1.0.
                overlayScroll(offset.coerceIn(0.0f, 1.0f), false, false, 0, 0f)
            } else {
                Logger.d(TAG, "moveActionInRtl toRightScroll")
                var range = abs(scroller.currentPosition()).toFloat() / windowWidth
                Logger.d(TAG, "moveActionInRtl scrollerProgress:$range")
                // Scaling by 10000 and truncating means this passes only once the scroller has
                // covered at least a full window width. Before that, the move is ignored.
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
        // Repeated notifications of the same state do nothing.
        if (slideState != newState) {
            TraceSection.begin("notifySlideStateChanged")
            Logger.i(
                TAG,
                "notifySlideStateChanged, oldSate = $slideState, newState = $newState",
            )
            when (newState) {
                SlideState.STATE_SLIDE_IN -> {
                    isFirstOpenOptimize = false
                    setSlideState(SlideState.STATE_SLIDE_IN)
                    dispatch(slideState, curOffsetProgress)
                    // The sign dialog is deferred while the workspace is not fully slid in. The
                    // trace section is closed here because the early return skips the end at the
                    // bottom.
                    if (workSpaceManager?.isSlideIn() == false) {
                        Logger.i(TAG, "Progress is not 1.0 return")
                        privacyProtocol?.setNeedShowSignDialog(true)
                        TraceSection.end()
                        return
                    }
                    privacyProtocol?.checkPrivacySignDialog()
                    printMemory()
                }

                SlideState.STATE_SLIDE_OUT -> {
                    blurBgManager.release()
                    recommendDialogManager?.apply {
                        if (isExpandedRecommendDialog()) {
                            collapseRecommendDialog()
                        }
                    }
                    cancelTimeTask()
                    resetCardIdPermanentStatus()
                    setSlideState(SlideState.STATE_SLIDE_OUT)
                    dispatch(slideState, curOffsetProgress)
                    privacyProtocol?.setNeedShowSignDialog(false)
                    printMemory()
                }

                else -> {
                    // Intermediate states are dispatched only when leaving SLIDE_IN. setSlideState
                    // runs afterwards so that this check still sees the old state.
                    if (slideState == SlideState.STATE_SLIDE_IN) {
                        dispatch(newState, curOffsetProgress)
                    }
                    setSlideState(newState)
                }
            }
            TraceSection.end()
        }
    }

    private fun onMainPageInflateDone(mainPageView: View) {
        // The blur is reapplied only if the wallpaper changed during a slide. The flag is cleared
        // so this happens once.
        wallPagerBg?.bitmap?.takeIf { isWallChangedWhenSliding }?.let { bitmap ->
            Logger.d(TAG, "reset blur background")
            isWallChangedWhenSliding = false
            BlurHelper.applyBackground(mainPageView, bitmap, width, height)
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
        // If the board is still mostly closed, the main page starts one window width off-screen,
        // on the left in RTL. That keeps it from flashing in before the slide reaches it.
        if (curOffsetProgress < 0.9f && slideState != SlideState.STATE_SLIDE_IN) {
            mainPageView.translationX = if (isRtlLanguage()) {
                -windowWidth
            } else {
                windowWidth
            }
        }
        addView(mainPageView)

        // Keeps any existing OOBE value and sets true only when it is still null.
        StartupState.oobeLiveData().value = StartupState.oobeLiveData().value ?: true
    }

    private fun onSlideIn(
        state: SlideState,
        reviseProgress: Float,
        notifyPath: String,
    ) {
        slideStateDispatcher.dispatch(state)
        mainPageInflater?.dispatchSlideStateChangedEvent(
            state = state,
            reviseProgress = reviseProgress,
            notifyPath = notifyPath,
        )
        LauncherConfig.notifySlideIn()
    }

    private fun onSlideOut(
        state: SlideState,
        reviseProgress: Float,
        notifyPath: String,
    ) {
        slideStateDispatcher.dispatch(state)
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
        // Remaining distance to the fully open position, negated for RTL. For example, windowWidth
        // 1080 and curOffsetProgress 0.25 give currX 270 and destX 810 (or -810 in RTL), which the
        // scroller covers in 300 ms.
        val destX = (if (isRTL) -1 else 1) * (windowWidth.toInt() - abs(currX))
        resetInterpolator(0f, 0f, destX)
        scroller.startScroll(currX, 0, destX, 0, 300)
        setConfigChanged(false)
        // With the guard on, the FPS guard drives computeScrollOffset each frame. Otherwise
        // progress is computed once from the start position.
        if (this.guardDemonEnable) {
            guardDemon.startFpsGuard(
                isRtlLanguage(),
                { computeScrollOffset() },
            )
        } else {
            calculateProgress(currX.toFloat(), isRtlLanguage())
        }
    }
}
