/*
 * Holds integer ids for seventeen string resources as static constants. The common_ and
 * notice_view_ prefixes split them into two groups, of nine and eight.
 */
package com.dorbebex.feed.noticeview;

public final class R$string {
  public static final int common_empty_data_error_text = 0x6c0e001b;

  public static final int common_loading = 0x6c0e001c;

  public static final int common_network_connect_unstable = 0x6c0e001d;

  public static final int common_network_disconnected = 0x6c0e001e;

  public static final int common_network_setting = 0x6c0e001f;

  public static final int common_server_disconnected = 0x6c0e0020;

  public static final int common_server_screen_disconnected = 0x6c0e0021;

  public static final int common_set_network = 0x6c0e0022;

  public static final int common_view_other_btn = 0x6c0e0023;

  /**
   * Any of these ids can be turned into text with Context.getString or Resources.getString, which
   * return the string for the current locale.
   */
  public static final int notice_view_empty_data_btn_setting = 0x6c0e00cd;

  public static final int notice_view_empty_error_desc = 0x6c0e00ce;

  public static final int notice_view_loading = 0x6c0e00cf;

  public static final int notice_view_network_connect_unstable = 0x6c0e00d0;

  public static final int notice_view_network_disconnected = 0x6c0e00d1;

  public static final int notice_view_server_error_desc = 0x6c0e00d2;

  public static final int notice_view_wifi_error_btn_setting = 0x6c0e00d3;

  public static final int notice_view_wifi_error_desc = 0x6c0e00d4;

  /**
   * The class only holds constants, and the private constructor stops other classes from creating
   * instances.
   */
  private R$string() {}
}
