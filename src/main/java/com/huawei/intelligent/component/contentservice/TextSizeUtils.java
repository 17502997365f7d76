/*
 * Sets a text view's size from a size in sp, converted to pixels here so the view takes it as a
 * plain pixel size.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes given in scaled pixels, which follow the user's font size.
 */
public final class TextSizeUtils {
    private TextSizeUtils() {
    }

    public static void setTextSize(Context context, TextView textView, int sizeSp) {
        if (context == null || textView == null) {
            return;
        }
        // applyDimension multiplies by the display's scaled density, which includes the font
        // scale; e.g. 14 sp at scaled density 3.0 gives 42 px, and passing it as PX keeps the view
        // from scaling it again.
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
