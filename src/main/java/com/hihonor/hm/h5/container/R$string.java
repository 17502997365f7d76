/*
 * Integer IDs for five string resources of this package, on a class that cannot be instantiated.
 */
package com.hihonor.hm.h5.container;

public final class R$string {
  /**
   * This is the ID of a string resource, not the text itself; pass it to Resources.getString to
   * get the value.
   */
  public static final int BASE_URL = 0x6c0e0000;

  public static final int follow_refresh_failed;

  public static final int no_net_connect;

  public static final int setting_network = 0x6c0e00e2;

  public static final int web_view_title;

  static {
    // Non-constant fields, filled in when the class is first initialized.
    follow_refresh_failed = 0x6c0e0078;
    no_net_connect = 0x6c0e00cc;
    web_view_title = 0x6c0e00f6;
  }

  private R$string() {
  }
}
