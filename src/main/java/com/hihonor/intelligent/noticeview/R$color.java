/*
 * Holds the resource id of the notice top view background selector color.
 */
package com.hihonor.intelligent.noticeview;

public final class R$color {
  public static final int bg_notice_topview_selector = 2131099713;

  private R$color() {
  }
}
