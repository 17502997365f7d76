/*
 * Recover animation for a rightward swipe move. When it finishes, it clears the helper's active
 * animator, sets the animation type back to 0, resets the touch state and runs any pending
 * animations. The base class end handling runs last.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Defines the animation when swipe move right
 *
 */
class MoveRightRecoverAnimation extends RecoverAnimation {
    /**
     * Supplies the touchHelper whose shared state this animation clears on end.
     */
    final StackViewTouchListener animationFactory;

    MoveRightRecoverAnimation(StackViewTouchListener animationFactory, HnMultiStackView stackView,
                              RecyclerView.ViewHolder viewHolder, int animationType,
                              int actionState, HnStackViewAdapter adapter, float startDx,
                              float startDy, boolean isPendingCleanup,
                              HnStackItemContainerView itemContainerView) {
        super(stackView, viewHolder, animationType, actionState, adapter, startDx, startDy,
                isPendingCleanup, itemContainerView);
        this.animationFactory = animationFactory;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationFactory.touchHelper.activeAnimator = null;
        StackViewTouchHelper.setAnimationType(animationFactory.touchHelper, 0);

        // end state reset drag to default
        StackViewTouchHelper.resetTouch(animationFactory.touchHelper);
        // Pending animations run only after the touch reset and the zero animation type, so they
        // start from the default state.
        StackViewTouchHelper.executePendingAnimations(animationFactory.touchHelper);
        super.onAnimationEnd(animation);
    }
}
