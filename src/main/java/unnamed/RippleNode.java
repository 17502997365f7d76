/*
 * Drives a damped oscillation of translation and scale over a time window. Callers set the target
 * offsets, scale amount, duration and start time, then call update with the current time on each
 * frame. update computes the values and reports them through RippleListener.onUpdate, and on the
 * first call at or after startTime plus duration it marks the node finished and calls onEnd.
 * finish ends the motion early in the same way.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;
import android.view.animation.Interpolator;

public class RippleNode {

    public int width;

    public int height;

    public float translateX;

    public float translateY;

    public float scale;

    /**
     * Starts true; update sets it false inside the window and back to true once the window has
     * passed.
     */
    public boolean finished = true;

    /**
     * Uses the same time unit as startTime and the currentTime passed to update.
     */
    public long duration = 100;

    public long startTime;

    public float targetX;

    public float targetY;

    public float targetScale;

    public Interpolator interpolator;

    public RippleListener listener;

    public Rect bounds;

    public interface RippleListener {
        void onEnd(float translateX, float translateY);

        void onUpdate(float translateX, float translateY, float scale);
    }

    public RippleNode(int width, int height) {
        this.width = width;
        this.height = height;
        // One full sine period over the window: 0 at the start, peak at a quarter, 0 at half,
        // trough at three quarters and 0 again at the end.
        this.interpolator = new Interpolator() {
            @Override // android.animation.TimeInterpolator
            public float getInterpolation(float input) {
                return (float) Math.sin(input * 6.283185307179586d);
            }
        };
    }

    /**
     * Ends the motion without the final log line; onEnd receives the last computed translation,
     * which is not reset to zero.
     */
    public void finish() {
        this.finished = true;
        RippleListener rippleListener = this.listener;
        if (rippleListener != null) {
            rippleListener.onEnd(this.translateX, this.translateY);
        }
    }

    public int getHeight() {
        return this.height;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public int getWidth() {
        return this.width;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setListener(RippleListener rippleListener) {
        this.listener = rippleListener;
    }

    public RippleNode setBounds(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
        return this;
    }

    public RippleNode setTarget(float targetX, float targetY, float targetScale) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetScale = targetScale;
        return this;
    }

    /**
     * Zero or negative values are ignored, so the previous duration stays.
     */
    public RippleNode setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }
        return this;
    }

    public void update(long currentTime) {
        // Guards the division below; setDuration alone cannot set 0 because it ignores
        // non-positive values.
        if (this.duration == 0) {
            Log.e("RippleNode", "motion duration or reset duration has not been set.");
            return;
        }
        long startTime = this.startTime;
        // The end bound is exclusive: a currentTime equal to startTime plus duration takes the
        // finishing branch.
        if (currentTime < this.duration + startTime) {
            this.finished = false;
            // Example: startTime 1000, duration 100, currentTime 1025 gives t = 0.25 and sin = 1.
            float timeInterpolator = this.interpolator.getInterpolation((float) (currentTime - startTime) / this.duration);
            float progress = (float) (currentTime - this.startTime) / this.duration;
            // damp the sine oscillation with the inverse of a smootherstep curve
            float dampedOffset = timeInterpolator * (1.0f - (((((((progress * 6.0f) * progress) * progress) * progress) * progress) - ((((15.0f * progress) * progress) * progress) * progress)) + (((10.0f * progress) * progress) * progress)));
            // At t = 0.25, dampedOffset is about 0.8965, so a targetScale of 0.1 gives a scale of about
            // 0.910.
            this.scale = 1.0f - this.targetScale * dampedOffset;
            // At t = 0.75 the sine is -1 and the damping factor is about 0.1035, so translation is
            // about -0.1035 times the target, the opposite sign to the first swing. With
            // targetScale 0.1 the scale is then about 1.0104.
            this.translateX = this.targetX * dampedOffset;
            this.translateY = this.targetY * dampedOffset;
            RippleListener rippleListener = this.listener;
            if (rippleListener != null) {
                rippleListener.onUpdate(this.translateX, this.translateY, this.scale);
                return;
            }
            return;
        }
        // onEnd gets the translation from the last in-window update, not a value recomputed at the
        // end time.
        this.finished = true;
        RippleListener rippleListener = this.listener;
        if (rippleListener != null) {
            rippleListener.onEnd(this.translateX, this.translateY);
        }
        Log.d("RippleNode", "end transTx ");
    }
}
