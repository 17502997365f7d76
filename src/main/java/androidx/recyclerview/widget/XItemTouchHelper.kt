/*
 * Extends a RecyclerView item-touch helper so that a dragged card can scroll both the list and an
 * outer nested container. A touch listener added in attachToRecyclerView forwards each down event
 * and turns long-press on or off for that gesture. updateDxDy and changeDragViewPosition turn
 * finger movement into a clamped offset and add the scroll helper's card offset. scrollIfNecessary
 * measures how far the dragged item has passed the list's top or bottom edge and interpolates a
 * step. scrollRvAndContainer then splits that step between scrollHelper.nestedScrollBy and the
 * list, adding what the container took to mDy, while select records the start top the edge math
 * depends on.
 */
package androidx.recyclerview.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FeedSettings
import unnamed.FloorType
import unnamed.Pair2
import unnamed.ViewParentUtils

/**
 * 魔改ItemTouchHelper，拖拽时可滚动父容器
 *
 * @property mCustomCallback CustomCallback
 * @property touchListener TouchListener
 * @property scrollHelper ScrollHelper
 * @property otherView Boolean true: 只要拥有滚动权都长按触发 false：只初始化时子view在dragLayer容许长按就触发
 */
class XItemTouchHelper(
    val mCustomCallback: CustomCallback,
    private val touchListener: TouchListener,
    private val scrollHelper: ScrollHelper,
    dragDispatcher: IDragDispatcher
) : HonorItemTouchHelper(mCustomCallback, dragDispatcher) {

    /**
     * Only observes touches: intercept always returns false, so the list's own gesture handling
     * still runs.
     */
    private val mOnItemTouchListener: OnItemTouchListener = object : OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val view = findChildView(e)
            if (e.action == MotionEvent.ACTION_DOWN) {
                // Clears whatever the root view held under tag_long_click_view, so a value from a
                // previous gesture does not carry into this one.
                rv.rootView.setTag(R.id.tag_long_click_view, null)
                touchListener.dispatchTouchEvent(e)
                // Long-press dragging is enabled for this gesture only if the touched child is in
                // a drag layer or otherView is true.
                mGestureDetector.setIsLongpressEnabled(ViewParentUtils.isInDragLayer(view) || otherView)
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
    /**
     * 每帧拖拽滚动的最小距离
     */
    private val decoration by lazy {
        // Read once on first use; if resources are null the cap is 0, and every negative step in
        // scrollIfNecessary is then cut to 0.
        AppContext.application.resources?.getDimensionPixelSize(
            R.dimen.min_drag_scroll_per_frame
        ) ?: 0
    }

    /**
     * Returns the view's height, or 0 for null. On non-tablet devices without the special topic
     * card, a HiBoardNestedContainer tagged TAG_INFO_FLOW has the Int from invokeFunction
     * subtracted; a non-Int result counts as 0.
     */
    private fun getParentHeight(rv: View?): Int {
        var parentRVHeight = rv?.height ?: 0
        if (!DeviceConfig.isPadOrTablet && !FeedSettings.isShowSpecialTopicCard(
                AppContext.globalContext
            ) && rv is HiBoardNestedContainer
        ) {
            if (rv.tag == "TAG_INFO_FLOW") {
                parentRVHeight -=
                    (rv.invokeFunction(FloorType.PERSON_FLOOR, 55, null) as? Int
                        ?: 0)
            }
        }
        return parentRVHeight
    }

    private fun scrollRvAndContainer(dy: Int, offsetYOfFinishedView: Int) {
        if (dy < 0) { //手指往上挪，向下滚
            //置顶操作条滚动到容器
            val unconsumed = scrollHelper.nestedScrollBy(dy)
            // The value from nestedScrollBy is treated as the part the container moved. For
            // example, dy -30 with a return of -20 adds -20 to mDy so the card stays under the
            // finger, and the list scrolls the remaining -10.
            if (unconsumed != 0) {
                //父容器消耗部分，视线保持与手指相对静止
                mDy += unconsumed
                val finalUnconsumed = dy - unconsumed
                if (finalUnconsumed != 0) {
                    //撑满 卡片全屏后置顶 父容器消耗部分 + rv内未说ba全完滑动
                    mRecyclerView.scrollBy(0, finalUnconsumed)
                } else {
                    //rv内未划分，父容器说bai全部滑动，终态
                    mRecyclerView.postInvalidateDelayed(0)
                }
            } else {
                //rv内部继续滚动
                if (mRecyclerView.canScrollVertically(-1)) {
                    mRecyclerView.scrollBy(0, dy)
                }
            }
        } else {
            // For a positive step the list scrolls itself while it can; only at its bottom does
            // the container move, and by offsetYOfFinishedView rather than dy.
            if (mRecyclerView.canScrollVertically(1)) {
                mRecyclerView.scrollBy(0, dy)
            } else {
                if (offsetYOfFinishedView > 0) {
                    //有FINISHED
                    val unconsumed = scrollHelper.nestedScrollBy(offsetYOfFinishedView)
                    if (unconsumed != 0) {
                        mDy += unconsumed
                        // Redraws so the dragged item is shown at the mDy just adjusted by the
                        // container's movement.
                        mRecyclerView.postInvalidateDelayed(0)
                    }
                }
            }
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        mRecyclerView = null
        if (recyclerView != null) {
            // Removing before adding keeps a single registration of the listener when the same
            // list is attached again.
            recyclerView.removeOnItemTouchListener(mOnItemTouchListener)
        }
        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(mOnItemTouchListener)
        }
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * When true, any child counts as draggable in isDragView and long-press is allowed whatever
     * the drag layer says.
     */
    var otherView = false

    override fun changeDragViewPosition(viewHolder: ViewHolder?, dx: Float, dy: Float) {
        mDx = dx - mInitialTouchX
        mDy = dy - mInitialTouchY
        // The bit values match ItemTouchHelper's LEFT 4, RIGHT 8, UP 1 and DOWN 2 checked in
        // updateDxDy. A disallowed direction clamps that axis: with UP missing, a move to -15
        // gives mDy 0.
        if ((mSelectedFlags and 4) == 0) {
            mDx = Math.max(0f, mDx)
        }
        if ((mSelectedFlags and 8) == 0) {
            mDx = Math.min(0f, mDx)
        }
        if ((mSelectedFlags and 1) == 0) {
            mDy = Math.max(0f, mDy)
        }
        if ((mSelectedFlags and 2) == 0) {
            mDy = Math.min(0f, mDy)
        }
        if (mDx != 0f || mDy != 0f) { //在移动
            mCustomCallback.onStartMove(mDx, mDy)
        }
        //叠加卡片的Y偏移
        scrollHelper.cardOffsetY?.also {
            // Added after onStartMove, so the callback sees pure finger movement while the drawn
            // position includes the card offset.
            mDy += it
        }
        super.changeDragViewPosition(viewHolder, dx, dy)
    }

    /**
     * otherView为true或view为IDragView时可拖拽
     * @param child View?
     * @return Boolean
     */
    override fun isDragView(child: View?): Boolean {
        return otherView || child is IDragView
    }

    /**
     * Long.MIN_VALUE means no edge scroll is running. It is set to the time of the first non-zero
     * step and reset when scrolling stops or the selection changes.
     */
    private var mDragScrollStartTimeInMs: Long = Long.MIN_VALUE

    /**
     * 结束当前拖拽，恢复空闲状态
     */
    override fun resetDragView() {
        Logger.i(TAG, "resetDragView")
        if (mRecyclerView == null) {
            Logger.i(TAG, "resetDragView mRecyclerView is null")
            return
        }
        // Calls super.select directly, because this class's select ignores a null selection while
        // the callback reports a drag layer.
        super.select(null, ACTION_STATE_IDLE)
        mActivePointerId = ACTIVE_POINTER_ID_NONE
    }

    private val mTmpRect = Rect()

    override fun scrollIfNecessary(): Boolean {
        // When the scroll helper handles the frame, the list is not scrolled and the edge-scroll
        // timer is left unchanged.
        if (scrollHelper.scrollIfNecessary()) {
            //移动或父容器消耗滑动，不再滑动rv
            return false
        }
        if (mSelected == null) {
            mDragScrollStartTimeInMs = Long.MIN_VALUE
            return false
        }
        val now = System.currentTimeMillis()
        // 0 on the first frame, otherwise the elapsed time capped at DEFAULT_CHECK_TIME: 1200 ms
        // elapsed gives 1200, 5000 ms gives 3000.
        val scrollDuration = if (mDragScrollStartTimeInMs == Long.MIN_VALUE) {
            0L
        } else if (now - mDragScrollStartTimeInMs <= DEFAULT_CHECK_TIME) {
            now - mDragScrollStartTimeInMs
        } else {
            DEFAULT_CHECK_TIME
        }
        val lm = mRecyclerView.layoutManager
        var scrollX = 0
        var distanceToRvBottom = 0 //finishedView所需滚动距离
        var distanceToRvBottom2 = 0 //越界距离，控制滚动方向和速度

        if (lm != null) {
            lm.calculateItemDecorationsForChild(mSelected.itemView, mTmpRect)
            val cardOffsetY: Float = scrollHelper.cardOffsetY
            //手指与卡片起始点的位移
            val offsetYOfFinishedView = cardOffsetY.let {
                // Removes the card offset that updateDxDy added to mDy, leaving the finger's own
                // displacement.
                mDy - it
            }
            if (lm.canScrollVertically()) {
                //item top + item高度 = start_top_temp + dy < recyclerView上边缘 为上滚手势
                // item top + item高度 = start_top_temp + dy > recyclerView下边缘 为下滚手势
                // item top + item高度 > rv bottom = start_top_temp + dy + item高度 > rv height + 父容器位移
                // start_top_temp <= mRecyclerView.top = 0.
                //实际正滚rv上边沿 mRecyclerView.top = 0.
                //需要将finishedView内容考虑在内 实际上边沿 mRecyclerView.top + mRecyclerView.mPaddingTop
                val start = (mSelectedStartY + offsetYOfFinishedView).toInt()
                val rvScrollY = (mRecyclerView.parent.parent as View).scrollY
                // The item's top relative to the list's visible top, after decoration, top
                // padding, the grandparent's scrollY and the dispatcher's scroll distance; a
                // negative value means it is above the edge.
                distanceToRvBottom2 = start - mTmpRect.top - mRecyclerView.paddingTop - rvScrollY +
                        mDragDispatcher.getScrollDis()
                // 计算父容器消耗量，注意边界情况
                // 1 不完全用尽需要置顶的FakeFeedFinishedView量
                // 2 有可能之前滚动部分消耗了此处父容器可消耗的距离，需要剔除
                if (offsetYOfFinishedView < 0 && distanceToRvBottom2 < 0) {
                    //手指上移且超出rv上边缘
                    distanceToRvBottom = 0
                } else if (offsetYOfFinishedView > 0) { //手指下滑
                    //value1 = rv下边缘实际位移，位移完全消耗value1 = paddingBottom + 控件高度
                    val value1 = start + mSelected.itemView.height + mTmpRect.bottom +
                            mDragDispatcher.getScrollDis() -
                            rvScrollY - (mRecyclerView.height - rvScrollY - mRecyclerView.paddingBottom)
                    // value1 is how far the item's bottom, with decoration, passes the list bottom
                    // above its padding. Example: start 900, height 200, rv height 1000, padding
                    // 50, all other terms 0 gives 150, so an edge scroll starts.
                    if (value1 > 0) {
                        //v向下滚动距离
                        //value的value1 = rv上边缘上滚值,
                        val value = start + mSelected.itemView.height + mTmpRect.bottom +
                                mDragDispatcher.getScrollDis() - rvScrollY -
                                getParentHeight(
                                    (mRecyclerView.parent?.parent
                                            as? View)
                                )
                        // Same bottom edge measured against the container height from
                        // getParentHeight, giving the distance the container itself must move.
                        distanceToRvBottom = value
                        distanceToRvBottom2 = value1
                    } else {
                        distanceToRvBottom2 = 0
                    }
                } else {
                    // Reached when the finger has not moved vertically, or moved up but the item
                    // is still inside the top edge.
                    distanceToRvBottom2 = 0
                }
            }

            if (distanceToRvBottom2 != 0) {
                // The interpolated step keeps the sign of distanceToRvBottom2 and grows with
                // scrollDuration.
                scrollX = mCallback.interpolateOutOfBoundsScroll(
                    mRecyclerView,
                    mSelected.itemView.height,
                    distanceToRvBottom2,
                    mRecyclerView.height,
                    scrollDuration
                )
            }
            //滑到底 && 有finishedView
            if (scrollX > 0 && (!mRecyclerView.canScrollVertically(1))) {
                // Only when scrolling down with the list already at its bottom is the container
                // distance interpolated as well; it becomes offsetYOfFinishedView in
                // scrollRvAndContainer.
                distanceToRvBottom = mCallback.interpolateOutOfBoundsScroll(
                    mRecyclerView,
                    mSelected.itemView.height,
                    distanceToRvBottom,
                    mRecyclerView.height,
                    scrollDuration
                )
            }
        }
        if (scrollX == 0) {
            mDragScrollStartTimeInMs = Long.MIN_VALUE
            return false
        }
        if (mDragScrollStartTimeInMs == Long.MIN_VALUE) {
            mDragScrollStartTimeInMs = now
        }
        // Positive steps pass unchanged; negative steps beyond the cap are cut to it. With
        // decoration 20, -35 becomes -20 and -12 stays -12.
        val curScrollX = if (scrollX > 0) {
            scrollX //上滚距离
        } else {
            abs(scrollX) //下滚距离
                .takeIf { it > decoration } //下滚超出偏移距离
                ?.let { 0 - decoration } ?: scrollX //限制滚动距离
        }
        if (mDragScrollStartTimeInMs == Long.MIN_VALUE) {
            mDragScrollStartTimeInMs = now
        }
        if (curScrollX != 0) {
            scrollRvAndContainer(curScrollX, distanceToRvBottom)
        }
        // True only after a non-zero step was computed this frame.
        return true
    }

    override fun select(selected: ViewHolder?, actionState: Int) {
        if (selected == null) {
            // While the callback reports a drag layer, a null selection is ignored; resetDragView
            // is the way to clear it then.
            if (mCustomCallback.inDragLayer()) {
                return
            }
        }
        super.select(selected, actionState)
        if (selected != null) {
            if (mCustomCallback.inDragLayer()) { //预处理拖拽起始状态
                // At the start of a drag in a drag layer, the parent is allowed to intercept
                // touches again.
                mRecyclerView?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        mDragScrollStartTimeInMs = Long.MIN_VALUE
        //记录选中项的起始位置
        if (mSelected != null) {
            // The item's top at selection is the base for start in scrollIfNecessary.
            mSelectedStartY =
                mSelected.itemView.top.toFloat()
        }
    }

    abstract class CustomCallback : HonorItemTouchHelper.Callback() {

        open fun inDragLayer(): Boolean {
            return false
        }

        //选中view移动事件
        abstract fun onStartMove(dx: Float, dy: Float)

        open fun showPopWindow(holder: ViewHolder, position: Int, canUpdate: Boolean) {}

        open fun hideMenu() {}

        open fun startItemPressLeaveAnim() {}
    }

    override fun updateDxDy(ev: MotionEvent, directionFlags: Int, pointerIndex: Int) {
        val x = ev.getX(pointerIndex)
        val y = ev.getY(pointerIndex)
        // Every move event is forwarded to touchListener before the offsets are computed.
        touchListener.dispatchTouchEvent(ev)
        // Calculate the distance moved
        mDx = x - mInitialTouchX
        mDy = y - mInitialTouchY
        if ((directionFlags and ItemTouchHelper.LEFT) == 0) {
            mDx = Math.max(0f, mDx)
        }
        if ((directionFlags and ItemTouchHelper.RIGHT) == 0) {
            mDx = Math.min(0f, mDx)
        }
        if ((directionFlags and ItemTouchHelper.UP) == 0) {
            mDy = Math.max(0f, mDy)
        }
        if ((directionFlags and ItemTouchHelper.DOWN) == 0) {
            mDy = Math.min(0f, mDy)
        }
        if (mDx != 0f || mDy != 0f) { //在移动
            mCustomCallback.onStartMove(mDx, mDy)
        }
        //叠加卡片的Y偏移
        scrollHelper.cardOffsetY?.also {
            mDy += it
        }
    }

    fun getLongPressPos(): Pair2<Float, Float> {
        // The initial touch point recorded at the start of the gesture.
        return Pair2(mInitialTouchX, mInitialTouchY)
    }

    companion object {
        private const val TAG = "XItemTouchHelper"
        /**
         * Upper bound on the duration passed to interpolateOutOfBoundsScroll, in milliseconds.
         */
        const val DEFAULT_CHECK_TIME: Long = 3000L
    }
}
