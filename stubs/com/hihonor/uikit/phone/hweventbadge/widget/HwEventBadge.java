/*
 * Stand-in for the phone HwEventBadge of Honor's UI kit (com.hihonor.uikit): the kit's
 * HwEventBadge.
 */
package com.hihonor.uikit.phone.hweventbadge.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwEventBadge extends com.hihonor.uikit.hweventbadge.widget.HwEventBadge {
    public HwEventBadge(Context context) {
        super(context);
    }

    public HwEventBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEventBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
