/*
 * Drives the drag, fling, restore and delete animations for one card view in a two-container stack
 * layout, and implements the HnStackStrategy contract. Touch moves go to onMovingLeft and
 * onMovingRight. These shift the card with the finger and scale and fade a "bottom-left" card
 * behind it. initAnimViews picks that card and stores it either as a container or as a plain view.
 * genAnimatorSet maps an integer animator type to one of the private builders. The fling and
 * delete entry points wrap the result with listeners that set the adapter's stretch flag and
 * notify a callback, or pass the set to the paired card's container when the other container
 * exists.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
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
 * this class is the Strategy that is used when the card is the secondary dependent card.
 */
public class HnStackDependentSecondaryStrategy implements HnStackStrategy {

    private static final String TAG = "HnStackDependentSecondaryStrategy";

    /**
     * Holds the card behind this one when it is a container. initAnimViews, onMovingLeft and
     * onMovingRight reassign it. Every builder checks it before bottomLeftAnimView, so it wins
     * when both are set.
     */
    private HnStackItemContainerView bottomLeftContainerView = null;

    /**
     * Set by initAnimViews to otherContainer when reverse is true and to thisContainer otherwise.
     * onMovingLeft clears it before running initAnimViews again.
     */
    private HnStackItemContainerView currentContainerView = null;

    /**
     * Holds the card behind this one when it is a plain view rather than a container. The reverse
     * branch of initAnimViews keeps this field and bottomLeftContainerView mutually exclusive.
     */
    private View bottomLeftAnimView = null;

    /**
     * The card this strategy moves. The fling, restore and translation methods dereference it
     * without a check, so it must come from the one-argument constructor or setStackView first.
     */
    private HnStackViewItemView stackViewItemView;

    /**
     * Leaves stackViewItemView null, so setStackView has to be called before any method that
     * dereferences it.
     */
    public HnStackDependentSecondaryStrategy() {
    }

    public HnStackDependentSecondaryStrategy(HnStackViewItemView viewItemView) {
        stackViewItemView = viewItemView;
    }

