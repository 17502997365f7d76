/*
 * Queued task that rotates the stack. The roll animation plays on the current top two cards, and
 * afterwards the top card moves to the end of the adapter list. If no follow-up is needed, it
 * installs the target order, reports the update end and releases the lock. Otherwise it passes the
 * still-held lock to a RollUpdateStep, which fades in the target's second card first. The target
 * list is the copy made by animateRollAndUpdate.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.AnimatorSet;

import java.util.List;

class RollAnimatorTask extends HnStackAnimator.AnimationTask {
    final List viewList;

    final HnStackAnimator animator;

    /**
     * False when the rolled list will already hold the target's second card at index 1.
     */
    final boolean needUpdate;

    RollAnimatorTask(HnStackAnimator animator, boolean needUpdate, List viewList) {
        this.animator = animator;
        this.needUpdate = needUpdate;
        this.viewList = viewList;
    }

    @Override
    public void onBeforeAnimation() {
        HnStackAnimator.logAnimatorEvent(animator, this, "rollAndUpdate before");
        animator.dispatchStateChange(2, 0);
        // Unlike the add task, nothing is inserted before the roll; the list changes only after
        // the animation.
        HnStackAnimator.getAdapter(animator).stackView.currentIndex = 0;
        HnStackAnimator.getAdapter(animator).stackView
                .setIndicatorStatus(HnStackAnimator.getAdapter(animator).getViewList().size());
        HnStackAnimator.getAdapter(animator).stackView.showIndicator();
        HnStackAnimator.getAdapter(animator).stackView.prepareEnterAnimation();
    }

    @Override
    public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
        return animator.createRollAnimator();
    }

    @Override
    public void onAfterAnimation() {
        // Appending before removing rotates by one while index 0 is still the old top: [X, Y, Z]
        // becomes [Y, Z, X].
        HnStackAnimator.getAdapter(animator).viewList
                .add(HnStackAnimator.getAdapter(animator).viewList.get(0));
        HnStackAnimator.getAdapter(animator).viewList.remove(0);
        HnStackAnimator.getAdapter(animator).notifyDataSetChanged();
        if (!needUpdate) {
            HnStackAnimator.logAnimatorEvent(animator, this, "rollAndUpdate after no update");
            animator.dispatchStateChange(2, 1);
            // Installing the target list discards the rolled order, keeping only cards present in
            // the target.
            HnStackAnimator.getAdapter(animator).viewList.clear();
            HnStackAnimator.getAdapter(animator).viewList.addAll(viewList);
            HnStackAnimator.getAdapter(animator).notifyDataSetChanged();
            HnStackAnimator.getAdapter(animator).stackView.setIndicatorStatus(
                HnStackAnimator.getAdapter(animator).getViewList().size());
            HnStackAnimator.getAdapter(animator).stackView.showIndicator();
            HnStackAnimator.getAdapter(animator).releaseType(0);
            animator.executePendingAnimations();
        } else {
            HnStackAnimator.logAnimatorEvent(animator, this, "rollAndUpdate after need update");
            // The lock stays held here; RollUpdateStep releases it when its fade ends.
            HnStackAnimator.runAnimatorStep(animator, new RollUpdateStep(RollAnimatorTask.this),
                    HnStackAnimator.getAdapter(animator));
        }
    }
}
