/*
 * Groups attribute ids into arrays for reading a custom view's attributes from XML or from a
 * theme. An array is passed to obtainStyledAttributes, and the matching index constant picks one
 * value out of the TypedArray that comes back. Each index equals its attribute's position in the
 * array, so the array and its indices must always change together.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$styleable {
  private R$styleable() {}

  /**
   * The entries are in ascending order of their R$attr values, from 0x64010001 to 0x64010007.
   */
  public static final int[] EventBadge = new int[]{
    R$attr.eventBadgeBackgroundColor,
    R$attr.eventBadgeDotSize,
    R$attr.eventBadgeHeight,
    R$attr.eventBadgeMode,
    R$attr.eventBadgeTextColor,
    R$attr.eventBadgeTextMargin,
    R$attr.eventBadgeTextSize
  };

  /**
   * Example: EventBadge_eventBadgeMode is 3 because eventBadgeMode is the fourth entry of
   * EventBadge, so reading index 3 of the TypedArray gives that attribute.
   */
  public static final int EventBadge_eventBadgeBackgroundColor = 0;

  public static final int EventBadge_eventBadgeDotSize = 1;

  public static final int EventBadge_eventBadgeHeight = 2;

  public static final int EventBadge_eventBadgeMode = 3;

  public static final int EventBadge_eventBadgeTextColor = 4;

  public static final int EventBadge_eventBadgeTextMargin = 5;

  public static final int EventBadge_eventBadgeTextSize = 6;

  /**
   * This array has one entry, so its only index constant is 0.
   */
  public static final int[] NestedFrameLayout = new int[]{
    R$attr.allowScrollWithNoneChild
  };

  public static final int NestedFrameLayout_allowScrollWithNoneChild = 0;

  /**
   * Twenty entries, with indices 0 to 19. R$attr.subTabBarStyle, whose value lies between those of
   * subTabAppearance and subTabBlurColor, is not listed. An index is therefore not the attribute
   * value minus a fixed base: subTabAppearance (0x6401000a) sits at index 2, and subTabBlurColor
   * (0x6401000c) sits at index 3.
   */
  public static final int[] SubTabWidget = new int[]{
    R$attr.focusedPathColor,
    R$attr.subTabAnimationPressedColor,
    R$attr.subTabAppearance,
    R$attr.subTabBlurColor,
    R$attr.subTabBlurType,
    R$attr.subTabFunctionViewBg,
    R$attr.subTabHoverColor,
    R$attr.subTabHoverCorner,
    R$attr.subTabIconMarginBottom,
    R$attr.subTabIndicatorColor,
    R$attr.subTabIndicatorHeight,
    R$attr.subTabItemActivedTextSize,
    R$attr.subTabItemMargin,
    R$attr.subTabItemMarginRight,
    R$attr.subTabItemMinWidth,
    R$attr.subTabItemPadding,
    R$attr.subTabItemTextColor,
    R$attr.subTabItemTextSize,
    R$attr.subTabPressedColor,
    R$attr.subTabTextPaddingBottom
  };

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

  /**
   * Index 19 is the last one, for the array's twentieth and final entry.
   */
  public static final int SubTabWidget_subTabTextPaddingBottom = 19;
}
