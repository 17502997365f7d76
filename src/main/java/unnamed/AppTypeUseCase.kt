/*
 * Decides when app type data may be refreshed from a remote source, sends it in pages, and stores
 * what comes back. updateAppType checks needUpdate, builds request items from per-package values
 * stored locally, and passes them to loadBizResource. That method runs one job at a time, which
 * requests every page in parallel on a five-thread pool and collects the results in page order.
 * The callback then calls loadSuccess, which writes the result to MMKV, the repository and an
 * in-memory cache, or loadFailed, which feeds the retry counter. Request time, failure flag and
 * retry count are shared atomics, and mutexes serialize MMKV access.
 */
package unnamed

import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.magiclibrary.appmanager.domain.model.app.AppTypeData
import com.hihonor.magiclibrary.appmanager.domain.model.app.AppTypeDiffInfo
import com.hihonor.magiclibrary.appmanager.domain.model.app.BizAppTypeBody
import com.hihonor.magiclibrary.appmanager.domain.model.app.MagicLibSceneBizResourceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

class AppTypeUseCase(private val appTypeRepository: AppTypeDataSource) {

    companion object

    /**
     * In-memory copy of the last diff info. getCacheBizDataList fills it from MMKV when it is
     * null, and loadSuccess and clearCacheBizResource overwrite it.
     */
    private val cacheDiffInfo by lazy { AtomicReference<AppTypeDiffInfo?>(null) }

    /**
     * Zero means the time has not yet been read from MMKV. getRequestResourceTime treats it that
     * way.
     */
    private val requestTime by lazy { AtomicLong(0) }

    /**
     * Counts needUpdate checks made while requestFailed is set. loadFailed resets it only when it
     * is exactly 3.
     */
    private val retryCount by lazy { AtomicInteger(0) }

    val appTypeVersion: String?
        get() = appTypeRepository.getDefaultType()

    private fun getRequestIntervalTime(): Long {
        val res = LibraryConfigManager.getInstance().libraryGeneralConfigRepository.timestamp
        Logger.i("AppTypeUseCase getRequestIntervalTime=$res")
        return res
    }

    private fun getRequestPageAppMaxCount(): Int {
        val res = LibraryConfigManager.getInstance().libraryGeneralConfigRepository.size
        Logger.i("AppTypeUseCase getRequestPageAppMaxCount=$res")
        return res
    }

    private val requestFailed by lazy { AtomicBoolean(false) }

    /**
     * Non-null while a page load is running. It is guarded by this object's monitor.
     */
    private var loadJob: Job? = null

    private val mmkvMutex = Mutex()
    private val timeMutex = Mutex()

    /**
     * The gap is measured in milliseconds. For example, a last time of 1000, a current time of
     * 61000 and an interval of 60000 give 60000 >= 60000, so the refresh is allowed. If no time
     * was ever stored, the last time is 0, and any positive interval up to the current time
     * passes.
     */
    suspend fun isAllowedRefreshTime(): Boolean {
        val lastTime = getRequestResourceTime()
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - lastTime
        Logger.i("AppTypeUseCase isAllowedRefreshTime lastTime=$lastTime, currentTime=$currentTime, duration=$duration")
        return duration >= getRequestIntervalTime()
    }

    /**
     * The counter advances only while requestFailed is true, because && skips it otherwise.
     * Starting from 0, the first three calls see 0, 1 and 2 and return false; the fourth sees 3
     * and returns true, leaving the counter at 4.
     */
    fun isFailedAndMaxRetryCount(): Boolean {
        Logger.d("AppTypeUseCase isFailedAndMaxRetryCount last count=${retryCount.get()}")
        return requestFailed.get() && retryCount.getAndIncrement() == 3
    }

    fun isNeedUpdateAppType(): Boolean {
        val result = appTypeRepository.isEnabled()
        Logger.d("AppTypeUseCase isNeedUpdateAppType=$result")
        return result
    }

    fun isSignStatusOk(): Boolean {
        return LibraryConfigManager.getInstance().libraryConfig?.querySignStatus() ?: false
    }

    /**
     * A second call while a job is running is dropped, and its onResult is never invoked.
     */
    @Synchronized
    fun loadBizResource(
        appTypes: List<AppTypeData>,
        onResult: suspend (List<String?>) -> Unit
    ) {
        if (loadJob != null) {
            Logger.i("AppTypeUseCase loadBizResource executing")
            return
        }
        val job = startLoadBizResourceJob(appTypes, onResult)
        loadJob = job
        // The identity check keeps a late completion handler from clearing a job started after
        // this one.
        job.invokeOnCompletion {
            Logger.i("AppTypeUseCase loadBizResource execute completed")
            synchronized(this) {
                if (loadJob === job) {
                    loadJob = null
                }
            }
        }
    }

