/*
 * Integer IDs for the back and close icon drawables with their selector and pressed variants, on a
 * class that cannot be instantiated.
 */
package com.hihonor.hm.h5.container;

public final class R$drawable {
  public static final int ic_back_selector;

  public static final int ic_back_svg;

  public static final int ic_back_svg_pressed = 0x6c06004c;

  public static final int ic_close_selector;

  public static final int ic_close_svg = 0x6c06004e;

  public static final int ic_close_svg_pressed = 0x6c06004f;

  static {
    // Assigned here, so these three IDs are read at run time rather than inlined into callers,
    // unlike ic_back_svg_pressed and the two ic_close_svg IDs.
    ic_back_selector = 0x6c06004a;
    ic_back_svg = 0x6c06004b;
    ic_close_selector = 0x6c06004d;
  }

  private R$drawable() {
  }
}
