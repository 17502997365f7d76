/*
 * Builds the animators that move, scale and fade cards and buttons in a stack view, and returns
 * each one configured but not started, so callers can start, combine or cancel it. The
 * single-property factories (scale, view alpha, mask alpha, X and Y translation) share one
 * pattern. A ValueAnimator's update listener writes the animated value to the view on every frame,
 * and a listener snaps the view to the exact start value when the animation starts and to the
 * exact end value when it ends. The composite methods put several of these into an AnimatorSet
 * that plays them together, with fixed durations, delays and HnInterpolatorBuilder curves, so the
 * offsets between the parts set the choreography. Alpha and mask writes go through
 * HnStackViewUtils, while scale and translation are set on the View directly.
 */
package com.hihonor.uikit.hnmanualstackview.widget.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;

/**
 * The utils of animators.
 *
 */
public class HnStackViewAnimationUtils {
    /**
     * The public int constants below form separate groups: insert/remove status, animator ids,
     * start/end status and card update states. Values repeat between groups; for example, 1 is
     * OPEN_STATE_ANIMATE_REMOVE, DESTORY_STACK_VIEW_ANIMATOR and ANIMATE_END. A value therefore
     * only means something when compared with constants from its own group. Within the animator id
     * group every value is distinct, and INVALID_ANIMATOR at -1 marks the unset state.
     */
    private static final String TAG = "HnStackViewAnimationUtils";
    /**
     * the value of OPEN_STATE_ANIMATE_STATUS when begin to remove cards.
     */
    public static final int OPEN_STATE_ANIMATE_REMOVE = 1;
    /**
     * the value of OPEN_STATE_ANIMATE_STATUS when begin to insert cards.
     */
    public static final int OPEN_STATE_ANIMATE_INSERT = 0;
    /**
     * the OPEN_STATE_ANIMATOR id when UPDATE_VIEW
     */
    public static final int UPDATE_STACKVIEW_ANIMATOR = 2;
    /**
     * the OPEN_STATE_ANIMATOR id when open card
     */
    public static final int OPEN_ANIMATION_ANIMATOR = 5;
    /**
     * the OPEN_STATE_ANIMATOR id when card is auto slide up
     */
    public static final int AUTO_SLIDE_UP_ANIMATOR = 6;
    /**
     * the OPEN_STATE_ANIMATOR id when card be touched
     */
    public static final int TOUCH_VIEW_ANIMATOR = 3;
    /**
     * the OPEN_STATE_ANIMATOR id when stack view move card
     */
    public static final int TOUCH_VIEW_MOVE_ANIMATOR = 4;
    /**
     * the OPEN_STATE_ANIMATOR id when destory stack view
     */
    public static final int DESTORY_STACK_VIEW_ANIMATOR = 1;
    /**
     * the OPEN_STATE_ANIMATOR id when update view at to card
     */
    public static final int UPDATE_VIEW_AT_TOP_ANIMATOR = 21;
    /**
     * the OPEN_STATE_ANIMATOR id when update view at to card disappear
     */
    public static final int UPDATE_VIEW_AT_TOP_DISAPPEAR_ANIMATOR = 24;
    /**
     * the OPEN_STATE_ANIMATOR id when update view from left to right
     */
    public static final int UPDATE_VIEW_FROM_LEFT_ANIMATOR = 22;
    /**
     * the OPEN_STATE_ANIMATOR id when update view use quiet animation.
     */
    public static final int UPDATE_VIEW_QUIET_ANIMATOR = 23;
    /**
     * the OPEN_STATE_ANIMATOR initial id.
     */
    public static final int INVALID_ANIMATOR = -1;
    /**
     * the value of OPEN_STATE_ANIMATE_STATUS when animation or animator started.
     */
    public static final int ANIMATE_START = 0;
    /**
     * the value of OPEN_STATE_ANIMATE_STATUS when animation or animator ended.
     */
    public static final int ANIMATE_END = 1;
    /**
     * the state of the card when a card update, this card did not move back to original location, and removed
     */
    public static final int CARD_UPDATE_DEFAULT = 0;
    /**
     * the state of the card when a card update, this card did not move back to original location and still in card area
     */
    public static final int CARD_UPDATE_ADD = 1;
    /**
     * the state of the card when a card update, this card move back a card location and still in card area
     */
    public static final int CARD_UPDATE_ADD_LEFT = 2;
    /**
     * the state of the card when a card update, this card top card, and insert which in card area.
     */
    public static final int CARD_UPDATE_TOP = 3;

    /**
     * Private so that the class, which holds only constants and static factories, is never
     * instantiated.
     */
    private HnStackViewAnimationUtils() {
    }

