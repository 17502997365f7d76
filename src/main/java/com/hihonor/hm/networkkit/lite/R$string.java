/*
 * Holds two int constants, base_url and ha_track_url, in a non-instantiable class.
 */
package com.hihonor.hm.networkkit.lite;

public final class R$string {
  /**
   * base_url
   */
  public static final int base_url = 0x7f10009b;

  /**
   * ha track url
   */
  public static final int ha_track_url = 0x7f100154;

  private R$string() {}
}
