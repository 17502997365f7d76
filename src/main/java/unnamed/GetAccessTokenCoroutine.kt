package unnamed

import kotlinx.coroutines.withTimeout

/**
 * Runs the token flow under a 15-second timeout. Any exception, including the timeout, reports an
 * empty token with code 0.
 */
suspend fun getAccessTokenCoroutine(callback: ((String?, Int?) -> Unit)?) {
    try {
        withTimeout(15000L) {
            accessTokenCoroutine(callback)
        }
    } catch (e: Exception) {
        callback?.invoke("", 0)
    }
}
