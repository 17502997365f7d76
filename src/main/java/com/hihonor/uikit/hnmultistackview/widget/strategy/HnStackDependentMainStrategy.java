/*
 * Builds and applies the animations for a stack card that is tied to a main card: the card sliding
 * left off the stack, springing back, and fading out while the neighbouring card stretches into a
 * single card. initAnimViews, or the drag handlers onMovingLeft and onMovingRight, first choose
 * containerView and secondaryView. genAnimatorSet then routes by animationType to one private
 * builder, and that builder animates those views next to stackView. Every builder returns an
 * AnimatorSet whose children are all added with playTogether, so they start at once. If no
 * container has been resolved beforehand, each builder skips the container animations and animates
 * only stackView and its parent containers. When a card is deleted in the open state,
 * getOpenStateDeleteAnimator hands its set to the other card's container through
 * getOpenStateDeleteAnimatorInner, which wraps it with the cross-fade and stretch steps and the
 * adapter and callback listeners.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper;

/**
 * A strategy for a card that is not a base card, as isBaseCard returns false, and whose deletion
 * uses the REMOVE_MASTER_CARD type reported by getDeleteCardType.
 */
public class HnStackDependentMainStrategy implements HnStackStrategy {
    /**
     * Tag passed to HnLogger for every info and error message this strategy writes.
     */
    private static final String logTag = "HnStackDependentMainStrategy";

    /**
     * The card this strategy moves and fades. It is set by the constructor or setStackView. Most
     * builders and both getters for scale and translation dereference it without a null check, so
     * it must be set before they run.
     */
    private HnStackViewItemView stackView;

    /**
     * Inner container animated next to stackView. initAnimViews chooses it and the drag handlers
     * overwrite it. When it is null, the builders leave out every inner-container animation.
     * getOpenStateDeleteAnimator also passes it on to the other card's container.
     */
    private HnStackItemContainerView containerView = null;

    /**
     * A second container that receives the same alpha and scale values as containerView. It is
     * used only when it is non-null and is a different object from containerView.
     */
    private View secondaryView = null;

    /**
     * Binds the card at construction, so the builders can run without calling setStackView first.
     */
    public HnStackDependentMainStrategy(HnStackViewItemView itemView) {
        this.stackView = itemView;
    }

    /**
     * Leaves stackView null; setStackView must be called before any builder that reads it.
     */
    public HnStackDependentMainStrategy() {

    }

    /**
     * Chooses which containers the later builders animate, based on the direction flag and on
     * which of the passed containers exist.
     */
    @Override
    public void initAnimViews(boolean isReversed, HnStackItemContainerView stackItemContainerView,
                              HnStackItemContainerView deleteStackItemContainerView, View otherContainerView) {
        // On the reversed path a null stackItemContainerView falls back to the container being
        // deleted. The passed otherContainerView then becomes the secondary view.
        if (isReversed) {
            if (stackItemContainerView == null) {
                this.containerView = deleteStackItemContainerView;
                this.secondaryView = otherContainerView;
            } else {
                this.containerView = stackItemContainerView;
                this.secondaryView = this.containerView.getOtherContainerView();
                // The container's own partner takes priority; the passed otherContainerView is
                // used only when the container reports none.
                if (this.secondaryView == null) {
                    this.secondaryView = otherContainerView;
                }
            }
        } else {
            // On the non-reversed path the delete container and otherContainerView arguments are
            // ignored. If stackItemContainerView is null, secondaryView keeps whatever value it
            // held before the call.
            this.containerView = stackItemContainerView;
            if (stackItemContainerView != null) {
                this.secondaryView = this.containerView.getOtherContainerView();
            }
        }
    }

    /**
     * Ignores isFromFoldToUnfoldAnim and passes isOpen in as the isReversed flag of the
     * four-argument overload.
     */
    @Override
    public void initAnimViews(boolean isOpen, HnStackItemContainerView stackItemContainerView,
                              HnStackItemContainerView deleteStackItemContainerView, View otherContainerView,
                              boolean isFromFoldToUnfoldAnim) {
        this.initAnimViews(isOpen, stackItemContainerView, deleteStackItemContainerView, otherContainerView);
    }

