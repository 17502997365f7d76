/*
 * Draws a vertical column of page dots that fades in when shown and fades out after a quiet
 * second. With more than six pages it shows a six-slot window that slides one page at a time.
 * setSelectedPage updates currentPosition and, for long lists, shifts lastRoundPosition and starts
 * moveAnimator. Each frame of moveAnimator fills seven-slot position and size arrays that
 * drawMovingDots reads; the final frame restores the static layout. Visibility is driven by
 * showAnimator and fadeAnimator. The show listener posts MSG_AUTOPLAY to the main-looper handler,
 * whose callback starts the fade. The shown, showRunning and hideRunning flags let either fade
 * reverse from the alpha it has reached.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

import androidx.core.content.ContextCompat

import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.feature.multi.scene.R as SceneR
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat

import kotlin.math.min

import unnamed.AnimConfig

/**
 * Acts as its own Handler.Callback, so delayed MSG_AUTOPLAY messages come back to handleMessage on
 * the main thread.
 */
class HiBoardStackViewIndicator : View, Handler.Callback {
    private var showAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var moveAnimator: ValueAnimator? = null

    /**
     * Last alpha written by either fade animator, read when one animation is reversed into the
     * other mid-run.
     */
    private var currentAlpha: Float = 0F
    /**
     * Base of the show animation: alpha = fadeStartAlpha + showAlphaDelta * t, for t from 0 to 1.
     */
    private var fadeStartAlpha: Float = 0F
    /**
     * Base of the fade animation: alpha = fadeEndAlpha + fadeAlphaDelta * t; the defaults 1 and -1
     * give a full fade from 1 to 0.
     */
    private var fadeEndAlpha: Float = 1F
    private var showAlphaDelta: Float = 1F
    private var fadeAlphaDelta: Float = -1F

    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0
    private var selectedSize: Int = 0
    private var unselectedSize: Int = 0
    private var dotGap: Int = 0

    /**
     * One Y centre per visible dot, min(dotsCount, 6) entries, rebuilt by calculateDotPositions.
     */
    private var dotCenterYs: FloatArray? = null

    //指示点动画，移动点中点坐标、半径
    private var moveDotCenterYs: FloatArray? = null
    /**
     * Both move arrays hold seven entries while the move runs, one more than the visible slots,
     * and are nulled on end or cancel.
     */
    private var moveDotRadii: FloatArray? = null

    /**
     * Filled only when there are more than six pages; the values are drawn as diameters, since
     * drawing halves them.
     */
    private var dotRadii: FloatArray? = null
    /**
     * Shared X centre: every dot sits in the same column.
     */
    private var selectedCenterX: Float = 0F

    private var currentPosition: Int = 0
    /**
     * Slot inside the six-dot window, 5 + currentPosition - lastRoundPosition; e.g.
     * lastRoundPosition 8 and currentPosition 4 give slot 1.
     */
    private var realSelectPosition: Int = 0 //真实指示点位置

    private var dotsCount: Int = 0

    private var unselectedPaint: Paint? = null
    private var selectedPaint: Paint? = null

    private var interpolator: Interpolator? = null
    private var shown: Boolean = false
    private var showRunning: Boolean = false
    private var hideRunning: Boolean = false

    private val maxVisibleDots: Int = 6
    /**
     * Page index shown in the bottom visible slot; it stays between 5 and dotsCount - 1, and the
     * window covers pages lastRoundPosition - 5 to lastRoundPosition.
     */
    private var lastRoundPosition: Int = maxVisibleDots - 1  //最后一个可见指示点对应的索引
    private var movingForward: Boolean = false  //点移动方向（true 向后移动）
    /**
     * True from startMoveAnimation until the final frame, end or cancel; onDraw uses it to pick
     * the moving or static path.
     */
    private var moveAnimating = false

    private val handler: Handler = Handler(Looper.getMainLooper(), this)

    private var showListener: AnimatorListenerAdapter? = null
    private var fadeListener: AnimatorListenerAdapter? = null

