/*
 * Drives the drag, fling, restore and stretch animations for one card view in a multi-stack view,
 * along with a neighbouring container that is scaled and faded beside it. The touch callbacks
 * onMovingLeft and onMovingRight set positions directly while a finger moves, and they record the
 * neighbouring container in a shared field. The animator builders reached through genAnimatorSet
 * then read that field to finish or undo the gesture. On a left fling, the swipe animator either
 * runs alone or is handed to the other container's changeToSingleEvent, which merges it with a
 * stretch animation built by getOpenStateDeleteAnimatorInner.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewParent;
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

/**
 * Strategy for a card that reports itself as a base card and whose deletion removes the master
 * card. Several interface queries return fixed values; the real work is in the gesture and
 * animator methods.
 */
public class HnStackBaseBigMainStrategy implements HnStackStrategy {
    private static final String TAG = "HnStackBaseBigMainStrategy";

    /**
     * Card the gestures move; set by the one-argument constructor or setStackView, and must be set
     * before any animator or touch method runs.
     */
    private HnStackViewItemView stackView;

    /**
     * Neighbouring container scaled and faded alongside stackView; replaced by each onMovingLeft,
     * onMovingRight and initAnimViews call and read later by the animator builders.
     */
    private HnStackItemContainerView containerView;
    /**
     * Filled from containerView's own other container whenever initAnimViews receives a non-null
     * container.
     */
    private HnStackItemContainerView otherContainerView;

    public HnStackBaseBigMainStrategy() {
    }

    public HnStackBaseBigMainStrategy(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    /**
     * Slides stackView fully off to the left (to minus its width) and animates the neighbouring
     * container in step, with a duration taken from either the fling speed or the distance already
     * covered.
     */
    private AnimatorSet createSwipeAnimator(int animationType, boolean isRTL, float velocityX) {
        AnimatorSet type210222Animator = new AnimatorSet();
        float absVelocity = Math.abs(velocityX);
        // Speeds of 1500 or more in either direction count as a fast fling; slower releases use
        // the distance-based duration below.
        boolean isFastFling = Float.compare(absVelocity, 1500.0F) >= 0;
        Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int swipeDistance = (-stackView.getWidth());
        long durationTime;
        if (isFastFling) {
            // Remaining distance divided by speed, in milliseconds; for example width 1000,
            // translationX -200 and speed 2000 give 800 / 2000 * 1000 = 400 ms.
            durationTime = (long) (((float) (stackView.getWidth()) + stackView.getTranslationX()) / absVelocity * 1000.0F);
        } else {
                /*  this chapter is calculate the swipe time  */
            float fraction = (-stackView.getTranslationX()) / stackView.getWidth();
            // Distance-based case: with width 1000 and translationX -250 the fraction is 0.25, so
            // the duration is 500 - 125 = 375 ms.
            durationTime = 500L - (long) (500.0F * fraction);
        }
        // Clamps the duration to 0..500 ms, so a card already past its width cannot produce a
        // negative time and a slow fling cannot run longer than the default.
        durationTime = Math.max(durationTime, 0);
        durationTime = Math.min(durationTime, 500L);
        Animator baseAnim1 = HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView, stackView.getTranslationX(), swipeDistance, durationTime, 0L, animInterpolator);
        type210222Animator.playTogether(baseAnim1);
        if (containerView != null) {
            // Left-to-right layout ends the container at alpha 0.6 and scale 0.85 over the swipe's
            // own duration. These are the values the stretch in getOpenStateDeleteAnimatorInner
            // starts from.
            if (!isRTL) {
                Animator smallTransparencyAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(containerView, containerView.getAlpha(),
                    0.6F, durationTime, 0L,
                    animInterpolator);
                type210222Animator.playTogether(smallTransparencyAnim);
                Animator smallScaleXAnim = HnStackViewAnimationUtils.getCardScaleAnimator(containerView, containerView.getScaleX(),
                    0.85F, durationTime, 0L,
                    animInterpolator);
                type210222Animator.playTogether(smallScaleXAnim);
            } else {
                    /*RTL*/
                Animator smallTransparencyAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(containerView, containerView.getAlpha(),
                    1.0F, 500L, 0L,
                    animInterpolator);
                type210222Animator.playTogether(smallTransparencyAnim);
                Animator smallScaleXAnim = HnStackViewAnimationUtils.getCardScaleAnimator(containerView, containerView.getScaleX(),
                    1.0F, 500L, 0L,
                    animInterpolator);
                type210222Animator.playTogether(smallScaleXAnim);
            }
        }
        return type210222Animator;
    }

