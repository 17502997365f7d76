/*
 * Drives a TouchBar's path shape and vertical margins between closed and open states. Scroll
 * progress through touchBarUpdateCallback maps the fraction straight onto the path and
 * interpolates the margins between fixed closed and open values read from ViewParams at
 * construction. Open and close callbacks instead begin wherever the bar currently is: each start
 * callback records the bar's fraction, and the updates move from that toward 1 or 0. The bar is
 * held weakly and set through setTouchBar, and path updates are skipped when none is set or it has
 * been collected.
 */
package com.hihonor.intelligent.feature.scene2.presentation.animation

import android.view.ViewGroup
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.scene2.presentation.view.TouchBar
import java.lang.ref.WeakReference
import unnamed.DebugLogUtils
import unnamed.ViewParams

class TouchBarAnimationListenerImpl : OpenCloseAnimationListener {
    private val marginTopClose: Int = ViewParams.getInstance().cornerGapDp4
    private val marginTopOpen: Int = ViewParams.getInstance().topInsetDp8
    private val marginBottomClose: Int = ViewParams.getInstance().strokeDp2
    private val marginBottomOpen: Int = ViewParams.getInstance().insetDp22
    /**
     * Held weakly so this listener, which the animation module keeps, does not by itself keep the
     * view alive.
     */
    private var touchBarRef: WeakReference<TouchBar>? = null
    private var originFraction = 0.0f

    fun setTouchBar(touchBar: TouchBar?) {
        this.touchBarRef = WeakReference(touchBar)
    }

    fun getTouchBar(): TouchBar? = touchBarRef?.get()

    val touchBarUpdateCallback = object : ScrollUpdateCallback {
        override fun onUpdate(fraction: Float, offset: Int, overall: Int) {
            DebugLogUtils.logDebug("SCENE_ANIMATION fraction=%s", java.lang.Float.valueOf(fraction))
            val bar = touchBarRef?.get()
            bar?.updateScrollPath(fraction)
            // If the closed top were 4 and the open top 8, a fraction of 0.5 would give 6.5, which
            // truncates to 6.
            val top = (marginTopClose + (marginTopOpen - marginTopClose) * fraction) + 0.5f
            val bottom = (marginBottomClose + (marginBottomOpen - marginBottomClose) * fraction) + 0.5f
            setTouchBarMargins(top.toInt(), bottom.toInt())
        }
    }

    private fun setTouchBarMargins(topMargin: Int, bottomMargin: Int) {
        DebugLogUtils.logDebug("TouchBar set touch bar margin, top=$topMargin, bottom=$bottomMargin")
        val touchBar = touchBarRef?.get()
        val margin = touchBar?.layoutParams as? ViewGroup.MarginLayoutParams
        margin?.let {
            it.topMargin = topMargin
            it.bottomMargin = bottomMargin
            DebugLogUtils.logDebug("TouchBar set touch bar margin")
            // Reassigning layoutParams makes the view request a new layout; changing the fields
            // alone would not.
            touchBar?.layoutParams = it
        }
    }

    override fun onCloseStart() {
        val bar = touchBarRef?.get()
        if (bar != null) {
            originFraction = bar.fraction
        }
    }

    override fun onCloseUpdate(fraction: Float, animateValue: Int, start: Int) {
        DebugLogUtils.logDebug("TouchBar onCloseUpdate: $fraction")
        val bar = touchBarRef?.get()
        if (bar != null) {
            // Example: with originFraction 0.6 and fraction 0.5, the path moves to 0.3 and reaches
            // 0 at fraction 1.
            val realFraction = originFraction + fraction * (0.0f - originFraction)
            DebugLogUtils.logDebug("TouchBar real fraction: $realFraction")
            bar.updateScrollPath(realFraction)
        }

        val layoutParams = bar?.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            // Each frame starts from the current margin rather than a saved start value, so it
            // moves a fraction of the remaining distance: top 10 toward 4 at 0.5 gives 7.5 plus
            // 0.5, truncated to 8.
            val topMargin = it.topMargin
            val top = (topMargin + (marginTopClose - topMargin) * fraction) + 0.5f
            val bottom = (it.bottomMargin + (marginBottomClose - it.bottomMargin) * fraction) + 0.5f
            setTouchBarMargins(top.toInt(), bottom.toInt())
        }

    }

    override fun onOpenStart() {
        val bar = touchBarRef?.get()
        if (bar != null) {
            originFraction = bar.fraction
        }
    }

    override fun onOpenUpdate(fraction: Float, animateValue: Int, start: Int) {
        DebugLogUtils.logDebug("TouchBar onOpenUpdate: %s", java.lang.Float.valueOf(fraction))
        val bar = touchBarRef?.get()
        if (bar != null) {
            // Example: with originFraction 0.2 and fraction 0.5, the path moves to 0.6 and reaches
            // 1 at fraction 1.
            val realFraction = originFraction + fraction * (1.0f - originFraction)
            DebugLogUtils.logDebug("TouchBar real fraction: %s", java.lang.Float.valueOf(realFraction))
            bar.updateScrollPath(realFraction)
        }

        val layoutParams = bar?.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            val topMargin = it.topMargin
            // Like the close path, this closes a share of the remaining gap to the open margins
            // each frame and reaches them when fraction is 1.
            val top = (topMargin + (marginTopOpen - topMargin) * fraction) + 0.5f
            val bottom = (it.bottomMargin + (marginBottomOpen - it.bottomMargin) * fraction) + 0.5f
            setTouchBarMargins(top.toInt(), bottom.toInt())
        }

    }
}
