package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class string</p>
 */
public final class R$string {
    /**
     * <p>public static final int about_hiboard_privacy_statement=0x730a0000</p>
     */
    public static final int about_hiboard_privacy_statement=0x730a0000;

    /**
     * <p>public static final int about_hiboard_recomend_service_protocol=0x730a0001</p>
     */
    public static final int about_hiboard_recomend_service_protocol=0x730a0001;

    /**
     * <p>public static final int about_hiboard_recommend_privacy_statement=0x730a0002</p>
     */
    public static final int about_hiboard_recommend_privacy_statement=0x730a0002;

    /**
     * <p>public static final int about_hiboard_user_agreement_protocol=0x730a0003</p>
     */
    public static final int about_hiboard_user_agreement_protocol=0x730a0003;

    /**
     * <p>public static final int about_version_text=0x730a0004</p>
     */
    public static final int about_version_text=0x730a0004;

    /**
     * <p>public static final int account_bind_cancel_login=0x730a0005</p>
     */
    public static final int account_bind_cancel_login=0x730a0005;

    /**
     * <p>public static final int account_bind_comfirm_login=0x730a0006</p>
     */
    public static final int account_bind_comfirm_login=0x730a0006;

    /**
     * <p>public static final int account_bind_login_content=0x730a0007</p>
     */
    public static final int account_bind_login_content=0x730a0007;

    /**
     * <p>public static final int agent_entrance_brief=0x730a0008</p>
     */
    public static final int agent_entrance_brief=0x730a0008;

    /**
     * <p>public static final int agent_entrance_title=0x730a0009</p>
     */
    public static final int agent_entrance_title=0x730a0009;

    /**
     * <p>public static final int and=0x730a000a</p>
     */
    public static final int and=0x730a000a;

    /**
     * <p>public static final int appupdate_toast_no_update=0x730a0011</p>
     */
    public static final int appupdate_toast_no_update=0x730a0011;

    /**
     * <p>public static final int copyright_label=0x730a0014</p>
     */
    public static final int copyright_label=0x730a0014;

    /**
     * <p>public static final int copyright_label_new=0x730a0015</p>
     */
    public static final int copyright_label_new=0x730a0015;

    /**
     * <p>public static final int hiboard_open_code_label=0x730a0016</p>
     */
    public static final int hiboard_open_code_label=0x730a0016;

    /**
     * <p>public static final int intelligent_recommendation_switch=0x730a001a</p>
     */
    public static final int intelligent_recommendation_switch=0x730a001a;

    /**
     * <p>public static final int intelligent_recommendation_switch_describe_content=0x730a001b</p>
     */
    public static final int intelligent_recommendation_switch_describe_content=0x730a001b;

    /**
     * <p>public static final int intelligent_recommendation_switch_describe_content_two=0x730a001c</p>
     */
    public static final int intelligent_recommendation_switch_describe_content_two=0x730a001c;

    /**
     * <p>public static final int intelligent_recommendation_switch_describe_content_two_tag_extra_click_content=0x730a001d</p>
     */
    public static final int intelligent_recommendation_switch_describe_content_two_tag_extra_click_content=0x730a001d;

    /**
     * <p>public static final int intelligent_recommendation_switch_describe_content_two_with_tag=0x730a001e</p>
     */
    public static final int intelligent_recommendation_switch_describe_content_two_with_tag=0x730a001e;

    /**
     * <p>public static final int interest_tags_reading_title=0x730a001f</p>
     */
    public static final int interest_tags_reading_title=0x730a001f;

    /**
     * <p>public static final int interest_tags_recommendation_content_des=0x730a0020</p>
     */
    public static final int interest_tags_recommendation_content_des=0x730a0020;

    /**
     * <p>public static final int main_tab_name=0x730a0021</p>
     */
    public static final int main_tab_name=0x730a0021;

    /**
     * <p>public static final int mine_tab_name=0x730a0022</p>
     */
    public static final int mine_tab_name=0x730a0022;

    /**
     * <p>public static final int news_pref_traffic_tips_title=0x730a0024</p>
     */
    public static final int news_pref_traffic_tips_title=0x730a0024;

