/*
 * Lists integer ids for the module's dimension resources. The numbers are ids rather than sizes,
 * so ui_12_dip is 1778647071, not 12, and a pixel size comes from calls such as
 * Resources.getDimensionPixelSize or getDimension. The 98 ids run contiguously from 1778647040 in
 * name order, one block of 65536 above R$color's first value.
 */
package com.hihonor.express;

/**
 * Order follows character codes, not the number inside a name: '_' sorts above every digit, so
 * ui_10_dip (1778647065), ui_110_dip (1778647066) and ui_112_dip (1778647067) all come before
 * ui_11_dip (1778647068).
 */
public final class R$dimen {
    public static final int about_app_icon_height = 1778647040;
    public static final int about_app_icon_marginBottom = 1778647041;
    public static final int about_app_icon_marginTop = 1778647042;
    public static final int about_app_icon_margin_text = 1778647043;
    public static final int about_app_icon_width = 1778647044;
    public static final int fast_service_icon_padding = 1778647045;
    public static final int head_container_layout_height = 1778647046;
    public static final int head_view_height = 1778647047;
    public static final int head_view_width = 1778647048;
    public static final int list_double_item_layout_height = 1778647049;
    public static final int list_item_layout_height = 1778647050;
    public static final int magic_corner_radius_clicked_small = 1778647051;
    /**
     * The news_ entries follow the same rule: news_144_dp (1778647052) precedes news_32_dp
     * (1778647053) because '1' < '3' at the first differing character, regardless of the sizes the
     * names suggest.
     */
    public static final int news_144_dp = 1778647052;
    public static final int news_32_dp = 1778647053;
    public static final int news_42_dp = 1778647054;
    public static final int news_48_dp = 1778647055;
    public static final int news_63_dp = 1778647056;
    public static final int news_88_dp = 1778647057;
    public static final int notice_view_image_size = 1778647058;
    public static final int notice_view_in_top_child_size = 1778647059;
    public static final int notice_view_in_top_size = 1778647060;
    public static final int notice_view_progress_bar_size = 1778647061;
    /**
     * ui_0_25_dip precedes ui_0_5_dip, which precedes ui_0_dip, since '2' < '5' < 'd'; the int
     * itself says nothing about how large the dimension is.
     */
    public static final int ui_0_25_dip = 1778647062;
    public static final int ui_0_5_dip = 1778647063;
    public static final int ui_0_dip = 1778647064;
    public static final int ui_10_dip = 1778647065;
    public static final int ui_110_dip = 1778647066;
    public static final int ui_112_dip = 1778647067;
    public static final int ui_11_dip = 1778647068;
    public static final int ui_126_dip = 1778647069;
    public static final int ui_128_dip = 1778647070;
    public static final int ui_12_dip = 1778647071;
    public static final int ui_13_dip = 1778647072;
    public static final int ui_146_dip = 1778647073;
    public static final int ui_14_dip = 1778647074;
    public static final int ui_15_dip = 1778647075;
    public static final int ui_167_dip = 1778647076;
    public static final int ui_16_dip = 1778647077;
    public static final int ui_17_dip = 1778647078;
    public static final int ui_18_dip = 1778647079;
    public static final int ui_190_dip = 1778647080;
    public static final int ui_19_dip = 1778647081;
    /**
     * ui_1_dip, ui_1_px and ui_1_sp are three separate ids (1778647082 to 1778647084); the suffix
     * is only part of the name, and the unit applied is whatever the resolved resource declares.
     */
    public static final int ui_1_dip = 1778647082;
    public static final int ui_1_px = 1778647083;
    public static final int ui_1_sp = 1778647084;
    public static final int ui_20_dip = 1778647085;
    public static final int ui_21_dip = 1778647086;
    public static final int ui_22_dip = 1778647087;
    public static final int ui_24_dip = 1778647088;
    public static final int ui_26_dip = 1778647089;
    public static final int ui_28_dip = 1778647090;
    public static final int ui_29_dip = 1778647091;
    public static final int ui_2_dip = 1778647092;
    public static final int ui_30_dip = 1778647093;
    public static final int ui_32_dip = 1778647094;
    public static final int ui_34_dip = 1778647095;
    public static final int ui_36_dip = 1778647096;
    public static final int ui_38_dip = 1778647097;
    public static final int ui_3_dip = 1778647098;
    public static final int ui_40_dip = 1778647099;
    public static final int ui_42_dip = 1778647100;
    public static final int ui_44_dip = 1778647101;
    public static final int ui_45_dip = 1778647102;
    public static final int ui_46_dip = 1778647103;
    public static final int ui_48_dip = 1778647104;
    public static final int ui_4_dip = 1778647105;
    public static final int ui_51_dip = 1778647106;
    public static final int ui_55_dip = 1778647107;
    public static final int ui_56_dip = 1778647108;
    public static final int ui_5_dip = 1778647109;
    public static final int ui_60_dip = 1778647110;
    public static final int ui_64_dip = 1778647111;
    public static final int ui_6_dip = 1778647112;
    /**
     * ui_71_75_dip sorts before ui_72_dip because '1' < '2' at the fifth character, giving it
     * 1778647113 and ui_72_dip 1778647114.
     */
    public static final int ui_71_75_dip = 1778647113;
    public static final int ui_72_dip = 1778647114;
    public static final int ui_7_dip = 1778647115;
    public static final int ui_80_dip = 1778647116;
    public static final int ui_87_dip = 1778647117;
    public static final int ui_8_dip = 1778647118;
    public static final int ui_90_dip = 1778647119;
    public static final int ui_92_dip = 1778647120;
    public static final int ui_9_dip = 1778647121;
    /**
     * The ui_minus_ names come last because 'm' sorts above every digit; they still hold positive
     * ids like every other entry, so any sign belongs to the resolved dimension, not to this int.
     */
    public static final int ui_minus_12_dip = 1778647122;
    public static final int ui_minus_16_dip = 1778647123;
    public static final int ui_minus_2_dip = 1778647124;
    public static final int ui_minus_4_dip = 1778647125;
    public static final int ui_minus_5_point_5_dip = 1778647126;
    public static final int ui_minus_6_dip = 1778647127;
    public static final int ui_minus_8_dip = 1778647128;

    /**
     * Private constructor: the class is a holder of static ids only.
     */
    private R$dimen() {
    }
}
