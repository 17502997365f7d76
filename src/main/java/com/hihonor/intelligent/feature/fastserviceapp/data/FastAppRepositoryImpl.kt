/*
 * Keeps a Room cache of fast-service categories, per-category service lists and the desktop DIY
 * selection, fills it from the rapid Retrofit service, and reads it back as domain models. Most
 * remote methods read the cached recommendation switch and call the server. Only on response code
 * "1" do they replace the matching tables, then map the rows for the caller. A status string on
 * the returned state object ("SUCCESS", "EMPTY DATA", "SERVER ERROR", "SOCKET TIMEOUT", "NETWORK
 * DISCONNECT") reports the outcome instead of an exception. Local loaders turn database failures
 * into empty or partial lists, so they return data only after a remote fetch or a DIY save has
 * filled the tables. Hiboard status, consent and the DIY hand-off go through one fixed
 * content-provider URI.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data

import android.content.Context
import android.net.Uri
import androidx.room.Room
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.database.FastAppDatabase
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.HiboardStatus
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toDomainModel
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.RapidCategoryJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.SelectTabRequest
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.ServiceCategoryJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.ServiceCategoryRequest
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppListJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.initCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.SearchFastAppRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson
import java.net.SocketTimeoutException
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FastAppCategoryInfo
import unnamed.FastAppCategoryState
import unnamed.FastAppGroup
import unnamed.FastAppRepository
import unnamed.FastAppSearchResult
import unnamed.HiBoardLocalSp
import unnamed.ProviderUtils2
import unnamed.ServiceLocator2
import unnamed.SwitchFacade
import unnamed.toFastAppEntity
import unnamed.toRapidFastAppEntity

/**
 * 桌面快捷分类服务数据层【实现类】
 */
@Suppress("TooManyFunctions")
class FastAppRepositoryImpl : FastAppRepository {

    /**
     * The database is built on first use of the DAO, not when the repository is created.
     * fallbackToDestructiveMigration makes Room drop and recreate the tables on a schema version
     * mismatch instead of throwing, so cached categories and apps can vanish after an upgrade and
     * must be fetched again.
     */
    private val fastAppDao by lazy {
        val db = Room.databaseBuilder(
            AppContext.globalContext,
            FastAppDatabase::class.java,
            "FastServiceApps.db"
        ).fallbackToDestructiveMigration()
            .build()
        db.apps()
    }

    /**
     * 从线上拉取快捷服务分类
     */
    override suspend fun remoteFastAppCategory(): FastAppCategoryState {
        Logger.d(TAG, "remoteFastAppCategory start")
        val fastAppCategoryState = FastAppCategoryState()
        // The network is checked before any switch or server call, so an offline device gets
        // "NETWORK DISCONNECT" at once and leaves the cached categories untouched.
        if (!NetworkStateManager.isNetworkAvailable3()) {
            Logger.e(TAG, "remoteFastAppCategory network error")
            fastAppCategoryState.name = "NETWORK DISCONNECT"
            return fastAppCategoryState
        }
        return try {
            val recommendationSwitch = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch")
            val privacySwitch = getPrivacySwitch(recommendationSwitch)
            val result = ServiceLocator2.rapidRetrofitService.remoteAllFastAppCategory(
                ServiceCategoryRequest(privacySwitch)
            )
            Logger.i(TAG, "remoteFastAppCategory code is : ${result.code}")
            if (result.code == "1") {
                val mCategoryList = result.data?.serviceCategoryList
                // The old categories are deleted before the empty check, so a successful response
                // with no categories leaves the category table empty rather than keeping stale
                // rows.
                fastAppDao.deleteAllFastAppsCategory()
                if (mCategoryList.isNullOrEmpty()) {
                    Logger.d(TAG, "remoteFastAppCategory empty")
                    fastAppCategoryState.name = "EMPTY DATA"
                } else {
                    // Only deduplicated categories are stored and returned, so the database and
                    // the caller see the same list.
                    val noRepeatList = getNoRepeatData(mCategoryList)
                    val list = noRepeatList.map { it.toEntity() }

                    fastAppDao.insertFastAppCategory(list)
                    val fastAppCategoryList = noRepeatList.map { it.toDomainModel() }
                    fastAppCategoryState.setNameAndCategories(
                        "SUCCESS", fastAppCategoryList
                    )
                }
            } else {
                fastAppCategoryState.name = "SERVER ERROR"
            }
            fastAppCategoryState
        } catch (e: SocketTimeoutException) {
            fastAppCategoryState.name = "SOCKET TIMEOUT"
            fastAppCategoryState
        } catch (e: Throwable) {
            Logger.e(TAG, "remoteFastAppCategory e.getMessage=${e.message}")
            fastAppCategoryState.name = "SERVER ERROR"
            fastAppCategoryState
        }
    }

