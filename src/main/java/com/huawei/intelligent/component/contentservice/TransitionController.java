/*
 * Animates one view between the screen rectangle of its opening place and its laid-out position.
 * The entry starts the view scaled and shifted onto that rectangle and animates it to scale 1 with
 * no translation; the exit animates it back onto the rectangle. Both pivot at the view's top-left
 * corner, so scale and translation map corner to corner. The param saved by startTransition is the
 * target of startExitTransition, so the entry must run first; without it the exit only runs onEnd.
 */
package com.huawei.intelligent.component.contentservice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.TransitionParam;

/**
 * Grows a screen's view out of the place the screen was opened from (a {@link TransitionParam})
 * and shrinks it back into that place before the screen closes.
 */
public class TransitionController {
    private final View view;

    private final Interpolator interpolator;

    private final long duration;

    /**
     * Null until startTransition stores it; the exit reads it to know where to shrink to.
     */
    private TransitionParam param;

    private TransitionController(Builder builder) {
        view = builder.view;
        interpolator = builder.interpolator;
        duration = builder.duration;
    }

    /**
     * Starts the view at the opening place and grows it to its own size.
     */
    public void startTransition(TransitionParam transitionParam, TransitionCallback callback) {
        param = transitionParam;
        // With nothing to animate, the callback still fires so the caller's flow goes on.
        if (view == null || param == null) {
            if (callback != null) {
                callback.onTransitionEnd();
            }
            return;
        }
        // Posted so the view is measured and placed before its size and screen position are read.
        view.post(() -> {
            applyStart();
            view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(duration)
                    .setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (callback != null) {
                                callback.onTransitionEnd();
                            }
                        }
                    }).start();
        });
    }

    private void applyStart() {
        // Math.max keeps a zero size before layout from dividing by zero.
        float width = Math.max(1, view.getWidth());
        float height = Math.max(1, view.getHeight());
        view.setPivotX(0f);
        view.setPivotY(0f);
        // Scale makes the view cover the opening rectangle; e.g. a 100 px wide place over a 1000
        // px wide view gives 0.1.
        view.setScaleX(param.getWidth() / width);
        view.setScaleY(param.getHeight() / height);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Translation moves the top-left corner from its screen position to the rectangle's; e.g.
        // left 50 with the view at screen x 0 gives 50.
        view.setTranslationX(param.getLeft() - location[0]);
        view.setTranslationY(param.getTop() - location[1]);
    }

    /**
     * Shrinks the view back into the opening place, then runs onEnd.
     */
    public void startExitTransition(Runnable onEnd) {
        if (view == null || param == null) {
            onEnd.run();
            return;
        }
        float width = Math.max(1, view.getWidth());
        float height = Math.max(1, view.getHeight());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0f);
        view.setPivotY(0f);
        // getLocationOnScreen already includes the current translation, so it is added back to
        // measure from the untranslated position; e.g. left 50, location 30 and translation 10
        // give a target of 30, which puts the corner at 50.
        view.animate().scaleX(param.getWidth() / width).scaleY(param.getHeight() / height)
                .translationX(param.getLeft() - location[0] + view.getTranslationX())
                .translationY(param.getTop() - location[1] + view.getTranslationY()).setDuration(duration)
                .setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnd.run();
                    }
                }).start();
    }

    /**
     * Stops a running animation without its end step.
     */
    public void release() {
        if (view != null) {
            // The listener is cleared before cancel because cancel would otherwise call
            // onAnimationEnd and run the end step.
            view.animate().setListener(null).cancel();
        }
    }

    /**
     * A field left unset stays null or 0; a null view makes both transitions end at once without
     * animating.
     */
    public static class Builder {
        private View view;

        private Interpolator interpolator;

        private long duration;

        public Builder setView(View transitionView) {
            view = transitionView;
            return this;
        }

        public Builder setInterpolator(Interpolator transitionInterpolator) {
            interpolator = transitionInterpolator;
            return this;
        }

        public Builder setDuration(long transitionDuration) {
            duration = transitionDuration;
            return this;
        }

        public TransitionController build() {
            return new TransitionController(this);
        }
    }
}
