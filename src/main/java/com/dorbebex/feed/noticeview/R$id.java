/*
 * Holds integer view ids for ten views as static constants; code can pass these values to
 * View.findViewById to reach the matching views.
 */
package com.dorbebex.feed.noticeview;

public final class R$id {
  public static final int buttonContainer = 0x6c070023;

  public static final int errorButton = 0x6c07005b;

  public static final int imageView = 0x6c0700a9;

  public static final int linear = 0x6c0700eb;

  public static final int natureButton = 0x6c070107;

  public static final int notice_layout = 0x6c07010e;

  public static final int progressBar = 0x6c070118;

  public static final int textSetting = 0x6c070159;

  public static final int textView = 0x6c07015a;

  public static final int tv_tip = 0x6c070189;

  private R$id() {}
}
