/*
 * Stand-in for HwViewPager of Honor's UI kit (com.hihonor.uikit): AndroidX's ViewPager under the kit's
 * names. The kit's spring over-scroll is not rebuilt.
 */
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Scroller;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HwViewPager extends ViewPager {
    public static final int SCROLL_STATE_IDLE = ViewPager.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_DRAGGING = ViewPager.SCROLL_STATE_DRAGGING;
    public static final int SCROLL_STATE_SETTLING = ViewPager.SCROLL_STATE_SETTLING;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /** Page animations run on scroller (the kit lets a pager set its own; AndroidX keeps it private). */
    public void setScroller(Scroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            Log.w("HwViewPager", "setScroller: the pager keeps its own scroller", e);
        }
    }

    private boolean scrollable = true;

    /** Whether the pages follow the user's drags (setCurrentItem works either way). */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * Ends a partial scroll by placing the pager on its current page (AndroidX keeps its own
     * completeScroll private, so the scroll state is left to the pager).
     */
    public void completeScroll(boolean postEvents) {
        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int target = getCurrentItem() * (pageWidth + getPageMargin());
        if (getScrollX() != target) {
            scrollTo(target, getScrollY());
        }
    }

    public void setDynamicSpringAnimaitionEnabled(boolean enabled) {
        // the spring over-scroll is not rebuilt: the pager never springs
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface PageTransformer extends ViewPager.PageTransformer {
    }
}
