package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * Runs a block so that an exception it throws is logged under the block's name instead of
 * reaching the caller.
 */
object SafeExecutor {
    private const val TAG = "SafeExecutor"

    fun safelyDo(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Logger.e(TAG, "$name failed: ${e.message}")
        }
    }
}
