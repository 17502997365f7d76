package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

/**
 * The content pages' theme: the light one, or the dark one while the system is in dark mode.
 */
public final class ActivityThemeUtil {
    private ActivityThemeUtil() {
    }

    /**
     * Called before the page's onCreate, so its views take the theme.
     */
    public static void applyTheme(Activity activity) {
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        activity.setTheme(nightMode == Configuration.UI_MODE_NIGHT_YES
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
    }

    /**
     * In the dark save mode a closing page turns black, so that no light background flashes
     * while it leaves.
     */
    public static void handleDarkSaveMode(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
    }
}
