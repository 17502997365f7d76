/*
 * Lays out visible TextView children as buttons, either in one row of equal widths or stacked in a
 * column, and chooses between them in onMeasure. onMeasure rebuilds the button list and takes a
 * per-button width from a ColumnHelper grid, the widest button text and the available width. It
 * stacks the buttons when the text cannot fit, then shrinks text sizes to the measured widths.
 * onLayout relies on the mode and list left by the last measure. One shared TextPaint, a cached
 * minimum text width and a cached drawable padding are reused and mutated across these steps.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.ColumnHelper
import unnamed.DebugLogger as Logger
import unnamed.TextFitter
import unnamed.UnitUtils
import java.util.Locale

class ButtonContainer constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Rebuilt on every onMeasure from the visible TextView children in child order. onLayout and
     * calculateTextSize work only on this list.
     */
    private val buttons: MutableList<TextView> = ArrayList(0)
    // 1: buttons side by side, 2: buttons stacked
    private var layoutMode = 0
    /**
     * Captured from the shared paint the first time a minimum width is measured and never reset.
     * While it is still 0, calculateTextSize does nothing.
     */
    private var originalTextSize = 0f
    /**
     * Cached width of the widest button text at 9sp plus the drawable padding. onMeasure sets it
     * back to 0 so each pass measures it again.
     */
    private var minTextWidth = 0
    /**
     * Single paint copied from the first button and reused for all measuring. Its text size is
     * switched between 9sp and the original size.
     */
    private var textPaint: TextPaint? = null
    /**
     * A positive value pins the button width to that many grid columns. The attribute default of
     * -1 lets the button count decide instead.
     */
    private var buttonColumn = 2
    /**
     * Kept once nonzero and never reset, so every button uses the value taken from the first
     * button that has a background.
     */
    private var drawablePadding = 0
    private val horizontalPadding: Int
    private val verticalPadding: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonContainer)
        horizontalPadding = a.getDimensionPixelSize(R.styleable.ButtonContainer_horizontalPadding,
            margin)
        verticalPadding = a.getDimensionPixelSize(R.styleable.ButtonContainer_verticalPadding,
            UnitUtils.dp2px(getContext(), 8f))
        setButtonColumn(a.getInt(R.styleable.ButtonContainer_column, -1))
        a.recycle()
    }

    private val margin: Int
        get() = ColumnHelper(
            context).apply { columnType = 2 }.gutter

    /**
     * Returns the cache while it is positive. Otherwise it measures each button's upper-cased text
     * at 9sp, keeps the widest and adds the first button's drawable padding; widths 120 and 90
     * with 48px padding give 168. With no buttons it returns 0 and leaves the cache empty.
     */
    private fun getMinTextWidth(): Int {
        if (minTextWidth <= 0) {
            if (buttons.size > 0) {
                val text = buttons[0]
                val textPaint = getTextPaint(text)
                if (originalTextSize == 0f) {
                    originalTextSize = textPaint.textSize
                }
                // Leaves the shared paint at 9sp. calculateTextSize restores the original size
                // before it measures.
                textPaint.textSize = UnitUtils.sp2px(getContext(), 9f).toFloat()
                for (textview in buttons) {
                    if (textview.text != null) {
                        val textStr = textview.text.toString().uppercase(Locale.getDefault())
                        minTextWidth = Math.max(measureTextWidth(textStr, textPaint), minTextWidth)
                    }
                }
                minTextWidth += getDrawablePadding(text)
                Logger.debug("minTextWidth $minTextWidth")
            } else {
                Logger.debug("minTextWidth 0")
                return 0
            }
        }
        return minTextWidth
    }

    private fun setButtonColumn(column: Int) {
        Logger.debug("buttonColumn change to $buttonColumn")
        buttonColumn = column
        if (column > 0) {
            postInvalidate()
        }
    }

    /**
     * Takes a grid width, raises it to the minimum text width, then caps it at an equal share of
     * maxWidth after padding and gaps. For 2 buttons, maxWidth 1000 and 24px gaps, the share is
     * 488, so a grid width of 300 and text width 168 give 300. Because the cap is applied last,
     * the result can drop below the text width, which is what makes onMeasure stack the buttons.
     * Every call in this class passes a count of at least one.
     */
    fun computeButtonWidth(buttonCount: Int, maxWidth: Int): Int {
        val myButtonCount = Math.max(1, buttonCount)
        val columnHelper = ColumnHelper(context)
        val minButtonWidthByColumn: Int
        if (buttonColumn > 0) {
            Logger.debug("getButtonWidth buttonColumn:$buttonColumn")
            columnHelper.columnType = 2
            val columnSystem = columnHelper.columnSystem
            // Falls back to 48dp when the helper has no column system.
            val dp48 = columnSystem?.getColumnWidth(buttonColumn)?.toInt() ?: UnitUtils.dp2px(
                columnHelper.context, 48f)

            minButtonWidthByColumn = dp48
        } else {
            if (myButtonCount == 1) {
                Logger.debug("getButtonWidth myButtonCount:$myButtonCount")
                columnHelper.columnType = 1
                val columnSystem = columnHelper.columnSystem
                val dp48 = columnSystem?.minColumnWidth ?: UnitUtils.dp2px(
                    columnHelper.context, 48f)
                minButtonWidthByColumn = dp48
            } else {
                Logger.debug("getButtonWidth else:$myButtonCount")
                columnHelper.columnType = 2
                val dp48: Int =
                    (columnHelper.columnSystem?.maxColumnWidth ?: UnitUtils.dp2px(
                        columnHelper.context, 48f))
                // The widest grid span is split among the buttons after the gutters between them,
                // e.g. (600 - 24) / 2 = 288.
                minButtonWidthByColumn =
                    ((dp48 - (myButtonCount - 1) * columnHelper.gutter) / myButtonCount)
            }
        }
        val minButtonWidthByMaxWidth: Int =
            ((maxWidth - paddingLeft - paddingEnd - (buttonCount - 1) * horizontalPadding) / buttonCount)
        val minButtonWidth =
            Math.min(Math.max(minButtonWidthByColumn, getMinTextWidth()), minButtonWidthByMaxWidth)
        Logger.debug("minButtonWidth:" + minButtonWidth
                + ",minTextWidth:" + getMinTextWidth() + ','
                + "minButtonWidthByColumn:" + minButtonWidthByColumn
                + ",minButtonWidthByMaxWidth:" + minButtonWidthByMaxWidth)
        Logger.debug("columnSystem gutter:" + columnHelper.gutter + ", margin:"
                + (columnHelper.columnSystem?.margin ?: UnitUtils.dp2px(columnHelper.context, 24f))
        )
        return minButtonWidth
    }

    /**
     * Mode and height are decided only when the height is not exact. With an exact height the
     * frame measures normally and layoutMode keeps its previous value. calculateTextSize runs in
     * both cases.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.debug("onMeasure")
        buttons.clear()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE && child is TextView) {
                buttons.add(child)
            } else {
                // Forcing these children to GONE keeps them out of later passes too.
                child.visibility = View.GONE
            }
        }
        minTextWidth = 0
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val height: Int
        if (heightMode != MeasureSpec.EXACTLY) {
            height = if (buttons.size > 0) {
                val minTextWidth = getMinTextWidth()
                val buttonWidth = computeButtonWidth(buttons.size, parentWidth)
                // Stacks the buttons when even the 9sp text is wider than one button's share.
                layoutMode =
                    if (minTextWidth > buttonWidth) 2 else 1
                Logger.debug("computeMeasureHeight buttonWidth:" + buttonWidth + ", " +
                        "minTextWidth:" + minTextWidth +
                        " , layoutDirection:" + (if (minTextWidth > buttonWidth) "VERTICAL" else "HORIZONTAL"))
                if (layoutMode == 2) {
                    // Each stacked button gets the width computed for a single button, capped at
                    // the parent width.
                    val mostButtonWidth = computeButtonWidth(1, parentWidth)
                    val widthMeasure = MeasureSpec.makeMeasureSpec(
                        if (parentWidth > mostButtonWidth) mostButtonWidth else parentWidth,
                        MeasureSpec.EXACTLY)
                    var totalHeight = 0
                    buttons.forEachIndexed { index, child ->
                        child.measure(widthMeasure, MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED))
                        // The padding is added only between buttons, so three 40px buttons with
                        // 8px padding give 40 + 48 + 48 = 136.
                        totalHeight += child.measuredHeight
                        if (index != 0) {
                            totalHeight += verticalPadding
                        }
                    }
                    totalHeight
                } else {
                    var childHeight = 0
                    // The row height is the tallest button measured under the parent's height
                    // spec.
                    val mostButtonWidth = computeButtonWidth(buttons.size, parentWidth)
                    val widthMeasure = MeasureSpec.makeMeasureSpec(
                        if (parentWidth > mostButtonWidth) mostButtonWidth else parentWidth,
                        MeasureSpec.EXACTLY)
                    for (child in buttons) {
                        child.measure(widthMeasure, heightMeasureSpec)
                        if (childHeight < child.measuredHeight) {
                            childHeight = child.measuredHeight
                        }
                    }
                    childHeight
                }
            } else {
                0
            }
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        calculateTextSize()
    }

    /**
     * Starts each button from the original text size. If its upper-cased text is wider than the
     * button's width minus the drawable padding, it applies a size from TextFitter.fit, never
     * below 5sp.
     */
    private fun calculateTextSize() {
        if (originalTextSize != 0f) {
            val min = UnitUtils.sp2px(getContext(), 5f)
            for (child in buttons) {
                val paint = getTextPaint(child)
                // Reset first, because the shared paint may still be at 9sp or at a size left by
                // the previous button.
                paint.textSize = originalTextSize
                if (child.text != null) {
                    val text = child.text.toString().uppercase(Locale.getDefault())
                    val textWidth = child.measuredWidth - getDrawablePadding(child)
                    val realWidth = measureTextWidth(text, paint)
                    if (realWidth > textWidth) {
                        // Shrink the text to fit the button, but not below the minimum size
                        val maxWidth = textWidth.toFloat()
                        var size = min.toFloat()
                        // With no usable width the size stays at the 5sp floor.
                        if (maxWidth > 0) {
                            val resources = if (context != null) context.resources else Resources.getSystem()
                            val displayMetrics = resources.displayMetrics
                            size = if (paint.measureText(text, 0, text.length) > maxWidth) {
                                TextFitter.fit(text, paint, maxWidth,
                                    1,
                                    0f,
                                    originalTextSize,
                                    0.5f,
                                    displayMetrics)
                            } else {
                                paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    originalTextSize, displayMetrics)
                                // A text that fits on one line at the original size keeps that
                                // size.
                                if (StaticLayout(text, paint, maxWidth.toInt(), Layout.Alignment.ALIGN_NORMAL,
                                        1f, 0f, true).lineCount <= 1) {
                                    originalTextSize
                                } else {
                                    TextFitter.fit(text, paint, maxWidth,
                                        1,
                                        0f,
                                        originalTextSize,
                                        0.5f,
                                        displayMetrics)
                                }
                            }
                            if (size < min) {
                                size = min.toFloat()
                            }
                        }
                        Logger.debug("FontSize %s", size)
                        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                    } else {
                        Logger.debug("FontSize %s", originalTextSize)
                        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
                    }
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 99.6 becomes 100. Null or
     * empty text measures 0.
     */
    fun measureTextWidth(text: CharSequence?, paint: Paint): Int {
        var textWidth = 0
        if (!TextUtils.isEmpty(text)) {
            textWidth = (0.5f + paint.measureText(text.toString())).toInt()
        }
        Logger.debug("getTextWidth text:%s, width:$textWidth", text)
        return textWidth
    }

    /**
     * Adds the background drawable's padding to the view's start and end padding, with a floor of
     * 24dp. For example, 12 + 12 plus 16 + 16 is 56px, raised to 72px at density 3. A null view or
     * a missing background leaves the value at 0, so a later call tries again.
     */
    fun getDrawablePadding(demoView: View?): Int {
        if (drawablePadding != 0 || demoView == null) {
            return drawablePadding
        }
        val from = demoView.background
        if (from != null) {
            val bgDrawable = from.current
            val padding = Rect()
            bgDrawable.getPadding(padding)
            Logger.debug("bgDrawable $padding")
            padding.left = padding.left + demoView.paddingStart
            padding.right = padding.right + demoView.paddingEnd
            Logger.debug(
                "padding " + demoView.paddingStart + ',' + demoView.paddingEnd)
            drawablePadding = Math.max(UnitUtils.dp2px(getContext(), 24f), padding.left + padding.right)
            Logger.debug("drawablePadding $drawablePadding")
        }
        return drawablePadding
    }

    /**
     * Copies the first view's paint once; later calls ignore their argument.
     */
    fun getTextPaint(demoView: TextView?): TextPaint {
        var localPaint = textPaint
        if (localPaint == null) {
            localPaint =
                if (demoView != null) TextPaint(demoView.paint) else TextPaint()
            textPaint = localPaint
        }
        return localPaint!!
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var i: Int
        // Mode 0, left when the height has always been exact, falls through to the row layout.
        if (layoutMode == 2) {
            if (buttons.isNotEmpty()) {
                i = paddingTop
                val parentPaddingHorizon =
                paddingLeft + paddingRight
                for (button in buttons) {
                    if (button.visibility == View.GONE) {
                        Logger.debug("layoutVertical")
                    } else {
                        val buttonWidth: Int = button.measuredWidth
                        val buttonHeight: Int = button.measuredHeight
                        val buttonLayoutParams: LayoutParams =
                            button.layoutParams as LayoutParams
                        // Centers the button inside the horizontal padding, then shifts it by
                        // leftMargin minus rightMargin. A 300px button in a 400px span without
                        // padding starts at 50.
                        val childLeft: Int =
                            paddingLeft + (right - left - parentPaddingHorizon - buttonWidth) / 2 + buttonLayoutParams.leftMargin - buttonLayoutParams.rightMargin
                        val childTop: Int = buttonLayoutParams.topMargin + i
                        button.layout(
                            childLeft,
                            childTop,
                            childLeft + buttonWidth,
                            childTop + buttonHeight)
                        i = childTop + buttonHeight + buttonLayoutParams.bottomMargin + verticalPadding
                    }
                }
                return
            }
            return
        }
        if (buttons.isNotEmpty()) {
            val buttonCount = buttons.size
            // Uses the computed width, not each child's measured width. With 1000px, two 300px
            // buttons and a 24px gap, the row is 624 wide and starts at 188.
            val layoutWidth = buttonCount * computeButtonWidth(buttonCount, measuredWidth) + (buttonCount - 1) * horizontalPadding
            val paddingHorizon = (measuredWidth - layoutWidth) / 2
            val paddingVertical = bottom - top - paddingTop - paddingBottom
            val needReverse = layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Reversed so the first child ends up at the right in right-to-left layouts.
            if (needReverse) {
                buttons.reverse()
            }
            var left = paddingHorizon
            for (button in buttons) {
                if (button.visibility == View.GONE) {
                    Logger.debug("layoutHorizontal")
                } else {
                    val buttonWidth = computeButtonWidth(buttons.size, measuredWidth)
                    val buttonHeight: Int = button.measuredHeight
                    // Children without FrameLayout parameters are not placed and take no room in
                    // the row.
                    if (button.layoutParams is LayoutParams) {
                        val buttonLayoutParams: LayoutParams =
                            button.layoutParams as LayoutParams
                        // The free height beyond the button is halved and added to the top
                        // padding, then shifted by topMargin minus bottomMargin.
                        val childTop = paddingVertical - buttonHeight
                        val buttonTop = paddingTop + childTop / 2 + buttonLayoutParams.topMargin - buttonLayoutParams.bottomMargin
                        val childLeft = buttonLayoutParams.leftMargin + left
                        button.layout(
                            childLeft,
                            buttonTop,
                            childLeft + buttonWidth,
                            buttonTop + buttonHeight)
                        left += buttonWidth + buttonLayoutParams.rightMargin + horizontalPadding
                    }
                }
            }
            if (needReverse) {
                // Back to child order for the next layout pass.
                buttons.reverse()
            }
        }
    }
}
