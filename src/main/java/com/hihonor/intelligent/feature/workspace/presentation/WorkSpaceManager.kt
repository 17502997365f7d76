/*
 * Runs the side overlay window that the launcher slides in, turning the launcher's attach, scroll,
 * open, close and invoke calls into edits of one shared WindowManager.LayoutParams and into
 * messages handled on a main-looper Handler. The params' x parks the window off screen at
 * -mScreenW (+mScreenW for an RTL fixed launcher) or shows it at 0, and their flags decide focus
 * and touch. The HiBoardWorkspace view is built lazily and is attached only once windowAttached
 * has stored a window token. Lifecycle flags report each change to LifecycleOwnerProvider,
 * LauncherConfig records a numeric state per step, and replies reach the launcher through
 * invokeLauncher.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.app.Service
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.os.RemoteException
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import androidx.lifecycle.Observer
import com.hihonor.intelligent.app.HomeKeyBroadcastReceiver
import com.hihonor.intelligent.app.activity.ChildDialogActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feedback.ui.FeedbackActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayCallback
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContextProvider
import unnamed.ChildModeSettings
import unnamed.ClosePolicy
import unnamed.DeviceTypeHelper
import com.hihonor.intelligent.feature.workspace.presentation.DiProvider
import unnamed.DisplayUtils
import unnamed.getOrientation
import unnamed.getScreenWidthForRotation
import unnamed.isWideColorGamut
import com.hihonor.servicecore.utils.HnFrameworkUtils
import unnamed.FoldDeviceManager
import unnamed.FoldableDeviceHelper
import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import unnamed.LifecycleOwnerProvider
import unnamed.ScreenStateHelper
import unnamed.SettingsSecureObserver3
import unnamed.SlideState
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * 负责管理workSpace显示
 */
