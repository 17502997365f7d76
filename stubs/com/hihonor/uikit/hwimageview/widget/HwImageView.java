/*
 * Stand-in for HwImageView of Honor's UI kit (com.hihonor.uikit): a ImageView with the kit's look
 * left to the app's theme.
 */
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HwImageView extends ImageView {
    public HwImageView(Context context) {
        super(context);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float[] cornerRadii;

    /** Rounds the corners (top left, top right, bottom left, bottom right, in px) when drawn. */
    public void g(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        if (cornerRadii == null) {
            super.draw(canvas);
            return;
        }
        android.graphics.Path path = new android.graphics.Path();
        path.addRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()), cornerRadii,
                android.graphics.Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
