/*
 * Stand-in for ShadowLayout of Honor's shadow library (com.hihonor.shadowlibrary): a frame whose
 * content casts the platform's elevation shadow (the library's own shadow drawing is not rebuilt).
 */
package com.hihonor.shadowlibrary;

import android.content.Context;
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
}
