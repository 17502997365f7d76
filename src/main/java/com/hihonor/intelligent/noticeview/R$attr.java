/*
 * Holds the resource id of the sourceFrom attribute.
 */
package com.hihonor.intelligent.noticeview;

public final class R$attr {
  /**
   * 设置来源
   */
  public static final int sourceFrom = 2130969999;

  private R$attr() {
  }
}
