/*
 * Holds integer ids for this module's drawable resources, one per name, consecutive from
 * 0x64040027 to 0x6404004e. The names cover card backgrounds, press selectors and ripples, page
 * backgrounds, rank badges, numbered index icons and subtab shapes. The values follow alphabetical
 * name order and not any order of meaning, so callers must pick a drawable by field name and not
 * by arithmetic on the ids.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$drawable {
  /**
   * The private constructor blocks instantiation.
   */
  private R$drawable() {}

  public static final int bg_card_icon_image_default = 0x64040027;

  public static final int bg_card_icon_middle = 0x64040028;

  public static final int bg_card_icon_small = 0x64040029;

  public static final int bg_card_item_default = 0x6404002a;

  public static final int bg_card_tag_default = 0x6404002b;

  public static final int bg_card_text_middle = 0x6404002c;

  public static final int bg_card_text_small = 0x6404002d;

  public static final int bg_default_logo = 0x6404002e;

  public static final int bg_view_press = 0x6404002f;

  public static final int hot_list_default_board_icon = 0x64040030;

  public static final int hot_list_page_bg = 0x64040031;

  public static final int hot_list_page_top_bg = 0x64040032;

  public static final int hot_list_pic_text_rank_1 = 0x64040033;

  public static final int hot_list_pic_text_rank_2 = 0x64040034;

  public static final int hot_list_pic_text_rank_3 = 0x64040035;

  public static final int hot_list_pic_text_rank_normal = 0x64040036;

  public static final int hot_list_prize = 0x64040037;

  public static final int hot_list_ripple_item = 0x64040038;

  public static final int hot_list_subtab_item_shape = 0x64040039;

  public static final int hot_list_subtab_selector_item_bg = 0x6404003a;

  public static final int hot_list_subtab_underline = 0x6404003b;

  public static final int icon_hot_list_card_more = 0x6404003c;

  public static final int icon_hot_list_card_no_data = 0x6404003d;

  public static final int icon_red_dot = 0x6404003e;

  /**
   * The index icons are sorted by word, not by number: first is 0x64040041, second 0x64040043 and
   * third 0x64040046. Adding a position to the id of first therefore does not reach the icon for
   * that position.
   */
  public static final int icon_text_index_eighth = 0x6404003f;

  public static final int icon_text_index_fifth = 0x64040040;

  public static final int icon_text_index_first = 0x64040041;

  public static final int icon_text_index_fourth = 0x64040042;

  public static final int icon_text_index_second = 0x64040043;

  public static final int icon_text_index_seventh = 0x64040044;

  public static final int icon_text_index_sixth = 0x64040045;

  public static final int icon_text_index_third = 0x64040046;

  /**
   * The next numbered series has the same alphabetical order: first is 0x64040048 and second
   * 0x6404004a, with fourth between them at 0x64040049.
   */
  public static final int icon_weibo_index_fifth = 0x64040047;

  public static final int icon_weibo_index_first = 0x64040048;

  public static final int icon_weibo_index_fourth = 0x64040049;

  public static final int icon_weibo_index_second = 0x6404004a;

  public static final int icon_weibo_index_seventh = 0x6404004b;

  public static final int icon_weibo_index_sixth = 0x6404004c;

  public static final int icon_weibo_index_third = 0x6404004d;

  /**
   * This is the last id, 0x6404004e; the class holds 40 constants, from offset 0x27 to 0x4e.
   */
  public static final int selector_hot_list_card_view_press = 0x6404004e;
}
