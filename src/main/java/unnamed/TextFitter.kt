package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Finds the text size (in pixels) at which a text fits a width.
 */
object TextFitter {
    /**
     * The largest size from [maxSize] down in steps of [step] at which [text] takes at most
     * [maxLines] lines of [maxWidth]; [minSize] when no size above it does. [paint] is left at the
     * size returned.
     */
    fun fit(
        text: CharSequence,
        paint: TextPaint,
        maxWidth: Float,
        maxLines: Int,
        minSize: Float,
        maxSize: Float,
        step: Float,
        displayMetrics: DisplayMetrics
    ): Float {
        var size = maxSize
        while (size > minSize) {
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics)
            val layout = StaticLayout(text, paint, maxWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
            if (layout.lineCount <= maxLines) {
                return size
            }
            size -= step
        }
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, minSize, displayMetrics)
        return minSize
    }
}
