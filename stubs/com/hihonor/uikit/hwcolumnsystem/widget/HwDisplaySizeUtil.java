/*
 * Stand-in for HwDisplaySizeUtil of Honor's UI kit (com.hihonor.uikit): the display's safe insets
 * (cut-outs and curved edges). The JVM display has none.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.graphics.Rect;

public class HwDisplaySizeUtil {
    public static Rect getDisplaySafeInsets() {
        return new Rect();
    }
}
