/*
 * Holds the int resource ids of the module's strings, one public static final field per string,
 * with a private constructor that prevents instances. Each field is a compile-time constant, so
 * Java copies its value into any class that reads it when that class is compiled. If these values
 * change, callers compiled against the old values keep the old numbers until they are recompiled.
 */
package com.hihonor.intelligent;

/**
 * R.string
 */
public final class R$string {
    public static final int about_privacy_statement = 2131755051;

    public static final int about_title = 2131755052;

    public static final int add_to_custom_service = 2131755063;

    public static final int add_to_desktop_failed = 2131755064;

    public static final int add_to_desktop_success = 2131755065;

    public static final int agree = 2131755142;

    public static final int agreement = 2131755143;

    public static final int agreement_and_privacy = 2131755144;

    public static final int alipay_tips_text = 2131755145;

    public static final int app_name = 2131755157;

    public static final int appupdate_toast_no_network = 2131755160;

    /**
     * Five bottom_ad_ ids follow one another, from 2131755186 to 2131755190.
     */
    public static final int bottom_ad_everyone_is_using = 2131755186;

    public static final int bottom_ad_nearby_is_using = 2131755187;

    public static final int bottom_ad_popular_past_week = 2131755188;

    public static final int bottom_ad_popular_recommendations = 2131755189;

    public static final int bottom_ad_soaring_in_popularity = 2131755190;

    public static final int cancel_button = 2131755201;

    public static final int card_quantity_exceeded_toast = 2131755209;

    public static final int change_notice_abstract_new = 2131755219;

    public static final int change_notice_conclusion = 2131755220;

    public static final int change_notice_title = 2131755221;

    public static final int check_network_service_data_empty_tips = 2131755228;

    public static final int common_empty_data_error_text = 2131755243;

    /**
     * The common_ group runs from 2131755243 to 2131755267, with gaps between some of its values.
     */
    public static final int common_loading = 2131755259;

    public static final int common_network_connect_unstable = 2131755260;

    public static final int common_network_disconnected = 2131755261;

    public static final int common_server_disconnected = 2131755265;

    public static final int common_server_screen_disconnected = 2131755266;

    public static final int common_set_network = 2131755267;

    /**
     * The four conclusion_ ids are consecutive, 2131755271 to 2131755274; the names are kept
     * exactly as declared, since code refers to them by these spellings.
     */
    public static final int conclusion_agrrement = 2131755271;

    public static final int conclusion_agrrement_and_privacy = 2131755272;

    public static final int conclusion_agrrement_and_privacy_sentence = 2131755273;

    public static final int conclusion_privacy = 2131755274;

    public static final int description_magichome_read_tripartitle = 2131755280;

    public static final int description_magichome_write_tripartitle = 2131755281;

    public static final int exit = 2131755314;

    public static final int explanation_permission_camera = 2131755325;

    public static final int explanation_permission_phone = 2131755326;

    public static final int express_name = 2131755328;

    public static final int fast_app_more = 2131755334;

    public static final int featured_services = 2131755341;

    public static final int feed_info_flow_title = 2131755342;

    public static final int hiboard_agrrement_and_privacy_change_bubble_content = 2131755383;

    public static final int hiboard_extend = 2131755384;

    public static final int hiboard_privacy_change_bubble_content = 2131755385;

    public static final int hiboard_privacy_change_detail = 2131755386;

    public static final int hiboard_privacy_change_dialog_content = 2131755387;

    public static final int hiboard_privacy_change_notice = 2131755388;

    public static final int hiboard_service_change_another_honor_account = 2131755389;

    public static final int hiboard_user_agreement = 2131755390;

    public static final int hiboard_user_agreement_permission_description = 2131755391;

    public static final int hiboard_user_agreement_permission_label = 2131755392;

    public static final int hiboard_welcome_page_tips = 2131755393;

    public static final int hot_list_page_title = 2131755401;

    public static final int intelligent_component_permission_description = 2131755414;

    public static final int intelligent_component_permission_label = 2131755415;

    public static final int label_magichome_read_tripartitle = 2131755419;

    public static final int label_magichome_write_tripartitle = 2131755420;

    public static final int loading_failed_click_retry = 2131755423;

    public static final int memory_close_button = 2131755500;

    public static final int menu_remove_card = 2131755501;

    public static final int no_more_services = 2131755664;

    /**
     * The oobe_ ids run consecutively from 2131755683 to 2131755693, so each name here maps to
     * exactly one value in that range.
     */
    public static final int oobe_about_recommend_switch = 2131755683;

    public static final int oobe_hiboard_basic_service_content = 2131755684;

    public static final int oobe_hiboard_basic_service_content70 = 2131755685;

    public static final int oobe_hiboard_basic_service_title = 2131755686;

