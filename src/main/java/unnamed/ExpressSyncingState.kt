/*
 * A sync state in SYNCING mode; executing it logs, then starts the connector's sync only when
 * querySignStatus returns true.
 */
package unnamed

import com.hihonor.express.utils.AndroidUtil

class ExpressSyncingState : SyncState(SyncMode.SYNCING) {
    private val syncRepository = ServiceControlManager.getInstance()

    override fun execute() {
        AppLogger.log("ExpressSyncingState state handle")
        if (AndroidUtil.querySignStatus()){
            ServiceConfig.connector.startSync()
        }
    }
}
