package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Replaces the spanned characters (a space) by a blank gap of the given width in pixels, so a
 * number and its unit sit closer or farther apart than a font's space puts them.
 */
class SpaceWidthSpan(private val width: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The line keeps the font's own height, as the replaced space would.
        fm?.let { paint.getFontMetricsInt(it) }
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // A gap: nothing is drawn.
    }
}
