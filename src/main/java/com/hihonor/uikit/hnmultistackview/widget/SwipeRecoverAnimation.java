/*
 * Recover animation that ends a swipe: a direction of 0 or below counts as a cancel, and a
 * positive one as a committed swipe. On cancel, it resets the translations of the current layer's
 * containers and the helper's neighbour containers, reports onSwipedCancel and runs pending
 * animations. On success, it passes the target holder to the callback's onSwiped. Both paths then
 * decrement the pending-animation count raised in onAnimationStart, reset the drag state and
 * animation type, clear the active animator and report swipeCardEnd.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder;

class SwipeRecoverAnimation extends RecoverAnimation {
    final StackViewTouchListener animationFactory;
    /**
     * operator direction.
     */
    private final int direction;

    /**
     * Holder handed to callback.onSwiped on success, while the animated viewHolder goes to the
     * base class.
     */
    private final RecyclerView.ViewHolder targetHolder;

    SwipeRecoverAnimation(StackViewTouchListener animationFactory, HnMultiStackView stackView,
        RecyclerView.ViewHolder viewHolder, int animationType, int actionState,
        HnStackViewAdapter adapter, float startDx, float startDy, boolean isPendingCleanup,
        HnStackItemContainerView itemContainerView, int mDir, RecyclerView.ViewHolder vHolder) {
        super(stackView, viewHolder, animationType, actionState, adapter, startDx, startDy,
            isPendingCleanup, itemContainerView);
        this.animationFactory = animationFactory;
        // Its sign picks the branch in onAnimationEnd: 0 or below restores the cards, above 0
        // commits the swipe.
        this.direction = mDir;
        this.targetHolder = vHolder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (direction <= 0) {
            // 取消动效  取消后容器归位
            if (animationFactory.touchHelper.callback != null) {
                // Index 0 is read without a length check, so the current layer needs at least one
                // position; a second position, when present, gets the same default translation.
                int[] curLayerPositions = stackAdapter.getCurrentLayerPositions();
                HnStackItemContainerView viewHolder = animationFactory.touchHelper.stackView
                    .getContainerViewAtIndex(curLayerPositions[0]);
                // A single default builder is filled once and shared by every container reset
                // below.
                TransBuilder transBuilder = new TransBuilder();
                animationFactory.resetTransToDefault(transBuilder);
                TransBuilder.setTrans(viewHolder, transBuilder);
                if (curLayerPositions.length > 1) {
                    TransBuilder.setTrans(animationFactory.touchHelper.stackView
                        .getContainerViewAtIndex(curLayerPositions[1]), transBuilder);
                }
                // 滑动选择取消后展开态刷新上层view信息
                if (curLayerPositions.length == 1
                    && StackViewTouchHelper.isStackOpen(animationFactory.touchHelper)
                    && !stackAdapter.isBigBaseLayout()) {
                    // Only with a one-position layer, an open stack and a non-big-base layout is
                    // the top card container also reset.
                    TransBuilder.setTrans(StackViewTouchHelper.getTopCardContainerView(
                        animationFactory.touchHelper), transBuilder);
                }
                // The builder passes through clearAlphaAndTranslationY before the neighbour
                // containers use it, and those containers also get a back refresh through the
                // adapter.
                animationFactory.clearAlphaAndTranslationY(transBuilder);
                if (animationFactory.touchHelper.lowerContainerView != null) {
                    TransBuilder.setTransWithBackRefresh(animationFactory.touchHelper.lowerContainerView,
                        transBuilder, stackAdapter);
                }
                // The upper container is skipped when it is the top card container, which the step
                // above may already have reset.
                if (animationFactory.touchHelper.upperContainerView != null
                    && animationFactory.touchHelper.upperContainerView
                    != StackViewTouchHelper.getTopCardContainerView(animationFactory.touchHelper)) {
                    TransBuilder.setTransWithBackRefresh(animationFactory.touchHelper.upperContainerView,
                        transBuilder, stackAdapter);
                }
                // 仅在状态为1时刷新
                if (animationFactory.touchHelper.stackView.layoutType == 1) {
                    // The extra lower and upper containers are restored only when the stack view's
                    // layoutType is 1.
                    if (animationFactory.touchHelper.extraLowerContainerView != null) {
                        TransBuilder.setTransWithBackRefresh(animationFactory.touchHelper.extraLowerContainerView,
                            transBuilder, stackAdapter);
                    }
                    if (animationFactory.touchHelper.extraUpperContainerView != null) {
                        TransBuilder.setTransWithBackRefresh(animationFactory.touchHelper.extraUpperContainerView,
                            transBuilder, stackAdapter);
                    }
                }
            }
            // These cancel steps run even when callback is null, so the listener always hears
            // about a cancelled swipe.
            animationFactory.touchHelper.stackView.getListener().onSwipedCancel();
            animationFactory.resetCancelStatus();
            StackViewTouchHelper.executePendingAnimations(animationFactory.touchHelper);
        } else {
            if (direction == 1) {
                // Only direction 1 calls doBeforeSwapUp, and it does so before onSwiped changes
                // the stack.
                animationFactory.touchHelper.stackView.getListener().doBeforeSwapUp();
            }
            HnLogger.info("StackViewTouchHelper", "swipe success " + direction);
            // Pending animations run after onSwiped and before the swipe status is reset.
            animationFactory.touchHelper.callback.onSwiped(animationFactory.touchHelper.stackView,
                targetHolder, direction);
            StackViewTouchHelper.executePendingAnimations(animationFactory.touchHelper);
            animationFactory.resetSwipeStatus();
        }
        // Balances the increment in onAnimationStart, so the count returns to its earlier value
        // once each swipe animation ends.
        StackViewTouchHelper.decrementPendingAnimationCount(animationFactory.touchHelper);

        // 初始化状态
        animationFactory.touchHelper.resetDragState(false);
        StackViewTouchHelper.setAnimationType(animationFactory.touchHelper, 0);
        animationFactory.touchHelper.activeAnimator = null;

        // swipe card end
        animationFactory.touchHelper.stackView.getListener()
            .swipeCardEnd(StackViewTouchHelper.getTouchedStackItem(animationFactory.touchHelper));
        // Base end handling runs only after swipeCardEnd has reported the touched item.
        super.onAnimationEnd(animation);
        HnLogger.info("StackViewTouchHelper", "RecoverAnimation end");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        HnLogger.info("StackViewTouchHelper", "RecoverAnimation start");
        super.onAnimationStart(animation);
        // The count is raised after the base start and stays up until onAnimationEnd decrements
        // it.
        StackViewTouchHelper.incrementPendingAnimationCount(animationFactory.touchHelper);
    }
}
