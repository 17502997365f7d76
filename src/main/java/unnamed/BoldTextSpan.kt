/*
 * A span that draws and measures text in the paint's current typeface at weight 600, not italic,
 * using the weight-based Typeface.create from API 28.
 */
package unnamed

import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

import androidx.annotation.RequiresApi

class BoldTextSpan : MetricAffectingSpan() {
    companion object {
        /**
         * This value is a font weight on the 1–1000 scale, not a text size.
         */
        private const val BOLD_TEXT_SIZE = 600
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun updateDrawState(paint: TextPaint?) {
        paint?.run {
            typeface = Typeface.create(typeface, BOLD_TEXT_SIZE, false)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun updateMeasureState(tp: TextPaint) {
        tp.typeface = Typeface.create(tp.typeface, BOLD_TEXT_SIZE, false)
    }
}
