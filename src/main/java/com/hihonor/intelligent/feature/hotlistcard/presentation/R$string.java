/*
 * Holds ids for the module's four string resources, consecutive from 0x64080000; the text itself
 * is looked up through these ids.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$string {
  private R$string() {}

  public static final int hot_list_card_more_list = 0x64080000;

  public static final int hot_list_card_network_tip = 0x64080001;

  public static final int hot_list_default_title = 0x64080002;

  public static final int hot_list_page_no_content = 0x64080003;
}
