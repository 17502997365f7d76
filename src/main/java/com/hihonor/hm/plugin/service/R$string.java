/*
 * Holds one int constant, BASE_URL, in a non-instantiable class.
 */
package com.hihonor.hm.plugin.service;

public final class R$string {
  public static final int BASE_URL = 0x6c0e0000;

  private R$string() {}
}
