/*
 * Builds a fresh account broadcast receiver on each call; AccountManager invokes it once through
 * its lazy delegate.
 */
package com.hihonor.intelligent.feature.account.presentation

import android.content.BroadcastReceiver
import com.hihonor.servicecore.account.presentation.broadcast.AccountBroadcastReceiver

object AccountBroadcastReceiverProvider : () -> BroadcastReceiver {
    override fun invoke(): BroadcastReceiver {
        return AccountBroadcastReceiver()
    }
}
