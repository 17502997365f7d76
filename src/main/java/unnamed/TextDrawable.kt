/*
 * The Builder is both the style and the factory: buildText passes the Builder itself. The paints
 * take its colour, size and typeface once, at construction, while the padding is read again on
 * each measure and draw. The bounds the drawable is given, not its intrinsic size, decide where
 * the text goes.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A text tag drawn as a drawable: the text, in its colour, size and typeface, on a rounded
 * rectangle of the background colour, with the configured padding around it. Its intrinsic size
 * is the text's size plus the padding.
 */
class TextDrawable private constructor(
    private val text: String,
    private val backgroundColor: Int,
    private val radius: Float,
    private val config: Builder
) : Drawable() {

    /**
     * fontSize is taken as pixels and given straight to the paint. Centre alignment makes the x
     * passed to drawText the middle of the text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = config.textColor
        textSize = config.fontSize.toFloat()
        config.typeface?.let { typeface = it }
        textAlign = Paint.Align.CENTER
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    private val rect = RectF()

    /**
     * For example, text measuring 40.3 px with paddings of 8 and 8 gives 41 + 16 = 57.
     */
    override fun getIntrinsicWidth(): Int =
        Math.ceil(textPaint.measureText(text).toDouble()).toInt() + config.paddingLeft + config.paddingRight

    override fun getIntrinsicHeight(): Int {
        val metrics = textPaint.fontMetricsInt
        // ascent is negative, so descent - ascent is the full line height: ascent -28, descent 8
        // and paddings of 4 and 4 give 36 + 8 = 44.
        return metrics.descent - metrics.ascent + config.paddingTop + config.paddingBottom
    }

    override fun draw(canvas: Canvas) {
        // The background fills the whole bounds; the padding only moves the text.
        rect.set(bounds)
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        // The text is centred in the space the padding leaves.
        val centerX = bounds.left + config.paddingLeft +
            (bounds.width() - config.paddingLeft - config.paddingRight) / 2f
        val metrics = textPaint.fontMetrics
        val centerY = bounds.top + config.paddingTop +
            (bounds.height() - config.paddingTop - config.paddingBottom) / 2f
        // Shifting the baseline by half of ascent + descent puts the glyphs' vertical middle on
        // centerY. For example, centerY 22, ascent -28 and descent 8 put the baseline at 22 + 10 =
        // 32.
        canvas.drawText(text, centerX, centerY - (metrics.ascent + metrics.descent) / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        // This replaces the paints' own alpha, so a translucent text or background colour ends up
        // at exactly this alpha.
        textPaint.alpha = alpha
        backgroundPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder {
        internal var paddingLeft = 0
        internal var paddingRight = 0
        internal var paddingTop = 0
        internal var paddingBottom = 0
        internal var textColor = android.graphics.Color.WHITE
        internal var fontSize = 0
        internal var typeface: Typeface? = null

        /**
         * Both return the same Builder and change nothing; they only bracket a chain of setters.
         */
        fun beginConfig(): Builder = this
        fun endConfig(): Builder = this
        fun paddingLeft(px: Int): Builder = apply { paddingLeft = px }
        fun paddingRight(px: Int): Builder = apply { paddingRight = px }
        fun paddingTop(px: Int): Builder = apply { paddingTop = px }
        fun paddingBottom(px: Int): Builder = apply { paddingBottom = px }
        fun textColor(color: Int): Builder = apply { textColor = color }
        fun fontSize(px: Int): Builder = apply { fontSize = px }
        fun typeface(typeface: Typeface?): Builder = apply { this.typeface = typeface }

        /** The tag with the text on a rounded rectangle of the colour, corners of the radius (px). */
        fun buildText(text: String, color: Int, radius: Int): TextDrawable =
            TextDrawable(text, color, radius.toFloat(), this)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