    /**
     * <p>public static final int news_setting_card_mode=0x730a0025</p>
     */
    public static final int news_setting_card_mode=0x730a0025;

    /**
     * <p>public static final int news_setting_classic_mode=0x730a0026</p>
     */
    public static final int news_setting_classic_mode=0x730a0026;

    /**
     * <p>public static final int news_setting_float_mode=0x730a0027</p>
     */
    public static final int news_setting_float_mode=0x730a0027;

    /**
     * <p>public static final int news_switch_hot_information=0x730a0028</p>
     */
    public static final int news_switch_hot_information=0x730a0028;

    /**
     * <p>public static final int news_switch_video_auto_play=0x730a0029</p>
     */
    public static final int news_switch_video_auto_play=0x730a0029;

    /**
     * <p>public static final int news_video_auto_play_cbp_title=0x730a002a</p>
     */
    public static final int news_video_auto_play_cbp_title=0x730a002a;

    /**
     * <p>public static final int news_video_switch_data_network=0x730a002b</p>
     */
    public static final int news_video_switch_data_network=0x730a002b;

    /**
     * <p>public static final int personal_about_item_name=0x730a002c</p>
     */
    public static final int personal_about_item_name=0x730a002c;

    /**
     * <p>public static final int personal_account_management=0x730a002d</p>
     */
    public static final int personal_account_management=0x730a002d;

    /**
     * <p>public static final int personal_advertise_card_switch_des=0x730a002e</p>
     */
    public static final int personal_advertise_card_switch_des=0x730a002e;

    /**
     * <p>public static final int personal_advertise_card_switch_title=0x730a002f</p>
     */
    public static final int personal_advertise_card_switch_title=0x730a002f;

    /**
     * <p>public static final int personal_bind_item_name=0x730a0030</p>
     */
    public static final int personal_bind_item_name=0x730a0030;

    /**
     * <p>public static final int personal_card_service_account_management=0x730a0031</p>
     */
    public static final int personal_card_service_account_management=0x730a0031;

    /**
     * <p>public static final int personal_card_service_permissions_management=0x730a0032</p>
     */
    public static final int personal_card_service_permissions_management=0x730a0032;

    /**
     * <p>public static final int personal_cards_item_name=0x730a0033</p>
     */
    public static final int personal_cards_item_name=0x730a0033;

    /**
     * <p>public static final int personal_center_activity_title=0x730a0034</p>
     */
    public static final int personal_center_activity_title=0x730a0034;

    /**
     * <p>public static final int personal_commuting_information=0x730a0035</p>
     */
    public static final int personal_commuting_information=0x730a0035;

    /**
     * <p>public static final int personal_default_confirm_dialog_des=0x730a0036</p>
     */
    public static final int personal_default_confirm_dialog_des=0x730a0036;

    /**
     * <p>public static final int personal_default_confirm_dialog_open=0x730a0037</p>
     */
    public static final int personal_default_confirm_dialog_open=0x730a0037;

    /**
     * <p>public static final int personal_default_entry_page_mine=0x730a0038</p>
     */
    public static final int personal_default_entry_page_mine=0x730a0038;

    /**
     * <p>public static final int personal_default_entry_page_service=0x730a0039</p>
     */
    public static final int personal_default_entry_page_service=0x730a0039;

    /**
     * <p>public static final int personal_default_page_mine_des=0x730a003a</p>
     */
    public static final int personal_default_page_mine_des=0x730a003a;

    /**
     * <p>public static final int personal_default_page_service_des=0x730a003b</p>
     */
    public static final int personal_default_page_service_des=0x730a003b;

    /**
     * <p>public static final int personal_default_smart_layout=0x730a003c</p>
     */
    public static final int personal_default_smart_layout=0x730a003c;

    /**
     * <p>public static final int personal_detail_item_name=0x730a003d</p>
     */
    public static final int personal_detail_item_name=0x730a003d;

    /**
     * <p>public static final int personal_fast_app_permissions_management=0x730a003e</p>
     */
    public static final int personal_fast_app_permissions_management=0x730a003e;

