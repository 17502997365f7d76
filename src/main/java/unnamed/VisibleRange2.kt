/*
 * Pairs the first and last visible item positions; toString prints the name VisibleRange, without
 * the 2.
 */
package unnamed

data class VisibleRange2(val firstVisibleItemPosition: Int,
                         val lastVisibleItemPosition: Int) {
    override fun toString(): String =
        "VisibleRange(firstVisibleItemPosition=$firstVisibleItemPosition, lastVisibleItemPosition=$lastVisibleItemPosition)"
}
