/*
 * Pairs each custom view's attribute list with named positions into it. Every int[] holds
 * attribute ids in ascending order. Each int constant named after an array and an attribute gives
 * the position of that attribute's id within the array, so values read for the array are fetched
 * by that same position.
 */
package com.hihonor.feed;

public final class R$styleable {
    /**
     * This array has seven ids, so the EventBadge_ indices run from 0 to 6; for example,
     * EventBadge_eventBadgeTextSize is 6 and EventBadge[6] is 1812135947. Reordering the array
     * without renumbering these indices would make each lookup read the wrong attribute.
     */
    public static final int[] EventBadge = {1812135941, 1812135942, 1812135943, 1812135944, 1812135945, 1812135946, 1812135947};
    public static final int EventBadge_eventBadgeBackgroundColor = 0;
    public static final int EventBadge_eventBadgeDotSize = 1;
    public static final int EventBadge_eventBadgeHeight = 2;
    public static final int EventBadge_eventBadgeMode = 3;
    public static final int EventBadge_eventBadgeTextColor = 4;
    public static final int EventBadge_eventBadgeTextMargin = 5;
    public static final int EventBadge_eventBadgeTextSize = 6;
    /**
     * HwExpandableTextView and NestedFrameLayout each hold a single id, so each has one index
     * constant, equal to 0.
     */
    public static final int[] HwExpandableTextView = {1812136024};
    public static final int HwExpandableTextView_largeScreenPadding = 0;
    public static final int[] NestedFrameLayout = {1812135936};
    public static final int NestedFrameLayout_allowScrollWithNoneChild = 0;
    /**
     * ShadowTextView_shadowColor is 3, which selects ShadowTextView[3], 1812136026, the last of
     * the four entries.
     */
    public static final int[] ShadowTextView = {1812135939, 1812135940, 1812136025, 1812136026};
    public static final int ShadowTextView_dx = 0;
    public static final int ShadowTextView_dy = 1;
    public static final int ShadowTextView_radius = 2;
    public static final int ShadowTextView_shadowColor = 3;
    /**
     * This array has twenty ids, with indices 0 to 19. Index 0, focusedPathColor, maps to
     * 1812135948, the only entry below 1812136027.
     */
    public static final int[] SubTabWidget = {1812135948, 1812136027, 1812136028, 1812136030, 1812136031, 1812136032, 1812136033, 1812136034, 1812136035, 1812136036, 1812136037, 1812136038, 1812136039, 1812136040, 1812136041, 1812136042, 1812136043, 1812136044, 1812136045, 1812136046};
    public static final int SubTabWidget_focusedPathColor = 0;
    public static final int SubTabWidget_subTabAnimationPressedColor = 1;
    public static final int SubTabWidget_subTabAppearance = 2;
    public static final int SubTabWidget_subTabBlurColor = 3;
    public static final int SubTabWidget_subTabBlurType = 4;
    public static final int SubTabWidget_subTabFunctionViewBg = 5;
    public static final int SubTabWidget_subTabHoverColor = 6;
    public static final int SubTabWidget_subTabHoverCorner = 7;
    public static final int SubTabWidget_subTabIconMarginBottom = 8;
    public static final int SubTabWidget_subTabIndicatorColor = 9;
    public static final int SubTabWidget_subTabIndicatorHeight = 10;
    public static final int SubTabWidget_subTabItemActivedTextSize = 11;
    public static final int SubTabWidget_subTabItemMargin = 12;
    public static final int SubTabWidget_subTabItemMarginRight = 13;
    public static final int SubTabWidget_subTabItemMinWidth = 14;
    public static final int SubTabWidget_subTabItemPadding = 15;
    public static final int SubTabWidget_subTabItemTextColor = 16;
    public static final int SubTabWidget_subTabItemTextSize = 17;
    public static final int SubTabWidget_subTabPressedColor = 18;
    public static final int SubTabWidget_subTabTextPaddingBottom = 19;

    /**
     * The constructor is private, so the class is never instantiated and only its static members
     * are used.
     */
    private R$styleable() {
    }
}
