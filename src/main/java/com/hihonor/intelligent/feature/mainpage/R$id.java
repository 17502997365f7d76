/*
 * Lists int identifiers for views in the main-page module. Each is a static final int set from a
 * literal, so the compiler inlines it into any code that uses it, and the private constructor
 * keeps other classes from creating instances.
 */
package com.hihonor.intelligent.feature.mainpage;

public final class R$id {
  public static final int btn_err = 0x7d030000;

  public static final int exposure_underwriting_layout = 0x7d030001;

  public static final int feed_container = 0x7d030002;

  public static final int feed_top_nested_layout = 0x7d030003;

  public static final int frame_main = 0x7d030004;

  public static final int img_tips_cancel = 0x7d030005;

  public static final int info_flow_container = 0x7d030006;

  public static final int main_page = 0x7d030007;

  public static final int person_nested_layout = 0x7d030008;

  public static final int recyclerView = 0x7d030009;

  public static final int tv_tips_msg = 0x7d03000a;

  public static final int view_pager = 0x7d03000b;

  private R$id() {
  }
}
