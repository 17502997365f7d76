/*
 * Stand-in for the ShadowLayout view library (com.lihang, not served by the registry): a frame
 * whose content casts the platform's elevation shadow, with a background colour and another while
 * pressed.
 */
package com.lihang;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;

public class ShadowLayout extends HnShadowLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int layoutBackground;
    private Integer pressedBackground;

    public void setLayoutBackground(int color) {
        layoutBackground = color;
        applyBackground();
    }

    public void setLayoutBackgroundTrue(int color) {
        pressedBackground = color;
        applyBackground();
    }

    private void applyBackground() {
        StateListDrawable background = new StateListDrawable();
        if (pressedBackground != null) {
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedBackground));
        }
        background.addState(new int[0], new ColorDrawable(layoutBackground));
        setBackground(background);
    }
}