    /**
     * requestId must be non-null. If the coroutine was cancelled before the repository called
     * back, the result is only logged and dropped.
     */
    suspend fun requestAppTypeAsync(
        appTypes: List<AppTypeData>,
        requestId: String?,
        index: Int
    ): String? {
        return suspendCancellableCoroutine { continuation ->
            appTypeRepository.reportAppTypes(appTypes, requestId!!, index) { bizData ->
                Logger.i("AppTypeUseCase", "loadBizResourceAsync->request=$requestId result bizData content=%s", bizData)
                if (continuation.isActive) {
                    continuation.resume(bizData)
                } else {
                    Logger.e("AppTypeUseCase loadBizResourceAsync->coroutine not active " +
                            "${continuation.isCancelled}, ${continuation.isCompleted}")
                }
            }
        }
    }

    /**
     * When the counter is exactly 3, the request time is stamped. isAllowedRefreshTime then blocks
     * retries for a full interval, and the counter starts again from 0.
     */
    suspend fun loadFailed(requestId: String?) {
        requestFailed.set(true)
        if (retryCount.compareAndSet(3, 0)) {
            Logger.i("AppTypeUseCase updateAppType->request failed & retry " +
                "has max &reset count=${retryCount.get()}")
            updateRequestResourceTime(requestId)
        }
        Logger.i("AppTypeUseCase updateAppType->request has failed}")
    }

    /**
     * requestId must be non-null. Order matters here: the full diff is persisted and applied to
     * the repository and onReady first. Only then is a copy made from clone() with diffInfo
     * cleared, which replaces the MMKV entry and the cache. The request time is stamped last.
     */
    suspend fun loadSuccess(
        requestId: String?,
        appInfoList: List<AppResource2>,
        resultList: List<String?>,
        onReady: suspend (List<Pair<AppResource2, AppTypeData>>) -> Unit
    ) {
        Logger.i("AppTypeUseCase", "loadSuccess result=%s", resultList)
        requestFailed.set(false)
        retryCount.set(0)
        val appTypeDataList = mutableListOf<AppTypeData>()
        resultList.forEach {
            appTypeDataList.addAll(transToBizDataList(it))
        }
        val pendingList = mutableListOf<Pair<AppResource2, AppTypeData>>()
        // Each result item is paired with the first app whose package name matches. Items with no
        // matching app are left out of pendingList.
        appTypeDataList.forEach { appTypeData ->
            appInfoList.find {
                it.packageName() == appTypeData.appPkgName
            }?.let {
                pendingList.add(Pair(it, appTypeData))
            }
        }
        Logger.i(
            "AppTypeUseCase",
            "updateAppType->request success resultList=${appTypeDataList.size}, content=%s",
            appTypeDataList
        )
        // hasDiff is true only when at least one item was parsed from the pages.
        val remoteAppTypeDiffInfo = if (appTypeDataList.isNotEmpty()) {
            AppTypeDiffInfo(requestId!!, true, BizAppTypeBody(appTypeDataList))
        } else {
            AppTypeDiffInfo(requestId!!, false, null)
        }
        saveMkvResourceInfo(requestId, remoteAppTypeDiffInfo)
        updateDatabaseAppTypes(requestId, appTypeDataList)
        onReady.invoke(pendingList)
        cacheDiffInfo.set(remoteAppTypeDiffInfo)
        val saveReportDiff = remoteAppTypeDiffInfo.clone()
        val needRemoteDiffInfo = resetMkvResourceDiffInfo(requestId, saveReportDiff)
        cacheDiffInfo.set(needRemoteDiffInfo)
        updateRequestResourceTime(requestId)
    }

    /**
     * The retry check runs last, so the counter only advances on calls that already passed the
     * sign and time checks.
     */
    suspend fun needUpdate(): Boolean {
        if (!isSignStatusOk()) {
            Logger.d("AppTypeUseCase needUpdate->not_sign")
            return false
        }
        if (!isAllowedRefreshTime()) {
            Logger.d("AppTypeUseCase needUpdate->refresh time limit")
            return false
        }
        if (isFailedAndMaxRetryCount()) {
            Logger.i("AppTypeUseCase needUpdate->requestFailed & retry max count")
            return false
        }
        Logger.d("AppTypeUseCase needUpdate->true")
        return true
    }

    /**
     * A null read from MMKV is also stored, so the cache stays null until something sets it.
     */
    fun getCacheBizDataList(): AppTypeDiffInfo? {
        var res = cacheDiffInfo.get()
        if (res != null) {
            Logger.i("AppTypeUseCase", "getCacheBizDataList cache hasDiff=${res.hasDiff} data=%s", res)
        } else {
            res = readMkvResourceInfo()
            Logger.i("AppTypeUseCase", "getCacheBizDataList mmkv hasDiff=${res?.hasDiff} data=%s", res)
            cacheDiffInfo.set(res)
        }
        return res
    }

