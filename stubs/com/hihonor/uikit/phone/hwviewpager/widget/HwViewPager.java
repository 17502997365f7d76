/*
 * Stand-in for the phone HwViewPager of Honor's UI kit (com.hihonor.uikit): the kit's HwViewPager.
 */
package com.hihonor.uikit.phone.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwViewPager extends com.hihonor.uikit.hwviewpager.widget.HwViewPager {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
