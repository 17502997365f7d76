/*
 * Holds integer view ids for this module's layouts, used with findViewById and by binding classes
 * to reach individual views. The values run consecutively from 0x64050000 in alphabetical name
 * order, so each name has exactly one id. A view is found only by the exact name it was declared
 * with.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$id {
  /**
   * The private constructor blocks instantiation.
   */
  private R$id() {}

  public static final int classic = 0x64050000;

  public static final int default_root = 0x64050001;

  public static final int dot = 0x64050002;

  public static final int headline = 0x64050003;

  public static final int hot_degree = 0x64050004;

  public static final int hot_icon = 0x64050005;

  public static final int hot_list_card_bg = 0x64050006;

  public static final int hot_list_card_layout = 0x64050007;

  public static final int hot_list_card_small_no_data = 0x64050008;

  public static final int hot_list_card_title = 0x64050009;

  public static final int hot_list_card_title_arrow = 0x6405000a;

  public static final int hot_list_card_title_more = 0x6405000b;

  public static final int hot_list_card_title_red_dot = 0x6405000c;

  public static final int hot_list_image = 0x6405000d;

  public static final int hwSubTabWidget = 0x6405000e;

  public static final int index_icon = 0x6405000f;

  public static final int iv_board_logo = 0x64050010;

  public static final int iv_buzzwords_icon = 0x64050011;

  public static final int iv_hot_list_card_icon = 0x64050012;

  public static final int name_text = 0x64050013;

  public static final int notice_view = 0x64050014;

  public static final int pic_layout = 0x64050015;

  /**
   * recycler_view (0x64050016) and recylerview (0x64050017) are separate constants. A view
   * declared under one of these names is not found by looking it up with the other.
   */
  public static final int recycler_view = 0x64050016;

  public static final int recylerview = 0x64050017;

  public static final int sort_num = 0x64050018;

  public static final int sub_title = 0x64050019;

  public static final int subtab_function_icon = 0x6405001a;

  public static final int subtab_view_container = 0x6405001b;

  public static final int text = 0x6405001c;

  public static final int text_divider = 0x6405001d;

  public static final int title = 0x6405001e;

  public static final int title_layout = 0x6405001f;

  public static final int tool_bar_container = 0x64050020;

  public static final int tv_buzzwords = 0x64050021;

  public static final int tv_hot_list_card_icon_subtitle = 0x64050022;

  public static final int tv_hot_list_card_icon_title = 0x64050023;

  public static final int view_bg = 0x64050024;

  public static final int view_divider = 0x64050025;

  public static final int view_icon_bg = 0x64050026;

  /**
   * view_pager is the last id, 0x64050027, which gives 40 ids in all.
   */
  public static final int view_pager = 0x64050027;
}
