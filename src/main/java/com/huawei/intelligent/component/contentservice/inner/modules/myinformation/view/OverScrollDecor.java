/*
 * Lets its child be dragged vertically at half the finger's speed and then springs it back to the
 * child's margin position on release. A ViewDragHelper with low sensitivity handles capture and
 * settling. DragCallback keeps the horizontal position fixed, halves each vertical step and starts
 * the return slide on release. computeScroll drives that slide frame by frame, and dragState
 * mirrors the helper's state so interception is only tried while idle.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class OverScrollDecor extends FrameLayout {
    public ViewDragHelper dragHelper;
    /**
     * Last state reported by the helper; 0 is the idle state.
     */
    public int dragState = 0;


    public OverScrollDecor(Context context) {
        this(context, null);
    }

    public OverScrollDecor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollDecor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, .1f, new DragCallback());
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle by one step and schedules another frame until the helper
        // reports that it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is only tried while idle; during a drag or settle the FrameLayout default
        // handles it.
        if (dragState == 0) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming here, so the helper sees the
        // MOVE and UP events.
        return true;
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // A 40 px finger move shifts the child by 20 px; integer division turns a 1 px step
            // into 0.
            return child.getTop() + dy / 2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The helper only treats vertical motion as a drag when this range is greater than
            // zero.
            return Math.abs(child.getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (!(releasedChild.getLayoutParams() instanceof MarginLayoutParams)) {
                return;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) releasedChild
                    .getLayoutParams();
            // Slides the child back to its left and top margin offsets, which is its resting
            // position.
            dragHelper.smoothSlideViewTo(releasedChild, layoutParams.leftMargin,
                    layoutParams.topMargin);
            ViewCompat.postInvalidateOnAnimation(OverScrollDecor.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            dragState = state;
            super.onViewDragStateChanged(state);
        }
    }
}
