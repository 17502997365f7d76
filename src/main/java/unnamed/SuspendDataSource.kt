/*
 * Suspending contract for checking and fetching data for a CardData.
 */
package unnamed

interface SuspendDataSource {
    suspend fun isAvailable(param: CardData): Boolean
    suspend fun fetchData(op: String, offset: Long?, param: CardData)
}
