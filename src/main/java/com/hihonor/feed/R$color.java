/*
 * Int identifiers for color resources, one per named color; code turns an id into an actual color
 * through Context.getColor, ContextCompat.getColor or Resources.getColor with a theme. The int
 * itself is not an ARGB value: handing it straight to a setter such as setTextColor or
 * setBackgroundColor paints whatever color its bits happen to spell instead of the resource's
 * color. The fields are compile-time constants, so callers hold copies of the numbers and need
 * recompiling after any change.
 */
package com.hihonor.feed;

public final class R$color {
    /**
     * Each field names a resource, not a fixed shade; what it resolves to can differ by
     * configuration, such as night mode, because the lookup picks the matching resource set at the
     * moment of the call.
     */
    public static final int activity_card_bg_color = 1812201472;

    /**
     * Plain and suffixed names such as black and black_60 are separate ids with separate values;
     * the suffix is only part of the name, and nothing in this class relates one entry to another.
     */
    public static final int black = 1812201473;

    public static final int black_00 = 1812201474;

    public static final int black_100 = 1812201475;

    public static final int black_30 = 1812201476;

    public static final int black_40 = 1812201477;

    public static final int black_60 = 1812201478;

    public static final int black_tab = 1812201479;

    public static final int bubble_bg_color = 1812201480;

    public static final int bubble_text_color = 1812201481;

    public static final int calendar_star_sign_bg = 1812201482;

    /**
     * chipIconTint is a color resource id like the others despite its camel-case name; it is not
     * an entry of R$attr, so theme lookups by attribute never reach it.
     */
    public static final int chipIconTint = 1812201483;

    public static final int col_tab_comm = 1812201484;

    /**
     * col_tab_selected and col_tab_selected_night are two independent ids, so picking between them
     * in code is a manual choice, unlike one resource that the system swaps per night-mode
     * configuration.
     */
    public static final int col_tab_selected = 1812201485;

    public static final int col_tab_selected_night = 1812201486;

    public static final int colorAccent = 1812201487;

    public static final int color_activity_about_backgroundcolor = 1812201488;

    public static final int color_black_60 = 1812201489;

    public static final int color_black_90 = 1812201490;

    /**
     * Ids increase in declaration order but skip values at points such as this one, so no code may
     * derive a neighbouring color by adding one to an id.
     */
    public static final int color_blue = 1812201492;

    public static final int color_btn_update = 1812201493;

    public static final int color_cancel_background = 1812201494;

    public static final int color_card_mask_end = 1812201495;

    public static final int color_card_mask_start = 1812201496;

    public static final int color_comment_background = 1812201497;

    public static final int color_comment_down = 1812201498;

    public static final int color_comment_icon = 1812201499;

    public static final int color_comment_input_background = 1812201500;

    public static final int color_comment_input_hint = 1812201501;

    public static final int color_comment_input_text = 1812201502;

    public static final int color_comment_send_full_icon = 1812201503;

    public static final int color_comment_send_icon = 1812201504;

    public static final int color_common = 1812201505;

    public static final int color_common_background = 1812201506;

    public static final int color_common_background_night = 1812201507;

    public static final int color_concern_background = 1812201508;

    public static final int color_desk_card_title = 1812201509;

    public static final int color_dialog_background = 1812201510;

    public static final int color_dialog_check_update_background = 1812201511;

    public static final int color_dialog_login_layout_backgroundcolor = 1812201512;

    public static final int color_favorite_bg = 1812201513;

    public static final int color_favorite_to_see = 1812201514;

    public static final int color_follow_nonet_button_bg = 1812201515;

    public static final int color_gray = 1812201516;

    public static final int color_input_text = 1812201521;

    public static final int color_interlayer_button_corners_bg = 1812201522;

    public static final int color_liked_status = 1812201523;

    public static final int color_link_blue = 1812201524;

    public static final int color_link_text_pressed = 1812201525;

    public static final int color_little_video_detail_loading_bg = 1812201526;

