/*
 * Snaps a horizontal RecyclerView so an item lines up with the start padding edge (the end edge in
 * RTL), shifted by pageWidth for any item other than position 0. findSnapView picks the child
 * whose leading edge is nearest that padding edge when scrolling settles. findTargetSnapPosition
 * chooses a child from the fling direction, and calculateDistanceToFinalSnap turns the chosen view
 * into a horizontal scroll amount through distanceToStart. The RecyclerView must be attached
 * first, because findSnapView reads its adapter through the lateinit field.
 */
package com.hihonor.express.presentation.ui.adapter.helper

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class CommonSnapHelper(private val pageWidth: Int = 0) : SnapHelper() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var orientationHelper: OrientationHelper

    private fun isRTL() = recyclerView.layoutManager?.layoutDirection == RecyclerView.LAYOUT_DIRECTION_RTL

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.let {
            this.recyclerView = it
        }
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * Treats the layout as reversed when the scroll vector toward the last item points left or up.
     */
    private fun isReverseLayout(layoutManager: RecyclerView.LayoutManager): Boolean {
        val itemCount = layoutManager.itemCount
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorForEnd = (layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider).computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0 || vectorForEnd.y < 0
            }
        }
        return false
    }

    /**
     * Always builds a horizontal helper, only once, and reuses it for every later layout manager.
     */
    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (!::orientationHelper.isInitialized) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val adapter = recyclerView.adapter
        if (adapter == null) {
            return null
        }
        val childCount = layoutManager.childCount
        // Returns no snap target for an empty layout or a single-item adapter, so such lists are
        // never snapped.
        if (childCount == 0 || adapter.itemCount == 1) {
            return null
        }
        var closestChild: View? = null
        var startestDistance = Int.MAX_VALUE
        // In RTL the reference is the end padding edge, and children are measured by their
        // decorated end.
        val helper = if (isRTL()) helper(layoutManager).endAfterPadding else helper(layoutManager).startAfterPadding
        // 获取最近到start的view
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: return null
            val childStartAfterPadding = findChildStart(layoutManager, child)
            val distanceFromStart = Math.abs(childStartAfterPadding - helper)
            if (distanceFromStart < startestDistance) {
                startestDistance = distanceFromStart
                closestChild = child
            }
        }
        return closestChild
    }

    private fun findChildStart(layoutManager: RecyclerView.LayoutManager, child: View) =
        if (isRTL()) {
            helper(layoutManager).getDecoratedEnd(child)
        } else {
            helper(layoutManager).getDecoratedStart(child)
        }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0)
            return RecyclerView.NO_POSITION
        var closestStartedView: View? = null
        var startedDistanceToStart = Int.MIN_VALUE
        var closestEndedView: View? = null
        var endedDistanceToStart = Int.MAX_VALUE
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distanceToStart = distanceToStart(child, helper(layoutManager))
            // closestStartedView keeps the child with the largest distance that is still at most
            // 0, at or past the start; closestEndedView keeps the smallest non-negative distance.
            // With pageWidth 0, padding 0 and children starting at -300 and 60, these are -300 and
            // 60.
            val hasHalfShowStart = distanceToStart < 1 && distanceToStart >= startedDistanceToStart + 1
            val isStartViewStarted = hasHalfShowStart
            // 右边需要居中的
            val isStartViewEnded = distanceToStart >= 0 && distanceToStart < endedDistanceToStart
            if (isStartViewStarted) {
                startedDistanceToStart = distanceToStart
                closestStartedView = child
            }
            if (isStartViewEnded) {
                endedDistanceToStart = distanceToStart
                closestEndedView = child
            }
        }
        // A positive velocityX picks the child ahead of the start (the one at 60 above); otherwise
        // the child behind it is picked.
        val forwardDirection = velocityX > 0
        if (forwardDirection && closestEndedView != null) {
            return layoutManager.getPosition(closestEndedView)
        }
        if (!forwardDirection && closestStartedView != null) {
            return layoutManager.getPosition(closestStartedView)
        }
        // When the preferred side has no child, the code steps one position from the other side's
        // child: +1 for a forward fling in a normal layout and -1 backward, inverted for reversed
        // layouts. A result outside 0 until itemCount gives NO_POSITION.
        val target = if (forwardDirection) {
            closestStartedView
        } else {
            closestEndedView
        }
        if (target == null) {
            return RecyclerView.NO_POSITION
        }
        val y = layoutManager.getPosition(target)
        val mod = if (isReverseLayout(layoutManager) == forwardDirection) -1 else 1
        val move = y + mod
        return if (move in 0 until layoutManager.itemCount) {
            move
        } else RecyclerView.NO_POSITION
    }

    /**
     * Adds pageWidth in LTR and subtracts it in RTL for every position except 0. In LTR, start
     * 100, padding 16 and pageWidth 20 at position 3 give 104, so after snapping that item starts
     * 20 px before the padding edge.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        val p = if (isRTL()) {
            (helper.getDecoratedEnd(targetView) - helper.endAfterPadding) - if (helper.layoutManager.getPosition(targetView) == 0) 0 else pageWidth
        } else {
            helper.getDecoratedStart(targetView) - helper.startAfterPadding + if (helper.layoutManager.getPosition(targetView) == 0) 0 else pageWidth
        }
        return p
    }

    /**
     * Snaps only along x; the y distance is always 0.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        out[0] = distanceToStart(targetView, helper(layoutManager))
        out[1] = 0
        return out
    }
}
