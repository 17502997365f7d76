/*
 * Unregisters the receiver only while syncing. The flag is cleared first, so repeated calls do
 * nothing.
 */
package unnamed

object UnregisterReceiverAction : () -> Unit {
    override fun invoke() {
        if (isSyncing) {
            isSyncing = false
            appContext?.unregisterReceiver(receiver)
        }
    }
}
