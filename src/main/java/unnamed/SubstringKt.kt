/*
 * Drops up to count leading characters, e.g. "abc".dropChars(5) gives "c"; negative counts drop
 * none.
 */
package unnamed

fun String.dropChars(count: Int): String {
    return substring(count.coerceAtMost(this.length - 1).coerceAtLeast(0))
}
