/*
 * A horizontal list that re-aligns itself so that one anchor item starts exactly at the edge. The
 * anchor is found by getAnchorsPosition: it is the first visible item if more than half of it
 * shows, and otherwise the item after it. The list scrolls to the anchor when it is detached from
 * the window. The anchor's position is also what gets saved, and on restore the list scrolls to it
 * at once and again in a posted task. The padding overrides scroll the content back when the start
 * padding grows, so items already in view do not jump.
 */
package com.hihonor.express.presentation.ui.view.recycleview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

open class SlideSnapRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorNestedRecycleView(context, attrs) {

    /**
     * LTR example: width 200, left -120, right 80 gives 80/200 = 40%, which is not above 50, so
     * the next position is returned. A child with left >= 0 counts as fully visible.
     */
    private fun getAnchorsPosition(): Int {
        val manager = (layoutManager as? LinearLayoutManager) ?: return RecyclerView.NO_POSITION
        var anchorsPosition = manager.findFirstVisibleItemPosition()
        if (anchorsPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        val childView = manager.findViewByPosition(anchorsPosition) ?: return RecyclerView.NO_POSITION
        val width = childView.width
        val left = childView.left
        var visibleWidth = childView.right
        // In RTL the clipped part is at the far end. Example: child at screen x 500 with width
        // 200, inside this view at x 0 with width 600, gives overflow 100. That leaves 100
        // visible, which is 50%, so the next item is taken.
        if (isRTL()) {
            val childLocation = IntArray(2)
            childView.getLocationOnScreen(childLocation)
            visibleWidth = childLocation[0] + width
            val location = IntArray(2)
            getLocationOnScreen(location)
            // part of the child that sticks out past the end of this view
            val overflow = visibleWidth - (location[0] + this.width)
            visibleWidth = if (overflow >= 0) width - overflow else width
        } else if (left >= 0) {
            visibleWidth = width
        }
        // Exactly 50% does not pass the threshold, so the anchor moves on.
        if (!((visibleWidth / width.toFloat() * 100) > VISIBLE_THRESHOLD)) {
            anchorsPosition++
        }
        Logger.d(TAG, "anchorsPosition = $anchorsPosition")
        return anchorsPosition
    }

    override fun onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // A leftover translationX is cleared before detaching, and onOverScrollEnd is called only
        // when there was one.
        if (translationX != 0f) {
            translationX = 0f
            onOverScrollEnd()
        }
        val anchorsPosition = getAnchorsPosition()
        if (anchorsPosition == RecyclerView.NO_POSITION) {
            return
        }
        val lm = layoutManager as? LinearLayoutManager
        lm?.scrollToPositionWithOffset(anchorsPosition, 0)
        Logger.d(TAG, "onDetached scroll $anchorsPosition,offset 0")
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A null state resets the list to the first item.
        if (state == null) {
            Logger.i(TAG, "onRestoreInstanceState: state is null")
            val lm = layoutManager as? LinearLayoutManager ?: return
            lm.scrollToPositionWithOffset(0, 0)
        } else if (state !is SlideSnapRecycleViewSaveState) {
            super.onRestoreInstanceState(state)
        } else {
            // Our own state does not go to super, and the scroll is repeated in a posted task so
            // that it runs after main-thread work already queued.
            val lm = layoutManager as? LinearLayoutManager ?: return
            lm.scrollToPositionWithOffset(state.position, 0)
            Logger.d(TAG, "onRestore scroll ${state.position}")
            post {
                restoreScrollPosition(lm, state)
            }
        }
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val anchorsPosition = getAnchorsPosition()
        if (anchorsPosition == RecyclerView.NO_POSITION) {
            // When there is an anchor, only the anchor is saved and the superclass state is left
            // out.
            return super.onSaveInstanceState()
        }
        val sts = SlideSnapRecycleViewSaveState()
        sts.position = anchorsPosition
        return sts
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only a growing, previously non-zero start padding triggers compensation. Example:
        // paddingStart 16 and new left 40 give diff 24, so LTR scrolls by -24 and RTL scrolls by
        // 48.
        val paddingDiff = if (left - paddingStart > 0 && paddingStart != 0) left - paddingStart else 0
        super.setPadding(left, top, right, bottom)
        if (paddingDiff <= 0) {
            return
        }
        scrollBy(if (isRTL()) 2 * paddingDiff else -paddingDiff, 0)
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        val paddingDiff = if (start - paddingStart > 0 && paddingStart != 0) start - paddingStart else 0
        super.setPaddingRelative(start, top, end, bottom)
        if (paddingDiff <= 0) {
            return
        }
        scrollBy(if (isRTL()) 2 * paddingDiff else -paddingDiff, 0)
    }

    companion object {
        private const val TAG = "SlideSnapRecycleView ->"
        /**
         * A percentage that the first visible item must strictly exceed to stay the anchor.
         */
        private const val VISIBLE_THRESHOLD = 50

        fun restoreScrollPosition(llm: LinearLayoutManager, parcelable: Parcelable) {
            // The cast assumes that the caller passes a SlideSnapRecycleViewSaveState, as
            // onRestoreInstanceState does.
            val state = parcelable as SlideSnapRecycleViewSaveState
            llm.scrollToPositionWithOffset(state.position, 0)
            Logger.d(TAG, "onRestore post scroll ${state.position}")
        }
    }
}