    /**
     * Builds the set for types 5 and 18. stackView slides from its current translation to minus
     * its width. The other card's container grows and fades out, and the inner containers return
     * to full alpha and scale. Only type 18 forces fixed start values on the inner containers.
     */
    private AnimatorSet getFlingLeftAnimator(int animationType, boolean isNightVisionOpen, float speed) {
        boolean isNotExpandedAnim;
        final AnimatorSet animatorSet = new AnimatorSet();


        // Type 18 makes the inner containers start at 0.6 alpha and 0.85 scale, which are the
        // values onMovingLeft sets at offset 0. Type 5 starts them from their current values.
        isNotExpandedAnim = (animationType == 18);

        // The fling speed may arrive negative for a leftward fling, so only its magnitude is used.
        speed = Math.abs(speed);
        long duration;
        // The division by speed happens only at 1500 or above, so a zero speed takes the slow
        // branch and never divides by zero. Fast example: width 1000, translation -300, speed 2000
        // gives 700 / 2000 * 1000 = 350 ms. Slow example: the same card at speed 800 gives 500 -
        // 150 = 350 ms.
        if (Float.compare(speed, 1500) >= 0) {
            // fast fling: time to cover the remaining width at the fling speed
            duration = (long) ((stackView.getWidth() + stackView.getTranslationX()) / speed * 1000.0F);
        } else {
            // slow fling: proportional to the distance already moved
            duration = 500L -
                    (long) (-stackView.getTranslationX() / stackView.getWidth() * 500.0F);
        }
        // Clamps the duration to the range 0 to 500 ms. For example, width 1000 and translation 0
        // at speed 1500 give 666 ms, which is cut to 500. A positive translation of 200 on the
        // slow branch gives 600 ms, which is also cut to 500.
        duration = Math.max(duration, 0L);
        duration = Math.min(duration, 500L);

        // One friction interpolator is shared by every child animation, so they all ease with the
        // same curve.
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // common animation of HnStackViewItemView and OtherContainerView
        animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateXAnimator(stackView, stackView.getTranslationX(),
                        -stackView.getWidth(), duration, 0, animInterpolator));

        // common animation of otherContainerView
        final View otherContainerView = stackView.getOtherItemView().getParentContainerView();
        // getOtherItemView() is called without a null check on this path, so the other item view
        // must exist. Its container scales to 1.05 over 500 ms and fades to 0 over 400 ms with a
        // 100 ms offset.
        if (otherContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(otherContainerView, otherContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(otherContainerView, HnStackViewUtils.getViewAlpha(otherContainerView),
                            0, 400L,
                            100L, animInterpolator));
        } else {
            // A missing other container is only logged; the set still carries the slide and the
            // inner-container animations.
            HnLogger.error(logTag, "getFlingLeftAnimator, otherContainerView is null!!");
        }

