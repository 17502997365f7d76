/*
 * Holds int identifiers for custom attribute resources, and the same numbers reappear inside the
 * arrays of R$styleable. For example, sizeType's 2130969994 is the only entry of
 * R$styleable.FolderContainerLayout, so the two files must stay in step.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$attr {
    /**
     * @hide
     */
    public static final int appViewPosition = 2130968645;

    /**
     * @hide
     */
    public static final int clickColor = 2130968777;

    /**
     * @hide
     */
    public static final int indicatorDotsCount = 2130969562;

    /**
     * @hide
     */
    public static final int indicatorGap = 2130969563;

    /**
     * @hide
     */
    public static final int resOutColor = 2130969916;

    /**
     * @hide
     */
    public static final int selectColor = 2130969952;

    /**
     * @hide
     */
    public static final int selectSize = 2130969953;

    /**
     * @hide
     */
    public static final int sizeType = 2130969994;

    /**
     * @hide
     */
    public static final int stackViewStyle = 2130970008;

    /**
     * @hide
     */
    public static final int unSelectColor = 2130970177;

    /**
     * @hide
     */
    public static final int unSelectSize = 2130970178;

    /**
     * @hide
     */
    public static final int stackViewIndicatorStyle = 2130970007;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private R$attr() {
    }
}
