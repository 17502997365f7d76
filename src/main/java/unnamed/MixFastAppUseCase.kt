/*
 * Loads mixed fast-app lists, either from the local repository or through a remote request, and
 * stores each list in MixDataCache. It then runs three filters on the list at the same time and
 * returns the result to the suspending caller. Each public method wraps its work in
 * suspendCoroutine and launches it on a private four-thread scope, so the caller resumes only
 * after all three filter jobs finish. MixDataCache is shared state: each load replaces its data
 * and resets it, and any filter that returns false resets it again. The remote path also records
 * how long each filter takes and reports ad data after filtering.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppRequestEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.ResAndFeedbackInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MixFastAppUseCase {

    /**
     * All helpers are created lazily on first use, so building this use case does no work until a
     * method is called.
     */
    private val repository by lazy { MixFastAppDataRepositoryImpl() }

    private val mixFreFilter by lazy { MixFreFilter() }

    private val mixBaseFilterUseCase by lazy { MixBaseFilterUseCase() }

    private val mixFeedbackFilter by lazy { MixFeedbackFilter() }

    private val mixAdUseCase by lazy { MixAdUseCase() }

    /**
     * The launched block and its three async children all run on this four-thread pool, so the
     * three filters can run in parallel on the same list.
     */
    private val scope by lazy {
        val serviceCoroutineScope = CoroutineScope(
            Executors.newFixedThreadPool(4).asCoroutineDispatcher()
        )
        serviceCoroutineScope
    }

    suspend fun getLocalMixFastAppData(): List<FastAppMix>? {
        // The caller stays suspended until continuation.resume is called, and each branch of the
        // launched block calls it once before it ends.
        val responseData = suspendCoroutine<List<FastAppMix>?> { continuation ->
            scope.launch {
                val dataList = repository.getLocalMixFastAppData()
                // Both a null list and an empty list resume with null, and MixDataCache keeps its
                // previous contents.
                if (dataList.isNullOrEmpty()) {
                    Logger.d(TAG, "Local getLocalMixFastAppData data is null or empty")
                    continuation.resume(null)
                    return@launch
                }
                //所有数据缓存本地
                MixDataCache.instance.setData(dataList)
                // The cache is reset right after it takes the new list, so the filters start from
                // a reset cache. A failing filter calls reset again.
                MixDataCache.instance.reset()
                // Per-item logs print each item's name and the whole object, so they are only
                // written when anonymous logging is off.
                if (!BuildConfigEx.isAnonLog()) {
                    dataList.forEachIndexed { index, fastAppMix ->
                        Logger.d(
                            TAG,
                            "filterStart, index: " + index + " isFilterData: " + fastAppMix.isFilterData() +
                                ", name: " + fastAppMix.name() + ", fastApp: " + fastAppMix
                        )
                    }
                }
                // 使用async并发执行三个过滤任务
                Logger.d(TAG, "Local beginConCurrentFilter-begin to filter data")
                // The async jobs are children of the launched coroutine and share dataList and
                // MixDataCache while they run concurrently.
                val freDeferred = async {
                    val filterResult = mixFreFilter.filter(dataList)
                    if (!filterResult) {
                        Logger.d(TAG, "local data not pass freFilter")
                        MixDataCache.instance.reset()
                    }
                }

                val feedbackDeferred = async {
                    val filterResult = mixFeedbackFilter.filterFeedback(dataList)
                    if (!filterResult) {
                        Logger.d(TAG, "local data not pass feedbackFilter")
                        MixDataCache.instance.reset()
                    }
                }

                val baseDeferred = async {
                    val filterResult = mixBaseFilterUseCase.filterBaseData(dataList)
                    if (!filterResult) {
                        Logger.d(TAG, "local data not pass baseFilter")
                        MixDataCache.instance.reset()
                    }
                }

                // 等待所有过滤任务完成
                freDeferred.await()
                // All three jobs must finish before the list is logged and returned. The order of
                // the awaits does not change the result.
                feedbackDeferred.await()
                baseDeferred.await()
                Logger.d(TAG, "Local filter rule is completed")
                if (!BuildConfigEx.isAnonLog()) {
                    dataList.forEachIndexed { index, fastAppMix ->
                        Logger.d(
                            TAG,
                            "filterResult,index: " + index + " isFilterData: " + fastAppMix.isFilterData() +
                                ", name: " + fastAppMix.name() + ", fastApp: " + fastAppMix
                        )
                    }
                }
                // The caller gets the same list instance the filters received, with whatever state
                // the filters left on its items.
                continuation.resume(dataList)
            }
        }
        return responseData
    }

    /**
     * This follows the same flow as the local load, but it returns the whole response object and
     * fills timing fields in trackInfo.
     */
    suspend fun getRemoteMixFastAppData(
        requestData: MixFastAppRequestEntity,
        isFromUser: Boolean,
        trackInfo: RequestTrackInfo
    ): ResAndFeedbackInfo? {
        Logger.d(TAG, "getRemoteMixFastAppData-request data")
        val responseData = suspendCoroutine<ResAndFeedbackInfo?> { continuation ->
            scope.launch {
                val responseDto =
                    repository.getRemoteMixFastAppData(requestData, isFromUser, trackInfo)
                val fastAppMix = responseDto.mixList
                Logger.d(TAG, "getRemoteMixFastAppData-responseData: %s", fastAppMix)
                // Unlike the local path, an empty mixList still resumes with the response rather
                // than null, so the caller keeps the response's other fields.
                if (fastAppMix.isEmpty()) {
                    Logger.d(TAG, "responseData-fastAppMix data is null or empty")
                    continuation.resume(responseDto)
                    return@launch
                }
                // The three jobs share t, but each one writes a different field: t4 for the
                // frequency filter, t3 for feedback and t2 for base.
                val t = trackInfo.timeRecordData
                //所有数据缓存本地
                MixDataCache.instance.setData(fastAppMix)
                MixDataCache.instance.reset()
                Logger.d(TAG, "beginConCurrentFilter-begin to filter data")
                // 使用async并发执行三个过滤任务
                val freDeferred = async {
                    var start = System.currentTimeMillis()
                    val filterResult = mixFreFilter.filter(fastAppMix)
                    if (!filterResult) {
                        Logger.d(TAG, "cloud data not pass freFilter")
                        MixDataCache.instance.reset()
                    }
                    // For example, if the job starts at 1000 ms and the filter returns at 1250 ms,
                    // t4 becomes 250.
                    t.t4 = System.currentTimeMillis() - start
                }

                val feedbackDeferred = async {
                    var start = System.currentTimeMillis()
                    val filterResult = mixFeedbackFilter.filterFeedback(fastAppMix)
                    if (!filterResult) {
                        Logger.d(TAG, "cloud data not pass feedbackFilter")
                        MixDataCache.instance.reset()
                    }
                    t.t3 = System.currentTimeMillis() - start
                }

                val baseDeferred = async {
                    var start = System.currentTimeMillis()
                    val filterResult = mixBaseFilterUseCase.filterBaseData(fastAppMix)
                    if (!filterResult) {
                        Logger.d(TAG, "cloud data not pass baseFilter")
                        MixDataCache.instance.reset()
                    }
                    t.t2 = System.currentTimeMillis() - start
                }
                // 等待所有过滤任务完成
                freDeferred.await()
                feedbackDeferred.await()
                baseDeferred.await()
                // t5StartTime is taken after filtering finishes and before the ad report starts.
                t.t5StartTime = System.currentTimeMillis()
                Logger.d(TAG, "filter rule is completed")
                //本地过滤完后，上报商业化数据
                reportCommercialData(fastAppMix)
                continuation.resume(responseDto)
            }
        }
        return responseData
    }


    /**
     * The whole filtered list is passed on, including items the filters flagged.
     */
    private suspend fun reportCommercialData(dataList: List<FastAppMix>) {
        Logger.d(TAG, "reportCommercialDataToHos")
        mixAdUseCase.reportMixAdData(dataList)
    }

    companion object {
        private const val TAG = "MixFastAppUseCase"
    }
}
