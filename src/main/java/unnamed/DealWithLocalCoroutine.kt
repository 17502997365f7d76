/*
 * Resumes a pending user-id request from local account info. It resumes with an empty string when
 * the id is absent or blank; otherwise it caches the id and resumes with it.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

suspend fun dealWithLocalCoroutine(
    continuation: CancellableContinuation<String?>,
) {
    val userId = AccountLocalDataHelper.getAccountInfo()?.accountId
    if (userId.isNullOrBlank()) {
        // The isActive check skips continuations that were already cancelled or resumed.
        if (continuation.isActive) {
            continuation.resume("")
        }
    } else {
        if (continuation.isActive) {
            AccountInfoManager.cachedUserId = userId
            continuation.resume(userId)
        }
    }
}
