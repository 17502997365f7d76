/*
 * A FrameLayout that reveals its first child by sliding it down from above, driven by drags,
 * nested scrolls from descendants, or show and hide animations. The central state is
 * currentScrollY, from 0 (closed) to the layout height (open). Its setter derives scrollStatus,
 * which notifies scrollStatusChangeListener, and it clips what is drawn. Drags reach touchScroll
 * through handleActionMove or the nested-scroll callbacks, and touchScroll calls
 * applyScrollProgress to move the layout and scale and fade the child. handleActionUp then
 * compares currentScrollY with the pull thresholds and calls show() or hide(); both rebuild
 * animatorSet and derive currentScrollY from the child's animated alpha.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

import unnamed.AlphaProperty
import unnamed.AnimInterpolators
import unnamed.ScaleProperty
import unnamed.StatusBarUtils
import unnamed.TranslationYProperty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * 上下滑动布局控件
 */
open class SlideTopLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), NestedScrollingParent2 {

    // 用来记录触摸事件的上一个点的Y坐标值
    private var downY = 0

    //是否处于移动
    private var isMove = false

    // 子View
    private var contentView: View? = null

    // 用来记录竖直方向上触摸事件的最小距离
    private var touchSlop = 0

    /**
     * 隐藏alpha
     */
    private var hideAlpha = 0f

    /**
     * 是否是多指
     */
    var multiFinger = false

    /**
     * Pending delayed hiBoard show update, cancelled by show().
     */
    private var hiBoardShowJob: Job? = null

    /**
     * onMeasure compares against these so the scroll reset, pivot and clip are recomputed only
     * when the measured size actually changes.
     */
    private var lastMeasuredWidth = 0
    private var lastMeasuredHeight = 0

    /**
     * 当前的滚动y长度，即滚动了多少
     */
    var currentScrollY = 0
        set(value) {
            // Skipping equal values avoids re-deriving status, logging and allocating a new clip
            // Rect on every identical update.
            if (field == value) {
                return
            }
            // These checks compare the old value before it is stored. Leaving 0 for a positive
            // value marks the start of opening. The show() and hide() animations keep their
            // OPENING or CLOSING status until a bound is reached.
            if (field == 0 && value > 0 && scrollStatus != ScrollStatus.OPENING && scrollStatus != ScrollStatus.CLOSING) {
                scrollStatus = ScrollStatus.START_OPENING
            }
            // Leaving a value equal to measuredHeight marks the start of closing, unless a running
            // show() or hide() animation owns the status.
            if (field == measuredHeight && scrollStatus != ScrollStatus.OPENING && scrollStatus != ScrollStatus.CLOSING) {
                scrollStatus = ScrollStatus.START_CLOSING
            }
            field = value
            // Only exact bounds set a resting status. Intermediate values keep whatever status the
            // checks above or the animations set, so hide() reaching 0 turns CLOSING into CLOSED.
            when (value) {
                0 -> {
                    scrollStatus = ScrollStatus.CLOSED
                }
                height -> {
                    scrollStatus = ScrollStatus.OPENED
                }
            }
            Logger.d(
                TAG,
                "currentScrollY:" + value + ", scrollStatus:" + scrollStatus + ", height=" + height + ", measuredHeight=" + measuredHeight
            )

            // The clip's top is measuredHeight - currentScrollY + status bar height. For example,
            // with measuredHeight 2000, scroll 500 and status bar 100, rows 1600 to 2000 stay
            // drawn. After applyScrollProgress translates by 500 - 2000 = -1500, they sit at 100
            // to 500, leaving the status bar strip clear.
            clipBounds = Rect(
                0,
                measuredHeight - field + StatusBarUtils.getStatusBarHeight(),
                measuredWidth,
                measuredHeight
            )
        }

    /**
     * 滚动进度监听回调
     */
    var scrollProgressListener: ((scrollY: Int) -> Unit)? = null

    /**
     * 滚动状态变化回调
     */
    var scrollStatusChangeListener: ((status: ScrollStatus) -> Unit)? = null

    /**
     * 手指抬起回调
     */
    var touchUpListener: ((currentScrollY: Int) -> Unit)? = null

    /**
     * 触发显示隐藏函数所需的最小距离
     */
    val pullDownThresholdHeight = DensityUtils.dp2px(48f)
    /**
     * handleActionUp uses this in the closing direction: releasing with currentScrollY above
     * height minus this value reopens the layout.
     */
    val pullUpThresholdHeight = DensityUtils.dp2px(144f)
    /**
     * This is the gap between the two thresholds, 144dp - 48dp = 96dp in pixels.
     */
    val pullMedianHeight = pullUpThresholdHeight - pullDownThresholdHeight

