/*
 * Receives the result of a grouped resource request and turns it into the List<FastApp> that a
 * suspended caller waits for. A failure resumes the continuation with the error code as the
 * message. On success it records the elapsed time, reports timing through the shared track, and
 * converts each resource, booth by booth, into a FastApp appended to the passed-in list. It then
 * starts a background save of the results and resumes the caller without waiting for that save.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppJsonEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.toJson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "RapidServiceRepositoryImpl"

class GroupResourceListener(
    private val continuation: CancellableContinuation<List<FastApp>>,
    private val repository: RapidServiceRepositoryImpl,
    private val startTime: Ref.LongRef,
    private val track: TimeRecordForFastTrack,
    private val fastApps: ArrayList<FastApp>,
    private val reqInterface: String,
    private val bundle: Bundle
) : GroupResourceLoadedListener {
    override fun onResourceFailed(errorCode: Int) {
        Logger.e(TAG, "get operationResource failed and the errorCode is: %s", errorCode)
        try {
            // Resuming an already resumed continuation throws; that and any other exception here
            // is only logged.
            continuation.resumeWith(Result.failure(Throwable(errorCode.toString())))
        } catch (e: Exception) {
            Logger.e(TAG, "unknown error $e")
        }
    }

    override fun onResourceLoaded(groupResourceList: MutableList<GroupResourceModel>) {
        // Cost is measured on the elapsedRealtime clock, so startTime.element must have been set
        // from SystemClock.elapsedRealtime as well.
        repository.recordCostTime(
            1003,
            SystemClock.elapsedRealtime() - startTime.element,
        )

        // An empty result is only logged; the caller is still resumed with fastApps, which may
        // already hold entries added before this call.
        if (groupResourceList.size == 0) {
            Logger.i(TAG, "no operationResources return")
        }
        // Groups whose resources are null are skipped, and the rest are flattened into one
        // sequence of resources.
        val operationResources =
            groupResourceList.mapNotNull { it.resources }.flatten().asIterable()

        FastAppTrackerUtils.instance.reportTimeRecordWithTag(
            System.currentTimeMillis() - track.t01StartTime, track, "0", track.reqInterface
        )
        track.resDataTime = System.currentTimeMillis()

        track.stage1Flag = 0

        // groupBy keeps booths in first-seen order; for example, resources with booth ids A, B, A
        // give booth A (two items), then booth B.
        operationResources.groupBy { it.baseInfo.boothId }
            .forEach { (spaceCode, spaceResources) ->
                spaceResources.forEach {
                    Logger.d(TAG, "assembleToFastApp spaceCode:$spaceCode")
                    // A null from assembleToFastApp drops that resource, but reportSpaceResult
                    // still receives the booth's full resource list.
                    val fastApp = repository.assembleToFastApp(
                        reqId = bundle.getString("reqId"),
                        resourceType = it,
                        spaceCode = spaceCode
                    )
                    fastApp?.operationResource = it
                    fastApp?.trackTimeRecord = track
                    fastApp?.let {
                        fastApps.add(fastApp)
                    }
                }
                repository.reportSpaceResult(reqInterface, spaceCode, spaceResources)
            }
        Logger.i(TAG, "onResourceLoaded fastAppList size is :${fastApps.size}")
        // The per-app dumps are written only when anonymous logging is off.
        if (!BuildConfigEx.isAnonLog()) {
            fastApps.forEach { fastApp ->
                Logger.d(TAG, "onResourceLoaded fastAppList:$fastApp")
                Logger.d(
                    TAG, "onResourceLoaded getResourceSource: ${
                        fastApp.operationResource?.baseInfo?.resourceSource
                    }"
                )
                Logger.d(
                    TAG, "onResourceLoaded getResourceType: ${
                        fastApp.operationResource?.baseInfo?.resourceType
                    }"
                )
            }
        }

        // The save runs in a new, unowned scope and reads fastApps after the continuation has been
        // resumed.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val hosFastAppJsonEntity = HosFastAppJsonEntity(
                bundle.getString("reqId"),
                fastApps.mapNotNull { it.operationResource?.toJsonString() }
            )
            Logger.d(TAG, "saveHosToDataBase fastAppList: $hosFastAppJsonEntity")
            repository.saveHosToDataBase(toJson(hosFastAppJsonEntity))
        }
        continuation.resumeSafely(fastApps)
    }
}
