/*
 * Holds integer ids for four style resources as static constants; the private constructor stops
 * other classes from creating instances.
 */
package com.dorbebex.feed.noticeview;

public final class R$style {
  public static final int magic_text_notice_tip_setting_view_error_style = 0x6c0f008d;

  public static final int magic_text_notice_tip_view_error_style = 0x6c0f008e;

  public static final int magic_text_notice_view_style = 0x6c0f008f;

  public static final int text_notice_view_style = 0x6c0f0091;

  private R$style() {}
}
