/*
 * Holds integer resource ids for four animation resources, to be referenced by name rather than by
 * number.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$anim {
  public static final int anim_in = 2030108672;

  public static final int anim_in_2 = 2030108673;

  public static final int anim_out = 2030108674;

  public static final int anim_out_2 = 2030108675;

  private R$anim() {
  }
}
