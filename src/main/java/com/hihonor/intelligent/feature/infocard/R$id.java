/*
 * Lists int identifiers for views of the info-card module. Because each field is a static final
 * int set from a literal, other code compiles the number itself in, so a changed value here does
 * not reach classes that are not recompiled.
 */
package com.hihonor.intelligent.feature.infocard;

public final class R$id {
  public static final int banner_view = 0x6c07001b;

  public static final int exposure_layout = 0x6c070063;

  public static final int feed_empty_area = 0x6c070064;

  public static final int feed_floor_hints = 0x6c070065;

  public static final int feed_image = 0x6c070066;

  public static final int feed_recyclerView = 0x6c070067;

  public static final int hints_info_card = 0x6c070082;

  public static final int info_card_hint_icon = 0x6c0700ac;

  public static final int info_card_hint_text = 0x6c0700ad;

  public static final int info_card_root_layout = 0x6c0700ae;

  public static final int info_card_title_layout = 0x6c0700af;

  public static final int view_notice_info_flow = 0x6c07019a;

  private R$id() {
  }
}
