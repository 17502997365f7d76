/*
 * Reserves a theme-defined margin in front of a block of text and draws one bullet in it: a filled
 * circle, an outlined circle, or a filled square. Drawing copies the line's paint, applies the
 * theme's list-item style, and then applies the setColor override if one is set. The bullet is
 * sized from the text's ascent and descent and centered on the line's vertical middle. The canvas
 * state is saved and restored around each draw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

class ThemedLeadingMarginSpan(
    private val mTheme: Theme,
    @param:IntRange(from = 0) private val mShape: Int
) : LeadingMarginSpan {

    /**
     * 0 means no override, so a fully transparent color cannot be forced through setColor.
     */
    @ColorInt
    private var mColor = 0
    private val mPaint = Paint()
    private val mRectF = RectF()
    private val mRect = Rect()
    override fun getLeadingMargin(first: Boolean): Int = mTheme.getBlockMargin()
    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // The bullet is drawn only on a first line and only when spanStartsAt accepts start.
        if (!first || !spanStartsAt(start, text, this)) {
            return
        }
        mPaint.set(p)
        mTheme.applyListItemStyle(mPaint)
        if (mColor != 0) {
            mPaint.color = mColor
        }
        val count = c.save()
        try {
            // With ascent -20 and descent 5, this is (25 + 0.5).toInt() = 25.
            val bulletHeight = (mPaint.descent() - mPaint.ascent() + 0.5f).toInt()
            val bulletWidth: Int = mTheme.getBulletWidth(bulletHeight)
            var left = x
            var right: Int
            // For left-to-right text the bullet extends right from x; for right-to-left text it
            // extends left from x.
            if (dir > 0) {
                left += 0
                right = left + bulletWidth
            } else {
                right = left - bulletWidth
            }
            // With ascent -20, descent 5 and width 10: (-7.5 + 0.5).toInt() = -7, so top2 =
            // baseline - 12.
            val top2 = baseline + (((mPaint.descent() + mPaint.ascent()) / 2.0f + 0.5f).toInt()) - bulletWidth / 2
            val bottom2 = top2 + bulletWidth
            // Any shape value other than 0 or 1 is drawn as a square.
            if (mShape == SHAPE_ROUND || mShape == STROKE_ROUND) {
                mRectF[left.toFloat(), top2.toFloat(), right.toFloat()] = bottom2.toFloat()
                mPaint.style =
                    if (mShape == SHAPE_ROUND) Paint.Style.FILL else Paint.Style.STROKE
                c.drawOval(mRectF, mPaint)
            } else { // SHAPE_SQUARE
                mRect[left, top2, right] = bottom2
                mPaint.style = Paint.Style.FILL
                c.drawRect(mRect, mPaint)
            }
        } finally {
            c.restoreToCount(count)
        }
    }

    fun setColor(@ColorInt color: Int) {
        mColor = color
    }

    companion object {
        private const val SHAPE_ROUND = 0
        private const val STROKE_ROUND = 1
    }
}
