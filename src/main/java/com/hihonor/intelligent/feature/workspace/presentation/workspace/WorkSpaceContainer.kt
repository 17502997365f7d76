/*
 * Hosts one or two workspace views in a single FrameLayout and acts as the overlay callback for
 * them, keyed "HiBoard" and "HiLibrary". Calls for touch, scroll, back, slide state and card edits
 * go only to the workspace whose key equals openMethod; openMethod is switched from the bundle's
 * "OpenMethod" entry in the open, pre-read and shader-refresh calls. Lifecycle, navigation,
 * window-size and display-mode calls go to every entry. The container adds itself to the window
 * manager, unless open mode one is active, and adds the workspace views as children, retrying once
 * after a full teardown if attaching throws. It also keeps a screen-off broadcast receiver and,
 * only when animation type and level are both 1, a reflected background-blur drawable whose radius
 * follows the slide ratio.
 */
package com.hihonor.intelligent.feature.workspace.presentation.workspace

import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import com.hihonor.intelligent.base.support.DispatcherHolder
import com.hihonor.intelligent.base.support.IHiBoardClosedObserver
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.feature.workspace.presentation.base.BaseWorkSpace
import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import com.hihonor.intelligent.feature.workspace.presentation.library.HiLibraryWorkSpace
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeDeclaredMethod
import com.hihonor.servicecore.utils.setBooleanFiled
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.HiBoardOverlayCallback
import unnamed.IntelligentServiceLocator
import unnamed.PageSlideAnimUtil
import unnamed.ReportCallback2
import unnamed.SlideState
import unnamed.ThreadUtils2
import unnamed.TouchEventObserver
import unnamed.UiUtils2
import unnamed.globalScope

/**
 * The ViewConstructor lint check is suppressed because the constructor takes a velocity tracker
 * and a manager instead of the standard View signatures; both are handed to each workspace it
 * builds, and the attribute and style arguments only reach FrameLayout.
 */
