/*
 * Maps each layout name to a fixed int resource ID, so code can name a layout by constant rather
 * than by number. Every value follows the usual Android resource ID form. It is a package byte
 * shared with the sibling classes (0x6c), a type byte that is 0x09 for every layout here, and a
 * 16-bit entry index. The constants are listed in name order, and their IDs rise in that same
 * order.
 */
package com.hihonor.feed;

/**
 * Because the class is final and holds only static fields, it is a plain holder of constants. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it. A
 * number changed here has no effect on callers that are already compiled until they are rebuilt.
 */
public final class R$layout {
  /**
   * Worked encoding: 0x6c090000 splits into package 0x6c, type 0x09 and entry 0x0000. The long
   * literal is narrowed with (int). Every value stays below 0x80000000, so the result is positive
   * and equals the hex value. The cast expression still counts as a constant, so the field can
   * serve as a switch case label.
   */
  public static final int activity_column_subscription = (int) 0x6c090000L;

  public static final int activity_common_detail_manager = (int) 0x6c090001L;

  public static final int activity_common_setting = (int) 0x6c090002L;

  public static final int activity_daily_news_reports = (int) 0x6c090003L;

  public static final int activity_feed_bubble_empty = (int) 0x6c090004L;

  /**
   * activity_feed_main is entry 0x0005, which gives 0x6c090000 + 5 = 0x6c090005.
   */
  public static final int activity_feed_main = (int) 0x6c090005L;

  public static final int activity_feed_third_party_disclaimer = (int) 0x6c090006L;

  public static final int activity_feed_video_detail_list = (int) 0x6c090007L;

  public static final int activity_feed_web_view = (int) 0x6c090008L;

  public static final int activity_little_video_detail = (int) 0x6c090009L;

  public static final int activity_little_video_list = (int) 0x6c09000aL;

  public static final int activity_main = (int) 0x6c09000bL;

  public static final int activity_mix_video_detail = (int) 0x6c09000cL;

  public static final int activity_nested_calendar_detail = (int) 0x6c09000dL;

  public static final int activity_nested_weather_detail = (int) 0x6c09000eL;

  public static final int activity_news_detail = (int) 0x6c09000fL;

  public static final int activity_olympics_detail = (int) 0x6c090010L;

  public static final int activity_user_interest_tags = (int) 0x6c090011L;

  public static final int activity_weather_third = (int) 0x6c090012L;

  public static final int ad_card_item_big_cover_or_video = (int) 0x6c090013L;

  public static final int animator_hot = (int) 0x6c090014L;

  /**
   * Entry indices jump from 0x0014 to 0x0016 here, so the IDs are not contiguous. Never derive one
   * layout's ID by adding an offset to another's; always use the named constant.
   */
  public static final int chipgroup_item_view = (int) 0x6c090016L;

  public static final int dailynews_item_big_cover = (int) 0x6c09001cL;

  public static final int dailynews_item_parent_adapter = (int) 0x6c09001dL;

  public static final int dialog_feed_jump_third_part_confirm = (int) 0x6c09001eL;

  public static final int dialog_feed_privacy_content_lay = (int) 0x6c09001fL;

  public static final int dialog_item_constellation = (int) 0x6c090020L;

  public static final int dialog_item_solar_term = (int) 0x6c090021L;

  public static final int dialog_layout_constellation = (int) 0x6c090022L;

  public static final int dialog_layout_solar_term = (int) 0x6c090023L;

  public static final int feed_banner_item = (int) 0x6c090024L;

  public static final int feed_banner_layout = (int) 0x6c090025L;

  public static final int feed_banner_view = (int) 0x6c090026L;

  public static final int feed_banner_view_layout = (int) 0x6c090027L;

  public static final int feed_news_full_screen_layout = (int) 0x6c09002aL;

  public static final int feed_video_full_screen_layout = (int) 0x6c09002cL;

  public static final int feed_video_state_layer = (int) 0x6c09002dL;

  public static final int feed_video_ui_layer = (int) 0x6c09002eL;

  public static final int feed_web_more_lay = (int) 0x6c09002fL;

  public static final int feed_web_tab_content = (int) 0x6c090030L;

  public static final int fragment_channel_category = (int) 0x6c090034L;

  public static final int fragment_choice_channel = (int) 0x6c090035L;

  public static final int fragment_little_video_list = (int) 0x6c090036L;

  public static final int fragment_mix_video_list = (int) 0x6c090037L;

  public static final int fragment_short_video = (int) 0x6c090038L;

  public static final int hw_swipe_refresh_headview_layout = (int) 0x6c090039L;

