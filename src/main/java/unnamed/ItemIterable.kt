/*
 * Lets implementers be walked by for loops; MutableIterator also permits removal.
 */
package unnamed

interface ItemIterable<T> {

    operator fun iterator(): MutableIterator<T>

}
