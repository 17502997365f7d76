/*
 * Holds int identifiers for info-card layouts, including info_card_banner_view_layout, the layout
 * name the module's data-binding mapper resolves.
 */
package com.hihonor.intelligent.feature.infocard;

public final class R$layout {
  public static final int feed_content_container = 0x6c090028;

  public static final int feed_top_container = 0x6c09002b;

  public static final int info_card_banner_view_layout = 0x6c09003f;

  public static final int info_card_horizontal_hint_layout = 0x6c090040;

  public static final int info_card_layout = 0x6c090041;

  private R$layout() {
  }
}
