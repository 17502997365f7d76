package unnamed

import androidx.lifecycle.Observer
import com.hihonor.intelligent.feature.account.presentation.AccountManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils

/**
 * The account manager's watcher of the app process events: it removes itself on the first event,
 * and when that event is "AppProcessTerminate" the account broadcast receiver is unregistered.
 */
object UnBindObserver : Observer<String> {
    override fun onChanged(value: String) {
        LogUtils.d("unBindBCObserver change:$value")
        LiveEventBus.get("AppProcessEvent", String::class.java).removeObserver(this)
        if ("AppProcessTerminate" == value) {
            AccountManager.unRegisterReceiver()
        }
    }
}
