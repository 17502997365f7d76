/*
 * A TextView that can draw one underline beneath the visible text of each laid-out line, under the
 * glyphs, because the lines are drawn before the superclass paints the text. The setters keep the
 * shared paint, gap and on/off flag up to date and invalidate only when a value really changes.
 * onDraw reads that state for every line. In a view built as a stroke view, the paint is widened
 * by a fixed border width.
 */
package com.huawei.wiseplayer.playerinterface.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.math.BigDecimal;

/**
 * 支持绘制下划线的TextView
 */
public class PowerTextView extends TextView {
    /**
     * Floor for the underline width: setUnderlineWidth raises anything smaller, for example 0.5 or
     * a negative value, to 1.1.
     */
    private static final float MIN_LINE_WIDTH = 1.1F;

    // 描边视图下划线额外增加的宽度
    private static final float TEXT_BORDER_WIDTH = 2.0F;

    // 线的颜色
    private int mLineColor = Color.parseColor("white");

    // 线的宽度
    private float mStrokeWidth = 1.0F;

    // 间隔宽度
    private float mGapWidth = 1.0F;

    // 行边界
    private Rect mLineBoundsRect;

    // 下划线的画笔
    private Paint mUnderlinePaint;

    // 默认没有下划线
    private boolean mUnderlineEnabled = false;

    // 是否为描边视图
    private boolean mIsStrokeView = false;

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param isStrokeFrame 是否为描边视图
     */
    public PowerTextView(Context context, boolean isStrokeFrame) {
        super(context);
        // 初始化一些配置
        init(isStrokeFrame);
    }

    /**
     * 初始化一些配置
     *
     * @param isStrokeFrame 是否为描边视图
     */
    private void init(boolean isStrokeFrame) {
        // The rectangle is reused for every line of every draw, and getLineBounds fills it in. The
        // paint starts white and 1px wide.
        mLineBoundsRect = new Rect();
        mUnderlinePaint = new Paint();
        mIsStrokeView = isStrokeFrame;
        mUnderlinePaint.setColor(mLineColor);
        mUnderlinePaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * 为每一行文字绘制下划线
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (mUnderlineEnabled) {
            Layout layout = getLayout();
            if (layout != null) {
                int lineCount = getLineCount();
                for (int i = 0; i < lineCount; i++) {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);
                    // Trailing whitespace is trimmed, including the line-break character, so the
                    // underline stops at the last visible character. A blank line shrinks to
                    // lineEnd == lineStart and is skipped.
                    while (lineEnd != lineStart && Character.isWhitespace(getText().charAt(lineEnd - 1))) {
                        lineEnd--;
                    }
                    if (lineEnd == lineStart) {
                        continue;
                    }

                    float left;
                    float right;
                    left = layout.getPrimaryHorizontal(lineStart);
                    right = layout.getPrimaryHorizontal(lineEnd);
                    // This is the width of the last visible character, its end x minus its start
                    // x. A negative result means x decreases along the text, and the first
                    // character's width is used instead.
                    float lineWidth = right - layout.getPrimaryHorizontal(lineEnd - 1);
                    if (lineWidth < 0) {
                        lineWidth = layout.getPrimaryHorizontal(lineStart + 1) - left;
                    }

                    // The line ends at the last character's start plus that width. For example, a
                    // start of 90 and a width of 10 give an end of 100.
                    float drawLineEndX = layout.getPrimaryHorizontal(lineEnd - 1) + lineWidth;
                    // getLineBounds returns the line's baseline. The gap is truncated to an int,
                    // so 3.1 becomes 3, and moves the underline that far below the baseline.
                    float drawLineStartY = (int) mGapWidth + getLineBounds(i, mLineBoundsRect);
                    canvas.drawLine(left, drawLineStartY, drawLineEndX, drawLineStartY, mUnderlinePaint);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 下划线颜色
     *
     * @param color 颜色
     */
    public void setUnderLineColor(@ColorInt int color) {
        if (mLineColor != color) {
            mLineColor = color;
            mUnderlinePaint.setColor(color);
            invalidate();
        }
    }

    /**
     * 设置下划线
     *
     * @param isShow <code>boolean</code>下划线开关
     */
    public void setUnderlineFlag(boolean isShow) {
        if (mUnderlineEnabled != isShow) {
            mUnderlineEnabled = isShow;
            invalidate();
        }
    }

    /**
     * 下划线宽度
     *
     * @param width 宽度
     */
    public void setUnderlineWidth(float width) {
        if (width < MIN_LINE_WIDTH) {
            width = MIN_LINE_WIDTH;
        }

        // Each float is turned into a BigDecimal so their exact values are compared. Because the
        // field starts at 1.0 and the floor is 1.1, the first call always applies.
        BigDecimal stroke = new BigDecimal(mStrokeWidth);
        BigDecimal underline = new BigDecimal(width);
        if (stroke.compareTo(underline) != 0) {
            mStrokeWidth = width;
            // For width 3, a stroke view gets a 5px paint and a plain view gets a 3px paint.
            if (mIsStrokeView) {
                mUnderlinePaint.setStrokeWidth(width + TEXT_BORDER_WIDTH);
            } else {
                mUnderlinePaint.setStrokeWidth(width);
            }
            mGapWidth = width + TEXT_BORDER_WIDTH;
            invalidate();
        }
    }
}
