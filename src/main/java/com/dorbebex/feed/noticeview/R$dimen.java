/*
 * Holds integer ids for sixteen dimension resources as static final int constants. These are
 * compile-time constants, so their values are copied into every class that reads them when that
 * class is compiled. A changed id is therefore only seen after those classes are recompiled.
 */
package com.dorbebex.feed.noticeview;

public final class R$dimen {
  public static final int about_app_icon_height = 0x6c050000;

  public static final int about_app_icon_marginBottom = 0x6c050001;

  public static final int about_app_icon_marginTop = 0x6c050002;

  public static final int about_app_icon_margin_text = 0x6c050003;

  public static final int about_app_icon_width = 0x6c050004;

  public static final int head_container_layout_height = 0x6c05001b;

  public static final int head_view_height = 0x6c05001c;

  public static final int head_view_width = 0x6c05001d;

  public static final int list_double_item_layout_height = 0x6c050068;

  public static final int list_item_layout_height = 0x6c050069;

  public static final int notice_in_top_view_start_end = 0x6c05006a;

  public static final int notice_view_image_size = 0x6c05006b;

  public static final int notice_view_in_top_child_size = 0x6c05006c;

  public static final int notice_view_in_top_size = 0x6c05006d;

  public static final int notice_view_progress_bar_size = 0x6c05006e;

  public static final int swipe_refresh_notice_view_height = 0x6c050083;

  /**
   * The class only holds constants, and the private constructor stops other classes from creating
   * instances.
   */
  private R$dimen() {}
}
