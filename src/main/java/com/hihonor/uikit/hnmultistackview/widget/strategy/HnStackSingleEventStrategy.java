/*
 * Builds the slide, fling and restore animations for one card in a stacked card view, and moves
 * the neighbouring cards while a finger drags it. initAnimViews picks the top, second and third
 * container views and stores them in fields. onMovingLeft and onMovingRight also set those fields
 * while applying drag transforms. genAnimatorSet then maps a sliding-state code to a builder that
 * reads the fields and the current stackView transforms, and returns an AnimatorSet whose
 * animators all run together. Most of the drag-linked methods required by HnStackStrategy return
 * fixed values here: no big-card transfer and no open-state delete.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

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
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper;

/**
 * 单事件的策略
 *
 */
public class HnStackSingleEventStrategy implements HnStackStrategy {
    private static final String TAG = "HnStackSingleEventStrategy";

    /**
     * Container shown above the dragged card in multi-event mode; only initAnimViews assigns it,
     * and onMovingLeft resets it. It stays null when it would be the same view as thirdView.
     */
    private HnStackItemContainerView topView;

    /**
     * The dragged card. All builders except getShortRestoreAnimator read it without a null check,
     * so it must be set, by the constructor or setStackView, before genAnimatorSet is called.
     */
    private HnStackViewItemView stackView;

    /**
     * Card behind the dragged one. It is set by initAnimViews or onMovingRight and kept between
     * calls, so builders animate whatever view the last of those chose.
     */
    private HnStackItemContainerView secondView = null;

    /**
     * Optional card behind secondView, often secondView's other container. Builders only animate
     * it when secondView is also non-null.
     */
    private HnStackItemContainerView thirdView = null;

    /**
     * Leaves stackView null; setStackView must run before any animator that reads it.
     */
    public HnStackSingleEventStrategy() {
    }

