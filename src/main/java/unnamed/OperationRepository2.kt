/*
 * Sets out the contract for loading operation cards and reporting resource positions. Every member
 * except reportResource suspends, so those members must be called from a coroutine.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

interface OperationRepository2 {

    suspend fun loadCard(displayId: DisplayItem, forRefresh: Boolean): DataResult?

    suspend fun getCardList(): List<AppResource2>?

    suspend fun getCardsByIds(ids: List<String>)

    suspend fun getAllCards(): List<AppResource2>?

    /**
     * 资源位上报
     */
    fun reportResource(
        location: String,
        watchId: String?,
        keySuffix: String,
        leaType: String,
        resource: OperationResource?
    )
}
