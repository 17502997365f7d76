/*
 * Follow-up stage of a roll, run by RollAnimatorTask directly while the lock is still held. It
 * inserts the target's second card at index 2 of the rolled list and cross-fades positions 1 and
 * 2. It then installs the full target list, reports the update end, releases lock type 0 and
 * resumes the queue.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.AnimatorSet;
import android.view.View;

class RollUpdateStep extends HnStackAnimator.AnimationTask {

    final RollAnimatorTask owner;

    RollUpdateStep(RollAnimatorTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBeforeAnimation() {
        HnStackAnimator.logAnimatorEvent(owner.animator, this, "rollAndUpdate update before");
        // The list must hold at least two cards; in a rolled list of three, this places the new
        // card directly below the second card.
        HnStackAnimator.getAdapter(owner.animator).getViewList().add(2, (View) owner.viewList.get(1));
        HnStackAnimator.getAdapter(owner.animator).notifyDataSetChanged();
    }

    @Override
    public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
        return owner.animator.createFadeCardsAnimator((View) owner.viewList.get(1));
    }

    @Override
    public void onAfterAnimation() {
        HnStackAnimator.logAnimatorEvent(owner.animator, this, "rollAndUpdate update after");
        owner.animator.dispatchStateChange(2, 1);
        // Replacing the whole list drops both the temporary insert and the rolled-over card.
        HnStackAnimator.getAdapter(owner.animator).viewList.clear();
        HnStackAnimator.getAdapter(owner.animator).viewList.addAll(owner.viewList);
        HnStackAnimator.getAdapter(owner.animator).notifyDataSetChanged();
        HnStackAnimator.getAdapter(owner.animator).stackView
                .setIndicatorStatus(HnStackAnimator.getAdapter(owner.animator).getViewList().size());
        HnStackAnimator.getAdapter(owner.animator).stackView.showIndicator();
        HnStackAnimator.getAdapter(owner.animator).releaseType(0);
        owner.animator.executePendingAnimations();
    }
}