    /**
     * 展示动画时长
     */
    private val durationOpen: Long = 350

    /**
     * 隐藏动画时长
     */
    val durationCLose: Long = 350

    /**
     * 展示缩放
     */
    private val openScale = 1.0f

    /**
     * 隐藏缩放
     */
    private val closeScale = 0.5f

    /**
     * 展示透明度
     */
    private val openAlpha = 1.0f

    /**
     * Records the axes accepted in onNestedScrollAccepted, so that getNestedScrollAxes can report
     * them.
     */
    private val nestedHelper = NestedScrollingParentHelper(this)

    companion object {
        private const val TAG = "SlideTopLayout"
    }

    /**
     * show() and hide() replace this set each time, and handleActionDown cancels it, so at most
     * one open or close animation is held here.
     */
    private var animatorSet = AnimatorSet()

    private val scaleProperty = ScaleProperty("scale")

    private val alphaProperty = AlphaProperty("alpha")

    private val translationYProperty = TranslationYProperty("translationY")

    /**
     * 滚动状态，默认是关闭
     */
    var scrollStatus = ScrollStatus.CLOSED
        set(value) {
            // The listener fires only on a real change. The log line prints the previous status
            // because it runs before the assignment.
            if (field == value) {
                return
            }
            Logger.d(TAG, "scrollStatus:" + field)
            field = value
            scrollStatusChangeListener?.invoke(field)
        }

    /**
     * 是否关闭状态
     */
    val isClosed: Boolean
        get() = scrollStatus == ScrollStatus.CLOSED

    /**
     * 是否打开状态
     */
    val isOpened: Boolean
        get() = scrollStatus == ScrollStatus.OPENED

    /**
     * 隐藏打开的view
     */
    fun hide() {
        // A second hide() while closing, or one with nothing revealed, leaves the running state
        // untouched.
        if (scrollStatus == ScrollStatus.CLOSING) return
        if (currentScrollY == 0) return
        // Cancels any running show or hide before building a fresh set, so the two never fight
        // over translationY and alpha.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        animatorSet = AnimatorSet()

        // Without a child this returns after the cancel, leaving scrollStatus as it was.
        val target = contentView ?: return
        //隐藏动画
        val animatorClosed =
            ObjectAnimator.ofFloat(this, translationYProperty, translationY, -height.toFloat())
                .setDuration(durationCLose).apply {
                    interpolator = AnimInterpolators.defaultInterpolator()
                }
        val animatorAlpha: ValueAnimator =
            ObjectAnimator.ofFloat(
                target, alphaProperty, target.alpha, hideAlpha
            ).setDuration(durationCLose)
        animatorAlpha.interpolator = AnimInterpolators.defaultInterpolator()
        // The child's alpha drives the scroll distance: currentScrollY = height * alpha. With
        // height 2000 and alpha 0.4 that is 800. Since hideAlpha is 0, the last frame sets 0 and
        // the setter makes the status CLOSED.
        animatorAlpha.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            currentScrollY = (height * value).toInt()
            scrollProgressListener?.invoke(currentScrollY)
        }
        animatorAlpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                Logger.i(
                    TAG,
                    "hide: animator is end, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.i(
                    TAG,
                    "hide: animator is cancel, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // A child at full scale only slides and fades. Otherwise it also shrinks toward closeScale
        // and moves down by height, mirroring the opening drag.
        if (target.scaleX == 1f) {
            animatorSet.playTogether(
                animatorClosed,
                animatorAlpha
            )
            //开始执行动画
            animatorSet.start()
        } else {
            // 关闭动画
            val animatorScaleX = ObjectAnimator.ofFloat(
                target,
                scaleProperty,
                target.scaleX,
                closeScale
            ).setDuration(durationCLose).apply {
                interpolator = AnimInterpolators.defaultInterpolator()
            }
            val animatorScaleY = ObjectAnimator.ofFloat(
                target,
                scaleProperty,
                target.scaleY,
                closeScale
            ).setDuration(durationCLose).apply {
                interpolator = AnimInterpolators.defaultInterpolator()
            }
            val animatorTranslateY = ObjectAnimator.ofFloat(
                target,
                translationYProperty,
                target.translationY,
                height.toFloat()
            ).setDuration(durationOpen).apply {
                interpolator = AnimInterpolators.defaultInterpolator()
            }
            animatorSet.playTogether(
                animatorClosed, animatorAlpha, animatorScaleX, animatorScaleY, animatorTranslateY
            )
            //开始执行动画
            animatorSet.start()
        }
        //更新状态为关闭中
        scrollStatus = ScrollStatus.CLOSING
    }

