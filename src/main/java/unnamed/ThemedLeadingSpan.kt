/*
 * Text span that takes both its text styling and its leading margin from a ColorResolver. It
 * applies the style in updateMeasureState as well as updateDrawState, so the style can change
 * measured text size and line layout, not just color.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan

class ThemedLeadingSpan(
    private val theme: ColorResolver
) : MetricAffectingSpan(), LeadingMarginSpan {

    fun applyTheme(tp: TextPaint) {
        theme.applyTextStyle(tp)
    }

    /**
     * Draws nothing, so the margin is left as blank space.
     */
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
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return theme.getLeadingMargin()
    }

    override fun updateDrawState(tp: TextPaint) {
        applyTheme(tp)
    }

    override fun updateMeasureState(p: TextPaint) {
        applyTheme(p)
    }
}
