/*
 * Keeps a list of express parcel cards from a remote service, both in a Room database and in an
 * in-memory list. updateExpressList loads page 0 and then the later pages of 20, one after
 * another. It decrypts the phone fields, then replaces both the table and the memory list. On a
 * non-"1" code or any failure it falls back to the stored rows. The DAO is built lazily on first
 * use, and before it is handed out, old rows are re-encrypted by migrateData while the calling
 * thread blocks. Single-item insert and delete keep the memory list and the table in step by
 * tracking number.
 */
package com.hihonor.express.data.network.service

import androidx.room.Room

import com.hihonor.express.data.database.ExpressDataMigration
import com.hihonor.express.data.database.dao.IExpressListDao
import com.hihonor.express.data.database.db.ExpressListDb
import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.data.database.enetity.toCardListBeanItem
import com.hihonor.express.data.database.enetity.toDomainModel
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.CardListJson
import com.hihonor.express.data.network.model.ExpressBannerRequest
import com.hihonor.express.data.network.model.ExpressRequest
import com.hihonor.express.data.network.model.ExpressSearchRequest
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.ExpressSendRequest
import com.hihonor.express.data.network.model.ExpressTickRequest
import com.hihonor.express.data.network.model.toEntity
import com.hihonor.express.presentation.model.ExpressResult
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AccountFacade
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ErrorType
import unnamed.ExpressException
import unnamed.ExpressRemoteDataSource
import unnamed.ExpressUtils
import unnamed.ServiceConfig
import unnamed.ServiceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Repository for updating and querying express delivery information both from
 * remote and local storage
 *
 */
