package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in this scope on [context]; an exception that the block throws is logged and
 * ends only this job, not the scope.
 */
fun CoroutineScope.launchSafely(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context + CoroutineExceptionHandler { _, e ->
    Logger.e("launchSafely", "coroutine failed: $e")
}, block = block)
