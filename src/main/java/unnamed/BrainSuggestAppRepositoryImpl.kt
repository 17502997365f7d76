/*
 * Serves app recommendation lists for two places, a folder list (tag 0) and a suggestion list (tag
 * 1). Each list is kept in memory in a CopyOnWriteArrayList and saved in MMKV as a JSON array of
 * strings, each string being a package name followed by a flag digit. getCardList and getAllCards
 * return the in-memory list and refill it from MMKV when it is empty; loadCard fetches fresh data
 * from the brain service, or from a local recommender on low versions, then rebuilds the matching
 * list and rewrites its MMKV entry. All of this depends on dataLevel, which an observer registered
 * in init keeps in step with the app config pool; at any value other than 3, reads and unforced
 * loads clear the cache and return nothing. Business results are passed through and reported to
 * BusinessTrackUtil, and getCardsByIds removes the given entries from the suggestion list and its
 * stored copy.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import java.lang.reflect.ParameterizedType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

/**
 * 脑力推荐
 */
class BrainSuggestAppRepositoryImpl : OperationRepository2 {

    companion object {
        private const val TAG = "YoYoSuggestAppResourceRepositoryImpl"
        private const val DATA_TAG = "DATA_MODULE"
        /**
         * MMKV instance ID, opened in multi-process mode by every read and write here; the two
         * keys below hold the suggestion and folder lists as JSON string arrays.
         */
        private const val YOYO_MMKV_SAVE_NAME = "mmkv_magicLibrary"
        private const val BRAIN_SUGGEST_APP_LIST = "magicLibrary.brainSuggestAppList"
        private const val BRAIN_FOLDER_APP_LIST = "magicLibrary.brainFolderAppList"
        /**
         * Values of DisplayItem.version that loadCard uses as fromTag: APX0 selects the folder
         * list and its key, APX1 the suggestion list and its key.
         */
        private const val APX0 = 0
        private const val APX1 = 1
    }

    /**
     * Created on first use, which is the first loadCard on the non-low path or the first
     * reportResource.
     */
    private val brainSource by lazy { BrainServiceManager() }

    /**
     * Gates every read and load; it is written only by the observer in init, and 3 is the only
     * value that lets cached or fetched data through.
     */
    private var dataLevel: Int = 0

    /**
     * In-memory suggestion (tag 1) and folder (tag 0) lists; these same instances are handed to
     * callers, so later clears and reloads show through what callers hold.
     */
    private val suggestList: CopyOnWriteArrayList<LocalAppInfo> = CopyOnWriteArrayList()
    private val folderList: CopyOnWriteArrayList<LocalAppInfo> = CopyOnWriteArrayList()

    init {
        // Registers for index changes at construction, so dataLevel stays 0 until the pool first
        // calls back.
        AppConfig.getInstance().pool.addObserver(object : IndexCallback {
            override fun onIndexChanged(index: Int) {
                Logger.d("YoYoSuggestAppResourceRepositoryImpl", "observeForever dataLevel=$index")
                dataLevel = index
            }
        })
    }

