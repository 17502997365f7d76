/*
 * Holds resource ids for the stack view indicator's theme and its widget style.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$style {
  public static final int Theme_Magic_HnStackViewIndicator = 2030829568;

  public static final int Widget_Magic_HnStackViewIndicator = 2030829569;

  private R$style() {
  }
}
