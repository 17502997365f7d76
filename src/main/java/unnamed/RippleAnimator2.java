/*
 * Runs a ripple on the Choreographer. Nodes added around a centre each get a target offset toward
 * or away from it, plus a start delay that grows with their distance, and are then updated every
 * frame until all of them finish. addNode sizes each offset with gravityAmplitude and records the
 * nearest distance in radiusSquared; start calls assignDelays, which measures delays from that
 * nearest distance. setRadius should come before addNode, because it resets radiusSquared.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * gravity animation
 */
public class RippleAnimator2 implements Choreographer.FrameCallback {
    private static final String RIPPLE_FIELD_TAG = "RippleField";
    public long startTime;
    public long pausedDuration = 0;
    public List<RippleNode> nodes = new ArrayList<>();
    public boolean running = false;

    public long duration = 1000;
    public float amplitude = 30f;
    /**
     * Starts as radius squared. addNode then lowers it to the smallest squared distance of any
     * added node, so assignDelays gives the nearest node zero delay.
     */
    public long radiusSquared = (long) 1200 * 1200;
    public OnAnimationEndListener listener;


    public int radius = 1200;
    public boolean intersectionEnabled = false;
    public int centerX;
    public int centerY;
    /**
     * the speed of the ripple
     */
    public float speed = 1.5f;

    /**
     * @param x x coordinate of the center
     * @param y y coordinate of the center
     */
    public RippleAnimator2(int x, int y) {
        this.centerX = x;
        this.centerY = y;
        Log.d(RIPPLE_FIELD_TAG, String.format(Locale.ROOT, " ource asteroid(%s,%s) ", x, y));
    }

    /**
     * getWidth() and getHeight() are used as the node's position. A node is skipped when radius is
     * 0, or when it sits exactly on the centre, where the direction below would divide by zero.
     */
    public RippleAnimator2 addNode(@NonNull RippleNode node) {
        if (node == null || radius == 0) {
            return this;
        }
        int affectX = centerX - node.getWidth();
        int affectY = centerY - node.getHeight();
        long distanceSquared = ((long) affectX) * affectX + ((long) affectY) * affectY;
        if (distanceSquared <= 0) {
            return this;
        }
        // A node outside the radius is kept only when intersectionEnabled is set and a corner
        // facing the centre lies inside the circle. Its distance is then taken from the circle
        // point on the line from the centre to the node.
        if (distanceSquared > ((long) radius) * radius) {
            int[] intersectionXY = new int[2];
            if (!intersectionEnabled || !computeIntersection(node, intersectionXY)) {
                return this;
            }
            Log.d(RIPPLE_FIELD_TAG,
                    String.format(Locale.ROOT,
                            " rippleIntersectionNode(%s,%s), distance:%s  affectX:%s,affectY:%s ", intersectionXY[0],
                            intersectionXY[1], distanceSquared, affectX, affectY));
            affectX = centerX - intersectionXY[0];
            affectY = centerY - intersectionXY[1];
            distanceSquared = ((long) affectX) * affectX + ((long) affectY) * affectY;

        }
        if (distanceSquared < radiusSquared) {
            radiusSquared = distanceSquared;
        }
        float gravityAmplitude = gravityAmplitude(distanceSquared);
        Log.d(RIPPLE_FIELD_TAG,
                String.format(Locale.ROOT,
                        " rippleNode(%s,%s), distance:%s amplitude:%s affectX:%s,affectY:%s gravityDuration:%s " +
                                "gravityVelocity %s", node
                                .getWidth(),
                        node.getHeight(), distanceSquared, gravityAmplitude, affectX, affectY, duration, speed));
        // (tx, ty) is the unit vector from the node to the centre, scaled by the amplitude.
        // Example: centre (500,500), node (800,900) and radius 1200 give affect (-300,-400),
        // distance 500 and amplitude about 34.1, so tx is about -20.4 and ty about -27.2, which
        // pulls the node toward the centre.
        float tx = affectX * gravityAmplitude / (float) Math.sqrt(distanceSquared);
        float ty = affectY * gravityAmplitude / (float) Math.sqrt(distanceSquared);
        node.setTarget(tx, ty, (float) Math.sqrt(Math.abs(gravityAmplitude)) * 0.01f).setDuration(duration);
        node.setFinished(false);
        nodes.add(node);
        return this;
    }

