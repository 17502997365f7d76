/*
 * Animates a base card shown as the secondary card of a stacked pair: it follows drags, springs
 * back, and expands into a full single-event card. initAnimViews stores the dragged card's
 * container and its paired container in fields that onMovingLeft, onMovingRight and the
 * genAnimatorSet builders then transform. At rest the paired container sits at alpha 0 and scale
 * 0.9, which is where both the spring-back animations and onMovingRight at zero progress leave it.
 * getOpenStateDeleteAnimatorInner joins a caller-supplied left animation with a right-side stretch
 * and raises adapter flags while it runs. masterCardView is assigned only there, so
 * getTranslationXWhenTransBigCard needs that call to have happened first.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import static com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder.setTrans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimationUtils;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackItemAnimCallback;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder;

public class HnStackBaseSecondaryStrategy implements HnStackStrategy {
    private static final String TAG = "HnStackBaseSecondaryStrategy";
    /**
     * Card this strategy moves; some paths null-check it, while buildAnimatorSet and the size
     * getters dereference it directly, so it must be set by the constructor or setStackView before
     * those run.
     */
    private HnStackViewItemView stackView;

    /**
     * Assigned only inside getOpenStateDeleteAnimatorInner and read by
     * getTranslationXWhenTransBigCard.
     */
    private HnStackViewItemView masterCardView;

    /**
     * Container last passed to initAnimViews.
     */
    private HnStackItemContainerView thisContainer;

    /**
     * Paired container to fade and scale; falls back to thisContainer when the container has no
     * pair, so code compares its item view with stackView to detect that case.
     */
    private HnStackItemContainerView otherContainer;

    /**
     * Always reports itself as a base card.
     */
    @Override
    public boolean isBaseCard() {
        return true;
    }

    /**
     * Always layout type 0, whatever the screen size.
     */
    @Override
    public int getAnimLeftLayoutType(boolean isXLargeScreen) {
        return 0;
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean isXLargeScreen) {
        return false;
    }

    /**
     * Returns no animator, so callers get nothing to start from this entry point for this
     * strategy.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView originItemView, StackItemAnimCallback anim,
        HnMultiStackView multiStackView, StackItem child, boolean isSmallScreen, int type, float shiftXLeft) {
        return null;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return null;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView originItemView, StackItemAnimCallback anim,
        HnMultiStackView multiStackView, StackItem child, boolean isSmallScreen, int type, float shiftXLeft) {
        return false;
    }

    public HnStackBaseSecondaryStrategy() {
    }

    /**
     * HnStackBaseSecondaryStrategy
     *
     * @param stackView HnStackViewItemView
     */
    public HnStackBaseSecondaryStrategy(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    @Override
    public AnimatorSet genAnimatorSet(int type, boolean isXLargeScreen, float shiftXLeft) {
        // Type 10 is a quick 150 ms return to rest; every other type takes the 500 ms path in
        // buildAnimatorSet.
        if (type == 10) {
            AnimatorSet back = new AnimatorSet();
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (stackView != null) {
                back.playTogether(HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
                    stackView.getTranslationX(), 0.0F,
                    150L, 0L, interpolator));
                back.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(stackView, stackView.getScaleX(),
                    1.0F, 150L, 0L,
                    interpolator));
            }
            if (otherContainer != null) {
                // When there is no real pair, otherContainer holds stackView itself and must not
                // be faded out.
                if (otherContainer.getStackItemView() != stackView) {
                    back.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(otherContainer,
                        otherContainer.getTranslationY(), 0.0F,
                        150L, 0L, interpolator));
                    // Fading to 0 and scaling to 0.9 restores the paired card to the start state
                    // that onMovingRight assumes at zero drag progress.
                    back.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(otherContainer,
                        HnStackViewUtils.getViewAlpha(otherContainer), 0.0F,
                        150L, 0L, interpolator));
                    back.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainer,
                        otherContainer.getScaleX(), 0.9F,
                        150L, 0L, interpolator));
                }
            }
            return back;
        } else {
            AnimatorSet drag = buildAnimatorSet(type, isXLargeScreen, shiftXLeft);
            return drag;
        }
    }

    /**
     * The position argument is passed on as the type, so position 19 selects the hidden next-node
     * branch; false means the builder returned null because a view or container was missing.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView singleEventItemView, StackItemAnimCallback anim,
        HnMultiStackView multiStackView, StackItem child, boolean isSmallScreen, AnimatorSet leftAnimation,
        HnStackItemContainerView thisContainer, int position, View focusTarget) {
        AnimatorSet animatorSet = getOpenStateDeleteAnimatorInner(singleEventItemView, anim, multiStackView, child,
            isSmallScreen, leftAnimation, thisContainer, position, focusTarget);
        if (animatorSet != null) {
            animatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * Returns the dragged card to translationX 0 and alpha 1 over 500 ms, then handles the paired
     * card only when it is a different view.
     */
    private AnimatorSet buildAnimatorSet(int type, boolean isXLargeScreen, float shiftXLeft) {
        AnimatorSet drag = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        drag.playTogether(
            HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView, stackView.getTranslationX(),
                0.0F, 500L, 0L,
                interpolator));
        drag.playTogether(
            HnStackViewAnimationUtils.getCardTranparencyAnimator(stackView, HnStackViewUtils.getViewAlpha(stackView),
                1.0F, 500L, 0L,
                interpolator));

        // 4. 第二张卡的处理
        if (otherContainer == null) {
            return drag;
        }
        if (otherContainer.getStackItemView() == stackView) {
            // 前景态
            return drag;
        } else {
            // 背景态
            // 2）轭卡透明度
            float alpha0 = 0.0F;
            drag.playTogether(
                HnStackViewAnimationUtils.getCardTranparencyAnimator(otherContainer,
                    HnStackViewUtils.getViewAlpha(otherContainer), alpha0,
                    500L, 0L, interpolator));
            // 4）轭卡scale缩放
            drag.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainer, otherContainer.getScaleX(),
                0.9F, 500L,
                0L, interpolator));
            return drag;
        }
    }

    /**
     * getOpenStateDeleteAnimatorInner
     *
     * @param singleEventItemView HnStackViewItemView
     * @param anim StackItemAnimCallback
     * @param multiStackView HnMultiStackView
     * @param child StackItem
     * @param isSmallScreen boolean
     * @param leftAnimation AnimatorSet
     * @param nextNodeView HnStackItemContainerView
     * @param type int
     * @param focusTarget View
     * @return AnimatorSet
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView,
        StackItemAnimCallback anim, HnMultiStackView multiStackView, StackItem child, boolean isSmallScreen,
        AnimatorSet leftAnimation, HnStackItemContainerView nextNodeView, int type, View focusTarget) {
        // The origin is the stored stackView, not singleEventItemView; the latter is the view that
        // is faded in and inserted.
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        // Stored in the field so that getTranslationXWhenTransBigCard can later measure against
        // the master card's container.
        HnStackViewItemView masterCardView = multiStackView.getBaseCard().getMasterCardView();
        // 获取小卡容器
        this.masterCardView = masterCardView;
        HnStackItemContainerView smallContainerView =
            this.masterCardView == null ? null : this.masterCardView.getParentContainerView();
        // The large container is the origin card's own parent and is the one stretched.
        HnStackItemContainerView largeContainerView = originItemView.getParentContainerView();
        if (smallContainerView == null || largeContainerView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        // The cross-fade runs in 250 ms, half the 500 ms stretch, so the new view is fully visible
        // while the container is still widening to the small container's right edge.
        AnimatorSet rightLayout = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // 大图出现
        rightLayout.playTogether(
            HnStackViewAnimationUtils.getCardTranparencyAnimator(singleEventItemView, 0.0F,
                1.0F, 250L,
                0L, interpolator));
        // 小图消失
        rightLayout.playTogether(
            HnStackViewAnimationUtils.getCardTranparencyAnimator(originItemView, 1.0F,
                0.0F, 250L,
                0L, interpolator));
        // 小卡展开动画
        rightLayout.playTogether(
            HnStackViewAnimationUtils.getCardStretchAnimator(largeContainerView, largeContainerView.getLeft(),
                smallContainerView.getRight(), 500L, 0L,
                interpolator));

        // 把下一个节点的动画（不包括下一个节点的轭卡动画）单独抽出来，隐藏和展示动画效果有差别
        boolean nextNodeIsSpecialPosition = (type == 19);
        // Type 19 hides the next node at once without animating it; any other type grows it from
        // alpha 0.6 and scale 0.85 to 1.0 alongside the stretch.
        if (nextNodeIsSpecialPosition) {
            // 把下一个节点的内容隐藏掉
            if (nextNodeView != null) {
                nextNodeView.setAlpha(0.0F);
            }
        } else {
            // 下一个节点同时的动画处理：透明度展示+0.85缩放到1.0
            rightLayout.playTogether(
                HnStackViewAnimationUtils.getCardTranparencyAnimator(nextNodeView,
                    0.6F, 1.0F,
                    500L, 0L, interpolator));
            rightLayout.playTogether(
                HnStackViewAnimationUtils.getCardScaleAnimator(nextNodeView, 0.85F,
                    1.0F, 500L,
                    0L, interpolator));
        }
        // 组装两个动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // The left and right sets run in parallel, so the outer listener below spans the longer of
        // the two.
        animatorSet.playTogether(leftAnimation, rightLayout);
        HnStackItemContainerView nextNodeOtherContainer =
            nextNodeView == null ? null : nextNodeView.getOtherContainerView();
        // Effectively final copies for use inside the anonymous listener.
        final boolean specialPos = nextNodeIsSpecialPosition;
        final HnStackItemContainerView backupNextNodeOtherContainer = nextNodeOtherContainer;
        final HnStackItemContainerView backupSamllContainer = smallContainerView;
        final HnStackItemContainerView backupNextNodeView = nextNodeView;
        rightLayout.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (singleEventItemView == null) {
                    HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }
                // Despite its name, isNull is true when the view already has a parent; adding such
                // a view to another ViewGroup throws on Android, so the start is skipped.
                boolean isNull = singleEventItemView.getParent() != null;
                if (isNull) {
                    HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }

                // The single-event view is inserted only when the right-side set starts; its alpha
                // animator begins at 0, so it appears gradually.
                largeContainerView.addView(singleEventItemView);
                multiStackView.getAdapter().setIsDoingBigFromLeftAnim(true);
                if (specialPos) {
                    if (backupSamllContainer != null) {
                        // A negative Z keeps the small container below the stretching one; in the
                        // normal case the next node and its pair go further back to -2 so they
                        // also draw beneath it.
                        backupSamllContainer.setTranslationZ(-1.0F);
                    }
                } else {
                    if (backupSamllContainer != null) {
                        backupSamllContainer.setTranslationZ(-1.0F);
                    }
                    if (backupNextNodeOtherContainer != null) {
                        backupNextNodeOtherContainer.setTranslationZ(-2.0F);
                    }
                    if (backupNextNodeView != null) {
                        backupNextNodeView.setTranslationZ(-2.0F);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the flag and resets every Z changed at start to 0, mirroring the branches
                // in onAnimationStart.
                multiStackView.getAdapter().setIsDoingBigFromLeftAnim(false);
                if (specialPos) {
                    if (backupSamllContainer != null) {
                        backupSamllContainer.setTranslationZ(0.0F);
                    }
                } else {
                    if (backupSamllContainer != null) {
                        backupSamllContainer.setTranslationZ(0.0F);
                    }
                    if (backupNextNodeOtherContainer != null) {
                        backupNextNodeOtherContainer.setTranslationZ(0.0F);
                    }
                    if (backupNextNodeView != null) {
                        backupNextNodeView.setTranslationZ(0.0F);
                    }
                }
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This flag covers the whole combined animation, while the big-from-left flag
                // covers only the right-side part.
                multiStackView.getAdapter().setDoingStretchAnim(true);
                if (anim != null) {
                    anim.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                multiStackView.getAdapter().setDoingStretchAnim(false);
                if (anim != null) {
                    anim.onParallelToSingleEventAnimEnd(child);
                }
            }
        });
        return animatorSet;
    }

    @Override
    public void initAnimViews(boolean isXLargeScreen, HnStackItemContainerView container,
        HnStackItemContainerView maskContainer, View focusTarget) {
        // A null container returns early and leaves otherContainer unchanged, which is why
        // onMovingLeft sets it to null before calling.
        thisContainer = container;
        if (thisContainer == null) {
            return;
        }
        if (thisContainer.getOtherContainerView() != null) {
            // With no pair, the container itself becomes otherContainer; later checks against
            // stackView filter that case out.
            otherContainer = thisContainer.getOtherContainerView();
        } else {
            otherContainer = thisContainer;
        }
    }

    /**
     * The skip flag is ignored and the call goes to the four-argument version.
     */
    @Override
    public void initAnimViews(boolean isXLargeScreen, HnStackItemContainerView container,
        HnStackItemContainerView maskContainer, View focusTarget, boolean isNeedSkipAnother) {
        initAnimViews(isXLargeScreen, container, maskContainer, focusTarget);
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isXLargeScreen) {
        // Distance between the right edges, e.g. master container right at 1000 and own container
        // right at 600 gives 400.
        return masterCardView.getParentContainerView().getRight() - stackView.getParentContainerView().getRight();
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isXLargeScreen) {
        // Scale that widens the card from its own container's left edge to the paired container's
        // right edge, e.g. left 0, right 1000 and width 480 give about 2.08; it needs a paired
        // container and a measured width.
        float width = stackView.getMeasuredWidth();
        HnStackItemContainerView rightCardContainer =
            stackView.getParentContainerView().getOtherContainerView();
        float rightCardContainerRight = rightCardContainer.getRight();
        float leftCardContainerLeft = stackView.getParentContainerView().getLeft();
        return (rightCardContainerRight - leftCardContainerLeft) / width;
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView container, float translationX, float value,
        HnStackItemContainerView maskContainer, View focusTarget, boolean isXLargeScreen,
        HnMultiStackView multiStackView) {
        // 1. 被拖拽的卡片当前处理
        TransBuilder currentTrans = new TransBuilder();
        // The dragged card follows translationX one to one, stays at Y 0 and is kept fully opaque.
        currentTrans.translationX = translationX;
        currentTrans.translationY = 0.0F;
        currentTrans.alpha = 1.0F;
        setTrans(stackView, currentTrans);

        // 2. 处理轭卡
        otherContainer = null;
        initAnimViews(isXLargeScreen, container, null, focusTarget);
        if (otherContainer == null) {
            return;
        }
        // Matching view ids mean the pair is the dragged card itself, so there is nothing else to
        // move.
        if (otherContainer.getStackItemView() == null || stackView == null
        || TextUtils.equals(otherContainer.getStackItemView().getHnStackViewItemViewId(),
        stackView.getHnStackViewItemViewId())) {
            return;
        }

        // 2.2 处理轭作卡
        TransBuilder otherTrans = new TransBuilder();
        otherTrans.translationX = 0.0F;
        otherTrans.translationY = 0.0F;
        // scale随value从0.85增大
        float scaleX = 0.85F + (value * 0.049999952F);
        float scaleY = 0.85F + (value * 0.049999952F);
        otherTrans.scaleX = scaleX;
        otherTrans.scaleY = scaleY;
        // 透明度随value从0.6降低
        float alpha = 0.6F - (value * 0.6F);
        otherTrans.alpha = alpha;
        setTrans(otherContainer, otherTrans);
    }

    @Override
    public void onMovingRight(HnStackItemContainerView container, float shiftXRight, int cardWidth,
        @NonNull HnStackViewAdapter adapter, boolean isXLargeScreen) {
        // 1. 被拖拽的卡片当前处理
        TransBuilder currentTrans = new TransBuilder();
        if (stackView != null) {
            // 位移最多为卡片宽度的0.3倍
            float maxTranslationX = 0.3F * cardWidth;
            float translationX;
            // At or beyond one card width the offset stays at the cap and keeps the sign of the
            // drag.
            if (Math.abs(shiftXRight) >= cardWidth) {
                if (shiftXRight > 0) {
                    translationX = maxTranslationX;
                } else {
                    translationX = -maxTranslationX;
                }
            } else {
                translationX = maxTranslationX * (float) Math.sin(shiftXRight / cardWidth * (Math.PI / 2));
            }

            currentTrans.translationX = translationX;
            currentTrans.translationY = 0.0F;
            setTrans(stackView, currentTrans);
        }

        // 2. 处理轭作卡
        otherContainer = null;
        // Read before the container check; it is used only on extra-large screens to find the base
        // card's secondary view.
        StackItem item = adapter.getBaseCard();
        if (container == null) {
            return;
        }
        otherContainer =
            container.getOtherContainerView() == null ? container : container.getOtherContainerView();
        // 当另一张卡是基准卡时，做特殊处理
        if (isXLargeScreen && (item != null)) {
            HnStackViewItemView baseStackView = item.getSecondaryCardView();
            if (baseStackView != null && container.getOtherContainerView() == null) {
                otherContainer = baseStackView.getParentContainerView();
            }
            if (stackView != null && otherContainer != null && otherContainer.getStackItemView() != null
                && otherContainer.getStackItemView().isBaseCard()
                && TextUtils.equals(stackView.getHnStackViewItemViewId(),
                    otherContainer.getStackItemView().getHnStackViewItemViewId())) {
                otherContainer = null;
            }
        }
        shiftXRight = Math.abs(shiftXRight);
        // 拖动进度，最大为1
        shiftXRight = Math.min(1.0F, shiftXRight / cardWidth);
        TransBuilder otherTrans = new TransBuilder();
        otherTrans.translationX = 0.0F;
        otherTrans.translationY = 0.0F;
        // 缩放随拖动进度从0.9减小
        float scaleX = 0.9F - 0.049999952F * shiftXRight;
        float scaleY = 0.9F - 0.049999952F * shiftXRight;
        otherTrans.scaleX = scaleX;
        otherTrans.scaleY = scaleY;
        // 透明度随拖动进度从0增大到0.6
        float alpha = 0.6F * shiftXRight;
        otherTrans.alpha = alpha;

        // The transform is skipped when no pair was found or when the pair is the dragged card
        // itself.
        if (otherContainer != null && otherContainer.getStackItemView() != stackView) {
            setTrans(otherContainer, otherTrans);
        }
    }
}
