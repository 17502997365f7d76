/*
 * Holds int identifiers for main-page layouts, among them layout_servicepage, the name the
 * module's data-binding mapper registers.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$layout {
  public static final int activity_under_writing = 0x7d040000;

  public static final int layout_main = 0x7d040001;

  public static final int layout_main_privacy_bubble = 0x7d040002;

  public static final int layout_servicepage = 0x7d040003;

  private R$layout() {
  }
}
