/*
 * A RelativeLayout base class that rewrites touches beginning in its left or right edge strips, so
 * that children receive them just inside those strips. On ACTION_DOWN in a strip,
 * dispatchTouchEvent marks the gesture as wrapped. Each later event of that gesture is shifted
 * horizontally by adjustEventForEdge, and the state is cleared on up or cancel. Subclasses give
 * the strip widths through getWebViewContainerMarginLeftAndRight. They also react to
 * setInterceptEnabled, which is switched on when a wrapped gesture starts and off when it ends.
 * downPoint, wrapping and tapPending carry state from one event of a gesture to the next.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

public abstract class AbstractViewWrapper extends RelativeLayout {
    public View contentView;

    /**
     * Position of the latest ACTION_DOWN in view coordinates, used as the origin for the vertical
     * slop test.
     */
    public PointF downPoint;

    /**
     * True from a down inside an edge strip until the following up or cancel. Events that are not
     * part of such a gesture pass through unshifted.
     */
    public boolean wrapping = false;

    /**
     * Stays true until the wrapped gesture moves vertically by at least the touch slop. Once
     * cleared, it is only set again by a new down in an edge strip.
     */
    public boolean tapPending = false;

    public AbstractViewWrapper(Context context) {
        super(context);
    }

    public AbstractViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractViewWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        MotionEvent motionEvent = event;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down, even outside the strips, although only wrapped gestures
                // read it.
                downPoint = new PointF(event.getX(), event.getY());
                if (isInEdgeRegion(event)) {
                    tapPending = true;
                    wrapping = true;
                    setInterceptEnabled(true);
                    motionEvent = adjustEventForEdge(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (wrapping) {
                    motionEvent = adjustEventForEdge(event);
                    if (isMovedBeyondSlop(event, downPoint)) {
                        tapPending = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wrapping) {
                    motionEvent = adjustEventForEdge(event);
                    // A wrapped gesture that ends as a tap becomes a cancel only if the subclass
                    // asks for it through shouldCancelTouch. The action is set on whatever
                    // adjustEventForEdge returned, which is the incoming event itself when the
                    // point lies outside both strips.
                    if ((tapPending && !isMovedBeyondSlop(event, downPoint)) && shouldCancelTouch()) {
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    setInterceptEnabled(false);
                    wrapping = false;
                    tapPending = false;
                }
                break;
            default:
                break;
        }

        boolean handled = super.dispatchTouchEvent(motionEvent);
        // Only copies made by adjustEventForEdge are recycled, since the incoming event belongs to
        // the caller.
        if (motionEvent != event) {
            motionEvent.recycle();
        }
        return handled;
    }

    /**
     * Defaults to false, so a wrapped tap is delivered as a normal up unless a subclass overrides
     * this.
     */
    public boolean shouldCancelTouch() {
        return false;
    }

    /**
     * Must return at least two entries: index 0 is the left strip width and index 1 the right
     * strip width, in pixels.
     */
    public abstract int[] getWebViewContainerMarginLeftAndRight();

    public abstract void setInterceptEnabled(boolean enabled);

    /**
     * Returns index 1 of the notch size on API 28 and above when the screen has a notch that is
     * not hidden, and 0 otherwise. This value widens the right edge used by the right-region test
     * and its shift.
     */
    private int getNotchPadding() {
        int notchPadding = 0;
        // 刘海屏且未隐藏刘海时，右侧需要补齐刘海的高度
        if (ScreenUiUtils.hasNotchInScreen() && !ScreenUiUtils.isNotchHiddenMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                notchPadding = ScreenUiUtils.getNotchSize()[1];
            }
        }
        return notchPadding;
    }

    public final boolean isInLeftRegion(MotionEvent event) {
        int rawX = Math.round(event.getX());
        int[] marginLeftAndRight = getWebViewContainerMarginLeftAndRight();
        // Bounds are inclusive: with a left margin of 24, x values 0 through 24 count as the left
        // edge.
        return rawX >= 0 && rawX <= marginLeftAndRight[0];
    }

    public final boolean isInRightRegion(MotionEvent event) {
        int notchPadding = getNotchPadding();
        int right = getMeasuredWidth() + notchPadding;
        int rawX = Math.round(event.getX());
        int[] marginLeftAndRight = getWebViewContainerMarginLeftAndRight();
        // Example: width 1080, no notch and a right margin of 24 give the inclusive range 1056 to
        // 1080.
        return rawX <= right && rawX >= right - marginLeftAndRight[1];
    }

    public final boolean isInEdgeRegion(MotionEvent event) {
        return isInLeftRegion(event) || isInRightRegion(event);
    }

    public final boolean isMovedBeyondSlop(MotionEvent event, PointF downPoint) {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only vertical movement counts, so horizontal drift never clears tapPending.
        int yDelta = (int) Math.abs(event.getY() - downPoint.y);
        return yDelta >= touchSlop;
    }

    public final MotionEvent adjustEventForEdge(MotionEvent event) {
        int rawX = Math.round(event.getX());
        int[] marginLeftAndRight = getWebViewContainerMarginLeftAndRight();

        MotionEvent other = MotionEvent.obtain(event);
        // Left is tested first, so if the two strips overlap, the left shift wins.
        if (isInLeftRegion(event)) {
            // Moves the point to margin + 1. With a margin of 24 and x of 10 the offset is 15,
            // landing at x 25, one pixel past the strip.
            other.offsetLocation(marginLeftAndRight[0] - rawX + 1, 0);
        } else if (isInRightRegion(event)) {
            int notchPadding = getNotchPadding();
            int right = getMeasuredWidth() + notchPadding;
            // Moves the point to right - margin - 1. With right 1080, margin 24 and x 1070 the
            // offset is -15, landing at 1055, one pixel short of the strip.
            other.offsetLocation(right - rawX - marginLeftAndRight[1] - 1, 0);
        } else {
            // Outside both strips the original event is returned in place of the copy.
            other = event;
        }
        return other;
    }
}