    public static final int oobe_hiboard_text = 2131755687;

    public static final int oobe_hiboard_text_content_description = 2131755688;

    public static final int oobe_hiboard_text_content_new = 2131755689;

    public static final int oobe_hiboard_text_content_tips = 2131755690;

    public static final int oobe_hiboard_text_content_update = 2131755691;

    public static final int oobe_hiboard_text_content_update_two = 2131755692;

    public static final int oobe_hiboard_title = 2131755693;

    public static final int personal_advertise_card_switch_title = 2131755702;

    /**
     * The seven popMenu_ ids are consecutive, 2131755703 to 2131755709.
     */
    public static final int popMenu_account_binding = 2131755703;

    public static final int popMenu_add_desktop = 2131755704;

    public static final int popMenu_edit = 2131755705;

    public static final int popMenu_more_card = 2131755706;

    public static final int popMenu_remove = 2131755707;

    public static final int popMenu_service_center = 2131755708;

    public static final int popMenu_service_center_new = 2131755709;

    /**
     * Most preset_permission_ ids come as a description followed by its label; for example,
     * calendar is 2131755717 then 2131755718. preset_permission_storage_change (2131755725) has no
     * partner.
     */
    public static final int preset_permission_app_list_description = 2131755713;

    public static final int preset_permission_app_list_label = 2131755714;

    public static final int preset_permission_bluetooth_description = 2131755715;

    public static final int preset_permission_bluetooth_label = 2131755716;

    public static final int preset_permission_calendar_description = 2131755717;

    public static final int preset_permission_calendar_label = 2131755718;

    public static final int preset_permission_device_information_description = 2131755719;

    public static final int preset_permission_device_information_label = 2131755720;

    public static final int preset_permission_location_description = 2131755721;

    public static final int preset_permission_location_label = 2131755722;

    public static final int preset_permission_notification_description = 2131755723;

    public static final int preset_permission_notification_label = 2131755724;

    public static final int preset_permission_storage_change = 2131755725;

    public static final int preset_permission_storage_description = 2131755726;

    public static final int preset_permission_storage_label = 2131755727;

    public static final int preset_permission_title = 2131755728;

    public static final int preset_permissions_confirm_button = 2131755729;

    public static final int preset_permissions_use_introduce = 2131755730;

    public static final int privacy = 2131755732;

    public static final int push_channel_notify = 2131755735;

    public static final int recall_system_not_ready = 2131755742;

    public static final int str_barrier_free_activate = 2131755876;

    public static final int str_barrier_free_detail = 2131755878;

    public static final int str_barrier_free_tab = 2131755880;

    public static final int switch_on_recommend_service = 2131755973;

    public static final int tag_card_list = 2131755975;

    public static final int tag_card_number = 2131755976;

    public static final int tag_single_card = 2131755978;

    public static final int tag_touch_bar = 2131755979;

    /**
     * The title_ ids rise one by one from 2131755986 to 2131756022, except for a jump from
     * 2131756009 to 2131756012.
     */
    public static final int title_account = 2131755986;

    public static final int title_ag_card = 2131755987;

    public static final int title_agapp = 2131755988;

    public static final int title_appupdate = 2131755989;

    public static final int title_bluetooth = 2131755990;

    public static final int title_card_shelf = 2131755991;

    public static final int title_fastapp = 2131755992;

    public static final int title_feature_appcollect = 2131755993;

    public static final int title_feature_card = 2131755994;

    public static final int title_feature_express = 2131755995;

    public static final int title_feature_info_card = 2131755996;

    public static final int title_floor = 2131755997;

    public static final int title_grs = 2131755998;

    public static final int title_hot_list_card = 2131755999;

    public static final int title_icon_service_card = 2131756000;

    public static final int title_informationFlow = 2131756001;

    public static final int title_mainpage = 2131756002;

    public static final int title_memory = 2131756003;

    public static final int title_mine_page = 2131756004;

    public static final int title_monitor_link = 2131756005;

    public static final int title_multi_scene = 2131756006;

    public static final int title_oobe = 2131756007;

    public static final int title_person = 2131756008;

    public static final int title_privacy_protocol = 2131756009;

    public static final int title_push = 2131756012;

    public static final int title_quickengine = 2131756013;

    public static final int title_recommendapp = 2131756014;

    public static final int title_scene = 2131756015;

    public static final int title_search = 2131756016;

    public static final int title_second_floor = 2131756017;

    public static final int title_secondpage = 2131756018;

    public static final int title_tracker = 2131756019;

    public static final int title_welcome = 2131756020;

    public static final int title_widget = 2131756021;

    public static final int title_workspace = 2131756022;

    /**
     * The private constructor blocks instances; the class is used only through its static fields.
     */
    private R$string() {
    }
}
