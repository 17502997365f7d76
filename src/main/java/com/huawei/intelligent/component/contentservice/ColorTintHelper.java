package com.huawei.intelligent.component.contentservice;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Tints of the news backgrounds: a tint list with its own colour when pressed, and the second,
 * lighter colour of a reflection pair (half way to white).
 */
public final class ColorTintHelper {
    private ColorTintHelper() {
    }

    public static ColorStateList createTintList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {pressedColor, normalColor});
    }

    public static int getSecondaryColor(int color) {
        return Color.argb(Color.alpha(color), (Color.red(color) + 0xFF) / 2, (Color.green(color) + 0xFF) / 2,
                (Color.blue(color) + 0xFF) / 2);
    }
}
