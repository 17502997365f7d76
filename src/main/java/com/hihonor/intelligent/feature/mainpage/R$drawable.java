/*
 * Defines int identifiers for two main-page drawable resources.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$drawable {
  public static final int feed_bg = 0x7d020000;

  public static final int underwriting_card_button_bg = 0x7d020001;

  private R$drawable() {
  }
}
