package unnamed;

import android.view.View;

import androidx.transition.TransitionSet;

import com.google.android.material.transition.MaterialContainerTransform;

/**
 * The morph between a stack card and its capsule: Material's container transform (a final class,
 * so this set runs it as its one child and hands it duration, interpolator and targets) from the
 * start view to the end view, drawn in the container view, with the capsule's background colours
 * and corner shapes at each end and the part of the progress over which it scales.
 */
public class CapsuleTransition extends TransitionSet {
    /** The start and end fractions of the transition progress over which the scale runs. */
    public static final class Curve {
        private final float start;
        private final float end;

        public Curve(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    private final MaterialContainerTransform transform = new MaterialContainerTransform();

    public CapsuleTransition() {
        addTransition(transform);
    }

    public int getTransitionDirection() {
        return transform.getTransitionDirection();
    }

    public void setStartView(View startView) {
        transform.setStartView(startView);
    }

    public void setEndView(View endView) {
        transform.setEndView(endView);
    }

    public void setProgressCurve(Curve curve) {
        transform.setScaleProgressThresholds(
                new MaterialContainerTransform.ProgressThresholds(curve.start, curve.end));
    }

    public void setContainerViewId(int containerViewId) {
        transform.setDrawingViewId(containerViewId);
    }

    public void setStartBackgroundColor(int color) {
        transform.setStartContainerColor(color);
    }

    public void setEndBackgroundColor(int color) {
        transform.setEndContainerColor(color);
    }

    public void setStartBackground(CapsuleBackground background) {
        transform.setStartShapeAppearanceModel(background.toShapeAppearance());
    }

    public void setEndBackground(CapsuleBackground background) {
        transform.setEndShapeAppearanceModel(background.toShapeAppearance());
    }

    /** How the contents of the two ends are blended: 0 in, 1 out, 2 cross, 3 through. */
    public void setMatchContentType(int matchContentType) {
        transform.setFadeMode(matchContentType);
    }

    /** Which dimension of the end is matched while scaling: 0 auto, 1 width, 2 height. */
    public void setScaleType(int scaleType) {
        transform.setFitMode(scaleType);
    }

    /**
     * The view-matching and interactive (gesture-driven) modes of the platform's capsule
     * transition: Material's container transform has neither, so it always matches the given
     * start and end views and runs on its own.
     */
    public void setMatchViewType(int matchViewType) {
    }

    public void setInteractiveMode(int interactiveMode) {
    }
}
