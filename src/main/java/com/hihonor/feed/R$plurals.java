/*
 * Quantity-string resource IDs with type byte 0x0c, looked up together with a count, for example
 * via Resources.getQuantityString.
 */
package com.hihonor.feed;

public final class R$plurals {
  public static final int net_request_refresh_success = (int) 0x6c0c0000L;

  public static final int read_or_watch_count = (int) 0x6c0c0001L;

  private R$plurals() {}
}
