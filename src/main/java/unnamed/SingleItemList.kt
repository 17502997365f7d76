/*
 * Presents one value at a fixed index as a size-one list; get returns null for any other position
 * and set always throws.
 */
package unnamed

class SingleItemList<out T : Any>(
  val value: T,
  val index: Int,
) : MutableIndexedList<T>() {

  override val size
    get() = 1

  override operator fun set(index: Int, value: @UnsafeVariance T) {
    throw IllegalStateException()
  }

  override fun get(position: Int): T? {
    return when (position) {
      this.index -> value
      else -> null
    }
  }

  override fun iterator(): Iterator<T> = SingleItemIterator()

  private inner class SingleItemIterator : Iterator<T> {
    // Cleared by the first next, so iteration yields the value exactly once.
    var hasNextItem = true

    override fun next(): T {
      if (!hasNextItem) throw NoSuchElementException()

      hasNextItem = false
      return value
    }

    override fun hasNext(): Boolean {
      return hasNextItem
    }
  }
}
