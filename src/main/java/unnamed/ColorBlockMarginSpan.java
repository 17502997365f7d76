/*
 * Span that paints a filled block across the leading margin and styles the text it covers. Every
 * color, the margin width and the text style come from the ColorResolver.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class ColorBlockMarginSpan extends MetricAffectingSpan implements LeadingMarginSpan {
    public final ColorResolver colors;
    /**
     * The Rect and Paint are taken from DrawObjectPool once per span and set again on each draw,
     * so drawing allocates nothing new.
     */
    public final Rect bounds = DrawObjectPool.rect();
    public final Paint fillPaint = DrawObjectPool.paint();

    public ColorBlockMarginSpan(@NonNull ColorResolver colors) {
        this.colors = colors;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(colors.getBlockBackgroundColor(paint));
        // For left-to-right text (dir > 0) the block runs from x to the canvas's right edge;
        // otherwise it runs from x minus the canvas width up to x. For example, x = 300 on a
        // 1080-wide canvas gives -780 to 300.
        bounds.set((dir > 0) ? x : x - canvas.getWidth(),
                top,
                (dir > 0) ? canvas.getWidth() : x,
                bottom
        );
        canvas.drawRect(bounds, fillPaint);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return colors.getBlockMargin();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTextStyle(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTextStyle(paint);
    }

    public final void applyTextStyle(TextPaint paint) {
        colors.applyBlockTextStyle(paint);
    }
}
