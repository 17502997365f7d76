/*
 * Holds view id resource ids used by the notice view layouts.
 */
package com.hihonor.intelligent.noticeview;

public final class R$id {
  public static final int buttonContainer;

  public static final int errorButton;

  public static final int fastAppList = 2131296767;

  public static final int imageView;

  public static final int natureButton;

  public static final int noticeTopView = 2131297398;

  public static final int privacy = 2131297455;

  public static final int progressBar;

  public static final int secondFloor = 2131297591;

  public static final int secondPage = 2131297592;

  public static final int textSetting;

  public static final int textView;

  public static final int welcome = 2131298019;

  static {
    buttonContainer = 2131296531;
    errorButton = 2131296731;
    imageView = 2131297108;
    natureButton = 2131297379;
    progressBar = 2131297467;
    textSetting = 2131297822;
    textView = 2131297827;
  }

  private R$id() {
  }
}
