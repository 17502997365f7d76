/*
 * Holds the resource ids of the two notice view layouts, assigned when the class loads.
 */
package com.hihonor.intelligent.noticeview;

public final class R$layout {
  public static final int widget_notice_in_top_view;

  public static final int widget_notice_view;

  static {
    widget_notice_in_top_view = 2131493478;
    widget_notice_view = 2131493479;
  }

  private R$layout() {
  }
}
