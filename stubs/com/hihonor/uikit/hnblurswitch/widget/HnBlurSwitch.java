/*
 * Stand-in for HnBlurSwitch of Honor's UI kit (com.hihonor.uikit): switches the real-time blur
 * behind a view. The platform's blur is not rebuilt, so the device has no blur ability: a view
 * with blur on is filled with its blur mask colour instead, and the blur settings are kept.
 */
package com.hihonor.uikit.hnblurswitch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.view.View;

public class HnBlurSwitch {
    private final View view;
    private int maskColor;
    private boolean blurEnabled;

    public HnBlurSwitch(Context context, View view, int blurType) {
        this.view = view;
    }

    public static boolean isDeviceBlurAbilityOn(Context context) {
        return false;
    }

    public void setViewBlurEnable(boolean enable) {
        blurEnabled = enable;
        if (view != null) {
            view.setBackgroundColor(enable ? maskColor : 0);
        }
    }

    public int getCurrentBlurMaskColor() {
        return maskColor;
    }

    public void setChildBlurMaskColor(int color) {
        maskColor = color;
        if (blurEnabled) {
            setViewBlurEnable(true);
        }
    }

    public void setChildBitmapBlur() {
    }

    public void setRootViewBitmapBlur(Bitmap bitmap) {
    }

    public void setNeedClipToOutLine(boolean clip) {
        if (view != null) {
            view.setClipToOutline(clip);
        }
    }

    public void setBlurBlurMode(int mode) {
    }

    public void setBlurEdgeTreatment(Shader.TileMode mode) {
    }

    public void setBlurRadius(float radiusX, float radiusY) {
    }

    public void setBlurSaturation(float saturation) {
    }

    public void setBlurScaleX(float scale) {
    }

    public void setBlurScaleY(float scale) {
    }

    public void setBlurSkipFrameNum(int frames) {
    }
}
