/*
 * Holds color resource ids as int constants, one per named color, such as the title bar, web view,
 * H5 button, shadow and text colors. Each field is static final with a literal value, so it is a
 * compile-time constant that Java copies into any class reading it; a changed value only reaches
 * those callers once they are recompiled.
 */
package com.hihonor.hm.cem_sdk;

/**
 * color 颜色
 */
public final class R$color {
    /** color_activity_about_backgroundcolor 等于：0x6c040010 */
    public static final int color_activity_about_backgroundcolor = 0x6c040010;

    /** color_h5_btn_color 的值：0x6c04002d */
    public static final int color_h5_btn_color = 0x6c04002d;

    /** color_h5_btn_pressed_color 的值：0x6c04002e */
    public static final int color_h5_btn_pressed_color = 0x6c04002e;

    /** color_h5_page_progress_bar 的值：0x6c04002f */
    public static final int color_h5_page_progress_bar = 0x6c04002f;

    /** color_h5_page_sys_ui 的值：0x6c040030 */
    public static final int color_h5_page_sys_ui = 0x6c040030;

    /** color_title_bar_background 的值：0x6c04004a */
    public static final int color_title_bar_background = 0x6c04004a;

    /** color_vebview_backgroundcolor 的值：0x6c04004d */
    public static final int color_vebview_backgroundcolor = 0x6c04004d;

    /** default_shadow_color 的值：0x6c04005f */
    public static final int default_shadow_color = 0x6c04005f;

    /** default_shadowback_color 的值：0x6c040060 */
    public static final int default_shadowback_color = 0x6c040060;

    /** default_textColor 的值：0x6c040061 */
    public static final int default_textColor = 0x6c040061;

    /** magic_color_text_secondary 的值：0x6c0400aa */
    public static final int magic_color_text_secondary = 0x6c0400aa;

    /** magic_functional_blue 的值：0x6c0400ab */
    public static final int magic_functional_blue = 0x6c0400ab;

    /** magic_primary 的值：0x6c0400ac */
    public static final int magic_primary = 0x6c0400ac;

    /** magic_text_primary 的值：0x6c0400ad */
    public static final int magic_text_primary = 0x6c0400ad;

    /** searchColorDefault 的值：0x6c0400b4 */
    public static final int searchColorDefault = 0x6c0400b4;

    /**
     * The private constructor stops instances from being made, so the class is only a holder and
     * every member is read statically, for example R$color.magic_primary.
     */
    private R$color() {}
}
