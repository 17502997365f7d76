/*
 * Sets the status-bar icon appearance to match light or dark mode on Android 11 (API 30) and
 * later; older versions are left unchanged.
 */
package com.hihonor.shortplay.common.util;

import android.os.Build;
import android.view.Window;
import android.view.WindowInsetsController;

public class DayNightUtil {

    /**
     * Switches the status bar between light and dark appearance.
     * @param window target window
     */
    public static void setSystemBarsAppearance(Window window, boolean isDarkMode) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Dark mode clears the light-status-bar flag so icons draw light, while light mode
            // sets it so icons draw dark; the mask limits the change to that one flag.
            if (isDarkMode) {
                window.getInsetsController().setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                window.getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }
    }
}
