package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The news cards' blurred backgrounds over the maker's real-time blur. That blur is part of the
 * maker's system, which this device does not have: blur is neither supported nor on, a card keeps
 * its own colour, and setting up or resizing a blurred background leaves the view as it is.
 */
public final class BlurBackgroundHelper {
    private BlurBackgroundHelper() {
    }

    public static boolean isBlurSupported() {
        return false;
    }

    public static boolean isBlurEnabled() {
        return false;
    }

    public static int getBlurColor(Context context, int cardColor) {
        return cardColor;
    }

    public static void initBlur(Context context, View view, AttributeSet attrs, boolean paintNormal) {
    }

    public static void initBlurBackground(Context context, View view, AttributeSet attrs, boolean paintNormal) {
    }

    public static void updateBlur(Context context, View view, AttributeSet attrs, boolean paintNormal,
            int cornerSize) {
    }
}
