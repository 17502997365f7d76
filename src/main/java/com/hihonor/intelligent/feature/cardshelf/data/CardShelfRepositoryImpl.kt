/*
 * Fetches card shelf data from a remote service, writes it into local DAO tables and reads it back
 * as domain items. remoteCardShelfData requests the category cards under a 15-second timeout, then
 * either replaces or merges the stored categories, depending on whether it is the first request.
 * remoteCategoryListAsync sets the shared privacySwitchState on success, and later
 * remoteCardShelfMoreAsync requests send that value, so until the first successful category call
 * those requests send the switch as on. remoteCardShelfMoreAsync also uses lastRemoteListDataHash
 * to skip repeated lists. Failures are logged and become null or a status text rather than being
 * thrown, except in the plain DAO helpers.
 */
package com.hihonor.intelligent.feature.cardshelf.data

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity
import com.hihonor.intelligent.feature.cardshelf.data.database.model.toDomainModel
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfMoreRequest
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfRequestNew
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CategoryListRequest
import com.hihonor.intelligent.feature.cardshelf.data.network.model.DeviceInfo
import com.hihonor.intelligent.feature.cardshelf.data.network.model.GuideResponseJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceCategoryJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.SpaceInfo
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toAllListEntity
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toEntity
import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import java.net.SocketTimeoutException
import kotlinx.coroutines.withTimeout
import unnamed.ContentHolder
import unnamed.CardShelfDataSource
import unnamed.CardShelfModule2
import unnamed.CardShelfUtil
import unnamed.AppContext2
import unnamed.HonorOaIdManager
import unnamed.buildOperationResource
import unnamed.ServiceCategoryMapper
import unnamed.ServiceCategoryItem
import unnamed.ServiceItem
import unnamed.CategoryListResult
import unnamed.CardShelfResult

/**
 * Card shelf api service new. Repository impl. This class contains business logic of service card details query.
 */
class CardShelfRepositoryImpl : CardShelfDataSource {

    /**
     * Privacy switch sent with "more" requests, 1 for on and 0 for off. It starts at 1 and is
     * changed only by a successful remoteCategoryListAsync call. The parameter of the same name in
     * remoteCardShelfData is separate and never writes this field.
     */
    private var privacySwitchState = PRIVACY_SWITCH_ON
    /**
     * Hash of the last category code plus service list that was stored by
     * remoteCardShelfMoreAsync. It is 0 until the first successful insert.
     */
    private var lastRemoteListDataHash: Int = 0

