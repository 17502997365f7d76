/*
 * Integer constants identifying four dimension resources; the class cannot be instantiated.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$dimen {
  private R$dimen() {
  }

  public static final int stack_indicator_margin = 0x68020000;

  public static final int ui_152_dip = 0x68020001;

  public static final int ui_196_dip = 0x68020002;

  public static final int ui_240_dip = 0x68020003;
}