    /**
     * Any value other than exactly "off", including null when no switch is cached, maps to 1. For
     * example null gives 1, "on" gives 1 and "off" gives 0.
     */
    private fun getPrivacySwitch(recommendationSwitch: String?): Int {
        return if (recommendationSwitch != "off") {
            1
        } else {
            0
        }
    }

    /**
     * Keeps the first entry for each categoryCode and preserves the server order. A null code
     * counts as a key too, so only the first null-coded entry survives. Example: codes A, B, A,
     * null, null become A, B, null, and the logged size goes from 5 to 3.
     */
    private fun getNoRepeatData(mCategoryList: List<ServiceCategoryJson>): List<ServiceCategoryJson> {
        Logger.d(TAG, "getNoRepeatData origin size is ${mCategoryList.size}")
        val tempList = mutableListOf<ServiceCategoryJson>()
        val set = HashSet<String?>()
        for (i in mCategoryList.indices) {
            if (!set.contains(mCategoryList[i].categoryCode)) {
                set.add(mCategoryList[i].categoryCode)
                tempList.add(mCategoryList[i])
            }
        }

        Logger.d(TAG, "getNoRepeatData now size is ${tempList.size}")
        return tempList
    }

    /**
     * 从线上拉取指定快捷分类下的服务并落库
     */
    override suspend fun newSearchFastApp(
        categoryCode: String,
        pageSizeInfoList: List<FastAppRemainList>?
    ): FastAppSearchResult {
        Logger.d(TAG, "newSearchFastApp start")
        val fastAppSearchResult = FastAppSearchResult()
        return try {
            val recommendationSwitch = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch")
            val privacySwitch = getPrivacySwitch(recommendationSwitch)
            // The page information goes to the server as serviceList. A null or empty list marks a
            // first-page request.
            val result = ServiceLocator2.rapidRetrofitService.remoteCategoryData(
                SelectTabRequest(
                    privacySwitch = privacySwitch,
                    categoryCode = categoryCode,
                    serviceList = pageSizeInfoList
                )
            )
            Logger.i(TAG, "newSearchFastApp code is : ${result?.code} ," +
                "privacySwitch is :$privacySwitch")

            if (result?.code == "1") {
                val selectTabListJson = result.data
                val serviceList = selectTabListJson?.serviceList
                val remainServiceList = selectTabListJson?.remainServiceList

                // On a first-page request the category's stored apps are cleared, so later pages,
                // which skip this delete, append to the first page. The delete runs even when the
                // response has no services, which empties that category locally.
                if (pageSizeInfoList.isNullOrEmpty()) {
                    fastAppDao.deleteFastAppsById(categoryCode)
                }

                if (serviceList.isNullOrEmpty()) {
                    Logger.d(TAG, "newSearchFastApp empty")
                    fastAppSearchResult.setKeywordChecked("EMPTY DATA")
                } else {
                    // Each service is tagged with the requested categoryCode before storage, so
                    // newLocalFastApp can find it by that code later.
                    val list = serviceList
                        .map { it.initCategory(categoryCode) }

                    fastAppDao.insertFastApps(list.map { it.toEntity() })
                    // remainServiceList is passed through unchanged with the mapped apps, whether
                    // or not it is null.
                    fastAppSearchResult.update(
                        "SUCCESS",
                        list.map { it.toDomainModel() },
                        remainServiceList
                    )
                }
            } else {
                fastAppSearchResult.setKeywordChecked("SERVER ERROR")
            }
            fastAppSearchResult
        } catch (e: SocketTimeoutException) {
            fastAppSearchResult.setKeywordChecked("SOCKET TIMEOUT")
            fastAppSearchResult
        } catch (e: Throwable) {
            Logger.e(TAG, "newSearchFastApp e.getMessage=${e.message}")
            fastAppSearchResult.setKeywordChecked("SERVER ERROR")
            fastAppSearchResult
        }
    }

