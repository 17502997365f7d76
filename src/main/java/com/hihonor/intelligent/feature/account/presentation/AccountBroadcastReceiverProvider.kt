package com.hihonor.intelligent.feature.account.presentation

import android.content.BroadcastReceiver
import unnamed.AccountBroadcastReceiver

object AccountBroadcastReceiverProvider : () -> BroadcastReceiver {
    override fun invoke(): BroadcastReceiver {
        return AccountBroadcastReceiver()
    }
}
