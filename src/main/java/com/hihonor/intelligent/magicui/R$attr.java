/*
 * Custom attribute ids for this package's views. Fifteen of the seventeen appear in R$styleable's
 * arrays, where TypedArray reads them by index.
 */
package com.hihonor.intelligent.magicui;

public final class R$attr {
    public static final int bottomOffset = 2130968698;

    public static final int clickColor = 2130968777;

    public static final int columnType = 2130968821;

    public static final int customRing = 2130968876;

    public static final int endOffset = 2130968946;

    public static final int indicatorDotsCount = 2130969562;

    public static final int indicatorGap = 2130969563;

    public static final int isAlwaysPortrait = 2130969572;

    public static final int resOutColor = 2130969916;

    public static final int selectColor = 2130969952;

    public static final int selectSize = 2130969953;

    /**
     * These two ids appear in none of the R$styleable arrays, so no index constant there reads
     * them.
     */
    public static final int stackViewIndicatorStyle = 2130970007;

    public static final int stackViewStyle = 2130970008;

    public static final int startOffset = 2130970015;

    public static final int topOffset = 2130970155;

    public static final int unSelectColor = 2130970177;

    public static final int unSelectSize = 2130970178;

    private R$attr() {
    }
}