    /**
     * <p>public static final int personal_floor_add_btn=0x730a003f</p>
     */
    public static final int personal_floor_add_btn=0x730a003f;

    /**
     * <p>public static final int personal_floor_add_voice=0x730a0040</p>
     */
    public static final int personal_floor_add_voice=0x730a0040;

    /**
     * <p>public static final int personal_floor_personal_avatar=0x730a0041</p>
     */
    public static final int personal_floor_personal_avatar=0x730a0041;

    /**
     * <p>public static final int personal_floor_search_hint=0x730a0042</p>
     */
    public static final int personal_floor_search_hint=0x730a0042;

    /**
     * <p>public static final int personal_floor_search_scan_btn=0x730a0043</p>
     */
    public static final int personal_floor_search_scan_btn=0x730a0043;

    /**
     * <p>public static final int personal_hag_item_name=0x730a0044</p>
     */
    public static final int personal_hag_item_name=0x730a0044;

    /**
     * <p>public static final int personal_has_realname=0x730a0045</p>
     */
    public static final int personal_has_realname=0x730a0045;

    /**
     * <p>public static final int personal_helper_item_name=0x730a0046</p>
     */
    public static final int personal_helper_item_name=0x730a0046;

    /**
     * <p>public static final int personal_information_case_number=0x730a0047</p>
     */
    public static final int personal_information_case_number=0x730a0047;

    /**
     * <p>public static final int personal_information_case_number_s=0x730a0048</p>
     */
    public static final int personal_information_case_number_s=0x730a0048;

    /**
     * <p>public static final int personal_information_collect_list=0x730a0049</p>
     */
    public static final int personal_information_collect_list=0x730a0049;

    /**
     * <p>public static final int personal_information_sharing_list=0x730a004a</p>
     */
    public static final int personal_information_sharing_list=0x730a004a;

    /**
     * <p>public static final int personal_information_website_of_miit=0x730a004b</p>
     */
    public static final int personal_information_website_of_miit=0x730a004b;

    /**
     * <p>public static final int personal_login=0x730a004c</p>
     */
    public static final int personal_login=0x730a004c;

    /**
     * <p>public static final int personal_mine_smart_summary=0x730a004d</p>
     */
    public static final int personal_mine_smart_summary=0x730a004d;

    /**
     * <p>public static final int personal_mine_smart_summary_des=0x730a004e</p>
     */
    public static final int personal_mine_smart_summary_des=0x730a004e;

    /**
     * <p>public static final int personal_mine_smart_summary_dialog_content=0x730a004f</p>
     */
    public static final int personal_mine_smart_summary_dialog_content=0x730a004f;

    /**
     * <p>public static final int personal_mine_smart_summary_dialog_title=0x730a0050</p>
     */
    public static final int personal_mine_smart_summary_dialog_title=0x730a0050;

    /**
     * <p>public static final int personal_mine_smart_summary_diary=0x730a0051</p>
     */
    public static final int personal_mine_smart_summary_diary=0x730a0051;

    /**
     * <p>public static final int personal_mine_smart_summary_diary_des=0x730a0052</p>
     */
    public static final int personal_mine_smart_summary_diary_des=0x730a0052;

    /**
     * <p>public static final int personal_mine_smart_summary_gallery=0x730a0053</p>
     */
    public static final int personal_mine_smart_summary_gallery=0x730a0053;

    /**
     * <p>public static final int personal_mine_smart_summary_gallery_des=0x730a0054</p>
     */
    public static final int personal_mine_smart_summary_gallery_des=0x730a0054;

    /**
     * <p>public static final int personal_mine_smart_summary_health=0x730a0055</p>
     */
    public static final int personal_mine_smart_summary_health=0x730a0055;

    /**
     * <p>public static final int personal_mine_smart_summary_health_des=0x730a0056</p>
     */
    public static final int personal_mine_smart_summary_health_des=0x730a0056;

    /**
     * <p>public static final int personal_mine_smart_summary_history=0x730a0057</p>
     */
    public static final int personal_mine_smart_summary_history=0x730a0057;

