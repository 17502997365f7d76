/*
 * Snaps a RecyclerView so the child nearest the start padding edge lines up with it. Once the last
 * item is fully visible, the child nearest the end edge lines up with the end instead.
 * findTargetView records that choice in isStart and distanceToStart reads it later, so
 * findSnapView must run before calculateDistanceToFinalSnap for the distance to match the chosen
 * edge. calculateScrollDistance limits fling travel along x to about one viewport width using a
 * decelerating Scroller.
 */
package com.hihonor.express.presentation.ui.adapter.helper

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

class StartSnapHelperForCard : LinearSnapHelper() {

    private lateinit var helper: OrientationHelper
    private lateinit var recyclerView: RecyclerView
    private lateinit var scroller: Scroller
    /**
     * Computed once from the helper and then kept, so later size changes don't update it.
     */
    private var maxScrollDistance = 0
    private var isStart = true

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        Logger.d(TAG, "attachToRecyclerView")
        if (recyclerView != null) {
            this.recyclerView = recyclerView
            scroller = Scroller(recyclerView.context, DecelerateInterpolator())
        }
        // Clearing any existing fling listener lets this attach to a list that already has one,
        // which the SnapHelper base would otherwise reject.
        recyclerView?.onFlingListener = null
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray {
        Logger.d(TAG, "calculateDistanceToFinalSnap")
        val out = IntArray(2)
        // Both axes use the same cached helper, built for whichever direction could scroll when it
        // was first requested.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, orientationHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, orientationHelper(layoutManager))
        }
        return out
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        Logger.d(TAG, "calculateScrollDistance")
        val out = IntArray(2)
        if (maxScrollDistance == 0) {
            // Needs helper to exist already. End 1080 and start 0 let finalX land only within
            // -1080..1080, while y is unbounded.
            maxScrollDistance = helper.endAfterPadding - helper.startAfterPadding
        }
        scroller.fling(
            0,
            0,
            velocityX,
            velocityY,
            -maxScrollDistance,
            maxScrollDistance,
            Int.MIN_VALUE,
            Int.MAX_VALUE,
        )
        out[0] = scroller.finalX
        out[1] = scroller.finalY
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return findTargetView(layoutManager, orientationHelper(layoutManager))
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        Logger.d(TAG, "distanceToStart")
        // Measured against the edge chosen last by findTargetView: start 250 with padding 24 gives
        // 226, and end 1100 with end padding 1056 gives 44.
        return (if (isStart) helper.getDecoratedStart(targetView) else helper.getDecoratedEnd(targetView)) -
            if (isStart) helper.startAfterPadding else helper.endAfterPadding
    }

    private fun findTargetView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper,
    ): View? {
        Logger.d(TAG, "findTargetView")
        val adapter = recyclerView.adapter ?: return null
        val childCount = layoutManager.childCount
        // No target for an empty layout or a single-item adapter.
        if (childCount == 0 || adapter.itemCount == 1) {
            return null
        }
        var lastPosition = -1
        // Other layout managers keep -1, so they are aligned by start unless the adapter is empty.
        if (layoutManager is LinearLayoutManager) {
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        }
        Logger.d(TAG, "findTargetView visiblePosition = $lastPosition")
        // Switches to end alignment once the last adapter item is completely visible.
        if (adapter.itemCount - 1 == lastPosition) {
            return findTargetView(layoutManager, helper, false)
        }
        return findTargetView(layoutManager, helper, true)
    }

    private fun findTargetView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper,
        isStart: Boolean,
    ): View? {
        Logger.d(TAG, "findTargetView isStart = $isStart")
        // Stored for distanceToStart, which runs after this for the same snap.
        this.isStart = isStart
        val childStart = if (isStart) helper.startAfterPadding else helper.endAfterPadding
        var closestChild: View? = null
        var absClosest = Int.MAX_VALUE
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            // A null child stops the search with no target.
            val child = layoutManager.getChildAt(i) ?: return null
            val childEnd = if (isStart) helper.getDecoratedStart(child) else helper.getDecoratedEnd(child)
            Logger.d(TAG, "findTargetView childEnd = $childEnd")
            val absDistanceStart = abs(childEnd - childStart)
            if (absDistanceStart < absClosest) {
                absClosest = absDistanceStart
                closestChild = child
            }
        }
        return closestChild
    }

    private fun orientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        Logger.d(TAG, "orientationHelper")
        if (!::helper.isInitialized) {
            // The direction is fixed at first use, and horizontal wins if both axes scroll.
            helper = if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager) else OrientationHelper.createVerticalHelper(layoutManager)
        }
        return helper
    }

    companion object {
        private const val TAG = "StartSnapHelperForCard->"
    }
}
