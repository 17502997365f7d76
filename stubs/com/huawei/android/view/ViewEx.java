/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): per-view blur. The platform's
 * real-time blur is not rebuilt: its calls change nothing.
 */
package com.huawei.android.view;

import android.view.View;

public class ViewEx {
    public static void setBlurEnabled(View view, boolean enabled) {
    }

    public static void setBlurCornerRadius(View view, int topCornerRadius, int bottomCornerRadius) {
    }
}
