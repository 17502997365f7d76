/*
 * Renders the user-agreement and privacy links inside a TextView and opens the matching screen
 * through the DI-provided privacy jump when one is tapped. Each span draws in blue in the medium
 * font family with no underline, and gains a highlight background while its pressed flag is set.
 * The nested movement method sets that flag. On touch down it first checks that the finger is over
 * an actual character, then finds the span at the touch offset, marks it pressed and selects its
 * text. Moving off the span, or lifting the finger, clears the flag and the selection. After that
 * the event goes to LinkMovementMethod, which handles the click.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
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

class ProtocolClickSpan2(private val type: Int, private val intent: Intent?) : ClickableSpan() {
    var pressed = false

    override fun onClick(widget: View) {
        Logger.d(TAG, "onClick type : $type")
        // Any type other than the two constants is ignored, and if privacyJump is null the safe
        // call does nothing.
        when (type) {
            TYPE_USER_AGREEMENT -> {
                IntelligentDiModule.privacyJump?.privacyJumpByName(
                    "UserAgreementActivity",
                    false,
                    intent = intent
                )
            }

            TYPE_PRIVACY -> {
                IntelligentDiModule.privacyJump?.privacyJumpByName(
                    "PrivacyActivity",
                    false,
                    intent = intent
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // If resources is null the highlight falls back to 0, a fully transparent colour int.
        if (pressed) {
            ds.bgColor =
                AppContext.globalContext.resources?.getColor(R.color.magic_clickeffic_default_color)
                    ?: 0
        } else {
            ds.bgColor = Color.TRANSPARENT
        }
        ds.color = AppContext.globalContext.getColor(R.color.magic_functional_blue)
        ds.typeface =
            Typeface.create(
                AppContext.globalContext.getString(R.string.magic_text_font_family_medium),
                Typeface.NORMAL
            )
        ds.isUnderlineText = false
    }

    /**
     * Only pressedSpan carries state across the events of one gesture; the string and rect fields
     * are scratch values overwritten by findCharAt and charBounds.
     */
    class LinkTouchMethod : LinkMovementMethod() {
        private var pressedSpan: ProtocolClickSpan2? = null
        private var selectedText: String? = null
        private var hitRect: Rect? = null
        private var pressedText: String? = null

        override fun onTouchEvent(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A touch on padding or blank space yields an empty result, so the state is
                    // reset and default handling runs with no highlight.
                    selectedText = findCharAt(textView, event.x.toInt(), event.y.toInt())
                    if (TextUtils.isEmpty(selectedText)) {
                        selectedText = null
                        hitRect = null
                        pressedText = null
                        return super.onTouchEvent(textView, spannable, event)
                    }

                    // A hit on a character that lies outside any ProtocolClickSpan2 leaves
                    // pressedSpan null, so nothing is highlighted.
                    pressedSpan = findSpan(textView, spannable, event)
                    if (pressedSpan != null) {
                        pressedSpan!!.pressed = true

                        Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(pressedSpan),
                            spannable.getSpanEnd(pressedSpan)
                        )
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val span = findSpan(textView, spannable, event)
                    // Leaving the pressed span cancels the press for the rest of the gesture;
                    // moving back onto it does not press it again, because only ACTION_DOWN sets
                    // pressedSpan.
                    if (pressedSpan != null && span != pressedSpan) {
                        pressedSpan!!.pressed = false
                        pressedSpan = null
                        Selection.removeSelection(spannable)
                    }
                }

                else -> {
                    // Up, cancel and every other action end the gesture; with no pressed span the
                    // event is consumed here, so LinkMovementMethod never delivers a click.
                    Selection.removeSelection(spannable)

                    if (pressedSpan == null) {
                        return true
                    }

                    pressedSpan!!.pressed = false
                    pressedSpan = null
                }
            }

            return super.onTouchEvent(textView, spannable, event)
        }

        private fun findSpan(
            view: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): ProtocolClickSpan2? {
            // Maps touch coordinates into layout space by removing padding and adding scroll, then
            // turns them into a character offset.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= view.totalPaddingLeft
            y -= view.totalPaddingTop
            x += view.scrollX
            y += view.scrollY
            val layout = view.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // Only ProtocolClickSpan2 instances are matched; when several cover the offset, the
            // first one returned is used.
            val links = spannable.getSpans(off, off, ProtocolClickSpan2::class.java)
            return if (links.isNotEmpty()) {
                links[0]
            } else {
                null
            }
        }

        private fun findCharAt(view: TextView?, x: Int, y: Int): String? {
            // An empty result means no hit, and is returned for a null view or when no character's
            // box contains the point.
            pressedText = ""

            if (view == null) {
                return pressedText
            }

            for (i in 0 until view.text.length) {
                val rect = charBounds(view, i)

                // The comparisons are strict, so a point exactly on a box edge counts as a miss;
                // the loop stops at the first character whose box contains the point.
                if (x < rect.right && x > rect.left && y < rect.bottom && y > rect.top) {
                    pressedText = view.text.toString().substring(i, i + 1)
                    break
                }
            }

            return pressedText
        }

        /**
         * Finds the on screen location of the character at the given index and returns it in the
         * form of a [Rect].
         */
        private fun charBounds(view: TextView, index: Int): Rect {
            val layout = view.layout
            hitRect = Rect()
            val line = layout.getLineForOffset(index)

            layout.getLineBounds(line, hitRect)

            val bottom = hitRect?.bottom ?: 0
            val top = hitRect?.top ?: 0

            var left = layout.getPrimaryHorizontal(index).toInt()
            // In unidirectional text both calls return the same x, so the box starts with zero
            // width and the fix below widens it.
            var right = layout.getSecondaryHorizontal(index).toInt()

            // zero-width bounds: extend the right edge by the character's measured width
            if (left == right) {
                val paint = view.paint
                val fix = view.text.toString().substring(index, index + 1)
                right += paint.measureText(fix).toInt()
            }

            // note that we offset by the padding and the scroll to map layout space into view space
            val dx = view.totalPaddingLeft - view.scrollX
            val dy = view.totalPaddingTop - view.scrollY
            return Rect(left + dx, top + dy, right + dx, bottom + dy)
        }
    }

    companion object {
        private const val TAG = "ProtocolClickSpan"

        /**
         * These values are passed as type and select the destination screen in onClick.
         */
        const val TYPE_PRIVACY = 2
        const val TYPE_USER_AGREEMENT = 1
    }
}
