package unnamed

import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

/**
 * AccountInfoManager keeps one instance (its loginObserver), so removeNetworkObserver receives the
 * same observer that was added.
 */
class NetworkStateObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        Logger.d("AccountInfoManager", "network state change:$value")
        // Once the network is back, stop listening and refresh the account data
        if (value) {
            NetworkStateManager3.removeNetworkObserver(this)
            NetworkStateManager3.unregisterCallback()
            AccountInfoManager.loadAccountInfo(false)
        }
    }
}
