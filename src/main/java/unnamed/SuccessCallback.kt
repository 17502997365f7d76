package unnamed

/**
 * Signals completion only; onSuccess carries no result data.
 */
interface SuccessCallback {
    /**
     * call success callback
     */
    fun onSuccess()
}
