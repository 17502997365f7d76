/*
 * Draws an ImageView inside a rounded clip. On every draw pass it builds a rectangle the size of
 * the view and converts CAPSULE_IMAGE_RECT_REDIAS from dp to pixels. It then clips the canvas with
 * HnCurvatureRoundUtils before ImageView draws, so the image and its background stay inside the
 * rounded shape.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;

/**
 * 胶囊背景中图标ImageView，支持圆角裁剪.
 */
public class HnStackViewCapsuleImageView extends ImageView {
    /**
     * capsule中图标圆角半径,单位是dp
     */
    public static int CAPSULE_IMAGE_RECT_REDIAS = 13;

    /**
     * HnStackViewCapsuleImageView
     *
     * @param context context
     */
    public HnStackViewCapsuleImageView(Context context) {
        super(context);
    }

    /**
     * HnStackViewCapsuleImageView
     *
     * @param context context
     * @param attrs attrs
     */
    public HnStackViewCapsuleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HnStackViewCapsuleImageView
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnStackViewCapsuleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int scaleToDensity(int scale) {
        // Converts dp to px by densityDpi / 160 with integer division, then moves one pixel away
        // from zero; e.g. 13 at 480 dpi gives 13 * 480 / 160 + 1 = 40, while a negative value gets
        // 1 subtracted.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (scale > 0) {
            return (scale * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT + 1);
        } else {
            return (scale * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT - 1);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The clip rectangle is rebuilt from the current size on each pass, so a resize needs no
        // extra handling.
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        HnCurvatureRoundUtils.clipCanvasWithType(
            getContext(), canvas, path, 1, rectf, scaleToDensity(CAPSULE_IMAGE_RECT_REDIAS));
        // Drawing comes after the clip, so everything this view draws is held to the rounded
        // shape.
        super.draw(canvas);
    }
}