    /**
     * 从线上拉取所有快捷分类下的服务并落库
     */
    suspend fun searchFastApp(): FastAppCategoryInfo {
        Logger.d(TAG, "searchFastApp start")
        val fastAppCategoryInfo = FastAppCategoryInfo()
        return try {
            val result: ResponseTemplate<FastAppListJson?> =
                ServiceLocator2.rapidRetrofitService.searchAllFastAppAsync()
            Logger.i(TAG, "searchFastApp code is : ${result.code}")
            // On success both the app table and the category table are wiped before the empty
            // check, so an empty successful response clears all cached fast apps.
            if (result.code == "1") {
                val fastServiceList = result.data?.fastServiceList
                fastAppDao.deleteAllFastApps()
                fastAppDao.deleteAllFastAppsCategory()
                if (fastServiceList.isNullOrEmpty()) {
                    Logger.d(TAG, "searchFastApp empty")
                    fastAppCategoryInfo.name = "EMPTY DATA"
                } else {
                    // Each category's services are tagged with that category's categoryId and
                    // inserted per category. The category rows are inserted after all apps.
                    fastServiceList.forEach { category ->
                        val list = category.services
                            ?.map { it.initCategory(category.categoryId) }
                            ?.map { it.toEntity() }

                        fastAppDao.insertFastApps(list)
                    }

                    fastAppDao.insertFastAppCategory(
                        fastServiceList.map { it.toEntity() }
                    )
                    fastAppCategoryInfo.setNameAndCategories(
                        "SUCCESS", fastServiceList.map { it.toDomainModel() }
                    )
                }
            } else {
                fastAppCategoryInfo.name = "SERVER ERROR"
            }
            fastAppCategoryInfo
        } catch (e: SocketTimeoutException) {
            fastAppCategoryInfo.name = "SOCKET TIMEOUT"
            fastAppCategoryInfo
        } catch (e: Throwable) {
            Logger.e(TAG, "searchFastApp e.getMessage=${e.message}")
            fastAppCategoryInfo.name = "SERVER ERROR"
            fastAppCategoryInfo
        }
    }

    /**
     * 从数据库加载所有快捷服务分类
     */
    override suspend fun localFastAppCategory(): List<FastAppCategory2> {
        val categoryList = mutableListOf<FastAppCategory2>()
        return try {
            // Any database error is logged and yields an empty list, so callers cannot tell a
            // failure from an empty cache.
            val list = fastAppDao.getAllCategory()
                .map { it.toDomainModel() }
                .toMutableList()
            list
        } catch (e: Throwable) {
            Logger.d(TAG, "localFastAppCategory Throwable")
            Logger.e(TAG, e)
            categoryList
        }
    }

    /**
     * 从数据库加载快捷服务-快捷服务列表
     */
    override suspend fun newLocalFastApp(categoryCode: String?): List<FastApp> {
        Logger.d(TAG, "localFastApp start")
        val categoryList = mutableListOf<FastApp>()
        // A null or empty code returns an empty list without querying the database.
        if (categoryCode.isNullOrEmpty()) {
            Logger.w(TAG, "newLocalFastApp categoryCode is nullOrEmpty")
            return categoryList
        }
        return try {
            val apps = fastAppDao.getFastAppByCateGory(categoryCode)
                .map { it.toDomainModel() }
                .toMutableList()
            apps
        } catch (e: Throwable) {
            Logger.d(TAG, "localFastApp Throwable")
            Logger.e(TAG, e)
            categoryList
        }
    }

