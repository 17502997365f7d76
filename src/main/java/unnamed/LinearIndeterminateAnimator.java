/*
 * Drives an indeterminate linear progress indicator whose segment boundaries and colors change
 * over time. An ObjectAnimator, created lazily by start, runs a 0-to-1 fraction through the
 * ANIMATION_FRACTION property into setAnimationFraction. That method recomputes segmentPositions,
 * may rotate segmentColors and invalidates the drawable. The animator repeats forever: each repeat
 * advances currentColorIndex and marks a pending shift, which shiftColors applies only once
 * segmentPositions[3] is below 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class LinearIndeterminateAnimator extends IndeterminateAnimator<ObjectAnimator> {
  /**
   * This is the property handle the ObjectAnimator writes through, so every animated frame lands
   * in setAnimationFraction.
   */
  public static final Property<LinearIndeterminateAnimator, Float> ANIMATION_FRACTION =
      new Property<LinearIndeterminateAnimator, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(LinearIndeterminateAnimator linearIndeterminateAnimator) {
          return linearIndeterminateAnimator.getAnimationFraction();
        }

        @Override
        public void set(LinearIndeterminateAnimator linearIndeterminateAnimator, Float value) {
          linearIndeterminateAnimator.setAnimationFraction(value);
        }
      };

  /**
   * This is the length of one animator cycle in milliseconds. It is also the scale used to turn
   * the fraction into an integer time.
   */
  private static final int DEFAULT_ANIMATION_DURATION = 333;

  public final IndicatorSpec spec;
  public FastOutSlowInInterpolator interpolator;
  public ObjectAnimator animator;
  public float animationFraction;
  public int currentColorIndex = 1;
  public boolean pendingColorShift;

  public LinearIndeterminateAnimator(@NonNull LinearProgressIndicatorSpec spec) {
    // The base class gets 3. The code below writes segmentColors 0 to 2 and segmentPositions 0 to
    // 5.
    super(3);
    this.spec = spec;
    interpolator = new FastOutSlowInInterpolator();
  }

  @Override
  public void cancelAnimator() {
    if (animator != null) {
      // animator is null until start has run once, so cancelling earlier does nothing.
      animator.cancel();
    }
  }

  @Override
  public void invalidateSpec() {
  }

  @Override
  public void resetState() {
    resetColors();
  }

  @Override
  public void start() {
    // The animator must exist before start is called on it. resetColors restores the first color
    // for a fresh run.
    createAnimator();
    resetColors();
    animator.start();
  }

  @Override
  public void requestStop() {
  }

  @Override
  public void setAnimationCallback(@Nullable Animatable2Compat.AnimationCallback animationCallback) {
  }

  public final void createAnimator() {
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0f, 1f);
      animator.setDuration(DEFAULT_ANIMATION_DURATION);
      // A null interpolator makes the animator linear, so the easing comes only from the
      // FastOutSlowInInterpolator in updateSegments.
      animator.setInterpolator(null);
      animator.setRepeatCount(ObjectAnimator.INFINITE);
      animator.addListener(
          new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
              super.onAnimationRepeat(animation);
              // With three colors the index steps 1, 2, 0, 1 and so on.
              currentColorIndex = (currentColorIndex + 1) % spec.indicatorColors.length;
              pendingColorShift = true;
            }
          });
    }
  }

  public final void shiftColors() {
    // The shift waits while a shift is not pending or segmentPositions[3] is still at or past 1.
    // It may therefore be deferred over several frames.
    if (!pendingColorShift || segmentPositions[3] >= 1) {
      return;
    }
    // The colors move one slot toward the end and the new color enters at slot 0 with the
    // drawable's current alpha.
    segmentColors[2] = segmentColors[1];
    segmentColors[1] = segmentColors[0];
    segmentColors[0] = ColorHelper.withAlpha(spec.indicatorColors[currentColorIndex], drawable.getAlpha());
    pendingColorShift = false;
  }

  @VisibleForTesting
  public void resetColors() {
    // For colors A, B and C, all segments become A and index 1 is pending. The first eligible
    // frame gives B, A, A, and after the next repeat it gives C, B, A.
    pendingColorShift = true;
    currentColorIndex = 1;
    Arrays.fill(segmentColors, ColorHelper.withAlpha(spec.indicatorColors[0], drawable.getAlpha()));
  }

  @VisibleForTesting
  public void setAnimationFraction(float animationFraction) {
    this.animationFraction = animationFraction;
    // The cast truncates, so a fraction of 0.5 gives 166 and not 166.5.
    int animationFractionInt = (int)(animationFraction * DEFAULT_ANIMATION_DURATION);

    updateSegments(animationFractionInt);
    shiftColors();
    drawable.invalidateSelf();
  }

  public final void updateSegments(int animationFractionInt) {
    segmentPositions[0] = 0f;
    float headFraction = getFractionInRange(animationFractionInt, 0, 667);
    // Positions 1 and 2 share one eased value and positions 3 and 4 share another, offset by a
    // fixed amount. The outer ends stay pinned at 0 and 1.
    segmentPositions[1] = segmentPositions[2] = interpolator.getInterpolation(headFraction);
    segmentPositions[3] = segmentPositions[4] = interpolator.getInterpolation(headFraction + 0.49925038f);
    segmentPositions[5] = 1f;
  }

  public final float getAnimationFraction() {
    return animationFraction;
  }
}
