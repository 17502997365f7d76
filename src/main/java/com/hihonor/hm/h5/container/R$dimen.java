/*
 * Integer IDs for four dimension resources of this package, each a compile-time constant on a
 * class that cannot be instantiated.
 */
package com.hihonor.hm.h5.container;

public final class R$dimen {
  public static final int dp_0 = 0x6c050015;

  public static final int dp_15 = 0x6c050016;

  public static final int dp_5 = 0x6c050017;

  public static final int title_view_height = 0x6c050084;

  private R$dimen() {
  }
}
