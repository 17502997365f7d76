/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): how the SDK prompts to open an installed app.
 */
package com.hihonor.adsdk.base.init;

public class ActivateStyle {
    public static final int DISMISS_DIALOG = 0;
    public static final int CONFIRM_DIALOG = 1;
    public static final int BOTTOM_BANNER = 2;
}
