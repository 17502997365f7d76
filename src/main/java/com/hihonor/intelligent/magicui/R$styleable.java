/*
 * Attribute tables for three custom view styles. Each int[] lists attribute ids in ascending
 * order, and the int constants give each attribute's position in its array. That is the shape
 * Context.obtainStyledAttributes and the TypedArray getters expect.
 */
package com.hihonor.intelligent.magicui;

public final class R$styleable {
    public static final int HnStackViewIndicator_android_alpha = 0;

    /**
     * Index 1 selects 2130969562, the same id as R$attr.indicatorDotsCount. Position 0 holds an id
     * that is not among the R$attr fields.
     */
    public static final int HnStackViewIndicator_indicatorDotsCount = 1;

    public static final int HnStackViewIndicator_indicatorGap = 2;

    public static final int HnStackViewIndicator_selectColor = 3;

    public static final int HnStackViewIndicator_selectSize = 4;

    public static final int HnStackViewIndicator_unSelectColor = 5;

    public static final int HnStackViewIndicator_unSelectSize = 6;

    public static final int[] HnStackViewIndicator = new int[] {
        16843551,
        2130969562,
        2130969563,
        2130969952,
        2130969953,
        2130970177,
        2130970178
    };

    /**
     * clickColor at 0 and resOutColor at 1 follow the ascending order of their R$attr ids.
     */
    public static final int StackView_clickColor = 0;

    public static final int StackView_resOutColor = 1;

    public static final int[] StackView = new int[] {
        2130968777,
        2130969916
    };

    public static final int customColumnLayout_bottomOffset = 0;

    public static final int customColumnLayout_columnType = 1;

    public static final int customColumnLayout_customRing = 2;

    public static final int customColumnLayout_endOffset = 3;

    /**
     * For example, customColumnLayout_isAlwaysPortrait is 4, and customColumnLayout[4] is
     * 2130969572, which equals R$attr.isAlwaysPortrait. Reordering an array without renumbering
     * these indexes would make TypedArray read the wrong attribute.
     */
    public static final int customColumnLayout_isAlwaysPortrait = 4;

    public static final int customColumnLayout_startOffset = 5;

    public static final int customColumnLayout_topOffset = 6;

    public static final int[] customColumnLayout = new int[] {
        2130968698,
        2130968821,
        2130968876,
        2130968946,
        2130969572,
        2130970015,
        2130970155
    };

    private R$styleable() {
    }
}
