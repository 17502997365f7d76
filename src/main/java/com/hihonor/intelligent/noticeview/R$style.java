/*
 * Holds the style resource ids for the notice view text and for its error and settings tip text.
 */
package com.hihonor.intelligent.noticeview;

public final class R$style {
  public static final int hiboard_text_notice_tip_setting_view_error_style = 2131821757;

  public static final int hiboard_text_notice_tip_view_error_style = 2131821758;

  public static final int hiboard_text_notice_view_style = 2131821759;

  private R$style() {
  }
}
