package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Toolbar whose extra methods are no-ops.
 */
public class HwToolbar extends Toolbar {
    /**
     * Passes null attributes, so the toolbar takes its default styling.
     */
    public HwToolbar(@NonNull Context context) {
        this(context, null);
    }

    public HwToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * background blur switch, does nothing here
     *
     * @param blurEnable whether set background blur
     */
    public void setViewBlurEnable(boolean blurEnable) {
    }

    /**
     * inner content transparency, does nothing here
     *
     * @param alpha transparency
     */
    public void setInnerAlpha(float alpha) {

    }

    /**
     * immersive effect switch, does nothing here
     *
     * @param blurEnable whether enable immersive effect
     */
    public void setImmersiveEffectEnable(boolean blurEnable) {

    }

    /**
     * icon view group
     *
     * @return always null
     */
    public View getIconLayout() {
        // Callers must handle null, since no icon layout is ever returned.
        return null;
    }

    /**
     * The count is ignored, like the other extra setters in this class.
     */
    public void setBubbleCount(int count) {
    }
}
