/*
 * Integer IDs for the views declared in this package's layouts, on a class that cannot be
 * instantiated. iv_back, tv_title and iv_close carry the names TitleView looks up through R.id
 * after inflating its layout. Seventeen of the IDs are set in the static initializer, not in their
 * declarations.
 */
package com.hihonor.hm.h5.container;

public final class R$id {
  public static final int chip = 0x6c070028;

  public static final int content = 0x6c07003f;

  public static final int default_web_view;

  public static final int h5_title_view;

  public static final int img_back;

  /**
   * Distinct from img_back (0x6c0700aa versus 0x6c0700c9); TitleView finds its back icon by the
   * iv_ name, so the two must not be swapped.
   */
  public static final int iv_back;

  public static final int iv_close;

  public static final int iv_wlan = 0x6c0700e0;

  public static final int lay_web_root;

  public static final int linear = 0x6c0700eb;

  public static final int ll_wlan = 0x6c0700f8;

  public static final int load_progress_bar;

  public static final int noNetLayout;

  public static final int noNetTextView;

  public static final int pb_loading = 0x6c070112;

  public static final int pressed = 0x6c070116;

  public static final int ripple = 0x6c070128;

  public static final int selected = 0x6c070140;

  public static final int sl_setting_net;

  public static final int text = 0x6c070156;

  public static final int text2 = 0x6c070158;

  public static final int title = 0x6c070162;

  public static final int title_bar;

  public static final int toNetSettingTV;

  public static final int tv_title;

  public static final int view_loading;

  public static final int virtual_view;

  public static final int web_view;

  public static final int web_view_container;

  static {
    // These are not compile-time constants, so a switch over view IDs cannot use them as case
    // labels; compare them with if/else instead.
    default_web_view = 0x6c07004d;
    h5_title_view = 0x6c070080;
    img_back = 0x6c0700aa;
    iv_back = 0x6c0700c9;
    iv_close = 0x6c0700cd;
    lay_web_root = 0x6c0700e1;
    load_progress_bar = 0x6c0700f9;
    noNetLayout = 0x6c07010a;
    noNetTextView = 0x6c07010b;
    sl_setting_net = 0x6c070144;
    title_bar = 0x6c070164;
    toNetSettingTV = 0x6c070166;
    tv_title = 0x6c07018a;
    view_loading = 0x6c070199;
    virtual_view = 0x6c07019b;
    web_view = 0x6c0701a2;
    web_view_container = 0x6c0701a3;
  }

  private R$id() {
  }
}
