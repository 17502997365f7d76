/*
 * Dimension resource ids for the indicator dots, swipe-escape velocities, scene corner radius,
 * touch-bar size and margins, and a second-card vertical offset. Values rise by one in declaration
 * order.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$dimen {
    public static final int indicator_gap = 2013462528;
    public static final int indicator_select_size = 2013462529;
    public static final int indicator_unselect_size = 2013462530;
    /**
     * There are two pairs of swipe-escape velocity ids, one with the item_ prefix and one without.
     * They are separate resources.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 2013462531;
    public static final int item_touch_helper_swipe_escape_velocity = 2013462532;
    public static final int scene_corner_radius_mediums = 2013462533;
    public static final int scene_touch_bar_container_height = 2013462534;
    public static final int scene_touch_bar_height = 2013462535;
    public static final int scene_touch_bar_margin_bottom = 2013462536;
    public static final int scene_touch_bar_margin_top = 2013462537;
    public static final int scene_touch_bar_width = 2013462538;
    public static final int second_card_Y_offset = 2013462539;
    public static final int touch_helper_swipe_escape_max_velocity = 2013462540;
    public static final int touch_helper_swipe_escape_velocity = 2013462541;

    private R$dimen() {}
}
