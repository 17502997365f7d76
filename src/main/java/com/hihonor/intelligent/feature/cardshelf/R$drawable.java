/*
 * Holds int ids for the feature's drawable resources. They are numbered consecutively from
 * 0x69010000 in declaration order, and only the static constants are meant to be used.
 */
package com.hihonor.intelligent.feature.cardshelf;

public final class R$drawable {
    public static final int card_press_bg_selector = 0x69010000;
    public static final int feature_card_shelf_icon_empty_data = 0x69010001;
    public static final int feature_card_shelf_more_arrow = 0x69010002;
    public static final int feature_card_shelf_more_press_bg_selector = 0x69010003;
    public static final int feature_card_shelf_more_press_bg_shape = 0x69010004;
    public static final int placeholder_m_1 = 0x69010005;
    public static final int placeholder_s = 0x69010006;
    public static final int recommend_service_button_bg = 0x69010007;
    public static final int recommend_service_button_bg_selector = 0x69010008;
    public static final int title_layout_press_bg_seletor = 0x69010009;
    public static final int title_layout_press_bg_shape = 0x6901000A;

    /**
     * Private so that no instance can be created; the class only carries constants.
     */
    private R$drawable() {
    }
}
