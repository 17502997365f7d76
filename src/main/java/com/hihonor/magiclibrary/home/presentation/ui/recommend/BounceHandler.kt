package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

/**
 Responsible for handling the stretch animation of the content view.
 It will create same translation animation to the original position
 and modify the Top, Bottom, Left, Right distance of the Content View.
 */
class BounceHandler(view: HwRecyclerView) {
    /**
     * The mode of the animation.
     *
     * VERTICAL: move the view up and down only.
     * HORIZONTAL: move the view left and right only.
     */
    private var mode = VERTICAL

    /**
     * the time of the down event
     */
    private var downTime: Long = 0

    /**
     * the time of the up or cancel event
     */
    private var upTime: Long = 0

    /**
     * the origin place of view
     */
    private var originalBounds = Rect()

    /**
     * the last x position
     */
    private var lastX = 0f

    /**
     * the last y position
     */
    private var lastY = 0f

    /**
     * Flag that indicates the dirty (stretched) status of the Handler.
     *
     * Use this flag to make sure view state is reverted back to original status in case
     * the view itself is still being used by the RecyclerView.
     */
    private var isStretched = false

    /**
     * The bounce handler's view
     */
    private var view: View? = null

    /**
     * Implemented by views that can be bounced by this handler.
     */
    interface BounceView {
        fun canScrollLeft(): Boolean

        fun canScrollRight(): Boolean

        fun canScrollBottom(): Boolean

        fun canScrollTop(): Boolean
    }

    init {
        /**
         * Attach the RecyclerView to the Handler in horizontal mode.
         */
        attach(view, HORIZONTAL)
    }

    /**
     * Moves the attached view back to its original position with an animation.
     */
    private fun animateBack() {
        // Duration is 30% of the gesture length, clamped to 100..350 ms. An 800 ms drag gives 240
        // ms, 2000 ms gives 350 ms, and 200 ms gives 60 ms, raised to 100 ms.
        val moveTime = ((upTime - downTime) * SCALE_TIME).toLong()
        val finalTime = if (moveTime > MAX_ANIMATED_TIME) {
            MAX_ANIMATED_TIME
        } else if (moveTime < MIN_ANIMATED_TIME) {
            MIN_ANIMATED_TIME
        } else {
            moveTime
        }
        var animation: TranslateAnimation? = null
        // The animation runs from the current offset to 0. It is relative to the restored layout
        // below, so the view first appears where it was and then slides home.
        if (mode == HORIZONTAL) {
            //水平方向
            animation = TranslateAnimation((getLeft() - originalBounds.left).toFloat(), 0F, 0F, 0F)
            animation.interpolator = LinearOutSlowInInterpolator()
        } else if (mode == VERTICAL) {
            //竖直方向
            animation = TranslateAnimation(0F, 0F, (getTop() - originalBounds.top).toFloat(), 0F)
        }
        // If neither mode matches, the animation stays null and the view snaps straight back
        // without animating.
        view?.let { itView ->
            animation?.let {
                animation.duration = finalTime
                itView.startAnimation(animation)
            }
            // The real bounds are restored at once. The TranslateAnimation only changes drawing,
            // so hit-testing uses the original bounds immediately.
            itView.layout(
                originalBounds.left,
                originalBounds.top,
                originalBounds.right,
                originalBounds.bottom,
            )
        }
    }

