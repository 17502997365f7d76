package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Fits a content page's window to the system bars: the page draws the bars' backgrounds itself,
 * with dark bar icons on a light page and light ones in the dark mode.
 */
public final class ActivityBinder {
    private ActivityBinder() {
    }

    public static void bindWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int nightMode = decorView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int flags = decorView.getSystemUiVisibility();
        int lightBars = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            flags &= ~lightBars;
        } else {
            flags |= lightBars;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Tells the page's listeners the system bars' and the cutout's sizes as the window's insets come.
     */
    public static void bind(Activity activity, CustomOnApplyWindowInsetsListener.EdgeChangeListener edgeListener,
            CustomOnApplyWindowInsetsListener.RingEdgeListener ringListener, boolean isWatchCutout) {
        CustomOnApplyWindowInsetsListener listener = new CustomOnApplyWindowInsetsListener(activity, isWatchCutout);
        if (edgeListener != null) {
            listener.addEdgeChangeListener(edgeListener);
        }
        if (ringListener != null) {
            listener.addRingEdgeListener(ringListener);
        }
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(listener);
    }
}
