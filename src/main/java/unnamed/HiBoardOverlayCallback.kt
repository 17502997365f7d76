/*
 * Declares the operations an overlay window host exposes: window attach, detach and sizing;
 * opening and closing with optional completion callbacks; scroll and slide tracking through start,
 * move and end calls; blur, wallpaper and graphics memory handling; and adding or removing views
 * on the current workspace. Several members have default bodies, so implementers may leave them
 * out.
 */
package unnamed

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.hihonor.intelligent.contract.workspace.IWorkSpace

interface HiBoardOverlayCallback {
    fun windowDetached()
    fun onDetachFromWindow()
    fun onAttachToWindow(layoutParams: WindowManager.LayoutParams, windowType: Int)
    fun resetServerCenterAddCardStatus()
    fun resetOverlayTouchable(printLog: Boolean)
    fun executeHideLoading()
    fun onServiceCreate()
    fun onServiceDestroy()
    fun onOpenOverlay(cameraId: Int, data: Bundle?, callback: (() -> Unit)?)
    /**
     * callback defaults to null, so callers may close without a completion hook.
     */
    fun onCloseOverlay(reason: Int, callback: (() -> Unit)? = null)
    fun slideState(): SlideState
    fun updateWindowSize(height: Int, width: Int)
    fun setPushOpeningFlag(openFlag: Boolean)
    fun isSlideIn(): Boolean
    fun onScroll(distanceY: Float, event: MotionEvent?)
    fun startScroll(event: MotionEvent?)
    fun endScroll(event: MotionEvent?, scrollY: Float)
    fun isSlideInHiBoard(): Boolean
    fun isSlidingOut(): Boolean
    fun refreshBitmapShader(data: Bundle?)
    /**
     * reason is optional and defaults to null.
     */
    fun updateWindowLayoutParams(layoutParams: WindowManager.LayoutParams, reason: String? = null)
    fun abortAnimation(endScroll: Boolean)
    fun changeLifeCycleState(exitAnimEnd: Boolean)
    fun cancelTouch()
    fun changeWindowBlurMode(isOpen: Boolean)
    fun checkWallPaperBg()
    fun dispatchDisplayModeChanged(modeIndex: Int): Boolean
    /**
     * Defaults to doing nothing, so implementers need not override it.
     */
    fun windowVisibilityChanged(visibility: Int) {}
    /**
     * Reports 0 unless an implementer overrides it.
     */
    val currentBlurRadius: Int get() = 0
    val openMethod: String

    /**
     * Returns null by default, meaning no workspace is reported.
     */
    fun obtainCurrentShowWorkSpace(): IWorkSpace? = null

    fun workSpaceAddView(view: View, index: Int)

    fun removeSpaceAddView(view: View)

    fun preReadFiles(data: Bundle?)

    /**
     * isAssistant defaults to false when callers omit it.
     */
    fun notifyOpenOverlay(data: Bundle, isAssistant: Boolean = false)

    fun releaseGraphicsMem()

    /**
     * The default body is empty, as it is for onBackPressed, trackBoardBootState, onNavHide and
     * onNavShow below.
     */
    fun showBlurJumpEditPager(bundle: Bundle){}

    fun onBackPressed() {}

    fun trackBoardBootState(process: Int){}

    fun onNavHide() {}
    fun onNavShow() {}
}