    /**
     * constructors
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.stackViewIndicatorStyle) : super(
        wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr) {
        // The context is wrapped again here, so attributes resolve against the same theme passed
        // to super.
        initAttributes(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Read once at construction; recycled only after every attribute has been read.
        val a = context.obtainStyledAttributes(attrs,
            SceneR.styleable.HnStackViewIndicator, defStyleAttr, 0)

        selectedColor = a.getColor(SceneR.styleable.HnStackViewIndicator_indicator_select_color,
            ContextCompat.getColor(context, R.color.hnstackview_indicator_select_color))
        unselectedColor = a.getColor(SceneR.styleable.HnStackViewIndicator_indicator_unselect_color,
            ContextCompat.getColor(context, R.color.hnstackview_indicator_unselect_color))

        // Dimensions are truncated to whole pixels.
        dotGap = a.getDimension(SceneR.styleable.HnStackViewIndicator_indicator_gap,
            context.resources.getDimension(R.dimen.indicator_gap)).toInt()
        selectedSize = a.getDimension(SceneR.styleable.HnStackViewIndicator_indicator_select_size,
            context.resources.getDimension(R.dimen.indicator_select_size)).toInt()
        unselectedSize = a.getDimension(SceneR.styleable.HnStackViewIndicator_indicator_unselect_size,
            context.resources.getDimension(R.dimen.indicator_unselect_size)).toInt()

        unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = unselectedColor
        }

        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectedColor
        }

        dotsCount = a.getInteger(
            SceneR.styleable.HnStackViewIndicator_indicator_node_default_num,
            context.resources.getInteger(R.integer.hnstackview_indicator_default_dots))
        // A negative count is clamped so that onDraw draws nothing.
        if (dotsCount < 0) dotsCount = 0

        // Must be set before initAnimators, because both fade animators copy this interpolator
        // when they are created.
        interpolator = AnimConfig.alphaInterpolator()
        initAnimators()
        a.recycle()
    }

    private fun initAnimators() {
        showListener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // shown becomes true at the start, so startAutoPlay can already reverse a show
                // that is still running.
                shown = true
                showRunning = true
                currentAlpha = fadeStartAlpha
                alpha = fadeStartAlpha
            }

            override fun onAnimationEnd(animation: Animator) {
                currentAlpha = 1F
                fadeEndAlpha = 1F
                alpha = 1F
                showRunning = false
                handler.removeMessages(MSG_AUTOPLAY)
                // Once fully visible, a fade-out is queued for FADE_OUT_TIME later; any earlier
                // queued message is dropped first.
                handler.sendEmptyMessageDelayed(MSG_AUTOPLAY, FADE_OUT_TIME)
            }

            override fun onAnimationCancel(animation: Animator) {
                showRunning = false
                // Keeps the alpha reached, so a fade that follows starts from it.
                fadeEndAlpha = currentAlpha
            }
        }
        fadeListener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                currentAlpha = fadeEndAlpha
                alpha = fadeEndAlpha
                hideRunning = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                currentAlpha = 0F
                // Fully hidden: the next show starts from transparent.
                fadeStartAlpha = 0F
                alpha = 0F
                shown = false
                hideRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {
                hideRunning = false
                shown = false
                // Keeps the alpha reached as the base for a show that reverses this fade.
                fadeStartAlpha = currentAlpha
            }
        }

        // Each animator is built once and reused; only its duration and deltas change between
        // runs.
        showAnimator =
            createShowAnimator(this).apply {
                addListener(showListener)
            }

        fadeAnimator =
            createFadeAnimator(this).apply {
                addListener(fadeListener)
            }
    }

    private fun createShowAnimator(view: View): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0F, 1F)
        valueAnimator.addUpdateListener {
            // As binds tighter than the multiplication, so the animated value is cast first. With
            // the defaults this runs 0 to 1 over 150 ms.
            currentAlpha = fadeStartAlpha + showAlphaDelta * it.animatedValue as Float
            view.alpha = currentAlpha
        }
        valueAnimator.interpolator = interpolator
        valueAnimator.duration = FADE_IN_TIME
        return valueAnimator
    }

    private fun createFadeAnimator(view: View): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0F, 1F)
        valueAnimator.addUpdateListener {
            // With the defaults this runs 1 to 0 over 300 ms.
            currentAlpha = fadeEndAlpha + fadeAlphaDelta * it.animatedValue as Float
            view.alpha = currentAlpha
        }
        valueAnimator.interpolator = interpolator
        valueAnimator.duration = HIDE_DURATION
        return valueAnimator
    }

    /**
     * measure
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Desired width is the widest dot plus horizontal padding.
        var width = getDesiredWidth()

        val measuredWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            // AT_MOST caps the desired width, EXACTLY uses the spec, and an unspecified mode takes
            // the desired width.
            MeasureSpec.AT_MOST -> if (MeasureSpec.getSize(widthMeasureSpec) < width)
                MeasureSpec.getSize(widthMeasureSpec) else width
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> width
        }
        setMeasuredDimension(measuredWidth, View.resolveSize(getDesiredHeight(), heightMeasureSpec))

        // Reads the view's current height, which is why onSizeChanged recomputes positions once
        // the new size is set.
        calculateDotPositions()
        calculateRadii()
    }



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Recomputes positions with the new size, so the column stays centred after resizes.
        setMeasuredDimension(w, h)

        calculateDotPositions()
        calculateRadii()
    }

    override fun onDraw(canvas: Canvas) {
        if (dotsCount <= 0){
            return
        }
        // Six pages or fewer: every page has its own dot, drawn without the sliding window.
        if (dotsCount <= maxVisibleDots) {
            drawUnselectedDots(canvas)
            drawSelectedDot(canvas)
        }else if (!moveAnimating) {
            Logger.d(TAG, "HIBOARD_SCENE_LAYOUT onDraw isMoveAnimating false")
            drawStaticDots(canvas)
        }else{
            // During a move seven slots are drawn, one entering while another leaves.
            drawMovingDots(canvas)
        }
    }

    /**
     * Draws the six window slots with edge-aware sizes from dotRadii and colours the slot at
     * realSelectPosition; getOrNull skips slots whose arrays are missing or short.
     */
    private fun drawStaticDots(canvas: Canvas) {
        Logger.d(TAG, "HIBOARD_SCENE_LAYOUT drawCustomizeCard")
        for (i in 0 until maxVisibleDots) {
            val paint = if (i == realSelectPosition) selectedPaint!! else unselectedPaint!!
            val centerY = dotCenterYs?.getOrNull(i)
            val radius = dotRadii?.getOrNull(i)
            Logger.d(TAG, "HIBOARD_SCENE_LAYOUT drawCustomizeCard %s", radius)
            if (null != centerY && null != radius) {
                canvas.drawCircle(selectedCenterX, centerY, radius / 2F, paint)
            }
        }
    }


