/*
 * Names each string entry with an int constant under the 0x6b06 prefix, counting up from
 * 0x6b060000 in byte-wise name order. The prefix separates string constants from every other group
 * here. Constants are read statically and their values are fixed into callers when those callers
 * are built.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$string {
    /**
     * add_to_custom_service_fail (0x0000) precedes add_to_custom_service_success (0x0001) because
     * 'f' sorts below 's'. The success entry in turn precedes success_prompt (0x0002), since it is
     * a prefix of that name.
     */
    public static final int add_to_custom_service_fail = 0x6b060000;
    public static final int add_to_custom_service_success = 0x6b060001;
    public static final int add_to_custom_service_success_prompt = 0x6b060002;
    public static final int app_name = 0x6b060003;
    public static final int brief_splicing = 0x6b060004;
    public static final int check_network_service_data_empty_tips = 0x6b060005;
    public static final int custom_service_already_added = 0x6b060006;
    public static final int edit_tips = 0x6b060007;
    public static final int fast_app_title = 0x6b060008;
    public static final int fast_service_title_choice = 0x6b060009;
    public static final int fast_service_title_sort = 0x6b06000a;
    public static final int fastapp_fragment_title = 0x6b06000b;
    public static final int feature_fasstapp_default_hint = 0x6b06000c;
    public static final int feature_search_all_service_title = 0x6b06000d;
    public static final int feature_search_btn_hint = 0x6b06000e;
    public static final int feature_search_content_is_empty = 0x6b06000f;
    public static final int feature_search_default_hint = 0x6b060010;
    /**
     * feature_search_item_loading, _loading_end and _loading_error take 0x0011 to 0x0013 in that
     * order under the prefix-first rule.
     */
    public static final int feature_search_item_loading = 0x6b060011;
    public static final int feature_search_item_loading_end = 0x6b060012;
    public static final int feature_search_item_loading_error = 0x6b060013;
    public static final int feature_search_network_disconnected_tips = 0x6b060014;
    public static final int feature_search_popular_card_title = 0x6b060015;
    public static final int feature_search_popular_service_title = 0x6b060016;
    public static final int feature_search_recommend_list_title = 0x6b060017;
    public static final int feature_search_title_more_content = 0x6b060018;
    public static final int game_fragment_search_title = 0x6b060019;
    public static final int item_count_max_size = 0x6b06001a;
    public static final int mainpage_fragment_title = 0x6b06001b;
    public static final int permanent_app_title = 0x6b06001c;
    public static final int search_fast_app = 0x6b06001d;
    public static final int small_game_open = 0x6b06001e;
    /**
     * The str_barrier_free_ entries fill the final indices 0x001f to 0x0024, sorted by suffix from
     * add_service to save.
     */
    public static final int str_barrier_free_add_service = 0x6b06001f;
    public static final int str_barrier_free_cancel = 0x6b060020;
    public static final int str_barrier_free_diy_move = 0x6b060021;
    public static final int str_barrier_free_edit = 0x6b060022;
    public static final int str_barrier_free_remove = 0x6b060023;
    /**
     * This is the last index: 0x24 is 36, so indices 0 through 36 give 37 strings.
     */
    public static final int str_barrier_free_save = 0x6b060024;

    /**
     * Being private, this keeps the class from being instantiated.
     */
    private R$string() {
    }
}
