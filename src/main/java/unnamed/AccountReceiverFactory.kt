/*
 * Factory object that returns a new AccountBroadcastReceiver each time it is invoked, never a
 * shared instance.
 */
package unnamed

import com.hihonor.servicecore.account.presentation.broadcast.AccountBroadcastReceiver

object AccountReceiverFactory : () -> AccountBroadcastReceiver {
    override fun invoke(): AccountBroadcastReceiver {
        return AccountBroadcastReceiver()
    }
}
