/*
 * Ids of the module's styles and themes, for calls such as setTheme or a ContextThemeWrapper;
 * capitalised names sort first, so ExpressTranslucentActivity, HiBoardTranslucentActivity and
 * Widget_Magic_HwButton_Borderless_Small precede every lowercase name.
 */
package com.hihonor.express;

public final class R$style {
    public static final int ExpressTranslucentActivity = 1779171328;
    public static final int HiBoardTranslucentActivity = 1779171329;
    public static final int Widget_Magic_HwButton_Borderless_Small = 1779171330;
    public static final int magic_text_notice_tip_setting_view_error_style = 1779171331;
    public static final int magic_text_notice_tip_view_error_style = 1779171332;
    public static final int magic_text_notice_view_style = 1779171333;
    public static final int popMenuDivider = 1779171334;
    public static final int popMenuMainStyle = 1779171335;
    public static final int popMenuStyle = 1779171336;
    public static final int popMenuText = 1779171337;

    private R$style() {
    }
}
