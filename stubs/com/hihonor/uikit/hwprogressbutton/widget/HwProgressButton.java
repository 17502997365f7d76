/*
 * Stand-in for HwProgressButton of Honor's UI kit (com.hihonor.uikit): the same download button as
 * the Huawei kit's stand-in.
 */
package com.hihonor.uikit.hwprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwProgressButton extends com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton {
    public HwProgressButton(Context context) {
        super(context);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