    /**
     * <p>public static final int personal_mine_smart_summary_history_des=0x730a0058</p>
     */
    public static final int personal_mine_smart_summary_history_des=0x730a0058;

    /**
     * <p>public static final int personal_mine_smart_summary_phone=0x730a0059</p>
     */
    public static final int personal_mine_smart_summary_phone=0x730a0059;

    /**
     * <p>public static final int personal_mine_smart_summary_phone_des=0x730a005a</p>
     */
    public static final int personal_mine_smart_summary_phone_des=0x730a005a;

    /**
     * <p>public static final int personal_mine_smart_summary_phone_usage_status=0x730a005b</p>
     */
    public static final int personal_mine_smart_summary_phone_usage_status=0x730a005b;

    /**
     * <p>public static final int personal_mine_smart_summary_phone_usage_status_des=0x730a005c</p>
     */
    public static final int personal_mine_smart_summary_phone_usage_status_des=0x730a005c;

    /**
     * <p>public static final int personal_mine_smart_summary_range=0x730a005d</p>
     */
    public static final int personal_mine_smart_summary_range=0x730a005d;

    /**
     * <p>public static final int personal_mine_smart_summary_ret_sports=0x730a005e</p>
     */
    public static final int personal_mine_smart_summary_ret_sports=0x730a005e;

    /**
     * <p>public static final int personal_mine_smart_summary_ret_sports_des=0x730a005f</p>
     */
    public static final int personal_mine_smart_summary_ret_sports_des=0x730a005f;

    /**
     * <p>public static final int personal_mine_smart_summary_schedule=0x730a0060</p>
     */
    public static final int personal_mine_smart_summary_schedule=0x730a0060;

    /**
     * <p>public static final int personal_mine_smart_summary_schedule_des=0x730a0061</p>
     */
    public static final int personal_mine_smart_summary_schedule_des=0x730a0061;

    /**
     * <p>public static final int personal_mine_smart_summary_sports=0x730a0062</p>
     */
    public static final int personal_mine_smart_summary_sports=0x730a0062;

    /**
     * <p>public static final int personal_mine_smart_summary_sports_des=0x730a0063</p>
     */
    public static final int personal_mine_smart_summary_sports_des=0x730a0063;

    /**
     * <p>public static final int personal_mine_smart_summary_travel_tourism=0x730a0064</p>
     */
    public static final int personal_mine_smart_summary_travel_tourism=0x730a0064;

    /**
     * <p>public static final int personal_mine_smart_summary_travel_tourism_des=0x730a0065</p>
     */
    public static final int personal_mine_smart_summary_travel_tourism_des=0x730a0065;

    /**
     * <p>public static final int personal_mine_switch_des=0x730a0066</p>
     */
    public static final int personal_mine_switch_des=0x730a0066;

    /**
     * <p>public static final int personal_news_item_name=0x730a0067</p>
     */
    public static final int personal_news_item_name=0x730a0067;

    /**
     * <p>public static final int personal_news_service=0x730a0068</p>
     */
    public static final int personal_news_service=0x730a0068;

    /**
     * <p>public static final int personal_not_realname=0x730a0069</p>
     */
    public static final int personal_not_realname=0x730a0069;

    /**
     * <p>public static final int personal_permissions_management=0x730a006a</p>
     */
    public static final int personal_permissions_management=0x730a006a;

    /**
     * <p>public static final int personal_phone_number=0x730a006b</p>
     */
    public static final int personal_phone_number=0x730a006b;

    /**
     * <p>public static final int personal_phone_unbound=0x730a006c</p>
     */
    public static final int personal_phone_unbound=0x730a006c;

    /**
     * <p>public static final int personal_quick_engine_item_name=0x730a006d</p>
     */
    public static final int personal_quick_engine_item_name=0x730a006d;

    /**
     * <p>public static final int personal_quick_service_switch_content=0x730a006e</p>
     */
    public static final int personal_quick_service_switch_content=0x730a006e;

    /**
     * <p>public static final int personal_quick_service_switch_des=0x730a006f</p>
     */
    public static final int personal_quick_service_switch_des=0x730a006f;

