/*
 * A nested scroll view that reports scroll changes, overscrolls and stops to listeners, and jumps
 * straight to the bottom when a scroll moves too fast. Each onScrollChanged call forwards to the
 * scroll view listener and notifies a ScrollStopDetector. Separately, the scrollChecker runnable
 * samples the offset every 100 ms through checkScrollState: it calls onScrollStopped once two
 * samples match, and otherwise runs the speed test and reposts itself. Nothing in this class posts
 * the checker first, so polling runs only after it is posted from elsewhere.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.huawei.intelligent.component.contentservice.ScrollStopDetector;
import com.huawei.intelligent.component.contentservice.ScrollListenerProvider;
import com.huawei.intelligent.component.contentservice.ScrollViewListener;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

/**
 * ScrollView
 */
public class InertiaScrollView extends NestedScrollView {

    /**
     * 检测ScrollView是否停滑的Runnble
     */
    public Runnable scrollChecker;

    /**
     * 记录滑动状态的变量
     */
    public int lastScrollY;

    /**
     * 滑动的监听器
     */
    public ScrollViewListener scrollViewListener = null;

    /**
     * Scroll stop 监听器
     */
    public ScrollStopDetector scrollStopDetector;

    public boolean isTouchLocked = false;

    public float screenDensity;

    public boolean isResetLocked = false;

    /**
     * Stores formerY from the previous onScrollChanged call; -1 until the first call.
     */
    public int lastScrollX = -1;

    /**
     * Stores newY from the previous onScrollChanged call; -1 until the first call.
     */
    public int lastScrollY2 = -1;

    public boolean isFallingToNews = false;

    public InertiaScrollView(Context context) {
        this(context, null);
    }

    public InertiaScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InertiaScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.get(context).getScaledTouchSlop();
        scrollStopDetector = new ScrollStopDetector(this);
        screenDensity = ScreenUiUtils.getScreenDensity();
        // Both listener roles are filled by the object ScrollListenerProvider.getInstance()
        // returns.
        setScrollViewListener(ScrollListenerProvider.getInstance());
        setScrollStopListener(ScrollListenerProvider.getInstance());
        initScrollChecker();
    }

    public static void checkScroll(InertiaScrollView scrollView) {
        scrollView.checkScrollState();
    }

    /**
     * 监听是否停滑的方法
     */
    private void checkScrollState() {
        // Compares the current offset with the one saved at the previous check. Example:
        // lastScrollY 1200 and getScrollY 1200 reports stopped and ends the loop; 1200 then 1500
        // runs the speed check, saves 1500 and reposts after 100 ms.
        int scrollY = getScrollY();
        if (lastScrollY - scrollY == 0) {
            LogUtil.i("InertiaScrollView", "InertiaScrollView has stopped");
            if (scrollViewListener != null) {
                scrollViewListener.onScrollStopped();
            }
        } else {
            LogUtil.i("InertiaScrollView", "InertiaScrollView scrolling");
            // Must run before lastScrollY is updated, because the speed check measures the
            // distance from the previous sample.
            fallToNewsIfTooFast();
            lastScrollY = getScrollY();
            postDelayed(scrollChecker, 100);
        }
    }

    /**
     * 初始化Runnable
     */
    public final void initScrollChecker() {
        scrollChecker = () -> checkScroll(this);
    }

    /**
     * 若滑动速度过大，直接滑到底部；屏幕密度越高滑动距离要求越大
     */
    public final void fallToNewsIfTooFast() {
        if (isFallingToNews) {
            return;
        }

        // Clamps density to the range 2 to 4, so the threshold 500*(density-1) is between 500 and
        // 1500 px per 100 ms check. Example: density 3 gives 1000, so moving from 200 to 1300
        // (1100) triggers the jump; a density of 1.5 is treated as 2, giving 500.
        float density = screenDensity;
        if (screenDensity < 2) {
            density = 2;
        } else if (screenDensity > 4) {
            density = 4;
        }

        float detaY = 500 * (density - 1);
        // Only downward movement counts; scrolling up gives a negative difference that never
        // reaches the threshold.
        if (getScrollY() - lastScrollY < detaY) {
            return;
        }

        LogUtil.i("InertiaScrollView",
                "fallToNewsIfToFast speed = " + (getScrollY() - lastScrollY) + " ScreenDensity = " + density);
        // Set before fullScroll so later checks return at once; nothing in this class clears it,
        // so the jump happens at most once unless the public field is reset.
        isFallingToNews = true;
        fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        LogUtil.i("InertiaScrollView", " dispatchNestedFling " + velocityX);
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        LogUtil.i("InertiaScrollView", " dispatchNestedPreFling " + velocityX);
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        LogUtil.i("InertiaScrollView", " dispatchNestedPreScroll " + dx);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        LogUtil.i("InertiaScrollView", " dispatchNestedScroll " + dxConsumed);
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * 先按测量规格直接设置尺寸，再交由父类测量
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the overscroll position directly through scrollTo before the listener is told.
        super.scrollTo(scrollX, scrollY);
        if (scrollViewListener != null) {
            scrollViewListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public void onScrollChanged(int newX, int newY, int formerX, int formerY) {
        super.onScrollChanged(newX, newY, formerX, formerY);
        // With neither lock set, isResetLocked becomes true; with both set it is cleared; with
        // exactly one set it keeps its value.
        if (isTouchLocked && isResetLocked) {
            isResetLocked = false;
        } else if (isTouchLocked || isResetLocked) {
            LogUtil.d("InertiaScrollView", "mIsResetLock keep no changed");
        } else {
            isResetLocked = true;
        }

        // Forwards only when formerY differs from the previous call's formerY and newY differs
        // from the previous newY, which drops repeated notifications. Example: two calls both with
        // formerY 300 and newY 340 reach the listener once.
        if (scrollViewListener != null && lastScrollX != formerY && lastScrollY2 != newY) {
            scrollViewListener.onScrollChanged(this, newX, newY, formerX, formerY);
        }

        lastScrollX = formerY;
        lastScrollY2 = newY;
        // The stop detector is notified on every change, including those the filter above drops.
        scrollStopDetector.notifyScrollChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // IllegalArgumentException or NullPointerException from the base touch handling is logged,
        // and the event is then reported as not consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e("InertiaScrollView", "on touch and android system error!");
        } catch (NullPointerException e) {
            LogUtil.e("InertiaScrollView", "other android system error!");
        }
        return false;
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps the view from scrolling to bring a focused child's rectangle on
        // screen.
        return 0;
    }

    /**
     * 设置滚动接口
     *
     * @param viewListener 滚动接口
     */
    public void setScrollViewListener(ScrollViewListener viewListener) {
        scrollViewListener = viewListener;
    }


    /**
     * Scroll stop 监听设置
     *
     * @param listener listener
     */
    public void setScrollStopListener(ScrollStopDetector.ScrollStopListener listener) {
        scrollStopDetector.setScrollStopListener(listener);
    }

}
