/*
 * Stand-in for HnBlurBottomContainer of Honor's UI kit (com.hihonor.uikit): the bottom bar of a
 * HnBlurBasePattern, under which the content scrolls.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HnBlurBottomContainer extends FrameLayout {
    public HnBlurBottomContainer(Context context) {
        super(context);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