    /**
     * <p>public static final int personal_quick_service_switch_sub_content=0x730a0070</p>
     */
    public static final int personal_quick_service_switch_sub_content=0x730a0070;

    /**
     * <p>public static final int personal_quick_service_switch_title=0x730a0071</p>
     */
    public static final int personal_quick_service_switch_title=0x730a0071;

    /**
     * <p>public static final int personal_real_name_authentication=0x730a0072</p>
     */
    public static final int personal_real_name_authentication=0x730a0072;

    /**
     * <p>public static final int personal_recover_default_layout=0x730a0073</p>
     */
    public static final int personal_recover_default_layout=0x730a0073;

    /**
     * <p>public static final int personal_restore_default_layout=0x730a0074</p>
     */
    public static final int personal_restore_default_layout=0x730a0074;

    /**
     * <p>public static final int personal_selection_information=0x730a0075</p>
     */
    public static final int personal_selection_information=0x730a0075;

    /**
     * <p>public static final int personal_setting_general=0x730a0076</p>
     */
    public static final int personal_setting_general=0x730a0076;

    /**
     * <p>public static final int personal_setting_improvement_plan_switch=0x730a0077</p>
     */
    public static final int personal_setting_improvement_plan_switch=0x730a0077;

    /**
     * <p>public static final int personal_setting_improvement_plan_switch_description=0x730a0078</p>
     */
    public static final int personal_setting_improvement_plan_switch_description=0x730a0078;

    /**
     * <p>public static final int personal_setting_item_name=0x730a0079</p>
     */
    public static final int personal_setting_item_name=0x730a0079;

    /**
     * <p>public static final int personal_setting_location_switch=0x730a007a</p>
     */
    public static final int personal_setting_location_switch=0x730a007a;

    /**
     * <p>public static final int personal_setting_location_switch_description=0x730a007b</p>
     */
    public static final int personal_setting_location_switch_description=0x730a007b;

    /**
     * <p>public static final int personal_setting_notification_label=0x730a007c</p>
     */
    public static final int personal_setting_notification_label=0x730a007c;

    /**
     * <p>public static final int personal_setting_other=0x730a007d</p>
     */
    public static final int personal_setting_other=0x730a007d;

    /**
     * <p>public static final int personal_setting_personalized_recommendation_switch=0x730a007e</p>
     */
    public static final int personal_setting_personalized_recommendation_switch=0x730a007e;

    /**
     * <p>public static final int personal_setting_personalized_recommendation_switch_description=0x730a007f</p>
     */
    public static final int personal_setting_personalized_recommendation_switch_description=0x730a007f;

    /**
     * <p>public static final int personal_start_journey=0x730a0080</p>
     */
    public static final int personal_start_journey=0x730a0080;

    /**
     * <p>public static final int personal_update_item_name=0x730a0081</p>
     */
    public static final int personal_update_item_name=0x730a0081;

    /**
     * <p>public static final int personal_user_nick_name=0x730a0082</p>
     */
    public static final int personal_user_nick_name=0x730a0082;

    /**
     * <p>public static final int personal_vehicle_information=0x730a0083</p>
     */
    public static final int personal_vehicle_information=0x730a0083;

    /**
     * <p>public static final int personal_video_item_name=0x730a0084</p>
     */
    public static final int personal_video_item_name=0x730a0084;

    /**
     * <p>public static final int personal_yoyo_item_name=0x730a0085</p>
     */
    public static final int personal_yoyo_item_name=0x730a0085;

    /**
     * <p>public static final int personal_yoyo_switch_des=0x730a0086</p>
     */
    public static final int personal_yoyo_switch_des=0x730a0086;

    /**
     * <p>public static final int personalized_advertising=0x730a0087</p>
     */
    public static final int personalized_advertising=0x730a0087;

    /**
     * <p>public static final int personalized_advertising_description=0x730a0088</p>
     */
    public static final int personalized_advertising_description=0x730a0088;

    /**
     * <p>public static final int personalized_messages=0x730a0089</p>
     */
    public static final int personalized_messages=0x730a0089;

