/*
 * Stand-in for HnBlurTopPattern of Honor's UI kit (com.hihonor.uikit): a HnBlurBasePattern that
 * blurs only behind its top bar.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnBlurTopPattern extends HnBlurBasePattern {
    public HnBlurTopPattern(Context context) {
        this(context, null);
    }

    public HnBlurTopPattern(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnBlurTopPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBottomBlurEnabled(false);
    }
}
