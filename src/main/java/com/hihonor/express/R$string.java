/*
 * Maps each text resource name of the express module to an integer id, which code hands to
 * getString, setText or a toast so the text is looked up for the current locale. The 154 ids count
 * up by one from 1779105792 in name order, ending at 1779105945; any format arguments go through
 * getString(id, args), since the id itself carries none.
 */
package com.hihonor.express;

/**
 * The block starts 65536 above R$raw's single value, and like the other classes here its constants
 * are copied into calling classes by the Java compiler.
 */
public final class R$string {
    public static final int androidx_camera_default_config_provider = 1779105792;
    public static final int appupdate_toast_no_network = 1779105793;
    public static final int capture_title = 1779105794;
    public static final int change_another_honor_account = 1779105795;
    /**
     * child_dialog_content and child_dialog_content_new are separate ids (1779105796, 1779105797);
     * rom_child_dialog_content further down is a third, unrelated one.
     */
    public static final int child_dialog_content = 1779105796;
    public static final int child_dialog_content_new = 1779105797;
    public static final int child_dialog_parent_control_hint_minor_mode = 1779105798;
    public static final int child_dialog_parent_control_hint_new = 1779105799;
    public static final int child_dialog_positive_button_content = 1779105800;
    public static final int close = 1779105801;
    public static final int close_light = 1779105802;
    /**
     * The common_ strings and the notice_view_ strings further down are independent sets with
     * different ids, even where their names describe the same network or server state.
     */
    public static final int common_empty_data_error_text = 1779105803;
    public static final int common_loading = 1779105804;
    public static final int common_network_connect_unstable = 1779105805;
    public static final int common_network_disconnected = 1779105806;
    public static final int common_network_setting = 1779105807;
    public static final int common_server_disconnected = 1779105808;
    public static final int common_set_network = 1779105809;
    public static final int decode_failed = 1779105810;
    /**
     * express_accept is the 20th name, so its value is 1779105792 + 19 = 1779105811; every entry
     * is found the same way from its position.
     */
    public static final int express_accept = 1779105811;
    public static final int express_agent = 1779105812;
    /**
     * express_bind precedes express_bind_failed_toast, express_bind_other_phone,
     * express_bind_phone and express_bind_phone_title because it is their common prefix.
     */
    public static final int express_bind = 1779105813;
    public static final int express_bind_failed_toast = 1779105814;
    public static final int express_bind_other_phone = 1779105815;
    public static final int express_bind_phone = 1779105816;
    public static final int express_bind_phone_title = 1779105817;
    public static final int express_binding = 1779105818;
    public static final int express_button_bind_phone_loading_content = 1779105819;
    public static final int express_button_unbind_phone_loading_content = 1779105820;
    public static final int express_cancel = 1779105821;
    public static final int express_cancel_agent = 1779105822;
    public static final int express_check = 1779105823;
    public static final int express_consign = 1779105824;
    public static final int express_data_source = 1779105825;
    public static final int express_data_source_dialog_ok = 1779105826;
    public static final int express_data_source_failtoast = 1779105827;
    public static final int express_data_source_moretxt = 1779105828;
    public static final int express_delivering = 1779105829;
    public static final int express_dialog_choose_phone = 1779105830;
    public static final int express_dialog_notification_phone = 1779105831;
    public static final int express_failed = 1779105832;
    public static final int express_finish = 1779105833;
    public static final int express_fx_box_members = 1779105834;
    public static final int express_info = 1779105835;
    public static final int express_learn_more = 1779105836;
    public static final int express_list_pop_introduce = 1779105837;
    public static final int express_list_pop_tips = 1779105838;
    public static final int express_max_limit = 1779105839;
    public static final int express_my_phone = 1779105840;
    public static final int express_my_phone_add_manually = 1779105841;
    public static final int express_my_phone_add_other = 1779105842;
    public static final int express_my_phone_list = 1779105843;
    public static final int express_name = 1779105844;
    public static final int express_no_bind_big_tips = 1779105845;
    public static final int express_no_bind_big_title = 1779105846;
    public static final int express_no_bind_normal_tips = 1779105847;
    public static final int express_no_data = 1779105848;
    public static final int express_nologin_tips = 1779105849;
    public static final int express_permission_content = 1779105850;
    public static final int express_permission_title = 1779105851;
    public static final int express_phone_length_error = 1779105852;
    public static final int express_phone_manage_title_content = 1779105853;
    public static final int express_phone_same_error = 1779105854;
    /**
     * express_phone_tail_number, express_tail_number and str_f_express_phone_tail_number are three
     * separate ids; code must name the one whose text it wants.
     */
    public static final int express_phone_tail_number = 1779105855;
    public static final int express_phone_title_bottom_content = 1779105856;
    public static final int express_phone_title_content = 1779105857;
    public static final int express_putin = 1779105858;
    public static final int express_quick_bind_phone = 1779105859;
    public static final int express_reacquire_verification = 1779105860;
    public static final int express_reject = 1779105861;
    public static final int express_remind_description = 1779105862;
    public static final int express_remind_phone = 1779105863;
    public static final int express_remind_tips = 1779105864;
    public static final int express_return = 1779105865;
    public static final int express_search = 1779105866;
    public static final int express_search_history = 1779105867;
    public static final int express_search_tips = 1779105868;
    public static final int express_search_tips_click = 1779105869;
    public static final int express_send = 1779105870;
    public static final int express_tail_number = 1779105871;
    public static final int express_title_quick_track = 1779105872;
    /**
     * The express_toast_ strings form a run of ten consecutive ids, 1779105873 to 1779105882, only
     * because their names share that prefix.
     */
    public static final int express_toast_install_app = 1779105873;
    public static final int express_toast_install_wechat = 1779105874;
    public static final int express_toast_my_phone_net_data_empty = 1779105875;
    public static final int express_toast_net_error_content = 1779105876;
    public static final int express_toast_service_error_content = 1779105877;
    public static final int express_toast_unbind_phone_content = 1779105878;
    public static final int express_toast_verification_error_content = 1779105879;
    public static final int express_toast_verification_send_error_frequently = 1779105880;
    public static final int express_toast_verification_send_success = 1779105881;
    public static final int express_toast_verify_unbind_error = 1779105882;
    public static final int express_track_authorize = 1779105883;
    public static final int express_track_no_authorize = 1779105884;
    public static final int express_track_part_authorize = 1779105885;
    public static final int express_transit = 1779105886;
    public static final int express_unbind_phone_dialog_content = 1779105887;
    public static final int express_unbind_phone_dialog_title = 1779105888;
    public static final int express_unbind_phone_title = 1779105889;
    public static final int express_understood = 1779105890;
    public static final int express_unsign = 1779105891;
    public static final int express_verification_error = 1779105892;
    /**
     * hiboard_service_change_another_honor_account (1779105893) is separate from
     * change_another_honor_account (1779105795) despite the shared ending.
     */
    public static final int hiboard_service_change_another_honor_account = 1779105893;
    public static final int hint_get_verification = 1779105894;
    public static final int hint_phone = 1779105895;
    public static final int hint_verification = 1779105896;
    public static final int no_more_services = 1779105897;
    public static final int notice_view_empty_error_desc = 1779105898;
    public static final int notice_view_loading = 1779105899;
    public static final int notice_view_network_connect_unstable = 1779105900;
    public static final int notice_view_network_disconnected = 1779105901;
    public static final int notice_view_server_error_desc = 1779105902;
    public static final int notice_view_wifi_error_btn_setting = 1779105903;
    public static final int notice_view_wifi_error_desc = 1779105904;
    public static final int open_light = 1779105905;
    public static final int permission_content = 1779105906;
    public static final int permission_title = 1779105907;
    public static final int return_back = 1779105908;
    public static final int rom_child_dialog_content = 1779105909;
    public static final int scan_tips = 1779105910;
    public static final int setting = 1779105911;
    /**
     * The str_f_express_ strings take the last 32 ids but two; str_f_express_phone (1779105929) is
     * followed by str_f_express_phone_tail and str_f_express_phone_tail_number, each a prefix of
     * the next.
     */
    public static final int str_f_express_check_delivery_time = 1779105912;
    public static final int str_f_express_detail_empty = 1779105913;
    public static final int str_f_express_detail_search = 1779105914;
    public static final int str_f_express_detail_title = 1779105915;
    public static final int str_f_express_dialog_action = 1779105916;
    public static final int str_f_express_dialog_desc_ = 1779105917;
    public static final int str_f_express_dialog_stress = 1779105918;
    public static final int str_f_express_dialog_tips_ = 1779105919;
    public static final int str_f_express_dialog_title = 1779105920;
    public static final int str_f_express_empty_no_logistics = 1779105921;
    public static final int str_f_express_empty_no_search = 1779105922;
    public static final int str_f_express_empty_no_services = 1779105923;
    public static final int str_f_express_end = 1779105924;
    public static final int str_f_express_end_click = 1779105925;
    public static final int str_f_express_from = 1779105926;
    public static final int str_f_express_learn_more = 1779105927;
    public static final int str_f_express_move = 1779105928;
    public static final int str_f_express_phone = 1779105929;
    public static final int str_f_express_phone_tail = 1779105930;
    public static final int str_f_express_phone_tail_number = 1779105931;
    public static final int str_f_express_pickup = 1779105932;
    public static final int str_f_express_remind_tips = 1779105933;
    public static final int str_f_express_send = 1779105934;
    public static final int str_f_express_send_tip = 1779105935;
    public static final int str_f_express_share = 1779105936;
    public static final int str_f_express_state = 1779105937;
    public static final int str_f_express_take_code = 1779105938;
    public static final int str_f_express_tick = 1779105939;
    public static final int str_f_express_title = 1779105940;
    public static final int str_f_express_track_fail_tips = 1779105941;
    public static final int str_f_express_tracking_tips = 1779105942;
    public static final int str_f_express_understood = 1779105943;
    public static final int unbind_my_phone = 1779105944;
    public static final int unbind_my_phone_number = 1779105945;

    /**
     * Private constructor: the class only holds static ids.
     */
    private R$string() {
    }
}