    /**
     * Builds the fling that slides this card off to the left by its full width while the card
     * behind shrinks back or comes forward. At speeds of 1500 or more, the duration is the
     * remaining distance over speed. For example, width 1000, translationX -200 and velocity 2000
     * give 800/2000*1000 = 400 ms. Slower flings take 500 ms minus the dragged fraction of 500, so
     * the same card gives 500 - 0.2*500 = 400 ms.
     */
    private AnimatorSet getFlingLeftAnimator(int animatorType, boolean secondCardDependsLean,
            float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocityX = Math.abs(velocityX);

        // The sign of the velocity is dropped, so a fling with magnitude 1500 or more in either
        // direction takes the speed-based path.
        boolean isFast = Float.compare(absVelocityX, 1500.0f) >= 0;
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // The target X is the negative width, so the card always ends fully past the left edge
        // whatever its current offset.
        int translateXWhenDismiss = -stackViewItemView.getWidth();
        long duration = isFast
            ? (long) ((stackViewItemView.getWidth() + stackViewItemView.getTranslationX())
            / absVelocityX * 1000f)
            : 500L
            - (long) ((-stackViewItemView.getTranslationX()) / stackViewItemView.getWidth()
            * 500f);
        // Keeps the duration within 0..500 ms. A translationX beyond -width would make the fast
        // formula negative, and a positive translationX would push the slow formula above 500.
        duration = Math.min(Math.max(duration, 0), 500L);
        animatorSet.playTogether(
            HnStackViewAnimationUtils
                .getCardTranslateXAnimator(stackViewItemView, stackViewItemView.getTranslationX(),
                    translateXWhenDismiss, duration, 0L, interpolator));

        // When secondCardDependsLean is false, the behind card moves to 0.6 alpha and 0.85 scale
        // over the same duration as the slide. These are the values onMovingLeft starts from at
        // ratio 0. When it is true, the behind card returns to full alpha and scale over a fixed
        // 500 ms. The plain-view branch below mirrors this.
        if (bottomLeftContainerView != null) {
            if (!secondCardDependsLean) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftContainerView,
                        bottomLeftContainerView.getAlpha(), 0.6f,
                        duration, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomLeftContainerView,
                        bottomLeftContainerView.getScaleX(), 0.85f,
                        duration, 0L, interpolator));
            } else {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftContainerView,
                        bottomLeftContainerView.getAlpha(), 1.0f, 500L, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomLeftContainerView,
                        bottomLeftContainerView.getScaleX(), 1.0f, 500L, 0L, interpolator));
            }
        } else if (bottomLeftAnimView != null) {
            if (!secondCardDependsLean) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftAnimView, bottomLeftAnimView.getAlpha(),
                        0.6f, duration, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                        0.85f, duration, 0L, interpolator));
            } else {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftAnimView, bottomLeftAnimView.getAlpha(),
                        1.0f, 500L, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(), 1.0f,
                        500L, 0L, interpolator));
            }
        } else {
            // With neither behind view set, the returned set holds only this card's slide.
            HnLogger.error(TAG, "mBottomLeftAnimView is null when getFlingLeftAnimator");
        }
        return animatorSet;
    }

    /**
     * Builds the animation that makes this card vanish in place. It grows to 1.05 scale over 500
     * ms and fades to 0 over 400 ms after a 100 ms delay, so both finish together. When a behind
     * container is set, the whole parent container of this card is animated; otherwise the item
     * view itself is.
     */
    private AnimatorSet getFlingLeftDisappearAnimator(int animatorType,
            boolean secondCardDependsLean, float velocityX) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        if (bottomLeftContainerView != null) {
            HnStackItemContainerView thisContainerView =
                stackViewItemView.getParentContainerView();
            if (thisContainerView == null) {
                HnLogger.error(TAG,
                    "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            } else {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f,
                        500L, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(thisContainerView,
                        HnStackViewUtils.getViewAlpha(thisContainerView), 0.0f,
                        400L, 100L, interpolator));
            }
            if (bottomLeftContainerView != null) {
                // With a lean, the behind card comes forward to full alpha and scale over 500 ms;
                // otherwise it is hidden at once.
                if (secondCardDependsLean) {
                    animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getAlpha(), 1.0f, 500L, 0L, interpolator));
                    animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(bottomLeftContainerView,
                            bottomLeftContainerView.getScaleX(), 1.0f, 500L, 0L, interpolator));
                } else {
                    // This setAlpha runs while the set is being built, not when it plays, so the
                    // behind card disappears even if the returned set is never started.
                    bottomLeftContainerView.setAlpha(0);
                }
            } else {
                HnLogger
                    .error(TAG,
                        "mBottomLeftContainerView is null when getFlingLeftDisappearAnimator");
            }
        } else {
            if (stackViewItemView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(stackViewItemView, stackViewItemView.getScaleX(),
                        1.05f, 500L, 0L, interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(stackViewItemView,
                        HnStackViewUtils.getViewAlpha(stackViewItemView), 0.0f, 400L, 100L,
                        interpolator));
            } else {
                HnLogger.error(TAG,
                    "getFlingLeftDisappearAnimator, mStackViewItemView is null!!");
            }
            if (bottomLeftAnimView != null) {
                if (secondCardDependsLean) {
                    animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(bottomLeftAnimView,
                            bottomLeftAnimView.getAlpha(), 1.0f, 500L, 0L, interpolator));
                    animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                            1.0f, 500L, 0L, interpolator));
                } else {
                    bottomLeftAnimView.setAlpha(0);
                }
            } else {
                HnLogger
                    .error(TAG,
                        "mBottomLeftAnimView is null when getFlingLeftDisappearAnimator");
            }
        }
        return animatorSet;
    }

    /**
     * Reached for animator type 20. It logs an error and returns an AnimatorSet with no child
     * animations.
     */
    private AnimatorSet getUpdateDisappearAnimator(int animatorType,
            boolean secondCardDependsLean, float velocityY) {
        HnLogger.error(TAG, "illegal!! getUpdateDisappearAnimator is called!");
        return new AnimatorSet();
    }

    /**
     * Returns this card to rest: translationX 0 and full alpha over 500 ms. A behind container
     * fades to 0 and shrinks to 0.9, the values onMovingRight applies at zero distance. A plain
     * bottomLeftAnimView is not animated here.
     */
    private AnimatorSet getRestoreAnimator(int animatorType, boolean secondCardDependsLean,
            float velocityY) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        animatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranslateXAnimator(stackViewItemView, stackViewItemView.getTranslationX(), 0,
                500L, 0L, interpolator));
        animatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranparencyAnimator(stackViewItemView,
                HnStackViewUtils.getViewAlpha(stackViewItemView), 1.0f, 500L, 0L, interpolator));

        if (bottomLeftContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(bottomLeftContainerView,
                    HnStackViewUtils.getViewAlpha(bottomLeftContainerView),
                    0.0f,
                    500L, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(bottomLeftContainerView,
                    bottomLeftContainerView.getScaleX(),
                    0.9f, 500L, 0L, interpolator));
        }

        return animatorSet;
    }

    /**
     * A quick 150 ms snap back after a rightward drag. This card returns to X 0 and scale 1. The
     * behind card (the container first, otherwise the plain view) returns to Y 0, alpha 0 and
     * scale 0.9.
     */
    private AnimatorSet getMovingRightAnimator(int animatorType, boolean secondCardDependsLean,
            float velocityY) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        if (stackViewItemView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateXAnimator(stackViewItemView, stackViewItemView.getTranslationX(),
                    0.0f, 150L, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(stackViewItemView, stackViewItemView.getScaleX(), 1.0f,
                    150L, 0L, interpolator));
        }

        if (bottomLeftContainerView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateYAnimator(bottomLeftContainerView,
                    bottomLeftContainerView.getTranslationY(), 0.0f, 150L, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(bottomLeftContainerView,
                    HnStackViewUtils.getViewAlpha(bottomLeftContainerView), 0.0f, 150L, 0L,
                    interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(bottomLeftContainerView,
                    bottomLeftContainerView.getScaleX(),
                    0.9f, 150L, 0L, interpolator));
        } else if (bottomLeftAnimView != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateYAnimator(bottomLeftAnimView, bottomLeftAnimView.getTranslationY(),
                    0.0f, 150L, 0L, interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(bottomLeftAnimView,
                    HnStackViewUtils.getViewAlpha(bottomLeftAnimView), 0.0f, 150L, 0L,
                    interpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(bottomLeftAnimView, bottomLeftAnimView.getScaleX(),
                    0.9f, 150L, 0L, interpolator));
        } else {
            HnLogger.error(TAG, "mBottomLeftAnimView is null when getMovingRightAnimator");
        }
        return animatorSet;
    }

    /**
     * Dispatches on the animator type: 5, 16 and 18 build the fling-left slide, 19 and 21 the
     * in-place disappear, 20 the empty set, 13 the restore and 10 the rightward snap-back. Any
     * other value gives a fresh empty AnimatorSet, so the result is never null. Only the
     * fling-left builder reads the velocity.
     */
    @Override
    public AnimatorSet genAnimatorSet(int animatorType, boolean secondCardDependsLean,
            float velocityY) {
        AnimatorSet animatorSet = new AnimatorSet();
        switch (animatorType) {
            case 5:
            case 18:
            case 16:
                animatorSet = getFlingLeftAnimator(animatorType, secondCardDependsLean,
                    velocityY);
                break;
            case 19:
            case 21:
                animatorSet = getFlingLeftDisappearAnimator(animatorType, secondCardDependsLean,
                    velocityY);
                break;
            case 20:
                animatorSet = getUpdateDisappearAnimator(animatorType, secondCardDependsLean,
                    velocityY);
                break;
            case 13:
                animatorSet = getRestoreAnimator(animatorType, secondCardDependsLean, velocityY);
                break;
            case 10:
                animatorSet = getMovingRightAnimator(animatorType, secondCardDependsLean,
                    velocityY);
                break;
            default:
                break;
        }
        return animatorSet;
    }

    /**
     * Builds the open-state delete animation through genAnimatorSet, passing reverse as the lean
     * flag. When the other container is absent, it attaches listeners that set the adapter's
     * stretch flag for the run and notify the callback. It then returns the set unstarted for the
     * caller to play. Otherwise the paired card's container builds the final result from this set
     * and this strategy's behind views.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView itemView,
            StackItemAnimCallback hnAnimCallback,
            HnMultiStackView multiStackView, StackItem item,
            boolean reverse, int animatorType, float velocityY) {
        AnimatorSet animatorSet = genAnimatorSet(animatorType, reverse, velocityY);
        // genAnimatorSet runs before this check, so its immediate side effects happen on both
        // paths. One example is zeroing a behind card's alpha for types 19 and 21.
        if (!HnStackViewUtils
            .isOtherContainerExist(stackViewItemView, TAG, "getOpenStateDeleteAnimator")) {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        multiStackView.getAdapter().setDoingStretchAnim(true);
                        if (hnAnimCallback != null) {
                            hnAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        multiStackView.getAdapter().setDoingStretchAnim(false);
                        if (hnAnimCallback != null) {
                            hnAnimCallback.onParallelToSingleEventAnimEnd(item);
                        }
                    }
                });
            }
            return animatorSet;
        }
        // From here the result comes from the sibling card's container, not from this strategy.
        HnStackItemContainerView containerView =
            stackViewItemView.getOtherItemView().getParentContainerView();
        return containerView
            .getOpenStateDeleteAnimatorInner(itemView, hnAnimCallback, multiStackView, item,
                reverse, animatorSet, bottomLeftContainerView, animatorType,
                bottomLeftAnimView);
    }

    /**
     * Combines the caller's set with a stretch or slide-in set and returns the wrapper, or null
     * when the origin card, its container or the paired container is missing. Going forward, both
     * sets play together: the incoming itemView fades in as this card fades out over 250 ms, while
     * this container stretches to the paired container's right edge. In reverse, the new set plays
     * after the caller's set and slides the paired containers down into place. An error is logged
     * on every call.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView itemView,
            final StackItemAnimCallback hnAnimCallback, final HnMultiStackView multiStackView,
            final StackItem item,
            boolean reverse, AnimatorSet animatorSet,
            HnStackItemContainerView bottomLeftContainerView, int animatorType,
            View bottomLeftAnimView) {

        HnStackViewItemView originItemView = getStackView();
        HnLogger.error(TAG,
            "not expected!!! getOpenStateDeleteAnimatorInner in HnStackDependentSecondaryStrategy");
        // Types 19 and 21 are the ones routed to the in-place disappear builder. For them, the
        // behind container is hidden outright instead of being brought back from 0.6 alpha and
        // 0.85 scale.
        boolean isDoubleStackStrategy = animatorType == 19 || animatorType == 21;
        if (originItemView == null) {
            HnLogger.error(TAG,
                "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.error(TAG,
                "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        HnStackItemContainerView otherContainerView = originItemView
            .getParentContainerView().getOtherContainerView();
        // The container paired with the behind container, or null when there is no behind
        // container. It is pushed back on Z going forward and slid in alongside in reverse.
        final HnStackItemContainerView tempBottomLeftContainerView = bottomLeftContainerView != null
            ? bottomLeftContainerView.getOtherContainerView() : null;

        final HnStackItemContainerView thisContainerView =
            originItemView.getParentContainerView();
        if (otherContainerView == null || thisContainerView == null) {
            HnLogger
                .error(TAG,
                    "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }
        // animatorSet1 holds the new animations. animatorSet2 wraps it together with the caller's
        // set and carries the adapter listener.
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        if (!reverse) {
            animatorSet1.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(itemView, 0.0f, 1.0f, 250L, 0L, interpolator));
            animatorSet1.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(originItemView, 1.0f, 0.0f, 250L, 0L, interpolator));
            // The stretch runs from this container's left edge to the paired container's right
            // edge over 500 ms, twice the 250 ms crossfade of the two card views.
            animatorSet1.playTogether(HnStackViewAnimationUtils
                .getCardStretchAnimator(thisContainerView, thisContainerView.getLeft(),
                    otherContainerView.getRight(), 500L, 0L, interpolator));
            if (isDoubleStackStrategy) {
                if (bottomLeftContainerView != null) {
                    bottomLeftContainerView.setAlpha(0);
                }
            } else {
                animatorSet1.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftContainerView, 0.6f, 1.0f, 500L, 0L,
                        interpolator));
                animatorSet1.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomLeftContainerView, 0.85f, 1.0f, 500L, 0L,
                        interpolator));
            }
            animatorSet2.playTogether(animatorSet, animatorSet1);
            // At start, itemView is added to this container only when it has no parent, since an
            // Android view can have one parent at a time. The paired container drops to Z -1 and
            // the behind containers to -2, so the stretching container sits above them. The end
            // listener resets each of them to 0.
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (itemView == null) {
                        HnLogger.error(TAG,
                            "onAnimationStart, singleEventItemView is null");
                    } else if (itemView.getParent() != null) {
                        HnLogger
                            .error(TAG,
                                "onAnimationStart, the parent of singleEventItemView is not null");
                    } else {
                        thisContainerView.addView(itemView);
                        if (isDoubleStackStrategy) {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(-1.0f);
                            }
                        } else {
                            if (otherContainerView != null) {
                                otherContainerView.setTranslationZ(-1.0f);
                            }
                            if (bottomLeftContainerView != null) {
                                bottomLeftContainerView.setTranslationZ(-2.0f);
                            }
                            if (tempBottomLeftContainerView != null) {
                                tempBottomLeftContainerView.setTranslationZ(-2.0f);
                            }
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isDoubleStackStrategy) {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(0.0f);
                        }
                    } else {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(0.0f);
                        }
                        if (bottomLeftContainerView != null) {
                            bottomLeftContainerView.setTranslationZ(0.0f);
                        }
                        if (tempBottomLeftContainerView != null) {
                            tempBottomLeftContainerView.setTranslationZ(0.0f);
                        }
                    }
                }
            });
        } else {
            // These alpha animators run from 1 to 1, holding the views fully opaque while they
            // slide in.
            animatorSet1.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(itemView, 1.0f, 1.0f, 250L, 0L, interpolator));
            // Animator of the container paired with BottomLeftContainerView
            if (tempBottomLeftContainerView != null) {
                animatorSet1.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(tempBottomLeftContainerView, 1.0f, 1.0f, 500L, 0L,
                        interpolator));
                // The partner starts one measured height above its place. For example, a height of
                // 600 slides it from Y -600 to 0 over 500 ms.
                animatorSet1.playTogether(HnStackViewAnimationUtils
                    .getCardTranslateYAnimator(tempBottomLeftContainerView,
                        -tempBottomLeftContainerView.getMeasuredHeight(), 0.0f, 500L, 0L,
                        interpolator)
                );
            }
            // Animator of OtherContainerView
            animatorSet1.playTogether(HnStackViewAnimationUtils
                .getCardTranslateYAnimator(otherContainerView,
                    -otherContainerView.getMeasuredHeight(), 0.0f, 500L, 0L, interpolator));

            if (bottomLeftContainerView != null) {
                animatorSet1.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomLeftContainerView, 1.0f, 1.0f, 500L, 0L,
                        interpolator));
            }

            // Sequential here, unlike the forward case, so the slide-in begins only after the
            // caller's set ends.
            animatorSet2.playSequentially(animatorSet, animatorSet1);
            // When the slide starts, the paired container is parked one height above and receives
            // itemView. It is reset to full alpha and scale, undoing any earlier shrink or fade.
            // This container stays at Z -1 until the end.
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (itemView == null) {
                        HnLogger.error(TAG,
                            "onAnimationStart, singleEventItemView is null");
                    } else if (itemView.getParent() != null) {
                        HnLogger
                            .error(TAG,
                                "onAnimationStart, the parent of singleEventItemView is not null");
                    } else {
                        otherContainerView
                            .setTranslationY(-otherContainerView.getMeasuredHeight());

                        otherContainerView.addView(itemView);
                        otherContainerView.setAlpha(1.0f);
                        otherContainerView.setScaleX(1.0f);
                        otherContainerView.setScaleY(1.0f);
                        thisContainerView.setTranslationZ(-1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    thisContainerView.setTranslationZ(0.0f);
                }
            });
        }

        // Sets the adapter's stretch flag for the whole combined run and forwards start and end,
        // with the deleted item, to the callback.
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                multiStackView.getAdapter().setDoingStretchAnim(true);
                if (hnAnimCallback != null) {
                    hnAnimCallback.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                multiStackView.getAdapter().setDoingStretchAnim(false);
                if (hnAnimCallback != null) {
                    hnAnimCallback.onParallelToSingleEventAnimEnd(item);
                }
            }
        });
        return animatorSet2;
    }

    /**
     * The horizontal gap between the right edges of the paired container and this card's
     * container. For example, a paired right of 1080 and this right of 540 give 540. Both
     * containers must be present, and reverse is ignored.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean reverse) {
        return stackViewItemView.getParentContainerView().getOtherContainerView().getRight()
            - stackViewItemView.getParentContainerView().getRight();
    }

    /**
     * Returns 0 whatever reverse is.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean reverse) {
        return 0.0f;
    }

    /**
     * Returns true whatever reverse is.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean reverse) {
        return true;
    }

    /**
     * Chooses the behind card. With reverse, bottomLeftAnimView goes into the container field when
     * it is an HnStackItemContainerView and into the plain-view field otherwise, and the other
     * field is cleared. Without reverse, the behind card is thisContainer's paired container, or
     * thisContainer itself when it has none. bottomLeftAnimView is left as it was.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView thisContainer,
            HnStackItemContainerView otherContainer, View bottomLeftAnimView) {
        if (reverse) {
            currentContainerView = otherContainer;
            if (bottomLeftAnimView == null) {
                this.bottomLeftContainerView = null;
                this.bottomLeftAnimView = null;
            } else if (bottomLeftAnimView instanceof HnStackItemContainerView) {
                this.bottomLeftContainerView = (HnStackItemContainerView) bottomLeftAnimView;
                this.bottomLeftAnimView = null;
            } else {
                this.bottomLeftContainerView = null;
                this.bottomLeftAnimView = bottomLeftAnimView;
            }
            // A plain behind view is moved into this card's container at Z -3. It is removed from
            // any other parent first, because addView throws IllegalStateException for a view that
            // still has one. A view already in this container keeps its Z.
            if (this.bottomLeftContainerView == null && this.bottomLeftAnimView != null) {
                ViewGroup stackViewGroup = getStackView().getParentContainerView();
                if (this.bottomLeftAnimView.getParent() == null) {
                    stackViewGroup.addView(this.bottomLeftAnimView);
                    this.bottomLeftAnimView.setTranslationZ(-3.0f);
                } else if (this.bottomLeftAnimView.getParent() != stackViewGroup) {
                    ((ViewGroup) this.bottomLeftAnimView.getParent())
                        .removeView(this.bottomLeftAnimView);
                    stackViewGroup.addView(this.bottomLeftAnimView);
                    this.bottomLeftAnimView.setTranslationZ(-3.0f);
                }

            }
        } else {
            currentContainerView = thisContainer;
            if (thisContainer != null) {
                this.bottomLeftContainerView = thisContainer.getOtherContainerView();
            }
            // The fallback makes a container with no paired container its own behind card. If
            // thisContainer is null, the field stays null.
            if (this.bottomLeftContainerView == null) {
                this.bottomLeftContainerView = currentContainerView;
            }
        }
    }

    /**
     * Ignores the extra flag and delegates to the four-argument form.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView thisContainer,
            HnStackItemContainerView otherContainer, View bottomLeftAnimView, boolean ignoredFlag) {
        initAnimViews(reverse, thisContainer, otherContainer, bottomLeftAnimView);
    }

    /**
     * Follows a leftward drag. This card moves by touchDeltaX at full alpha, then the behind card
     * is chosen again using secondCardDependsLean as reverse and topRightAnimView as the
     * candidate. The behind card scales as 0.85 + 0.05 × ratio and fades as 0.6 × (1 - ratio). A
     * ratio of 0.5 therefore gives scale 0.875 and alpha 0.3, for a container or a plain view
     * alike.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView mViewContainer, float touchDeltaX,
            float touchDeltaXRatio,
            HnStackItemContainerView containerView, View topRightAnimView,
            boolean secondCardDependsLean, HnMultiStackView multiStackView) {
        StackViewTouchHelper.TransBuilder trans1 = new StackViewTouchHelper.TransBuilder();

        trans1.translationX = touchDeltaX;
        trans1.translationY = 0;
        trans1.alpha = 1.0f;
        StackViewTouchHelper.TransBuilder.setTrans(stackViewItemView, trans1);

        // Clearing both fields first stops a container from an earlier gesture surviving a
        // non-reverse call with a null mViewContainer.
        bottomLeftContainerView = null;
        currentContainerView = null;
        initAnimViews(secondCardDependsLean, mViewContainer, containerView,
            topRightAnimView);

        if (bottomLeftContainerView != null) {
            trans1.translationX = 0;
            trans1.translationY = 0;
            trans1.scaleX = 0.85f - (0.85f - 0.9f) * touchDeltaXRatio;
            trans1.scaleY = trans1.scaleX;
            trans1.alpha = 0.6f - touchDeltaXRatio * (0.6f - 0.0f);
            StackViewTouchHelper.TransBuilder.setTrans(bottomLeftContainerView, trans1);
        } else if (bottomLeftAnimView != null) {
            trans1.translationX = 0;
            trans1.translationY = 0;
            trans1.scaleX = 0.85f - (0.85f - 0.9f) * touchDeltaXRatio;
            trans1.scaleY = trans1.scaleX;
            trans1.alpha = 0.6f - touchDeltaXRatio * (0.6f - 0.0f);
            StackViewTouchHelper.TransBuilder.setTrans(bottomLeftAnimView, trans1);
        }

    }

    /**
     * Follows a rightward drag. It moves this card with damping and then scales and fades the
     * behind card in proportion to the drag distance. This is the mirror image of onMovingLeft,
     * running from 0.9 scale and alpha 0 up to 0.85 and 0.6 at a full-width drag.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView mViewContainer, float touchDeltaX,
            int viewWidth,
            @NonNull HnStackViewAdapter hnStackViewAdapter, boolean reverse) {
        StackViewTouchHelper.TransBuilder trans1 = new StackViewTouchHelper.TransBuilder();
        if (stackViewItemView != null) {
            float translationX = touchDeltaX;
            // Only touchDeltaX becomes a magnitude here. translationX keeps the sign, and the
            // later distance also uses the magnitude.
            touchDeltaX = Math.abs(touchDeltaX);
            // Only positive deltas are damped. The offset is capped at 30% of the width and
            // follows a quarter sine: width 1000 and delta 500 give 300 × sin(π/4) ≈ 212, and a
            // delta of 1000 or more pins it at 300. Negative deltas move the card one to one.
            if (translationX > 0f) {
                float translateXMax = viewWidth * 0.3f;
                if (touchDeltaX >= viewWidth) {
                    if (translationX > 0) {
                        translationX = translateXMax;
                    } else {
                        translationX = -translateXMax;
                    }
                } else {
                    // calculate the scroll distance with the sinusoid as the deceleration function
                    translationX = translateXMax
                        * (float) Math.sin((translationX / viewWidth) * (Math.PI / 2));
                }
            }
            trans1.translationX = translationX;
            trans1.translationY = 0;
            StackViewTouchHelper.TransBuilder.setTrans(stackViewItemView, trans1);
        }

        StackItem baseCard = hnStackViewAdapter.getBaseCard();
        if (mViewContainer != null) {
            // The behind card is the paired container, or mViewContainer itself when it has none.
            bottomLeftContainerView = mViewContainer.getOtherContainerView() == null
                    ? mViewContainer
                    : mViewContainer.getOtherContainerView();
            // In reverse with no paired container, the base card's secondary view's container
            // replaces it when both exist. If that container is null, the plain bottomLeftAnimView
            // gets the transform.
            if (reverse && baseCard != null && mViewContainer.getOtherContainerView() == null) {
                HnStackViewItemView baseStackView = baseCard.getSecondaryCardView();
                if (baseStackView != null) {
                    bottomLeftContainerView = baseStackView.getParentContainerView();
                }
            }
            float distance = Math.abs(touchDeltaX);
            // The ratio is capped at 1. For example, width 1000 and distance 500 give 0.5, which
            // means scale 0.875 and alpha 0.3.
            float moveRatio = Math.min(1.0f, distance / viewWidth);

            trans1.translationX = 0;
            trans1.translationY = 0;
            trans1.scaleX = 0.9f - (0.9f - 0.85f) * moveRatio;
            trans1.scaleY = trans1.scaleX;
            trans1.alpha = moveRatio * 0.6f;
            // apply the transform to the card behind
            if (bottomLeftContainerView != null) {
                StackViewTouchHelper.TransBuilder.setTrans(bottomLeftContainerView, trans1);
            } else {
                StackViewTouchHelper.TransBuilder.setTrans(bottomLeftAnimView, trans1);
            }
        }
    }

    /**
     * Replaces only the animated card. The behind-view fields keep their values until
     * initAnimViews or a move handler resets them.
     */
    @Override
    public void setStackView(HnStackViewItemView view) {
        stackViewItemView = view;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackViewItemView;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        // Returns the same constant every time.
        return HnMultiStackView.DeleteCardType.REMOVE_DEPENDENT_CARD;
    }

    /**
     * Same setup as getOpenStateDeleteAnimator. On the lone-card path it starts the set itself and
     * returns false. Otherwise the paired container's changeToSingleEvent receives the set and the
     * behind container and decides the return value; bottomLeftAnimView is not passed.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView itemView,
            final StackItemAnimCallback hnAnimCallback,
            HnMultiStackView multiStackView, final StackItem item,
            boolean reverse, int animatorType, float velocityX) {
        AnimatorSet animatorSet = genAnimatorSet(animatorType, reverse, velocityX);
        if (!HnStackViewUtils
            .isOtherContainerExist(stackViewItemView, TAG, "onFlingLeftWithBigCardReady")) {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        multiStackView.getAdapter().setDoingStretchAnim(true);
                        if (hnAnimCallback != null) {
                            hnAnimCallback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        multiStackView.getAdapter().setDoingStretchAnim(false);
                        if (hnAnimCallback != null) {
                            hnAnimCallback.onParallelToSingleEventAnimEnd(item);
                        }
                    }
                });
                animatorSet.start();
            }
            return false;
        }
        HnStackItemContainerView containerView =
            stackViewItemView.getOtherItemView().getParentContainerView();
        return containerView.changeToSingleEvent(itemView, hnAnimCallback, multiStackView, item,
            reverse,
            animatorSet, bottomLeftContainerView, animatorType);
    }

    /**
     * Returns false for every input without acting.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView viewItemView,
            StackItemAnimCallback callback,
            HnMultiStackView multiStackView, StackItem item,
            boolean reverse, AnimatorSet animatorSet,
            HnStackItemContainerView bottomLeftContainerView, int animatorType,
            View bottomLeftAnimView) {
        return false;
    }

    @Override
    public int getAnimLeftLayoutType(boolean reverse) {
        // Returns 3 when reverse is set and 0 otherwise.
        return reverse ? 3 : 0;
    }

    @Override
    public boolean isBaseCard() {
        // Returns false every time.
        return false;
    }
}
