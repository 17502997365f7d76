/*
 * Holds integer ids for the custom attributes this module declares, which R$styleable gathers into
 * arrays for reading view attributes. The values count up by one from 0x64010000, following the
 * alphabetical order of the names. Each name therefore has its own id, and none overlaps the other
 * R$ classes here, whose values differ in their upper hex digits.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$attr {
  /**
   * The private constructor blocks instantiation, leaving only the static constants to use.
   */
  private R$attr() {}

  public static final int allowScrollWithNoneChild = 0x64010000;

  public static final int eventBadgeBackgroundColor = 0x64010001;

  public static final int eventBadgeDotSize = 0x64010002;

  public static final int eventBadgeHeight = 0x64010003;

  public static final int eventBadgeMode = 0x64010004;

  public static final int eventBadgeTextColor = 0x64010005;

  public static final int eventBadgeTextMargin = 0x64010006;

  public static final int eventBadgeTextSize = 0x64010007;

  public static final int focusedPathColor = 0x64010008;

  public static final int subTabAnimationPressedColor = 0x64010009;

  /**
   * The hex count goes on past 9 through a to f, so 0x6401000a follows 0x64010009 as the eleventh
   * attribute.
   */
  public static final int subTabAppearance = 0x6401000a;

  public static final int subTabBarStyle = 0x6401000b;

  public static final int subTabBlurColor = 0x6401000c;

  public static final int subTabBlurType = 0x6401000d;

  public static final int subTabFunctionViewBg = 0x6401000e;

  public static final int subTabHoverColor = 0x6401000f;

  public static final int subTabHoverCorner = 0x64010010;

  public static final int subTabIconMarginBottom = 0x64010011;

  public static final int subTabIndicatorColor = 0x64010012;

  public static final int subTabIndicatorHeight = 0x64010013;

  public static final int subTabItemActivedTextSize = 0x64010014;

  public static final int subTabItemMargin = 0x64010015;

  public static final int subTabItemMarginRight = 0x64010016;

  public static final int subTabItemMinWidth = 0x64010017;

  public static final int subTabItemPadding = 0x64010018;

  public static final int subTabItemTextColor = 0x64010019;

  public static final int subTabItemTextSize = 0x6401001a;

  public static final int subTabPressedColor = 0x6401001b;

  /**
   * subTabTextPaddingBottom, at offset 0x1c, is the twenty-ninth and last attribute. R$styleable
   * refers to these fields by name.
   */
  public static final int subTabTextPaddingBottom = 0x6401001c;
}
