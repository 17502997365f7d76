/*
 * Fetches red-dot activity lists from the cloud, filters them into a local cache, records clicks
 * and exposures, and answers queries for usable operations at a location. Fetch, click, exposure,
 * release and expire-map refresh jobs are each launched on one named background thread and run one
 * at a time under a single Mutex. An in-memory map keyed by location followed by relative id holds
 * expire times. The cache refills it, and click and exposure results update it. Usable-operation
 * lookups read it. Concurrent fetch requests are merged: callers' blocks are held as weak
 * references and all receive the one network result, guarded by an atomic querying flag.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.reddot.bean.ActivitiesInfo
import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.reddot.bean.EventClearRequest
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The repository is shared by the cache layer, the report manager and the direct cloud calls
 * below. The tracker goes to most use cases.
 */
internal class OperationService(
    applicationContext: Context,
    private val operationRepository: OperationRepository,
    private val trackerService: AppEventTracker,
) {
    private val context: Context = applicationContext
    //包名
    private val packageName: String = context.packageName
    /**
     * Location+relativeId to expire time. It is synchronized because the background jobs write it
     * while getExpireInterval may read it from the caller's thread.
     */
    private val expireMap: MutableMap<String, Long> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * True while a cloud fetch is in flight. It is cleared on both success and exception so later
     * requests can fetch again.
     */
    private val queryingFlag = AtomicBoolean(false)
    // 异步回调
    private val callbacks = CopyOnWriteArrayList<WeakReference<(Boolean) -> Unit>>()
    /**
     * Created on first use. Each launch wraps it in a fresh CoroutineScope, so every job lands on
     * the same single thread.
     */
    private val scope by lazy { Executors.newSingleThreadExecutor(::newThread).asCoroutineDispatcher() }
    private val localDataSource = CacheLayer(operationRepository)
    /**
     * Use cases are built only when first needed, and all share the same CacheLayer.
     */
    private val fnServiceLazy = lazy { GetKkOperationInfoUseCase(localDataSource, trackerService) }
    private val hnServiceLazy = lazy { GetOperationInfUseCase(context, localDataSource, trackerService) }
    private val mhServiceLazy = lazy { RemoveRedundantUseCase(localDataSource, trackerService) }
    private val eqaServiceLazy = lazy { UpdateDBUseCase(localDataSource) }
    private val gnServiceLazy = lazy { CacheLayerTracker(localDataSource, trackerService) }
    private val inServiceLazy = lazy { CacheTrackerHolder(localDataSource, trackerService) }
    private val networkHandler = ReportOperationManager(operationRepository)
    private val mutex = Mutex()

    /**
     * Starts from an empty map, then schedules a background refill from the cache.
     */
    init {
        expireMap.clear()
        RefreshTimeUtils.initQueryTime(applicationContext)
        updateRedDotExpireMap()
    }

    private fun newThread(runnable: Runnable): Thread{
        return Thread(runnable, "OperationService")
    }

    /**
     * Calls block(false) at once when offline or when the package name is null. A block that is
     * already registered returns silently because the running fetch will call it. Otherwise the
     * block is registered before the throttle check.
     */
    suspend fun queryOperationListInf(request: RedDotRequest, location: String, block: (Boolean) -> Unit) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger.i("Operationscope", "queryOperationListInf is network error")
            block(false)
            return
        }

        if (request.appPkgName == null) {
            Logger.i("Operationscope", "queryOperationListInf appPkgName is null")
            block(false)
            return
        }

        if (isContainBlock(block)) {
            Logger.i("Operationscope","queryOperationListInf isContainBlock is true = return; location =" + location)
            return
        }

        callbacks.add(WeakReference(block))

        //获取间隔时间
        val fetchInterval = RedDotCenter.getActivityFetchInterval(
            OperationUtils.getInfoMapKeyByLocation(location, request.appPkgName)
        )
        Logger.i("Operationscope",
            "queryOperationListInf appPkgName = ${request.appPkgName} ; location = $location;"
        )

        //上次查询时间判断
        val activityQueryLastTime = RefreshTimeUtils.getLastQueryTime()
        Logger.i("Operationscope",
            "queryOperationListInf activityQueryLastTime = $activityQueryLastTime ; fetchInterval= $fetchInterval"
        )
        val currentTime = System.currentTimeMillis()
        // Throttled when a previous query exists and now falls inside its interval. For example,
        // with fetchInterval 300 and a last query at T, a call at T+100000 ms is throttled, while
        // one at T+300000 is not. The currentTime > last check lets a clock set backwards through.
        // If a fetch is running, the block stays registered for its result.
        if (activityQueryLastTime != 0L
            && currentTime > activityQueryLastTime && currentTime < activityQueryLastTime + fetchInterval * 1000
        ) {
            Logger.i("Operationscope","queryOperationListInf lasttime is small")
            if (!queryingFlag.get()) {
                removeBlock(block)
                block(false)
            }
            return
        }

        //不能重复请求
        if (!queryingFlag.compareAndSet(false, true)) {
            Logger.i("Operationscope", "queryOperationListInf isQueryNet = return; location =" + location)
            return
        }

        val coroutineScope = CoroutineScope(scope)
        coroutineScope.launch {
            try {
                // The query time is recorded even when the cloud returns null. A null result
                // writes nothing but still throttles later calls.
                mutex.withLock {
                    networkHandler.handleReportFailure(false)
                    Logger.d("Operationscope", "[2] queryOperationListInf start")
                    val getData = operationRepository.queryOperationListInfoFromCloud(request)
                    val activityIds = getData?.activityInfos?.map { it.id }
                    if (activityIds != null) {
                        trackerService.trackActivityIds(activityIds.filterNotNull())
                    }
                    //记录当前时间
                    RefreshTimeUtils.recordQueryTime(context)
                    Logger.d("Operationscope", "queryOperationListInf $location getData = $getData")
                    setDBData(getData)
                    Logger.d("Operationscope", "queryOperationListInf wrCallBacks.size = ${callbacks.size}")
                    // CopyOnWriteArrayList iterates a snapshot. References whose lambda was
                    // collected yield null and are skipped.
                    for (reference in callbacks) {
                        Logger.d("Operationscope", "callback is ${reference.get() == null}")
                        reference.get()?.invoke(true)
                    }
                    callbacks.clear()
                    queryingFlag.set(false)
                    Logger.d("Operationscope", "[2] queryOperationListInf end")
                }
            } catch (e: Exception) {
                Logger.e("Operationscope", "queryOperationListInf Exception : ${e.message}")
                for (reference in callbacks) {
                    Logger.d("Operationscope", "callback is ${reference.get() == null}")
                    reference.get()?.invoke(false)
                }
                callbacks.clear()
                queryingFlag.set(false)
            }
        }
    }

    /**
     * The map and the query time are cleared synchronously. The cache, pending reports and
     * server-side data are cleared later on the background thread under the mutex.
     */
    fun releaseOperationCacheData() {
        expireMap.clear()
        RefreshTimeUtils.releaseRecordQueryTime(context)
        CoroutineScope(scope).launch {
            mutex.withLock {
                Logger.d("Operationscope", "[5]  releaseOperationCacheData start")
                localDataSource.deleteAll()
                Logger.d("Operationscope", "[5]  releaseOperationCacheData end")
                // 清理数据库未上报的运营位相关数据
                operationRepository.deleteAllReportOperations()
                // The request carries an empty list with the reason "USER_STOP_SERVICE".
                val deleteRequest = EventClearRequest(
                    emptyList(),
                    "USER_STOP_SERVICE"
                )
                // 清理服务器未消费的运营位相关数据
                operationRepository.clearConsumeOperations(deleteRequest)
                networkHandler.releaseHandlerTask()
            }
        }
    }

    /**
     * Matches by equality with the stored lambda, removes only the first match, and logs rather
     * than throws on failure.
     */
    fun removeBlock(block: (Boolean) -> Unit) {
        try {
            // 弱引用
            for (callback in callbacks) {
                if (callback.get() == block) {
                    callbacks.remove(callback)
                    break
                }
            }
        } catch (e: Exception) {
            Logger.e("Operationscope", "removeBlock Exception : ${e.message}")
        }
    }

    fun handleNetworkReconnect(isHasNetwork: Boolean) {
        Logger.d("Operationscope", "handleNetworkReconnect isHasNetwork = $isHasNetwork")
        networkHandler.reportNetworkAvailability(isHasNetwork)
    }

    // 在线程中执行（写入数据库）
    suspend fun setDBData(queryOperationInfo: ActivitiesInfo?) {
        // With a null result nothing is deleted and the expire map is not refreshed.
        if (null == queryOperationInfo) {
            Logger.d("Operationscope", "queryOperationListInf queryOperationInfo = null")
            return
        }
        // Read once for "SC_HOME_SHELF" and passed to every per-item update.
        val floatingOperationEscape = RedDotCenter.getFloatingOperationEscape("SC_HOME_SHELF")
        Logger.d("Operationscope",
            "queryOperationListInf floatingOperationEscape = $floatingOperationEscape"
        )
        val cloudOperations = queryOperationInfo.activityInfos
        // An empty cloud list removes the cached entries returned by queryAllNoRelative before
        // refreshing the map.
        if (cloudOperations.isNullOrEmpty()) {
            deleteAllNoRelativeWhereExpireTimeZero()
            updateRedDotExpireMap()
            return
        }
        val validCloudOperations = mutableListOf<ActivityInfo>()
        // Items with an invalid type or a failed checker are skipped. Valid ones are written with
        // j, their index in the full cloud list. If item 0 is skipped, item 1 is still written
        // with j = 1.
        for ((j, cloudOperation) in cloudOperations.withIndex()) {
            Logger.d("queryOperationListInf cloudOperations : $cloudOperation")
            if (!ActivityCheckers.isValidType(cloudOperation.activityType)) {
                Logger.i("Operationscope",
                    "queryOperationListInf  activityType is error %s ; id = %s",
                    cloudOperation.activityType,
                    cloudOperation.id
                )
                continue
            }
            val checkResult =
                ActivityCheckers.getChecker(packageName, cloudOperation.activityType).shouldShowRedDot(cloudOperation)
            if (!checkResult) {
                Logger.d("Operationscope", "activity check failed.")
                continue
            }
            validCloudOperations.add(cloudOperation)
            eqaServiceLazy.value(cloudOperation, floatingOperationEscape, j)
        }
            // After all writes, the valid list and the shelf's max expire count go to
            // RemoveRedundantUseCase.
            mhServiceLazy.value(
                validCloudOperations,
                RedDotCenter.getMaxExpireActivityCount("SC_HOME_SHELF")
            )
        updateRedDotExpireMap()
    }

    /**
     * A null relativeId becomes "-1", so its expire time is stored under location+"-1".
     */
    fun clickOperationInf(location: String, operationId: String, relativeId: String?) {
        val nonNullRelativeId = relativeId ?: "-1"
        Logger.d("Operationscope", "clickOperationInf location = $location ; operationId = $operationId; id = $nonNullRelativeId;")
        val coroutineScope = CoroutineScope(scope)
        coroutineScope.launch {
            mutex.withLock {
                Logger.d("Operationscope", "[3] $location clickOperationInf start")
                ClickOperationTask(localDataSource, networkHandler).click(location, operationId, nonNullRelativeId) {
                    putExpireTime(location, nonNullRelativeId, it)
                }
                Logger.d("Operationscope", "[3] $location clickOperationInf end")
            }
        }
    }

    /**
     * Takes no lock itself. It relies on its caller, setDBData inside the fetch's mutex. Each
     * removed entry is tracked with code "2". A null list deletes nothing.
     */
    suspend fun deleteAllNoRelativeWhereExpireTimeZero() {
        localDataSource.queryAllNoRelative()?.forEach {
            Logger.d("Operationscope", "deleteAllNoRelativeWhereExpireTimeZero = ${it.id} ")
            trackerService.trackOperation(it.location, it.id, "2")
            localDataSource.deleteOperationByAssociateId(it.location, it.id, it.relativeId)
        }
    }

    /**
     * Same pattern as the click path. The use case reports back an expire time, which is stored in
     * the map under the mutex.
     */
    fun exposureOperationInf(location: String, operationId: String, relativeId: String?) {
        val nonNullRelativeId = relativeId ?: "-1"
        Logger.i("Operationscope",
            "exposureOperationInf location =" + location + " ; operationId =" + operationId + " ;relativeId = " + nonNullRelativeId + ";"
        )
        val coroutineScope = CoroutineScope(scope)
        coroutineScope.launch {
            mutex.withLock {
                Logger.d("Operationscope", "[4] $location exposureOperationInf start")
                ExposureOperationUseCase(localDataSource, networkHandler)
                    .invoke(location, operationId, nonNullRelativeId) {
                        putExpireTime(location, nonNullRelativeId, it)
                    }
                Logger.d("Operationscope", "[4] $location exposureOperationInf end")
            }
        }
    }

    /**
     * Not serialized by the mutex. "service_center_kingkong" uses GetKkOperationInfoUseCase and
     * any other location uses GetOperationInfUseCase. Both read expire times through
     * getExpireInterval.
     */
    suspend fun getUsableOperations(location: String, activityRule: IGetActivityRule): List<OperationInfo> {
        Logger.i("Operationscope", "getUseableOpreationInf location = $location")
        return if ("service_center_kingkong" != location) {
            hnServiceLazy.value
                .getUsableOperationInfo(location, packageName, activityRule) { loc, relativeId ->
                    getExpireInterval(loc, relativeId)
                }
        } else {
            fnServiceLazy.value
                .getUsableOperationInfo(location, packageName, activityRule) { loc, relativeId ->
                    getExpireInterval(loc, relativeId)
                }
        }
    }

    /**
     * Linear scan over live weak references by equality.
     */
    fun isContainBlock(ek: (Boolean) -> Unit): Boolean {
        for (wrCallback in callbacks) {
            if (wrCallback.get() == ek) {
                return true
            }
        }
        return false
    }

    /**
     * The key is location followed directly by id. getExpireKeyOf and getExpireInterval must build
     * it the same way.
     */
    fun putExpireTime(location: String, id: String, expireTime: Long) {
        expireMap[location + id] = expireTime
    }

    /**
     * Keeps the larger time per key. With a stored 1000, a cached 1500 replaces it and a cached
     * 800 leaves it. Keys absent from the cache stay in the map.
     */
    fun updateRedDotExpireMap() {
        val coroutineScope = CoroutineScope(scope)
        coroutineScope.launch {
            mutex.withLock {
                Logger.d("Operationscope", "[1] updateRedDotExpireMap start")
                localDataSource.queryAllExpireList()?.forEach { operationNew ->
                    val expireKey = getExpireKeyOf(operationNew)
                    if (expireMap.containsKey(expireKey)) {
                        val expireTime = operationNew.expireTime
                        // Skips the entry if the key vanished between the containsKey check and
                        // the read.
                        val oldExpireTime = expireMap[expireKey] ?: return@forEach
                        if (oldExpireTime < expireTime) {
                            expireMap[expireKey] = expireTime
                        }
                    } else {
                        expireMap[expireKey] = operationNew.expireTime
                    }
                }
                Logger.d("Operationscope", "[1] updateRedDotExpireMap end")
            }
        }
    }

    fun getExpireKeyOf(operationEntity: OperationEntity): String {
        return operationEntity.location + operationEntity.relativeId
    }

    /**
     * Unknown keys give 0.
     */
    fun getExpireInterval(location: String, id: String): Long {
        return expireMap[location + id] ?: 0L
    }

    companion object
}
