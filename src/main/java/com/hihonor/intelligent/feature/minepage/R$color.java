/*
 * Holds integer constants identifying the feature's color resources, one static final field per
 * color; the private constructor keeps the class from being instantiated.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$color {
  private R$color() {
  }

  /**
   * Values rise by one per field in declaration order, from 0x68010000 to 0x6801000c across
   * thirteen fields.
   */
  public static final int button_add_bg_color = 0x68010000;

  public static final int button_remove_bg_color = 0x68010001;

  public static final int button_try_it_now_bg_color = 0x68010002;

  public static final int button_unenable_color = 0x68010003;

  public static final int cancel_background = 0x68010004;

  public static final int more_data_card_bg = 0x68010005;

  public static final int recall_button_bg = 0x68010006;

  public static final int recall_button_text = 0x68010007;

  public static final int remove_button_text_n = 0x68010008;

  public static final int remove_button_text_p = 0x68010009;

  public static final int sub_item_bg = 0x6801000a;

  public static final int toggle_text_add_color = 0x6801000b;

  public static final int toggle_text_remove_color = 0x6801000c;
}
