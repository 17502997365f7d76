/*
 * Contract for a suspending data request that can be interrupted or return no response holder.
 */
package unnamed

interface AsyncRequestHandler {
    /**
     * 请求数据。
     */
    @Throws(InterruptedException::class)
    suspend fun requestData(request: AsyncRequest): ResponseHolder2?
}
