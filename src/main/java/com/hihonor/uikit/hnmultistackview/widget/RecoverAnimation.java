/*
 * Animates a dragged stack container from its current translation either back to rest or out to
 * the left for a delete. The constructor builds a 0-to-1 ValueAnimator whose update listener
 * drives update, and registers this object for the start and end callbacks. startAnimation is the
 * call that begins it, because it records the starting translation that every frame interpolates
 * from. isDoingRecoverAnim mirrors the run so callers can check it between frames.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the touched container back from where the gesture left it: to its slot (no target), or
 * off the stack's left edge (a delete, built with the fling velocity). Subclasses finish the
 * gesture in onAnimationEnd.
 */
class RecoverAnimation implements Animator.AnimatorListener {
    /**
     * Length in milliseconds of a recover to the slot, and the upper bound for a delete's
     * fling-scaled length.
     */
    private static final long DURATION = 250L;

    final HnMultiStackView stackView;

    final RecyclerView.ViewHolder viewHolder;

    final int animationType;

    final int actionState;

    final HnStackViewAdapter stackAdapter;

    final HnStackItemContainerView itemContainerView;

    final boolean isFoldLayout;

    /**
     * True from start to end, while the recover is running.
     */
    boolean isDoingRecoverAnim;

    private final ValueAnimator animator;

    private final boolean isDelete;

    /**
     * Starting translation, set in startAnimation; both stay 0 when there is no container.
     */
    private float fromX;

    private float fromY;

    RecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int animationType,
        int actionState, HnStackViewAdapter adapter, float startDx, float startDy, boolean isFoldLayout,
        HnStackItemContainerView itemContainerView) {
        this(stackView, viewHolder, animationType, actionState, adapter, startDx, startDy, isFoldLayout,
            itemContainerView, false, 0f);
    }

    RecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int animationType,
        int actionState, HnStackViewAdapter adapter, float startDx, float startDy, boolean isFoldLayout,
        HnStackItemContainerView itemContainerView, float velocityX) {
        this(stackView, viewHolder, animationType, actionState, adapter, startDx, startDy, isFoldLayout,
            itemContainerView, true, velocityX);
    }

    private RecoverAnimation(HnMultiStackView stackView, RecyclerView.ViewHolder viewHolder, int animationType,
        int actionState, HnStackViewAdapter adapter, float startDx, float startDy, boolean isFoldLayout,
        HnStackItemContainerView itemContainerView, boolean isDelete, float velocityX) {
        this.stackView = stackView;
        this.viewHolder = viewHolder;
        this.animationType = animationType;
        this.actionState = actionState;
        this.stackAdapter = adapter;
        this.isFoldLayout = isFoldLayout;
        this.itemContainerView = itemContainerView;
        this.isDelete = isDelete;
        animator = ValueAnimator.ofFloat(0f, 1f);
        long duration = DURATION;
        // A zero velocity or a missing stack view keeps 250 ms. With a width of 1080 px, a 5400
        // px/s fling gives 1080*1000/5400 = 200 ms, and 21600 px/s gives 50 ms, which is raised to
        // 100.
        if (isDelete && Math.abs(velocityX) > 0f && stackView != null) {
            // A faster fling leaves sooner: the rest of the width at the fling speed, within 100-250 ms.
            duration = Math.max(100L, Math.min(DURATION, (long) (stackView.getWidth() * 1000f / Math.abs(velocityX))));
        }
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> update((float) animation.getAnimatedValue()));
        animator.addListener(this);
    }

    private void update(float fraction) {
        if (itemContainerView == null) {
            return;
        }
        // X heads to minus the view width on delete and to 0 otherwise, while Y always returns to
        // 0; starting from 200 with a width of 1080, half way gives 200 + (-1280)*0.5 = -440.
        float toX = isDelete && stackView != null ? -stackView.getWidth() : 0f;
        itemContainerView.setTranslationX(fromX + (toX - fromX) * fraction);
        itemContainerView.setTranslationY(fromY * (1f - fraction));
    }

    public void startAnimation() {
        if (itemContainerView != null) {
            fromX = itemContainerView.getTranslationX();
            fromY = itemContainerView.getTranslationY();
        }
        animator.start();
    }

    /**
     * ValueAnimator.end jumps to the final value, so the view lands at its target and the end
     * callback runs at once.
     */
    public void endAnimation() {
        animator.end();
    }

    public boolean isAnimationRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isDoingRecoverAnim = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isDoingRecoverAnim = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cleared here too, so a cancelled recover never leaves the flag set.
        isDoingRecoverAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
