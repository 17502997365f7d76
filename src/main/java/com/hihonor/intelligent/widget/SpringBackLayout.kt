/*
 * Adds rubber-band overscroll to a FrameLayout by moving its own scrollY rather than its children.
 * Each ACTION_DOWN reads the rest offset from dampPositionCalculator, clears the velocity tracker
 * and stops any running animation. Callers then feed drag deltas through dampingTouch, which
 * shrinks them more the further the content is pulled past 0 or past that offset. releaseFling
 * plays a short overshoot on one Scroller, and computeScroll then hands off to a second Scroller
 * that eases back to 0 or to the rest offset. Touch release, abort and restore paths report
 * through the idle listener.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.Scroller
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.sqrt
import unnamed.AnimScene
import unnamed.SceneRegistry2
import unnamed.ScrollStopper
import unnamed.SimpleAction
import unnamed.readAnimParam

open class SpringBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = "SpringBackLayout"
        /**
         * springState moves from IDLE to FLING in releaseFling and from FLING to RESET in
         * computeScroll. Only resetScrollState, which runs on every ACTION_DOWN and on detach,
         * sets it back to IDLE, so releaseFling takes effect at most once per touch sequence.
         */
        private const val SPRING_STATE_IDLE = 0
        private const val SPRING_STATE_FLING = 1
        private const val SPRING_STATE_RESET = 2
    }

    /**
     * computeScroll, dispatchTouchEvent and onDetachedFromWindow check this first and fall through
     * to plain FrameLayout behaviour when it is false; it is set from the supportSpringBack
     * attribute or directly.
     */
    var mEnableSpringBack: Boolean = false
    /**
     * When true and a dampPosition is known, pulls past the rest offset toward larger scrollY are
     * capped at strongDampingValue instead of dampingHeight.
     */
    private var strongDampingPullUp: Boolean = false

    //回弹状态：空闲、惯性回弹、复位回弹
    private var springState: Int = SPRING_STATE_IDLE

    //手指抬起/cancel的时间
    private var lastTouchUpTime: Long = 0L

    //手指touch事件触摸回调
    private var idleListener: SimpleAction? = null

    //回弹动画即将开始的回调：是否是向下滑动，松手时的偏移位置，delta，过弹动画的时长
    var onStartSpringBack: ((isDown: Boolean, endY: Int, delta: Int, animTime: Int) -> Unit)? =
        null

    //回弹临界值：可上下拉伸的距离
    private var dampPosition: Int? = null
    /**
     * Queried on ACTION_DOWN, in updateDampPosition and in restoreDampPosition; a null result
     * counts as 0 in every offset calculation.
     */
    var dampPositionCalculator: (() -> Int?)? = null

    //拉伸时阻尼跟随手指触摸需要的参数
    private val mMaximumVelocity: Int by lazy {
        //用于惯性回弹过弹的最大速度
        ViewConfiguration.get(context).scaledMaximumFlingVelocity
    }

    private val mSpringBackScroller: Scroller by lazy {
        //三次缓出，滑动速度先快后慢
        Scroller(context, CubicEaseOutInterpolator())
    }

    private val mResetScroller: Scroller by lazy {
        //回弹速度先快后慢
        Scroller(context, DecelerateInterpolator())
    }

    private val mVelocityTracker: VelocityTracker? by lazy {
        VelocityTracker.obtain()
    }

    /**
     * Friction-based deceleration scaled by screen density; releaseFling multiplies it by the
     * milliseconds since release, divides by mResistance and subtracts the result from the tracked
     * speed.
     */
    private val mDeceleration: Float by lazy {
        //ViewConfiguration.getScrollFriction()返回跟滑动的阻力有关,表示滑动的衰减阈值
        context.resources.displayMetrics.density * 386.0878f * 160.0f * ViewConfiguration.getScrollFriction()
    }

    private val mScene: AnimScene? by lazy {
        SceneRegistry2.getOrCreateScene("over_scroller_hiboard_main")
    }

    private val mResistance: Float by lazy {
        //用于计算过弹回弹动画的时长
        mScene?.readAnimParam<Float>(
            target = "mainPager",
            animName = "overScroller",
            paraName = "resistance",
            type = AnimScene.ValueType.TYPE_FLOAT
        ) ?: 200f
    }

    /**
     * Converted from dp to pixels; it caps how far the content may be pulled past either end and
     * scales both the damping curve and the reset duration.
     */
    private val dampingHeight: Int by lazy {
        //阻尼拉伸最大高度
        DensityUtils.dp2px(
            mScene?.readAnimParam<Float>(
                target = "mainPager",
                animName = "overScroller",
                paraName = "dampingHeight",
                type = AnimScene.ValueType.TYPE_FLOAT
            ) ?: 500f
        )
    }

    /**
     * Divisor that turns the decayed release velocity into the overshoot distance, e.g. 4000 px/s
     * with the default 40 gives 100 px.
     */
    private val mTime: Int by lazy {
        //fling惯性回弹计算使用
        mScene?.readAnimParam<Int>(
            target = "mainPager",
            animName = "overScroller",
            paraName = "time",
            type = AnimScene.ValueType.TYPE_INT
        ) ?: 40
    }

    /**
     * Divides the overshoot distance to give its duration in ms, and divides dampingHeight for the
     * fixed term of the reset duration.
     */
    private val mDistanceFactor: Int by lazy {
        //计算过弹回弹动画的时长
        mScene?.readAnimParam<Int>(
            target = "mainPager",
            animName = "overScroller",
            paraName = "distanceFactor",
            type = AnimScene.ValueType.TYPE_INT
        ) ?: 3
    }

    //强阻尼值
    private var strongDampingValue: Int = DensityUtils.dp2px(90f)

    private var nestedScrollingChild: ScrollStopper? = null

    //控制手指抬起/cancel时是否触发idle
    var dispatchIdleWhenUp = true

    //复位回弹结束后停止子view的嵌套滚动
    private val stopNestedScrollRunnable: Runnable = Runnable {
        nestedScrollingChild?.stopNestedScroll()
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SpringBackLayout).apply {
            val supportSpringBack =
                getBoolean(R.styleable.SpringBackLayout_supportSpringBack, false)
            strongDampingPullUp = getBoolean(R.styleable.SpringBackLayout_strongDampingPullUp,false)
            recycle()
            if (supportSpringBack) {
                mEnableSpringBack = true
            }
        }
    }

    override fun computeScroll() {
        if (!mEnableSpringBack) {
            super.computeScroll()
            return
        }
        // Both scrollers are stepped every frame. While the overshoot Scroller runs it drives
        // scrollY, and the first frame on which it reports finished in FLING state switches to
        // RESET and starts the return animation.
        if (mSpringBackScroller.computeScrollOffset()) {
            Logger.d(
                TAG,
                "computeScroll currentY ${mSpringBackScroller.currY}"
            )
            scrollTo(0, mSpringBackScroller.currY)
            invalidate()
        } else {
            if (springState == SPRING_STATE_FLING) {
                Logger.d(TAG, "computeScroll currentY == finalY to startReset")
                springState = SPRING_STATE_RESET
                startResetScroll()
            }
        }

        if (mResetScroller.computeScrollOffset()) {
            Logger.d(TAG, "reset currentY ${mResetScroller.currY}")
            scrollTo(0, mResetScroller.currY)
            invalidate()
            // Only a return that lands on 0 queues the child's stopNestedScroll 50 ms later;
            // removing the earlier callback first keeps at most one pending.
            if (mResetScroller.currY == 0) {
                removeCallbacks(stopNestedScrollRunnable)
                postDelayed(stopNestedScrollRunnable, 50)
            }
        }
    }

    /**
     * Stops both animations without invalidating or notifying the idle listener, unlike
     * abortAnimations below.
     */
    fun cancelScrolling() {
        if (isScrolling()) {
            Logger.i(
                TAG,
                "cancelScrolling scrollY $scrollY"
            )
            mSpringBackScroller.abortAnimation()
            mResetScroller.abortAnimation()
        }
    }

    fun abortAnimations() {
        val scrolling = isScrolling()
        mSpringBackScroller.abortAnimation()
        mResetScroller.abortAnimation()
        Logger.i(TAG, "abortAnimations scrollY $scrollY")
        invalidate()
        if (scrolling) {
            notifyIdle()
        }
    }

    fun setNestedScrollingChild(scrollStopper: ScrollStopper?) {
        this.nestedScrollingChild = scrollStopper
    }

    fun setIdleListener(listener: SimpleAction?) {
        this.idleListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!mEnableSpringBack) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            // The release time feeds the velocity decay in releaseFling. The idle listener fires
            // unless clearDispatchIdleWhenUp was called during this gesture, because ACTION_DOWN
            // sets the flag back to true.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchUpTime = System.currentTimeMillis()
                if (dispatchIdleWhenUp) {
                    notifyIdle()
                }
            }

            MotionEvent.ACTION_DOWN -> {
                dispatchIdleWhenUp = true
                // The rest offset is taken once per gesture, so dampDelta uses the same value
                // throughout the drag unless updateDampPosition is called.
                dampPosition = dampPositionCalculator?.invoke()
                mVelocityTracker?.clear()
                resetScrollState()
            }
        }
        // Every event, including the DOWN just cleared and the final UP, goes into the tracker
        // that releaseFling reads.
        mVelocityTracker?.addMovement(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun notifyIdle() {
        idleListener?.execute()
    }

    fun clearDispatchIdleWhenUp() {
        dispatchIdleWhenUp = false
    }

    fun updateDampPosition() {
        dampPosition = dampPositionCalculator?.invoke()
    }

    //计算阻尼后的滑动距离
    fun dampDelta(delta: Int, touchEvent: Boolean): Int {
        // The result is the part of a requested delta to apply. Inside [0, rest offset] it passes
        // unchanged; past either end it is clamped and scaled by the square of a factor that falls
        // toward 0 as the remaining stretch runs out.
        val curDampPosition = dampPosition ?: 0
        val curPullPosition = scrollY - curDampPosition

        //最大允许拉伸的位置
        val maxDampHeight =
            if (strongDampingPullUp && dampPosition != null) strongDampingValue else dampingHeight
        //最大可以拉伸的距离
        val maxOffsetToLimit = maxDampHeight - curPullPosition
        //最小能往上的位置
        val minOffsetToTop = -dampingHeight - scrollY

        // The clamp keeps scrollY between -dampingHeight and the rest offset plus maxDampHeight;
        // e.g. scrollY 0, rest 0, dampingHeight 1500 and delta -2000 give -1500.
        val availableOffset = delta.coerceIn(minOffsetToTop, maxOffsetToLimit)
        if (availableOffset == 0) {
            return 0
        }
        var newDelta = 0

        if (availableOffset > 0) {
            if (curPullPosition <= 0) {
                //列表内部上滑处理
                if (curPullPosition + availableOffset <= 0) {
                    newDelta = availableOffset
                } else {
                    val progress =
                        abs((maxDampHeight - 24.0).toFloat() / maxDampHeight).coerceAtMost(1f)
                    // A step that crosses the rest offset keeps the part up to it and damps the
                    // rest by a fixed ((h-24)/h)^2. With h 500, curPullPosition -10 and offset 30,
                    // the 20 px beyond become 20·0.906 = 18, so 28 in total.
                    newDelta = ((curPullPosition + availableOffset) * progress * progress).toInt() - curPullPosition
                }
            } else {
                //已越过回弹临界值，继续拉伸
                val progress =
                    abs(maxOffsetToLimit.toFloat() / maxDampHeight).coerceAtMost(1f)
                // Past the rest offset the damping tightens as room shrinks: with 250 of 500 left
                // the factor is 0.25, so an offset of 40 moves 10.
                newDelta = (availableOffset * progress * progress).toInt()
            }
        } else {
            if (scrollY >= 0) {
                if (scrollY + availableOffset >= 0) {
                    newDelta = availableOffset
                } else {
                    val progress =
                        abs((dampingHeight - 24.0).toFloat() / dampingHeight).coerceAtMost(1f)
                    // Mirror of the crossing case at scrollY 0, scaled by dampingHeight.
                    newDelta = -scrollY + ((scrollY + availableOffset) * progress * progress).toInt()
                }
            } else {
                //上滑拉伸过度 scrollY < 0
                val progress =
                    abs((dampingHeight + scrollY).toFloat() / dampingHeight).coerceAtMost(1f)
                // Below 0 the factor is the room left before -dampingHeight; scrollY -750 with
                // dampingHeight 1500 gives 0.25.
                newDelta = (availableOffset * progress * progress).toInt()
            }
        }

        // Truncation to Int can turn a small damped step into 0. For touch input the clamped
        // offset is used instead so the content still moves, while releaseFling passes false and
        // accepts 0.
        return if (newDelta == 0 && touchEvent) availableOffset else newDelta
    }

    open fun dampingTouch(delta: Int, touchEvent: Boolean = false) {
        val dampDelta = dampDelta(delta, touchEvent)
        scrollBy(0, dampDelta)
    }

    /**
     * 恢复拉伸回弹位置，立即回到未拉伸的原始位置
     * */
    fun restoreDampPosition() {
        // A null dampPosition never equals scrollY, so without a calculator result the layout
        // always jumps to 0 and posts an idle notification; the equal case notifies only if an
        // animation was cut short.
        val lastScrolling = isScrolling()
        mResetScroller.abortAnimation()
        mSpringBackScroller.abortAnimation()
        dampPosition = dampPositionCalculator?.invoke()
        if (scrollY == dampPosition) {
            if (lastScrolling) {
                notifyIdle()
            }
        } else {
            Logger.i(
                TAG, "rebound offset ${
                    dampPosition?.minus(
                        scrollY
                    )
                }"
            )
            scrollBy(0, (dampPosition ?: 0) - scrollY)
            invalidate()
            // Posted, so the idle callback runs on a later main-thread turn rather than inside
            // this call.
            post {
                notifyIdle()
            }
        }
    }

    /**
     * The offset is cleared only when spring-back is enabled, so a reattached layout starts
     * unscrolled with no animation or FLING state left over.
     */
    override fun onDetachedFromWindow() {
        if (mEnableSpringBack) {
            resetScrollState()
            scrollTo(0, 0)
        }
        super.onDetachedFromWindow()
    }

    /**
     * A null strongDampingValue keeps the previous cap, which starts at 90 dp.
     */
    fun setStrongDampingPullUp(strong: Boolean, strongDampingValue: Int? = null) {
        this.strongDampingPullUp = strong
        if (strongDampingValue != null) {
            this.strongDampingValue = strongDampingValue
        }
    }

    /**
     * The tracked speed decays by deceleration times milliseconds since ACTION_UP over mResistance
     * and is clamped so it cannot change sign, then divided by mTime. Its negation is the fling
     * distance, which dampDelta shrinks into the overshoot; e.g. 4000 px/s released just now with
     * mTime 40 gives flingY -100.
     */
    fun releaseFling() {
        if (springState != SPRING_STATE_IDLE) {
            return
        }
        springState = SPRING_STATE_FLING
        mVelocityTracker?.let { tracker ->
            tracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
            var velocity = 0f
            if (tracker.yVelocity > 0) {
                velocity =
                    (tracker.yVelocity - mDeceleration * (System.currentTimeMillis() - lastTouchUpTime) / mResistance) / mTime
                if (velocity < 0f) {
                    velocity = 0f
                }
            } else {
                velocity =
                    (tracker.yVelocity + mDeceleration * (System.currentTimeMillis() - lastTouchUpTime) / mResistance) / mTime
                if (velocity > 0f) {
                    velocity = 0f
                }
            }
            //fling的距离
            val flingY = (-velocity).toInt()
            //回弹的距离
            val returnY = dampDelta(flingY, false)
            // E.g. a 90 px overshoot with factor 3 lasts 30 ms. A zero distance still passes
            // through FLING, so computeScroll starts the reset.
            val springBackTime = Math.abs(returnY) / mDistanceFactor
            //fling的方向 velocity <0 为向上滑动
            Logger.d(
                TAG,
                "OnVelocity:${velocity}, determined:${tracker.yVelocity} stopY $flingY startReset $returnY time $springBackTime"
            )
            mResetScroller.abortAnimation()
            mSpringBackScroller.startScroll(
                0,
                scrollY,
                0,
                returnY,
                springBackTime
            )

            // The first argument is true when the tracked y velocity is negative.
            onStartSpringBack?.invoke(tracker.yVelocity < 0, returnY, flingY, springBackTime)
            invalidate()
        }
    }

    fun resetScrollState() {
        springState = SPRING_STATE_IDLE
        if (!mSpringBackScroller.isFinished) {
            mSpringBackScroller.abortAnimation()
        }
        if (!mResetScroller.isFinished) {
            mResetScroller.abortAnimation()
        }
    }

    private fun isScrolling(): Boolean {
        return (!mSpringBackScroller.isFinished || !mResetScroller.isFinished)
    }

    //回弹
    open fun startResetScroll(): Int {
        // Returns the duration in ms, or 0 without animating when scrollY already lies in [0, rest
        // offset]. Overshoot is measured from 0 when negative and from the rest offset otherwise,
        // and duration grows with its square root: resistance 200, dampingHeight 1500 and factor 3
        // give 200·sqrt((300 + 500)·4/1500) ≈ 292 ms for 300 px.
        mSpringBackScroller.abortAnimation()
        val damp = dampPosition ?: 0
        if (scrollY >= 0 && scrollY <= damp) {
            //列表内部上滑处理
            return 0
        }
        //回弹动画完成的时间
        val resetTime = (mResistance * sqrt(
            ((abs(if (scrollY < 0) scrollY else (scrollY - damp))) + dampingHeight / mDistanceFactor)
                .toDouble() * 4 / dampingHeight
        )).toInt()
        //scrollY < 0 时回弹至0，scrollY > dampPosition 时回弹至dampPosition
        val targetPos = if (scrollY >= 0) damp else 0
        Logger.d(
            TAG,
            "startReset scrollY $scrollY target $targetPos resetTime $resetTime"
        )
        mResetScroller.startScroll(0, scrollY, 0, targetPos - scrollY, resetTime)
        invalidate()
        return resetTime
    }


    /**
     * Cubic ease-out 1-(1-t)^3: half the time covers 87.5% of the distance.
     */
    class CubicEaseOutInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val remaining = 1f - input
            return 1f - remaining * remaining * remaining
        }
    }
}
