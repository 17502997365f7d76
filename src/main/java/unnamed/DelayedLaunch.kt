package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [block] on the main thread after [delayMillis]; the returned job cancels it. */
fun launchDelayed(delayMillis: Long, block: () -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        delay(delayMillis)
        block()
    }

/** As [launchDelayed], in [viewModel]'s scope, so it is dropped when the view model is cleared. */
fun launchDelayedInScope(viewModel: ViewModel, delayMillis: Long, block: () -> Unit): Job =
    viewModel.viewModelScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        block()
    }
