package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Margins and paddings of the content service's screens.
 */
public final class ScreenPaddingUtils {
    private ScreenPaddingUtils() {
    }

    /**
     * Keeps the view the given distance above the bottom of its parent; a missing view or one
     * without margins is left as it is.
     */
    public static void applyBottomMargin(View view, Context context, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }
}
