/*
 * Holds the resource id of the integer resource for the stack view indicator's default dot count.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$integer {
  public static final int hnstackview_indicator_default_dots = 2030567424;

  private R$integer() {
  }
}
