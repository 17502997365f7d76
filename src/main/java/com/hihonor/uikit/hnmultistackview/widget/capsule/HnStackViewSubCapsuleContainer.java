/*
 * Lays out its children like a LinearLayout but draws inside a rounded clip. Each draw pass builds
 * a rectangle from the current bounds and converts CAPSULE_RECT_REDIAS from dp to pixels.
 * HnCurvatureRoundUtils clips the canvas to that shape before the normal LinearLayout drawing
 * runs. The radius field is static and not final, so a new value applies to all sub containers on
 * their next draw.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;

/**
 * 胶囊背景中子容器LinearLayout，支持圆角裁剪.
 */
public class HnStackViewSubCapsuleContainer extends LinearLayout {
    /**
     * capsule的圆角半径,单位是dp
     */
    public static int CAPSULE_RECT_REDIAS = 15;

    /**
     * HnStackViewSubCapsuleContainer
     *
     * @param context context
     */
    public HnStackViewSubCapsuleContainer(Context context) {
        super(context);
    }

    /**
     * HnStackViewSubCapsuleContainer
     *
     * @param context context
     * @param attrs attrs
     */
    public HnStackViewSubCapsuleContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HnStackViewSubCapsuleContainer
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnStackViewSubCapsuleContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int scaleToDensity(int scale) {
        // Integer dp-to-px conversion by densityDpi / 160, then one pixel away from zero; e.g. 15
        // at 160 dpi gives 15 + 1 = 16, and -15 gives -16.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (scale > 0) {
            return (scale * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 1);
        } else {
            return (scale * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT - 1);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The clip rectangle is recreated from the view's current size on each draw, so no extra
        // work is needed after resizing.
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        HnCurvatureRoundUtils.clipCanvasWithType(
            getContext(), canvas, path, 1, rectf, scaleToDensity(CAPSULE_RECT_REDIAS));
        // Drawing runs after the clip, so background and children stay inside the rounded shape.
        super.draw(canvas);
    }
}
