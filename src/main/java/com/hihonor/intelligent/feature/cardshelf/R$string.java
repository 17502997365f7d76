/*
 * Holds int ids for the feature's string resources, such as add_failed_excess, server_exception
 * and show_more. They are numbered consecutively from 0x69040000 in declaration order.
 */
package com.hihonor.intelligent.feature.cardshelf;

public final class R$string {
    public static final int add_failed_excess = 0x69040000;
    public static final int already_add_to_hiboard = 0x69040001;
    public static final int card_already_add_to_hiboard = 0x69040002;
    public static final int city_service_title = 0x69040003;
    public static final int feature_card_shelf_add_to_hiboard = 0x69040004;
    public static final int feature_card_shelf_added_to_hiboard = 0x69040005;
    public static final int gps_no_opened = 0x69040006;
    public static final int honorboard_permission_not_agree = 0x69040007;
    public static final int rom_turn_on_recommend_service_privacy = 0x69040008;
    public static final int rom_turn_on_recommend_service_user_protocol = 0x69040009;
    public static final int server_exception = 0x6904000A;
    public static final int show_more = 0x6904000B;
    public static final int turn_on_recommend_service_privacy = 0x6904000C;
    public static final int turn_on_recommend_service_user_protocol = 0x6904000D;

    /**
     * Private so that no instance can be created; only the static ids are used.
     */
    private R$string() {
    }
}
