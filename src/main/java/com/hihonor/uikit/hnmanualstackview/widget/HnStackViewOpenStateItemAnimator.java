/*
 * Item animator for the open manual stack. Outside a drag, animateAdd and animateMove do not
 * animate at once. They record the laid-out values as an end state, move the view back to a start
 * state saved earlier on its container, and queue the holder. runPendingAnimations then builds one
 * AnimatorSet per queued holder toward that end state and plays them all together. During a drag,
 * and for the pass after a call recorded during one, DefaultItemAnimator does the work. isRunning
 * counts queued and animating holders, so dispatchAnimationsFinished fires when the last
 * per-holder set ends.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Animator for manual stack.
 */
public class HnStackViewOpenStateItemAnimator extends DefaultItemAnimator {
    /**
     * Per-holder durations in milliseconds, chosen by card size type in getAnimationDuration.
     */
    private static final long DURATION_NORMAL = 450;

    private static final long DURATION_MEDIUM = 350;

    private static final long DURATION_SHORT = 250;

    private HnManualStackViewLayoutManager layoutManager;

    private HnManualStackViewAdapter adapter;

    private HnManualStackView stackView;

    /**
     * Holders queued by animateMove; built into sets and cleared by runPendingAnimations.
     */
    private List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();

    /**
     * Holders queued by animateAdd; built into sets and cleared by runPendingAnimations.
     */
    private List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();

    /**
     * Holders whose set has been built but has not ended yet; added when the set is created and
     * removed in its end listener, so a non-empty list keeps isRunning true.
     */
    private List<RecyclerView.ViewHolder> animatingHolders = new ArrayList<>();

    private List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    /**
     * Reflects only the latest animateAdd or animateMove call, because each call resets it first.
     * When true, runPendingAnimations still delegates to the superclass after the drag has ended,
     * so the superclass runs the animations it queued.
     */
    private boolean wasBeingDragged = false;

