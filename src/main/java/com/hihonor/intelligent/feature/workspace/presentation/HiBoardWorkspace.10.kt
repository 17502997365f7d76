package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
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
import com.hihonor.intelligent.contract.workspace.ILocationManager
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.workspace.boardcast.WallPagerChangedReceiver
import com.hihonor.servicecore.utils.Logger
import hiboard.AccountDispatcher
import hiboard.AppContextProvider
import hiboard.AppForegroundState
import hiboard.BlurBgManager
import hiboard.ChildModeSettings
import hiboard.ConfigurationDispatcher
import hiboard.DiAware
import hiboard.DiContainer
import hiboard.FloatMath
import hiboard.FloorManager
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardEventDispatcher
import hiboard.HiBoardWorkspaceContract
import hiboard.InfoFlowCardHelper
import hiboard.MainMenuManager
import hiboard.MainThreadPoster
import hiboard.NotchHelper
import hiboard.OverlayController
import hiboard.ScreenStateHelper
import hiboard.SecondFloorStateDispatcher
import hiboard.SlideState
import hiboard.SlideStateDispatcher
import hiboard.SystemPropertyHelper
import hiboard.TrackerManager
import hiboard.WindowViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace @JvmOverloads constructor(
    context: Context,
    tracker: VelocityTracker,

    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle), HiBoardWorkspaceContract,
    IWorkSpace, DiAware, FoldableDeviceHelper.Listener,
    Handler.Callback {

    private var startX = 0f
    private var curOffsetProgress = 0f
    private var animationState = 0
    private var cancelTouch = false
    private var isParentControl = false
    private var pageSnapFlingVelocity = 0F
    private var isCanHorizontally = false

    /** 上次上报时间  */
    private var lastStartTrackTimeMS = 0L

    private var isAutoOpenOverlay = false

    /** 是否由push开启  */
    private var isPushResetPosition = false

    /**
     * The application context must implement DiAware, otherwise the first access throws
     * ClassCastException. Every lazy member below resolves through it on first use.
     */
    override val di: DiContainer by lazy { (context.applicationContext as DiAware).di }

    private val pushMessageManager by lazy { instance<IPushMessageManager?>() }

    private val trackerManager by lazy { instance<TrackerManager>() }
    private val sceneManager by lazy { instance<ISceneClient>() }
    private val permanentManager by lazy { instance<IPermanentManager>() }

    private val recommendPermanentManager by lazy { instance<IRecommendPermanentManager>() }

    private val sceneFloorManager by lazy { instance<ISceneFloorManager>() }

    private val recommendDialogManager by lazy { instance<IRecommendDialogManager?>() }

    private val privacyDelete by lazy { instance<IPrivacyWithoutLogin>() }

    private val hiBoardEventDispatcher by lazy { instance<HiBoardEventDispatcher>() }

    private val slideStateDispatcher by lazy { instance<SlideStateDispatcher>() }

    private val configurationDispatcher by lazy { instance<ConfigurationDispatcher>() }

    private val accountDispatcher by lazy { instance<AccountDispatcher>() }
    private val secondFloorStateDispatcher by lazy { instance<SecondFloorStateDispatcher>() }

    private val infoFlowCardHelper by lazy { instance<InfoFlowCardHelper>() }

    internal var slideState: SlideState = SlideState.STATE_SLIDE_OUT

    internal var fluencyTag: String? = null

    private val locationManager by lazy { instance<ILocationManager>() }

    private val workManagerCallback by lazy { instance<OverlayController>() }

    private val mainPageInflater by lazy { instance<IMainPage>() }

    private val protocolPageInflater by lazy { instance<IProtocolPage>() }

    private val welcomePageInflater by lazy { instance<IWelcomePage>() }

    private val floorManager by lazy { instance<FloorManager>() }

    private val privacyProtocol by lazy { instance<IPrivacyProtocol>() }

    private val welcomeManager by lazy { instance<IWelcomeManager>() }

    /**
     * lazy keeps the first result, so reading this before the view is attached to a tree with a
     * lifecycle owner keeps null for good.
     */
    private val lifecycleOwner: LifecycleOwner? by lazy { findViewTreeLifecycleOwner() }

    private val mainMenuManager by lazy { instance<MainMenuManager>() }

    private val blurBgManager by lazy { instance<BlurBgManager>() }

    private fun addView(params: WindowManager.LayoutParams) {
        WindowViewHelper.addView(windowManager, params, this)
    }

    private val isRtlLanguage by lazy { instance<Boolean>("is_rtl") }

    private val workSpaceManager by lazy { instance<IWorkSpaceManager?>() }

    private val wallPagerChangedReceiver by lazy { WallPagerChangedReceiver() }

    /**
     * Messages go to this view's handleMessage on the main thread, whatever thread posts them.
     */
    private val timeTaskHandler = Handler(Looper.getMainLooper(), this)

    private fun getOrientation(): Int {
        // Falls back to ORIENTATION_UNDEFINED when context or its resources are unavailable.
        return context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
    }

    /**
     * Drops only pending messages whose what is 1000.
     */
    private fun cancelTimeTask() {
        timeTaskHandler.removeMessages(1000)
    }

    private fun unRegisterReceiver() {
        WallPagerChangedReceiver.unregister(AppContextProvider.getAppContext(), wallPagerChangedReceiver)
    }

    /**
     * True if the parent control flag is set or either child or parent mode is on.
     */
    private fun isShowDialog(): Boolean {
        return isParentControl || ChildModeSettings.isChildModeOn() || ChildModeSettings.isParentModeOn()
    }

    /**
     * Progress up to 1 passes through unchanged. Above 1 it is damped: only 30% of the
     * interpolated overshoot is added, so progress 2 maps to 1.3.
     */
    private fun realProcess(progress: Float): Float {
        return if (progress > 1f) OVER_SCROLL.getInterpolation(progress - 1f) * 0.3f + 1f else progress
    }

    private fun reportSwitchState() {
        GlobalScope.launch(Dispatchers.IO) {
        }
    }

    override fun onNotchSwitchChanged(isOn: Boolean) {
        NotchHelper.reportChange(reason = "onNotchSwitchChanged")
    }

    override fun setPushOpeningFlag(isPush: Boolean) {
        isPushResetPosition = isPush
    }

    override fun resetServerCenterAddCardStatus() {
        resetCardIdPermanentStatus()
    }

    private fun clearNotifyIdCache(
        appPkg: String?,
        reason: String?,
        source: String?,
        appUserId: Int
    ) {
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
        }
    }


    /**
     * 桌面收起建议面板
     */
    private fun collapseRecommendDialog() {
        recommendDialogManager?.collapseRecommendDialog()
    }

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
        // All four values go out in one main-thread post, in this fixed order.
        MainThreadPoster.post {
            dispatchJumpHiBoardMode(
                KeyOperationContract.FOR_PUSH_NOTICE_PROCESS_NAME,
                categoryKey,
                0
            )
            dispatchJumpHiBoardMode(
                KeyOperationContract.FOR_PUSH_NOTICE_PACKAGE_NAME,
                packageKey,
                0
            )
            dispatchJumpHiBoardMode(
                KeyOperationContract.FOR_PUSH_NOTICE_APP_MESSAGE,
                appMessage,
                0
            )
            dispatchJumpHiBoardMode(
                KeyOperationContract.FOR_PUSH_NOTICE_BEHAVIOUR_MESSAGE,
                behaviourMessage,
                0
            )
        }
    }

    /**
     * Truncates toward zero, so 1079.9 becomes 1079.
     */
    fun getWindowWidthInt(): Int = windowWidth.toInt()

    companion object {
        private const val TAG = "HiBoardWorkSpace"
        private const val FLUENCY_HIBOARD_SLIDE_IN = "HIBOARD_SLIDE_IN"
        private const val FLUENCY_HIBOARD_SLIDE_OUT = "HIBOARD_SLIDE_OUT"

        // One interpolator shared by every instance; it is stateless.
        private val OVER_SCROLL: Interpolator = LinearOutSlowInInterpolator()

        // 滑动优化开关
        private val optimizationEnable = SystemPropertyHelper.getBooleanProperty(
            "ro.config.uifirst_launcher_optimization_enable", true
        )
    }

    override fun onBackPressed() {
        Logger.d(TAG, "onBackPressed")
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        return super.onInterceptHoverEvent(event)
    }

    private fun snapToPage(
        targetScrollX: Float, startX: Int, velocity: Float? = null
    ): Int {
        val isRtl = ScreenStateHelper.isRtl()


        Logger.d(TAG, "snapToPage velocityTracker::computeCurrentVelocity")


        var velocityX = computeCurrentVelocity()
        // max is signed, so a caller's velocity only wins when it is more positive: supplied -2000
        // and measured -500 give -500.
        velocity?.apply {
            velocityX = max(this, velocityX)
        }
        // Measured from the field this.startX, not from the startX parameter, which is used for
        // the offsets below.
        val distanceX = targetScrollX - this.startX
        Logger.d(
            TAG,
            "snapToPage, $curOffsetProgress, distanceX=$distanceX, startX=$startX, this.startX=${this.startX}, targetX=$targetScrollX"
        )
        // A drag counts as far enough past 40% of the window width, so a width of 1080 needs more
        // than 432 px.
        val farEnough = abs(distanceX) > windowWidth * 0.4f

        // Moves that fail this threshold skip the fling and distance checks and snap to the
        // non-final page offset.
        if (abs(distanceX) * FloatMath.scaleBy(pageSnapFlingVelocity, 2f) > 25f) {
            // With the optimization switch on, the fling cutoff is pageSnapFlingVelocity; with it
            // off, a fixed 300.
            val isFling = if (optimizationEnable) {
                abs(velocityX) > pageSnapFlingVelocity
            } else {
                abs(velocityX) > 300f
            }
            Logger.d(
                TAG,
                "snapToPage distanceX=$distanceX isFling=$isFling startX=$startX velocityX=$velocityX"
            )
            // Fling direction decides: negative velocity selects the final page in LTR, positive
            // in RTL.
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
            // During auto-open with animationState 1 the final page is never chosen.
            if (isAutoOpenOverlay && animationState == 1) {
                finalPage = false
            }
            Logger.i("HiBoardWorkSpace", "snapToPage finalPage : $finalPage ,windowWidth : $windowWidth ,startX : $startX")
            // Offset for the other page is the remaining width, negated in RTL: width 1080 and
            // startX -300 give 780 or -780. The final page returns -startX, here 300.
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
        // Runs on the main thread and records nothing unless the view is attached and the app is
        // in the foreground. The start time is stored before tracking begins.
        MainThreadPoster.post {
            if (isAttachedToWindow && AppForegroundState.isForeground()) {
                fluencyTag =
                    if (isShowOverLay) FLUENCY_HIBOARD_SLIDE_IN else FLUENCY_HIBOARD_SLIDE_OUT
                Logger.i(TAG, "trackFlingStart tag=%s", fluencyTag)
                lastStartTrackTimeMS = SystemClock.elapsedRealtime()
                trackColdBootStartOrCancelHa(true)
                trackerManager.track(480, fluencyTag, this, null) {
                    Logger.e(TAG, "trackFlingStart error!$it")
                }
            }
        }
    }
    override fun cancelTouch() {
         cancelTouch = true
    }
    override fun clearBeforeExitApp() {
        pushMessageManager?.clearBeforeExitApp()
    }
    /**
     * animationState 2 means sliding out; snapToPage treats state 1 specially during auto-open.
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

}
