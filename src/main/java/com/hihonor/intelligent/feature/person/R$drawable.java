package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class drawable</p>
 */
public final class R$drawable {
    /**
     * <p>public static final int default_mine_fold_icon=0x73050001</p>
     */
    public static final int default_mine_fold_icon=0x73050001;

    /**
     * <p>public static final int default_mine_unfold_icon=0x73050002</p>
     */
    public static final int default_mine_unfold_icon=0x73050002;

    /**
     * <p>public static final int default_service_fold_icon=0x73050003</p>
     */
    public static final int default_service_fold_icon=0x73050003;

    /**
     * <p>public static final int default_service_unfold_icon=0x73050004</p>
     */
    public static final int default_service_unfold_icon=0x73050004;

    /**
     * <p>public static final int guide_radius_bg=0x73050005</p>
     */
    public static final int guide_radius_bg=0x73050005;

    /**
     * <p>public static final int ic_add_filled=0x73050006</p>
     */
    public static final int ic_add_filled=0x73050006;

    /**
     * <p>public static final int ic_head_transparent=0x73050008</p>
     */
    public static final int ic_head_transparent=0x73050008;

    /**
     * <p>public static final int ic_hnyoyo_see_scan=0x73050009</p>
     */
    public static final int ic_hnyoyo_see_scan=0x73050009;

    /**
     * <p>public static final int ic_person_add=0x7305000b</p>
     */
    public static final int ic_person_add=0x7305000b;

    /**
     * <p>public static final int ic_person_my_service=0x7305000c</p>
     */
    public static final int ic_person_my_service=0x7305000c;

    /**
     * <p>public static final int ic_scan=0x7305000e</p>
     */
    public static final int ic_scan=0x7305000e;

    /**
     * <p>public static final int ic_scan_press=0x7305000f</p>
     */
    public static final int ic_scan_press=0x7305000f;

    /**
     * <p>public static final int ic_search=0x73050010</p>
     */
    public static final int ic_search=0x73050010;

    /**
     * <p>public static final int icon_card_head=0x73050012</p>
     */
    public static final int icon_card_head=0x73050012;

    /**
     * <p>public static final int icsvg_hnhitouch_honorlens_filled=0x73050013</p>
     */
    public static final int icsvg_hnhitouch_honorlens_filled=0x73050013;

    /**
     * <p>public static final int icsvg_hnsearch_honorlens=0x73050014</p>
     */
    public static final int icsvg_hnsearch_honorlens=0x73050014;

    /**
     * <p>public static final int icsvg_hnyoyo_aisuggestion_regular=0x73050015</p>
     */
    public static final int icsvg_hnyoyo_aisuggestion_regular=0x73050015;

    /**
     * <p>public static final int icsvg_hnyoyo_see_regular=0x73050016</p>
     */
    public static final int icsvg_hnyoyo_see_regular=0x73050016;

    /**
     * <p>public static final int icsvg_search=0x73050017</p>
     */
    public static final int icsvg_search=0x73050017;

    /**
     * <p>public static final int item_normal_selector=0x7305001b</p>
     */
    public static final int item_normal_selector=0x7305001b;

    /**
     * <p>public static final int link_text_selector=0x7305001c</p>
     */
    public static final int link_text_selector=0x7305001c;

    /**
     * <p>public static final int memory_cancel_button_bg_selector=0x7305001d</p>
     */
    public static final int memory_cancel_button_bg_selector=0x7305001d;

    /**
     * <p>public static final int mine_fold_icon=0x7305001e</p>
     */
    public static final int mine_fold_icon=0x7305001e;

    /**
     * <p>public static final int mine_unfold_icon=0x7305001f</p>
     */
    public static final int mine_unfold_icon=0x7305001f;

    /**
     * <p>public static final int new_icon_add=0x73050020</p>
     */
    public static final int new_icon_add=0x73050020;

    /**
     * <p>public static final int new_icon_search=0x73050021</p>
     */
    public static final int new_icon_search=0x73050021;

    /**
     * <p>public static final int person_card_layout_middle_background=0x73050022</p>
     */
    public static final int person_card_layout_middle_background=0x73050022;

    /**
     * <p>public static final int person_card_layout_top_background=0x73050023</p>
     */
    public static final int person_card_layout_top_background=0x73050023;

    /**
     * <p>public static final int person_list_arrow_right=0x73050024</p>
     */
    public static final int person_list_arrow_right=0x73050024;

    /**
     * <p>public static final int personal_card_service_default_icon=0x73050025</p>
     */
    public static final int personal_card_service_default_icon=0x73050025;

    /**
     * <p>public static final int personal_card_service_default_pad_icon=0x73050026</p>
     */
    public static final int personal_card_service_default_pad_icon=0x73050026;

    /**
     * <p>public static final int personal_card_service_fold_icon=0x73050027</p>
     */
    public static final int personal_card_service_fold_icon=0x73050027;

    /**
     * <p>public static final int personal_card_service_icon=0x73050028</p>
     */
    public static final int personal_card_service_icon=0x73050028;

    /**
     * <p>public static final int personal_card_service_pad_icon=0x73050029</p>
     */
    public static final int personal_card_service_pad_icon=0x73050029;

    /**
     * <p>public static final int personal_fast_app_default_icon=0x7305002a</p>
     */
    public static final int personal_fast_app_default_icon=0x7305002a;

