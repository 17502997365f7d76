/*
 * Draws a row of page-indicator dots. When there are more pages than visible slots, it shows a
 * sliding window of dots and animates that window by one dot each time the selected page crosses
 * its edge. setSelectedPage and setIndicatorDotsCount update the shared page state (dotsCount,
 * currentPosition, lastRoundPosition, realSelectPosition). The calculate* methods turn that state
 * into static or in-motion arrays of dot centres and sizes, and onDraw paints from those arrays. A
 * move animator drives the in-motion arrays, and its listeners clear them when the move finishes.
 * Separate fade-in and fade-out animators change the view's alpha, and each hands its current
 * alpha to the other when cancelled.
 */
package com.hihonor.magiclibrary.home.presentation.ui.expandfolder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

import androidx.core.content.ContextCompat

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat

import unnamed.Interpolators

/**
 * The theme-wrapped context is built here for the superclass and built again in init for reading
 * attributes, so both use the same indicator theme style.
 */
class ExpandFolderIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.stackViewIndicatorStyle
) : View(ThemeWrapper.wrapContext2(context, defStyleAttr), attrs, defStyleAttr) {

    /**
     * True from the moment a window move starts until the update listener sees the value 1.0 or
     * the animator is cancelled or ends; while it is true, onDraw uses the moving arrays and
     * setSelectedPage does not recompute the static arrays.
     */
    private var isMoveAnimating = false
    /**
     * Alpha that the next fade-in starts from; the fade-out listeners set it to the alpha reached
     * when a fade-out stops.
     */
    private var fadeInStartAlpha = 0f
    private var selectColor = 0
    private var unSelectColor = 0
    /**
     * Sizes are diameters in pixels; every draw call divides them by HALF to get the radius.
     */
    private var selectSize = 0
    private var unSelectSize = 0
    private var indicatorGap = 0

    /**
     * These values are passed as the first (x) argument of drawCircle, so the dots are laid out
     * along the horizontal axis despite the name.
     */
    private var dotCenterYs: FloatArray? = null // 均分的圆点中心坐标
    private var moveDotCenterYs: FloatArray? = null // 移动时动画过程中的圆点中心坐标
    private var moveDotRadii: FloatArray? = null // 移动时动画过程中的圆点半径
    private var dotRadii: FloatArray? = null //均分的圆点半径

    private var dotCenterX = 0f
    /**
     * Renames the JVM getter so it does not clash with the explicit getCurrentPosition() method
     * further down.
     */
    @get:JvmName("currentPositionValue")
    var currentPosition: Int = 0
        private set
    /**
     * Slot index of the selected page inside the visible window, from 0 to maxVisibleDots - 1,
     * computed in setSelectedPage.
     */
    private var realSelectPosition: Int = 0
    private var dotsCount: Int = 0

    /**
     * 展开态指示点非选中状态画笔属性
     */
    private var unSelectedPaint: Paint? = null

    /**
     * 展开态指示点选中状态画笔属性
     */
    private var selectedPaint: Paint? = null

    /**
     * 展开态指示点动画插值器
     */
    private var interpolator: Interpolator? = null

    private var isFadingIn = false // 显示动画标志位，true表示正再显示
    private var isFadeInAnimating = false // 是否处于显示动画中
    private var isFadeOutAnimating = false // 是否处于隐藏动画中

    private var fadeInAnimator: ValueAnimator? = null
    private var fadeInListener: AnimatorListenerAdapter? = null

    /**
     * Added to fadeInStartAlpha as the animated fraction goes from 0 to 1, so a fade-in from 0
     * reaches 1.
     */
    private var fadeInAlphaRange = 1f // ValueAnimator取值范围

    /**
     * Negative range: a fade-out from 1 reaches 0 when the fraction reaches 1.
     */
    private var fadeOutAlphaRange = -1f // ValueAnimator取值范围

    private var currentAlpha = 1f

    private var fadeOutStartAlpha = 1f
    private var fadeOutAnimator: ValueAnimator? = null
    private var fadeOutListener : AnimatorListenerAdapter? = null
    private var indicatorMoveAnimator: ValueAnimator? = null
    private var folderContentView: ExpandFolderContentView? = null

    // 用户可以看得见的最大的指示点数
    private var maxVisibleDots = 12

    /**
     * 切换分页后更新最后可见圆的序号
     */
    private var lastRoundPosition = maxVisibleDots - 1
        set(value) {
            if (field != value) {
                Logger.d(TAG, "lastRoundPosition is set from $field to $value")
            }

            field = value
        }

    /**
     * 标记当前用户正向哪个方向滑动
     * true is forward, false is backward
     */
    private var isMovingForward = false

    /**
     * Used as the measured width. Example: 5 dots, unSelectSize 6, selectSize 8, gap 4 gives 5*6 +
     * 2 + 6*4 = 56.
     */
    private val desiredHeight: Int
        get() {
            return Math.min(dotsCount,maxVisibleDots) * unSelectSize +
                    (selectSize - unSelectSize) + (Math.min(dotsCount,maxVisibleDots) + 1) * indicatorGap
        }

    /**
     * Combines paddingLeft, paddingBottom and one full dot size; calculateDotCenters subtracts it
     * from the view height.
     */
    private val desiredWidth: Int
        get() {

            val desiredWidth: Int = paddingLeft +
                    selectSize + paddingBottom
            return desiredWidth
        }

    /**
     * Distance between neighbouring dot centres, e.g. 6 + 4 = 10 pixels.
     */
    private val dotsInterval: Int
        get() = unSelectSize + indicatorGap

    /**
     * Each read of this getter builds a new listener object; getIndicatorMoveAnimator reads it
     * once, when the animator is first created.
     */
    private val indicatorMoveAnimatorListener: AnimatorListenerAdapter
        get() = object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                Logger.d(TAG, "ExpandFolderIndicator getIndicatorMoveAnimator onAnimationCancel")
                // Clearing the moving arrays on cancel or end makes drawMovingDots skip every slot
                // until a new move allocates them again.
                moveDotCenterYs = null
                moveDotRadii = null
                isMoveAnimating = false
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "ExpandFolderIndicator getIndicatorMoveAnimator onAnimationEnd")
                moveDotCenterYs = null
                moveDotRadii = null
                isMoveAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                // Sized maxVisibleDots + 1 so one dot can slide out while another slides in; they
                // are filled by the update listener.
                moveDotCenterYs = FloatArray(maxVisibleDots + 1)
                moveDotRadii = FloatArray(maxVisibleDots + 1)
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(TAG, "onAnimationRepeat")
            }
        }

    private val indicatorMoveAnimatorUpdateListener: AnimatorUpdateListener
        get() = AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            Logger.d(
                TAG,
                "ExpandFolderIndicator getIndicatorMoveAnimator onAnimationUpdate value is %s",
                value
            )
            // On the final frame, the code switches back to static drawing by rebuilding the
            // static arrays for the new window before onAnimationEnd runs.
            if (value == 1.0f) {
                isMoveAnimating = false
                calculateDotCenters()
                calculateDotRadii()
                invalidate()
            } else {
                calculateMoveDotCenters(value)
                calculateMoveDotRadii(value)
                invalidate()
            }
        }

    /**
     * Called only when no move animator exists yet, so the same animator and listeners are reused
     * for every later move.
     */
    private fun getIndicatorMoveAnimator(): ValueAnimator {
        Logger.d(TAG, "ExpandFolderIndicator getIndicatorMoveAnimator")
        val indicatorMoveAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(indicatorMoveAnimatorUpdateListener)
                addListener(indicatorMoveAnimatorListener)
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                duration = 250
            }


        return indicatorMoveAnimator
    }

    /**
     * The getOrNull check covers a missing array or a currentPosition beyond the array, so the
     * later non-null access cannot fail.
     */
    fun drawSelected(canvas: Canvas?) {
        if (canvas == null) {
            Logger.e(TAG, "ExpandFolderIndicator canvas is null when drawSelected")
            return
        }
        if (dotCenterYs?.getOrNull(currentPosition) == null) {
            return
        }
        canvas.drawCircle(
            dotCenterYs!![currentPosition],
            dotCenterX,
            selectSize / HALF.toFloat(),
            selectedPaint ?: Paint()
        )
    }

    /**
     * Used only when every page has its own slot, so slot index and page index are the same.
     */
    fun drawUnSelected(canvas: Canvas?) {
        if (canvas == null) {
            Logger.d(TAG, "ExpandFolderIndicator Canvas is null when drawUnSelected")
            return
        }
        for (i in 0 until dotsCount) {
            // 非选中点画笔
            if (i != currentPosition) {
                // Always selectSize on this path, because onDraw calls this only when dotsCount <=
                // maxVisibleDots; selected and unselected dots differ only in paint.
                val radius =
                    if (dotsCount <= maxVisibleDots) selectSize else unSelectSize
                dotCenterYs?.getOrNull(i)?.let {
                    canvas.drawCircle(
                        it,
                        dotCenterX, radius / HALF.toFloat(), unSelectedPaint ?: Paint()
                    )
                }
            }
        }
    }

    /**
     * The alpha is computed from the fields fadeInStartAlpha and fadeInAlphaRange on every frame,
     * not captured at creation, so changes made by the listeners before a start take effect.
     */
    fun createFadeInAnimator(
        view: View,
    ): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value =
                    animation.animatedValue as Float
                currentAlpha = fadeInStartAlpha + fadeInAlphaRange * value
                view.alpha = currentAlpha
            }
            // Copies the interpolator at creation time, so the interpolator field must be set
            // before initAnimators runs.
            interpolator = this@ExpandFolderIndicator.interpolator
            duration=150
        }
        return animator
    }

    /**
     * Same scheme as the fade-in, with a negative range and a 300 ms duration.
     */
    fun createFadeOutAnimator(
        view: View
    ): ValueAnimator {
        val animator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    currentAlpha =
                        fadeOutStartAlpha + fadeOutAlphaRange * value
                    view.alpha = currentAlpha
                }
                interpolator = this@ExpandFolderIndicator.interpolator
                duration=300
            }
        return animator
    }

    private fun initAnimators() {
        fadeInListener = object : AnimatorListenerAdapter() {
            // Stores the alpha reached so a following fade-out starts from what is on screen
            // instead of jumping to 1.
            override fun onAnimationCancel(animation: Animator) {
                isFadeInAnimating = false
                fadeOutStartAlpha = currentAlpha
            }

            override fun onAnimationEnd(animation: Animator) {
                // On a normal finish, alpha is pinned to exactly 1 and the next fade-out is reset
                // to start from full alpha.
                currentAlpha = 1f
                fadeOutStartAlpha = 1f
                alpha = 1f
                isFadeInAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                isFadingIn = true
                isFadeInAnimating = true
                currentAlpha = fadeInStartAlpha
                alpha = fadeInStartAlpha
            }
        }
        fadeOutListener = object : AnimatorListenerAdapter() {
            // Stores the alpha reached so a following fade-in continues from the visible value.
            override fun onAnimationCancel(animation: Animator) {
                isFadeOutAnimating = false
                isFadingIn = false
                fadeInStartAlpha = currentAlpha
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // On a normal finish, alpha is pinned to 0 and the next fade-in starts from 0.
                currentAlpha = 0f
                fadeInStartAlpha = 0f
                alpha = 0f
                isFadingIn = false
                isFadeOutAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                currentAlpha = fadeOutStartAlpha
                alpha = fadeOutStartAlpha
                isFadeOutAnimating = true
            }
        }
        fadeInAnimator =
            createFadeInAnimator(
                this
            ).apply {
                addListener(fadeInListener)
            }

        fadeOutAnimator =
            createFadeOutAnimator(
                this
            ).apply {
                addListener(fadeOutListener)
            }

    }
    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.HnStackViewIndicator,
            defStyleAttr,
            0
        )

        selectColor = attributes.getColor(
            R.styleable.HnStackViewIndicator_selectColor,
            ContextCompat.getColor(context, R.color.magic_library_white)
        )
        unSelectColor =
            attributes.getColor(
                R.styleable.HnStackViewIndicator_unSelectColor,
                ContextCompat.getColor(
                    context,
                    R.color.magic_library_expand_folder_indicator_unselected
                )
            )
        indicatorGap = attributes.getDimension(
            R.styleable.HnStackViewIndicator_indicatorGap,
            context.resources.getDimension(R.dimen.magic_library_indicator_gap)
        ).toInt()
        selectSize = attributes.getDimension(
            R.styleable.HnStackViewIndicator_selectSize,
            context.resources.getDimension(R.dimen.magic_library_indicator_size)
        ).toInt()
        unSelectSize =
            attributes.getDimension(
                R.styleable.HnStackViewIndicator_unSelectSize,
                context.resources.getDimension(R.dimen.magic_library_indicator_unselect_size)
            ).toInt()

        unSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        unSelectedPaint?.setColor(unSelectColor)
        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedPaint?.setColor(selectColor)

        dotsCount = attributes.getInteger(
            R.styleable.HnStackViewIndicator_indicatorDotsCount,
            context.resources.getInteger(
                com.hihonor.magiclibrary.sdk.R.integer.hnstackview_indicator_default_dots
            )
        )

        // A negative configured count becomes 0, which makes onDraw draw nothing.
        if (dotsCount < 0) {
            dotsCount = 0
        }
        // Must come before initAnimators, because the fade animators copy this interpolator when
        // they are built.
        interpolator = Interpolators.getCubicInOutInterpolator()
        initAnimators()
        // The TypedArray is recycled last, after every attribute read above.
        attributes.recycle()
    }


    /**
     * Moves the window by at most one dot per call and starts the slide animation only when the
     * window actually moves; the early returns change the window without animating or leave it as
     * it is.
     */
    private fun updatePositionState(position: Int) {
        Logger.d(
            TAG,
            "ExpandFolderIndicator startIndicatorChangeAnimator position :%s and lastRoundPosition :%s and mIndicatorDotsCount :%s",
            position, lastRoundPosition, dotsCount
        )

        // 跳转至第一页时，切换到静止状态
        if (position == 0) {
            lastRoundPosition = maxVisibleDots - 1
            return
        }
        // A jump from the first window straight to the last page moves the window to the end with
        // no animation.
        if (position == dotsCount - 1 && lastRoundPosition == maxVisibleDots - 1) {
            // 滑动到最后一页时
            lastRoundPosition = dotsCount - 1
            return
        }
        // Moving back inside the window: the window shifts back only when it is not already at the
        // start and the position reaches its first visible page.
        if (position in 0..<lastRoundPosition) {
            if (lastRoundPosition <= maxVisibleDots - 1) {
                return
            }
            // Example with 12 slots and lastRoundPosition 12: the first visible page is 1, so
            // position 1 shifts the window back to 0..11.
            if (position <= lastRoundPosition - maxVisibleDots + 1) {
                lastRoundPosition--
            } else {
                return
            }
        } else if (lastRoundPosition == dotsCount - 1) {
            // The window already ends at the last page, so there is nothing to shift.
            return
        } else {
            // Position at or past the last visible page: for example, with 15 pages and the window
            // at 0..11, selecting page 11 shifts it to 1..12.
            lastRoundPosition++
        }

        // Runs before setSelectedPage updates currentPosition, so the direction is judged against
        // the previous page.
        startIndicatorMoveAnimator(position)
    }

    private fun startIndicatorMoveAnimator(position: Int) {

        // Cancel comes first because the cancel listener sets isMoveAnimating to false and clears
        // the moving arrays; setting the flag after it keeps the new move marked as running.
        cancelMoveAnimator()
        // 启动动画状态
        isMoveAnimating = true
        // 动画还未初始化时，初始化一次
        if (null == indicatorMoveAnimator) {
            indicatorMoveAnimator = getIndicatorMoveAnimator()
        }
        //标记用户正向哪个方向滑动，记录标志位
        isMovingForward = position > currentPosition


        // onAnimationStart allocates the moving arrays before any update frame fills them.
        indicatorMoveAnimator?.start()
    }

    /**
     * There are three paths: all dots drawn evenly spaced; a window drawn from the static arrays;
     * or a window drawn from the moving arrays while a slide runs.
     */
    override fun onDraw(canvas: Canvas) {
        // 圆点数为0，不绘制
        if (dotsCount <= 0) {
            return
        }
        // 圆点数不超过最大可见数时，均匀绘制
        if (dotsCount <= maxVisibleDots) {
            drawUnSelected(canvas)
            drawSelected(canvas)
        } else {
            if (!isMoveAnimating) {
                Logger.d(TAG, "ExpandFolderIndicator onDraw isMoveAnimating false")
                drawStaticDots(canvas)
            } else {
                drawMovingDots(canvas)
            }
        }
    }

    /**
     * The width comes from the width spec: EXACTLY uses its size, AT_MOST uses its size only when
     * that is smaller than desiredHeight, and other modes use desiredHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = desiredHeight
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize =
            if (mode == MeasureSpec.AT_MOST) size < desiredHeight else mode == MeasureSpec.EXACTLY
        setMeasuredDimension(if (widthSize) size else desiredHeight, heightMeasureSpec)
        // The dot positions depend on the padding and height, so they are rebuilt after each
        // measure.
        calculateDotCenters()
        calculateDotRadii()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // Rebuilds the dot positions for the new size, since calculateDotCenters reads height.
        setMeasuredDimension(w, h)
        calculateDotCenters()
        calculateDotRadii()
    }

    fun setIndicatorDotsCount(indicatorDotsCount: Int) {
        // An unchanged count is ignored, so no relayout happens.
        if (indicatorDotsCount == this.dotsCount || this.dotsCount < 0) {
            return
        } else if (this.dotsCount - indicatorDotsCount == 1 && lastRoundPosition == this.dotsCount - 1 &&
            lastRoundPosition > maxVisibleDots - 1
        ) {
            // Removing one page while the window ends on the last page pulls the window back, e.g.
            // 15 to 14 pages with lastRoundPosition 14 gives 13.
            lastRoundPosition--
        }
        this.dotsCount = indicatorDotsCount
        calculateDotCenters()
        calculateDotRadii()
        // The measured width depends on the dot count, so a new layout pass is requested.
        requestLayout()
        invalidate()
    }

    fun setSelectedPage(position: Int) {
        Logger.d(
            TAG,
            "ExpandFolderIndicator setSelectedPage position is %s and mCurrentPosition is %s",
            position, currentPosition
        )
        // Out-of-range pages and an empty indicator are ignored, with no state change.
        if (position < 0 || dotsCount <= 0 || position >= dotsCount) {
            return
        }

        // The window logic runs only when pages outnumber slots, and it must run before
        // currentPosition is updated.
        if (dotsCount > maxVisibleDots) {
            updatePositionState(position)
        }
        if (position == 0) {
            lastRoundPosition = maxVisibleDots - 1
        }
        currentPosition = position
        // Converts a page to its slot: with 12 slots, lastRoundPosition 12 and position 12, the
        // slot is 12 + 11 - 12 = 11.
        realSelectPosition = position + maxVisibleDots - 1 - lastRoundPosition
        Logger.d(
            TAG,
            "ExpandFolderIndicator setSelectedPage mRealSelectPosition is %s",
            realSelectPosition
        )
        // During a slide the static arrays are left unchanged, because the move calculations use
        // them as the starting layout and the final frame rebuilds them.
        if (!isMoveAnimating) {
            calculateDotCenters()
            calculateDotRadii()
            invalidate()
        }
    }


    private fun calculateDotCenters() {
        // Multiplying by HALF and dividing by HALF as a float only converts to float. Example:
        // height 40, no padding, selectSize 8 gives desiredWidth 8, so the first centre is 40 - 8
        // + 4 = 36.
        val centreY =
            paddingTop + (height - paddingTop - paddingBottom - desiredWidth) * HALF / HALF.toFloat() + selectSize / HALF.toFloat()
        // One centre per drawn dot: all dots when they fit, otherwise one per window slot.
        dotCenterYs = FloatArray(Math.min(dotsCount, maxVisibleDots))
        for (i in dotCenterYs!!.indices) {
            dotCenterYs!![i] = i.toFloat() * dotsInterval + centreY
        }
        // This value is passed as the second (y) argument of drawCircle.
        dotCenterX = paddingLeft + selectSize / HALF.toFloat()
    }

    private fun calculateDotRadii() {
        // Sizes are needed only in windowed mode; with few dots, drawUnSelected and drawSelected
        // use fixed sizes.
        if (dotsCount <= maxVisibleDots) {
            return
        }
        dotRadii = FloatArray(maxVisibleDots)

        for (i in dotRadii!!.indices) {
            // The edge slots get the smaller size to show that more pages lie beyond them.
            if (i == 0 || i == maxVisibleDots - 1) {
                dotRadii!![i] = unSelectSize.toFloat()
            } else {
                dotRadii!![i] = selectSize.toFloat()
            }
        }
        // When the window is at the start, no pages come before it, so the first slot is drawn
        // full size.
        if (lastRoundPosition == maxVisibleDots - 1 && currentPosition < lastRoundPosition) {
            dotRadii!![0] = selectSize.toFloat()
        }
        // When the window ends on the last page, the last slot is drawn full size.
        if (lastRoundPosition == dotsCount - 1) {
            dotRadii!![maxVisibleDots - 1] = selectSize.toFloat()
        }
    }

    /**
     * factory is the animated fraction from 0 to 1. It needs dotCenterYs to hold at least
     * maxVisibleDots entries, which holds because moves start only when dotsCount >
     * maxVisibleDots.
     */
    fun calculateMoveDotCenters(factory: Float) {
        val dotsInterval = dotsInterval
        Logger.i(
            TAG,
            "ExpandFolderIndicator calculateMoveDotsPositions factory is $factory and dotsInterval is $dotsInterval"
        )

        for (i in 0..maxVisibleDots) {
            if (i == 0) {
                moveDotCenterYs?.let {
                    // Forward: slot 0 stays still while it shrinks. Backward: it slides in from
                    // one interval before the first static position.
                    it[i] =
                        if (isMovingForward) dotCenterYs!![i] else dotCenterYs!![i] - (1 - factory) * dotsInterval
                }
            } else if (i == maxVisibleDots) {
                moveDotCenterYs?.let {
                    it[i] =
                        if (!isMovingForward) dotCenterYs!![i - 1] else dotCenterYs!![i - 1] + dotsInterval * (1 - factory)
                }
            } else {
                if (isMovingForward) {
                    moveDotCenterYs?.let {
                        // Forward: each slot moves one interval back, e.g. centre 66 with interval
                        // 10 at fraction 0.5 gives 61.
                        it[i] = dotCenterYs!![i] - dotsInterval * factory
                    }
                } else {
                    moveDotCenterYs?.let {
                        // Backward: slot i starts on static slot i - 1 and ends on static slot i.
                        it[i] = dotCenterYs!![i - 1] + dotsInterval * factory
                    }
                }
            }
        }
        Logger.i(
            TAG,
            "ExpandFolderIndicator calculateMoveDotsPositions mMoveDotCenterYs is " + moveDotCenterYs?.toList()
        )
    }

    fun calculateMoveDotRadii(factory: Float) {
        // Speeds up the size change so it finishes at fraction 0.6; for example, 0.3 gives 0.5.
        val factor: Float = Math.min(factory * 25 / 15, 1f)
        if (isMovingForward) {
            // Forward: the leaving dot shrinks to zero from its static size, the new first slot
            // shrinks to edge size, and the last slot grows to full size.
            moveDotRadii?.set(
                0, (1f - factor) * dotRadii!!.get(0)
            )
            moveDotRadii?.set(
                1,
                (1f - factor) * (selectSize - unSelectSize) + unSelectSize
            )
            for (i in 2..<maxVisibleDots - 1) {
                moveDotRadii?.set(i, selectSize.toFloat())
            }
            moveDotRadii?.set(
                maxVisibleDots - 1,
                (selectSize - unSelectSize) * factor + unSelectSize
            )
            // The entering dot grows to full size when the selected page is one of the last two,
            // otherwise to edge size.
            if (currentPosition >= dotsCount - 2) {
                moveDotRadii?.set(
                    maxVisibleDots, selectSize * factor
                )
            } else {
                moveDotRadii?.set(
                    maxVisibleDots, unSelectSize * factor
                )
            }

        } else {
            val dotRadiusFirst = dotRadii?.first()
            val mSelectedSize = selectSize
            Logger.i(
                TAG,
                "ExpandFolderIndicator calculateMoveDotsRadius mDotRadius.first is $dotRadiusFirst and mSelectedSize $mSelectedSize"
            )
            // Backward: the entering first dot grows to full size only when the window has reached
            // the start.
            if (lastRoundPosition <= maxVisibleDots - 1 && currentPosition < lastRoundPosition) {
                moveDotRadii?.set(0, selectSize * factor)
            } else {
                moveDotRadii?.set(0, unSelectSize * factor)
            }
            moveDotRadii?.set(1, (selectSize - unSelectSize) * factor + unSelectSize)
            for (i in 2..<maxVisibleDots - 1) {
                moveDotRadii?.set(i, selectSize.toFloat())
            }
            moveDotRadii?.set(
                maxVisibleDots - 1,
                selectSize - (selectSize - unSelectSize) * factor
            )
            // The leaving last dot shrinks to zero from its static size, which dotRadii still
            // holds because setSelectedPage skipped the recompute during the move.
            moveDotRadii?.set(
                maxVisibleDots,
                (1f - factor) * dotRadii!!.get(maxVisibleDots - 1)
            )
        }

    }

    // 静止状态下绘制圆点
    fun drawStaticDots(canvas: Canvas) {
        Logger.d(TAG, "ExpandFolderIndicator drawCustomizeCard")
        // Draws one dot per window slot; the slot matching realSelectPosition gets the selected
        // paint, and slots with no centre or size are skipped.
        for (index in 0..<maxVisibleDots) {
            val selected: Boolean = if (index == realSelectPosition) {
                true
            } else {
                false
            }
            // 获取画笔
            val paint = if (selected) selectedPaint else unSelectedPaint
            // 绘制展开态圆点
            val cy = dotCenterYs?.getOrNull(index)
            val radius = dotRadii?.getOrNull(index)
            Logger.d(TAG, "ExpandFolderIndicator drawCustomizeCard %s", radius)
            if (cy == null || radius == null) {
                continue
            }

            canvas.drawCircle(
                cy,
                dotCenterX, radius / HALF.toFloat(), paint ?: Paint()
            )
        }
    }

    fun drawMovingDots(canvas: Canvas) {
        Logger.d(TAG, "ExpandFolderIndicator drawMovedCustomizeCard")
        var tempRealSelectPosition: Int = realSelectPosition
        // In a forward move, moving slot i ends on static slot i - 1, so the selected page is
        // drawn one moving slot later. In a backward move, the slots line up and no shift is
        // needed.
        if (tempRealSelectPosition < currentPosition && isMovingForward) {
            tempRealSelectPosition++
        }

        for (index in 0..maxVisibleDots) {
            // 判断当前圆点选中状态，是否需要修改画笔效果
            val selected = index == tempRealSelectPosition


            // 获取画笔
            val paint = if (selected) selectedPaint else unSelectedPaint
            // 绘制展开态圆点
            val cy = moveDotCenterYs?.getOrNull(index)
            val radius = moveDotRadii?.getOrNull(index)

            if (cy == null || radius == null) {
                continue
            }
            canvas.drawCircle(
                cy, dotCenterX, radius / HALF.toFloat(), paint ?: Paint()
            )
        }
    }

    /**
     * Java callers reach the same value through this method; the property getter is renamed to
     * currentPositionValue.
     */
    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setFolderWorkspace(contentView: ExpandFolderContentView?) {
        // Stores the content view reference; nothing shown here reads it.
        this.folderContentView = contentView
    }

    fun cancelMoveAnimator() {
        // Cancelling a running move fires the cancel listener, which clears the moving arrays and
        // the running flag.
        indicatorMoveAnimator?.cancel()
    }

    /**
     * The companion is named ThemeWrapper, so the superclass constructor call can reach
     * wrapContext2 as ThemeWrapper.wrapContext2.
     */
    companion object ThemeWrapper {
        private const val HALF = 2
        private const val TAG = "ExpandFolderIndicator"

        /**
         * Passes the context, the default style attribute and the indicator theme style to
         * HwWidgetCompat.wrapContext.
         */
        private fun wrapContext2(context: Context, defStyleAttr: Int): Context {
            return HwWidgetCompat.wrapContext(
                context,
                defStyleAttr,
                R.style.Theme_Magic_HnStackViewIndicator
            )
        }
    }

    /**
     * This init block runs after all the property initializers above it, so maxVisibleDots and
     * lastRoundPosition already hold their starting values when the attributes are read.
     */
    init {
        val AlphaFull = 1.0f
        setAlpha(AlphaFull)


        val themeWrapContext = wrapContext2(context,defStyleAttr)
        initAttributes(themeWrapContext, attrs, defStyleAttr)
    }
}