    /**
     * This method constructs a request for remote card shelf service, sends the request,
     * handles the response, and converts it to the original model.
     */
    private suspend fun remoteCardShelfAsyncNew(
        serviceNewCategory: List<ServiceNewCategory>?,
        privacySwitch: String?,
        requestNonce: String?
    ): GuideResponseJson? {
        // Every Throwable is turned into null here, including the timeout exception thrown by
        // withTimeout, so callers only ever see null on failure.
        return try {
            Logger.d("CardShelfRepositoryImpl: remoteCardShelfAsyncNew")
            // The 15000 ms limit covers the switch mapping, the request build and the network call
            // together.
            withTimeout(TIMEOUT_MS) {
                // Shadows the String parameter with its mapped Int: "off" gives 0, and null or any
                // other text gives 1.
                val privacySwitch = getPrivacySwitch(privacySwitch)
                Logger.d("remoteCardShelfAsyncNew privacySwitch=$privacySwitch")

                // Create the request object
                val request = CardShelfRequestNew(
                    bizDomain = SERVICE_CODE,
                    count = privacySwitch,
                    deviceInfo = DeviceInfo(
                        HonorOaIdManager.getOaIdInfoForSync().honorOaId
                    ),
                    categoryList = serviceNewCategory?.map { it.categoryCode ?: "" }
                )

                // Send the request and handle the response
                val requestNonceParams = hashMapOf("x-request-nonce" to requestNonce.orEmpty())
                // Sent together with a header map holding the nonce under x-request-nonce. A null
                // nonce is sent as an empty string, and a category with a null code is sent as "".
                val serviceCardResponse =
                    CardShelfModule2.cardShelfRetrofitService.remoteCardShelfAsync(
                        request,
                        requestNonceParams
                    )
                Logger.d("remoteCardShelfAsyncNew response : $serviceCardResponse")
                // A response counts as failed if it is unsuccessful, has no data, or has a null or
                // empty serviceList. All of these yield null, and the local tables are then left
                // unchanged.
                if (!serviceCardResponse.success || serviceCardResponse.data == null ||
                    (serviceCardResponse.data.serviceList == null) ||
                    serviceCardResponse.data.serviceList?.isEmpty() == true
                ) {
                    Logger.e(
                        "$LOG_PREFIX: Request failed," +
                            "the reason is: ${serviceCardResponse.cnMessage}"
                    )
                    null
                } else {
                    Logger.d("$LOG_PREFIX: remoteCardShelfAsyncNew serviceCardResponse.success")
                    // The requested categories are passed along with the data, so the conversion
                    // can relate the returned services to them.
                    CardShelfUtil.convertToOriginalModelFromUniform(
                        serviceCardResponse.data,
                        serviceNewCategory
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e("$LOG_PREFIX: remoteCardShelfAsyncNew failed,exception: $e")
            null
        }
    }

    /**
     * Always runs the local update before mapping, even when the fetch returned null. In that case
     * updateToLocal only logs, and this method returns null.
     */
    override suspend fun remoteCardShelfData(
        isFirstRequest: Int,
        privacySwitchState: String?,
        serviceNewCategory: List<ServiceNewCategory>?,
        requestNonce: String
    ): CardShelfResult? {
        Logger.d("$LOG_PREFIX: remoteCardShelfData")
        val guideResponseJson =
            remoteCardShelfAsyncNew(serviceNewCategory, privacySwitchState, requestNonce)
        updateToLocal(guideResponseJson, isFirstRequest)
        return guideResponseJson?.toDomainModel()
    }

    /**
     * This method sends a request commonService to retrieve card shelf list and returns the result.
     */
    override suspend fun remoteCategoryListAsync(privacySwitch: String?): CategoryListResult? {
        Logger.d("$LOG_PREFIX: remoteCategoryListAsync")
        return try {
            // Only the mapped Int goes into the request, while the raw string is what gets
            // persisted below.
            val currentPrivacySwitch = getPrivacySwitch(privacySwitch)
            Logger.d("remoteCategoryListAsync privacySwitch=$currentPrivacySwitch")
            // Create CategoryListRequest object
            val request = CategoryListRequest(
                bizDomain = SERVICE_CODE,
                count = currentPrivacySwitch,
                deviceInfo = DeviceInfo(
                    HonorOaIdManager.getOaIdInfoForSync().honorOaId
                )
            )

            // Execute the remote call to get the category list
            val response = CardShelfModule2.cardShelfRetrofitService
                .remoteCategoryListAsync(request)
            Logger.d("remoteCategoryListAsync response : $response")

            // On success, the raw privacySwitch string (possibly null) is saved through SPUtils,
            // and the mapped Int replaces the field used by later "more" requests. On failure,
            // both stay as they were.
            if (response.success) {
                SPUtils.save(
                    AppContext2.globalContext, SP_KEY_PRIVACY_SWITCH,
                    SP_VALUE_PRIVACY_SWITCH_STATE, privacySwitch
                )
                privacySwitchState = currentPrivacySwitch
                Logger.d("$LOG_PREFIX: remoteCategoryListAsync,serviceCardResponse.success")
                // Handle successful response
                response.data?.toDomainModel()
            } else {
                // Handle unsuccessful response
                Logger.e(
                    "$LOG_PREFIX: remoteCategoryListAsync," +
                        "Request failed,the reason is: ${response.cnMessage}"
                )
                null
            }
        } catch (e: Throwable) {
            Logger.e("$LOG_PREFIX: remoteCategoryListAsync failed,reason: $e")
            null
        }
    }

    /**
     * Reports its outcome through the holder's text: "NETWORK DISCONNECT", "SERVER ERROR", "SAME
     * DATA", "SOCKET TIMEOUT", or "SUCCESS" with the service list. Both catch blocks return a
     * holder, so this method hands back a status instead of throwing.
     */
    override suspend fun remoteCardShelfMoreAsync(
        serviceCode: String,
        resourceId: String?
    ): ContentHolder {
        val ar = ContentHolder()
        try {
            Logger.d("$LOG_PREFIX: remoteCardShelfMoreAsync")

            // Checked before any request is built, so no network call is made while offline.
            if (!NetworkStateManager.isNetworkAvailable3()) {
                ar.setText("NETWORK DISCONNECT")
                return ar
            }

            // Create the request object
            val request = CardShelfMoreRequest(
                bizDomain = SERVICE_CODE,
                spaceInfo = SpaceInfo(spaceCode = resourceId),
                privacySwitch = privacySwitchState,
                categoryCode = serviceCode,
                deviceInfo = DeviceInfo(
                    HonorOaIdManager.getOaIdInfoForSync().honorOaId
                )
            )

            // Send the request
            val serviceCardListResponse =
                CardShelfModule2.cardShelfRetrofitService.remoteCardShelfMoreAsync(request)

            if (!serviceCardListResponse.success) {
                Logger.e(
                    "$LOG_PREFIX: Request failed," +
                        "the reason is: ${serviceCardListResponse.cnMessage}"
                )
                ar.setText("SERVER ERROR")
                return ar
            } else {
                Logger.d("$LOG_PREFIX: serviceCardListResponse.success")
                val serviceDataJson = serviceCardListResponse.data

                // When data or its list is null, the duplicate check is skipped. An entity with a
                // null service list is then stored, the hash is kept, and "SUCCESS" is returned
                // with an empty list.
                serviceDataJson?.list?.let { list ->
                    val listHash = (serviceCode + list.toString()).hashCode()
                    // The hash is taken from the category code and the unfiltered server list, and
                    // recorded only after the database insert succeeds. A repeat of the same list
                    // for the same category therefore returns "SAME DATA" without touching the
                    // database.
                    if (listHash == lastRemoteListDataHash) {
                        Logger.i("same hash may be same data, return!")
                        ar.setText("SAME DATA")
                        return ar
                    }
                }

                // Filtering happens after the hash check, so the hash reflects the unfiltered list
                // while the database gets the filtered one.
                val filteredList =
                    filterService(resourceId, serviceDataJson?.list)?.map(
                        CardShelfUtil::toServiceJson
                    )
                // Only categoryCode and serviceList carry data. The type and name are empty, and
                // the count is 0.
                val result = ServiceCategoryJson(
                    type = "",
                    categoryCode = serviceCode,
                    categoryName = "",
                    serviceList = filteredList,
                    allServiceCount = 0
                )
                
                val res = result.toAllListEntity()
                // The insert runs before the hash is recorded. If it throws, the Throwable catch
                // returns "SERVER ERROR" and the hash keeps its old value, so a retry of the same
                // list is not reported as "SAME DATA".
                CardShelfModule2.cardShelfListDao.insert(res)
                serviceDataJson?.list?.let {
                    lastRemoteListDataHash = (serviceCode + it.toString()).hashCode()
                }

                // Built from the filtered list, so services removed by filterService are neither
                // stored nor returned.
                val finalResult = mutableListOf<ServiceItem>()
                filteredList?.forEach {
                    finalResult.add(it.toDomainModel())
                }
                ar.setContent("SUCCESS", finalResult)
                return ar
            }
        } catch (e: SocketTimeoutException) {
            ar.setText("SOCKET TIMEOUT")
            return ar
        } catch (e: Throwable) {
            ar.setText("SERVER ERROR")
            return ar
        }
    }

    /**
     * Maps every stored category row to a domain item. Both a null result from the DAO and any
     * exception give null.
     */
    override suspend fun localCardShelf(): List<ServiceCategoryItem>? {
        return try {
            Logger.d("$LOG_PREFIX: localCardShelf runs")
            CardShelfModule2.cardShelfDao.getAll()?.map(ServiceCategoryEntity::toDomainModel)
        } catch (e: Throwable) {
            Logger.e("$LOG_PREFIX: localCardShelf failed,reason: $e")
            null
        }
    }

    /**
     * Returns the service list of the stored list entity that getAll finds for resourceId. A
     * missing entity, a null list or an exception all give null.
     */
    override suspend fun localCardShelfMoreList(
        resourceId: String
    ): List<ServiceItem>? {
        return try {
            Logger.d("$LOG_PREFIX: localCardShelf runs")
            CardShelfModule2.cardShelfListDao
                .getAll(resourceId)?.toDomainModel()
                ?.serviceList
        } catch (e: Throwable) {
            Logger.e("$LOG_PREFIX: localCardShelf failed,reason: $e")
            null
        }
    }

    /**
     * This helper and the two paged helpers below have no try block, so DAO exceptions reach the
     * caller.
     */
    suspend fun getDBDataSize(): Int {
        return CardShelfModule2.cardShelfDao.getDataSize()
    }

    suspend fun getPagedCategoryCount(): Int {
        val dbCount = CardShelfModule2.cardShelfDao.getPagedDataSize()
        Logger.d("cardShelfFloor", "Paged serviceCategory count is [%s]", dbCount)
        return dbCount
    }

    suspend fun getPagedCategoryList(): List<ServiceCategoryItem>? {
        return CardShelfModule2.cardShelfDao.getPaged()?.map { it.toDomainModel() }
    }

    /**
     * This method saves the given list of service card shelf items to the local storage.
     */
    suspend fun saveLocalCardShelf(items: List<ServiceCategoryItem>) {
        // The items are mapped before deleteAll, so a mapping failure leaves the table intact.
        // After that the table is fully replaced by the new items.
        val entityList =
            items.map { ServiceCategoryMapper.toServiceCategoryEntity(it) }
        CardShelfModule2.cardShelfDao.deleteAll()
        CardShelfModule2.cardShelfDao.insertPermanents(entityList)
    }

    /**
     * Updates local card shelf data based on the given card shelf model.
     */
    private suspend fun updateToLocal(card: GuideResponseJson?, firstRequest: Int) {
        // A value of 1 replaces the whole category table. Any other value merges the categories
        // through insertPermanents without deleting first. A null card or category list changes
        // nothing in either case.
        if (firstRequest == FIRST_REQUEST_CARD) {
            // Insert category list into the database if it exists
            updateFirstLocal(card)
        } else {
            card?.categoryList?.let {
                updateCategory(it)
                Logger.d("remoteCardShelfAsync,update db is success!")
            } ?: run {
                Logger.d("remoteCardShelfAsync,update db is error!")
            }
        }
    }

    private suspend fun updateFirstLocal(card: GuideResponseJson?) {
        card?.categoryList?.let {
            saveCategoryList(it)
            Logger.d("remoteCardShelfAsync, insert db is success!")
        } ?: run {
            Logger.d("remoteCardShelfAsync, insert db is error!")
        }
    }

    /**
     * Clears the table and then inserts, so categories missing from the response are removed.
     * updateCategory keeps them instead.
     */
    private suspend fun saveCategoryList(categoryList: List<ServiceCategoryJson>) {
        val entityList = categoryList.map { it.toEntity() }
        CardShelfModule2.cardShelfDao.deleteAll()
        CardShelfModule2.cardShelfDao.insertPermanents(entityList)
    }

    private suspend fun updateCategory(categoryList: List<ServiceCategoryJson>) {
        val entityList = categoryList.map { it.toEntity() }
        CardShelfModule2.cardShelfDao.insertPermanents(entityList)
    }

    /**
     * Filters out services that are download-recommended but whose app download or
     * recall ability check does not return 200.
     */
    private fun filterService(resourceId: String?, list: List<UniformModel>?): List<UniformModel>? {
        // A null or blank resourceId skips filtering entirely and returns the list as given,
        // including null.
        if (resourceId.isNullOrBlank()) {
            return list
        }
        return list?.filter {
            val operationResource = it.buildOperationResource(resourceId)
            // Drops an item only when it has an operation resource, that resource is
            // download-recommended, and its ability check is not 200. For example, a recommended
            // item whose check returns 404 is dropped, but the same item returning 200, or an item
            // with no resource, is kept.
            !(operationResource != null && operationResource.isDownloadRecommend() &&
                operationResource.checkAppDownOrRecallAbility() != 200)
        }
    }

    /**
     * Returns the privacy switch state based on the input value.
     * If the input value is not equal to
     * SP_VALUE_PRIVACY_SWITCH_OFF, PRIVACY_SWITCH_ON is returned.
     * Otherwise,
     * PRIVACY_SWITCH_OFF is returned.
     */
    private fun getPrivacySwitch(privacySwitch: String?): Int {
        // The comparison is exact and case-sensitive, so "OFF" or null map to 1 just like "on".
        return if (privacySwitch != SP_VALUE_PRIVACY_SWITCH_OFF) {
            PRIVACY_SWITCH_ON
        } else {
            PRIVACY_SWITCH_OFF
        }
    }

    companion object {
        private const val PRIVACY_SWITCH_ON = 1

        // Constants
        private const val SERVICE_CODE = "HIBOARD_SHELF"
        /**
         * Applies only to remoteCardShelfAsyncNew. The category-list and "more" calls get no
         * timeout from this class.
         */
        private const val TIMEOUT_MS = 15000L
        private const val PRIVACY_SWITCH_OFF = 0

        // SharedPreferences keys and values
        private const val SP_KEY_PRIVACY_SWITCH = "privacySwitch"
        /**
         * Both this key and SP_KEY_PRIVACY_SWITCH are passed to SPUtils.save, together with the
         * raw switch string.
         */
        private const val SP_VALUE_PRIVACY_SWITCH_STATE = "privacySwitchState"
        private const val SP_VALUE_PRIVACY_SWITCH_OFF = "off"
        /**
         * updateToLocal compares isFirstRequest against this value to choose between replacing and
         * merging the stored categories.
         */
        private const val FIRST_REQUEST_CARD = 1

        // Log tag
        private const val LOG_PREFIX = "CardShelfRepositoryImpl"
    }
}