    /**
     * 获取卡片数据
     */
    override suspend fun getCardList(): List<AppResource2> = suspendCancellableCoroutine { continuation ->
        Logger.i(DATA_TAG, "$TAG loadLocalBrainSuggestApp dataLevel=$dataLevel")
        // Only dataLevel 3 serves data; an empty list is refilled from MMKV, so once it is filled,
        // later calls return the memory copy without reading storage until something clears it.
        if (dataLevel == 3) {
            if (suggestList.isEmpty()) {
                // Any failure while reading or parsing is logged, and the list is still returned
                // with whatever was added before the failure.
                kotlin.runCatching {
                    MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                        .decodeString(BRAIN_SUGGEST_APP_LIST, null)
                        ?.let {
                            val type = Types.newParameterizedType(
                                MutableList::class.java, String::class.java
                            )
                            MoshiUtils.fromJson<List<String>>(it, type) ?: mutableListOf()
                        }.let { list ->
                            Logger.i(DATA_TAG, "$TAG loadLocalBrainSuggestApp brainAppsList.size=${list?.size}")
                            Logger.d(DATA_TAG, "$TAG loadLocalBrainSuggestApp brainAppsList=%s", list)
                            list?.forEachIndexed { index, portra ->
                                val lastDigit = portra.lastOrNull()?.takeIf { it == '0' || it == '1' } ?: return@forEachIndexed
                                createAppInfo(portra.dropLast(1), lastDigit, index + 1)?.let { app ->
                                    suggestList.add(app)
                                }
                            }
                        }
                }.onFailure {
                    Logger.e(TAG, "loadLocalBrainSuggestApp $it")
                }
            }
            Logger.i(DATA_TAG, "$TAG loadLocalBrainSuggestApp suggestList.size=${suggestList.size}")
            Logger.d(DATA_TAG, "$TAG loadLocalBrainSuggestApp suggestList.list=%s", suggestList)
            if (continuation.isActive) {
                continuation.resume(suggestList)
            }
        } else {
            // Outside level 3 the suggestion cache is wiped in memory and in MMKV, so a later
            // return to level 3 starts empty until loadCard fetches again.
            clearSuggestCache()
            if (continuation.isActive) {
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * 获取文件夹数据
     */
    override suspend fun getAllCards(): List<AppResource2> = suspendCancellableCoroutine { continuation ->
        Logger.i(DATA_TAG, "$TAG loadLocalBrainFolderApp dataLevel=$dataLevel")
        // Same flow as getCardList, applied to the folder list and its key.
        if (dataLevel == 3) {
            if (folderList.isEmpty()) {
                kotlin.runCatching {
                    MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                        .decodeString(BRAIN_FOLDER_APP_LIST, null)
                        ?.let {
                            val type = Types.newParameterizedType(
                                MutableList::class.java, String::class.java
                            )
                            MoshiUtils.fromJson<List<String>>(it, type) ?: mutableListOf()
                        }.let { list ->
                            Logger.d(DATA_TAG, "$TAG loadLocalBrainFolderApp brainAppsList=%s", list)
                            list?.forEachIndexed { index, portra ->
                                val lastDigit = portra.lastOrNull()?.takeIf { it == '0' || it == '1' } ?: return@forEachIndexed
                                createAppInfo(portra.dropLast(1), lastDigit, index + 1)?.let { app ->
                                    folderList.add(app)
                                }
                            }
                        }
                }.onFailure {
                    Logger.e(TAG, "loadLocalBrainFolderApp error:$it")
                }
            }
            Logger.d(DATA_TAG, "$TAG loadLocalBrainFolderApp suggestList.list=%s", folderList)
            if (continuation.isActive) {
                continuation.resume(folderList)
            }
        } else {
            clearFolderCache()
            if (continuation.isActive) {
                continuation.resume(emptyList())
            }
        }
    }


    /**
     * 请求脑力推荐应用
     * @param params 请求参数
     * @param ignoreDataLevel 是否忽略数据层级判断
     */
    override suspend fun loadCard(params: DisplayItem, ignoreDataLevel: Boolean):
            DataResult {
        Logger.i(
            DATA_TAG,
            "$TAG requestBrainApp ignoreDataLevel=$ignoreDataLevel, dataLevel=$dataLevel, params=$params"
        )
        // version doubles as the cache selector: 0 rebuilds the folder list, 1 the suggestion
        // list, and any other value rebuilds neither.
        val fromTag = params.version
        // 非联网返回数据
        if (dataLevel != 3 && !ignoreDataLevel) {
            clearBrainAppLocalCache(fromTag)
            val brainAppResource = BrainAppResource(
                requestSourceType = params.type,
                recommendAppList = emptyList()
            )
            return DataResult.Success(brainAppResource)
        }

        // Low versions use the local recommender instead of the remote service and its 1300 ms
        // timeout.
        val brainAppResult = if (!DeviceUtils.isLowMagicVersion) {
            requestBrain(params)
        } else {
            requestBrainWithLow(params)
        }
        Logger.d(DATA_TAG, "$TAG requestBrainApp result:%s", brainAppResult)
        return convertAppResult(fromTag, brainAppResult)
    }

    /**
     * 清理脑力推荐缓存
     * @param fromTag 缓存位置标签
     */
    private fun clearBrainAppLocalCache(fromTag: Int) {
        // Any other tag is only logged, and nothing is cleared.
        when (fromTag) {
            APX0 -> { clearFolderCache() }
            APX1 -> { clearSuggestCache() }
            else -> { Logger.d(TAG, "clearBrainAppLocalCache fromTag not found") }
        }
    }

    /**
     * 清理文件夹缓存
     */
    private fun clearFolderCache() {
        folderList.clear()
        // Clears memory first and then removes the stored key, so the next getAllCards finds
        // nothing to reload.
        MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
            .removeValueForKey(BRAIN_FOLDER_APP_LIST)
    }

    /**
     * 清理建议列表缓存
     */
    private fun clearSuggestCache() {
        suggestList.clear()
        MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
            .removeValueForKey(BRAIN_SUGGEST_APP_LIST)
    }

    /**
     * 转换脑力推荐结果
     */
    private fun convertAppResult(fromTag: Int,
        brainAppResult: BrainAppResult
    ): DataResult = when(brainAppResult) {
        is BrainAppResult.Success -> {
            Logger.d(DATA_TAG, "$TAG requestBrainApp success end")
            // A success rebuilds the selected cache as a side effect of
            // handleBrainAppSuccessResult, before the resource is wrapped.
            DataResult.Success(handleBrainAppSuccessResult(fromTag, brainAppResult.data))
        }

        is BrainAppResult.Failure -> {
            Logger.i(
                DATA_TAG,
                "$TAG requestBrainApp fail: ${brainAppResult.code}, ${brainAppResult.mark}"
            )
            // Failures are reported once per entry in items; when items is null nothing is
            // reported, which is the case for every low-version failure.
            reportBrainFailure(brainAppResult.key, brainAppResult.items, brainAppResult.code)
            DataResult.Failure(brainAppResult.mark, brainAppResult.code)
        }
    }


    /**
     * 处理脑力推荐结果
     * @param brainAppData 脑力数据
     */
    private fun handleBrainAppSuccessResult(fromTag: Int, brainAppData: BrainAppData): BrainAppResource {
        Logger.d(DATA_TAG, "$TAG handleBrainAppSuccessResult start brainAppData=%s", brainAppData)
        // The first entry with this dataType is used; if none exists or it is not a
        // BrainRecommendApps, recommendAppList is null and no cache is touched.
        val requestAppData = brainAppData.dataList
            .firstOrNull { it.dataType == "brain_recommend_app" } as? BrainRecommendApps
        val requestAppList = requestAppData?.let { handleRequestResult(fromTag, it) }

        // Business data is handled separately from the recommendation part: a response may carry
        // either, both or neither, and only a present BrainBusinessData triggers success tracking.
        val businessAppResourceData = brainAppData.dataList
            .firstOrNull { it.dataType == "brain_business_app" } as? BrainBusinessData
        val businessAppResourceList = businessAppResourceData?.let {
            Logger.d(
                DATA_TAG,
                "$TAG handleBrainAppSuccessResult businessAppResourceList is not null"
            )
            handleBrainBusinessSuccessResult(it)
        } ?: run {
            Logger.d(
                DATA_TAG,
                "$TAG handleBrainAppSuccessResult businessAppResourceList is null"
            )
            null
        }
        Logger.d(DATA_TAG, "$TAG handleBrainAppSuccessResult end")
        return BrainAppResource(
            requestSourceType = brainAppData.brainRequestType,
            recommendAppList = requestAppList,
            businessAppList = businessAppResourceList
        )
    }

    /**
     * 处理一般请求返回列表
     * @param requestData 脑力数据
     */
    private fun handleRequestResult(fromTag: Int, requestData: BrainRecommendApps): List<AppResource2> {
        // brainAppList collects the raw strings that are written back to MMKV, so storage and
        // memory are rebuilt together from the same response.
        val brainAppsList = requestData.list
        val brainAppList = mutableListOf<String>()
        val list: List<AppResource2> = when(fromTag) {
            APX0 -> {
                // The list is cleared before it is refilled, so a response with a null list leaves
                // it empty and saves an empty array.
                folderList.clear()
                handleAppList(brainAppsList, folderList, brainAppList)
                saveFolderBrainLocalCache(brainAppList)
                Logger.d(DATA_TAG, "$TAG requestBrainApp folderBrainList:%s", folderList)
                folderList
            }
            APX1 -> {
                suggestList.clear()
                handleAppList(brainAppsList, suggestList, brainAppList)
                saveBrainSuggestLocalCache(brainAppList)
                Logger.d(DATA_TAG, "$TAG requestBrainApp suggestList:%s", suggestList)
                suggestList
            }
            else -> {
                Logger.d(TAG, "handleRequestResult fromTag not found")
                // An unknown tag returns an empty list and writes nothing to storage.
                emptyList()
            }
        }
        Logger.d(DATA_TAG, "$TAG requestBrainApp brainAppList:%s", brainAppList)
        return list
    }



    /**
     * 处理请求返回列表
     * @param requestAppList 脑力推荐列表
     * @param suggestList 本地缓存列表
     * @param brainAppList 最终整理列表
     */
    private fun handleAppList(
        requestAppList: List<String>?,
        suggestList: CopyOnWriteArrayList<LocalAppInfo>,
        brainAppList: MutableList<String>
    ) {
        // Entries are parsed as in getCardList, and only entries with a valid flag digit go into
        // brainAppList, digit included, so the stored form can be parsed again on reload.
        requestAppList?.forEachIndexed { index, brainApp ->
            val lastDigit = brainApp.lastOrNull()?.takeIf { it == '0' || it == '1' } ?: return@forEachIndexed
            createAppInfo(brainApp.dropLast(1), lastDigit, index + 1)?.let { app ->
                suggestList.add(app)
            }
            // 本地缓存全部字段
            brainAppList.add(brainApp)
        } ?: run {
            Logger.i(DATA_TAG, "$TAG handleAppList requestAppList is null")
        }
    }

    /**
     * 保存脑力推荐数据到本地
     * @param brainApps 待保存app包名
     */
    fun saveBrainSuggestLocalCache(brainApps: List<String>) {
        Logger.d(DATA_TAG, "$TAG saveBrainSuggestLocalCache brainApps=${brainApps.size}")
        try {
            // Any exception from MMKV or Moshi is logged and dropped, so memory can hold a list
            // that storage lacks.
            MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                .removeValueForKey(BRAIN_SUGGEST_APP_LIST)
            MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                .encode(
                    BRAIN_SUGGEST_APP_LIST,
                    MoshiUtils.toJson(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            String::class.java
                        ), brainApps
                    ) ?: ""
                )
        } catch (e: Exception) {
            Logger.e(DATA_TAG, "$TAG saveBrainSuggestLocalCache error:$e")
        }
    }

    /**
     * 保存脑力推荐数据到本地
     * @param brainApps 待保存app包名
     */
    fun saveFolderBrainLocalCache(brainApps: List<String>) {
        Logger.d(DATA_TAG, "$TAG saveFolderBrainLocalCache brainApps=${brainApps.size}")
        try {
            // Same steps as saveBrainSuggestLocalCache, under the folder key.
            MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                .removeValueForKey(BRAIN_FOLDER_APP_LIST)
            MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
                .encode(
                    BRAIN_FOLDER_APP_LIST,
                    MoshiUtils.toJson(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            String::class.java
                        ), brainApps
                    ) ?: ""
                )
        } catch (e: Exception) {
            Logger.e(DATA_TAG, "$TAG saveFolderBrainLocalCache error:$e")
        }

    }


    /**
     * 处理映射广告返回数据
     * @param businessAppData 映射列表数据
     * @return 映射广告列表
     */
    private fun handleBrainBusinessSuccessResult(businessAppData: BrainBusinessData): List<BrainBusinessRequest> {
        // The list is returned unchanged; tracking runs first, on every successful business
        // result.
        val listApp = businessAppData.businessApps
        Logger.d(
            DATA_TAG,
            "$TAG handleBrainBusinessSuccessResult listApp size=${listApp.size}, content=%s",
            listApp
        )
        trackBrainBusinessSuccess(businessAppData)
        Logger.d(DATA_TAG, "$TAG handleBrainBusinessSuccessResult listApp end")
        return listApp
    }

    /**
     * 汇报脑力失败
     * @param msg 接口信息
     * @param spaceList 资源位信息
     * @param errorCode 错误码
     */
    private fun reportBrainFailure(msg: String, spaceList: List<String>?, errorCode: Int) {
        // Each resource-position string gets its own failure report carrying the same message and
        // error code.
        spaceList?: return
        spaceList.forEach { space ->
            BusinessTrackUtil.instance.trackRequestFailed(
                msg, space, errorCode, 1)
        }
    }

    /**
     * 汇报映射广告成功
     * @param adData 广告数据
     */
    private fun trackBrainBusinessSuccess(adData: BrainBusinessData) {
        // Reports are grouped by businessUnitApp.spaceCode, sent as from_space_code. With 2 space
        // codes and apps under 3 spaceCodes, 6 reports are sent. Only non-null operationResource
        // values are included.
        val brainAdGroup = adData.businessApps
            .groupBy({ it.businessUnitApp.spaceCode ?: "" }, { it })
        Logger.d(TAG, "trackerBrainAdSuccess brainAdGroup isEmpty=${brainAdGroup.isEmpty()}, content=%s", brainAdGroup)
        val requestId = adData.requestId
        // When no apps came back, each hos space code still gets one report, with an empty
        // resource list and an empty from-space code; apps whose spaceCode is null are grouped
        // under the empty key.
        adData.hosSpaceCodeList.forEach { space ->
            if (brainAdGroup.isEmpty()) {
                BusinessTrackUtil.instance.trackAdRequestResult(requestId, space,
                    emptyList(), 1, "")
            } else {
                brainAdGroup.forEach { (key, values) ->
                    BusinessTrackUtil.instance.trackAdRequestResult(requestId, space,
                        values.mapNotNull { it.operationResource }, 1, key)
                }
            }
        }
    }



    private suspend fun requestBrain(params: DisplayItem): BrainAppResult {
        return try {
            // A timeout after 1300 ms throws, and it is caught below like any other exception,
            // while a cancellation of the caller is passed on. Every failure here becomes a
            // Failure with code -1 that carries the request's items for tracking.
            withTimeout(timeMillis = 1300L) {
                Logger.d(DATA_TAG, "$TAG requestBrainApp start")
                brainSource.requestBrainAppList(AppContext3.context, params)
            }
        } catch (e: Exception) {
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            Logger.i(DATA_TAG, "$TAG requestBrainApp exception=$e")
            BrainAppResult.Failure(
                key = params.title,
                type = params.type,
                code = -1, "requestBrainAppList exception -1:${e.message}",
                items = params.items
            )
        }
    }

    private suspend fun requestBrainWithLow(params: DisplayItem): BrainAppResult {
        Logger.d(DATA_TAG, "$TAG requestBrainWithLow start params=$params")
        // Both request types ask the local recommender with params.version; any other type fails
        // with code -2 and no items.
        return if (params is BrainYoyoRequestParams) {
            val appRecommend = AppRecommendUtil.getAppRecommend(params.version)
            convertBrainResult(appRecommend, params.title)
        } else if (params is BrainMultiRequestParams) {
            val appList = AppRecommendUtil.getAppRecommend(params.version)
            convertBrainResult(appList, params.title)
        } else {
            BrainAppResult.Failure(params.title, 0, -2,
                "error requestType=${params.type}", null)
        }
    }

    private fun convertBrainResult(
        appResult: Pair<Int, Result<List<String>>>,
        requestKey: String
    ): BrainAppResult {
        // Code 101 from the recommender clears both caches whatever the outcome, so the next read
        // finds nothing even if the new list then fails to load.
        val appList = appResult.second.getOrNull()
        if (appResult.first == 101) {
            clearSuggestCache()
            clearFolderCache()
        }
        // A success is shaped like a remote response, with request type 0 and a single
        // recommendation entry whose null list becomes empty; a failure gets code -2 and the
        // exception message.
        return if (appResult.second.isSuccess) {
            BrainAppResult.Success(
                BrainAppData(
                    brainRequestType = 0,
                    dataList = listOf(
                        BrainRecommendApps(
                            list = appList ?: emptyList()
                        )
                    )
                )
            )
        } else {
            BrainAppResult.Failure(
                key = requestKey, type = 0,
                code = -2, appResult.second.exceptionOrNull()?.message ?: "",
                items = null
            )
        }
    }

    override fun reportResource(
        requestId: String,
        version: String?,
        fromSpaceCode: String,
        businessInfo: String,
        resource: OperationResource?,
    ) {
        // Click reports go straight to the brain service with the app context; resource comes
        // before businessInfo in its argument order.
        brainSource.clickBrainBusinessApp(
            AppContext3.context,
            requestId,
            version,
            fromSpaceCode,
            resource,
            businessInfo
        )
    }

    override suspend fun getCardsByIds(idList: List<String>) {
        // Works on a snapshot; when the suggestion list is empty it returns at once and leaves the
        // stored copy untouched.
        val copySuggestList = suggestList.toList()
        if (copySuggestList.isEmpty()) {
            Logger.d(TAG, "unInstallSuggestApp copySuggestList isEmpty return")
            return
        }
        // Ids are matched as package name plus flag digit: "com.a.b" with flag 1 matches
        // "com.a.b1".
        val newSuggestList = copySuggestList.filter { app ->
            idList.contains(app.packageName() + app.version) == false
        }
        // The live list is replaced by clear and then addAll, keeping the same instance that
        // earlier callers hold.
        suggestList.clear()
        suggestList.addAll(newSuggestList)
        removeSuggestAppCache(idList)
    }

    /**
     * Each id removes its first matching stored string, and an id listed twice removes two copies.
     * Stored strings keep their flag digit, so ids in package-plus-digit form match them directly.
     * The pruned list is then saved back.
     */
    private fun removeSuggestAppCache(idList: List<String>) {
        Logger.d(TAG, "removeSuggestAppCache")
        var brainAppsList: MutableList<String>? = MMKV.mmkvWithID(YOYO_MMKV_SAVE_NAME, MMKV.MULTI_PROCESS_MODE)
            .decodeString(BRAIN_SUGGEST_APP_LIST, "")
            ?.let { string ->
                val type: ParameterizedType = Types.newParameterizedType(
                    MutableList::class.java, String::class.java
                )
                MoshiUtils.fromJson<MutableList<String>>(string, type) ?: mutableListOf()
            }
        // Copies the decoded list so removal works on a mutable list whatever list type Moshi
        // produced.
        brainAppsList = brainAppsList?.toMutableList()
        brainAppsList?.apply {
            idList.forEach {
                if (brainAppsList?.contains(it) == true) {
                    brainAppsList?.removeAt(index = brainAppsList?.indexOf(it) ?: 0)
                }
            }
            saveBrainSuggestLocalCache(brainApps = brainAppsList ?: emptyList())
        }
    }


    /**
     * Returns null only for a null name, which the callers here never pass; id repeats the package
     * name.
     */
    private fun createAppInfo(packageName: String?, version: Char, dataLevel: Int): LocalAppInfo? =
        packageName?.let {
            // Any flag other than '0' becomes 1; the dataLevel parameter is the entry's 1-based
            // position, not the repository's dataLevel field.
            val versionCode = if (version == '0') 0 else 1
            LocalAppInfo(
                id = packageName,
                title = "",
                packageName = packageName,
                version = versionCode,
                versionType = versionCode,
                actionType = 2,
                showDataLevel = dataLevel,
            )
        }
}