    /**
     * 从数据库加载快捷服务-快捷服务分类
     */
    suspend fun localFastApp(): List<FastAppCategory> {
        Logger.d(TAG, "localFastApp start")
        val categoryList = mutableListOf<FastAppCategory>()
        return try {
            // Runs one app query per stored category. If a query throws part-way, the categories
            // already added are still returned, so the result may be partial rather than empty.
            fastAppDao.getAllCategory().forEach { category ->
                val apps = fastAppDao.getFastAppByCateGory(category.categoryId)
                    .map { fast -> fast.toDomainModel() }
                    .toMutableList()
                categoryList.add(
                    FastAppCategory(category.categoryName, category.categoryId, apps)
                )
            }
            categoryList
        } catch (e: Throwable) {
            Logger.d(TAG, "localFastApp Throwable")
            Logger.e(TAG, e)
            categoryList
        }
    }

    /**
     * 从线上拉取桌面快捷应用方案数据
     */
    override suspend fun remoteRapidDiy(): FastAppGroup {
        val fastAppGroup = FastAppGroup()
        Logger.d(TAG, "remoteRapidDiy start")
        // onlyBindWithDevice is 1 when DeviceConfig.isApiBelow33() returns true, and 0 otherwise.
        val mIsSystemAbove13 = if (DeviceConfig.isApiBelow33()) 1 else 0
        return try {
            // Unlike the other remote calls, the raw switch strings are sent here, with "off"
            // substituted when no value is cached, rather than being converted to 0 or 1.
            val privacySwitch = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch") ?: "off"
            val betterSwitch = SwitchFacade.getCachedSwitchValue("nosBetterSwitch") ?: "off"
            val isFirstGetDiyList = HiBoardLocalSp.firstGetFastAppList
            val fastAppResult: ResponseTemplate<RapidCategoryJson?> =
                ServiceLocator2.rapidRetrofitService.searchFastAppAsync(
                    SearchFastAppRequest(
                        serviceIds = isFirstGetDiyList,
                        recommendSwitch = privacySwitch,
                        ueoSwitch = betterSwitch,
                        onlyBindWithDevice = mIsSystemAbove13
                    )
                )
            Logger.i(TAG, "remoteRapidDiy code is ${fastAppResult.code}")
            // A non-"1" code returns early, before saveFastAppRapidNew runs, so the cached DIY
            // rows survive a server error.
            if (fastAppResult.code != "1") {
                Logger.d(TAG, "remoteRapidDiy message is %s", fastAppResult.cnMessage)
                fastAppGroup.name = "SERVER ERROR"
                return fastAppGroup
            }

            // saveFastAppRapidNew swallows its own exceptions, so a failed cache write still lets
            // this method report "SUCCESS" with the fetched apps.
            saveFastAppRapidNew(fastAppResult)

            val apps = fastAppResult.data?.toDomainModel()?.diyServices
            fastAppGroup.update("SUCCESS", apps)
            fastAppGroup
        } catch (e: Throwable) {
            fastAppGroup.name = "SERVER ERROR"
            fastAppGroup
        }
    }

    /**
     * 快应用首页信息缓存入DAO
     */
    private suspend fun saveFastAppRapidNew(result: ResponseTemplate<RapidCategoryJson?>) {
        try {
            // The has_record flag is written before the database work, so it is set to 1 even if
            // the delete or insert then fails.
            SPUtils.save(AppContext.globalContext, "fastApp_diy", "has_record", 1)
            // The DIY rows are cleared even when the response carries no diyServices, which leaves
            // the table empty in that case.
            fastAppDao.deleteRapidData()
            result.data?.diyServices?.let { diyServices ->
                val list = diyServices.map { it.toEntity() }

                fastAppDao.insertRapidFastAppsNew(list)
            }
        } catch (exception: Exception) {
            Logger.d(TAG, "saveFastAppRapidNew failed")
        }
    }

