package unnamed

/**
 * Data class holding a value with its index.
 *
 * @property index the index of this value.
 * @property value the value associated with the index.
 */
public data class IndexedValue<out T>(public val index: Int, public val value: T)
