/*
 * Stand-in for the Volcengine video SDK's settings manager (com.bytedance.vodsetting): whether
 * the app is in the background, which decides when it would fetch settings; none are fetched.
 */
package com.bytedance.vodsetting;

public class SettingsManager {
    private static final SettingsManager SHARED = new SettingsManager();

    private volatile boolean appBackground;

    public static SettingsManager shareSettings() {
        return SHARED;
    }

    public void setAppBackground(boolean background) {
        appBackground = background;
    }
}
