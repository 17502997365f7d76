package unnamed

/**
 * An [ItemIterable] that derives new [ItemIterable]s from itself for a given int value.
 */
internal interface BufferedFlow<out T> : ItemIterable<T> {
    /**
     * Both return a plain ItemIterable, so results cannot be derived again through this interface.
     */
    fun withCapacity(capacity: Int): ItemIterable<T>
    fun buffer(capacity: Int): ItemIterable<T>

}
