package androidx.recyclerview.widget;

import android.view.View;

/**
 * ItemTouchHelper whose drag can also be driven from outside the touch stream: a card dragged
 * between layers is moved to a given finger position, and a drag is ended on request. The
 * dispatcher tells how far the surrounding container has scrolled.
 */
public class HonorItemTouchHelper extends ItemTouchHelper {
    static final int ACTIVE_POINTER_ID_NONE = -1;

    final IDragDispatcher mDragDispatcher;

    /**
     * Top of the selected item when the drag began.
     */
    float mSelectedStartY;

    public HonorItemTouchHelper(Callback callback, IDragDispatcher dragDispatcher) {
        super(callback);
        mDragDispatcher = dragDispatcher;
    }

    /**
     * Moves the dragged view as a move event at (dx, dy) does: swaps it with the item under it,
     * scrolls at the edges and redraws. Subclasses set mDx and mDy from the position first.
     */
    public void changeDragViewPosition(RecyclerView.ViewHolder viewHolder, float dx, float dy) {
        if (mRecyclerView == null || viewHolder == null) {
            return;
        }
        moveIfNecessary(viewHolder);
        mRecyclerView.removeCallbacks(mScrollRunnable);
        mScrollRunnable.run();
        mRecyclerView.invalidate();
    }

    /**
     * Sets the point that the drag started from, for a drag started from outside the touch stream.
     */
    public void setInitialPoint(float x, float y) {
        mInitialTouchX = x;
        mInitialTouchY = y;
    }

    /**
     * Sets mDx and mDy for a finger at (x, y), as a move event there would: the offset from the
     * initial point, held at 0 on each side the selected item may not move to.
     */
    protected void setDragOffset(float x, float y) {
        mDx = x - mInitialTouchX;
        mDy = y - mInitialTouchY;
        if ((mSelectedFlags & LEFT) == 0) {
            mDx = Math.max(0f, mDx);
        }
        if ((mSelectedFlags & RIGHT) == 0) {
            mDx = Math.min(0f, mDx);
        }
        if ((mSelectedFlags & UP) == 0) {
            mDy = Math.max(0f, mDy);
        }
        if ((mSelectedFlags & DOWN) == 0) {
            mDy = Math.min(0f, mDy);
        }
    }

    /**
     * Whether a long press on this child may start a drag.
     */
    public boolean isDragView(View child) {
        return true;
    }

    /**
     * Ends the current drag and returns to idle.
     */
    public void resetDragView() {
        if (mRecyclerView == null) {
            return;
        }
        select(null, ACTION_STATE_IDLE);
        mActivePointerId = ACTIVE_POINTER_ID_NONE;
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
    }
}