    /**
     * Undoes a partial drag over 500 ms. stackView goes back to translationX 0 and full opacity,
     * and the container returns to hidden (alpha 0) at scale 0.9, the resting values onMovingRight
     * starts from.
     */
    private AnimatorSet createRestoreAnimator(int animationType, boolean isRTL, float velocityX) {
        AnimatorSet restoreAnimatorSet = new AnimatorSet();
        Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            /*restore stackView*/
        Animator restoreBaseAnim = HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView, stackView.getTranslationX(), 0, 500L, 0L, animInterpolator);
        restoreAnimatorSet.playTogether(restoreBaseAnim);
        Animator stackAlphaAnimator = HnStackViewAnimationUtils.getCardTranparencyAnimator(stackView, HnStackViewUtils.getViewAlpha(stackView),
            1.0F, 500L, 0L,
            animInterpolator);
        restoreAnimatorSet.playTogether(stackAlphaAnimator);
            /*restore small card*/
        if (containerView != null) {
            Animator containerAlphaAnimator = HnStackViewAnimationUtils.getCardTranparencyAnimator(containerView, HnStackViewUtils.
                    getViewAlpha(containerView), 0.0F, 500L,
                0L, animInterpolator);
            restoreAnimatorSet.playTogether(containerAlphaAnimator);
            Animator smallScaleXAnim = HnStackViewAnimationUtils.getCardScaleAnimator(containerView, containerView.getScaleX(),
                0.9F,
                500L, 0L, animInterpolator);
            restoreAnimatorSet.playTogether(smallScaleXAnim);
        }
        return restoreAnimatorSet;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView singleEventItemView,
                                               StackItemAnimCallback stackItemAnimCallback, HnMultiStackView hnMultiStackView,
                                               StackItem stackItem, boolean isRTL, int animationType, float velocityX) {
        // Animator chosen by animationType; the swipe types produce the off-screen slide that is
        // either run here or passed on for merging.
        AnimatorSet swipeAnimatorSet = genAnimatorSet(animationType, isRTL, velocityX);
        boolean isOtherCardExist = HnStackViewUtils.isOtherContainerExist(stackView, TAG,
            "onFlingLeftWithBigCardReady");
        // With no other container beside the card, the slide runs on its own. Its listener keeps
        // the adapter's stretch flag set for exactly the animation's lifetime and reports start
        // and end to the callback.
        if (!isOtherCardExist) {
            if (swipeAnimatorSet != null) {
                swipeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        hnMultiStackView.getAdapter().setDoingStretchAnim(true);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        hnMultiStackView.getAdapter().setDoingStretchAnim(false);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
                swipeAnimatorSet.start();
            }
            // The standalone path returns false even though an animation was started.
            return false;
        }
        // Otherwise the other card's container takes over: it receives the unstarted slide plus
        // the current containerView, and its result is returned.
        HnStackViewItemView targetItemView = stackView.getOtherItemView();
        return targetItemView.getParentContainerView().changeToSingleEvent(singleEventItemView, stackItemAnimCallback,
            hnMultiStackView, stackItem, isRTL, swipeAnimatorSet, containerView, animationType);
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean isRTL) {
        return true;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView singleEventItemView,
                                                  StackItemAnimCallback stackItemAnimCallback, HnMultiStackView hnMultiStackView,
                                                  StackItem stackItem, boolean isRTL, int animationType, float velocityX) {
        return null;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    /**
     * Builds the combined delete animator and starts it at once. It returns false, starting
     * nothing, when any required view is missing.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView singleEventItemView,
                                       StackItemAnimCallback stackItemAnimCallback, HnMultiStackView hnMultiStackView,
                                       StackItem stackItem, boolean isRTL, AnimatorSet animatorSet,
                                       HnStackItemContainerView otherView, int animationType, View view) {
        AnimatorSet getLeftDeleteAnimatorSet = getOpenStateDeleteAnimatorInner(singleEventItemView,
            stackItemAnimCallback, hnMultiStackView, stackItem, isRTL, animatorSet, otherView, animationType, view);
        if (getLeftDeleteAnimatorSet != null) {
            getLeftDeleteAnimatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * Dispatches on animationType. Types 5, 18 and 16 give the swipe, 13 gives the restore, and 10
     * gives a quick 150 ms snap back built inline. Any other value returns an empty AnimatorSet,
     * never null.
     */
    @Override
    public AnimatorSet genAnimatorSet(int animationType, boolean isRTL, float velocityX) {
        AnimatorSet type210212Animator = new AnimatorSet();
        if (animationType == 5 || animationType == 18 || animationType == 16) {
            return createSwipeAnimator(animationType, isRTL, velocityX);
        } else if (animationType == 13) {
            return createRestoreAnimator(animationType, isRTL, velocityX);
        } else if (animationType == 10) {
            Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            // Snap back: the card returns to translationX 0 and scale 1 over 150 ms.
            if (stackView != null) {
                Animator animator = HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
                    stackView.getTranslationX(), 0.0F,
                    150L, 0L, animInterpolator);
                type210212Animator.playTogether(animator);

                Animator smallScaleXAnim = HnStackViewAnimationUtils.getCardScaleAnimator(stackView, stackView.getScaleX(),
                    1.0F, 150L,
                    0L, animInterpolator);
                type210212Animator.playTogether(smallScaleXAnim);
            }

            // The container is only hidden when it is not the card's own container, so the card
            // being restored is never faded out with it.
            if (containerView != null && containerView.getStackItemView() != stackView) {
                /*隐藏*/
                Animator animator = HnStackViewAnimationUtils.getCardTranslateYAnimator(containerView,
                    containerView.getTranslationY(), 0.0F,
                    150L, 0L, animInterpolator);
                type210212Animator.playTogether(animator);

                Animator animator2 = HnStackViewAnimationUtils.getCardTranparencyAnimator(containerView,
                    HnStackViewUtils.getViewAlpha(containerView),
                    0.0F, 150L, 0L, animInterpolator);
                type210212Animator.playTogether(animator2);

                Animator smallScaleXAnim = HnStackViewAnimationUtils.getCardScaleAnimator(containerView, containerView.getScaleX(),
                    0.9F, 150L,
                    0L, animInterpolator);
                type210212Animator.playTogether(smallScaleXAnim);
            }
        }
        return type210212Animator;
    }

    /**
     * Left drag: stackView follows offsetX exactly at full opacity, and the container's scale and
     * alpha move with scaleRatio.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView mainView, float offsetX, float scaleRatio,
                             HnStackItemContainerView otherView, View borderView, boolean isRTL, HnMultiStackView hnMultiStackView) {
        TransBuilder transBuilder = new TransBuilder();
        transBuilder.translationX = offsetX;
        transBuilder.translationY = 0.0F;
        transBuilder.alpha = 1.0F;
        TransBuilder.setTrans(stackView, transBuilder);
        // Cleared first so that a null mainView leaves no container from an earlier gesture for
        // the animators to touch.
        containerView = null;
        initAnimViews(isRTL, mainView, null, borderView);

        if (containerView != null) {
            transBuilder.translationX = 0.0F;
            transBuilder.translationY = 0.0F;

            float dv = -(0.9F - 0.85F);
            // Scale rises from 0.85 toward 0.9 and alpha falls from 0.6 toward 0; for example
            // scaleRatio 0.4 gives scale 0.85 + 0.05 * 0.4 = 0.87 and alpha 0.6 * 0.6 = 0.36.
            transBuilder.scaleX = 0.85F - dv * scaleRatio;
            transBuilder.scaleY = transBuilder.scaleX;
            /*alpha*/
            transBuilder.alpha = 0.6F - scaleRatio * 0.6F;
            TransBuilder.setTrans(containerView, transBuilder);
        }
    }

    /**
     * Right drag with resistance: the card's shift is capped at 30% of supportOffset, and the
     * given container fades in and shrinks as the drag grows.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView hnStackItemContainerView, float offsetX,
                              int supportOffset, @NonNull HnStackViewAdapter adapter, boolean isRTL) {
        TransBuilder transBuilder = new TransBuilder();
        if (stackView != null) {
            float absOffset = Math.abs(offsetX);
            float transX = supportOffset * 0.3f;
            // At or past supportOffset the shift is the full cap, signed by the drag direction; an
            // offset of exactly 0 takes the negative sign.
            if (absOffset >= supportOffset) {
                if (!(offsetX > 0)) {
                    transX = transX * -1;
                }
            } else {
                // Inside the limit the cap is eased by a quarter sine wave, which also carries the
                // sign. For example supportOffset 300 and offsetX 150 give 90 * sin(pi / 4) ≈
                // 63.6.
                transX = transX * (float) (Math.sin(offsetX / supportOffset
                    * Math.PI / 2));
            }
            transBuilder.translationX = transX;
            transBuilder.translationY = 0.0f;
            TransBuilder.setTrans(stackView, transBuilder);
        }
        containerView = null;
        if (hnStackItemContainerView != null) {
            containerView = hnStackItemContainerView;
            // Drag progress clamped to at most 1, so the container stops changing once the drag
            // passes supportOffset.
            float moveRatio = Math.min(1.0f, Math.abs(offsetX) / supportOffset);
            transBuilder.translationX = 0.0F;
            transBuilder.translationY = 0.0F;
            float dv = 0.9F - 0.85F;
            // For example offsetX 150 with supportOffset 300 gives moveRatio 0.5, scale 0.9 - 0.05
            // * 0.5 = 0.875 and alpha 0.3.
            transBuilder.scaleX = 0.9F - dv * moveRatio;
            transBuilder.scaleY = transBuilder.scaleX;
            /*adjust alpha*/
            transBuilder.alpha = moveRatio * 0.6F;
            TransBuilder.setTrans(containerView, transBuilder);
        }
    }

    @Override
    public boolean isBaseCard() {
        return true;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isRTL) {
        return 0.0f;
    }

    @Override
    public int getAnimLeftLayoutType(boolean isRTL) {
        return 0;
    }

    /**
     * Stores the given container for later animations. The otherView and borderView arguments are
     * not used here, and a null container leaves otherContainerView as it was.
     */
    @Override
    public void initAnimViews(boolean isRTL, HnStackItemContainerView hnStackItemContainerView,
                              HnStackItemContainerView otherView, View borderView) {
        containerView = hnStackItemContainerView;
        if (containerView != null) {
            otherContainerView = containerView.getOtherContainerView();
        }
    }

    /**
     * The card-style direction flag has no effect; this overload forwards to the four-argument
     * version.
     */
    @Override
    public void initAnimViews(boolean isRTL, HnStackItemContainerView hnStackItemContainerView,
                              HnStackItemContainerView otherView, View borderView,
                              boolean isCardStyleRTL) {
        initAnimViews(isRTL, hnStackItemContainerView, otherView, borderView);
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
    public int getTranslationXWhenTransBigCard(boolean isRTL) {
        return 0;
    }

    /**
     * Builds, without starting, a set that plays the base slide animBase together with a stretch
     * of this card's container over the space its neighbour occupied. Returns null, after logging,
     * when stackView, its parent container or the parent's other container is missing.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView, StackItemAnimCallback stackItemAnimCallback, HnMultiStackView hnMultiStackView, StackItem stackItem, boolean isRTL, AnimatorSet animBase, HnStackItemContainerView otherView, int animationType, View borderView) {
        // Animation type 19 marks the cancelled variant. In it the other view is hidden at once
        // instead of animated, and the other container is pushed behind during the stretch.
        boolean isCanceledAnim = animationType == 19;
        HnStackViewItemView stackView = this.getStackView();
        if (stackView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        } else if (stackView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        } else {
            HnStackItemContainerView otherContainerView = stackView.getParentContainerView().getOtherContainerView();
            HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
            if (otherContainerView != null && thisContainerView != null) {
                AnimatorSet stretchAnimatorSet = new AnimatorSet();
                AnimatorSet deleteAnimatorSet = new AnimatorSet();
                Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
                // The stretch animators are only added for left-to-right layouts; in right-to-left
                // the stretch set stays empty and only animBase has visible effect.
                if (!isRTL) {
                    Animator appearSingleEventAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(singleEventItemView, 0F,
                        1.0f, 250L, 0,
                        animInterpolator);
                    stretchAnimatorSet.playTogether(appearSingleEventAnim);

                    Animator disappearTouchViewAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(stackView, 1.0f,
                        0F, 250L, 0,
                        animInterpolator);
                    stretchAnimatorSet.playTogether(disappearTouchViewAnim);

                    // Widens this container from the other container's left edge to its own right
                    // edge over 500 ms, while the incoming single-event view fades in and
                    // stackView fades out over the first 250 ms.
                    Animator stretchAnim1 = HnStackViewAnimationUtils.getCardStretchAnimator(thisContainerView,
                        otherContainerView.getLeft(), thisContainerView.getRight(), 500L, 0L,
                        animInterpolator);
                    stretchAnimatorSet.playTogether(stretchAnim1);
                    if (isCanceledAnim) {
                        if (otherView != null) {
                            otherView.setAlpha(0.0f);
                        }
                    } else {
                        // Takes the other view from the 0.6 alpha and 0.85 scale the left swipe
                        // leaves it at back to fully visible, full-size over 500 ms.
                        Animator containerAlphaAnimator = HnStackViewAnimationUtils.getCardTranparencyAnimator(otherView,
                            0.6F, 1.0F,
                            500L, 0L,
                            animInterpolator);
                        stretchAnimatorSet.playTogether(containerAlphaAnimator);

                        Animator cardScaleAnimator = HnStackViewAnimationUtils.getCardScaleAnimator(otherView,
                            0.85F, 1.0F,
                            500L, 0L,
                            animInterpolator);
                        stretchAnimatorSet.playTogether(cardScaleAnimator);
                    }

                }

                // The slide and the stretch run in parallel, so the overall length is the longer
                // of the two.
                deleteAnimatorSet.playTogether(animBase, stretchAnimatorSet);
                // Despite its name, this holds the cancelled-animation flag, not the layout
                // direction.
                final boolean finalIsRTL = isCanceledAnim;
                stretchAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (singleEventItemView == null) {
                            HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                            return;
                        }
                        // The single-event view is only added when it has no parent, because
                        // adding a child that already has one makes ViewGroup.addView throw.
                        ViewParent viewParent = singleEventItemView.getParent();
                        if (viewParent != null) {
                            HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                            return;
                        }
                        thisContainerView.addView(singleEventItemView);
                        // In the cancelled variant the other container is lowered to translationZ
                        // -1 so the stretching container draws above it, and it is returned to 0
                        // when the stretch ends.
                        if (finalIsRTL && otherContainerView != null) {
                            otherContainerView.setTranslationZ(-1.0F);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (finalIsRTL && otherContainerView != null) {
                            otherContainerView.setTranslationZ(0.0F);
                        }
                    }
                });
                // Like the standalone swipe, the adapter's stretch flag and the callback bracket
                // the whole combined animation, not just the stretch.
                deleteAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        hnMultiStackView.getAdapter().setDoingStretchAnim(true);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        hnMultiStackView.getAdapter().setDoingStretchAnim(false);
                        if (stackItemAnimCallback != null) {
                            stackItemAnimCallback.onParallelToSingleEventAnimEnd(stackItem);
                        }

                    }
                });
                return deleteAnimatorSet;
            } else {
                HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
                return null;
            }
        }
    }

}
