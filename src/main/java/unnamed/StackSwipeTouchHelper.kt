/*
 * Turns touch gestures on a stacked-card RecyclerView into card swipes. It intercepts events that
 * start on the top card, picks the horizontal or vertical callback once movement passes the touch
 * slop, and selects the top view holder. While the finger moves it keeps a slop-adjusted,
 * direction-clamped offset in dX and dY and transforms the top two cards; a downward swipe also
 * sets layoutType 1 and calls rollPre on the adapter. On release it turns velocity and distance
 * into a direction flag, updates the indicator and runs a recover animation. When that animation
 * ends it either finishes the swipe or posts a runnable that reports the move to the callback.
 * setStackView must be called first: it registers the helper as item-touch and child-attach
 * listener and loads the touch slop and escape velocities.
 */
package unnamed

import android.animation.Animator
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import kotlin.math.abs

/**
 * Two callbacks are held, and selectedCallback points at one of them from the first call to
 * startSwipeIfNeeded onward.
 */
internal class StackSwipeTouchHelper(
    private val horizontalCallback: ItemTouchCallback,
    private val verticalCallback: ItemTouchCallback
) : RecyclerView.OnItemTouchListener, RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Supplies card counts, indicator positions and rolling. setStackView fills it from the view's
     * adapter only while it is still null, so an adapter set earlier takes precedence.
     */
    var adapter: HiBoardStackViewAdapter? = null

    /** 手势实时位移  */
    private var dX = 0f
    /**
     * Vertical counterpart of dX. Both are reset to 0 by resetState, and both are handed to the
     * recover animation when the finger lifts.
     */
    private var dY = 0f

    /** 速率追踪器  */
    private var velocityTracker: VelocityTracker? = null

    /** 视为滑动  最小移动距离  */
    private var touchSlop = 0

    /** 回弹动画  */
    private var recoverAnimation: StackCardAnimator? = null

    /** 当前选中的view  */
    private var selectedViewHolder: ViewHolder? = null

    /** 允许的移动方向  */
    private var actionFlags = 0

    /** 手势操作状态  */
    private var actionState = 0
    /**
     * Null until setStackView runs, and every gesture step checks it first. detachFromStackView
     * leaves the field in place; setStackView overwrites it right after.
     */
    private var stackView: HiBoardStackView? = null

    /** 当前生效的回调  */
    private var selectedCallback: ItemTouchCallback? = null
    /**
     * Minimum fling speed. It is read from a dimension resource in setStackView and passed through
     * the callback's getMoveThreshold before any comparison.
     */
    private var swipeEscapeVelocity = 0f
    /**
     * Upper bound passed through the callback's getSwipeThreshold to
     * VelocityTracker.computeCurrentVelocity, so faster flings are capped at that value.
     */
    private var swipeEscapeMaxVelocity = 0f
    /**
     * True between beginSwipe and completeSwipe or cancelSwipe. It keeps rollPre from being called
     * again, keeps applyNegativeSwipe from running, and makes child-detach events be ignored.
     */
    private var swipeInProgress = false
    /**
     * -1 means no tracked pointer. It is set on ACTION_DOWN and set again in onTouchEvent when the
     * moving pointer changes.
     */
    private var activePointerId = -1

    /**
     * Sign of the previous move's vertical direction: 1 for down or no movement, -1 for up.
     * handleMove reads it before updating it, and both swipe endings reset it to 1.
     */
    private var scrollDirection = 1

    /**
     * Any horizontal offset makes this return early, so only pure vertical drags transform cards.
     * An upward offset transforms the cards only while no downward swipe has begun; a downward
     * offset begins a swipe and then transforms. The completion test uses the previous direction:
     * with scrollDirection 1, downY 100, touchSlop 24 and the finger at y 120, |120-100-10|-24 =
     * -14 is negative, so completeSwipe runs.
     */
    private fun handleMove(event: MotionEvent) {
        // Keeps ancestors from taking the rest of this gesture once the helper is handling it.
        stackView?.requestDisallowInterceptTouchEvent(true)
        if (dX != 0f || abs(dY) < 0f) return
        if (dY < 0f && !swipeInProgress) {
            applyNegativeSwipe(dY)
        }
        if (dY > 0f) {
            applyPositiveSwipe(dY)
        }
        if (scrollDirection * (abs(event.y - downY - 10) - touchSlop) < 0f) {
            completeSwipe()
        }
        // Updated after the completion check, so the next call compares against this move's
        // direction.
        scrollDirection = if (event.y - downY < 0f) -1 else 1
        selectedCallback?.onSwipeStart()
    }

    /**
     * 手指抬起
     */
    private fun onTouchUp() {
        // The state becomes idle before anything else. If a holder was selected, the flag from
        // getMovementFlags chooses the animation: any non-zero flag gives type 2 and zero gives
        // type 4. The same flag also becomes the animation's swipeDir.
        actionState = ACTION_STATE_IDLE
        val curViewHolder = selectedViewHolder
        HiBoardSceneLogger.debugAnimation("TouchHelper onChildTouchUp " + (curViewHolder == null))

        //curViewHolder不为空 说明发生了滑动
        if (curViewHolder != null) {
            val animationType: Int
            val horizontalSwipeFlag = getMovementFlags(curViewHolder)
            // The tracker is recycled only after getMovementFlags has read its velocity; later
            // calls find no tracker and fall back to distance checks.
            releaseVelocityTracker()

            //开始执行回弹
            animationType = if (horizontalSwipeFlag > 0) {
                // 触发了手势操作 开始回弹动画
                UP_ANIM_TYPE_RECOVER
            } else {
                // 切换到下一个卡片 开始回弹动画
                UP_ANIM_TYPE_SWITCH_NEXT
            }
            if (animationType == UP_ANIM_TYPE_RECOVER) {
                // 更新indicator值
                stackView?.run {
                    // Flag 2 (down) lowers the indicator position, 1 (up) raises it, and 4 sets
                    // the status to the last index, cardCount - 1. Any other flag only shows the
                    // indicator.
                    when (horizontalSwipeFlag) {
                        2 -> {
                            // 向下：递减curIndicatorPos
                            curIndicatorPos = curIndicatorPos - 1
                            adapter?.let {
                                setIndicatorStatus(it.cardCount)
                            }
                        }

                        1 -> {
                            // 向上：递增curIndicatorPos
                            curIndicatorPos = curIndicatorPos + 1
                            adapter?.let {
                                setIndicatorStatus(it.cardCount)
                            }
                        }

                        4 -> {
                            //直接使用临界值
                            adapter?.let {
                                setIndicatorStatus(it.cardCount - 1)
                            }
                        }
                        // 其他情况 可以忽略
                    }
                    showIndicator()
                }
            }
            // recoverAnimation stays non-null until the animation ends or is cleared, and during
            // that time onInterceptTouchEvent claims every event.
            recoverAnimation = createRecoverAnimation(curViewHolder, animationType, horizontalSwipeFlag)
            HiBoardSceneLogger.debugAnimation("TouchHelper start recover animation")
            recoverAnimation!!.start()
        }
        // Cleared whether or not an animation started, so the next move must pass
        // startSwipeIfNeeded again.
        selectedViewHolder = null
        stackView?.invalidate()
    }

    /**
     * The velocity-and-distance check runs only when flags has an up or down bit (mask 3);
     * otherwise the result is 0.
     */
    private fun getVerticalFlags(flags: Int): Int {
        // 1 | 2：上下方向
        return if (flags and 3 != 0) getVerticalVelocityFlags(
            flags
        ) else 0
    }

    /**
     * Returns 8 (right), 4 (left) or 0. A fling counts when its direction matches the drag
     * direction, that bit is allowed, its speed reaches the callback's move threshold, and |dX|
     * exceeds 30% of the width inside the padding. For example, width 1000 with 20 padding on each
     * side needs |dX| > 288. Otherwise the distance alone must pass getSwipeThreshold. In both
     * cases isDragEnabled() returning true turns the result into 0.
     */
    fun getHorizontalVelocityFlags(viewHolder: ViewHolder, recyclerView: HiBoardStackView, flags: Int): Int {
        // 8：向右  4：向左
        val currentActionType = if (dX > 0) 8 else 4
        if (velocityTracker != null && selectedCallback != null) {
            val callback = selectedCallback!!
            // Units of 1000 give pixels per second, and the callback-adjusted maximum caps the
            // speed.
            velocityTracker!!.computeCurrentVelocity(1000, callback.getSwipeThreshold(swipeEscapeMaxVelocity))
            val xVelocity = velocityTracker!!.xVelocity
            var threshold = 4
            if (xVelocity > 0f) threshold = 8
            val absXVelocity = abs(xVelocity)
            if (flags and threshold != 0 && currentActionType == threshold && absXVelocity >= callback.getMoveThreshold(
                    swipeEscapeVelocity
                ) && abs(dX) > (recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight) * 0.3f
            ) {
                return if (recyclerView.isDragEnabled()) 0 else threshold
            }
        }
        val threshold = getSwipeThreshold()

        /* 左右魔术贴效果 */if (flags and currentActionType != 0 && abs(dX) > threshold) {
            return if (recyclerView.isDragEnabled()) 0 else currentActionType
        }
        return 0
    }

    private fun getHorizontalMovementFlags(viewHolder: ViewHolder, flags: Int): Int {

        // 如果是拖到目前屏幕右侧 即从左向右滑动 ，则不需要再次识别;
        if (dX > 0) return 0
        if (stackView?.canScrollBack() != true) {
            return 0
        }
        // 4 | 8：左右方向，计算结果不参与返回
        if (flags and 0xc != 0) {
            getHorizontalVelocityFlags(viewHolder, stackView!!, flags)
        }
        return 0
    }

    /**
     * Checks the axis with the larger offset first, then falls back to the other. swipeFlags holds
     * the callback's raw flags, and byte 8..15 is read from it. A horizontal result missing from
     * that byte goes through ItemTouchCallback.convertDirection with the view's layout direction.
     * flagsWithoutDirection is the already converted swipe byte.
     */
    private fun getSwipeFlagsWithDirection(
        swipeFlags: Int,
        viewHolder: ViewHolder,
        recyclerView: HiBoardStackView,
        flagsWithoutDirection: Int
    ): Int {
        // Evaluates as (swipeFlags and 0xff00) shr 8; for example, 0x0C03 gives 0x0C.
        val currentSwipeFlags = (swipeFlags and 0xff00 shr 8)
        val horizontalFlag: Int
        if (abs(dX) > abs(dY)) {
            // 如果水平方向滑动距离更远
            horizontalFlag = getHorizontalMovementFlags(viewHolder, flagsWithoutDirection)
            if (horizontalFlag > 0) {
                if (currentSwipeFlags and horizontalFlag == 0) {
                    return ItemTouchCallback.convertDirection(
                        horizontalFlag, ViewCompat.getLayoutDirection(
                            recyclerView
                        )
                    )
                }
                return horizontalFlag
            }
            val verticalFlag = getVerticalFlags(flagsWithoutDirection)
            if (verticalFlag > 0) {
                return verticalFlag
            }
        } else {
            // 如果垂直方向滑动距离更远
            val verticalFlag = getVerticalFlags(flagsWithoutDirection)
            if (verticalFlag > 0) {
                return verticalFlag
            }
            horizontalFlag = getHorizontalMovementFlags(viewHolder, flagsWithoutDirection)
            if (horizontalFlag > 0) {
                return if (currentSwipeFlags and horizontalFlag == 0) {
                    ItemTouchCallback.convertDirection(
                        horizontalFlag, ViewCompat.getLayoutDirection(
                            recyclerView
                        )
                    )
                } else horizontalFlag
            }
        }
        return 0
    }

    /**
     * Returns 2 (down), 1 (up) or 0. The fling branch needs the velocity sign to match the sign of
     * dY, that bit to be allowed, and the speed to reach the callback's move threshold. For
     * example, dY -200 with yVelocity -1500 yields 1 when 1500 reaches that threshold. Otherwise
     * |dY| must exceed getSwipeThreshold, such as 301 against 300 for a 900-pixel view.
     */
    fun getVerticalVelocityFlags(flags: Int): Int {
        // 2：向下  1：向上
        val currentActionType = if (dY > 0) 2 else 1
        if (velocityTracker != null && selectedCallback != null) {
            val callback = selectedCallback!!
            velocityTracker!!.computeCurrentVelocity(1000, callback.getSwipeThreshold(swipeEscapeMaxVelocity))
            val yVelocity = velocityTracker!!.yVelocity
            var threshold = 1
            if (yVelocity > 0f) threshold = 2
            val absYVelocity = abs(yVelocity)
            if (flags and threshold != 0 && threshold == currentActionType && absYVelocity >= callback.getMoveThreshold(
                    swipeEscapeVelocity
                )
            ) {
                return threshold
            }
        }
        val threshold = getSwipeThreshold()
        return if (flags and currentActionType != 0 && abs(dY) > threshold) {
            currentActionType
        } else 0
    }

    /**
     * Queues the dispatch on the view's message queue instead of running it inline. Without a view
     * it only logs.
     */
    private fun postDispatchSwipe(animator: StackCardAnimator, swipeDir: Int) {
        stackView?.let {
            it.post(SwipeDispatchRunnable(it, animator, swipeDir))
        } ?: run {
            HiBoardSceneLogger.errorAnimation("TouchHelper postDispatchSwipe stackView is null")
        }
    }

    /**
     * 释放当前的速率追踪器
     */
    fun releaseVelocityTracker() {
        // Nulling the field after recycle stops later velocity checks from using a recycled
        // tracker; a second call does nothing.
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * 完成滑动
     */
    private fun completeSwipe() {
        // Acts only on a swipe in progress. It resets layoutType to 0 and calls rollNext,
        // following the rollPre made in beginSwipe.
        if (!swipeInProgress) {
            return
        }
        stackView?.apply {
            layoutType = 0
        }
        adapter?.rollNext()
        scrollDirection = 1
        swipeInProgress = false
    }

    /**
     * 取消滑动
     */
    private fun cancelSwipe() {
        // Unlike completeSwipe, this does not roll the adapter; it requests a layout so the cards
        // are placed again with layoutType 0.
        if (!swipeInProgress) {
            return
        }
        swipeInProgress = false
        scrollDirection = 1
        stackView?.apply {
            layoutType = 0
            requestLayout()
        }
    }

    /**
     * Does nothing while stackView is null. setStackView calls it after assigning the view, and
     * touchSlop gets its value here.
     */
    fun attachToStackView() {
        //监听手势滑动
        stackView?.apply {
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            addOnItemTouchListener(this@StackSwipeTouchHelper)
            addOnChildAttachStateChangeListener(this@StackSwipeTouchHelper)
        }
    }

    /**
     * 通过方向判断 返回 true 表示当前方向不允许滑动
     */
    private fun canSwipeInDirection(actionOptions: Int, absDX: Float, absDY: Float): Boolean {
        // Returns true to block the swipe, and no allowed bits blocks every direction. The axis
        // uses the same 1.6 ratio as startSwipeIfNeeded: dX -50 with dY 20 is horizontal, since 50
        // > 32, and is blocked unless bit 4 (left) is set.
        return if (actionOptions == 0) {
            true
        } else if (absDX > absDY * 1.6f) {
            dX < 0 && actionOptions and 4 == 0 || dX > 0 && actionOptions and 8 == 0
        } else {
            dY < 0 && actionOptions and 1 == 0 || dY > 0 && actionOptions and 2 == 0
        }
    }

    /**
     * Returns 0 when there is no callback or view, or when the converted flags have no swipe byte.
     * Otherwise it returns the direction getSwipeFlagsWithDirection picks from the current dX, dY
     * and velocity.
     */
    private fun getMovementFlags(viewHolder: ViewHolder): Int {
        // 得到对外提供的flag
        val currentCallback = selectedCallback ?: return 0
        val recyclerView = stackView ?: return 0
        val flags = currentCallback.getMovementFlags()
        // Keeps the swipe byte of the converted flags; for example, 0x0300 gives 3 (up and down).
        val swipeFlags = (currentCallback.convertToAbsoluteDirection(
            flags, ViewCompat.getLayoutDirection(
                recyclerView
            )
        )) and 0xff00 shr 8
        if (swipeFlags == 0) {
            return 0
        }
        return getSwipeFlagsWithDirection(flags, viewHolder, recyclerView, swipeFlags)
    }

    /**
     * Removes a touch-slop dead zone, then clamps any direction missing from flags, where 1 is up,
     * 2 down, 4 left and 8 right. With touchSlop 24, a raw dY of 100 becomes 76, -30 becomes -6
     * and 10 becomes 0. If bit 1 is missing, the -6 is then clamped to 0.
     */
    private fun constrainSwipeOffset(event: MotionEvent, flags: Int) {
        dX = event.x - downX
        dY = event.y - downY

        dX = if (abs(dX) < touchSlop) {
            0f
        } else {
            if (dX > 0) dX - touchSlop else dX + touchSlop
        }
        dY = if (abs(dY) < touchSlop) {
            0f
        } else {
            if (dY > 0) dY - touchSlop else dY + touchSlop
        }
        if (flags and 4 == 0) { //不允许向前回溯
            dX = dX.coerceAtLeast(0f)
        }
        if (flags and 8 == 0) { //不允许向前回溯
            dX = dX.coerceAtMost(0f)
        }
        if (flags and 1 == 0) { //不允许向前回溯
            dY = dY.coerceAtLeast(0f)
        }
        if (flags and 2 == 0) { //不允许向前回溯
            dY = dY.coerceAtMost(0f)
        }
    }

    /**
     * Gesture anchor. It is set on ACTION_DOWN and while a recover animation exists, and shifted
     * on a pointer change so dX and dY stay continuous.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Passing the view already held does nothing. Otherwise the old view's listeners are removed,
     * escape velocities are read from resources, and the helper registers on the new view.
     */
    fun setStackView(stackView: HiBoardStackView) {
        if (stackView == this.stackView) return
        detachFromStackView()
        this.stackView = stackView
        stackView.resources.apply {
            swipeEscapeVelocity = getDimension(R.dimen.touch_helper_swipe_escape_velocity)
            swipeEscapeMaxVelocity = getDimension(R.dimen.touch_helper_swipe_escape_max_velocity)
        }
        attachToStackView()
        if (adapter == null) {
            adapter = stackView.adapter
        }
    }

    /**
     * 移动超过阈值时 选择水平或垂直回调并选中顶部卡片
     */
    private fun startSwipeIfNeeded(action: Int, event: MotionEvent) {
        // Acts once per gesture, only on ACTION_MOVE and only while no holder is selected.
        if (selectedViewHolder != null || action != MotionEvent.ACTION_MOVE) return
        val currentAdapter = stackView?.adapter
        if (currentAdapter == null || currentAdapter.itemCount == 0) return
        val moveX = event.x - downX
        val moveY = event.y - downY
        val absDX = abs(moveX)
        val absDY = abs(moveY)
        // Waits only while both axes stay under the slop; with slop 24, a move of (10, 30) starts
        // the swipe.
        if (absDX < touchSlop && absDY < touchSlop) return
        // Horizontal wins only when |dx| exceeds 1.6 times |dy|: (50, 30) is horizontal because 50
        // > 48, while (45, 30) is vertical.
        val callback = if (absDX > 1.6f * absDY) horizontalCallback else verticalCallback
        // Stored before the direction check, so a blocked attempt still changes selectedCallback.
        selectedCallback = callback
        val recyclerView = stackView ?: return
        val holder = recyclerView.findViewHolderForLayoutPosition(0)
        if (canSwipeInDirection((callback.getAbsoluteMovementFlags(recyclerView) and 0xff00) shr 8, absDX, absDY)) {
            return
        }
        dX = 0f
        dY = 0f
        // Action state 1 makes setupSwipe take the swipe byte, bits 8..15, of the flags.
        setupSwipe(holder, 1)
    }

    /**
     * Claims the gesture only once startSwipeIfNeeded has selected a holder; before that it
     * records the down point and the pointer.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        DebugLogUtils.logDebug("TouchHelper onInterceptTouchEvent x=${e.x} y=${e.y}")

        // 当回弹动画还在执行时，就进行拦截该事件  无法穿透到下层
        if (recoverAnimation != null) {
            // 记录当前坐标
            downX = e.x
            downY = e.y
            return true
        }
        // 只剩一个卡片 不需要滑动
        if ((adapter?.cardCount ?: 0) <= 1) {
            DebugLogUtils.logDebug("HIBOARD_SCENE_STATE only one card")
            return false
        }
        // 点击区域不在第一张卡片上面 该事件后续透传到别的View上
        if (!SwipeTransformUtils.isTouchInside(adapter?.findItemViewAt(0), e)) {
            return false
        }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸当前坐标
                downX = e.x
                downY = e.y
                activePointerId = e.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                startSwipeIfNeeded(e.actionMasked, e)
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = -1
            }
        }
        // The tracker exists only after onTouchEvent has obtained one, so events intercepted
        // before then are not tracked.
        velocityTracker?.addMovement(e)
        DebugLogUtils.logDebug("TouchHelper onInterceptTouchEvent: " + (selectedViewHolder != null))
        return selectedViewHolder != null
    }

    /**
     * All gesture handling runs in the first branch, taken when the view or adapter is missing or
     * adapter.shouldRefresh(1) is true. Otherwise only the view animator's pending list is
     * executed.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        DebugLogUtils.logDebug("TouchHelper onTouchEvent x=${e.x} y=${e.y} ${e.actionMasked}")
        val currentAdapter = stackView?.adapter
        if (stackView == null || currentAdapter == null || currentAdapter.shouldRefresh(1)) {
            // While the slide lock is set, events are dropped without changing any state.
            if (StatusParams2.slideLock.get()) {
                // 刷新的时候 重新拉卡片  点击事件实时对卡片容器进行操作
                DebugLogUtils.logDebug("TouchHelper isSyncData")
                return
            }
            // Events are ignored here, as well as intercepted, while a recover animation exists,
            // so a new drag cannot start until it ends.
            if (recoverAnimation != null) {
                DebugLogUtils.logDebug("TouchHelper recoverAnimation is not null")
                return
            }
            // Obtained lazily and recycled on release, so each gesture gets a new tracker.
            if (velocityTracker == null) {
                obtainVelocityTracker()
            }
            velocityTracker?.addMovement(e)
            startSwipeIfNeeded(e.actionMasked, e)

            //selectedViewHolder 只有在验证拖拽手势的超出阈值时候 才会变更的非null
            if (selectedViewHolder == null) {
                DebugLogUtils.logDebug("TouchHelper viewHolder is null")
                // While nothing is selected, the roll state is reset on every event.
                currentAdapter?.resetRollState(1)
                return
            }
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // 操作手指变化时 按当前偏移量重新计算按下位置
                    if (e.getPointerId(e.actionIndex) != activePointerId) {
                        activePointerId = e.getPointerId(e.actionIndex)
                        // Inverts constrainSwipeOffset so the offset does not jump. With dX 40 and
                        // slop 24, downX becomes x - 64, and the next pass yields 64 - 24 = 40
                        // again.
                        downX = e.x - if (dX > 0) dX + touchSlop else dX - touchSlop
                        downY = e.y - if (dY > 0) dY + touchSlop else dY - touchSlop
                    }
                    //当前移动的坐标点 相对于 点击down的位置的偏移量。
                    constrainSwipeOffset(e, actionFlags)
                    handleMove(e)

                    // 零点处 向右滑动 不显示indicator
                    if (dY != 0f || dX <= 0f) {
                        stackView?.showIndicator()
                    }
                }

                // UP and CANCEL are handled the same way. onTouchUp reads dX, dY and the tracker
                // before resetState clears them, so this order must be kept.
                MotionEvent.ACTION_UP -> {
                    onTouchUp()
                    resetState()
                    activePointerId = -1
                }

                MotionEvent.ACTION_CANCEL -> {
                    onTouchUp()
                    resetState()
                    activePointerId = -1
                }

                else -> {}
            }
        } else {
            val currentAnimator = stackView?.animator
            if (currentAnimator != null) {
                currentAnimator.executeAnimatePendingList()
                return
            }
        }
    }

    /**
     * Distance threshold based on the view height minus bottom padding: a third when dX is 0, half
     * otherwise. For example, height 900 with no padding gives 300 or 450. Without a view it is 0,
     * so any non-zero offset passes.
     */
    private fun getSwipeThreshold(): Float {
        val view = stackView
        return if (view != null) {
            if (dX == 0f) {
                (view.height - view.paddingBottom) * 1.0f / 3
            } else {
                (view.height - view.paddingBottom) * 0.5f
            }
        } else 0f
    }

    private fun obtainVelocityTracker() {
        // Any previous tracker is recycled before a new one is obtained.
        velocityTracker?.recycle()
        velocityTracker = VelocityTracker.obtain()
    }

    /**
     * 重置状态信息
     */
    private fun resetState() {
        // Returns to idle without touching swipeInProgress or the recover animation;
        // completeSwipe, cancelSwipe and clearRecoverAnimation handle those.
        releaseVelocityTracker()
        selectedViewHolder = null
        dX = 0f
        dY = 0f
        actionState = ACTION_STATE_IDLE
        actionFlags = 0
    }

    /**
     * Detaches during a swipe in progress are ignored. With no selected holder only the gesture
     * state is reset. Otherwise a recover animation on that holder is cancelled and the callback
     * clears the view.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        if (swipeInProgress) {
            return
        }
        val curStackView = stackView ?: return
        val holder = curStackView.getChildViewHolder(view)
        if (holder == null) {
            return
        }
        if (selectedViewHolder == null) { // 回弹动画未启动
            resetState()
            return
        }
        clearRecoverAnimation(holder, false)
        selectedCallback?.clearView(holder)
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    // 得到动画回弹效果
    private fun createRecoverAnimation(viewHolder: ViewHolder, animationType: Int, swipeDir: Int): StackCardAnimator {
        // dX and dY are passed as values, so the animation starts from the offsets at release
        // time.
        return RecoverAnimation(viewHolder, animationType, swipeDir, stackView, adapter, dX, dY)
    }

    fun detachFromStackView() {
        stackView?.let {
            // 释放资源
            it.removeOnItemTouchListener(this)
            it.removeOnChildAttachStateChangeListener(this)
            recoverAnimation?.viewHolder?.let { holder ->
                selectedCallback?.clearView(holder)
            }
            recoverAnimation = null
            releaseVelocityTracker()
        }
    }

    /**
     * Cancels only an animation running on the given holder, and ORs isDragging into its flag so a
     * set flag stays set. The field is set to null in every case.
     */
    fun clearRecoverAnimation(viewHolder: ViewHolder?, isDragging: Boolean) {
        if (recoverAnimation != null && recoverAnimation!!.viewHolder == viewHolder) {
            recoverAnimation?.apply {
                this.isDragging = this.isDragging or isDragging
                if (!isCancelled) {
                    cancelAnimation()
                }
            }
        }
        recoverAnimation = null
    }

    fun setupSwipe(holder: ViewHolder?, actionState: Int) {
        // viewHolder和状态都未发生变化 则直接返回
        if (holder == selectedViewHolder && actionState == this.actionState) return
        clearRecoverAnimation(holder, true)
        // 赋值最新的事件
        this.actionState = actionState
        // For actionState 1 this is (1 shl 16) - 1 = 0xFFFF, and the shift below is 8, which
        // leaves the swipe byte of the absolute flags.
        val actionMask: Int = (1 shl actionState * 8 + 8) - 1
        withNonNull3(holder, selectedCallback, stackView) { viewHolder, callback, recyclerView ->
            // 返回记录方向标记与选中项的回调
            {
                this.actionFlags =
                    (callback.getAbsoluteMovementFlags(recyclerView) and actionMask) shr 8 * actionState
                this.selectedViewHolder = viewHolder
            }
        }
        // Parent interception is disallowed exactly while a holder is selected.
        stackView?.parent?.run {
            requestDisallowInterceptTouchEvent(selectedViewHolder != null)
        }
        stackView?.invalidate()
    }

    /**
     * 向下滑动时 变换顶部两张卡片
     */
    private fun applyPositiveSwipe(dY: Float) {
        // beginSwipe runs on every call, but cards are transformed only while layoutType is 1,
        // which beginSwipe sets on the view. The next card reuses the same TransformState object.
        beginSwipe()
        if (stackView?.layoutType != 1) {
            return
        }
        val transformState = TransformState()
        var topCard = adapter?.findItemViewAt(0)
        if (topCard != null) {
            // swipe down
            SwipeTransformUtils.transformTopCardPositive(dY, transformState, stackView)
            TransformState.applyTransform(topCard, transformState)
        }
        topCard = adapter?.findItemViewAt(1)
        if (topCard == null) {
            return
        }
        SwipeTransformUtils.transformNextCardPositive(dY, transformState, 0f, stackView)
        TransformState.applyTransform(topCard, transformState)
    }

    /**
     * Transforms the top card and, if present, the next one from the same upward offset. It does
     * not call beginSwipe, so layoutType and the adapter stay as they are.
     */
    private fun applyNegativeSwipe(dY: Float) {
        val transformState = TransformState()

        // effects on top card
        var topCard = adapter?.findItemViewAt(0)
        if (topCard != null) {
            // swipe up
            SwipeTransformUtils.transformTopCardNegative(dY, transformState)
            TransformState.applyTransform(topCard, transformState)
        }

        // effects on next card
        topCard = adapter?.findItemViewAt(1)
        if (topCard == null) {
            return
        }
        // 下一层顶部往下移动
        SwipeTransformUtils.transformNextCardNegative(dY, transformState, stackView)
        TransformState.applyTransform(topCard, transformState)
    }

    /**
     * Runs once per swipe: it sets layoutType 1 and calls rollPre, and completeSwipe later follows
     * with rollNext.
     */
    private fun beginSwipe() {
        if (swipeInProgress) {
            return
        }
        swipeInProgress = true

        // 切换成下一层 先设置为 下一张底部 需要从上面垂落
        stackView?.run {
            layoutType = 1
        }
        adapter?.run {
            rollPre()
        }
    }

    /**
     * True only when a recover animation exists and has not been cancelled; false when there
     * is none.
     */
    private val isRecoverRunning: Boolean
        get() = recoverAnimation?.let { !it.isCancelled } ?: false

    /**
     * The outcome of a release is decided by swipeDir when the animation ends.
     */
    private inner class RecoverAnimation(
        private val holder: ViewHolder,
        swipeType: Int,
        private val swipeDir: Int,
        view: HiBoardStackView?,
        adapter: HiBoardStackViewAdapter?,
        offsetX: Float,
        offsetY: Float
    ) : StackCardAnimator(view, holder, swipeType, adapter, offsetX, offsetY) {

        override fun onAnimationStart(animation: Animator) {
            HiBoardSceneLogger.debugAnimation("TouchHelper recover animation start")
            selectedCallback?.onDragEnd()
        }

        /**
         * A swipeDir of 0 or below finishes the swipe with onSwiped and completeSwipe. A swipeDir
         * of 1 resets the callback, calls rollNext, posts the move dispatch and cancels the swipe.
         * Other values post and cancel only. Every path then resets state, drops the animation
         * reference and calls onDragStart.
         */
        override fun onAnimationEnd(animation: Animator) {
            HiBoardSceneLogger.debugAnimation("TouchHelper recover animation end swipeDir=$swipeDir")
            when {
                swipeDir <= 0 -> {
                    selectedCallback?.apply {
                        clearView(holder)
                        onSwiped()
                    }
                    completeSwipe()
                    this@StackSwipeTouchHelper.adapter?.run {
                        resetRollState(1)
                    }
                    this@StackSwipeTouchHelper.stackView?.run {
                        animator?.executeAnimatePendingList()
                    }
                }

                swipeDir == 1 -> {
                    selectedCallback?.reset()
                    this@StackSwipeTouchHelper.adapter?.run {
                        rollNext()
                    }
                    postDispatchSwipe(this, swipeDir)
                    cancelSwipe()
                }

                else -> {
                    postDispatchSwipe(this, swipeDir)
                    cancelSwipe()
                }
            }
            resetState()
            // Cleared after posting, so the posted runnable finds no live animation unless another
            // has started since.
            recoverAnimation = null
            selectedCallback?.onDragStart()
        }

        /**
         * Cancel leaves recoverAnimation set; clearRecoverAnimation sets it to null itself.
         */
        override fun onAnimationCancel(animation: Animator) {
            HiBoardSceneLogger.debugAnimation("TouchHelper recover animation cancel")
            selectedCallback?.onDragStart()
        }

        override fun onAnimationRepeat(animation: Animator) {
            HiBoardSceneLogger.debugAnimation("TouchHelper recover animation repeat")
        }
    }

    /**
     * Reposts itself until the view is attached, the animation is not marked dragging, and the
     * holder still has an adapter position.
     */
    private inner class SwipeDispatchRunnable(
        private val recyclerView: HiBoardStackView,
        private val animation: StackCardAnimator,
        private val swipeDir: Int
    ) : Runnable {
        override fun run() {
            if (recyclerView.isAttachedToWindow && !animation.isDragging

                // viewHolder 已被回收时 位置为 NO_POSITION
                && animation.viewHolder?.bindingAdapterPosition != RecyclerView.NO_POSITION
            ) {

                // don't dispatch while a recover animation is running
                if (!isRecoverRunning) {
                    animation.viewHolder?.let {
                        selectedCallback?.onMove(recyclerView, it, swipeDir)
                    }
                } else {
                    HiBoardSceneLogger.errorAnimation("TouchHelper postDispatchSwipe hasRunningRecoverAnim true")
                    // otherwise wait for the animation to finish.
                    recyclerView.post(this)
                }
                // Runs on both inner branches, including the one that reposts because a recover
                // animation is live.
                adapter?.run {
                    resetRollState(1)
                }
                stackView?.run {
                    animator?.executeAnimatePendingList()
                }
            } else {
                HiBoardSceneLogger.errorAnimation("TouchHelper postDispatchSwipe condition false")
                recyclerView.post(this)
            }
        }

    }

    /**
     * Types 2 and 4 are passed to StackCardAnimator as swipeType. State 0 is idle, and setupSwipe
     * is called with state 1.
     */
    companion object {
        private const val UP_ANIM_TYPE_RECOVER = 2
        private const val UP_ANIM_TYPE_SWITCH_NEXT = 4
        private const val ACTION_STATE_IDLE = 0
    }
}
