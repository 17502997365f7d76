/*
 * Groups attribute ids into one array per custom view, plus index constants into those arrays. The
 * arrays are filled in the static block at class load. Each Name_attr constant is the position of
 * that attribute's id in the Name array, so the array and its indices must change together.
 */
package com.hihonor.intelligent.widget;

/**
 * StyleableR文件
 */
public final class R$styleable {
    private R$styleable() {
    }
    /**
     * Declared final without an initialiser, so the static block must assign it exactly once.
     */
    public static final int[] AutoFitTextView;

    public static final int AutoFitTextView_minTextSize = 0;

    public static final int AutoFitTextView_precision = 1;

    public static final int AutoFitTextView_sizeToFit = 2;

    public static final int[] ButtonContainer;

    public static final int ButtonContainer_buttonContainerColumn = 0;

    public static final int ButtonContainer_buttonContainerHorizontalPadding = 1;

    public static final int ButtonContainer_buttonContainerVerticalPadding = 2;

    /**
     * Index 3 of ButtonContainer holds 0x7f0400f4, which equals R$attr.column 2130968820.
     */
    public static final int ButtonContainer_column = 3;

    public static final int ButtonContainer_horizontalPadding = 4;

    public static final int ButtonContainer_verticalPadding = 5;

    public static final int[] CircularProgressView;

    public static final int CircularProgressView_backColor = 0;

    public static final int CircularProgressView_backWidth = 1;

    public static final int CircularProgressView_progColor = 2;

    public static final int CircularProgressView_progFirstColor = 3;

    public static final int CircularProgressView_progStartColor = 4;

    public static final int CircularProgressView_progWidth = 5;

    public static final int[] CustomSearchView;

    public static final int CustomSearchView_forceSyncAnim = 0;

    public static final int CustomSearchView_searchViewType = 1;

    public static final int[] SpringBackLayout;

    /**
     * SpringBackLayout[0] is 0x7f0405ab, equal to R$attr.strongDampingPullUp 2130970027.
     */
    public static final int SpringBackLayout_strongDampingPullUp = 0;

    public static final int SpringBackLayout_supportSpringBack = 1;

    public static final int[] WarpLinearLayout;

    public static final int WarpLinearLayout_SCgravity = 0;

    public static final int WarpLinearLayout_equalPolicy = 1;

    public static final int WarpLinearLayout_horizontal_Space = 2;

    public static final int WarpLinearLayout_isFull = 3;

    public static final int WarpLinearLayout_maxColumns = 4;

    public static final int WarpLinearLayout_maxLines = 5;

    public static final int WarpLinearLayout_vertical_Space = 6;

    static {
        // Entries rise in value. AutoFitTextView_precision = 1 picks 0x7f040519, which equals
        // R$attr.precision 2130969881.
        AutoFitTextView = new int[] { 0x7f0404c7, 0x7f040519, 0x7f040589};
        ButtonContainer = new int[] { 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f0400f4, 0x7f0402cd, 0x7f04064b};
        CircularProgressView = new int[] { 0x7f040053, 0x7f040054, 0x7f040528, 0x7f040529, 0x7f04052a, 0x7f04052b};
        CustomSearchView = new int[] { 0x7f0401be, 0x7f040558};
        SpringBackLayout = new int[] { 0x7f0405ab, 0x7f0405b9};
        // Seven entries cover indices 0 to 6. WarpLinearLayout_vertical_Space = 6 reads the last
        // one, 0x7f04064c, which equals R$attr.vertical_Space 2130970188.
        WarpLinearLayout = new int[] { 0x7f040003, 0x7f040178, 0x7f0402ce, 0x7f0403e6, 0x7f0404ba, 0x7f0404be, 0x7f04064c};
    }
}
