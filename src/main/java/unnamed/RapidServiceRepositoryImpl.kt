/*
 * Acts as the fast-app data source. It fetches service lists from a Retrofit service, native app
 * recommendations from the SDK manager in yoyoCardMgr, and operation resources through
 * GroupResourceLoader, turns them into FastApp models, and caches each category in the tables of
 * FastAppDiModule.fastAppDatabase so the local readers can answer without the network. Network
 * calls time themselves with recordCostTime, which passes each duration through a main-looper
 * Handler into costTimeMap. The first call in a quiet period schedules
 * trackFastAppCloudResponseTime 2000 ms later, which reports the summed times and clears them.
 * Database and network failures are mostly caught, logged and turned into false, empty or null
 * results; searchRapid's network call and the calls in getAbTestRule and exposeServiceToYOYOSdk
 * are not wrapped.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.annotation.RequiresApi
import com.google.gson.reflect.TypeToken
import com.hihonor.assistant.apprecommend.YOYOAppRecSdkMgr
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse
import com.hihonor.assistant.cardmgrsdk.model.promote.FeedbackOpParams
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams
import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo
import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.GroupResourceRequestListener
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.PlatoneError
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.BoothInfo
import com.hihonor.hos.api.operation.model.LinkInfoModel
import com.hihonor.hos.api.operation.model.LinkMsgModel
import com.hihonor.hos.api.operation.model.SdkParametersModel
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppJsonEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendPosFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.AbTestExpRuleJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidCategoryJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.SearchFastAppRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.SearchFastAppRequestFilter
import com.hihonor.intelligent.feature.fastapp.data.network.model.SendServiceIdListRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.UploadServicesRequest
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.AppGroupInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppNativeExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppSceneExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.RapidCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.domain.model.getAppName
import com.hihonor.intelligent.feature.fastapp.domain.model.toDiyFastAppEntity
import com.hihonor.servicecore.utils.ContentProviderUtils
import com.hihonor.intelligent.feature.fastapp.domain.model.toRecentFastAppEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.parseSafely
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Each instance holds its own mutable state (lastSearchTime, costTimeMap and the tracking flag),
 * so timing reports and the lastSearchTime sent to the SDK belong to one instance.
 */
class RapidServiceRepositoryImpl: FastAppDataSource2 {
    /**
     * Fetched lazily on first use by exposeServiceToYOYOSdk or getRapidFastAppsByRecord, so
     * callers that only read local tables never touch the SDK singleton.
     */
    private val yoyoCardMgr by lazy { YOYOAppRecSdkMgr.getInstance() }
    /**
     * Zero until a recommendation request returns resultCode 100. It is then set to the wall-clock
     * time and passed back on the next getRecommendApps call.
     */
    private var lastSearchTime = 0L

    /**
     * Cap shared by the recent-list trim in getLocalRapidRecentFromDao and the id list sent by
     * refreshRecentFastApp. With 130 records, only the first 100 are kept or sent.
     */
    private val recentMaxSize = 100
    /**
     * Holds one duration in milliseconds per tracking code: 1001 is written after searchRapid,
     * 1003 after the operation-resource load and 1004 after refreshRecentFastApp;
     * trackFastAppCloudResponseTime also reads 1002. A value of 0 means nothing was recorded in
     * the current window.
     */
    private val costTimeMap = ConcurrentHashMap<Int, Long>()
    /**
     * True while a delayed report is pending, so repeated recordCostTime calls in the same window
     * post only one trackRunnable. resetCostTimes clears it.
     */
    private var isStartTrackRunnable = false
    @SuppressLint("NewApi")
    private val trackRunnable = Runnable { trackFastAppCloudResponseTime() }
    /**
     * Runs on the main looper. Each message carries the tracking code in what and the duration in
     * obj; recordCostTime sends it as a Long. A later value for a code replaces the earlier one,
     * and returning true marks the message as handled.
     */
    private val trackHandler = Handler(Looper.getMainLooper()) { msg ->
        val value: Long = msg.obj as Long
        when (msg.what) {
            1001 -> costTimeMap[1001] = value
            1002 -> costTimeMap[1002] = value
            1003 -> costTimeMap[1003] = value
            1004 -> costTimeMap[1004] = value
            else ->  Logger.e(TAG, "trackHandler can not process msg:$msg")
        }
        true
    }

    /**
     * Resolved once, on the first searchRapid, and reused as the supported-type filter for every
     * later request.
     */
    private val supportedTypeList by lazy {
        IconListUtils.getIconServiceList(AppContext.application)
    }

    /**
     * The five categories always sent as the type filter in searchRapid's request.
     */
    private val fastAppTypes = listOf(
        "diy",
        "cold",
        "recommend",
        "operation_recommend",
        "operation_recommend_pos"
    )

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private val requestFilterTag by lazy {
        try {
            val hihealthState = ContentProviderUtils.getBooleanValue(
                AppContext.application,
                AndroidUtil2.HEALTH_STATE_URI,
                AndroidUtil2.HEALTH_STATE_SWITCH,
                false
            )
            val lifeTagState = ContentProviderUtils.getStringValue(
                AppContext.application,
                AndroidUtil2.LIFE_TAG_STATE_URI,
                AndroidUtil2.LIFE_STATE_SWITCH,
                "off"
            )
            if (hihealthState && !lifeTagState.equals("on")) {
                "1"
            } else if (!lifeTagState.equals("on") && !lifeTagState.equals("off")) {
                "2"
            } else {
                ""
            }
        } catch (e: Exception) {
            Logger.e(TAG, "get hihealth or life tag state error :$e")
            ""
        }
    }

    companion object {
        private const val TAG = "RapidServiceRepositoryImpl"
        /**
         * Delay in milliseconds between the first recorded duration and the report that sums every
         * duration stored in the meantime.
         */
        private const val start_track_cost_time_delay = 2000L
        /**
         * Marks an unset duration. trackFastAppCloudResponseTime leaves a timing key out of the
         * event whenever its value equals this, so a measured 0 ms is also left out.
         */
        private const val costTimeDefaultValue = 0L
    }

    /**
     * Returns the same result as getRapidTimeRecords. Both go through getLocalRapidRecentFromDao,
     * so a read may also rewrite the recent table.
     */
    suspend fun getRapidTimeRecordsFromDao(): List<RapidTimeEntity> =
        getLocalRapidRecentFromDao()

    /**
     * Reads the recent-click rows, orders them, keeps at most recentMaxSize, and fills rows that
     * have no action list, icon or name from the fast-app table by serviceId. If any trimming or
     * filling happened, the whole table is replaced by the result, so the next read finds it
     * already trimmed and filled. Any failure returns an empty list.
     */
    private suspend fun getLocalRapidRecentFromDao(): List<RapidTimeEntity> {
        return try {
            val rapidTime = FastAppDiModule.fastAppDatabase.getRapidTimes()
            Logger.d(TAG, "rapidTime $rapidTime")
            // RapidTimeComparator receives this repository. Sorting happens before trimming, so
            // its order decides which rows survive the cap.
            val sortList = rapidTime.sortedWith(RapidTimeComparator(this))
            Logger.d(TAG, "rapidTime sortList: $sortList")
            var isRecordRecent: Boolean = false
            // Example: 130 sorted rows give subList(0, 100), and the flag forces the rewrite that
            // removes the other 30 rows from the table.
            val realList = if (sortList.size > recentMaxSize) {
                isRecordRecent = true
                Logger.i(TAG, "recentApp num is over $recentMaxSize")
                sortList.subList(0, recentMaxSize)
            } else {
                sortList
            }
            val finalList = realList.map {
                // Only rows with all three fields null are filled. If the fast-app table has no
                // match, temp is null and the copied fields stay null, but the row is still kept
                // and rewritten.
                if (it.actionList == null && it.picIconSmallUrl == null && it.serviceName == null){
                    isRecordRecent = true
                    val temp = FastAppDiModule.fastAppDatabase.getFastAppByService(it.serviceId)
                    it.copy(
                        serviceId = it.serviceId,
                        clickTime = it.clickTime,
                        picIconSmallUrl = temp?.picIconSmallUrl,
                        cornerMarkUrl = temp?.cornerMarkUrl,
                        serviceName = temp?.serviceName,
                        brandName = temp?.brandName,
                        actionList = temp?.actionlist
                    )
                } else {
                    it
                }
            }
            if (isRecordRecent) {
                Logger.i(TAG, "isRecordRecent is true,need upData dataBase")
                // Delete followed by insert replaces the table with finalList. If the insert
                // throws after the delete, the catch returns an empty list and the table is left
                // empty.
                FastAppDiModule.fastAppDatabase.deleteAllRapidTimes()
                FastAppDiModule.fastAppDatabase.insertRapidTimes(finalList)
            }
            Logger.d(TAG, "rapidTime finalList: $finalList")
            finalList
        } catch (e: Throwable) {
            Logger.e(TAG, "localRapidRecent fail")
            Logger.e(TAG, e)
            emptyList()
        }
    }

