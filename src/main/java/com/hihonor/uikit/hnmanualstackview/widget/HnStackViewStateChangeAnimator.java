/*
 * Drives the change between the collapsed and open states of the manual stack through static
 * animator references, so only one expand and one collapse set are referenced at a time, shared by
 * all callers. Each start method cancels the opposite set and builds a 0-to-1 ValueAnimator with a
 * ScrollBackInterpolator made from the layout manager's spring stiffness and damping. It plays
 * that animator with the caller's animators, and on each frame feeds the value to the stack view
 * and asks the layout manager to refill. Collapse end handling is inline; expand end handling
 * lives in ExpandAnimatorListener, which clears the references through the static setters.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.callback.StateChangeCallback;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener;

import java.util.List;

import unnamed.ScrollBackInterpolator;

/**
 * Animator for open state and close state.
 */
public class HnStackViewStateChangeAnimator {
    private static final String TAG = "StateChangeAnimator";

    /**
     * 0 and 1 bound the state change value; ONE_VALUE is also the identity alpha and scale used
     * when resetting children.
     */
    private static final float ZERO_VALUE = 0f;

    private static final float ONE_VALUE = 1f;

    private static final float UNIT_VALUE = 1f;

    /**
     * Set by the start methods and cleared to null when their sets end, so a non-null set means a
     * change may still be running.
     */
    private static ValueAnimator collapseAnimator;

    private static ValueAnimator expandAnimator;

    private static AnimatorSet collapseAnimatorSet;

    private static AnimatorSet expandAnimatorSet;

    /**
     * 重置控件的状态
     *
     * @param childView 子控件。
     */
    public static void resetViewState(View childView) {
        resetViewTransform(childView);
    }

    /**
     * 设置收起动画的实例
     *
     * @param animator 收起动画的实例
     */
    public static ValueAnimator setCollapseAnimator(ValueAnimator animator) {
        collapseAnimator = animator;
        return animator;
    }

