/*
 * Draws a check marker drawable at the start of the first line where the span begins, sized and
 * centered inside the leading margin. The width of the margin comes from the resolver's
 * getBlockMargin, and the checked flag sets the drawable's state before each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.NonNull;

/**
 * Leading margin span that draws a check marker drawable.
 */
public class CheckMarkLeadingMarginSpan implements LeadingMarginSpan {

    /**
     * Supplies the margin width, which is used both for layout and for sizing the marker.
     */
    public final ColorResolver sizeProvider;

    public final Drawable drawable;

    /**
     * Read on every draw, so a change takes effect at the next redraw.
     */
    public boolean checked;

    /**
     * Passed to stateful drawables when checked. EMPTY_STATE_SET is used otherwise and clears any
     * checked state.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * Constructor
     *
     * @param sizeProvider size resolver
     * @param drawable    custom marker
     * @param checked     is check or not
     */
    public CheckMarkLeadingMarginSpan(@NonNull ColorResolver sizeProvider, @NonNull Drawable drawable, boolean checked) {
        this.sizeProvider = sizeProvider;
        this.drawable = drawable;
        this.checked = checked;
    }

    /**
     * getLeadingMargin
     *
     * @return margin size
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return sizeProvider.getBlockMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int left, int dir,
        int top, int baseline, int bottom, CharSequence text, int start, int end,
        boolean first, Layout layout) {

        // Only the paragraph's first line, and only where SpanUtils.isSpanStart holds for this
        // span, gets a marker. Other lines get just the margin.
        if (!first || !SpanUtils.isSpanStart(start, text, this)) return;

        float textBottom = paint.descent();
        float textTop = paint.ascent();
        // The saved count is restored in finally, so the translate below never carries into later
        // drawing, even if draw throws.
        int count = canvas.save();
        try {
            int margin = sizeProvider.getBlockMargin();
            // Example: ascent -15, descent 5 and margin 40 give a lineHeight of 20 and a 30 by 15
            // marker after rounding with +0.5.
            int lineHeight = (int) ((textBottom - textTop) + 0.5f);
            int markerWidth = (int) (margin * 0.75f + 0.5f);
            int markerHeight = (int) (lineHeight * 0.75f + 0.5f);

            drawable.setBounds(0, 0, markerWidth, markerHeight);
            if (drawable.isStateful()) {
                int[] stateSet = checked ? CHECKED_STATE_SET : EMPTY_STATE_SET;
                drawable.setState(stateSet);
            }

            int dx;
            // Left-to-right centers the marker in the margin to the right of left: 40 and 30 give
            // left+5. Right-to-left places it to the left of that x, at left-35.
            if (dir > 0) {
                dx = left + (margin - markerWidth) / 2;
            } else {
                dx = left - (margin - markerWidth) / 2 - markerWidth;
            }
            // lineY is the text top, baseline plus the negative ascent. The marker is then
            // centered in the line height, 2 pixels down for 20 and 15.
            int lineY = (int) (baseline + textTop + 0.5f);
            int dy = lineY + (lineHeight - markerHeight) / 2;
            canvas.translate(dx, dy);
            drawable.draw(canvas);
        } finally {
            canvas.restoreToCount(count);
        }
    }
}
