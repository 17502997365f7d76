/*
 * Holds integer ids for five color resources as static constants; the private constructor keeps
 * the class from being instantiated.
 */
package com.dorbebex.feed.noticeview;

public final class R$color {
  public static final int color_black_90_percent = 0x6c040013;

  public static final int magic_color_net_error_press_alpha3 = 0x6c0400a9;

  public static final int net_error_color = 0x6c0400ae;

  public static final int net_request_error_bg = 0x6c0400af;

  public static final int net_request_success_bg = 0x6c0400b0;

  private R$color() {}
}
