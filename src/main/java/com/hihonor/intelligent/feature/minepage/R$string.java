/*
 * Integer constants identifying the feature's string resources, valued from 0x68060000 upward by
 * one per field in declaration order; the private constructor blocks instantiation.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$string {
  private R$string() {
  }

  public static final int card_refreshed_time = 0x68060000;

  public static final int dialog_confirm_button = 0x68060001;

  public static final int dialog_dismiss_button = 0x68060002;

  public static final int dialog_remove_button = 0x68060003;

  /**
   * Fields are ordered alphabetically, so the guide dialog steps are not in step order: detail_one
   * is 0x68060006 and detail_two is 0x68060008, with four and five before them. Code that picks
   * step n's text must map each step to its field explicitly rather than adding n to a base id.
   */
  public static final int guide_dialog_detail_five = 0x68060004;

  public static final int guide_dialog_detail_four = 0x68060005;

  public static final int guide_dialog_detail_one = 0x68060006;

  public static final int guide_dialog_detail_three = 0x68060007;

  public static final int guide_dialog_detail_two = 0x68060008;

  /**
   * Titles follow the same alphabetical order, so each title sits five above the detail of the
   * same step, e.g. title_one at 0x6806000b against detail_one at 0x68060006; this spacing holds
   * only for the values shown.
   */
  public static final int guide_dialog_title_five = 0x68060009;

  public static final int guide_dialog_title_four = 0x6806000a;

  public static final int guide_dialog_title_one = 0x6806000b;

  public static final int guide_dialog_title_three = 0x6806000c;

  public static final int guide_dialog_title_two = 0x6806000d;

  public static final int memory_close_dialog_tips = 0x6806000e;

  public static final int memory_close_dialog_title = 0x6806000f;

  public static final int memory_history_button = 0x68060010;

  public static final int memory_histroy = 0x68060011;

  public static final int memory_more_content = 0x68060012;

  public static final int memory_open_button = 0x68060013;

  public static final int memory_settings = 0x68060014;

  public static final int memory_uninterested = 0x68060015;

  /**
   * meomory_do_not_show and memory_histroy keep these spellings as names; references must match
   * them exactly.
   */
  public static final int meomory_do_not_show = 0x68060016;

  public static final int mine_add_button = 0x68060017;

  public static final int mine_refresh_failed = 0x68060018;

  public static final int mine_the_data_has_been_updated = 0x68060019;

  public static final int mine_there_are_no_data_updates_yet = 0x6806001a;

  public static final int mine_try_it_now_own = 0x6806001b;

  public static final int mine_try_it_now_two = 0x6806001c;

  public static final int mine_try_now = 0x6806001d;

  public static final int popmenu_mine_summary = 0x6806001e;

  public static final int popmenu_more_mine_content = 0x6806001f;

  public static final int popmenu_remove_mine = 0x68060020;

  public static final int recall_app_error = 0x68060021;

  public static final int recall_app_source_card_open = 0x68060022;

  public static final int recall_app_success = 0x68060023;

  public static final int remove_content_text = 0x68060024;

  public static final int subscribe_error = 0x68060025;
}
