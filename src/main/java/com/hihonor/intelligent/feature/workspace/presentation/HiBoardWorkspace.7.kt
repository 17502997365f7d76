package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import hiboard.DebugConfig
import hiboard.DeviceTypeHelper
import hiboard.DiAware
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.HiLog
import hiboard.JumpTrackParams
import hiboard.NavBarHelper
import hiboard.NotifyCardParams
import hiboard.NotifyReportInfo
import hiboard.NumberUtils
import hiboard.ProtocolHelper
import hiboard.ScrollerHelper
import hiboard.SideRegionHelper
import hiboard.SlideState
import hiboard.TouchStateHelper
import hiboard.ViewHelper
import kotlin.math.min

@SuppressLint("ViewConstructor", "NumberDetector")
internal class HiBoardWorkspace(context: Context) : FrameLayout(context),
    HiBoardWorkspaceContract, IWorkSpace, DiAware,
    FoldableDeviceHelper.Callback, Handler.Callback {

    private var cancelTouch = false

    /**
     * 侧滑主控
     */
    private var isParentControl = false//是否由LAUNCHER主控

    private var isMove = false

    private var isCanHorizontally = false//判断手势方向

    private var animationState = 0

    private var curOffsetProgress = 0f

    /**
     * A null value means the overlay wallpaper has not been initialised yet; notifyOpenOverlay
     * initialises it on first use.
     */
    private var isWallPaperInitialized: Boolean? = null

    private var mLayoutParams: WindowManager.LayoutParams? = null

    private var startX = 0f

    private var startY = 0f

    private var touchSlop = 0

    private var touchStartProgress = 0f

    private var windowManager: WindowManager? = null

    internal var slideState: SlideState = SlideState.STATE_SLIDE_OUT

    internal var fluencyTag: String = ""

    private var scroller: ScrollerHelper? = null

    override fun dispatchSlideStateChangedEvent(state: SlideState, progress: Float, source: String?) {
        Logger.i(TAG, "dispatchSlideStateChangedEvent: " + "state: $state , progress: $progress")
        // Before the protocol is agreed, slide state changes are ignored entirely.
        if (!ProtocolHelper.isAgreed()) {
            return
        }
        when (state) {
            SlideState.STATE_SLIDING -> {
                slideStateDispatcher.dispatch(state)
                mainPageInflater?.dispatchSlideStateChangedEvent(state, progress, source)
            }

            SlideState.STATE_SLIDE_IN -> {
                if (needDispatchWinFocus) {
                    // Posted, so the held-back focus gain reaches children only after this call,
                    // including onSlideIn, has returned.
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

    private var needDispatchWinFocus = false

    private var dispatchEvent = false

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
            HiLog.debug("dispatchTouchEvent ACTION_DOWN isMove = true")
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            Logger.i(TAG, "dispatch isCanHorizontally:$isCanHorizontally}")
            isMove = false
            TouchStateHelper.setTracking(false)
            // An up or cancel with no matching down is consumed here and never reaches the
            // children.
            if (!dispatchEvent) {
                HiLog.debug("dispatchTouchEvent dispatchEvent false")
                return true
            } else {
                dispatchEvent = false
                HiLog.debug("dispatchTouchEvent ACTION_UP isMove = false")
            }
        } else {
            // Once cancelTouch is set, every later event except up and cancel is swallowed until
            // the next ACTION_DOWN clears it.
            if (cancelTouch) {
                HiLog.warn(TAG, "dispatchTouchEvent cancelTouch")
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        // Before the protocol is agreed, focus changes always pass straight through with no
        // deferral.
        if (!ProtocolHelper.isAgreed()) {
            super.dispatchWindowFocusChanged(hasFocus)
            Logger.i(TAG, "dispatchWindowFocusChanged: in hasFocus $hasFocus slideState ${this.slideState}")
            return
        }
        val slideState = this.slideState
        // Gaining focus before the board is fully slid in is held back; the STATE_SLIDE_IN branch
        // of dispatchSlideStateChangedEvent replays it.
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

    override fun endScroll(motionEvent: MotionEvent?, progress: Float) {
        // A null event ends the call before the content view is shown or the progress changes.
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
            // In right-to-left layouts the progress is mirrored, so 0.3 becomes 0.7. Without the
            // optimisation the launcher event is always processed as fully open.
            processEventFromLauncher(motionEvent, if (isRtlLanguage()) 1 - progress else progress)
        } else {
            processEventFromLauncher(motionEvent, 1f)
        }
    }

    private val progressHandler = Handler(Looper.getMainLooper(), this)

    private var isScrollerOver: Boolean = false

    override fun handleMessage(msg: Message): Boolean {
        // Message 2 is the progress guard and every other message is progress. Returning true
        // marks every message as handled.
        if (msg.what == 2) {
            handleProgressGuardMsg(msg)
        } else {
            handlerProgressMsg(msg)
        }
        return true
    }

    private var bottomCutOutOffset: Int = 0
    private var topCutOutOffset: Int = 0
    private var rightCutOutOffset: Int = 0
    private var leftCutOutOffset: Int = 0

    override fun invalidate() {
        super.invalidate()
        Logger.d(TAG, "invalidate")
    }

    override fun networkChange() {
        Logger.d(TAG, "networkChange slideState $slideState")
        // Data is refreshed only while the board is slid in, the protocol is agreed and the
        // welcome page is not showing.
        if (slideState == SlideState.STATE_SLIDE_IN) {
            val protocolValue = ProtocolHelper.isAgreed()
            Logger.d(TAG, "networkChange protocol:$protocolValue")
            if (protocolValue) {
                if (selectWelcomePage()) {
                    Logger.d(TAG, "networkChange WelcomePage is show")
                } else {
                    refreshData()
                }
            }
        }
    }


    private var isFirstOpenOptimize: Boolean = false
    private lateinit var hiboardJumpTrackParams: JumpTrackParams

    override fun notifyOpenOverlay(bundle: Bundle, forceOpen: Boolean) {
        if (isWallPaperInitialized == null) {
            initOverlayWallPaper()
        }
        Logger.i(
            TAG, "HiBoardWorkspace notifyOpenOverlay isScrollerOver $isScrollerOver, " +
                "animationState $animationState"
        )
        // Opening is refused while animationState is 1 or the scroller has not finished, and
        // nothing is recorded for the request.
        if (animationState == 1 ||
            !isScrollerOver
        ) {
            return
        }
        // A forced open skips the bundle and does not start the timer task.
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

        val notifySytle = bundle.getString("notifySytle")
        val progressReportInfo = bundle.getString("notifyReportInfo")
        val notifyReportInfo = NotifyReportInfo(notifySytle, progressReportInfo)

        // Example: serviceId "s1" and cardId "c2" give "s1_c2". Missing values become empty
        // strings, which leaves just "_".
        val cardServiceId = serviceId + "_" + cardId
        // A missing or unparsable notifyId is treated as 0.
        val notifyIdInt = NumberUtils.parseInt(notifyId) ?: 0
        clearNotifyIdCache(jumpSource, messageSource, cardServiceId, notifyIdInt)
        // Assigned on every non-forced open before any read of the lateinit field below.
        hiboardJumpTrackParams = JumpTrackParams(
            jumpSource, serviceId, cardId, messageInstanceId,
            notifyId, cid, wi, reportInfo, notifyReportInfo
        )
        mainPageInflater?.dispatchJumpHiBoardMode(
            hiboardJumpTrackParams.jumpSource(),
            hiboardJumpTrackParams.serviceId(),
            NumberUtils.parseInt(hiboardJumpTrackParams.notifyId()) ?: 0
        )
        Logger.d(
            TAG, "HiBoardWorkspace notifyOpenOverlay bundle $bundle " +
                "jumpSource $jumpSource serviceId $serviceId, cardId $cardId, cid $cid, wi $wi," +
                " reportInfo $reportInfo"
        )
        // The jump source prefixes are matched without regard to case.
        if (hiboardJumpTrackParams.jumpSource().startsWith(
                "yoyo_scene_push_event", true
            )
        ) {
            sceneFloorManager.sceneDataModule()
                ?.selectNotifyCard(
                    NotifyCardParams(hiboardJumpTrackParams.serviceId(), System.currentTimeMillis())
                )
        }

        if (hiboardJumpTrackParams.jumpSource().startsWith(
                "jump_fast_app", true
            )
        ) {
            dispatchFastAppPushParams(
                jumpSource, notifyId, messageInstanceId,
                serviceId
            )
        }

        // When the board is already slid in, only the focus animation runs. Scene pushes keep
        // their scene container open.
        if (slideState == SlideState.STATE_SLIDE_IN) {
            if (!hiboardJumpTrackParams.jumpSource().startsWith(
                    "yoyo_scene_push_event", true
                )
            ) {
                sceneFloorManager.sceneAnimationModule()?.closeSceneContainer()
            }
            hiBoardEventDispatcher.notifyOpened()
            if (hiboardJumpTrackParams.jumpSource().startsWith(
                    "bottom_transparent_event", true
                )
            ) {
                permanentManager.refreshCollapsePermanents()
                recommendPermanentManager?.refreshPushRecommendPermanent {
                    executeFocusAnim()
                }
            } else if (hiboardJumpTrackParams.jumpSource().startsWith(
                    "push_transparent_event", true
                )
            ) {
                permanentManager.refreshCollapsePermanents()
                executeFocusAnim()
            } else {
                executeFocusAnim()
            }
        } else {
            openHiBoard(false)
        }
        // Reached on both the already-open and the opening path.
        startTimeTask()
    }

    /**
     * Set from the cutout's safe inset, then overridden by the side region or reduced to the
     * smaller side.
     */
    private var leftInset = 0//左侧padding

    private var rightInset = 0//右侧padding

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        try {
            if (DebugConfig.isEnabled()) {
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
        // From Android 11 the insets are returned as consumed, so child views never see them;
        // earlier versions hand them on through the default handling.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上使用WindowInsets.CONSUMED
            WindowInsets.CONSUMED
        } else {
            // Android 11 以下使用原始的insets
            super.onApplyWindowInsets(insets)
        }
    }

    override fun onAttachToWindow(params: WindowManager.LayoutParams, touchSlop: Int) {
        try {
            mLayoutParams = params
            Logger.d(TAG, "onAttachToWindow params:$params")
            this.touchSlop = touchSlop
            Logger.i(TAG, "onAttachToWindow before do addView, context:" + context.javaClass.simpleName)
            addView(params)
            setGuardDemonEnable()
            Logger.i(TAG, "onAttachToWindow after do addView")
        } catch (ex: IllegalStateException) {
            Logger.e(
                TAG,
                "onAttachToWindow exception, reason:$ex"
            )
            // After an IllegalStateException the view is removed from the window manager and added
            // once more. A second failure is only logged.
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
        ViewHelper.attach(this)
        //主动查询一次根据最新的进度计算背景透明度
        updateViewAlpha(realProcess(curOffsetProgress))
        mainPageInflater?.onAttachedToWindow()
        //恢复透明
        recoverWallPagerBackground()
    }

    override fun onCloseOverlay(duration: Int, callback: (() -> Unit)?) {
        Logger.d(TAG, "onCloseOverlay duration:$duration")
        if (duration > 0) {
            closeOverlayWithAnimation(duration)
        } else {
            // An immediate close requires scroller to be set, or this throws.
            if (!scroller!!.isFinished) {
                scroller!!.abort(true)
            }
            // Removes every pending message on this handler, progress guard messages included.
            progressHandler.removeCallbacksAndMessages(null)
            setCurOffsetProgress(0f)
            slideOutActions()
            // The callback runs only on the immediate path; an animated close never invokes it.
            if (callback != null){
                callback.invoke()
            }
        }
        // Listeners are told the board closed in both paths, before any close animation has
        // finished.
        hiBoardEventDispatcher.notifyClosed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Logger.d(TAG, "onConfigurationChanged:$newConfig")
        setConfigChanged(true)
    }

    override fun onDetachFromWindow() {
        Logger.i(TAG, "onDetachFromWindow removeViewImmediate is Main=${Looper.myLooper() == Looper.getMainLooper()}")
        try {
           // State is reset before the view leaves the window. removeViewImmediate throws when the
           // view is not attached, and that case is only logged here.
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

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var ret: Boolean
        // The config-changed flag is cleared on every event offered for interception.
        setConfigChanged(false)
        // A null workspace manager counts as closed, because the comparison with false also fails
        // on null.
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
                // ACTION_DOWN only records the start point and progress and is never intercepted.
                ret = false
            }

            MotionEvent.ACTION_MOVE -> {
                addMovement(ev)
                // Interception starts from the first move event that determineStartScroll accepts.
                ret = determineStartScroll(ev)
                if (ret) {
                    Logger.d(TAG, "onInterceptTouchEvent ACTION_MOVE, ret: $ret")
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isMove = false
                Logger.d(TAG, "onInterceptTouchEvent ACTION_UP set isMove = false, isParentControl $isParentControl")
                // The gesture is taken over on release only when the launcher controls the slide,
                // the protocol is agreed and the welcome page is not showing.
                ret = isParentControl && ProtocolHelper.isAgreed() && !selectWelcomePage()
            }

            else -> ret = false
        }
        return ret
    }

    override fun onNavHide() {
        Logger.d(TAG, "onNavHide")
        // Acts only on a real change, so repeated hide callbacks do not post the event again.
        if (NavBarHelper.hasNavBar()) {
            NavBarHelper.setHasNavBar(false)
            Logger.d(TAG, "onNavHide hasNavBar:false")
            updatePaddingInset()
            LiveEventBus.get("nav_event", String::class.java).post("nav_hide")
        }
    }

    override fun onNavShow() {
        // Acts only on a real change, so repeated show callbacks do not post the event again.
        if (!NavBarHelper.hasNavBar()) {
            NavBarHelper.setHasNavBar(true)
            Logger.d(TAG, "onNavShow hasNavBar:true")
            updatePaddingInset()
            LiveEventBus.get("nav_event", String::class.java).post("nav_show")
        }
    }

    companion object {
        private const val TAG = "HiBoardWorkSpace"
    }
}
