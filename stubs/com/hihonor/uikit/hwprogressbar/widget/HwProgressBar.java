/*
 * Stand-in for HwProgressBar of Honor's UI kit (com.hihonor.uikit): a ProgressBar whose
 * indeterminate (loading) look is the kit's spinner, HwLoadingDrawableImpl.
 */
package com.hihonor.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import com.hihonor.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;

public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context) {
        this(context, null);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isIndeterminate()) {
            int size = Math.round(48 * getResources().getDisplayMetrics().density);
            setIndeterminateDrawable(new HwLoadingDrawableImpl(size));
        }
    }
}
