package unnamed

import androidx.lifecycle.Observer
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.account.presentation.AccountManager

/**
 * Waits for the network that the account load found missing: once connected, it stops watching
 * and loads the account over the network.
 */
object NetworkObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        NetworkStateManager.removeObserver(this)
        AccountManager.getAccountWithNet(AppContext.globalContext)
    }
}
