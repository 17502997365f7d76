/*
 * Three color resource ids. Resolve each through Resources or ContextCompat to get a color value,
 * which the constant itself does not hold.
 */
package com.hihonor.intelligent.magicui;

public final class R$color {
    public static final int daily_color_foreground_33 = 2131099976;

    public static final int hnstackview_indicator_select_color = 2131100278;

    public static final int hnstackview_indicator_unselect_color = 2131100279;

    private R$color() {
    }
}