@SuppressLint("ViewConstructor")
class WorkSpaceContainer constructor(
    context: Context,
    private val velocityTracker: VelocityTracker,
    private val workSpaceManager: IWorkSpaceManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), HiBoardOverlayCallback {

    companion object {
        private const val TAG = "WorkSpaceContainer"
    }

    /**
     * Set by onAttachToWindow. workSpaceAddAndAttachToWindow returns early while this is null, so
     * a workspace enabled later can only be attached after the first window attach.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Flags from the last onAttachToWindow; a later attach uses 0 if none were stored yet.
     */
    private var attachFlags: Int? = null
    /**
     * The visibility from the previous onWindowVisibilityChanged call, used to detect a GONE to
     * VISIBLE change; it is null before the first call, so the first call never counts as that
     * change.
     */
    private var lastWindowVisibility: Int? = null
    /**
     * Cached workspace instances, so rebuilding or re-enabling an entry reuses the same object
     * rather than creating a second one.
     */
    private var hiBoardSpace: HiBoardOverlayCallback? = null
    private var hiLibrarySpace: HiBoardOverlayCallback? = null
    /**
     * Holds the observer registered with the event dispatcher when HiBoard is closed; its dispatch
     * only logs.
     */
    private var closedHiBoardObserver: IHiBoardClosedObserver? = null
    private var windowManager: WindowManager? = null
    /**
     * Guards the receiver so repeated opens register it once, and unregistering without a
     * registration does nothing.
     */
    private var screenReceiverRegistered: Boolean = false
    /**
     * The last view root seen; updateViewRootImpl compares it with the current root and builds a
     * new blur drawable only when they differ or no drawable exists.
     */
    private var viewRootImpl: Any? = null
    /**
     * Blur drawable created by reflection from the view root and set as this view's background;
     * null when the root is missing or the reflected call returns no Drawable.
     */
    private var blurDrawable: Drawable? = null
    var hasClearData: Boolean = false
    /**
     * True after a key ACTION_DOWN reaches this container; an ACTION_UP is forwarded to the
     * workspace only while this is true.
     */
    private var clickBackFromDown: Boolean = false
    /**
     * Set by onSizeChanged and cleared in dispatchDraw, so the hiding of the other workspaces runs
     * once, after the next draw.
     */
    private var sizeChangedToUpdateLayout: Boolean = false

    /**
     * Key of the workspace that receives single-target calls. If the map has no entry for it,
     * those calls do nothing and the queries return their defaults, such as false or
     * STATE_SLIDE_INIT.
     */
    override var openMethod: String = "HiBoard"
        private set

    /**
     * Fetches the system service on first use and caches it; if the cast fails the result stays
     * null and every caller skips its window-manager step through the safe call.
     */
    private fun getWindowManager(): WindowManager? {
        if (windowManager == null) {
            val service = AppContext.globalContext.getSystemService(Context.WINDOW_SERVICE)
            windowManager = service as? WindowManager
        }
        return windowManager
    }

    /**
     * Built on first access. HiBoard is included only when the dispatcher does not report it
     * closed, and HiLibrary only when the library config answers true. The map is mutable, so the
     * library observer can add or remove the HiLibrary entry later.
     */
    private val workSpaceMap by lazy {
        val isSupportMagicLibrary =
            IntelligentServiceLocator.instance.getMagicLibraryClient()?.recordService?.config?.isMagicLibraryEnabled(
                AppContext.globalContext
            )
        // When HiBoard is closed the map gets no "HiBoard" key, so every single-target call made
        // while openMethod is still "HiBoard" does nothing.
        val isClosedHiBoard = DispatcherHolder.dispatcher.getEventDispatcher().isClosedHiBoard()
        Logger.i(
            TAG,
            "workSpaceManagerMap initialize isSupportMagicLibrary " +
                "$isSupportMagicLibrary isClosedHiBoard $isClosedHiBoard"
        )
        // The library-support observer is registered once, here, on first map access.
        registerSupportMagicLibrary()
        val hashMap = HashMap<String, HiBoardOverlayCallback>()
        if (isClosedHiBoard) {
            registerClosedHiBoard()
        } else {
            if (hiBoardSpace == null) {
                hiBoardSpace = HiBoardWorkspace(
                    AppContext.globalContext,
                    velocityTracker,
                    workSpaceManager,
                    "HiBoard"
                )
            }
            // The non-null assertion holds because the field was assigned just above when it was
            // null.
            hashMap["HiBoard"] = hiBoardSpace!!
        }
        // The chained safe calls give null when the client, service or config is absent, and
        // comparing with true treats that case as unsupported.
        if (isSupportMagicLibrary == true) {
            if (hiLibrarySpace == null) {
                hiLibrarySpace = HiLibraryWorkSpace(
                    AppContext.globalContext,
                    velocityTracker,
                    workSpaceManager,
                    "HiLibrary"
                )
            }
            hashMap["HiLibrary"] = hiLibrarySpace!!
        }
        return@lazy hashMap
    }

    /**
     * Registers the observer with the same event dispatcher that reported HiBoard as closed; the
     * reference is kept in closedHiBoardObserver.
     */
    private fun registerClosedHiBoard() {
        closedHiBoardObserver = object : IHiBoardClosedObserver() {

            override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
                Logger.d(TAG, "dispatch")
            }
        }.also {
            DispatcherHolder.dispatcher.getEventDispatcher().registerObserver(it)
        }
    }

    // 屏幕状态监听 开始
    private val screenStateReceiver = object : BroadcastReceiver() {
        // Handles only screen-off. Broadcasts with no action are ignored, and so are sticky
        // broadcasts replayed at registration, so only a real screen-off counts.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null || isInitialStickyBroadcast) {
                return
            }
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    Logger.d("WorkSpaceManager", "screenStateReceiver.onReceive with action ${intent.action}")
                    // Work runs in the global coroutine scope. If the current workspace is not
                    // slid in, the receiver unregisters itself and reports nothing; otherwise one
                    // lock-screen event is tracked.
                    globalScope().launch {
                        if (!isSlideIn()) {
                            unregisterScreenStateReceiver()
                            return@launch
                        }
                        // The current process name is sent as the event's state value.
                        reportScreenOffState(AppContext.getProcessName())
                    }
                }
            }
        }
    }

    /**
     * Registers for ACTION_SCREEN_OFF only.
     */
    private fun registerScreenStateReceiver() {
        if (screenReceiverRegistered) {
            return
        }
        Logger.d("WorkSpaceManager", "screenStateReceiver registerScreenStateReceiver")
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        kotlin.runCatching {
            BroadcastUtils.registerReceiverWithHandler(
                AppContext.globalContext,
                screenStateReceiver,
                filter
            )
            // The flag is set only after registration succeeds, so a failed attempt is logged and
            // tried again on the next open.
            screenReceiverRegistered = true
        }.onFailure {
            Logger.e("WorkSpaceManager", it)
        }
    }

    private fun unregisterScreenStateReceiver() {
        if (!screenReceiverRegistered) {
            return
        }
        kotlin.runCatching {
            AppContext.globalContext.unregisterReceiver(screenStateReceiver)
            Logger.d("WorkSpaceManager", "screenStateReceiver unRegisterScreenStateReceiver")
            // The flag is cleared only when unregistering succeeds; on failure it stays true and
            // the next call tries again.
            screenReceiverRegistered = false
        }.onFailure {
            Logger.e("WorkSpaceManager", it)
        }
    }

    /**
     * Builds an ordered two-entry map, with action set to "lock_screen" and state set to the given
     * name, or an empty string when the name is null.
     */
    private fun reportScreenOffState(top: String?) {
        Logger.d("WorkSpaceManager", "reportScreenOffState top:$top")
        val map = LinkedHashMap<String, String>()
        map["action"] = "lock_screen"
        map["state"] = top ?: ""
        AnalyticsDelegate.trackEvent(0, "880502112", map)
    }

    /**
     * Read from PageSlideAnimUtil once, on first use, and used as the rounding step of the blur
     * radius.
     */
    private val blurStep: Int by lazy {
        PageSlideAnimUtil.getBlurRadiusStep()
    }

    /**
     * Pads and tablets hide other workspaces as INVISIBLE, which keeps them in layout; other
     * devices use GONE, which removes them from layout.
     */
    private val workSpaceHiddenState: Int
        get() = if (DeviceConfig.isPadOrTablet()) INVISIBLE else GONE

    override fun checkWallPaperBg() {
        super.checkWallPaperBg()
    }

    override val currentBlurRadius: Int
        get() = super.currentBlurRadius

    /**
     * Like the other single-target calls below, this only reaches the workspace under openMethod.
     */
    override fun setPushOpeningFlag(pushFlag: Boolean) {
        workSpaceMap[openMethod]?.setPushOpeningFlag(pushFlag)
    }

    /**
     * Returns null when the current workspace is missing or does not implement IWorkSpace.
     */
    override fun obtainCurrentShowWorkSpace(): IWorkSpace? {
        return workSpaceMap[openMethod] as? IWorkSpace
    }

    override fun endScroll(event: MotionEvent?, velocityX: Float) {
        Logger.v(TAG, "endScroll")
        workSpaceMap[openMethod]?.endScroll(event, velocityX)
    }

    override fun executeHideLoading() {
        Logger.v(TAG, "cancelLoadingTask")
        workSpaceMap[openMethod]?.executeHideLoading()
    }

    override fun isSlideIn(): Boolean {
        Logger.v(TAG, "isSlideIn")
        return workSpaceMap[openMethod]?.isSlideIn() ?: false
    }

    /**
     * Checks the HiBoard entry whatever openMethod is, and answers false when HiBoard is closed
     * and so absent from the map.
     */
    override fun isSlideInHiBoard(): Boolean {
        return workSpaceMap["HiBoard"]?.isSlideIn() ?: false
    }

    override fun isSlidingOut(): Boolean {
        Logger.v(TAG, "isSlidingOut")
        return workSpaceMap[openMethod]?.isSlidingOut() ?: false
    }

    /**
     * Switches openMethod to the bundle's value without filtering it. Every other workspace is
     * closed with a duration of 0 and hidden before the matching one is notified. An unknown key
     * closes every entry and opens none.
     */
    override fun notifyOpenOverlay(bundle: Bundle, checkAnim: Boolean) {
        openMethod = bundle.getString("OpenMethod") ?: openMethod
        Logger.v(TAG, "notifyOpenOverlay openMethod $openMethod")
        var current: HiBoardOverlayCallback? = null
        workSpaceMap.forEach {
            if (it.key == openMethod) {
                current = it.value
                // Returning from the forEach lambda acts like continue: the current entry keeps
                // its state and iteration goes on with the rest.
                return@forEach
            }
            it.value.onCloseOverlay(0)
            (it.value as? View)?.visibility = workSpaceHiddenState
        }
        current?.notifyOpenOverlay(bundle, checkAnim)
    }

    // Keeps the open method only if it names a known workspace.
    private fun filterOpenMethod(openMethod: String?): String? {
        // Matching ignores case, and the argument is returned exactly as given rather than in the
        // map-key spelling.
        return if ("HiBoard".equals(openMethod, true) || "HiLibrary".equals(openMethod, true)) {
            openMethod
        } else {
            null
        }
    }

    /**
     * Stores the params and flags for later workspaces, attaches each workspace, then adds the
     * container to the window and the workspace views as children. If any step throws, the
     * container is torn down and the same sequence runs once more; a second failure is only
     * logged.
     */
    override fun onAttachToWindow(params: WindowManager.LayoutParams, attachFlags: Int) {
        try {
            layoutParams = params
            this.attachFlags = attachFlags
            Logger.d(TAG, "onAttachToWindow params:$params ")
            workSpaceMap.forEach {
                it.value.onAttachToWindow(params, attachFlags)
            }
            addViewsToWindow(params)
            Logger.i(TAG, "onAttachToWindow after do addView ")
        } catch (throwable: Throwable) {
            Logger.e(TAG, "onAttachToWindow exception, reason:$throwable")
            // The retry starts from an empty container, detached from the window, so re-adding
            // cannot fail because a view is already added.
            try {
                removeViewsImmediately()
                Logger.i(TAG, "before removeViewImmediate then onAttachToWindow.")
                workSpaceMap.forEach { it.value.onAttachToWindow(params, attachFlags) }
                addViewsToWindow(params)
                Logger.i(TAG, "after removeViewImmediate then onAttachToWindow.")
            } catch (throwable: Throwable) {
                Logger.e(
                    TAG,
                    "removeViewImmediate then onAttachToWindow exception, reason:$throwable"
                )
            }
        }
    }

    /**
     * Attaches one workspace that appeared after the window attach, reusing the stored params. The
     * view starts hidden until an open call selects it.
     */
    private fun workSpaceAddAndAttachToWindow(workspace: HiBoardOverlayCallback?) {
        // Without a stored attach there are no params, so the workspace is neither attached nor
        // added.
        val lp = layoutParams ?: return
        try {
            workspace?.onAttachToWindow(lp, attachFlags ?: 0)
            (workspace as? View)?.let {
                // A view can have only one parent, and adding one that still has a parent throws
                // IllegalStateException, so it is first taken from any other parent and skipped if
                // already a child here.
                if (it.parent == this) {
                    Logger.i(TAG, "workSpaceAddAndAttachToWindow workspace $it is addView to $this")
                } else {
                    (it.parent as? ViewGroup)?.removeView(it)
                    addView(it)
                }
                it.visibility = workSpaceHiddenState
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "workSpaceAddAndAttachToWindow exception, reason:$throwable")
            // On failure, the whole container is rebuilt: every child and the window are removed,
            // then every workspace is attached and added again.
            try {
                removeViewsImmediately()
                Logger.i(TAG, "before removeViewImmediate then workSpaceAddAndAttachToWindow.")
                workSpaceMap.forEach { it.value.onAttachToWindow(lp, attachFlags ?: 0) }
                addViewsToWindow(lp)
                Logger.i(
                    TAG,
                    "after removeViewImmediate then workSpaceAddAndAttachToWindow."
                )
            } catch (throwable: Throwable) {
                Logger.e(
                    TAG,
                    "removeViewImmediate then workSpaceAddAndAttachToWindow exception," +
                        " reason:$throwable"
                )
            }
        }
    }

    /**
     * Removes the children. In open mode one the container is never added to the window manager,
     * so it is not removed from it either.
     */
    private fun removeViewsImmediately() {
        removeAllViews()
        if (!PageSlideAnimUtil.isHiboardOpenModeOne()) {
            getWindowManager()?.removeViewImmediate(this)
        }
    }

    /**
     * Mirrors removeViewsImmediately: window add only outside open mode one, then each workspace
     * view becomes a child unless it already is one.
     */
    private fun addViewsToWindow(lp: WindowManager.LayoutParams) {
        if (!PageSlideAnimUtil.isHiboardOpenModeOne()) {
            getWindowManager()?.addView(this, lp)
        }
        workSpaceMap.forEach {
            (it.value as? View)?.let { view ->
                if (view.parent == this) {
                    Logger.i(TAG, "workspace ${it.value} is addView to $this")
                    return@let
                }
                (view.parent as? ViewGroup)?.removeView(view)
                addView(view)
            }
        }
    }

    /**
     * A view root exists once the view is attached, so the blur drawable can be built or refreshed
     * here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViewRootImpl("onAttachedToWindow")
    }

    override fun onBackPressed() {
        Logger.v(TAG, "onBackPressed")
        workSpaceMap[openMethod]?.onBackPressed()
    }

    override fun onCloseOverlay(hideAnimDurationMills: Int, bk: (() -> Unit)?) {
        Logger.v(TAG, "onCloseOverlay")
        workSpaceMap[openMethod]?.onCloseOverlay(hideAnimDurationMills, bk)
    }

    /**
     * Detaches each workspace, clears the children and removes the container from the window
     * manager. Any RuntimeException is logged, and the later steps in the try block are skipped.
     */
    override fun onDetachFromWindow() {
        Logger.i(
            TAG,
            "onDetachFromWindow removeViewImmediate " +
                "is Main=${Looper.myLooper() == Looper.getMainLooper()}"
        )
        try {
            workSpaceMap.forEach { it.value.onDetachFromWindow() }
            removeAllViews()
            getWindowManager()?.removeViewImmediate(this)
        } catch (e: RuntimeException) {
            Logger.e(TAG, "onDetachFromWindow exception:$e")
        }
    }

    override fun onNavHide() {
        Logger.v(TAG, "onNavHide")
        workSpaceMap.forEach { it.value.onNavHide() }
    }

    override fun onNavShow() {
        Logger.v(TAG, "onNavShow")
        workSpaceMap.forEach { it.value.onNavShow() }
    }

    /**
     * Same switch-and-close pass as notifyOpenOverlay, but a missing bundle or key keeps the
     * current openMethod.
     */
    override fun onOpenOverlay(slideInAnimDurationMills: Int, bundle: Bundle?, bk: (() -> Unit)?) {
        openMethod = bundle?.getString("OpenMethod") ?: openMethod
        Logger.i(TAG, "openOverlay open method $openMethod")
        var current: HiBoardOverlayCallback? = null
        workSpaceMap.forEach {
            if (it.key == openMethod) {
                current = it.value
                return@forEach
            }
            it.value.onCloseOverlay(0)
            (it.value as? View)?.visibility = workSpaceHiddenState
        }
        // The callback runs here before the workspace opens, and the same callback is also handed
        // to the workspace.
        bk?.invoke()
        // The blur drawable is refreshed before the slide-in starts, so its radius can be updated
        // during the animation.
        updateViewRootImpl("onOpenOverlay")
        current?.onOpenOverlay(slideInAnimDurationMills, bundle, bk)
        // Called on every open; the registered flag keeps it to a single registration.
        registerScreenStateReceiver()
    }

    override fun onScroll(scrollHeight: Float, event: MotionEvent?) {
        Logger.v(TAG, "onScroll")
        workSpaceMap[openMethod]?.onScroll(scrollHeight, event)
    }

    override fun onServiceCreate() {
        Logger.v(TAG, "onServiceCreate")
        workSpaceMap.forEach { it.value.onServiceCreate() }
    }

    override fun onServiceDestroy() {
        Logger.v(TAG, "onServiceDestroy")
        unregisterScreenStateReceiver()
        workSpaceMap.forEach { it.value.onServiceDestroy() }
    }

    /**
     * Boot-state tracking is posted, so it runs after this call returns, once for each workspace.
     * Only the current workspace gets the visibility change itself, and on VISIBLE it also
     * rechecks its wallpaper background.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        Logger.v(TAG, "onWindowVisibilityChanged visibility $visibility")
        workSpaceMap.forEach {
            post {
                it.value.trackBoardBootState(visibility)
            }
        }
        workSpaceMap[openMethod]?.windowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            workSpaceMap[openMethod]?.checkWallPaperBg()
        }
        // Hiding the window while not slid in stops screen-off reporting until the next open.
        if (visibility == View.GONE && !isSlideIn()) {
            unregisterScreenStateReceiver()
        }
        // When the window returns from GONE to VISIBLE while the current workspace is slid in,
        // invokeLauncher(4, null) is called 32 ms after the next pre-draw.
        if (lastWindowVisibility == View.GONE && visibility == View.VISIBLE) {
            if (workSpaceMap[openMethod]?.isSlideIn() == true) {
                this@WorkSpaceContainer.doOnPreDraw {
                    postDelayed(
                        {
                            Logger.i("WorkSpaceManager", "onWindowVisibilityChanged handlerInvokeLauncher")
                            WorkSpaceManager.getInstance().invokeLauncher(4, null)
                        },
                        32
                    )
                }
            }
        }
        // Saved last, so the GONE to VISIBLE check above compares with the previous call's value.
        lastWindowVisibility = visibility
    }

    /**
     * Only "HiBoard" or "HiLibrary", in any letter case, may replace openMethod here; a missing or
     * other value keeps the previous one.
     */
    override fun preReadFiles(bundle: Bundle?) {
        Logger.v(TAG, "preReadFiles")
        openMethod = bundle?.getString("OpenMethod")?.let {
            filterOpenMethod(openMethod = it)
        } ?: openMethod
        workSpaceMap[openMethod]?.preReadFiles(bundle)
    }

    /**
     * Adjusts one workspace after a configuration change, based on the current workspace's slide
     * state. On a phone a GONE workspace becomes INVISIBLE and nothing else happens. Otherwise,
     * with slide-in, INVISIBLE becomes GONE; on a pad or tablet with slide-out, GONE becomes
     * INVISIBLE.
     */
    fun onDispatchedConfigChanged(workSpace: BaseWorkSpace) {
        if (!DeviceConfig.isPadOrTablet() && workSpace.visibility == GONE) {
            workSpace.visibility = INVISIBLE
            Logger.d(TAG, "onDispatchedConfigChanged change to INVISIBLE")
            return
        }
        val state = slideState()
        if (state == SlideState.STATE_SLIDE_IN && workSpace.visibility == INVISIBLE) {
            workSpace.visibility = GONE
            Logger.i(
                TAG,
                "onDispatchedConfigChanged change invisible to GONE, openType: ${workSpace.openMethod}"
            )
        } else if (state == SlideState.STATE_SLIDE_OUT && workSpace.visibility == GONE &&
            DeviceConfig.isPadOrTablet()
        ) {
            workSpace.visibility = INVISIBLE
            Logger.d(
                TAG,
                "onDispatchedConfigChanged change gone to INVISIBLE, openType: ${workSpace.openMethod}"
            )
        }
    }

    /**
     * Same filtered openMethod update as preReadFiles before forwarding.
     */
    override fun refreshBitmapShader(bundle: Bundle?) {
        Logger.v(TAG, "refreshBitmapShader")
        openMethod = bundle?.getString("OpenMethod")?.let {
            filterOpenMethod(openMethod = it)
        } ?: openMethod
        workSpaceMap[openMethod]?.refreshBitmapShader(bundle)
    }

    override fun releaseGraphicsMem() {
        Logger.v(TAG, "releaseGraphicsMem")
        workSpaceMap.forEach { it.value.releaseGraphicsMem() }
    }

    override fun removeSpaceAddView(view: View) {
        Logger.v(TAG, "removeSpaceAddView")
        workSpaceMap[openMethod]?.removeSpaceAddView(view)
    }

    /**
     * Off-main-thread layout requests on an attached view throw in debug builds; other builds log
     * the error and still request the layout.
     */
    override fun requestLayout() {
        if (isAttachedToWindow && !ThreadUtils2.isMainThread()) {
            if (BuildConfigEx.isDebug()) {
                throw IllegalStateException("requestLayout not in mainThread")
            }
            Logger.e(TAG, "requestLayout not in mainThread")
        }
        super.requestLayout()
    }

    /**
     * Focus is dropped when touch is turned off, so a focused container does not keep receiving
     * input while untouchable.
     */
    override fun resetOverlayTouchable(touchable: Boolean) {
        Logger.d(TAG, "resetOverlayTouchable $touchable and isFocused:$isFocused")
        if (!touchable && isFocused) {
            clearFocus()
        }
        workSpaceMap[openMethod]?.resetOverlayTouchable(touchable)
    }

    override fun resetServerCenterAddCardStatus() {
        workSpaceMap[openMethod]?.resetServerCenterAddCardStatus()
    }

    override fun showBlurJumpEditPager(bundle: Bundle) {
        workSpaceMap[openMethod]?.showBlurJumpEditPager(bundle)
    }

    /**
     * Returns STATE_SLIDE_INIT when the current workspace is missing.
     */
    override fun slideState(): SlideState {
        Logger.v(TAG, "slideState")
        return workSpaceMap[openMethod]?.slideState() ?: SlideState.STATE_SLIDE_INIT
    }

    override fun startScroll(event: MotionEvent?) {
        Logger.v(TAG, "startScroll")
        workSpaceMap[openMethod]?.startScroll(event)
    }

    /**
     * Only pads and tablets that are slid in mark the size change; the hiding of other workspaces
     * is left to dispatchDraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (DeviceConfig.isPadOrTablet() && slideState() == SlideState.STATE_SLIDE_IN) {
            sizeChangedToUpdateLayout = true
            Logger.d(TAG, "onSizeChanged: w=$w,h=$h,oldw=$oldw,oldh=$oldh")
        }
    }

    /**
     * Children are drawn first, then the pending hide runs once and the flag is cleared.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (sizeChangedToUpdateLayout) {
            Logger.i(TAG, "dispatchDraw: sizeChanegdToUpdateLayout")
            setOtherSpacesInvisible()
            sizeChangedToUpdateLayout = false
        }
    }
    /**
     * Makes every workspace other than the current one INVISIBLE if it is not already, and
     * requests its layout. The cast assumes each map entry is a View.
     */
    protected fun setOtherSpacesInvisible() {
        val needToGoneSpaces = LinkedHashMap<String, HiBoardOverlayCallback>()
        workSpaceMap.forEach {
            val entry = it
            if (entry.key != openMethod && (entry.value as View).visibility != INVISIBLE) {
                needToGoneSpaces[entry.key] = entry.value
            }
        }
        needToGoneSpaces.forEach {
            val space = it.value as View
            space.visibility = INVISIBLE
            space.requestLayout()
            Logger.d(TAG, "setOtherSpacesInvisible, $space")
        }
    }

    /**
     * Runs only when animation type and level are both 1, and only for events from the current
     * workspace. The view root and drawable are fetched if either is missing before the radius is
     * applied.
     */
    fun updateWindowBlurRadius(blurRatio: Float, openMethodEvent: String) {
        if (PageSlideAnimUtil.getAnimType() != 1 ||
            PageSlideAnimUtil.getAnimLevel() != 1
        ) {
            return
        }
        if (openMethodEvent != openMethod) {
            Logger.i(
                TAG,
                "updateWindowBlurRadius is not current " +
                    "blur update openMethodEvent $openMethodEvent ,openMethod $openMethod"
            )
            return
        }
        if (viewRootImpl == null || blurDrawable == null) {
            val source = "updateWindowBlurRadius"
            updateViewRootImpl(source)
        }
        // Scales the ratio by 1.25, clamps it to at most 1.0, multiplies by 109 and truncates,
        // then rounds down to a multiple of blurStep. Any ratio from 0.8 up gives 109, so with a
        // step of 10 the radius is 100. A ratio of 0 gives 0.
        val updateBlurRadius = (blurRatio * 1.25f).coerceAtMost(1.0f)
            .times(109).toInt() / blurStep * blurStep
        // Example with a step of 10: a ratio of 0.5 gives 0.625, then 68 after multiplying by 109,
        // then 60 after rounding down to the step.
        applyBlurRadius(updateBlurRadius)
    }

    /**
     * Does nothing if background blur is unsupported, the radius is negative or no drawable
     * exists; otherwise setBlurRadius is called by reflection.
     */
    private fun applyBlurRadius(radius: Int) {
        if (!UiUtils2.isBackgroundBlurSupported()) {
            return
        }
        if (radius < 0) {
            return
        }
        blurDrawable?.apply {
            invokeDeclaredMethod(
                "com.android.internal.graphics.drawable.BackgroundBlurDrawable",
                this,
                "setBlurRadius",
                arrayOf(Int::class.java),
                arrayOf(radius)
            )
        }
    }

    /**
     * Same animation type and level gate as updateWindowBlurRadius.
     */
    private fun updateViewRootImpl(sourceFrom: String) {
        if (PageSlideAnimUtil.getAnimType() != 1 ||
            PageSlideAnimUtil.getAnimLevel() != 1
        ) {
            return
        }
        // The view root comes from FrameworkWrapper and may be null before attachment, which
        // leaves blurDrawable null.
        val newViewRoot = FrameworkWrapper.getViewRootImpl(this)
        Logger.i(
            TAG,
            "updateViewRootImpl " +
                "old: ${viewRootImpl?.hashCode()}, new: ${newViewRoot?.hashCode()}," +
                "sourceFrom: $sourceFrom, blurDrawable: ${blurDrawable != null}"
        )
        // A new drawable is built when the root changed or none exists, and starts at the current
        // workspace's blur radius, or 0 if there is no current workspace.
        if (viewRootImpl != newViewRoot || blurDrawable == null) {
            viewRootImpl = newViewRoot
            blurDrawable = if (newViewRoot != null) {
                invokeDeclaredMethod(
                    "android.view.ViewRootImpl",
                    newViewRoot,
                    "createBackgroundBlurDrawable",
                    arrayOf(),
                    arrayOf()
                ) as? Drawable
            } else {
                null
            }
            blurDrawable?.apply {
                // The drawable's DEBUG field is set to true unless anonymous logging is on.
                if (!BuildConfigEx.isAnonLog()) {
                    setBooleanFiled(this, javaClass, "DEBUG", true)
                }
                invokeDeclaredMethod(
                    "com.android.internal.graphics.drawable.BackgroundBlurDrawable",
                    this,
                    "setBlurRadius",
                    arrayOf(Int::class.java),
                    arrayOf(workSpaceMap[openMethod]?.currentBlurRadius ?: 0)
                )
            }
        }
        // The background is set again on every call that has a drawable, including calls that did
        // not rebuild it.
        blurDrawable?.let {
            background = it
        }
        Logger.i(
            TAG,
            "updateViewRootImpl setBackground=$background,blurDrawable=$blurDrawable, " +
                "isEqual = ${background == blurDrawable} "
        )
    }

    /**
     * Only the reference is cleared; the view's background keeps the old drawable until
     * updateViewRootImpl builds and sets a new one.
     */
    override fun resetBlurDrawable() {
        Logger.d(TAG, "resetBlurDrawable")
        blurDrawable = null
    }

    /**
     * Skipped in open mode one, where the container is not in the window manager. A named event
     * updates the layout only if a child workspace has that openMethod; a null event always
     * updates it. IllegalArgumentException, which WindowManager throws for a view it does not
     * hold, is logged.
     */
    override fun updateWindowLayoutParams(
        params: WindowManager.LayoutParams,
        openMethodEvent: String?
    ) {
        if (PageSlideAnimUtil.isHiboardOpenModeOne()) {
            return
        }
        try {
            Logger.i(
                TAG,
                "updateWindowLayoutParams " +
                    "openMethodEvent = $openMethodEvent params = ${params.x},${params.y}," +
                    "${params.width},${params.height}, ${params.flags}"
            )
            openMethodEvent?.let {
                // Searches the container's child views rather than the map, so a workspace in the
                // map but not yet added as a child counts as absent.
                children.firstOrNull { child ->
                    child is HiBoardOverlayCallback && child.openMethod == openMethodEvent
                }?.let {
                    getWindowManager()?.updateViewLayout(this@WorkSpaceContainer, params)
                } ?: Logger.i(
                    TAG,
                    "WorkSpaceContainer $openMethodEvent workspace does not exist"
                )
            } ?: run {
                getWindowManager()?.updateViewLayout(
                    this@WorkSpaceContainer,
                    params
                )
            }
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Every workspace gets the new size, including hidden ones.
     */
    override fun updateWindowSize(width: Int, height: Int) {
        Logger.v(TAG, "updateWindowSize width $width height $height")
        workSpaceMap.forEach { it.value.updateWindowSize(width, height) }
    }

    override fun windowDetached() {
        Logger.v(TAG, "windowDetached")
        workSpaceMap.forEach { it.value.windowDetached() }
    }

    override fun workSpaceAddView(view: View, index: Int) {
        Logger.v(TAG, "workSpaceAddView")
        workSpaceMap[openMethod]?.workSpaceAddView(view, index)
    }

    override fun abortAnimation(triggerEndCallback: Boolean) {
        workSpaceMap[openMethod]?.abortAnimation(triggerEndCallback)
    }

    override fun windowVisibilityChanged(visibility: Int) {
        super.windowVisibilityChanged(visibility)
    }

    override fun trackBoardBootState(visibility: Int) {
        super.trackBoardBootState(visibility)
    }

    override fun changeLifeCycleState(isSlideIn: Boolean) {
        Logger.v(TAG, "changeLifeCycleState")
        workSpaceMap.forEach { it.value.changeLifeCycleState(isSlideIn) }
    }

    override fun changeWindowBlurMode(isBlurMode: Boolean) {
        workSpaceMap.forEach { it.value.changeWindowBlurMode(isBlurMode) }
    }

    /**
     * The non-short-circuit or makes every workspace receive the mode, and the result is true if
     * any of them returns true; for example false then true gives true.
     */
    override fun dispatchDisplayModeChanged(displayMode: Int): Boolean {
        Logger.v(TAG, "dispatchDisplayModeChanged $displayMode")
        var result = false
        workSpaceMap.forEach { result =  result or it.value.dispatchDisplayModeChanged(displayMode) }
        return result
    }

    override fun cancelTouch() {
        Logger.v(TAG, "cancelTouch")
        workSpaceMap[openMethod]?.cancelTouch()
    }

    /**
     * TouchEventObserver sees every event before normal dispatch, and its result does not affect
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TouchEventObserver.onDispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The flag is set by any key's ACTION_DOWN. An ACTION_UP that arrives without one goes to
     * FrameLayout instead of the workspace, for example when the DOWN went to another window. A
     * forwarded ACTION_UP clears the flag.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger.v(TAG, "dispatchKeyEventLib isClickBackFromDown=$clickBackFromDown event=$event")
        if (event?.action == KeyEvent.ACTION_DOWN) {
            clickBackFromDown = true
        }
        if (event?.action == KeyEvent.ACTION_UP) {
            if (!clickBackFromDown) {
                return super.dispatchKeyEvent(event)
            }
            clickBackFromDown = false
        }
        // Forwards to the current workspace when it is a View, and to the FrameLayout dispatch
        // otherwise.
        return (workSpaceMap[openMethod] as? View)?.dispatchKeyEvent(event)
            ?: super.dispatchKeyEvent(event)
    }

    /**
     * Setting the flag pre-IME as well lets an ACTION_UP through even when its ACTION_DOWN was
     * seen only at this stage.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        Logger.v(TAG, "dispatchKeyEventPreImeLib event=$event")
        if (event?.action == KeyEvent.ACTION_DOWN) {
            clickBackFromDown = true
        }
        return (workSpaceMap[openMethod] as? View)?.dispatchKeyEventPreIme(event)
            ?: super.dispatchKeyEventPreIme(event)
    }

    /**
     * Watches the library config's support state. On true, it adds the HiLibrary entry if absent
     * and attaches its view. On false, it removes the entry and takes the view off its parent.
     * hiLibrarySpace keeps the instance, so enabling again reuses it.
     */
    private fun registerSupportMagicLibrary() {
        val magicLibraryClient = IntelligentServiceLocator.instance.getMagicLibraryClient()
        val config = magicLibraryClient?.recordService?.config
        config?.addObserver(object : ReportCallback2 {

            override fun onStateChanged(isSupport: Boolean) {
                Logger.d(TAG, "registerSupportMagicLibrary onSupportMagicLibrary isSupport $isSupport")
                if (isSupport) {
                    if (!workSpaceMap.containsKey("HiLibrary")) {
                        // The apply block belongs to the constructor call, so onServiceCreate runs
                        // and the cache is set only for a new instance, not a reused one.
                        workSpaceMap["HiLibrary"] = hiLibrarySpace ?: HiLibraryWorkSpace(
                            AppContext.globalContext,
                            velocityTracker,
                            workSpaceManager,
                            "HiLibrary"
                        ).apply {
                            onServiceCreate()
                            hiLibrarySpace = this
                        }
                        // Attaching works only after the first onAttachToWindow has stored layout
                        // params.
                        workSpaceAddAndAttachToWindow(hiLibrarySpace)
                    }
                } else {
                    if (workSpaceMap.containsKey("HiLibrary")) {
                        // Removing the entry does not call the workspace's detach or destroy
                        // methods; it only takes the view off its parent.
                        val removed = workSpaceMap.remove("HiLibrary")
                        ((removed as? View)?.parent as? ViewGroup)?.removeView(removed as View)
                    }
                }
            }
        })
    }

}
