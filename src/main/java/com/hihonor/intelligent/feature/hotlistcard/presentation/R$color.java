/*
 * Holds integer ids for this module's color resources, one constant per name in alphabetical
 * order, counting up from 0x64020000. Code passes these ids to resource lookups to get the actual
 * colors.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$color {
  /**
   * The private constructor keeps the class limited to its constants.
   */
  private R$color() {}

  public static final int hot_list_card_bg_press = 0x64020000;

  public static final int hot_list_functional_red = 0x64020001;

  public static final int hot_list_primary_inverse = 0x64020002;

  public static final int hot_list_red = 0x64020003;

  public static final int hot_list_subtab_line_on = 0x64020004;

  public static final int hot_list_subtab_selector_title_magic = 0x64020005;

  public static final int hot_list_text_sort_red = 0x64020006;

  public static final int hot_list_text_sort_yellow = 0x64020007;

  public static final int hot_list_transparent = 0x64020008;

  public static final int subtab_accent = 0x64020009;

  public static final int subtab_bg_blur = 0x6402000a;

  public static final int subtab_click_effect_color = 0x6402000b;

  public static final int subtab_color_bg = 0x6402000c;

  public static final int subtab_focused_path_color = 0x6402000d;

  public static final int subtab_subtab_text_off = 0x6402000e;

  public static final int subtab_subtab_text_on = 0x6402000f;
}
