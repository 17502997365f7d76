/*
 * Routes TextView touches to the spans under the touched character and hands whatever it does not
 * consume to an optional wrapped MovementMethod. On ACTION_DOWN it selects the range of a
 * SelectableSpan or HighlightSpan, or lets a ReferenceSpan claim the touch. On ACTION_UP it
 * hit-tests inside a CellTableSpan cell first, then tries ReferenceSpan and ClickableSpan in the
 * main text. Every other callback forwards to the delegate.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView

internal class SpanAwareMovementMethod(
    private val delegate: MovementMethod? = null,
) : MovementMethod {

    /**
     * The order matters here: a SelectableSpan at the touched offset wins over a HighlightSpan at
     * the same place.
     */
    private val spanClasses: Array<Class<out Any>> = arrayOf(
        SelectableSpan::class.java,
        HighlightSpan::class.java,
    )

    override fun canSelectArbitrarily(): Boolean =
        delegate?.canSelectArbitrarily() ?: true

    override fun initialize(widget: TextView, text: Spannable) {
        delegate?.initialize(widget, text)
    }

    override fun onGenericMotionEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean =
        delegate?.onGenericMotionEvent(widget, text, event) ?: false

    override fun onKeyDown(widget: TextView, text: Spannable, keyCode: Int, event: KeyEvent): Boolean =
        delegate?.onKeyDown(widget, text, keyCode, event) ?: false

    override fun onKeyOther(view: TextView, text: Spannable, event: KeyEvent): Boolean =
        delegate?.onKeyOther(view, text, event) ?: false

    override fun onKeyUp(widget: TextView, text: Spannable, keyCode: Int, event: KeyEvent): Boolean =
        delegate?.onKeyUp(widget, text, keyCode, event) ?: false

    override fun onTakeFocus(widget: TextView, text: Spannable, direction: Int) {
        delegate?.onTakeFocus(widget, text, direction)
    }

    override fun onTrackballEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean =
        delegate?.onTrackballEvent(widget, text, event) ?: false

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        // This turns view coordinates into layout coordinates by removing the padding and then
        // adding the scroll; for example, x 120 with padding 16 and scrollX 0 gives 104.
        val paddedX = x - widget.totalPaddingLeft
        val paddedY = y - widget.totalPaddingTop

        val scrolledX = paddedX + widget.scrollX
        val scrolledY = paddedY + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(scrolledY)
        val clickXFloat = scrolledX.toFloat()
        val offset = layout.getOffsetForHorizontal(line, clickXFloat)
        val clickYFloat = scrolledY.toFloat()

        if (event.action == MotionEvent.ACTION_DOWN) {
            for (cls in spanClasses) {
                val spans = buffer.getSpans(offset, offset, cls)
                if (spans.isNotEmpty()) {
                    // Only the first span returned is used, and its whole start..end range becomes
                    // the selection before the event is consumed.
                    val span = spans[0]
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(span),
                        buffer.getSpanEnd(span)
                    )
                    return true
                }
            }

            buffer.getSpans(offset, offset, ReferenceSpan::class.java).let { spans ->
                if (spans.isNotEmpty()) {
                    for (refSpan in spans) {
                        // The first ReferenceSpan that returns true consumes the DOWN; if none
                        // does, the event goes on to the delegate.
                        if (refSpan.onTouchDown(widget, clickXFloat, clickYFloat)) {
                            return true
                        }
                    }
                }
            }
        }

        if (event.action == MotionEvent.ACTION_UP) {
            val tableSpans = buffer.getSpans(offset, offset, CellTableSpan::class.java)
            if (tableSpans.isNotEmpty()) {
                val tableSpan = tableSpans[0]
                // A null cell layout skips the table handling and falls through to the main-text
                // spans below.
                val cellLayout = tableSpan.getLayoutAt(scrolledX)

                // Hit-test again inside the tapped cell's own layout
                if (cellLayout != null) {
                    // The result is a line index inside the cell, found from the touch height
                    // measured from the top of the table's line in the outer layout.
                    val cellLineHeight = cellLayout.getLineForVertical(
                        scrolledY - layout.getLineTop(line)
                    )
                    // With a column width of 200, a scrolledX of 450 gives 50, the position inside
                    // the third column.
                    val cellClickX = (scrolledX % tableSpan.getColumnWidth()).toFloat()
                    val totalWidth = tableSpan.getTotalWidth()
                    val cellOffset = cellLayout.getOffsetForHorizontal(cellLineHeight, cellClickX)

                    // The cell text must be a Spanned, because anything else makes this cast throw
                    // ClassCastException.
                    val refSpans = cellLayout.text.let {
                        (it as Spanned).getSpans(cellOffset, cellOffset, ReferenceSpan::class.java)
                    }

                    for (refSpan in refSpans) {
                        // ReferenceSpans in a cell get the column-local x minus the table's total
                        // width, and no y value.
                        if (refSpan.onClick(widget, cellClickX - totalWidth, null)) {
                            return true
                        }
                    }

                    val clickableSpans = cellLayout.text.let {
                        (it as Spanned).getSpans(cellOffset, cellOffset, ClickableSpan::class.java)
                    }

                    if (clickableSpans.isNotEmpty()) {
                        clickableSpans[0].onClick(widget)
                        return true
                    }
                }
            }

            // This is reached when no table span was hit or the cell handled nothing, and here
            // ReferenceSpans in the main text get the raw layout coordinates.
            buffer.getSpans(offset, offset, ReferenceSpan::class.java).let { spans ->
                for (refSpan in spans) {
                    if (refSpan.onClick(widget, clickXFloat, clickYFloat)) {
                        return true
                    }
                }
            }

            buffer.getSpans(offset, offset, ClickableSpan::class.java).let { spans ->
                if (spans.isNotEmpty()) {
                    spans[0].onClick(widget)
                    return true
                }
            }
        }

        // Events not consumed above, such as ACTION_MOVE or ACTION_CANCEL, go to the delegate, and
        // without one they return false.
        return delegate?.onTouchEvent(widget, buffer, event) ?: false
    }

    companion object {
        /**
         * This has no delegate, so unhandled touches return false while canSelectArbitrarily
         * reports true.
         */
        fun createDefault() = SpanAwareMovementMethod()
    }
}
