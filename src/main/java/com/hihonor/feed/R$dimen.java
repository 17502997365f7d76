/*
 * Int identifiers for dimension resources that callers turn into pixels through Resources; a
 * number inside a name like ui_16_dip is part of the name only, and the actual size comes from the
 * resource value at lookup, scaled by the display density. The fields are final compile-time
 * constants, so a caller keeps the number it was compiled with.
 */
package com.hihonor.feed;

public final class R$dimen {
    /**
     * getDimension returns a float in pixels, getDimensionPixelSize rounds it and turns any
     * nonzero result below one pixel into one, and getDimensionPixelOffset truncates; for a 0.5dp
     * value at density 3.0 they give 1.5f, 2 and 1.
     */
    public static final int dialog_btn_height = 1812267013;

    public static final int dialog_dp_0 = 1812267014;

    public static final int dialog_dp_0_5 = 1812267015;

    public static final int dialog_dp_1 = 1812267016;

    public static final int dialog_dp_10 = 1812267017;

    public static final int dialog_dp_12 = 1812267018;

    public static final int dialog_dp_16 = 1812267019;

    public static final int dialog_dp_20 = 1812267020;

    public static final int dialog_dp_24 = 1812267021;

    public static final int dialog_dp_38 = 1812267022;

    public static final int dialog_dp_8 = 1812267023;

    public static final int dialog_solar_icon_size = 1812267024;

    /**
     * If a resource is declared in sp, getDimension already returns pixels scaled by the user's
     * font size, so setTextSize must then be called with TypedValue.COMPLEX_UNIT_PX, since its
     * one-argument form treats the number as sp and scales it a second time.
     */
    public static final int dialog_sp_12 = 1812267025;

    public static final int dialog_sp_14 = 1812267026;

    public static final int dialog_sp_16 = 1812267027;

    public static final int dialog_sp_18 = 1812267028;

    public static final int eventbadge_dot_size = 1812267032;

    public static final int eventbadge_height = 1812267033;

    public static final int eventbadge_text_margin = 1812267034;

    /**
     * Ids increase in declaration order with jumps, as between eventbadge_text_margin and this
     * entry, so one id can never be derived from another arithmetically.
     */
    public static final int subtab_click_effect_color_radius = 1812267119;

    public static final int subtab_fading_margin = 1812267120;

    public static final int subtab_function_view_margin_end = 1812267121;

    public static final int subtab_function_view_padding = 1812267122;

    public static final int subtab_function_view_width = 1812267123;

    /**
     * Resolve dimension ids at the point of use rather than caching pixels across configuration
     * changes, because density and the chosen resource values can change with the configuration.
     */
    public static final int subtab_height = 1812267124;

    public static final int subtab_icon_margin_bottom = 1812267125;

    public static final int subtab_indicator_height = 1812267126;

    public static final int subtab_item_margin = 1812267127;

    public static final int subtab_item_min_width = 1812267128;

    public static final int subtab_item_padding = 1812267129;

    public static final int subtab_line_height = 1812267130;

    public static final int subtab_line_radius = 1812267131;

    public static final int subtab_margin = 1812267132;

    public static final int subtab_padding_start = 1812267133;

    public static final int subtab_text_padding_bottom = 1812267134;

    public static final int subtab_text_size = 1812267135;

    public static final int subtab_text_size_caption = 1812267136;

    public static final int subtab_text_size_headline6 = 1812267137;

    public static final int subtab_text_size_headline7 = 1812267138;

    /**
     * For a resource of 0.25dp at density 1.0, getDimensionPixelSize still yields 1 pixel while
     * getDimensionPixelOffset yields 0, so a hairline sized from the offset form vanishes.
     */
    public static final int ui_0_25_dip = 1812267141;

    public static final int ui_0_5_dip = 1812267142;

    public static final int ui_0_dip = 1812267143;

    public static final int ui_100_dip = 1812267144;

    public static final int ui_105_dip = 1812267145;

    public static final int ui_106_dip = 1812267146;

    public static final int ui_107_dip = 1812267147;

    public static final int ui_108_dip = 1812267148;

    public static final int ui_10_dip = 1812267149;

    public static final int ui_110_dip = 1812267150;

    public static final int ui_11_dip = 1812267151;

    public static final int ui_12_dip = 1812267152;

    public static final int ui_130_dip = 1812267153;

    public static final int ui_13_dip = 1812267154;

    public static final int ui_144_dip = 1812267155;

    public static final int ui_147_dip = 1812267156;

    public static final int ui_14_dip = 1812267157;

    public static final int ui_15_dip = 1812267158;

    public static final int ui_16_dip = 1812267159;

    public static final int ui_17_dip = 1812267160;

    public static final int ui_18_dip = 1812267161;

    public static final int ui_19_dip = 1812267162;

    public static final int ui_1_dip = 1812267163;

    /**
     * ui_1_px is looked up like the dip entries; any difference in units lies in its resource
     * value, and getDimensionPixelSize never reduces a nonzero size below one pixel.
     */
    public static final int ui_1_px = 1812267164;

    public static final int ui_20_dip = 1812267165;

    public static final int ui_21_dip = 1812267166;

    public static final int ui_224_dip = 1812267167;

    public static final int ui_22_dip = 1812267168;

    public static final int ui_24_dip = 1812267169;

    public static final int ui_256_dip = 1812267170;

    public static final int ui_264_dip = 1812267171;

    public static final int ui_26_dip = 1812267172;

    public static final int ui_280_dip = 1812267173;

    public static final int ui_28_dip = 1812267174;

    public static final int ui_29_dip = 1812267175;

    public static final int ui_2_dip = 1812267176;

    public static final int ui_30_dip = 1812267177;

    public static final int ui_32_dip = 1812267178;

    public static final int ui_34_dip = 1812267179;

    public static final int ui_35_dip = 1812267180;

    public static final int ui_36_dip = 1812267181;

    public static final int ui_38_dip = 1812267182;

    public static final int ui_3_dip = 1812267183;

    public static final int ui_40_dip = 1812267184;

    public static final int ui_41_dip = 1812267185;

    public static final int ui_42_dip = 1812267186;

    public static final int ui_43_dip = 1812267187;

    public static final int ui_44_dip = 1812267188;

    public static final int ui_45_dip = 1812267189;

    public static final int ui_46_dip = 1812267190;

    public static final int ui_47_dip = 1812267191;

    public static final int ui_48_dip = 1812267192;

    public static final int ui_4_dip = 1812267193;

    public static final int ui_50_dip = 1812267194;

    public static final int ui_56_dip = 1812267195;

    public static final int ui_5_dip = 1812267196;

    public static final int ui_65_dip = 1812267197;

    public static final int ui_6_dip = 1812267198;

    public static final int ui_72_dip = 1812267199;

    public static final int ui_7_dip = 1812267200;

    public static final int ui_80_dip = 1812267201;

    public static final int ui_88_dip = 1812267202;

    public static final int ui_8_dip = 1812267203;

    public static final int ui_92_dip = 1812267204;

    public static final int ui_95_dip = 1812267205;

    public static final int ui_96_dip = 1812267206;

    public static final int ui_9_dip = 1812267207;

    /**
     * The private constructor keeps callers from instantiating a class that only holds constants.
     */
    private R$dimen() {
    }
}
