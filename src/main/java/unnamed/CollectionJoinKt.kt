/*
 * Joins templates into one FormatTemplate by formatting a string with one "%L" per element, joined
 * with the given separator, prefix and suffix.
 */
package unnamed

fun Collection<FormatTemplate>.joinFormatted(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = ""
): FormatTemplate {
    val templates = toTypedArray()
    // Two templates give "%L, %L".
    return FormatTemplate.format(Array(templates.size) { "%L" }.joinToString(
        separator = separator,
        prefix = prefix,
        postfix = suffix
    ), *templates)
}
