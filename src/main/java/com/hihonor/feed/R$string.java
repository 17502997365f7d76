/*
 * Maps each string resource name to a fixed int ID under type byte 0x0e, with package byte 0x6c as
 * in the sibling classes. The low 16 bits are an entry index that rises with the constant names in
 * character order, but the indices skip values. Code passes these IDs to resource lookups instead
 * of writing literal text, so the shown text comes from resources, not from this class.
 */
package com.hihonor.feed;

/**
 * The class is final, and its fields are static compile-time constants that javac inlines into
 * readers. A changed value here only reaches callers after they are recompiled.
 */
public final class R$string {
  /**
   * The first constant is entry 0x0002, not 0x0000. Indices here do not start at zero, so no ID
   * can be computed from a position in this list.
   */
  public static final int at = (int) 0x6c0e0002L;

  public static final int channel_category_title_choice = (int) 0x6c0e000aL;

  public static final int child_dialog_content_new = (int) 0x6c0e000cL;

  public static final int child_dialog_parent_control_hint_minor_mode = (int) 0x6c0e000dL;

  public static final int child_dialog_parent_control_hint_new = (int) 0x6c0e000eL;

  public static final int child_dialog_positive_button_content = (int) 0x6c0e000fL;

  public static final int column_subscription = (int) 0x6c0e001aL;

  public static final int common_empty_data_error_text = (int) 0x6c0e001bL;

  public static final int common_loading = (int) 0x6c0e001cL;

  public static final int common_network_disconnected = (int) 0x6c0e001eL;

  public static final int common_network_setting = (int) 0x6c0e001fL;

  public static final int common_server_disconnected = (int) 0x6c0e0020L;

  public static final int common_server_screen_disconnected = (int) 0x6c0e0021L;

  public static final int common_set_network = (int) 0x6c0e0022L;

  public static final int common_view_other_btn = (int) 0x6c0e0023L;

  public static final int date_day_before_yesterday = (int) 0x6c0e0024L;

  /**
   * date_days (0x0025) follows date_day_before_yesterday (0x0024). Comparing "date_day_" with
   * "date_days", '_' (0x5F) sorts before 's', and the IDs keep that order.
   */
  public static final int date_days = (int) 0x6c0e0025L;

  public static final int date_format_iso = (int) 0x6c0e0026L;

  public static final int date_format_only_day = (int) 0x6c0e0027L;

  public static final int date_format_only_day_cn = (int) 0x6c0e0028L;

  public static final int date_hours = (int) 0x6c0e0029L;

  public static final int date_minute = (int) 0x6c0e002aL;

  public static final int date_recently = (int) 0x6c0e002bL;

  public static final int date_yesterday = (int) 0x6c0e002cL;

  public static final int dialog_cancel = (int) 0x6c0e0030L;

  public static final int dialog_choose_solar_term = (int) 0x6c0e0031L;

  public static final int dialog_choose_xz = (int) 0x6c0e0032L;

  public static final int dialog_confirm = (int) 0x6c0e0033L;

  public static final int dialog_set_xz_default = (int) 0x6c0e0034L;

  /**
   * The index jumps from 0x0034 to 0x003b here, so nearby constants are not one apart.
   */
  public static final int expand_more = (int) 0x6c0e003bL;

  public static final int feed_advertisement = (int) 0x6c0e003cL;

  public static final int feed_application_version = (int) 0x6c0e003dL;

  public static final int feed_calendar_almanac_fold_title = (int) 0x6c0e003eL;

  public static final int feed_calendar_constellation_fold_title = (int) 0x6c0e003fL;

  public static final int feed_calendar_fold_title = (int) 0x6c0e0040L;

  public static final int feed_calendar_solar_fold_title = (int) 0x6c0e0041L;

  public static final int feed_goto_launcher_settings_tips = (int) 0x6c0e0042L;

  public static final int feed_info_flow_tips = (int) 0x6c0e0043L;

  public static final int feed_info_flow_title = (int) 0x6c0e0044L;

  public static final int feed_interest_button_save_text = (int) 0x6c0e0045L;

  public static final int feed_interest_preference_setting_success = (int) 0x6c0e0046L;

  public static final int feed_interest_reading_title = (int) 0x6c0e0047L;

  public static final int feed_interest_recommend_tags_des = (int) 0x6c0e0048L;

  /**
   * feed_interest_recommendation_content_des (0x0049) comes after feed_interest_recommend_tags_des
   * (0x0048) because '_' sorts before 'a'.
   */
  public static final int feed_interest_recommendation_content_des = (int) 0x6c0e0049L;

  public static final int feed_interest_select_tags_des = (int) 0x6c0e004aL;

  public static final int feed_interest_tags_start_explore = (int) 0x6c0e004bL;

  public static final int feed_like = (int) 0x6c0e004cL;

  public static final int feed_magic_bubble_text = (int) 0x6c0e004dL;

  public static final int feed_not_supported = (int) 0x6c0e004eL;

  public static final int feed_notification_dialog_confirm = (int) 0x6c0e004fL;

  public static final int feed_notification_dialog_message = (int) 0x6c0e0050L;

  public static final int feed_notification_dialog_title = (int) 0x6c0e0051L;

  public static final int feed_open_info_flow_button = (int) 0x6c0e0052L;

  public static final int feed_permissions = (int) 0x6c0e0053L;

  public static final int feed_privacy = (int) 0x6c0e0054L;

  public static final int feed_pull_up_to_view_more_content = (int) 0x6c0e0055L;

