/*
 * Keeps this swipe-to-refresh layout from taking horizontal drags, so child views get those
 * gestures instead.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.SuperSwipeRefreshLayout;

/**
 * On a move that goes farther sideways than the touch slop and farther than it goes vertically,
 * the layout declines interception for the rest of that gesture without consulting the superclass.
 * Down, up and cancel reset the flag.
 */
@Keep public class VPSupperSwipeRefreshLayout extends SuperSwipeRefreshLayout {
    public int mTouchSlop;

    public float pointY;

    public float pointX;

    /**
     * True once the current gesture is judged horizontal; while true, moves are not intercepted.
     */
    public boolean needIntercept;

    public VPSupperSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VPSupperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointY = ev.getY();
                pointX = ev.getX();
                needIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (needIntercept) {
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();

                float distanceX = Math.abs(endX - pointX);
                float distanceY = Math.abs(endY - pointY);
                // Example: with a slop of 8, a move of 20 sideways and 5 down counts as
                // horizontal, so it and later moves are left to the children.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    needIntercept = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                needIntercept = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