    /**
     * The read does not take mmkvMutex. Callers that need it consistent with writes must hold the
     * lock themselves, as removeMkvResourceInfo does.
     */
    fun readMkvResourceInfo(): AppTypeDiffInfo? {
        val mmkv = MMKV.mmkvWithID(
            "mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE
        )
        val dataStr = mmkv.decodeString("remoteAppTypeDiffInfo")
        if (dataStr == null) {
            Logger.i("AppTypeUseCase readMKVResourceInfo->mkv data is null")
            return null
        }
        return MoshiUtils.fromJson(dataStr, AppTypeDiffInfo::class.java)
    }

    /**
     * The entry is removed only when the stored uniqueId equals the given one, so a newer result
     * saved under another id is kept.
     */
    suspend fun removeMkvResourceInfo(uniqueId: String?) {
        mmkvMutex.withLock {
            val currentData = readMkvResourceInfo()
            val oldUniqueId = currentData?.uniqueId
            if (oldUniqueId == uniqueId) {
                Logger.i("AppTypeUseCase clearMKVResourceInfo uniqueId match=$uniqueId, clear mkv")
                MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE)
                    .removeValueForKey("remoteAppTypeDiffInfo")
            }
        }
    }

    /**
     * The cleared diffInfo is written into the object passed in, and that same object is returned.
     */
    suspend fun resetMkvResourceDiffInfo(
        uniqueId: String?,
        appTypeDiffInfo: AppTypeDiffInfo
    ): AppTypeDiffInfo {
        mmkvMutex.withLock {
            Logger.i("AppTypeUseCase resetMKVResourceDiffInfo uniqueId match=$uniqueId, reset mkv")
            appTypeDiffInfo.diffInfo = null
            MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE).encode(
                "remoteAppTypeDiffInfo",
                MoshiUtils.toJson(appTypeDiffInfo)
            )
            return appTypeDiffInfo
        }
    }

    suspend fun saveMkvResourceInfo(uniqueId: String?, appTypeDiffInfo: AppTypeDiffInfo) {
        mmkvMutex.withLock {
            Logger.i("AppTypeUseCase saveMKVResourceInfo uniqueId=$uniqueId appTypeDiffInfo=$appTypeDiffInfo")
            MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE).encode(
                "remoteAppTypeDiffInfo",
                MoshiUtils.toJson(appTypeDiffInfo)
            )
        }
    }

    /**
     * Unparsable or empty page JSON yields an empty list, so a page without app items adds
     * nothing.
     */
    fun transToBizDataList(resources: String?): List<AppTypeData> {
        Logger.i("AppTypeUseCase transToBizDataList resources=$resources")
        val bizObj = MoshiUtils.fromJson(resources, MagicLibSceneBizResourceInfo::class.java)
        Logger.i("AppTypeUseCase transToBizDataList data=" + bizObj?.bizData.toString())
        bizObj?.bizData?.appInfoList?.let {
            return it
        }
        Logger.i("AppTypeUseCase transToBizDataList fromJson to BizAppTypeBody failed")
        return emptyList()
    }

    suspend fun updateAppType(
        appInfoList: List<AppResource2>,
        onReady: suspend (List<Pair<AppResource2, AppTypeData>>) -> Unit
    ) {
        if (!needUpdate()) {
            Logger.d("AppTypeUseCase updateAppType->not match needUpdate")
            return
        }
        val appParams = getAppParams(appInfoList)
        if (appParams.isEmpty()) {
            Logger.d("updateAppType->app list empty")
            return
        }
        // The result id is taken from the clock here, separate from the request id that
        // startLoadBizResourceJob sends with the pages. With three pages and one null result, the
        // list has three entries but only two remain after filtering, so the run counts as failed.
        loadBizResource(appParams) { list ->
            // A null page result means that page request failed
            val resultList = list.filterNotNull()
            val requestId = System.currentTimeMillis().toString()
            if (list.size == resultList.size) {
                loadSuccess(requestId, appInfoList, resultList, onReady)
            } else {
                loadFailed(requestId)
            }
        }
    }

    suspend fun updateDatabaseAppTypes(uniqueId: String?, appTypeDataList: List<AppTypeData>) {
        Logger.i(
            "AppTypeUseCase",
            "updateDataBaseAppTypes uniqueId=$uniqueId appTypeDataList size=${appTypeDataList.size} content=%s",
            appTypeDataList
        )
        // Items whose package name is null, or whose industryId toIntSafely turns into null, are
        // dropped. If the same package appears twice, toMap keeps the last value.
        val appInfos = appTypeDataList.mapNotNull { appTypeData ->
            val industryId = NumberUtils.toIntSafely(appTypeData.industryId)
            val packageName = appTypeData.appPkgName
            if (packageName != null && industryId != null) {
                Pair(packageName, industryId)
            } else {
                null
            }
        }.toMap()
        updateDatabaseAppType(appInfos)
    }

    suspend fun updateDatabaseAppType(appInfos: Map<String, Int>) {
        Logger.i("AppTypeUseCase updateDatabaseAppType appInfos=$appInfos")
        appTypeRepository.saveAppCounts(appInfos.toMutableMap())
    }

    /**
     * The in-memory copy and MMKV are both set, so a new instance reading MMKV sees the same time.
     */
    suspend fun updateRequestResourceTime(uniqueId: String?) {
        timeMutex.withLock {
            Logger.i("AppTypeUseCase updateRequestResourceTime uniqueId=$uniqueId")
            val currentTime = System.currentTimeMillis()
            requestTime.set(currentTime)
            MMKV.mmkvWithID(
                "mmkv_magicLibrary",
                MMKV.MULTI_PROCESS_MODE
            ).encode("remoteAppTypeTime", currentTime)
        }
    }

    suspend fun clearCacheBizResource(uniqueId: String?) {
        Logger.d("AppTypeUseCase clearCacheBizResource uniqueId=$uniqueId")
        // A null id leaves both the cache and MMKV untouched.
        uniqueId?.let {
            cacheDiffInfo.set(null)
            removeMkvResourceInfo(it)
        }
    }

    /**
     * Only packages that loadAppTypeByPackages returns become request items, with their stored Int
     * turned into a string. Packages missing from that map are left out, and an empty map makes
     * updateAppType stop early.
     */
    suspend fun getAppParams(appList: List<AppResource2>): List<AppTypeData> {
        val appPkgs = appList.map { it.packageName() }
        val localAppTypes = loadAppTypeByPackages(appPkgs)
        val localTypes = mutableListOf<AppTypeData>()
        Logger.d(
            "AppTypeUseCase getAppParams->loadAppTypeByPackages localAppResources size=${appList.size} " +
                "result size=${localAppTypes.size}, content=$localAppTypes"
        )
        localAppTypes.forEach { (pkg, type) ->
            localTypes.add(AppTypeData(pkg, type.toString()))
        }
        return localTypes
    }

    suspend fun queryAppTypeCount(pkg: String): Int? {
        return appTypeRepository.queryCount(pkg)
    }

    suspend fun getRequestResourceTime(): Long {
        // The stored time is loaded from MMKV lazily, once. If MMKV also holds 0, the next call
        // reads it again.
        timeMutex.withLock {
            val currentTime = requestTime.get()
            if (currentTime == 0L) {
                val mmkv = MMKV.mmkvWithID(
                    "mmkv_magicLibrary",
                    MMKV.MULTI_PROCESS_MODE
                )
                val cacheTime = mmkv.decodeLong("remoteAppTypeTime", 0)
                requestTime.set(cacheTime)
                return cacheTime
            } else {
                return currentTime
            }
        }
    }

    /**
     * A null result from the repository becomes an empty map.
     */
    suspend fun loadAppTypeByPackages(appPkgs: List<String>): Map<String, Int> {
        return appTypeRepository.queryAppCounts(appPkgs) ?: emptyMap()
    }

    private fun startLoadBizResourceJob(
        appTypes: List<AppTypeData>,
        onResult: suspend (List<String?>) -> Unit
    ): Job {
        // The scope is created fresh and not tied to the caller, so cancelling the caller does not
        // cancel this job.
        return CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // chunked requires a positive size, and throws otherwise. For example, 23 items with a
            // size of 10 give pages of 10, 10 and 3, with indices 0 to 2, all sent under one
            // requestId.
            val splitList = appTypes.chunked(getRequestPageAppMaxCount())
            val deferredList = arrayListOf<Deferred<String?>>()
            val requestId = HosGlobal.getRequestId()
            for (index in splitList.indices) {
                deferredList.add(
                    async(dispatcher) {
                        requestAppTypeAsync(splitList[index], requestId, index)
                    }
                )
            }
            Logger.i("AppTypeUseCase startLoadBizResourceJob await size=${deferredList.size}")
            // Results come back in page order. If any page throws, awaitAll throws and onResult is
            // not called.
            val result = deferredList.awaitAll()
            Logger.i(
                "AppTypeUseCase",
                "startLoadBizResourceJob->end result size=${result.size}, content=%s",
                result
            )
            onResult(result)
        }
    }

    /**
     * A pool of five threads, created with the instance and shared by every page request. At most
     * five pages run at once.
     */
    private val dispatcher = newFixedThreadPoolContext(5, "magicLib_loadBizResource")

}
