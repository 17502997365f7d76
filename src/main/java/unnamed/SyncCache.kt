package unnamed

/**
 * The express sync's NORMAL state (SyncStateController): neither syncing nor cancelled, so there
 * is nothing to start; entering it only writes a log line, as the cancel state does.
 */
class SyncCache : SyncState(SyncMode.NORMAL) {
    override fun execute() {
        AppLogger.log("normal state handle")
    }
}
