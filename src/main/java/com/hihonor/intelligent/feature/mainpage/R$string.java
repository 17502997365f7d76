/*
 * Declares int identifiers for main-page string resources as compile-time constants, so classes
 * that read them hold copies of these values.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$string {
  public static final int mainpage_underwriting_tips = 0x7d060000;

  public static final int mainpage_underwriting_title = 0x7d060001;

  public static final int permanent_my_app_title = 0x7d060002;

  public static final int tag_column_layout = 0x7d060003;

  public static final int tag_home_page = 0x7d060004;

  public static final int tag_main_rv = 0x7d060005;

  private R$string() {
  }
}
