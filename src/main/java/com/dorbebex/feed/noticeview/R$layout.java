/*
 * Holds the ids of the four layouts whose names match the tag strings that DataBinderMapperImpl
 * checks.
 */
package com.dorbebex.feed.noticeview;

public final class R$layout {
  public static final int feed_deep_widget_notice_view = 0x6c090029;

  public static final int feed_widget_notice_in_top_view = 0x6c090031;

  public static final int feed_widget_notice_view = 0x6c090032;

  public static final int feed_widget_swipe_refresh_notice = 0x6c090033;

  private R$layout() {}
}
