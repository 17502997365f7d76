/*
 * Stand-in for HnIconVectorDrawable of Honor's UI kit (com.hihonor.uikit): a layered icon whose
 * layers can be coloured one by one. Inflated from XML it takes its layers as a layer list does.
 */
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class HnIconVectorDrawable extends LayerDrawable {
    public HnIconVectorDrawable() {
        super(new Drawable[0]);
    }

    public HnIconVectorDrawable(Drawable[] layers) {
        super(layers);
    }

    /** Tints layer {@code layer} (counted from 0) with {@code color}; other layers keep theirs. */
    public void setLayerColor(int color, int layer) {
        if (layer >= 0 && layer < getNumberOfLayers()) {
            getDrawable(layer).mutate().setTint(color);
            invalidateSelf();
        }
    }

    /** Sets the opacity of layer {@code layer} (counted from 0), from 0 (clear) to 1 (opaque). */
    public void setLayerAlpha(float alpha, int layer) {
        if (layer >= 0 && layer < getNumberOfLayers()) {
            getDrawable(layer).mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
            invalidateSelf();
        }
    }
}
