package unnamed

/**
 * Small collection helpers.
 */
object CollectionUtils {
    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    @JvmStatic
    fun <T> toArrayList(vararg elements: T): ArrayList<T> = arrayListOf(*elements)

    /** The first element in the collection's iteration order, or null when it is empty. */
    @JvmStatic
    fun <T> firstElement(collection: Collection<T>?): T? = collection?.firstOrNull()
}