    /**
     * <p>public static final int personal_fast_app_default_pad_icon=0x7305002b</p>
     */
    public static final int personal_fast_app_default_pad_icon=0x7305002b;

    /**
     * <p>public static final int personal_fast_app_fold_icon=0x7305002c</p>
     */
    public static final int personal_fast_app_fold_icon=0x7305002c;

    /**
     * <p>public static final int personal_fast_app_icon=0x7305002d</p>
     */
    public static final int personal_fast_app_icon=0x7305002d;

    /**
     * <p>public static final int personal_fast_app_pad_icon=0x7305002e</p>
     */
    public static final int personal_fast_app_pad_icon=0x7305002e;

    /**
     * <p>public static final int personal_help_customer_icon=0x7305002f</p>
     */
    public static final int personal_help_customer_icon=0x7305002f;

    /**
     * <p>public static final int personal_mine_item_icon=0x73050030</p>
     */
    public static final int personal_mine_item_icon=0x73050030;

    /**
     * <p>public static final int personal_news_default_icon=0x73050031</p>
     */
    public static final int personal_news_default_icon=0x73050031;

    /**
     * <p>public static final int personal_news_default_pad_icon=0x73050032</p>
     */
    public static final int personal_news_default_pad_icon=0x73050032;

    /**
     * <p>public static final int personal_news_fold_icon=0x73050033</p>
     */
    public static final int personal_news_fold_icon=0x73050033;

    /**
     * <p>public static final int personal_news_pad_icon=0x73050034</p>
     */
    public static final int personal_news_pad_icon=0x73050034;

    /**
     * <p>public static final int personal_news_service_icon=0x73050035</p>
     */
    public static final int personal_news_service_icon=0x73050035;

    /**
     * <p>public static final int personal_setting_icon=0x73050036</p>
     */
    public static final int personal_setting_icon=0x73050036;

    /**
     * <p>public static final int personal_yoyo_default_icon=0x73050037</p>
     */
    public static final int personal_yoyo_default_icon=0x73050037;

    /**
     * <p>public static final int personal_yoyo_default_icon_pad=0x73050038</p>
     */
    public static final int personal_yoyo_default_icon_pad=0x73050038;

    /**
     * <p>public static final int personal_yoyo_fold_icon=0x73050039</p>
     */
    public static final int personal_yoyo_fold_icon=0x73050039;

    /**
     * <p>public static final int personal_yoyo_icon_pad=0x7305003a</p>
     */
    public static final int personal_yoyo_icon_pad=0x7305003a;

    /**
     * <p>public static final int positivel_button_bg_selector=0x7305003b</p>
     */
    public static final int positivel_button_bg_selector=0x7305003b;

    /**
     * <p>public static final int positivel_button_layout_bg_selector=0x7305003c</p>
     */
    public static final int positivel_button_layout_bg_selector=0x7305003c;

    /**
     * <p>public static final int radio_button_text_color=0x7305003d</p>
     */
    public static final int radio_button_text_color=0x7305003d;

    /**
     * <p>public static final int red_dot=0x7305003e</p>
     */
    public static final int red_dot=0x7305003e;

    /**
     * <p>public static final int select_shape_add_bg=0x7305003f</p>
     */
    public static final int select_shape_add_bg=0x7305003f;

    /**
     * <p>public static final int select_shape_scan_bg=0x73050040</p>
     */
    public static final int select_shape_scan_bg=0x73050040;

    /**
     * <p>public static final int select_shape_search_bg=0x73050041</p>
     */
    public static final int select_shape_search_bg=0x73050041;

    /**
     * <p>public static final int selector_add_bg_blur=0x73050042</p>
     */
    public static final int selector_add_bg_blur=0x73050042;

    /**
     * <p>public static final int shape_add_bg=0x73050043</p>
     */
    public static final int shape_add_bg=0x73050043;

    /**
     * <p>public static final int shape_add_bg_press=0x73050044</p>
     */
    public static final int shape_add_bg_press=0x73050044;

    /**
     * <p>public static final int shape_add_blur_default=0x73050045</p>
     */
    public static final int shape_add_blur_default=0x73050045;

    /**
     * <p>public static final int shape_add_blur_pressed=0x73050046</p>
     */
    public static final int shape_add_blur_pressed=0x73050046;

    /**
     * <p>public static final int shape_scan_bg_press=0x73050047</p>
     */
    public static final int shape_scan_bg_press=0x73050047;

    /**
     * <p>public static final int shape_search_bg=0x73050048</p>
     */
    public static final int shape_search_bg=0x73050048;

    /**
     * <p>public static final int shape_search_bg_press=0x73050049</p>
     */
    public static final int shape_search_bg_press=0x73050049;

    /**
     * Private so nothing creates an instance of this constant holder. Every field is a static
     * final int, so the compiler inlines each value into the code that reads it. Editing a number
     * here does not update already compiled callers, and the two then refer to different
     * resources. These are drawable ids and belong in calls that expect a drawable, such as
     * setImageResource or getDrawable. Some names here also appear in R$id: ic_scan and ic_search
     * exist in both, with different values. The one to use depends on the call. A view lookup
     * needs the R$id field, and an image needs the field from this class. Handing the wrong one to
     * a lookup of the other kind finds nothing or loads an unrelated resource. Within this class
     * every value is distinct, and the order is ascending in declaration order. A new entry must
     * keep its value unique so two names do not resolve to the same drawable.
     */
    private R$drawable() {
    }
}
