/*
 * Holds integer resource ids for string resources. Most are named tag_ followed by a card,
 * indicator, scene or touch bar part. The rest name menu entries for adding a card to the desktop
 * and removing it, prompts to open and show more, a no-suggestion message, a setting, a first card
 * title and a first card group radius. Read them through resource lookups by these constants,
 * never by their numbers.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$string {
  public static final int menu_add_card_to_desktop = 2030764032;

  public static final int menu_remove_card = 2030764033;

  public static final int no_yoyo_suggestion = 2030764034;

  public static final int open_to_show_more = 2030764035;

  public static final int open_to_show_yoyo = 2030764036;

  public static final int tag_card_group_title = 2030764037;

  public static final int tag_card_list = 2030764038;

  public static final int tag_card_number = 2030764039;

  public static final int tag_card_view = 2030764040;

  public static final int tag_first_card_group_title = 2030764041;

  public static final int tag_first_card_group_title_container = 2030764042;

  public static final int tag_indicator_container_new = 2030764043;

  public static final int tag_indicator_group = 2030764044;

  public static final int tag_indicator_group_new = 2030764045;

  public static final int tag_indicator_view = 2030764046;

  public static final int tag_indicator_view_new = 2030764047;

  public static final int tag_scene_collapse_rv = 2030764048;

  public static final int tag_scene_group = 2030764049;

  public static final int tag_scene_rv = 2030764050;

  public static final int tag_scene_title = 2030764051;

  public static final int tag_single_card = 2030764052;

  public static final int tag_touch_bar = 2030764053;

  public static final int yoyo_first_card_group_radius = 2030764054;

  public static final int yoyo_first_card_title = 2030764055;

  public static final int yoyo_setting = 2030764056;

  private R$string() {
  }
}
