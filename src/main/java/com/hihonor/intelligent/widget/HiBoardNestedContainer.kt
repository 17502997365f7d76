/*
 * Runs a spring-back layout that is both a nested-scrolling parent and a nested-scrolling child,
 * and hands most of its behavior to three optional collaborators obtained from Kodein DI using
 * this view's tag and itself as the argument. An event dispatcher decides touches, a nested parent
 * decides scroll and fling handling, and a view hook receives lifecycle, draw, measure and
 * scroll-clamp calls. Whenever one of them is absent or returns false, the container falls back to
 * SpringBackLayout or does nothing. Vertical scroll from a child is offered first to the nested
 * parent, then passed up this view's own nested chain, and any remainder goes back to the nested
 * parent.
 */
package com.hihonor.intelligent.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.children
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.factory
import org.kodein.di.instanceOrNull
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.FloorType

/**
 * 嵌套容器，支持嵌套滑动。
 */
open class HiBoardNestedContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SpringBackLayout(context, attrs, defStyleAttr),
    NestedScrollingParent3, NestedScrollingChild3, DIAware {

    companion object {
        @JvmField
        val DEFAULT_FUNCTION: IFunction = object : IFunction {
            // Returns null for every argument, the same result as NullFunction.
            override fun invoke(p1: Int, p2: Map<String, Any?>?): Any? = null
        }
    }

    /**
     * Requires the global context to implement DIAware; otherwise the cast throws
     * ClassCastException on first access.
     */
    override val di: DI by lazy { (AppContext.globalContext as DIAware).di }

    // 作为嵌套滚动父视图的辅助
    private val mScrollingParentHelper by lazy { NestedScrollingParentHelper(this) }

    // 作为嵌套滚动子视图的辅助
    private val mScrollingChildHelper by lazy { NestedScrollingChildHelper(this) }

    /**
     * Shared scratch array passed as offsetInWindow to every upward dispatch; its contents are not
     * read anywhere in this class.
     */
    private val mScrollOffset: IntArray by lazy { IntArray(2) }

    val mTempMap: HashMap<String, Any> by lazy { HashMap<String, Any>() }


    /** 事件分发者 */
    private val mEventDispatcher: IEventDispatcher? by instanceOrNull<HiBoardNestedContainer, IEventDispatcher>(
        tag = tag, arg = this
    )

    /**
     * 嵌套滚动的父级处理者。
     * 用于监听、拦截滚动事件。
     */
    private val mNestedParent: INestedParent? by instanceOrNull<HiBoardNestedContainer, INestedParent>(
        tag = tag, arg = this
    )

    /**
     * 实际视图渲染和交互。
     */
    private val mView: IView? by instanceOrNull<HiBoardNestedContainer, IView>(tag = tag, arg = this)

    /** 当前容器下一级容器 */
    var childNestedContainer: HiBoardNestedContainer? = null
        get() {
            // Only the first direct child of this type is taken. The search repeats on each get
            // while nothing is found, but once a child is cached it is returned even if it is
            // later removed.
            if (field == null) {
                field = children.filterIsInstance<HiBoardNestedContainer>().firstOrNull()
            }
            return field
        }
        private set

    /**
     * 功能函数创建工厂。
     */
    private val mFuncFactory: ((FloorType) -> IFunction?)?
            by factory<FloorType, IFunction>(tag = tag)

    init {
        // Goes through the overridden setter, so the flag is stored in the child helper.
        isNestedScrollingEnabled = true
    }

    override fun computeScroll() {
        // The base class advances its own scroll first, and then the hook sees the updated
        // position.
        super.computeScroll()
        mView?.onComputeScroll()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The overlay is painted before the children, so children draw on top of it.
        mView?.drawOverlay(canvas)
        super.dispatchDraw(canvas)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return mScrollingChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If the dispatcher returns true, the system dispatch is skipped because of short-circuit
        // evaluation.
        var result = mEventDispatcher?.dispatchTouchEvent(ev) ?: false
        result = result || super.dispatchTouchEvent(ev)
        // Runs whenever a dispatcher exists, whatever either dispatch returned.
        mEventDispatcher?.afterDispatchTouchEvent(ev)
        return result
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mView?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mView?.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The hook is handed to launchOnMain instead of being called inline from inflation.
        BackgroundExecutor.launchOnMain {
            mView?.onPostInflate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Super is consulted only when the dispatcher does not intercept.
        var handle = mEventDispatcher?.interceptTouchEvent(ev) ?: false
        handle = handle || super.onInterceptTouchEvent(ev)
        return handle
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        mView?.onLayoutChanged(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mView?.onMeasured(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean {
        // The nested parent gets the fling first, and super runs only if it declines.
        var handle = mNestedParent?.onNestedFling(target, velocityX, velocityY, consumed) ?: false
        handle = handle || super.onNestedFling(target, velocityX, velocityY, consumed)
        return handle
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        var handle = mNestedParent?.onNestedPreFling(target, velocityX, velocityY) ?: false
        handle = handle || super.onNestedPreFling(target, velocityX, velocityY)
        return handle
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The nested parent may swap the scroll type. The swapped type is used for every later
        // step, including the upward dispatch.
        var scrollType = type
        // 消费事件并修改用户滚动类型
        scrollType = mNestedParent?.consumeDelta(target, dx, dy, scrollType) ?: scrollType
        // 由外部子类最终定义复写
        mNestedParent?.onNestedPreScrollConsumed(target, dx, dy, consumed, scrollType)
        // 父容器已完全消费事件，完成
        val consumedY = consumed[1]
        // Returns when the nested parent took the whole vertical delta. This also covers dy of 0
        // with nothing consumed.
        if (dy == consumedY) {
            return
        }
        // 自身滚动
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, scrollType)
        consumed[0] = 0
        consumed[1] = 0
        // Example: dy is 30 and the nested parent filled consumed[1] with 10, so 20 is sent
        // upward. If the outer parent takes 15, consumed[1] ends at 25, and the remaining 5 goes
        // to onNestedPreScrollRemainder. Horizontal consumption by the nested parent is dropped by
        // the reset above, but dx is still passed on in full.
        dispatchNestedPreScroll(dx, dy - consumedY, consumed, mScrollOffset, scrollType)
        consumed[1] += consumedY
        // 事件已全部消费，完成
        val remainderY = dy - consumed[1]
        if (remainderY == 0) {
            return
        }
        // 由外部子类最终定义复写
        mNestedParent?.onNestedPreScrollRemainder(target, dx, remainderY, consumed, scrollType)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        // 事前预处理
        mNestedParent?.onNestedScrollPre(target, dxUnconsumed, dyUnconsumed, type)
        // onNestedScrollPre always runs, but the upward dispatch and onNestedScrollPost run only
        // when there is leftover vertical distance.
        if (dyUnconsumed == 0) {
            return
        }
        // 自身滚动
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
        // The child's values are forwarded unchanged; the nested parent does not consume anything
        // in this variant.
        dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mScrollOffset, type
        )
        // 事后处理
        mNestedParent?.onNestedScrollPost(target, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mView?.onSizeChanged2(w, h, oldw, oldh)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // The parent helper is cleared first, then the nested parent is told, then this view's own
        // upward chain for the same type is stopped.
        mScrollingParentHelper.onStopNestedScroll(target, type)
        mNestedParent?.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only an explicit true from the dispatcher bypasses the base touch handling.
        if (mEventDispatcher?.onTouchEvent(ev) == true) {
            return true
        }
        return super.onTouchEvent(ev)
    }

    /** Stops a running spring-back or reset scroll, so that a scrollTo that follows stays. */
    fun stopFling() {
        abortAnimations()
    }

    override fun scrollTo(x: Int, y: Int) {
        var sy = y
        // With no view hook, y is applied unclamped and no equality check is made.
        if (mView == null) {
            super.scrollTo(x, sy)
            return
        }
        sy = mView?.clampScrollY(x, sy) ?: 0
        // When the clamped value equals the current scrollY, super is not called. For example, if
        // clampScrollY returns 120 while scrollY is already 120, nothing happens.
        if (sy == scrollY) {
            return
        }
        super.scrollTo(x, sy)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray,
    ) {
        // The helper adds the outer parent's consumption into consumed, which onNestedScroll below
        // relies on.
        mScrollingChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow, type, consumed
        )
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
        var scrollType = type
        // The returned value replaces the scroll type for the rest of this call.
        scrollType = mNestedParent?.consumeDelta(target, dxUnconsumed, dyUnconsumed, scrollType)
            ?: scrollType

        mNestedParent?.onNestedScrollConsumed(target, dxUnconsumed, dyUnconsumed, consumed, scrollType)
        val consumedY = consumed[1]
        // Example: dyUnconsumed is 40 and the nested parent wrote 10 into consumed[1], so 30 is
        // left to pass upward.
        val unconsumedY = dyUnconsumed - consumed[1]
        if (unconsumedY == 0) {
            return
        }
        // 消费自身未消费的部分
        consumed[1] = 0
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, scrollType)
        // The dyConsumed sent upward is the nested parent's share, not the child's original
        // dyConsumed. Continuing the example, if the outer parent takes 20, the line below brings
        // consumed[1] to 30 and leaves 10 for onNestedScrollRemainder.
        dispatchNestedScroll(
            dxConsumed, consumedY,
            dxUnconsumed, unconsumedY, mScrollOffset, scrollType, consumed
        )

        consumed[1] += consumedY
        // 无需再分发
        val remainderY = dyUnconsumed - consumed[1]
        if (remainderY == 0) {
            return
        }
        mNestedParent?.onNestedScrollRemainder(target, dxUnconsumed, remainderY, consumed, scrollType)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Fling dispatch goes to the helper directly, without consulting the nested parent.
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int,
    ): Boolean {
        return mScrollingChildHelper.dispatchNestedPreScroll(
            dx, dy, consumed, offsetInWindow, type
        )
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return mScrollingChildHelper.hasNestedScrollingParent(type)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mScrollingChildHelper.isNestedScrollingEnabled
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // Acceptance is only recorded here. The upward chain is started later, inside the scroll
        // callbacks.
        mScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // With no nested parent, every nested scroll on any axis is accepted.
        return mNestedParent?.onStartNestedScroll(child, target, axes, type) ?: true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mScrollingChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return mScrollingChildHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        mScrollingChildHelper.stopNestedScroll(type)
    }

    /**
     * Gives null when there is no factory, when the factory yields no function for target, or when
     * the function itself returns null.
     */
    fun invokeFunction(target: FloorType, arg: Int, data: Map<String, Any?>? = null): Any? {
        return mFuncFactory?.invoke(target)?.invoke(arg, data)
    }

    /**
     * 事件分发者。
     * 对触摸事件进行拦截、分发。
     */
    interface IEventDispatcher {
        /** 在系统[View.dispatchTouchEvent]前调用，返回true时不再调用系统分发 */
        fun dispatchTouchEvent(ev: MotionEvent): Boolean

        /**
         * By default nothing happens after dispatch.
         */
        fun afterDispatchTouchEvent(ev: MotionEvent) {
        }

        /**
         * A false result lets the container fall back to the base class's interception.
         */
        fun interceptTouchEvent(ev: MotionEvent) = false

        /**
         * A false result lets the container fall back to the base class's touch handling.
         */
        fun onTouchEvent(ev: MotionEvent) = false
    }

    /**
     * 嵌套滚动中的滚动参与方。
     * 处理容器作为父视图收到的嵌套滚动事件。
     */
    interface INestedParent {
        /** 填充consumed[1]表示parent消费到垂直滚动的事件，为0表示child自身独自消费滚动事件。 */
        fun onNestedPreScrollConsumed(
            target: View, dx: Int, dy: Int, consumed: IntArray, type: Int,
        ) {
        }

        /** 在自身分发未消费的滚动之前调用 */
        fun onNestedScrollPre(target: View, dx: Int, dy: Int, type: Int) {
        }

        /** 在自身分发未消费的滚动之后调用 */
        fun onNestedScrollPost(target: View, dx: Int, dy: Int, type: Int) {
        }

        /**
         * 剩余的未被parent消耗的滚动事件。
         */
        fun onNestedPreScrollRemainder(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        }

        /**
         * 返回值作为后续处理使用的滚动类型。
         */
        fun consumeDelta(target: View, dx: Int, dy: Int, delta: Int): Int {
            // The container passes the current scroll type as delta, so this default keeps the
            // type unchanged.
            return delta
        }

        /** 滚动事件从child视图传递到parent，给parent填充被实际消耗的滚动值。 */
        fun onNestedScrollConsumed(
            target: View, dx: Int, dy: Int, consumed: IntArray, type: Int,
        ) {
        }

        /** 剩余未被parent消耗的滚动事件。 */
        fun onNestedScrollRemainder(
            target: View, dx: Int, dy: Int, consumed: IntArray, type: Int,
        ) {
        }

        /**
         * A false result lets super handle the pre-fling.
         */
        fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean = false

        /**
         * A false result lets super handle the fling.
         */
        fun onNestedFling(
            target: View, velocityX: Float, velocityY: Float, consumed: Boolean,
        ): Boolean = false

        fun onStartNestedScroll(
            child: View, target: View, nestedScrollAxes: Int, type: Int,
        ): Boolean {
            // The container returns this value as its own answer to onStartNestedScroll.
            return true
        }

        fun onStopNestedScroll(target: View, type: Int) {
        }
    }

    /**
     * 容器的视图渲染和交互实现。
     */
    interface IView {
        fun onAttachedToWindow() {
        }

        fun onDetachedFromWindow() {
        }

        fun onPostInflate() {
        }

        /** 在绘制子视图前调用 */
        fun drawOverlay(canvas: Canvas?) {
        }

        fun onComputeScroll() {
        }

        fun onLayoutChanged(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        }

        fun onMeasured(w: Int, h: Int) {
        }

        fun onSizeChanged2(w: Int, h: Int, oldw: Int, oldh: Int) {
        }

        /**
         * With this identity default, scrollTo still skips calls whose clamped y equals the
         * current scrollY.
         */
        fun clampScrollY(x: Int, y: Int): Int = y
    }

    /**
     * 功能(操作)函数。
     */
    interface IFunction {
        /**
         * p1 and p2 are the arg and data passed to invokeFunction, unchanged.
         */
        fun invoke(p1: Int, p2: Map<String, Any?>?): Any?
    }

    /**
     * Returns null for every argument, the same result as DEFAULT_FUNCTION.
     */
    class NullFunction : IFunction {
        override fun invoke(p1: Int, p2: Map<String, Any?>?): Any? = null
    }
}
