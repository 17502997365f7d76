/*
 * Holds one int constant, scrollView, in a non-instantiable class.
 */
package com.hihonor.hm.networkkit.header;

public final class R$id {
  /**
   * scrollView
   */
  public static final int scrollView = 0x730600e8;

  private R$id() {}
}
