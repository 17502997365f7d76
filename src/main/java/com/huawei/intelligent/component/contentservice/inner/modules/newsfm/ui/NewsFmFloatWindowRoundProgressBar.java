/*
 * Circular progress indicator. onDraw strokes a full ring in roundColor, then an arc in
 * roundProgressColor starting at 12 o'clock and sweeping 360 * progress / max degrees, clockwise,
 * or counter-clockwise in right-to-left layouts. Colors, ring width, max and style come from the
 * RoundProgressBar styleable. Their defaults are opaque red, the accent color, 3, 100 and 0.
 * setProgress clamps to max and redraws via postInvalidate, which may be called off the UI thread.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;

public class NewsFmFloatWindowRoundProgressBar extends View {
    public Paint paint = new Paint();

    public int roundColor;

    public int roundProgressColor;

    public float roundWidth;

    public int max;

    public float progress;

    /**
     * 0 draws the arc as a stroke and 1 as fill-and-stroke; other values keep the stroke style set
     * for the ring.
     */
    public int style;

    public NewsFmFloatWindowRoundProgressBar(Context context) {
        this(context, null);
    }

    public NewsFmFloatWindowRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFmFloatWindowRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The array is recycled after reading, so every attribute must be read before that call.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFFF0000);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources()
                .getColor(R.color.color_accent));
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 3);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
         * 画最外层的大圆环
         */
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        // Only the width is used, so the circle sits at (width/2, width/2) and assumes a square
        // view. The radius is inset by half the stroke so the ring stays inside the bounds: width
        // 100 with roundWidth 3 gives centre 50 and radius 48.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        /*
         * 画进度圆弧
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            default:
                break;
        }

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        if (LanguageUtil.isRtl()) {
            // Example: progress 25 of max 100 sweeps 90 degrees; the negative sweep makes the
            // right-to-left arc run counter-clockwise.
            canvas.drawArc(oval, -90, -360 * progress / max, false, paint); // 根据进度画圆弧
        } else {
            canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
        }
    }

    public void setMax(int max) {
        // A negative max throws. The stored progress is not re-clamped to a new, smaller max.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, e.g. 150 with max 100 stores 100, so the following check
        // always passes.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
