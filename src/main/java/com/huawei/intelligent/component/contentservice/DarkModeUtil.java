package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * The short-video pages in the system's dark mode.
 */
public final class DarkModeUtil {
    private DarkModeUtil() {
    }

    /**
     * The system's dark mode as the last {@link #updateDarkMode()} read it (read now when none has).
     */
    private static volatile Boolean sDarkMode;

    public static boolean isDarkMode() {
        Boolean darkMode = sDarkMode;
        return darkMode != null ? darkMode : Utils.isDarkMode(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * Reads the system's dark mode again (a page that opens follows its current setting).
     */
    public static void updateDarkMode() {
        sDarkMode = Utils.isDarkMode(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * A page's background dark in dark mode, light otherwise.
     */
    public static void adaptActivity(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView()
                .setBackgroundColor(ResourceUtil.getColor(isDarkMode() ? R.color.black : R.color.white));
    }

    /**
     * A text drawn light on a dark page, dark on a light one.
     */
    public static void adaptTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(ResourceUtil.getColor(isDarkMode() ? R.color.white : R.color.black));
    }

    /**
     * An icon drawn light on a dark page, dark on a light one.
     */
    public static void adaptIconColor(ImageView icon) {
        if (icon == null) {
            return;
        }
        icon.setColorFilter(ResourceUtil.getColor(isDarkMode() ? R.color.white : R.color.black),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * A play time (milliseconds) as the screen reader reads it, such as "1:05".
     */
    public static String getTimeDescription(int timeMillis) {
        return DateUtils.formatElapsedTime(Math.max(timeMillis, 0) / 1000L);
    }
}
