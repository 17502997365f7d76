/*
 * Describes the ShadowLayout attribute set: the ShadowLayout array lists attribute resource ids,
 * and each ShadowLayout_ constant is the position of one attribute in that array. The array holds
 * 32 ids, positions 0 to 31, matching the clickable and hl_ entries of R$attr in the same order;
 * it leaves out shadowColor, hwFocusedPathColor, hwSensitivityMode and hnEnableGraphicsG2.
 * Example: ShadowLayout_hl_shadowColor is 13, and ShadowLayout[13] is 0x6c030019, the value of
 * R$attr.hl_shadowColor. Adding or reordering an array entry shifts every later position, so the
 * index constants have to change with it.
 */
package com.hihonor.hm.cem_sdk;

/**
 * 属性
 */
public final class R$styleable {
    /** ShadowLayout_clickable 等于：0x0 */
    public static final int ShadowLayout_clickable = 0;

    /** ShadowLayout_hl_angle 的值：0x1 */
    public static final int ShadowLayout_hl_angle = 1;

    /** ShadowLayout_hl_bindTextView 的值：0x2 */
    public static final int ShadowLayout_hl_bindTextView = 2;

    /** ShadowLayout_hl_centerColor 的值：0x3 */
    public static final int ShadowLayout_hl_centerColor = 3;

    /** ShadowLayout_hl_cornerRadius 的值：0x4 */
    public static final int ShadowLayout_hl_cornerRadius = 4;

    /** ShadowLayout_hl_cornerRadius_leftBottom 的值：0x5 */
    public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;

    /** ShadowLayout_hl_cornerRadius_leftTop 的值：0x6 */
    public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;

    /** ShadowLayout_hl_cornerRadius_rightBottom 的值：0x7 */
    public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;

    /** ShadowLayout_hl_cornerRadius_rightTop 的值：0x8 */
    public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;

    /** ShadowLayout_hl_endColor 的值：0x9 */
    public static final int ShadowLayout_hl_endColor = 9;

    /** ShadowLayout_hl_layoutBackground 的值：0xa */
    public static final int ShadowLayout_hl_layoutBackground = 10;

    /** ShadowLayout_hl_layoutBackground_clickFalse 的值：0xb */
    public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;

    /** ShadowLayout_hl_layoutBackground_true 的值：0xc */
    public static final int ShadowLayout_hl_layoutBackground_true = 12;

    /** ShadowLayout_hl_shadowColor 的值：0xd */
    public static final int ShadowLayout_hl_shadowColor = 13;

    /** ShadowLayout_hl_shadowHidden 的值：0xe */
    public static final int ShadowLayout_hl_shadowHidden = 14;

    /** ShadowLayout_hl_shadowHiddenBottom 的值：0xf */
    public static final int ShadowLayout_hl_shadowHiddenBottom = 15;

    /** ShadowLayout_hl_shadowHiddenLeft 的值：0x10 */
    public static final int ShadowLayout_hl_shadowHiddenLeft = 16;

    /** ShadowLayout_hl_shadowHiddenRight 的值：0x11 */
    public static final int ShadowLayout_hl_shadowHiddenRight = 17;

    /** ShadowLayout_hl_shadowHiddenTop 的值：0x12 */
    public static final int ShadowLayout_hl_shadowHiddenTop = 18;

    /** ShadowLayout_hl_shadowLimit 的值：0x13 */
    public static final int ShadowLayout_hl_shadowLimit = 19;

    /** ShadowLayout_hl_shadowOffsetX 的值：0x14 */
    public static final int ShadowLayout_hl_shadowOffsetX = 20;

    /** ShadowLayout_hl_shadowOffsetY 的值：0x15 */
    public static final int ShadowLayout_hl_shadowOffsetY = 21;

    /** ShadowLayout_hl_shadowSymmetry 的值：0x16 */
    public static final int ShadowLayout_hl_shadowSymmetry = 22;

    /** ShadowLayout_hl_shapeMode 的值：0x17 */
    public static final int ShadowLayout_hl_shapeMode = 23;

    /** ShadowLayout_hl_startColor 的值：0x18 */
    public static final int ShadowLayout_hl_startColor = 24;

    /** ShadowLayout_hl_strokeColor 的值：0x19 */
    public static final int ShadowLayout_hl_strokeColor = 25;

    /** ShadowLayout_hl_strokeColor_true 的值：0x1a */
    public static final int ShadowLayout_hl_strokeColor_true = 26;

    /** ShadowLayout_hl_strokeWith 的值：0x1b */
    public static final int ShadowLayout_hl_strokeWith = 27;

    /** ShadowLayout_hl_text 的值：0x1c */
    public static final int ShadowLayout_hl_text = 28;

    /** ShadowLayout_hl_textColor 的值：0x1d */
    public static final int ShadowLayout_hl_textColor = 29;

    /** ShadowLayout_hl_textColor_true 的值：0x1e */
    public static final int ShadowLayout_hl_textColor_true = 30;

    /** ShadowLayout_hl_text_true 的值：0x1f */
    public static final int ShadowLayout_hl_text_true = 31;

    /** ShadowLayout 的值列表 */
    public static final int[] ShadowLayout = {
        0x6c030001, 0x6c03000d, 0x6c03000e, 0x6c03000f, 0x6c030010, 0x6c030011,
        0x6c030012, 0x6c030013, 0x6c030014, 0x6c030015, 0x6c030016, 0x6c030017,
        0x6c030018, 0x6c030019, 0x6c03001a, 0x6c03001b, 0x6c03001c, 0x6c03001d,
        0x6c03001e, 0x6c03001f, 0x6c030020, 0x6c030021, 0x6c030022, 0x6c030023,
        0x6c030024, 0x6c030025, 0x6c030026, 0x6c030027, 0x6c030028, 0x6c030029,
        0x6c03002a, 0x6c03002b
    };

    /**
     * Private so the class is never instantiated. An index outside 0 to 31 falls outside
     * ShadowLayout. The index constants are compile-time constants copied into callers, while the
     * array is one shared static field, so every reader sees the same array object.
     */
    private R$styleable() {}
}
