/*
 * Groups ButtonContainer's three attribute ids; the index constants give each id's position in
 * that array.
 */
package com.dorbebex.feed.noticeview;

public final class R$styleable {
  public static final int[] ButtonContainer = {
      0x6c030002, 0x6c03002f, 0x6c03006f
    };

  /**
   * Index order follows the array, with column at 0, horizontalPadding at 1 and verticalPadding at
   * 2, as they are read back from a TypedArray.
   */
  public static final int ButtonContainer_column = 0;

  public static final int ButtonContainer_horizontalPadding = 1;

  public static final int ButtonContainer_verticalPadding = 2;

  private R$styleable() {}
}
