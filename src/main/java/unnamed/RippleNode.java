package unnamed;

import android.graphics.Rect;
import android.util.Log;
import android.view.animation.Interpolator;

/**
 * A one-shot oscillating ripple. The caller drives it by passing timestamps to update().
 */
public class RippleNode {

    public int width;

    public int height;

    public float translateX;

    public float translateY;

    public float scale;

    public boolean finished = true;

    public long duration = 100;

    public long startTime;

    public float targetX;

    public float targetY;

    public float targetScale;

    public Interpolator interpolator;

    public RippleListener listener;

    public Rect bounds;

    public interface RippleListener {
        void onEnd(float f, float f2);

        void onUpdate(float f, float f2, float f3);
    }

    public RippleNode(int i, int i2) {
        this.width = i;
        this.height = i2;
        this.interpolator = new Interpolator() {
            @Override // android.animation.TimeInterpolator
            public float getInterpolation(float f) {
                // Runs one full sine period over normalized time 0..1, so the offset is zero at
                // the start, the middle and the end.
                return (float) Math.sin(f * 6.283185307179586d);
            }
        };
    }

    /**
     * Stops the ripple at its current offsets; it does not reset them.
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

    public void setFinished(boolean z) {
        this.finished = z;
    }

    public void setStartTime(long j) {
        this.startTime = j;
    }

    public void setListener(RippleListener rippleListener) {
        this.listener = rippleListener;
    }

    public RippleNode setBounds(int i, int i2, int i3, int i4) {
        this.bounds = new Rect(i, i2, i3, i4);
        return this;
    }

    public RippleNode setTarget(float f, float f2, float f3) {
        this.targetX = f;
        this.targetY = f2;
        this.targetScale = f3;
        return this;
    }

    public RippleNode setDuration(long j) {
        // Non-positive values are ignored and the previous duration (default 100) is kept.
        if (j > 0) {
            this.duration = j;
        }
        return this;
    }

    public void update(long j) {
        // Prevents division by zero in the normalized time below.
        if (this.duration == 0) {
            Log.e("RippleNode", "motion duration or reset duration has not been set.");
            return;
        }
        long j2 = this.startTime;
        // Interpolates only before startTime + duration. Once that time is reached, the ripple is
        // finished and onEnd gets the last computed offsets.
        if (j < this.duration + j2) {
            this.finished = false;
            // Example: startTime 1000, duration 100, j 1025 gives t = 0.25 and sin = 1.
            float timeInterpolator = this.interpolator.getInterpolation((float) (j - j2) / this.duration);
            float f = (float) (j - this.startTime) / this.duration;
            // damp the sine oscillation with the inverse of a smootherstep curve
            float f2 = timeInterpolator * (1.0f - (((((((f * 6.0f) * f) * f) * f) * f) - ((((15.0f * f) * f) * f) * f)) + (((10.0f * f) * f) * f)));
            // At t = 0.25, f2 is about 0.8965, so a targetScale of 0.1 gives a scale of about
            // 0.910.
            this.scale = 1.0f - this.targetScale * f2;
            this.translateX = this.targetX * f2;
            this.translateY = this.targetY * f2;
            RippleListener rippleListener = this.listener;
            if (rippleListener != null) {
                rippleListener.onUpdate(this.translateX, this.translateY, this.scale);
                return;
            }
            return;
        }
        this.finished = true;
        RippleListener rippleListener2 = this.listener;
        if (rippleListener2 != null) {
            rippleListener2.onEnd(this.translateX, this.translateY);
        }
        Log.d("RippleNode", "end transTx ");
    }
}
