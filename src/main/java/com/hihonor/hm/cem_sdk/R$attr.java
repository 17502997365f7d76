package com.hihonor.hm.cem_sdk;

/**
 * attr 属性
 */

public final class R$attr {
    /** clickable 等于：0x6c030001 */
    public static final int clickable = 0x6c030001;

    /** hl_angle 的值：0x6c03000d */
    public static final int hl_angle = 0x6c03000d;

    /** hl_bindTextView 的值：0x6c03000e */
    public static final int hl_bindTextView = 0x6c03000e;

    /** hl_centerColor 的值：0x6c03000f */
    public static final int hl_centerColor = 0x6c03000f;

    /** hl_cornerRadius 的值：0x6c030010 */
    public static final int hl_cornerRadius = 0x6c030010;

    /** hl_cornerRadius_leftBottom 的值：0x6c030011 */
    public static final int hl_cornerRadius_leftBottom = 0x6c030011;

    /** hl_cornerRadius_leftTop 的值：0x6c030012 */
    public static final int hl_cornerRadius_leftTop = 0x6c030012;

    /** hl_cornerRadius_rightBottom 的值：0x6c030013 */
    public static final int hl_cornerRadius_rightBottom = 0x6c030013;

    /** hl_cornerRadius_rightTop 的值：0x6c030014 */
    public static final int hl_cornerRadius_rightTop = 0x6c030014;

    /** hl_endColor 的值：0x6c030015 */
    public static final int hl_endColor = 0x6c030015;

    /** hl_layoutBackground 的值：0x6c030016 */
    public static final int hl_layoutBackground = 0x6c030016;

    /** hl_layoutBackground_clickFalse 的值：0x6c030017 */
    public static final int hl_layoutBackground_clickFalse = 0x6c030017;

    /** hl_layoutBackground_true 的值：0x6c030018 */
    public static final int hl_layoutBackground_true = 0x6c030018;

    /** hl_shadowColor 的值：0x6c030019 */
    public static final int hl_shadowColor = 0x6c030019;

    /** hl_shadowHidden 的值：0x6c03001a */
    public static final int hl_shadowHidden = 0x6c03001a;

    /** hl_shadowHiddenBottom 的值：0x6c03001b */
    public static final int hl_shadowHiddenBottom = 0x6c03001b;

    /** hl_shadowHiddenLeft 的值：0x6c03001c */
    public static final int hl_shadowHiddenLeft = 0x6c03001c;

    /** hl_shadowHiddenRight 的值：0x6c03001d */
    public static final int hl_shadowHiddenRight = 0x6c03001d;

    /** hl_shadowHiddenTop 的值：0x6c03001e */
    public static final int hl_shadowHiddenTop = 0x6c03001e;

    /** hl_shadowLimit 的值：0x6c03001f */
    public static final int hl_shadowLimit = 0x6c03001f;

    /** hl_shadowOffsetX 的值：0x6c030020 */
    public static final int hl_shadowOffsetX = 0x6c030020;

    /** hl_shadowOffsetY 的值：0x6c030021 */
    public static final int hl_shadowOffsetY = 0x6c030021;

    /** hl_shadowSymmetry 的值：0x6c030022 */
    public static final int hl_shadowSymmetry = 0x6c030022;

    /** hl_shapeMode 的值：0x6c030023 */
    public static final int hl_shapeMode = 0x6c030023;

    /** hl_startColor 的值：0x6c030024 */
    public static final int hl_startColor = 0x6c030024;

    /** hl_strokeColor 的值：0x6c030025 */
    public static final int hl_strokeColor = 0x6c030025;

    /** hl_strokeColor_true 的值：0x6c030026 */
    public static final int hl_strokeColor_true = 0x6c030026;

    /** hl_strokeWith 的值：0x6c030027 */
    public static final int hl_strokeWith = 0x6c030027;

    /** hl_text 的值：0x6c030028 */
    public static final int hl_text = 0x6c030028;

    /** hl_textColor 的值：0x6c030029 */
    public static final int hl_textColor = 0x6c030029;

    /** hl_textColor_true 的值：0x6c03002a */
    public static final int hl_textColor_true = 0x6c03002a;

    /** hl_text_true 的值：0x6c03002b */
    public static final int hl_text_true = 0x6c03002b;

    /** hnEnableGraphicsG2 的值：0x6c03002c */
    public static final int hnEnableGraphicsG2 = 0x6c03002c;

    /** hwFocusedPathColor 的值：0x6c030042 */
    public static final int hwFocusedPathColor = 0x6c030042;

    /** hwSensitivityMode 的值：0x6c030050 */
    public static final int hwSensitivityMode = 0x6c030050;

    /** shadowColor 的值：0x6c03005a */
    public static final int shadowColor = 0x6c03005a;

    /**
     * The constructor is private so this class only holds ids and is never instantiated. Every id
     * here has package 0x6c and type 0x03 in the Android 0xPPTTEEEE layout; for example,
     * 0x6c03000d has entry 0x000d. The ids from clickable through hl_text_true also appear, in the
     * same order, in R$styleable.ShadowLayout. Changing one here without changing that array would
     * make styled-attribute lookups read the wrong slot. hnEnableGraphicsG2, hwFocusedPathColor,
     * hwSensitivityMode and shadowColor are not in that array.
     */
    private R$attr() {}
}
