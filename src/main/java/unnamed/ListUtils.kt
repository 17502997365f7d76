/*
 * Gives Java callers, through @JvmStatic, thin wrappers over Kotlin collection calls. Most copy
 * helpers go through copyList, which turns the iterable into a list and wraps it in a new
 * ArrayList, so the result can be changed without touching the source. Only snapshot and addSafely
 * take a lock, and they lock on the list object itself, as a list from
 * Collections.synchronizedList expects.
 */
package unnamed

/**
 * Small list helpers shared by the cards, feeds and services: copies taken before iterating
 * lists that other threads change, and index/first/last reads.
 */
object ListUtils {

    @JvmStatic
    fun <T> copyList(items: Iterable<T>): ArrayList<T> = ArrayList(items.toList())

    @JvmStatic
    fun <T> copy(items: Iterable<T>): List<T> = copyList(items)

    @JvmStatic
    fun <T> copyOf(items: Iterable<T>): List<T> = copyList(items)

    @JvmStatic
    fun <T> immutableCopy(items: Iterable<T>): List<T> = java.util.Collections.unmodifiableList(copyList(items))

    /** Copies a synchronized list while holding its lock. */
    @JvmStatic
    fun <T> snapshot(items: List<T>): List<T> = synchronized(items) { ArrayList(items) }

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = copyList(items)

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): ArrayList<T> = copyList(items)

    @JvmStatic
    fun <T> asSafeList(items: Iterable<T>): List<T> = copyList(items)

    /**
     * Returns the same object when it already is a Collection, so later changes to the source show
     * through; only other iterables are copied.
     */
    @JvmStatic
    fun <T> asCollection(items: Iterable<T>): Collection<T> = items as? Collection<T> ?: copyList(items)

    /**
     * LinkedHashSet keeps first-seen order and drops later duplicates: [3, 1, 3] gives {3, 1}.
     */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = LinkedHashSet<T>().apply { addAll(items) }

    @JvmStatic
    fun <T> copyToSet(items: Iterable<T>): Set<T> = toSet(items)

    @JvmStatic
    fun <T> addSafely(list: MutableList<T>, item: T): Boolean = synchronized(list) { list.add(item) }

    @JvmStatic
    fun <T> contains(items: Collection<T>?, item: T): Boolean = items != null && items.contains(item)

    /**
     * Throws IndexOutOfBoundsException outside 0 until size, where getOrNull returns null instead.
     */
    @JvmStatic
    fun <T> get(list: List<T>, index: Int): T = list[index]

    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)

    /**
     * Throws NoSuchElementException on an empty list; getFirst and firstOrNull return null there.
     */
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    @JvmStatic
    fun <T> getFirst(list: List<T>): T? = list.firstOrNull()

    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()

    /** The top-most (first) value, or null for an empty list. */
    @JvmStatic
    fun <T> getTopMostValueOrNull(list: List<T>): T? = list.firstOrNull()

    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()

    @JvmStatic
    fun <T> lastItem(list: List<T>): T = list.last()

    @JvmStatic
    fun <T> lastOrNull(list: List<T>): T? = list.lastOrNull()

    /**
     * n must not be negative; an n larger than the size returns every element.
     */
    @JvmStatic
    fun <T> take(items: Iterable<T>, n: Int): List<T> = items.take(n)

    @JvmStatic
    fun <T> takeFirst(list: List<T>, n: Int): List<T> = list.take(n)

    @JvmStatic
    fun <T> takeLast(list: List<T>, n: Int): List<T> = list.takeLast(n)

    @JvmStatic
    fun <T : Any> filterNotNull(items: Iterable<T?>): List<T> = items.filterNotNull()

    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    /**
     * Each iterator() call opens a new iterator on the source and passes reads straight through to
     * it, so the view follows the source's current contents.
     */
    @JvmStatic
    fun <T> asItemIterable(items: Iterable<T>): ItemIterable<T> = object : ItemIterable<T> {
        override fun iterator(): MutableIterator<T> {
            val source = items.iterator()
            return object : MutableIterator<T> {
                override fun hasNext() = source.hasNext()
                override fun next() = source.next()
                // Removal always throws, so the view cannot change the source.
                override fun remove() = throw UnsupportedOperationException("read-only")
            }
        }
    }
}
