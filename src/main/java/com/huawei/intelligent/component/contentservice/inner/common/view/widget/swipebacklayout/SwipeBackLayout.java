/*
 * attachToActivity moves the window's content into this layout; until then contentView is null and
 * every touch passes through. A ViewDragHelper decides the drag: DragCallback captures the content
 * only from a touched, tracked edge, records that edge, clamps the movement to its axis and
 * direction, and turns each position into scrollPercent. scrollPercent drives both the darkening
 * drawn beside the content and the finish of the activity once the content is fully out. On
 * release, or through scrollToFinishActivity, the helper settles the content, and computeScroll
 * keeps that animation running one frame at a time.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content: a drag that starts at a tracked edge of the screen moves the
 * content along, and one that ends past a third of the way (or is flung) slides it out and
 * finishes the activity; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * All three edges at once, to pass to setEdgeTrackingEnabled.
     */
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    /**
     * Compared strictly: on a 1000 px wide screen, a release at left 301 finishes, while one at
     * 300 slides back unless it was flung.
     */
    private static final float FINISH_FRACTION = 0.3f;

    /**
     * The strongest darkening, reached as the drag starts and fading to none as the content
     * leaves.
     */
    private static final int SCRIM_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;

    private Activity activity;

    private View contentView;

    private boolean isEnableGesture = true;

    /**
     * The left edge is the only edge tracked by default.
     */
    private int trackingEdges = EDGE_LEFT;

    /**
     * Set when the content is captured (or by scrollToFinishActivity), it chooses both the clamp
     * and the axis of scrollPercent.
     */
    private int draggingEdge;

    private float scrollPercent;

    /**
     * While true, updateLayout leaves the content where it is, so a slide-out is not pulled back.
     */
    private boolean isFinishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(trackingEdges);
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Returns if the window has no content or this layout is already attached, so a second
        // call changes nothing.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The child leaves the decor before it is added here, since a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        // Kept here as well, because the callback and scrollToFinishActivity test the flags
        // themselves.
        trackingEdges = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * The width of the zone at the tracked edges where a drag may start, in pixels.
     */
    public void setEdgeSize(int size) {
        try {
            // Sets the helper's private field by its name; if that field is not found, the catch
            // keeps the default size.
            java.lang.reflect.Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(dragHelper, size);
        } catch (ReflectiveOperationException e) {
            // ViewDragHelper keeps its default edge size
        }
    }

    public void setEnableGesture(boolean isEnable) {
        isEnableGesture = isEnable;
    }

    /**
     * Makes the activity's window translucent, so that the screen beneath shows while the content
     * is dragged away.
     */
    public void convertToTranslucent() {
        setTranslucent(true);
    }

    /**
     * Makes the activity's window opaque again (it draws faster; a drag shows black beneath).
     */
    public void convertFromTranslucent() {
        setTranslucent(false);
    }

    private void setTranslucent(boolean isTranslucent) {
        // Activity.setTranslucent can be called only from Android R on; below that, the window
        // stays as it is.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(isTranslucent);
        }
    }

    /**
     * Slides the content out at the tracked edge and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        int left = 0;
        int top = 0;
        // When several edges are tracked, the left one wins over the right, and the right over the
        // bottom.
        if ((trackingEdges & EDGE_LEFT) != 0) {
            left = width;
            draggingEdge = EDGE_LEFT;
        } else if ((trackingEdges & EDGE_RIGHT) != 0) {
            left = -width;
            draggingEdge = EDGE_RIGHT;
        } else {
            // At the bottom edge the content slides down by its own height.
            top = height;
            draggingEdge = EDGE_BOTTOM;
        }
        isFinishing = true;
        // True means the content must move: computeScroll runs the slide, and
        // onViewPositionChanged finishes the activity once the content is fully out. False means
        // it is already there, so the activity finishes at once.
        if (dragHelper.smoothSlideViewTo(contentView, left, top)) {
            postInvalidateOnAnimation();
        } else {
            finishActivity();
        }
    }

    /**
     * Puts the content back in place (after a rotation or the window's size changed).
     */
    public void updateLayout() {
        if (contentView != null && !isFinishing) {
            // Offsetting by minus the current position puts the content back at 0,0.
            contentView.offsetLeftAndRight(-contentView.getLeft());
            contentView.offsetTopAndBottom(-contentView.getTop());
            scrollPercent = 0f;
        }
        requestLayout();
    }

    /**
     * A drag cut off by the activity's stop is dropped and the content put back.
     */
    public void onActivityStop() {
        dragHelper.abort();
        updateLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnableGesture || contentView == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnableGesture || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the settling view one step; it is called again only while the animation lasts.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isDrawn = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while the content is off its place and being dragged or settled.
        if (child == contentView && scrollPercent > 0f && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // At a scrollPercent of 0.5 the alpha is 0x99 times 0.5, which gives 76.
            int alpha = (int) (SCRIM_ALPHA * (1 - scrollPercent));
            int saveCount = canvas.save();
            // The clip keeps the content itself untouched, so only the area it has uncovered is
            // darkened.
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), Region.Op.DIFFERENCE);
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restoreToCount(saveCount);
        }
        return isDrawn;
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // No transition runs, since the content has already slid out of sight.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            // The first tracked edge that this pointer touched, in the order left, right, bottom,
            // is the one dragged.
            for (int edge : new int[] {EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM}) {
                if ((trackingEdges & edge) != 0 && dragHelper.isEdgeTouched(edge, pointerId)) {
                    draggingEdge = edge;
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // Only whether the value is zero matters here: a nonzero range lets the helper capture
            // a horizontal drag at all.
            return (trackingEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (trackingEdges & EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (draggingEdge == EDGE_LEFT) {
                // A left-edge drag moves right only, from 0 up to the content's full width.
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            if (draggingEdge == EDGE_RIGHT) {
                // A right-edge drag moves left only, down to minus the content's width.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // A bottom-edge drag moves the content up, down to minus its height; the other edges
            // never move it vertically.
            return draggingEdge == EDGE_BOTTOM ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (draggingEdge == EDGE_BOTTOM) {
                // The Math.max guards against dividing by zero for a view not yet laid out.
                scrollPercent = Math.abs((float) top / Math.max(1, contentView.getHeight()));
            } else {
                scrollPercent = Math.abs((float) left / Math.max(1, contentView.getWidth()));
            }
            invalidate();
            // Reaching 1 means fully out, whether by a drag, a settle, or scrollToFinishActivity.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if (draggingEdge == EDGE_LEFT) {
                // A rightward fling, or a drag past the fraction, sends the content off to the
                // right; otherwise it goes back to 0.
                left = xvel > 0 || scrollPercent > FINISH_FRACTION ? width : 0;
            } else if (draggingEdge == EDGE_RIGHT) {
                left = xvel < 0 || scrollPercent > FINISH_FRACTION ? -width : 0;
            } else if (draggingEdge == EDGE_BOTTOM) {
                // At the bottom edge an upward fling counts, matching the upward clamp.
                top = yvel < 0 || scrollPercent > FINISH_FRACTION ? -height : 0;
            }
            // Any target off its place means the activity will finish when the settle ends.
            isFinishing = left != 0 || top != 0;
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
