/*
 * Stand-in for HwFloatingButton of Honor's UI kit (com.hihonor.uikit): a ImageButton with the
 * kit's look left to the app's theme.
 */
package com.hihonor.uikit.hwfloatingbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HwFloatingButton extends ImageButton {
    public HwFloatingButton(Context context) {
        super(context);
    }

    public HwFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