    /**
     * Cancel the animator.
     */
    public void cancel() {
        Choreographer.getInstance().removeFrameCallback(this);
        this.running = false;
        // Unlike finish, this finishes each node but leaves it in the list and does not call the
        // listener.
        for (RippleNode node : nodes) {
            node.finish();
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long elapsedTime = frameTimeNanos / 1000000 - startTime - pausedDuration;
        boolean finished = true;
        for (RippleNode node : nodes) {
            if (node.isFinished()) {
                continue;
            }
            // A node still waiting out its delay keeps the animation alive without being updated.
            // finished stays true only if every node is finished after this frame.
            if (elapsedTime < node.getStartTime()) {
                finished = false;
                continue;
            }
            node.update(elapsedTime);
            finished &= node.isFinished();
        }
        if (finished) {
            Log.i(RIPPLE_FIELD_TAG, "All asteroids ends, end the animation.");
            finish();
            return;
        }
        if (running) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * Force the animation to finish.
     */
    public void finish() {
        Choreographer.getInstance().removeFrameCallback(this);
        running = false;
        clearNodes();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    /**
     * Compute gravity amplitude.
     *
     * @param distance squared distance from animation center to ripple node
     * @return gravity amplitude of ripple node
     */
    public final float gravityAmplitude(long distance) {
        // s is the distance as a fraction of radius. The curve 1/(s+0.1)-0.8 is 9.2 at the centre
        // and about 0.11 at the rim, and it turns negative beyond s = 1.15, which pushes the node
        // away. With amplitude 30 and s = 0.5 the result is about 26.
        float s = (float) Math.sqrt(distance) / radius;
        float t = 1f / (s + 0.1f) + (-0.8f);
        Log.d(RIPPLE_FIELD_TAG, "Gravity fraction!" + s + "Gravity amplitude" + (amplitude * t));
        return amplitude * t;
    }

    public final long distanceSquared(@NonNull RippleNode node) {
        int affectX = centerX - node.getWidth();
        int affectY = centerY - node.getHeight();
        return ((long) affectX) * affectX + ((long) affectY) * affectY;
    }

    /**
     * Only the two corners of the node's bounds on the side facing the centre horizontally are
     * tested against the circle. The result is the circle point on the line from the centre to the
     * node, in integer math: centre (0,0), radius 100 and node (300,400) give distance 500 and the
     * point (60,80).
     */
    public final boolean computeIntersection(RippleNode node, int[] intersectionXY) {
        int affectX = Math.abs(centerX - node.getWidth());
        int affectY = Math.abs(centerY - node.getHeight());
        int distance = (int) Math.sqrt(affectX * affectX + affectY * affectY);
        if (node.getWidth() > centerX) {
            if (isInsideRadius(node.getBounds().left, node.getBounds().top)
                    || isInsideRadius(node.getBounds().left, node.getBounds().bottom)) {
                intersectionXY[0] = centerX + radius * affectX / distance;
            } else {
                return false;
            }
        } else {
            if (isInsideRadius(node.getBounds().right, node.getBounds().top)
                    || isInsideRadius(node.getBounds().right, node.getBounds().bottom)) {
                intersectionXY[0] = centerX - radius * affectX / distance;
            } else {
                return false;
            }
        }
        if (node.getHeight() > centerY) {
            intersectionXY[1] = centerY + radius * affectY / distance;
        } else {
            intersectionXY[1] = centerY - radius * affectY / distance;
        }
        return true;
    }

    public final boolean isInsideRadius(int x, int y) {
        int affectX = centerX - x;
        int affectY = centerY - y;
        long distanceSquared = ((long) affectX) * affectX + ((long) affectY) * affectY;
        // Points on the circle count as inside; the centre itself does not.
        return distanceSquared <= ((long) radius) * radius && distanceSquared > 0;
    }

    /**
     * Assign delays for all child asteroids.
     */
    public final void assignDelays() {
        // With zero or negative speed, start times are left as they were.
        if (speed <= 0) {
            return;
        }
        double rootRadius = Math.sqrt(radiusSquared);
        for (RippleNode node : nodes) {
            long distanceSquared = distanceSquared(node);
            // The delay in ms is the node's distance beyond the nearest distance, divided by
            // speed: nearest 300, node 600 and speed 1.5 give 200. It uses the node's own position
            // even when addNode measured an intersection point instead.
            long delay = (long) ((Math.sqrt(distanceSquared) - rootRadius) / speed);
            node.setStartTime(delay);
            Log.d(RIPPLE_FIELD_TAG,
                    String.format(Locale.ROOT, "rippleNode(%s,%s), distance:%s firstRadius:%s,delay:%s", node.getWidth(),
                            node.getHeight(), distanceSquared, rootRadius, node.getStartTime()));
        }
    }

    public RippleAnimator2 setRadius(int radius) {
        // Negative radii are ignored. 0 is accepted and makes addNode reject every node. Setting a
        // radius also replaces any nearest distance already recorded.
        if (radius < 0) {
            return this;
        }
        this.radius = radius;
        this.radiusSquared = ((long) radius) * radius;
        return this;
    }

    /**
     * Start the animation.
     */
    public void start() {
        // Only warns; the animation restarts anyway, with fresh delays and a new start time.
        if (running) {
            Log.w(RIPPLE_FIELD_TAG, "The animation has already started!");
        }
        Log.d(RIPPLE_FIELD_TAG, "Start gravity animation, center: (" + centerX + ", " + centerY + "),");
        assignDelays();
        running = true;
        startTime = SystemClock.uptimeMillis();
        // Runs the first frame at once with elapsed time 0, so nodes without a delay update
        // immediately. With no nodes, finish and the listener run before start returns.
        doFrame(startTime * 1000000);
    }

    public void setListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Clear asteroids from the field.
     */
    public final void clearNodes() {
        nodes.clear();
    }

    public RippleAnimator2 setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        return this;
    }

    public RippleAnimator2 setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RippleAnimator2 setSpeed(float speed) {

        this.speed = speed;
        return this;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
