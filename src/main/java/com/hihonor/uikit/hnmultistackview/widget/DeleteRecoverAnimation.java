/*
 * Recover animation for a delete gesture. When it starts, it notifies the delete-top listener with
 * the current layer's stack item. When it ends, it clears the helper's active animator and then
 * either resets the touch state or triggers a direct delete. The choice depends on whether the
 * touched container holds an item that uses the big base layout.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

class DeleteRecoverAnimation extends RecoverAnimation {
    /**
     * Owner whose touchHelper holds the shared touch state that both callbacks read and change.
     */
    final StackViewTouchListener animationFactory;

    DeleteRecoverAnimation(StackViewTouchListener animationFactory, HnMultiStackView stackView,
                           RecyclerView.ViewHolder viewHolder, int animationType,
                           int actionState, HnStackViewAdapter adapter, float startDx,
                           float startDy, boolean isPendingCleanup,
                           HnStackItemContainerView itemContainerView, float targetX) {
        super(stackView, viewHolder, animationType, actionState, adapter, startDx, startDy,
                isPendingCleanup, itemContainerView, targetX);
        this.animationFactory = animationFactory;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationFactory.touchHelper.activeAnimator = null;
        // The flag is false when the touched container has no stack item, so that case falls to
        // the direct delete branch.
        boolean canDeleteBigCard = StackViewTouchHelper.getTouchContainerView(
            animationFactory.touchHelper).getStackItemView() != null
                && StackViewTouchHelper.getTouchContainerView(
                    animationFactory.touchHelper).getStackItemView().isBigBaseLayout();
        // Big-base-layout items only get their touch reset; any other case, including no item,
        // triggers the direct delete with true.
        if (canDeleteBigCard) {
            StackViewTouchHelper.resetTouch(animationFactory.touchHelper);
        } else {
            StackViewTouchHelper.triggerDirectDeleteNoItem(
                animationFactory.touchHelper, true);
        }
        // Base end handling runs only after the helper's state has been updated.
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        boolean canDeleteBigCard =
            StackViewTouchHelper.getTouchContainerView(animationFactory.touchHelper).getStackItemView() != null
                && StackViewTouchHelper.getTouchContainerView(
                    animationFactory.touchHelper).getStackItemView().isBigBaseLayout();
        // The listener is optional, and big-base-layout items skip the start callback, matching
        // the end branch that does not delete them.
        if (StackViewTouchHelper.getDelTopListener(animationFactory.touchHelper) != null
            && !canDeleteBigCard) {
            StackViewTouchHelper.getDelTopListener(animationFactory.touchHelper).onDelTopStart(
                stackAdapter.getCurrentLayerStackItem()
            );
        }
    }
}
