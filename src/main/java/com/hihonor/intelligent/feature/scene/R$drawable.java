/*
 * Holds integer resource ids for drawables: touch bar open and close animations, icons and
 * selector, card backgrounds for top, middle, bottom and single positions, a close button, a
 * guider image and one car icon.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$drawable {
  public static final int anim_touch_bar_close_open = 2030436352;

  public static final int anim_touch_bar_open_close = 2030436353;

  public static final int bottom_card_bg = 2030436354;

  public static final int guider = 2030436355;

  public static final int ic_close_button = 2030436356;

  public static final int ic_part1_car_icon = 2030436357;

  public static final int ic_touch_bar_close = 2030436358;

  public static final int ic_touch_bar_open = 2030436359;

  public static final int middle_card_bg = 2030436360;

  public static final int single_card_bg = 2030436361;

  public static final int top_card_bg = 2030436362;

  public static final int touch_bar_selector = 2030436363;

  private R$drawable() {
  }
}
