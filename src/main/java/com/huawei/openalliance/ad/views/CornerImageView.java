/*
 * ImageView that clips its drawing to a rounded rectangle. The radius comes from the
 * hiad_ImageCorner XML attribute or from setRectCornerRadius. onLayout and setRectCornerRadius
 * both rebuild clipPath from bounds and cornerRadius, and draw applies it. Until the first
 * onLayout, bounds is empty.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.module_hmslib.R;

/**
 * 带圆角的图片
 */
public class CornerImageView extends ImageView {

    /**
     * bounds
     */
    public final RectF bounds;

    /**
     * 圆角
     */
    public float cornerRadius;

    /**
     * 圆角裁剪路径
     */
    public Path clipPath;

    public CornerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        bounds = new RectF();
        cornerRadius = 0.0f;
        // Without XML attributes the radius stays 0, so draw never clips.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes =
                    context.obtainStyledAttributes(attributeSet, R.styleable.PPSCornerImageView);
            if (obtainStyledAttributes != null) {
                try {
                    cornerRadius = obtainStyledAttributes
                            .getDimensionPixelSize(R.styleable.PPSCornerImageView_hiad_ImageCorner, 0);
                } finally {
                    // Recycled in finally so the TypedArray is released even if reading the
                    // dimension throws.
                    obtainStyledAttributes.recycle();
                }
            }
        }

        // Clears the will-not-draw flag so the framework calls draw() on this view.
        setWillNotDraw(false);
        clipPath = new Path();
    }

    /**
     * 画
     */
    public final void draw(Canvas canvas) {
        // Radii of 0.01 or less count as square corners, and the view draws without clipping.
        if (cornerRadius > 0.01f) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    /**
     * 位置
     */
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds use local coordinates from 0,0 at the measured size, matching the canvas origin
        // seen in draw.
        bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setRectCornerRadius(float radius) {
        cornerRadius = radius;
        // Reuses the bounds from the last layout, so the new radius applies at the current size.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // postInvalidate requests a redraw with the new path and may be called off the UI thread.
        postInvalidate();
    }
}
