/*
 * Draws a line of text on a filled shape, with an optional stroked border. Callers start from the
 * TextStep returned by newBuilder, may go through options() to the BuilderOptions setters and back
 * with done(), then call build. The constructor fixes the text case, font size and final width
 * once and writes the size into the bounds. draw then paints the shape, border and text from those
 * fields.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import java.util.Arrays
import java.util.Locale

class TextDrawable2 private constructor(builder: Builder) : ShapeDrawable(builder.shape) {

    private val textPaint: Paint = Paint()
    private val borderPaint: Paint = Paint()
    private var borderWidth: Int = 0
    private var shape: RectShape
    private var height: Int
    private var width: Int
    private var text: String
    private var color: Int
    private var maxWidth: Int
    private var padding: Int
    private var radius: Float = 0F
    private var fontSize: Int

    init {
        shape = builder.shape
        height = builder.height
        width = builder.width
        text = builder.text.let {

            if (builder.upperCase) {
                it.uppercase(Locale.getDefault())
            } else {
                it
            }
        }
        color = builder.color
        maxWidth = builder.maxWidth
        padding = builder.padding
        radius = builder.radius
        fontSize = builder.fontSize
        // Text is painted in the builder's borderColor, while the border stroke below takes the
        // fill color.
        textPaint.color = builder.borderColor
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = builder.bold
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = builder.typeface
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.strokeWidth = builder.borderWidth.toFloat()
        borderWidth = builder.borderWidth
        borderPaint.color = color
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth.toFloat()

        // A negative fontSize, the builder default, uses half the smaller side truncated to whole
        // pixels: width 100 and height 60 give 30.
        textPaint.textSize = (if (fontSize < 0)
            Math.min(width, height) / 2f
        else
            fontSize.toFloat()).toInt().toFloat()
        val measureText = textPaint.measureText(text)
        val finialWidth = measureText + padding * 2
        // There are three outcomes: text plus padding within width keeps width; exceeding a set,
        // non-negative maxWidth clamps to maxWidth and trims; otherwise width grows to fit. With
        // width 40, padding 4 and text measuring 50, finialWidth is 58, so width becomes 58, or 50
        // with trimming if maxWidth is 50.
        if (finialWidth <= width.toFloat() || (maxWidth >= 0 && finialWidth > maxWidth)) {
            if (maxWidth >= 0 && finialWidth > maxWidth) {
                width = maxWidth
                // Drop trailing characters until the text fits inside maxWidth minus padding
                do {
                    // The body runs before the first measurement, so one character is dropped on
                    // entry; the guard keeps substring off empty text.
                    if (text.isNotEmpty()) {
                        text = text.substring(0, text.length - 1)
                    }
                } while (text.isNotEmpty() && textPaint.measureText(text) > maxWidth - padding * 2)

                // Left alignment pairs with draw, which starts the text at padding when width
                // equals maxWidth.
                textPaint.textAlign = Paint.Align.LEFT
            }

        } else {
            width = finialWidth.toInt()
        }

        // Only right and bottom are set, so the bounds match the computed size when left and top
        // are zero.
        getBounds().also {
            it.right = width
            it.bottom = height
        }
        // paint is the ShapeDrawable's own fill paint, so super.draw fills the shape with color.
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bounds: Rect = bounds
        if (borderWidth > 0) {
            drawBorder(canvas)
        }

        val count = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        // These locals shadow the fields; a negative field, such as the builder's -1 default,
        // falls back to the bounds size.
        val width = if (width < 0) bounds.width() else width
        val height = if (height < 0) bounds.height() else height
        // Outside the maxWidth case the text is centered horizontally at width / 2.
        val startX = if (width == maxWidth) padding else width / 2
        // The baseline centres the ascent-to-descent box vertically: height 60, ascent -20 and
        // descent 5 give 30 + 7.5 = 37.5.
        canvas.drawText(
            text,
            startX.toFloat(),
            height / 2 - (textPaint.descent() + textPaint.ascent()) / 2f,
            textPaint
        )
        canvas.restoreToCount(count)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * The filter reaches only the text paint, not the shape fill or border.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        textPaint.colorFilter = cf
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    /**
     * Insets by half the stroke, integer-divided, so a stroke centred on the path stays inside the
     * bounds: borderWidth 4 insets 2, and 3 insets 1.
     */
    fun drawBorder(canvas: Canvas) {
        val rect = RectF(bounds)
        rect.inset((borderWidth / 2).toFloat(), (borderWidth / 2).toFloat())
        when (shape) {
            is OvalShape -> {
                canvas.drawOval(rect, borderPaint)
            }

            is RoundRectShape -> {
                canvas.drawRoundRect(rect, radius, radius, borderPaint)
            }

            else -> {
                canvas.drawRect(rect, borderPaint)
            }
        }
    }


    /**
     * One instance implements every step interface, so each step method returns this same builder;
     * -1 marks width, maxWidth, height, padding and fontSize as unset.
     */
    private class Builder : Configurable, BuilderOptions, TextStep {
        var text: String = ""
        var radius: Float = 0F
        var shape: RectShape = RectShape()
        var color: Int = -0x777778
        var borderColor: Int = Color.RED
        var borderWidth: Int = 0
        var width: Int = -1
        var maxWidth: Int = -1
        var height: Int = -1
        var padding: Int = -1
        var fontSize: Int = -1
        var bold: Boolean = false
        var upperCase: Boolean = false
        var alignment = 0
        var typeface: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

        override fun width(width: Int): BuilderOptions {
            this.width = width
            return this
        }

        override fun maxWidth(maxWidth: Int): BuilderOptions {
            this.maxWidth = maxWidth
            return this
        }

        override fun height(height: Int): BuilderOptions {
            this.height = height
            return this
        }

        override fun fontSize(fontSize: Int): BuilderOptions {
            this.fontSize = fontSize
            return this
        }

        override fun padding(padding: Int): BuilderOptions {
            this.padding = padding
            return this
        }

        override fun done(): TextStep {
            return this
        }

        override fun options(): BuilderOptions {
            return this
        }

        /**
         * Radius is always applied, so every drawable built here uses a RoundRectShape; radius 0
         * gives square corners.
         */
        override fun build(text: String, color: Int, radius: Int): TextDrawable2 {
            radius(radius)
            return buildWithText(text, color)
        }

        override fun borderColor(color: Int): BuilderOptions {
            borderColor = color
            return this
        }

        fun buildWithText(text: String, color: Int): TextDrawable2 {
            this.color = color
            this.text = text
            return TextDrawable2(this)
        }

        fun radius(radius: Int): Configurable {
            this.radius = radius.toFloat()
            // RoundRectShape takes eight outer radii, an x and y pair per corner, all set to the
            // same value here.
            val radiusFloatArray = FloatArray(8)
            Arrays.fill(radiusFloatArray, radius.toFloat())
            shape = RoundRectShape(radiusFloatArray, null, null)
            return this
        }

        override fun font(font: Typeface): BuilderOptions {
            typeface = font
            return this
        }

    }

    interface TextStep {
        fun options(): BuilderOptions

        fun build(text: String, color: Int, radius: Int): TextDrawable2
    }

    interface Configurable {

    }


    interface BuilderOptions {

        fun maxWidth(maxWidth: Int): BuilderOptions

        fun width(width: Int): BuilderOptions

        fun height(height: Int): BuilderOptions

        fun font(font: Typeface): BuilderOptions

        fun fontSize(fontSize: Int): BuilderOptions

        fun padding(padding: Int): BuilderOptions

        fun borderColor(color: Int): BuilderOptions

        fun done(): TextStep

    }

    companion object Companion {

        /**
         * Each call creates a fresh Builder, exposed only through TextStep.
         */
        fun newBuilder(): TextStep {
            return Builder()
        }


    }

}
