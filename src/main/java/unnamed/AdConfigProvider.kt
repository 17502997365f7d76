/*
 * Declares how ad and folder layout config is read, refreshed through suspend calls, and queried
 * by slot, map or key and item id.
 */
package unnamed

interface AdConfigProvider {
    fun getAdConfig(): Any?
    fun getFolderLayoutConfig(): Any?
    suspend fun doUpdateAdConfig(forceRefresh: Boolean = true): Any?
    suspend fun doUpdateAdConfigByFolderLayout(forceRefresh: Boolean = false): Any?
    fun isUpdateEnabled(): Boolean
    fun isAdEnabled(): Boolean
    fun getConfigVersion(): Int
    fun getLastUpdateTime(): Long
    fun getAdSlotList(): List<String>?
    fun getAdConfigMap(): Map<String, List<String>>?
    fun findValues(key: String, itemId: String): List<String>
}
