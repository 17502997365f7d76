/*
 * Single-method contract deciding whether a given text matches.
 */
package unnamed

interface TextMatcher {
    fun matches(text: String): Boolean
}
