/*
 * Keeps the user's tracked parcels in a local database in step with a remote service, sending its
 * queries and writes through ExpressListCase. Remote calls tick (subscribe) or untick a tracking
 * number, and the local row is written or deleted only after that remote call returns true. After
 * a write, updateResidentCard(true) is called so the cards are rebuilt. The callback-style methods
 * do their work on the IO dispatcher and post a Boolean result on the main thread, sending false
 * when an exception is thrown. Tracker events go through ServiceConfig.trackerManager and are
 * dropped when no tracker is set.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.ExpressTickRequest
import com.hihonor.express.data.network.model.toEntity
import com.hihonor.express.data.network.service.ExpressListRepositoryImpl
import com.hihonor.express.data.network.service.ExpressRetrofitService
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.express.presentation.model.ExpressResult
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Singleton data source over ExpressListCase. After each local database write it calls
 * dataControl.updateResidentCard(true) so the card views are rebuilt from the database.
 */
class ExpressListManager(dataServiceControl: DataServiceControl) : ExpressDataSource {
    private val dataControl: DataServiceControl
    private val repository: ExpressListCase

    /**
     * Shared by every trackExpressEvent call and never cleared. When a call carries no
     * five-element array, the values from the previous call are sent again.
     */
    private var trackingParams: LinkedHashMap<String, String> = LinkedHashMap()

    init {
        this.dataControl = dataServiceControl
        // Built once per instance, so every method here works against the same repository and its
        // in-memory card cache.
        repository = ExpressListCase(ExpressListRepositoryImpl.getInstance(ExpressRetrofitService::class.java))
    }

    companion object {
        /**
         * Volatile so that a thread skipping the synchronized block still sees a fully built
         * instance.
         */
        @Volatile private var instance: ExpressListManager? = null
        /**
         * Only the first call's dataServiceControl is used. Later calls return the existing
         * instance and ignore their argument.
         */
        fun getInstance(dataServiceControl: DataServiceControl): ExpressDataSource {
            return instance ?: synchronized(this) {
                instance ?: ExpressListManager(dataServiceControl).also { instance = it }
            }
        }
    }

    /**
     * Returns null for any result other than Success. On Success the wrapped data is returned as
     * it is, including its code.
     */
    override suspend fun queryAllExpressResults(): ExpressResult<List<CardListBeanItem>>? {
        return withContext(Dispatchers.IO) {
            var result: ExpressResult<List<CardListBeanItem>>? = null
            val expressQueryResult: ExpressListCase.ExpressQueryResult = repository.queryExpressList()
            if (expressQueryResult is ExpressListCase.ExpressQueryResult.Success) {
                DebugLogger.debug(
                    "expressListCase localExpress success: %s",
                    expressQueryResult.data
                )
                result = expressQueryResult.data
            }
            return@withContext result
        }
    }

    /**
     * Reads the repository's in-memory cache only, with no database or network access.
     */
    override fun getExpressCards(): List<CardListBeanItem> {
        return repository.getExpressFromMemory()
    }

    override fun clearExpressCards() {
        repository.clearExpressFromMemory()
    }

