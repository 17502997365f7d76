package com.dorbebex.servicecore.widgetex.button

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.R
import java.util.Collections
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AutoFitTextHelper
import unnamed.ColumnSystemHelper

class ButtonContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var orientation: Orientation? = null

    var buttonColumn: Int = 2
        private set

    private val buttons: MutableList<HwTextView> = ArrayList(0)
    private var drawablePadding: Int = 0
    private var textPaint: TextPaint? = null
    private var originalTextSize: Float = 0f
    /**
     * Used until the launched block below sets buttonGap from the attribute or the column gutter.
     */
    private var buttonGap: Int = context.resources.getDimension(R.dimen.ui_24_dip).toInt()
    private val verticalPadding: Int
    private var minTextWidth = 0

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonContainer)
        verticalPadding = ta.getDimensionPixelSize(
            R.styleable.ButtonContainer_buttonContainerVerticalPadding,
            DensityUtils.dp2px(8f)
        )
        // -1 when the attribute is absent; setButtonColumn stores it, and getButtonWidth then
        // falls back to the count-based rules.
        setButtonColumn(ta.getInt(R.styleable.ButtonContainer_buttonContainerColumn, -1))

        // The attribute array is recycled inside the inner block, after buttonGap is read from it,
        // so it must not be recycled earlier in init.
        CoroutineScope(Dispatchers.IO).launch {
            val columnSystem = ColumnSystemHelper(context).apply {
                setColumnType(2)
            }
            val gutter = columnSystem.getGutter()

            withContext(Dispatchers.Main.immediate) {
                buttonGap = ta.getDimensionPixelSize(
                    R.styleable.ButtonContainer_buttonContainerHorizontalPadding,
                    gutter
                )
                // Recycling only after the last read; any further attribute read added to this
                // block must come before it.
                ta.recycle()
            }
        }
    }

    val isRtl: Boolean
        get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Set the column count used for the button width; a positive value requests a redraw.
     *
     * @param column column count
     */
    fun setButtonColumn(column: Int) {
        LogUtils.d("buttonColumn change to $buttonColumn")
        this.buttonColumn = column
        if (column > 0) {
            postInvalidate()
        }
    }

    /**
     * Get minimal text width for all buttons.
     *
     * @returns minimal text width
     */

    private fun getMinTextWidth(): Int {
        // Cached until onMeasure resets it to 0, so text changes are picked up on the next measure
        // pass.
        if (minTextWidth <= 0) {
            if (buttons.size > 0) {
                val row = buttons[0]
                val paint = getTextPaint(row)

                // Use smallest text size.
                if (originalTextSize == 0f) {
                    // The shared paint is about to be forced to 9sp, so its first size is kept for
                    // adjustFontSize to restore.
                    originalTextSize = paint.textSize
                }
                paint.textSize = spToPx(9f).toFloat()

                // Widest text at 9sp, uppercased as shown; null text is skipped.
                for (cell in buttons) {
                    cell.text?.let { text ->
                        minTextWidth = max(
                            minTextWidth,
                            measureTextWidth(text.toString().uppercase(Locale.getDefault()), paint)
                        )
                    }
                }

                // Example: widest text 100px plus drawable padding 48px gives 148px.
                minTextWidth += getDrawablePadding(row)
                LogUtils.d("minTextWidth $minTextWidth")
            } else {
                LogUtils.d("minTextWidth 0")
            }
        }
        return minTextWidth
    }

    fun measureButtons(
        heightMeasureSpec: Int,
        availableWidthForContainer: Int,
        availableHeight: Int,
        minTextWidth: Int
    ): Int {
        var h = availableHeight
        orientation = measureButtonOrientation(minTextWidth, availableWidthForContainer)

        when (orientation) {
            Orientation.VERTICAL -> {
                // One button per row, so the width is the single-button width, capped at the
                // available width.
                val minButtonWidthForVertical = getButtonWidth(1, availableWidthForContainer)
                val finalWidthForVerticalLayout = min(availableWidthForContainer, minButtonWidthForVertical)

                // Create a specific MeasureSpec for the width.
                // These children will be stretched to this width.
                val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    finalWidthForVerticalLayout,
                    View.MeasureSpec.EXACTLY
                )

                // Unspecified!!!
                val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )

                for (i in buttons.indices) {
                    val button = buttons[i]
                    button.measure(childWidthMeasureSpec, childHeightMeasureSpec)

                    // Add button height and the gap if it is not the first child.
                    h += button.measuredHeight
                    // Example: three 40px buttons with 8px verticalPadding and h starting at 0
                    // give 136.
                    if (i != 0) {
                        h += verticalPadding
                    }
                }
            }

            Orientation.HORIZONTAL -> {
                val minButtonWidthForVertical = getButtonWidth(buttons.size, availableWidthForContainer)
                val finalWidthForHorizontalLayout = min(availableWidthForContainer, minButtonWidthForVertical)

                // Create a specific MeasureSpec for the width.
                // These children will be stretched to this width.
                val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    finalWidthForHorizontalLayout,
                    View.MeasureSpec.EXACTLY
                )

                val childHeightMeasureSpec = heightMeasureSpec

                // Measure the child and get the max height
                for (button in buttons) {
                    button.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    // The row is as tall as its tallest button.
                    h = max(h, button.measuredHeight)
                }
            }

            null -> {
                // This case should ideally not be hit if logic in measureButtonOrientation is exhaustive
            }
        }
        return h
    }

    /**
     * Get button width.
     *
     * @param buttonCount: int, where buttonCount >= 1
     * @return width of the button, after applying minimal width constraint
     */

    private fun getButtonWidth(buttonCount: Int, containerMeasuredWidth: Int): Int {
        // Clamped to at least 1 for the column rules only; the width split below uses buttonCount
        // as given.
        val myButtonCount = max(1, buttonCount)
        // Button minimal width based on column design spec.
        val columnSystem = ColumnSystemHelper(context)

        // A positive buttonColumn takes precedence over the count-based rules.
        val minButtonWidthByColumn = if (buttonColumn > 0) {
            LogUtils.d("getButtonWidth buttonColumn:$buttonColumn")
            columnSystem.run {
                setColumnType(2)
                getColumnWidth(buttonColumn)
            }
        } else if (myButtonCount == 1) {
            LogUtils.d("getButtonWidth myButtonCount:$myButtonCount")

            // Minimum column width of the single-column layout.
            columnSystem.run {
                setColumnType(1)
                getMinColumnWidth()
            }
        } else {
            LogUtils.d("getButtonWidth else:$myButtonCount")

            // Maximum column width shared among the buttons, minus the gutters between them.
            columnSystem.run {
                // Example: maxColumnWidth 600, gutter 24, three buttons give (600 - 48) / 3 = 184.
                setColumnType(2)
                (getMaxColumnWidth() - getGutter() * (myButtonCount - 1)) / myButtonCount
            }
        }

        // Example: width 1000, no padding, buttonGap 72, two buttons give (1000 - 72) / 2 = 464.
        val minButtonWidthByMaxWidth = (containerMeasuredWidth - paddingLeft - paddingEnd - buttonGap * (buttonCount - 1)) / buttonCount

        // let the button have minimum width based on text content.
        val minButtonWidth = max(minButtonWidthByColumn, getMinTextWidth())

        // min button width cannot exceed equal-sized button.
        val min = min(minButtonWidth, minButtonWidthByMaxWidth)

        LogUtils.d(
            "minButtonWidth:$min,minTextWidth:${getMinTextWidth()},minButtonWidthByColumn:$minButtonWidthByColumn,minButtonWidthByMaxWidth:$minButtonWidthByMaxWidth"
        )
        LogUtils.d("columnSystem gutter:${columnSystem.getGutter()}, margin:${columnSystem.getMargin()}")
        return min
    }

    /**
     * Get drawable padding: left padding + right padding
     *
     * @param demoView: demo view
     *
     * @returns drawable padding, at least 24dp
     */
    private fun getDrawablePadding(demoView: View?): Int {
        // Computed once; without a background it stays 0 and is retried on every call.
        if (drawablePadding == 0 && demoView != null) {
            demoView.background?.let { background ->
                background.current.apply {
                    Rect().also {
                        getPadding(it)
                        LogUtils.d("bgDrawable $it")
                        it.left += demoView.paddingStart
                        it.right += demoView.paddingEnd
                        LogUtils.d("padding ${demoView.paddingStart},${demoView.paddingEnd}")
                        val bgPadding = it
                        // Background padding plus the view's start and end padding, never below
                        // 24dp.
                        drawablePadding = max(DensityUtils.dp2px(24f), bgPadding.left + bgPadding.right)
                        LogUtils.d("drawablePadding $drawablePadding")
                    }
                }
            }
        }
        return drawablePadding
    }

    /**
     * Get text paint
     *
     * @param demoView: demo view
     *
     * @returns text paint
     */
    private fun getTextPaint(demoView: HwTextView?): TextPaint {
        // Built once from the first view given and then shared by every button; later calls ignore
        // demoView.
        if (textPaint == null) {
            textPaint = demoView?.let { TextPaint(it.paint) } ?: TextPaint()
        }

        return textPaint!!
    }

    /**
     * Measure text width
     *
     * @param text the text to measure
     * @param paint text paint
     *
     * @returns text width
     */
    private fun measureTextWidth(text: CharSequence?, paint: Paint): Int {
        // Null or empty text measures 0; otherwise rounded to the nearest pixel.
        val textWidth = if (!TextUtils.isEmpty(text)) {
            (paint.measureText(text.toString()) + 0.5f).toInt()
        } else 0
        LogUtils.d("getTextWidth text:%s, width:$textWidth", text)
        return textWidth
    }

    /**
     * Measure the orientation of the buttons: vertical if the minimal text width is larger than
     * the button width of a horizontal row, horizontal otherwise.
     *
     * @param minTextWidth minimal width needed by the button texts
     * @param parentMeasuredWidth width available to the container
     *
     * @returns Orientation
     */
    private fun measureButtonOrientation(
        minTextWidth: Int,
        parentMeasuredWidth: Int
    ): Orientation {
        // Vertical when the widest text at 9sp plus padding does not fit the per-button width of
        // one row.
        return if (minTextWidth > getButtonWidth(buttons.size, parentMeasuredWidth)) {
            Orientation.VERTICAL
        } else {
            Orientation.HORIZONTAL
        }
    }

    /**
     * Get total width of all buttons, buttonCounts * buttonWidth plus the gaps between them
     *
     * @param buttonCounts button counts
     */
    private fun getTotalButtonsWidth(buttonCounts: Int): Int {
        // Example: two buttons of 300px with a 72px gap give 672.
        return buttonCounts * getButtonWidth(buttonCounts, measuredWidth) + (buttonCounts - 1) * buttonGap
    }

    /**
     * Adjust button font size: restore [originalTextSize] and shrink the text that does not fit its button.
     */
    private fun adjustFontSize() {
        // Zero until getMinTextWidth has run, which happens only when the height is not EXACTLY
        // and there are buttons.
        if (originalTextSize != 0f) {
            // Lower bound for the shrunk size: 5sp.
            val pixelMax = spToPx(5f).toFloat()
            for (row in buttons) {
                val paint = getTextPaint(row)

                // getMinTextWidth left the shared paint at 9sp, so the original size is restored
                // before each text is measured.
                paint.textSize = originalTextSize

                row.text?.let { text ->
                    val rowText = text.toString().uppercase(Locale.getDefault())
                    // Uses the measured width, so this must run after the buttons are measured.
                    val maxWidth = row.measuredWidth - getDrawablePadding(row)
                    if (measureTextWidth(rowText, paint) > maxWidth) {
                        val newTextSize = AutoFitTextHelper.AutofitMeasurer.computeTextSize(
                            context, rowText, paint,
                            maxWidth.toFloat(), pixelMax, originalTextSize, 1, 0.5f
                        )
                        LogUtils.d("FontSize %s", newTextSize)
                        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
                    } else {
                        LogUtils.d("FontSize %s", originalTextSize)
                        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
                    }
                }
            }
        }
    }

    /**
     * Layout rows horizontally.
     *
     * @param = rows: List<HwTextView>, could be a vertical or fixed width horizontal row
     * @param top of bounding rect, in pixels
     * @param bottom of bounding rect, in pixels
     */
    private fun layoutHorizontal(rows: List<HwTextView>, top: Int, bottom: Int) {
        if (rows.isEmpty()) {
            return
        }

        // 0. Make the row centered.
        var x = (measuredWidth - getTotalButtonsWidth(rows.size)) / 2
        val rowHeight = bottom - top - paddingTop - paddingBottom

        // 1. handle RTL
        if (isRtl) {
            // Reverses the list in place, so in RTL the first child is placed rightmost; step 3 puts
            // it back.
            Collections.reverse(rows)
        }

        // 2. lay out children
        for (row in rows) {
            if (row.visibility == View.GONE) {
                LogUtils.d("layoutHorizontal")
                continue
            }

            val buttonWidth = getButtonWidth(rows.size, measuredWidth)
            val height = row.measuredHeight
            (row.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
                val y = paddingTop + (rowHeight - height) / 2 + lp.topMargin - lp.bottomMargin
                x += lp.leftMargin

                row.layout(x, y, x + buttonWidth, y + height)
                x += buttonWidth + lp.rightMargin + buttonGap
            }
        }

        // 3. Back to child order for the next layout pass.
        if (isRtl) {
            Collections.reverse(rows)
        }
    }

    /**
     * Layout rows vertically
     *
     * @param = rows: List<HwTextView>, could be a vertical or fixed width horizontal row
     * @param left left edge of bounding rect, in pixels
     * @param right right edge of bounding rect, in pixels
     */
    private fun layoutVertical(rows: List<HwTextView>, left: Int, right: Int) {
        if (rows.isEmpty()) {
            return
        }

        var y = paddingTop
        val rowWidth = right - left - paddingLeft - paddingRight

        for (child in rows) {
            if (child.visibility == View.GONE) {
                LogUtils.d("layoutVertical")
                continue
            }

            val width = child.measuredWidth
            val height = child.measuredHeight
            (child.layoutParams as FrameLayout.LayoutParams).let { lp ->
                val x = paddingLeft + (rowWidth - width) / 2 + lp.leftMargin - lp.rightMargin
                y += lp.topMargin

                child.layout(x, y, x + width, y + height)
                // Buttons are stacked with verticalPadding between them.
                y += height + lp.bottomMargin + verticalPadding
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Orientation stays null until measureButtons has run, so a layout before that uses the
        // horizontal path.
        if (orientation == Orientation.VERTICAL) {
            layoutVertical(buttons, left, right)
        } else {
            layoutHorizontal(buttons, top, bottom)
        }
    }

    /**
     * Measure the View and its content to determine the measured width and the measured height.
     * This method is invoked by [.measure] and should be overridden by subclasses to
     * provide accurate and efficient measurement of their contents.
     *
     *
     * When overriding this method, you *must* call [.setMeasuredDimension]} to store
     * the measured width and height of this view. Failure to do so will trigger an
     * * exception, thrown by [.measure].
     *
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent. The requirements
     * are encoded with [android.view.View.MeasureSpec].
     * @param heightMeasureSpec vertical space requirements as imposed by the parent. The requirements
     * are encoded with [android.view.View.MeasureSpec].
     * @see [.getMeasuredWidth] [.getMeasuredHeight]
     * @see [.setMeasuredDimension]
     * @see [.getSuggestedMinimumHeight] [.getSuggestedMinimumWidth]
     * @see [android.view.View.MeasureSpec.getMode]
     * @see [android.view.View.MeasureSpec.getSize]
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogUtils.d("onMeasure")

        // Get children
        buttons.clear()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Any child that is not a visible HwTextView is set GONE, which also turns INVISIBLE
            // children GONE.
            if (child.visibility == View.VISIBLE && child is HwTextView) {
                buttons.add(child)
            } else {
                child.visibility = View.GONE
            }
        }
        // Forces getMinTextWidth to recompute from the current texts.
        minTextWidth = 0 // reset buttons texts size to compare.

        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        // Holds the height mode, not a size; an EXACTLY height skips button measurement and leaves
        // orientation unchanged.
        val h = View.MeasureSpec.getMode(heightMeasureSpec)
        if (h != View.MeasureSpec.EXACTLY) {
            var height = 0

            // onMeasure for rows
            if (buttons.size > 0) {
                height = measureButtons(heightMeasureSpec, w, height, getMinTextWidth())
            }

            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                height,
                h
            )
            setMeasuredDimension(widthMeasureSpec, heightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        // Only if necessary, we shorten the text.
        adjustFontSize()
    }

    fun spToPx(spValue: Float): Int {
        // Rounded to the nearest pixel: 9sp at scaledDensity 3 gives 27.5, truncated to 27.
        return (spValue * resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    companion object
}