    /**
     * Treats the local cache as ready when the cold table has at least one row; other tables are
     * not checked. A database error counts as not ready.
     */
    override suspend fun isLocalFastAppReady(): Boolean {
        return try {
            val count = FastAppDiModule.fastAppDatabase.countColdFastApps()
            count > 0
        } catch (e: Throwable) {
            Logger.e(TAG, "isLocalFastAppReady Throwable")
            Logger.e(TAG, e)
            false
        }.also {
            Logger.d(TAG, "isLocalFastAppReady $it")
        }
    }

    override suspend fun saveFastApps(list: List<FastAppEntity>?): Boolean {
        return try {
            // Passes the list as given, null included, to insertFastApps. Any thrown error becomes
            // false.
            FastAppDiModule.fastAppDatabase.insertFastApps(list)
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "saveFastApps error: $e")
            false
        }
    }

    override suspend fun uploadMyFastApp(list: List<String>, type: Int): Boolean {
        Logger.d(TAG, "uploadMyFastApp start")
        return try {
            val response =
                FastAppDiModule.fastAppRadioRetrofitService.uploadMyFastServices(UploadServicesRequest(list, type))
            Logger.d(TAG, "uploadMyPermanentsResult.cnMessage:%s", response.cnMessage)
            // Succeeds only when the response code parses as the integer 1, so "1" and "01" pass,
            // while a null or non-numeric code gives false.
            response.code?.toIntOrNull() == 1
        } catch (e: Throwable) {
            Logger.e(TAG, "uploadMyFastApp fail")
            Logger.e(TAG, e)
            false
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    override suspend fun saveRapidRecent(rapidTime: IFastApp, sourceType: String): Boolean {
        return try {
            Logger.d(TAG, "saveRapidRecent start, $rapidTime")
            val entity = when(rapidTime) {
                is FastApp -> rapidTime.toRecentFastAppEntity(
                    FastAppUtils.getCurrentTime().toString(),
                    sourceType
                )
                is FastAppMix -> rapidTime.toRecentFastAppEntity(
                    FastAppUtils.getCurrentTime().toString(),
                    sourceType
                )
                else -> return false
            }
            FastAppDiModule.fastAppDatabase.insertRapidTime(entity)
            Logger.d(TAG, "saveRapidRecent success")
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "saveRapidRecent fail")
            Logger.e(TAG, e)
            false
        }
    }

    /**
     * Calls resetFastDiyApp before looking at the list, so a null list still triggers the reset
     * but returns false without inserting. For a list, each item's index becomes its stored
     * position: [A, B] stores A at 0 and B at 1.
     */
    override suspend fun saveRapidDiy(list: List<FastApp>?): Boolean {
        Logger.d(TAG, "saveRapidDiy start")
        return try {
            FastAppDiModule.fastAppDatabase.resetFastDiyApp()
            list?.let {
                val searchList = arrayListOf<DiyFastAppEntity>()
                list.forEachIndexed { index, item ->
                    searchList.add(
                        item.toDiyFastAppEntity(
                            index
                        )
                    )
                }
                FastAppDiModule.fastAppDatabase.deleteAllDiyFastApps()
                FastAppDiModule.fastAppDatabase.insertDiyFastApps(searchList)
                true
            } ?: run {
                false
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "update diy room fail")
            Logger.e(TAG, e)
            false
        }
    }

    /**
     * The ctr, cold, recommend and diy readers share one shape. Each maps the table rows to
     * FastApp, turns any error into an empty list and logs when nothing is found.
     */
    override suspend fun localRapidCtr(): List<FastApp> {
        Logger.d(TAG, "localRapidCtr start")
        val list = try {
            FastAppDiModule.fastAppDatabase.getCtrFastApps()
                .map { it.toFastApp() }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            emptyList()
        }
        if (list.isEmpty()) {
            Logger.i(TAG, "ctr data is null")
        }
        return list
    }

    override suspend fun localRapidCold(): List<FastApp> {
        Logger.d(TAG, "localRapidCold start")
        val list = try {
            FastAppDiModule.fastAppDatabase.getColdFastApps()
                .map { it.toFastApp() }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            emptyList()
        }
        if (list.isEmpty()) {
            Logger.d(TAG, "cold data is null")
        }
        return list
    }

    override suspend fun localRapidRecommend(): List<FastApp> {
        Logger.d(TAG, "localRapidRecommend start")
        val list = try {
            FastAppDiModule.fastAppDatabase.getRecommendFastApps()
                .map { it.toFastApp() }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            emptyList()
        }
        if (list.isEmpty()) {
            Logger.i(TAG, "recommend data is null")
        }
        return list
    }

    /**
     * Copies the checked and possibly rewritten recent list into a new mutable list. An empty
     * result, including one caused by a read error, returns an empty list.
     */
    override suspend fun localRapidRecent(): List<FastApp> {
        Logger.d(TAG, "localRapidRecent start")
        val list = mutableListOf<FastApp>()
        getLocalRapidRecentFromDao().let { rapidTimeList ->
            if (rapidTimeList.isEmpty()) {
                Logger.i(TAG, "data is null")
            } else {
                val mapList = rapidTimeList.map { it.toFastApp() }
                list.addAll(mapList)
            }
        }
        return list
    }

    /**
     * Clears ten cached tables in order inside one try. If one delete throws, the deletes after it
     * are skipped and the error is only logged.
     */
    override suspend fun clearLocalCache() {
        try {
            FastAppDiModule.fastAppDatabase.deleteAllColdFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllDiyFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllCtrFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllRecommendFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllFastAppsCategory()
            FastAppDiModule.fastAppDatabase.deleteAllMixedFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllPushFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllHosFastApps()
            FastAppDiModule.fastAppDatabase.deleteAllRecommendPosFastApps()
        } catch (ex: Throwable) {
            Logger.e(TAG, "clearLocalCache error: $ex")
        }
    }

    /**
     * Re-fetches details for the recent services and rewrites the recent table with fresh icons,
     * names and actions, keeping each row's click time and source. Returns false on a failed or
     * empty response or on any database error. Returns true once the new rows are inserted and,
     * outside anonymous-log builds, the read-back for logging succeeds.
     */
    override suspend fun refreshRecentFastApp(list: List<FastApp>): Boolean {
        Logger.d(TAG, "searchFastApp start")
        val newFastAppList: MutableList<RapidTimeEntity>
        val serviceList: List<FastAppEntity>?
        try {
            val serviceIdList = mutableListOf<String>()
            // Only the first recentMaxSize entries of the given list are sent; 120 entries send
            // 100 ids.
            list.forEachIndexed { index, item ->
                if (index < recentMaxSize) {
                    serviceIdList.add(item.serviceId)
                }
            }

            val startTimetamp = SystemClock.elapsedRealtime(); // 开始时间
            val response =
                FastAppDiModule.fastAppRadioRetrofitService.listServiceById(SendServiceIdListRequest(serviceIdList))
            // Records only the request round trip, measured with elapsedRealtime, under code 1004
            // for the delayed timing report.
            recordCostTime(
                1004,
                SystemClock.elapsedRealtime() - startTimetamp
            )
            Logger.d(TAG, "refreshRecentFastApp code is : ${response.code}")

            serviceList = response.data?.services?.map {
                it.toSerializedFastAppEntity()
            }
            // Any code other than "1", or data without a services list, stops here, before the
            // table is read or changed.
            if (response.code != "1" || serviceList == null) {
                Logger.e(TAG, "refreshRecentFastApp no service data, code: ${response.code}")
                return false
            }

            // 获取到对应数据后筛选到原有表中，以便保留原有排序
            val oldRapidTimes = FastAppDiModule.fastAppDatabase.getRapidTimes()

            // Rows with no match in the response are dropped. serviceUid is always reset to "".
            newFastAppList = oldRapidTimes.mapNotNull { old ->
                // 找到匹配的新数据
                val new = serviceList?.find { it.serviceId == old.serviceId }
                // Example: table rows A, B, C and a response listing C then A give rows A then C.
                // The order follows the table as read, not the response.
                new?.let {
                    RapidTimeEntity(
                        serviceId = old.serviceId,
                        serviceUid = "",
                        clickTime = old.clickTime,
                        picIconSmallUrl = new.picIconSmallUrl,
                        cornerMarkUrl = new.cornerMarkUrl,
                        serviceName = new.serviceName,
                        brandName = new.brandName,
                        clickSource = old.clickSource,
                        actionList = new.actionlist
                    )
                }
            }.toMutableList()


            // The table is emptied inside the first try. If the insert below throws, the method
            // returns false with the recent table left empty.
            FastAppDiModule.fastAppDatabase.deleteAllRapidTimes()

        } catch (ex: Throwable) {
            Logger.e(TAG, "searchAllFastApp Throwable: $ex")
            return false
        }

        try {
            FastAppDiModule.fastAppDatabase.insertRapidTimes(newFastAppList.toList())
        } catch (ex: Throwable) {
            Logger.e(TAG, "searchAllFastApp Throwable: $ex")
            return false
        }

        try {
            // Anonymous-log builds skip the read-back, which is used only for logging. In other
            // builds an error in it still returns false, although the new rows are already stored.
            if (BuildConfigEx.isAnonLog()) return true

            Logger.d(TAG, "refreshRecentFastApp realList:${newFastAppList.toList()}")

            val listFromDataBase = FastAppDiModule.fastAppDatabase.getRapidTimes()

            val listToDomainModel = listFromDataBase.map { rapidTime ->
                rapidTime.toFastApp()
            }
            Logger.d(TAG, "refreshRecentFastApp listFromDataBase:${listFromDataBase}")
            Logger.d(TAG, "refreshRecentFastApp listToDomainModel:${listToDomainModel}")

            return true
        } catch (ex: Throwable) {
            Logger.e(TAG, "searchAllFastApp Throwable: $ex")
            return false
        }
    }

    /**
     * Sends one click or exposure feedback record for a fast app and suspends until the SDK
     * callback arrives. The result is only logged.
     */
    override suspend fun exposeServiceToYOYOSdk(
        eventType: String,
        exposeTime: Long?,
        fastApp: FastApp
    ) {
        val sceneFeedbackParamList = arrayListOf<SceneFeedbackParams>()
        val sceneFeedbackParams = SceneFeedbackParams.Builder()
        val extra = fastApp.extra
        // clientId and sceneNo come from the fast app's extra JSON. With no extra, both are passed
        // as null.
        val fastAppSceneExtra = if(extra != null) {
            MoshiUtils.fromJson(extra, FastAppSceneExtra::class.java)
        } else {
            null
        }
        Logger.d(TAG, "exposeServiceToYOYOSdk get fastAppSceneExtra: $fastAppSceneExtra")
        sceneFeedbackParams.setServiceId(fastApp.serviceId)
                .setClientId(fastAppSceneExtra?.clientId)
                .setSceneNo(fastAppSceneExtra?.sceneNo)

        // "1" is sent as a click; every other value is sent as an exposure.
        val exposeType =
            if (eventType == "1") "card_op_click" else "card_op_exposure"
        val opParams = FeedbackOpParams.Builder()
            .setOpType(exposeType)
            .setExposureDuration(exposeTime ?: 0L)
            .build()
        sceneFeedbackParams.setFeedbackType("card_operator")
        sceneFeedbackParams.setFeedbackParam(opParams)
        sceneFeedbackParamList.add(sceneFeedbackParams.build())
        Logger.d(
            TAG,
            "expose to sdk eventType:$exposeType, exposeTime:$exposeTime"
        )
        // Waits for the SDK callback to deliver the feedback result
        val result = suspendCoroutine<Int> { continuation ->
            yoyoCardMgr.sendPromoteCardFeedBack(sceneFeedbackParamList) {
                // A callback value that is not a Number is logged as -1.
                continuation.resume((it as? Number)?.toInt() ?: -1)
            }
        }
        Logger.d(TAG, "expose to sdk event:$result")
    }

    /**
     * Reads the first stored recommend-pos row, whose JSON holds a list of RapidFastAppJson, sorts
     * it with RapidVersionComparator and maps each item with channel "11". Returns null when there
     * is no row, the row has no JSON, or anything throws. A parse result of null becomes an empty
     * list.
     */
    private suspend fun getLocalRecommendPosFastAppData(): List<FastApp>? {
        try {
            FastAppDiModule.fastAppDatabase.getRecommendPosFastApps()
                .firstOrNull()?.let {
                    it.dataJson?.let {
                        val rapidFastAppJson: List<RapidFastAppJson> = MoshiUtils.fromJson(
                            it,
                            Types.newParameterizedType(
                                List::class.java,
                                RapidFastAppJson::class.java
                            )
                        ) ?: emptyList()

                        val res = rapidFastAppJson.sortedWith(RapidVersionComparator())
                        // This return exits the whole function from inside the nested lets.
                        // Reaching the return null below means one of the lets found null.
                        return res.map {
                            rapidFastAppJson -> rapidFastAppJson.toFastApp("11")
                        }
                    }
                }
            return null
        } catch (ex: Throwable) {
            Logger.d(TAG, "getLocalRecommendPosFastAppData error: $ex")
            return null
        }
    }

    /**
     * Uses the cached operation-resource row only while it is younger than 4 * 60 * 60 * 1000 =
     * 14,400,000 ms, four hours. A missing row, or a recordTime that toLongSafely turns into null,
     * becomes 0, which counts as stale and returns null.
     */
    private suspend fun getLocalHosFastAppData(): List<FastApp>? {
        try {
            val fastAppJson = FastAppDiModule.fastAppDatabase.getHosFastApps().firstOrNull()
            val recordTime = NumberUtils.toLongSafely(fastAppJson?.recordTime) ?: 0L
            if ((System.currentTimeMillis() - recordTime) > 4 * 60 * 60 * 1000) return null
            val hosFastAppJsonEntity = MoshiUtils.fromJson(fastAppJson?.dataJson ?: "", HosFastAppJsonEntity::class.java)
            // Each stored item is rebuilt into an OperationResource and checked by
            // assembleToFastApp with reportError on. Items missing a name, icon or action are
            // therefore reported and left out on every read. Each surviving FastApp keeps its
            // resource.
            val fastApps = hosFastAppJsonEntity?.data?.mapNotNull {
                val reqId = hosFastAppJsonEntity.reqId ?: ""
                val resource = HosGlobal.createOperationResource(it)
                val fastApp = resource?.let { res -> assembleToFastApp(reqId, res, "") }
                fastApp?.operationResource = resource
                return@mapNotNull fastApp
            }
            Logger.d(TAG, " getLocalHosFastAppData $fastApps")
            return fastApps
        } catch (ex: Throwable) {
            Logger.d(TAG, "getLocalRecommendPosFastAppData error: $ex")
            return null
        }
    }

    /**
     * Null from the helper, which covers missing rows, stale rows and errors, becomes an empty
     * list here and in localHosData.
     */
    override suspend fun localRapidRecommendPos(): List<FastApp> {
        return getLocalRecommendPosFastAppData() ?: emptyList()
    }

    override suspend fun localHosData(): List<FastApp> {
        return getLocalHosFastAppData() ?: emptyList()
    }

    /**
     * Removes the recent record for one serviceId. Any error gives false.
     */
    override suspend fun deleteRapidRecentByServiceId(serviceId: String): Boolean {
        return try {
            Logger.d(TAG, "saveRapidRecent start")
            FastAppDiModule.fastAppDatabase.deleteRapidTimeByServiceId(serviceId)
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "saveRapidRecent fail")
            Logger.e(TAG, e)
            false
        }
    }

    /**
     * Replaces the cold, recommend, diy, ctr and recommend-pos tables from one response, then
     * stores the A/B rule. The returned entity lists serve only the debug logging below. Each
     * saver catches its own errors except the cold table's delete, which runs outside its try. An
     * error there leaves this method before the other tables are written and is caught in
     * searchRapid.
     */
    private suspend fun saveFastAppRapid(response: ResponseTemplate<RapidCategoryJson?>) {
        val liveData = saveRapidColdToDataBase(response)
        val recommend = saveRapidRecommendToDataBase(response)
        val diyData = saveDiyToDataBase(response)
        val ctr = saveCtrToDataBase(response)
        val recommendPos = saveRecommendPosToDataBase(response)
        saveFastRule(response.data?.abtestExpRule)
        if (!BuildConfigEx.isAnonLog()) {
            Logger.d(TAG, "cold size: ${liveData?.size},recommend size: ${recommend?.size},diy size: ${diyData?.size},ctr size: ${ctr?.size}")
            diyData?.forEach {
                Logger.d(TAG, "testLog saveFastAppRapid diy item : $it")
            }
            liveData?.forEach {
                Logger.d(TAG, "testLog saveFastAppRapid cold item : $it")
            }
            recommend?.forEach {
                Logger.d(TAG, "testLog saveFastAppRapid recommend item : $it")
            }
            ctr?.forEach {
                Logger.d(TAG, "testLog saveFastAppRapid ctr item : $it")
            }
            recommendPos?.forEach {
                Logger.d(TAG, "testLog saveFastAppRapid pos item : $it")
            }
            Logger.d(TAG, "testLog abTestExpRule : ${response.data?.abtestExpRule}")
            Logger.d(TAG, "testLog switchState : ${response.data?.switchState}")
        }
    }

    /**
     * Reads the rule that saveFastRule stores under the same file and key; null or empty text
     * gives null. This method has no try, so anything thrown while reading or parsing reaches the
     * caller.
     */
    override suspend fun getAbTestRule(): AbTestExpRule? {
        val abRuleString = SPUtils.getString(
            AppContext.application,
            "fastappRuleFile",
            "fastappRuleKey",
            ""
        )

        if (abRuleString.isNullOrEmpty()) return null

        val ruleJson = MoshiUtils.fromJson(abRuleString, AbTestExpRuleJson::class.java)
        return ruleJson?.toAbTestExpRule()
    }

    /**
     * Reads the diy table the same way as the other local readers. Rows come from saveRapidDiy or
     * saveDiyToDataBase, with their stored positions.
     */
    override suspend fun localRapidDiy(): List<FastApp> {
        Logger.d(TAG, "localRapidDiy start")
        val list = try {
            FastAppDiModule.fastAppDatabase.getDiyFastApps()
                .map { it.toFastApp() }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            emptyList()
        }
        if (list.isEmpty()) {
            Logger.i(TAG, "diy data is null")
        }
        return list
    }

    /**
     * Asks the SDK manager for native app recommendations with a fresh request id and turns the
     * first page's app list into FastApp items with channel "10". Returns the list, possibly
     * empty, only when resultCode is 100; any other code returns null. Both paths report the
     * outcome through reportYoYoResult.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun getRapidFastAppsByRecord(
        timeRecord: TimeRecordForFastTrack?
    ): List<FastApp>? {
        // This reqId links the tracker start, the request JSON, each item's extra and the final
        // report.
        val reqId = HnInterceptorUtil.generateUuid()
        FastAppTrackHelper.getInstance().recordRequestYoYoNativeApp(reqId)

        var searchRer: String = buildYoYoRequestJson(reqId)

        // t01 is set to the time elapsed since t01StartTime, just before the request is sent.
        timeRecord?.let { it.t01 = System.currentTimeMillis() - it.t01StartTime }

        // A thrown Exception becomes resultCode 104 and a null response becomes a default
        // RecommendResponse. Both then go through the same resultCode check below.
        val response : RecommendResponse = try {
            yoyoCardMgr.getRecommendApps(searchRer, false, lastSearchTime, false, 4)
                ?: RecommendResponse()
        } catch (ex: Exception) {
            Logger.e(
                TAG,
                "searchYoYoNativeFastApp ->Exception:$ex"
            )
            RecommendResponse().apply {
                resultCode = 104
            }
        }
        Logger.d(TAG, "searchYoYoNativeFastApp response= ${response.resultCode}")
        if (response.resultCode == 100) {
            // Updated only on success, so after a failure the next request still passes the time
            // of the last successful one.
            lastSearchTime = System.currentTimeMillis()
            timeRecord?.let {
                it.resDataTime = lastSearchTime
                it.stage1Flag = 0
                FastAppTrackerUtils.reportTimeRecordWithTag(
                    lastSearchTime - it.t01StartTime, timeRecord, "0", timeRecord.reqInterface)
            }
            // Only the first page is read; any other pages in the result are ignored.
            val pageInfos: PageInfo? = response.result?.result?.getOrNull(0)
            val nativeFastApps = mutableListOf<FastApp>()
            Logger.d(
                TAG,
                "searchYoYoNativeFastApp appList.size= ${pageInfos?.appList?.size}"
            )
            pageInfos?.appList?.forEachIndexed { index, item ->
                val pkg = item.packageName
                val name = getAppName(pkg)
                // The extra records the request id and the app's position as a string, so the
                // third app gets "2". If serialization fails, the extra is an empty string.
                val extra = FastAppNativeExtra(reqId, index.toString())
                val extraString: String = try {
                    MoshiUtils.getAdapter(FastAppNativeExtra::class.java).toJson(extra) ?: ""
                } catch (ex: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$ex")
                    ""
                }
                Logger.d(
                    TAG,
                    "searchYoYoNativeFastApp item pkg= ${item.packageName} name= $name"
                )
                // Native apps carry an empty serviceId and are identified by the package name in
                // AppGroupInfo. A null app name becomes an empty service name.
                val fastApp = FastApp.Builder()
                    .setServiceId("")
                    .setServiceName(name?:"")
                    .setAppGroupInfo(
                        AppGroupInfo(item.packageName, name, "", "", "", 0, null)
                    )
                    .setExtra(extraString)
                    .multiChannel("10")
                    .build()
                fastApp.trackTimeRecord = timeRecord
                nativeFastApps.add(fastApp)
            }
            reportYoYoResult(reqId, response, nativeFastApps)
            Logger.i(
                TAG,
                "searchYoYoNativeFastApp appList -> nativeFastApps.size= ${nativeFastApps.size}"
            )
            return nativeFastApps
        } else {
            reportYoYoResult(reqId, response, emptyList())
            return null
        }
    }

    /**
     * Requests the full fast-app category set, records its round trip under 1001, caches each
     * category locally and returns the response as a RapidCategory. The network call is not inside
     * a try, so its exceptions reach the caller. A response code other than "1" returns an
     * all-null RapidCategory without touching the database or the first-fetch flag.
     */
    override suspend fun searchRapid(
        recommendSwitch: String,
        ueoSwitch: String,
        timeRecord: TimeRecordForFastTrack?
    ): RapidCategory {
        Logger.i(TAG, "searchRapid recommendSwitch $recommendSwitch ueoSwitch $ueoSwitch")
        val recoverIconSwitch = DeviceConfig.isApiBelow33()
        // Read before the request and cleared to 0 only after a successful response, so a failed
        // request sends the same value again next time.
        val myAppChanged = HiBoardLocalSp.firstGetFastAppList
        val startTimetamp = SystemClock.elapsedRealtime(); // 开始时间
        timeRecord?.let {it.t01 = System.currentTimeMillis() - it.t01StartTime}
        val response =
            FastAppDiModule.fastAppRadioRetrofitService.searchFastApps(
                SearchFastAppRequest(
                    myAppChanged,
                    recommendSwitch,
                    ueoSwitch,
                    if(recoverIconSwitch) 1 else 0,
                    SearchFastAppRequestFilter(supportedTypeList, fastAppTypes),
                    requestFilterTag
                )
            )
        // Records only the network round trip, measured with elapsedRealtime, under code 1001.
        recordCostTime(
            1001,
            SystemClock.elapsedRealtime() - startTimetamp
        )
        Logger.d(
            TAG,
            "searchFastAppAsync code is ${response.code}," +
                    "searchFastAppAsync data is %s",
            response.data
        )
        if (response.code != "1") {
            Logger.d(
                TAG,
                "searchFastAppAsync message is %s",
                response.cnMessage
            )
            return RapidCategory(null,null,null,null,null,null,null)
        }
        // Success timing is the wall-clock resDataTime minus t01StartTime: a start at 1,000 and a
        // response at 1,450 report 450.
        timeRecord?.let {
            it.resDataTime = System.currentTimeMillis()
            it.stage1Flag = 0
            FastAppTrackerUtils.reportTimeRecordWithTag(
                timeRecord.resDataTime - timeRecord.t01StartTime, timeRecord, "0", timeRecord.reqInterface)
        }

        Logger.d(TAG, "switchState : ${response.data?.switchState}")

        if (myAppChanged == 1) {
            HiBoardLocalSp.firstGetFastAppList = 0
        }

        // Cache errors are only logged, and the response is still returned to the caller.
        try {
            saveFastAppRapid(response)
        } catch (ex: Throwable) {
            Logger.e(TAG, ex)
        }

        // A successful response with null data also yields an all-null category. timeRecord is
        // attached in every case that reaches this point.
        val fastAppCategory = response.data?.let {
            it.toRapidCategory(timeRecord)
        }?: RapidCategory(null,null,null,null,null,null,null)
        fastAppCategory.timeRecordForTrack = timeRecord
        return fastAppCategory
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" strings. A null or unparsable value is replaced by the
     * current time, so a missing first time compared with a time in the future gives true.
     */
    @SuppressLint("SimpleDateFormat")
    internal fun isBeforeTime(time1: String?, time2: String?): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dt1 = df.parseSafely(time1.orEmpty()) ?: Date()
        val dt2 = df.parseSafely(time2.orEmpty()) ?: Date()
        return try {
            dt1.before(dt2)
        } catch (e: ParseException) {
            Logger.e(TAG, e)
            false
        }
    }

    /**
     * Builds a single-page request with 20 apps, page id 0, empty app and widget lists, and the
     * given request id. A serialization failure yields an empty string, which is still sent.
     */
    private fun buildYoYoRequestJson(reqId: String): String {
        val pageInfo = PageInfo()
        pageInfo.appSize = 20
        pageInfo.pageId = 0L
        pageInfo.appList = ArrayList()
        pageInfo.recoWidgets = ArrayList()

        // build RequestParam
        val requestParam = RequestParam()
        requestParam.requestId = reqId
        requestParam.pageApps = arrayListOf(pageInfo)
        requestParam.dockAppList = ArrayList()

        val requestJson: String = try {
            MoshiUtils.getAdapter(RequestParam::class.java).toJson(requestParam) ?: ""
        } catch (ex: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$ex")
            ""
        }

        Logger.d(TAG, "searchYoYoNativeFastApp requestJson= $requestJson $lastSearchTime")
        return requestJson
    }

    /**
     * Reports the result code as text, the joined package names and the count; three apps report
     * "3".
     */
    private fun reportYoYoResult(
        reqId: String, response: RecommendResponse, nativeFastApps: List<FastApp>
    ) {
        FastAppTrackHelper.getInstance().reportRequestResult(
            reqId,
            response.resultCode.toString(),
            FastAppTrackHelper.getInstance().joinPkgNames(nativeFastApps),
            nativeFastApps.size.toString()
        )
    }

    override suspend fun getRapidTimeRecords() =
        getLocalRapidRecentFromDao()

    /**
     * A null rule keeps the previously saved one. The rule is stored as JSON for getAbTestRule to
     * read back.
     */
    private fun saveFastRule(abtestExpRuleJson: AbTestExpRuleJson?) {
        try {
            Logger.d(TAG, "saveFastRule start")
            if (abtestExpRuleJson == null) {
                Logger.i(TAG, "saveFastRule error abTestExpRuleJson is null")
                return
            }
            SPUtils.save(
                AppContext.application,
                "fastappRuleFile",
                "fastappRuleKey",
                abtestExpRuleJson.toJson()
            )
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Sends one analytics event per space request. Callers pass the outcome in spaceCode ("0", "1"
     * or the loader's error code), while result_code is fixed at "0". count is the size of
     * resourceList before any filtering, and item_list is the list's toString of per-resource JSON
     * strings, such as "[{...}, {...}]", or empty for a null list.
     */
    internal fun reportSpaceResult(
        requestId: String,
        spaceCode: String,
        resourceList: List<OperationResource>?
    ) {

        val eventMap = linkedMapOf<String, String>()
        eventMap["request_id"] = requestId
        eventMap["space_code"] = spaceCode
        eventMap["result_code"] = "0"
        eventMap["count"] = resourceList?.size?.toString() ?: "0"

        val actionTypeListString =  resourceList?.map {
             JSONObject().apply {
                 val uniqueId = it.baseInfo.uniqueId ?: ""
                 val adId = it.businessInfo.adId ?: ""
                 val adUnitId = it.businessInfo.adUnitId ?: ""
                 val adRequestId = it.businessInfo.adRequestId ?: ""
                 val reportInfo = it.launchInfo.reportInfo?.toJson() ?: ""

                 put("resourceId", uniqueId)
                 put("repoInfo", reportInfo)
                 put("adId", adId)
                 put("adUnitId", adUnitId)
                 put("adReqId", adRequestId)
             }.toString()
        }?.toString() ?: ""
        eventMap["item_list"] = actionTypeListString
        AnalyticsDelegate.trackEvent(
            0, "880501164",
            eventMap
        )
    }

    /**
     * Turns the resource's link JSON into one FastAppAction per link entry. linkType values 1 to 5
     * each read a different parameter object, and any other type still yields an action with only
     * its type set. Empty link text, or any parse error, gives an empty list, which makes the
     * parameter checks below fail.
     */
    private fun parseLinkActions(resourceType: OperationResource): List<FastAppAction> {
        val linkInfo = resourceType.getLinkInfo()
        if (linkInfo.isEmpty()) return emptyList()
        val actionList = mutableListOf<FastAppAction>()
        try {
            val fromJson =
                MoshiUtils.moshiBuild.adapter<LinkInfoModel>(object : TypeToken<LinkInfoModel?>() {}.type)
            val linkInfoModel: LinkInfoModel? = fromJson.fromJson(linkInfo)
            val linkMsgModelList: List<LinkMsgModel> = linkInfoModel?.linkList.orEmpty()
            for (linkMsgModel in linkMsgModelList) {
                val fastAppActionBuilder = FastAppAction.Builder()
                fastAppActionBuilder.actionType(linkMsgModel.linkType.toString())
                when(linkMsgModel.linkType.toString()) {
                    "1" -> {
                        fastAppActionBuilder.deepLink(linkMsgModel.h5Param?.deepLink)
                        fastAppActionBuilder.pkgName(linkMsgModel.h5Param?.appName)
                    }
                    "2" -> {
                        fastAppActionBuilder.deepLink(linkMsgModel.nativeParam?.deepLink)
                        fastAppActionBuilder.pkgName(linkMsgModel.nativeParam?.pkgName)
                    }
                    "3" -> {
                        fastAppActionBuilder.deepLink(linkMsgModel.quickAppParam?.deepLink)
                        fastAppActionBuilder.pkgName(linkMsgModel.quickAppParam?.pkgName)
                    }
                    "4" -> {
                        fastAppActionBuilder.pkgName(linkMsgModel.sdkParam?.pkgName)
                        val sdkParametersModel: SdkParametersModel? =
                            linkMsgModel.sdkParam?.parameters
                        fastAppActionBuilder.sdkAction(
                            SdkAction(
                                sdkParametersModel?.type,
                                sdkParametersModel?.appId,
                                sdkParametersModel?.path,
                                sdkParametersModel?.key

                            )
                        )
                    }
                    "5" -> {
                        fastAppActionBuilder.pkgName(linkMsgModel.appPkgParam?.pkgName)
                        fastAppActionBuilder.appName(linkMsgModel.appPkgParam?.appName)
                    }
                    else -> {}
                }
                actionList.add(fastAppActionBuilder.build())
            }
            return actionList
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return emptyList()
        }
    }

    /**
     * Returns the first missing field in the order name, icon, actions, or "" when all are
     * present; a blank name with no actions gives "ServiceNameIsBlank". A failure also records a
     * FAILED_EXPOSURE event with code 1001 on the resource, whether or not the caller later
     * reports or drops it.
     */
    private fun checkBannerParams(
        resourceType: OperationResource,
        serviceName: String,
        bannerIconUrl: String,
        fastAppActionList: List<FastAppAction>
    ) : String {
        if (serviceName.isBlank() || bannerIconUrl.isBlank() || fastAppActionList.isEmpty()) {
            Logger.i(TAG,"not have serviceName or bannerIconUrl or bannerDeepLink")
            recordFailedExposure(resourceType, 1001)
            val errorCode = when {
                serviceName.isBlank() -> "ServiceNameIsBlank"
                bannerIconUrl.isBlank() -> "BannerIconUrlIsBlank"
                fastAppActionList.isEmpty() -> "BannerDeepLinkIsEmpty"
                else -> ""
            }
            return errorCode
        }
        return ""
    }

    /**
     * Applies the same rule as checkBannerParams to non-banner resources, with serviceId in place
     * of the name; a blank id and a blank icon give "ServiceIdIsBlank".
     */
    private fun checkFastAppParams(
        resourceType: OperationResource,
        serviceId: String,
        fastAppIconUrl: String,
        fastAppActionList: List<FastAppAction>
    ) : String {
        if (serviceId.isBlank() || fastAppIconUrl.isBlank() || fastAppActionList.isEmpty()) {
            Logger.i(TAG,"not have serviceId or fastAppIconUrl or fastAppDeepLink")
            recordFailedExposure(resourceType, 1001)
            val errorCode = when {
                serviceId.isBlank() -> "ServiceIdIsBlank"
                fastAppIconUrl.isBlank() -> "FastAppIconUrlIsBlank"
                fastAppActionList.isEmpty() -> "FastAppDeepLinkIsEmpty"
                else -> ""
            }
            return errorCode
        }
        return ""
    }

    /**
     * Attaches the failure to the resource itself through recordSpecialEvent, with actionData as
     * JSON such as {"code":1001}.
     */
    private fun recordFailedExposure(resourceType: OperationResource, error: Int) {
        val extra = Bundle()
        val actionData = JSONObject().apply {
            put("code", error)
        }
        extra.putString("actionName", "FAILED_EXPOSURE")
        extra.putString("actionData", actionData.toString())
        resourceType.recordSpecialEvent(extra)
    }

    /**
     * Builds a FastApp from an operation resource. When [reportError] is set, a resource
     * missing required fields is reported and dropped.
     */
    internal fun assembleToFastApp(
        reqId: String?,
        resourceType: OperationResource,
        spaceCode: String,
        reportError: Boolean = true
    ) :FastApp? {
        // A resource is a banner only when resourceType equals "banner"; every other type takes
        // the icon path. Both paths set categoryId "0", an empty recallChannel and channel "7",
        // and copy the algorithm ids when present.
        val isBanner = resourceType.getBaseInfo().resourceType == "banner"
        if (isBanner) {
            val bannerBrand = resourceType.getBannerInfo().getBrand()
            val serviceNameTemp = resourceType.getIconInfo().serviceName
            // A blank icon service name falls back to the banner brand, so a banner with only a
            // brand still passes the name check.
            val serviceName = if(serviceNameTemp.isBlank()) bannerBrand else serviceNameTemp
            val bannerIconUrl = resourceType.getBannerInfo().getBannerPicUrl()
            val bannerDeepLink = parseLinkActions(resourceType)
            val errorCode = checkBannerParams(resourceType, serviceName, bannerIconUrl, bannerDeepLink)
            Logger.d(TAG, "assembleToFastApp checkBanner errorCode= $errorCode")
            // With reportError false, a resource that fails the check is still built and returned
            // with its blank fields. The FAILED_EXPOSURE event has already been recorded either
            // way.
            if (errorCode.isNotEmpty() && reportError) {
                reportHosSpaceException(reqId, resourceType, spaceCode, errorCode)
                return null
            }
            return FastApp(
                serviceId = "",
                brandName = bannerBrand,
                serviceName = serviceName,
                categoryId = "0",
                recallChannel = "",
                picIconSmallUrl = bannerIconUrl,
                cornerMarkUrl = resourceType.getIconInfo().cornerMarkUrl,
                actionlist = bannerDeepLink,
                multiChannel = "7",
                algoId = resourceType.getBusinessInfo().algoInfo?.algoId,
                reqId = reqId,
                algoTraceId = resourceType.getBusinessInfo().algoInfo?.algoTraceId
            )
        } else {
            val serviceId = resourceType.getIconInfo().serviceId
            val fastAppIcon = resourceType.getIconInfo().iconUrl
            val fastAppDeepLink = parseLinkActions(resourceType)
            val errorCode = checkFastAppParams(resourceType, serviceId, fastAppIcon, fastAppDeepLink)
            Logger.d(TAG, "assembleToFastApp checkFastApp errorCode= $errorCode")
            if (errorCode.isNotEmpty() && reportError) {
                reportHosSpaceException(reqId, resourceType, spaceCode, errorCode)
                return null
            }
            return FastApp(
                serviceId = serviceId,
                brandName = resourceType.getIconInfo().brandName,
                serviceName = resourceType.getIconInfo().serviceName,
                categoryId = "0",
                recallChannel = "",
                picIconSmallUrl = fastAppIcon,
                cornerMarkUrl = resourceType.getIconInfo().cornerMarkUrl,
                actionlist = fastAppDeepLink,
                multiChannel = "7",
                algoId = resourceType.getBusinessInfo().algoInfo?.algoId,
                reqId = reqId,
                algoTraceId = resourceType.getBusinessInfo().algoInfo?.algoTraceId
            )
        }
    }


    /**
     * Sends one event per dropped resource, with the whole resource serialized in param so the
     * missing field can be found.
     */
    private fun reportHosSpaceException(reqId: String?, resourceType: OperationResource, spaceCode: String, errorCode: String) {
        val eventMap = linkedMapOf<String, String>()
        eventMap["resource_id"] = resourceType.getBaseInfo().uniqueId
        eventMap["source_type"] = resourceType.getBaseInfo().resourceType
        eventMap["spaceCode"] = spaceCode
        eventMap["request_id"] = reqId ?: ""
        eventMap["error_code"] = errorCode
        eventMap["param"] = resourceType.toJsonString()
        Logger.d(TAG, "hosSpaceExceptionDataRepost eventMap=%s", eventMap.toString())
        AnalyticsDelegate.trackEvent(1, "880504010010", eventMap)
    }

    /**
     * Called from whichever thread finished the request. The value is stored later on the main
     * looper, and the first call in a window schedules the report 2000 ms ahead.
     */
    internal fun recordCostTime(dataType: Int, costTime: Long) {
        startTrackCloudResponseRunnable()
        // Message.obtain puts dataType in what and the boxed duration in obj, matching what
        // trackHandler reads.
        val message = Message.obtain(trackHandler, dataType, costTime)
        trackHandler.sendMessage(message)
    }

    /**
     * Removes any pending report, clears the flag and zeroes all four codes, so the next
     * recordCostTime starts a new window.
     */
    private fun resetCostTimes() {
        Logger.d(TAG, "DisplayBoard resetCostTimeRunnable")
        trackHandler.removeCallbacks(trackRunnable)
        isStartTrackRunnable = false
        costTimeMap[1001] = costTimeDefaultValue
        costTimeMap[1002] = costTimeDefaultValue
        costTimeMap[1003] = costTimeDefaultValue
        costTimeMap[1004] = costTimeDefaultValue
    }

    private fun startTrackCloudResponseRunnable() {
        Logger.d(TAG, "DisplayBoard startTrackCloudResponseRunnable isStartTrackRunnable=$isStartTrackRunnable")
        if (!isStartTrackRunnable) {
            trackHandler.postDelayed(trackRunnable, start_track_cost_time_delay)
            isStartTrackRunnable = true
        }
    }

    /**
     * Sums the four stored durations, sends them as one event, then resets. Example: 1001 = 300 ms
     * and 1004 = 120 ms give costTime "420", with search_rapid_time and
     * refresh_recent_fastapp_time present and the other two timing keys absent.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun trackFastAppCloudResponseTime() {
        Logger.d(TAG, "DisplayBoard trackFastAppCloudResponseTime")

        val searchRapidTime = costTimeMap[1001] ?: costTimeDefaultValue
        val searchYoYoDataTime = costTimeMap[1002] ?: costTimeDefaultValue
        val getSpaceResourceTime = costTimeMap[1003] ?: costTimeDefaultValue
        val refreshRecentServiceTime = costTimeMap[1004] ?: costTimeDefaultValue
        val allCostTime = searchRapidTime + searchYoYoDataTime + getSpaceResourceTime + refreshRecentServiceTime

        Logger.d(
            TAG,
            "DisplayBoard searchRapidTime=$searchRapidTime " +
                    "searchYoYoDataTime=$searchYoYoDataTime " +
                    " getSpaceResourceTime=$getSpaceResourceTime " +
                    "refreshRecentServiceTime=$refreshRecentServiceTime " +
                    "allCostTime=$allCostTime"
        )

        val eventMap = linkedMapOf<String, String>()
        eventMap["region"] = "net_fastapp"
        eventMap["type"] = "minus_fastapp_cloud_rtt"
        eventMap["costTime"] = allCostTime.toString()
        if (searchRapidTime != costTimeDefaultValue) {
            eventMap["search_rapid_time"] = searchRapidTime.toString()
        }
        if (searchYoYoDataTime != costTimeDefaultValue) {
            eventMap["search_yoyo_fastapp_time"] = searchYoYoDataTime.toString()
        }
        if (getSpaceResourceTime != costTimeDefaultValue) {
            eventMap["get_space_resource_time"] = getSpaceResourceTime.toString()
        }
        if (refreshRecentServiceTime != costTimeDefaultValue) {
            eventMap["refresh_recent_fastapp_time"] = refreshRecentServiceTime.toString()
        }
        eventMap["id"] = "100000022"
        eventMap["p"] = "hiboard"
        eventMap["s"] = "hiboard"
        // The event time is the current zoned time in its toString form.
        val currentTime = TimeUtils2.currentZonedTime()
        eventMap["t"] = currentTime.toString()

        Logger.d(TAG, "DisplayBoard eventId=880502108: map=$eventMap")
        AnalyticsDelegate.trackEvent(1, "880502108", eventMap)

        resetCostTimes()
    }

    // suspendCancellableCoroutine 版（支持取消）
    override suspend fun getFastAppsByTimeRecord(
        reqId: String,
        spaceCodeList: List<String>,
        track: TimeRecordForFastTrack
    ) :List<FastApp> {

        // Loads operation resources for the given booth codes and suspends until
        // GroupResourceListener resumes the continuation. It resumes with the assembled FastApp
        // list, or with an empty list on any failure.
        return suspendCancellableCoroutine { continuation ->
            val onLoadAvaliableSpaceResource = arrayListOf<FastApp>()
            val bundle = Bundle()
            // A Ref.LongRef lets the listener, created before the start time is taken, read the
            // value set just before loadResource.
            val startSearchTime = Ref.LongRef()
            // This method puts only reqId into the bundle. The listener reads "spaceCode" from the
            // same bundle and falls back to "".
            bundle.putString("reqId", reqId)
            Logger.d(
                TAG,
                "hiBoardAppFeatureCode：%s",
                AndroidUtil2.hiBoardFeatureCode
            )
            val resourceReqParam = ResourceReqParam.Builder()
                .setPersonalizedAd(true)
                // Whether user needs personalized recommendation
                .setPersonalizedRecommend(true)
                .setExtraData(bundle)
                .setFeatureCode(AndroidUtil2.hiBoardFeatureCode.toString())
                .build()
            val listener =
                unnamed.GroupResourceListener(continuation, this, startSearchTime, track, onLoadAvaliableSpaceResource, reqId, bundle)

            // One BoothInfo per space code, in the given order.
            val boothList = spaceCodeList.map { BoothInfo(it) }.toMutableList()

            // 创建 ResourceLoader
            val loader = GroupResourceLoader.Builder()
                .setResourceLoadedListener(listener)
                .build(boothList)
            startSearchTime.element = SystemClock.elapsedRealtime()

            Logger.d(
                TAG,
                "resourceReqParam: %s",
                resourceReqParam
            )
            Logger.d(
                TAG,
                "before request hos time: %s",
                System.currentTimeMillis()
            )
            // t01 is stamped right before the load starts.
            track.t01 = System.currentTimeMillis() - track.t01StartTime
            loader.loadResource(resourceReqParam)
        }
    }
    /**
     * Connects the loader's callbacks to the suspended caller. Each callback path reports the
     * space result and resumes the continuation. On success, it also rewrites the cached
     * operation-resource row in the background.
     */
    class GroupResourceListener (private val continuation: kotlin.coroutines.Continuation<List<FastApp>>, private val repository: RapidServiceRepositoryImpl, private val startSearchTime: Ref.LongRef, private val track: TimeRecordForFastTrack, private val onLoadAvaliableSpaceResource: MutableList<FastApp>, val reqId: String, val bundle: Bundle): GroupResourceRequestListener<OperationResource> {

        override fun onResourceLoaded(
            resourceList: MutableList<OperationResource>?,
            error: PlatoneError?
        ) {
            Logger.d(TAG, "onResourceLoaded")
            // Timing is recorded and the tracker reported before the result is inspected, so
            // failed loads are timed too.
            repository.recordCostTime(
                1003,
                SystemClock.elapsedRealtime() - startSearchTime.element
            )
            track.resDataTime = System.currentTimeMillis()
            track.stage1Flag = 0
            FastAppTrackerUtils.reportTimeRecordWithTag(
                track.resDataTime - track.t01StartTime, track, "0", track.reqInterface
            )
            // The empty check comes first, so an empty list with an error attached reports "1"
            // rather than the error code.
            if (resourceList.isNullOrEmpty()) {
                Logger.e(TAG, "onResourceLoaded failed, param error")
                repository.reportSpaceResult(reqId, "1", emptyList())
                continuation.resume(emptyList())
                return
            } else if (error != null) {
                Logger.e(TAG ,"onResourceLoaded failed,  code: " + error.code
                        + ", msg: " + error.msg)
                repository.reportSpaceResult(reqId, error.code, emptyList())
                continuation.resume(emptyList())
                return
            }

            // Resources that fail assembleToFastApp's checks are reported and skipped; the rest
            // are added in load order.
            resourceList.forEach {
                repository.assembleToFastApp(reqId, it, bundle.getString("spaceCode", ""), true)?.let { fastApp -> onLoadAvaliableSpaceResource.add(fastApp)}
            }

            // reportSpaceResult gets the full resourceList, so its count includes resources
            // dropped above. Five loaded with two dropped report count 5 while three are returned.
            repository.reportSpaceResult(reqId, "0", resourceList)
            // The caller resumes before the cache write below starts, so a local read right
            // afterward may still see the previous row.
            continuation.resume(onLoadAvaliableSpaceResource)

            val firstSpace = onLoadAvaliableSpaceResource.getOrNull(0)
            // With no valid item, an empty string is stored in place of the cached row; otherwise
            // the returned list is stored as JSON.
            if (firstSpace == null) {
                // Each write runs in a new IO scope that nothing keeps a reference to or cancels.
                CoroutineScope(Dispatchers.IO).launch {
                    repository.saveHosToDataBase("")
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    repository.saveHosToDataBase(onLoadAvaliableSpaceResource.toJson())
                }
            }
        }

        /**
         * A null error is reported with an empty code, and the caller gets an empty list.
         */
        override fun onLoadFailed(error: PlatoneError?) {
            Logger.e(TAG ,"onResourceLoaded failed,  code: " + error?.code
                    + ", msg: " + error?.msg)
            repository.reportSpaceResult(reqId, error?.code ?: "", emptyList())
            continuation.resume(emptyList())
        }
    }

    /**
     * Keeps a single row: deletes everything, then inserts the data with the current millisecond
     * time as recordTime, which getLocalHosFastAppData uses for its four-hour check. A null input
     * is stored as an empty string.
     */
    internal suspend fun saveHosToDataBase(dataJson: String?) {
        Logger.d(TAG, "saveHosToDataBase start")
        try {
            Logger.d(TAG, "saveHosToDataBase $dataJson")
            FastAppDiModule.fastAppDatabase.deleteAllHosFastApps()
            FastAppDiModule.fastAppDatabase.insertHosFastApp(HosFastAppEntity(System.currentTimeMillis().toString(), dataJson.orEmpty()))
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveHosToDataBase fail:$ex")
        }

    }


    /**
     * Clears the diy table, then inserts each item with its index as its position. Returns the
     * items converted with channel "1" for logging. An error returns an empty list; null
     * diyServices passes null to the insert and returns null.
     */
    private suspend fun saveDiyToDataBase(response: ResponseTemplate<RapidCategoryJson?>): List<FastAppEntity>? = run {
        Logger.d(TAG, "saveRapidDiyToDataBase start")
        try {
            FastAppDiModule.fastAppDatabase.deleteAllDiyFastApps()
            val searchList = response.data?.diyServices?.mapIndexed { index, item ->
                item.toDiyFastAppEntity(index)
            }
            FastAppDiModule.fastAppDatabase.insertDiyFastApps(searchList)
            response.data?.diyServices?.map { it.toFastAppEntity("1") }
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveRapidDiyToDataBase fail:$ex")
            emptyList()
        }
    }
    /**
     * Stores the whole recommend-pos list as one JSON row stamped with the current time, which
     * getLocalRecommendPosFastAppData reads back. With no list, the table is left empty after the
     * delete.
     */
    private suspend fun saveRecommendPosToDataBase(response: ResponseTemplate<RapidCategoryJson?>): List<FastAppEntity>? = run {
        Logger.d(TAG, "saveRecommendPosToDataBase start")
        try {
            FastAppDiModule.fastAppDatabase.deleteAllRecommendPosFastApps()
            response.data?.operationRecommendPos?.let {
                val recommendPosFastAppJson = it.toJson()
                val entity = RecommendPosFastAppEntity(System.currentTimeMillis().toString(), recommendPosFastAppJson)
                FastAppDiModule.fastAppDatabase.insertRecommendPosFastApp(entity)
            }
            response.data?.operationRecommendPos?.map { it.toFastAppEntity("11") }
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveRecommendPosToDataBase fail:$ex")
            emptyList()
        }
    }

    /**
     * Follows the diy saver's pattern for ctr items, with index positions and channel "3" in the
     * returned list.
     */
    private suspend fun saveCtrToDataBase(response: ResponseTemplate<RapidCategoryJson?>): List<FastAppEntity>? = run {
        Logger.d(TAG, "saveRapidCtrToDataBase start")
        try {
            FastAppDiModule.fastAppDatabase.deleteAllCtrFastApps()
            val searchList = response.data?.ctrAlgorithmServices?.mapIndexed { index, item ->
                item.toCtrFastAppEntity(index)
            }
            FastAppDiModule.fastAppDatabase.insertCtrFastApps(searchList)
            response.data?.ctrAlgorithmServices?.map { it.toFastAppEntity("3") }
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveRapidCtrToDataBase fail:$ex")
            emptyList()
        }
    }

    /**
     * Cold items get index positions and channel "6". The delete runs before the try, so its
     * errors propagate to saveFastAppRapid.
     */
    private suspend fun saveRapidColdToDataBase(response: ResponseTemplate<RapidCategoryJson?>): List<FastAppEntity>? = run {
        Logger.d(TAG, "saveRapidColdToDataBase start")
        FastAppDiModule.fastAppDatabase.deleteAllColdFastApps()
        try {
            val coldList = response.data?.coldServices?.mapIndexed { index, item ->
                item.toColdFastAppEntity(index)
            }
            FastAppDiModule.fastAppDatabase.insertColdFastApps(coldList)
            response.data?.coldServices?.map { it.toFastAppEntity("6") }
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveRapidColdToDataBase fail $ex")
            emptyList()
        }
    }


    /**
     * Recommend items get index positions and channel "2"; errors give an empty list.
     */
    private suspend fun saveRapidRecommendToDataBase(response: ResponseTemplate<RapidCategoryJson?>): List<FastAppEntity>? = run {
        Logger.d(TAG, "saveRapidRecommendToDataBase start")
        try {
            FastAppDiModule.fastAppDatabase.deleteAllRecommendFastApps()
            val recommendList = response.data?.recommendServices?.mapIndexed { index, item ->
                item.toRecommendFastAppEntity(index)
            }
            FastAppDiModule.fastAppDatabase.insertRecommendFastApps(recommendList)
            response.data?.recommendServices?.map { it.toFastAppEntity("2") }
        } catch (ex : Throwable) {
            Logger.e(TAG, "saveRapidRecommendToDataBase fail:$ex")
            emptyList()
        }
    }
}
