/*
 * Stand-in for HwTextView of the Honor ad SDK's copy of Honor's UI kit
 * (com.hihonor.adsdk.common.uikit): a TextView with the kit's look left to the app's theme.
 */
package com.hihonor.adsdk.common.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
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
}
