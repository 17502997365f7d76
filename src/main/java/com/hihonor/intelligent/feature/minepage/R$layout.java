/*
 * Integer constants identifying the feature's layout resources, valued from 0x68050000 upward by
 * one per field in declaration order; the private constructor blocks instantiation.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$layout {
  private R$layout() {
  }

  /**
   * Five names here, activity_remove_dialog, layout_mine_recall_dialog, layout_minepage,
   * memory_close_dialog and mine_swipe_refresh_headview_layout, have no tag entry in the data
   * binder mapper's tables, while the other twelve names do.
   */
  public static final int activity_remove_dialog = 0x68050000;

  public static final int change_notice_content_view = 0x68050001;

  public static final int item_guidance = 0x68050002;

  public static final int layout_history_dialog = 0x68050003;

  public static final int layout_mine_dialog = 0x68050004;

  public static final int layout_mine_guide_dialog = 0x68050005;

  public static final int layout_mine_memory = 0x68050006;

  public static final int layout_mine_native_card = 0x68050007;

  public static final int layout_mine_privacy_bubble = 0x68050008;

  public static final int layout_mine_recall_dialog = 0x68050009;

  public static final int layout_minepage = 0x6805000a;

  public static final int layout_subscribe_item = 0x6805000b;

  public static final int layout_test_item = 0x6805000c;

  public static final int memory_close_dialog = 0x6805000d;

  public static final int mine_action_bar = 0x6805000e;

  public static final int mine_swipe_refresh_headview_layout = 0x6805000f;

  public static final int mine_widget_swipe_refresh_notice = 0x68050010;
}
