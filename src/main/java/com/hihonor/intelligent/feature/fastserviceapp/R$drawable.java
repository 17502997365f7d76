/*
 * Maps each drawable name to an int constant following the Android resource ID layout. In that
 * layout the top byte is the package, the next byte is the type (0x03 for every entry here), and
 * the low 16 bits are the entry index. The entries run from 0x0000 to 0x0029 in byte-wise name
 * order. The class holds no state and is only read through its static fields.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$drawable {
    /**
     * Byte-wise order puts action_bar_press_selector first at index 0x0000, and
     * allservice_selector follows at 0x0001 because 'c' sorts below 'l'.
     */
    public static final int action_bar_press_selector = 0x6b030000;
    public static final int allservice_selector = 0x6b030001;
    public static final int bg_search_card_normal = 0x6b030002;
    public static final int bg_search_card_radius = 0x6b030003;
    public static final int fast_app_ic_search_empty = 0x6b030004;
    public static final int fast_app_icsvg_hnservice_custom = 0x6b030005;
    public static final int fast_app_icsvg_hnservice_custom_add = 0x6b030006;
    public static final int fast_app_icsvg_hnservice_custom_add_bold = 0x6b030007;
    public static final int fast_app_icsvg_hnservice_custom_add_regular = 0x6b030008;
    public static final int fast_app_icsvg_hnservice_custom_bold = 0x6b030009;
    public static final int fast_app_icsvg_hnservice_custom_regular = 0x6b03000a;
    public static final int fast_app_prement_bg = 0x6b03000b;
    /**
     * fast_service_ic_search (0x000c) comes before fastserviceapp_more_arrow (0x000d) because '_'
     * (0x5F) sorts below 's' (0x73).
     */
    public static final int fast_service_ic_search = 0x6b03000c;
    public static final int fastserviceapp_more_arrow = 0x6b03000d;
    /**
     * ic_search_app_bg, ic_search_empty and ic_settings (0x000e to 0x0010) sit ahead of icon_add
     * (0x0011) because '_' sorts below 'o'.
     */
    public static final int ic_search_app_bg = 0x6b03000e;
    public static final int ic_search_empty = 0x6b03000f;
    public static final int ic_settings = 0x6b030010;
    public static final int icon_add = 0x6b030011;
    public static final int icon_app = 0x6b030012;
    public static final int icon_arrowdown = 0x6b030013;
    public static final int icon_arrowup = 0x6b030014;
    public static final int icon_bg_blank_space = 0x6b030015;
    public static final int icon_bg_blank_space_add = 0x6b030016;
    public static final int icon_edit = 0x6b030017;
    public static final int icon_empty_data = 0x6b030018;
    public static final int icon_fastapp_cancel = 0x6b030019;
    public static final int icon_fastapp_confirm = 0x6b03001a;
    public static final int icon_remove = 0x6b03001b;
    public static final int icon_search = 0x6b03001c;
    public static final int img_add_custom_service_dialog = 0x6b03001d;
    public static final int search_matching_bg = 0x6b03001e;
    public static final int selector_featured_more_press = 0x6b03001f;
    public static final int selector_listing_search_item_press = 0x6b030020;
    public static final int selector_listing_service_item_press = 0x6b030021;
    public static final int selector_listing_service_item_press_corner = 0x6b030022;
    public static final int selector_more_press = 0x6b030023;
    public static final int selector_recommend_list_bg = 0x6b030024;
    public static final int selector_search_result_list_footer_press = 0x6b030025;
    public static final int selector_search_result_list_press = 0x6b030026;
    public static final int shape_fast_service_app_bg = 0x6b030027;
    public static final int shape_featured_more_press_bg = 0x6b030028;
    /**
     * This is the last index: 0x29 is 41, so indices 0 through 41 give 42 drawables.
     */
    public static final int shape_search_more_bg = 0x6b030029;

    /**
     * Being private, together with the final class, this allows no instances or subclasses, so the
     * constants are reached only statically.
     */
    private R$drawable() {
    }
}