class ExpressListRepositoryImpl private constructor(
    clazz: Class<ExpressRetrofitService>,
) :
    ServiceRepository<ExpressRetrofitService>(clazz), ExpressRemoteDataSource {

    /**
     * Built the first time any method touches expressDao. Migrations in both directions between
     * versions 1 and 2 are registered, and fallbackToDestructiveMigration recreates the tables
     * when no registered path covers a version change. The also block runs migrateData under
     * runBlocking, so the first caller waits until every unmigrated row is rewritten.
     */
    private val expressDao: IExpressListDao by lazy {
        Room.databaseBuilder(
            AppContextHolder.getGlobalContext(),
            ExpressListDb::class.java, "express_list.db"
        )
            .addMigrations(
                ExpressDataMigration().migration1to2,
                ExpressDataMigration().migration2to1
            )
            .fallbackToDestructiveMigration()
            .build().getCardListDao()
            .also { dao ->
                runBlocking {
                    // The new dao is passed in directly because expressDao has not finished
                    // initialising at this point.
                    migrateData(dao)
                }
            }
    }

    /**
     * Latest card list held in memory. updateExpressList replaces it, and the single-item methods
     * edit it in place. getExpressFromMemory returns this object itself, so its holders see
     * in-place edits but not later reassignments.
     */
    private var expressData: ArrayList<CardListBeanItem> = arrayListOf()
    /**
     * Set when updateExpressList starts; insertExpressList logs the elapsed time since then.
     */
    private var startTime = 0L
    companion object {
        /**
         * Volatile makes a published instance visible across threads.
         */
        @Volatile
        private var instance: ExpressListRepositoryImpl? = null

        /**
         * The second null check inside the lock stops two racing threads from both constructing an
         * instance. clazz matters only on the first successful call; later calls return the
         * existing instance whatever clazz they pass.
         */
        fun getInstance(clazz: Class<ExpressRetrofitService>) =
            instance ?: synchronized(ExpressListRepositoryImpl::class.java) {
                instance ?: ExpressListRepositoryImpl(clazz).also {
                    instance = it
                }
            }
    }

    /**
     * Converts each item with toEntity and swaps the whole table for the result in one DAO call.
     * An empty input leaves the stored rows untouched.
     */
    private suspend fun insertExpressList(expressList: List<CardListBeanItem>) {
        AppLogger.i("updateExpressList.......${expressList.size}.....time:${System.currentTimeMillis() - startTime}")
        if (expressList.isNotEmpty()) {
            val listEntity = mutableListOf<ExpressEntity>()
            expressList.forEach {
                listEntity.add(it.toEntity())
            }
            if (listEntity.isNotEmpty()) {
                expressDao.deleteAllAndInsert(listEntity)
            } else {
                expressDao.deleteAll()
            }
        }
    }

    //将旧列表中的加密字段使用新密钥重新加密并存储
    suspend fun migrateData(dao: IExpressListDao) {
        AppLogger.i("migrateData")
        // An empty table ends the migration at once.
        val dbList = dao.getCardList().takeIf { it.isNotEmpty() } ?: return
        dbList.forEach { oldExpressEntity ->
            if (oldExpressEntity.changedEncryption == true) {
                AppLogger.i("this express not need migrate")
                return@forEach
            }
            migrateSingleData(dao, oldExpressEntity)
        }
    }

    /**
     * Rebuilds one row. The card data is re-encrypted with ExpressUtils.encryptCardData, the
     * stored trackingNo is decrypted to form the new key, and changedEncryption is set to true.
     * The old row is located by its stored trackingNo so that removal and insertion happen in one
     * deleteAndInsert call.
     */
    private suspend fun migrateSingleData(dao: IExpressListDao, oldExpressEntity: ExpressEntity) {
        val cardData = oldExpressEntity.toDomainModel()
        val encrypted = ExpressUtils.encryptCardData(cardData)
        val trackingNo = ExpressUtils.decryptString(oldExpressEntity.trackingNo.toString())
        val expressEntity = ExpressEntity(
            trackingNo,
            oldExpressEntity.state,
            oldExpressEntity.phoneNumber,
            oldExpressEntity.isTail,
            true,
            oldExpressEntity.time,
            encrypted
        )
        dao.deleteAndInsert(oldExpressEntity.trackingNo.toString(), expressEntity)
    }

    // 异步查询快递列表数据
    @Throws(ExpressException::class)
    suspend fun queryExpressList(index: Int): List<CardListBeanItem> {
        // Fetches one page of 20 at the given index and reads only the first element of items. Its
        // packageInfoList is cast to List<CardListBeanItem>, and the phone fields of those same
        // objects are decrypted in place. A null or empty items gives an empty list.
        val expressListBean =
            try {
                // Any exception from the call is logged and replaced by ExpressException with
                // INTERFACE_ERROR, so the cause is not passed on.
                getService().queryExpressListAsync(ExpressRequest(index, 20))
            } catch (e: Exception) {
                LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
                throw ExpressException(ErrorType.INTERFACE_ERROR)
            }

        val size = expressListBean.data?.items?.size ?: 0
        val expressList =
            if (size > 0) {
                (expressListBean.data?.items?.get(0)?.packageInfoList
                    as List<CardListBeanItem>).apply {
                        forEach {
                            // If getEncryptionManager returns null, the safe call yields null and
                            // the field is cleared instead of staying encrypted.
                            it.phoneNo = it.phoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
                            it.senderPhoneNo = it.senderPhoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
                        }
                    }
            } else {
                mutableListOf()
            }
        return expressList
    }

    /**
     * Failures are logged and swallowed; the in-memory list is left as it is.
     */
    override suspend fun deleteLocalExpressList() {
        try {
            expressDao.deleteAll()
        } catch (e: Throwable) {
            AppLogger.e("deleteLocalExpressList error:$e")
        }
    }

    /**
     * Removes the card from memory and from the table; errors are logged and swallowed. Every
     * stored row with an equal trackingNo is deleted, so duplicates go too.
     */
    override suspend fun deleteSingleExpress(trackingNo: String) {
        try {
            if (expressData.isNotEmpty()) {
                AppLogger.d("deleteSingleExpress expressData is not empty")
                val cacheList = mutableListOf<CardListBeanItem>()
                cacheList.clear()
                // The loop walks this copy while removing from expressData, which avoids a
                // ConcurrentModificationException on the list being changed.
                cacheList.addAll(expressData)
                cacheList.forEachIndexed { index, it ->
                    if (trackingNo == it.trackingNo) {
                        AppLogger.d("deleteSingleExpress trackingNo: ${ExpressUtils.maskTrackingNo(trackingNo)}")
                        expressData.remove(it)
                    }
                }
            }
            val dbList = expressDao.getCardList()
            dbList.forEach {
                if (it.trackingNo == trackingNo) {
                    expressDao.deleteData(it.trackingNo.toString())
                }
            }
        } catch (e: Throwable) {
            AppLogger.e("deleteSingleExpress error:$e")
        }
    }

    /**
     * Insert-or-replace by tracking number. An empty memory list is first filled from the table,
     * so the new card joins the existing ones instead of standing alone.
     */
    override suspend fun insertSingleExpress(entity: ExpressEntity) {
        try {
            val cacheList = mutableListOf<CardListBeanItem>()
            if (expressData.isEmpty()) {
                AppLogger.d("insertSingleExpress expressData is empty")
                expressData = (queryLocalExpressList() as? ArrayList<CardListBeanItem>) ?: arrayListOf()
            }
            cacheList.addAll(expressData)
            cacheList.forEachIndexed { index, it ->
                if (entity.trackingNo == it.trackingNo) {
                    expressData.remove(it)
                }
            }
            // Appended at the end, so memory order can differ from table order after an update.
            expressData.add(entity.toCardListBeanItem())

            val dbList = expressDao.getCardList()
            dbList.forEach {
                if (it.trackingNo == entity.trackingNo) {
                    expressDao.deleteData(it.trackingNo.toString())
                }
            }
            // Runs after matching rows are deleted, so the table keeps one row for this tracking
            // number.
            expressDao.insert(entity)
        } catch (e: Throwable) {
            AppLogger.e("insertSingleExpress error:$e")
        }
    }

    /**
     * 通过code查询当前的banner数据列表
     * @param businessCode
     */
    @Throws(ExpressException::class)
    override suspend fun queryRemoteBannerListByCode(businessCode: String): MutableList<BannerListJson?> {
        // Any exception becomes ExpressException INTERFACE_ERROR. A null data or bannerVos gives
        // an empty mutable list.
        val bannerListBean =
            try {
                getService().queryRemoteBannerInfoByCode(ExpressBannerRequest(businessCode))
            } catch (e: Exception) {
                LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
                throw ExpressException(ErrorType.INTERFACE_ERROR)
            }
        AppLogger.i("queryRemoteBannerListByCode->data:${bannerListBean.data}")
        return bannerListBean.data?.bannerVos.orEmpty().toMutableList()
    }

    /**
     *数据上架
     * @param ruleCode
     */
    @Throws(ExpressException::class)
    override suspend fun queryRemoteExpressSendList(ruleCode: String): List<ExpressSendJson?> {
        // Same error rule as the banner query; a null data gives an empty list.
        val expressSendListBean =
            try {
                getService().queryRemoteExpressSendList(ExpressSendRequest(ruleCode))
            } catch (e: Exception) {
                LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
                throw ExpressException(ErrorType.INTERFACE_ERROR)
            }
        return expressSendListBean.data.orEmpty()
    }

    /**
     * Linear scan comparing the text form of each stored trackingNo. The first match is returned;
     * no match and errors both yield null.
     */
    override suspend fun querySingleExpress(trackingNo: String): ExpressEntity? {
        try {
            val dbList = expressDao.getCardList()
            dbList.forEach {
                if (it.trackingNo.toString() == trackingNo) {
                    return it
                }
            }
        } catch (e: Throwable) {
            AppLogger.e("querySingleExpress error:$e")
        }
        return null
    }

    @Throws(ExpressException::class)
    override suspend fun remoteExpressListByTrackingNo(
        trackingNo: String,
        expressScene: String?,
        fromSourceType: String?,
    ): ExpressResult<List<CardListBeanItem>> {
        // The scene goes into the request only when non-empty. The logged-out endpoint is used
        // only when the user is not logged in and fromSourceType is exactly "1". For example, a
        // logged-out call with "2" still uses the logged-in endpoint. The login wait is inside the
        // try, so its failure also becomes INTERFACE_ERROR.
        val expressListBean =
            try {
                if (expressScene.isNullOrEmpty()) {
                    ExpressSearchRequest(trackingNo)
                } else {
                    ExpressSearchRequest(trackingNo, expressScene)
                }.run {
                    val isLogin = AccountFacade.awaitLoginState()
                    if (isLogin || fromSourceType != "1") {
                        getService().remoteExpressListByTrackingNo(this)
                    } else {
                        getService().remoteNoLoginExpressListByTrackingNo(this)
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
                throw ExpressException(ErrorType.INTERFACE_ERROR)
            }
        val size = expressListBean.data?.items?.size ?: 0
        val expressList =
            if (size > 0) {
                (expressListBean.data?.items?.get(0)?.packageInfoList
                    as List<CardListBeanItem>).apply {
                        forEach {
                            it.phoneNo = it.phoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
                            it.senderPhoneNo = it.senderPhoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
                        }
                    }
            } else {
                mutableListOf()
            }
        AppLogger.d("remoteExpressListByTrackingNo code:${expressListBean.code} ; size:${expressList.size}")
        // The server code and cnMessage are returned unchanged with the list, so callers must
        // check the code; a failing code can arrive with an empty list.
        return ExpressResult<List<CardListBeanItem>>(
            expressListBean.code, expressListBean.cnMessage,
            expressList
        )
    }

    @Throws(ExpressException::class)
    override suspend fun remoteTickExpressByTrackingNo(request: ExpressTickRequest): Boolean {
        // True only when code is exactly "1", and any other code gives false. Exceptions become
        // ExpressException.
        var isSuccess = false
        try {
            val expressSendBean =
                getService().remoteTickExpressByTrackingNo(request)
            if (expressSendBean.code == "1") {
                isSuccess = true
            }
            return isSuccess
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
    }

    @Throws(ExpressException::class)
    override suspend fun remoteUnbindTickExpressByTrackingNo(request: ExpressTickRequest): Boolean {
        // Same success rule as the tick call: only code "1" counts.
        var isSuccess = false
        try {
            val expressSendBean =
                getService().remoteUnbindTickExpressByTrackingNo(request)
            if (expressSendBean.code == "1") {
                isSuccess = true
            }
            return isSuccess
        } catch (e: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
    }

    // 同步reload快递列表数据
    override suspend fun updateExpressList(): ExpressResult<List<CardListBeanItem>> {
        // Result returned on every path. Its data is the local list whenever the remote path
        // fails.
        val expressResult = ExpressResult<List<CardListBeanItem>>()
        AppLogger.i("updateExpressList")
        try {
            startTime = System.currentTimeMillis()
            val expressList: ArrayList<CardListBeanItem> = arrayListOf()
            val expressListBean =
                try {
                    getService().queryExpressListAsync(ExpressRequest(0, 20))
                } catch (e: Exception) {
                    LogUtils.e("log_express->NetworkRepositoryService->Exception:${e.message}")
                    throw ExpressException(ErrorType.INTERFACE_ERROR)
                }
            AppLogger.i("updateExpressList : %s", expressListBean)
            expressResult.code = expressListBean.code
            expressResult.massage = expressListBean.cnMessage ?: ""
            // total is 0 when data or items is null or empty; otherwise it is the first item's
            // total text parsed with toInt. Non-numeric text throws, which the outer catch turns
            // into the local fallback.
            val total = kotlin.run {
                if (expressListBean.data?.items?.isEmpty() != false) {
                    return@run 0
                } else {
                    (expressListBean.data as CardListJson?)?.items?.get(0)?.total?.toInt() ?: 0
                }
            }
            //查询接口失败时直接查询本地列表
            if (expressListBean.code != "1") {
                // A non-"1" code serves the stored rows and makes them the memory list; the table
                // is not modified.
                expressResult.data = queryLocalExpressList()
                expressData = (expressResult.data as? ArrayList<CardListBeanItem>) ?: expressList
                return expressResult
            }
            //1.查询接口成功 ; 告知服务端列表为空
            if (expressListBean.code == "1" && total == 0) {
                // Success with total 0 empties both the memory list and the table.
                expressResult.data = expressList
                expressData = expressList
                expressDao.deleteAll()
                return expressResult
            }
            val cardData = expressListBean.data
            //告知服务端根据总查询结果有值
            val total2 = cardData?.items?.get(0)?.total
            // A null packageInfoList makes this cast throw, which ends in the local fallback
            // below.
            val infoList2 = cardData?.items?.get(0)?.packageInfoList as List<CardListBeanItem>
            infoList2.forEach {
                it.phoneNo = it.phoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
                it.senderPhoneNo = it.senderPhoneNo?.let { ServiceConfig.getEncryptionManager()?.decryptMsg(it) }
            }
            if (infoList2.isNotEmpty()) {
                expressList.addAll(infoList2)
            }
            var time = System.currentTimeMillis()
            //查询后续页数据
            if (!total2.isNullOrEmpty() && total2.toInt() > 20) {
                // Page count is the ceiling of total over 20. Total 45 gives 2 + 1 = 3 pages, so
                // indexes 1 and 2 are fetched after page 0. Each page is awaited before the next
                // starts, and any failing page aborts the update through the outer catch, leaving
                // the table unchanged.
                val page = total2.toInt() / 20 + (if (total2.toInt() % 20 > 0) 1 else 0)
                for (i in 1 until page) {
                    coroutineScope {
                        expressList.addAll(async { queryExpressList(i) }.await())
                    }
                }
            }
            AppLogger.d("queryExpressListAsync.....time......${System.currentTimeMillis() - time}")
            // The table is replaced only after every page has loaded, so a partial update never
            // reaches storage.
            insertExpressList(expressList)
            expressResult.data = expressList
            expressData = expressList
            return expressResult
        } catch (e: Throwable) {
            // On this path expressData is not updated. The code and message keep whatever was set
            // before the failure.
            AppLogger.e("updateExpressList error : %s", e)
            expressResult.data = queryLocalExpressList()
        }
        return expressResult
    }

    /**
     * Clears in place, so any list obtained from getExpressFromMemory is emptied too.
     */
    override fun clearExpressFromMemory() {
        expressData.clear()
    }

    /**
     * Returns the live list, not a copy; edits by the caller change the repository's state.
     */
    override fun getExpressFromMemory(): MutableList<CardListBeanItem> {
        return expressData
    }

    // 同步查询本地数据库的快递列表数据
    override suspend fun queryLocalExpressList(): List<CardListBeanItem> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. contains uses equals, so converted cards equal to an earlier
        // one are dropped. If reading fails, the rows collected so far, possibly none, are
        // returned.
        val expressList: MutableList<CardListBeanItem> = mutableListOf()
        try {
            expressDao.getCardList().forEach {
                val entity = it.toCardListBeanItem()
                if (!expressList.contains(entity)) {
                    expressList.add(entity)
                }
            }
        } catch (e: Throwable) {
            AppLogger.e("queryLocalExpressList error:$e")
        }
        return@withContext expressList
    }

    override suspend fun queryLocalExpressListByTime(): List<CardListBeanItem> = withContext(Dispatchers.IO) {
        // Same duplicate filtering and error handling as queryLocalExpressList, but rows come in
        // the order given by the DAO's sortByTime.
        val expressList: MutableList<CardListBeanItem> = mutableListOf()
        try {
            expressDao.sortByTime().forEach {
                val entity = it.toCardListBeanItem()
                if (!expressList.contains(entity)) {
                    expressList.add(entity)
                }
            }
        } catch (e: Throwable) {
            AppLogger.e("queryLocalExpressListByTime error:$e")
        }
        return@withContext expressList
    }
}
