/*
 * Declares what the workspace view must support: following a slide gesture through its start,
 * scroll distances and end, attaching to and resizing its window, opening and closing the overlay
 * with caller callbacks, adding and removing views, and reacting to launcher stop, memory
 * trimming, network change, wallpaper background and navigation bar visibility. It extends
 * IHiBoardStatusController, so implementers must also meet that contract.
 */
package com.hihonor.intelligent.feature.workspace.domain

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import unnamed.SlideState

interface IWorkSpaceView : IHiBoardStatusController {
    // slide
    fun startScroll(event: MotionEvent?)
    fun endScroll(event: MotionEvent?, distance: Float)
    fun onScroll(distance: Float, event: MotionEvent)
    fun onAttachToWindow(layoutParams: WindowManager.LayoutParams?, newStartWidth: Int)
    fun updateWindowLayoutParams(windowParams: WindowManager.LayoutParams?)
    fun updateWindowSize(width: Int, height: Int)
    fun slideState(): SlideState?
    fun isSlidingOut(): Boolean
    fun isSlideIn(): Boolean
    fun resetOverlayTouchable(isTouchable: Boolean)


    // hb closed or opened
    fun onOpenOverlay(direction: Int, open: () -> Unit)
    /**
     * Callers may leave out close, because it defaults to null.
     */
    fun onCloseOverlay(direction: Int, close: (() -> Unit)? = null)
    fun onDetachFromWindow()

    fun cancelTouch()

    fun notifyOpenOverlay(bundle: Bundle?)

    fun onBackPressed(): Unit



    // add
    fun workSpaceAddView(view: View?, where: Int)
    fun processLauncherOnStopEvent()
    fun removeSpaceAddView(view: View)
    fun abortAnimation(fail: Boolean)
    fun clearBeforeExitApp()
    fun trimMemory(levelOfUIRelease: Int)
    fun getWindowWidth(): Int
    fun resetServerCenterAddCardStatus()
    fun networkChange()
    fun setParentControlFlag(parentControlFlag: Boolean)
    fun setPushOpeningFlag(flag: Boolean)
    fun showBlurJumpEditPager(bundle: Bundle?)
    fun clearWallPagerBackground()
    fun recoverWallPagerBackground()
    // 导航栏隐藏
    fun onNavHide()
    // 导航栏显示
    fun onNavShow()
}
