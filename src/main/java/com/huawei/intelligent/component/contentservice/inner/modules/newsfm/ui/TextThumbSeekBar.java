/*
 * Seek bar that draws its progress as a bold, centred "N%" label near the thumb and reports how
 * far the label has moved to a ThumbXListener. Each onDraw computes the label x from the progress
 * fraction across the padded track, nudged toward the centre. It records the first x as baseX and
 * passes x - baseX to the callback, negated in right-to-left layouts, before drawing.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;

public class TextThumbSeekBar extends AppCompatSeekBar {
    public TextPaint textPaint;

    public boolean firstDraw = true;

    /**
     * Width of the centring nudge: at 0% the label shifts right by half of it and at 100% left by
     * half, pulling it in from the track ends.
     */
    public int textOffsetRange = getResources().getDimensionPixelSize(R.dimen.ui_40_dp);

    public float baseX;

    public ThumbXListener callback;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.news_fm_seek_bar_text));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ui_12_dp));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = getProgress() + "%";

        Rect rect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), rect);

        // Each padding has the thumb offset subtracted, so barWidth is measured between the two
        // padding bounds less thumbOffset.
        int leftPadding = getPaddingStart() - getThumbOffset();
        int rightPadding = getPaddingEnd() - getThumbOffset();
        int barWidth = getWidth() - leftPadding - rightPadding;
        float percent = (float) getProgress() / getMax();
        // Example: width 400, both effective paddings 20, textOffsetRange 40 and progress 75 of
        // 100 give barWidth 360, xOffset -10 and x = 270 + 20 - 10 = 280.
        float xOffset = (0.5f - percent) * textOffsetRange;
        float x = percent * barWidth + leftPadding + xOffset;
        // Drops the baseline half the text bounds height below the midline, so the label is
        // roughly centred vertically.
        float y = getHeight() / 2f + rect.height() / 2f;

        // baseX is the label position at the first draw, whatever the progress was then, so
        // reported offsets are relative to that initial progress rather than to 0%.
        if (firstDraw) {
            baseX = x;
            firstDraw = false;
        }
        // In RTL the label is mirrored within the view width and the reported offset flips sign.
        if (LanguageUtil.isRtl()) {
            if (callback != null) {
                callback.onThumbOffset(-(x - baseX));
            }
            // Mirrored position: x 280 in a 400-wide view draws at 120.
            canvas.drawText(label, getWidth() - x, y, textPaint);
        } else {
            if (callback != null) {
                callback.onThumbOffset(x - baseX);
            }
            canvas.drawText(label, x, y, textPaint);
        }
    }

    /**
     * synchronized like onDraw, so the callback is replaced under the same lock that onDraw holds
     * while reading it.
     */
    public synchronized void setThumbXCallBack(ThumbXListener callback) {
        this.callback = callback;
    }

    public interface ThumbXListener {
        void onThumbOffset(float offset);
    }
}
