/*
 * Declares storage operations for ServiceCard items. Most members suspend and return a
 * ProviderState that may be null; the callback variants pass that state to block instead.
 */
package unnamed

import android.graphics.Bitmap

internal interface ShortcutStore {
    suspend fun isCached(key: String): Boolean

    /**
     * The result goes to block, whose parameter accepts a null ProviderState, instead of being
     * returned.
     */
    suspend fun refreshItems(refresh: Boolean, block: (ProviderState?) -> Unit)

    /**
     * This member and the other non-suspending ones can be called outside a coroutine.
     */
    fun release()

    suspend fun getCurrentId(): String?

    suspend fun moveItem(fromId: String, toId: String): Boolean

    fun removeItem(key: String)

    /**
     * transform receives NotificationParams and PushInfo, either of which may be null, and must
     * return a String.
     */
    suspend fun processTask(taskId: Long, status: String, transform: (NotificationParams?, PushInfo?) -> String)

    suspend fun loadAll(): ProviderState?

    fun saveIcon(item: ServiceCard, iconData: Bitmap?)

    fun updateItem(id: Long, item: ServiceCard)

    suspend fun getAll(): ProviderState?

    suspend fun queryByKey(key: String, block: (ProviderState?) -> Unit)

    suspend fun deleteItem(key: String)

    fun insertItem(item: ServiceCard)

    suspend fun findItem(key: String): ProviderState?

    suspend fun updateByKey(key: String, block: (ProviderState?) -> Unit)

    suspend fun findByItem(item: ServiceCard): ProviderState?

    suspend fun findByQuery(query: RequestHolder): ProviderState?

    suspend fun fetchExisting(item: ServiceCard): ProviderState?

    suspend fun getRecent(): ProviderState?

    suspend fun getItemsPage(item: ServiceCard, page: Int): ProviderState?

    suspend fun getByName(name: String): ProviderState?

    suspend fun syncAll(refresh: Boolean, block: (ProviderState?) -> Unit)

    fun clearAll()

    /**
     * runTransaction suspends, but block is a plain function, so block cannot call the suspending
     * members directly.
     */
    suspend fun runTransaction(block: () -> Unit)

    fun removeEntry(item: ServiceCard)
}
