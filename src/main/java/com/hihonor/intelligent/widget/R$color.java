/*
 * Holds six color resource ids as static int constants in ascending order of value; the private
 * constructor keeps the class from being instantiated.
 */
package com.hihonor.intelligent.widget;

/**
 * RColor值
 */
public final class R$color {
    private R$color() {
    }

    public static final int hiboard_color_bg_00000000 = 2131100226;

    public static final int hiboard_color_fg_alpha = 2131100227;

    public static final int hiboard_color_fg_alpha3 = 2131100228;

    public static final int js_card_loading_fail_bg = 2131100639;

    public static final int low_end_jscard_view_color = 2131100642;

    public static final int widget_menu_bg_cover = 2131102366;
}
