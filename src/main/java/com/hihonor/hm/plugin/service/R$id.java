/*
 * Holds seven int identifiers, chip through title, as compile-time constants that Java copies into
 * each reading class; a private constructor prevents instantiation.
 */
package com.hihonor.hm.plugin.service;

public final class R$id {
  public static final int chip = 0x6c070028;

  public static final int content = 0x6c07003f;

  public static final int linear = 0x6c0700eb;

  public static final int selected = 0x6c070140;

  public static final int text = 0x6c070156;

  public static final int text2 = 0x6c070158;

  public static final int title = 0x6c070162;

  private R$id() {}
}