    /**
     * Records the down state and the original bounds of the view; never intercepts.
     */
    fun handleInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "handleInterceptTouchEvent event is null")
            return false
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Zero marks "no previous sample", so the first move produces a delta of 0. A pointer
            // that is really at coordinate 0 is treated the same way.
            lastX = 0f
            lastY = 0f
            downTime = System.currentTimeMillis()
            // Bounds are captured only when empty, so a new down during a stretch keeps the
            // resting position. They are cleared on up and cancel.
            if (originalBounds.isEmpty) {
                originalBounds[getLeft(), getTop(), getRight()] = getBottom()
            }
        }
        return false
    }

    /**
     * Handles a touch event; returns true while the view is stretched.
     */
    fun handleTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "handleTouchEvent event is null")
            return false
        }
        return handleMove(ev)
    }

    /**
     * Attaches a view, which must be a BounceView, to the Handler.
     */
    private fun attach(view: HwRecyclerView?, mode: Int) {
        // Throws ClassCastException unless the view also implements BounceView. The edge checks
        // later reach it through that interface.
        if (view !is BounceView) {
            throw ClassCastException("View is not BounceView")
        }
        this.view = view
        this.mode = mode
        // The overscroll glow is turned off because the stretch takes its place.
        view.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun canScrollBottom(): Boolean {
        return if (view is BounceView) {
            (view as BounceView).canScrollBottom()
        } else false
    }

    private fun canScrollLeft(): Boolean {
        return if (view is BounceView) {
            (view as BounceView).canScrollLeft()
        } else false
    }

    private fun canScrollRight(): Boolean {
        return if (view is BounceView) {
            (view as BounceView).canScrollRight()
        } else false
    }

    private fun canScrollTop(): Boolean {
        return if (view is BounceView) {
            (view as BounceView).canScrollTop()
        } else false
    }

    /**
     * Translate the RecyclerView by the given distance
     */
    private fun translateBy(dx: Float, dy: Float) {
        // Once set, this stays true until up or cancel, so every later move in the gesture is
        // reported as consumed.
        isStretched = true
        // The view moves by half the finger delta, truncated toward zero. A 40 px move shifts it
        // 20 px, and a 1 px move shifts it 0 px.
        val ratioX = (dx * MOVE_SCALE_RATIO).toInt()
        val ratioY = (dy * MOVE_SCALE_RATIO).toInt()
        val tempLeft = getLeft() + ratioX
        val tempTop = getTop() + ratioY
        val tempRight = getRight() + ratioX
        val tempBottom = getBottom() + ratioY
        view?.layout(tempLeft, tempTop, tempRight, tempBottom)
    }

    private fun handleHorizontalMove(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "handleTouchEvent event is null")
            return false
        }
        if (!canScrollLeft() && !canScrollRight()) {
            if (ev.action != MotionEvent.ACTION_MOVE) {
                return false
            }
        }
        val x = ev.x
        var temp = 0f
        if (lastX == 0f) {
            temp = 0f
        } else {
            temp = x - lastX
        }
        lastX = x
        // At the left edge the view only moves while it stays right of its resting left. A step
        // that would reach or cross the resting position is skipped entirely.
        if (canScrollLeft()) {
            if (getLeft() + (temp * MOVE_SCALE_RATIO).toInt() > originalBounds.left) {
                translateBy(temp, 0f)
            }
        }
        // This mirrors the left case. At the right edge the view only moves while it stays left of
        // its resting right.
        if (canScrollRight()) {
            if (getRight() + (temp * MOVE_SCALE_RATIO).toInt() < originalBounds.right) {
                translateBy(temp, 0f)
            }
        }
        return isStretched
    }

    private fun handleMove(ev: MotionEvent?): Boolean {
        var result = false
        val action = ev?.action
        when (action) {
            // Other actions, such as down, are never consumed here.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    if (this.mode == HORIZONTAL) {
                        result = handleHorizontalMove(ev)
                    } else if (this.mode == VERTICAL) {
                        if (ev != null) {
                            result = handleVerticalMove(ev)
                        }
                    }
                    return result
                } else {
                    // The view animates back only if it was actually moved. The bounds are always
                    // cleared so the next down captures them again.
                    if (isStretched) {
                        isStretched = false
                        upTime = System.currentTimeMillis()
                        animateBack()
                    }
                    originalBounds.setEmpty()
                    return false
                }
            }
            else -> return false
        }
    }

    private fun handleVerticalMove(ev: MotionEvent): Boolean {
        if (!canScrollTop()) {
            if (!canScrollBottom()) {
                return false
            }
        }
        val y = ev.y
        var temp = 0f
        if (lastY == 0f) {
            temp = 0f
        } else {
            temp = y - lastY
        }
        lastY = y
        if (canScrollTop()) {
            if (getTop() + (temp * MOVE_SCALE_RATIO).toInt() > originalBounds.top) {
                translateBy(0f, temp)
            }
        }
        if (canScrollBottom()) {
            if (getBottom() + (temp * MOVE_SCALE_RATIO).toInt() < originalBounds.bottom) {
                translateBy(0f, temp)
            }
        }
        return this.isStretched
    }

    private fun getTop(): Int {
        // With no view attached, all four edges read as 0.
        return view?.top ?: 0
    }

    private fun getBottom(): Int {
        return view?.bottom ?: 0
    }

    private fun getLeft(): Int {
        return view?.left ?: 0
    }

    private fun getRight(): Int {
        return view?.right ?: 0
    }

    companion object {
        private const val TAG = "BounceHandler"

        private const val VERTICAL = 0

        private const val HORIZONTAL = 1

        private const val MOVE_SCALE_RATIO = 0.5f

        private const val SCALE_TIME = 0.3f

        private const val MAX_ANIMATED_TIME: Long = 350

        private const val MIN_ANIMATED_TIME: Long = 100
    }
}
