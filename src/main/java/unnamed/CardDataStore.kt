/*
 * Declares the storage operations for service cards, which are kept apart by category, plus app
 * icon URLs and one JSON string of distributed operation data. Every operation is a suspend
 * function, so callers must run inside a coroutine. Many categories pair an insert with a get-all
 * and a delete-all, so a caller can replace a category by deleting it and then inserting the new
 * list.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl

interface CardDataStore {
    suspend fun getAllRemovedData(): List<ServiceCard>

    /**
     * Removes only the given cards from the removed set, unlike the delete-all operations of other
     * categories.
     */
    suspend fun deleteRemovedFromDataBase(cardInfoList: List<ServiceCard>)

    suspend fun insertRemovedToDataBase(cardInfo: ServiceCard)

    suspend fun getAllRecentData(): List<ServiceCard>

    /**
     * Distributed operation data is stored and returned as one JSON string rather than as a card
     * list.
     */
    suspend fun getAllOpDistributedData(): String

    suspend fun deleteAllOpDistributedData()

    suspend fun getAllDiyData(): List<ServiceCard>

    suspend fun deleteAllDiyData()

    suspend fun insertRecentData(cardInfo: ServiceCard)

    suspend fun deleteRecentData(pkgName: String): Boolean

    suspend fun deleteAllRecentData()

    suspend fun insertCommercialList(cardInfoList: List<ServiceCard>)

    suspend fun getAllCommercialData(): List<ServiceCard>

    suspend fun deleteAllCommercialData()

    suspend fun getAllColdData(): List<ServiceCard>

    suspend fun deleteAllColdData()

    suspend fun getAllAppIconUrl(): List<AppIconUrl>

    suspend fun insertAppIconUrl(sysPlusCenterIconList: List<AppIconUrl>)

    suspend fun deleteAppIconUrl()

    suspend fun insertDiyList(diyCardInfoList: List<ServiceCard>)

    suspend fun getAllOpRecommendData(): List<ServiceCard>

    suspend fun deleteAllOpRecommendData()

    suspend fun insertColdList(coldCardInfoList: List<ServiceCard>)

    suspend fun insertOpDistributedList(opDistributedJson: String)

    suspend fun insertOpRecommendList(recommendCardInfoList: List<ServiceCard>)

    suspend fun insertPushData(pushCardInfo: ServiceCard)

    suspend fun getAllPushData(): List<ServiceCard>

    suspend fun updateYoyoDataInfo(pushCardInfo: ServiceCard)

    suspend fun insertYoyoList(yoyoCardInfoList: List<ServiceCard>)

    suspend fun getAllAppIconImage(): List<ServiceCard>

    suspend fun deleteAllYoyoData()

    suspend fun insertRecentList(recentUseCardList: List<ServiceCard>): Boolean
}
