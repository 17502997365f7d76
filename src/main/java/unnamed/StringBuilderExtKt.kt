/*
 * Appends each string in order and returns the same builder for chaining.
 */
package unnamed

fun StringBuilder.appendAll(vararg value: String): StringBuilder {
    for (v in value) {
        append(v)
    }
    return this
}
