package unnamed

/** HomeDataManager's queued list of changed apps; a newer list from the same source replaces it. */
internal class MoreAppCacheData(val items: List<AppResource2>, val from: String) : KeyedItem<List<AppResource2>> {

    override val key: String
        get() = from

    override fun isSameKey(other: KeyedItem<*>): Boolean = other is MoreAppCacheData && key == other.key

    override fun toString(): String = "MoreAppCacheData(size=${items.size}, from=$from)"
}
