/*
 * Lists attribute ids for two styleable groups, HnStackViewIndicator and StackView. Each index
 * constant gives an attribute's position in its array, so the order of the numbers and the indexes
 * must match. For example, index 1 holds the same number as R$attr.indicatorDotsCount, and
 * StackView index 0 matches R$attr.clickColor.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$styleable {
  public static final int[] HnStackViewIndicator = {
          16843551, 2030239745, 2030239746, 2030239748, 2030239749, 2030239752, 2030239753 };

  public static final int HnStackViewIndicator_android_alpha = 0;

  public static final int HnStackViewIndicator_indicatorDotsCount = 1;

  public static final int HnStackViewIndicator_indicatorGap = 2;

  public static final int HnStackViewIndicator_selectColor = 3;

  public static final int HnStackViewIndicator_selectSize = 4;

  public static final int HnStackViewIndicator_unSelectColor = 5;

  public static final int HnStackViewIndicator_unSelectSize = 6;

  public static final int[] StackView = {
          2030239744, 2030239747 };

  public static final int StackView_clickColor = 0;

  public static final int StackView_resOutColor = 1;

  private R$styleable() {
  }
}
