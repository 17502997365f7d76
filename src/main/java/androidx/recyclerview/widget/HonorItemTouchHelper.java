package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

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

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (mRecyclerView != null && mGestureDetector != null) {
            // The list's gestures go through this helper's own listener, which tells the callback
            // of a finger going down on a holder and asks it per holder before a long press drags.
            mGestureDetector = new GestureDetectorCompat(mRecyclerView.getContext(), new HonorGestureListener());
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

    /**
     * ItemTouchHelper's own gesture handling, with the callback's hooks: onDownViewHolder when a
     * finger goes down on a holder, and on a long press the child's isDragView, the callback's
     * isInChangeAnimation and its per-holder isLongPressDragEnabled before the drag starts.
     */
    private final class HonorGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            View child = findChildView(e);
            if (child != null && mRecyclerView != null && mCallback instanceof Callback
                    && mRecyclerView.getChildViewHolder(child) != null) {
                ((Callback) mCallback).onDownViewHolder();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = findChildView(e);
            if (child == null || mRecyclerView == null || !isDragView(child)) {
                return;
            }
            RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
            if (vh == null || !mCallback.hasDragFlag(mRecyclerView, vh)) {
                return;
            }
            if (e.getPointerId(0) != mActivePointerId) {
                return;
            }
            int index = e.findPointerIndex(mActivePointerId);
            mInitialTouchX = e.getX(index);
            mInitialTouchY = e.getY(index);
            mDx = mDy = 0f;
            boolean enabled;
            if (mCallback instanceof Callback) {
                Callback callback = (Callback) mCallback;
                enabled = !callback.isInChangeAnimation() && callback.isLongPressDragEnabled(vh);
            } else {
                enabled = mCallback.isLongPressDragEnabled();
            }
            if (enabled) {
                select(vh, ACTION_STATE_DRAG);
            }
        }
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
        /**
         * Whether the drag layer (the menu or the drag page) is up after a menu or a drag.
         */
        public boolean inDragLayerState() {
            return false;
        }

        /**
         * A finger went down on a holder of the list.
         */
        public void onDownViewHolder() {
        }

        /**
         * Whether the list is in a change animation: no long press starts a drag then.
         */
        public boolean isInChangeAnimation() {
            return false;
        }

        /**
         * Whether a long press on this holder starts a drag; by default the list-wide answer.
         */
        public boolean isLongPressDragEnabled(RecyclerView.ViewHolder viewHolder) {
            return isLongPressDragEnabled();
        }
    }
}
