/*
 * Layout resource ids for the card-list, card-number, pack-up and touch-bar layouts.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$layout {
    public static final int multi_card_list_layout = 2013724672;
    public static final int multi_card_number_layout = 2013724673;
    public static final int multi_card_pack_up_layout = 2013724674;
    public static final int multi_scene_touch_bar_layout = 2013724675;

    private R$layout() {}
}
