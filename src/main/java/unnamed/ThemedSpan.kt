/*
 * Styles text through a ColorResolver, applying it both when the span draws text and when it
 * measures text.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class ThemedSpan(private val theme: ColorResolver) : MetricAffectingSpan() {

    fun applyTheme(paint: TextPaint) {
        theme.applyToPaint(paint)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTheme(ds)
    }

    override fun updateMeasureState(p: TextPaint) {
        applyTheme(p)
    }
}
