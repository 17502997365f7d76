/*
 * Maps string resource names to int identifiers, which are passed to getString or getText, or to a
 * view's setText(int). The visible text therefore comes from the resource and can vary by locale
 * while code keeps the same number. The constants are compile-time values copied into callers, so
 * a changed number needs those callers rebuilt.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * The four dialog_ fields open the class at 2131755283 through 2131755286. From
 * magic_library_app_updatting at 2131755425, each field is one higher than the previous, through
 * magic_library_wait_for_download at 2131755479. For example, the thirteen
 * magic_library_folder_type_ names run from 2131755433 (educate) to 2131755445 (utilities). Names
 * must be used exactly as spelled, since the spelling is the identifier callers type.
 */
public final class R$string {
    /**
     * @hide
     */
    public static final int dialog_hilibrary = 2131755283;

    /**
     * @hide
     */
    public static final int dialog_introduce_detail_one = 2131755284;

    /**
     * @hide
     */
    public static final int dialog_introduce_detail_two = 2131755285;

    /**
     * @hide
     */
    public static final int dialog_introduce_title_two = 2131755286;

    /**
     * @hide
     */
    public static final int magic_library_app_updatting = 2131755425;

    /**
     * @hide
     */
    public static final int magic_library_clear_input_button = 2131755426;

    /**
     * @hide
     */
    public static final int magic_library_download_pause = 2131755427;

    /**
     * @hide
     */
    public static final int magic_library_downloading = 2131755428;

    /**
     * @hide
     */
    public static final int magic_library_drag_unable = 2131755429;

    /**
     * @hide
     */
    public static final int magic_library_drag_uninstall = 2131755430;

    /**
     * @hide
     */
    public static final int magic_library_folder_layout = 2131755431;

    /**
     * @hide
     */
    public static final int magic_library_folder_layout_style = 2131755432;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_educate = 2131755433;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_efficiency_and_finance = 2131755434;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_game = 2131755435;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_healthy_living = 2131755436;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_media_entertainment = 2131755437;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_news_reading = 2131755438;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_other = 2131755439;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_shooting_beautification = 2131755440;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_shopping_food = 2131755441;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_social_communication = 2131755442;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_suggest = 2131755443;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_travel = 2131755444;

    /**
     * @hide
     */
    public static final int magic_library_folder_type_utilities = 2131755445;

    /**
     * @hide
     */
    public static final int magic_library_home_item_more = 2131755446;

    /**
     * @hide
     */
    public static final int magic_library_hot_apps = 2131755447;

    /**
     * @hide
     */
    public static final int magic_library_hot_apps_centent = 2131755448;

    /**
     * @hide
     */
    public static final int magic_library_installing = 2131755449;

    /**
     * @hide
     */
    public static final int magic_library_installing_wait = 2131755450;

    /**
     * @hide
     */
    public static final int magic_library_menu_button_view_string = 2131755451;

    /**
     * @hide
     */
    public static final int magic_library_menu_clone_app = 2131755452;

    /**
     * @hide
     */
    public static final int magic_library_menu_close_clone_app_label_new = 2131755453;

    /**
     * @hide
     */
    public static final int magic_library_menu_delete_target_uninstall_label = 2131755454;

    /**
     * @hide
     */
    public static final int magic_library_menu_drop_screen = 2131755455;

    /**
     * @hide
     */
    public static final int magic_library_menu_drop_screen_dialog_message = 2131755456;

    /**
     * @hide
     */
    public static final int magic_library_menu_drop_screen_dialog_tip = 2131755457;

    /**
     * @hide
     */
    public static final int magic_library_menu_drop_screen_failed_tip = 2131755458;

    /**
     * @hide
     */
    public static final int magic_library_menu_icon_remove = 2131755459;

    /**
     * @hide
     */
    public static final int magic_library_menu_multiple_choice = 2131755460;

    /**
     * @hide
     */
    public static final int magic_library_menu_pccast_open_new_window = 2131755461;

    /**
     * @hide
     */
    public static final int magic_library_menu_share_label = 2131755462;

    /**
     * @hide
     */
    public static final int magic_library_menu_show_details = 2131755463;

    /**
     * @hide
     */
    public static final int magic_library_more_search_text = 2131755464;

    /**
     * @hide
     */
    public static final int magic_library_more_testimonials = 2131755465;

    /**
     * @hide
     */
    public static final int magic_library_more_testimonials_centent = 2131755466;

    /**
     * @hide
     */
    public static final int magic_library_network_disconnected = 2131755467;

    /**
     * @hide
     */
    public static final int magic_library_no_search_result = 2131755468;

    /**
     * @hide
     */
    public static final int magic_library_refresh_recommends = 2131755469;

    /**
     * @hide
     */
    public static final int magic_library_return_to_library_home_page = 2131755470;

    /**
     * @hide
     */
    public static final int magic_library_search_hint = 2131755471;

    /**
     * @hide
     */
    public static final int magic_library_setting = 2131755472;

    /**
     * @hide
     */
    public static final int magic_library_smart_folder_sort = 2131755473;

    /**
     * @hide
     */
    public static final int magic_library_smart_folder_sort_content = 2131755474;

    /**
     * @hide
     */
    public static final int magic_library_str_barrier_free_back = 2131755475;

    /**
     * @hide
     */
    public static final int magic_library_uninstall_done_app = 2131755476;

    /**
     * @hide
     */
    public static final int magic_library_uninstall_failed_app = 2131755477;

    /**
     * @hide
     */
    public static final int magic_library_updating_wait = 2131755478;

    /**
     * @hide
     */
    public static final int magic_library_wait_for_download = 2131755479;

    public static final int dialog_next_step_button = 2131755287;

    public static final int dialog_skip_button = 2131755292;

    public static final int dialog_understand_button = 2131755293;

    /**
     * Private and empty, so no R$string object can be created from outside; every member is
     * static, and the final class cannot be subclassed to add strings.
     */
    private R$string() {
    }
}
