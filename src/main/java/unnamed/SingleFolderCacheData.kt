/*
 * Holds the cached state of one folder, keyed by its from value.
 */
package unnamed

/**
 * 文件夹缓存数据类
 * @param index 文件夹在列表中的位置
 * @param from 用于区分不同文件夹的key
 * @param folder CardShelfState，记录需要的缓存信息
 */
internal data class SingleFolderCacheData(
    val index: Int = 0,
    val from: String,
    val folder: CardShelfState
) : KeyedItem<CardShelfState?> {
    override val key: String
        get() = from

    /**
     * Two items match only when their keys are equal and the other is also a SingleFolderCacheData
     * with the same folder count. For example, the same from with counts 3 and 4 gives false, and
     * any other KeyedItem type never matches.
     */
    override fun isSameKey(next: KeyedItem<*>): Boolean {
        if (key != next.key) {
            return false
        }
        return if (next is SingleFolderCacheData) {
            next.folder.count == folder.count
        } else false
    }
}
