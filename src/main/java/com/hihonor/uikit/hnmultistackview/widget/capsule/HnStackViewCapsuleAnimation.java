/*
 * Runs the show and hide animations that swap a capsule view and a multi-stack view. It uses
 * property animators (inflated appear and disappear resources, plus a hand-driven slide) and
 * CapsuleTransition morphs between the stack view and the capsule's master or sub view. Every
 * animator and transition reports its start and end to one shared counter. The first start pauses
 * the capsule's stack-data updates and dynamic blur, and the end that brings the count back to
 * zero resumes both. Property animators are also kept in a list so stopAllAnimator can finish them
 * early. Transitions are launched with TransitionManager.beginDelayedTransition on the stack
 * view's parent.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CapsuleBackground;
import unnamed.CapsuleTransition;
import unnamed.ScrollBackInterpolator;

public class HnStackViewCapsuleAnimation {

    private static final String TAG = "HnCapsuleAnimation";

    /**
     * Corner radius of the capsule background, in dp
     */
    private static final int CORNER_RADIUS_DP = 15;

    /**
     * HnStackViewCapsule
     */
    public HnStackViewCapsule capsule;

    /**
     * HnMultiStackView
     */
    public HnMultiStackView multiStackView;
    /**
     * Its dynamic blur is switched off while any counted animation runs, and it supplies the
     * master capsule's static background colour for the morphs.
     */
    public HnStackViewCapsuleBlur capsuleBlur;

    /**
     * Counts running property animators and transitions together; transitions are counted but
     * never added to playingAnimators, so this can be larger than the list size.
     */
    private int playingAnimatorCount = 0;
    /**
     * Copy-on-write so stopAllAnimator can iterate while end() fires onAnimationEnd, which removes
     * the same animator from this list mid-loop.
     */
    private CopyOnWriteArrayList<Animator> playingAnimators = new CopyOnWriteArrayList<>();
    /**
     * Holds whatever showBackground last got back, which is null when the disappear call skipped a
     * non-visible background.
     */
    private Animator bgAnimator = null;

    /**
     * constructor
     *
     * @param archor HnStackViewCapsule
     * @param multiStackView HnMultiStackView
     * @param capsuleBlur HnStackViewCapsuleBlur
     */
    public HnStackViewCapsuleAnimation(HnStackViewCapsule archor, HnMultiStackView multiStackView,
                                       HnStackViewCapsuleBlur capsuleBlur) {
        this.capsule = archor;
        this.multiStackView = multiStackView;
        this.capsuleBlur = capsuleBlur;
    }

    /**
     * startAppearAnimator
     *
     * @param view View
     * @return Animator
     */
    public Animator startAppearAnimator(final View view) {
        // A fresh animator is inflated on each call, so overlapping calls on different views each
        // get their own instance and listener.
        Animator animator =
            AnimatorInflater.loadAnimator(multiStackView.getContext(), R.animator.hnstackviewcapsule_appear);
        animator.setTarget(view);
        animator.setInterpolator(HnInterpolatorBuilder.createFastOutSlowInInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores alpha, scale and a centred pivot, so the view rests in its neutral
                // state whatever values the inflated animator finished on.
                resetView(view);
                view.setVisibility(View.VISIBLE);
                // Passes the captured local animator, the same instance that onAnimatorStarted
                // added, so the list removal matches.
                onAnimatorEnded(animator);
                HnLogger.debug(TAG, "onAnimationEnd: Appear ");
            }

            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Moves the pivot onto the capsule background's centre before any frame runs, so
                // scaling grows from or shrinks toward that point.
                alignPivot(view);
                view.setVisibility(View.VISIBLE);
                onAnimatorStarted(animator);
                HnLogger.debug(TAG, "onAnimationStart: Appear ");
            }
        });
        animator.start();
        return animator;
    }

    /**
     * startDisappearAnimator
     *
     * @param view View
     * @return Animator
     */
    public Animator startDisappearAnimator(final View view) {

        // Only a visible view is faded out; otherwise nothing is counted and null is returned, so
        // callers must tolerate a null result.
        if (view.getVisibility() != View.VISIBLE) {
            HnLogger.debug(TAG, "startDisappearAnimator return as view is not VISIBLE: "
                    + view.getVisibility() + " " + view);
            return null;
        }

        Animator animator =
                AnimatorInflater.loadAnimator(multiStackView.getContext(), R.animator.hnstackviewcapsule_disappear);
        animator.setTarget(view);
        animator.setInterpolator(HnInterpolatorBuilder.createFastOutSlowInInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the view's layout space, and it is set before
                // resetView restores full alpha.
                view.setVisibility(View.INVISIBLE);
                resetView(view);
                onAnimatorEnded(animator);
                // Once the view is hidden, the stack view's indicator is refreshed with the
                // current number of stack views and shown again.
                multiStackView.setIndicatorStatus(multiStackView.getAdapter().getStackViews().size());
                multiStackView.showIndicator();
                HnLogger.debug(TAG, "onAnimationEnd: Disappear ");
            }

            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                alignPivot(view);
                view.setVisibility(View.VISIBLE);
                onAnimatorStarted(animator);
                HnLogger.debug(TAG, "onAnimationStart: Disappear ");
            }
        });
        animator.start();
        return animator;
    }

    /**
     * startTranslateAnimator
     *
     * @param view View
     * @return ValueAnimator
     */
    public ValueAnimator startTranslateAnimator(final View view) {
        // Drives a 0 to 1 fraction for 500 ms, and the update listener maps it onto translationY
        // itself.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(500);
        // Height is read once when the animator is created, so the view must already be laid out;
        // a zero height produces no movement.
        final float translationY = view.getHeight();
        final float translationEnd = -view.getHeight();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Slides from one height above into place: with height 200, fraction 0 gives -200,
                // 0.5 gives -100 and 1 gives 0.
                view.setTranslationY(translationEnd + (translationY * fraction));
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                // Sets the start offset as the animation begins, so the first visible frame is
                // already above its resting position.
                view.setTranslationY(translationEnd);
                onAnimatorStarted(valueAnimator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetView leaves translation alone; the final update at fraction 1, or end()
                // called early, has already put it back to 0.
                resetView(view);
                onAnimatorEnded(valueAnimator);
                HnLogger.debug(TAG, "onAnimationEnd startTranslateYAnimator");
                multiStackView.setIndicatorStatus(multiStackView.getAdapter().getStackViews().size());
                multiStackView.showIndicator();
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * showAll
     *
     * @return boolean for success
*/
    public boolean showAll() {
        // The capsule and its background fade in while the stack view fades out; all three run at
        // the same time and share the counter, and the method returns true unconditionally.
        startAppearAnimator(capsule);
        showBackground(true);
        startDisappearAnimator(multiStackView);
        return true;
    }

    /**
     * hideAll
     *
     * @param withAnimator boolean
     * @return boolean for success
*/
    public boolean hideAll(boolean withAnimator) {
        // The stack view slides in only when animated; without the flag its visibility is not
        // touched here.
        if (withAnimator) {
            startTranslateAnimator(multiStackView);
        }
        // The capsule and background fade out, and each call is skipped on its own if that view is
        // not visible.
        startDisappearAnimator(capsule);
        showBackground(false);
        return true;
    }

    /**
     * hideMasterCapsule
     *
     * @return boolean for success
*/
    public boolean hideMasterCapsule() {
        final View fromCapsule = capsule.getMasterCapsule();
        final View toView = multiStackView;
        // Clears any leftover scale so the transition captures the capsule's true bounds.
        resetScale(fromCapsule);

        CapsuleTransition capsuleTransition = createTransition(toView, fromCapsule);
        // Overrides the interactive mode, the curve and the 0 to 1 progress range that
        // createTransition set as defaults.
        capsuleTransition.setInteractiveMode(1);
        capsuleTransition.setProgressCurve(new CapsuleTransition.Curve(0.0f, 0.333f));
        capsuleTransition.setInterpolator(new ScrollBackInterpolator(200f, 21f, 1f, 0f, 0.003f));
        capsuleTransition.setDuration(539);
        // Starting from the master capsule's static colour and a 15 dp corner makes the morph
        // begin looking like the capsule.
        capsuleTransition.setStartBackgroundColor(capsuleBlur.getMasterStaticBackgroundColor());
        CapsuleBackground.Builder backgroundBuilder = CapsuleBackground.builder();
        backgroundBuilder.setCornerRadius(offsetPx(CORNER_RADIUS_DP));
        capsuleTransition.setStartBackground(backgroundBuilder.build());

        // Added alongside the counting listener from createTransition, so both run for this
        // transition.
        capsuleTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                // The capsule stays visible for the whole morph and is hidden only once it
                // finishes.
                capsule.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                capsule.setVisibility(View.INVISIBLE);
                multiStackView.setIndicatorStatus(multiStackView.getAdapter().getStackViews().size());
                multiStackView.showIndicator();
            }
        });

        fromCapsule.setVisibility(View.INVISIBLE);
        toView.setVisibility(View.VISIBLE);

        TransitionManager.beginDelayedTransition((ViewGroup) multiStackView.getParent(), capsuleTransition);
        // The capsule fade runs in parallel with the morph unless the capsule is GONE.
        if (capsule.getVisibility() != View.GONE) {
            startDisappearAnimator(capsule);
        }
        return true;
    }

    /**
     * Hides the sub capsule and transitions back to the stack view
     *
     * @return boolean for success
     */
    public boolean hideSubCapsule() {
        // With no visible sub capsule there is nothing to morph from, so the method reports
        // success without doing anything.
        if (capsule.getSubCapsule().getVisibility() != View.VISIBLE) {
            return true;
        }

        final View fromCapsule = capsule.getSubCapsule();
        final View toView = multiStackView;
        resetScale(fromCapsule);

        // Unlike the master path, the interactive mode from createTransition is kept and no start
        // colour is set; only the corner radius is given.
        CapsuleTransition capsuleTransition = createTransition(toView, fromCapsule);
        CapsuleBackground.Builder backgroundBuilder = CapsuleBackground.builder();
        backgroundBuilder.setCornerRadius(offsetPx(CORNER_RADIUS_DP));
        capsuleTransition.setStartBackground(backgroundBuilder.build());
        fromCapsule.setVisibility(View.INVISIBLE);
        toView.setVisibility(View.VISIBLE);

        capsuleTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                capsule.setReturnToSubCapsule(true);
                // When the first current item's paired view is not the second item, the stack
                // rolls forward one step and the indicator moves by +1. showSubCapsule undoes this
                // with a roll back and -1.
                if (capsule.currentItems.get(0).getOtherItemView() != capsule.currentItems.get(1)) {
                    capsule.rollNextStackViewWithoutCapsuleUpdating();
                    multiStackView.addIndicatorPos(1);
                }
                capsule.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                capsule.setVisibility(View.INVISIBLE);
                multiStackView.setIndicatorStatus(multiStackView.getAdapter().getStackViews().size());
                multiStackView.showIndicator();
            }
        });

        // Timing is set after the listener; the order does not matter as long as it happens before
        // beginDelayedTransition.
        capsuleTransition.setProgressCurve(new CapsuleTransition.Curve(0.0f, 0.333f));
        capsuleTransition.setInterpolator(new ScrollBackInterpolator(200f, 21f, 1f, 0f, 0.003f));
        capsuleTransition.setDuration(539);

        TransitionManager.beginDelayedTransition((ViewGroup) multiStackView.getParent(), capsuleTransition);
        if (capsule.getVisibility() != View.GONE) {
            HnLogger.info(TAG, "startDisappearAnimator mCapsule");
            startDisappearAnimator(capsule);
        }
        return true;
    }

    /**
     * showMasterCapsule
     *
     * @return boolean for success
*/
    public boolean showMasterCapsule() {
        // The reverse of hideMasterCapsule: the stack view morphs into the master capsule over 350
        // ms with a fast-out-slow-in curve.
        final View toView = capsule.getMasterCapsule();
        final View fromView = multiStackView;
        resetScale(toView);

        CapsuleTransition capsuleTransition = createTransition(toView, fromView);
        capsuleTransition.setInteractiveMode(1);

        capsuleTransition.setInterpolator(HnInterpolatorBuilder.createFastOutSlowInInterpolator());
        capsuleTransition.setProgressCurve(new CapsuleTransition.Curve(0.285f, 0.857f));
        capsuleTransition.setDuration(350);
        // Ending on the master capsule's static colour and corner radius makes the morph land on
        // the capsule's resting look.
        capsuleTransition.setEndBackgroundColor(capsuleBlur.getMasterStaticBackgroundColor());
        CapsuleBackground.Builder backgroundBuilder = CapsuleBackground.builder();
        backgroundBuilder.setCornerRadius(offsetPx(CORNER_RADIUS_DP));
        capsuleTransition.setEndBackground(backgroundBuilder.build());
        capsuleTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                capsule.setVisibility(View.VISIBLE);
                HnLogger.info(TAG, "startAppearAnimator subCapsule");
                // The capsule is also scaled and faded in around its background centre while the
                // morph runs, which adds one more count.
                startAppearAnimator(capsule);
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                capsule.setVisibility(View.VISIBLE);
            }
        });

        fromView.setVisibility(View.INVISIBLE);
        toView.setVisibility(View.VISIBLE);
        // The capsule is made visible before the transition starts, so the capsule itself is not
        // hidden while the morph begins.
        capsule.setVisibility(View.VISIBLE);

        TransitionManager.beginDelayedTransition((ViewGroup) multiStackView.getParent(), capsuleTransition);
        return true;
    }

    /**
     * showSubCapsule
     *
     * @return boolean for success
     */
    public boolean showSubCapsule() {
        HnLogger.debug(TAG, "showSubCapsule");
        final View fromView = multiStackView;
        final View toView = capsule.getSubCapsule();
        resetScale(toView);

        // The end background gets only a corner radius here, with no end colour, unlike
        // showMasterCapsule.
        CapsuleTransition capsuleTransition = createTransition(toView, fromView);
        capsuleTransition.setInterpolator(HnInterpolatorBuilder.createFastOutSlowInInterpolator());
        capsuleTransition.setProgressCurve(new CapsuleTransition.Curve(0.285f, 0.857f));
        capsuleTransition.setDuration(350);
        CapsuleBackground.Builder backgroundBuilder = CapsuleBackground.builder();
        backgroundBuilder.setCornerRadius(offsetPx(CORNER_RADIUS_DP));
        capsuleTransition.setEndBackground(backgroundBuilder.build());
        fromView.setVisibility(View.INVISIBLE);
        toView.setVisibility(View.VISIBLE);
        capsuleTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                HnLogger.info(TAG, "startAppearAnimator mCapsule");
                capsule.setVisibility(View.VISIBLE);
                startAppearAnimator(capsule);
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                capsule.setVisibility(View.VISIBLE);
                // Undoes the forward roll hideSubCapsule may have made, moving the indicator by
                // -1, and then clears the return-to-sub flag that hideSubCapsule set.
                if (capsule.currentItems.get(0).getOtherItemView() != capsule.currentItems.get(1)) {
                    capsule.rollPreStackViewWithoutCapsuleUpdating();
                    multiStackView.addIndicatorPos(-1);
                }
                capsule.setReturnToSubCapsule(false);
            }
        });
        final ViewGroup mParent = (ViewGroup) multiStackView.getParent();
        TransitionManager.beginDelayedTransition(mParent, capsuleTransition);
        HnLogger.info(TAG, "transition direction is " + capsuleTransition.getTransitionDirection());
        return true;
    }

    /**
     * showBackground
     *
     * @param show boolean
     */
    public void showBackground(boolean show) {
        // The background view goes through the same counted appear and disappear animators as the
        // capsule.
        if (show) {
            bgAnimator = startAppearAnimator(capsule.getCapsuleBg());
        } else {
            bgAnimator = startDisappearAnimator(capsule.getCapsuleBg());
        }
    }

    /**
     * stopAllAnimator
*/
    public void stopAllAnimator() {
        // end() jumps each animator to its final values and fires onAnimationEnd, which removes it
        // from the list and lowers the count. Transitions are not in the list, so they are not
        // stopped and keep their count until they finish.
        if (playingAnimators == null || playingAnimators.size() == 0) {
            return;
        }

        for (Animator playingAnimator : playingAnimators) {
            if (playingAnimator.isRunning()) {
                playingAnimator.end();
            }
        }
    }

    /**
     * Whether the animation is playing
     *
     * @return true if is or false.
     */
    public boolean isPlayingAnimator() {
        // True while any property animator or capsule transition that has started has not yet
        // ended.
        return playingAnimatorCount != 0;
    }

    /**
     * Align the pivot of the view to the center of the capsule background
     *
     * @param view View
     */
    private void alignPivot(View view) {
        // Example: background at screen x 100 and 200 wide, view at screen x 40, gives pivotX 100
        // + 100 - 40 = 160, the background centre in the view's own coordinates.
        int[] bgCenter = new int[2];
        int[] bitmapLocation = new int[2];
        capsule.getCapsuleBg().getLocationOnScreen(bgCenter);
        view.getLocationOnScreen(bitmapLocation);
        view.setPivotX(bgCenter[0] + capsule.getCapsuleBg().getWidth() * 0.5F - bitmapLocation[0]);
        view.setPivotY(bgCenter[1] + capsule.getCapsuleBg().getHeight() * 0.5F - bitmapLocation[1]);
    }

    private void resetScale(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Only the 0 to 1 step pauses updates and blur; later starts just raise the count. Transitions
     * pass null, so they are counted but not listed.
     */
    private void onAnimatorStarted(Animator animator) {
        if (playingAnimatorCount == 0) {
            capsule.stopUpdateStackViewData();
            capsuleBlur.setDynamicBlurEnable(false);
        }
        if (animator != null) {
            playingAnimators.add(animator);
        }
        playingAnimatorCount++;
        HnLogger.debug(TAG, "mPlayingAnimatorCount " + playingAnimatorCount);
    }

    private void onAnimatorEnded(Animator animator) {
        playingAnimatorCount--;
        HnLogger.debug(TAG, "mPlayingAnimatorCount " + playingAnimatorCount);
        if (animator != null) {
            playingAnimators.remove(animator);
        }

        // If ends outnumber starts, the count is clamped back to 0, and the check below then
        // resumes updates and blur.
        if (playingAnimatorCount < 0) {
            HnLogger.error(TAG, "Dangerous mPlayingAnimatorCount " + playingAnimatorCount);
            playingAnimatorCount = 0;
        }

        if (playingAnimatorCount == 0) {
            capsule.startUpdateStackViewData();
            capsuleBlur.setDynamicBlurEnable(true);
        }
    }

    /**
     * Returns the pivot to the view's centre, undoing alignPivot, so later scaling by other code
     * is centred again.
     */
    private void resetView(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(view.getWidth() * 0.5F);
        view.setPivotY(view.getHeight() * 0.5F);
    }

    @NonNull
    private CapsuleTransition createTransition(final View toView, final View fromView) {
        CapsuleTransition capsuleTransition = new CapsuleTransition();
        ViewGroup viewGroup = (ViewGroup) multiStackView.getParent();
        capsuleTransition.setStartView(fromView);
        capsuleTransition.setEndView(toView);
        capsuleTransition.setMatchViewType(0);
        capsuleTransition.setMatchContentType(2);
        capsuleTransition.setScaleType(1);

        capsuleTransition.setProgressCurve(new CapsuleTransition.Curve(0f, 1f));
        capsuleTransition.setInteractiveMode(2);
        capsuleTransition.addTarget(toView);
        capsuleTransition.setContainerViewId(viewGroup.getId());

        // Counts each transition in playingAnimatorCount with a null animator, so
        // isPlayingAnimator and the blur and update pause cover the morphs too.
        capsuleTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                super.onTransitionStart(transition);
                onAnimatorStarted(null);
                HnLogger.debug(TAG, "onTransitionStart: capsule");
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                onAnimatorEnded(null);
                HnLogger.debug(TAG, "onTransitionEnd: capsule ");
            }
        });
        return capsuleTransition;
    }

    /**
     * Converts dp to pixels by integer division by the 160 dpi baseline, then adds 1 for positive
     * input. Example: 15 dp at 440 dpi gives 6600 / 160 = 41, plus 1, so 42.
     */
    private int offsetPx(int dp) {
        DisplayMetrics displayMetrics = capsule.getResources().getDisplayMetrics();
        if (dp > 0) {
            return ((dp * displayMetrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT) + 1;
        }
        // Zero and negative input take this branch and subtract 1, so 0 gives -1.
        return ((dp * displayMetrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT) - 1;
    }
}