    public HnStackSingleEventStrategy(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    @Override
    public AnimatorSet genAnimatorSet(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (slidingState) {
            case 5:
            case 18:
                return getFlingDisappearAnimator(slidingState, isFlingLeft, velocityX);
            case 19:
            case 21:
                return getFlingLeftDisappearAnimator(slidingState, isFlingLeft, velocityX);
            case 20:
                return getUpdateDisappearAnimator(slidingState, isFlingLeft, velocityX);
            case 13:
                return getRestoreAnimator(slidingState, isFlingLeft, velocityX);
            case 10:
                return getShortRestoreAnimator(slidingState, isFlingLeft, velocityX);
            default:
        }
        return animatorSet;
    }

    /**
     * State 18 animates the neighbours from the fixed drag values 0.6 alpha and 0.85 scale; state
     * 5 starts them from their current alpha and scale. Both restore them to 1.0.
     */
    private AnimatorSet getFlingDisappearAnimator(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();

        boolean thisCardNeedAnimation = slidingState == 18;
        float flingCardAlpha = 0.6f;
        float flingCardScale = 0.85f;
        velocityX = Math.abs(velocityX);//滑动速率
        long translateDuration;
        // A fast fling scales duration to the distance left at that speed. For example, width
        // 1000, translationX -200 and velocity 2000 give 1000*800/2000 = 400 ms. A slow release
        // uses a linear share of 500 ms: the same offset gives 500 - 500*200/1000 = 400.
        if (Float.compare(velocityX, 1500) >= 0) { // 速率阈值1500
            translateDuration = (long) (1000f * (stackView.getWidth() + stackView.getTranslationX()) / velocityX);
        } else {
            translateDuration = 500 - (long) (500f * (- stackView.getTranslationX()) / stackView.getWidth());
        }
        // Clamps to 0..500 ms, so an over-dragged card or a very slow fling cannot yield a
        // negative or overlong duration.
        translateDuration = Math.min(Math.max(translateDuration, 0), 500);

        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // Slides the card fully off the left edge, to minus its own width.
        animatorSet.playTogether((HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
                stackView.getTranslationX(), -stackView.getWidth(), translateDuration, 0, interpolator)));
        if (topView != null) {
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(topView,
                    topView.getScaleX(), 1.05f, 400, 100, interpolator)));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(topView,
                    1.0f, 0.0f, 400, 100, interpolator));
        }
        if (secondView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(secondView,
                    thisCardNeedAnimation ? flingCardAlpha : HnStackViewUtils.getViewAlpha(secondView),
                    1.0f, 500, 0, interpolator));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(secondView,
                    thisCardNeedAnimation ? flingCardScale : secondView.getScaleX(),
                    1.00f, 500, 0, interpolator)));

            if (thirdView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thirdView,
                        thisCardNeedAnimation ? flingCardAlpha : HnStackViewUtils.getViewAlpha(thirdView),
                        1.0f, 500, 0, interpolator));
                animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(
                        thirdView, thisCardNeedAnimation ? flingCardScale : thirdView.getScaleX(),
                        1.00f, 500, 0, interpolator)));
            }
        }
        return animatorSet;
    }

    /**
     * Used for states 19 and 21. Grows the card's parent container and topView to 1.05 while
     * fading them out, and brings secondView and thirdView to full alpha and scale from wherever
     * the drag left them.
     */
    private AnimatorSet getFlingLeftDisappearAnimator(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        //当前Card and Big Card
        FrameLayout thisContainerView = stackView.getParentContainerView();
        // The parent container may be absent. The error is logged and the neighbour animations are
        // still built, so the set is never left empty for that reason alone.
        if (null != thisContainerView) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(thisContainerView,
                    thisContainerView.getScaleX(), 1.05f, 500, 0, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thisContainerView,
                    HnStackViewUtils.getViewAlpha(thisContainerView), 0.0f, 400, 100, interpolator));
        } else {
            HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
        }

        if (topView != null) {
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(topView,
                    topView.getScaleX(), 1.05f, 500, 0, interpolator)));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(topView,
                    HnStackViewUtils.getViewAlpha(topView), 0.0f, 400, 100, interpolator));
        }
        if (secondView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(secondView,
                    HnStackViewUtils.getViewAlpha(secondView), 1.0f, 500, 0, interpolator));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(secondView,
                    secondView.getScaleX(), 1.00f, 500, 0, interpolator)));

            if (thirdView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thirdView,
                        HnStackViewUtils.getViewAlpha(thirdView), 1.0f, 500, 0, interpolator));
                animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(
                        thirdView, thirdView.getScaleX(), 1.00f, 500, 0, interpolator)));
            }
        }
        return animatorSet;
    }

    /**
     * Same as the left-fling builder, except topView and thirdView are skipped when they are the
     * same view. That stops one container from receiving both a fade-out and a fade-in in the same
     * set.
     */
    private AnimatorSet getUpdateDisappearAnimator(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        //当前Card and Big Card
        FrameLayout thisContainerView = stackView.getParentContainerView();
        if (null != thisContainerView) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(thisContainerView,
                    thisContainerView.getScaleX(), 1.05f, 500, 0, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thisContainerView,
                    HnStackViewUtils.getViewAlpha(thisContainerView), 0.0f, 400, 100, interpolator));
        } else {
            HnLogger.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
        }

        if (topView != null && topView != thirdView) {
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(topView,
                    topView.getScaleX(), 1.05f, 500, 0, interpolator)));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(topView,
                    HnStackViewUtils.getViewAlpha(topView), 0.0f, 400, 100, interpolator));
        }
        if (secondView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(secondView,
                    HnStackViewUtils.getViewAlpha(secondView), 1.0f, 500, 0, interpolator));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(secondView,
                    secondView.getScaleX(), 1.00f, 500, 0, interpolator)));

            if (thirdView != null && topView != thirdView) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thirdView,
                        HnStackViewUtils.getViewAlpha(thirdView), 1.0f, 500, 0, interpolator));
                animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(
                        thirdView, thirdView.getScaleX(), 1.00f, 500, 0, interpolator)));
            }
        }
        return animatorSet;
    }

    /**
     * Undoes a cancelled drag. The card and the top container's item view slide back to
     * translationX 0. The cards behind shrink to 0.9 and fade to 0, the resting values
     * onMovingRight uses at zero progress.
     */
    private AnimatorSet getRestoreAnimator(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        animatorSet.playTogether((HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
                stackView.getTranslationX(), 0, 500, 0, interpolator)));

        if (topView != null) {
            //topView的StackItemView可能为空
            if (topView.getStackItemView() != null) {
                animatorSet.playTogether((HnStackViewAnimationUtils.getCardTranslateXAnimator(topView.getStackItemView(),
                        topView.getStackItemView().getTranslationX(), 0, 500, 0, interpolator)));
            }
        }
        if (secondView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(secondView,
                    HnStackViewUtils.getViewAlpha(secondView), 0.0f, 500, 0, interpolator));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(secondView,
                    secondView.getScaleX(), 0.9f, 500, 0, interpolator)));

            if (thirdView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(thirdView,
                        HnStackViewUtils.getViewAlpha(thirdView), 0.0f, 500, 0, interpolator));
                animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(
                        thirdView, thirdView.getScaleX(), 0.9f, 500, 0, interpolator)));
            }
        }
        return animatorSet;
    }

    /**
     * A quicker 150 ms return. It is the only builder that tolerates a null stackView. It also
     * resets secondView's vertical offset and touches no thirdView.
     */
    private AnimatorSet getShortRestoreAnimator(int slidingState, boolean isFlingLeft, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        if (stackView != null) {
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardTranslateXAnimator(
                    stackView, stackView.getTranslationX(), 0, 150, 0, interpolator)));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(stackView,
                    stackView.getScaleX(), 1f, 150, 0, interpolator)));
        }
        if (secondView != null) {
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardTranslateYAnimator(
                    secondView, secondView.getTranslationY(), 0, 150, 0, interpolator)));
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(
                    secondView, HnStackViewUtils.getViewAlpha(secondView), 0.0f, 150, 0, interpolator));
            animatorSet.playTogether((HnStackViewAnimationUtils.getCardScaleAnimator(
                    secondView, secondView.getScaleX(), 0.9f, 150, 0, interpolator)));
        }
        return animatorSet;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    /**
     * The methods from here to getScaleXWhenTransSingleEventCard return fixed values: false, 0 or
     * null. A single-event card never hands over to another card, and callers get a null
     * AnimatorSet from both open-state delete methods.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isFlingLeft) {
        return false;
    }

    @Override
    public int getAnimLeftLayoutType(boolean needTransAnotherToSingleEvent) {
        return 0;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView firstStackView, StackItemAnimCallback callback,
            HnMultiStackView container, StackItem nextStackItem, boolean isFirstContainer,
            int bigCardPosition, float animDuration) {
        return false;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimator(
            HnStackViewItemView firstStackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem currentStackItem, boolean isFirstContainer, int bigCardPosition,
            float animDuration) {
        return null;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(
            HnStackViewItemView firstStackView, StackItemAnimCallback callback, HnMultiStackView container,
            StackItem currentStackItem, boolean needDismiss, AnimatorSet animatorSet,
            HnStackItemContainerView placeHolderSecond, int pos,
            View placeHolderThird) {
        return null;
    }

    @Override
    public boolean changeToSingleEvent(HnStackViewItemView firstStackView, StackItemAnimCallback callback,
            HnMultiStackView container, StackItem nextStackItem, boolean isFirstContainer,
            AnimatorSet animatorSet, HnStackItemContainerView placeHolderSecond, int pos,
            View placeHolderThird) {
        return false;
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isFirstContainer) {
        return 0;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isFirstContainer) {
        return 0;
    }

    @Override
    public void initAnimViews(boolean isMultiEventAnim, HnStackItemContainerView stackItemContainerViewSecond,
            HnStackItemContainerView stackItemContainerViewThird, View contentView) {
        HnStackItemContainerView stackItemContainerView = null;
        if (contentView instanceof HnStackItemContainerView) {
            stackItemContainerView = (HnStackItemContainerView) contentView;
        }
        // With no second container, the third parameter becomes secondView and the content view
        // becomes thirdView. That makes it equal to topView, so both are cleared just below and
        // only secondView is animated.
        if (isMultiEventAnim) {
            topView = stackItemContainerView;
            if (stackItemContainerViewSecond == null) {
                secondView = stackItemContainerViewThird;
                thirdView = stackItemContainerView;
            } else {
                secondView = stackItemContainerViewSecond;
                // Falls back to the content view when secondView has no partner, which again makes
                // thirdView equal to topView.
                thirdView = stackItemContainerViewSecond.getOtherContainerView();
                if (thirdView == null) {
                    thirdView = stackItemContainerView;
                }
            }
            // One view must not play both the outgoing top role and the incoming third role. When
            // they coincide, both fields are dropped.
            if (topView == thirdView) {
                topView = null;
                thirdView = null;
            }
        } else {
            secondView = stackItemContainerViewSecond;
            if (secondView != null) {
                thirdView = secondView.getOtherContainerView();
            }
        }
    }

    @Override
    public void initAnimViews(
            boolean isMultiEventAnim, HnStackItemContainerView stackItemContainerViewSecond,
            HnStackItemContainerView stackItemContainerViewThird, View contentView, boolean isFlingLeftBigCard) {
        initAnimViews(isMultiEventAnim, stackItemContainerViewSecond, stackItemContainerViewThird, contentView);
    }

    @Override
    public void onMovingLeft(
            HnStackItemContainerView currentItem, float dx, float progress,
            HnStackItemContainerView nextOrAnotherItem, View thirdView,
            boolean isMultiEventAnim, HnMultiStackView multiStackView) {
        // One builder is reused for both cards, so each field is reassigned before each setTrans.
        // Values not reassigned, such as alpha after the neighbours are set, carry over.
        StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();

        // The dragged card follows the finger exactly, at full opacity.
        transBuilder.translationX = dx;
        transBuilder.translationY = 0;
        transBuilder.alpha = 1 + (-1) * 0;
        StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);

        // These must be cleared before initAnimViews, because its single-event branch does not
        // assign topView, or thirdView when secondView is null. Without the reset, views from an
        // earlier gesture would be moved.
        this.secondView = null;
        this.thirdView = null;
        topView = null;
        // The parameter named thirdView shadows the field and is passed as the content view; the
        // field is reached through this.thirdView.
        initAnimViews(isMultiEventAnim, currentItem, nextOrAnotherItem, thirdView);
        if (secondView != null) {
            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            // The scale runs from 0.85 at progress 0 to 0.9 at progress 1, and alpha from 0.6 to
            // 0. At progress 0.5 that gives scale 0.875 and alpha 0.3.
            transBuilder.scaleX = transBuilder.scaleY = 0.85f - (0.85f - 0.9f) * progress;
            transBuilder.alpha = 0.6f - progress * 0.6f;
            if (isMultiEventAnim) {
                StackViewTouchHelper.TransBuilder.setTrans(secondView, transBuilder);
            } else {
                // Outside multi-event mode the transform is applied through the overload that also
                // takes the stack container.
                StackViewTouchHelper.TransBuilder.setTrans(secondView, transBuilder, multiStackView, true);
            }
            if (this.thirdView != null) {
                if (isMultiEventAnim) {
                    StackViewTouchHelper.TransBuilder.setTrans(this.thirdView, transBuilder);
                } else {
                    StackViewTouchHelper.TransBuilder.setTrans(this.thirdView, transBuilder, multiStackView, true);
                }
            }
        }
    }

    @Override
    public void onMovingRight(
            HnStackItemContainerView currentItem, float dx, int maxWidth, @NonNull HnStackViewAdapter adapter,
            boolean isMultiEventAnim) {
        StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();
        final float mItemSizeWhenMove = 0.3f;
        if (stackView != null) {
            // A rightward drag is damped with a quarter sine wave and capped at 30 % of maxWidth.
            // For example, maxWidth 1000 and dx 500 give sin(pi/4) ≈ 0.707, so translationX ≈
            // 0.707*300 ≈ 212. Any dx of maxWidth or more gives the full 300.
            float resistL = Math.abs(dx);
            float translationX;
            if (dx > 0) {
                float mMinTouchOffset = maxWidth * mItemSizeWhenMove;
                float resistRate = resistL >= maxWidth ? 1.0f :
                    (float) Math.sin((resistL / maxWidth) * (Math.PI / 2));
                translationX = resistRate * mMinTouchOffset;
                if (dx <= 0) {
                    translationX *= -1;
                }
            } else {
                // A leftward or zero drag is applied without damping.
                translationX = dx;
            }

            transBuilder.translationX = translationX;
            transBuilder.translationY = 0;
            StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);
        }

        if (currentItem != null) {
            // In single-event mode the paired container is animated instead of currentItem when
            // one exists. Multi-event mode always uses currentItem.
            secondView = currentItem;
            if (currentItem.getOtherContainerView() != null && !isMultiEventAnim) {
                secondView = currentItem.getOtherContainerView();
            }
            // Progress saturates at 1 once the drag reaches maxWidth. The card behind then shrinks
            // from 0.9 to 0.85 and fades in from 0 to 0.6. Those end values match the starting
            // values used by onMovingLeft and getFlingDisappearAnimator's state 18.
            float progress = Math.min(1, Math.abs(dx) / maxWidth);
            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            transBuilder.scaleX = transBuilder.scaleY = 0.9f - progress * (0.9f - 0.85f);
            transBuilder.alpha = 0 + 0.6f * progress;
            if (secondView != null) {
                StackViewTouchHelper.TransBuilder.setTrans(secondView, transBuilder);
            }
        }
    }
}
