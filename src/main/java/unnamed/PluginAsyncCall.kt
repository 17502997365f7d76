package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The plugin service's call off the main thread (PluginUpdateManager.requestLatestVersions): runs
 * [execute] on the IO dispatcher and hands any exception to [onFailed] as an [ErrorInfo2].
 */
fun Any.asyncCall(
    onFailed: ((ErrorInfo2) -> Unit)?,
    execute: suspend () -> Unit
) {
    CoroutineScope(DispatcherHolder.ioDispatcher).launch {
        try {
            execute()
        } catch (e: Exception) {
            onFailed?.invoke(ErrorInfo2.createError(e.message ?: e.toString()))
        }
    }
}
