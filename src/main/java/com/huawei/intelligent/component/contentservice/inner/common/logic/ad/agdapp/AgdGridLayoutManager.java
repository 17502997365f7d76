/*
 * Grid layout manager whose vertical scrolling can be switched off at run time through
 * setScrollEnabled, while horizontal scrolling always follows the parent class.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class AgdGridLayoutManager extends GridLayoutManager {
    public boolean isScrollEnabled = true;

    public AgdGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AgdGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        isScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the parent's own orientation check must allow it, so disabling takes
        // effect, but enabling cannot make a horizontal grid scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }
}
