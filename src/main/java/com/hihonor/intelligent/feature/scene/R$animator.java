/*
 * Holds integer resource ids for the touch bar animators, one for each pair of open and close
 * order on each side; the private constructor blocks instances.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$animator {
  public static final int animator_touch_bar_close_open_left = 2030174208;

  public static final int animator_touch_bar_close_open_right = 2030174209;

  public static final int animator_touch_bar_open_close_left = 2030174210;

  public static final int animator_touch_bar_open_close_right = 2030174211;

  private R$animator() {
  }
}
