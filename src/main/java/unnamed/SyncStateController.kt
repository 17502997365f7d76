/*
 * Holds the current sync mode as one of three lazily built SyncState handlers. Queries read
 * syncStateCode at once, but updateSyncState posts the switch to the main dispatcher, so a query
 * right after an update can still see the old mode.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SyncStateController {

    private val syncRepository by lazy {
        ExpressSyncingState()
    }
    private val syncCache by lazy {
        SyncCache()
    }
    private val syncManager by lazy {
        CancelStateHandler()
    }


    /**
     * Starts on the handler that updateSyncState maps to NORMAL.
     */
    private var syncState: SyncState = syncCache


    fun isCancelState(): Boolean {
        DebugLogger.log("isCancelState syncState ${syncState.syncStateCode}")
        return syncState.syncStateCode == SyncMode.CANCEL
    }

    fun isSyncingState(): Boolean {
        DebugLogger.log("isSyncingState syncState ${syncState.syncStateCode}")
        return syncState.syncStateCode == SyncMode.SYNCING
    }

    fun getState() = syncState.syncStateCode

    fun updateSyncState(code: SyncMode) {
        DebugLogger.log("updateSyncState code $code")
        UiCoroutineScope.launch(Dispatchers.Main) {
            // Repeating the current mode is a no-op, so execute runs only on a real change.
            if (syncState.syncStateCode != code){
                syncState = when (code) {
                    SyncMode.SYNCING -> syncRepository
                    SyncMode.NORMAL -> syncCache
                    SyncMode.CANCEL -> syncManager
                }
                syncState.execute()
            }
        }
    }

}
