/*
 * Stand-in for HnShadowLayout of Honor's UI kit (com.hihonor.uikit): a frame that casts a soft
 * shadow around its content. The platform's elevation shadow is used, cast by the content's
 * outline, which the frame's padding leaves room for.
 */
package com.hihonor.uikit.hweffect.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HnShadowLayout extends FrameLayout {
    public HnShadowLayout(Context context) {
        this(context, null);
    }

    public HnShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        child.setElevation(8 * getResources().getDisplayMetrics().density);
    }
}
