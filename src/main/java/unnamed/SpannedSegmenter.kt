/*
 * Breaks a Spanned into index ranges: a range covered by a replacement, code block or inline code
 * span stays whole, a run of surrogate characters forms one range, and every other character is a
 * range of its own.
 */
package unnamed

import android.text.Spanned
import android.text.style.ReplacementSpan
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.core.spans.CodeSpan
import unnamed.SpannedInfo.IndexInfo
import java.util.regex.Pattern

/**
 * 按需分割Spanned内容，支持处理emoji、CodeBlockSpan和CodeSpan
 * 
 */
fun Spanned.splitIntoSegments(): SpannedInfo {

    // 定义emoji的正则表达式模式
    val emojiPattern = Pattern.compile("""[\uD83C-\uDBFF\uDC00-\uDFFF]+""")

    try {
        val list = mutableListOf<IndexInfo>()
        val length: Int = this.length
        var start = 0

        // Each pass adds one range and moves start to its end, e.g. "ab😀" gives [0,1], [1,2] and
        // [2,4], since the emoji is a surrogate pair.
        while (start < length) {
            var end = start + 1

            // 检查当前位置是否有ReplacementSpan、CodeBlockSpan或CodeSpan
            val spans = mutableListOf<Any>()
            spans.addAll(this.getSpans(start, end, ReplacementSpan::class.java))
            spans.addAll(this.getSpans(start, end, CodeBlockSpan::class.java))
            spans.addAll(this.getSpans(start, end, CodeSpan::class.java))

            if (spans.isNotEmpty()) {
                // When spans overlap, the whole range of the first one found is taken, and that
                // range may begin before start.
                val span = spans[0] // 获取第一个span
                val spanStart = this.getSpanStart(span)
                val spanEnd = this.getSpanEnd(span)
                list.add(IndexInfo(spanStart, spanEnd))
                start = spanEnd
                continue
            }

            // 尝试匹配emoji
            val matcher = emojiPattern.matcher(this.subSequence(start, length))
            // lookingAt anchors the match at start, so an emoji further on is left for its own
            // pass.
            if (matcher.lookingAt()) {
                val matchedText = matcher.group()
                end = start + matchedText.length
                list.add(IndexInfo(start, end))
                start = end
                continue
            }

            // 如果不是特殊字符，按单字符处理
            list.add(IndexInfo(start, end))
            start = end
        }

        return SpannedInfo(list)
    } catch (throwable: Throwable) {
        // On any error the result falls back to one range per character; an empty text yields an
        // empty list either way.
        val list = mutableListOf<IndexInfo>()
        var i = 0
        val length: Int = this.length
        while (i < length) {
            list.add(IndexInfo(i, i + 1))
            i++
        }
        return SpannedInfo(list)
    }
}
