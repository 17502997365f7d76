/*
 * Holds string resource ids for loading, empty-data, network and server error messages. They are
 * split into shared common_ strings and notice_view_ strings.
 */
package com.hihonor.intelligent.noticeview;

public final class R$string {
  public static final int common_empty_data_error_text = 2131755243;

  public static final int common_loading = 2131755259;

  public static final int common_network_connect_unstable = 2131755260;

  public static final int common_network_disconnected;

  public static final int common_network_screen_setting = 2131755262;

  public static final int common_network_setting = 2131755263;

  public static final int common_server_disconnected = 2131755265;

  public static final int common_server_screen_disconnected = 2131755266;

  public static final int common_set_network = 2131755267;

  public static final int notice_view_empty_error_desc;

  public static final int notice_view_loading;

  public static final int notice_view_network_connect_unstable;

  public static final int notice_view_network_disconnected;

  public static final int notice_view_screen_server_error_desc;

  public static final int notice_view_server_error_desc;

  public static final int notice_view_wifi_error_btn_setting;

  static {
    common_network_disconnected = 2131755261;
    notice_view_empty_error_desc = 2131755674;
    notice_view_loading = 2131755675;
    notice_view_network_connect_unstable = 2131755676;
    notice_view_network_disconnected = 2131755677;
    notice_view_screen_server_error_desc = 2131755678;
    notice_view_server_error_desc = 2131755679;
    notice_view_wifi_error_btn_setting = 2131755680;
  }

  private R$string() {
  }
}
