/*
 * Parses text at a '[' trigger. When the pattern, by default [[digits]], matches exactly the
 * consumed text, the digits become an IntValueHolder, so [[3]] gives 3. Otherwise only the '[' is
 * consumed and added as a text node.
 */
package unnamed

import java.util.regex.Pattern

/**
 * Placeholder 解析器
 */
class PlaceholderParser(private val pattern: Pattern?) : BaseParser() {

    override fun parse(): ListNode? {
        val p: Pattern = pattern ?: PLACEHOLDER_PATTERN
        val startIndex = position

        // 尝试匹配 placeholder
        val placeholderOnly = matchAt(p)

        val endIndex = position


        position = startIndex

        // 如果完全匹配成功（整个文本都被匹配），创建 IntValueHolder
        if (placeholderOnly != null && endIndex - startIndex == placeholderOnly.length) {

            position = endIndex

            val matcher = p.matcher(placeholderOnly)
            if (matcher.find()) {
                // Digits beyond Int range give null, and parse then returns null with position
                // already past the match.
                val index = matcher.group(1)?.toIntOrNull()
                if (index != null) {
                    return IntValueHolder(index)
                }
            }
            return null
        }

        // 否则作为普通字符节点
        position++
        val node = text("[")
        addNode(NodeFactory.create(node, startIndex, getEndIndex(), getTextLength()))
        return node
    }

    override fun triggerChar(): Char {
        return '['
    }

    companion object {
        val PLACEHOLDER_PATTERN: Pattern = Pattern.compile("\\[\\[(\\d+)\\]\\]")
    }
}
