/*
 * Assigns each layout name an int constant under the 0x6b05 prefix, numbered consecutively from
 * 0x6b050000 in byte-wise name order. The distinct prefix keeps layout constants from ever
 * equalling an id, drawable or string constant. The fields are constant variables, so referencing
 * code holds their values as of its last build.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$layout {
    /**
     * activity_fast_app_more_list comes first because, after "activity_fast", '_' sorts below the
     * 'a' of activity_fastapp_edit (0x0002).
     */
    public static final int activity_fast_app_more_list = 0x6b050000;
    public static final int activity_fast_service_app = 0x6b050001;
    public static final int activity_fastapp_edit = 0x6b050002;
    public static final int activity_fastapp_search = 0x6b050003;
    public static final int activity_search = 0x6b050004;
    public static final int activity_search_more_list = 0x6b050005;
    public static final int diy_fastapp_item = 0x6b050006;
    public static final int edit_hwsubheader_title_action = 0x6b050007;
    public static final int fast_app_edit_item = 0x6b050008;
    public static final int fast_app_item = 0x6b050009;
    /**
     * fast_app_recyclerview_item (0x000a) precedes fastapp_edit_actionbar (0x000b) since '_' sorts
     * below 'a'.
     */
    public static final int fast_app_recyclerview_item = 0x6b05000a;
    public static final int fastapp_edit_actionbar = 0x6b05000b;
    public static final int fragment_all_category = 0x6b05000c;
    public static final int fragment_fastapp_category = 0x6b05000d;
    /**
     * padrecycler (0x000e) precedes recycler (0x000f) after the shared prefix because 'p' sorts
     * below 'r'. The same pattern repeats at 0x0010 and 0x0011.
     */
    public static final int fragment_fastapp_category_padrecycler = 0x6b05000e;
    public static final int fragment_fastapp_category_recycler = 0x6b05000f;
    public static final int fragment_fastapp_featured_padrecycler = 0x6b050010;
    public static final int fragment_fastapp_featured_recycler = 0x6b050011;
    /**
     * fragment_fastservice (0x0012) sorts before its _searchview, _tablayout and _viewpager
     * variants as their common prefix.
     */
    public static final int fragment_fastservice = 0x6b050012;
    public static final int fragment_fastservice_searchview = 0x6b050013;
    public static final int fragment_fastservice_tablayout = 0x6b050014;
    public static final int fragment_fastservice_viewpager = 0x6b050015;
    public static final int fragment_featured_list = 0x6b050016;
    public static final int fragment_search_default = 0x6b050017;
    public static final int fragment_search_result = 0x6b050018;
    public static final int item_fast_app_load_more = 0x6b050019;
    public static final int item_fast_app_search_result = 0x6b05001a;
    public static final int item_featured_category = 0x6b05001b;
    public static final int item_featured_category_title = 0x6b05001c;
    public static final int item_featured_grid_hos_service = 0x6b05001d;
    public static final int item_featured_grid_operation_service = 0x6b05001e;
    public static final int item_featured_grid_service = 0x6b05001f;
    public static final int item_featured_listing_service = 0x6b050020;
    public static final int item_more_service_listing = 0x6b050021;
    public static final int item_search_foot = 0x6b050022;
    public static final int item_search_more = 0x6b050023;
    public static final int layout_add_fast_app_prompt_view = 0x6b050024;
    public static final int network_notice = 0x6b050025;
    public static final int search_card_child_item = 0x6b050026;
    public static final int search_card_item = 0x6b050027;
    public static final int search_fast_child_item = 0x6b050028;
    public static final int search_fast_item = 0x6b050029;
    public static final int search_game_item = 0x6b05002a;
    public static final int search_icon_child_item = 0x6b05002b;
    public static final int search_more_item = 0x6b05002c;
    /**
     * This is the last index: 0x2d is 45, so indices 0 through 45 give 46 layouts.
     */
    public static final int search_recommend_list_item_layout = 0x6b05002d;

    /**
     * Being private, this leaves the class with static access only.
     */
    private R$layout() {
    }
}
