/*
 * Stand-in for HwTextView of Huawei's UI kit (com.huawei.uikit): a TextView with the kit's auto
 * text size calls, done by the platform's uniform auto-sizing.
 */
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shrinks the text to fit, from its current size down to {@code minSize} in {@code step}s. */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        float max = getTextSize();
        float min = TypedValue.applyDimension(unit, Math.max(minSize, 1), getResources().getDisplayMetrics());
        int granularity = Math.max(step, 1);
        if (min >= max) {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
            return;
        }
        setAutoSizeTextTypeUniformWithConfiguration((int) min, (int) max, granularity, TypedValue.COMPLEX_UNIT_PX);
    }

    /** Sets the largest size the auto-sized text may take. */
    public void setAutoTextSize(int unit, float size) {
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        setTextSize(unit, size);
    }
}
