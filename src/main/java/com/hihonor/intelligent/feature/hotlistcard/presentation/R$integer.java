/*
 * Holds the id of this module's one integer resource, subtab_bg_blur_type, which is 0x64060000.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$integer {
  private R$integer() {}

  public static final int subtab_bg_blur_type = 0x64060000;
}
