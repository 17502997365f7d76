/*
 * Handles the SyncMode.CANCEL state by only writing a log line.
 */
package unnamed

class CancelStateHandler : SyncState(SyncMode.CANCEL) {
    override fun execute() {
        AppLogger.log("cancel state handle")
    }
}
