/*
 * Republishes the base HnBlurTopPattern view under the phone package, forwarding each of the three
 * standard view constructor signatures unchanged to the superclass and adding no behaviour of its
 * own.
 */
package com.hihonor.uikit.phone.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnBlurTopPattern extends com.hihonor.uikit.hnblurbasepattern.widget.HnBlurTopPattern {
    public HnBlurTopPattern(Context context) {
        super(context);
    }

    public HnBlurTopPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurTopPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
