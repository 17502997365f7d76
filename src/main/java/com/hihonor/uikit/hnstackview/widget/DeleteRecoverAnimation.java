/*
 * Finishes a swipe gesture once its card animation ends, branching on the direction the touch
 * helper reported. A non-positive direction means no swipe: the card's translation is cleared, the
 * pull-down preview is rolled back, the adapter's type-1 hold is released and the stack animator
 * resumed. A positive direction passes the swipe to the selected callback through a posted task.
 * In both cases the helper's drag state and pending animation are cleared last.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

class DeleteRecoverAnimation extends StackViewTouchHelper.SwipeAnimation {
    private final int direction;

    private final RecyclerView.ViewHolder holderToClear;

    private final StackViewTouchListener touchListener;

    DeleteRecoverAnimation(StackViewTouchListener touchListener, HnStackView stackView,
                           RecyclerView.ViewHolder viewHolder, int animationType,
                           HnStackViewAdapter deleteRecoverAnimation, float dX, float dY, int direction,
                           RecyclerView.ViewHolder holderToClear) {
        super(stackView, viewHolder, animationType, deleteRecoverAnimation, dX, dY);
        this.touchListener = touchListener;
        this.direction = direction;
        this.holderToClear = holderToClear;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (direction <= 0) {
            StackViewTouchHelper.Callback callback = touchListener.touchHelper.selectedCallback;
            if (callback != null) {
                callback.clearView(stackView, holderToClear);
            }
            StackViewTouchListener.finishPreview(touchListener);
            StackViewTouchHelper.getAdapter(touchListener.touchHelper).releaseType(1);
            StackViewTouchHelper.getAdapter(touchListener.touchHelper).stackView.animator.resume();
        } else {
            // The callback runs on a later frame, so it sees the preview already reset by the next
            // line.
            touchListener.touchHelper.postSwipe(this, direction);
            StackViewTouchListener.finishPreviewWithLayout(touchListener);
        }

        touchListener.touchHelper.resetState();
        touchListener.touchHelper.pendingAnimation = null;
    }
}
