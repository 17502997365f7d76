/*
 * Holds the resource id of one plurals resource, whose text is chosen by a count.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$plurals {
  public static final int yoyo_card = 2030698496;

  private R$plurals() {
  }
}
