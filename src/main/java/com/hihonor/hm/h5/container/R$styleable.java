/*
 * Index constants and an attribute array for reading ShadowLayout attributes from XML. The
 * ShadowLayout array lists 32 attribute IDs, each equal to a constant in R$attr, in ascending
 * order as obtainStyledAttributes requires. Each ShadowLayout_* constant is the position of its
 * attribute in that array, so it indexes the TypedArray returned for it.
 */
package com.hihonor.hm.h5.container;

public final class R$styleable {
  /**
   * Index 0 because clickable, 0x6c030001, is the smallest value in the array.
   */
  public static final int ShadowLayout_clickable = 0x00000000;

  public static final int ShadowLayout_hl_angle = 0x00000001;

  public static final int ShadowLayout_hl_bindTextView = 0x00000002;

  public static final int ShadowLayout_hl_centerColor = 0x00000003;

  public static final int ShadowLayout_hl_cornerRadius = 0x00000004;

  public static final int ShadowLayout_hl_cornerRadius_leftBottom = 0x00000005;

  public static final int ShadowLayout_hl_cornerRadius_leftTop = 0x00000006;

  public static final int ShadowLayout_hl_cornerRadius_rightBottom = 0x00000007;

  public static final int ShadowLayout_hl_cornerRadius_rightTop = 0x00000008;

  public static final int ShadowLayout_hl_endColor = 0x00000009;

  public static final int ShadowLayout_hl_layoutBackground = 0x0000000a;

  public static final int ShadowLayout_hl_layoutBackground_clickFalse = 0x0000000b;

  public static final int ShadowLayout_hl_layoutBackground_true = 0x0000000c;

  public static final int ShadowLayout_hl_shadowColor = 0x0000000d;

  public static final int ShadowLayout_hl_shadowHidden = 0x0000000e;

  public static final int ShadowLayout_hl_shadowHiddenBottom = 0x0000000f;

  public static final int ShadowLayout_hl_shadowHiddenLeft = 0x00000010;

  public static final int ShadowLayout_hl_shadowHiddenRight = 0x00000011;

  public static final int ShadowLayout_hl_shadowHiddenTop = 0x00000012;

  public static final int ShadowLayout_hl_shadowLimit = 0x00000013;

  public static final int ShadowLayout_hl_shadowOffsetX = 0x00000014;

  public static final int ShadowLayout_hl_shadowOffsetY = 0x00000015;

  public static final int ShadowLayout_hl_shadowSymmetry = 0x00000016;

  public static final int ShadowLayout_hl_shapeMode = 0x00000017;

  public static final int ShadowLayout_hl_startColor = 0x00000018;

  public static final int ShadowLayout_hl_strokeColor = 0x00000019;

  public static final int ShadowLayout_hl_strokeColor_true = 0x0000001a;

  public static final int ShadowLayout_hl_strokeWith = 0x0000001b;

  public static final int ShadowLayout_hl_text = 0x0000001c;

  public static final int ShadowLayout_hl_textColor = 0x0000001d;

  public static final int ShadowLayout_hl_textColor_true = 0x0000001e;

  /**
   * Last index, 31, matching 0x6c03002b, the final array entry and the value of hl_text_true in
   * R$attr.
   */
  public static final int ShadowLayout_hl_text_true = 0x0000001f;

  /**
   * Inserting, removing or reordering an entry shifts the positions, so every ShadowLayout_* index
   * must change with it; for example, ShadowLayout_hl_shadowColor = 13 selects 0x6c030019, the
   * fourteenth entry.
   */
  public static final int[] ShadowLayout = {
    0x6c030001, 0x6c03000d, 0x6c03000e, 0x6c03000f,
    0x6c030010, 0x6c030011, 0x6c030012, 0x6c030013,
    0x6c030014, 0x6c030015, 0x6c030016, 0x6c030017,
    0x6c030018, 0x6c030019, 0x6c03001a, 0x6c03001b,
    0x6c03001c, 0x6c03001d, 0x6c03001e, 0x6c03001f,
    0x6c030020, 0x6c030021, 0x6c030022, 0x6c030023,
    0x6c030024, 0x6c030025, 0x6c030026, 0x6c030027,
    0x6c030028, 0x6c030029, 0x6c03002a, 0x6c03002b
  };

  private R$styleable() {
  }
}
