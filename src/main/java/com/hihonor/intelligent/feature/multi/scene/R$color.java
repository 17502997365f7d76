/*
 * Color resource ids for card backgrounds, pack-up icon borders and stack-view indicator dots,
 * numbered consecutively in declaration order.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$color {
    public static final int bg_border_color_pack_up_icon = 2013396992;
    public static final int blur_card_bg = 2013396993;
    public static final int border_color_pack_up_icon = 2013396994;
    public static final int color_card_bg = 2013396995;
    public static final int expand_card_bg = 2013396996;
    public static final int hnstackview_indicator_select_color = 2013396997;
    public static final int hnstackview_indicator_unselect_color = 2013396998;

    /**
     * Holds constants only.
     */
    private R$color() {}
}
