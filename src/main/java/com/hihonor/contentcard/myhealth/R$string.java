/*
 * Maps each named string resource of the package to the int identifier that Android string lookups
 * such as Context.getString(int) take, so code refers to text by constant instead of by literal.
 * Every member is a public static final int apart from a private constructor, so the class holds
 * no mutable state and has no instances. The constants are listed in character-code order of their
 * names, with uppercase before lowercase, and their values rise along that order but skip some
 * numbers. Because each field is a compile-time constant, the Java compiler copies its value into
 * every class that reads it, so a changed value reaches only callers that are recompiled.
 */
package com.hihonor.contentcard.myhealth;

/**
 * Final, and holding nothing but static constants and a private constructor, it serves only as a
 * namespace: callers write R$string.app_name and never hold an instance.
 */
public final class R$string {
    /**
     * The lowest value in the list is 2131755008. Each following name takes the next number unless
     * the sequence skips, so CS_ERR_for_cannot_conn_service on the next line is 2131755009.
     */
    public static final int BMI_CARD_VALUE = 2131755008;
    /**
     * CS_ERR_for_cannot_conn_service comes before CS_area_not_support_service because names
     * compare by character code and uppercase E sorts before lowercase a. This gives them
     * 2131755009 and 2131755010.
     */
    public static final int CS_ERR_for_cannot_conn_service = 2131755009;
    public static final int CS_area_not_support_service = 2131755010;
    public static final int CS_back = 2131755011;
    public static final int CS_bind_devices_excess = 2131755012;
    public static final int CS_email_already_verified = 2131755013;
    public static final int CS_network_connect_error = 2131755014;
    public static final int CS_next = 2131755015;
    public static final int CS_no_network_content = 2131755016;
    public static final int CS_overload_message = 2131755017;
    public static final int CS_system_error_tip = 2131755018;
    public static final int CS_title_tips = 2131755019;
    /**
     * Live_… and the three TAG_ names after it still sort ahead of every lowercase name, which is
     * why abc_action_bar_home_description comes after them at 2131755024.
     */
    public static final int Live_self_disciplined_life_and_meet_beauty_unexpectedly = 2131755020;
    public static final int TAG_DRAG_CONTENT_VIEW = 2131755021;
    public static final int TAG_HEALTH_NESTED_SCROLL_VIEW = 2131755022;
    public static final int TAG_SPORT_NESTED_SCROLL_VIEW = 2131755023;
    public static final int abc_action_bar_home_description = 2131755024;
    public static final int abc_action_bar_up_description = 2131755025;
    public static final int abc_action_menu_overflow_description = 2131755026;
    public static final int abc_action_mode_done = 2131755027;
    public static final int abc_activity_chooser_view_see_all = 2131755028;
    public static final int abc_activitychooserview_choose_application = 2131755029;
    public static final int abc_capital_off = 2131755030;
    public static final int abc_capital_on = 2131755031;
    public static final int abc_menu_alt_shortcut_label = 2131755032;
    public static final int abc_menu_ctrl_shortcut_label = 2131755033;
    public static final int abc_menu_delete_shortcut_label = 2131755034;
    public static final int abc_menu_enter_shortcut_label = 2131755035;
    public static final int abc_menu_function_shortcut_label = 2131755036;
    public static final int abc_menu_meta_shortcut_label = 2131755037;
    public static final int abc_menu_shift_shortcut_label = 2131755038;
    public static final int abc_menu_space_shortcut_label = 2131755039;
    public static final int abc_menu_sym_shortcut_label = 2131755040;
    public static final int abc_prepend_shortcut_label = 2131755041;
    public static final int abc_search_hint = 2131755042;
    public static final int abc_searchview_description_clear = 2131755043;
    public static final int abc_searchview_description_query = 2131755044;
    public static final int abc_searchview_description_search = 2131755045;
    public static final int abc_searchview_description_submit = 2131755046;
    public static final int abc_searchview_description_voice = 2131755047;
    public static final int abc_shareactionprovider_share_with = 2131755048;
    public static final int abc_shareactionprovider_share_with_application = 2131755049;
    /**
     * The sequence jumps here from 2131755050 to 2131755053, so adjacent constants are not always
     * one apart. Each ID must be read from its own constant, never computed by adding an offset to
     * a neighbour.
     */
    public static final int abc_toolbar_collapse_description = 2131755050;
    public static final int account_bind_cancel_login = 2131755053;
    public static final int account_bind_comfirm_login = 2131755054;
    public static final int account_bind_login_content = 2131755055;
    public static final int account_cancel = 2131755056;
    public static final int account_logout = 2131755057;
    public static final int account_manager = 2131755058;
    /**
     * add_wearables is 2131755066 and already_achieved is 2131755146, a jump of 80. Numeric
     * distance between two constants says nothing about how their names relate.
     */
    public static final int add_wearables = 2131755066;
    public static final int already_achieved = 2131755146;
    public static final int apk_raw_finger = 2131755148;
    public static final int app_name = 2131755157;
    public static final int appwidget_express_name = 2131755161;
    /**
     * blood_pressure comes before its _high, _low, _normal and _unit variants, 2131755164 through
     * 2131755168, because a name sorts before any longer name that begins with it. The variants
     * then follow in letter order.
     */
    public static final int blood_pressure = 2131755164;
    public static final int blood_pressure_high = 2131755165;
    public static final int blood_pressure_low = 2131755166;
    public static final int blood_pressure_normal = 2131755167;
    public static final int blood_pressure_unit = 2131755168;
    public static final int blood_sugar = 2131755169;
    public static final int blood_sugar_after_breakfast = 2131755170;
    public static final int blood_sugar_after_dinner = 2131755171;
    public static final int blood_sugar_after_lunch = 2131755172;
    public static final int blood_sugar_all_time = 2131755173;
    public static final int blood_sugar_before_dinner = 2131755174;
    public static final int blood_sugar_before_lunch = 2131755175;
    public static final int blood_sugar_before_sleep = 2131755176;
    public static final int blood_sugar_fasting = 2131755177;
    public static final int blood_sugar_high_risk = 2131755178;
    public static final int blood_sugar_low = 2131755179;
    public static final int blood_sugar_night = 2131755180;
    public static final int blood_sugar_random = 2131755181;
    public static final int blood_sugar_units = 2131755182;
    public static final int bmi_description = 2131755183;
    public static final int bmi_index = 2131755184;
    public static final int bmi_overweight = 2131755185;
    public static final int bound_bmi = 2131755193;
    public static final int bound_clock = 2131755194;
    public static final int bound_drink = 2131755195;
    public static final int can_improved = 2131755200;
    /**
     * card_no_data begins each of the three names that follow, so by the same prefix rule it holds
     * 2131755203, and card_no_data_heart_rate holds 2131755204.
     */
    public static final int card_no_data = 2131755203;
    public static final int card_no_data_heart_rate = 2131755204;
    public static final int card_no_data_pressure = 2131755205;
    public static final int card_no_data_sleep = 2131755206;
    public static final int chkpwd_host_name = 2131755236;
    public static final int click_start = 2131755238;
    public static final int clock_in_time = 2131755239;
    public static final int complete_the_first_recording = 2131755270;
    public static final int copy = 2131755275;
    public static final int create = 2131755276;
    public static final int current_version_is_too_low = 2131755278;
    public static final int drink_water_and_check_in = 2131755294;
    public static final int drinking_water_check_in_limit_des = 2131755295;
    public static final int drinking_water_finish = 2131755296;
    public static final int drinking_water_habits = 2131755297;
    public static final int exer_and_health_boundary_need_login = 2131755306;
    public static final int exer_and_health_introduction = 2131755307;
    public static final int exer_and_health_login = 2131755308;
    public static final int exer_and_health_look = 2131755309;
    public static final int exer_and_health_partition_character = 2131755310;
    public static final int exer_and_health_pre_detail_data = 2131755311;
    public static final int exer_and_health_sport_upgrade = 2131755312;
    public static final int exer_and_health_upgrade = 2131755313;
    public static final int expand_button_title = 2131755324;
    public static final int failed_to_clock_in = 2131755331;
    public static final int great = 2131755347;
    /**
     * health_Clock_time comes before health_blood_oxygen_card_state_normal_text because uppercase
     * C sorts before lowercase b. It therefore takes 2131755351, and the blood-oxygen entry takes
     * 2131755352.
     */
    public static final int health_Clock_time = 2131755351;
    public static final int health_blood_oxygen_card_state_normal_text = 2131755352;
    public static final int health_blood_oxygen_card_title = 2131755353;
    public static final int health_common_add = 2131755354;
    public static final int health_common_exception = 2131755355;
    public static final int health_common_little_high = 2131755356;
    public static final int health_common_normal = 2131755357;
    public static final int health_common_view_detail = 2131755358;
    public static final int health_cumulative_text = 2131755359;
    public static final int health_first_stress_card_title = 2131755360;
    public static final int health_mine = 2131755361;
    public static final int health_record_button_text_clock = 2131755362;
    public static final int health_record_button_text_clocked = 2131755363;
    public static final int health_sleep_record_date_error_title = 2131755364;
    public static final int health_sleep_record_encouragement_text = 2131755365;
    public static final int health_sleep_record_punch_record_subheading_clock = 2131755366;
    public static final int health_sleep_record_punch_record_subheading_clocked = 2131755367;
    public static final int health_sleep_record_sec_card_title = 2131755368;
    public static final int health_sleep_record_setting_subheading = 2131755369;
    public static final int health_sleep_record_setting_title = 2131755370;
    public static final int health_stress_add_wearable_tip = 2131755371;
    public static final int health_stress_card_state_normal_text = 2131755372;
    public static final int health_stress_card_state_relax_text = 2131755373;
    public static final int health_stress_card_title = 2131755374;
    public static final int health_stress_landing_card_content = 2131755375;
    public static final int health_text_font_family_medium = 2131755376;
    public static final int heart_frequency_unit = 2131755377;
    public static final int heart_health = 2131755378;
    public static final int heart_range = 2131755379;
    public static final int heart_rate = 2131755380;
    public static final int heavier_than_last_time = 2131755381;
    public static final int hnid_url_xml_pull_org_features = 2131755396;
    public static final int honor_opengateway = 2131755400;
    public static final int hwalphaindexerlistview_label = 2131755402;
    public static final int hwalphaindexerlistview_text_medium = 2131755403;
    public static final int hwalphaindexerlistview_text_regular = 2131755404;
    public static final int hwbottomsheet_indicatearrow_fold = 2131755405;
    public static final int hwbottomsheet_indicatearrow_full = 2131755406;
    public static final int hwbottomsheet_indicatearrow_half = 2131755407;
    public static final int lighter_than_last_time = 2131755422;
    public static final int login_account = 2131755424;
    public static final int magic_text_font_family_demibold = 2131755480;
    public static final int magic_text_font_family_light = 2131755481;
    public static final int magic_text_font_family_medium = 2131755482;
    public static final int magic_text_font_family_regular = 2131755483;
    public static final int my_share_bottom_introduction = 2131755547;
    /**
     * my_share_week_1 through my_share_week_7 form an unbroken run from 2131755548 to 2131755554.
     * For the values shown, day n equals 2131755547 + n, but naming each constant directly does
     * not depend on that run staying unbroken.
     */
    public static final int my_share_week_1 = 2131755548;
    public static final int my_share_week_2 = 2131755549;
    public static final int my_share_week_3 = 2131755550;
    public static final int my_share_week_4 = 2131755551;
    public static final int my_share_week_5 = 2131755552;
    public static final int my_share_week_6 = 2131755553;
    public static final int my_share_week_7 = 2131755554;
    public static final int networkkit_dnkeeper_domain = 2131755656;
    public static final int networkkit_httpdns_domain = 2131755657;
    public static final int new_heart_range = 2131755658;
    public static final int not_set = 2131755673;
    public static final int preference_copied = 2131755712;
    public static final int search_menu_title = 2131755799;
    public static final int see_more = 2131755803;
    public static final int sleep = 2131755810;
    public static final int sleep_add_wearable_tip = 2131755811;
    public static final int sleep_at_night = 2131755812;
    public static final int sleep_duration_approach = 2131755813;
    public static final int sleep_quality = 2131755814;
    public static final int sleep_sporadic = 2131755815;
    public static final int spec_ip_0 = 2131755818;
    public static final int spec_ip_1 = 2131755819;
    public static final int spec_ip_2 = 2131755820;
    public static final int sport_activity_duration = 2131755821;
    public static final int sport_begin = 2131755822;
    public static final int sport_consume = 2131755823;
    public static final int sport_do_exer_now = 2131755824;
    public static final int sport_jogging_distance = 2131755825;
    public static final int sport_jump_rope = 2131755826;
    public static final int sport_life_style = 2131755827;
    public static final int sport_mine = 2131755828;
    public static final int sport_more_record = 2131755829;
    /**
     * Name order puts sport_no_180_days_exercise_records (2131755830) before the 30-, 60- and
     * 90-day entries (2131755831 to 2131755833), because the character 1 sorts before 3. The ID
     * order therefore does not follow the day counts.
     */
    public static final int sport_no_180_days_exercise_records = 2131755830;
    public static final int sport_no_30_days_exercise_records = 2131755831;
    public static final int sport_no_60_days_exercise_records = 2131755832;
    public static final int sport_no_90_days_exercise_records = 2131755833;
    public static final int sport_no_exercise_records = 2131755834;
    public static final int sport_no_target = 2131755835;
    public static final int sport_other_percentage = 2131755836;
    public static final int sport_others = 2131755837;
    public static final int sport_recent_create_text = 2131755838;
    public static final int sport_recent_no_data = 2131755839;
    public static final int sport_record_activity_resume = 2131755840;
    public static final int sport_record_time = 2131755841;
    public static final int sport_recording = 2131755842;
    public static final int sport_remind_exercise = 2131755843;
    public static final int sport_resume_today = 2131755844;
    public static final int sport_ride = 2131755845;
    public static final int sport_ride_percentage = 2131755846;
    public static final int sport_riding_distance = 2131755847;
    public static final int sport_rope = 2131755848;
    public static final int sport_rope_explanation = 2131755849;
    public static final int sport_rope_explanation_simple = 2131755850;
    /**
     * sport_run0_percentage falls between sport_run0 and sport_run1. sport_run0 is its prefix, and
     * the digit 0 sorts before 1 before the suffix is reached, which gives 2131755851, 2131755852
     * and 2131755853 in that order.
     */
    public static final int sport_run0 = 2131755851;
    public static final int sport_run0_percentage = 2131755852;
    public static final int sport_run1 = 2131755853;
    public static final int sport_run2 = 2131755854;
    public static final int sport_run_cadence = 2131755855;
    public static final int sport_target_arrive = 2131755856;
    public static final int sport_target_excellent = 2131755857;
    public static final int sport_target_has_begin = 2131755858;
    public static final int sport_target_to_be_arrive = 2131755859;
    public static final int sport_this_time_distance = 2131755860;
    public static final int sport_time_arrive = 2131755861;
    public static final int sport_time_no_data_content = 2131755862;
    public static final int sport_time_not_arrive = 2131755863;
    public static final int sport_training_duration = 2131755864;
    public static final int sport_unit_kilometer = 2131755865;
    public static final int sport_unit_walk_kilocalories = 2131755866;
    public static final int sport_walk = 2131755867;
    /**
     * sport_walk_below5000 comes before sport_walk_below_8000 because the digit 5 has a lower
     * character code than the underscore. Their values are 2131755868 and 2131755869.
     */
    public static final int sport_walk_below5000 = 2131755868;
    public static final int sport_walk_below_8000 = 2131755869;
    public static final int sport_walk_exceed_8000 = 2131755870;
    public static final int sport_walk_num = 2131755871;
    public static final int sport_walk_percentage = 2131755872;
    public static final int sport_walk_today = 2131755873;
    public static final int sport_walking_distance = 2131755874;
    public static final int status_bar_notification_info_overflow = 2131755875;
    /**
     * summary_collapsed_preference_list is 2131755883 and the next constant, target, is
     * 2131755980. This is another gap, so any range check over these IDs must not assume they are
     * contiguous.
     */
    public static final int summary_collapsed_preference_list = 2131755883;
    public static final int target = 2131755980;
    public static final int temperature = 2131755981;
    public static final int temperature_abnormal = 2131755982;
    public static final int temperature_normal = 2131755983;
    public static final int temperature_uint = 2131755984;
    public static final int time_hour_combine = 2131755985;
    public static final int to_improved = 2131756023;
    public static final int unit_day = 2131756025;
    public static final int unit_duration_detail = 2131756026;
    public static final int unit_jump = 2131756027;
    public static final int unit_kilocalories_combine = 2131756028;
    public static final int unit_percentage = 2131756029;
    public static final int v7_preference_off = 2131756031;
    public static final int v7_preference_on = 2131756032;
    /**
     * This is the highest string ID here, 2131756033. Like the others, the field holds only the
     * int under which the text is looked up, not the text itself.
     */
    public static final int verify_signature_public_key = 2131756033;

    /**
     * Being private and empty, the constructor stops other classes from calling new R$string(), so
     * the static fields are the only way in.
     */
    private R$string() {
    }
}
