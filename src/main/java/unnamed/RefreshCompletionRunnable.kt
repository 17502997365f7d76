/*
 * Runs as the commit callback of a list submission. It logs the folder name and list size, then
 * resumes the waiting coroutine with the adapter's current list.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class RefreshCompletionRunnable(
    private val adapter: SuggestFolderAppAdapter,
    private val continuation: CancellableContinuation<List<BaseCard<*>>>,
) : Runnable {
    override fun run() {
        Logger.d(
            "MODULE_HOME_TAG", "HomeViewLog_SuggestFolderAppAdapter refresh folder completed=" +
                    "${adapter.folderName} size=${adapter.currentList.size}"
        )
        // Skips the resume once the waiting coroutine is no longer active, for example after it
        // was cancelled.
        if (continuation.isActive) {
            continuation.resume(adapter.currentList)
        }
    }
}
