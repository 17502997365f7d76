/*
 * Holds integer resource ids for custom view attributes such as indicator dot count, gap, colors
 * and sizes. R$styleable repeats several of these same numbers in its arrays, so the two classes
 * must stay in step.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$attr {
  public static final int clickColor = 2030239744;

  public static final int indicatorDotsCount = 2030239745;

  public static final int indicatorGap = 2030239746;

  public static final int resOutColor = 2030239747;

  public static final int selectColor = 2030239748;

  public static final int selectSize = 2030239749;

  public static final int stackViewIndicatorStyle = 2030239750;

  public static final int stackViewStyle = 2030239751;

  public static final int unSelectColor = 2030239752;

  public static final int unSelectSize = 2030239753;

  private R$attr() {
  }
}
