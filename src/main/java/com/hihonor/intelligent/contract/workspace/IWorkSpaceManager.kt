package com.hihonor.intelligent.contract.workspace

import android.app.Service
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.hihonor.intelligent.remoteservice.ILauncherOverlayCallback
import unnamed.SlideState

/**
 * WorkSpace manager interface.
 */
interface IWorkSpaceManager {

    /**
     * Open the screen
     * @param openType open type
     * @param extra Bundle parameter
     */
    fun openOverlay(openType: Int, extra: Bundle?)

    /**
     * The windows parameters
     * @param params WindowManager.LayoutParams? object
     * @param screenCallback Call back of the screen
     * @param alphaValue Alpha in window params
     */
    fun windowAttached(
        params: WindowManager.LayoutParams?,
        screenCallback: ILauncherOverlayCallback?,
        alphaValue: Int,
    )

    /**
     * Trigger pull-down event for work space
     * @param event MotionEvent
     * @param overallXScroll over all Scrolls
     * @param extra Bundle params
     */
    fun onScroll(event: MotionEvent?, overallXScroll: Float, extra: Bundle?)

    /**
     * Trigger release event for work space
     */
    fun endScroll(event: MotionEvent?)

    /**
     * Trigger down event for work space
     * @param event MotionEvent
     * @param extra Bundle params
     */
    fun startScroll(event: MotionEvent?, extra: Bundle?)

    /**
     * @param openType close type
     * @param startZoom If reverse animation
     */
    fun closeOverlay(openType: Int, startZoom: Boolean = false)

    /**
     * @return current overlay status
     */
    fun getOverlayStatus(): Int

    /**
     * Show workspace widget after receiving the workspace content
     */
    fun showWorkSpace()

    /**
     * Calling this method means that Workspace's content has been switched
     */
    fun updateAppConfig()

    /**
     * Launcher calls this method to destroy launcher user interface
     */
    fun windowDetached()

    /**
     * Returns the open method as a String, not the Int openType used by openOverlay.
     */
    fun getOpenMethod(): String

    /**
     * Takes a String tag, unlike closeOverlay, which takes an Int openType.
     */
    fun hideOverlay(tag: String)

    fun resetOverlayTouchable(tag: String, isDragModule: Boolean)

    /** The board's own forms (HiBoardWorkspace): hide the window, make it take touches or not. */
    fun hideOverlay()

    fun resetOverlayTouchable(focusAble: Boolean)

    /**
     * Cancels the current touch.
     */
    fun cancelTouch()

    /**
     * May return null, so callers must check before calling canHorizontally.
     */
    fun workSpace(): IWorkSpace?

    /** 工作区容器 View */
    fun getWorkSpaceContainer(): View?

    fun workSpaceAddView(workSpace: View, width: Int)

    /**
     * Takes only the View, whereas workSpaceAddView also takes a width.
     */
    fun removeSpaceAddView(dragStateView: View)

    fun clearAnimationMsg(type: Int)

    /**
     * Service internal initialization
     */
    fun onServiceCreate(context: Service?)

    /**
     * Counterpart to onServiceCreate, which receives the Service.
     */
    fun onServiceDestroy()

    /**
     * Generic entry point; eventType selects the event and extra may be null.
     */
    fun invoke(eventType: Int, extra: Bundle?)

    /**
     * @return true present
     *         false absent
     */
    fun isViewAdded(): Boolean

    fun isResume(): Boolean

    fun isAttached(): Boolean

    fun isOverlayTouchable(): Boolean

    /** 是否为上滑打开 */
    fun isSlideIn(): Boolean

    /**
     * Returns a SlideState rather than the Boolean of isSlideIn.
     */
    fun slideState(): SlideState

    /**
     * 判断hiBoard 是否完成上滑动
     */
    fun isSlideInHiBoard(): Boolean

    /** 是否正在滚动 */
    fun isScrolling(): Boolean

    /**
     * Workspace and overlay closed checks are separate members.
     */
    fun isWorkspaceClosed(): Boolean

    fun isOverlayClosed(): Boolean

    /**
     * 是否处于首次启动防抖时间内
     */
    fun isFirstStartSafeTime(): Boolean

    /**
     * 是否需要预加载
     * @param isSystemOverlay true  for navbar
     *                         false  for p2p
     *@return true need
     *        false no need
     */
    fun isNeedPreload(isSystemOverlay: Boolean = true): Boolean

    /** Whether the device is locked (the floors read it to pick their state). */
    fun isLockScreen(): Boolean

    fun setPreloadDone(done: Boolean)

    /** Resizes the workspace for a new configuration; false when its width did not change. */
    fun updateConfiguration(configuration: Configuration): Boolean

    fun onConfigurationChanged(config: Configuration)

    fun darkModeChanged(darkModeEnable: Boolean, newConfig: Configuration)

    fun dispatchAccountClearedEvent()

    fun clearWallPagerBackground()

    fun recoverWallPagerBackground()

    fun trimMemory(level: Int)

    fun clearBeforeExitApp()

    /** Whether a workspace builds its main page as it is made, ahead of its first slide (the library's). */
    fun shouldInitMainPage(): Boolean
}
