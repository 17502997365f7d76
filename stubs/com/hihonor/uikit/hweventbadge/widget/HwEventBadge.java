/*
 * Stand-in for HwEventBadge of Honor's UI kit (com.hihonor.uikit): a red badge. In mode 1 it is a
 * dot; in mode 0 a pill showing the count ("99+" past 99); a count of 0 or less hides it. The
 * background colour is the badge's colour.
 */
package com.hihonor.uikit.hweventbadge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HwEventBadge extends View {
    private static final int MODE_COUNT = 0;
    private static final int MAX_COUNT = 99;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int mode = MODE_COUNT;
    private int count;

    public HwEventBadge(Context context) {
        this(context, null);
    }

    public HwEventBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwEventBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        setVisibility(count > 0 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        badgePaint.setColor(color);
        invalidate();
    }

    private String label() {
        return count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = Math.round((mode == MODE_COUNT ? 16 : 6) * density);
        int width = mode == MODE_COUNT
                ? Math.max(height, Math.round(textPaint.measureText(label()) + 8 * density)) : height;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, badgePaint);
        if (mode == MODE_COUNT) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(label(), getWidth() / 2f, baseline, textPaint);
        }
    }
}
