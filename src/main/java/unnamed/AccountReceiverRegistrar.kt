/*
 * Builds an intent filter for five account-related actions and registers
 * AccountInfoManager.receiver with it through BroadcastUtils, with AccountInfoManager.isSyncing as
 * the guard checked first.
 */
package unnamed

import android.content.IntentFilter
import com.hihonor.servicecore.utils.BroadcastUtils

// Registers the account broadcast receiver only once
val registerAccountReceiver: () -> Unit = register@{
    if (AccountInfoManager.isSyncing) return@register
    // Set before registering, so any later call returns at the check above.
    AccountInfoManager.isSyncing = true
    val filter = IntentFilter().apply {
        addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT")
        addAction("com.hihonor.id.ACTION_HEAD_PIC_CHANGE")
        addAction("com.hihonor.id.loginSuccess.anonymous")
        addAction("com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE")
        addAction("com.hihonor.id.ACTION_USERINFO_CHANGE")
    }
    // Registration is skipped when appContext is null.
    appContext?.let {
        BroadcastUtils.registerReceiverWithHandler(it, AccountInfoManager.receiver, filter)
    }
}
