/*
 * A single-method interface, so a lambda can map nullable text to text.
 */
package unnamed

fun interface TextTransformer {
    fun transform(text: String?): String?
}
