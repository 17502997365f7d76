/*
 * Supplies attribute arrays and index constants for reading custom view attributes. An array such
 * as HnStackViewIndicator is passed to obtainStyledAttributes, and the returned TypedArray is read
 * at the positions its index constants give. For example, HnStackViewIndicator_indicatorGap is 2,
 * and entry 2 of HnStackViewIndicator is 2130969563, the value of R$attr.indicatorGap.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * Indexes restart at 0 for every array, because each must equal its attribute's position in its
 * own array. Each array lists its values in ascending order, and reordering one without
 * renumbering its indexes would read the wrong attribute.
 */
public final class R$styleable {
    /**
     * @hide
     */
    public static final int FolderContainerLayout_sizeType = 0;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_android_alpha = 0;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_indicatorDotsCount = 1;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_indicatorGap = 2;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_selectColor = 3;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_selectSize = 4;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_unSelectColor = 5;

    /**
     * @hide
     */
    public static final int HnStackViewIndicator_unSelectSize = 6;

    /**
     * @hide
     */
    public static final int StackView_clickColor = 0;

    /**
     * @hide
     */
    public static final int StackView_resOutColor = 1;

    /**
     * @hide
     */
    public static final int magic_library_app_resource_view_appViewPosition = 0;

    /**
     * @hide
     */
    public static final int[] FolderContainerLayout = {
        2130969994
    };

    /**
     * @hide
     */
    public static final int[] HnStackViewIndicator = {
        16843551, 2130969562, 2130969563, 2130969952,
        2130969953, 2130970177, 2130970178
    };

    /**
     * @hide
     */
    public static final int[] StackView = {
        2130968777, 2130969916
    };

    /**
     * @hide
     */
    public static final int[] magic_library_app_resource_view = {
        2130968645
    };

    private R$styleable() {
    }
}
