/*
 * Lock contract whose factory picks a lock wrapper.
 */
package unnamed

interface Lock2 {

    fun lock()

    fun unlock()

    companion object {
        fun createCancellable(
            runnable: Runnable?,
            beforeUnlock: ((InterruptedException) -> Unit)?
        ): LockWrapper {
            // A CancellableLock needs both arguments; if either is null, a plain LockWrapper is
            // returned.
            return if (runnable == null || beforeUnlock == null) {
                LockWrapper()
            } else {
                CancellableLock(runnable, beforeUnlock)
            }
        }
    }
}
