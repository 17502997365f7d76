package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.Logger

/**
 * The receiver that AccountInfoManager.registerLoginReceiver hands to the Honor ID receiver helper:
 * a sign-in broadcast marks the user logged in and reloads the account.
 */
object LoginReceiverCallback : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        Logger.i("AccountInfoManager", "login receiver action $action")
        if (action == "com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE" ||
            action == "com.hihonor.id.loginSuccess.anonymous"
        ) {
            AccountStateManager.setLoggedIn(true)
            AccountInfoManager.resetLoadState()
            AccountInfoManager.loadAccountInfo(false)
        }
    }
}