    /**
     * 处理touch dispatch 手势状态
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Observes every event before normal dispatch and always passes it on to super, so these
        // flags never consume input.
        when (ev?.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                Logger.d(TAG, "dispatchTouchEvent ACTION_POINTER_DOWN")
                // Any additional pointer marks the gesture as multi-finger.
                multiFinger = true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                Logger.d(TAG, "dispatchTouchEvent ACTION_POINTER_UP")
                // pointerCount still includes the lifting pointer. Three fingers with one lifting
                // gives 3, so the flag stays true; two fingers with one lifting gives 2, so it
                // becomes false.
                multiFinger = ev.pointerCount > 2
            }
            MotionEvent.ACTION_DOWN -> {
                // downY is the base for handleActionMove's deltas, and isMove is reset so the new
                // gesture must pass touchSlop again.
                downY = ev.y.toInt()
                isMove = false
            }
            MotionEvent.ACTION_UP -> {
                // touchUpListener receives the scroll distance at release, before any child
                // handles the up event.
                touchUpListener?.invoke(currentScrollY)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 通知监听器滚动进度
     */
    fun applyScrollProgress(progress: Float) {
        // The listener gets currentScrollY in pixels, while progress is used only for the child's
        // scale and alpha.
        scrollProgressListener?.invoke(currentScrollY)
        // The layout sits measuredHeight - currentScrollY above its position. With 2000 and 500 it
        // is at -1500, and it is at 0 when fully open.
        translationY = currentScrollY - measuredHeight.toFloat()
        when (scrollStatus) {
            // While opening, the child scales linearly from closeScale to openScale; progress 0.5
            // gives 0.75. Its translationY cancels the layout's offset, so the child stays fixed
            // relative to the parent while it grows from its top-centre pivot.
            ScrollStatus.CLOSED, ScrollStatus.OPENING, ScrollStatus.START_OPENING -> {
                contentView?.apply {
                    scaleX = closeScale + (openScale - closeScale) * progress
                    scaleY = closeScale + (openScale - closeScale) * progress
                    translationY = -this@SlideTopLayout.translationY
                    alpha = progress
                }
            }
            else -> {
                // In the closing or open states the child stays full size and in place, and only
                // its alpha follows progress.
                contentView?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    translationY = 0f
                    alpha = progress
                }
            }
        }

    }

    /**
     * 显示打开的view
     */
    fun show() {
        Logger.d(
            TAG,
            "scrollStatus=" + scrollStatus + " currentScrollY=" + currentScrollY
                    + " height=" + height
        )
        // Cancels the delayed hiBoard update scheduled by handleActionUp before the early returns,
        // so any call to show() suppresses it.
        hiBoardShowJob?.cancel()
        hiBoardShowJob = null
        // An opening animation already in progress, or a fully revealed layout, needs no new
        // animation.
        if (scrollStatus == ScrollStatus.OPENING) return
        if (currentScrollY == height) return
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        animatorSet = AnimatorSet()
        // Without a child this returns after the cancel, leaving scrollStatus as it was.
        val target = contentView ?: return
        // 展开动画
        val animatorOpen =
            ObjectAnimator.ofFloat(this, translationYProperty, translationY, 0f)
                .setDuration(durationOpen).apply {
                    interpolator = AnimInterpolators.defaultInterpolator()
                }
        val animatorAlpha: ValueAnimator =
            ObjectAnimator.ofFloat(
                target, alphaProperty, target.alpha, openAlpha
            ).setDuration(durationOpen)
        animatorAlpha.interpolator = AnimInterpolators.defaultInterpolator()
        // The alpha rising to openAlpha drives currentScrollY to height, where the setter sets
        // OPENED.
        animatorAlpha.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            currentScrollY = (height * value).toInt()
            scrollProgressListener?.invoke(currentScrollY)
        }
        animatorAlpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                Logger.i(
                    TAG,
                    "show: animator is end, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.i(
                    TAG,
                    "show: animator is cancel, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // A child still shrunk from dragging is scaled back to openScale and its
        // counter-translation is removed alongside the slide and fade.
        if (target.scaleX == 1f) {
            animatorSet.playTogether(
                animatorOpen,
                animatorAlpha
            )
            //开始执行动画
            animatorSet.start()
        } else {
            // 展开动画
            val animatorScaleX = ObjectAnimator.ofFloat(
                target,
                scaleProperty,
                target.scaleX,
                openScale
            ).setDuration(durationOpen).apply {
                interpolator = AnimInterpolators.defaultInterpolator()
            }
            val animatorScaleY = ObjectAnimator.ofFloat(target, scaleProperty, target.scaleY, openScale)
                .setDuration(durationOpen).apply {
                    interpolator = AnimInterpolators.defaultInterpolator()
                }
            val animatorTranslateY =
                ObjectAnimator.ofFloat(target, translationYProperty, target.translationY, 0f)
                    .setDuration(durationOpen).apply {
                        interpolator = AnimInterpolators.defaultInterpolator()
                    }
            animatorSet.playTogether(
                animatorOpen,
                animatorAlpha,
                animatorScaleX,
                animatorScaleY,
                animatorTranslateY
            )
            //开始执行动画
            animatorSet.start()
        }
        //更新状态为打开中
        scrollStatus = ScrollStatus.OPENING
    }

    /**
     * Empty hook that subclasses can override to react to configuration changes.
     */
    open fun handleConfigurationChanged(configuration: Configuration?) {}

    /**
     * A touch interrupts an animation at its current position. An interrupted OPENING becomes
     * OPENED at the top bound and START_CLOSING otherwise; CLOSING becomes CLOSED at 0 and
     * START_OPENING otherwise. For example, OPENING stopped at 1200 of 2000 becomes START_CLOSING.
     */
    fun handleActionDown(): Boolean {
        if (scrollStatus == ScrollStatus.OPENING) {
            scrollStatus =
                if (currentScrollY == height) ScrollStatus.OPENED else ScrollStatus.START_CLOSING
        } else if (scrollStatus == ScrollStatus.CLOSING) {
            scrollStatus =
                if (currentScrollY == 0) ScrollStatus.CLOSED else ScrollStatus.START_OPENING
        }
        Logger.d(TAG, "touchActionDown scrollStatus:$scrollStatus")
        //手指触碰时销毁掉动画
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        // Returns false, so the down event is not claimed here.
        return false
    }

    fun handleActionMove(eventY: Float): Boolean {
        // dy is positive when the finger moves up. With downY 600 and eventY 580, dy is 20, which
        // closes by up to 20px.
        val dy = downY - eventY.toInt()
        Logger.d(TAG, "touchActionMove eventY=$eventY downY=$downY dy=$dy isMove=$isMove")
        if (dy != 0) {
            // Only the first movement must reach touchSlop. After that any nonzero delta scrolls.
            if (isMove || abs(dy) >= touchSlop) {
                isMove = true
                // Rebasing downY on each step makes the next dy incremental rather than
                // cumulative.
                downY = eventY.toInt()
                // Returns true only when touchScroll actually moved, so a drag already at a bound
                // is not reported as consumed.
                return touchScroll(dy) != 0
            }
        }

        return false
    }

    /**
     * The first branch covers the opening direction, and the second covers OPENED, CLOSING and
     * START_CLOSING. The method always returns true.
     */
    fun handleActionUp(): Boolean {
        // 手指抬起时，如果当前滑动距离大于预设值，则展开，否则恢复原样
        // 是否收起完成
        if (scrollStatus != ScrollStatus.OPENED &&
            scrollStatus != ScrollStatus.CLOSING && scrollStatus != ScrollStatus.START_CLOSING
        ) {
            // For example, if pullDownThresholdHeight is 144px, a release at 200 opens fully,
            // while a release at 100 animates back closed.
            if (currentScrollY > pullDownThresholdHeight) {
                //移动隐藏区域激活了hiboard
                HiBoardEntryHelper.setHiBoardEntry(
                    HiBoardHideSetter
                )
                Logger.i(TAG,
                    "touchActionUp: hiBoard is hide, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
                show()
            } else {
                hide()
                Logger.i(
                    TAG,
                    "touchActionUp: secondFloor is hide, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            }
        } else {
            //移动到了不上不下区域
            if (currentScrollY > height - pullUpThresholdHeight) {
                Logger.d(
                    TAG,
                    "touchActionUp: secondFloor is show, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
                show()
                Logger.i(
                    TAG,
                    "touchActionUp: secondFloor is show, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                )
            } else {
                // Closing from the open side sets the hiBoard state to shown only after
                // durationCLose, the length of the hide animation. A later show() cancels this
                // delayed call.
                if (scrollStatus == ScrollStatus.OPENED || scrollStatus == ScrollStatus.START_CLOSING) {
                    // The delay runs on the main thread. Its Job is kept so a later show() can
                    // cancel it.
                    hiBoardShowJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(durationCLose)
                        //移动到顶部才是激活了hiboard
                        HiBoardEntryHelper.setHiBoardEntry(
                            HiBoardShowSetter
                        )
                        Logger.i(
                            TAG,
                            "touchActionUp: hiBoard is show, currentScrollY = " + currentScrollY + ", scrollStatus = " + scrollStatus
                        )
                    }
                }
                hide()
            }
        }
        return true
    }

    /**
     * Returns the consumed part of dy with the same sign, or 0 at a bound. A positive dy closes:
     * from 30, dy 50 is clamped to 30 and reaches 0. A negative dy opens: from 1990 with height
     * 2000, dy -30 is clamped to -10.
     */
    fun touchScroll(dy1: Int): Int {
        var dy = dy1
        //>0表示上滑，<0表示下滑
        if (dy > 0) {
            //上滑
            //限制滚动距离不小于0
            if (currentScrollY - dy < 0) dy = currentScrollY
            Logger.d(
                TAG, " touchScroll1 dy=" + dy
                        + " currentScrollY=" + currentScrollY
            )
            if (dy > 0) {
                currentScrollY -= dy
                // Progress is the revealed fraction of height, so 1000 of 2000 gives 0.5.
                applyScrollProgress(currentScrollY * 1.0f / height)
                return dy
            }
        } else {
            //下滑
            //限制滚动距离不超过高度
            if (currentScrollY - dy > height) dy = currentScrollY - height
            Logger.d(
                TAG, " touchScroll2 dy=" + dy
                        + " currentScrollY=" + currentScrollY
            )
            if (dy < 0) {
                currentScrollY -= dy
                applyScrollProgress(currentScrollY * 1.0f / height)
                return dy
            }
        }
        return 0
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // A missing or extra child is only logged. contentView becomes the first child, or null
        // when there is none, and the animations and scaling touch only that child.
        if (childCount == 0 || getChildAt(0) == null) {
            Logger.e(TAG, "there have no child-View in the SlideTopLayout！")
        }
        if (childCount > 1) {
            Logger.e(TAG, "there just alow one child-View in the SlideTopLayout!")
        }
        contentView = getChildAt(0)
        // 获取系统允许滑动的最小距离，TouchSlop是一个和设备相关的常量
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * 测量时重置矩形
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (lastMeasuredWidth != measuredWidth || lastMeasuredHeight != measuredHeight) {
            lastMeasuredWidth = measuredWidth
            lastMeasuredHeight = measuredHeight
            // Only the resting states are snapped to the new size. Intermediate states keep their
            // pixel scroll distance.
            if (scrollStatus == ScrollStatus.OPENED) {
                currentScrollY = measuredHeight
                applyScrollProgress(1f)
            } else if (scrollStatus == ScrollStatus.CLOSED) {
                currentScrollY = 0
                applyScrollProgress(0f)
            }
            Logger.d(
                TAG, ("onMeasure currentScrollY:" + currentScrollY
                        + ", scrollStatus:" + scrollStatus + ", oldMeasuredHeight " + lastMeasuredHeight)
            )
            contentView?.apply {
                // A top-centre pivot makes the closeScale shrink pull the child toward its top
                // edge.
                pivotX = (measuredWidth / 2).toFloat()
                pivotY = 0f
            }

            // Rebuilt here because the currentScrollY setter only recomputes the clip when the
            // value changes, not when the size does.
            clipBounds = Rect(
                0,
                measuredHeight - currentScrollY + StatusBarUtils.getStatusBarHeight(),
                measuredWidth,
                measuredHeight
            )
        }

    }

    /**
     * 处理touch手势状态
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventY = event.y
        // Matches the unmasked action, so pointer down and up events fall through to super.
        // ACTION_UP returns false here without calling handleActionUp.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown()
            MotionEvent.ACTION_MOVE -> handleActionMove(eventY)
            MotionEvent.ACTION_UP -> false
            else -> super.onTouchEvent(event)
        }

    }

    override fun getNestedScrollAxes(): Int {
        return nestedHelper.nestedScrollAxes
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any nested scroll that includes the vertical axis, for both touch and non-touch
        // types.
        val acceptVerticalScroll = (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
        return acceptVerticalScroll
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Only touch-driven pre-scrolls are handled; fling steps pass through untouched.
        if (type == ViewCompat.TYPE_TOUCH) {
            // 处理竖直方向的滑动
            if (dy < 0) {
                consumed[1] = touchScroll(dy)
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // 处理竖直方向的滑动
        if (dyUnconsumed > 0 && type == ViewCompat.TYPE_TOUCH) {
            touchScroll(dyUnconsumed)
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {}
}
