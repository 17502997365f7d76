/*
 * Holds the ids of the column and padding attributes that R$styleable groups under
 * ButtonContainer.
 */
package com.dorbebex.feed.noticeview;

public final class R$attr {
  public static final int column = 0x6c030002;

  public static final int horizontalPadding = 0x6c03002f;

  public static final int verticalPadding = 0x6c03006f;

  private R$attr() {}
}
