/*
 * Uploads pop-dialog result reports to a remote service, fetches the currently valid recommend
 * dialog, and keeps a local table of reports that still need to be resent. reportDialogEvent sends
 * one report and stores it locally when the reply is not a success or the call throws.
 * clearRecommendDialog reads the stored reports, resends each one through reportDialogEvent, and
 * deletes those that succeed. Both lateinit providers must be assigned before any method runs.
 * Coroutine cancellation is passed on to the caller rather than handled.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.intelligent.feature.card.data.database.dialog.RecommendDialogResultDatabase
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.QueryValidPopRequest
import com.hihonor.intelligent.feature.card.data.network.dialog.model.result.UploadResultReportInfoRequest
import com.hihonor.intelligent.feature.card.data.network.dialog.model.result.UploadResultRequest
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

class RecommendDialogRepositoryImpl : RecommendDialogService {
    /**
     * Built lazily, so the database provider is read only on first use and must already be
     * assigned by then.
     */
    private val repository: RecommendDialogResultDaoImpl by lazy {
        RecommendDialogResultDaoImpl(recommendDialogResultDatabase.get())
    }

    /**
     * Read through get() on every call rather than held, so each upload or query asks the provider
     * for the service.
     */
    lateinit var recommendDialogRetrofitService: Provider<PopReportApi>

    lateinit var recommendDialogResultDatabase: Provider<RecommendDialogResultDatabase>

    companion object {
        private const val TAG = "RecommendDialogRepositoryImpl"
    }

    override suspend fun reportDialogEvent(
        reportId: String,
        reportType: Int,
        reportEventId: String,
        popApp: Int,
        popType: Int,
        reportStatus: Int,
        reportReason: String,
    ): Boolean {
        // Built before the network call so the non-success branch and the catch branch store the
        // same record; reportReason is kept as reportFailCode.
        val failedReport = RecommendDialogResultEntity(
            reportId = reportId,
            reportType = reportType,
            reportEventId = reportEventId,
            popApp = popApp,
            popType = popType,
            reportStatus = reportStatus,
            reportFailCode = reportReason
        )
        return try {
            val result = recommendDialogRetrofitService.get().uploadResult(
                UploadResultRequest(
                    reportId = reportId,
                    reportType = reportType,
                    reportEventId = reportEventId,
                    reportExtraInfo = UploadResultReportInfoRequest(
                        popApp = popApp,
                        popType = popType
                    ),
                    reportStatus = reportStatus,
                    reportFailCode = reportReason
                ),
            )
            // A null reply counts as a failure: its code reads as null, which is not "1".
            Logger.i(TAG, "RecommendDialogRepositoryImpl uploadResultAsync resultCode ${result?.code}")
            // A reply whose code is not "1" is stored for a later retry. A thrown call
            // returns false and is stored the same way.
            if (result?.code != "1") {
                // Keep the failed report locally so it can be uploaded again later
                repository.saveRecommendDialogResults(arrayListOf(failedReport))
            }
            "1".equals(result?.code, ignoreCase = true)
        } catch (e: CancellationException) {
            // Rethrown so the caller's cancellation still propagates; the Throwable branch below
            // would otherwise swallow it and store a report.
            throw e
        } catch (t: Throwable) {
            Logger.e(TAG, t)
            // Wrapped so a failing local save is only logged and the method still returns false
            // instead of throwing.
            runCatching {
                repository.saveRecommendDialogResults(arrayListOf(failedReport))
            }.onFailure { Logger.e(TAG, it) }
            false
        }
    }

    override suspend fun fetchRecommendDialog(
        recommendSwitchState: Int,
        nosBetterSwitchState: Int
    ): RecommendDialogInfo? {
        return try {
            Logger.i(
                TAG,
                "RecommendDialogRepositoryImpl remoteRecommendDialogPermanent " +
                        "recommendSwitchState $recommendSwitchState nosBetterSwitchState $nosBetterSwitchState"
            )
            // Asks for the pops of app 1, filtered to pop type 1.
            val result = recommendDialogRetrofitService.get().queryValidPop(QueryValidPopRequest(
                privacySwitch = recommendSwitchState,
                ueoSwitch = nosBetterSwitchState,
                popApp = 1,
                popTypeList = arrayOf(1)
            ))
            Logger.i(TAG, "RecommendDialogRepositoryImpl remoteRecommendDialogPermanent resultCode ${result?.code}")
            // A null reply or any code other than "1" gives null; after this check the compiler
            // treats result as non-null below.
            if (result?.code != "1") {
                return null
            }
            // A success reply with no data also yields null.
            result.data?.toRecommendDialogInfo()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Logger.e(TAG, t.message)
            null
        }
    }

    override suspend fun clearRecommendDialog() {
        // map is used only for its side effects, and its result is discarded; the stored reports
        // are resent one after another within this suspend call.
        repository.getLocalRecommendDialogResult().map {
            Logger.i(TAG, "RecommendDialogRepositoryImpl uploadPreviousRecommendDialogResult RecommendDialogResult $it")
            val isSuccess = reportDialogEvent(
                reportId = it.reportId,
                reportType = it.reportType,
                reportEventId = it.reportEventId,
                popApp = it.popApp,
                popType = it.popType,
                reportStatus = it.reportStatus,
                reportReason = it.reportFailCode,
            )
            // Only reports whose resend succeeded are deleted, so failed ones stay stored for the
            // next call.
            if (isSuccess) {
                repository.deleteResult(reportId = it.reportId)
            }
        }
    }
}