    public HnStackViewOpenStateItemAnimator(HnManualStackViewLayoutManager layoutManager,
        HnManualStackViewAdapter adapter, HnManualStackView stackView) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        this.stackView = stackView;
    }

    /**
     * Type 0 gets 450 ms, type 2 gets 250 ms, and any other type, or a missing adapter or stack
     * info, gets 350 ms.
     */
    private long getAnimationDuration() {
        if (adapter == null || adapter.getStackInfo() == null) {
            return DURATION_MEDIUM;
        }
        switch (adapter.getStackInfo().getCardSizeType()) {
            case 0:
                return DURATION_NORMAL;
            case 2:
                return DURATION_SHORT;
            default:
                return DURATION_MEDIUM;
        }
    }

    /**
     * Animates from the view's current values, set by animateAdd from the start state, to the end
     * state saved there. Returns null without tracking the holder when the view is not a container
     * or has no end state. The end state is cleared once read, so a second call for the same view
     * returns null.
     */
    private AnimatorSet createAddAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        if (!(view instanceof HnStackItemContainerView)) {
            return null;
        }
        final HnStackItemContainerView containerView = (HnStackItemContainerView) view;
        if (containerView.getAnimEndState() == null) {
            return null;
        }
        animatingHolders.add(holder);
        AnimatorSet set = new AnimatorSet();
        // animateAdd offset the view by start top minus end top; with no start state that offset
        // is 0, and no translation animator is added.
        if (containerView.getTranslationY() != 0) {
            set.playTogether(ObjectAnimator.ofFloat(containerView, "translationY",
                    containerView.getTranslationY(), 0));
        }
        set.playTogether(ObjectAnimator.ofFloat(containerView, "alpha",
                containerView.getAlpha(), containerView.getAnimEndState().getAlpha()));
        // createMaskAnimator returns null when start and end mask alpha match, so no mask animator
        // is played.
        Animator maskAnimator = createMaskAnimator(containerView,
                containerView.getMaskAlpha(),
                containerView.getAnimEndState().getMaskAlpha());
        if (maskAnimator != null) {
            set.playTogether(maskAnimator);
        }
        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleX",
                containerView.getScaleX(), containerView.getAnimEndState().getScaleX()));
        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleY",
                containerView.getScaleY(), containerView.getAnimEndState().getScaleY()));
        containerView.setAnimEndState(null);
        set.setDuration(getAnimationDuration());
        set.setInterpolator(HnInterpolatorBuilder.createCubicBezierInterpolator());
        // On end the holder leaves animatingHolders before isRunning is checked, so only the last
        // holder to finish, with both queues already cleared, reports that all animations are
        // finished.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dispatchMoveFinished(holder);
                animatingHolders.remove(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        return set;
    }

    /**
     * Same as createAddAnimation, except translationY is always animated back to 0, because
     * animateMove always applies an offset from the saved start top.
     */
    private AnimatorSet createMoveAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        if (!(view instanceof HnStackItemContainerView)) {
            return null;
        }
        final HnStackItemContainerView containerView = (HnStackItemContainerView) view;
        if (containerView.getAnimEndState() == null) {
            return null;
        }
        animatingHolders.add(holder);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(containerView, "translationY",
                containerView.getTranslationY(), 0));
        set.playTogether(ObjectAnimator.ofFloat(containerView, "alpha",
                containerView.getAlpha(), containerView.getAnimEndState().getAlpha()));
        Animator maskAnimator = createMaskAnimator(containerView,
                containerView.getMaskAlpha(),
                containerView.getAnimEndState().getMaskAlpha());
        if (maskAnimator != null) {
            set.playTogether(maskAnimator);
        }
        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleX",
                containerView.getScaleX(), containerView.getAnimEndState().getScaleX()));
        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleY",
                containerView.getScaleY(), containerView.getAnimEndState().getScaleY()));
        containerView.setAnimEndState(null);
        set.setDuration(getAnimationDuration());
        set.setInterpolator(HnInterpolatorBuilder.createCubicBezierInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dispatchMoveFinished(holder);
                animatingHolders.remove(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        return set;
    }

    /**
     * ItemAnimator
     *
     * @param viewHolder viewHolder
     * @return 完成置位
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        // Returns true to take the holder only when the view is a container; other views get false
        // and are not animated. Example: saved start top 100 and laid-out top 300 give
        // translationY -200, which the add set later animates to 0.
        final View view = viewHolder.itemView;
        wasBeingDragged = false;
        if (adapter != null && adapter.getIsBeingDragged()) {
            wasBeingDragged = true;
            return super.animateAdd(viewHolder);
        }
        if (!(view instanceof HnStackItemContainerView)) {
            return false;
        }
        final HnStackItemContainerView containerView = (HnStackItemContainerView) view;
        
        HnStackItemContainerView.ValueInOpenState startState = containerView.getAnimStartState();
        // The end state is the view as just laid out, including its current mask alpha, captured
        // before any start values are applied.
        containerView.setAnimEndState(new HnStackItemContainerView.ValueInOpenState(containerView.getAlpha(),
                containerView.getTranslationY(), containerView.getScaleX(),
                containerView.getScaleY(), containerView.getRotationX(), containerView.getTop(),
                containerView.getMaskAlpha()));
                
        // Without a saved start state the view stays at its end values, so its later set animates
        // between equal values.
        if (startState != null) {
            containerView.setTranslationY(startState.getViewTop()
                    - containerView.getAnimEndState().getViewTop());
            containerView.setAlpha(startState.getAlpha());
            containerView.setMaskAlpha(startState.getMaskAlpha());
            containerView.setScaleX(startState.getScaleX());
            containerView.setScaleY(startState.getScaleY());
            containerView.setAnimStartState(null);
        }
        containerView.setAnimStartState(null);
        pendingAdds.add(viewHolder);
        return true;
    }

    /**
     * ItemAnimator
     *
     * @param holder    holder
     * @param fromX     起始X轴位置
     * @param fromY     起始Y轴位置
     * @param toX       终点X轴位置
     * @param toY       终点Y轴位置
     * @return 完成置位
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX,
            int toY) {
        // Needs a start state saved on the container beforehand; without one it returns false and
        // the view jumps to its new place. The from and to coordinates are used only on the drag
        // path; the offset comes from the saved start top minus the current top.
        View view = holder.itemView;
        wasBeingDragged = false;
        if (adapter != null && adapter.getIsBeingDragged()) {
            wasBeingDragged = true;
            return super.animateMove(holder, fromX, fromY, toX, toY);
        }
        if (!(view instanceof HnStackItemContainerView)) {
            return false;
        }
        HnStackItemContainerView containerView = (HnStackItemContainerView) view;
        if (containerView.getAnimStartState() == null) {
            return false;
        }
        boolean maskAlphaToDefault;
        // 起始透明度为 0 时，结束时使用默认蒙层透明度
        maskAlphaToDefault = Float.compare(containerView.getAnimStartState().getAlpha(),
                0.0F) == 0;
        HnStackItemContainerView.ValueInOpenState endState = new HnStackItemContainerView.ValueInOpenState(
                containerView.getAlpha(),
                containerView.getTranslationY(), containerView.getScaleX(),
                containerView.getScaleY(), containerView.getRotationX(), containerView.getTop(),
                maskAlphaToDefault ? getDefaultMaskAlpha() : 0.0F);
        containerView.setAnimEndState(endState);

        // 动画起始点到结束点的偏移
        containerView.setTranslationY(containerView.getAnimStartState().getViewTop()
                - containerView.getAnimEndState().getViewTop());
        containerView.setAlpha(containerView.getAnimStartState().getAlpha());
        containerView.setMaskAlpha(containerView.getAnimStartState().getMaskAlpha());
        containerView.setScaleX(containerView.getAnimStartState().getScaleX());
        containerView.setScaleY(containerView.getAnimStartState().getScaleY());
        // Clearing the start state makes a later animateMove for this view return false until a
        // new start state is saved.
        containerView.setAnimStartState(null);

        pendingMoves.add(holder);
        return true;
    }

    /**
     * 判断当前是否正在执行动画
     *
     * @return 当前是否正在执行动画的标志.
     */
    @Override
    public boolean isRunning() {
        // During a drag the superclass bookkeeping decides; otherwise running means any holder is
        // still queued or animating.
        if (adapter != null && adapter.getIsBeingDragged()) {
            return super.isRunning();
        }
        return !pendingMoves.isEmpty() || !pendingAdds.isEmpty() || !animatingHolders.isEmpty();
    }

    @Override
    public void runPendingAnimations() {
        // Delegating also when wasBeingDragged covers a drag that ended between the animate calls
        // and this one.
        if (adapter != null && (adapter.getIsBeingDragged() || wasBeingDragged)) {
            wasBeingDragged = false;
            super.runPendingAnimations();
            return;
        }
        // All per-holder sets play together inside one outer set; holders whose builder returned
        // null are left out.
        AnimatorSet set = new AnimatorSet();

        if (!pendingMoves.isEmpty()) {
            for (RecyclerView.ViewHolder holder : pendingMoves) {
                AnimatorSet moveAnimation = createMoveAnimation(holder);
                if (moveAnimation != null) {
                    set.playTogether(moveAnimation);
                }
            }
            // Queues are cleared after their sets are built; those holders stay counted in
            // animatingHolders until each set ends.
            pendingMoves.clear();
        }

        if (!pendingAdds.isEmpty()) {
            for (RecyclerView.ViewHolder holder : pendingAdds) {
                AnimatorSet addAnimation = createAddAnimation(holder);
                if (addAnimation != null) {
                    set.playTogether(addAnimation);
                }
            }
            pendingAdds.clear();
        }

        // Fires when the whole outer set ends and refreshes the adapter only if the stack view
        // reports it locked.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if ((stackView != null) && stackView.isAdapterLocked()) {
                    stackView.refreshStackAdapter();
                }
            }
        });
        set.setInterpolator(HnInterpolatorBuilder.createItemMoveInterpolator());
        set.start();
        // Cleared after start, once every builder above has already read and cleared its end
        // state.
        if (layoutManager != null) {
            layoutManager.clearAllAnimState();
        }
    }

    /**
     * Returns null when the two values compare equal under Float.compare; otherwise each frame's
     * value is pushed into setMaskAlpha. The duration comes from the enclosing set.
     */
    private Animator createMaskAnimator(HnStackItemContainerView containerView,
        float fadeValue, float finalValue) {
        if (Float.compare(fadeValue, finalValue) == 0) {
            return null;
        }
        ValueAnimator maskAnimator = ValueAnimator.ofFloat(fadeValue, finalValue);
        maskAnimator.addUpdateListener(
            animation -> applyMaskAlpha(containerView, animation));
        return maskAnimator;
    }

    /**
     * End mask for moves that start at alpha 0; 0 when there is no stack view.
     */
    private float getDefaultMaskAlpha() {
        if (stackView == null) {
            return 0.0F;
        }
        return stackView.getStackViewMaskAlpha();
    }

    /**
     * 设置蒙层的透明度
     *
     * @param view      动画需要修改的控件。
     * @param animation 透明度（0~1）的渐变动画。
     */
    private static void applyMaskAlpha(HnStackItemContainerView view, ValueAnimator animation) {
        view.setMaskAlpha((float) animation.getAnimatedValue());
    }
}
