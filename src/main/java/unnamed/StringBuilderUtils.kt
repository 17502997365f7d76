/*
 * Empties the builder in place and returns it, so calls can chain.
 */
package unnamed

fun StringBuilder.clear(): StringBuilder {
    setLength(0)
    return this
}
