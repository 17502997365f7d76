/*
 * Draws a round progress indicator: a filled disc, a ring on the same radius, and a clockwise arc
 * from the top whose sweep is the share of progress in the total. onLayout derives the center,
 * radius and stroke width. setProgress triggers a redraw, while setTotalProgress only stores the
 * total, which takes effect on the next redraw.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

public class ProgressCircleView extends View {
    public Paint mPaint;
    public float mProgress;
    public int mCenterX;
    public int mCenterY;
    /**
     * Half the width minus half the stroke, so the stroked ring stays inside the view
     * horizontally.
     */
    public int mRaduis;
    public RectF mArcRect = new RectF();
    public int mBkColor;
    public int mTrackColor;
    public float mTotalProgress;
    public int mProgressColor;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mBkColor = Color.parseColor("#1A000000");
        mTrackColor = Color.parseColor("#33F9FCFF");
        mProgressColor = Color.parseColor("#FFF9FCFF");
    }

    /**
     * All three shapes share one Paint, so color and style are set before each draw.
     */
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制中心圆
        mPaint.setColor(mBkColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(mCenterX, mCenterY, mRaduis, mPaint);
        // 绘制圆环背景
        mPaint.setColor(mTrackColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterX, mCenterY, mRaduis, mPaint);
        // 绘制圆形进度条
        if (mProgress > 0 && mTotalProgress != 0) {
            mPaint.setColor(mProgressColor);
            mArcRect.left = mCenterX - mRaduis;
            mArcRect.top = mCenterY - mRaduis;
            mArcRect.right = mCenterX + mRaduis;
            mArcRect.bottom = mCenterY + mRaduis;
            // Angle -90 is twelve o'clock; progress 30 of a total of 120 sweeps 30 / 120 * 360 =
            // 90 degrees to three o'clock. The check above skips the arc when progress is zero or
            // less or the total is zero.
            canvas.drawArc(mArcRect, -90, (mProgress / mTotalProgress) * 360, false, mPaint);
        }
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when the bounds change. With a view 100 px wide and a 12 px stroke, the
        // center is at 50 and the radius is 50 - 6 = 44.
        if (changed) {
            mCenterX = getMeasuredWidth() / 2;
            mCenterY = getMeasuredHeight() / 2;
            int circlePaintWidth = ScreenUiUtils.dp2px(getContext(), 4.0F);
            mPaint.setStrokeWidth(circlePaintWidth);
            mRaduis = mCenterX - circlePaintWidth / 2;
        }
    }

    /**
     *  设置进度
     * @param progress 进度
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     *  设置总进度
     * @param totalProgress 总进度
     */
    public void setTotalProgress(float totalProgress) {
        // No invalidate here, so the new total appears on the next redraw, such as the one after
        // the next setProgress.
        mTotalProgress = totalProgress;
    }
}
