/*
 * Holds the NoticeView attribute array, whose single entry equals R$attr.sourceFrom, along with
 * that entry's index 0.
 */
package com.hihonor.intelligent.noticeview;

public final class R$styleable {
  public static final int NoticeView_sourceFrom;

  public static final int[] NoticeView;

  static {
    NoticeView_sourceFrom = 0;
    NoticeView = new int[] {
      2130969999
    };
  }

  private R$styleable() {
  }
}
