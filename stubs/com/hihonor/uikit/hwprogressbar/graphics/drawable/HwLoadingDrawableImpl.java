/*
 * Stand-in for HwLoadingDrawableImpl of Honor's UI kit (com.hihonor.uikit): the kit's loading
 * spinner, an arc in one colour turning once per cycle while the progress bar runs it.
 */
package com.hihonor.uikit.hwprogressbar.graphics.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class HwLoadingDrawableImpl extends Drawable implements Animatable {
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final ValueAnimator rotation;
    private final int size;
    private float angle;

    public HwLoadingDrawableImpl(int color, int size, long cycleMillis) {
        this.size = size;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(2f, size / 12f));
        paint.setColor(color);
        rotation = ValueAnimator.ofFloat(0f, 360f);
        rotation.setDuration(cycleMillis);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(animation -> {
            angle = (Float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public HwLoadingDrawableImpl(int size) {
        this(Color.GRAY, size, 1000L);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2f;
        arc.set(getBounds());
        arc.inset(inset, inset);
        canvas.drawArc(arc, angle, SWEEP, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    @Override
    public void stop() {
        rotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotation.isRunning();
    }
}
