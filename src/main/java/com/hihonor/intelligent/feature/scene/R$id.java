/*
 * Holds integer view ids for card list, item and number views, open and close controls, the guide
 * window and its parts, the indicator view, the title, the touch bar and a background view. Code
 * passes these ids to view lookups to find the matching views in inflated layouts.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$id {
  public static final int cardItemView = 2030501888;

  public static final int card_list = 2030501889;

  public static final int card_number = 2030501890;

  public static final int close = 2030501891;

  public static final int close_button = 2030501892;

  public static final int guide_bg = 2030501893;

  public static final int guide_cut = 2030501894;

  public static final int guide_image = 2030501895;

  public static final int guide_text = 2030501896;

  public static final int guide_window = 2030501897;

  public static final int guide_yoyo_bottom = 2030501898;

  public static final int guide_yoyo_card = 2030501899;

  public static final int guide_yoyo_num = 2030501900;

  public static final int indicator_view = 2030501901;

  public static final int open = 2030501902;

  public static final int title = 2030501903;

  public static final int touch_bar = 2030501904;

  public static final int touch_bar_ll = 2030501905;

  public static final int view_bg = 2030501906;

  private R$id() {
  }
}
