package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Surface
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import hiboard.AppContextProvider
import hiboard.DeviceTypeHelper
import hiboard.DiAware
import hiboard.DisplayUtils
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardDataHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.LiteOsHelper
import hiboard.MathHelper
import hiboard.NavBarHelper
import hiboard.ProtocolStateHelper
import hiboard.ScreenStateHelper
import hiboard.SlideState
import hiboard.SwitchHelper
import hiboard.ThreadHelper
import hiboard.WallpaperStateHelper
import hiboard.WorkspaceScroller
import kotlin.math.abs

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace(context: Context) : FrameLayout(context),
    HiBoardWorkspaceContract, IWorkSpace, DiAware, FoldableDeviceHelper.Listener,
    Handler.Callback {

    private var isFirstAgree = false
    private var wallPagerBg: BitmapDrawable? = null
    private var isScrollerOver = false
    private var isSetTranslation = false
    private var isFirstSlideIn = false
    private var canSetConfigChanged = false
    private var windowManager: WindowManager? = null
    private var leftCutOutOffset = 0
    private var topCutOutOffset = 0
    private var rightCutOutOffset = 0
    private var bottomCutOutOffset = 0
    private var leftInset = 0
    private var rightInset = 0
    private var animationState = 0
    private var isPushResetPosition = false
    private lateinit var scroller: WorkspaceScroller
    private lateinit var guardDemon: FrameGuard
    private var guardDemonEnable = false
    internal var curOffsetProgress = 0f
    private lateinit var progressHandler: Handler
    private lateinit var fluencyTag: String
    private var isFirstColdSlideIn = false
    private var lastStartTrackTimeMS = 0L
    private lateinit var timeTaskHandler: Handler

    private fun slideOutActions() {
        Logger.d("HiBoardWorkSpace", "slideOutActions")
        ThreadHelper.runInBackground { trackFlingDone(false) }
        isScrollerOver = true
        isSetTranslation = false
        isPushResetPosition = false
        animationState = 0
        // This clears guardDemonEnable, so computeScroll resumes computing offsets.
        stopFpsGuard()
        Logger.d("HiBoardWorkSpace", "hiview: cancel, slideOut")
        if (!isFirstSlideIn) {
            isFirstSlideIn = true
        }
        workSpaceManager?.resetOverlayTouchable(false)
        sendSlideStateChangeMsg(SlideState.STATE_SLIDE_OUT)
    }

    /**
     * Every message is consumed, including those whose obj is not a SlideState.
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

    private fun snapToPage(originX: Int): Boolean {
        val orientation: Int = getOrientation()
        val screenHeight = DisplayUtils.getScreenHeight(context)
        Logger.d(
            "HiBoardWorkSpace",
            "snapToPage startX is $originX, screenHeight:$screenHeight, orientation is:$orientation"
        )
        // When the start offset equals the screen height, the view is portrait and the device is
        // not a large screen, snapping is deferred to a posted runnable and false is returned.
        if (abs(originX) == screenHeight && orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceTypeHelper.isLargeScreenDevice()) {
            post { snapToPageAfterPost(this, screenHeight) }
            return false
        }
        return true
    }

    /**
     * Posts what=1000 after 2000 ms; handleTimeTask then resets the permanent card status.
     */
    private fun startTimeTask() {
        val message = Message.obtain()
        message.what = 1000
        timeTaskHandler.sendMessageDelayed(message, 2000)
    }

    private fun stopFpsGuard() {
        guardDemon.stopFpsGuard2()
        guardDemonEnable = false
    }

    /**
     * Returns true for every message, so other what codes are consumed without action.
     */
    private fun handleTimeTask(msg: Message): Boolean {
        if (msg.what == 1000) {
            resetCardIdPermanentStatus()
        }
        return true
    }

    private fun trackColdBootStartOrCancelHa(isStart: Boolean) {
        // The cold-start event is started or cancelled only during the first cold slide-in and
        // only while the tag is still HIBOARD_SLIDE_IN.
        if (isFirstColdSlideIn && fluencyTag == "HIBOARD_SLIDE_IN") {
            if (isStart) {
                trackerManager.trackStartHa(1, "880502108", "HOME_COLDSTART_KEY")
            } else {
                trackerManager.cancelEventHa(1, "880502108", "HOME_COLDSTART_KEY")
            }
        }
    }

    private fun trackColdOrHotBoot(result: String) {
        // LinkedHashMap keeps the keys in insertion order in the logged map.
        val eventMap = LinkedHashMap<String, String>()
        eventMap["region"] = "home_cold_vs_hot"
        eventMap["type"] = "minus_home_cold_vs_hot_boot_rtt"
        eventMap["result"] = result
        if (LiteOsHelper.isLiteOs()) {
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
     * Reports fluency only for a live tag: a start report for any tag but slide-out, an end report
     * only for slide-out. Every path resets fluencyTag to HIBOARD_SLIDE_INVALID, so each tag is
     * reported at most once.
     */
    private fun trackFlingDone(isStartTrack: Boolean) {
        if (!"HIBOARD_SLIDE_INVALID".equals(fluencyTag) &&
            ((isStartTrack && !"HIBOARD_SLIDE_OUT".equals(fluencyTag)) ||
                    (!isStartTrack && "HIBOARD_SLIDE_OUT".equals(fluencyTag)))
        ) {
            // A slide-in that ends without window focus is not counted, and the pending cold-start
            // event is cancelled with it.
            if (fluencyTag == "HIBOARD_SLIDE_IN" && !hasWindowFocus()) {
                trackColdBootStartOrCancelHa(false)
                Logger.i("HiBoardWorkSpace", "trackFlingDone failed, workspace no focus")
                fluencyTag = "HIBOARD_SLIDE_INVALID"
                return
            }
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Reports older than 800 ms are dropped. For example, a start at 10000 and now at
            // 10900 gives 900, so the tag is discarded and the cold-start event is cancelled.
            if (elapsedRealtime - lastStartTrackTimeMS > 800L) {
                trackColdBootStartOrCancelHa(false)
                fluencyTag = "HIBOARD_SLIDE_INVALID"
                return
            }
            Logger.i("HiBoardWorkSpace", "trackFlingDone tag=%s", fluencyTag)
            trackerManager.trackFluency(fluencyTag)
            fluencyTag = "HIBOARD_SLIDE_INVALID"
        } else {
            trackColdBootStartOrCancelHa(false)
            fluencyTag = "HIBOARD_SLIDE_INVALID"
        }
    }

    private fun updateOverlayWallpaper() {
        Logger.i("HiBoardWorkSpace", "updateOverlayWallpaper do observe")
        HiBoardDataHelper.wallpaperLiveData().observeForever {
            Logger.i("HiBoardWorkSpace", "setBackgroundColor init wallpaper from livedata")
            wallPagerBg = it
            setWallPagerBg(it)
        }
        HiBoardDataHelper.wallpaperChangedLiveData().observeForever {
            Logger.i("HiBoardWorkSpace", "hasWallPaperChanged: $it")
            WallpaperStateHelper.applyWallpaperChanged(this, it)
        }

        // The menu is initialised only once the main page root exists.
        if (mainPageInflater?.getRootView() != null) {
            mainMenuManager.init()
        }
    }

    private fun updatePaddingInset() {
        var leftPadding = if (FoldableDeviceHelper.shouldApplyCutOut()) {
            0
        } else {
            leftInset
        }
        // Top padding is the larger of the cutout offset and the bar inset, unless the top cutout
        // is ignored.
        val topPadding = if (FoldableDeviceHelper.shouldApplyCutOut() && !FoldableDeviceHelper.isTopCutOutIgnored()) {
            MathHelper.max(topCutOutOffset, NavBarHelper.topInset())
        } else {
            NavBarHelper.topInset()
        }
        var rightPadding = if (FoldableDeviceHelper.shouldApplyCutOut()) {
            0
        } else {
            rightInset
        }
        // With landscape cutout enabled, only the side facing the cutout is padded: left for
        // ROTATION_90, right for ROTATION_270.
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
        // Example: a bottom dimension of 24, a navigation bar of 48 and no cutout give a bottom
        // padding of 72.
        val bottomPadding = navMargin + if (FoldableDeviceHelper.shouldApplyCutOut()) bottomCutOutOffset else 0
        Logger.d(
            "HiBoardWorkSpace",
            "updatePaddingInset left:${leftPadding}, top:${topPadding}, right:${rightPadding}, bottom:${bottomPadding}"
        )
        ScreenStateHelper.setLeftInset(leftPadding)
        if (mainPageInflater?.getRootView() != null) {
            mainPageInflater?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
        if (protocolPageInflater?.getRootView() != null) {
            protocolPageInflater?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
        if (welcomePageInflater?.getRootView() != null) {
            welcomePageInflater?.setPaddingWelcome(leftPadding, topPadding, rightPadding, bottomPadding)
        }
    }

    private fun updateViewAlpha(progress: Float): Float {
        // Before attach, nothing is moved or faded and progress is returned unchanged.
        if (!isAttachedToWindow) {
            return progress
        }
        val windowWidth = getWindowWidth()
        // Example: a width of 1080 and progress 0.5 gives 540, or -540 in RTL. Alpha is set equal
        // to progress.
        var transX = windowWidth * progress
        if (ScreenStateHelper.isRtl()) {
            transX = -transX
        }
        val mainPageTransX = getMainPageTransX(progress, transX)
        mainPageInflater?.setTranslationX(mainPageTransX)
        protocolPageInflater?.setTranslationX(transX)
        welcomePageInflater?.setTranslationX(transX)
        Logger.d(
            "HiBoardWorkSpace",
            "updateViewAlpha progress:$progress, transX:$transX, alpha:$alpha  mainPageTransX:$mainPageTransX hasFocus ${hasWindowFocus()}"
        )
        setAlpha(progress)
        return progress
    }

    private fun slideInOrOut(offsetLeft: Float, isRtl: Boolean) {
        // In LTR a fully hidden page has offset 0 or less; RTL mirrors this. Slide-out is skipped
        // while animationState is 1 (sliding in).
        if ((!isRtl && offsetLeft <= 0f || isRtl && offsetLeft >= 0f) && animationState != 1) {
            workSpaceManager?.slideOut(0)
        } else if (!isRtl && offsetLeft == getWindowWidth() || isRtl && offsetLeft == -getWindowWidth()) {
            if (animationState == 2) {
                return
            }
            Logger.d("HiBoardWorkSpace", "computeScroll SLIDE_IN animationState:$animationState")
            slideInActions()
        }
    }

    override fun darkModeChanged(isDark: Boolean, newConfig: Configuration) {
        mainMenuManager.refreshMenu()
        if (recommendDialogManager?.isExpandedRecommendDialog() == true) {
            collapseRecommendDialog()
        }
        HiBoardDataHelper.refresh(true, "darkModeChanged")
        mainPageInflater?.darkModeChanged(isDark, newConfig)
    }

    override fun dispatchConfigurationChangedEvent(
        newConfig: Configuration,
        lastOrientation: Int
    ) {
        Logger.i("HiBoardWorkSpace", "dispatchConfigurationChangedEvent newConfig:${newConfig}")
        HiBoardDataHelper.refresh(true, "dispatchConfigurationChangedEvent")
        if (canSetConfigChanged) {
            setConfigChanged(true)
        }
        DeviceTypeHelper.refreshScreenInfo()
        mainPageInflater?.dispatchConfigurationChangedEvent(newConfig, lastOrientation)
        configurationDispatcher.dispatch(newConfig)
        mainMenuManager.refreshMenu()
        // Padding is recomputed only when the previous orientation was landscape.
        if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            updatePaddingInset()
        }
    }

    /**
     * Aborts only when the running animation matches the requested direction. It also drops queued
     * progress callbacks so none arrive after the abort.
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

    override fun clearWallPagerBackground() {
        // Does nothing when no background is set.
        if (background != null) {
            Logger.i("HiBoardWorkSpace", "clearWallPagerBackground")
            setWallPagerBg(null)
        }
    }

    /**
     * While the frame guard is enabled, the scroll offset is not computed here; stopFpsGuard
     * clears the flag.
     */
    override fun computeScroll() {
        if (!guardDemonEnable) {
            computeScrollOffset()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var isMultiBackPress = false
        // Back down is always consumed and never reaches super. An open menu is hidden first.
        // Otherwise the workspace slides out over 400 only when it is not scrolling and neither
        // the recommend dialog nor the second floor is shown.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            isMultiBackPress = true
            if (mainMenuManager.isMenuShowing()) {
                mainMenuManager.hideMenu()
            } else {
                if (workSpaceManager?.isScrolling() == false) {
                    val expandedRecommendDialog = recommendDialogManager?.isExpandedRecommendDialog() == true
                    val isSecondFloorShown = secondFloorStateDispatcher.isSecondFloorShown()
                    if (!expandedRecommendDialog && !isSecondFloorShown) {
                        workSpaceManager?.slideOut(400)
                    }
                }
            }
            resetCardIdPermanentStatus()
        } else if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (recommendDialogManager?.isExpandedRecommendDialog() == true) {
                Logger.i("HiBoardWorkSpace", "HiBoardWorkspace keycode back isExpandedRecommendDialog true")
                collapseRecommendDialog()
                isMultiBackPress = true
            }
        }
        // Every key event reaches the event dispatcher, whether or not it was consumed above.
        hiBoardEventDispatcher.dispatchKeyEvent(event)
        return if (isMultiBackPress) true else super.dispatchKeyEvent(event)
    }

    fun dispatchLifeCycleEvent(event: Lifecycle.Event) {
        Logger.i("HiBoardWorkSpace", "dispatchLifeCycleEvent event:${event}")
        if (event == Lifecycle.Event.ON_RESUME) {
            // Both recommendation switches are reset before the parental-control dialog is shown.
            if (checkParentControlDialog()) {
                SwitchHelper.resetSwitch(AppContextProvider.getAppContext(), "hiboard_recommendationSwitch")
                SwitchHelper.resetSwitch(AppContextProvider.getAppContext(), "nosBetterSwitch")
                showParentControlDialog()
            } else {
                checkAndDispatchAccountDialog()
            }
            innerGestureBack()
            // The protocol page is destroyed once, on the first resume after agreement.
            if (ProtocolStateHelper.isAgreed() && isFirstAgree) {
                protocolPageInflater?.destroy()
                HiBoardDataHelper.refresh(reason = "dispatchLifeCycleEvent")
                isFirstAgree = false
            }
            // This restores a workspace that is almost fully open by progress but still
            // transparent.
            if (alpha < 0.01f && curOffsetProgress > 0.9f) {
                updateViewAlpha(realProcess(curOffsetProgress))
                Logger.i("HiBoardWorkSpace", "onResume update $alpha")
                checkAndShowContentView()
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            mainMenuManager.refreshMenu()
            // On pause the agreed flag is cleared and the privacy check is re-armed.
            ProtocolStateHelper.setAgreed(false)
            privacyProtocol?.refreshNeedCheck(true)
            innerGestureOpen()
        }
    }
}