@Suppress("LongParameterList")
class WorkSpaceManager : IWorkSpaceManager, OverlayController,
    Handler.Callback, DIAware, FoldableDeviceHelper.NotchSwitchListener {

    /**
     * 窗口是否已附加
     * @return Boolean
     */
    override fun isAttached(): Boolean {
        return mWindowAttached
    }

    /**
     * Read only when a fold display-mode change arrives, to compare the main page's display mode
     * with the cached one.
     */
    private val mainPager: IMainPage by instance()

    /**
     * Receives account events: a cleared-account event only while the overlay is closed, and a
     * dialog-shown event from the main page.
     */
    private val accountDispatcher: AccountDispatcher by instance()

    /**
     * Resolved with instanceOrNull, so it is null when the container has no binding, and then
     * onServiceDestroy has nothing to release.
     */
    private val infoFlowCardHelper: IInfoFlowCardHelper? by instanceOrNull()

    /**
     * Used only when the window gains focus, to flush pending tracker reports on an IO coroutine.
     */
    private val trackerManager: ITrackerManager by instance()

    /**
     * Null until updateParentControlFlag first runs; it keeps the last computed value so
     * addWorkspaceView can hand it to a view that is attached later.
     */
    private var parentControlState: Boolean? = null

    /**
     * 返回mIsViewAdded
     * @return Boolean true 已添加
     */
    override fun isViewAdded(): Boolean {
        return mIsViewAdded
    }

    /**
     * A change to this flag or to any of the three flags below is passed, with the new value, to
     * LifecycleOwnerProvider.dispatch; assigning the value the flag already holds logs and
     * dispatches nothing. This one is true while the workspace view is attached to the window, set
     * by addWorkspaceView and cleared by removeWorkSpaceView.
     */
    internal var mIsViewAdded = false
        set(value) {
            if (field != value) {
                field = value
                Logger.i(TAG, "mIsViewAdded:$value")
                changeLifeCycleState(field)
            }
        }

    /**
     * Volatile, so a write on the handler thread is seen by launcher calls on other threads. Set
     * by openOverlay and onOpenOverlay; cleared by closeOverlay, by onCloseOverlay with zero
     * duration and by the detach runnable.
     */
    @Volatile
    internal var mOverlayOpened = false
        set(value) {
            if (field != value) {
                field = value
                Logger.i(TAG, "mOverlayOpened:$field")
                changeLifeCycleState(field)
            }
        }

    /**
     * Lazy, so the container is built from the app context on the first read of any injected
     * property.
     */
    override val di: DI by lazy { DiProvider(AppContextProvider.context)() }

    @Volatile
    internal var mResumed: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                Logger.i(TAG, "mResumed:$field")
                changeLifeCycleState(field)
            }
            updateDubaiState()
        }

    @Volatile
    internal var mWindowAttached = false
        set(value) {
            if (field != value) {
                field = value
                Logger.i(TAG, "mWindowAttached:$field")
                changeLifeCycleState(field)
            }
        }

    /**
     * The same tracker is handed to the workspace constructor; while the view is not yet added,
     * onScroll feeds the launcher's movements into it.
     */
    private var tracker: VelocityTracker = VelocityTracker.obtain()

    /**
     * The getter never creates the workspace: it copies the lazy value only after something else
     * has initialized it, so every mWorkspace?. call before then does nothing.
     */
    internal var mWorkspace: HiBoardWorkspaceContract? = null
        get() {
            if (field == null && workSpaceDelegate.isInitialized()) {
                field = workSpaceDelegate.value
            }
            return field
        }

    /**
     * Created only by obtainWorkSpace or by a direct .value read; several callers check
     * isInitialized() first, and that check is how the rest of the class tells whether the board
     * exists yet.
     */
    private val workSpaceDelegate = lazy {
        HiBoardWorkspace(AppContextProvider.context, tracker)
    }

    /**
     * Starts as the system's scaled touch slop; windowAttached replaces it with the launcher's
     * value when that is positive, and addWorkspaceView passes it to onAttachToWindow.
     */
    private var mTouchSlop = 0

    internal var mParams: WindowManager.LayoutParams? = null

    /**
     * Set by windowAttached and cleared on detach or on a RemoteException in invokeLauncher; while
     * it is null, scroll, status and preload notifications are dropped.
     */
    private var mCallback: ILauncherOverlayCallback? = null

    /**
     * The Configuration orientation; checkMultiWindowScreenWidth uses the multi-window width only
     * while this is landscape.
     */
    private var mOrientation = 0

    /**
     * Null until resetOverlayTouchable or showOverlay sets it; while it is null,
     * isOverlayTouchable reads the focus flag from mParams instead.
     */
    private var mFocusAble: Boolean? = null

    /**
     * 滑动进度
     *
     */
    private var onScrollProgress = 0f

    /**
     * 多窗口下workspace宽度
     *
     */
    private var mMultiScreenW = 0

    /**
     * 全屏下workspace宽度
     *
     */
    private var mFullScreenW = 0

    /**
     * 当前workspace宽度
     *
     */
    private var mScreenW = 0

    /**
     * Set when the overlay first opens; a close logs the elapsed time only when it exceeds 1000 ms
     * or is negative, and only then resets this to 0.
     */
    private var mOpenOverlayTime = 0L
    /**
     * True once openOverlay has run for the current gesture; onScroll and onStartScroll call
     * openOverlay(0, null) themselves when the launcher skipped it. endScroll, innerCloseOverlay
     * and onServiceDestroy clear it.
     */
    private var isOpenOverlayInvoked = false

    /**
     * Created on first read on the app's main looper with this class as the callback, so every
     * message it carries ends in handleMessage; if no main looper is available it stays null and
     * is tried again on the next read.
     */
    internal var mHandler: Handler? = null
        get() {
            if (field == null) {
                val mainLooper = AppContextProvider.context.mainLooper
                if (mainLooper != null) {
                    field = Handler(mainLooper, this)
                }
            }
            return field
        }

    /**
     * A second handler on the same looper and callback, used only for queued scroll-trace
     * messages. Its hasMessages check tells the scroll methods whether earlier steps are still
     * waiting, in which case later steps are queued behind them so the workspace gets start, moves
     * and end in order.
     */
    private var mScrollTrace: Handler? = null
        get() {
            if (field == null) {
                val mainLooper = AppContextProvider.context.mainLooper
                if (mainLooper != null) {
                    field = Handler(mainLooper, this)
                }
            }
            return field
        }

    /**
     * onOpenOverlay是否已完成
     *
     */
    private var mOpenRelayoutDone = false

    /**
     * True from onStartScroll until onEndScroll or detach; while it is false, onScrolling drops
     * progress and reports 0 to the launcher, and endScroll leaves the workspace alone.
     */
    @Volatile
    internal var mScrolling = false

    /**
     * Returns the same params object, so changes made through it affect the live window params.
     */
    val workSpaceLayoutParams get() = mParams

    private var childModeObserver: SettingsSecureObserver3? = null
    private var intelligentRestrictObserver: SettingsSecureObserver3? = null

    /**
     * True only when child mode is supported and neither child mode nor parent control reports
     * enabled; a device without support always gives false.
     */
    internal fun hasChildModeWriteSettingDb(): Boolean {
        return if (ChildModeChecker.isSupported()) {
            !(ChildModeSettings.isChildModeEnabled(true) ||
                ChildModeSettings.isParentControlEnabled(true))
        } else {
            false
        }
    }

    /**
     * addWorkspaceViewRunnable
     */
    private val addWorkspaceViewRunnable: Runnable = Runnable {
        if (!mIsViewAdded) {
            obtainWorkSpace().updateWindowSize(mScreenW, -1)
            addWorkspaceView()
        }
    }

    @SuppressLint("NewApi")
    private fun preloadHiBoard() {
        if (mIsViewAdded) {
            Logger.i(TAG, "preloadHiBoard: already mIsViewAdded! ")
        } else {
            mHandler?.apply {
                if (!hasCallbacks(addWorkspaceViewRunnable)) {
                    mHandler?.post { addWorkspaceViewRunnable.run() }
                }
            }
        }
        // Armed on every call, even when the view is already added; after 1500 ms
        // HIBOARD_PRELOAD_TIMEOUT marks preloading done, unless invokePreloadStatus(true) has
        // removed the message first.
        mHandler?.sendEmptyMessageDelayed(HIBOARD_PRELOAD_TIMEOUT, PRELOAD_TIMEOUT_DELAY)
    }

    /**
     * clearBeforeExitApp
     */
    override fun clearBeforeExitApp() {
        mWorkspace?.clearBeforeExitApp()
        removeWorkSpaceView()
    }

    /**
     * Fold display-mode changes arrive here; any pending check is removed before the new mode is
     * sent, so only the latest mode is handled, boxed as the message obj.
     */
    private val displayModeChangeListener = object : FoldDeviceManager.DisplayModeListener {

        override fun onDisplayModeChanged(displayMode: Int) {
            mHandler?.run {
                Logger.d(
                    TAG,
                    "onDisplayModeChanged: send delay"
                )
                removeMessages(HIBOARD_DO_SELF_CONFIG_CHANGE)
                val message = obtainMessage(
                    HIBOARD_DO_SELF_CONFIG_CHANGE,
                    displayMode
                )
                sendMessage(message)
                Logger.d(
                    TAG,
                    "onDisplayModeChanged: send delay end"
                )
            }
        }
    }

    init {
        // Default touch slop for launchers that pass none; NetworkStateManager is registered as an
        // observer of LifecycleOwnerProvider's lifecycle.
        mTouchSlop = ViewConfiguration.get(AppContextProvider.context).scaledTouchSlop
        LifecycleOwnerProvider.lifecycle.addObserver(NetworkStateManager)
    }

    /**
     * windowAttached
     *
     * @param p       WindowManager.LayoutParams
     * @param c       ILauncherOverlayCallback
     * @param touchV  int
     */
    override fun windowAttached(p: WindowManager.LayoutParams?, c: ILauncherOverlayCallback?, touchV: Int) {
        Logger.i(TAG, "windowAttached entering")
        // The callback is stored first so the preload and status notifications below already reach
        // this launcher.
        mCallback = c
        val launcherConfig = LauncherConfig.instance
        val launcherLiteOsPreloadFlag = launcherConfig.preloadFlag()
        // Only a preload flag of exactly 1 makes the launcher wait for a preload report.
        if (launcherLiteOsPreloadFlag != null && launcherLiteOsPreloadFlag == 1) {
            Logger.i(TAG, "notifyLauncherWaitPreload!")
            notifyLauncherWaitPreload(p)
        }
        // LauncherConfig states set in this class: 1 attached, 2 open requested, 3 scroll start, 4
        // scrolling, 5 scroll end, 6 closed, 8 service destroyed.
        launcherConfig.setState(1)
        // A zero or negative value keeps the slop already held.
        if (touchV > 0) {
            mTouchSlop = touchV
        }
        overlayStatusChanged(1)
        onWindowAttached(p)
    }

    /**
     * windowDetached
     */
    override fun windowDetached() {
        Logger.i(TAG, "windowDetached entering")
        // Status 0 is sent now, while mCallback is still set; onWindowDetached clears the callback
        // only inside its posted runnable.
        overlayStatusChanged(0)
        onWindowDetached()
    }

    /**
     * overlayScrollChanged
     *
     * @param progress Float
     * @param info String
     */
    override fun overlayScrollChanged(progress: Float, info: String) {
        // The info text is only logged; the progress goes to the launcher the same way as in
        // onProgressChanged.
        Logger.i(TAG, "overlayScrollChanged progress:" + progress + info)
        invokeLauncher(MSG_UPDATE_SCROLL, progress)
    }

    /** Tells the launcher how far the board has slid in (0 closed, 1 open). */
    override fun onProgressChanged(progress: Float) {
        invokeLauncher(MSG_UPDATE_SCROLL, progress)
    }

    override fun isLockScreen(): Boolean {
        // A missing keyguard service counts as unlocked.
        val keyguard = AppContextProvider.context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return keyguard?.isKeyguardLocked == true
    }

    /**
     * 桌面状态变更
     *
     * @param state  状态
     */
    fun overlayStatusChanged(state: Int) {
        Logger.i(TAG, "overlayStatusChanged state $state")
        invokeLauncher(MSG_UPDATE_STATUS, state)
    }

    /**
     * darkModeChanged
     *
     * @param darkModeEnable  是否暗黑模式
     * @param newConfig       newConfig
     */
    override fun darkModeChanged(darkModeEnable: Boolean, newConfig: Configuration) {
        mWorkspace?.darkModeChanged(darkModeEnable, newConfig)
    }

    /**
     * Focusable clears NOT_FOCUSABLE and NOT_TOUCHABLE and adds NOT_TOUCH_MODAL, so touches
     * outside the window still reach the windows behind it; changeHoverFlag then sets or clears
     * LOCAL_FOCUS_MODE. Not focusable sets both blocking flags and leaves the others as they were.
     * Only showOverlay passes true for changeHoverFlag.
     */
    private fun paramsWithFocus(p: WindowManager.LayoutParams, focusAble: Boolean, changeHoverFlag: Boolean) {
        if (focusAble) {
            p.flags = p.flags and LayoutParams.FLAG_NOT_FOCUSABLE.inv() and LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            p.flags = p.flags or LayoutParams.FLAG_NOT_TOUCH_MODAL
            if (changeHoverFlag) {
                p.flags = p.flags or LayoutParams.FLAG_LOCAL_FOCUS_MODE
            } else {
                p.flags = p.flags and LayoutParams.FLAG_LOCAL_FOCUS_MODE.inv()
            }
        } else {
            p.flags = p.flags or LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCHABLE
        }
    }

    override fun isOverlayTouchable(): Boolean {
        // An explicit mFocusAble wins; otherwise the window counts as touchable when NOT_FOCUSABLE
        // is clear in mParams, and as not touchable when there are no params. Example: mFocusAble
        // null with flags holding NOT_FOCUSABLE gives false.
        val result = mFocusAble ?: (mParams?.run {
            (flags and LayoutParams.FLAG_NOT_FOCUSABLE) == 0
        } ?: false)
        Logger.d(TAG, "isOverlayTouchable mFocusAble:$mFocusAble, result:$result")
        return result
    }

    /**
     * updateAppConfig
     */
    override fun updateAppConfig() {
        LauncherConfig.instance.refresh()
    }

    override fun setPreloadDone(done: Boolean) {
        val launcherConfig = LauncherConfig.instance
        // The launcher is told only on a real change, so a timeout that arrives after preloading
        // has already finished sends nothing.
        if (done != launcherConfig.preloadDone()) {
            launcherConfig.setPreloadDoneValue(done)
            invokePreloadStatus(done)
        }
    }

    private fun invokePreloadStatus(preloaded: Boolean) {
        Logger.i(TAG, "setPreloadingDone $preloaded")
        // A done report makes the pending preload timeout unnecessary, so it is removed.
        if (preloaded) {
            mHandler?.removeMessages(HIBOARD_PRELOAD_TIMEOUT)
        }
        val bundle = Bundle()
        bundle.putBoolean("preloaded", preloaded)
        // The launcher gets the flag under the key preloaded; arg is null, which this action
        // ignores.
        invokeLauncher(MSG_INVOKE_PRELOAD_STATUS, null, bundle)
    }

    private fun notifyLauncherWaitPreload(p: WindowManager.LayoutParams?) {
        val launcherConfig = LauncherConfig.instance
        // Never reported yet (null): store false, which differs from null and so tells the
        // launcher. After a service destroy (state 8): repeat the stored value. Otherwise repeat
        // it only when the new token differs from the stored one.
        if (launcherConfig.preloadDone() == null) {
            setPreloadDone(false)
        } else if (launcherConfig.state() == 8) {
            invokePreloadStatus(launcherConfig.preloadDone()!!)
        } else {
            val oldParams = mParams
            // With no stored params nothing is sent.
            if (oldParams != null && p?.token != oldParams.token) {
                invokePreloadStatus(launcherConfig.preloadDone()!!)
                Logger.i(TAG, "windowAttached mParams changed!")
            }
        }
    }

    override fun isNeedPreload(background: Boolean): Boolean {
        return LauncherConfig.instance.needPreload(background)
    }

    override fun isFirstStartSafeTime(): Boolean {
        return LauncherConfig.instance.isFirstStartSafeTime()
    }

    override fun getOverlayStatus(): Int {
        return LauncherConfig.instance.state()
    }

    /**
     * Returns true only when the rotation width is nonzero and differs from mScreenW. Example:
     * mScreenW 1080 and a new width 2400 in portrait make mFullScreenW and mScreenW 2400 and
     * resize the workspace; a repeat with 2400 returns false. A closed workspace is moved to the
     * new off-screen x either way.
     */
    override fun updateConfiguration(configuration: Configuration): Boolean {
        mOrientation = configuration.orientation
        val width = getScreenWidthForRotation(
            AppContextProvider.context,
            FoldableDeviceHelper.foldState()
        )
        if (width != 0 && mScreenW != width) {
            mFullScreenW = width
            checkMultiWindowScreenWidth()
            Logger.d(TAG, "displayModeChangeListener_configmFullScreenW $mFullScreenW" + "  ，mScreenW " + mScreenW)
            if (isWorkspaceClosed()) {
                resetWorkspacePosition()
            }
            mWorkspace?.updateWindowSize(mScreenW, -1)
            return true
        }
        Logger.i(TAG, "updateConfiguration same or 0, skip.")
        if (isWorkspaceClosed()) {
            resetWorkspacePosition()
        }
        return false
    }

    /**
     * onConfigurationChanged
     *
     * @param config Configuration
     */
    override fun onConfigurationChanged(config: Configuration) {
        // There is nothing to lay out before the workspace exists. The saved configuration is
        // cleared first; when the overlay is closed and its window is not visible, the new
        // configuration is saved instead and nothing else runs.
        if (!workSpaceDelegate.isInitialized()) {
            Logger.i(TAG, "onConfigurationChanged skip when workspace not created!")
            return
        }
        val launcherConfig = LauncherConfig.instance
        launcherConfig.saveConfig(null)
        if (!mOverlayOpened && workSpaceDelegate.value.windowVisibility != View.VISIBLE) {
            Logger.i(TAG, "onConfigurationChanged skip when window is not visible!")
            launcherConfig.saveConfig(config)
            return
        }
        mWorkspace?.run {
            mOrientation = config.orientation
            val isPadOrTahiti = DeviceTypeHelper.isPadOrTahiti()
            val isFoldableDevice = FoldableDeviceHelper.isFoldableDevice()
            Logger.i(TAG, "onConfigurationChanged configuration:$config ,isPadOrTahiti:$isPadOrTahiti , isFoldableDevice:$isFoldableDevice")
            // Only pad-type and foldable devices recompute the width here; other devices keep
            // mScreenW.
            if (isPadOrTahiti || isFoldableDevice) {
                mFullScreenW = getScreenWidthForRotation(
                    AppContextProvider.context,
                    FoldableDeviceHelper.foldState()
                )
                checkMultiWindowScreenWidth()
                updateWindowSize(mScreenW, -1)
            }
            // A closed board also gives up its graphics memory and is moved to the off-screen x
            // for the new width.
            if (isWorkspaceClosed()) {
                workSpaceDelegate.value.releaseGraphicsMem()
                resetWorkspacePosition()
            }
            dispatchConfigurationChangedEvent(config, 1)
        }
    }

    /**
     * workSpaceAddView
     *
     * @param child  View
     * @param index  int
     */
    override fun workSpaceAddView(child: View, index: Int) {
        Logger.d(TAG, "workSpaceAddView index$index, $child")
        mWorkspace?.workSpaceAddView(child, index)
    }

    /**
     * startScroll
     *
     * @param e  MotionEvent
     */
    override fun startScroll(e: MotionEvent?, extra: Bundle?) {
        setThreadPriority()
        // State 3; a launcher open request still queued is dropped so it does not run during the
        // drag.
        LauncherConfig.instance.setState(3)
        onStartScroll(e)
        mHandler?.removeMessages(FROM_LAUNCHER_TO_OPEN_HIBOARD)
    }

    override fun cancelTouch() {
        Logger.i(TAG, "cancelTouch")
        mWorkspace?.cancelTouch()
    }

    override fun clearAnimationMsg(type: Int) {
        // Type 1 drops a pending open, type 2 a pending close; other values do nothing.
        when (type) {
            1 -> mHandler?.removeMessages(HIBOARD_OPEN)
            2 -> mHandler?.removeMessages(HIBOARD_CLOSE)
        }
    }

    /**
     * onScroll
     *
     * @param e  MotionEvent
     * @param progress  float
     */
    @Suppress("ComplexMethod")
    override fun onScroll(e: MotionEvent?, progress: Float, extra: Bundle?) {
        // Order: state 4; a null event reports 0 and stops; openOverlay and startScroll run if the
        // launcher skipped them; then the progress is stored for endScroll and the fake move.
        setThreadPriority()
        LauncherConfig.instance.setState(4)
        if (e == null) {
            Logger.i(TAG, "onScroll event is null")
            onProgressChanged(0f)
            return
        }
        Logger.i(TAG, "onScroll progress $progress")
        if (!isOpenOverlayInvoked) {
            Logger.i(TAG, "onScroll auto invoke openOverlay")
            openOverlay(0, null)
        }
        if (!mScrolling) {
            Logger.i(TAG, "onScroll auto invoke startScroll")
            startScroll(e, null)
        }
        onScrollProgress = progress
        // With no view yet, the progress is echoed straight back to the launcher, and the event,
        // moved to its raw screen coordinates, goes into the shared velocity tracker.
        if (mIsViewAdded) {
            onScrolling(progress, e)
        } else {
            onProgressChanged(progress)
            e.setLocation(e.rawX, e.rawY)
            tracker.addMovement(e)
        }
    }

    /**
     * showWorkSpace
     */
    override fun showWorkSpace() {
        // Only a slid-in board is corrected: a hidden or fully transparent HiBoardWorkspace is
        // made visible and opaque.
        if (isSlideIn()) {
            mWorkspace?.run {
                if (this is HiBoardWorkspace) {
                    Logger.i(
                        TAG,
                        "correct visibility to visible" +
                            " alpha=$alpha,visibility=$visibility" + "!"
                    )
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                    if (alpha == 0f) {
                        alpha = 1f
                    }
                }
            }
        }
    }

    /**
     * endScroll
     *
     * @param e MotionEvent
     */
    override fun endScroll(e: MotionEvent?) {
        setThreadPriority()
        // Clearing this lets the next gesture's first call run openOverlay again.
        isOpenOverlayInvoked = false
        LauncherConfig.instance.setState(5)
        // Without a started scroll the launcher is told 0 and the workspace is not involved.
        if (!mScrolling) {
            Logger.i(TAG, "endScroll can not draw")
            onProgressChanged(0f)
        } else {
            Logger.i(TAG, "endScroll entering")
            onEndScroll(e)
        }
        // If no view was ever added, the launcher is moved on by simulated progress.
        if (!mIsViewAdded) {
            fakeMoveLauncher()
        }
    }

    /**
     * 如果滑动过程中无响应,全部自动上划,下划流程采用模拟进度
     */
    private fun fakeMoveLauncher() {
        // Adds 0.05 every 16 ms on an IO coroutine while canFakeMove holds. Example: from progress
        // 0.3 it takes about 14 steps, roughly 224 ms, to reach 1.0 and stop.
        CoroutineScope(Dispatchers.IO).launch {
            while (canFakeMove()) {
                onScrollProgress = onScrollProgress + FAKE_MOVE_INTERVAL
                Logger.i(TAG, "endScroll onScrollProgress changed $onScrollProgress")
                onProgressChanged(onScrollProgress)
                delay(FRAME_TIME)
            }
        }
    }

    private fun canFakeMove(): Boolean {
        // Stops as soon as a view is added, a new scroll starts, progress reaches 1, or an
        // existing workspace is sliding or slid out.
        return !mIsViewAdded && !mScrolling && onScrollProgress < FAKE_MOVE_MAX_PROGRESS && (!workSpaceDelegate.isInitialized() ||
            !(mWorkspace?.isSlidingOut() == true || mWorkspace?.slideState() == SlideState.STATE_SLIDE_OUT))
    }

    /**
     * closeOverlay
     *
     * @param animationDuration  int
     * @param isDoubleClick      boolean
     */
    @Suppress("LongMethod")
    override fun closeOverlay(animationDuration: Int, isDoubleClick: Boolean) {
        Logger.i(TAG, "closeOverlay animationDuration = $animationDuration")
        var duration = animationDuration
        // A ChildDialogActivity or FeedbackActivity in front of a slid-in board is finished, and a
        // zero duration becomes 400 so the close runs animated.
        val curActivity: Activity? = GcHelper.currentActivity()
        if (curActivity != null &&
            isDialogActivity(curActivity) && workSpaceDelegate.value.isSlideIn()
        ) {
            if (duration == 0) {
                duration = 400
            }
            curActivity.finish()
        }
        // Any running animation is stopped before the close is queued.
        mWorkspace?.abortAnimation(false)
        // The opened flag is cleared at once unless debug mode is on and the requested duration is
        // 0; that case clears it in onCloseOverlay instead. The check uses the requested duration,
        // not the one raised for a dialog.
        if (!DebugSwitch.isDebugMode() || animationDuration > 0) {
            if (mOverlayOpened) {
                mOverlayOpened = false
                LauncherConfig.instance.setState(6)
                val endTime = System.currentTimeMillis()
                val dValue = endTime - mOpenOverlayTime
                if (mOpenOverlayTime != 0L && (dValue > LONG_VALUE_1000 || dValue < 0)) {
                    Logger.i(TAG, "OverLayer openTime: $dValue")
                    mOpenOverlayTime = 0
                }
            }
        }
        // The close message carries the duration in arg1; debug mode handles it synchronously,
        // otherwise it waits on the handler, where openOverlay's removeMessages can still cancel
        // it.
        val msg = Message.obtain().apply {
            arg1 = duration
            what = HIBOARD_CLOSE
        }
        Logger.i(TAG, "sendMessage HIBOARD_CLOSE")
        if (DebugSwitch.isDebugMode()) {
            handleMessage(msg)
        } else {
            mHandler?.sendMessage(msg)
        }
    }

    override fun dispatchAccountClearedEvent() {
        // Account clearing is forwarded only while the overlay is closed.
        if (isOverlayClosed()) {
            accountDispatcher.dispatchAccountClearedEvent()
        }
    }

    override fun onDialogShownInMainPage() {
        accountDispatcher.dispatchAccountDialogShownEvent()
    }

    /**
     * trimMemory
     *
     * @param level  int
     */
    override fun trimMemory(level: Int) {
        Logger.d(TAG, "trimMemory level=$level")
        mWorkspace?.trimMemory(level)
    }

    override fun isSlideIn(): Boolean {
        return mWorkspace?.isSlideIn() == true
    }

    /**
     * 获取hiboard右滑状态
     *
     * @return SlideState 右滑状态
     */
    override fun slideState(): SlideState {
        // Before the workspace exists the state is STATE_SLIDE_INIT, which isWorkspaceClosed
        // treats as closed.
        return mWorkspace?.slideState() ?: SlideState.STATE_SLIDE_INIT
    }

    /**
     * invoke
     *
     * @param action int
     * @param extras Bundle?
     */
    override fun invoke(action: Int, extras: Bundle?) {
        Logger.i(TAG, "invoke action = $action, bData:%s", extras)
        // The call is dropped when no handler can be made.
        val handler = mHandler
        if (handler == null) {
            Logger.i(TAG, "invoke mHandler is null")
            return
        }
        val msg = Message.obtain().apply {
            arg1 = action
            obj = extras
            // The open action gets its own what so startScroll can cancel a queued open; both
            // whats end in handleInvoke with the action in arg1 and the extras as obj.
            what = when (action) {
                FROM_LAUNCHER_TO_HIBOARD_OPEN_ID -> FROM_LAUNCHER_TO_OPEN_HIBOARD
                else -> FROM_LAUNCHER_TO_HIBOARD_INVOKE
            }
        }
        handler.sendMessage(msg)
    }

    /**
     * onWindowAttached
     *
     * @param p WindowManager.LayoutParams?
     */
    @Suppress("NestedBlockDepth")
    internal fun onWindowAttached(p: WindowManager.LayoutParams?) {
        // Params without a token are ignored. A first attach creates fresh params with the move
        // animation disabled; a repeat with the same token while attached returns on Android P and
        // later and only re-adds the view below P. Any other case rebuilds the params for the new
        // token.
        if (p?.token == null) {
            Logger.i(TAG, "onWindowAttached layoutParams or layoutParams.token is null")
        } else {
            Logger.i(TAG, "onWindowAttached mWindowAttached $mWindowAttached")
            if (mParams?.token == null) {
                mParams = WindowManager.LayoutParams()
                disableWindowMoveAnimation(mParams)
            } else if (mWindowAttached && mParams?.token.hashCode() == p.token.hashCode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Logger.i(TAG, "onWindowAttached token is the same, no need init")
                    return
                }
                mHandler?.post {
                    addWorkspaceView()
                }
                return
            }
            // The params are reset before the token is set, and mWindowAttached is set before the
            // posted runnable, which reads isNeedPreload to either add the view or remove it.
            resetWindowParams()
            mParams?.token = p.token
            mWindowAttached = true
            mHandler?.post {
                if (isNeedPreload(true)) {
                    Logger.i(TAG, "onWindowAttached isNeedPreload is true and preload homepage view")
                    obtainWorkSpace().updateWindowSize(mScreenW, -1)
                    addWorkspaceView()
                } else {
                    Logger.i(TAG, "onWindowAttached isNeedPreload is false")
                    removeWorkSpaceView()
                }
            }
        }
    }

    /**
     * onWindowDetached
     */
    @Suppress("LongMethod")
    internal fun onWindowDetached() {
        Logger.i(TAG, "onWindowDetached")
        // Posted so it runs after the messages already queued; it then empties both handlers'
        // queues before tearing down.
        mHandler?.post {
            mScrollTrace?.run {
                removeCallbacksAndMessages(null)
            }
            mHandler?.run {
                removeCallbacksAndMessages(null)
            }
            resetOverlayTouchable(false)
            // The view is removed before mParams is cleared, because removeWorkSpaceView detaches
            // it only while params exist.
            removeWorkSpaceView()
            mWindowAttached = false
            mOverlayOpened = false
            mScrolling = false
            // With mScreenW at 0, the next width check in updateConfiguration treats any real
            // width as a change.
            mScreenW = 0
            mParams = null
            mCallback = null
        }
    }

    /** The home key, the recent apps, a dream or the screen going off close the open board. */
    private val homeKeyReceiver = HomeKeyBroadcastReceiver {
        if (mOverlayOpened) {
            closeOverlay(0)
        }
    }

    private val closeObserver: Observer<String> by lazy {
        // The no-animation event closes at once; every other string closes with a 400 ms
        // animation.
        Observer {
            if ("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION" == it) {
                closeOverlay(0)
            } else {
                closeOverlay(400)
            }
        }
    }

    private val networkObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            Logger.i(TAG, "network state change:$it")
            // Only a network that becomes available is passed on to the workspace.
            if (it) {
                mWorkspace?.networkChange()
            }
        }
    }

    /**
     * onServiceCreate
     *
     * @param service Service
     */
    override fun onServiceCreate(service: Service?) {
        // Any exception is logged and ends the method, so the registrations after the failing step
        // are skipped.
        try {
            Logger.i(TAG, "onServiceCreate mWindowAttached $mWindowAttached")
            ScreenStateHelper.isRtlAndFixedLauncher(true)
            // A workspace that already exists is made visible again, and its graphics memory is
            // released after 30 s unless an open cancels it.
            if (workSpaceDelegate.isInitialized()) {
                workSpaceDelegate.value.visibility = View.VISIBLE
                delayReleaseGraphic()
            }
            mFullScreenW = getScreenWidthForRotation(
                AppContextProvider.context,
                FoldableDeviceHelper.foldState()
            )
            mOrientation = getOrientation()
            mOpenRelayoutDone = false
            // Widths start from the full-screen width for the current fold state.
            mScreenW = mFullScreenW
            // The home-key receiver listens for system dialogs closing and for the screen going
            // off.
            IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS").apply {
                addAction("android.intent.action.SCREEN_OFF")
            }.let { BroadcastUtils.registerReceiverWithHandler(AppContextProvider.context, homeKeyReceiver, it) }
            if (DeviceTypeHelper.isFoldDevice()) {
                // A listener that is already registered is kept.
                FoldDeviceManager.getDisplayModeListener() ?: let {
                    Logger.d(
                        TAG,
                        "FoldDeviceManager set displayModeChangeListener"
                    )
                    FoldDeviceManager.setDisplayModeListener(
                        displayModeChangeListener
                    )
                }
            }
            Logger.d(TAG, "observeNetworkChange") // 观察网络变化
            NetworkStateManager.observe(networkObserver, LifecycleOwnerProvider)
            // Each observer watches one secure setting and recomputes the combined parent-control
            // flag when it changes.
            childModeObserver =
                object : SettingsSecureObserver3(AppContextProvider.context.contentResolver) {
                    override fun onSettingChanged(enabled: Boolean) {
                        updateParentControlFlag()
                    }
                }.apply {
                    register("childmode_status", 1, 0)
                }
            intelligentRestrictObserver =
                object : SettingsSecureObserver3(AppContextProvider.context.contentResolver) {
                    override fun onSettingChanged(enabled: Boolean) {
                        updateParentControlFlag()
                    }
                }.apply {
                    register("parentcontrol_intelligent_restrict", 1, 0)
                }
            // Each register reads its setting before its observer is assigned, so the flag is
            // computed again once both are.
            updateParentControlFlag()
            LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
                .observe(LifecycleOwnerProvider, closeObserver)
        } catch (e: Exception) {
            Logger.e(TAG, "onServiceCreate is error,error msg is :%s", e.message)
        }
    }

    /**
     * onServiceDestroy
     */
    override fun onServiceDestroy() {
        try {
            // An open overlay is closed without animation before the workspace is detached.
            if (mOverlayOpened) {
                closeOverlay(0)
            }
            // State 8 makes the next windowAttached with preload flag 1 repeat the stored preload
            // value.
            LauncherConfig.instance.setState(8)
            isOpenOverlayInvoked = false
            // Frees graphics memory, drops queued open and focus messages, removes the view and
            // clears mWindowAttached.
            mWorkspace?.run {
                detachWorkspace(this as HiBoardWorkspace)
                Logger.i(TAG, "onServiceDestroy removeWindowOnDestroy")
            }
            Logger.d(TAG, "removeNetworkObserver")
            NetworkStateManager.removeObserver(networkObserver)
            childModeObserver?.unregister()
            intelligentRestrictObserver?.unregister()
            LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
                .removeObserver(closeObserver)
            infoFlowCardHelper?.release()
            // Unregistered last; as with the steps above, a failure here is only logged.
            AppContextProvider.context.unregisterReceiver(homeKeyReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "onServiceDestroy is error,error msg is :%s", e.message)
        }
    }

    /**
     * Passes the changed flag's new value; which flag changed is not passed.
     */
    private fun changeLifeCycleState(changeState: Boolean) {
        LifecycleOwnerProvider.dispatch(changeState, this)
    }

    /**
     * Resumed reports one foreground name; not resumed with the overlay closed but its window
     * still visible reports the other; any other state reports nothing. Non-phone devices go
     * through DubaiReporter, phones through the reflective getHwLogEx.
     */
    private fun updateDubaiState() {
        if (mResumed) {
            if (!DeviceTypeHelper.isPhone()) {
                DubaiReporter.report(
                    "DUBAI_TAG_FOREGROUND",
                    "mode=1 name=com.hihonor.hiboard"
                )
            } else {
                getHwLogEx(
                    "DUBAI_TAG_FOREGROUND",
                    "mode=1 name=com.hihonor.hiboard"
                )
            }
        } else if (!mOverlayOpened) {
            if ((mWorkspace as? HiBoardWorkspace)?.windowVisibility == View.VISIBLE) {
                if (!DeviceTypeHelper.isPhone()) {
                    DubaiReporter.report(
                        "DUBAI_TAG_FOREGROUND",
                        "mode=1 name=com.hihonor." +
                            "android.launcher"
                    )
                } else {
                    getHwLogEx(
                        "DUBAI_TAG_FOREGROUND",
                        "mode=1 name=com.hihonor." +
                            "android.launcher"
                    )
                }
            }
        }
    }

    private fun getHwLogEx(tag: String, bundleMsg: String) {
        try {
            // Looks the class up by a name built from DeviceUtils.EM_VENDOR and calls its
            // two-string dubaie method on a new instance; any Throwable, including a missing
            // class, is logged and ignored.
            val hwLogEx: Class<*> =
                Class.forName(
                    "com." +
                        DeviceUtils.EM_VENDOR + ".android.util.HwLogEx"
                )
            val constructor: Constructor<*> = hwLogEx.getDeclaredConstructor()
            constructor.setAccessible(true)
            val hwLogExInstance: Any = constructor.newInstance()
            val dubaie: Method = hwLogEx.getMethod(
                "dubaie",
                String::class.java,
                String::class.java
            )
            dubaie.invoke(hwLogExInstance, tag, bundleMsg)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    private fun checkSelfConfigChanged(newDisplayMode: Int) {
        // The incoming mode is only logged; the decision compares the main page's mode with the
        // cached one.
        val isNeedDeal = isNeedDealSelfConfigChange(newDisplayMode)
        Logger.d(
            TAG,
            "checkSelfConfigChanged displayMode=$newDisplayMode, isNeedDeal=$isNeedDeal"
        )
        if (!isNeedDeal) {
            return
        }
        // Replays the app's current configuration through onConfigurationChanged.
        AppContextProvider.context.resources?.configuration?.apply {
            Logger.i(TAG, "checkSelfConfigChanged reSet configuration changed.")
            onConfigurationChanged(this)
        }
    }

    private fun isNeedDealSelfConfigChange(newDisplayMode: Int): Boolean {
        val pageDisPlayMode = mainPager.getMainPageDisplayMode()
        val cacheDisPlayMode = FoldDeviceManager.getCachedDisplayMode().get()
        Logger.d(
            TAG,
            "checkSelfConfigChanged displayMode=$newDisplayMode, pageDisPlayMode=$pageDisPlayMode , " +
                "cacheDisPlayMode=$cacheDisPlayMode "
        )
        // Example: the main page in one display mode and the cache in another gives true; equal
        // modes give false.
        return if (pageDisPlayMode != cacheDisPlayMode) {
            true
        } else false
    }

    @Throws(RemoteException::class)
    private fun handlerInvokeLauncher(action: Int, arg: Any?, data: Bundle?) {
        // Unknown actions are logged. Scroll and status need a non-null arg, cast to Float and
        // Int; the preload action sends only the bundle.
        when (action) {
            MSG_UPDATE_SCROLL -> {
                if (arg != null) {
                    mCallback?.overlayScrollChanged(arg as Float)
                }
            }
            MSG_UPDATE_STATUS -> {
                if (arg != null) {
                    mCallback?.overlayStatusChanged(arg as Int)
                }
            }
            MSG_INVOKE_PRELOAD_STATUS -> {
                mCallback?.invokeLauncher(ACTION_INVOKE_LAUNCHER_PRELOADED, data)
            }
            else -> Logger.w(TAG, "handlerInvokeLauncher not support action!")
        }
    }

    /**
     * invokeLauncher
     *
     * @param action int
     * @param arg Object?
     * @param data Bundle?
     */
    override fun invokeLauncher(action: Int, arg: Any?, data: Bundle?) {
        try {
            handlerInvokeLauncher(action, arg, data)
        } catch (e: RemoteException) {
            // A RemoteException drops the callback, so nothing more reaches the launcher until the
            // next windowAttached.
            mCallback = null
            Logger.e(TAG, "invokeLauncher RemoteException %s", e.message)
        }
    }

    override fun isResume(): Boolean {
        return mResumed
    }

    override fun isScrolling(): Boolean {
        return mScrolling
    }

    override fun isWorkspaceClosed(): Boolean {
        // An open overlay never counts as closed; otherwise only the slid-out and never-slid
        // states do.
        if (mOverlayOpened) {
            return false
        }
        val state = slideState()
        return state == SlideState.STATE_SLIDE_OUT || state == SlideState.STATE_SLIDE_INIT
    }

    override fun isOverlayClosed(): Boolean {
        return !mOverlayOpened
    }

    override fun workSpace(): IWorkSpace? {
        // Null before the workspace is created and when it does not implement IWorkSpace.
        return if (workSpaceDelegate.isInitialized()) {
            mWorkspace as? IWorkSpace
        } else {
            null
        }
    }

    override fun removeSpaceAddView(child: View) {
        Logger.d(TAG, "removeSpaceAddView $child")
        mWorkspace?.removeSpaceAddView(child)
    }

    override fun clearWallPagerBackground() {
        mWorkspace?.clearWallPagerBackground()
    }

    override fun recoverWallPagerBackground() {
        mWorkspace?.recoverWallPagerBackground()
    }

    @Suppress("CyclomaticComplexMethod")
    override fun handleMessage(msg: Message): Boolean {
        Logger.i(TAG, "handleMessage INVOKE what ${msg.what}")
        when (msg.what) {
            HIBOARD_DO_SELF_CONFIG_CHANGE -> {
                Logger.d(
                    TAG,
                    "checkSelfConfigChanged start handler"
                )
                // The boxed display mode sent by displayModeChangeListener.
                val displayMode = msg.obj as Int
                Logger.d(
                    TAG,
                    "checkSelfConfigChanged displayMode=$displayMode"
                )
                checkSelfConfigChanged(displayMode)
            }
            FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE -> {
                Logger.i(TAG, "handleMessage FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE ${msg.arg1}")
                // Replays queued scroll steps in order; the end step uses the current
                // onScrollProgress rather than the payload's value.
                when (msg.arg1) {
                    FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_START -> {
                        (msg.obj as? ScrollEventPayload)?.run {
                            mWorkspace?.startScroll(event)
                        }
                    }
                    FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_SCROLLING -> {
                        (msg.obj as? ScrollEventPayload)?.run {
                            mWorkspace?.onScroll(progress, event)
                        }
                    }
                    FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_END -> {
                        (msg.obj as? ScrollEventPayload)?.run {
                            mWorkspace?.endScroll(event, onScrollProgress)
                        }
                    }
                    else -> return false
                }
            }
            FROM_LAUNCHER_TO_OPEN_HIBOARD, FROM_LAUNCHER_TO_HIBOARD_INVOKE -> {
                Logger.i(TAG, "handleMessage INVOKE")
                handleInvoke(msg.arg1, msg.obj as? Bundle)
            }
            CHANGE_FOCUS -> {
                // The requested focus, else the last known focus, else whether the overlay is
                // open.
                val isFocus = msg.obj as? Boolean ?: mFocusAble ?: mOverlayOpened
                Logger.i(TAG, "handleMessage CHANGE_FOCUS focus:$isFocus" + "，" +
                    " mOverlayOpened:$mOverlayOpened")
                mParams?.run {
                    try {
                        Logger.i(
                            TAG,
                            "CHANGE_FOCUS updateViewLayout " + "mParams:x=" + x + ",y=" + y +
                                ",width=" + width + ",height=" + height +
                                ",flag =$flags" + " "
                        )
                        // mParams already holds the flags set by paramsWithFocus; this pushes them
                        // to the window. An IllegalArgumentException is logged and the message
                        // still counts as handled.
                        mWorkspace?.updateWindowLayoutParams(this)
                        mWorkspace?.resetOverlayTouchable(isFocus)
                    } catch (ignore: IllegalArgumentException) {
                        Logger.e(TAG, ignore)
                    }
                }
            }
            HIBOARD_OPEN -> {
                // A pending close is dropped so it cannot run after this open.
                mHandler?.removeMessages(HIBOARD_CLOSE)
                val option = msg.arg1
                val data = msg.obj as? Bundle
                Logger.i(TAG, "handleMessage HIBOARD_OPEN option:$option, bundle:$data")
                onOpenOverlay(option, data)
            }
            HIBOARD_CLOSE -> {
                val animationDuration = msg.arg1
                Logger.i(TAG, "handleMessage HIBOARD_CLOSE animationDuration:$animationDuration")
                // With no workspace created there is nothing to close.
                if (workSpaceDelegate.isInitialized()) {
                    onCloseOverlay(animationDuration)
                }
            }
            HIBOARD_RELEASE_MEMORY -> {
                Logger.i(TAG, "handleMessage RELEASE_MEMORY")
                releaseMemory()
            }
            HIBOARD_PRELOAD_TIMEOUT -> {
                Logger.i(TAG, "handleMessage HIBOARD_PRELOAD_TIMEOUT")
                // The timeout declares preloading done, which notifies the launcher only if the
                // value changes.
                setPreloadDone(true)
            }
            HIBOARD_RELEASE_GRAPHIC -> {
                Logger.i(TAG, "handleMessage HIBOARD_RELEASE_GRAPHIC")
                // Reading the lazy value here creates the workspace if it does not exist yet.
                workSpaceDelegate.value.releaseGraphicsMem()
            }
            HIBOARD_EXIT -> {
                Logger.i(
                    TAG,
                    "handleMessage RELEASE MEMORY" + " BY GC"
                )
                GcHelper.release()
            }
            HIBOARD_RESET_SERVER_CENTER_ADD_CARD_STATUS -> {
                mWorkspace?.resetServerCenterAddCardStatus()
            }
            else -> return false
        }
        return true
    }

    /**
     * 设置窗口焦点
     *
     * @param focusAble  boolean
     */
    @Suppress("NestedBlockDepth")
    override fun resetOverlayTouchable(focusAble: Boolean) {
        // The same value as before returns at once. The new value is stored even when mParams is
        // null, and in that case nothing else happens.
        if (focusAble == mFocusAble) {
            return
        }
        Logger.i(TAG, "resetOverlayTouchable focus=$focusAble，oldFocusAble=$mFocusAble")
        mFocusAble = focusAble
        mParams?.run {
            paramsWithFocus(this, focusAble, false)
        } ?: return
        // Gaining focus flushes tracker reports for ids 0 and 1 on an IO coroutine.
        if (focusAble) {
            GlobalScope.launch(Dispatchers.IO) {
                trackerManager.flushReport(listOf(0, 1), false)
                trackerManager.flushReportForUUID(listOf(0, 1), false)
            }
        }
        // Only the newest focus change stays queued; debug mode applies it synchronously.
        mHandler?.removeMessages(CHANGE_FOCUS)
        val msg = Message.obtain().apply {
            what = CHANGE_FOCUS
            obj = focusAble
        }
        if (DebugSwitch.isDebugMode()) {
            handleMessage(msg)
        } else {
            mHandler?.sendMessage(msg)
        }
    }

    private fun detachWorkspace(workspace: HiBoardWorkspace) {
        // Graphics memory is released first, then queued open and focus messages are dropped so
        // none of them runs against the removed view.
        workspace.releaseGraphicsMem()
        mHandler?.run {
            removeMessages(FROM_LAUNCHER_TO_OPEN_HIBOARD)
            removeMessages(HIBOARD_OPEN)
            removeMessages(CHANGE_FOCUS)
        }
        removeWorkSpaceView()
        if (mWindowAttached) {
            mWindowAttached = false
        }
    }

    /**
     * Builds the hidden starting window: an application window, not focusable or touchable,
     * drawing past the screen limits, full size and parked one screen width off screen. Example:
     * mScreenW 1080 gives x -1080, or 1080 for an RTL fixed launcher. Does nothing when mParams is
     * null.
     */
    private fun resetWindowParams() {
        mParams?.run {
            val isRtlAndFixedLauncher = ScreenStateHelper.isRtlAndFixedLauncher()
            type = LayoutParams.TYPE_APPLICATION
            format = PixelFormat.RGBA_8888
            flags = flags or LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCHABLE or
                LayoutParams.FLAG_LAYOUT_NO_LIMITS or LayoutParams.FLAG_HARDWARE_ACCELERATED
            // New status bars let the window draw the system bar backgrounds; older ones get
            // translucent status and navigation bars.
            @Suppress("Deprecation")
            if (StatusBarHelper.isNewStatusBar()) {
                Logger.i(
                    TAG,
                    "updateWindowParams statusBar use new, isRtlAndFixedLauncher $isRtlAndFixedLauncher"
                )
                flags = flags or LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            } else {
                Logger.i(
                    TAG,
                    "updateWindowParams statusBar use old, isRtlAndFixedLauncher $isRtlAndFixedLauncher"
                )
                flags = flags or LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                    LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
            // Wide colour gamut mode is used only on Android P and later, and only on devices that
            // support it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                isWideColorGamut(AppContextProvider.context)
            ) {
                colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
            }
            gravity = Gravity.START or Gravity.TOP
            x = if (isRtlAndFixedLauncher) mScreenW else -mScreenW
            y = 0
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
            // The title is the package name followed by .Workspace.
            AppContextProvider.context.packageName?.let {
                title = "$it.$OVERLAY_WINDOW_TITLE"
            }
            // layoutInDisplayCutoutMode配置使用cutout区域(耳朵区)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // fitInsetsSides 0 on Android R and later keeps the window from being inset on
                    // any side by the system bars.
                    fitInsetsSides = 0
                }
            } else {
                Logger.e(TAG, "layoutInDisplayCutoutMode not supported")
            }
            DisplayUtils.setSideMode(this, -1)
            DisplayUtils.setCutoutModeAlways(this)
            // With blur support, dark mode uses the dark large style with BLUR_FULL_WINDOW and
            // BLUR_DYNAMIC_CHANGE, light mode the light style with dynamic change only; both add
            // FLAG_BLUR_BEHIND.
            if (ScreenStateHelper.isBlurSupported()) {
                if (ScreenStateHelper.isDarkMode()) {
                    ImageUtils.setBlurStyle(this, STYLE_BACKGROUND_LARGE_DARK, BLUR_FULL_WINDOW or BLUR_DYNAMIC_CHANGE)
                } else {
                    ImageUtils.setBlurStyle(this, STYLE_BACKGROUND_LARGE_LIGHT, BLUR_DYNAMIC_CHANGE)
                }
                HnFrameworkUtils.addHwFlags(this, FLAG_BLUR_BEHIND)
            }
        }
    }

    private fun resetWorkspacePosition() {
        // A board that is not in a closed slide state is closed with a 400 ms animation instead of
        // being moved.
        val state = slideState()
        if (state != SlideState.STATE_SLIDE_OUT && state != SlideState.STATE_SLIDE_INIT) {
            closeOverlay(400, false)
            return
        }
        val params = mParams ?: return
        val targetX = if (ScreenStateHelper.isRtlAndFixedLauncher()) mScreenW else -mScreenW
        Logger.i(TAG, "resetWorkspacePosition mParams.x:${params.x} targetX:$targetX")
        // The window is updated only when x actually differs from the off-screen target.
        if (params.x != targetX) {
            params.x = targetX
            mWorkspace?.updateWindowLayoutParams(params)
        }
    }

    /**
     * 将窗口移回屏幕内并获取焦点
     */
    private fun showOverlay() {
        // x 0 puts the window on screen; the focus flags include LOCAL_FOCUS_MODE here, and
        // mFocusAble is set directly, so a later resetOverlayTouchable(true) returns without doing
        // anything.
        mParams?.run {
            x = 0
            paramsWithFocus(this, true, true)
            mFocusAble = true
            mWorkspace?.updateWindowLayoutParams(this)
        }
    }

    private fun isDialogActivity(curActivity: Activity): Boolean {
        // Only these two activity types are finished by closeOverlay.
        if (curActivity is ChildDialogActivity ||
            curActivity is FeedbackActivity
        ) {
            return true
        }
        return false
    }

    private fun setThreadPriority() {
        // -20 is the most favoured Linux thread priority; it applies to whichever thread makes the
        // scroll or open call.
        Process.setThreadPriority(THREAD_MAX_PRIORITY)
    }

    private fun onEndScroll(e: MotionEvent?) {
        Logger.i(
            TAG,
            "onEndScroll entering, windowAttached:$mWindowAttached" + " and mOverlayOpened: $mOverlayOpened"
        )
        // Cleared before the workspace is told, so the fake move and onScrolling already see the
        // scroll as ended.
        mScrolling = false
        LauncherConfig.instance.setState(5)
        // workspace未就绪或队列中仍有待处理事件时，放入消息队列
        if (workSpaceDelegate.isInitialized() && mScrollTrace?.hasMessages(FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE) == false) {
            Logger.d(TAG, "onEndScroll workspace is ready")
            mWorkspace?.endScroll(e, onScrollProgress)
        } else {
            Logger.i(TAG, "onEndScroll workspace is not ready, post delay")
            val msg = Message.obtain().apply {
                what = FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE
                arg1 = FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_END
                obj = ScrollEventPayload(onScrollProgress, e)
            }
            mScrollTrace?.sendMessage(msg)
        }
    }

    /**
     * overlay被滑动
     *
     * @param progress Float
     */
    private fun onScrolling(progress: Float, e: MotionEvent? = null) {
        // A move without a started scroll reports 0 and is dropped.
        if (!mScrolling) {
            Logger.i(TAG, "onScrolling state error, mScrolling:$mScrolling")
            onProgressChanged(0f)
            return
        }
        // Direct when the workspace exists and nothing is queued; otherwise queued so this move
        // arrives after the earlier steps.
        if (workSpaceDelegate.isInitialized() && mScrollTrace?.hasMessages(FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE) == false) {
            Logger.d(TAG, "onScrolling workspace is ready")
            mWorkspace?.onScroll(progress, e)
        } else {
            Logger.i(TAG, "onScrolling workspace is not ready, post delay")
            val msg = Message.obtain().apply {
                what = FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE
                arg1 = FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_SCROLLING
                obj = ScrollEventPayload(progress, e)
            }
            mScrollTrace?.sendMessage(msg)
        }
    }

    /**
     * openOverlay
     *
     * @param option int
     * @param extras Bundle?
     */
    override fun openOverlay(option: Int, extras: Bundle?) {
        setThreadPriority()
        Logger.i(TAG, "openOverlay entering")
        // Non-null params mean a token was stored, so the flag is set back to true.
        if (mParams != null && !mWindowAttached) {
            Logger.w(TAG, "openOverlay but window not attached, correct it!")
            mWindowAttached = true
        }
        val launcherConfig = LauncherConfig.instance
        launcherConfig.onOpenOverlayStart()
        isOpenOverlayInvoked = true
        launcherConfig.setState(2)
        mWorkspace?.preReadFiles()
        launcherConfig.updatePreloadState()
        // When the launcher is preloading and preloading is not yet done, only the view is
        // prepared, and the open stops here.
        if (launcherConfig.preloadDone() != true && extras?.getBoolean("preloading", false) == true) {
            launcherConfig.setPreloadDoneValue(false)
            preloadHiBoard()
            return
        }
        // Without a window nothing can open; the state and preload steps above have still run.
        if (!mWindowAttached) {
            Logger.e(TAG, "openOverlay entering, window is not attached")
            return
        }
        if (!mResumed) {
            Logger.i(TAG, "openOverlay, mResumed is not true, auto resume")
            mResumed = true
        }
        if (!mOverlayOpened) {
            mOverlayOpened = true
            mOpenOverlayTime = System.currentTimeMillis()
        }
        // Running animations stop before the open message is sent, and a queued close is dropped
        // so it cannot follow this open.
        mWorkspace?.abortAnimation(true)
        val msg = Message.obtain().apply {
            arg1 = option
            obj = extras
            what = HIBOARD_OPEN
        }
        Logger.i(TAG, "sendMessage HIBOARD_OPEN")
        mHandler?.removeMessages(HIBOARD_CLOSE)
        mHandler?.sendMessage(msg)
    }

    /**
     * onOpenOverlay
     *
     * @param animationDuration  int
     * @param ba            Bundle?
     */
    internal fun onOpenOverlay(animationDuration: Int, ba: Bundle?) {
        Logger.i(TAG, "onOpenOverlay entering, option:$animationDuration, windowAttached:$mWindowAttached")
        // Sets the resume and open flags again, since a close may have cleared them after
        // openOverlay queued this message.
        if (!mResumed) {
            Logger.i(TAG, "onOpenOverlay, mResumed is not true, auto resume")
            mResumed = true
        }
        if (!mOverlayOpened) {
            mOverlayOpened = true
            mOpenOverlayTime = System.currentTimeMillis()
        }
        // Opening cancels the pending memory and graphics releases scheduled by a close or a
        // service start.
        mHandler?.run {
            removeMessages(HIBOARD_RELEASE_MEMORY)
            removeMessages(HIBOARD_RELEASE_GRAPHIC)
        }
        var currentOrient = -1
        ba?.apply {
            // Extras may give the multi-window width (0 or less keeps the previous one) and the
            // orientation, mapped to a rotation for the full width. Example: width 1200 and
            // landscape take the width for ROTATION_90, and with mOrientation landscape mScreenW
            // becomes 1200.
            val multiScreenW: Int = getInt(MULTI_SCREEN_WIDTH, 0)
            currentOrient = getInt(CURRENT_ORIENT, -1)
            Logger.i(
                TAG,
                "onOpenOverlay width $multiScreenW mMultiScreenW $mMultiScreenW" +
                    " currentOrient=$currentOrient"
            )
            mMultiScreenW = if (multiScreenW <= 0) mMultiScreenW else multiScreenW
        }
        mFullScreenW = getScreenWidthForRotation(
            AppContextProvider.context,
            FoldableDeviceHelper.foldState(),
            getRotationByOrientation(currentOrient)
        )
        checkMultiWindowScreenWidth()
        Logger.i(TAG, "onOpenOverlay update mScreenW $mScreenW")
        mWorkspace?.updateWindowSize(mScreenW, -1)
        if (!mIsViewAdded) {
            // Without a token the view cannot be attached, and the open stops before showing.
            if (mParams?.token == null) {
                Logger.i(TAG, "onOpenOverlay  mParams.token is null")
                return
            }
            Logger.i(
                TAG,
                "onOpenOverlay isViewAdded = false, addWorkspaceView"
            )
            addWorkspaceView()
        }
        // The window is moved on screen first, then the workspace runs its own open with the
        // duration.
        mParams?.run {
            showOverlay()
            mWorkspace?.onOpenOverlay(animationDuration, null)
        }
        mOpenRelayoutDone = true
    }

    /**
     * 获取hiboard整体视图
     * @return HiBoardWorkspaceContract
     */
    private fun obtainWorkSpace(): HiBoardWorkspaceContract {
        // Besides direct .value reads, this is the path that creates the workspace, and it also
        // fills mWorkspace.
        return mWorkspace ?: workSpaceDelegate.value.also {
            mWorkspace = it
        }
    }

    internal fun addWorkspaceView() {
        Logger.i(TAG, "addWorkspaceView entering viewAdd:$mIsViewAdded")
        try {
            // An added view is detached first, so attaching again starts from a detached view; an
            // exception there is logged and the attach still runs.
            if (mIsViewAdded) {
                Logger.i(TAG, "addWorkspaceView has did,so detach first.[onDetachFromWindow]")
                mWorkspace?.onDetachFromWindow()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "addWorkspaceView detachFromWindow Exception %s", e.message)
        }
        try {
            // Without params nothing is attached and mIsViewAdded keeps its value; window errors
            // mark it false.
            mParams?.let {
                Logger.i(TAG, "addWorkspaceView mParams:$it")
                obtainWorkSpace().onAttachToWindow(it, mTouchSlop)
                mIsViewAdded = true
            }
        } catch (e: WindowManager.BadTokenException) {
            Logger.e(TAG, "addWorkspaceView BadTokenException %s", e.message)
            mIsViewAdded = false
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "addWorkspaceView IllegalArgumentException %s", e.message)
            mIsViewAdded = false
        } catch (e: SecurityException) {
            Logger.e(TAG, "addWorkspaceView SecurityException %s", e.message)
            mIsViewAdded = false
        }
        Logger.i(TAG, "addWorkspaceView end with viewAdd:$mIsViewAdded")
        // A freshly attached view gets the last parent-control flag, since updateParentControlFlag
        // reaches only a view that is already added.
        if (mIsViewAdded) {
            parentControlState?.let {
                mWorkspace?.setParentControlFlag(it)
            }
        }
    }

    internal fun removeWorkSpaceView() {
        try {
            Logger.i(TAG, "removeWorkSpaceView [onDetachFromWindow] viewAdd:$mIsViewAdded")
            if (mIsViewAdded) {
                mParams?.let {
                    Logger.i(TAG, "removeWorkSpaceView mParams:$it")
                    mWorkspace?.onDetachFromWindow()
                }
            }
        } catch (e: WindowManager.BadTokenException) {
            Logger.e(TAG, "removeWorkSpaceView BadTokenException %s", e.message)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "removeWorkSpaceView IllegalArgumentException %s", e.message)
        } catch (e: SecurityException) {
            Logger.e(TAG, "removeWorkSpaceView SecurityException %s", e.message)
        } finally {
            // Cleared in every case, also when no params exist or detaching threw.
            mIsViewAdded = false
            Logger.i(TAG, "removeWorkSpaceView end with viewAdd:$mIsViewAdded")
        }
    }

    private fun delayReleaseMemory() {
        // Restarts the 1 s timer, so several closes in a row give one release.
        mHandler?.run {
            removeMessages(HIBOARD_RELEASE_MEMORY)
            sendEmptyMessageDelayed(HIBOARD_RELEASE_MEMORY, LONG_VALUE_1000)
        }
    }

    private fun delayReleaseGraphic() {
        // Restarts the 30 s timer; onOpenOverlay removes it.
        mHandler?.run {
            removeMessages(HIBOARD_RELEASE_GRAPHIC)
            sendEmptyMessageDelayed(HIBOARD_RELEASE_GRAPHIC, RELEASE_GRAPHICS_MEM_DELAY)
        }
    }

    private fun disableWindowMoveAnimation(wpr: WindowManager.LayoutParams?) {
        // Reads privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION by reflection and ORs the flag in;
        // if a field is missing, the exception is logged and the params stay unchanged.
        try {
            val lp = wpr?.javaClass
            val privateFlagsField = lp?.getField("privateFlags")
            val privateFlags = privateFlagsField?.get(wpr) as Int
            privateFlagsField!!.set(
                wpr,
                (lp!!.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION").get(wpr) as Int) or privateFlags
            )
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "disableWindowMoveAnimation Exception : %s",
                e.message
            )
        }
    }

    private fun onStartScroll(e: MotionEvent?) {
        // Opens and resumes first when the launcher skipped those steps.
        if (!isOpenOverlayInvoked) {
            Logger.i(TAG, "onStartScroll auto invoke openOverlay")
            openOverlay(0, null)
        }
        if (!mResumed) {
            Logger.i(TAG, "onStartScroll, mResumed is not true, auto resume")
            mResumed = true
        }
        mScrolling = true
        // The event is turned into ACTION_DOWN so the workspace starts its drag from a down event.
        e?.action = MotionEvent.ACTION_DOWN
        // No start message is queued when the workspace is missing or steps are pending; only
        // moves and the end are queued.
        if (workSpaceDelegate.isInitialized()) {
            if (mScrollTrace?.hasMessages(FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE) == false) {
                Logger.d(TAG, "onStartScroll workspace is ready")
                mWorkspace?.startScroll(e)
            }
        }
    }

    internal fun onCloseOverlay(animationDuration: Int) {
        // A positive duration leaves the close to the workspace's animation; zero closes at once.
        if (animationDuration > 0) {
            mWorkspace?.onCloseOverlay(animationDuration, null)
        } else {
            if (mOverlayOpened) {
                mOverlayOpened = false
                LauncherConfig.instance.setState(6)
                val endTime = System.currentTimeMillis()
                val dValue = endTime - mOpenOverlayTime
                if (mOpenOverlayTime != 0L && (dValue > LONG_VALUE_1000 || dValue < 0)) {
                    Logger.i(TAG, "OverLayer openTime: $dValue")
                    mOpenOverlayTime = 0
                }
            }
            mWorkspace?.onCloseOverlay(0, null)
            mParams?.run {
                val screenW = mScreenW
                val isRtl = ScreenStateHelper.isRtlAndFixedLauncher()
                // Example: mScreenW 1080, LTR, and x already -1080 mean an earlier close already
                // parked the window, so this is skipped; x 0 runs innerCloseOverlay.
                if (x != if (isRtl) screenW else -screenW) {
                    innerCloseOverlay()
                } else {
                    Logger.i(TAG, "onCloseOverlay option $animationDuration, has invoked, ignore")
                }
            }
        }
    }

    private fun innerCloseOverlay() {
        Logger.i(TAG, "innerCloseOverlay entering")
        // Pauses, parks the window, reports 0 to the launcher, schedules the memory release and
        // lets the next gesture open again.
        if (mResumed) {
            Logger.i(TAG, "innerCloseOverlay entering, pause")
            mResumed = false
        }
        hideOverlay()
        onProgressChanged(0f)
        delayReleaseMemory()
        isOpenOverlayInvoked = false
    }

    /**
     * The tag is ignored.
     */
    override fun hideOverlay(tag: String) {
        hideOverlay()
    }

    /**
     * The tag is ignored; isDragModule is used as the new focus value.
     */
    override fun resetOverlayTouchable(tag: String, isDragModule: Boolean) {
        resetOverlayTouchable(isDragModule)
    }

    /** This manager shows the one board, so every open is the board's. */
    override fun getOpenMethod(): String = "HiBoard"

    /**
     * Null before the workspace is created or when it is not a View.
     */
    override fun getWorkSpaceContainer(): View? = mWorkspace as? View

    /** As the board's own page: built ahead only once the user agreement is signed. */
    override fun shouldInitMainPage(): Boolean = ClosePolicy.isAgreed()

    override fun isSlideInHiBoard(): Boolean = isSlideIn()

    override fun hideOverlay() {
        // The counterpart of showOverlay: the off-screen x for the current width, the blocking
        // focus flags, and the result pushed to the window.
        mParams?.run {
            val isRtl = ScreenStateHelper.isRtlAndFixedLauncher()
            x = if (isRtl) mScreenW else -mScreenW
            paramsWithFocus(this, false, false)
            mWorkspace?.updateWindowLayoutParams(this)
        }
    }

    fun onLauncherResumeChanged(resume: Boolean) {
        // Only a created workspace on a lite OS launcher is touched.
        if (!workSpaceDelegate.isInitialized()) {
            return
        }
        if (!LauncherConfig.instance.isLiteOs()) {
            Logger.i(TAG, "liteos:getLauncherConfig close")
            return
        }
        Logger.i(TAG, "isLauncherResume  resume====$resume")
        val workspace = workSpaceDelegate.value
        // Resume shows the board; pause hides it with GONE only when it is closed, and an open
        // board keeps its visibility.
        val targetVisibility = if (resume) {
            Logger.i(TAG, "liteos: change HiBoardWorkspace to visible!")
            View.VISIBLE
        } else if (isWorkspaceClosed()) {
            Logger.i(TAG, "liteos: change HiBoardWorkspace to invisible!")
            View.GONE
        } else {
            workspace.visibility
        }
        if (workspace.visibility != targetVisibility) {
            workspace.visibility = targetVisibility
        }
        Logger.i(
            TAG,
            "HiBoardWorkspace  visibility===${workspace.visibility}"
        )
    }

    private fun releaseMemory() {
        Logger.i(TAG, "releaseMemory entering")
        try {
            // Glide is asked to trim at level 60, the value of
            // ComponentCallbacks2.TRIM_MEMORY_MODERATE; an IllegalArgumentException or
            // SecurityException is only logged.
            com.bumptech.glide.Glide.get(AppContextProvider.context).trimMemory(60)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "releaseMemory exception")
        } catch (e: SecurityException) {
            Logger.e(TAG, "releaseMemory exception")
        }
    }

    /**
     * 重置服务中心添加卡片信息
     */
    private fun resetServerCenterAddCardStatus() {
        val msg = Message.obtain().apply {
            what = HIBOARD_RESET_SERVER_CENTER_ADD_CARD_STATUS
        }
        Logger.i(TAG, "sendMessage HIBOARD_RESET_SERVER_CENTER_ADD_CARD_STATUS")
        if (DebugSwitch.isDebugMode()) {
            handleMessage(msg)
        } else {
            mHandler?.sendMessage(msg)
        }
    }

    private fun handleInvoke(what: Int, data: Bundle? = null) {
        Logger.i(TAG, "handleInvoke INVOKE:$what")
        // Actions arrive from invoke as arg1; unknown ones do nothing.
        when (what) {
            FROM_LAUNCHER_TO_HIBOARD_BACK_PRESSED_ID -> {
                mWorkspace?.onBackPressed()
            }
            FROM_LAUNCHER_TO_HIBOARD_GOTO_EDITPAGER_ID -> {
                Logger.i(TAG, "from launcher to hiboard goto editpager")
                // result is false when data or the workspace is missing.
                val result = data?.let { mWorkspace?.showBlurJumpEditPager(it) } != null
                if (!result) Logger.i(TAG, "from launcher to hiboard goto editpager data is null")
            }
            FROM_LAUNCHER_TO_HIBOARD_OPEN_ID -> {
                // 通知workspace准备从push打开首页
                obtainWorkSpace().setPushOpeningFlag(true)
                // The workspace is created and flagged before the open, then told about it; with
                // no data it gets an empty Bundle and true.
                openOverlay(0, data)
                if (data == null) {
                    obtainWorkSpace().notifyOpenOverlay(Bundle(), true)
                } else {
                    obtainWorkSpace().notifyOpenOverlay(data)
                }
            }
            FROM_LAUNCHER_TO_HIBOARD_ONRESUME -> {
                // Resume restores only a board that is open; a closed one is left as it is.
                if (isOverlayClosed()) {
                    Logger.i(
                        TAG,
                        "handleInvoke FROM_LAUNCHER_TO_HIBOARD_ONRESUME isOverlayClosed true"
                    )
                } else {
                    Logger.i(
                        TAG,
                        "handleInvoke FROM_LAUNCHER_TO_HIBOARD_ONRESUME, correct visibility to visible!"
                    )
                    showWorkSpace()
                    mResumed = true
                }
            }
            FROM_LAUNCHER_TO_HIBOARD_ONPAUSE -> {
                Logger.i(TAG, "handleInvoke FROM_LAUNCHER_TO_HIBOARD_ONPAUSE")
                mResumed = false
            }
            FROM_LAUNCHER_TO_HIBOARD_SEARCH_SHOW_ID -> {
                // Showing the launcher search closes the board with a 200 ms animation.
                closeOverlay(200)
            }
            FROM_LAUNCHER_TO_HIBOARD_EXRESUME -> {
                onLauncherResumeChanged(true)
            }
            FROM_LAUNCHER_TO_HIBOARD_EXPAUSE -> {
                onLauncherResumeChanged(false)
            }
            FROM_LAUNCHER_TO_HIBOARD_NAV_SHOWN -> {
                mWorkspace?.onNavShow()
            }
            FROM_LAUNCHER_TO_HIBOARD_NAV_HIDDEN -> {
                mWorkspace?.onNavHide()
            }
            else -> Unit
        }
    }

    internal fun updateParentControlFlag() {
        // Parent control counts only when both settings are enabled, and a missing observer counts
        // as disabled. Example: child mode on and restrict off gives false. The value is stored
        // even without a view, for addWorkspaceView.
        val childMode = childModeObserver?.isEnabled() ?: false
        val intelligentRestrict = intelligentRestrictObserver?.isEnabled() ?: false
        val parentControlEnabled = childMode && intelligentRestrict
        if (isViewAdded()) {
            mWorkspace?.setParentControlFlag(parentControlEnabled)
        }
        parentControlState = parentControlEnabled
    }

    private fun getRotationByOrientation(orientation: Int): Int {
        // Any other orientation gives -1 as the rotation passed to getScreenWidthForRotation.
        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Surface.ROTATION_90
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                Surface.ROTATION_0
            }
            else -> {
                -1
            }
        }
    }

    override fun onNotchSwitchChanged(isOpen: Boolean) {
        val workSpace = mWorkspace
        // Forwarded only when the workspace implements the listener.
        if (workSpace is FoldableDeviceHelper.NotchSwitchListener) {
            workSpace.onNotchSwitchChanged(isOpen)
        }
    }

    /**
     * 根据当前横竖屏状态，来获取当前Workspace的宽度
     *
     */
    private fun checkMultiWindowScreenWidth() {
        // Example: landscape with mMultiScreenW 1200 sets mScreenW to 1200; portrait, or no multi
        // width, takes mFullScreenW.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE && mMultiScreenW > 0) {
            Logger.i(
                TAG,
                "checkMultiWindowScreenWidth multiScreen mode , mScreenW $mMultiScreenW"
            )
            mScreenW = mMultiScreenW
        } else {
            Logger.i(
                TAG,
                "checkMultiWindowScreenWidth fullScreen mode , mScreenW $mFullScreenW"
            )
            mScreenW = mFullScreenW
        }
    }

    companion object {
        /** The one manager of the overlay, built by WorkSpaceManagerFactory on first use. */
        private val sharedInstance: WorkSpaceManager by lazy(WorkSpaceManagerFactory)

        /**
         * Returns the instance built by WorkSpaceManagerFactory.
         */
        @JvmStatic
        fun getInstance(): WorkSpaceManager = sharedInstance

        /**
         * Action sent with the preload bundle through the launcher callback.
         */
        const val ACTION_INVOKE_LAUNCHER_PRELOADED = 1
        const val ANIMATION_DURATION_200 = 200
        const val BLUR_DYNAMIC_CHANGE = 1
        const val BLUR_FULL_WINDOW = 4
        /**
         * Handler whats: CHANGE_FOCUS and the HIBOARD_ values below are handled in handleMessage.
         */
        const val CHANGE_FOCUS = 1000
        const val CURRENT_ORIENT = "CurrentOrient"
        const val DEFAULT_TRIM_LEVEL_FOR_DEMO = 100
        /**
         * The fake move's step and the progress at which it stops.
         */
        const val FAKE_MOVE_INTERVAL = 0.05f
        const val FAKE_MOVE_MAX_PROGRESS = 1f

        /**
         * flag参数，位于LayoutParams.java，因为对外不暴露，用数值代替
         */
        const val FLAG_BLUR_BEHIND = 0x02000000
        /**
         * One fake-move step every 16 ms.
         */
        const val FRAME_TIME = 16L
        /**
         * The negative FROM_LAUNCHER ids are invoke actions read by handleInvoke; 107 and 108 are
         * the whats that carry them, and the SCROLL_TRACE values are the queued scroll what and
         * its step in arg1.
         */
        const val FROM_LAUNCHER_TO_HIBOARD_BACK_PRESSED_ID = -444
        const val FROM_LAUNCHER_TO_HIBOARD_EXPAUSE = -223
        const val FROM_LAUNCHER_TO_HIBOARD_EXRESUME = -112
        const val FROM_LAUNCHER_TO_HIBOARD_GOTO_EDITPAGER_ID = -555
        const val FROM_LAUNCHER_TO_HIBOARD_INVOKE = 107
        const val FROM_LAUNCHER_TO_HIBOARD_NAV_HIDDEN = -22
        const val FROM_LAUNCHER_TO_HIBOARD_NAV_SHOWN = -11
        const val FROM_LAUNCHER_TO_HIBOARD_ONPAUSE = -222
        const val FROM_LAUNCHER_TO_HIBOARD_ONRESUME = -111
        const val FROM_LAUNCHER_TO_HIBOARD_OPEN_ID = -777
        const val FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE = -666
        const val FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_END = -669
        const val FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_SCROLLING = -668
        const val FROM_LAUNCHER_TO_HIBOARD_SCROLL_TRACE_START = -667
        const val FROM_LAUNCHER_TO_HIBOARD_SEARCH_SHOW_ID = -333
        const val FROM_LAUNCHER_TO_OPEN_HIBOARD = 108
        const val HIBOARD_CLOSE = 1002
        /**
         * Sent by the fold display-mode listener.
         */
        const val HIBOARD_DO_SELF_CONFIG_CHANGE = -899
        const val HIBOARD_EXIT = 1006
        const val HIBOARD_OPEN = 1001
        const val HIBOARD_PRELOAD_TIMEOUT = 1004
        const val HIBOARD_RELEASE_GRAPHIC = 1005
        const val HIBOARD_RELEASE_MEMORY = 1003
        const val HIBOARD_RESET_SERVER_CENTER_ADD_CARD_STATUS = 1007
        /**
         * Delay of the memory release, and the limit above which the open time is logged.
         */
        const val LONG_VALUE_1000 = 1000L
        /**
         * Actions handled by handlerInvokeLauncher.
         */
        const val MSG_INVOKE_PRELOAD_STATUS = 3
        const val MSG_UPDATE_SCROLL = 1
        const val MSG_UPDATE_STATUS = 2
        /**
         * Extras keys read by onOpenOverlay.
         */
        const val MULTI_SCREEN_WIDTH = "MultiScreenWidth"
        const val OVERLAY_WINDOW_TITLE = "Workspace"
        /**
         * Preload timeout and graphics release delay, in ms.
         */
        const val PRELOAD_TIMEOUT_DELAY = 1500L
        const val RELEASE_GRAPHICS_MEM_DELAY = 30000L
        const val SDK_VERSION_28 = 28
        const val SDK_VERSION_30 = 30
        const val STYLE_BACKGROUND_LARGE_DARK = 106
        const val STYLE_BACKGROUND_LARGE_LIGHT = 102
        const val TAG = "WorkSpaceManager"
        /**
         * The Linux nice value used by setThreadPriority.
         */
        private const val THREAD_MAX_PRIORITY = -20

        /**
         * 获取单例WorkSpaceManager
         */
        val WORK_SPACE_MANAGER: WorkSpaceManager by lazy {
            // Built with the plain constructor, apart from the instance that getInstance returns.
            WorkSpaceManager()
        }
    }
}
