/*
 * Holds integer ids for dimension resources, consecutive from 0x64030000 in alphabetical name
 * order. The sizes themselves are not stored here; they are fetched from resources through these
 * ids.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$dimen {
  /**
   * The private constructor blocks instantiation.
   */
  private R$dimen() {}

  public static final int eventbadge_dot_size = 0x64030000;

  public static final int eventbadge_height = 0x64030001;

  public static final int eventbadge_text_margin = 0x64030002;

  /**
   * The number in this name is only part of the name. The constant is an id, and the size it
   * refers to comes from the resource.
   */
  public static final int hot_list_dp_68 = 0x64030003;

  public static final int hot_list_pic_text_sort_num = 0x64030004;

  public static final int subtab_click_effect_color_radius = 0x64030005;

  public static final int subtab_fading_margin = 0x64030006;

  public static final int subtab_function_view_margin_end = 0x64030007;

  public static final int subtab_function_view_padding = 0x64030008;

  public static final int subtab_function_view_width = 0x64030009;

  public static final int subtab_height = 0x6403000a;

  public static final int subtab_icon_margin_bottom = 0x6403000b;

  public static final int subtab_icon_padding = 0x6403000c;

  public static final int subtab_icon_size = 0x6403000d;

  public static final int subtab_indicator_height = 0x6403000e;

  public static final int subtab_item_margin = 0x6403000f;

  public static final int subtab_item_min_width = 0x64030010;

  public static final int subtab_item_padding = 0x64030011;

  public static final int subtab_line_height = 0x64030012;

  public static final int subtab_line_radius = 0x64030013;

  public static final int subtab_margin = 0x64030014;

  public static final int subtab_padding_start = 0x64030015;

  public static final int subtab_text_padding_bottom = 0x64030016;

  public static final int subtab_text_size = 0x64030017;

  public static final int subtab_text_size_caption = 0x64030018;

  public static final int subtab_text_size_headline6 = 0x64030019;

  public static final int subtab_text_size_headline7 = 0x6403001a;

  /**
   * The last entry is 0x6403001b, giving 28 ids in all, from offset 0x00 through 0x1b.
   */
  public static final int subtab_underling_padding_start = 0x6403001b;
}
