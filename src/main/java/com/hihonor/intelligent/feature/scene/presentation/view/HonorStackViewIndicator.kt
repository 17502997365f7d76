/*
 * Draws a vertical column of page dots for a stacked card view, with one larger dot in the
 * selected colour marking the current page. When there are more pages than mMaxVisibleCount, only
 * a window of that many dots is shown. mLastRoundPosition is the page in the window's last slot,
 * mRealSelectPosition is the selected page's slot, and the edge slots shrink to show that pages
 * are hidden. setSelectedPage moves the selection and, when the window slides by one, runs a 250
 * ms move animation whose per-frame arrays onDraw uses until its last frame. A second pair of
 * animators and a handler message are driven through startIndicatorAnimation and
 * startReverseAnimation, which share lock, progress and enable flags.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import com.hihonor.hiboard.R
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat
import unnamed.FloatArrays
import unnamed.IndicatorMessageHandler
import unnamed.Logger
import unnamed.ReverseAnimatorUpdateListener
import unnamed.SelectAnimatorUpdateListener

/**
 * HonorStackViewIndicator
 *
 */
class HonorStackViewIndicator(context: Context, set: AttributeSet?) : View(
    HwWidgetCompat.wrapContext(
        context, R.attr.stackViewIndicatorStyle,
        R.style.Theme_Magic_HnStackViewIndicator
    ),
    set, R.attr.stackViewIndicatorStyle
) {
    /**
     * Built lazily by getIndicatorMoveAnimator on the first window slide in setSelectedPage and
     * reused after that; it is cancelled before each restart, so only one slide runs at a time.
     */
    private var mIndicatorMoveAnimator: ValueAnimator? = null

    /**
     * 当前选中点的位置
     */
    private var mCurrentPosition: Int = 0

    /**
     * 当前实际点的位置
     */
    private var mRealSelectPosition: Int = 0

    /**
     * 指示器点的个数
     */
    private var mIndicatorDotsCount: Int = 0

    /**
     * 选中颜色
     */
    private var mSelectColor: Int = 0
    /**
     * Colour of the dots that are not selected, read from the styled attributes with a resource
     * fallback.
     */
    private var mUnselectColor: Int = 0

    /**
     * 选中点直径
     */
    private var mSelectedSize: Int = 0

    /**
     * 未选中点直径
     */
    private var mUnselectedSize: Int = 0

    /**
     * 每个点之间的空隙
     */
    private var mDotGap: Int = 0
    /**
     * Both paints are created once in init with anti-aliasing and the two configured colours;
     * onDraw only picks between them.
     */
    private lateinit var mUnselectPaint: Paint
    private lateinit var mSelectPaint: Paint
    private lateinit var mInterpolator: Interpolator
    /**
     * Forward animator, 150 ms, observed by mSelectListener; when it ends it sets mCanAnimate and
     * clears the lock.
     */
    private lateinit var mFirstAnimator: ValueAnimator
    /**
     * Reverse animator, 300 ms, observed by mReverseListener; when it ends it clears mCanAnimate
     * and posts message 1 after 1000 ms.
     */
    private lateinit var mSecondAnimator: ValueAnimator
    /**
     * IndicatorMessageHandler bound to this view; this class only posts and removes message 1 on
     * it, always with a 1000 ms delay.
     */
    private lateinit var mHandler: Handler
    /**
     * True after the forward animator ends and false after the reverse one ends; it decides
     * whether startIndicatorAnimation starts the forward animator or only reschedules.
     */
    private var mCanAnimate: Boolean = false
    /**
     * Set when either animator starts and cleared only when the forward animator ends, so it stays
     * true after a reverse run.
     */
    private var mIsAnimationLocked: Boolean = false
    /**
     * Cleared whenever the reverse animator ends or is cancelled; while true,
     * startReverseAnimation cancels the forward animator first and startIndicatorAnimation leaves
     * message 1 alone.
     */
    private var isDelayingFlip: Boolean = false
    /**
     * Set to 0 when the forward animator ends or is cancelled, and to 1 when the reverse one ends
     * or is cancelled; it scales the forward duration.
     */
    private var mAnimationProgress: Float = 0.0f
    /**
     * Not reassigned here, so mReverseFraction becomes -1 and the reverse duration stays at 300
     * ms.
     */
    private var mStartOffset: Float = 1.0f
    private var mReverseFraction: Float = -1.0f
    /**
     * Remaining forward fraction, computed in startIndicatorAnimation from mAnimationProgress.
     */
    private var mMoveFraction: Float = 1.0f
    private lateinit var mSelectListener: AnimatorListenerAdapter
    private lateinit var mReverseListener: AnimatorListenerAdapter

    /**
     * 指示器最多展示的点，包括选中和未选中
     */
    private var mMaxVisibleCount = 6

    /**
     * 最后一次轮播到达的位置
     */
    private var mLastRoundPosition = mMaxVisibleCount - 1

    /**
     * 移动方向
     */
    private var isMovingForward = false

    /**
     * 点的中心点纵坐标
     */
    private var mDotCenterYs: FloatArray? = null

    /**
     * 点直径
     */
    private var mDotRadii: FloatArray? = null

    /**
     * 移动过程中点的中心点纵坐标
     */
    private var mMoveDotCenterYs: FloatArray? = null

    /**
     * 移动过程中点直径
     */
    private var mMoveDotRadii: FloatArray? = null

    /**
     * 点绘制时中心点的横坐标
     */
    private var mCenterX = 0f
    private var mViewList: MutableList<View> = ArrayList()
    private var mScrollOffset: Float = 0.0f
    /**
     * 是否在移动中
     */
    private var isMoveAnimating: Boolean = false

    /**
     * Reads colours, sizes and the dot count from the themed attributes, builds the paints, then
     * wires both animators to their listeners and the shared sharp-curve interpolator.
     */
    init {
        //styleable helps us to support customized attribute in xml
        val wrapContext = HwWidgetCompat.wrapContext(
            context,
            R.attr.stackViewIndicatorStyle,
            R.style.Theme_Magic_HnStackViewIndicator
        )
        // The styled attributes are read up to the dot count and only then recycled, so every read
        // must stay above the recycle call.
        val hnStackViewIndicator = wrapContext.obtainStyledAttributes(
            set, com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator,
            R.attr.stackViewIndicatorStyle, 0
        )

        mSelectColor = hnStackViewIndicator.getColor(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_select_color,
            wrapContext.resources.getColor(
                R.color.hnstackview_indicator_select_color
            )
        )
        mUnselectColor = hnStackViewIndicator.getColor(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_unselect_color,
            wrapContext.resources.getColor(
                R.color.hnstackview_indicator_unselect_color
            )
        )

        // Dimensions are truncated to whole pixels, so a size of 7.5 px becomes 7.
        mDotGap = hnStackViewIndicator.getDimension(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_gap,
            wrapContext.resources.getDimension(
                R.dimen.indicator_gap
            )
        ).toInt()
        mSelectedSize = hnStackViewIndicator.getDimension(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_select_size,
            wrapContext.resources.getDimension(
                R.dimen.indicator_select_size
            )
        ).toInt()
        mUnselectedSize = hnStackViewIndicator.getDimension(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_unselect_size,
            wrapContext.resources.getDimension(
                R.dimen.indicator_unselect_size
            )
        ).toInt()

        mUnselectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnselectPaint.color = mUnselectColor
        mSelectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mSelectPaint.color = mSelectColor

        mIndicatorDotsCount = hnStackViewIndicator.getInteger(
            com.hihonor.uikit.hnstackview.R.styleable.HnStackViewIndicator_hnstackview_indicator_dots,
            wrapContext.resources.getInteger(
                R.integer.hnstackview_indicator_default_dots
            )
        )
        hnStackViewIndicator.recycle()

        // A negative count from XML is clamped to zero, which makes onDraw return early.
        if (mIndicatorDotsCount < 0) {
            mIndicatorDotsCount = 0
        }

        mInterpolator = HnInterpolatorBuilder.createSharpCurveInterpolator()

        mHandler = IndicatorMessageHandler(this)

        // Start takes the lock. End resets progress to 0, unlocks and enables the reverse path.
        // Cancel only resets progress, and Android still calls onAnimationEnd after a cancel.
        mSelectListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimationProgress = 0.0f
                mIsAnimationLocked = false
                mCanAnimate = true
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimationProgress = 0.0f
            }

            override fun onAnimationStart(animation: Animator) {
                mIsAnimationLocked = true
            }
        }

        // End and cancel both set progress to 1 and restart the 1000 ms timer for message 1,
        // removing any pending one first so only one stays queued; only end clears mCanAnimate.
        mReverseListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimationProgress = 1.0f
                isDelayingFlip = false
                mCanAnimate = false
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 1000)
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimationProgress = 1.0f
                isDelayingFlip = false
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 1000)
            }

            override fun onAnimationStart(animation: Animator) {
                mIsAnimationLocked = true
            }
        }

        mFirstAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        mFirstAnimator.addUpdateListener(SelectAnimatorUpdateListener(this, this))
        mFirstAnimator.interpolator = mInterpolator
        mFirstAnimator.duration = 150L
        mFirstAnimator.addListener(mSelectListener)

        mSecondAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        mSecondAnimator.addUpdateListener(ReverseAnimatorUpdateListener(this, this))
        mSecondAnimator.interpolator = mInterpolator
        mSecondAnimator.duration = 300L
        mSecondAnimator.addListener(mReverseListener)
    }

    /**
     * Height of the visible column: each visible dot at the unselected size, plus the extra for
     * the one selected dot, plus the gaps between dots, without padding. Example with 6 visible
     * dots, unselected 6, selected 8 and gap 4: 36 + 2 + 20 = 58.
     */
    private fun getDesiredHeight(): Int {
        val dotCount = Math.min(mIndicatorDotsCount, mMaxVisibleCount)
        return dotCount * mUnselectedSize + (mSelectedSize - mUnselectedSize) + (Math.min(
            mIndicatorDotsCount, mMaxVisibleCount
        ) - 1) * mDotGap
    }

    /**
     * The column is as wide as the selected dot plus the horizontal padding.
     */
    private fun getDesiredWidth(): Int {
        return paddingLeft + mSelectedSize + paddingRight
    }

    /**
     * Distance between neighbouring dot centres; it is the step by which dots move during a slide.
     */
    private fun getDotsInterval(): Int {
        return mUnselectedSize + mDotGap
    }

    /**
     * 获取指示器移动的动画
     */
    private fun getIndicatorMoveAnimator(): ValueAnimator {
        Logger.debugLogger.log("getIndicatorMoveAnimator")
        // Returns a new animator from 0 to 1; setSelectedPage keeps it in mIndicatorMoveAnimator.
        val moveAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        moveAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Float
                Logger.debugLogger.log("getIndicatorMoveAnimator onAnimationUpdate value is $value")
                // On the exact final value the moving flag is cleared and the static arrays are
                // rebuilt for the new window, so onDraw goes back to its static branch.
                if (value == 1f) {
                    //终点
                    isMoveAnimating = false
                    updateDotCenterPositions()
                    updateDotRadii()
                    invalidate()
                } else {
                    //move factory
                    calculateMoveDotsPositions(this@HonorStackViewIndicator, value)
                    //dot size factory
                    calculateMoveDotsRadius(this@HonorStackViewIndicator, value)
                    invalidate()
                }
            }
        })
        moveAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The moving arrays hold one slot more than the window, for the dot sliding in or
                // out. They exist only while this animator runs, and the moving branch of onDraw
                // relies on them being non-null.
                mMoveDotCenterYs = FloatArray(mMaxVisibleCount + 1)
                mMoveDotRadii = FloatArray(mMaxVisibleCount + 1)
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.debugLogger.log("getIndicatorMoveAnimator onAnimationEnd")
                //clear
                mMoveDotCenterYs = null
                mMoveDotRadii = null
                isMoveAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.debugLogger.log("getIndicatorMoveAnimator onAnimationCancel")
                mMoveDotCenterYs = null
                mMoveDotRadii = null
                isMoveAnimating = false
                // A cancelled slide also restarts the 1000 ms timer for message 1, like the
                // reverse animator's listeners do.
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 1000L)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        moveAnimator.interpolator = HnInterpolatorBuilder.createFrictionInterpolator()
        moveAnimator.duration = 250L
        return moveAnimator
    }

    /**
     * Has three outcomes. If mCanAnimate is false, it starts the forward animator. If the forward
     * run has ended and the lock is held, it cancels the reverse animator and restarts forward.
     * Otherwise it only pushes message 1 back by 1000 ms, unless a flip is being delayed.
     */
    fun startIndicatorAnimation() {
        if (mCanAnimate) {
            if (mIsAnimationLocked) {
                mSecondAnimator.cancel()
                // The cancel above runs the reverse cancel listener, which sets mAnimationProgress
                // to 1. Progress is only ever 0 or 1 in this class, and the fraction is truncated
                // to a whole number before the multiply, so the duration comes out as 150 ms or 0
                // ms; the animator keeps that duration for later starts.
                mMoveFraction = 1.0f - mAnimationProgress
                mFirstAnimator.duration = (mMoveFraction / 1.0f).toLong() * 150L
                mFirstAnimator.start()
                return
            }
            if (!isDelayingFlip) {
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 1000)
            }
            return
        }
        mFirstAnimator.start()
    }

    /**
     * Rebuilds mDotCenterYs for the visible dots. The column is centred in the padded height, and
     * the first centre sits half a selected dot below the column's top. Example: height 100, no
     * padding, desired height 58, selected size 8 gives a first centre of (100 - 58) / 2 + 4 = 25,
     * then 35, 45 with a 10 px interval. It reads the current laid-out height.
     */
    fun updateDotCenterPositions() {
        val top = paddingTop
        val bottom = height - paddingBottom
        val left = paddingLeft
        val desiredHeight = getDesiredHeight()
        val initialPosY =
            (((bottom - top) - desiredHeight) / 2.0f + mSelectedSize / 2.0f) + top.toFloat()
        mDotCenterYs = FloatArray(Math.min(mIndicatorDotsCount, mMaxVisibleCount))
        for (i in 0 until Math.min(mIndicatorDotsCount, mMaxVisibleCount)) {
            mDotCenterYs?.set(i, i * (mUnselectedSize + mDotGap) + initialPosY)
        }
        // All dots share one x: the middle of the selected dot's width, measured from the left
        // padding.
        mCenterX = left + (mSelectedSize / 2.0f)
    }

    /**
     * Fills mDotRadii only when the dots overflow the window; the values are diameters, which
     * onDraw halves. Inner slots get the selected size and the two edge slots the unselected size,
     * except that an edge grows to full size when the window touches that end of the list. Example
     * with 10 pages, 6 visible, a window over pages 0 to 5 and page 2 selected: five selected
     * sizes, then one unselected.
     */
    fun updateDotRadii() {
        if (mIndicatorDotsCount <= mMaxVisibleCount) {
            return
        }
        mDotRadii = FloatArray(mMaxVisibleCount)
        for (i in 0 until mMaxVisibleCount) {
            if (i != 0 && i != mMaxVisibleCount - 1) {
                mDotRadii?.set(i, mSelectedSize.toFloat())
            } else {
                mDotRadii?.set(i, mUnselectedSize.toFloat())
            }
        }

        // The first slot is full size when the window sits at the start and the selection is below
        // the window's last page.
        if (mLastRoundPosition == mMaxVisibleCount - 1 && mCurrentPosition < mLastRoundPosition) {
            mDotRadii?.set(0, mSelectedSize.toFloat())
        }

        // The last slot is full size when the window ends at the last page.
        if (mLastRoundPosition == mIndicatorDotsCount - 1) {
            mDotRadii?.set(mMaxVisibleCount - 1, mSelectedSize.toFloat())
        }
    }

    /**
     * Runs the reverse animator only after a forward run has ended (mCanAnimate set, lock
     * cleared). In the delayed-flip case it cancels the forward animator first; with mStartOffset
     * at 1 the duration works out to 300 * 1 = 300 ms.
     */
    fun startReverseAnimation() {
        if (mCanAnimate && !mIsAnimationLocked) {
            if (isDelayingFlip) {
                mFirstAnimator.cancel()
                mReverseFraction = 0.0f - mStartOffset
                mSecondAnimator.duration = 300L * (-mReverseFraction / 1.0f).toLong()
                mSecondAnimator.start()
                return
            }
            mSecondAnimator.start()
        }
    }

    /**
     * Needs mDotCenterYs from an earlier measure or size change, and mDotRadii when the dots
     * overflow. With few dots the page index is also the slot index; otherwise slot
     * mRealSelectPosition is highlighted, and during a slide the moving arrays are drawn instead.
     */
    override fun onDraw(canvas: Canvas) {
        if (mIndicatorDotsCount <= 0) {
            return
        }
        //点数不超过mMaxVisibleCount
        if (mIndicatorDotsCount <= mMaxVisibleCount) {
            // The selected dot is skipped here and drawn after the loop, at the larger size and
            // with the selected paint.
            for (index in 0 until mIndicatorDotsCount) {
                if (index != mCurrentPosition) {
                    canvas.drawCircle(
                        mCenterX, mDotCenterYs!![index], mUnselectedSize / 2.0f, mUnselectPaint
                    )
                }
            }

            //draw current select point
            canvas.drawCircle(
                mCenterX, mDotCenterYs!![mCurrentPosition], mSelectedSize / 2.0f, mSelectPaint
            )
        } else { //gt mMaxVisibleCount
            if (!isMoveAnimating) {
                Log.d("HonorStackViewIndicator", "onDraw isMoveAnimating false")
                Log.d("HonorStackViewIndicator", "drawCustomizeCard")
                for (index in 0 until mMaxVisibleCount) {
                    if (index == mRealSelectPosition) {
                        Log.d("HonorStackViewIndicator", "drawCustomizeCard ${mDotRadii!![index]}")

                        canvas.drawCircle(
                            mCenterX,
                            mDotCenterYs!![index],
                            mDotRadii!![index] / 2.0f,
                            mSelectPaint
                        )
                    } else {
                        Log.d("HonorStackViewIndicator", "drawCustomizeCard ${mDotRadii!![index]}")
                        canvas.drawCircle(
                            mCenterX,
                            mDotCenterYs!![index],
                            mDotRadii!![index] / 2.0f,
                            mUnselectPaint
                        )
                    }
                }
            } else {
                Log.d("HonorStackViewIndicator", "drawMovedCustomizeCard")
                // When moving forward, the moving arrays keep the old window in slots 0 to max-1
                // and the incoming dot in slot max, so each slot of the new window sits one index
                // further along; the bump applies that shift. When moving back, the incoming dot
                // is slot 0, so no shift is needed.
                var position = mRealSelectPosition
                if (position < mCurrentPosition && isMovingForward) {
                    position += 1
                }
                // The range is inclusive, giving max + 1 dots to match the size of the moving
                // arrays.
                for (index in 0..mMaxVisibleCount) {
                    if (index == position) {
                        canvas.drawCircle(
                            mCenterX,
                            mMoveDotCenterYs!![index],
                            mMoveDotRadii!![index] / 2.0f,
                            mSelectPaint
                        )
                    } else {
                        canvas.drawCircle(
                            mCenterX,
                            mMoveDotCenterYs!![index]!!,
                            mMoveDotRadii!![index] / 2.0f,
                            mUnselectPaint
                        )
                    }
                }
            }
        }
    }

    /**
     * Width takes the smaller of the limit and the desired width under AT_MOST, takes EXACTLY as
     * given, and otherwise uses the desired width; height goes through resolveSize. The dot arrays
     * are rebuilt afterwards so onDraw has them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = getDesiredWidth()
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val width = if (widthMode == MeasureSpec.AT_MOST) {
            if (measureWidth < desiredWidth) {
                measureWidth
            } else {
                desiredWidth
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth
        } else {
            desiredWidth
        }
        setMeasuredDimension(width, View.resolveSize(getDesiredHeight(), heightMeasureSpec))
        updateDotCenterPositions()
        updateDotRadii()
    }

    /**
     * Rebuilds the dot arrays against the final height, which the height read in onMeasure may not
     * reflect yet.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        setMeasuredDimension(w, h)
        updateDotCenterPositions()
        updateDotRadii()
    }

    /**
     * 设置需要绘制的点数
     */
    fun setIndicatorDotsCount(dotsCount: Int) {
        // The count is only changed while the stored count is not negative; the positions are then
        // clamped into the new range.
        if (dotsCount != mIndicatorDotsCount && mIndicatorDotsCount >= 0) {
            mIndicatorDotsCount = dotsCount
            // With zero dots, min gives -1 and max lifts it back to 0.
            mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, dotsCount - 1))
            // The window end never drops below mMaxVisibleCount - 1 and is pulled back to the new
            // last page. Example: 10 pages with a window end of 9, cut to 7 pages, gives max(5,
            // min(9, 6)) = 6, so selected page 6 sits in slot 6 + 5 - 6 = 5.
            mLastRoundPosition = Math.max(mMaxVisibleCount - 1, Math.min(mLastRoundPosition, dotsCount - 1))
            mRealSelectPosition = mCurrentPosition + mMaxVisibleCount - 1 - mLastRoundPosition
            updateDotCenterPositions()
            updateDotRadii()
            requestLayout()
            invalidate()
        }
    }

    /**
     * Resets the window so it ends at the current page, or at the first full window if that lies
     * further on. It neither rebuilds the dot arrays nor requests layout; that happens on the next
     * onMeasure, onSizeChanged, setIndicatorDotsCount or setSelectedPage call that does not slide.
     */
    fun setMaxVisibleCount(maxCut: Int) {
        mMaxVisibleCount = maxCut
        mLastRoundPosition = Math.max(mMaxVisibleCount - 1, mCurrentPosition)
        mRealSelectPosition = mCurrentPosition + mMaxVisibleCount - 1 - mLastRoundPosition
    }

    /**
     * 切换指示器点位置
     */
    fun setSelectedPage(position: Int) {
        Logger.debugLogger.log("setSelectedPage position is $position and mCurrentPosition is $mCurrentPosition")
        // Out-of-range pages and an empty indicator are ignored.
        if (position < 0 || mIndicatorDotsCount <= 0 || position >= mIndicatorDotsCount) {
            return
        }
        // The direction is taken before mCurrentPosition changes below, and it is only applied if
        // a slide starts.
        val isMovingForwardTemp = position > mCurrentPosition
        // 轮播位置不变时跳过移动动画，仍更新选中位置
        run roundCheck@{
            // Only an overflowing list has a window to move.
            if (mIndicatorDotsCount > mMaxVisibleCount) {
                Logger.debugLogger.log(
                    "startIndicatorChangeAnimator position :$position and lastRoundPosition :$mLastRoundPosition and mIndicatorDotsCount :$mIndicatorDotsCount"
                )
                // Wrapping from the last page to the first, or from the first to the last, jumps
                // the window straight to the other end without a slide animation.
                if (position == 0 && mLastRoundPosition == mIndicatorDotsCount - 1) {
                    mLastRoundPosition = mMaxVisibleCount - 1
                } else if (position == mIndicatorDotsCount - 1 && mLastRoundPosition == mMaxVisibleCount - 1) {
                    mLastRoundPosition = mIndicatorDotsCount - 1
                } else {
                    if (position < mLastRoundPosition && position >= 0) {
                        // The window shifts back by one only when it is not already at the start
                        // and the page is at least mMaxVisibleCount - 1 below its end. With mMaxVisibleCount at 6,
                        // that means the page lies before the window's first slot.
                        if (mLastRoundPosition > mMaxVisibleCount - 1 && position <= mLastRoundPosition - (mMaxVisibleCount - 1)) {
                            mLastRoundPosition--
                        } else {
                            // return@roundCheck leaves only the run block; the selection below is
                            // still updated, just without a slide.
                            return@roundCheck
                        }
                    } else {
                        // A page at or past the window end advances the window by one, so
                        // selecting the page in the last slot also slides. Example: 10 pages, 6
                        // visible, window end 5 and page 5 selected: the end becomes 6 and the
                        // page lands in slot 5 + 5 - 6 = 4.
                        if (mLastRoundPosition != mIndicatorDotsCount - 1) {
                            mLastRoundPosition++
                        } else {
                            return@roundCheck
                        }
                    }
                    //移动
                    mIndicatorMoveAnimator?.cancel()
                    // This must come after the cancel, because a cancelled slide's listeners clear
                    // this flag and drop the moving arrays.
                    isMoveAnimating = true
                    if (mIndicatorMoveAnimator == null) {
                        mIndicatorMoveAnimator = getIndicatorMoveAnimator()
                    }
                    //需要区分移动方向
                    isMovingForward = isMovingForwardTemp //提前/滞后
                    // Starting the animator triggers onAnimationStart, which allocates fresh
                    // moving arrays.
                    mIndicatorMoveAnimator?.start()
                }
            }
        }
        // Maps the page to its slot in the window. Example: with a window end of 7 and 6 visible,
        // page 4 goes to slot 4 + 5 - 7 = 2.
        mCurrentPosition = position
        mRealSelectPosition = position + mMaxVisibleCount - 1 - mLastRoundPosition
        Logger.debugLogger.log("setSelectedPage mRealSelectPosition is $mRealSelectPosition")
        // While a slide runs, its last frame rebuilds the static arrays, so nothing is recomputed
        // here.
        if (!isMoveAnimating) {
            updateDotCenterPositions()
            updateDotRadii()
            invalidate()
        }
    }

    companion object {
        /**
         * Interpolates centres for the max + 1 moving slots from the static centres, using one dot
         * interval per window shift. Forward: slot 0 stays put, slots 1 to max-1 rise by one
         * interval, and slot max enters from one interval below the last centre. Backward: slot 0
         * enters from one interval above the first centre, slots 1 to max-1 sink from centre i-1
         * to centre i, and slot max stays. Example forward, interval 10, factory 0.5: a slot at 45
         * is drawn at 40.
         */
        private fun calculateMoveDotsPositions(
            indicator: HonorStackViewIndicator,
            factory: Float
        ) {
            val dotsInterval = indicator.getDotsInterval()
            Logger.debugLogger.log("calculateMoveDotsPositions factory is $factory and dotsInterval is $dotsInterval")
            for (index in 0..indicator.mMaxVisibleCount) {
                if (index == 0) {
                    if (indicator.isMovingForward) {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            indicator.mDotCenterYs?.get(index)!!
                        )
                    } else {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            (indicator.mDotCenterYs?.get(index)?.minus(
                                ((1 - factory) * dotsInterval)
                            ))!!
                        )
                    }
                } else if (index == indicator.mMaxVisibleCount) {
                    if (indicator.isMovingForward) {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            (indicator.mDotCenterYs?.get(index - 1)?.plus(
                                ((1 - factory) * dotsInterval)
                            ))!!
                        )
                    } else {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            indicator.mDotCenterYs?.get(index - 1)!!
                        )
                    }
                } else {
                    if (indicator.isMovingForward) {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            (indicator.mDotCenterYs?.get(index)!!.minus(factory * dotsInterval))
                        )
                    } else {
                        indicator.mMoveDotCenterYs?.set(
                            index,
                            (indicator.mDotCenterYs?.get(index - 1)!!.plus(factory * dotsInterval))
                        )
                    }
                }
            }
            Logger.debugLogger.log("calculateMoveDotsPositions mMoveDotCenterYs is ${indicator.mMoveDotCenterYs?.let { FloatArrays.contentToString(it) }}")
        }

        /**
         * Sets diameters for the moving slots. The leaving edge dot shrinks to nothing, the
         * incoming one grows from nothing, and the two dots crossing between edge and interior
         * swap between the unselected and selected sizes. Sizes follow sizeFactor, which reaches 1
         * when factory is 0.6; factory 0.3 gives 0.5. It reads mDotRadii, which updateDotRadii
         * fills whenever the dots overflow, the only case in which a slide runs.
         */
        private fun calculateMoveDotsRadius(
            indicator: HonorStackViewIndicator,
            factory: Float
        ) {
            // 尺寸变化比位置移动更快完成
            val sizeFactor = Math.min(factory * 25 / 15, 1.0f)
            if (indicator.isMovingForward) {
                // Forward: slot 0 leaves at the top and slot 1 shrinks into the new small top
                // edge.
                indicator.mMoveDotRadii?.set(
                    0,
                    (1.0f - sizeFactor) * indicator.mDotRadii?.get(0)!!
                )
                indicator.mMoveDotRadii?.set(
                    1,
                    (1.0f - sizeFactor) * (indicator.mSelectedSize - indicator.mUnselectedSize) + indicator.mUnselectedSize
                )
                for (index in 2 until indicator.mMaxVisibleCount - 1) {
                    indicator.mMoveDotRadii?.set(index, indicator.mSelectedSize.toFloat())
                }
                indicator.mMoveDotRadii?.set(
                    indicator.mMaxVisibleCount - 1,
                    (indicator.mSelectedSize - indicator.mUnselectedSize) * sizeFactor + indicator.mUnselectedSize
                )
                // The incoming bottom dot ends at full size when the selection is one of the last
                // two pages, and at the unselected size otherwise.
                if (indicator.mCurrentPosition >= indicator.mIndicatorDotsCount - 2) {
                    indicator.mMoveDotRadii?.set(
                        indicator.mMaxVisibleCount,
                        sizeFactor * indicator.mSelectedSize
                    )
                } else {
                    indicator.mMoveDotRadii?.set(
                        indicator.mMaxVisibleCount,
                        sizeFactor * indicator.mUnselectedSize
                    )
                }
            } else {
                Logger.debugLogger.log(
                    "calculateMoveDotsRadius mDotRadius?.get(0)!! is ${indicator.mDotRadii?.get(0)!!} and mSelectedSize ${indicator.mSelectedSize}"
                )
                // The incoming top dot ends at full size when the window is back at the start,
                // matching the first-slot rule in updateDotRadii.
                if (indicator.mLastRoundPosition <= indicator.mMaxVisibleCount - 1 &&
                    indicator.mCurrentPosition < indicator.mLastRoundPosition
                ) {
                    indicator.mMoveDotRadii?.set(0, indicator.mSelectedSize * sizeFactor)
                } else {
                    indicator.mMoveDotRadii?.set(0, indicator.mUnselectedSize * sizeFactor)
                }
                indicator.mMoveDotRadii?.set(
                    1,
                    (indicator.mSelectedSize - indicator.mUnselectedSize) * sizeFactor + indicator.mUnselectedSize
                )
                for (index in 2 until indicator.mMaxVisibleCount - 1) {
                    indicator.mMoveDotRadii?.set(index, indicator.mSelectedSize.toFloat())
                }
                indicator.mMoveDotRadii?.set(
                    indicator.mMaxVisibleCount - 1,
                    indicator.mSelectedSize - (indicator.mSelectedSize - indicator.mUnselectedSize) * sizeFactor
                )
                // The leaving bottom dot shrinks from the size its slot had before the slide.
                indicator.mMoveDotRadii?.set(
                    indicator.mMaxVisibleCount,
                    (1.0f - sizeFactor) * indicator.mDotRadii?.get(indicator.mMaxVisibleCount - 1)!!
                )
            }
        }
    }
}
