/*
 * A cycling ViewPager for news cards that sizes itself to its tallest child and shares touch
 * handling with its parent. dispatchTouchEvent stores the down point and sets a global touching
 * flag through ActivityHelper. On each move it checks the swipe angle: a near-horizontal swipe
 * pauses auto-play and lets canScroll decide whether the parent may intercept, while a steeper one
 * gives the events back to the parent. Up or cancel clears the flag and resumes play if a swipe
 * paused it. StateChangedListener receives the measured height and the attach and detach events.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.intelligent.component.contentservice.ActivityHelper;

/**
 * 新闻轮播卡片ViewPager
 */
public class NewsScrollViewPager extends CycleViewPager {
    public float downX;
    public float downY;
    public boolean canScroll;
    public boolean swipeStarted;
    /**
     * Keeps the last non-zero measured height; with no children, or all of zero height, the
     * previous value is reused.
     */
    public int maxChildHeight;

    public interface StateChangedListener {
        void onHeightMeasured(int height);

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public StateChangedListener stateChangedListener;

    public NewsScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NewsScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时设置触摸标记，抬起或取消时清除
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                ActivityHelper.setTouching(true);
                // 根据canScroll决定是否禁止父布局拦截事件
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            // 抬起或取消时，恢复轮播
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ActivityHelper.setTouching(false);
                if (swipeStarted) {
                    resumePlay();
                    swipeStarted = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // atan(dy/dx) is the angle from horizontal, and PI/6 is 30 degrees. dx 40 and dy
                // 10 give about 14 degrees, so the move counts as a swipe. dx 0 gives an infinite
                // ratio and 90 degrees, and 0/0 gives NaN, which fails the test; both go to the
                // else branch.
                if (Math.abs((float) Math.atan(dy / dx)) < Math.PI / 6) {
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                    swipeStarted = true;
                    pausePlay();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateChangedListener != null) {
            stateChangedListener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateChangedListener != null) {
            stateChangedListener.onDetachedFromWindow();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        //计算最高的item高度
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            //以UNSPECIFIED模式测量子View高度
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int measuredHeight = view.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }

        if (maxHeight != 0) {
            maxChildHeight = maxHeight;
            if (stateChangedListener != null) {
                stateChangedListener.onHeightMeasured(maxHeight);
            }
        }

        // 以最高的item高度精确测量ViewPager
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY));
    }

    public boolean isNotCycled() {
        // Negation of the inherited isViewShowEnd flag.
        return !isViewShowEnd;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }
}
