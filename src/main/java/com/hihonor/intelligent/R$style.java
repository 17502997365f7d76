/*
 * Holds int resource ids of eleven styles and themes, as compile-time constants that Java copies
 * into callers when they are compiled; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.style
 */
public final class R$style {
    public static final int BottomSheetTheme = 2131820772;

    public static final int ExpressTranslucentActivity = 2131820782;

    public static final int HiBoardTranslucentActivity = 2131820784;

    public static final int PersonTheme = 2131820831;

    public static final int WebTheme = 2131821190;

    public static final int about_privacy_text_style = 2131821748;

    public static final int about_privacy_update_date = 2131821749;

    public static final int activityAnimation = 2131821750;

    public static final int help_text_content_style = 2131821755;

    public static final int help_text_title_style = 2131821756;

    public static final int oobe_theme = 2131821775;

    private R$style() {
    }
}
