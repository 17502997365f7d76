/*
 * Holds drawable resource ids for the notice view's icons, tips and buttons. Fields set in the
 * static block are not compile-time constants, so their values are read from this class at run
 * time instead of being copied into callers.
 */
package com.hihonor.intelligent.noticeview;

public final class R$drawable {
  /**
   * 错误按钮背景
   */
  public static final int error_button_bg;

  public static final int bg_network_tips_notice = 2131230826;

  public static final int ic_no_service;

  public static final int ic_no_wifi;

  public static final int ic_right_grey = 2131231616;

  public static final int ic_service_error;

  public static final int ic_tips = 2131231622;

  public static final int shape_button;

  static {
    error_button_bg = 2131230914;
    ic_no_service = 2131231610;
    ic_no_wifi = 2131231611;
    ic_service_error = 2131231618;
    shape_button = 2131233075;
  }

  private R$drawable() {
  }
}
