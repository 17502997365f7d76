/*
 * String resource ids for the feature, held as int constants under the 0x7507 upper half in a
 * class that cannot be instantiated. The 68 entries, 0x0000 to 0x0043, are numbered in the string
 * order of their names. Each int identifies a resource, not text: the displayed words come from
 * the resource tables for the active locale. Names are used exactly as they stand, spelling
 * included, so code must reference the same identifiers to reach the same entries.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$string {
    /**
     * adjust_agreement (0x00) through adjust_recommend_privacy (0x03) sit first because "adjust"
     * is the alphabetically lowest name.
     */
    public static final int adjust_agreement = 0x75070000;
    public static final int adjust_privacy = 0x75070001;
    public static final int adjust_recommend_agreement = 0x75070002;
    public static final int adjust_recommend_privacy = 0x75070003;
    public static final int cancel = 0x75070004;
    public static final int change_notice_abstract = 0x75070005;
    public static final int change_notice_cancel_button = 0x75070006;
    public static final int change_notice_confirm_button = 0x75070007;
    public static final int change_notice_ok_button = 0x75070008;
    public static final int conclusion_agreement_sentence = 0x75070009;
    /**
     * The conclusion_recommend_ names nest by prefix: a shorter name sorts before its longer
     * extensions, so conclusion_recommend_agrrement (0x0a) precedes the _and_privacy (0x0b) and
     * _and_privacy_sentence (0x0c) forms.
     */
    public static final int conclusion_recommend_agrrement = 0x7507000a;
    public static final int conclusion_recommend_agrrement_and_privacy = 0x7507000b;
    public static final int conclusion_recommend_agrrement_and_privacy_sentence = 0x7507000c;
    public static final int conclusion_recommend_agrrement_sentence = 0x7507000d;
    public static final int conclusion_recommend_privacy = 0x7507000e;
    public static final int expand_instructions = 0x7507000f;
    public static final int extend_tips = 0x75070010;
    public static final int extend_title = 0x75070011;
    public static final int extend_title_new = 0x75070012;
    public static final int extend_user_content = 0x75070013;
    public static final int extend_user_personalized_content = 0x75070014;
    public static final int extend_user_personalized_title = 0x75070015;
    public static final int extend_user_title = 0x75070016;
    public static final int hiboard_calendar_privacy_description = 0x75070017;
    public static final int hiboard_canendar_welcome_page_tips = 0x75070018;
    public static final int hiboard_privacy_sign_dialog_content_about_recommend = 0x75070019;
    public static final int hiboard_privacy_sign_dialog_content_about_user = 0x7507001a;
    /**
     * Uppercase sorts before lowercase, so the _subTitle name (0x1b) comes ahead of the two
     * _title_has_ names (0x1c and 0x1d).
     */
    public static final int hiboard_privacy_sign_dialog_content_subTitle = 0x7507001b;
    public static final int hiboard_privacy_sign_dialog_content_title_has_acocunt_name = 0x7507001c;
    public static final int hiboard_privacy_sign_dialog_content_title_has_no_acocunt_name = 0x7507001d;
    public static final int hiboard_privacy_sign_dialog_title = 0x7507001e;
    public static final int hiboard_weather_extend = 0x7507001f;
    public static final int hiboard_weather_permissions_use_introduce = 0x75070020;
    public static final int hiboard_weather_privacy_description = 0x75070021;
    public static final int hiboard_weather_privacy_recommendation = 0x75070022;
    public static final int hiboard_weather_privacy_statement = 0x75070023;
    public static final int hiboard_weather_user_agreement = 0x75070024;
    public static final int hiboard_weather_welcome_page_tips = 0x75070025;
    public static final int hiboard_weather_welcome_page_tips_title = 0x75070026;
    public static final int hiboard_welcome_page_tips = 0x75070027;
    public static final int intelligent_recommendation_switch = 0x75070028;
    public static final int intelligent_recommendation_switch_describe_content = 0x75070029;
    public static final int intelligent_recommendation_switch_describe_content_two = 0x7507002a;
    /**
     * The device-information names follow the same prefix rule: the base name is 0x2b, the _update
     * form 0x2c and the _update_two form 0x2d.
     */
    public static final int intelligent_recommendation_tips_phone_device_information = 0x7507002b;
    public static final int intelligent_recommendation_tips_phone_device_information_update = 0x7507002c;
    public static final int intelligent_recommendation_tips_phone_device_information_update_two = 0x7507002d;
    public static final int menu_remove_card = 0x7507002e;
    public static final int mini_activity_welcome = 0x7507002f;
    public static final int open_license_title = 0x75070030;
    public static final int personal_setting_location_switch = 0x75070031;
    public static final int personal_setting_location_switch_description = 0x75070032;
    public static final int personalized_advertising = 0x75070033;
    public static final int personalized_advertising_description = 0x75070034;
    public static final int personalized_messages = 0x75070035;
    public static final int personalized_messages_description = 0x75070036;
    public static final int privacy_summary_title = 0x75070037;
    public static final int recommend_agreement = 0x75070038;
    public static final int recommend_agreement_and_privacy = 0x75070039;
    public static final int recommend_privacy = 0x7507003a;
    public static final int recommend_service_statement_content = 0x7507003b;
    public static final int recommend_service_statement_descripe = 0x7507003c;
    public static final int recommend_service_statement_protocol_content = 0x7507003d;
    /**
     * recommend_service_statement_title (0x3e) is a distinct id from its _negative_button (0x3f)
     * and _positive_button (0x40) extensions; each refers to its own entry.
     */
    public static final int recommend_service_statement_title = 0x7507003e;
    public static final int recommend_service_statement_title_negative_button = 0x7507003f;
    public static final int recommend_service_statement_title_positive_button = 0x75070040;
    public static final int recommend_service_switch_turn_on_failed = 0x75070041;
    public static final int recommend_service_title = 0x75070042;
    public static final int tips_phone_device_info_text = 0x75070043;

    /**
     * Private and empty, so the class only carries these static ids.
     */
    private R$string() {
    }
}
