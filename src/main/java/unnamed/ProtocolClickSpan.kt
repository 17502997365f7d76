/*
 * A clickable span whose type picks the page name it passes to PrivacyJumpProvider on click. It
 * draws in a fixed colour and medium font, with a pressed background while highlighted. The nested
 * movement method links touches to spans: a press on a character highlights the span there and
 * selects its text. Dragging off the span or releasing clears both, and LinkMovementMethod then
 * handles the event.
 */
package unnamed

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

class ProtocolClickSpan(val type: Int, val intent: Intent?) : ClickableSpan() {

    /**
     * Read by updateDrawState; set through setHighlight, or directly by ClickSpanMovementMethod
     * during a touch.
     */
    private var highlighted = false

    override fun onClick(widget: View) {
        Logger.d("ProtocolClickSpan", "onClick type : $type")
        // Type 1 passes the name UserAgreementActivity and type 2 passes PrivacyActivity, each
        // with the span's intent; any other type, or a null provider, does nothing.
        when (type) {
            1 -> {
                PrivacyJumpProvider.getPrivacyJump()?.privacyJumpByName(
                    "UserAgreementActivity", true, intent = intent
                )
            }

            2 -> {
                PrivacyJumpProvider.getPrivacyJump()?.privacyJumpByName(
                    "PrivacyActivity", true, intent = intent
                )
            }

            else -> {

            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A highlighted span gets the click-effect background, or 0 if resources are null;
        // otherwise the background is cleared to 0.
        if (highlighted) {
            ds.bgColor =
                AppContext.application.resources?.getColor(R.color.magic_clickeffic_default_color) ?: 0
        } else {
            ds.bgColor = 0
        }
        // Set after super so they replace the link colour and underline that ClickableSpan applies
        // by default.
        ds.color = AppContext.globalContext.getColor(R.color.magic_functional_blue)
        ds.typeface = Typeface.create(
            AppContext.globalContext.getString(R.string.magic_text_font_family_medium),
            Typeface.NORMAL
        )
        ds.isUnderlineText = false
    }

    fun setHighlight(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    companion object

    class ClickSpanMovementMethod : LinkMovementMethod() {
        private var touchedChar: String? = null
        private var selectedChar: String? = null
        /**
         * The span highlighted by the current press; null when the press missed a span or the
         * finger moved off it.
         */
        private var activeSpan: ProtocolClickSpan? = null
        private var charBounds: Rect? = null

        fun findSpanAt(
            widget: TextView, spanText: Spannable, event: MotionEvent
        ): ProtocolClickSpan? {
            // Maps view coordinates to layout coordinates by subtracting padding and adding
            // scroll: x 100, left padding 16 and scrollX 0 give 84.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            return spanText.getSpans(off, off, ProtocolClickSpan::class.java).firstOrNull()
        }

        fun findCharAt(view: TextView?, x: Int, y: Int): String {
            selectedChar = ""
            if (view == null) return selectedChar ?: ""

            // Keeps the first character whose rectangle strictly contains the point; a miss
            // returns an empty string.
            for (i in view.text.indices) {
                val charRect = getCharRect(view, i)
                if (x < charRect.right && x > charRect.left && y < charRect.bottom && y > charRect.top) {
                    selectedChar = view.text.toString().substring(i, i + 1)
                    break
                }
            }
            return selectedChar ?: ""
        }

        fun getCharRect(view: TextView, characterIndex: Int): Rect {
            val layout = view.layout
            val line = layout.getLineForOffset(characterIndex)
            // The Triple holds the line bottom, the line top and the character's primary x.
            val height = Rect().also {
                charBounds = it
                layout.getLineBounds(line, it)
            }.let { rect ->
                Triple(rect.bottom, rect.top, layout.getPrimaryHorizontal(characterIndex).toInt())
            }

            val maxWidth = layout.getSecondaryHorizontal(characterIndex).toInt()
            // Same primary and secondary position: widen by the character's own width
            val right = if (height.third == maxWidth) {
                val paint = view.paint
                // For example, both positions at 40 px and a 12 px wide character give a right
                // edge of 52.
                maxWidth + paint.measureText(view.text.toString().substring(characterIndex, characterIndex + 1))
                    .toInt()
            } else {
                maxWidth
            }

            val scrollY = view.scrollY
            return Rect(
                height.third,
                scrollY + height.second,
                right,
                scrollY + height.first
            )
        }


        override fun onTouchEvent(
            widget: TextView,
            spanText: Spannable,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press counts only when it lands on a character; the span at that point is
                    // then highlighted and its whole range selected.
                    touchedChar = findCharAt(widget, event.x.toInt(), event.y.toInt())
                    if (!TextUtils.isEmpty(touchedChar)) {
                        activeSpan = findSpanAt(widget, spanText, event)?.apply {
                            highlighted = true
                            Selection.setSelection(
                                spanText,
                                spanText.getSpanStart(this),
                                spanText.getSpanEnd(this)
                            )
                        }
                    } else {
                        touchedChar = null
                        charBounds = null
                        selectedChar = null
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val newSpan = findSpanAt(widget, spanText, event)
                    // Dragging onto another span or off all spans drops the highlight and the
                    // selection, which are not restored if the finger returns.
                    if (activeSpan != null && newSpan != activeSpan) {
                        activeSpan?.highlighted = false
                        activeSpan = null
                        Selection.removeSelection(spanText)
                    }
                }

                else -> {
                    Selection.removeSelection(spanText)
                    // With no active span, the event is consumed here, so super never runs and a
                    // release after dragging off fires no click.
                    if (activeSpan == null) return true
                    activeSpan?.highlighted = false
                    activeSpan = null
                }
            }

            // LinkMovementMethod then handles the event; on release it invokes onClick of the span
            // under the finger.
            return super.onTouchEvent(widget, spanText, event)
        }
    }
}
