/*
 * Animates one card of a parallel pair as an HnStackStrategy, together with a bottom-left
 * companion card. The drag handlers move both cards on each move event, and the animator builders
 * settle, fling or dismiss them when the gesture ends. onMovingLeft, onMovingRight and
 * initAnimViews fill the shared fields mBottomLeftContainerView and mBottomLeftAnimView, which the
 * private builders behind genAnimatorSet read, so one of those calls must come first for the
 * companion card to animate. genAnimatorSet maps an integer operate type to one builder's
 * AnimatorSet. For deletion, the fling set is either handed to the other container's methods or
 * wrapped in a stretch or slide-in set, and the listener on the outermost set raises the adapter's
 * stretch flag at start, clears it at end and reports both moments to the StackItemAnimCallback.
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
 * 多卡平行显示时次级卡片的策略。
 */
public class HnStackParallelSecondaryStrategy implements HnStackStrategy {
    private static final String TAG = "HnStackParallelSecondaryStrategy";

    /**
     * The card view that every animator and drag handler here moves. It is null after the
     * no-argument constructor until setStackView runs. Several methods, such as
     * getFlingLeftAnimator and getScaleXWhenTransSingleEventCard, dereference it without a check.
     */
    private HnStackViewItemView mStackView;

    /**
     * Bottom-left card container animated alongside the main card, set by initAnimViews or
     * onMovingRight. Whenever a builder checks both bottom-left fields, a non-null value here is
     * used in preference to mBottomLeftAnimView.
     */
    private HnStackItemContainerView mBottomLeftContainerView = null;

    private HnStackItemContainerView mOtherContainerView = null;

    /**
     * Plain view used as the bottom-left card when initAnimViews gets a custom view that is not an
     * HnStackItemContainerView. The ready path of initAnimViews leaves at most one of this field
     * and mBottomLeftContainerView non-null. The other path never touches this field, so an
     * earlier value can remain.
     */
    private View mBottomLeftAnimView = null;

    /**
     * Leaves mStackView null, so setStackView must run before any animator or drag method is used.
     */
    public HnStackParallelSecondaryStrategy() {
    }

    public HnStackParallelSecondaryStrategy(HnStackViewItemView stackView) {
        mStackView = stackView;
    }

    /**
     * Reached from genAnimatorSet for type 20. It builds no animators, so the caller gets an empty
     * set and only the error log records the call.
     */
    private AnimatorSet getUpdateDisappearAnimator(int animType, boolean haveFinishLoadBigCard, float velocity) {
        HnLogger.error(TAG, "illegal!! getUpdateDisappearAnimator is called!");
        return new AnimatorSet();
    }

