/*
 * Int identifiers for theme and style attributes, used where code reads custom view attributes
 * through obtainStyledAttributes or resolves a value from the current theme; each constant is a
 * handle, never the attribute's value. Every field is public static final, so the compiler copies
 * the number into each caller, and a changed value reaches a caller only after that caller is
 * recompiled.
 */
package com.hihonor.feed;

public final class R$attr {
    public static final int allowScrollWithNoneChild = 1812135936;

    public static final int dx = 1812135939;

    public static final int dy = 1812135940;

    public static final int eventBadgeBackgroundColor = 1812135941;

    public static final int eventBadgeDotSize = 1812135942;

    public static final int eventBadgeHeight = 1812135943;

    public static final int eventBadgeMode = 1812135944;

    public static final int eventBadgeTextColor = 1812135945;

    public static final int eventBadgeTextMargin = 1812135946;

    public static final int eventBadgeTextSize = 1812135947;

    public static final int focusedPathColor = 1812135948;

    /**
     * Values rise in declaration order but are not contiguous, as the jump before this entry
     * shows, so no code may compute one attribute id from another by adding an offset.
     */
    public static final int largeScreenPadding = 1812136024;

    public static final int radius = 1812136025;

    public static final int shadowColor = 1812136026;

    public static final int subTabAnimationPressedColor = 1812136027;

    public static final int subTabAppearance = 1812136028;

    public static final int subTabBarStyle = 1812136029;

    public static final int subTabBlurColor = 1812136030;

    public static final int subTabBlurType = 1812136031;

    public static final int subTabFunctionViewBg = 1812136032;

    public static final int subTabHoverColor = 1812136033;

    public static final int subTabHoverCorner = 1812136034;

    public static final int subTabIconMarginBottom = 1812136035;

    public static final int subTabIndicatorColor = 1812136036;

    public static final int subTabIndicatorHeight = 1812136037;

    public static final int subTabItemActivedTextSize = 1812136038;

    public static final int subTabItemMargin = 1812136039;

    public static final int subTabItemMarginRight = 1812136040;

    public static final int subTabItemMinWidth = 1812136041;

    public static final int subTabItemPadding = 1812136042;

    public static final int subTabItemTextColor = 1812136043;

    public static final int subTabItemTextSize = 1812136044;

    public static final int subTabPressedColor = 1812136045;

    public static final int subTabTextPaddingBottom = 1812136046;

    /**
     * The private constructor keeps the class a pure holder of constants; no instance is ever
     * created.
     */
    private R$attr() {
    }
}