    /**
     * Animates uniform scale from startValue to endValue, writing the same value to scaleX and
     * scaleY on every frame so the view keeps its proportions. With a null view the returned
     * animator has no listeners and keeps its default interpolator, duration and delay, so
     * starting it changes nothing on screen, though it can still go into a set.
     * AnimatorListenerAdapter's onAnimationEnd also runs after cancel(), so cancelling leaves the
     * view at endValue rather than at the value it had reached.
     */
    public static ValueAnimator getCardScaleAnimator(final View view, final float startValue, final float endValue,
                                                     long duration, long startDelay, Interpolator interpolator) {
        // The animated value is the scale itself, so the interpolator shapes the scale curve
        // directly; for example, going from 0.6 to 1 at an interpolated fraction of 0.5 gives 0.8.
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        if (view == null) {
            return animator;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                // The cast holds because the animator was built with ofFloat, so getAnimatedValue
                // yields a Float.
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        // The boundary snaps make the view show exactly startValue when the animation starts and
        // exactly endValue when it finishes, whatever fractions the frames happened to land on.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setScaleX(startValue);
                view.setScaleY(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(endValue);
                view.setScaleY(endValue);
            }
        });
        // ValueAnimator treats a null interpolator as linear. A duration of 0 makes the animator
        // go straight to endValue, which getAddOneTopItemAnimator uses to reset scale.
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Same pattern as the scale animator, but for the card's alpha through
     * HnStackViewUtils.setViewAlpha. forbidBackgroundUpdate is passed only to the per-frame
     * writes; the start and end snaps use the two-argument overload of setViewAlpha. A null view
     * again yields a bare animator with default timing.
     */
    public static ValueAnimator getCardTransparencyAnimator(final View view, final float startValue, final float endValue,
                                                            long duration, long startDelay, Interpolator interpolator,
                                                            final boolean forbidBackgroundUpdate) {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        if (view == null) {
            return animator;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value, forbidBackgroundUpdate);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setViewAlpha(view, startValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setViewAlpha(view, endValue);
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Forwards with forbidBackgroundUpdate set to false. Every composite in this class uses this
     * form except getTopItemDisappear, which passes its own flag.
     */
    public static ValueAnimator getCardTransparencyAnimator(final View view, final float startValue, final float endValue,
                                                            long duration, long startDelay, Interpolator interpolator) {
        return getCardTransparencyAnimator(view, startValue, endValue, duration, startDelay, interpolator, false);
    }

    /**
     * Animates translationY by running a 0-to-1 fraction and mapping it onto the range, instead of
     * animating the pixel values themselves. A null view yields a bare 0-to-1 animator that moves
     * nothing.
     */
    public static ValueAnimator getCardTranslateYAnimator(final View view, final float startValue, final float endValue,
                                                          long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        if (view == null) {
            return animator;
        }
        // The offset is computed once. For example, startValue -400 and endValue 0 give
        // heightOffset 400, so an interpolated fraction of 0.25 places the view at -400 + 400 *
        // 0.25 = -300. If the interpolator returns a fraction outside 0..1, the position goes past
        // startValue or endValue in proportion.
        final float heightOffset = endValue - startValue;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setTranslationY(startValue + heightOffset * value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationY(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(endValue);
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Horizontal counterpart of getCardTranslateYAnimator. It applies the same 0-to-1 fraction
     * mapping to translationX, has the same null behaviour and snaps to startValue and endValue at
     * start and end.
     */
    public static ValueAnimator getCardTranslateXAnimator(final View view, final float startValue, final float endValue,
                                                          long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        if (view == null) {
            return animator;
        }
        // For example, startValue 0 and endValue -200 give widthOffset -200, so an interpolated
        // fraction of 0.5 puts the view at 0 + (-200) * 0.5 = -100.
        final float widthOffset = endValue - startValue;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setTranslationX(startValue + widthOffset * value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTranslationX(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(endValue);
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Animates the card's mask alpha through HnStackViewUtils.setMaskAlpha, apart from the view
     * alpha that getCardTransparencyAnimator sets. The mask can therefore follow its own curve in
     * the same set, as getMidItemAppear does when it clears the mask while raising the view alpha.
     */
    public static ValueAnimator getCardMaskAlphaAnimator(final View view, final float startValue, final float endValue,
                                                         long duration, long startDelay, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        if (view == null) {
            return animator;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setMaskAlpha(view, value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setMaskAlpha(view, startValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setMaskAlpha(view, endValue);
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Cross-fades two cards over 500 ms with no delay: topView goes from 1 to 0 while midView goes
     * from 0 to 1. Both animators share one friction interpolator, so at an interpolated fraction
     * f the alphas are 1 - f and f, and they always add up to 1. Either view may be null; its part
     * then plays without changing anything.
     */
    public static AnimatorSet getTopAndMiddleTransparencyAnimator(View topView, View midView) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // top :alpha 1 to 0
        Animator animator1 = getCardTransparencyAnimator(topView, 1, 0, 500L,
            0L, interpolator);
        // mid :alpha 0 to 1
        Animator animator2 = getCardTransparencyAnimator(midView, 0, 1,
            500L, 0L,
            interpolator);
        set.playTogether(animator1, animator2);
        return set;
    }

    /**
     * Brings a card to its fully shown state from wherever it is now, running view alpha to 1,
     * mask alpha to 0 and scale to 1 together over 500 ms. The start values are read when the set
     * is built, not when it starts, so the start snaps overwrite any change made in between. mView
     * must not be null, because getScaleX is called on it directly.
     */
    public static AnimatorSet getMidItemAppear(View mView) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // alpha
        Animator animator1 = getCardTransparencyAnimator(mView, HnStackViewUtils.getViewAlpha(mView), 1,
            500L,
            0L, interpolator);
        // mask alpha
        Animator animator2 = getCardMaskAlphaAnimator(mView, HnStackViewUtils.getMaskAlpha(mView), 0,
            500L,
            0L, interpolator);
        // scale
        Animator animator3 = getCardScaleAnimator(mView, mView.getScaleX(), 1,
            500L,
            0L, interpolator);
        set.playTogether(animator1, animator2, animator3);
        return set;
    }

    /**
     * Hides a button in 150 ms on the fast-out-slow-in curve. Alpha goes from its current value to
     * 0, and scale goes from a fixed 1, not the current scale, down to 0.6.
     */
    public static AnimatorSet getRecommendBtnDisappear(View mView) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFastOutSlowInInterpolator();
        // alpha
        Animator animator1 = getCardTransparencyAnimator(mView, HnStackViewUtils.getViewAlpha(mView), 0,
            150L,
            0L, interpolator);
        // scale
        Animator animator2 = getCardScaleAnimator(mView, 1, 0.6f,
            150L,
            0L, interpolator);
        set.playTogether(animator1, animator2);
        return set;
    }

    /**
     * Reverses getRecommendBtnDisappear using fixed start values: alpha goes from 0 to 1 and scale
     * from 0.6 to 1 in 150 ms. A button caught halfway through hiding first jumps to alpha 0 and
     * scale 0.6 when this starts.
     */
    public static AnimatorSet getRecommendBtnAppear(View mView) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFastOutSlowInInterpolator();
        // alpha
        Animator animator1 = getCardTransparencyAnimator(mView, 0, 1,
            150L,
            0L, interpolator);
        // scale
        Animator animator2 = getCardScaleAnimator(mView, 0.6f, 1,
            150L,
            0L, interpolator);
        set.playTogether(animator1, animator2);
        return set;
    }

    /**
     * Drops a card in from one view height above its place. translationY runs from -viewHeight to
     * 0 over 500 ms after a 100 ms delay, while alpha runs from 0 to 1 during the first 200 ms, so
     * the set lasts 600 ms. For example, viewHeight 300 starts the card at -300, and it settles at
     * 0 at 600 ms. mView must not be null.
     */
    public static AnimatorSet getTopItemEnterAnimator(View mView, int viewHeight) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // translateY: start one view height above the final position
        float translateStart = -viewHeight;
        // The translate animator's update listener writes nothing during its 100 ms delay, while
        // the alpha part is already fading the card in. Setting the offset here keeps the card
        // from showing at its final place during that time.
        mView.setTranslationY(translateStart);
        Animator animator1 = getCardTranslateYAnimator(mView, translateStart,
            0f,
            500L,
            100L, interpolator);
        // alpha
        Animator animator2 = getCardTransparencyAnimator(mView, 0, 1,
            200L,
            0L, interpolator);
        set.playTogether(animator1, animator2);
        return set;
    }

    /**
     * Enlarges the leaving top card from 1 to 1.05 over 600 ms on the sharp curve, with no delay.
     * The range, duration and curve are fixed, and a null view returns a bare animator.
     */
    public static ValueAnimator getTopItemExitScaleAnimator(final View topView) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f,
            1.05f);
        if (topView == null) {
            return scaleAnimator;
        }

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                topView.setScaleX(value);
                topView.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                topView.setScaleX(1f);
                topView.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topView.setScaleX(1.05f);
                topView.setScaleY(1.05f);
            }
        });
        scaleAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        scaleAnimator.setDuration(600L);
        return scaleAnimator;
    }

    /**
     * Fades the leaving top card from 1 to 0 over 400 ms after a 100 ms delay, so it ends at 500
     * ms. If it runs together with getTopItemExitScaleAnimator, the card is invisible 100 ms
     * before the scale finishes. It writes View.setAlpha directly, unlike the other alpha
     * animators here, which go through HnStackViewUtils.
     */
    public static ValueAnimator getTopItemExitTransparencyAnimator(final View topView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        if (topView == null) {
            return alphaAnimator;
        }
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                topView.setAlpha(value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                topView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topView.setAlpha(0f);
            }
        });
        alphaAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        alphaAnimator.setDuration(400L);
        alphaAnimator.setStartDelay(100L);
        return alphaAnimator;
    }

