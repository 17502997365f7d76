/*
 * Draws a row of text cells side by side inside one span, using one StaticLayout per cell in place
 * of the covered characters. applyBoldText rebuilds the layouts from cells, textPaint and
 * maxWidth. draw remeasures the canvas width, rebuilds the layouts when that width changes, and
 * then paints each layout at its column offset. getSize records the tallest layout in
 * contentHeight and returns the summed column width. cells and textPaint must be set, and
 * applyBoldText must have run, before draw, getSize or getLayoutAt, because those methods read the
 * lateinit fields directly.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ReplacementSpan
import androidx.annotation.IntRange
import java.util.Objects

class CellTableSpan : ReplacementSpan() {

    class Cell {
        var alignment = 0
        lateinit var text: CharSequence

        /**
         * Text is compared by string content, so styled and plain text with the same characters
         * count as equal; hashCode hashes the same string to stay consistent.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || this::class.java != o::class.java) return false
            val cell = o as Cell
            return alignment == cell.alignment && text.toString().equals(cell.text.toString())
        }

        override fun toString(): String {
            return "Cell{" +
                    "alignment=" + alignment +
                    ", text=" + text +
                    '}'
        }

        override fun hashCode(): Int {
            return Objects.hash(alignment, text.toString())
        }
    }


    lateinit var cells: List<Cell>
    private lateinit var layouts: List<Layout>
    private var width = 0
    var contentHeight = 0
    private var maxWidth = 0
    lateinit var textPaint: TextPaint
    private var bold = false
    private var centered = false
    private var columns = 0
    var measured = false
    fun getLayoutAt(offset: Int): Layout? {
        val columnCount = layouts.size
        // Maps a horizontal offset to a column. With maxWidth 300 and 3 layouts each column is 100
        // wide, so offset 250 gives index 2 and offset 300 gives null.
        val index = offset / computeColumnWidth(layouts.size)
        return if (index >= columnCount) null else layouts.getOrNull(index)
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, @IntRange(from = 0L) start: Int,
        @IntRange(from = 0L) end: Int, x: Float, top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        if (paint is TextPaint) {
            textPaint.set(paint)
        } else {
            textPaint.set(paint)
        }
        // The measured width becomes maxWidth, and a change rebuilds every layout at the new
        // column width.
        val widthMeasured: Int = TextWidths.measureWidth(canvas, text)
        if (isWidthChanged(widthMeasured)) {
            maxWidth = widthMeasured
            applyBoldText()
        }
        // Column steps use plain integer division while layouts are built with rounded widths.
        // With maxWidth 200 and 3 layouts, each step is 66 but each layout is 67 wide.
        val availableWidth = maxWidth / layouts.size
        canvas.save()
        for (i in layouts.indices) {
            // The translation is undone after each cell, so every cell is offset from the original
            // origin instead of accumulating.
            canvas.translate(x + availableWidth * i, top.toFloat())
            layouts.getOrNull(i)?.apply {
                draw(canvas)
            }
            canvas.translate(-(x + availableWidth * i), -top.toFloat())
        }
        canvas.restore()
    }

    val columnWidth: Int
        get() = computeColumnWidth(layouts.size)

    fun computeColumnWidth(columnCount: Int): Int {
        // Rounds to the nearest pixel: 200 over 3 columns is 66.67, plus 0.5, giving 67.
        return (maxWidth * 1.0f / columnCount + 0.5f).toInt()
    }

    /**
     * Uses the number of built layouts as the column count.
     */
    val totalWidth: Int
        get() = columnWidth * layouts.size


    fun isWidthChanged(newWidth: Int): Boolean {
        return maxWidth != newWidth
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        val span = other as CellTableSpan
        return columns == span.columns && bold == span.bold && centered == span.centered && cells == span.cells
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(columns, bold, centered, cells)
    }

    override fun getSize(
        paint: Paint, text: CharSequence, @IntRange(from = 0L) start: Int,
        @IntRange(from = 0L) end: Int, fmi: Paint.FontMetricsInt?
    ): Int {
        var h = 0
        // A non-null fmi and at least one layout mark the span as measured and store the tallest
        // layout height; fmi itself is never written.
        if (layouts.isNotEmpty() && fmi != null) {
            measured = true
            for (layout in layouts) {
                if (layout.height > h) {
                    h = layout.height
                }
            }
            contentHeight = h
            return totalWidth
        } else {
            //reset
            measured = false
            // Width is refreshed from totalWidth whenever there are cells.
            if (cells.isNotEmpty()) {
                width = totalWidth
            }
            // With no cells, the width from the previous call is returned unchanged.
            return width
        }
    }

    fun applyBoldText() {
        // Fake bold is set on the shared textPaint before building, so every layout is measured
        // and drawn with it.
        textPaint.isFakeBoldText = bold
        val size = cells.size
        // Width here comes from the cell count, while draw and getLayoutAt divide by the layout
        // count; the two agree because one layout is built per cell.
        val cellWidth = computeColumnWidth(size)
        val built = ArrayList<Layout>(size)
        for (i in 0 until size) {
            val cellText = cells[i].text
            built += StaticLayout.Builder.obtain(cellText, 0, cellText.length, textPaint, cellWidth).build()
        }
        layouts = built
    }
}
