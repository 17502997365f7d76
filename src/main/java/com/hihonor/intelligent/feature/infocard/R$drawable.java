/*
 * Declares int identifiers for the info-card module's drawable resources. Each is a static final
 * field set from a literal, which makes it a compile-time constant that Java copies into every
 * class that uses it.
 */
package com.hihonor.intelligent.feature.infocard;

public final class R$drawable {
  public static final int feed_arrow_down = 0x6c060014;

  public static final int feed_arrow_up = 0x6c060015;

  public static final int info_card_arrow_down = 0x6c060064;

  public static final int info_card_arrow_left = 0x6c060065;

  public static final int info_card_arrow_right = 0x6c060066;

  public static final int info_card_arrow_up = 0x6c060067;

  public static final int info_card_button_bg = 0x6c060068;

  public static final int info_card_feed_bg = 0x6c060069;

  public static final int info_card_more_arrow = 0x6c06006a;

  public static final int info_card_more_press_selector = 0x6c06006b;

  public static final int info_card_more_press_shape = 0x6c06006c;

  private R$drawable() {
  }
}
