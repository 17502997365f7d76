/*
 * Forwards storage and network calls to an ExpressRemoteDataSource. Inserts and deletes each run
 * one at a time behind their own mutex. The local list, full refresh, banner and send-list queries
 * catch failures and return null, an Error result or an empty list instead. Cancellation is always
 * rethrown so coroutine cancellation still works. Every other method passes straight through, so
 * its exceptions reach the caller.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.ExpressTickRequest
import com.hihonor.express.presentation.model.ExpressResult
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ExpressListCase(private val expressList: ExpressRemoteDataSource) {

    /**
     * Inserts and deletes use separate locks, so an insert can overlap a delete and only calls of
     * the same kind are serialized.
     */
    private val insertMutex = Mutex()
    private val deleteMutex = Mutex()

    suspend fun deleteSingleExpress(trackingNo: String) = deleteMutex.withLock {
        expressList.deleteSingleExpress(trackingNo)
    }

    suspend fun insertSingleExpress(expressEntity: ExpressEntity) = insertMutex.withLock {
        expressList.insertSingleExpress(expressEntity)
    }

    /**
     * Any failure but cancellation yields null, so null means the query failed, while an empty
     * list means no stored items.
     */
    suspend fun localExpressList(): List<CardListBeanItem>? = runCatching {
        expressList.queryLocalExpressList()
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()

    /**
     * Failures but cancellation are returned as Error instead of being thrown. A successful fetch
     * here is always marked as not from cache.
     */
    suspend fun queryExpressList(): ExpressQueryResult = runCatching {
        // Whatever this returns, including its own failure state inside ExpressResult, is wrapped
        // in Success, because only thrown exceptions become Error.
        val entityList = expressList.updateExpressList()
        ExpressQueryResult.Success(entityList, isCache = false)
    }.onFailure { if (it is CancellationException) throw it }
        .getOrElse { ExpressQueryResult.Error(it) }

    /**
     * Drops null entries from the remote list; any non-cancellation failure gives a fresh empty
     * mutable list, so callers cannot tell "none" from "failed".
     */
    suspend fun queryRemoteBannerListByCode(businessCode: String): List<BannerListJson> =
        runCatching { expressList.queryRemoteBannerListByCode(businessCode).filterNotNull() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(mutableListOf())

    suspend fun queryRemoteExpressSendList(businessCode: String): List<ExpressSendJson> =
        runCatching { expressList.queryRemoteExpressSendList(businessCode).filterNotNull() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(mutableListOf())

    fun clearExpressFromMemory() = expressList.clearExpressFromMemory()

    suspend fun deleteLocalExpressList() = expressList.deleteLocalExpressList()

    fun getExpressFromMemory(): List<CardListBeanItem> =
        expressList.getExpressFromMemory()

    suspend fun queryLocalExpressListByTime() = expressList.queryLocalExpressListByTime()

    suspend fun querySingleExpress(trackingNo: String): ExpressEntity? =
        expressList.querySingleExpress(trackingNo)

    suspend fun remoteExpressListByTrackingNo(
        trackingNo: String,
        expressScene: String?,
        fromSourceType: String?
    ): ExpressResult<List<CardListBeanItem>> = expressList.remoteExpressListByTrackingNo(
        trackingNo = trackingNo,
        expressScene = expressScene,
        fromSourceType = fromSourceType
    )

    suspend fun remoteTickExpressByTrackingNo(expressTickRequest: ExpressTickRequest): Boolean =
        expressList.remoteTickExpressByTrackingNo(request = expressTickRequest)

    suspend fun remoteUnbindTickExpressByTrackingNo(expressTickRequest: ExpressTickRequest): Boolean =
        expressList.remoteUnbindTickExpressByTrackingNo(request = expressTickRequest)

    /**
     * Makes the same call as remoteExpressListByTrackingNo, but scene and source type default to
     * null so callers can pass only the tracking number.
     */
    suspend fun fetchExpressListByTrackingNo(
        trackingNo: String,
        expressScene: String? = null,
        fromSourceType: String? = null
    ): ExpressResult<List<CardListBeanItem>> = expressList.remoteExpressListByTrackingNo(
        trackingNo = trackingNo,
        expressScene = expressScene,
        fromSourceType = fromSourceType
    )

    /**
     * Closed result of queryExpressList, which callers can match with an exhaustive when over
     * Success and Error.
     */
    sealed class ExpressQueryResult {
        data class Success(
            val data: ExpressResult<List<CardListBeanItem>>,
            val isCache: Boolean
        ) : ExpressQueryResult()

        data class Error(
            val error: Throwable
        ) : ExpressQueryResult()
    }

}
