/*
 * Holds integer resource ids for dimension resources: indicator gap and dot sizes, swipe escape
 * velocities and their maxima, a corner radius, the touch bar's size, container height and
 * margins, and a vertical offset for the second card. These ids are passed to resource lookups to
 * get sized values, and the private constructor blocks instances.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$dimen {
  public static final int indicator_gap = 2030370816;

  public static final int indicator_select_size = 2030370817;

  public static final int indicator_unselect_size = 2030370818;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2030370819;

  public static final int item_touch_helper_swipe_escape_velocity = 2030370820;

  public static final int scene_corner_radius_mediums = 2030370821;

  public static final int scene_touch_bar_container_height = 2030370822;

  public static final int scene_touch_bar_height = 2030370823;

  public static final int scene_touch_bar_margin_bottom = 2030370824;

  public static final int scene_touch_bar_margin_top = 2030370825;

  public static final int scene_touch_bar_width = 2030370826;

  public static final int second_card_Y_offset = 2030370827;

  public static final int touch_helper_swipe_escape_max_velocity = 2030370828;

  public static final int touch_helper_swipe_escape_velocity = 2030370829;

  private R$dimen() {
  }
}
