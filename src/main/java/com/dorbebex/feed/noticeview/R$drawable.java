/*
 * Holds integer ids for nine drawable resources as static constants, in the same form as the other
 * holder classes of this package; the private constructor stops other classes from creating
 * instances.
 */
package com.dorbebex.feed.noticeview;

public final class R$drawable {
  public static final int feed_bg_network_tips_notice = 0x6c060016;

  public static final int feed_bg_network_tips_notice_hos = 0x6c060017;

  public static final int feed_deep_ic_empty_data = 0x6c060018;

  public static final int feed_deep_ic_wlan = 0x6c060019;

  public static final int feed_ic_empty_data = 0x6c06001e;

  public static final int feed_ic_right_grey = 0x6c060022;

  public static final int feed_ic_tips = 0x6c060024;

  public static final int feed_ic_wlan = 0x6c060025;

  public static final int feed_selector_bg_network_tips_notice_hos = 0x6c060032;

  private R$drawable() {}
}
