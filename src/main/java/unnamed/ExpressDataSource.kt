/*
 * Declares the contract for reading and changing parcel-tracking card data. Suspend functions
 * return card lists, a stored ExpressEntity, a status string, banner and send-rule lists and a
 * subscription result, and each of these query results is nullable. A few functions are not
 * suspend: they read or clear the card list, or report the outcome of a delete or update through a
 * PopCallback. Functions marked @Throws declare Exception, so Java callers must catch it.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.presentation.model.ExpressResult

interface ExpressDataSource {
    /**
     * Returns the bare card list, while queryAllExpressResults returns card lists inside an
     * ExpressResult.
     */
    suspend fun queryExpressCardList(): List<CardListBeanItem>?
    @Throws(Exception::class)
    suspend fun queryAllExpressResults(): ExpressResult<List<CardListBeanItem>>?
    suspend fun queryExpressEntity(trackingNo: String): ExpressEntity?
    @Throws(Exception::class)
    suspend fun queryExpressStatus(trackingNo: String): String?
    @Throws(Exception::class)
    suspend fun queryExpressDetailByTrackingNo(trackingNo: String, expressScene: String? = null, fromSourceType: String? = null): ExpressResult<List<CardListBeanItem>>?
    suspend fun deleteAll()
    /**
     * Takes no arguments. The tracking-number queries that follow default expressScene and
     * fromSourceType to null, so a caller may pass only the tracking number.
     */
    suspend fun queryLocalExpressList(): List<CardListBeanItem>?
    @Throws(Exception::class)
    suspend fun queryExpressListByTrackingNo(trackingNo: String, expressScene: String? = null, fromSourceType: String? = null): List<CardListBeanItem>?
    @Throws(Exception::class)
    suspend fun queryRemoteBannerListByCode(businessCode: String): List<BannerListJson>?
    @Throws(Exception::class)
    suspend fun queryRemoteExpressSendList(ruleCode: String): List<ExpressSendJson>?
    @Throws(Exception::class)
    suspend fun subscribeExpress(subscribeTrackNo: String,channel: String): Boolean?
    fun getExpressCards(): List<CardListBeanItem>
    /**
     * The card may be null, and the outcome arrives through the callback rather than a return
     * value, so this function and the next can be called outside a coroutine.
     */
    fun deleteExpressCardItem(card: CardListBeanItem?, callback: PopCallback<Void?, Boolean?>)
    fun toTickRemoteCardAndUpdate(card: CardListBeanItem?, callback: PopCallback<Void?, Boolean?>)
    fun clearExpressCards()
}
