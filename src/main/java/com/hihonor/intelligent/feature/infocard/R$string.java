/*
 * Declares int identifiers for the info-card module's string resources as compile-time constants;
 * the private constructor keeps other classes from creating instances.
 */
package com.hihonor.intelligent.feature.infocard;

public final class R$string {
  public static final int info_card_experience_now = 0x6c0e008f;

  public static final int info_card_info_selection = 0x6c0e0090;

  public static final int info_card_more_gathering_places_for_the_latest_hot_topics = 0x6c0e0091;

  public static final int info_card_release_view_more = 0x6c0e0092;

  public static final int info_card_swipe_up_view_more = 0x6c0e0093;

  private R$string() {
  }
}
