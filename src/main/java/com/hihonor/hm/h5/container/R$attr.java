/*
 * Integer IDs for this package's attribute resources, one public static final constant per
 * attribute, on a class whose private constructor keeps it from being instantiated. Every value
 * here except hnEnableGraphicsG2, hwFocusedPathColor, hwSensitivityMode and shadowColor also
 * appears in the ShadowLayout array of R$styleable. That array holds them in ascending order, the
 * form obtainStyledAttributes takes when reading these attributes from XML.
 */
package com.hihonor.hm.h5.container;

public final class R$attr {
  /**
   * Declared first but valued 0x6c03002c, one past hl_text_true, so it lies outside the
   * ShadowLayout array and no ShadowLayout_* index reads it.
   */
  public static final int hnEnableGraphicsG2 = 0x6c03002c;

  /**
   * Lowest value in the ShadowLayout array, which is why ShadowLayout_clickable is index 0 and the
   * hl_ indices start at 1.
   */
  public static final int clickable = 0x6c030001;

  public static final int hl_angle = 0x6c03000d;

  public static final int hl_bindTextView = 0x6c03000e;

  public static final int hl_centerColor = 0x6c03000f;

  public static final int hl_cornerRadius = 0x6c030010;

  public static final int hl_cornerRadius_leftBottom = 0x6c030011;

  public static final int hl_cornerRadius_leftTop = 0x6c030012;

  public static final int hl_cornerRadius_rightBottom = 0x6c030013;

  public static final int hl_cornerRadius_rightTop = 0x6c030014;

  public static final int hl_endColor = 0x6c030015;

  public static final int hl_layoutBackground = 0x6c030016;

  public static final int hl_layoutBackground_clickFalse = 0x6c030017;

  public static final int hl_layoutBackground_true = 0x6c030018;

  public static final int hl_shadowColor = 0x6c030019;

  public static final int hl_shadowHidden = 0x6c03001a;

  public static final int hl_shadowHiddenBottom = 0x6c03001b;

  public static final int hl_shadowHiddenLeft = 0x6c03001c;

  public static final int hl_shadowHiddenRight = 0x6c03001d;

  public static final int hl_shadowHiddenTop = 0x6c03001e;

  public static final int hl_shadowLimit = 0x6c03001f;

  public static final int hl_shadowOffsetX = 0x6c030020;

  public static final int hl_shadowOffsetY = 0x6c030021;

  public static final int hl_shadowSymmetry = 0x6c030022;

  public static final int hl_shapeMode = 0x6c030023;

  public static final int hl_startColor = 0x6c030024;

  public static final int hl_strokeColor = 0x6c030025;

  public static final int hl_strokeColor_true = 0x6c030026;

  public static final int hl_strokeWith = 0x6c030027;

  public static final int hl_text = 0x6c030028;

  public static final int hl_textColor = 0x6c030029;

  public static final int hl_textColor_true = 0x6c03002a;

  public static final int hl_text_true = 0x6c03002b;

  /**
   * This and hwSensitivityMode also lie outside the ShadowLayout range, so no ShadowLayout_* index
   * points at them.
   */
  public static final int hwFocusedPathColor = 0x6c030042;

  public static final int hwSensitivityMode = 0x6c030050;

  /**
   * A separate attribute from hl_shadowColor (0x6c030019); only the hl_ one is in the ShadowLayout
   * array, at index 13.
   */
  public static final int shadowColor = 0x6c03005a;

  private R$attr() {
  }
}
