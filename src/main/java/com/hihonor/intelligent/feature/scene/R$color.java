/*
 * Holds integer resource ids for color resources: three card backgrounds and the selected and
 * unselected stack view indicator colors.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$color {
  public static final int blur_card_bg = 2030305280;

  public static final int color_card_bg = 2030305281;

  public static final int expand_card_bg = 2030305282;

  public static final int hnstackview_indicator_select_color = 2030305283;

  public static final int hnstackview_indicator_unselect_color = 2030305284;

  private R$color() {
  }
}
