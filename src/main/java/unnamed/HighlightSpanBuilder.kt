/*
 * Wraps text in a SpannableStringBuilder, null giving empty text, and attaches spans through
 * chainable calls that return this.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned

class HighlightSpanBuilder(
    content: String?
) {
    private val spannable = SpannableStringBuilder()

    init {
        content?.let {
            spannable.append(content)
        }
    }

    /**
     * Marks only the first occurrence: for "hello world" and "world" the span covers 6 to 11; a
     * missing or empty substring adds nothing.
     */
    fun applySpanToText(what: Any, apContent: String): HighlightSpanBuilder {
        val start = spannable.indexOf(apContent)
        val end = start + apContent.length
        if (start >= 0 && start < end && end > 0) applySpan(what, apContent, start, end)
        return this
    }

    fun applySpan(what: Any, apContent: String, start: Int, end: Int): HighlightSpanBuilder {
        if (start < 0 || start >= end || end <= 0 || end > spannable.length) return this
        spannable.setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun getSpannable(): SpannableStringBuilder {
        return spannable
    }
}