    public static final int color_no_comment_icon = 1812201527;

    public static final int color_no_comment_text = 1812201528;

    public static final int color_permission_app_name = 1812201529;

    public static final int color_permission_background = 1812201530;

    public static final int color_permission_text = 1812201531;

    public static final int color_search_all_background = 1812201532;

    public static final int color_search_author_fans = 1812201533;

    public static final int color_search_author_foot = 1812201534;

    public static final int color_search_author_label = 1812201535;

    /**
     * Looking up an id that the running package's resources lack throws
     * Resources.NotFoundException, so ids must come from the same build as the resources they
     * name.
     */
    public static final int color_search_author_name = 1812201536;

    public static final int color_search_background = 1812201537;

    public static final int color_search_concern_background = 1812201538;

    public static final int color_search_empty_result = 1812201539;

    public static final int color_search_line = 1812201540;

    public static final int color_search_text = 1812201541;

    public static final int color_setting_card = 1812201542;

    public static final int color_setting_item = 1812201543;

    public static final int color_text = 1812201544;

    public static final int color_text_alpha_1 = 1812201545;

    public static final int color_title_bar_background = 1812201546;

    public static final int color_title_update = 1812201547;

    public static final int color_toast_text = 1812201548;

    /**
     * Names such as color_vebview_backgroundcolor or comment_unmber_text_color are matched exactly
     * by the resource lookup; renaming the field here alone would break every caller that still
     * uses the old name.
     */
    public static final int color_vebview_backgroundcolor = 1812201549;

    public static final int color_webview_bg = 1812201550;

    public static final int color_white_0 = 1812201551;

    public static final int color_white_13 = 1812201552;

    public static final int color_white_20 = 1812201553;

    public static final int color_white_60 = 1812201554;

    public static final int color_white_86 = 1812201555;

    public static final int color_white_90 = 1812201556;

    public static final int color_widget_background = 1812201557;

    public static final int color_widget_grid_item_author_mask_end = 1812201558;

    public static final int color_widget_grid_item_author_mask_start = 1812201559;

    public static final int color_widget_head = 1812201560;

    public static final int color_widget_text = 1812201561;

    public static final int color_widget_title1_text = 1812201562;

    public static final int color_widget_title2_text = 1812201563;

    public static final int comment_border_color = 1812201564;

    public static final int comment_sperator_line = 1812201565;

    public static final int comment_unmber_text_color = 1812201566;

    public static final int desk_card_widget_title1_text = 1812201570;

    public static final int desk_card_widget_title2_text = 1812201571;

    /**
     * Resolving through a Context applies that Context's theme, so the same id can yield different
     * colors in a dialog and an activity whose themes differ.
     */
    public static final int dialog_btn_color_cancel = 1812201572;

    public static final int dialog_btn_color_cancel_press = 1812201573;

    public static final int dialog_color_black = 1812201574;

    public static final int dialog_color_border = 1812201575;

    public static final int dialog_color_btn_cancel = 1812201576;

    public static final int dialog_color_checked = 1812201577;

    public static final int dialog_color_solar_bg = 1812201578;

    public static final int dialog_color_solar_border = 1812201579;

    public static final int dialog_color_text_cancel = 1812201580;

    public static final int dialog_color_text_desc = 1812201581;

    public static final int dialog_color_text_title = 1812201582;

    public static final int dialog_color_uncheck = 1812201583;

    public static final int dialog_color_white = 1812201584;

    public static final int dialog_color_xz_normal = 1812201585;

    public static final int dialog_color_xz_select = 1812201586;

    public static final int dialog_color_xz_sub_select = 1812201587;

    public static final int dialog_constellation_sub_text_color = 1812201588;

    public static final int dialog_constellation_text_color = 1812201589;

    public static final int feed_color_net_error_press_alpha3_dark = 1812201590;

    public static final int feed_like_d = 1812201591;

    public static final int feed_like_s = 1812201592;

    public static final int feed_mix_video_seek_bar_big_d = 1812201593;

