/*
 * An image view that paints a vertical two-colour gradient over its whole area, on top of its
 * image content. drawGradient builds a LinearGradient shader into fillPaint and invalidates;
 * onDraw then fills the bounds rectangle with that paint. onFinishInflate starts every colour as
 * transparent. changeColor switches straight to new colours and stops any animation held in
 * colorAnimator.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

/**
 * 彩色背景
 */
public class NewsColorBackground extends HwImageView {
    public int topColor;

    public int bottomColor;

    /**
     * changeColor copies the target colours into topColor and bottomColor at once, so both pairs
     * hold the same values after any change.
     */
    public int targetTopColor;

    public int targetBottomColor;

    public Paint fillPaint;

    public ObjectAnimator colorAnimator;

    public RectF bounds;

    public NewsColorBackground(Context context) {
        this(context, null);
    }

    public NewsColorBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsColorBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTargetTopColor() {
        return targetTopColor;
    }

    /**
     * Uses a top gap of 0, so the gradient blends from the top colour at the top edge to the
     * bottom colour at the bottom.
     */
    public void applyColors(int originTopColor, int originBottomColor) {
        drawGradient(originTopColor, originBottomColor, 0);
    }

    /**
     * 设置目标顶部和底部颜色并重绘渐变
     *
     * @param targetTop      目标颜色
     * @param targetBottom   目标颜色
     * @param originalTopGap 渐变顶部颜色的起始位置
     */
    public void changeColor(int targetTop, int targetBottom, int originalTopGap) {
        LogUtil.d("NewsBackgroundLayout",
                "changeColor  targetTopColor = " + targetTop + " targetBottomColor = " + targetBottom + " topStart = "
                        + originalTopGap);
        targetTopColor = targetTop;
        targetBottomColor = targetBottom;

        // Stops any animation on colorAnimator before the colours are set directly below.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }

        topColor = targetTopColor;
        bottomColor = targetBottomColor;
        drawGradient(topColor, bottomColor, originalTopGap);
    }

    public void drawGradient(int originTopColor, int originBottomColor, int topStart) {
        int topStartCopy = topStart;
        // Negative gaps are treated as 0.
        if (topStart < 0) {
            topStartCopy = 0;
        }
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getMeasuredHeight());
        }
        // Measures at exactly the real screen width and height, so the gradient height read next
        // follows the screen height, not the current layout height.
        measure(MeasureSpec.makeMeasureSpec(ScreenUiUtils.getRealScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ScreenUiUtils.getRealScreenHeight(), MeasureSpec.EXACTLY));
        bounds.bottom = getMeasuredHeight();
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        // Three stops: the top colour runs from 0 to the gap fraction, then blends to the bottom
        // colour at 1. Example: a gap of 480 px on a 2400 px measured height puts the middle stop
        // at about 0.2, giving solid top colour over the first 480 px.
        int[] gradientColors = new int[] {
                originTopColor, originTopColor, originBottomColor
        };
        float[] gradientPositions = new float[] {
                0, Utils.divFloat(topStartCopy, getMeasuredHeight(), 2), 1
        };
        // CLAMP extends the end colours past the ends of the gradient line.
        Shader backgroundGradient = new LinearGradient(0, 0, 0, bounds.bottom, gradientColors, gradientPositions,
                Shader.TileMode.CLAMP);
        fillPaint.setShader(backgroundGradient);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.d("NewsBackgroundLayout", "onDraw ");
        // Creates bounds and the paint if drawing happens before drawGradient or inflation has
        // made them; bottom is reset to the measured height on every draw.
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getMeasuredHeight());
        }
        bounds.bottom = getMeasuredHeight();
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
        }

        canvas.drawRect(bounds, fillPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // All four colours start transparent, and applyColors builds the first shader from them.
        topColor = ResourceUtil.getColor(R.color.transparent);
        bottomColor = ResourceUtil.getColor(R.color.transparent);
        targetTopColor = ResourceUtil.getColor(R.color.transparent);
        targetBottomColor = ResourceUtil.getColor(R.color.transparent);
        applyColors(topColor, bottomColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces bounds with the new size; drawGradient and onDraw later overwrite only its
        // bottom.
        bounds = new RectF(0, 0, w, h);
    }

    @Override
    public void scrollTo(int x, int y) {
        LogUtil.d("NewsBackgroundLayout", "scrollTo  y = " + y);
        super.scrollTo(x, y);
    }
}
