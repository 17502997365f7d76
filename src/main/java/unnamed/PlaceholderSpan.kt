/*
 * Reserves room for an image inside text without drawing anything. getSize reports width as the
 * horizontal advance, and chooseHeight stretches the line to height. draw paints nothing, so only
 * empty space remains.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.NoCopySpan
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan

/**
 * 图片占位 span
 */
data class PlaceholderSpan(

    val start: Int = -1,

    val end: Int = -1,

    var width: Int = 0,

    var height: Int = 0,

    val isInList: Boolean = false,

    val marginLeft: Int = 0,

    val isFirstLine: Boolean = false,

) : ReplacementSpan(), LineHeightSpan, NoCopySpan {

    /** Whether the image ends the text (only blank text follows it); set once the text is rendered. */
    var last: Boolean = false

    fun isLast(): Boolean = last

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: FontMetricsInt?
    ): Int = width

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
        // Nothing to draw here
    }

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: FontMetricsInt
    ) {
        val origHeight = fm.descent - fm.ascent
        // A zero or negative line height would make the scale undefined, so the metrics are left
        // untouched.
        if (origHeight <= 0) {
            return
        }

        // Scales descent by height over the original line height, then sets ascent so the line
        // spans exactly height pixels. Example: ascent -40, descent 10 and height 100 give scale
        // 2, descent 20 and ascent -80.
        val scaleHeight = height * 1.0f / origHeight
        fm.descent = Math.round(fm.descent * scaleHeight)
        fm.ascent = fm.descent - height
    }
}
