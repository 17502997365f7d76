/*
 * Declares the calls an overlay holder makes on the board's root view, and gives no
 * implementation. The calls fall into groups: window attachment and sizing, adding and removing
 * child views, opening and closing with optional completion callbacks, the launcher's start, move
 * and end scroll calls, slide-state queries, and notifications for configuration, navigation bar,
 * memory and exit.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import unnamed.SlideState

/**
 * What WorkSpaceManager asks of the board's root view (HiBoardWorkspace): the overlay's window,
 * open/close and scroll calls from the launcher, and the board's slide state.
 */
interface HiBoardWorkspaceContract {
    /**
     * The caller passes the slop distance together with the window's layout params.
     */
    fun onAttachToWindow(params: WindowManager.LayoutParams, touchSlop: Int)

    fun onDetachFromWindow()

    fun updateWindowLayoutParams(params: WindowManager.LayoutParams)

    fun updateWindowSize(width: Int, height: Int)

    fun workSpaceAddView(view: View, index: Int)

    fun removeSpaceAddView(view: View)

    /**
     * onFinish may be null when the caller needs no completion notice.
     */
    fun onOpenOverlay(openMode: Int, onFinish: (() -> Unit)?)

    fun onCloseOverlay(duration: Int, callback: (() -> Unit)?)

    /**
     * Callers that omit forceOpen get false.
     */
    fun notifyOpenOverlay(bundle: Bundle, forceOpen: Boolean = false)

    fun setPushOpeningFlag(isPush: Boolean)

    fun startScroll(motionEvent: MotionEvent?)

    /**
     * The progress comes before the event here, but endScroll takes the event first; keep the
     * argument order in mind when implementing either.
     */
    fun onScroll(progress: Float, motionEvent: MotionEvent?)

    /**
     * The motion event may be null in all three scroll calls.
     */
    fun endScroll(motionEvent: MotionEvent?, progress: Float)

    fun cancelTouch()

    fun abortAnimation(isSlideOut: Boolean)

    fun isSlidingOut(): Boolean

    fun isSlideIn(): Boolean

    fun slideState(): SlideState

    fun dispatchSlideStateChangedEvent(state: SlideState, progress: Float, source: String?)

    fun resetOverlayTouchable(overlayTouchable: Boolean)

    fun darkModeChanged(isDark: Boolean, newConfig: Configuration)

    fun dispatchConfigurationChangedEvent(newConfig: Configuration, lastOrientation: Int)

    fun networkChange()

    fun onNavShow()

    fun onNavHide()

    fun onBackPressed()

    fun setParentControlFlag(flag: Boolean)

    fun showBlurJumpEditPager(bundle: Bundle)

    fun resetServerCenterAddCardStatus()

    fun clearWallPagerBackground()

    fun recoverWallPagerBackground()

    fun preReadFiles()

    fun trimMemory(level: Int)

    fun clearBeforeExitApp()
}
