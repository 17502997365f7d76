/*
 * Declares the express data operations as suspend calls taking tracking numbers, requests,
 * business codes or rule codes and returning entities, card lists, banners or send lists, plus two
 * plain calls for the in-memory list that can be used outside a coroutine.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.ExpressTickRequest
import com.hihonor.express.presentation.model.ExpressResult

interface ExpressRemoteDataSource {
    /**
     * This call and the tracking-number query return the list wrapped in ExpressResult, while the
     * local queries return bare lists.
     */
    suspend fun updateExpressList(): ExpressResult<List<CardListBeanItem>>
    /**
     * The nullable return means callers must handle no entity matching the tracking number.
     */
    suspend fun querySingleExpress(trackingNo: String): ExpressEntity?
    suspend fun insertSingleExpress(entity: ExpressEntity)
    suspend fun deleteSingleExpress(trackingNo: String)
    suspend fun queryLocalExpressList(): List<CardListBeanItem>
    suspend fun queryLocalExpressListByTime(): List<CardListBeanItem>
    suspend fun deleteLocalExpressList()
    suspend fun remoteExpressListByTrackingNo(
        trackingNo: String,
        expressScene: String?,
        fromSourceType: String?
    ): ExpressResult<List<CardListBeanItem>>

    /**
     * Tick and unbind share the ExpressTickRequest type and report their outcome only as a
     * Boolean.
     */
    suspend fun remoteTickExpressByTrackingNo(request: ExpressTickRequest): Boolean
    suspend fun remoteUnbindTickExpressByTrackingNo(request: ExpressTickRequest): Boolean
    /**
     * The mutable list may contain null elements, so callers must skip them before use.
     */
    suspend fun queryRemoteBannerListByCode(businessCode: String): MutableList<BannerListJson?>
    /**
     * Also allows null elements, but the list is read-only.
     */
    suspend fun queryRemoteExpressSendList(ruleCode: String): List<ExpressSendJson?>
    fun clearExpressFromMemory()
    fun getExpressFromMemory(): MutableList<CardListBeanItem>
}