    private fun drawMovingDots(canvas: Canvas) {
        Logger.d(TAG, "HIBOARD_SCENE_LAYOUT drawMovedCustomizeCard")
        val selectPosition = realSelectPosition
        // 向后移动时，选中的点位置后移一位
        val moveSelectPosition = if (selectPosition < currentPosition && movingForward) {
            selectPosition + 1
        } else {
            selectPosition
        }
        // Inclusive range: slot index 6 is the dot entering or leaving the window.
        for (i in 0..maxVisibleDots) {
            val paint = if (i == moveSelectPosition) selectedPaint!! else unselectedPaint!!
            val centerY = moveDotCenterYs?.getOrNull(i)
            val radius = moveDotRadii?.getOrNull(i)
            if (null != centerY && null != radius) {
                canvas.drawCircle(selectedCenterX, centerY, radius / 2F, paint)
            }
        }
    }




    /**
     * Built lazily once and reused. Each frame recomputes the seven-slot geometry; the frame at
     * value 1 switches back to the static arrays, so no frame is drawn from stale move data.
     */
    private fun getIndicatorMoveAnimator(): ValueAnimator {
        Logger.d(TAG, "HIBOARD_SCENE_ANIMATION getIndicatorMoveAnimator")
        return ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                Logger.d(TAG, "HIBOARD_SCENE_ANIMATION getIndicatorMoveAnimator onAnimationUpdate value is %s",
                    value)
                // 完成点移动动画，恢复用户点击选中点位置的计算
                if (value == 1f) {
                    moveAnimating = false
                    calculateDotPositions()
                    calculateRadii()
                    invalidate()
                } else {
                    calculateMoveDotsPositions(value)
                    calculateMoveDotsRadius(value)
                    invalidate()
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    Logger.d(TAG, "HIBOARD_SCENE_ANIMATION getIndicatorMoveAnimator onAnimationCancel")
                    // Clearing the arrays leaves drawMovingDots nothing to draw, and the fade-out
                    // timer restarts because the move was interrupted.
                    moveDotCenterYs = null
                    moveDotRadii = null
                    moveAnimating = false
                    scheduleAutoPlay() //取消点移动动画时重新开启计时
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "HIBOARD_SCENE_ANIMATION getIndicatorMoveAnimator onAnimationEnd")
                    moveDotCenterYs = null
                    moveDotRadii = null
                    moveAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    // Allocated here, before the first update writes into them.
                    moveDotCenterYs = FloatArray(maxVisibleDots + 1)
                    moveDotRadii = FloatArray(maxVisibleDots + 1)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    Logger.d(TAG, "onAnimationRepeat")
                }
            })
            interpolator = AnimConfig.moveInterpolator()
            // Duration in milliseconds.
            duration = 250
        }
    }

    /**
     * Acts only when the count changes; layout is requested because the desired height depends on
     * the number of visible dots.
     */
    fun setIndicatorDotsCount(count: Int) {
        if (count != dotsCount && dotsCount >= 0) {
            dotsCount = count
            calculateDotPositions()
            calculateRadii()
            requestLayout()
            invalidate()
        }
    }

    fun setSelectedPage(position : Int) {
        Logger.d(TAG, "HIBOARD_SCENE_LAYOUT setSelectedPage position is %s and mCurrentPosition is %s",
            position, currentPosition)
        // Out-of-range positions and an empty indicator are ignored.
        if (position < 0 || dotsCount <= 0 || position >= dotsCount)
            return

        if (dotsCount > maxVisibleDots) {
            // Runs before currentPosition is overwritten: startMoveAnimation compares the new
            // position with the old one to set the direction.
            startIndicatorChange(position)
        }
        // Also resets the window when there are six pages or fewer; the formula below then gives
        // realSelectPosition = position.
        if (position == 0) {
            // 迭代过程中用户点击第0个点的特殊设置
            setLastRoundPosition(maxVisibleDots - 1)
        }
        currentPosition = position
        // Example: dotsCount 10, lastRoundPosition 7 and position 6 give 5 + 6 - 7 = slot 4.
        realSelectPosition = maxVisibleDots - 1 + currentPosition - lastRoundPosition
        Logger.d(TAG, "HIBOARD_SCENE_LAYOUT setSelectedPage mRealSelectPosition is %s", realSelectPosition)
        // While a move runs, its update listener repaints, and the static recompute waits for the
        // final frame.
        if (!moveAnimating) {
            calculateDotPositions()
            calculateRadii()
            invalidate()
        }

    }

    /**
     * Decides whether the six-page window shifts for a new position; only a shift by one page
     * animates, while jumps to page 0 or the last page snap the window.
     */
    private fun startIndicatorChange(position: Int) {
        Logger.d(TAG, "HIBOARD_SCENE_LAYOUT startIndicatorChangeAnimator position :%s and lastRoundPosition :%s " +
                "and mIndicatorDotsCount :%s", position, lastRoundPosition, dotsCount)
        when {
            position == 0 -> {
                // 迭代过程中用户点击第0个点的特殊设置
                setLastRoundPosition(maxVisibleDots - 1)
                return
            }
            // Jumping from the first window straight to the last page moves the window to the end
            // without animating.
            position == dotsCount - 1 && lastRoundPosition == maxVisibleDots - 1 -> {
                // 迭代过程中最后发生的特殊情况
                setLastRoundPosition(dotsCount - 1)
                return
            }
            position in 0 until lastRoundPosition -> {
                if (lastRoundPosition <= maxVisibleDots - 1) return
                // Shifts back only when the window is already past the start and the position is
                // at or above the top slot: with lastRoundPosition 8, position 3 shifts to 7,
                // position 4 does not.
                if (position > lastRoundPosition - 5) return
                val newLastRoundPosition = lastRoundPosition - 1
                setLastRoundPosition(newLastRoundPosition)
            }

            else -> {
                // At or below the bottom slot: advance one page, unless the window already ends on
                // the last page.
                if (lastRoundPosition == dotsCount - 1) return
                setLastRoundPosition(lastRoundPosition + 1)
            }
        }
        // Reached only when lastRoundPosition moved by one.
        startMoveAnimation(position)
    }

    private fun setLastRoundPosition(lastRound: Int) {
        val formerPosition = lastRoundPosition
        if (formerPosition != lastRound) {
            Logger.d(TAG, "lastRoundPosition is set from $formerPosition to $lastRound")
        }
        lastRoundPosition = lastRound
    }

    /**
     * Any running move is cancelled first; its cancel listener clears the arrays and restarts the
     * timer before onAnimationStart reallocates them.
     */
    fun startMoveAnimation(position: Int) {
        cancelMoveAnimation()
        moveAnimating = true
        if (null == moveAnimator) {
            moveAnimator = getIndicatorMoveAnimator()
        }
        movingForward = position > currentPosition
        moveAnimator?.start()
    }

    fun cancelMoveAnimation() {
        // Cancelling triggers the move animator's cancel listener, which also reschedules the
        // fade-out.
        moveAnimator?.cancel()
    }

    fun scheduleAutoPlay() {
        // Removing first keeps at most one fade-out pending.
        handler.removeMessages(MSG_AUTOPLAY)
        handler.sendEmptyMessageDelayed(MSG_AUTOPLAY, FADE_OUT_TIME)
    }

    /**
     * Reached from the handler after the idle delay. It does nothing if hidden or already fading.
     */
    fun startAutoPlay() {
        if (!shown || hideRunning) {
            return
        }

        if (showRunning) {
            val startAlpha = currentAlpha
            showAnimator!!.cancel()
            fadeEndAlpha = startAlpha
            // Reverses a show that is still running from its current alpha, with the duration
            // scaled to the distance: at alpha 0.5 the delta is -0.5 and the fade lasts 150 ms.
            fadeAlphaDelta = 0F - fadeEndAlpha
            fadeAnimator!!.duration = (-fadeAlphaDelta / 1F * HIDE_DURATION).toLong()
            fadeAnimator!!.start()
        } else {
            fadeAnimator!!.start()
        }
    }

    /**
     * Fewer than two pages never show the indicator.
     */
    fun resumeAutoPlay() {
        if (dotsCount < 2) {
            return
        }

        if (shown) {
            if (hideRunning) {
                val startAlpha = currentAlpha
                fadeAnimator!!.cancel()
                fadeStartAlpha = startAlpha
                // Reverses a fade that is running back into a show: at alpha 0.3 the delta is 0.7
                // and the show lasts 105 ms.
                showAlphaDelta = 1F - fadeStartAlpha
                showAnimator!!.duration = (showAlphaDelta / 1F * FADE_IN_TIME).toLong()
                showAnimator!!.start()
            } else if (!showRunning) {
                // Already fully visible: only the fade-out timer restarts.
                scheduleAutoPlay()
            }
        } else {
            showAnimator!!.start()
        }
    }

    fun reset() {
        // Drops any queued fade-out before cancelling both animations, so nothing fades after the
        // reset.
        handler.removeCallbacksAndMessages(null)
        shown = false
        hideRunning = false
        showAnimator?.cancel()
        fadeAnimator?.cancel()
        alpha = 0F
    }

    private fun drawSelectedDot(canvas: Canvas?) {
        if (canvas == null) {
            Logger.e(TAG, "HIBOARD_SCENE_LAYOUT canvas is null when drawSelected")
            return
        }
        // Used only with six pages or fewer, so the page index equals the slot index.
        val centerY = dotCenterYs?.getOrNull(currentPosition)
        if (null != centerY) {
            canvas.drawCircle(selectedCenterX, centerY, selectedSize / 2F, selectedPaint!!)
        }
    }

    private fun drawUnselectedDots(canvas: Canvas?) {
        if (canvas == null) {
            Logger.d(TAG, "HIBOARD_SCENE_LAYOUT Canvas is null when drawUnSelected")
            return
        }
        for (i in 0 until dotsCount) {
            if (i != currentPosition) {
                // On its only call path, from onDraw, dotsCount is at most six, so every dot gets
                // selectedSize and only the colour marks the selection.
                val dotRadius = if (dotsCount <= maxVisibleDots) selectedSize else unselectedSize
                val centerY = dotCenterYs?.getOrNull(i)
                if (null != centerY) {
                    canvas.drawCircle(selectedCenterX, centerY, dotRadius / 2F, unselectedPaint!!)
                }
            }
        }
    }

    /* calculate positions */

    private fun getDesiredWidth() =
        paddingLeft + selectedSize + paddingRight

    /**
     * Column height: e.g. six dots, unselectedSize 6, selectedSize 8, dotGap 4 give 6*6 + 2 + 5*4
     * = 58.
     */
    private fun getDesiredHeight() =
        (minOf(dotsCount, maxVisibleDots) * unselectedSize + (selectedSize - unselectedSize)) + (minOf(dotsCount, maxVisibleDots) - 1) * dotGap

    private fun calculateDotPositions() {
        // Centres the column in the padded height, then offsets by half a dot: height 100, no
        // padding and a desired height of 58 give 21 + 4 = 25.
        val startY = paddingTop + (height - paddingTop - paddingBottom - getDesiredHeight()) / 2F + selectedSize / 2F
        dotCenterYs = FloatArray(minOf(dotsCount, maxVisibleDots))
        for (i in 0 until minOf(dotsCount, maxVisibleDots)) {
            dotCenterYs?.set(i, startY + i * getDotsInterval())
        }

        // All dots share this X, half the widest dot in from the left padding.
        selectedCenterX = paddingLeft + selectedSize / 2F
    }

    /**
     * With more than six pages, the two edge slots shrink to unselectedSize to show there are more
     * pages beyond, and the middle slots stay full size.
     */
    private fun calculateRadii() {
        if (dotsCount <= maxVisibleDots) {
            return
        }
        dotRadii = FloatArray(maxVisibleDots)
        for (i in 0 until maxVisibleDots) {
            if ((i == 0 || i == maxVisibleDots - 1)) {
                dotRadii?.set(i, unselectedSize.toFloat())
            } else {
                dotRadii?.set(i, selectedSize.toFloat())
            }
        }

        // The window is at the start of the list, so the top edge has nothing above it and stays
        // full size.
        if (lastRoundPosition == maxVisibleDots - 1 && currentPosition < lastRoundPosition) {
            dotRadii?.set(0, selectedSize.toFloat())
        }

        // The window ends on the last page, so the bottom edge stays full size.
        if (lastRoundPosition == dotsCount - 1) {
            dotRadii?.set(maxVisibleDots - 1, selectedSize.toFloat())
        }
    }

    /**
     * Interpolates seven Y centres from the static ones. Forward moves shift the middle slots up
     * by interval * factory while slot 6 rises from one interval below; backward moves shift slots
     * down from the previous slot while slot 0 drops in from one interval above. Example: interval
     * 10 and factory 0.5 put a forward slot 3 at Y(3) - 5.
     */
    private fun calculateMoveDotsPositions(factory: Float) {
        // 计算点移动的指示点位置
        val dotsInterval = getDotsInterval()
        Logger.i(TAG, "HIBOARD_SCENE_ANIMATION calculateMoveDotsPositions factory is $factory " +
                "and dotsInterval is $dotsInterval")
        for (i in 0..maxVisibleDots) {
            when (i) {
                0 -> {
                    if (movingForward) {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i)!!)
                    } else {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i)!!.minus(dotsInterval * (1 - factory)))
                    }
                }

                maxVisibleDots -> {
                    if (movingForward) {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i - 1)!!.plus(dotsInterval * (1 - factory)))
                    } else {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i - 1)!!)
                    }
                }

                else -> {
                    if (movingForward) {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i)!!.minus(dotsInterval * factory))
                    } else {
                        moveDotCenterYs?.set(i, dotCenterYs?.get(i - 1)!!.plus(dotsInterval * factory))
                    }
                }
            }
        }
        Logger.i(TAG, "HIBOARD_SCENE_ANIMATION calculateMoveDotsPositions mMoveDotCenterYs is " +
                moveDotCenterYs?.toList())
    }

    private fun calculateMoveDotsRadius(factory: Float) {
        // Sizes finish changing at 60% of the move: factory 0.3 gives 0.5, and 0.6 or more gives
        // 1.
        val newFactory = min(((factory * 25) / 15), 1F)
        if (movingForward) {
            // Forward: slot 0 shrinks away, slot 1 becomes the new small top edge, and slot 5
            // grows to full size.
            moveDotRadii?.set(0, dotRadii?.get(0)!!.times(1F - newFactory))
            moveDotRadii?.set(1, unselectedSize + (1F - newFactory) * (selectedSize - unselectedSize))
            for (i in 2 until maxVisibleDots - 1) {
                moveDotRadii?.set(i, selectedSize.toFloat())
            }

            moveDotRadii?.set(maxVisibleDots - 1, unselectedSize + newFactory * (selectedSize - unselectedSize))
            // The entering slot grows to full size if the window now reaches the end, otherwise to
            // the small edge size.
            if (currentPosition >= dotsCount - 2) {
                moveDotRadii?.set(maxVisibleDots, selectedSize * newFactory)
            } else {
                moveDotRadii?.set(maxVisibleDots, unselectedSize * newFactory)
            }
        } else {
            val firstRadius = dotRadii?.first()
            Logger.i(TAG, "HIBOARD_SCENE_ANIMATION calculateMoveDotsRadius mDotRadius.first is " +
                    "$firstRadius and mSelectedSize $selectedSize")
            // Backward: the entering top slot grows to full size when the window is back at the
            // start, otherwise to the small edge size.
            if (lastRoundPosition <= maxVisibleDots - 1 && currentPosition < lastRoundPosition) {
                moveDotRadii?.set(0, selectedSize * newFactory)
            } else {
                moveDotRadii?.set(0, unselectedSize * newFactory)
            }
            moveDotRadii?.set(1, unselectedSize + newFactory * (selectedSize - unselectedSize))
            for (i in 2 until maxVisibleDots - 1) {
                moveDotRadii?.set(i, selectedSize.toFloat())
            }

            moveDotRadii?.set(maxVisibleDots - 1, selectedSize - (selectedSize - unselectedSize) * newFactory)
            // The leaving bottom slot shrinks from the static size of the old bottom edge to zero.
            moveDotRadii?.set(maxVisibleDots, (1f - newFactory) * dotRadii?.get(maxVisibleDots - 1)!!)
        }
    }

    /**
     * Centre-to-centre spacing; dots are spaced by the small size even when drawn larger.
     */
    private fun getDotsInterval() = unselectedSize + dotGap

    /**
     * handler callback
     */
    override fun handleMessage(msg: Message): Boolean {
        // Returns true for every message, marking it as handled.
        when(msg.what) {
            MSG_AUTOPLAY -> { startAutoPlay() }
            MSG_RESUME -> { resumeAutoPlay() }
        }
        return true
    }

    companion object {
        private const val TAG = "HiBoardStackViewIndicator"
        private const val MSG_AUTOPLAY: Int = 1
        private const val MSG_RESUME: Int = 0
        /**
         * Durations in milliseconds: fade-in, the idle delay before fading, and fade-out.
         */
        private const val FADE_IN_TIME: Long = 150
        private const val FADE_OUT_TIME: Long = 1000
        private const val HIDE_DURATION: Long = 300


        /**
         * Used twice in the constructor, once for super and once for reading attributes.
         */
        private fun wrapWithTheme(context: Context, defStyleAttr: Int): Context {
            return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnStackViewIndicator)
        }
    }
}