        // special animation of InnerContainerView
        if (containerView != null) {
            // This ends at full opacity, reversing the dimming applied during the drag.
            float fromAlpha = isNotExpandedAnim ? 0.6F
                                                : HnStackViewUtils.getViewAlpha(containerView);
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(containerView, fromAlpha,
                            1.0F, 500L, 0,
                            animInterpolator));
            float fromScaleXy = isNotExpandedAnim ? 0.85F : containerView.getScaleX();
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, fromScaleXy, 1.0F,
                            500L, 0, animInterpolator));
            // The identity check keeps two competing animators off one view when both fields refer
            // to the same container.
            if (secondaryView != null && containerView != secondaryView) {
                fromAlpha = isNotExpandedAnim ? 0.6F
                                              : HnStackViewUtils.getViewAlpha(secondaryView);
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(secondaryView, fromAlpha,
                                1.0F, 500L, 0,
                                animInterpolator));
                fromScaleXy = isNotExpandedAnim ? 0.85F : secondaryView.getScaleX();
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(secondaryView, fromScaleXy, 1.0F,
                                500L, 0, animInterpolator));
            }
        }


        return animatorSet;
    }

    /**
     * Builds the set for type 19. stackView is not translated here. Both this card's parent
     * container and the other card's container grow to 1.05 and fade to 0, while the inner
     * containers rise to full alpha and scale from their current values.
     */
    private AnimatorSet getFlingLeftDisappearAnimator(int animationType, boolean isNightVisionOpen, float speed) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // common animation of HnStackViewItemView and OtherContainerView
        final View parentContainerView = stackView.getParentContainerView();
        if (parentContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(parentContainerView, parentContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(parentContainerView,
                            HnStackViewUtils.getViewAlpha(parentContainerView),
                            0, 400L,
                            100L, animInterpolator));
        } else {
            // Only logged; the other container and the inner containers are still animated.
            HnLogger.error(logTag, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
        }

        final View otherContainerView = stackView.getOtherItemView().getParentContainerView();
        if (otherContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(otherContainerView, otherContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(otherContainerView,
                            HnStackViewUtils.getViewAlpha(otherContainerView), 0,
                            400L,
                            100L, animInterpolator));
        } else {
            // getOtherItemView() is dereferenced unguarded above, so only a null container, not a
            // null item view, reaches this log.
            HnLogger.error(logTag, "getFlingLeftDisappearAnimator, otherContainerView is null!!");
        }

        // special animation of InnerContainerView
        if (containerView != null) {
            // Starts from the current alpha, which is read through HnStackViewUtils.getViewAlpha.
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(containerView, HnStackViewUtils.getViewAlpha(containerView),
                            1.0F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, containerView.getScaleX(), 1.0F,
                            500L, 0, animInterpolator));
            // secondaryView follows exactly the same 500 ms fade-in and scale-up as containerView.
            if (secondaryView != null && containerView != secondaryView) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(secondaryView, HnStackViewUtils.getViewAlpha(secondaryView),
                                1.0F, 500L, 0,
                                animInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(secondaryView, secondaryView.getScaleX(),
                                1.0F, 500L, 0,
                                animInterpolator));
            }
        }
        return animatorSet;
    }

    /**
     * Used for type 21 when isNightVisionOpen is false. Only this card's parent container is
     * animated. The inner container is not animated at all.
     */
    private AnimatorSet getFlingLeftDisappearAnimatorUnexpected(int animationType,
                                                                boolean isNightVisionOpen, float speed) {
        HnLogger.error(logTag, "not expected!!! getFlingLeftDisappearAnimatorUnexpected");
        final AnimatorSet animatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // common animation of HnStackViewItemView and OtherContainerView
        // stackView
        final View parentContainerView = stackView.getParentContainerView();
        // The same grow-to-1.05 and fade-out pair used by the other disappear builders, applied
        // here to this card's container only.
        if (parentContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(parentContainerView, parentContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(parentContainerView,
                            HnStackViewUtils.getViewAlpha(parentContainerView), 0,
                            400L,
                            100L, animInterpolator));
        } else {
            HnLogger.error(logTag, "getFlingLeftDisappearAnimatorUnexpected, thisContainerView is null!!");
        }

        if (containerView != null) {
            // The alpha is set when the set is built, not when it starts. The container is
            // therefore hidden even if the returned set is never played.
            containerView.setAlpha(0);
        }
        return animatorSet;
    }

    /**
     * Used for type 21 when isNightVisionOpen is true. This card's parent container fades and
     * grows, and containerView is brought back to full alpha and scale.
     */
    private AnimatorSet getFlingLeftDisappearFoldAnimatorUnexpected(int animationType,
                                                                    boolean isNightVisionOpen, float speed) {
        HnLogger.error(logTag, "not expected!!! getFlingLeftDisappearFoldAnimatorUnexpected");
        final AnimatorSet animatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // common animation of HnStackViewItemView and OtherContainerView
        final View parentContainerView = stackView.getParentContainerView();
        if (parentContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(parentContainerView, parentContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(parentContainerView,
                            HnStackViewUtils.getViewAlpha(parentContainerView), 0,
                            400L,
                            100L, animInterpolator));
        } else {
            HnLogger.error(logTag, "getFlingLeftDisappearFoldAnimatorUnexpected, thisContainerView is null!!");
        }

        // secondaryView is not animated in this variant, only containerView.
        if (containerView != null) {
            // This start value comes from the view's raw getAlpha(), whereas the other builders
            // read it through HnStackViewUtils.getViewAlpha.
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(
                            containerView, containerView.getAlpha(), 1, 500L,
                            0, animInterpolator
                    ));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, containerView.getScaleX(),
                            1.0F,
                            500L, 0, animInterpolator));
        }
        return animatorSet;
    }

    /**
     * Builds the set for type 13. Over 500 ms it slides stackView back to translation 0 and
     * returns containerView to alpha 0 and scale 0.9. Those are the values both drag handlers
     * produce at their resting end: offset 1 in onMovingLeft and progress 0 in onMovingRight.
     * secondaryView is not reset here.
     */
    private AnimatorSet getRestoreAnimator(int animationType, boolean isNightVisionOpen, float speed) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // common animation of HnStackViewItemView and OtherContainerView
        animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), 0,
                        500L, 0, animInterpolator));

        // special animation of InnerContainerView
        if (containerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(containerView,
                            HnStackViewUtils.getViewAlpha(containerView),
                            0.0F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, containerView.getScaleX(), 0.9F,
                            500L, 0, animInterpolator));
        }

        return animatorSet;
    }

    /**
     * Builds the set for type 10. It is the fast version of the restore, with every child lasting
     * 150 ms instead of 500. It also resets stackView scale to 1 and containerView translationY to
     * 0.
     */
    private AnimatorSet getFoldRestoreAnimator(int animationType, boolean isNightVisionOpen, float speed) {
        final AnimatorSet animatorSet = new AnimatorSet();

        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // restore the big card
        if (stackView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), 0,
                            150L, 0, animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(stackView, stackView.getScaleX(), 1.0F,
                            150L, 0, animInterpolator));
        }

        // restore the inner card
        if (containerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranslateYAnimator(containerView, containerView.getTranslationY(),
                            0, 150L, 0, animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(containerView,
                            HnStackViewUtils.getViewAlpha(containerView),
                            0.0F, 150L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, containerView.getScaleX(), 0.9F,
                            150L, 0, animInterpolator));
        }
        return animatorSet;
    }

    /**
     * Builds the set for type 20. It has the same shape as the type 19 set, but it tolerates a
     * null getOtherItemView() by treating the other container as missing.
     */
    private AnimatorSet getUpdateDisappearAnimator(int animationType, boolean isNightVisionOpen,
                                                   float speed) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();


        // common animation of HnStackViewItemView and OtherContainerView
        // stackView
        final View parentContainerView = stackView.getParentContainerView();
        if (parentContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(parentContainerView, parentContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(parentContainerView,
                            HnStackViewUtils.getViewAlpha(parentContainerView), 0,
                            400L,
                            100L, animInterpolator));
        } else {
            HnLogger.error(logTag, "getUpdateDisappearAnimator, thisContainerView is null!!");
        }

        // otherContainerView
        final View otherContainerView = (stackView.getOtherItemView() != null)
                ? stackView.getOtherItemView().getParentContainerView() : null;
        if (otherContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(otherContainerView, otherContainerView.getScaleX(),
                            1.05F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(otherContainerView,
                            HnStackViewUtils.getViewAlpha(otherContainerView), 0,
                            400L,
                            100L, animInterpolator));
        } else {
            HnLogger.error(logTag, "getUpdateDisappearAnimator, otherContainerView is null!!");
        }

        // special animation of InnerContainerView
        if (containerView != null) {
            // The inner container fades in to 1.0 while the parent containers above fade out,
            // which cross-fades from the card pair to the inner card.
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(containerView, HnStackViewUtils.getViewAlpha(containerView),
                            1.0F, 500L, 0,
                            animInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(containerView, containerView.getScaleX(), 1.0F,
                            500L, 0, animInterpolator));
            // Same identity rule as elsewhere: secondaryView is animated only if it is a separate
            // view.
            if (secondaryView != null && containerView != secondaryView) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(secondaryView, HnStackViewUtils.getViewAlpha(secondaryView),
                                1.0F, 500L, 0,
                                animInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(secondaryView, secondaryView.getScaleX(),
                                1.0F, 500L, 0,
                                animInterpolator));
            }
        }
        return animatorSet;
    }

    /**
     * Routes by animation type: 5 and 18 go to the fling builder, 19 and 20 to the disappear
     * builders, 21 to one of two builders depending on isNightVisionOpen, 13 to the restore
     * builder and 10 to the fold restore builder. Any other type gets a new empty set. The result
     * is never null, and an unknown type simply plays nothing.
     */
    @Override
    public AnimatorSet genAnimatorSet(int animationType, boolean isNightVisionOpen, float speed) {
        final AnimatorSet animatorSet = new AnimatorSet();

        if (animationType == 5
                || animationType == 18) {
            return getFlingLeftAnimator(animationType, isNightVisionOpen, speed);
        }

        if (animationType == 19) {
            return getFlingLeftDisappearAnimator(animationType, isNightVisionOpen, speed);
        }

        if (animationType == 21) {
            if (isNightVisionOpen) {
                return getFlingLeftDisappearFoldAnimatorUnexpected(animationType, isNightVisionOpen, speed);
            } else {
                return getFlingLeftDisappearAnimatorUnexpected(animationType, isNightVisionOpen, speed);
            }
        }

        if (animationType == 20) {
            return getUpdateDisappearAnimator(animationType, isNightVisionOpen, speed);
        }

        if (animationType == 13) {
            return getRestoreAnimator(animationType, isNightVisionOpen, speed);
        }

        if (animationType == 10) {
            return getFoldRestoreAnimator(animationType, isNightVisionOpen, speed);
        }

        return animatorSet;
    }

    /**
     * This strategy does not handle this event: it only logs an error and returns false.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView originItemView,
                                               StackItemAnimCallback currentAnimCallback,
                                               HnMultiStackView multiStackView, StackItem deleteStackItem,
                                               boolean isNightVisionOpen, int animationType, float speed) {
        HnLogger.error(logTag, "not expected!!! onFlingLeftWithBigCardReady in HnStackDependentMainStrategy");
        return false;
    }

    /**
     * Builds this card's own set through genAnimatorSet. If the other container exists, it returns
     * that container's combined set and does not attach the listeners below. Otherwise it attaches
     * the adapter and callback listeners to its own set.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView originItemView,
                                                  StackItemAnimCallback currentAnimCallback,
                                                  HnMultiStackView multiStackView, StackItem deleteStackItem,
                                                  boolean isNightVisionOpen, int animationType, float speed) {
        HnLogger.error(logTag, "not expected!!! getOpenStateDeleteAnimator in HnStackDependentMainStrategy");
        AnimatorSet animatorSet = this.genAnimatorSet(animationType, isNightVisionOpen, speed);
        // The other container receives this card's set and containerView. It returns its own
        // wrapping set, which may be null if its checks fail.
        if (HnStackViewUtils.isOtherContainerExist(stackView, logTag, "getOpenStateDeleteAnimator")) {
            // let the other card's container run this set together with its own animation
            return stackView.getOtherItemView().getParentContainerView()
                    .getOpenStateDeleteAnimatorInner
                    (
                            originItemView, currentAnimCallback, multiStackView,
                            deleteStackItem, isNightVisionOpen,
                            animatorSet, this.containerView, animationType, null
                    );
        }

        // genAnimatorSet never returns null, so on this path the listener is always attached.
        if (animatorSet != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The adapter flag stays true for the whole run of the set and is cleared at
                    // its end. multiStackView and its adapter are dereferenced without checks.
                    multiStackView.getAdapter().setDoingStretchAnim(true);
                    if (currentAnimCallback != null) {
                        currentAnimCallback.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    multiStackView.getAdapter().setDoingStretchAnim(false);
                    if (currentAnimCallback != null) {
                        currentAnimCallback.onParallelToSingleEventAnimEnd(deleteStackItem);
                    }
                }
            });
        }

        return animatorSet;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(final HnStackViewItemView originItemView,
                                                       final StackItemAnimCallback currentAnimCallback,
                                                       final HnMultiStackView multiStackView, final StackItem deleteStackItem,
                                                       boolean isNightVisionOpen, AnimatorSet animatorSet, final HnStackItemContainerView nullOfTheContainerView,
                                                       int animationType, View nullOfTheStackView) {
        // Types 19 and 21 take the path that hides the passed container and lowers the other
        // container's z order during the run.
        final boolean elevate = animationType == 19 || animationType == 21;
        // The card leaving is this strategy's own stackView, not originItemView. A missing card,
        // parent container or partner container makes the method return null, which
        // changeToSingleEvent reports as false.
        final HnStackViewItemView singleEventItemView = getStackView();
        if (singleEventItemView == null) {
            HnLogger.info(logTag, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (singleEventItemView.getParentContainerView() == null) {
            HnLogger.error(logTag, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        final HnStackItemContainerView otherContainerView = singleEventItemView.getParentContainerView().getOtherContainerView();
        final HnStackItemContainerView thisContainerView = singleEventItemView.getParentContainerView();
        if (otherContainerView == null || (thisContainerView == null)) {
            HnLogger.error(logTag, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet animatorSetFinal = new AnimatorSet();
        final AnimatorSet parallelAnimatorSet = new AnimatorSet();
        final Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // With isNightVisionOpen set, parallelAnimatorSet stays empty. Only the passed animatorSet
        // animates, but the listeners below still fire.
        if (!isNightVisionOpen) {
            // A 250 ms cross-fade: originItemView appears from 0 to 1 while this card fades from 1
            // to 0.
            parallelAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(originItemView, 0.0F, 1.0F,
                            250L, 0, animInterpolator));
            parallelAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(singleEventItemView, 1.0F, 0.0F,
                            250L, 0, animInterpolator));
            // Stretches this container using the other container's left edge and its own right
            // edge over 500 ms. These are the same bounds getScaleXWhenTransSingleEventCard
            // measures.
            parallelAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardStretchAnimator(thisContainerView, otherContainerView.getLeft(), thisContainerView.getRight(),
                            500L, 0, animInterpolator));

            // For the elevated types the passed container is hidden immediately rather than
            // animated. Otherwise it rises from 0.6 alpha and 0.85 scale, the same start values as
            // the type 18 fling.
            if (elevate) {
                if (nullOfTheContainerView != null) {
                    nullOfTheContainerView.setAlpha(0.0F);
                }
            } else {
                parallelAnimatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(nullOfTheContainerView, 0.6F,
                                1.0F, 500L, 0,
                                animInterpolator));
                parallelAnimatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(nullOfTheContainerView, 0.85F,
                                1.0F, 500L, 0,
                                animInterpolator));
            }
        }
        // Joins the caller's set with the local one so both start together, and so the outer
        // listener sees a single start and end for both.
        animatorSetFinal.playTogether(animatorSet, parallelAnimatorSet);

        parallelAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (originItemView == null) {
                    HnLogger.error(logTag, "onAnimationStart, singleEventItemView is null");
                } else {
                    // Adding a view that already has a parent makes Android's ViewGroup.addView
                    // throw, so such a view is only logged and is not added.
                    if (originItemView.getParent() != null) {
                        HnLogger.error(logTag, "onAnimationStart, the parent of singleEventItemView is not null");
                    } else {
                        thisContainerView.addView(originItemView);
                        if (elevate && otherContainerView != null) {
                            // A translationZ of -1 draws the other container beneath this one
                            // while it stretches. onAnimationEnd restores it to 0.
                            otherContainerView.setTranslationZ(-1);
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (elevate && otherContainerView != null) {
                    otherContainerView.setTranslationZ(0);
                }
            }
        });

        animatorSetFinal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the adapter as busy for the combined run, then tells the callback when the
                // single-event transition starts and ends. The end call carries deleteStackItem.
                multiStackView.getAdapter().setDoingStretchAnim(true);
                if (currentAnimCallback != null) {
                    currentAnimCallback.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                multiStackView.getAdapter().setDoingStretchAnim(false);
                if (currentAnimCallback != null) {
                    currentAnimCallback.onParallelToSingleEventAnimEnd(deleteStackItem);
                }
            }
        });

        return animatorSetFinal;
    }

    /**
     * Builds the combined delete set and starts it at once. It returns true only when a set was
     * built and started.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView originItemView,
                                       StackItemAnimCallback currentAnimCallback, final HnMultiStackView multiStackView,
                                       StackItem deleteStackItem, boolean isNightVisionOpen,
                                       AnimatorSet animatorSet,
                                       HnStackItemContainerView nullOfTheContainerView,
                                       int animationType,
                                       View nullOfTheStackView) {
        AnimatorSet openStateDeleteAnimatorSet = this.getOpenStateDeleteAnimatorInner(originItemView,
                currentAnimCallback, multiStackView, deleteStackItem,
                isNightVisionOpen, animatorSet, nullOfTheContainerView, animationType, nullOfTheStackView);
        if (openStateDeleteAnimatorSet != null) {
            openStateDeleteAnimatorSet.start();
            return true;
        } else {
            return false;
        }

    }

    /**
     * This card never asks for the other card to be turned into the single-event card.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isNightVisionOpen) {
        return false;
    }

    /**
     * With isNightVisionOpen set, the scale is 1. Otherwise it is the span from the other
     * container's left edge to this container's right edge, divided by the card's measured width.
     * For example, right 1000, other left 40 and width 480 give 960 / 480 = 2.0.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isNightVisionOpen) {
        float resultScaleX = 1.0f;
        if (isNightVisionOpen) {
            resultScaleX = 1.0f;
        } else {
            // The int difference is cast to float before dividing, so the result is not truncated.
            // A zero measured width is not guarded.
            resultScaleX = (float) (stackView.getParentContainerView().getRight() - stackView.getParentContainerView()
                    .getOtherContainerView().getLeft()) / stackView.getMeasuredWidth();
        }
        return resultScaleX;
    }

    /**
     * Returns 0 with isNightVisionOpen set. Otherwise it returns half the gap between the other
     * container's left edge and this container's left edge, using integer division that truncates
     * toward zero. For example, 40 - 520 = -480 gives -240, and -481 also gives -240.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean isNightVisionOpen) {
        int resultTranslationX = 0;
        if (isNightVisionOpen) {
            resultTranslationX = 0;
        } else {
            resultTranslationX = (stackView.getParentContainerView().getOtherContainerView().getLeft() -
                    stackView.getParentContainerView().getLeft()) / 2;
        }
        return resultTranslationX;
    }

    /**
     * Called during a leftward drag. The card follows the finger exactly, and the inner containers
     * move from dimmed and shrunk toward their resting values as offset grows. Offset is not
     * clamped in this method.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView stackItemView, float currentTranslationX,
                             float offset, HnStackItemContainerView deleteStackItemView,
                             View deleteStackItem, boolean isNightVisionOpen , HnMultiStackView multiStackView) {
        StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();
        transBuilder.translationX = currentTranslationX;
        transBuilder.translationY = 0;
        transBuilder.alpha = 1.0F;
        StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);

        // Both fields are cleared first so that initAnimViews, whose non-reversed path can leave
        // secondaryView untouched, cannot keep a view from an earlier gesture.
        containerView = null;
        secondaryView = null;
        // isNightVisionOpen is passed as the reversed flag, and deleteStackItem serves as the
        // fallback secondary view.
        this.initAnimViews(isNightVisionOpen, stackItemView, deleteStackItemView, deleteStackItem);

        if (containerView != null) {
            // The builder is reused, so the card's translation must be reset to 0 before it is
            // applied to the containers.
            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            // Linear in offset: 0 gives scale 0.85 and alpha 0.6, 0.5 gives 0.875 and 0.3, and 1
            // gives 0.9 and 0. The end at 1 matches the restore targets of getRestoreAnimator.
            transBuilder.scaleX = transBuilder.scaleY = 0.85F - offset *
                    (0.85F - 0.9F);
            transBuilder.alpha = 0.6F - offset * 0.6F;
            StackViewTouchHelper.TransBuilder.setTrans(containerView, transBuilder);

            if (secondaryView != null && containerView != secondaryView) {
                // secondaryView receives exactly the same transform as containerView, including
                // the reset translation.
                StackViewTouchHelper.TransBuilder.setTrans(secondaryView, transBuilder);
            }
        }
    }

    /**
     * Called during a rightward drag. It damps the card's movement and dims the given container as
     * the drag grows.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView thisStackItemView, float currentTranslationX,
                              int stackLeft, @NonNull HnStackViewAdapter adapter, boolean isNightVisionOpen) {
        StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();

        if (stackView != null) {
            float frictionDx = currentTranslationX;
            float actualTranslationX = Math.abs(frictionDx);

            // Only positive translations are damped; a negative value is applied unchanged.
            if (frictionDx > 0) {
                // moving right is damped to at most 30% of stackLeft
                frictionDx = 0.3F * stackLeft;
                // Within this branch currentTranslationX is positive, so the ternary keeps the cap
                // positive. Once the drag reaches stackLeft, the card holds at 30 percent of
                // stackLeft.
                if (actualTranslationX >= stackLeft) {
                    frictionDx = currentTranslationX > 0 ? frictionDx : -frictionDx;
                } else {
                    // A sine ease below stackLeft. For example, stackLeft 200 and drag 100 give 60
                    // * sin(pi / 4), about 42.4 px. A drag of 200 or more gives the full 60.
                    frictionDx = frictionDx *
                            (float) Math.sin(actualTranslationX / stackLeft
                                    * Math.PI / 2);
                }
            }

            transBuilder.translationX = frictionDx;
            transBuilder.translationY = 0;
            StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);
        }

        if (thisStackItemView != null) {
            // The given container replaces containerView, so a later restore set animates it.
            // secondaryView is left as it was.
            containerView = thisStackItemView;
            float actualTranslationX = Math.abs(currentTranslationX);
            // Progress is the drag as a fraction of stackLeft, capped at 1. For example, a drag of
            // 100 with stackLeft 200 gives 0.5, so scale 0.875 and alpha 0.3.
            float progress = Math.min(1.0F, actualTranslationX / stackLeft);

            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            // Runs opposite to onMovingLeft: progress 0 gives scale 0.9 and alpha 0, and progress
            // 1 gives 0.85 and 0.6.
            transBuilder.scaleX = transBuilder.scaleY = 0.9F - progress
                    * (0.9F - 0.85F);
            transBuilder.alpha = progress * 0.6F;
            StackViewTouchHelper.TransBuilder.setTrans(containerView, transBuilder);
        }
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    /**
     * Replaces the bound card. Later builders and drag handlers read the new view, but already
     * built sets keep their targets.
     */
    @Override
    public void setStackView(HnStackViewItemView itemView) {
        this.stackView = itemView;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return this.stackView;
    }

    /**
     * This strategy always reports layout type 0, whatever the value of isNightVisionOpen.
     */
    @Override
    public int getAnimLeftLayoutType(boolean isNightVisionOpen) {
        return 0;
    }
}
