/*
 * Holds int ids for custom view attributes. Each value also appears in an attribute array of
 * R$styleable, and that class's index constants locate it there.
 */
package com.hihonor.intelligent.widget;

/**
 * attrR值
 */
public final class R$attr {
    private R$attr() {
    }
    /**
     * SCgravity 2130968579 is 0x7f040003, entry 0 of R$styleable.WarpLinearLayout.
     */
    public static final int SCgravity = 2130968579;

    public static final int backColor = 2130968659;

    public static final int backWidth = 2130968660;

    /**
     * column 2130968820 equals 0x7f0400f4, entry 3 of ButtonContainer, which matches
     * ButtonContainer_column = 3.
     */
    public static final int column = 2130968820;

    public static final int equalPolicy = 2130968952;

    public static final int forceSyncAnim = 2130969022;

    public static final int horizontalPadding = 2130969293;

    public static final int horizontal_Space = 2130969294;

    public static final int isFull = 2130969574;

    public static final int maxColumns = 2130969786;

    public static final int maxLines = 2130969790;

    /**
     * minTextSize 2130969799 is 0x7f0404c7, the first entry of AutoFitTextView, at index
     * AutoFitTextView_minTextSize = 0.
     */
    public static final int minTextSize = 2130969799;

    public static final int precision = 2130969881;

    public static final int progColor = 2130969896;

    public static final int progFirstColor = 2130969897;

    public static final int progStartColor = 2130969898;

    public static final int progWidth = 2130969899;

    public static final int searchViewType = 2130969944;

    public static final int sizeToFit = 2130969993;

    public static final int strongDampingPullUp = 2130970027;

    public static final int supportSpringBack = 2130970041;

    public static final int verticalPadding = 2130970187;

    public static final int vertical_Space = 2130970188;
}
