/*
 * Holds int identifiers for the main-page module's dimension resources as compile-time constants
 * that are inlined where they are used.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$dimen {
  public static final int service_shadow_first_layer = 0x7d010000;

  public static final int service_shadow_rect_height = 0x7d010001;

  public static final int service_shadow_second_layer = 0x7d010002;

  private R$dimen() {
  }
}