    /**
     * Scales the view from 0.9 back to 1 over 600 ms after a 300 ms delay, so it ends at 900 ms.
     * This reverses the 1 to 0.9 shrink that getMiddleItemShrinkAnimator applies.
     */
    public static ValueAnimator getMiddleItemExitScaleAnimator(final View topView) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.9f, 1f);
        if (topView == null) {
            return scaleAnimator;
        }
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                topView.setScaleX(value);
                topView.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                topView.setScaleX(0.9f);
                topView.setScaleY(0.9f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topView.setScaleX(1f);
                topView.setScaleY(1f);
            }
        });
        scaleAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        scaleAnimator.setDuration(600L);
        scaleAnimator.setStartDelay(300L);
        return scaleAnimator;
    }

    /**
     * Fades linearly from 0.6 to 0 over 350 ms after a 300 ms delay, so it ends at 650 ms. Its
     * start value of 0.6 is the alpha that getMiddleItemEnterAnimator leaves the view at, so
     * running the two in sequence causes no jump.
     */
    public static ValueAnimator getMiddleItemExitTransparencyAnimator(final View topView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.6f, 0f);
        if (topView == null) {
            return alphaAnimator;
        }
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(topView, value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0.6f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0f);
            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(350L);
        alphaAnimator.setStartDelay(300L);
        return alphaAnimator;
    }

    /**
     * Raises alpha from 0 to 0.6 on the sharp curve over 500 ms after a 400 ms delay, so it ends
     * at 900 ms. There is no early return, so the listeners and timing are attached even when the
     * view is null; only the per-frame write checks for null.
     */
    private static ValueAnimator getMiddleItemDelayedAlphaAnimator(final View topView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 0.6f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || topView == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(topView, value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0.6f);
            }
        });
        alphaAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        alphaAnimator.setDuration(500L);
        alphaAnimator.setStartDelay(400L);
        return alphaAnimator;
    }

    /**
     * Alpha part of getMiddleItemEnterAnimator: it runs linearly from 0 to 0.6 over 300 ms after a
     * 150 ms delay, covering 150 to 450 ms. There is no null check anywhere, so the view is always
     * handed to setViewAlpha.
     */
    private static ValueAnimator getMiddleItemEnterAlphaAnimator(final View topView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f,
            0.6f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(topView, value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0.6f);
            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(300L);
        alphaAnimator.setStartDelay(150L);
        return alphaAnimator;
    }

    /**
     * Scale part of getMiddleItemEnterAnimator: it shrinks from 1 to 0.9 over 600 ms with no
     * delay. It outlasts the alpha part and so sets the set's total length at 600 ms. A null view
     * returns a bare animator.
     */
    private static ValueAnimator getMiddleItemShrinkAnimator(final View topView) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f,
            0.9f);
        if (topView == null) {
            return scaleAnimator;
        }
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                topView.setScaleX(value);
                topView.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                topView.setScaleX(1f);
                topView.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topView.setScaleX(0.9f);
                topView.setScaleY(0.9f);
            }
        });
        scaleAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        scaleAnimator.setDuration(600L);
        scaleAnimator.setStartDelay(0L);
        return scaleAnimator;
    }

    /**
     * Grows from 0.9 to 1 over 500 ms after a 300 ms delay, so it ends at 800 ms. Null is handled
     * inside each listener rather than by an early return, so a null view still gets the 500 ms
     * duration and 300 ms delay. The getCard* factories, by contrast, leave a null view's animator
     * at default timing, which changes how long a containing set runs.
     */
    private static ValueAnimator getMiddleItemGrowAnimator(final View topView) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.9f,
            1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || topView == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                topView.setScaleX(value);
                topView.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (topView != null) {
                    topView.setScaleX(0.9f);
                    topView.setScaleY(0.9f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (topView != null) {
                    topView.setScaleX(1f);
                    topView.setScaleY(1f);
                }
            }
        });
        scaleAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        scaleAnimator.setDuration(500L);
        scaleAnimator.setStartDelay(300L);
        return scaleAnimator;
    }

    /**
     * Restores alpha from 0.6 to 1 over 250 ms after a 300 ms delay on the sharp curve, ending at
     * 550 ms. This brings a view left at 0.6 by the middle-item enter animators back to full
     * opacity. As with the grow animator, the timing is set even for a null view, and only the
     * per-frame write checks for null.
     */
    private static ValueAnimator getMiddleItemRestoreAlphaAnimator(final View topView) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || topView == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(topView, value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 0.6f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnStackViewUtils.setViewAlpha(topView, 1f);
            }
        });
        alphaAnimator.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        alphaAnimator.setDuration(250L);
        alphaAnimator.setStartDelay(300L);
        return alphaAnimator;
    }

    /**
     * Enlarges a card and fades it out. Scale runs from its current value to 1.05 over 500 ms, and
     * alpha runs from its current value to 0 over 400 ms after a 100 ms delay, so both end
     * together at 500 ms. Start values are captured when the set is built, and mView must not be
     * null. forbidBackgroundUpdate reaches only the alpha part.
     */
    public static AnimatorSet getTopItemDisappear(View mView, boolean forbidBackgroundUpdate) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // scale
        Animator animator1 = getCardScaleAnimator(mView, mView.getScaleX(), 1.05f,
            500L, 0L,
            interpolator);
        // alpha
        Animator animator2 = getCardTransparencyAnimator(mView, HnStackViewUtils.getViewAlpha(mView), 0,
            400L, 100L,
            interpolator, forbidBackgroundUpdate);
        set.playTogether(animator1, animator2);
        return set;
    }

    /**
     * 中间item插入动画，插入时
     */
    public static AnimatorSet getMiddleItemEnterAnimator(View mView) {
        // Both parts come from private factories that carry their own curves and timing. Alpha
        // rises linearly from 0 to 0.6 between 150 and 450 ms, while scale shrinks on the sharp
        // curve from 1 to 0.9 between 0 and 600 ms. The set ends at 600 ms with the card at scale
        // 0.9 and alpha 0.6.
        AnimatorSet set = new AnimatorSet();
        // alpha
        Animator animator1 = getMiddleItemEnterAlphaAnimator(mView);
        // scale
        ValueAnimator scaleAnimator = getMiddleItemShrinkAnimator(mView);
        set.playTogether(animator1, scaleAnimator);
        return set;
    }

    /**
     * get the animator of a top item added to the stack.
     *
     * @param mView       mView.
     * @param translateY  translateY.
     * @return AnimatorSet
     */
    public static AnimatorSet getAddOneTopItemAnimator(View mView, int translateY) {
        // Brings a new top card down from translateY pixels above its place. For example,
        // translateY 400 moves it from -400 to 0 over 500 ms while alpha goes from 0 to 1 within
        // the first 200 ms. Unlike getTopItemEnterAnimator, it does not preset translationY and
        // has no delay.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // translateY
        Animator animator1 = getCardTranslateYAnimator(mView, -translateY, 0,
            500L,
            0L, interpolator);
        // alpha
        Animator animator2 = getCardTransparencyAnimator(mView, 0, 1,
            200L,
            0L, interpolator);
        // scale
        Animator animator3 = getCardScaleAnimator(mView, 1, 1, 0,
            0L, interpolator);
        // The third part is a 1-to-1 scale with zero duration, so it animates nothing. Its start
        // and end snaps set scale to exactly 1, which resets a card left enlarged (for example at
        // 1.05 by getTopItemDisappear) when this set starts.
        set.playTogether(animator1, animator2, animator3);
        return set;
    }

    /**
     * 中间item替换动画，新增一张一张卡片时
     *
     * @param mView the item view which need to exit
     */
    public static AnimatorSet getAddOneMiddleItemAnimator(View mView) {
        // Retires the card in the middle slot: alpha goes from 1 to 0 and scale from 1 to 0.9
        // together over 500 ms on the sharp curve. Both start from fixed values, so a card that
        // was partly faded or scaled first jumps to full opacity and scale 1.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        // alpha
        Animator animator1 = getCardTransparencyAnimator(mView, 1, 0,
            500L,
            0L, interpolator);
        // scale
        Animator animator2 = getCardScaleAnimator(mView, 1, 0.9f,
            500L,
            0L, interpolator);
        set.playTogether(animator1, animator2);
        return set;
    }
}