  /**
   * Another jump, from 0x0039 to 0x003b. hw_swipe_refresh_headview_layout sorts before
   * hwbottomsheet because '_' (0x5F) comes before 'b' (0x62) in character order, which matches the
   * ID order.
   */
  public static final int hwbottomsheet = (int) 0x6c09003bL;

  public static final int hwpopupwindow_view = (int) 0x6c09003eL;

  /**
   * item_ad_big_cover is entry 0x0042, while the constant before it is 0x003e. Gaps can span
   * several indices, so the number of constants in this class says nothing about the highest
   * index.
   */
  public static final int item_ad_big_cover = (int) 0x6c090042L;

  public static final int item_ad_big_cover_short = (int) 0x6c090043L;

  public static final int item_ad_little_cover = (int) 0x6c090044L;

  public static final int item_ad_little_video_detail = (int) 0x6c090045L;

  public static final int item_ad_three_cover = (int) 0x6c090046L;

  public static final int item_ad_video = (int) 0x6c090047L;

  public static final int item_ad_video_list = (int) 0x6c090048L;

  public static final int item_big_cover = (int) 0x6c090049L;

  public static final int item_daily_news_title = (int) 0x6c09004aL;

  public static final int item_double_cover = (int) 0x6c09004bL;

  public static final int item_double_cover_card_list = (int) 0x6c09004cL;

  public static final int item_feed_video_detail_list = (int) 0x6c09004dL;

  public static final int item_interest_tags = (int) 0x6c09004eL;

  public static final int item_interest_tags_header = (int) 0x6c09004fL;

  public static final int item_interest_tags_title = (int) 0x6c090050L;

  public static final int item_list_card_bottom = (int) 0x6c090051L;

  public static final int item_list_card_top = (int) 0x6c090052L;

  public static final int item_little_video_card = (int) 0x6c090053L;

  public static final int item_little_video_card_list = (int) 0x6c090054L;

  public static final int item_little_video_detail = (int) 0x6c090055L;

  public static final int item_load_more_footer_layout = (int) 0x6c090056L;

  public static final int item_mix_video = (int) 0x6c090057L;

  public static final int item_question_investigation_user = (int) 0x6c090058L;

  public static final int item_related_title = (int) 0x6c090059L;

  public static final int item_right_cover = (int) 0x6c09005aL;

  public static final int item_six_elements = (int) 0x6c09005bL;

  public static final int item_six_elements_pic = (int) 0x6c09005cL;

  public static final int item_text_above_one_cover = (int) 0x6c09005dL;

  public static final int item_three_cover = (int) 0x6c09005eL;

  public static final int item_video_list = (int) 0x6c09005fL;

  public static final int item_vital_news = (int) 0x6c090060L;

  public static final int item_vital_news_list = (int) 0x6c090061L;

  public static final int item_weather_detail_webview = (int) 0x6c090062L;

  public static final int item_web_empty_view = (int) 0x6c090063L;

  public static final int item_web_news_title = (int) 0x6c090064L;

  public static final int layer_little_video_loading = (int) 0x6c090065L;

  public static final int layer_little_video_play_error = (int) 0x6c090066L;

  public static final int layout_expand_textview = (int) 0x6c090067L;

  public static final int layout_feed_activity_dialog = (int) 0x6c090068L;

  public static final int layout_little_video_play_error = (int) 0x6c090069L;

  public static final int layout_user_interest_tags_dialog = (int) 0x6c09006aL;

  public static final int little_video_bar = (int) 0x6c09006bL;

  public static final int mix_media_player_seekbar = (int) 0x6c09006cL;

  public static final int new_item_ad_little_video_detail = (int) 0x6c09006dL;

  public static final int subtab_content = (int) 0x6c09006eL;

  public static final int subtab_content_headline = (int) 0x6c09006fL;

  public static final int vevod_media_player_seekbar = (int) 0x6c090070L;

  public static final int vevod_pause_layer = (int) 0x6c090071L;

  public static final int vevod_progress_layer = (int) 0x6c090072L;

  public static final int view_custom_action_bar = (int) 0x6c090073L;

  public static final int view_mix_video_list = (int) 0x6c090074L;

  /**
   * Highest layout entry in this class, 0x0075. A new constant needs an ID not already used under
   * type byte 0x09, because two names sharing one int would resolve to the same resource.
   */
  public static final int view_transparent_action_bar = (int) 0x6c090075L;

  /**
   * The private constructor blocks instantiation, so the fields are only reached statically.
   */
  private R$layout() {}
}
