/*
 * Integer IDs for this package's color resources, held as public static final fields on a class
 * that cannot be instantiated; four of them get their values in the static initializer instead of
 * in the declaration.
 */
package com.hihonor.hm.h5.container;

public final class R$color {
  public static final int color_h5_btn_color;

  public static final int color_h5_page_progress_bar;

  public static final int color_h5_page_sys_ui;

  public static final int color_vebview_backgroundcolor = 0x6c04004d;

  public static final int default_shadow_color = 0x6c04005f;

  public static final int default_shadowback_color = 0x6c040060;

  public static final int default_textColor = 0x6c040061;

  public static final int color_activity_about_backgroundcolor = 0x6c040010;

  public static final int color_h5_btn_pressed_color = 0x6c04002e;

  public static final int color_title_bar_background = 0x6c04004a;

  public static final int searchColorDefault = 0x6c0400b4;

  public static final int magic_color_text_secondary = 0x6c0400aa;

  public static final int magic_functional_blue = 0x6c0400ab;

  public static final int magic_primary = 0x6c0400ac;

  public static final int magic_text_primary;

  static {
    // Fields assigned here are not compile-time constants, so other classes read them at run time
    // instead of inlining the number, and they cannot serve as case labels or annotation values.
    color_h5_btn_color = 0x6c04002d;
    color_h5_page_progress_bar = 0x6c04002f;
    color_h5_page_sys_ui = 0x6c040030;
    magic_text_primary = 0x6c0400ad;
  }

  private R$color() {
  }
}