    override fun toTickRemoteCardAndUpdate(
        card: CardListBeanItem?,
        callback: PopCallback<Void?, Boolean?>
    ) {
        // Runs detached from the caller, so the outcome reaches the caller only through the
        // callback.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val tickResponse: Boolean = coroutineScope {
                    // A null card or null tracking number gives a request with no tracking number,
                    // and remoteTickExpress then returns false without a network call.
                    val tickRevokeBean = ExpressTickRequest(card?.trackingNo, card?.vendor, card?.cpCode, card?.orderInfo2Str())
                    remoteTickExpress(tickRevokeBean)
                }
                runBlocking {
                    // The local row is replaced only after a successful remote tick on a card with
                    // a tracking number. The callback below still fires with tickResponse in every
                    // case.
                    if (tickResponse) {
                        if (card != null) {
                            val json = card.toJson()
                            val trackNo = card.trackingNo
                            if (trackNo != null) {
                                coroutineScope {
                                    replaceExpressItemAndUpdate(trackNo, json)
                                }
                            }
                        }
                    }
                    // Posts the result on the main dispatcher, so callback code can touch the UI.
                    MainScope().launch {
                        callback.onCallbackResult(null, tickResponse)
                    }
                }
            } catch (e: Exception) {
                // Any failure in the remote call or the local write is reported to the callback as
                // false.
                DebugLogger.error("toTickRemoteCardAndUpdate exception: $e")
                MainScope().launch {
                    callback.onCallbackResult(null, false)
                }
            }
        }
    }

    override suspend fun queryLocalExpressList(): List<CardListBeanItem>? {
        return repository.localExpressList()
    }

    override suspend fun queryExpressCardList(): List<CardListBeanItem> {
        return repository.queryLocalExpressListByTime().toMutableList()
    }

    override suspend fun queryExpressListByTrackingNo(
        trackingNo: String,
        expressScene: String?,
        fromSourceType: String?
    ): List<CardListBeanItem>? {
        // Drops items that fail isValidData. A null data list stays null.
        val res: List<CardListBeanItem>? =
            repository.remoteExpressListByTrackingNo(trackingNo, expressScene, fromSourceType).data?.filter { it.isValidData() }
        // A null or empty list is returned unchanged and no local lookup is made.
        return if (res.isNullOrEmpty()) {
            res
        } else{
            res.forEach {
                // An item with no tracking number is looked up as an empty string.
                val cardEntity = repository.querySingleExpress(it.trackingNo ?: "")
                // For example, a remote item already stored locally gets canTrack false and
                // canShowMenu true. An unstored item is trackable unless its state key is 768.
                it.canTrack = cardEntity == null && ExpressUtils.getStateKey(it.state) != 768
                it.canShowMenu = cardEntity != null
            }
            res
        }
    }

    override suspend fun queryExpressEntity(trackingNo: String): ExpressEntity? {
        return repository.querySingleExpress(trackingNo)
    }

    // 取消订阅后从本地数据库删除卡片
    override fun deleteExpressCardItem(
        card: CardListBeanItem?,
        callback: PopCallback<Void?, Boolean?>
    ) {
        // The remote unbind must succeed before the local row is deleted and the cards are
        // reloaded. If it fails, the local data is left untouched.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                coroutineScope {
                    val tickRevokeBean = ExpressTickRequest(card?.trackingNo, card?.vendor, card?.cpCode, card?.orderInfo2Str())
                    // Returns false without a network call when the card or its tracking number is
                    // null or empty.
                    val tickResponse: Boolean = remoteUnbindTickExpress(tickRevokeBean)
                    runBlocking {
                        if (tickResponse) {
                            val trackNo = card?.trackingNo
                            if (trackNo != null) {
                                deleteExpress(trackNo)
                            }
                            // 删除成功后，需要重新查询数据库中的卡片信息
                            dataControl.updateResidentCard(true)
                        }
                        MainScope().launch {
                            callback.onCallbackResult(null, tickResponse)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception anywhere in the unbind or delete is reported to the callback as
                // false.
                MainScope().launch {
                    callback.onCallbackResult(null, false)
                }
                DebugLogger.error("deleteExpressCardItem exception: $e")
            }
        }
    }

    override suspend fun queryExpressDetailByTrackingNo(
        trackingNo: String,
        expressScene: String?,
        fromSourceType: String?
    ): ExpressResult<List<CardListBeanItem>> {
        return repository.remoteExpressListByTrackingNo(trackingNo, expressScene, fromSourceType)
    }

    override suspend fun queryExpressStatus(trackingNo: String): String? {
        // With no network, it returns "-1" before touching the database or sending any tracking
        // event.
        if (!NetworkUtils.isNetworkConnected(globalContext)) {
            DebugLogger.info("network is Unavailable")
            return "-1"
        }
        val remote: ExpressResult<List<CardListBeanItem>> =
            queryExpressDetailByTrackingNo(trackingNo)
        val cardList = remote.data
        val cardEntity: ExpressEntity? = queryExpressEntity(trackingNo)
        val firstCardItem = cardList?.getOrNull(0)
        if (firstCardItem != null) {
            val isSendExpress =
                if (firstCardItem.isSendExpress == true) "1" else "0"
            // The array order must match the five keys that trackExpressEvent assigns by index.
            trackExpressEvent(arrayOf(isSendExpress, firstCardItem.state, firstCardItem.cabinetName, firstCardItem.cpName, firstCardItem.vendorName))
        }
        // The number is already stored, so its row is replaced with the first remote item rather
        // than inserted.
        if (cardEntity != null) {
            val card = if (cardList != null) cardList.getOrNull(0) else null
            if (card != null) {
                // 替换相应数值的属性
                val updateValue = ExpressUtils.encryptCardData(card)
                // 用户手机号，加密后存储
                val phoneUser = card.phoneNo.toString()
                val encryptPhoneNo = EncryptionUtils.encrypt("ALIAS_ACCOUNT", phoneUser)
                // Differs from the entity built in insertExpressItem only in the first boolean,
                // which is false here and true there.
                val entity = ExpressEntity(
                    trackingNo,
                    card.state,
                    encryptPhoneNo,
                    false,
                    true,
                    NumberUtils.toLongSafely(card.operateTime),
                    updateValue
                )
                // Keeps the stored position so that the card's place in the list does not change
                // after the update.
                entity.position = cardEntity.position
                DebugLogger.info("replaceExpressData:%s", entity)
                repository.insertSingleExpress(entity)
            }
            // Runs even when the remote list was empty and nothing was written.
            dataControl.updateResidentCard(true)

            // 返回远端数据状态码
            return remote.code
        } else {
            // The number is not stored: a null remote list writes nothing, and otherwise every
            // remote item is inserted.
            if (cardList == null) {
                dataControl.updateResidentCard(true)
                return remote.code
            }
            for (one in cardList) {
                // Each item is converted by toEntity, not by the encrypt-and-build path used
                // above.
                val entity = one.toEntity()
                DebugLogger.info("replaceExpressData insert:%s", entity)
                repository.insertSingleExpress(entity)
            }

            dataControl.updateResidentCard(true)

            // 返回远端数据状态码
            return remote.code
        }
    }

    suspend fun deleteExpress(trackingNo: String) {
        repository.deleteSingleExpress(trackingNo)
    }

    override suspend fun deleteAll() {
        repository.deleteLocalExpressList()
    }

    override suspend fun subscribeExpress(
        subscribeTrackNo: String,
        channel: String
    ): Boolean {
        // An already stored number is rejected before any network call.
        val cardEntity: ExpressEntity? =
            repository.querySingleExpress(subscribeTrackNo)
        if (cardEntity != null) {
            DebugLogger.error("local subscribeTrackingNo is exist")
            return false
        }

        val response: ExpressResult<List<CardListBeanItem>> =
            repository.fetchExpressListByTrackingNo(subscribeTrackNo, "1")
        val cardList = response.data
        // Only a response code of "1" with a non-null list counts as a usable answer.
        if (response.code != "1" || cardList == null) {
            return false
        }

        if (cardList.isEmpty()) {
            DebugLogger.error("subscribeExpress subscribeTrackingNo result.data is empty")
            return false
        }

        // Uses only the item whose tracking number matches exactly. If none matches, it returns
        // false and sends no tracking event.
        val card = cardList.firstOrNull { it.trackingNo == subscribeTrackNo } ?: return false
        val tickRequest = ExpressTickRequest(card.trackingNo, card.vendor, card.cpCode, card.orderInfo2Str())
        val isSubscribeSuccess: Boolean = remoteTickExpress(tickRequest)
        // The database write and card refresh happen only after a successful remote tick. A failed
        // tick still sends a tracking event below.
        if (isSubscribeSuccess) {
            DebugLogger.debug("subscribeExpress insertInDb")
            val value = ExpressUtils.encryptCardData(card)
            // 用户手机号，加密后存储
            val user = card.phoneNo.toString()
            val encryptPhoneNo = EncryptionUtils.encrypt("ALIAS_ACCOUNT", user)
            val entity = ExpressEntity(
                card.trackingNo,
                card.state,
                encryptPhoneNo,
                false,
                true,
                NumberUtils.toLongSafely(card.operateTime),
                value
            )
            DebugLogger.debug("replaceExpressData:%s", entity)
            repository.insertSingleExpress(entity)
            dataControl.updateResidentCard(true)

            DebugLogger.info("subscribeExpress insert db success")
        }
        // The event is sent on success and on failure, with result_code "1" or "0", but not on the
        // early returns above.
        val paramsMap: LinkedHashMap<String, String> = LinkedHashMap()
        paramsMap["cp_code"] = card.cpCode ?: ""
        paramsMap["vendor"] = card.vendor ?: ""
        paramsMap["channel"] = channel
        paramsMap["result_code"] = if (isSubscribeSuccess) "1" else "0"
        DebugLogger.info("subscribeExpress subscribeTrackingNo isSubscribeSuccess value = $isSubscribeSuccess")
        trackSubscribeEvent(paramsMap)
        return isSubscribeSuccess
    }

    /**
     * The stored entity takes its tracking number from the parsed JSON, not from this parameter.
     */
    suspend fun insertExpressItem(trackingNo: String, expressEntity: String) {
        var card: CardListBeanItem? =
            MoshiUtils.fromJson(expressEntity, CardListBeanItem::class.java)
        // JSON that cannot be parsed yields an empty CardListBeanItem, which is still encrypted
        // and inserted.
        if (card == null) {
            card = CardListBeanItem()
        }
        val updateValue = ExpressUtils.encryptCardData(card)
        // 用户手机号，加密后存储
        val user = card.phoneNo.toString()
        val encryptPhoneNo = EncryptionUtils.encrypt("ALIAS_ACCOUNT", user)
        val entity = ExpressEntity(
            card.trackingNo,
            card.state,
            encryptPhoneNo,
            true,
            true,
            NumberUtils.toLongSafely(card.operateTime),
            updateValue
        )
        repository.insertSingleExpress(entity)
    }

    suspend fun replaceExpressItemAndUpdate(
        trackingNo: String,
        expressEntity: String
    ) {
        // The insert is suspended until it completes, so the cards are rebuilt from a database
        // that already holds the new row.
        insertExpressItem(trackingNo, expressEntity)
        // 确保数据库更新后，桌面卡片完成更新
        dataControl.updateResidentCard(true)
    }

    override suspend fun queryRemoteBannerListByCode(businessCode: String): List<BannerListJson> {
        val data: List<BannerListJson>? = repository.queryRemoteBannerListByCode(businessCode)
        // A null remote answer becomes an empty list, so callers never receive null.
        return if (data == null) mutableListOf() else data
    }

    override suspend fun queryRemoteExpressSendList(ruleCode: String): List<ExpressSendJson>? {
        return repository.queryRemoteExpressSendList(ruleCode)
    }

    suspend fun remoteTickExpress(tickRequest: ExpressTickRequest): Boolean {
        // A null or empty tracking number yields false without a request to the repository.
        return if (AndroidUtil.isNotNullOrEmpty(tickRequest.trackingNo)) repository.remoteTickExpressByTrackingNo(
            tickRequest
        ) else false
    }

    suspend fun remoteUnbindTickExpress(tickRequest: ExpressTickRequest): Boolean {
        return if (AndroidUtil.isNotNullOrEmpty(tickRequest.trackingNo)) repository.remoteUnbindTickExpressByTrackingNo(
            tickRequest
        ) else false
    }

    fun trackSubscribeEvent(paramsMap: LinkedHashMap<String, String>) {
        val trackerManager: ITrackerManager? = ServiceConfig.trackerManager
        // Sends the subscribe event under AppCodes.codeE.
        trackerManager?.trackEvent(0, AppCodes.codeE, paramsMap)
    }

    fun trackExpressEvent(`object`: Any?) {
        if (`object` is Array<*>) {
            val array = `object`
            // Fields are assigned only for an array of exactly five elements. Non-String entries
            // become empty strings.
            if (array.size == 5) {
                trackingParams["express_direction"] = array[0] as? String ?: ""
                trackingParams["express_status"] = array[1] as? String ?: ""
                trackingParams["fetch_express_info_source"] = array[2] as? String ?: ""
                trackingParams["express_info_source"] = array[3] as? String ?: ""
                trackingParams["express_operator"] = array[4] as? String ?: ""
            }
        }
        val trackerManager: ITrackerManager? = ServiceConfig.trackerManager
        // Sends the whole shared map under AppCodes.codeG, including values left over from earlier
        // calls.
        trackerManager?.trackEvent(0, AppCodes.codeG, trackingParams)
    }
}
