package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * The board's horizontal slide: a Scroller over the window's width whose interpolator the
 * workspace swaps for a spring on each snap, with the board's own "over" flag (the slide was
 * handed off) and the last progress it was set to.
 */
class PageScroller(private val context: Context) {
    private var interpolator: Interpolator? = null
    private var scroller = Scroller(context)
    private var width = 0f

    /** Set when the workspace stops driving its progress from this scroller. */
    var isOver = false

    val currentX: Float get() = scroller.currX.toFloat()
    val startX: Int get() = scroller.startX
    val finalX: Int get() = scroller.finalX
    val isFinished: Boolean get() = scroller.isFinished

    fun computeScrollOffset(): Boolean = scroller.computeScrollOffset()

    fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        scroller.startScroll(startX, startY, dx, dy, duration)
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
        val x = scroller.currX
        scroller.forceFinished(true)
        scroller = Scroller(context, interpolator)
        scroller.setFinalX(x)
        scroller.abortAnimation()
    }

    fun getInterpolator(): Interpolator? = interpolator

    /** Puts the page at [progress] of [windowWidth] with no animation. */
    fun setProgress(progress: Float, windowWidth: Float) {
        width = windowWidth
        resetOffset(progress)
    }

    fun resetOffset(progress: Float) {
        scroller.startScroll((progress * width).toInt(), 0, 0, 0, 0)
        scroller.abortAnimation()
    }

    fun currentPosition(): Float = currentX

    fun getCurrentValue(): Float = currentX

    fun isRunning(): Boolean = !scroller.isFinished

    fun setRunning(running: Boolean) {
        if (!running) stop(false)
    }

    fun setFinished(finished: Boolean) {
        if (finished) stop(false)
    }

    /** Stops the slide, at its end when [toFinal], else where it is. */
    fun abort(toFinal: Boolean) = stop(toFinal)

    fun forceFinished(toFinal: Boolean) = stop(toFinal)

    fun abortAnimation() = stop(true)

    private fun stop(toFinal: Boolean) {
        if (toFinal) {
            scroller.abortAnimation()
        } else {
            val x = scroller.currX
            scroller.forceFinished(true)
            scroller.setFinalX(x)
            scroller.abortAnimation()
        }
    }
}
