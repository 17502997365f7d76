/*
 * Stand-in for HwButton of the Honor ad SDK's copy of Honor's UI kit
 * (com.hihonor.adsdk.common.uikit): a Button with the kit's look left to the app's theme.
 */
package com.hihonor.adsdk.common.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HwButton extends Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
