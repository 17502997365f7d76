/*
 * Queues and uploads stored operation records: public methods post messages to a main-looper
 * Handler, which starts one coroutine per message to save a new record, fetch all stored records
 * and report them through the repository. The handler and the coroutines share currentJob. A new
 * operation cancels any running upload and starts over, while network and retry messages are
 * dropped while an upload is still active. When the upload of a new operation fails, a retry is
 * scheduled 30 s later. Pending retries are cleared when a new operation or a retry starts, and
 * after a successful network-triggered upload.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hihonor.servicecore.reddot.bean.EventReportRequest
import com.hihonor.servicecore.reddot.bean.ReportOperationInfo
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ReportOperationManager(private val reportOperationRepository: ReportEventRepository) : CoroutineScope {
    @NBSInstrumented
    private inner class ReportHandler(looper: Looper) : Handler(looper) {
        @Transient
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()

        // what: 1 = new operation, 2 = network available, 3 = retry after a failed report
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            val reportInfo: ReportOperationInfo? = msg.obj as? ReportOperationInfo
            // Only type 1 skips this guard; types 2 and 3 are dropped while an upload runs, and
            // sufRunMethod is still called so every preRunMethod call stays paired.
            if (msg.what != 1 && currentJob != null && currentJob!!.isActive) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                return
            }
            Logger.i(TAG, "reportType = ${msg.what}")
            // currentJob is assigned only here, on the main looper, so the job being replaced is
            // cancelled before the new one starts.
            currentJob?.cancel()
            when (msg.what) {
                1 -> {
                    currentJob = launch {
                        reportOperation(1, reportInfo)
                    }
                }

                2 -> {
                    currentJob = launch {
                        reportOperation(2)
                    }
                }

                3 -> {
                    currentJob = launch {
                        reportOperation(3)
                    }
                }

                else -> {
                    Logger.e(TAG, "Unknown report type!")
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * Job of the latest upload coroutine, null until the first message is handled.
     */
    private var currentJob: Job? = null
    private val reportHandler: ReportHandler

    init {
        reportHandler = ReportHandler(Looper.getMainLooper())
    }

    fun handleReportFailure(isNeedDelay: Boolean = true) {
        Logger.d(TAG, "handleReportFailure, isNeedDelay = $isNeedDelay")
        // Sends a type 3 message after 30000 ms by default; with false it is handled on the next
        // loop of the main looper.
        val msg = Message.obtain(reportHandler, 3)
        if (isNeedDelay) {
            reportHandler.sendMessageDelayed(msg, 30000L)
        } else {
            reportHandler.sendMessage(msg)
        }
    }

    /**
     * Removes all pending messages, delayed retries included, but leaves a running currentJob
     * untouched.
     */
    fun releaseHandlerTask() {
        Logger.d(TAG, "releaseHandlerTask")
        reportHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each access builds a new SupervisorJob, so every launched coroutine has its own parent and
     * is cancelled here only through currentJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + SupervisorJob() + ReportExceptionHandler()

    fun reportNetworkAvailability(isHasNetwork: Boolean) {
        Logger.d(TAG, "reportNetworkAvailability isHasNetwork = $isHasNetwork!")
        // A false value posts nothing; only a gain in network triggers an upload.
        if (isHasNetwork) {
            val msg = Message.obtain(reportHandler, 2)
            reportHandler.sendMessage(msg)
        }
    }

    fun reportNewOperation(info: ReportOperationInfo?) {
        Logger.d(TAG, "reportNewOperation!")
        // The info may be null; reportOperation then skips saving and only uploads what is already
        // stored.
        val msg = Message.obtain(reportHandler, 1, info)
        reportHandler.sendMessage(msg)
    }

    companion object {
        private const val TAG = "ReportOperationManager->"
    }

    private suspend fun reportOperation(reportType: Int, info: ReportOperationInfo? = null) {
        val job = info?.run {
            CoroutineScope(Dispatchers.Default).async {
                reportOperationRepository.saveOperation(this@run)
                Logger.i(
                    TAG,
                    "reportOperation: insert reportOperation, activityId = $activityId, location = $activityLocation, activityType = $activityType"
                )
            }
        }
        job?.await()
        // A pending retry is dropped because this pass already uploads every stored record.
        if (reportType == 1 || reportType == 3) {
            reportHandler.removeMessages(3)
        }
        val reportOperations: List<ReportOperationInfo>? = reportOperationRepository.fetchOperations()
        if (reportOperations.isNullOrEmpty()) {
            Logger.d(TAG, "No activities need to be reported!")
            return
        }
        val body = EventReportRequest(reportOperations)
        val isSuccess = reportOperationRepository.reportEvent(body)
        Logger.i(TAG, "reportOperations size = ${reportOperations.size} isSuccess = $isSuccess")
        // A null result counts as failure. Only type 1 schedules a retry, so a failed retry or a
        // failed network-triggered upload does not reschedule itself.
        if (isSuccess != true) {
            if (reportType == 1) {
                handleReportFailure()
            }
            return
        }
        if (reportType == 2) {
            reportHandler.removeMessages(3)
        }
        // Runs only after a successful upload and passes the uploaded list back to the repository.
        reportOperationRepository.saveOperations(body.activityInfoList.toMutableList())
        Logger.i(TAG, "deleteReportOperationsByIds size = ${body.activityInfoList.size}")
    }

    /**
     * Present in every launch context, so exceptions from an upload coroutine are logged here
     * instead of reaching the thread's default handler.
     */
    class ReportExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(TAG, exception, "An exception has occurred")
        }
    }

}
