/*
 * Appends one element to an Appendable, using transform when given. Otherwise chars and char
 * sequences go in directly and anything else through toString().
 */
package unnamed

class TextAppender {
    companion object {
        @JvmStatic
        public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
            if (transform != null) append(transform(element))
            else when (element) {
                null, is CharSequence -> append(element as CharSequence?)
                is Char -> append(element)
                else -> append(element.toString())
            }
        }
    }
}
