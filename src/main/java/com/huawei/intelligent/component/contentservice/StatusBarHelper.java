package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;

/**
 * The status bar's icons over the news page: light over the page's coloured top, else as the
 * theme gives (dark in dark mode).
 */
public final class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    private StatusBarHelper() {
    }

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void updateStatusBarColor(Context context, View rootView, boolean isColorShown) {
        if (context == null || rootView == null) {
            return;
        }
        boolean isLight = isColorShown || Utils.isDarkMode(context);
        Utils.updateStatusBar(rootView.getRootView(), isLight ? 2 : 1);
    }
}