  public static final int feed_recommend_next = (int) 0x6c0e0056L;

  public static final int feed_release_to_more = (int) 0x6c0e0057L;

  public static final int feed_set_launcher_settings_button = (int) 0x6c0e0058L;

  public static final int feed_settings = (int) 0x6c0e0059L;

  public static final int feed_skits_watch_now = (int) 0x6c0e005aL;

  public static final int feed_slide_left_to_more = (int) 0x6c0e005bL;

  public static final int feed_slide_right_to_more = (int) 0x6c0e005cL;

  public static final int feed_source = (int) 0x6c0e005dL;

  public static final int feed_toast_no_network = (int) 0x6c0e005eL;

  public static final int feed_video = (int) 0x6c0e005fL;

  public static final int feed_video_multi_window_not_support_full_screen = (int) 0x6c0e0060L;

  public static final int feed_weather_detail_page_manager = (int) 0x6c0e0061L;

  public static final int feed_weather_detail_personalization_recommand = (int) 0x6c0e0062L;

  public static final int feed_weather_switch_information_hint = (int) 0x6c0e0063L;

  public static final int feed_weather_switch_recommend_hint = (int) 0x6c0e0064L;

  public static final int feed_web_news_title = (int) 0x6c0e0065L;

  public static final int feed_your_feedback_has_been_received = (int) 0x6c0e0066L;

  public static final int feedback_cancel = (int) 0x6c0e0067L;

  public static final int feedback_choose_reason_complaint = (int) 0x6c0e0068L;

  public static final int feedback_choose_reason_not_interested = (int) 0x6c0e0069L;

  public static final int feedback_choose_reason_not_look = (int) 0x6c0e006aL;

  public static final int feedback_complaint = (int) 0x6c0e006bL;

  public static final int feedback_complaint_default_exaggerate = (int) 0x6c0e006cL;

  public static final int feedback_complaint_default_inaccurate = (int) 0x6c0e006dL;

  public static final int feedback_complaint_default_poor_quality = (int) 0x6c0e006eL;

  public static final int feedback_complaint_default_repeat = (int) 0x6c0e006fL;

  public static final int feedback_complaint_default_vulgar = (int) 0x6c0e0070L;

  public static final int feedback_dislike_default_content = (int) 0x6c0e0071L;

  public static final int feedback_not_interested = (int) 0x6c0e0072L;

  public static final int feedback_not_look = (int) 0x6c0e0073L;

  public static final int feedback_poor_quality = (int) 0x6c0e0074L;

  public static final int feedback_share = (int) 0x6c0e0075L;

  public static final int feedback_toast = (int) 0x6c0e0076L;

  /**
   * The index jumps from 0x0076 to 0x0084 across this pair of constants.
   */
  public static final int hiboard_service_change_another_honor_account = (int) 0x6c0e0084L;

  public static final int interest_tags_hot = (int) 0x6c0e0094L;

  public static final int interest_tags_more = (int) 0x6c0e0095L;

  /**
   * Another gap, from 0x0095 up to 0x00bc. Treat each ID only as an opaque value tied to its name.
   */
  public static final int little_video_invalidate = (int) 0x6c0e00bcL;

  public static final int little_video_play_error = (int) 0x6c0e00bdL;

  public static final int little_video_title = (int) 0x6c0e00beL;

  public static final int loading_failed_click_retry = (int) 0x6c0e00bfL;

  public static final int loading_failed_please_retry = (int) 0x6c0e00c0L;

  public static final int mobile_traffic_remind = (int) 0x6c0e00c4L;

  public static final int more_btn = (int) 0x6c0e00c6L;

  /**
   * net_request_refresh_fail is a plain string with type byte 0x0e. net_request_refresh_success is
   * in R$plurals with type byte 0x0c, so the two need different lookup calls.
   */
  public static final int net_request_refresh_fail = (int) 0x6c0e00c8L;

  public static final int no_more_hint = (int) 0x6c0e00caL;

  public static final int no_more_services = (int) 0x6c0e00cbL;

  /**
   * The three read_or_watch_count_unit_* strings are separate from the read_or_watch_count plural,
   * whose ID is 0x6c0c0001. They differ in type byte, so the IDs never collide.
   */
  public static final int read_or_watch_count_unit_million = (int) 0x6c0e00d8L;

  public static final int read_or_watch_count_unit_thousand = (int) 0x6c0e00d9L;

  public static final int read_or_watch_count_unit_wan = (int) 0x6c0e00daL;

  public static final int related_fail_text = (int) 0x6c0e00dbL;

  public static final int related_reading_text = (int) 0x6c0e00dcL;

  public static final int related_text = (int) 0x6c0e00ddL;

  public static final int str_back_accessibility = (int) 0x6c0e00e7L;

  public static final int third_jump_dialog_content = (int) 0x6c0e00e9L;

  public static final int third_party_disclaimer = (int) 0x6c0e00eaL;

  public static final int third_party_disclaimer_content = (int) 0x6c0e00ebL;

  public static final int third_party_jump_dialog_agree = (int) 0x6c0e00ecL;

  public static final int third_party_jump_dialog_title = (int) 0x6c0e00edL;

  public static final int title_activity_main = (int) 0x6c0e00f0L;

  public static final int toast_share_invalidate = (int) 0x6c0e00f1L;

  /**
   * Highest string entry in this class, 0x00f5.
   */
  public static final int web_more_text = (int) 0x6c0e00f5L;

  /**
   * The private constructor blocks instantiation; all access is static.
   */
  private R$string() {}
}
