/*
 * Holds one int constant, title, in a non-instantiable class.
 */
package com.hihonor.hm.networkkit.header;

public final class R$attr {
  public static final int title = 0x73020005;

  private R$attr() {}
}
