/*
 * View ids for the card list, card number, pack-up row, indicator and touch bar, plus three icon
 * slots.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$id {
    public static final int card_indicator = 2013593600;
    public static final int card_list = 2013593601;
    public static final int card_number = 2013593602;
    public static final int card_pack_up_ll = 2013593603;
    /**
     * Each icon slot has a frame id and an image id. They are sorted by name, not by slot order.
     */
    public static final int icon_one_frame = 2013593604;
    public static final int icon_one_img = 2013593605;
    public static final int icon_three_frame = 2013593606;
    public static final int icon_three_img = 2013593607;
    public static final int icon_two_frame = 2013593608;
    public static final int icon_two_img = 2013593609;
    public static final int touch_bar = 2013593610;
    public static final int touch_bar_ll = 2013593611;

    private R$id() {}
}
