/*
 * Stand-in for HwSubTabViewContainer of Huawei's UI kit (com.huawei.uikit): the horizontal scroller
 * that holds a HwSubTabWidget's tab views.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HwSubTabViewContainer extends HorizontalScrollView {
    public HwSubTabViewContainer(Context context) {
        this(context, null);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
    }

    /** Scrolls smoothly so that the tab at {@code position} is centred. */
    public void animateToTab(int position) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof android.view.ViewGroup)) {
            return;
        }
        View tab = ((android.view.ViewGroup) getChildAt(0)).getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    /** Whether the tabs are wider than the container, so that it scrolls. */
    public boolean canScroll() {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        return child.getWidth() + getPaddingLeft() + getPaddingRight() > getWidth();
    }
}
