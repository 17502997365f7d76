/*
 * Sets the swipe-back edge for the current layout direction when the activity is created, then
 * hands the activity to ActivityHelper.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import android.os.Bundle;

import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.SwipeBackLayout;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.app.SwipeBackActivity;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

/**
 * 侧滑框架 SwipeBackBaseActivity
 */

public class SwipeBackBaseActivity extends SwipeBackActivity {
    /**
     * Divisor applied to the real screen width to get the swipe edge size.
     */
    public static final int INT_VALUE_TEN = 10;

    public SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        // Right-to-left layouts use edge mode 2, and their edge is the navigation bar height plus
        // a tenth of the width. Left-to-right layouts use mode 1 and a tenth of the width alone,
        // so a 1080-pixel-wide screen gives a 108-pixel edge.
        if (LanguageUtil.isRtl()) {
            mSwipeBackLayout.setEdgeTrackingEnabled(2);
            int navigationHeight = Utils.getNavigationBarHeight(
                    this, 2);
            mSwipeBackLayout.setEdgeSize(navigationHeight
                    + ScreenUiUtils.getRealScreenWidth() / INT_VALUE_TEN);
        } else {
            mSwipeBackLayout.setEdgeTrackingEnabled(1);
            mSwipeBackLayout.setEdgeSize(ScreenUiUtils.getRealScreenWidth()
                    / INT_VALUE_TEN);
        }

        ActivityHelper.setupActivity(this);
    }
}