    public static final int feed_mix_video_seek_bar_big_s = 1812201594;

    public static final int feed_mix_video_seek_bar_d = 1812201595;

    public static final int feed_mix_video_seek_bar_s = 1812201596;

    /**
     * If an id such as feed_selector_reason_item refers to a color state list, getColorStateList
     * yields the colors for each state, whereas getColor returns only its default color.
     */
    public static final int feed_selector_reason_item = 1812201597;

    public static final int feed_selector_reason_item_ripple = 1812201598;

    public static final int feed_shadow_color = 1812201599;

    public static final int float_btn_bg_normal = 1812201600;

    public static final int float_icon = 1812201601;

    public static final int floatingbutton_my_selector_bg_color = 1812201602;

    /**
     * Entries with the hifeed_ prefix are ordinary members of this same class; the prefix does not
     * place them in another package or resource class.
     */
    public static final int hifeed_fab_bg_pressed = 1812201603;

    public static final int hifeed_functional_red = 1812201604;

    public static final int hifeed_mtrl_chip_ripple_color_local = 1812201605;

    public static final int hifeed_subtab_line_on = 1812201606;

    public static final int hifeed_text_primary_inverse = 1812201607;

    /**
     * Comparing ids by value works because every id in these classes is distinct, and since all
     * fields are final they are legal case labels in a switch.
     */
    public static final int little_video_loading_color = 1812201639;

    public static final int little_video_play_error = 1812201640;

    public static final int red = 1812201649;

    public static final int red_100 = 1812201650;

    public static final int red_38 = 1812201651;

    public static final int selector_title_text_color = 1812201653;

    public static final int setting_item_divider = 1812201654;

    public static final int sub_tab_selector_title = 1812201655;

    public static final int sub_web_view_color_bg = 1812201656;

    public static final int sub_web_view_color_bg_cardview = 1812201657;

    public static final int subtab_accent = 1812201658;

    public static final int subtab_bg_blur = 1812201659;

    public static final int subtab_click_effect_color = 1812201660;

    public static final int subtab_color_bg = 1812201661;

    public static final int subtab_focused_path_color = 1812201662;

    public static final int subtab_selector_title_magic = 1812201663;

    public static final int subtab_subtab_text_off = 1812201664;

    public static final int subtab_subtab_text_on = 1812201665;

    /**
     * transparent is a resource id, not the constant Color.TRANSPARENT; passing the id where a
     * color value is expected gives an arbitrary color rather than a cleared one.
     */
    public static final int transparent = 1812201666;

    public static final int video_history_date = 1812201667;

    public static final int video_search_mask_end = 1812201668;

    public static final int video_search_mask_start = 1812201669;

    /**
     * When start and end colors such as these feed a GradientDrawable or LinearGradient, each id
     * must be resolved first, because those classes take ARGB ints, not resource ids.
     */
    public static final int wanbao_dark_mode_color = 1812201670;

    public static final int wanbao_end_color = 1812201671;

    public static final int wanbao_light_mode_color = 1812201672;

    public static final int wanbao_start_color = 1812201673;

    public static final int weather_card_bg = 1812201674;

    public static final int weather_center_color = 1812201675;

    public static final int weather_end_color = 1812201676;

    public static final int weather_start_color = 1812201677;

    /**
     * white and the suffixed white_ entries are separate resources; whatever differs between them
     * lives in the resource values, not in these ids.
     */
    public static final int white = 1812201678;

    public static final int white_20 = 1812201679;

    public static final int white_38 = 1812201680;

    public static final int white_58 = 1812201681;

    public static final int white_60 = 1812201682;

    public static final int white_70 = 1812201683;

    public static final int zaobao_dark_mode_color = 1812201684;

    public static final int zaobao_end_color = 1812201685;

    public static final int zaobao_light_mode_color = 1812201686;

    public static final int zaobao_start_color = 1812201687;

    /**
     * The private constructor leaves the class serving only as a namespace for its constants.
     */
    private R$color() {
    }
}