    /**
     * 获取展开动画时长
     *
     * @return 展开动画时长
     */
    public static long getExpandAnimatorDuration() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return expandAnimator.getDuration();
        }
        return 0L;
    }

    /**
     * buttom open stackview, start collapseanimator
     *
     * @param layoutManager layoutManager
     * @param needAnim is need animation
     * @param startAnimatorList animator start colleape interactin
     */
    public static void startCollapseAnimationCallBack(
            final HnManualStackViewLayoutManager layoutManager,
            final boolean needAnim, final List<Animator> startAnimatorList) {
        HnLogger.info(TAG, "startCollapseAnimationCallBack");
        if (layoutManager == null) {
            HnLogger.error(TAG, "startCollapseAnimationCallBack: layoutManager is null");
            return;
        }
        // Cancelling a tracked expand also runs its end handler, so the expand state is settled
        // before collapse starts and the two never drive the layout together.
        if (expandAnimatorSet != null) {
            expandAnimatorSet.cancel();
        }
        final HnManualStackViewAdapter adapter = layoutManager.getAdapter();
        // Adapter, stack view and callback are taken once here and captured by the listeners
        // below.
        final HnManualStackView stackView  = adapter.getHnStackView();
        final StateChangeCallback stateChangeCallback = stackView.getStateChangeCallback();

        collapseAnimator = ValueAnimator.ofFloat(ZERO_VALUE, UNIT_VALUE);
        final ScrollBackInterpolator interpolator = new ScrollBackInterpolator(
                layoutManager.getSpringInterpolatorCollapseStiffness(),
                layoutManager.getSpringInterpolatorCollapseDamping());
        // The spring interpolator supplies the duration, so stiffness and damping set how long the
        // collapse lasts.
        if (needAnim) {
            collapseAnimator.setDuration((long) (interpolator.getDuration()));
        } else {
            // 如果没有动画效果，则直接将动画时间设置为0。
            collapseAnimator.setDuration(0);
        }

        collapseAnimator.setInterpolator(interpolator);
        collapseAnimatorSet = new AnimatorSet();
        // The caller's animators start at the same moment as the collapse value animator.
        collapseAnimatorSet.playTogether(startAnimatorList);
        collapseAnimatorSet.playTogether(collapseAnimator);

        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                HnLogger.info(TAG, "collapseAnimator, onAnimationUpdate: " + value);
                // Only positive values are applied; the value 0 is set by the end handler after
                // the state is already CLOSE.
                if (value > 0) {
                    stackView.updateAnimationValue(value);
                    layoutManager.fillVerticalCollapseState();
                }
            }
        });

        collapseAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                HnLogger.info(TAG, "collapseAnimatorSet, onAnimationStart");
                if (stateChangeCallback != null) {
                    stateChangeCallback.collapseStateStart(needAnim);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                HnLogger.info(TAG, "collapseAnimatorSet, onAnimationEnd");
                // Order matters: the state becomes CLOSE and the running flag clears before the
                // adapter restores its stack views and the callback reports the end; children are
                // reset and references dropped last.
                stackView.updateStateInfo(HnManualStackViewLayoutManager.State.CLOSE);
                layoutManager.setIsCollapseAnimationRunning(false);
                stackView.updateAnimationValue(ZERO_VALUE);
                if (adapter != null) {
                    adapter.recoverStackViews();
                }
                stackView.changeIndicatorStatus(0);
                if (stateChangeCallback != null) {
                    stateChangeCallback.collapseStateEnd(needAnim);
                }
                for (int i = 0; i < stackView.getChildCount(); i++) {
                    View childView = stackView.getChildAt(i);
                    resetViewState(childView);
                }
                // Clearing the references makes endCollapseAnimation a no-op and leaves
                // startExpandAnimationCallBack nothing to cancel.
                setCollapseAnimator(null);
                setCollapseAnimatorSet(null);
            }
        });

        collapseAnimatorSet.start();
    }

    /**
     * stackview,start expand animation Call Back function
     *
     * @param layoutManager layoutManager
     * @param needAnim  is need expand animation
     * @param startAnimatorList start animator
     */
    public static void startExpandAnimationCallBack(
            final HnManualStackViewLayoutManager layoutManager,
            final boolean needAnim, final List<Animator> startAnimatorList) {
        HnLogger.info(TAG, "startExpandAnimationCallBack");
        if (layoutManager == null) {
            HnLogger.error(TAG, "startExpandAnimationCallBack: layoutManager is null");
            return;
        }
        // Mirrors the collapse start: a tracked collapse is cancelled, which runs its CLOSE end
        // handler first.
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet.cancel();
        }
        final HnManualStackViewAdapter adapter = layoutManager.getAdapter();
        final HnManualStackView hnStackView = adapter.getHnStackView();
        final StateChangeCallback stateChangeCallback = hnStackView.getStateChangeCallback();
        expandAnimator = ValueAnimator.ofFloat(ZERO_VALUE, UNIT_VALUE);
        final ScrollBackInterpolator interpolator = new ScrollBackInterpolator(
                layoutManager.getSpringInterpolatorExpandStiffness(),
                layoutManager.getSpringInterpolatorExpandDamping());
        if (needAnim) {
            expandAnimator.setDuration((long) (interpolator.getDuration()));
        } else {
            // 如果没有动画效果，则直接将动画时间设置为0。
            expandAnimator.setDuration(0);
        }

        expandAnimator.setInterpolator(interpolator);

        // Unlike collapse, every frame value, 0 included, is applied before the layout manager
        // refills the expanded layout.
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                HnLogger.info(TAG, "expandAnimator, onAnimationUpdate: "
                        + animation.getAnimatedValue());
                hnStackView.updateAnimationValue((float) animation.getAnimatedValue());
                layoutManager.fillVerticalExpandState();
            }
        });

        final HnStackViewCloseStateListener closeStateListener
                = hnStackView.getCloseStateListener();
        expandAnimatorSet = new AnimatorSet();
        expandAnimatorSet.playTogether(startAnimatorList);
        expandAnimatorSet.playTogether(expandAnimator);
        // End handling lives in ExpandAnimatorListener, which also clears expandAnimator and
        // expandAnimatorSet when the set ends.
        expandAnimatorSet.addListener(
                new ExpandAnimatorListener(hnStackView, stateChangeCallback, needAnim,
                layoutManager, closeStateListener, adapter));
        expandAnimatorSet.start();
    }

    /**
     * 设置展开动画的实例
     *
     * @param animatorSet 展开动画的实例
     */
    public static ValueAnimator setExpandAnimator(ValueAnimator animatorSet) {
        expandAnimator = animatorSet;
        return animatorSet;
    }

    /**
     * setCollapseanimatorSet
     *
     * @param animatorSet setCollapseanimatorSet
     */
    public static AnimatorSet setCollapseAnimatorSet(AnimatorSet animatorSet) {
        collapseAnimatorSet = animatorSet;
        return collapseAnimatorSet;
    }

    /**
     * 设置展开动画的AnimatorSet
     *
     * @param animatorSet 设置展开动画的AnimatorSet
     */
    public static AnimatorSet setExpandAnimatorSet(AnimatorSet animatorSet) {
        expandAnimatorSet = animatorSet;
        return expandAnimatorSet;
    }

    /**
     * 展开动画执行结束。
     */
    public static void endExpandAnimation() {
        // end() jumps a started set to its final values and runs its end listeners at once;
        // nothing happens when no expand set is tracked.
        if (expandAnimatorSet != null) {
            expandAnimatorSet.end();
        }
    }

    /**
     * 收起动画执行结束。
     */
    public static void endCollapseAnimation() {
        // Same for collapse: ending the set runs the CLOSE handler now, which also clears the
        // references.
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet.end();
        }
    }

    /**
     * Resets translation X, Y and Z to 0 and alpha and scale to 1; rotation and mask alpha are
     * left as they are.
     */
    private static void resetViewTransform(View childView) {
        childView.setTranslationX(0);
        childView.setTranslationY(0);
        childView.setTranslationZ(0);
        childView.setAlpha(ONE_VALUE);
        childView.setScaleX(ONE_VALUE);
        childView.setScaleY(ONE_VALUE);
    }
}
