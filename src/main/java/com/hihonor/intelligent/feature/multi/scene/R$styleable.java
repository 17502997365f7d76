/*
 * Attribute arrays for the HnStackViewIndicator and StackView styleables, with index constants
 * that name each slot in an array.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$styleable {
    public static final int[] HnStackViewIndicator;
    /**
     * Each index is a position in HnStackViewIndicator. For example, index 1 holds 2013331457,
     * which is R$attr.indicatorDotsCount.
     */
    public static final int HnStackViewIndicator_android_alpha = 0;
    public static final int HnStackViewIndicator_indicatorDotsCount = 1;
    public static final int HnStackViewIndicator_indicatorGap = 2;
    public static final int HnStackViewIndicator_selectColor = 3;
    public static final int HnStackViewIndicator_selectSize = 4;
    public static final int HnStackViewIndicator_unSelectColor = 5;
    public static final int HnStackViewIndicator_unSelectSize = 6;
    public static final int[] StackView;
    public static final int StackView_clickColor = 0;
    public static final int StackView_resOutColor = 1;

    static {
        HnStackViewIndicator = new int[] { 16843551, 2013331457, 2013331458, 2013331460, 2013331461, 2013331464, 2013331465 };
        // StackView slot 0 is clickColor and slot 1 is resOutColor, matching the index constants
        // above.
        StackView = new int[] { 2013331456, 2013331459 };
    }

    private R$styleable() {}
}
