/*
 * Holds integer ids for this module's layout files, consecutive from 0x64070000 in alphabetical
 * order. These are the values passed when a layout is inflated.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$layout {
  /**
   * The private constructor blocks instantiation.
   */
  private R$layout() {}

  public static final int activity_hot_list = 0x64070000;

  public static final int hot_list_card_layout = 0x64070001;

  public static final int hot_list_card_title = 0x64070002;

  public static final int hot_list_subtab_content = 0x64070003;

  public static final int hot_list_subtab_content_headline = 0x64070004;

  public static final int item_hot_list_card_icon = 0x64070005;

  public static final int item_hot_list_card_middle_default = 0x64070006;

  public static final int item_hot_list_card_small_default = 0x64070007;

  public static final int item_hot_list_card_text_middle = 0x64070008;

  public static final int item_hot_list_card_text_small = 0x64070009;

  public static final int item_hot_list_picture_text = 0x6407000a;

  public static final int item_hot_list_text = 0x6407000b;

  /**
   * There are 13 layout ids in all, ending at 0x6407000c.
   */
  public static final int view_hot_list_page = 0x6407000c;
}
