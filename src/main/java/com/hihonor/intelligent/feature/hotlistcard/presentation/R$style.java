/*
 * Holds ids for this module's four style and theme resources, consecutive from 0x64090000 in
 * alphabetical order.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

public final class R$style {
  private R$style() {}

  public static final int Theme_Magic_SubTabWidget = 0x64090000;

  public static final int Widget_Magic_EventBadge = 0x64090001;

  public static final int Widget_Magic_SubTabBar = 0x64090002;

  public static final int Widget_Magic_SubTabContentView = 0x64090003;
}
