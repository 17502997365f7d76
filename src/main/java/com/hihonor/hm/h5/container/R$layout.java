/*
 * Integer IDs for this package's five layout resources, on a class that cannot be instantiated.
 * container_title_view_layout is the name TitleView inflates into itself.
 */
package com.hihonor.hm.h5.container;

public final class R$layout {
  public static final int container_loading_layout;

  public static final int container_title_view_layout;

  public static final int container_web_activity;

  public static final int container_webview_layout;

  public static final int container_webview_nonet_layout = 0x6c09001b;

  static {
    // Set when the class loads, so unlike container_webview_nonet_layout these four are read at
    // run time and cannot be used where a constant expression is required.
    container_loading_layout = 0x6c090017;
    container_title_view_layout = 0x6c090018;
    container_web_activity = 0x6c090019;
    container_webview_layout = 0x6c09001a;
  }

  private R$layout() {
  }
}
