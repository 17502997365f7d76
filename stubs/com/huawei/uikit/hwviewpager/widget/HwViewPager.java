/*
 * Stand-in for HwViewPager of Huawei's UI kit (com.huawei.uikit): AndroidX's ViewPager under the kit's
 * names. The kit's spring over-scroll is not rebuilt.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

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

    public void setDynamicSpringAnimaitionEnabled(boolean enabled) {
        // the spring over-scroll is not rebuilt: the pager never springs
    }

    /**
     * The kit's pager pages sideways (0) or up and down (1); the stand-in pages sideways only.
     */
    public void setPageScrollDirection(int direction) {
        // the kit's vertical paging is not rebuilt
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface PageTransformer extends ViewPager.PageTransformer {
    }
}