    /**
     * 桌面快捷分类缓存DIY协议数据
     */
    override suspend fun saveRapidDiy(data: List<FastApp>?): Boolean {
        Logger.d(TAG, "saveRapidDiy start")
        return try {
            // A null data list still clears the stored DIY rows and returns true. False comes only
            // from an Exception thrown by the delete or insert.
            fastAppDao.deleteRapidData()
            data?.apply {
                val list = map { it.toRapidFastAppEntity() }
                fastAppDao.insertRapidFastAppsNew(list)
            }
            true
        } catch (exception: Exception) {
            Logger.d(TAG, "saveFastAppRapidNew failed")
            false
        }
    }

    /**
     * 从数据库加载桌面快捷DIY数据
     */
    override suspend fun localRapidDiy(): List<RapidFastAppEntity> {
        Logger.d(TAG, "localRapidDiy start")
        var list: List<RapidFastAppEntity> = mutableListOf()
        return try {
            // A null result from the DAO becomes an empty list through orEmpty. On failure, the
            // empty list set up earlier is returned.
            fastAppDao.getAllRapidData().let {
                list = it.orEmpty().toMutableList()
            }
            list
        } catch (e: Throwable) {
            Logger.e(TAG, "localRapidDiy fail")
            Logger.e(TAG, e)
            list
        }.apply {
            if (this.isNullOrEmpty()) {
                Logger.d(TAG, "data is null")
            }
        }
    }

    /**
     * 获取HiboardStatus成功代码
     **/
    suspend fun getHiboardStatus(context: Context): HiboardStatus {
        val hiboardStatus = HiboardStatus()
        val bundle = ProviderUtils2.callProvider(
            context,
            "content://com.hihonor.hiboard.provider.getFastAppInfo",
            "hiboard_state", null, null
        )
        // match is true only when a bundle came back and its hiboardState is true. A missing
        // bundle or key gives false.
        hiboardStatus.match = bundle?.getBoolean("hiboardState") == true
        hiboardStatus.resultCode = bundle?.getString("resultCode")
        Logger.d(TAG, "getHiboardStatus result:$hiboardStatus.match")
        return hiboardStatus
    }

    /**
     * 是否同意隐私协议
     */
    override suspend fun isHiboardProtocolAgree(context: Context?): Boolean {
        val bundle = ProviderUtils2.callProvider(
            context,
            "content://com.hihonor.hiboard.provider.getFastAppInfo",
            "hiboard_state", null, null
        )
        val resultCode = bundle?.getString("resultCode")
        // String?.equals is false for a null receiver, so a missing bundle or resultCode counts as
        // agreed. Only a resultCode of exactly "10001" yields false.
        val result = !resultCode.equals("10001")
        Logger.d(TAG, "isHiboardProtocolAgree result:$result")
        return result
    }

    override suspend fun saveFastDiyApp(context: Context, data: List<FastApp>?) {
        try {
            Logger.d(TAG, "saveFastDiyApp serviceIdStr")
            val contentResolver = context.contentResolver
            val uri = Uri.parse("content://com.hihonor.hiboard.provider.getFastAppInfo")
            // The apps are converted to entities and serialized to JSON. A null data list passes a
            // null argument to the provider call.
            val serviceIdStr = data?.map { it.toFastAppEntity() }?.toJson()
            // The provider call's result is ignored, and any Exception is only logged, so the
            // caller is never told whether the save succeeded.
            contentResolver.call(uri, "fast_apps_diy_save", serviceIdStr, null)
        } catch (e: Exception) {
            Logger.e(TAG, "saveFastDiyApp Exception is $e")
        }
    }

    companion object {
        private const val TAG = "FastAppRepositoryImpl"
    }
}
