/*
 * Holds dimension resource ids for the about icon, header, list items and notice view sizes. Each
 * one is a compile-time constant, so code that reads it gets the value inlined.
 */
package com.hihonor.intelligent.noticeview;

public final class R$dimen {
  public static final int about_app_icon_height = 2131165265;

  public static final int about_app_icon_marginBottom = 2131165266;

  public static final int about_app_icon_marginTop = 2131165267;

  public static final int about_app_icon_margin_text = 2131165268;

  public static final int about_app_icon_width = 2131165269;

  public static final int head_container_layout_height = 2131165411;

  public static final int head_view_height = 2131165412;

  public static final int head_view_width = 2131165413;

  public static final int list_double_item_layout_height = 2131166182;

  public static final int list_item_layout_height = 2131166183;

  public static final int notice_view_in_top_size = 2131166760;

  public static final int notice_view_progress_bar_size = 2131166761;

  private R$dimen() {
  }
}
