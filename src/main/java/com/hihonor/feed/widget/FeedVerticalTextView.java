/*
 * Draws text in vertical columns: each newline-separated line becomes a column, with the last line
 * leftmost and the first line rightmost. TextSplitter breaks each line into segments; upright
 * segments are stacked one character height at a time, and the others are drawn rotated 90
 * degrees. onMeasure splits the text and uses the font height both as the column pitch and as the
 * upright character height. measureContent then computes the per-line lengths and the view size
 * that drawText relies on. Each setter stores its value and requests a new layout and a redraw.
 */
package com.hihonor.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hihonor.uikit.hwresources.R;

import java.util.HashMap;

import unnamed.TextSplitter;

public class FeedVerticalTextView extends View {
    /**
     * lineHeight is the horizontal pitch between columns and charHeight is the vertical step for
     * each upright segment; onMeasure sets both to the font's descent minus ascent.
     */
    public float lineHeight;

    public float charHeight;

    public String[] lines;

    public int measuredWidth;

    public int measuredHeight;

    public int gravity = Gravity.START;

    /**
     * This initializer runs after the View constructor, so getContext() is available, and
     * initPaint then uses this size.
     */
    public float textSize = getContext().getResources().getDimension(R.dimen.magic_text_size_body2);

    /**
     * Width of the first upright segment found by measureContent, or -1 when there is none.
     */
    public float fixedCharWidth = -1;

    /**
     * Vertical length in pixels of each line, keyed by line index. Entries are overwritten per
     * index and never cleared, and drawText reads only the indices of the current lines.
     */
    public HashMap<Integer, Integer> lineWidths;

    public Paint.FontMetrics fontMetrics;

    public Paint textPaint;

    public String text;

    public FeedVerticalTextView(Context context) {
        super(context);
        initPaint();
    }

    public FeedVerticalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FeedVerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void drawText(Canvas canvas) {
        int lineStartX = 0;
        TextSplitter textSplitter = new TextSplitter();
        if (lines != null && lines.length > 0) {
            int start;
            // Columns advance rightward by lineHeight, starting with the last line at x 0.
            for (start = lines.length - 1; start >= 0; start--) {
                textSplitter.setText(lines[start]);
                int startY = 0;
                if (lineWidths != null && lineWidths.containsKey(start)) {
                    int lineWidth = lineWidths.get(start);
                    if (gravity == Gravity.CENTER) {
                        startY = (measuredHeight - lineWidth) >> 1;
                    } else if (gravity == Gravity.END) {
                        startY = measuredHeight - lineWidth;
                    }
                }
                String nextText;
                while ((nextText = textSplitter.nextSegment()) != null) {
                    if (textSplitter.isUprightSegment()) {
                        // The position steps down first, and the glyph is then drawn with its
                        // baseline raised by the descent, so it sits in the cell just passed.
                        startY += charHeight;
                        canvas.drawText(nextText, lineStartX, startY - fontMetrics.descent, textPaint);
                    } else {
                        float p = 0;
                        if (fixedCharWidth != -1) {
                            // 旋转后高度是原来字符的宽度，居中显示则新高度减去字符宽度/2
                            p = (float) ((charHeight - fixedCharWidth) * 0.5);
                        }
                        // The canvas is rotated about the segment's start point so the text runs
                        // down the column, then restored, and the position advances by the
                        // segment's measured width.
                        canvas.save();
                        canvas.rotate(90, lineStartX, startY);
                        canvas.drawText(nextText, lineStartX, startY - fontMetrics.descent + p, textPaint);
                        canvas.restore();
                        startY += textPaint.measureText(nextText);
                    }
                }
                lineStartX += lineHeight;
            }
        }
    }

    public final void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.magic_color_tertiary));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        measuredHeight = sizeHeight;
        measuredWidth = sizeWidth;
        if (lineWidths == null) {
            lineWidths = new HashMap<>();
        }
        // Under AT_MOST, the width is one column pitch per line, and a single column when there
        // are no lines.
        if (modeWidth == MeasureSpec.AT_MOST) {
            int lineCount = 1;
            if (lines != null && lines.length > 0) {
                lineCount = lines.length;
            }
            measuredWidth = (int) (lineHeight * lineCount);
        }
        fixedCharWidth = -1;
        int measureMaxHeight = 0;
        // Height starts at the exact size, or at 0 otherwise; under AT_MOST it is replaced below
        // by the longest line.
        measuredHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : measureMaxHeight;
        if (lines != null && lines.length > 0) {
            TextSplitter textSplitter = new TextSplitter();
            // 从最后一行往第一行
            for (int index = lines.length - 1; index >= 0; index--) {
                textSplitter.setText(lines[index]);
                int lineHeight = 0;
                String nextSplt;
                while ((nextSplt = textSplitter.nextSegment()) != null) {
                    if (textSplitter.isUprightSegment()) {
                        if (fixedCharWidth == -1) {
                            fixedCharWidth = textPaint.measureText(nextSplt);
                        }
                        // Adding a float to an int with += truncates the sum to an int after each
                        // segment.
                        lineHeight += charHeight;
                    } else {
                        lineHeight += textPaint.measureText(nextSplt);
                    }
                }
                lineWidths.put(index, lineHeight);
                if (measureMaxHeight < lineHeight) {
                    measureMaxHeight = lineHeight;
                }
            }
        }
        if (fixedCharWidth != -1) {
            // The loop's local lineHeight shadows the field, so this line uses the field, the
            // column pitch. It trims one pitch down to a character width; for example, two lines
            // with a pitch of 40 and a character width of 30 give 80 − 10 = 70.
            measuredWidth -= lineHeight - fixedCharWidth;
        }
        if (modeHeight == MeasureSpec.AT_MOST) {
            measuredHeight = measureMaxHeight;
        }
        // The result never exceeds the sizes offered by the measure specs.
        if (sizeWidth < measuredWidth) {
            measuredWidth = sizeWidth;
        }
        if (sizeHeight < measuredHeight) {
            measuredHeight = sizeHeight;
        }
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the text is null or empty.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!TextUtils.isEmpty(text)) {
            // lines is replaced only when the text is non-empty.
            lines = text.split("\n");
        }
        // drawText reads fontMetrics, so drawing depends on a measure pass having run first.
        fontMetrics = textPaint.getFontMetrics();
        charHeight = lineHeight = fontMetrics.descent - fontMetrics.ascent;
        measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        refreshLayout();
    }

    public void setTextContent(String text) {
        this.text = text;
        refreshLayout();
    }

    /**
     * Takes a size in pixels and passes it straight to the paint, unlike TextView's sp-based
     * setter; AnimatorView passes the pixel value from getDimension.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
        refreshLayout();
    }
}
