package unnamed

/** HomeDataManager's queued list of folders; a newer list from the same source replaces it. */
internal class MoreFolderCacheData(val items: List<CardShelfState>, val from: String) : KeyedItem<List<CardShelfState>> {

    override val key: String
        get() = from

    override fun isSameKey(other: KeyedItem<*>): Boolean = other is MoreFolderCacheData && key == other.key

    override fun toString(): String = "MoreFolderCacheData(size=${items.size}, from=$from)"
}
