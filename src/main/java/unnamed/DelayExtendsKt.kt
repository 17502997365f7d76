/*
 * Runs a block after a delay in milliseconds. The wait happens on the default dispatcher, the
 * block runs on the delay dispatcher, and any Exception it throws is logged at debug level instead
 * of propagating. The three variants differ only in scope. The top-level one starts in a new scope
 * tied to no lifecycle and returns its Job. The Activity and ViewModel variants are cancelled with
 * lifecycleScope and viewModelScope.
 */
package unnamed

import androidx.core.app.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The returned Job is the only way to cancel this run, since its scope belongs to no owner.
 */
fun delay(
    time: Long,
    block: (() -> Unit),
): Job {
    return CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
        // With one argument, this call resolves to the coroutine delay, not to this two-argument
        // function.
        delay(time)
        withContext(DispatcherHolder.delayDispatcher) {
            try {
                block.invoke()
            } catch (e: Exception) {
                Logger.d("delayRun exception:%s", e.message)
            }
        }
    }
}

fun ComponentActivity.delayRun(
    time: Long,
    block: (() -> Unit),
) {
    this.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
        delay(time)
        withContext(DispatcherHolder.delayDispatcher) {
            try {
                block.invoke()
            } catch (e: Exception) {
                Logger.d("ComponentActivity.delayRun exception:%s", e.message)
            }
        }
    }
}

fun ViewModel.delayRunViewModel(
    time: Long,
    block: () -> Unit,
) {
    this.viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
        delay(time)
        withContext(DispatcherHolder.delayDispatcher) {
            try {
                block()
            } catch (e: Exception) {
                Logger.d("ViewModel.delayRun exception:%s", e.message)
            }
        }
    }
}
