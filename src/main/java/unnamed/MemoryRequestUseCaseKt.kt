/*
 * Streams a person summary from MemoryRemoteRepository into a SuspendLogger callback. Each
 * response's summary goes to emitMessage, and a response flagged isEnd triggers flush. An upstream
 * error goes to emitError, and completion calls emit. The pipeline is launched in the given scope
 * and its Job is returned, so the caller can cancel it. All three stages skip their callbacks once
 * the collecting coroutine is no longer active.
 */
package unnamed

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.memory.data.network.model.PersonSummaryBody
import com.hihonor.intelligent.feature.memory.model.MemoryMessage
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext

private const val TAG = "MemoryRequestUseCase"

suspend fun getPersonSummary(
    scope: CoroutineScope,
    body: PersonSummaryBody,
    dataCallback: SuspendLogger
): Job {
    var isCancelled = false
    val msgCount = AtomicInteger(0)
    return MemoryRemoteRepository().getPersonSummary(body)
        .onEach { response ->
            if (!coroutineContext.isActive) {
                return@onEach
            }
            if (isCancelled) {
                return@onEach
            }

            val msg: MemoryMessage? = response.data
            Logger.d(TAG, "My_Memory rspBody $msg")
            // An exception from emitMessage is logged and swallowed, so later responses are still
            // handled and the isEnd check below still runs.
            try {
                msg?.summary?.let {
                    dataCallback.emitMessage(it)
                }
                msgCount.getAndIncrement()
            } catch (e: Throwable) {
                Logger.e(TAG, "My_Memory Receive-err $msg ", e)
            }
            if (msg?.isEnd == true) {
                dataCallback.flush()
            }
        }.catch { e ->
            val isJobActive = coroutineContext.isActive
            Logger.w(
                TAG,
                "My_Memory AI err: network=${NetworkStateManager.isNetworkAvailable3()}, " +
                        "isActive=$isJobActive"
            )
            // After cancellation no error is reported. A ChatError also sets isCancelled before it
            // is reported.
            if (isJobActive) {
                if (e is ChatError) {
                    isCancelled = true
                }
                dataCallback.emitError(e)
            }
        }.onCompletion {
            val isJobActive = coroutineContext.isActive
            Logger.i(TAG, "My_Memory search complete.")
            // catch sits upstream of onCompletion, so a handled error ends as a normal completion.
            // After a failure, emit therefore runs after emitError as long as the coroutine is
            // still active.
            if (isJobActive) {
                dataCallback.emit()
            }
        }.launchIn(scope)
}