    /**
     * <p>public static final int personalized_messages_description=0x730a008a</p>
     */
    public static final int personalized_messages_description=0x730a008a;

    /**
     * <p>public static final int recommend_service_statement_content=0x730a008b</p>
     */
    public static final int recommend_service_statement_content=0x730a008b;

    /**
     * <p>public static final int recommend_service_statement_descripe=0x730a008c</p>
     */
    public static final int recommend_service_statement_descripe=0x730a008c;

    /**
     * <p>public static final int recommend_service_statement_protocol_content=0x730a008d</p>
     */
    public static final int recommend_service_statement_protocol_content=0x730a008d;

    /**
     * <p>public static final int recommend_service_statement_title=0x730a008e</p>
     */
    public static final int recommend_service_statement_title=0x730a008e;

    /**
     * <p>public static final int recommend_service_statement_title_negative_button=0x730a008f</p>
     */
    public static final int recommend_service_statement_title_negative_button=0x730a008f;

    /**
     * <p>public static final int recommend_service_statement_title_positive_button=0x730a0090</p>
     */
    public static final int recommend_service_statement_title_positive_button=0x730a0090;

    /**
     * <p>public static final int recommend_service_title=0x730a0091</p>
     */
    public static final int recommend_service_title=0x730a0091;

    /**
     * <p>public static final int return_back=0x730a0092</p>
     */
    public static final int return_back=0x730a0092;

    /**
     * <p>public static final int stop_service=0x730a0093</p>
     */
    public static final int stop_service=0x730a0093;

    /**
     * <p>public static final int stop_service_dialog_content=0x730a0094</p>
     */
    public static final int stop_service_dialog_content=0x730a0094;

    /**
     * <p>public static final int stop_service_dialog_title=0x730a0095</p>
     */
    public static final int stop_service_dialog_title=0x730a0095;

    /**
     * <p>public static final int stop_service_menu_item=0x730a0096</p>
     */
    public static final int stop_service_menu_item=0x730a0096;

    /**
     * <p>public static final int stop_service_title=0x730a0097</p>
     */
    public static final int stop_service_title=0x730a0097;

    /**
     * <p>public static final int switch_des_collapse_auto=0x730a0098</p>
     */
    public static final int switch_des_collapse_auto=0x730a0098;

    /**
     * <p>public static final int switch_information_autoplay_hint=0x730a0099</p>
     */
    public static final int switch_information_autoplay_hint=0x730a0099;

    /**
     * <p>public static final int switch_information_biggest=0x730a009a</p>
     */
    public static final int switch_information_biggest=0x730a009a;

    /**
     * <p>public static final int switch_information_biggest_hint=0x730a009b</p>
     */
    public static final int switch_information_biggest_hint=0x730a009b;

    /**
     * <p>public static final int switch_information_hint=0x730a009c</p>
     */
    public static final int switch_information_hint=0x730a009c;

    /**
     * <p>public static final int switch_name_collapse_auto=0x730a009d</p>
     */
    public static final int switch_name_collapse_auto=0x730a009d;

    /**
     * <p>public static final int tag_person_group=0x730a00a8</p>
     */
    public static final int tag_person_group=0x730a00a8;

    /**
     * <p>public static final int title_hihonor_club=0x730a00ae</p>
     */
    public static final int title_hihonor_club=0x730a00ae;

    /**
     * <p>public static final int title_hihonor_club_text=0x730a00af</p>
     */
    public static final int title_hihonor_club_text=0x730a00af;

    /**
     * <p>public static final int title_mailbox=0x730a00b0</p>
     */
    public static final int title_mailbox=0x730a00b0;

    /**
     * Private so this string id holder cannot be instantiated. Each field is an int id, not text.
     * Resolve it through getString or getText so the current locale's translation is returned.
     * Concatenating the int directly would print the number instead of the text. The values are
     * compile-time constants inlined into callers, so a changed value only reaches code that is
     * recompiled against it. Every value in this class is distinct. Where the resolved text
     * contains format placeholders, getString with arguments fills them, and a mismatch between
     * placeholders and arguments fails when the text is formatted.
     */
    private R$string() {
    }
}
