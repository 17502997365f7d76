/*
 * Draws a vertical column of page dots beside a stack view and fades itself in and out. With at
 * most six pages each page gets its own dot. With more pages, six slots show a sliding window
 * whose edge dots are drawn smaller, and a 250 ms friction animation slides the column by one slot
 * whenever the window moves. Callers drive it through setIndicatorDotsCount, setSelectedPage and
 * show; layout calls fill centerYs and dotRadii, which onDraw then reads. Two alpha animators
 * handle fading and can reverse each other midway, and a main-looper Handler posts message 1 to
 * hide the view one second after it was last shown.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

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

import com.hihonor.hiboard.feature_scene.R
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat

import unnamed.HiBoardSceneLogger

/**
 * Also acts as its own Handler.Callback, so messages posted to handler arrive in handleMessage on
 * the main thread.
 */
class HiBoardStackViewIndicator : View, Handler.Callback {
    /**
     * 指示动画处理
     */
    private var showAnimator: ValueAnimator? = null

    private var hideAnimator: ValueAnimator? = null

    private var hideListener: AnimatorListenerAdapter? = null

    private var showListener: AnimatorListenerAdapter? = null

    private var moveAnimator: ValueAnimator? = null

    /**
     * True while the window slide runs; onDraw then draws the seven moving slots instead of the
     * six static ones.
     */
    private var isMoveAnimating = false

    /**
     * Direction of the current slide, set by comparing against the previous currentPosition before
     * setSelectedPage overwrites it.
     */
    private var isMovingForward = false

    /**
     * Alpha last written to the view; a fade that reverses midway starts from this value.
     */
    private var currentAlpha = 0.0f

    /**
     * Both fade animators run from 0 to 1 and map that to start + delta * value, so a reversal
     * only has to change these start and delta pairs.
     */
    private var showStartAlpha = 0.0f

    private var showAlphaDelta = 1.0f

    private var hideStartAlpha = 1.0f

    private var hideAlphaDelta = -1.0f

    private var selectColor: Int = 0

    private var unselectColor: Int = 0

    /**
     * 被选中的点的大小
     */
    private var selectSize = 0

    private var unselectSize = 0

    /**
     * Vertical space between dots in pixels; dot centres are unselectSize + gap apart.
     */
    private var gap = 0

    /**
     * Y centre of each visible slot, min(dotsCount, maxDots) entries, filled by
     * calculateDotCenters.
     */
    private var centerYs: FloatArray? = null

    /**
     * Holds maxDots + 1 entries so one dot can slide in while another slides out; non-null only
     * while a slide runs.
     */
    private var moveCenterYs: FloatArray? = null

    private var moveRadii: FloatArray? = null

    /**
     * Diameter per window slot in the more-than-six case; the draw code halves it to get the
     * circle radius.
     */
    private var dotRadii: FloatArray? = null

    private var centerX = 0.0f

    /**
     * Page index selected by the caller, kept within 0 to dotsCount - 1.
     */
    private var currentPosition = 0

    // 记录被选中的真实位置
    private var realSelectPosition = 0

    private var dotsCount = 0

    private var unselectPaint: Paint? = null

    private var selectPaint: Paint? = null

    private var interpolator: Interpolator? = null

    private var isShown = false

    private var isShowAnimating = false

    private var isHideAnimating = false
    private val maxDots = 6
    /**
     * Page index shown in the last of the six slots, so the window spans pages lastRoundPosition -
     * 5 to lastRoundPosition; it starts at the first window.
     */
    private var lastRoundPosition = maxDots - 1
    /**
     * Posts the delayed hide message back to this view's handleMessage.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        com.hihonor.hiboard.R.attr.stackViewIndicatorStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        wrapContext(
            context,
            defStyleAttr
        ), attrs, defStyleAttr
    ) {
        // Uses the same themed context as super so attribute defaults resolve under the indicator
        // theme; this also builds the paints and animators that show and hide later dereference
        // with !!.
        this.setupAttributes(wrapContext(context, defStyleAttr), attrs, defStyleAttr)
    }

    /**
     * Height of n = min(dotsCount, maxDots) dots without padding: n small dots, plus the extra
     * size of one large dot, plus n - 1 gaps. With select 8, unselect 6, gap 4 and n 6 this is 36
     * + 2 + 20 = 58.
     */
    private val desiredHeight: Int
        get() = minOf(
            this.dotsCount, maxDots
        ) * unselectSize + (selectSize - unselectSize) + (minOf(
            this.dotsCount,
            maxDots
        ) - 1) * this.gap

