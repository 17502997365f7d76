package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.hihonor.intelligent.app.activity.ChildDialogActivity
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import hiboard.AppContextProvider
import hiboard.AppDispatchers
import hiboard.ApplicationScope
import hiboard.BlurHelper
import hiboard.CoroutineLauncher
import hiboard.DebugSwitch
import hiboard.DiAware
import hiboard.FirstOpenState
import hiboard.FirstSlideInReporter
import hiboard.FirstSlideInState
import hiboard.FlingScroller
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.LifecycleOwnerProvider
import hiboard.MainThreadRunner
import hiboard.OverlayAnimationHelper
import hiboard.ProcessKiller
import hiboard.ProtocolManager
import hiboard.ScreenStateHelper
import hiboard.SlideInTracker
import hiboard.SlideState
import hiboard.SystemPropertiesHelper
import hiboard.TraceHelper
import hiboard.WorkspaceViewHelper
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.math.abs
import kotlin.math.min

@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace(context: Context) : FrameLayout(context), HiBoardWorkspaceContract,
    IWorkSpace, DiAware, FoldableDeviceHelper.Listener, Handler.Callback {

    companion object {
        private const val TAG = "HiBoardWorkSpace"
        //优化性能
        private val optimizationEnable =
            SystemPropertiesHelper.getBoolean("ro.config.uifirst_launcher_optimization_enable", true)

        fun isOptimizationEnabled(): Boolean {
            return optimizationEnable
        }
    }

    private var animationState = 0
    private var blurFeatureSet = false
    private var cannotPerformDrawCount = 0
    private var configChanged = false
    private var curOffsetProgress = 0f
    private var isSetLayerType = false
    private var isStopWhileScrolling: Boolean? = null
    private var isWallChangedWhenSliding = false
    private var lastOnStartTimeMS = 0L
    private var leftInset = 0
    private var mLayoutParams: WindowManager.LayoutParams? = null
    private var mainPageOffsetProgress = 0f
    private var pageSnapAnimationDuration = 0
    private var pageSnapFlingVelocity = 0f
    private var rightInset = 0
    private var shouldCheckWaitForBlastSyncComplete: Boolean? = null
    private var shouldRelayout = false
    private var startX = 0f
    private var touchSlop = 0
    private var windowWidth = 0f
    private var guardDemonEnable = false
    private var isFirstOpenOptimize = false
    internal var slideState: SlideState? = null
    private lateinit var scroller: FlingScroller
    private val progressHandler: Handler
    private val slideStateHandler: Handler
    private var isScrollerOver = false
    private var isSetTranslation = false
    private var isFirstSlideIn = false
    private var canSetConfigChanged = false

    private fun selectWelcomePage(): Boolean {
        return try {
            val welcomeManager = getWelcomeManager()
            var welcomeState = false
            if (welcomeManager != null && welcomeManager.getSystemIsUpdateVersion()) {
                val state = getWelcomeManager()?.getStateLiveData()?.getValue()
                // A null state also counts as showing the welcome page.
                welcomeState = state != 1
                Logger.i(TAG, "welcomeState getStateLiveData : $state, welcomeState: $welcomeState")
            } else {
                getWelcomeManager()?.setLocalState()
            }
            welcomeState
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalState error :$e")
            false
        }
    }

    private fun setCanSetConfigChanged(changed: Boolean) {
        if (this.canSetConfigChanged != changed) {
            Logger.d(TAG, "canSetConfigChanged change to $changed")
            this.canSetConfigChanged = changed
        }
    }

    private fun setConfigChanged(configChanged: Boolean) {
        if (this.configChanged != configChanged) {
            Logger.d(TAG, "set configChanged = $configChanged")
            this.configChanged = configChanged
            // Only a transition to true sets shouldRelayout. showContentView clears it.
            if (this.configChanged) {
                shouldRelayout = true
            }
        }
        // This tests the parameter, not the field. The first call passing false enables
        // canSetConfigChanged, and nothing here sets it back.
        if (!canSetConfigChanged && !configChanged) {
            setCanSetConfigChanged(true)
        }
    }

    private fun setWindowWidth(mWindowWidth: Float) {
        val oldWidth = windowWidth
        // Float equality: any change posts an offset recalculation and requests layout.
        if (oldWidth != mWindowWidth) {
            Logger.i(TAG, "updateWindowWidth old mScreenW = $oldWidth")
            windowWidth = mWindowWidth
            postProgressToHandler {
                ensureOffsetProgress()
            }
            requestLayout()
        }
    }

    private fun setShouldCheckWaitForBlastSyncComplete(should: Boolean?) {
        if (this.shouldCheckWaitForBlastSyncComplete != should) {
            this.shouldCheckWaitForBlastSyncComplete = should
            SPUtils.save(AppContextProvider.getAppContext(),
                "APP_CONFIG_FILE",
                "check_blast_sync",
                shouldCheckWaitForBlastSyncComplete.toString())
        }
    }

    internal fun setSetLayerType(setLayerType: Boolean) {
        if (this.isSetLayerType != setLayerType) {
            getMainPageInflater()?.getFlowRv()?.let { flowRv ->
                if (flowRv.isAttachedToWindow) {
                    // The flag changes only while the list is attached. Otherwise the request is
                    // dropped and a later call with the same value will retry.
                    this.isSetLayerType = setLayerType
                    Logger.d(TAG, "isSetLayerType: $isSetLayerType")
                    if (isSetLayerType) {
                        flowRv.setLayerType(LAYER_TYPE_HARDWARE, null)
                        WorkspaceViewHelper.setHardwareLayerFlag(flowRv, true)
                        // buildLayer throws when the view is not attached to a window, which the
                        // check above ensures.
                        flowRv.buildLayer()
                    } else {
                        flowRv.setLayerType(LAYER_TYPE_NONE, null)
                        WorkspaceViewHelper.setHardwareLayerFlag(flowRv, false)
                    }
                }
            }
        }
    }
    //底图
    private fun setWallPagerBg(wallPager: BitmapDrawable?) {

        // The background is replaced even when the main page is missing. isWallChangedWhenSliding
        // records that the root view missed the change.
        if (this.background != wallPager) {
            val rootView = getMainPageInflater()?.getRootView()
            if (wallPager != null && rootView != null) {
                WorkspaceViewHelper.setWallpaperBackground(rootView, wallPager.bitmap, width, height)
            } else if (wallPager != null) {
                Logger.d(TAG, "wallPager is changed but mainPage is null")
                isWallChangedWhenSliding = true
            }
            this.setBackground(wallPager)
        }

    }
    //模糊
    private fun setBlurProgress(value: Float) {
        // While blur is unavailable, neither the enable flag nor the ratio is touched, so
        // blurFeatureSet keeps its last value.
        if (!ScreenStateHelper.isBlurFeatureOn() || !ScreenStateHelper.getBlurEnabledFlag().get()) {
            return
        }
        //根据过渡阶段设置模糊度开关
        if (value >= 0.5f && !blurFeatureSet) {
            //模糊True
            Logger.d(TAG, "setBlurProgress setBlurEnable(true)")
            BlurHelper.setBlurEnable(this, true)
            blurFeatureSet = true
        } else if (value < 0.5f && blurFeatureSet) {
            //模糊False
            Logger.d(TAG, "setBlurProgress setBlurEnable(false)")
            BlurHelper.setBlurEnable(this, false)
            blurFeatureSet = false
        }
        //根据过渡阶段设置 模糊区间，（-1，0）不模糊，（0，1）模糊区间跟随
        val  cValue= 2 * value - 1
        if( cValue > 0f) {
            Logger.d(TAG, "setBlurProgress realProgress:" + value)
            BlurHelper.setBlurRatio(this , cValue)
        }
    }

    private fun setTouchableWhenSliding(eventX:Float,lastPosition:Int,position:Int,rtl:Boolean){
        if (getWorkSpaceManager()?.isOverlayTouchable() == true) {
            // In RTL the direction test is reversed. Equal positions count as moving left in both
            // layouts.
            val movingLeft: Boolean = if (!rtl) {
                val dx = lastPosition - position
                dx >= 0
            }else{
                val dx = lastPosition - position
                dx <= 0
            }
            // For example, with a width of 1000, touches under 900 px while not moving left make
            // the overlay non-touchable.
            if(!movingLeft && abs(eventX) < 0.9f * getWindowWidth()){
                Logger.i(TAG, "setTouchableWhenSliding resetOverlayTouchable false")
                getWorkSpaceManager()?.resetOverlayTouchable(false)
            }
        }
    }

    private fun setLastOnStartTimeMS(value: Long) {
        if (this.lastOnStartTimeMS != value) {
            lastOnStartTimeMS = value
        }
        Logger.d(
            TAG,
            "set isStopWhileScrolling = false,lastOnStartTimeMS ${lastOnStartTimeMS}"
        )
        // Cleared on every call, even when the start time is unchanged.
        this.isStopWhileScrolling = null
    }

    /**
     * update curOffsetProgress and dispatch it
     */
    private fun setCurOffsetProgress(offsetProgress: Float) {
        // Even with no change, the scroll callback still fires, with the scroller state attached.
        if (this.curOffsetProgress == offsetProgress && offsetProgress == mainPageOffsetProgress) {
            Logger.d(TAG, "curOffsetProgress unchanged:" + this.curOffsetProgress)
            getWorkManagerCallback()?.overlayScrollChanged(
                this.curOffsetProgress,
                ", f2:${scroller.getCurrentValue()}, b2:${scroller.isRunning()}"
            )
        } else {
            this.curOffsetProgress = offsetProgress
            val msg = Message.obtain(this.progressHandler, 1, offsetProgress)
            // Asynchronous so that sync barriers on the main looper cannot hold back progress
            // delivery.
            msg.isAsynchronous = true
            val progress = realProcess(offsetProgress)
            val hasMessages = progressHandler.hasMessages(1)

            if (DebugSwitch.isEnabled() && !hasMessages) {
                //no message dispatch, handle it immediately
                this.handleMessage(msg)
                getWorkManagerCallback()?.onProgressChanged(
                    progress
                )
            } else {
                getWorkManagerCallback()?.onProgressChanged(
                    progress
                )
                //remove duplicate message
                this.progressHandler.removeMessages(1)
                if (DebugSwitch.isEnabled()) {
                    //handle it immediately
                    this.handleMessage(msg)
                } else {
                    //post it to the front of queue
                    this.progressHandler.sendMessageAtFrontOfQueue(msg)
                }
            }
            sendProgressGuardMsg(this.curOffsetProgress)
        }
    }

    /**
     * 进度在 0.05 到 0.95 之间时，延迟 100ms 发送保护消息
     */
    private fun sendProgressGuardMsg(offsetProgress: Float) {
        // Any pending guard is cancelled first. Progress at or beyond the 0.05..0.95 bounds leaves
        // no guard pending.
        progressHandler.removeMessages(2)
        // The range is inclusive at both ends, so 0.05 and 0.95 still schedule a guard.
        if (offsetProgress.toDouble() in 0.05..0.95) {
            val guardMessage = Message.obtain().apply {
                obj = offsetProgress
                what = 2
            }
            progressHandler.sendMessageDelayed(guardMessage, 100)
        }
    }

    private fun sendRecommendSwitchState() {
        TraceHelper.beginSection("sendRecommendSwitchState")
        CoroutineLauncher.launch(
            ApplicationScope,
            AppDispatchers.background(),
            block = RecommendSwitchStateTask(null)
        )
        // The trace covers only launching the task, not its background work.
        TraceHelper.endSection()
    }

    private fun setGuardDemonEnable() {
        val workState = getWorkSpaceManager()?.isOverlayClosed() ?: false
        // The flag is only ever raised here. It stays set while the overlay is closed and not
        // sliding or slid in.
        if (workState && slideState != SlideState.STATE_SLIDING && slideState != SlideState.STATE_SLIDE_IN) {
            guardDemonEnable = true
        }
    }

    /**
     * 创建 scroller runnable
     */
    private fun scrollRunnable(oldCurrentX: Float, progress: Float, currentX: Float) {
        val runnableProgress = abs(
            curOffsetProgress * getWindowWidth()
        )
        //滑动结束
        val scrollEnd = runnableProgress == getWindowWidth() || oldCurrentX > 0f && runnableProgress == 0f
        Logger.d(TAG, "scrollRunnable oldCurrentX:$oldCurrentX currentX:$runnableProgress  will setX:$currentX " + "slideEnd:$scrollEnd isFinished:${scroller.isFinished()} isSetTranslation:$isSetTranslation")
        // Progress is pushed only once the scroller has stopped, short of either end, and after
        // slide-in has set the translation.
        if (scroller.isFinished() && !scrollEnd && isSetTranslation) {
            Logger.d(TAG, "scrollRunnable update progress:$progress")
            setCurOffsetProgress(progress)
        } else {
            Logger.d(TAG, "scrollRunnable mScroller is computing")
        }
    }

    private fun setSlideState(slideState: SlideState) {
        if (this.slideState != slideState) {
            this.slideState = slideState
            Logger.i(TAG, "slideState change to:$slideState")
            // Lifecycle owners hear only about settled states. SLIDE_OUT also stops overlay
            // animation before they are told.
            if (this.slideState != SlideState.STATE_SLIDING) {
                if (this.slideState == SlideState.STATE_SLIDE_OUT) {
                    OverlayAnimationHelper.forceStop()
                }
                getWorkSpaceManager()?.let {
                    LifecycleOwnerProvider.onSlideStateChanged(this.slideState == SlideState.STATE_SLIDE_IN, it)
                }
            }
        }
    }

    private fun shouldKillProcess(mWaitForBlastSyncComplete: Boolean?) {
        // Persists whether the blast sync flag could be read at all (non-null), not its value. It
        // is saved only when that changes.
        setShouldCheckWaitForBlastSyncComplete(mWaitForBlastSyncComplete != null)
        Logger.i(
            TAG,
            "shouldKillProcess cannotPerformDrawCount:$cannotPerformDrawCount, mWaitForBlastSyncComplete:$mWaitForBlastSyncComplete"
        )
        if (mWaitForBlastSyncComplete == true) {
            // Pre-increment: with a limit of 3, the fourth consecutive pending blast sync kills
            // the process. Any false or null result resets the count.
            if (++cannotPerformDrawCount > getCannotPerformDrawLimit()) {
                ProcessKiller.killProcess(force = true, delayMillis = 0L)
            }
        } else {
            cannotPerformDrawCount = 0
        }
    }

    private fun shouldOpen(targetX: Float): Boolean {
        val xVelocity = computeCurrentVelocity()
        val distance = abs(targetX - startX)
        val isDistanceEnough = distance > touchSlop
        val isVelocityEnough = abs(xVelocity) > (if (optimizationEnable) pageSnapFlingVelocity else 300f)
        Logger.d(
            TAG,
            "shouldOpen: xVelocity=$xVelocity, isDistanceEnough=$isDistanceEnough, isVelocityEnough=$isVelocityEnough"
        )
        // Snap duration falls from 360 ms at zero distance to 260 ms at a full window width. For
        // example, width 1000 and distance 250 give 0.75 * 100 + 260 = 335 ms. It is stored even
        // when this returns false.
        pageSnapAnimationDuration = ((1f - abs(distance / getWindowWidth())) * 100f + 260f).toInt()
        return isDistanceEnough && isVelocityEnough
    }

    @MainThread
    private fun showContentView() {
        // The protocol page takes priority, then the welcome page, then the main page.
        if (!ProtocolManager.isProtocolAgreed()) {
            //show protocol
            Logger.i(TAG, "show protocolPage")
            getProtocolPageInflater()?.show()
        } else if (selectWelcomePage()) {
            initWelcomePage()
        } else {
            //show home page
            getMainPageInflater()?.let {
                if (it.show() != null) {
                    Logger.i(TAG, "show mainPage shouldRelayout:$shouldRelayout")
                    getMainPageInflater()?.getMainRv()?.let { mainRV ->
                        if (shouldRelayout || mainRV.childCount == 0) {
                            mainRV.requestLayout()
                        }
                    }
                }
            }
            shouldRelayout = false
        }
    }

    @SuppressLint("ActivityDetector")
    private fun showParentControlDialog() {
        try {
            val intent = Intent(AppContextProvider.getAppContext(), ChildDialogActivity::class.java)
            // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
            // replaces any existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("dialogIntentTag", 3)
            AppContextProvider.getAppContext().startActivity(intent)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    private fun setDisplaySideRegion(insets: WindowInsets) {
        try {
            val vendor = DeviceUtils.EM_VENDOR
            val managerExClasspath = "com.$vendor.android.view.WindowManagerEx"
            val paramExClasspath = "$managerExClasspath\$LayoutParamsEx"
            val sideRegionExClasspath = "com.$vendor.android.view.DisplaySideRegionEx"
            val managerExClass: Class<*> = Class.forName(paramExClasspath)
            val sideRegionExClass: Class<*> = Class.forName(sideRegionExClasspath)
            val exConstructor: Constructor<*> =
                managerExClass.getDeclaredConstructor(WindowManager.LayoutParams::class.java)
            exConstructor.isAccessible = true
            val managerEx: Any = exConstructor.newInstance(mLayoutParams)
            val getDisplaySideRegion: Method =
                managerExClass.getMethod("getDisplaySideRegion", WindowInsets::class.java)
            val sideRegion = getDisplaySideRegion.invoke(managerEx, insets)
            Logger.i(TAG, "setDisplaySideRegion sideRegion= " + sideRegion)
            if (sideRegion == null) {
                // Without a side region the insets are made symmetric using the smaller one. For
                // example, left 80 and right 0 both become 0.
                if (leftInset != rightInset) {
                    val minLR = min(leftInset, rightInset)
                    leftInset = minLR
                    rightInset = minLR
                    Logger.d(TAG, "setDisplaySideRegion sideRegion is null, adjust left and right same.")
                }
                return
            }
            val getSafeInsets: Method = sideRegionExClass.getMethod("getSafeInsets")
            val inset: Rect = getSafeInsets.invoke(sideRegion) as Rect
            leftInset = inset.left
            rightInset = inset.right
            Logger.d(
                TAG,
                "setDisplaySideRegion low honor ver onApplyWindowInsets $leftInset, $rightInset"
            )
        } catch (e: Throwable) {
            Logger.e(TAG, "setDisplaySideRegion error$e")
        }
    }

    private fun sendSlideStateChangeMsg(slideState: SlideState) {
        // The state is applied on the main thread and also posted to slideStateHandler as message
        // 2.
        MainThreadRunner.execute(SlideStateUpdater(slideState,this))
        slideStateHandler.obtainMessage(2, slideState).sendToTarget()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun slideInActions() {
        Logger.d(TAG, "slideInActions")
        // These flags are set synchronously, before the main-thread block runs.
        isScrollerOver = true
        isSetTranslation = true
        animationState = 0
        stopFpsGuard()
        MainThreadRunner.runOnMain {
            Logger.i(TAG, "slideInActions, isFirstSlideIn = $isFirstSlideIn")
            trackFlingDone(true)
            // The flag is cleared first, so first-slide work runs only once.
            if (this@HiBoardWorkspace.isFirstSlideIn) {
                this@HiBoardWorkspace.isFirstSlideIn = false
                FirstSlideInState.liveData().value = true
                // Posted so that firstSlideActions runs after the current main-thread work.
                post {
                    firstSlideActions()
                }
                FirstSlideInReporter.report()
                this@HiBoardWorkspace.isFirstOpenOptimize = false
                // An existing value is kept, and only null becomes true.
                FirstOpenState.openStateLiveData().value = FirstOpenState.openStateLiveData().value ?: true
            }
            getWorkSpaceManager()?.resetOverlayTouchable(true)
            sendSlideStateChangeMsg(SlideState.STATE_SLIDE_IN)
        }
        SlideInTracker.onSlideInFinished()
    }
}
