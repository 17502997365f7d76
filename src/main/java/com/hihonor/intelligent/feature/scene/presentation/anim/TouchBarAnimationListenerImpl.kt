/*
 * Drives the touch bar's open and close animations. On each open frame, the bar's shape fraction
 * moves from the value captured at start toward 1, and its top and bottom margins move toward the
 * 8 dp and 22 dp end margins. A close moves the fraction back toward 0 and the margins toward 4 dp
 * and 2 dp. The start callbacks must run before the update callbacks, because they copy the bar's
 * current fraction into startFraction so an interrupted animation resumes from where the bar is.
 * The bar is held weakly, so each step is skipped once it is collected, and every margin write
 * goes through updateTouchBarMargin.
 */
package com.hihonor.intelligent.feature.scene.presentation.anim

import android.view.ViewGroup
import com.hihonor.intelligent.contract.scene.UpdateCallbackAdapter
import com.hihonor.intelligent.feature.scene.presentation.touchbar.TouchBar
import java.lang.ref.WeakReference
import unnamed.AnimationListener
import unnamed.AppContext
import unnamed.DensityUtil
import unnamed.Logger

/**
startPoint:
leftX: width * 0.07f
leftY: height * 0.50f
midX: width * 0.50f
midY: height * 0.50f
rightX: width * 0.93f
rightY: height * 0.50f
endPoint:
leftX: width * 0.07f
leftY: height * 0.64f
midX: width * 0.5f
midY: height * 0.33f
rightX: width * 0.93f
rightY: height * 0.64f
 */
class TouchBarAnimationListenerImpl : AnimationListener {

    // 开始位置触控条的完成率
    private var startFraction: Float = 0f

    // 弱引用持有
    private var touchBarRef: WeakReference<TouchBar>? = null

    /**
     * Converted to pixels lazily on first use, which needs AppContext.context to be set by then or
     * the !! throws; the top margin runs from 4 dp closed to 8 dp open.
     */
    private val topStartMargin by lazy { DensityUtil.dpToPx(AppContext.context!!, 4f) }
    private val topEndMargin by lazy { DensityUtil.dpToPx(AppContext.context!!, 8f) }

    /**
     * The bottom margin runs from 2 dp closed to 22 dp open.
     */
    private val bottomStartMargin by lazy { DensityUtil.dpToPx(AppContext.context!!, 2f) }
    private val bottomEndMargin by lazy { DensityUtil.dpToPx(AppContext.context!!, 22f) }

    private val updateCallback = object : UpdateCallbackAdapter() {
        override fun onUpdate(fraction: Float) {
            Logger.instance.log("onUpdate, fraction=$fraction")
            val touchBar = touchBarRef?.get()
            touchBar?.updatePath(fraction)

            val topMargin: Int =
                (topStartMargin + (topEndMargin - topStartMargin) * fraction + 0.5f).toInt()
            val bottomMargin: Int =
                (bottomStartMargin + (bottomEndMargin - bottomStartMargin) * fraction + 0.5f).toInt()
            updateTouchBarMargin(topMargin, bottomMargin)
        }
    }

    override fun onCloseUpdate(progress: Float) {
        Logger.instance.logIfDebug("onCloseUpdate: $progress")
        touchBarRef?.get()?.let { target ->
            val realFraction = startFraction + (0f - startFraction) * progress
            Logger.instance.logIfDebug("real fraction: $realFraction")
            target.updatePath(realFraction)
        }
        touchBarRef?.get()
            ?.layoutParams?.let { lp ->
                (lp as? ViewGroup.MarginLayoutParams)
            }
            ?.let { params ->
                val topMargin = params.topMargin
                val bottomMargin = params.bottomMargin

                // The current margin is re-read every frame, so each step covers a share of what
                // remains; e.g. a top margin of 16 px heading to a start margin of 8 px at
                // progress 0.5 gives 12, and the +0.5f rounds to the nearest pixel before
                // truncating.
                updateTouchBarMargin(
                    (topMargin + (topStartMargin - topMargin) * progress + 0.5f).toInt(),
                    (bottomMargin + (bottomStartMargin - bottomMargin) * progress + 0.5f).toInt()
                )
            }
    }

    /**
     * Records where the bar currently is so that onCloseUpdate interpolates from there instead of
     * from 1.
     */
    override fun onCloseStart() {
        touchBarRef?.get()?.let { target ->
            startFraction = target.getFraction()
        }
    }

    override fun onCloseEnd() {
    }

    override fun onOpenUpdate(progress: Float) {
        Logger.instance.logIfDebug("onOpenUpdate: $progress")
        touchBarRef?.get()?.let { target ->
            val realFraction = startFraction + (1f - startFraction) * progress
            Logger.instance.logIfDebug("real fraction: $realFraction")
            target.updatePath(realFraction)
        }
        touchBarRef?.get()
            ?.layoutParams?.let { lp ->
                (lp as? ViewGroup.MarginLayoutParams)
            }
            ?.let { params ->
                val topMargin = params.topMargin
                val bottomMargin = params.bottomMargin

                updateTouchBarMargin(
                    (topMargin + (topEndMargin - topMargin) * progress + 0.5f).toInt(),
                    (bottomMargin + (bottomEndMargin - bottomMargin) * progress + 0.5f).toInt()
                )
            }
    }

    override fun onOpenStart() {
        touchBarRef?.get()?.let { target ->
            startFraction = target.getFraction()
        }
    }

    override fun onOpenEnd() {
    }

    // top margin: 4 -> 8, bottom margin: 2 -> 22
    fun updateTouchBarMargin(topMargin: Int, bottomMargin: Int) {
        Logger.instance.logIfDebug("set touch bar margin, top=$topMargin, bottom=$bottomMargin")

        // Stops when the bar is gone or its layout params carry no margins.
        val view: TouchBar? = touchBarRef?.get() ?: return
        val params: ViewGroup.MarginLayoutParams? =
            view?.layoutParams as? ViewGroup.MarginLayoutParams

        if (view == null || params == null) {
            return
        }
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin

        Logger.instance.logIfDebug("set touch bar margin")
        // Assigning the params back is what requests a new layout; changing the fields alone would
        // not.
        view.layoutParams = params

    }
}
