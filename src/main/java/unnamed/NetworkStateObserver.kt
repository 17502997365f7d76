package unnamed

import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

/**
 * Lazy single instance, so removeNetworkObserver receives the same observer that was added.
 */
val networkObserver: Observer<Boolean> by lazy {
    Observer<Boolean> { onNetworkStateChanged(it) }
}

fun onNetworkStateChanged(isConnected: Boolean) {
    Logger.d("AccountInfoManager", "network state change:$isConnected")
    // Once the network is back, stop listening and refresh the account data
    if (isConnected) {
        NetworkStateManager3.removeNetworkObserver(networkObserver)
        NetworkStateManager3.unregisterCallback()
        AccountInfoManager.refreshAccountInfo(false)
    }
}
