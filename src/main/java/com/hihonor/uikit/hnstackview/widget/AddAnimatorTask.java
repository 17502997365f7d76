/*
 * Queued task that puts a new card on top of the stack and then brings the adapter list to its
 * final order. onBeforeAnimation inserts the target's first card at index 0 and switches the
 * layout, and createAnimator builds the add-top animation. onAfterAnimation then either installs
 * the target list and frees the animation lock at once, or hands off to an AddUpdateStep that
 * first fades in the target's second card. That step reads the target list and animator through
 * this task's package fields.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

class AddAnimatorTask extends HnStackAnimator.AnimationTask {
    /**
     * Target card order, copied by animateAddAndUpdate; index 0 is the card added on top, and
     * index 1 is read by the follow-up step.
     */
    final List viewList;

    final HnStackAnimator animator;

    /**
     * True when the target's second card is not the current top, so pushing the old top down one
     * place does not by itself give the target's second card.
     */
    final boolean needUpdate;

    AddAnimatorTask(HnStackAnimator animator, List viewList, boolean needUpdate) {
        this.animator = animator;
        this.viewList = viewList;
        this.needUpdate = needUpdate;
    }

    @Override
    public void onBeforeAnimation() {
        HnStackAnimator.logAnimatorEvent(animator, this, "addAndUpdate before");
        // Reports the start of an update (action 2) before the list is touched.
        animator.dispatchStateChange(2, 0);
        HnStackAnimator.getAdapter(animator).stackView.currentIndex = 0;
        // The indicator is sized from the list as it is before the new card goes in.
        HnStackAnimator.getAdapter(animator).stackView
                .setIndicatorStatus(HnStackAnimator.getAdapter(animator).getViewList().size());
        HnStackAnimator.getAdapter(animator).stackView.showIndicator();
        // Only the new top is inserted here, so the add animation plays over the new top, the old
        // top and the old second card; the rest of the order is applied after.
        HnStackAnimator.getAdapter(animator).viewList
                .add(0, (View) viewList.get(0));
        // Layout type 1 is set only for the add animation; onAfterAnimation sets it back to 0 on
        // both paths.
        HnStackAnimator.getAdapter(animator).stackView.setLayoutType(1);
        HnStackAnimator.getAdapter(animator).notifyDataSetChanged();
        HnStackAnimator.getAdapter(animator).stackView.prepareEnterAnimation();
    }

    @Override
    public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
        return animator.createAddTopAnimator();
    }

    @Override
    public void onAfterAnimation() {
        HnStackAnimator.getAdapter(animator).stackView.setLayoutType(0);
        if (!needUpdate) {
            HnStackAnimator.logAnimatorEvent(animator, this, "addAndUpdate after no update");
            animator.dispatchStateChange(2, 1);
            HnStackAnimator.getAdapter(animator).viewList.clear();
            HnStackAnimator.getAdapter(animator).viewList.addAll(viewList);
            HnStackAnimator.getAdapter(animator).stackView.setIndicatorStatus(
                HnStackAnimator.getAdapter(animator).getViewList().size());
            HnStackAnimator.getAdapter(animator).stackView.showIndicator();
            HnStackAnimator.getAdapter(animator).notifyDataSetChanged();
            // Lock type 0 is released before executePendingAnimations so the next queued task can
            // acquire it.
            HnStackAnimator.getAdapter(animator).releaseType(0);
            animator.executePendingAnimations();
        } else {
            HnStackAnimator.logAnimatorEvent(animator, this, "addAndUpdate after need update");
            // The lock stays held here; AddUpdateStep releases it when its own fade ends.
            HnStackAnimator.runAnimatorStep(animator, new AddUpdateStep(AddAnimatorTask.this),
                HnStackAnimator.getAdapter(animator));
        }
    }
}
