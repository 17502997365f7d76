/*
 * Lets the page root be pulled below its top edge with growing resistance and then animates it
 * back into place. Scrolling children report leftover downward distance through the nested-scroll
 * callbacks, which move this view's own scrollY negative via computeDampedDelta. Upward
 * pre-scrolls undo that offset before the child scrolls. Touch dispatch feeds a VelocityTracker
 * and records the release time, and a fling that reaches the top starts a spring-back whose
 * distance comes from that velocity. computeScroll drives springBackScroller and then
 * resetScroller, and scrollState marks which phase is running.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.sqrt
import unnamed.AnimScene
import unnamed.AnimScene.ValueType
import unnamed.HiBoardStatus
import unnamed.MainDiModule
import unnamed.MineUtils
import unnamed.SceneRegistry2
import unnamed.SimpleAction
import unnamed.readAnimParam

class ServicePageRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr),
    NestedScrollingParent3 {

    /**
     * Upper cap passed to computeCurrentVelocity, so a spring-back never starts from a faster
     * velocity than the platform fling limit.
     */
    private val maxVelocity: Int by lazy { ViewConfiguration.get(context).scaledMaximumFlingVelocity }
    /**
     * Drives the outward spring-back after a fling hits the top; the cubic ease-out moves fast
     * first and slows at the end.
     */
    private val springBackScroller: Scroller by lazy { Scroller(context, OutCubicInterpolator()) }
    /**
     * Drives the return to rest, both after the spring-back and when the finger lifts while the
     * view is overscrolled.
     */
    private val resetScroller: Scroller by lazy { Scroller(context, DecelerateInterpolator()) }
    private var velocityTracker: VelocityTracker? = null
    /**
     * Scaled by screen density and platform scroll friction; startSpringBack multiplies it by the
     * milliseconds since release and subtracts the result from the release velocity.
     */
    private val deceleration: Float by lazy {
        context.resources.displayMetrics.density *
        386.0878f *
        160.0f *
        ViewConfiguration.getScrollFriction()
    }

    // 动画参数从动效场景配置中读取，读取不到时使用默认值
    private val scene: AnimScene? by
    lazy { SceneRegistry2.getOrCreateScene("over_scroller_hiboard_main") }

    private val resistance: Float by lazy {
        scene?.readAnimParam("mainPager", "overScroller", "resistance", ValueType.TYPE_FLOAT)
            as Float?
            ?: 200f
    }
    /**
     * Converted to pixels; computeDampedDelta never lets scrollY go below its negative and
     * measures damping depth against it.
     */
    private val dampingHeight: Int by
    lazy {
        val height = scene?.readAnimParam<Any>("mainPager", "overScroller", "dampingHeight", ValueType.TYPE_FLOAT)
        DensityUtils.dp2px(height as Float? ?: 500f)
    }
    private val time: Int by lazy {
        scene?.readAnimParam("mainPager", "overScroller", "time", ValueType.TYPE_INT) as Int? ?: 40
    }
    /**
     * Turns spring-back distance into a duration in milliseconds and shortens the dampingHeight
     * term in the reset duration.
     */
    private val distanceFactor: Int by lazy {
        scene?.readAnimParam("mainPager", "overScroller", "distanceFactor", ValueType.TYPE_INT) as Int? ?: 3
    }

    /**
     * 0 means idle, 1 means a spring-back was requested or is running, and 2 means the reset that
     * follows it has started. Only stopScrollers returns it to 0, so at most one spring-back
     * starts between presses.
     */
    private var scrollState = 0

    /**
     * Upper offset limit used in place of dampingHeight when spring-back is enabled and an anchor
     * is set.
     */
    private var mInitialOffset = DensityUtils.dp2px(90f)
    private var mTouching = true
    /**
     * Set on finger lift; startSpringBack decays the tracked velocity by the time elapsed since
     * then.
     */
    private var lastTouchTime: Long = 0
    private var mSpringBackEnabled: Boolean

    // 作为当前 SpringBackLayout 内部 View 的滚动偏移量，而 ServicePageRootView#getScrollY()
    // 作为整个 SpringBackLayout 的滚动偏移量。
    private var anchorOffset: Int? = null

    private val mNestedScrollingHelper = NestedScrollingParentHelper(this)

    init {
        // Reads the first attribute of the SpringBackLayout styleable, defaulting to false, and
        // recycles the TypedArray at once.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SpringBackLayout)
        mSpringBackEnabled = array.getBoolean(0, false)
        array.recycle()
    }

    /**
     * Runs each frame after invalidate. The spring-back is advanced first. Once it has finished
     * while scrollState is 1, the phase moves to 2 and the reset starts, and resetScroller
     * advances it in the same call.
     */
    override fun computeScroll() {
        if (springBackScroller.computeScrollOffset()) {
            Logger.d(TAG, "computeScroll A " + springBackScroller.currY)
            scrollTo(0, springBackScroller.currY)
            invalidate()
        } else if (scrollState == 1) {
            Logger.d(TAG, "computeScroll B")
            scrollState = 2
            startResetScroll()
        }
        if (resetScroller.computeScrollOffset()) {
            Logger.d(TAG, "computeScroll C " + resetScroller.currY)
            scrollTo(0, resetScroller.currY)
            invalidate()
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // 判断是否允许垂直方向的嵌套滚动
        return axes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // 接受掉 NestedScrollingChild 的嵌套滚动请求
        mNestedScrollingHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * In this older callback the consumed result goes to a throwaway array, so nothing is reported
     * back to the child.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        // 处理 NestedScrollingChild 没有处理完的滚动距离。
        if (dyUnconsumed < 0) {
            // 交给当前容器的处理逻辑
            handleNestedScrollDown(target, dyUnconsumed, type, IntArray(2))
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        // 处理 NestedScrollingChild 没有处理完的滚动距离。
        if (dyUnconsumed < 0) {
            // 交给当前容器的处理逻辑
            handleNestedScrollDown(target, dyUnconsumed, type, consumed)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 按滚动方向分别处理
        if (dy > 0) {
            handleNestedPreScrollUp(target, dy, consumed, type)
        } else if (dy < 0) {
            handleNestedPreScrollDown(target, dy, consumed, type)
        }
    }

    /**
     * Acts only on finger drags. If the view sits below its top edge, the upward delta first pulls
     * it back, never past zero. For example, scrollY -20 and dy 50 consume 20 and leave 30 for the
     * child.
     */
    private fun handleNestedPreScrollUp(view: View, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(
            TAG,
            "onNestedPreScroll2Up scrollY=%s dy=%s dyConsumed=%s target=%s type=%s",
            scrollY,
            dy,
            consumed[1],
            view.tag,
            type,
        )
        if (type != ViewCompat.TYPE_TOUCH) return
        if (scrollY < 0) {
            val dyConsumed = if (scrollY + dy < 0) dy else -scrollY
            scrollBy(0, dyConsumed)
            consumed[1] += dyConsumed
        }
    }

    private fun handleNestedPreScrollDown(view: View, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(
            TAG,
            "onNestedPreScroll2Down dy=%s dyConsumed=%s type=%s target=%s",
            dy,
            consumed[1],
            type,
            view.tag,
        )
        // Flings are ignored here; they reach the top through handleNestedScrollDown with
        // TYPE_NON_TOUCH.
        if (type != ViewCompat.TYPE_TOUCH) return
        if (scrollY < 0) {
            // 已在顶部越界区域内时，由当前容器以阻尼方式消费下滑距离。
            consumeDownDelta(dy, consumed)
        }
    }

    /**
     * Returning true while scrollY is negative keeps the child from flinging; the release branch
     * of dispatchTouchEvent resets the offset instead.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        Logger.d(TAG, "onNestedPreFling scrollY $scrollY")
        // 顶部越界时消费掉 fling
        return scrollY < 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // 嵌套滚动结束
        mNestedScrollingHelper.onStopNestedScroll(target, type)
    }

    /**
     * Receives downward distance the child could not use. A drag overscrolls with damping and
     * claims all of dy, while a fling reaching the top starts the spring-back instead.
     */
    private fun handleNestedScrollDown(view: View, dy: Int, type: Int, consumed: IntArray) {
        Logger.d(TAG, "onNestedScroll1Down dy=%s type=%s target=%s", dy, type, view.tag)
        when (type) {
            ViewCompat.TYPE_TOUCH -> {
                // 以阻尼方式消费子 View 未处理的下滑距离
                scrollByDamped(dy)
                consumed[1] += dy
            }
            ViewCompat.TYPE_NON_TOUCH -> maybeStartSpringBack()
            else -> Unit
        }
    }

    /**
     * Passing true keeps movement going near the lower limit, where the damped value would
     * truncate to zero.
     */
    private fun consumeDownDelta(dy: Int, consumed: IntArray) {
        if (dy == 0) return
        // 按阻尼衰减后的距离滚动，但向子 View 报告整段 dy 已被消费。
        scrollByDamped(dy, true)
        consumed[1] += dy
    }

    private fun maybeStartSpringBack() {
        // 惯性滚动到达顶部越界区域时触发回弹
        if (scrollY <= 0 && !HiBoardStatus.instance.isDesktopVisible) {
            startSpringBack()
        }
    }

    /**
     * 按阻尼衰减后的距离滚动。
     * @param dy 计划要滚动的距离
     * @param useRawWhenZero 阻尼衰减后若为 0，则改用限制在边界内的未衰减距离
     */
    fun scrollByDamped(dy: Int, useRawWhenZero: Boolean = false) {
        scrollBy(0, computeDampedDelta(dy, useRawWhenZero))
    }

    /**
     * 以 anchorOffset 为锚点计算当前偏移，把原始 dy 限制在 scrollY 不小于 -dampingHeight、
     * 偏移不大于上边界的区间内，并在越界区域按与边界的距离做阻尼衰减，得到实际滚动的距离。
     */
    private fun computeDampedDelta(dy: Int, useRawWhenZero: Boolean): Int {
        // With anchorOffset null and dampingHeight 1500: at scrollY 0, dy -30 takes the crossing
        // branch and gives -30 × 0.984² truncated to -29. At scrollY -750, depth is 0.5, so -30
        // gives -7. At scrollY -1490, dy is clamped to -10 and damps to 0, which becomes -10 only
        // when useRawWhenZero is set.
        val offsetNow = scrollY - (anchorOffset ?: 0)
        val finalOffsetTop = if (mSpringBackEnabled && anchorOffset != null) mInitialOffset else dampingHeight
        // Lowest allowed step, so scrollY plus the result never drops below -dampingHeight.
        val minDy = -dampingHeight - scrollY
        // 距上边界的剩余距离
        val extent = finalOffsetTop - offsetNow
        val dyClamped = dy.coerceIn(minDy, extent)
        if (dyClamped == 0) {
            return 0
        }
        // Upward movement below the anchor passes undamped until it crosses the anchor. For
        // example, offset -100 and dy 150 return 100 plus 50 × 0.968 truncated, which is 148.
        val dyPost = if (dyClamped > 0) {
            if (offsetNow <= 0) {
                val offsetAfter = offsetNow + dyClamped
                if (offsetAfter > 0) {
                    // 越过锚点的部分按固定比例衰减
                    val depth = abs((finalOffsetTop - 24.0).toFloat() / finalOffsetTop).coerceAtMost(1f)
                    -offsetNow + (offsetAfter * depth * depth).toInt()
                } else {
                    dyClamped
                }
            } else {
                // Above the anchor, damping grows as the remaining extent to the top limit
                // shrinks.
                val depth = abs(extent.toFloat() / finalOffsetTop).coerceAtMost(1f)
                (dyClamped * depth * depth).toInt()
            }
        } else if (scrollY >= 0) {
            if (scrollY + dyClamped < 0) {
                // 越过顶部的部分按固定比例衰减
                val scrollAfter = scrollY + dyClamped
                val depth = abs((dampingHeight - 24.0).toFloat() / dampingHeight).coerceAtMost(1f)
                (scrollAfter * depth * depth).toInt() + -scrollY
            } else {
                dyClamped
            }
        } else {
            // 顶部已越界，越靠近下边界衰减越强
            val depth = abs((dampingHeight + scrollY).toFloat() / dampingHeight).coerceAtMost(1f)
            (dyClamped * depth * depth).toInt()
        }
        // A damped zero is replaced by the clamped raw value only when requested; otherwise
        // callers may see no movement.
        return if (dyPost != 0 || !useRawWhenZero) dyPost else dyClamped
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Claims every touch that reaches this view, so the rest of the gesture keeps arriving
        // through dispatchTouchEvent.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Deaf response if user selected mine page
                if (MineUtils.instance.defaultPageName == "mine_page" &&
                    MainDiModule.instance.mainPage2.isViewPagerScroll
                ) {
                    Logger.e(TAG, "dispatchTouchEvent return because select mine page ${ev.action}")
                    // Returning false on the down event means this view receives no further events
                    // of that gesture.
                    return false
                }
                mTouching = true
                // Reuses one tracker across gestures and clears it at each press. stopScrollers
                // also resets scrollState so that a new spring-back may start.
                velocityTracker = velocityTracker ?: VelocityTracker.obtain()
                velocityTracker?.clear()
                stopScrollers()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Stamped before the release callback so that startSpringBack measures decay from
                // this moment.
                lastTouchTime = System.currentTimeMillis()
                if (mTouching) {
                    onTouchRelease()
                }
                // 抬手时若仍处于顶部越界，回到原位
                if (scrollY < 0) {
                    startResetScroll()
                }
            }
            else -> {}
        }
        // Every event, the press included, is added after the switch so that the tracker sees the
        // whole gesture.
        velocityTracker?.addMovement(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun onTouchRelease() {
        springBackListener?.execute()
    }

    var springBackListener: SimpleAction? = null

    private fun startSpringBack() {
        // Ignores repeat requests within one gesture. The velocity below is in pixels per second,
        // capped by maxVelocity.
        if (scrollState != 0) return
        scrollState = 1
        val velocityTracker = velocityTracker ?: return
        velocityTracker.computeCurrentVelocity(1000, maxVelocity.toFloat())
        val currVelocityY = velocityTracker.yVelocity
        // Example: a release velocity of 3000, deceleration of 2780, 100 ms since release and
        // resistance of 200 give 3000 − 1390 = 1610. Dividing by time 40 gives about 40, so dy is
        // -40 before damping. The sign clamp keeps the decay from reversing direction.
        val velocity = if (currVelocityY > 0) {
            val newVelocityY = currVelocityY - deceleration * (System.currentTimeMillis() - lastTouchTime) / resistance
            val newVelocity = newVelocityY / time.toFloat()
            if (newVelocity < 0) 0f else newVelocity
        } else {
            val newVelocityY = currVelocityY + deceleration * (System.currentTimeMillis() - lastTouchTime) / resistance
            val newVelocity = newVelocityY / time.toFloat()
            if (newVelocity > 0) 0f else newVelocity
        }
        val dy = (-velocity).toInt()
        val dyPost = computeDampedDelta(dy, false)
        val duration = abs(dyPost) / distanceFactor
        Logger.d(TAG, "startSpringBack %s yVelocity=%s dy=%s duration=%s", velocityTracker.yVelocity, velocity, dyPost, duration)
        // Stops any running reset so that only the spring-back moves scrollY until computeScroll
        // hands over.
        resetScroller.abortAnimation()
        springBackScroller.startScroll(0, scrollY, 0, dyPost, duration)
        invalidate()
    }

    private fun stopScrollers() {
        scrollState = 0
        if (!springBackScroller.isFinished) springBackScroller.abortAnimation()
        if (!resetScroller.isFinished) resetScroller.abortAnimation()
    }

    /**
     * Nothing animates when scrollY already lies between 0 and the anchor. Duration grows with the
     * square root of distance: with delta -300, dampingHeight 1500, distanceFactor 3 and
     * resistance 200, sqrt((300 + 500) × 4 / 1500) × 200 is about 292 ms.
     */
    private fun startResetScroll(): Int {
        springBackScroller.abortAnimation()
        val finalPosition = anchorOffset ?: 0
        val currentPosition = scrollY
        if (currentPosition >= 0 && currentPosition <= finalPosition) {
            return 0
        }
        val position = if (currentPosition < 0) {
            0
        } else {
            finalPosition
        }
        val delta = if (currentPosition < 0) currentPosition else currentPosition - finalPosition
        val duration = (sqrt((abs(delta) + dampingHeight / distanceFactor) * 4.0 / dampingHeight) * resistance).toInt()
        Logger.d(TAG, "scrollReset duration=%s scrollY=%s finalPosition=%s", duration, scrollY, position)
        resetScroller.startScroll(0, currentPosition, 0, position - currentPosition, duration)
        invalidate()
        return duration
    }

    /**
     * Stops animation, recycles the tracker and clears any offset, so a reattached view starts at
     * rest.
     */
    override fun onDetachedFromWindow() {
        stopScrollers()
        velocityTracker?.recycle()
        velocityTracker = null
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    /**
     * In the same mine-page case, intercepting keeps the events from reaching the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Deaf response if user selected mine page
        if (MineUtils.instance.defaultPageName == "mine_page" &&
            MainDiModule.instance.mainPage2.isViewPagerScroll
        ) {
            Logger.e(TAG, "onInterceptTouchEvent return because select mine page ${ev.action}")
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Ease-out cubic 1 + (f − 1)³, so an input of 0.5 maps to 0.875.
     */
    class OutCubicInterpolator : Interpolator {
        override fun getInterpolation(f: Float): Float {
            val t = f - 1.0f
            return t * t * t + 1.0f
        }
    }

    companion object {
        private const val TAG = "ServicePageRootView"
    }
}
