/*
 * Holds the single menu resource ID: type byte 0x0a, entry 0.
 */
package com.hihonor.feed;

public final class R$menu {
  public static final int weather_detail_menu = (int) 0x6c0a0000L;

  private R$menu() {}
}
