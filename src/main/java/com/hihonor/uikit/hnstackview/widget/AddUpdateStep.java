/*
 * Second stage of an add-and-update, run by AddAnimatorTask directly through runAnimatorStep while
 * the animation lock is still held, without going through the queue. It places the target's second
 * card at index 2, cross-fades positions 1 and 2, then installs the full target list, reports the
 * update end and resumes the queue.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.AnimatorSet;
import android.view.View;

class AddUpdateStep extends HnStackAnimator.AnimationTask {

    final AddAnimatorTask owner;

    AddUpdateStep(AddAnimatorTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBeforeAnimation() {
        HnStackAnimator.logAnimatorEvent(owner.animator, this, "addAndUpdate update before");
        // Index 2 puts the target's second card just below the card now at position 1; the list
        // must already hold at least two cards.
        HnStackAnimator.getAdapter(owner.animator).getViewList()
                .add(2, (View) owner.viewList.get(1));
        HnStackAnimator.getAdapter(owner.animator).notifyDataSetChanged();
    }

    @Override
    public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
        // Fades position 2 in and position 1 out over 250 ms.
        return owner.animator.createFadeCardsAnimator((View) owner.viewList.get(1));
    }

    @Override
    public void onAfterAnimation() {
        HnStackAnimator.logAnimatorEvent(owner.animator, this, "addAndUpdate update after");
        owner.animator.dispatchStateChange(2, 1);
        // Replacing the whole list drops the temporary insert and any cards not in the target.
        HnStackAnimator.getAdapter(owner.animator).viewList.clear();
        HnStackAnimator.getAdapter(owner.animator).viewList.addAll(owner.viewList);
        HnStackAnimator.getAdapter(owner.animator).stackView
                .setIndicatorStatus(HnStackAnimator.getAdapter(owner.animator).getViewList().size());
        HnStackAnimator.getAdapter(owner.animator).stackView.showIndicator();
        HnStackAnimator.getAdapter(owner.animator).notifyDataSetChanged();
        HnStackAnimator.getAdapter(owner.animator).releaseType(0);
        owner.animator.executePendingAnimations();
    }
}
