/*
 * Stand-in for DensityUtil of the Honor ad SDK (com.hihonor.adsdk): dp to pixels on the screen's density, and
 * whether the light (not the night) theme is on.
 */
package com.hihonor.adsdk.base.tools;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isLightTheme() {
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