    /**
     * Fits one large dot plus the horizontal padding.
     */
    private val desiredWidth: Int
        get() = paddingLeft + this.selectSize + paddingRight

    /**
     * Distance between neighbouring centres, which is also how far each dot travels during one
     * slide.
     */
    private val dotsInterval: Int
        get() = this.unselectSize + this.gap

    /**
     * Builds a new animator with new listeners on every read, so startMoveAnimation caches the
     * first one in moveAnimator.
     */
    private val indicatorMoveAnimator: ValueAnimator
        get() {
            HiBoardSceneLogger.debugAnimation("getIndicatorMoveAnimator")
            val moveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            moveAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    HiBoardSceneLogger.debugAnimation("getIndicatorMoveAnimator onAnimationUpdate value is $value")
                    // On the final frame the layout snaps to the static slots and isMoveAnimating
                    // is cleared, so onDraw switches back to drawDots with the new window.
                    if (value == 1.0f) {
                        this@HiBoardStackViewIndicator.isMoveAnimating = false
                        calculateDotCenters()
                        calculateDotRadii()
                        invalidate()
                    } else {
                        calculateMoveCenters(value)
                        calculateMoveRadii(value)
                        invalidate()
                    }
                }
            })
            moveAnimator.addListener(object : Animator.AnimatorListener {
                // A cancelled slide drops the moving arrays and restarts the one-second hide
                // countdown.
                override fun onAnimationCancel(animation: Animator) {
                    HiBoardSceneLogger.debugAnimation("getIndicatorMoveAnimator onAnimationCancel")
                    moveCenterYs = null
                    moveRadii = null
                    isMoveAnimating = false
                    scheduleHide()
                }

                override fun onAnimationEnd(animation: Animator) {
                    HiBoardSceneLogger.debugAnimation("getIndicatorMoveAnimator onAnimationEnd")
                    moveCenterYs = null
                    moveRadii = null
                    isMoveAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    // Arrays are allocated here with maxDots + 1 slots; calculateMoveCenters skips
                    // its work while moveCenterYs is null.
                    moveCenterYs = FloatArray(maxDots + 1)
                    moveRadii = FloatArray(maxDots + 1)
                }
            })
            moveAnimator.interpolator = HnInterpolatorBuilder.createFrictionInterpolator()
            moveAnimator.duration = 250L
            return moveAnimator
        }

    /**
     * Removes any pending hide and posts a new one, so each call pushes the hide back to one
     * second from now.
     */
    private fun scheduleHide() {
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 1000L)
    }

    /**
     * Does nothing when already hidden or already fading out.
     */
    private fun hide() {
        if (!this.isShown) {
            return
        }
        if (this.isHideAnimating) {
            return
        }
        // Mid fade-in: cancel it and fade out from the alpha it reached, with a time scaled to the
        // remaining distance; at alpha 0.4 the delta is -0.4 and the duration 120 ms.
        if (this.isShowAnimating) {
            val startAlpha = currentAlpha
            this.showAnimator!!.cancel()
            this.hideStartAlpha = startAlpha
            this.hideAlphaDelta = 0.0f - this.hideStartAlpha
            hideAnimator!!.duration =
                ((-this.hideAlphaDelta / 1.0f) * 300L).toLong()
            hideAnimator!!.start()
            return
        }
        // Otherwise the fade-out uses the start alpha left by the show listener.
        hideAnimator!!.start()
    }

    /**
     * Static draw of the window for more than maxDots pages: six slots, with the paint chosen by
     * realSelectPosition and the size taken from dotRadii.
     */
    private fun drawDots(canvas: Canvas) {
        HiBoardSceneLogger.infoMessage("drawCustomizeCard")
        var i = 0
        var into = maxDots
        while (i < into) {
            // Colour marks the selection, while size comes from the slot, so inner unselected dots
            // are as large as the selected one.
            val paint =
                (if (i == realSelectPosition) selectPaint else unselectPaint) as Paint
            HiBoardSceneLogger.infoMessage("drawCustomizeCard ${dotRadii?.get(i)}")
            val index = i
            val centerY = centerYs!![index]
            val size = dotRadii!![index] / 2.0f
            canvas.drawCircle(
                centerX,
                centerY,
                size,
                paint
            )
            i++
        }
    }

    /**
     * Draws all maxDots + 1 sliding slots; the loop includes index maxDots.
     */
    private fun drawMovedDots(canvas: Canvas) {
        HiBoardSceneLogger.infoMessage("drawMovedCustomizeCard")
        // In a forward slide each dot ends one index lower, so the dot landing on window slot
        // realSelectPosition is moving slot realSelectPosition + 1. realSelectPosition <
        // currentPosition holds exactly when lastRoundPosition is above maxDots - 1.
        val selectedIndex =
            if (realSelectPosition < currentPosition && isMovingForward) realSelectPosition + 1 else realSelectPosition
        var i = 0
        var into = maxDots
        if (0 <= into) {
            while (true) {
                val paint =
                    (if (i == selectedIndex) selectPaint else unselectPaint) as Paint
                val centerY = moveCenterYs!![i]
                val size = moveRadii!![i] / 2.0f
                canvas.drawCircle(
                    centerX,
                    centerY,
                    size,
                    paint
                )
                if (i == into) break
                ++i
            }
        }
    }

    /**
     * Small-count path: draws the selected page at selectSize on its own slot, over the unselected
     * dots drawn before it.
     */
    private fun drawSelected(canvas: Canvas?) {
        if (canvas == null) {
            HiBoardSceneLogger.errorMessage("canvas is null when drawSelected")
            return
        }
        val centerY = centerYs!![currentPosition]
        val size = selectSize / 2.0f
        canvas.drawCircle(
            centerX,
            centerY,
            size,
            selectPaint!!
        )
    }

    /**
     * Draws every page except currentPosition at unselectSize; onDraw calls this only when
     * dotsCount is at most maxDots, so centerYs has one entry per page.
     */
    private fun drawUnselected(canvas: Canvas?) {
        if (canvas == null) {
            HiBoardSceneLogger.infoMessage("Canvas is null when drawUnSelected")
            return
        }
        var i = 0
        val into = dotsCount
        if (0 < into) {
            while (true) {
                if (i != currentPosition) {
                    val centerY = centerYs!![i]
                    val size = unselectSize / 2.0f
                    canvas.drawCircle(
                        centerX,
                        centerY,
                        size,
                        unselectPaint!!
                    )
                }
                if (i == into - 1) break
                ++i
            }
        }
    }

    /**
     * Fade-in timeline; its listener in initAnimators sets the start state, and show may shorten
     * the duration to match a partial fade.
     */
    private fun createShowAnimator(indicator: View): ValueAnimator {
        val showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        showAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Example: starting from alpha 0.4 the delta is 0.6, so value 0.5 gives alpha 0.7.
            currentAlpha = showStartAlpha + showAlphaDelta * value
            indicator.alpha = currentAlpha
        })
        showAnimator.interpolator = interpolator
        showAnimator.duration = 150L
        return showAnimator
    }

    /**
     * Fade-out counterpart with a 300 ms full duration.
     */
    private fun createHideAnimator(indicator: View): ValueAnimator {
        val hideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        hideAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            currentAlpha = hideStartAlpha + hideAlphaDelta * value
            indicator.alpha = currentAlpha
        })
        hideAnimator.interpolator = interpolator
        hideAnimator.duration = 300L
        return hideAnimator
    }

    /**
     * Each listener records where its fade stopped when cancelled, so the opposite fade can start
     * from that alpha.
     */
    private fun initAnimators() {
        showListener = object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                isShowAnimating = false
                hideStartAlpha = currentAlpha
            }

            // A finished fade-in pins alpha to 1 and starts the one-second countdown to hide.
            override fun onAnimationEnd(animation: Animator) {
                currentAlpha = 1.0f
                hideStartAlpha = 1.0f
                this@HiBoardStackViewIndicator.alpha = 1.0f
                isShowAnimating = false
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 1000L)
            }

            // isShown turns true as soon as the fade-in starts, so a later show during the fade
            // does not restart it.
            override fun onAnimationStart(animation: Animator) {
                isShown = true
                isShowAnimating = true
                currentAlpha = showStartAlpha
                this@HiBoardStackViewIndicator.alpha = showStartAlpha
            }
        }
        hideListener = object : AnimatorListenerAdapter() {
            // A cancelled fade-out counts as hidden; the show animator sets isShown again when it
            // starts.
            override fun onAnimationCancel(animation: Animator) {
                isHideAnimating = false
                isShown = false
                showStartAlpha = currentAlpha
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                currentAlpha = 0.0f
                showStartAlpha = 0.0f
                this@HiBoardStackViewIndicator.alpha = 0.0f
                isShown = false
                isHideAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                currentAlpha = hideStartAlpha
                this@HiBoardStackViewIndicator.alpha = hideStartAlpha
                isHideAnimating = true
            }
        }
        showAnimator = createShowAnimator(this)
        showAnimator!!.addListener(showListener)
        hideAnimator = createHideAnimator(this)
        hideAnimator!!.addListener(hideListener)
    }

    /**
     * Reads colours, gap, sizes and dot count from the styleable, falling back to library
     * resources; sizes are truncated to whole pixels.
     */
    @SuppressLint("CustomViewStyleable")
    private fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator, defStyle, 0
        )
        this.selectColor = array.getColor(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorSelectColor,
            ContextCompat.getColor(
                context, R.color.hnstackview_indicator_select_color
            )
        )
        this.unselectColor = array.getColor(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorUnselectColor,
            ContextCompat.getColor(
                context,
                R.color.hnstackview_indicator_unselect_color
            )
        )
        this.gap = array.getDimension(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorGap,
            context.resources.getDimension(R.dimen.indicator_gap)
        ).toInt()
        this.selectSize = array.getDimension(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorSelectSize,
            context.resources.getDimension(R.dimen.indicator_select_size)
        ).toInt()
        this.unselectSize = array.getDimension(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorUnselectSize,
            context.resources.getDimension(R.dimen.indicator_unselect_size)
        ).toInt()
        this.unselectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        unselectPaint?.color = unselectColor
        this.selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectPaint?.color = selectColor
        this.dotsCount = array.getInteger(
            com.hihonor.intelligent.feature.scene.R.styleable.HnStackViewIndicator_stackviewIndicatorCount,
            context.resources.getInteger(
                R.integer.hnstackview_indicator_default_dots
            )
        )
        // A negative count becomes 0, which makes onDraw draw nothing.
        if (this.dotsCount < 0) {
            this.dotsCount = 0
        }
        this.interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator()
        // The interpolator must be set first, because both fade animators copy it when they are
        // built.
        initAnimators()
        array.recycle()
    }

    /**
     * Moves the six-slot window so the selection stays off the edge slots where possible, and
     * starts a slide when the window moves by one. setSelectedPage calls it before updating
     * currentPosition.
     */
    private fun updateRoundPosition(position: Int) {
        HiBoardSceneLogger.infoMessage("startIndicatorChangeAnimator position :" + position + " and lastRoundPosition :" + lastRoundPosition + " and mIndicatorDotsCount :" + this.dotsCount)
        // Wrapping from the last page to the first jumps straight to the first window with no
        // slide.
        if (position == 0 && lastRoundPosition == this.dotsCount - 1) {
            lastRoundPosition = maxDots - 1
            return
        }
        // Wrapping from the first page to the last jumps straight to the last window.
        if (position == this.dotsCount - 1 && lastRoundPosition == maxDots - 1) {
            lastRoundPosition = this.dotsCount - 1
            return
        }
        val maxIndex = maxDots - 1
        // Going back, the window shifts only when position reaches the top slot, lastRoundPosition
        // - 5. Example: with lastRoundPosition 7, position 3 keeps it, and position 2 makes it 6.
        if (position >= 0 && position < lastRoundPosition) {
            if (lastRoundPosition <= maxIndex || position > lastRoundPosition - 5) {
                return
            } else {
                --lastRoundPosition
            }
        } else {
            if (lastRoundPosition == this.dotsCount - 1) {
                return
            }
            ++lastRoundPosition
        }
        startMoveAnimation(position)
    }

    private fun startMoveAnimation(position: Int) {
        // The cancel listener clears isMoveAnimating, so the flag has to be set after cancelling.
        cancelMoveAnimator()
        this.isMoveAnimating = true
        if (moveAnimator == null) {
            moveAnimator = this.indicatorMoveAnimator
        }
        // Compared against the previous currentPosition, which setSelectedPage overwrites only
        // after this call.
        this.isMovingForward = position > currentPosition
        moveAnimator?.start()
    }

    override fun handleMessage(msg: Message): Boolean {
        // 0：显示指示器；1：隐藏指示器
        val what = msg.what
        if (what != 0) {
            if (what == 1) {
                hide()
            }
        } else {
            show()
        }
        return true
    }

    /**
     * Draws nothing for a count of zero or less, one dot per page up to maxDots, and otherwise the
     * window, either static or sliding.
     */
    override fun onDraw(canvas: Canvas) {
        if (dotsCount <= 0) {
            return
        }
        if (dotsCount <= maxDots) {
            drawUnselected(canvas)
            drawSelected(canvas)
        } else {
            if (!this.isMoveAnimating) {
                HiBoardSceneLogger.infoMessage("onDraw isMoveAnimating false")
                drawDots(canvas)
            } else {
                drawMovedDots(canvas)
            }
        }
    }

    /**
     * AT_MOST keeps the spec width only when it is smaller than desired, EXACTLY always keeps it,
     * and UNSPECIFIED uses the desired width; height resolves desiredHeight against its spec. The
     * dot layout is recomputed after each measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = this.desiredWidth
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthMatchRequestSize = if (mode != View.MeasureSpec.AT_MOST) {
            mode == View.MeasureSpec.EXACTLY
        } else {
            width < desiredWidth
        }
        setMeasuredDimension(
            if (widthMatchRequestSize) width else desiredWidth,
            View.resolveSize(this.desiredHeight, heightMeasureSpec)
        )
        calculateDotCenters()
        calculateDotRadii()
    }

    /**
     * Recomputes the layout because the centres depend on height and padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.setMeasuredDimension(w, h)
        calculateDotCenters()
        calculateDotRadii()
    }

    /**
     * A new count clamps currentPosition into range and keeps lastRoundPosition between maxDots -
     * 1 and count - 1. Example: count 10, position 8 and lastRoundPosition 9, then count 4, gives
     * position 3, lastRoundPosition 5 and realSelectPosition 3.
     */
    fun setIndicatorDotsCount(count: Int) {
        if (count != this.dotsCount && this.dotsCount >= 0) {
            this.dotsCount = count
            if (currentPosition >= count) {
                currentPosition = maxOf(count - 1, 0)
            }
            // The outer maxOf wins when count - 1 is below maxDots - 1, so small counts put the
            // window back at the first six pages.
            lastRoundPosition = maxOf(minOf(lastRoundPosition, count - 1), maxDots - 1)
            realSelectPosition = currentPosition + maxDots - 1 - lastRoundPosition
            calculateDotCenters()
            calculateDotRadii()
            requestLayout()
            invalidate()
        }
    }

    /**
     * Ignores positions out of range and calls on an empty indicator.
     */
    fun setSelectedPage(position: Int) {
        HiBoardSceneLogger.infoMessage("setSelectedPage position is " + position + " and mCurrentPosition is " + currentPosition)
        if (position >= 0 && this.dotsCount > 0 && position < this.dotsCount) {
            if (dotsCount > maxDots) {
                updateRoundPosition(position)
            }
            currentPosition = position
            // Slot within the window: lastRoundPosition 7 and position 3 give 3 + 5 - 7 = 1. With
            // at most maxDots pages lastRoundPosition stays 5, so this equals position.
            realSelectPosition = position + maxDots - 1 - lastRoundPosition
            HiBoardSceneLogger.infoMessage("setSelectedPage mRealSelectPosition is $realSelectPosition")
            // During a slide the static layout is left alone, and the animator's last frame
            // recalculates it.
            if (!this.isMoveAnimating) {
                calculateDotCenters()
                calculateDotRadii()
                invalidate()
                return
            }

        }
    }

    /**
     * Not shown: fade in. Fading out: reverse from the current alpha, where alpha 0.4 gives a
     * delta of 0.6 and 90 ms. Already shown and steady: only push the hide back.
     */
    fun show() {
        HiBoardSceneLogger.debugAnimation("indicator appear mIsShow=${this.isShown}")
        if (this.isShown) {
            if (this.isHideAnimating) {
                val startAlpha = currentAlpha
                hideAnimator!!.cancel()
                showStartAlpha = startAlpha
                showAlphaDelta = 1.0f - showStartAlpha
                showAnimator!!.duration =
                    ((showAlphaDelta / 1.0f) * 150L).toLong()
                showAnimator!!.start()
                return
            }
            if (!isShowAnimating) {
                scheduleHide()
            }

        } else {
            showAnimator!!.start()
        }
    }

    /**
     * The first centre sits half a large dot below the top of a desiredHeight block centred in the
     * padded height, and later centres step by unselectSize + gap. With height 58, no padding,
     * select 8, unselect 6 and gap 4, the centres are 4, 14, 24 and so on.
     */
    private fun calculateDotCenters() {
        val top = paddingTop
        val bottom = this.height - paddingBottom
        val left = paddingLeft
        val startCenterY = top + (bottom - top - this.desiredHeight) / 2.0f + selectSize / 2.0f
        val length = minOf(this.dotsCount, maxDots)
        centerYs = FloatArray(length)
        var i = 0
        if (0 < length) {
            while (true) {
                val index = i
                val centerY = index * (unselectSize + gap) + startCenterY
                centerYs?.set(i, centerY)
                if (i == length - 1) break
                ++i
            }
        }
        // Places the large dot flush against the left padding.
        centerX = left + selectSize / 2.0f
    }

    /**
     * Used only for more than maxDots pages: inner slots get selectSize and the two edge slots get
     * unselectSize, showing that more pages lie beyond.
     */
    private fun calculateDotRadii() {
        if (dotsCount <= maxDots) {
            return
        }
        dotRadii = FloatArray(maxDots)
        var i = 0
        val into = maxDots
        if (0 < into) {
            while (true) {
                if (i != 0 && i != maxDots - 1) {
                    dotRadii?.set(i, selectSize.toFloat())
                } else {
                    dotRadii?.set(i, unselectSize.toFloat())
                }

                if (i == into - 1) break
                ++i
            }
        }
        // In the first window with the selection above the last slot, nothing lies before it, so
        // slot 0 is full size.
        if (lastRoundPosition == maxDots - 1 && currentPosition < lastRoundPosition) {
            dotRadii?.set(0, selectSize.toFloat())
        }
        // In the last window nothing lies after it, so the bottom slot is full size.
        if (lastRoundPosition == this.dotsCount - 1) {
            dotRadii?.set(maxDots - 1, selectSize.toFloat())
        }
    }

    /**
     * Positions the maxDots + 1 sliding slots at progress factory. Forward: slot 0 stays on centre
     * 0, slots 1 to 5 rise one interval from centre i to centre i - 1, and slot 6 rises from one
     * interval below the last centre onto it. Backward: slot 0 drops in from one interval above
     * centre 0, slots 1 to 5 move from centre i - 1 down to centre i, and slot 6 stays on the last
     * centre.
     */
    private fun calculateMoveCenters(factory: Float) {
        val dotsInterval = this.dotsInterval
        HiBoardSceneLogger.infoMessage("calculateMoveDotsPositions factory is $factory and dotsInterval is $dotsInterval")
        var i = 0
        val into = maxDots
        if (i <= into) {
            while (true) {
                if (moveCenterYs != null) {
                    moveCenterYs!![i] = when (i) {
                        0 -> {
                            if (this.isMovingForward) centerYs!![0] else centerYs!![0] - (1 - factory) * dotsInterval
                        }

                        into -> {
                            if (this.isMovingForward) centerYs!![into - 1] + dotsInterval * (1 - factory) else centerYs!![into - 1]
                        }

                        else -> {
                            if (this.isMovingForward) centerYs!![i] - dotsInterval * factory else centerYs!![i - 1] + dotsInterval * factory
                        }
                    }
                }
                if (i == into) break
                ++i
            }
        }
        HiBoardSceneLogger.infoMessage("calculateMoveDotsPositions mMoveDotCenterYs is ${moveCenterYs?.toList()}")
    }

    /**
     * size reaches 1 at 60% of the slide, so factory 0.3 gives 0.5 and sizes settle before the
     * movement ends. Forward: the leaving top dot shrinks to nothing, slot 1 shrinks to edge size,
     * slot 5 grows to full size and the entering dot grows. Backward mirrors this from the other
     * end.
     */
    private fun calculateMoveRadii(factory: Float) {
        val size: Float = minOf(
            factory * 25 / 15,
            1.0f
        )
        if (this.isMovingForward) {
            moveRadii?.set(0, (1.0f - size) * dotRadii!![0])
            moveRadii?.set(1, unselectSize + (selectSize - unselectSize) * (1.0f - size))
            var i = 2
            val end = maxDots - 1
            if (i < end) {
                while (true) {
                    moveRadii?.set(i, selectSize.toFloat())
                    if (i == end - 1) break
                    ++i
                }
            }
            moveRadii?.set(maxDots - 1, (selectSize - unselectSize) * size + unselectSize)
            // Within the last two pages, the entering dot becomes the full-size bottom slot of the
            // last window.
            if (currentPosition >= this.dotsCount - 2) {
                moveRadii?.set(maxDots, selectSize * size)
            } else {
                moveRadii?.set(maxDots, unselectSize * size)
            }

        } else {
            HiBoardSceneLogger.infoMessage("calculateMoveDotsRadius mDotRadius?.get(0)!! is ${dotRadii!![0]} and mSelectedSize $selectSize")
            if (lastRoundPosition <= maxDots - 1 && currentPosition < lastRoundPosition) {
                moveRadii?.set(0, selectSize * size)
            } else {
                moveRadii?.set(0, unselectSize * size)
            }
            moveRadii?.set(1, unselectSize + (selectSize - unselectSize) * size)
            var i = 2
            val end = maxDots - 1
            if (i < end) {
                while (true) {
                    moveRadii?.set(i, selectSize.toFloat())
                    if (i == end - 1) break
                    ++i
                }
            }
            moveRadii?.set(maxDots - 1, selectSize - (selectSize - unselectSize) * size)
            moveRadii?.set(maxDots, (1.0f - size) * dotRadii!![maxDots - 1])
        }
    }

    private fun cancelMoveAnimator() {
        moveAnimator?.cancel()
    }

    companion object {

        /**
         * Wraps the context with the indicator theme so style attributes resolve under that theme.
         */
        private fun wrapContext(context: Context, defStyleAttr: Int): Context {
            return HwWidgetCompat.wrapContext(
                context,
                defStyleAttr,
                R.style.Theme_Magic_HnStackViewIndicator
            )
        }
    }
}
