/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): the curved side region of the
 * display, as insets.
 */
package com.huawei.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = safeInsets;
    }

    public Rect getSafeInsets() {
        return safeInsets;
    }

    /** The width of side {@code index} (0 left, 1 top, 2 right, 3 bottom) of the safe insets. */
    public int getSideWidth(int index) {
        switch (index) {
            case 0:
                return safeInsets.left;
            case 1:
                return safeInsets.top;
            case 2:
                return safeInsets.right;
            default:
                return safeInsets.bottom;
        }
    }
}
