/*
 * Attribute arrays for two custom views, each followed by index constants into the array.
 */
package com.hihonor.hm.content.tag;

public final class R$styleable {
    /**
     * Entries equal the R$attr ids for emptyHeight, emptyPrompt, operate, summary and title in
     * that order, so index 2 selects operate; hnBlurTopPatternType sits alone in HwBlurTopPattern.
     */
    public static final int[] ContentTagView = new int[]{1929510912, 1929510913, 1929510915, 1929510916, 1929510917};
    public static final int ContentTagView_emptyHeight = 0;
    public static final int ContentTagView_emptyPrompt = 1;
    public static final int ContentTagView_operate = 2;
    public static final int ContentTagView_summary = 3;
    public static final int ContentTagView_title = 4;
    public static final int[] HwBlurTopPattern = new int[]{1929510914};
    public static final int HwBlurTopPattern_hnBlurTopPatternType = 0;

    private R$styleable() {
    }
}