    /**
     * Settles the card after a rightward fling (type 13). The card returns to translation 0 and
     * full opacity over 500, while the bottom-left container fades to 0 and shrinks to 0.9, all
     * with one friction interpolator.
     */
    private AnimatorSet getFlingRightAnimator(int animType, boolean haveFinishLoadBigCard, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();
        Animator translationXAnim =
                HnStackViewAnimationUtils
                        .getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(), 0, 500, 0, friction);
        // Each playTogether call adds its animator to the same set next to the ones already there,
        // instead of replacing them, so every animator added this way starts when the set starts.
        animatorSet.playTogether(translationXAnim);
        Animator alphaAnim =
                HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(mStackView, HnStackViewUtils.getViewAlpha(mStackView), 1f, 500, 0,
                                friction);
        animatorSet.playTogether(alphaAnim);
        // Only a bottom-left container is handled here; a plain bottom-left view from
        // initAnimViews keeps whatever state it has.
        if (mBottomLeftContainerView != null) {
            alphaAnim =
                    HnStackViewAnimationUtils
                            .getCardTranparencyAnimator(mBottomLeftContainerView,
                                    HnStackViewUtils.getViewAlpha(mBottomLeftContainerView), 0f, 500, 0, friction);
            animatorSet.playTogether(alphaAnim);
            Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftContainerView,
                    mBottomLeftContainerView.getScaleX(), 0.9f, 500, 0, friction);
            animatorSet.playTogether(scale);
        }
        return animatorSet;
    }

    /**
     * Settles a rightward drag that did not fling (type 10), within 150. The card returns to
     * translation 0 and scale 1. The bottom-left card, the container first and the plain view
     * otherwise, slides back to Y 0, fades to 0 and shrinks to 0.9, which undoes the scale and
     * alpha that onMovingRight applied.
     */
    private AnimatorSet getMovingRightAnimator(int animType, boolean haveFinishLoadBigCard, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();
        if (mStackView != null) {
            Animator translationXAnim =
                    HnStackViewAnimationUtils
                            .getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(), 0.0f, 150, 0,
                                    friction);
            animatorSet.playTogether(translationXAnim);

            Animator scale = HnStackViewAnimationUtils
                    .getCardScaleAnimator(mStackView, mStackView.getScaleX(), 1f, 150, 0, friction);
            animatorSet.playTogether(scale);
        }
        if (mBottomLeftContainerView != null) {
            Animator translationYAnim =
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(mBottomLeftContainerView,
                            mBottomLeftContainerView.getTranslationY(), 0.0f, 150, 0, friction);
            animatorSet.playTogether(translationYAnim);

            Animator alphaAnim =
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftContainerView,
                            HnStackViewUtils.getViewAlpha(mBottomLeftContainerView), 0f, 150, 0, friction);
            animatorSet.playTogether(alphaAnim);

            Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftContainerView,
                    mBottomLeftContainerView.getScaleX(), 0.9f, 150, 0, friction);
            animatorSet.playTogether(scale);
        } else if (mBottomLeftAnimView != null) {
            Animator translationYAnim =
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(mBottomLeftAnimView,
                            mBottomLeftAnimView.getTranslationY(), 0.0f, 150, 0, friction);
            animatorSet.playTogether(translationYAnim);

            Animator alphaAnim =
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftAnimView,
                            HnStackViewUtils.getViewAlpha(mBottomLeftAnimView), 0f, 150, 0, friction);
            animatorSet.playTogether(alphaAnim);

            Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftAnimView,
                    mBottomLeftAnimView.getScaleX(), 0.9f, 150, 0, friction);
            animatorSet.playTogether(scale);
        } else {
            HnLogger.error(TAG, "mBottomLeftAnimView is null when getMovingRightAnimator");
        }

        return animatorSet;
    }

    /**
     * Sends the card off to the left, to translation minus one card width, for types 5, 16 and 18.
     * A fast fling's duration follows the finger speed over the remaining distance; a slow one's
     * follows the share of the width still to go.
     */
    private AnimatorSet getFlingLeftAnimator(int animType, boolean bigCardReady, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocity = Math.abs(velocity);
        // The sign is dropped first, so a magnitude of 1500 or more counts as fast whichever way
        // the velocity points.
        boolean isFastVelocity = Float.compare(absVelocity, 1500f) >= 0;
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();
        float xOffset = -mStackView.getWidth();
        long duration;
        if (isFastVelocity) {
            // Fast case: the time to cover the remaining distance at fling speed, in milliseconds.
            // Width 1000, translationX -200 and velocity 2000 give (1000 - 200) / 2000 * 1000 =
            // 400.
            duration =
                    (long) ((mStackView.getWidth() + mStackView.getTranslationX()) / absVelocity * 1000);
        } else {
            // Slow case: 500 shortened by the fraction already dragged. translationX -200 of width
            // 1000 gives 500 - 100 = 400, while a card still right of rest, say at +100, gives
            // 550.
            duration =
                    500L - (long) (-mStackView.getTranslationX() / (float) mStackView.getWidth()
                            * 500f);
        }
        // Clamping keeps the duration in 0 to 500. The 550 above becomes 500, and a card already
        // beyond the edge, where the fast formula goes negative, gets 0.
        duration = Math.max(duration, 0);
        duration = Math.min(duration, 500L);
        Animator translationXAnim =
                HnStackViewAnimationUtils
                        .getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(), (int) xOffset, duration,
                            0, friction);
        animatorSet.playTogether(translationXAnim);
        // Without a ready big card, the bottom-left card moves to scale 0.85 and alpha 0.6 over
        // the card's own duration; onMovingLeft also starts from those values, and
        // getOpenStateDeleteAnimatorInner animates on from them. With a ready big card it returns
        // to full scale and alpha over a fixed 500 instead.
        if (mBottomLeftContainerView != null) {
            if (!bigCardReady) {
                Animator alphaAnim =
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftContainerView,
                                mBottomLeftContainerView.getAlpha(), 0.6f, duration, 0, friction);
                animatorSet.playTogether(alphaAnim);
                Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftContainerView,
                        mBottomLeftContainerView.getScaleX(), 0.85f, duration, 0, friction);
                animatorSet.playTogether(scale);
            } else {
                Animator alphaAnim =
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftContainerView,
                                mBottomLeftContainerView.getAlpha(), 1.0f, 500, 0, friction);
                animatorSet.playTogether(alphaAnim);
                Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftContainerView,
                        mBottomLeftContainerView.getScaleX(), 1.0f, 500, 0, friction);
                animatorSet.playTogether(scale);
            }
        } else if (mBottomLeftAnimView != null) {
            if (!bigCardReady) {
                Animator alphaAnim =
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftAnimView,
                                mBottomLeftAnimView.getAlpha(), 0.6f, duration, 0, friction);
                animatorSet.playTogether(alphaAnim);
                Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftAnimView,
                        mBottomLeftAnimView.getScaleX(), 0.85f, duration, 0, friction);
                animatorSet.playTogether(scale);
            } else {
                Animator alphaAnim =
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftAnimView,
                                mBottomLeftAnimView.getAlpha(), 1.0f, 500, 0, friction);
                animatorSet.playTogether(alphaAnim);
                Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftAnimView,
                        mBottomLeftAnimView.getScaleX(), 1.0f, 500, 0, friction);
                animatorSet.playTogether(scale);
            }
        } else {
            HnLogger.error(TAG, "mBottomLeftAnimView is null when getFlingLeftAnimator");
        }
        return animatorSet;
    }

    /**
     * Dismisses the card after a leftward swipe (types 19 and 21). With a bottom-left container,
     * the card's parent container grows to 1.05 and fades out; without one, the card view itself
     * does. The bottom-left card is then restored to full size and opacity if the big card has
     * loaded, or hidden at once if not.
     */
    private AnimatorSet getFlingLeftDisappearAnimator(int animType, boolean haveFinishLoadBigCard,
            float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();
        if (mBottomLeftContainerView != null) {
            HnStackItemContainerView thisContainerView = mStackView.getParentContainerView();
            if (thisContainerView != null) {
                Animator scale = HnStackViewAnimationUtils
                        .getCardScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f,
                                500, 0, friction);
                animatorSet.playTogether(scale);
                Animator mainAlphaAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(thisContainerView,
                        HnStackViewUtils.getViewAlpha(thisContainerView), 0f, 400, 100,
                        friction);
                animatorSet.playTogether(mainAlphaAnim);
            } else {
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }
            if (mBottomLeftContainerView != null) {
                if (haveFinishLoadBigCard) {
                    Animator alphaAnim =
                            HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftContainerView,
                                    mBottomLeftContainerView.getAlpha(), 1.0f, 500, 0, friction);
                    animatorSet.playTogether(alphaAnim);
                    Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftContainerView,
                            mBottomLeftContainerView.getScaleX(), 1.0f, 500, 0, friction);
                    animatorSet.playTogether(scale);
                } else {
                    // This alpha change runs while the set is being built, before any caller
                    // starts it, so the bottom-left container vanishes even if the returned set
                    // never runs.
                    mBottomLeftContainerView.setAlpha(0);
                }
            } else {
                HnLogger.error(TAG, "mBottomLeftContainerView is null when getFlingLeftDisappearAnimator");
            }
        } else {
            // No bottom-left container is known, so the card view itself takes the scale and fade,
            // and a plain bottom-left view, if any, gets the same restore-or-hide choice.
            if (mStackView != null) {
                Animator scale = HnStackViewAnimationUtils
                        .getCardScaleAnimator(mStackView, mStackView.getScaleX(), 1.05f,
                                500, 0, friction);
                animatorSet.playTogether(scale);
                Animator mainAlphaAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(mStackView,
                        HnStackViewUtils.getViewAlpha(mStackView), 0.0f, 400, 100, friction);
                animatorSet.playTogether(mainAlphaAnim);
            } else {
                HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }
            if (mBottomLeftAnimView != null) {
                if (haveFinishLoadBigCard) {
                    Animator alphaAnim =
                            HnStackViewAnimationUtils.getCardTranparencyAnimator(mBottomLeftAnimView,
                                    mBottomLeftAnimView.getAlpha(), 1.0f, 500, 0, friction);
                    animatorSet.playTogether(alphaAnim);
                    Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(mBottomLeftAnimView,
                            mBottomLeftAnimView.getScaleX(), 1.0f, 500, 0, friction);
                    animatorSet.playTogether(scale);
                } else {
                    mBottomLeftAnimView.setAlpha(0);
                }
            } else {
                HnLogger.error(TAG, "mBottomLeftAnimView is null when getFlingLeftDisappearAnimator");
            }
        }
        return animatorSet;
    }

    @Override
    public AnimatorSet genAnimatorSet(int animType, boolean bigCardReady, float indicateFactor) {
        // Every path returns a set, an empty one for types not listed, so this method never yields
        // null. The third argument goes to each builder as velocity, but only getFlingLeftAnimator
        // reads it.
        AnimatorSet set = new AnimatorSet();
        switch (animType) {
            case 5:
            case 18:
            case 16:
                set = getFlingLeftAnimator(animType, bigCardReady, indicateFactor);
                break;
            case 19:
            case 21:
                set = getFlingLeftDisappearAnimator(animType, bigCardReady, indicateFactor);
                break;
            case 20:
                set = getUpdateDisappearAnimator(animType, bigCardReady, indicateFactor);
                break;
            case 13:
                set = getFlingRightAnimator(animType, bigCardReady, indicateFactor);
                break;
            case 10:
                set = getMovingRightAnimator(animType, bigCardReady, indicateFactor);
                break;
            default:
                break;
        }
        return set;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    @Override
    public int getAnimLeftLayoutType(boolean bigCardReady) {
        return bigCardReady ? 3 : 0;
    }

    /**
     * Scale that stretches the card to the width it takes as the single card: the other
     * container's width alone when isOpenStateGroupRemove is set, else the span from this
     * container's left to the other container's right. Measured width 400 with other width 500
     * gives 1.25; a span from 0 to 1000 gives 2.5. With float division, a zero measured width
     * yields an infinite or NaN scale.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isOpenStateGroupRemove) {
        float originWidth = mStackView.getMeasuredWidth();
        if (isOpenStateGroupRemove) {
            float containerWidth = mStackView.getParentContainerView().getOtherContainerView().getWidth();
            return containerWidth / originWidth;
        } else {
            float containerLeft = mStackView.getParentContainerView().getLeft();
            float containerRight = mStackView.getParentContainerView().getOtherContainerView().getRight();
            float containerWidth = containerRight - containerLeft;
            return containerWidth / originWidth;
        }
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean bigCardReady) {
        return true;
    }

    @Override
    public HnStackViewItemView getStackView() {
        return mStackView;
    }

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        mStackView = stackView;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_PARALLEL_CARD;
    }

    /**
     * Builds, without starting, the animation that deletes this card in the open state. If the
     * other container exists, the work goes to that container's getOpenStateDeleteAnimatorInner
     * along with this strategy's bottom-left views. Otherwise the fling set alone gets the
     * listener for the stretch flag and the callback.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView singleEventItemView,
            StackItemAnimCallback listener, HnMultiStackView multiStackView, StackItem stackItem,
            boolean isBigCard, int operateType, float xVelocity) {
        AnimatorSet animatorEvents = genAnimatorSet(operateType, isBigCard, xVelocity);
        if (HnStackViewUtils.isOtherContainerExist(mStackView, TAG, "getOpenStateDeleteAnimator")) {
            return mStackView
                    .getOtherItemView()
                    .getParentContainerView()
                    .getOpenStateDeleteAnimatorInner(singleEventItemView, listener, multiStackView, stackItem, isBigCard,
                            animatorEvents, mBottomLeftContainerView, operateType, mBottomLeftAnimView);
        }
        // genAnimatorSet returns a set on every path, so this branch runs whenever no other
        // container was found.
        if (animatorEvents != null) {
            animatorEvents.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The adapter's stretch flag stays set for the whole run and is cleared in
                    // onAnimationEnd. AnimatorSet also calls onAnimationEnd after cancel, so the
                    // flag is cleared then as well.
                    multiStackView.getAdapter().setDoingStretchAnim(true);
                    if (listener != null) {
                        listener.onParallelToSingleEventAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    multiStackView.getAdapter().setDoingStretchAnim(false);
                    if (listener != null) {
                        listener.onParallelToSingleEventAnimEnd(stackItem);
                    }
                }
            });
        }
        return animatorEvents;
    }

    /**
     * Combines the fling set animatorEvents with a second set that turns the remaining card into a
     * single card, and returns the result unstarted. It returns null when the item view, its
     * container or the other container is missing. Without a big card both sets run together and
     * this container stretches over its neighbour; with one, the second set runs after the fling
     * and slides views down from above.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView,
            StackItemAnimCallback listener, HnMultiStackView multiStackView, StackItem stackItem,
            boolean isBigCard, AnimatorSet animatorEvents, HnStackItemContainerView bottomLeftContainerView,
            int operateType, View bottomLeftAnimView) {
        HnStackViewItemView originItemView = getStackView();
        // 19、21为左滑消失的动画类型，此时删除的是左下方卡片
        boolean isDeleteBottomLeftCard = operateType == 19 || operateType == 21;
        if (originItemView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        HnStackItemContainerView otherContainerView =
                originItemView.getParentContainerView().getOtherContainerView();
        // The container paired with the passed bottom-left container; below, only its Z order
        // changes, so it stays under this container while it stretches.
        HnStackItemContainerView bottomLeftContainer =
                bottomLeftContainerView != null ? bottomLeftContainerView.getOtherContainerView() : null;
        HnStackItemContainerView thisContainerView = originItemView.getParentContainerView();
        if (otherContainerView == null || thisContainerView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }
        // The card that remains. It is attached to a container only when the second set starts,
        // and only if it has no parent at that moment.
        final HnStackViewItemView reserveCardView = singleEventItemView;
        AnimatorSet animatorSet = new AnimatorSet();
        final AnimatorSet finalAnimatorEvents = new AnimatorSet();
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();
        // Cross-fades the kept card in and this card out over 250, while this container's bounds
        // stretch over 500 from its own left to the other container's right, so one card covers
        // both slots.
        if (!isBigCard) {
            Animator appearAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(reserveCardView, 0f, 1f, 250, 0,
                    friction);
            animatorSet.playTogether(appearAnim);
            Animator disappearAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(originItemView, 1f, 0f, 250,
                    0, friction);
            animatorSet.playTogether(disappearAnim);
            Animator translateXAnimator = HnStackViewAnimationUtils
                    .getCardStretchAnimator(thisContainerView, thisContainerView.getLeft(),
                            otherContainerView.getRight(), 500, 0, friction);
            animatorSet.playTogether(translateXAnimator);
            // When the bottom-left card is deleted, its container is hidden right away at build
            // time. Otherwise it resumes from the 0.6 alpha and 0.85 scale that
            // getFlingLeftAnimator leaves when no big card is ready.
            if (isDeleteBottomLeftCard) {
                if (bottomLeftContainerView != null) {
                    bottomLeftContainerView.setAlpha(0.0f);
                }
            } else {
                Animator alphaAnim =
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(bottomLeftContainerView, 0.6f, 1f, 500, 0,
                                friction);
                animatorSet.playTogether(alphaAnim);
                Animator scale = HnStackViewAnimationUtils.getCardScaleAnimator(bottomLeftContainerView, 0.85f, 1.0f,
                        500, 0, friction);
                animatorSet.playTogether(scale);
            }
            // Played together, not in sequence: the stretch overlaps the fling from its first
            // frame.
            finalAnimatorEvents.playTogether(animatorEvents, animatorSet);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (reserveCardView == null) {
                        HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                        return;
                    }
                    // An early return skips both the attach and the Z changes, but onAnimationEnd
                    // still sets the Z values to 0.
                    if (reserveCardView.getParent() != null) {
                        HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                        return;
                    }
                    thisContainerView.addView(reserveCardView);
                    // Negative Z pushes the other container behind this one while it stretches
                    // over it. Unless the bottom-left card is the one deleted, both bottom-left
                    // containers also go further back, to -2. onAnimationEnd resets every one of
                    // them to 0.
                    if (isDeleteBottomLeftCard) {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(-1);
                        }
                    } else {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(-1);
                        }
                        if (bottomLeftContainer != null) {
                            bottomLeftContainer.setTranslationZ(-2);
                        }
                        if (bottomLeftContainerView != null) {
                            bottomLeftContainerView.setTranslationZ(-2);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isDeleteBottomLeftCard) {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(0);
                        }
                    } else {
                        if (otherContainerView != null) {
                            otherContainerView.setTranslationZ(0);
                        }
                        if (bottomLeftContainer != null) {
                            bottomLeftContainer.setTranslationZ(0);
                        }
                        if (bottomLeftContainerView != null) {
                            bottomLeftContainerView.setTranslationZ(0);
                        }
                    }
                }
            });
        } else {
            // Big-card path with a plain bottom-left view. The view is moved into this container
            // if it lives elsewhere, parked above, and slid down to 0 together with the other
            // container, while this container's card and the bottom-left container shrink to 0.9.
            if (bottomLeftAnimView != null) {
                if (bottomLeftAnimView.getParent() == null) {
                    thisContainerView.addView(bottomLeftAnimView);
                } else if (bottomLeftAnimView.getParent() != thisContainerView) {
                    ((ViewGroup) bottomLeftAnimView.getParent()).removeView(bottomLeftAnimView);
                    thisContainerView.addView(bottomLeftAnimView);
                }
                // For a measured height of 800 the view starts at translationY -800, one full
                // container above its slot, and the translate animator below brings it to 0 over
                // 500.
                bottomLeftAnimView.setTranslationY(-thisContainerView.getMeasuredHeight());
                // An alpha animation from 1 to 1 shows no change; it holds the card fully opaque
                // while the set runs.
                Animator appearAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(reserveCardView, 1f, 1f, 250,
                        0, friction);
                animatorSet.playTogether(appearAnim);
                Animator alphaAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(bottomLeftAnimView, 1f, 1f,
                        500, 0, friction);
                animatorSet.playTogether(alphaAnim);
                Animator translateAnim = HnStackViewAnimationUtils.getCardTranslateYAnimator(bottomLeftAnimView,
                        -thisContainerView.getMeasuredHeight(), 0.0f, 500, 0, friction);
                animatorSet.playTogether(translateAnim);
                translateAnim = HnStackViewAnimationUtils.getCardTranslateYAnimator(otherContainerView,
                        -otherContainerView.getMeasuredHeight(), 0.0f, 500, 0, friction);
                animatorSet.playTogether(translateAnim);
                if (bottomLeftContainerView != null) {
                    // When the bottom-left item uses the big base layout, it and this container's
                    // card fade to 0. Otherwise the bottom-left container is made fully opaque
                    // now, at build time.
                    if (bottomLeftContainerView.getStackItemView().isBigBaseLayout()) {
                        Animator disappearAnim = HnStackViewAnimationUtils
                                .getCardTranparencyAnimator(bottomLeftContainerView, 1.0f, 0f, 500, 0,
                                        friction);
                        animatorSet.playTogether(disappearAnim);
                        disappearAnim = HnStackViewAnimationUtils
                                .getCardTranparencyAnimator(thisContainerView.getStackItemView(), 1.0f, 0f,
                                        500, 0, friction);
                        animatorSet.playTogether(disappearAnim);
                    } else {
                        bottomLeftContainerView.setAlpha(1f);
                    }
                    Animator scale = HnStackViewAnimationUtils
                            .getCardScaleAnimator(bottomLeftContainerView, 1.0f, 0.9f,
                                    500, 0, friction);
                    animatorSet.playTogether(scale);
                }
                Animator scale = HnStackViewAnimationUtils
                        .getCardScaleAnimator(thisContainerView.getStackItemView(), 1.0f,
                                0.9f, 500, 0, friction);
                animatorSet.playTogether(scale);

                // Played in sequence: this set starts only after the fling set ends, so the kept
                // card is attached then and not during the fling.
                finalAnimatorEvents.playSequentially(animatorEvents, animatorSet);

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (reserveCardView == null) {
                            HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                            return;
                        }
                        if (reserveCardView.getParent() != null) {
                            HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                            return;
                        }
                        // Parks the other container above again and resets its alpha and scale
                        // before the kept card is added to it. Z 2 lifts the bottom-left view over
                        // this container while it slides down, and onAnimationEnd returns it to 0.
                        otherContainerView.setTranslationY(-otherContainerView.getMeasuredHeight());
                        bottomLeftAnimView.setTranslationY(-thisContainerView.getMeasuredHeight());
                        otherContainerView.addView(reserveCardView);
                        otherContainerView.setAlpha(1.0f);
                        otherContainerView.setScaleX(1.0f);
                        otherContainerView.setScaleY(1.0f);
                        thisContainerView.setTranslationZ(0);
                        bottomLeftAnimView.setTranslationZ(2);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thisContainerView.setTranslationZ(0);
                        bottomLeftAnimView.setTranslationZ(0);
                    }
                });
            } else {
                // Big-card path without a plain bottom-left view. The base card's secondary
                // container, when HnStackViewUtils reports it exists, slides down from one
                // container height above, and so does the other container. This container and any
                // bottom-left container shrink to 0.9.
                HnStackItemContainerView secondaryContainerView = null;
                if (HnStackViewUtils
                        .isBaseSecondaryExist(multiStackView, TAG, "getOpenStateDeleteAnimatorInner")) {
                    secondaryContainerView =
                            multiStackView.getBaseCard().getSecondaryCardView().getParentContainerView();
                }

                Animator appearAnim = HnStackViewAnimationUtils.getCardTranparencyAnimator(reserveCardView, 1f, 1f, 250,
                        0, friction);
                animatorSet.playTogether(appearAnim);
                if (secondaryContainerView != null) {
                    Animator alphaAnim =
                            HnStackViewAnimationUtils.getCardTranparencyAnimator(secondaryContainerView, 1f, 1f,
                                    500, 0, friction);
                    animatorSet.playTogether(alphaAnim);
                    Animator translateAnim = HnStackViewAnimationUtils
                            .getCardTranslateYAnimator(secondaryContainerView, -secondaryContainerView.getMeasuredHeight(),
                                    0.0f, 500, 0, friction);
                    animatorSet.playTogether(translateAnim);
                }

                Animator translateAnim = HnStackViewAnimationUtils.getCardTranslateYAnimator(otherContainerView,
                        -otherContainerView.getMeasuredHeight(), 0.0f, 500, 0, friction);
                animatorSet.playTogether(translateAnim);
                if (bottomLeftContainerView != null) {
                    Animator alphaAnim =
                            HnStackViewAnimationUtils.getCardTranparencyAnimator(bottomLeftContainerView, 1f, 1f,
                                    500, 0, friction);

                    animatorSet.playTogether(alphaAnim);
                    Animator scale = HnStackViewAnimationUtils
                            .getCardScaleAnimator(bottomLeftContainerView, 1.0f, 0.9f,
                                    500, 0, friction);
                    animatorSet.playTogether(scale);
                }
                Animator scale = HnStackViewAnimationUtils
                        .getCardScaleAnimator(thisContainerView, 1.0f, 0.9f,
                                500, 0, friction);
                animatorSet.playTogether(scale);

                finalAnimatorEvents.playSequentially(animatorEvents, animatorSet);

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (reserveCardView == null) {
                            HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                            return;
                        }
                        if (reserveCardView.getParent() != null) {
                            HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                            return;
                        }
                        otherContainerView.setTranslationY(-otherContainerView.getMeasuredHeight());

                        otherContainerView.addView(reserveCardView);
                        otherContainerView.setAlpha(1.0f);
                        otherContainerView.setScaleX(1.0f);
                        otherContainerView.setScaleY(1.0f);
                        // Z -1 keeps this shrinking container under the other container as that
                        // one slides in; onAnimationEnd restores 0.
                        thisContainerView.setTranslationZ(-1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thisContainerView.setTranslationZ(0);
                    }
                });
            }
        }

        // The listener sits on the combined set, so the callbacks and the adapter flag cover both
        // phases. In the sequential case they span from the fling's first frame to the slide's
        // last.
        finalAnimatorEvents.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                multiStackView.getAdapter().setDoingStretchAnim(true);
                if (listener != null) {
                    listener.onParallelToSingleEventAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                multiStackView.getAdapter().setDoingStretchAnim(false);
                if (listener != null) {
                    listener.onParallelToSingleEventAnimEnd(stackItem);
                }
            }
        });

        return finalAnimatorEvents;
    }

    @Override
    public int getTranslationXWhenTransBigCard(boolean isOpenStateGroupRemove) {
        // Horizontal shift that lines up this container's right edge with the other container's
        // right edge, truncated to int. Other right 1000 and this right 480 give 520.
        float containerRight = mStackView.getParentContainerView().getOtherContainerView().getRight();
        float containerRightCurrent = mStackView.getParentContainerView().getRight();
        return (int) (containerRight - containerRightCurrent);
    }

    /**
     * Chooses the bottom-left card to animate. With a ready big card it comes from customView: a
     * container goes to mBottomLeftContainerView, any other view to mBottomLeftAnimView, and null
     * clears both. Without one it is the slide container's other container, or the slide container
     * itself. If realSlideCardView is null, the earlier mBottomLeftContainerView is kept;
     * onMovingLeft clears that field first for this reason.
     */
    @Override
    public void initAnimViews(boolean bigCardReady, HnStackItemContainerView realSlideCardView,
            HnStackItemContainerView otherContainerView, View customView) {
        if (bigCardReady) {
            mOtherContainerView = otherContainerView;
            if (customView == null) {
                mBottomLeftContainerView = null;
                mBottomLeftAnimView = null;
            } else if (customView instanceof HnStackItemContainerView) {
                mBottomLeftContainerView = (HnStackItemContainerView) customView;
                mBottomLeftAnimView = null;
            } else {
                mBottomLeftContainerView = null;
                mBottomLeftAnimView = customView;
            }
            if (mBottomLeftContainerView == null && mBottomLeftAnimView != null) {
                // A plain view is attached to this card's parent container and set to Z -3 so it
                // draws behind the cards. Z is set only when the view is newly added or moved
                // there, not when it is already a child.
                ViewGroup rootView = getStackView().getParentContainerView();
                if (mBottomLeftAnimView.getParent() == null) {
                    rootView.addView(mBottomLeftAnimView);
                    mBottomLeftAnimView.setTranslationZ(-3);
                } else if (mBottomLeftAnimView.getParent() != rootView) {
                    ((ViewGroup) mBottomLeftAnimView.getParent()).removeView(mBottomLeftAnimView);
                    rootView.addView(mBottomLeftAnimView);
                    mBottomLeftAnimView.setTranslationZ(-3);
                }
            }
        } else {
            if (realSlideCardView != null) {
                mOtherContainerView = realSlideCardView;
            } else {
                mOtherContainerView = null;
            }
            if (mOtherContainerView != null) {
                mBottomLeftContainerView = mOtherContainerView.getOtherContainerView();
            }
            if (mBottomLeftContainerView == null) {
                mBottomLeftContainerView = mOtherContainerView;
            }
        }
    }

    /**
     * The isSpecialType flag is ignored; both forms behave the same.
     */
    @Override
    public void initAnimViews(boolean bigCardReady,HnStackItemContainerView container, HnStackItemContainerView otherContainer
            , View customView, boolean isSpecialType) {
        initAnimViews(bigCardReady, container, otherContainer, customView);
    }

    @Override
    public boolean changeToSingleEvent(HnStackViewItemView originItemView, StackItemAnimCallback listener, HnMultiStackView multiStackView,
            StackItem stackItem, boolean bigCardReady, AnimatorSet animatorSet, HnStackItemContainerView bottomLeftContainerView,
            int operateType, View bottomLeftAnimView) {
        // Builds the combined set, with originItemView as the card to keep, and starts it. The
        // method returns false when the inner method returned null because a view was missing, and
        // then nothing runs.
        AnimatorSet finalAnimatorEvents = getOpenStateDeleteAnimatorInner(originItemView, listener, multiStackView, stackItem,
                bigCardReady, animatorSet, bottomLeftContainerView, operateType, bottomLeftAnimView);

        if (finalAnimatorEvents != null) {
            finalAnimatorEvents.start();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView originItemView, StackItemAnimCallback listener, HnMultiStackView multiStackView,
            StackItem stackItem, boolean bigCardReady, int operateType, float xVelocity) {
        // If the other container exists, the fling set goes to that container's own
        // changeToSingleEvent, and its result says whether the deletion happens now. Otherwise the
        // fling set is started here with the stretch flag and callback listener, and the method
        // returns false.
        AnimatorSet animatorSet = genAnimatorSet(operateType, bigCardReady, xVelocity);
        if (HnStackViewUtils
                .isOtherContainerExist(mStackView, TAG, "onFlingLeftWithBigCardReady")) {
            boolean isDeleteNow = mStackView.getOtherItemView().getParentContainerView()
                    .changeToSingleEvent(originItemView, listener, multiStackView, stackItem,
                            bigCardReady, animatorSet, mBottomLeftContainerView,
                            operateType);
            return isDeleteNow;
        } else {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        multiStackView.getAdapter().setDoingStretchAnim(true);
                        if (listener != null) {
                            listener.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        multiStackView.getAdapter().setDoingStretchAnim(false);
                        if (listener != null) {
                            listener.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }
                });
                // Started here, whereas getOpenStateDeleteAnimator leaves starting to its caller.
                animatorSet.start();
            }
            return false;
        }
    }

    @Override
    public void onMovingLeft(HnStackItemContainerView container, float deltaX, float absDy, HnStackItemContainerView otherContainer,
            View customView, boolean bigCardReady, HnMultiStackView multiStackView) {
        // Per-event update of a leftward drag. The card follows deltaX at full alpha. The
        // bottom-left views are chosen afresh through initAnimViews, and the bottom-left card
        // grows from 0.85 toward about 0.9 and fades from 0.6 to 0 as absDy rises; absDy 0.5 gives
        // a scale of about 0.875 and an alpha of 0.3.
        StackViewTouchHelper.TransBuilder transBuilderDX = new StackViewTouchHelper.TransBuilder();
        transBuilderDX.translationX = deltaX;
        transBuilderDX.translationY = 0;
        transBuilderDX.alpha = 1;
        StackViewTouchHelper.TransBuilder.setTrans(mStackView, transBuilderDX);
        // Cleared before initAnimViews so its non-ready path cannot keep a container from an
        // earlier event. mBottomLeftAnimView is not cleared here.
        mBottomLeftContainerView = null;
        mOtherContainerView = null;
        View bottomLeftAnimateView = null;
        initAnimViews(bigCardReady, container, otherContainer, customView);

        if (mBottomLeftContainerView != null) {
            bottomLeftAnimateView = mBottomLeftContainerView;
            // The same builder is reused, so its translation and alpha are overwritten for the
            // bottom-left card before the second setTrans.
            transBuilderDX.translationX = 0;
            transBuilderDX.translationY = 0;
            transBuilderDX.scaleX =
                    0.85f + 0.049999952f * absDy;
            transBuilderDX.scaleY = 0.85f + 0.049999952f * absDy;
            transBuilderDX.alpha = 0.6f - absDy * 0.6f;
            StackViewTouchHelper.TransBuilder.setTrans(bottomLeftAnimateView, transBuilderDX);
        } else {
            bottomLeftAnimateView = mBottomLeftAnimView;
            if (bottomLeftAnimateView != null) {
                transBuilderDX.translationX = 0;
                transBuilderDX.translationY = 0;
                transBuilderDX.scaleX =
                        0.85f + 0.049999952f * absDy;
                transBuilderDX.scaleY =
                        0.85f + 0.049999952f * absDy;
                transBuilderDX.alpha = 0.6f - absDy * 0.6f;
                StackViewTouchHelper.TransBuilder.setTrans(bottomLeftAnimateView, transBuilderDX);
            }
        }
    }

    @Override
    public void onMovingRight(HnStackItemContainerView thisContainerView, float dx, int maxMoveRight,
            @NonNull HnStackViewAdapter adapter, boolean isBigCard) {
        // Per-event update of a rightward drag, where maxMoveRight is the distance at which the
        // full effect is reached.
        StackViewTouchHelper.TransBuilder transBuilderDX = new StackViewTouchHelper.TransBuilder();

        if (mStackView != null) {
            float distance = Math.abs(dx);
            float newdx = dx;
            // Positive dx is damped along a quarter sine to at most 30% of maxMoveRight, and
            // negative dx passes through unchanged. With maxMoveRight 1000, dx 500 gives 300 *
            // sin(π/4) ≈ 212, and dx of 1000 or more gives 300.
            if (dx > 0) {
                float mMoveRangeYRight = 0.3f * maxMoveRight;
                if (distance >= maxMoveRight) {
                    newdx = dx > 0 ? mMoveRangeYRight : -mMoveRangeYRight;
                } else {
                    newdx = mMoveRangeYRight * (float) Math.sin(dx / maxMoveRight * (Math.PI / 2));
                }
            }
            transBuilderDX.translationX = newdx;
            transBuilderDX.translationY = 0;
            StackViewTouchHelper.TransBuilder.setTrans(mStackView, transBuilderDX);
        }
        StackItem baseStackItem = adapter.getBaseCard();

        if (thisContainerView != null) {
            // The bottom-left card is this container's other container, or else this container
            // itself. For a big card with no other container, the base card's secondary container
            // replaces it when there is one. mBottomLeftAnimView is used only when that
            // replacement lookup yields null.
            mBottomLeftContainerView = thisContainerView.getOtherContainerView();

            if (mBottomLeftContainerView == null) {
                mBottomLeftContainerView = thisContainerView;
            }

            if (isBigCard && baseStackItem != null && thisContainerView.getOtherContainerView() == null) {
                HnStackViewItemView secondaryCardView = baseStackItem.getSecondaryCardView();
                if (secondaryCardView != null) {
                    mBottomLeftContainerView = secondaryCardView.getParentContainerView();
                }
            }

            // The drag ratio, taken from either direction and capped at 1, moves the bottom-left
            // card from scale 0.9 and alpha 0 toward about 0.85 and 0.6, the reverse of
            // onMovingLeft. dx 500 of 1000 gives a scale of about 0.875 and an alpha of 0.3.
            float absRadio = Math.min(1f, Math.abs(dx) / maxMoveRight);
            transBuilderDX.translationX = 0;
            transBuilderDX.translationY = 0;
            transBuilderDX.scaleX =
                    0.9f - absRadio * 0.049999952f;
            transBuilderDX.scaleY =
                    0.9f - absRadio * 0.049999952f;
            transBuilderDX.alpha = absRadio * 0.6f;
            if (mBottomLeftContainerView != null) {
                StackViewTouchHelper.TransBuilder.setTrans(mBottomLeftContainerView, transBuilderDX);
            } else {
                StackViewTouchHelper.TransBuilder.setTrans(mBottomLeftAnimView, transBuilderDX);
            }
        }
    }

}
