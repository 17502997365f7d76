/*
 * Dimension resource ids, one int per named size, looked up through Android's Resources when a
 * length is needed. The values rise with field order but skip numbers: for example, 2131166819 is
 * followed by 2131166821. So an id cannot be worked out from its neighbour and must be read by
 * name.
 */
package com.hihonor.intelligent.magicui;

public final class R$dimen {
    /**
     * Each constant is only an id; pass it to Resources.getDimension or getDimensionPixelSize to
     * get a length for the current display.
     */
    public static final int fast_service_icon_padding = 2131165404;

    public static final int head_container_layout_height = 2131165411;

    public static final int head_view_height = 2131165412;

    public static final int head_view_width = 2131165413;

    public static final int hnstackview_corner_radius = 2131165590;

    public static final int indicator_gap = 2131166169;

    public static final int indicator_select_size = 2131166170;

    public static final int indicator_unselect_size = 2131166172;

    /**
     * The two item_touch_helper_ entries are separate ids, so each one must be resolved on its
     * own.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166174;

    public static final int item_touch_helper_swipe_escape_velocity = 2131166175;

    public static final int list_double_item_layout_height = 2131166182;

    public static final int list_item_layout_height = 2131166183;

    /**
     * The ui_ entries start here and run in ascending id order to the end of the class.
     */
    public static final int ui_0_25_dip = 2131166818;

    public static final int ui_0_51_dip = 2131166819;

    public static final int ui_0_dip = 2131166821;

    public static final int ui_100_dip = 2131166822;

    public static final int ui_106_dip = 2131166824;

    public static final int ui_10_dip = 2131166826;

    public static final int ui_110_dip = 2131166827;

    public static final int ui_112_dip = 2131166828;

    public static final int ui_11_dip = 2131166830;

    public static final int ui_12_dip = 2131166835;

    public static final int ui_14_dip = 2131166839;

    public static final int ui_150_dip = 2131166840;

    public static final int ui_15_dip = 2131166841;

    public static final int ui_160_dip = 2131166842;

    public static final int ui_168_dip = 2131166844;

    /**
     * ui_16_dip, ui_2_dip, ui_4_dip and ui_6_dip hold the same ids as the fields with those names
     * in the libfastappcard package's R$dimen, so either class resolves to the same resource.
     */
    public static final int ui_16_dip = 2131166845;

    public static final int ui_18_2_dip = 2131166847;

    public static final int ui_18_dip = 2131166848;

    public static final int ui_1_minus_dip = 2131166852;

    public static final int ui_1_sp = 2131166854;

    public static final int ui_20_dip = 2131166856;

    public static final int ui_233_dip = 2131166859;

    public static final int ui_236_dip = 2131166860;

    public static final int ui_245_dip = 2131166861;

    public static final int ui_24_dip = 2131166862;

    public static final int ui_28_dip = 2131166864;

    public static final int ui_29_dip = 2131166865;

    public static final int ui_2_25_dip = 2131166866;

    public static final int ui_2_dip = 2131166867;

    public static final int ui_2_minus_dip = 2131166868;

    public static final int ui_30_dip = 2131166869;

    public static final int ui_32_dip = 2131166870;

    public static final int ui_355_dip = 2131166872;

    public static final int ui_36_dip = 2131166873;

    public static final int ui_3_dip = 2131166875;

    public static final int ui_40_dip = 2131166876;

    public static final int ui_41_dip = 2131166877;

    public static final int ui_44_dip = 2131166878;

    public static final int ui_48_dip = 2131166881;

    public static final int ui_4_25_dip = 2131166882;

    public static final int ui_4_dip = 2131166883;

    public static final int ui_4_minus_dip = 2131166884;

    public static final int ui_51_dip = 2131166886;

    public static final int ui_53_dip = 2131166888;

    public static final int ui_56_dip = 2131166890;

    public static final int ui_5_5_minus_dip = 2131166891;

    public static final int ui_5_dip = 2131166892;

    public static final int ui_60_dip = 2131166893;

    public static final int ui_61_dip = 2131166894;

    public static final int ui_64_dip = 2131166896;

    public static final int ui_66_dip = 2131166897;

    public static final int ui_6_dip = 2131166898;

    public static final int ui_72_dip = 2131166902;

    public static final int ui_86_dip = 2131166906;

    public static final int ui_88_dip = 2131166908;

    public static final int ui_8_dip = 2131166909;

    public static final int ui_96_dip = 2131166912;

    public static final int ui_9_dip = 2131166913;

    /**
     * The ui_minus_ constants are positive ids like the rest; any sign in the resolved length
     * comes from the resource, not from this int.
     */
    public static final int ui_minus_12_dip = 2131166914;

    public static final int ui_minus_6_dip = 2131166918;

    public static final int ui_minus_8_dip = 2131166919;

    /**
     * Private, so the class is never instantiated and is only read through its static fields.
     */
    private R$dimen() {
    }
}
