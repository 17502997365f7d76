/*
 * Gives int resource IDs for mipmap images. All share package byte 0x6c and type byte 0x0b, with
 * entries 0x0000 through 0x0009 in name order and no gaps.
 */
package com.hihonor.feed;

public final class R$mipmap {
  public static final int daily_news_shadow = (int) 0x6c0b0000L;

  public static final int feed_like_shadow_d = (int) 0x6c0b0001L;

  public static final int feed_like_shadow_s = (int) 0x6c0b0002L;

  public static final int feed_pause_bg = (int) 0x6c0b0003L;

  public static final int feed_play_bg = (int) 0x6c0b0004L;

  public static final int feed_share_shadow = (int) 0x6c0b0005L;

  public static final int wanbao_info = (int) 0x6c0b0006L;

  public static final int wanbao_title = (int) 0x6c0b0007L;

  public static final int zaobao_info = (int) 0x6c0b0008L;

  public static final int zaobao_title = (int) 0x6c0b0009L;

  /**
   * The private constructor blocks instantiation; the fields are read statically and inlined by
   * the compiler.
   */
  private R$mipmap() {}
}
