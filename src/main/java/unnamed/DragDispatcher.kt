/*
 * Process-wide singleton that decides, while a card is dragged, which same-size card under it
 * becomes the stack target, and hands drops to ManualStackDragHelper. updateTargetList runs on
 * each drag update. It filters candidates by size and picks the one with the largest overlap. It
 * rejects native permanent cards and full stacks with a throttled toast, then switches the cover
 * effect through setCurrentTarget. dropTo asks the helper to perform the drop and then restores or
 * hides the dragged view. initScrollDisWhenStartDrag records the scroll offset at drag start, so
 * getScrollDis can report how far the feed has scrolled since then.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.IDragDispatcher
import androidx.recyclerview.widget.IDragView
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlin.math.max
import kotlin.math.min

class DragDispatcher private constructor() : IDragDispatcher {

    /**
     * Rebuilt on each updateTargetList call. Holds only candidates whose size matches the drag
     * rectangle.
     */
    private val stackViewTargetList = mutableListOf<IDragView>()

    /**
     * Target currently showing the cover effect. The old target is uncovered before a new one is
     * covered. clearTarget, isUnsupportedDrop and a miss in setCurrentTarget reset it to null.
     */
    private var currentTarget: IDragView? = null

    private var scrollContainer: ViewGroup? = null
    private var initialScrollY = 0

    /**
     * Elapsed-realtime timestamp of the last shown toast, used to allow at most one toast per 3
     * seconds.
     */
    private var lastToastTime = 0L
    companion object {
        private const val TAG = "DragDispatcher"
        /**
         * Minimum share of the drag rectangle's area that a candidate must overlap to be chosen.
         */
        private const val DRAG_OVERLAP_THRESHOLD = 0.3f
        /**
         * Created on the first getInstance call; lazy's default mode synchronizes that creation.
         */
        private val INSTANCE: DragDispatcher by lazy {
             DragDispatcher()
        }
        fun getInstance() = INSTANCE
    }

    // 拖拽状态判断是支持拖拽情况f支持拖拽
    override fun supportDragDispatch(): Boolean = BuildConfigEx.isOpenDragOver()

    override fun getLastDragTarget(): IDragView? = currentTarget

    /**
     * 清除当前拖拽目标
     */
    override fun clearTarget() {
        currentTarget?.let {
            Logger.d(TAG, "hiboard_drag clearTarget")
            // Only uncovers a target that is still covered. The helper's pending drag is cleared
            // in every case, even with no target.
            if (it.isDragCover) {
                it.onDragUncover()
            }
        }
        currentTarget = null
        ManualStackDragHelper.getInstance().clearPendingDrag()
    }

    /**
     * 处理放置到目标视图的操作
     * @param dragView 被拖拽的视图
     * @param targetView 目标视图
     */
    override fun dropTo(dragView: View, targetView: View) {
        // The helper decides whether the drop succeeded; this method only restores or hides the
        // dragged view afterwards.
        val result = ManualStackDragHelper.getInstance().dropOn(dragView, targetView)
        if (result) {
            // A view already off the window won't get a detach callback, so it is reset at once to
            // visible with no offset.
            if (!ViewCompat.isAttachedToWindow(dragView)) {
                dragView.visibility = View.VISIBLE
                dragView.translationX = 0f
                dragView.translationY = 0f
            } else {
                // 执行完之后再隐藏被拖拽的卡片
                dragView.post { hideDragView(dragView) }
                // Restores visibility and offset when the view later leaves the window. The
                // listener then removes itself, so it runs once.
                dragView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // do nothing
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        dragView.removeOnAttachStateChangeListener(this)
                        v.visibility = View.VISIBLE
                        v.translationX = 0f
                        v.translationY = 0f
                    }
                })
            }
        } else {
            Logger.w(TAG, "hiboard_drag dropTo failed!")
            // On failure the view keeps its visibility and only slides back. Posting defers the
            // reset to the view's message queue.
            dragView.post {
                resetDragTranslation(dragView)
            }
        }
    }

    /**
     * 隐藏被拖拽的视图
     */
    private fun hideDragView(dragView: View) {
        dragView.visibility = View.INVISIBLE
    }

    /**
     * 重置拖拽视图的平移位置
     */
    private fun resetDragTranslation(dragView: View) {
        dragView.translationX = 0f
        dragView.translationY = 0f
    }

    /**
     * 判断是否是原生常驻卡片
     */
    private fun isNativePermanentCard(view: View?): Boolean {
        // True only for a CardContainerLayout whose permanent info matches both type() and
        // nativeServiceType(). Any other view yields false.
        return (view as? CardContainerLayout)?.getPermanent()?.let {
            it.type() == "1"
                && it.nativeServiceType() == "6"
        } ?: false
    }

    /**
     * 判断是否是堆叠拖拽视图
     */
    private fun isStackDragView(dragView: View?): Boolean {
        val isStackView = (dragView as? IDragView)?.isStackView == true
        if (isStackView) {
            // A stack with one or fewer cards is only logged. It still counts as a stack drag, so
            // updateTargetList returns.
            val childCount = (dragView as? CardContainerLayout)?.stackView?.stackViews?.size ?: 0
            if (childCount <= 1) {
                Logger.e(TAG,"hiboard_drag updateTargetList dragView is stackView but single card!")
            }
            return true
        }
        return false
    }

    /**
     * 判断是否是不支持的放置
     */
    private fun isUnsupportedDrop(target: IDragView?, dragView: View?): Boolean {
        if (target != null) {
            // 如果target 或者 dragView 是原生常驻卡片，则不支持放置
            if (isNativePermanentCard(target as? View) || isNativePermanentCard(dragView)) {
                // Uncovers and clears the current target and shows the not-supported toast.
                // Returning true makes updateTargetList stop.
                currentTarget?.onDragUncover()
                currentTarget = null
                val toast = AppContext.getGlobalContext().resources.getString(R.string.recommend_card_not_support_stack)
                showToast(toast)
                return true
            }
            return false
        }
        return false
    }

    /**
     * 更新拖拽目标列表，找到最合适的放置目标，显示特效并管理目标状态
     * @param dragRect 拖拽视图的矩形
     * @param dragView 拖拽视图
     * @param targetList 候选目标视图列表
     */
    @SuppressLint("NewApi")
    override fun updateTargetList(dragRect: Rect, dragView: View, targetList: List<View>) {
        // Updates are ignored during stack animation, for an empty drag rectangle and for stack
        // drag views. In these cases the current target is left unchanged.
        if (ManualStackAnimationHelper.getInstance().isAnimating) {
            Logger.d(TAG, "hiboard_drag updateTargetList when animating, return")
            return
        }
        if (dragRect.width() == 0 || dragRect.height() == 0) {
            Logger.e(TAG, "hiboard_drag updateTargetList dragRect width or height 0!")
            return
        }
        // 判断是否是堆叠拖拽视图
        if (isStackDragView(dragView)) {
            return//如果是堆叠拖拽视图，不执行后续逻辑
        }
        //select available target by item frame size
        stackViewTargetList.clear()
        targetList.forEach {
            // Only views with exactly the drag rectangle's width and height, and that also
            // implement IDragView, become candidates.
            if (it.width != dragRect.width() || it.height != dragRect.height()) {
                return@forEach
            }
            (it as? IDragView)?.let(stackViewTargetList::add)
        }

        // select inner target by item frame area = overlap area / dragView area
        var innerTarget: IDragView? = null
        // Largest overlap area found so far, in pixels.
        var areaRatio = 0
        stackViewTargetList.forEach {
            val overlapY = max(0, min(dragRect.bottom, (it as View).bottom) - max(dragRect.top, it.top))
            val overlapX = max(0, min(dragRect.right, it.right) - max(dragRect.left, it.left))
            // Example: a 300×200 drag rectangle needs more than 18000 px² of overlap. A candidate
            // overlapping 200×100 (20000) qualifies, but one overlapping 250×150 (37500) wins
            // because it is larger. On a tie, the earlier candidate is kept.
            val overlapRatio = dragRect.width() * dragRect.height() * DRAG_OVERLAP_THRESHOLD
            val overlapArea = overlapX * overlapY
            if (overlapArea > overlapRatio && overlapArea > areaRatio) {
                innerTarget = it
                areaRatio = overlapArea
            }
        }
        // 判断是否是不支持的放置
        if (isUnsupportedDrop(innerTarget, dragView)) {
            return
        }
        // 判断堆叠是否已满
        if (isStackFull(innerTarget)) {
            // A full stack leaves the previous current target as it was.
            return
        }
        // 设置当前拖拽目标
        setCurrentTarget(innerTarget, dragView)
    }

    /**
     * 判断堆叠卡片数量是否超过限制
     */
    private fun isStackFull(target: IDragView?): Boolean {
        return if (target?.isStackView == true) {
            // If the container or its stack view is missing, the stack is not treated as full.
            val cardContainer = target as? CardContainerLayout ?: return false
            val stackView = cardContainer.stackView ?: return false
            val adapter = stackView.adapter
            // Counts the adapter's stack views when available, otherwise the laid-out children. A
            // count of 10 or more shows the limit toast.
            val size = adapter?.stackViews?.size ?: stackView.childCount
            (size >= 10).also { isFull ->
                if (isFull) {
                    showToast(AppContext.getGlobalContext().resources.getString(R.string.manual_stack_items_limit_toast))
                }
            }
        } else {
            false
        }
    }

    /**
     * 显示toast
     */
    private fun showToast(toast: String) {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so clock changes don't affect the throttle. A toast within
        // 3000 ms of the last shown one is dropped without updating lastToastTime.
        if (now - lastToastTime < 3000) { // 冷却3s
            return
        }
        lastToastTime = now
        ToastUtils.showMessage(AppContext.getGlobalContext(), toast)
    }

    /**
     * 设置当前拖拽目标，并处理目标状态切换
     */
    private fun setCurrentTarget(target: IDragView?, dragView: View?) {
        if (target != null) {
            // The cover effects and the helper update run only when the target changes, so
            // repeated updates over the same card do nothing more.
            if (currentTarget != target) {
                currentTarget?.onDragUncover()
                target.onDragCover()
                ManualStackDragHelper.getInstance().updateTarget(target, dragView)
            }
            currentTarget = target
        } else {
            // With no target, the previous one is uncovered and the helper is told there is no
            // target.
            currentTarget?.onDragUncover()
            currentTarget = null
            ManualStackDragHelper.getInstance().updateTarget(null)
        }
    }

    /**
     * 初始化拖拽时的滚动距离
     */
    override fun initScrollDisWhenStartDrag(view: View) {
        // If no container is found, the container from an earlier drag is kept, and its current
        // scrollY becomes the baseline.
        StackViewUtils.findInfoFlowContainer(view)?.let {container ->
            scrollContainer = container
        }
        initialScrollY = scrollContainer?.scrollY ?: 0
    }

    /**
     * 获取拖拽过程中滚动的距离
     */
    override fun getScrollDis(): Int {
        if (!supportDragDispatch()) return 0
        // Example: a baseline of 400 and a current scrollY of 650 give 250. With no container ever
        // found, both sides are 0.
        return (scrollContainer?.scrollY ?: 0) - initialScrollY
    }
}
