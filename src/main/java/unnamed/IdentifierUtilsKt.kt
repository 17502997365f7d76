/*
 * Turns any string into a valid Java identifier by replacing each disallowed code point with an
 * underscore.
 */
package unnamed

/**
 * identify ⟶ 标识符
 */
fun String.toIdentifier(): String = sanitizeIdentifier()

/**
 * 转换合法Java标识符
 */
private fun String.sanitizeIdentifier(): String {
    return buildString {
        var index = 0
        while (index < this@sanitizeIdentifier.length) {
            val codePoint = this@sanitizeIdentifier.codePointAt(index)
            // A first code point that may continue but not start an identifier gets an underscore
            // in front, so "1a" becomes "_1a".
            if (index == 0 && !Character.isJavaIdentifierStart(codePoint)
                && Character.isJavaIdentifierPart(codePoint)
            ) {
                append("_")
            }
            // 不合法的Java标识符字符_替换, 否则使用原始字符
            appendCodePoint(if (Character.isJavaIdentifierPart(codePoint)) codePoint else '_'.code)
            // Stepping by charCount keeps surrogate pairs intact.
            index += Character.charCount(codePoint)
        }
    }
}
