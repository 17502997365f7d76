/*
 * Holds integer resource ids for six custom view attributes; R$styleable repeats these values in
 * its ContentTagView and HwBlurTopPattern arrays.
 */
package com.hihonor.hm.content.tag;

public final class R$attr {
    public static final int emptyHeight = 1929510912;
    public static final int emptyPrompt = 1929510913;
    public static final int hnBlurTopPatternType = 1929510914;
    public static final int operate = 1929510915;
    public static final int summary = 1929510916;
    public static final int title = 1929510917;

    private R$attr() {
    }
}
