/*
 * Carries the manual stack from its animated expand into the settled open state by listening to
 * the expand AnimatorSet built in HnStackViewStateChangeAnimator.startExpandAnimationCallBack. On
 * start it switches the indicator and tells the state callback. On end it records OPEN, clears the
 * running flag and animation value, notifies listeners and resets child transforms. It then posts
 * a ShowCardsRunnable that reads this listener's fields later, and clears the static expand
 * references.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.callback.StateChangeCallback;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener;

/**
 * 展开动画监听器
 *
 */
class ExpandAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Same tag as HnStackViewStateChangeAnimator, so both classes' expand logs share one filter.
     */
    private static final String TAG = "StateChangeAnimator";

    /**
     * Public final fields captured when the expand set is built; ShowCardsRunnable reads
     * closeStateListener and layoutManager from them after its post delay.
     */
    public final HnManualStackView stackView;

    public final StateChangeCallback stateChangeCallback;

    /**
     * False when the expand runs with zero duration; passed unchanged to every callback so
     * receivers can tell animated from instant expands apart.
     */
    public final boolean needAnim;

    public final HnManualStackViewLayoutManager layoutManager;

    public final HnStackViewCloseStateListener closeStateListener;

    public final HnManualStackViewAdapter adapter;

    /**
     * ExpandAnimatorListener
     *
     * @param stackView stackView
     * @param stateChangeCallback stateChangeCallback
     * @param needAnim needAnim
     * @param layoutManager layoutManager
     * @param closeStateListener closeStateListener
     * @param adapter adapter
     */
    ExpandAnimatorListener(HnManualStackView stackView,
            StateChangeCallback stateChangeCallback,
            boolean needAnim,
            HnManualStackViewLayoutManager layoutManager,
            HnStackViewCloseStateListener closeStateListener,
            HnManualStackViewAdapter adapter) {
        this.stackView = stackView;
        this.stateChangeCallback = stateChangeCallback;
        this.needAnim = needAnim;
        this.layoutManager = layoutManager;
        this.closeStateListener = closeStateListener;
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        HnLogger.info(TAG, "expandAnimatorSet, onAnimationStart");
        // The indicator is switched before the start callback runs, so the callback already sees
        // the new status.
        stackView.changeIndicatorStatus(4);
        if (stateChangeCallback != null) {
            stateChangeCallback.expandStateStart(needAnim);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        HnLogger.info(TAG, "expandAnimatorSet, onAnimationEnd");
        // State, running flag and animation value are settled before any callback fires, so code
        // reacting to expandStateEnd or onOpenManualStackAnimEnd sees a finished OPEN state.
        stackView.updateStateInfo(HnManualStackViewLayoutManager.State.OPEN);
        layoutManager.setIsExpandAnimationRunning(false);
        stackView.updateAnimationValue(0);
        layoutManager.adjustScrollTarget();

        if (stateChangeCallback != null) {
            stateChangeCallback.expandStateEnd(needAnim);
        }
        if (closeStateListener != null) {
            closeStateListener.onOpenManualStackAnimEnd(layoutManager.getIsScrollDown(), needAnim);
        }
        // Children are reset to identity after the adapter's temporary stack views are switched to
        // the current layer; the card notice is posted so it runs after this end handling returns.
        if (adapter != null) {
            adapter.changeStackViewsTemp(adapter.getCurrentLayer());
            for (int i = 0; i < stackView.getChildCount(); i++) {
                View childView = stackView.getChildAt(i);
                HnStackViewStateChangeAnimator.resetViewState(childView);
            }
            adapter.getHnStackView().post(new ShowCardsRunnable(this));
        }
        // Clearing the static references makes getExpandAnimatorDuration return 0 and leaves
        // startCollapseAnimationCallBack nothing to cancel.
        HnStackViewStateChangeAnimator.setExpandAnimator(null);
        HnStackViewStateChangeAnimator.setExpandAnimatorSet(null);
    }
}
