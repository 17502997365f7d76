/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): whether text over a colour
 * should be dark (1) or light (0), by the colour's luminance.
 */
package com.huawei.android.immersion;

import android.graphics.Color;

public class ImmersionStyle {
    public static int getSuggestionForgroundColorStyle(int color) {
        return Color.luminance(color) > 0.5f ? 1 : 0;
    }
}
