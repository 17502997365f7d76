/*
 * Paints a background highlight on a clickable span while it is pressed, and supplies a movement
 * method that drives that pressed state from touches. On ACTION_DOWN the movement method first
 * checks that the touch falls inside some character's bounds, then finds the HighlightSpan under
 * the touch, marks it selected and selects its text range. Moving off that span, or any later
 * non-move action, clears both. The selected flag is only read in updateDrawState, so the color
 * change appears on the next redraw. onClick is empty, so click behavior comes from subclasses of
 * this open class.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.graphics.Rect
import com.hihonor.uikit.hwresources.R
import java.util.concurrent.atomic.AtomicBoolean

open class HighlightSpan : ClickableSpan() {
    /**
     * Written by the touch handler and read while drawing; it starts false.
     */
    private val selected = AtomicBoolean().apply { set(false) }
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (selected.get()) {
            val context = AppContextHolder.globalContext
            // With no global context the color falls back to 0, the same value the unselected
            // branch uses.
            ds.bgColor = context?.getColor(R.color.magic_clickeffic_default_color) ?: 0
        } else {
            ds.bgColor = 0
        }
    }
    fun setSelected(select: Boolean) {
        selected.set(select)
    }
    override fun onClick(widget: View) {
    }
    class HighlightMovementMethod() : LinkMovementMethod() {
        /**
         * The span pressed on ACTION_DOWN. It is cleared when the finger leaves it and on any
         * non-move action.
         */
        private var activeSpan: HighlightSpan? = null
        private var lastBounds: Rect? = null
        private var lastCharacter: String? = null
        private var touchedCharacter: String? = null
        /**
         * Scans every character offset in order and returns the first character whose bounds
         * strictly contain (x, y). It returns an empty string when the view is null or nothing
         * matches, so each touch costs time linear in the text length.
         */
        private fun findCharacterAt(textView: TextView?, x: Int, y: Int): String? {
            lastCharacter = ""
            if (textView == null) return lastCharacter
            for (i in 0 until textView.text.length) {
                val lastBounds = getCharacterBounds(textView, i)
                if (x < lastBounds.right && x > lastBounds.left && y < lastBounds.bottom && y > lastBounds.top) {
                    // Takes a single UTF-16 unit at offset i.
                    lastCharacter = textView.text.toString().substring(i, i + 1)
                    break
                }
            }
            return lastCharacter
        }
        private fun findSpanAtTouch(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): HighlightSpan? {
            // Converts the touch to layout coordinates by removing the padding and adding the
            // scroll offset.
            val x = (event.x.toInt() - textView.totalPaddingLeft) + textView.scrollX
            val layout = textView.layout
            val offset = layout.getOffsetForHorizontal(
                layout.getLineForVertical(
                    (event.y.toInt() - textView.totalPaddingTop) + textView.scrollY
                ), x.toFloat()
            )
            // A zero-length range at the offset returns every HighlightSpan covering it. When
            // spans overlap the first one wins; the result is null if there is none.
            return spannable.getSpans(
                offset, offset, HighlightSpan::class.java
            ).firstOrNull()
        }
        private fun getCharacterBounds(textView: TextView, offset: Int): Rect {
            val layout = textView.layout
            lastBounds = Rect()
            layout.getLineBounds(layout.getLineForOffset(offset), lastBounds)
            // lastBounds was assigned just above, so these null checks always take the line's real
            // top and bottom.
            val bottom = if (lastBounds == null) 0 else lastBounds!!.bottom
            val top = if (lastBounds == null) 0 else lastBounds!!.top
            val left = layout.getPrimaryHorizontal(offset).toInt()
            var right = layout.getSecondaryHorizontal(offset).toInt()
            // Zero-width bounds: widen by the measured width of the character
            if (left == right) {
                val textPaint = textView.paint
                right += textPaint.measureText(textView.text.toString().substring(offset, offset + 1)).toInt()
            }
            // Only the vertical edges are shifted by scrollY; the horizontal edges stay as the
            // layout reports them.
            return Rect(
                left,
                top + textView.scrollY,
                right,
                bottom + textView.scrollY
            )
        }
        override fun onTouchEvent(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchedCharacter = findCharacterAt(textView, event.x.toInt(), event.y.toInt())
                // The touch is not on any character, so the cached values are reset and
                // LinkMovementMethod handles the event alone, with no span selected.
                if (TextUtils.isEmpty(touchedCharacter)) {
                    touchedCharacter = null
                    lastBounds = null
                    lastCharacter = null
                    return super.onTouchEvent(textView, spannable, event)
                }
                // The result may be null when the touched character is not inside a HighlightSpan;
                // nothing is selected then.
                activeSpan = findSpanAtTouch(textView, spannable, event)
                if (activeSpan != null) {
                    activeSpan?.setSelected(true)
                    Selection.setSelection(
                        spannable,
                        spannable.getSpanStart(activeSpan),
                        spannable.getSpanEnd(activeSpan)
                    )
                }
            } else if (MotionEvent.ACTION_MOVE == event.action) {
                // The selection survives moves that stay within the same span; it is dropped only
                // once the span under the finger changes.
                if (activeSpan != null && findSpanAtTouch(
                        textView,
                        spannable,
                        event
                    ) != activeSpan
                ) {
                    activeSpan?.setSelected(false)
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            } else {
                Selection.removeSelection(spannable)
                // With no active span the event is consumed here and returned as true, so
                // LinkMovementMethod never sees it.
                if (activeSpan == null) {
                    return true
                }
                // The span is deselected before super handles the event, so its highlight is
                // already off when any click is dispatched.
                activeSpan?.setSelected(false)
                activeSpan = null
            }
            return super.onTouchEvent(textView, spannable, event)
        }
    }
}
