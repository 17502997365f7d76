/*
 * Gives every view identifier its own int constant under the 0x6b04 prefix, which no other group
 * in this package shares. A lookup by id therefore can never collide with a layout, string or
 * drawable constant. Values climb by one from 0x6b040000 in byte-wise name order, so an entry's
 * low 16 bits equal its position in that order. There are no methods or shared state, only static
 * reads.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

/**
 * Each field is a static final int set from a literal, which makes it a constant variable in
 * Java's sense. Callers take the value at build time, so an edited number here reaches only code
 * that is rebuilt. The fields are also legal as case labels in a switch over ids.
 */
public final class R$id {
    /**
     * back_layout sorts first, so it gets index 0x0000. bt_open precedes btn_back because 'o'
     * sorts below 'n'? No: at the third character '_' (0x5F) sorts below 'n' (0x6E).
     */
    public static final int back_layout = 0x6b040000;
    public static final int bt_open = 0x6b040001;
    public static final int btn_back = 0x6b040002;
    public static final int cancel_action = 0x6b040003;
    /**
     * Upper-case letters sort below '_', so cardRv (0x0004) precedes card_parent (0x0005).
     */
    public static final int cardRv = 0x6b040004;
    public static final int card_parent = 0x6b040005;
    public static final int card_view = 0x6b040006;
    public static final int confirm_button = 0x6b040007;
    public static final int confirm_button_vertical = 0x6b040008;
    public static final int content_container = 0x6b040009;
    public static final int content_layout = 0x6b04000a;
    public static final int download_icon = 0x6b04000b;
    public static final int download_tag = 0x6b04000c;
    public static final int edit_fast_ll = 0x6b04000d;
    public static final int edit_state = 0x6b04000e;
    public static final int erl_root = 0x6b04000f;
    public static final int exposure_layout = 0x6b040010;
    public static final int exposure_linear_layout = 0x6b040011;
    public static final int exposure_root = 0x6b040012;
    /**
     * The same rule puts fastRv, fastSearch, fastSearchBtn and fastViewPager (0x0013 to 0x0016)
     * ahead of fast_app_category_recycler (0x0017).
     */
    public static final int fastRv = 0x6b040013;
    /**
     * A name that is a prefix of another sorts first, so fastSearch (0x0014) comes just before
     * fastSearchBtn (0x0015).
     */
    public static final int fastSearch = 0x6b040014;
    public static final int fastSearchBtn = 0x6b040015;
    public static final int fastViewPager = 0x6b040016;
    public static final int fast_app_category_recycler = 0x6b040017;
    public static final int fast_app_desc = 0x6b040018;
    public static final int fast_parent = 0x6b040019;
    public static final int fast_service_app_contain = 0x6b04001a;
    public static final int fast_service_edit_vertical = 0x6b04001b;
    public static final int fast_service_recycler = 0x6b04001c;
    public static final int fastapp_background = 0x6b04001d;
    public static final int fastapp_brand = 0x6b04001e;
    public static final int fastapp_icon = 0x6b04001f;
    public static final int fastapp_icon_layout = 0x6b040020;
    public static final int fastapp_name = 0x6b040021;
    public static final int feature_monitor_view = 0x6b040022;
    public static final int first_order_view_group = 0x6b040023;
    public static final int fl_iv_container = 0x6b040024;
    public static final int fl_recycler = 0x6b040025;
    public static final int fl_root = 0x6b040026;
    public static final int fl_search_root = 0x6b040027;
    public static final int gameRv = 0x6b040028;
    public static final int game_parent = 0x6b040029;
    public static final int game_service_name = 0x6b04002a;
    /**
     * hwColumnParent and hwViewPager (0x002b, 0x002c) sort by their upper-case third letters, 'C'
     * before 'V'.
     */
    public static final int hwColumnParent = 0x6b04002b;
    public static final int hwViewPager = 0x6b04002c;
    public static final int image = 0x6b04002d;
    public static final int item_search_foot_progressBar = 0x6b04002e;
    public static final int iv_back = 0x6b04002f;
    public static final int iv_service_icon = 0x6b040030;
    public static final int iv_sort = 0x6b040031;
    public static final int left_sub_tv = 0x6b040032;
    public static final int linear = 0x6b040033;
    public static final int ll_bottom_container = 0x6b040034;
    public static final int ll_desc_root = 0x6b040035;
    public static final int ll_real_root = 0x6b040036;
    public static final int ll_search_container = 0x6b040037;
    public static final int ll_sort = 0x6b040038;
    public static final int ll_toolbar_container = 0x6b040039;
    public static final int mask_thin_background = 0x6b04003a;
    public static final int nested_view = 0x6b04003b;
    public static final int notice = 0x6b04003c;
    public static final int notice_layout = 0x6b04003d;
    public static final int notice_view = 0x6b04003e;
    public static final int notice_view_all = 0x6b04003f;
    public static final int pb_loading = 0x6b040040;
    public static final int permanent_app_list = 0x6b040041;
    public static final int permanent_bottom = 0x6b040042;
    public static final int permanent_ll = 0x6b040043;
    public static final int recommend_list = 0x6b040044;
    /**
     * relativeSearch (0x0045) precedes relativeSearch_horizontal (0x0046) under the prefix-first
     * rule.
     */
    public static final int relativeSearch = 0x6b040045;
    public static final int relativeSearch_horizontal = 0x6b040046;
    public static final int right_sub_tv = 0x6b040047;
    public static final int rl_content_view = 0x6b040048;
    public static final int rl_sv = 0x6b040049;
    public static final int rl_topView = 0x6b04004a;
    public static final int root = 0x6b04004b;
    public static final int rv_fast_app_more = 0x6b04004c;
    public static final int rv_featured = 0x6b04004d;
    public static final int rv_grid_fast_app = 0x6b04004e;
    public static final int rv_listing_fast_app = 0x6b04004f;
    public static final int rv_more = 0x6b040050;
    public static final int rv_search_result = 0x6b040051;
    public static final int search_card_div = 0x6b040052;
    public static final int search_card_image = 0x6b040053;
    public static final int search_card_image_right = 0x6b040054;
    public static final int search_card_tv = 0x6b040055;
    public static final int search_content = 0x6b040056;
    public static final int search_fast_image = 0x6b040057;
    public static final int search_fast_root = 0x6b040058;
    public static final int search_fast_title = 0x6b040059;
    public static final int search_frame_layout = 0x6b04005a;
    public static final int search_ll = 0x6b04005b;
    public static final int search_parent = 0x6b04005c;
    public static final int search_result_recycler = 0x6b04005d;
    public static final int search_title = 0x6b04005e;
    public static final int search_title_layout = 0x6b04005f;
    public static final int search_title_more_tv = 0x6b040060;
    public static final int search_title_top_view = 0x6b040061;
    public static final int search_title_tv = 0x6b040062;
    public static final int search_view = 0x6b040063;
    public static final int service_view = 0x6b040064;
    public static final int sub_head = 0x6b040065;
    public static final int subtab_container = 0x6b040066;
    public static final int subtab_layout = 0x6b040067;
    public static final int tab_layout = 0x6b040068;
    /**
     * Index 0x69 is 105, the position of tag_viewPager_allow_lateral_swipe in name order.
     */
    public static final int tag_viewPager_allow_lateral_swipe = 0x6b040069;
    public static final int textSetting = 0x6b04006a;
    public static final int textView = 0x6b04006b;
    public static final int title = 0x6b04006c;
    /**
     * tv_brandName_brief (0x006d) precedes tv_brief (0x006e) because at the sixth character 'a'
     * sorts below 'i'.
     */
    public static final int tv_brandName_brief = 0x6b04006d;
    public static final int tv_brief = 0x6b04006e;
    public static final int tv_category_name = 0x6b04006f;
    public static final int tv_common_sub_tab = 0x6b040070;
    public static final int tv_leafcategoryname = 0x6b040071;
    public static final int tv_more = 0x6b040072;
    public static final int tv_name = 0x6b040073;
    public static final int tv_search_item_loading = 0x6b040074;
    public static final int tv_service_name = 0x6b040075;
    public static final int tv_sort = 0x6b040076;
    public static final int tv_state = 0x6b040077;
    public static final int tv_title = 0x6b040078;
    public static final int v_divider = 0x6b040079;
    /**
     * This is the last index: 0x7a is 122, so indices 0 through 122 give 123 ids.
     */
    public static final int view_root = 0x6b04007a;

    /**
     * Being private, this blocks instantiation, so fields are only read statically.
     */
    private R$id() {
    }
}
