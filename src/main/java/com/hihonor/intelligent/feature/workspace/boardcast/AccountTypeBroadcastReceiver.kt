/*
 * Listens for an in-process account-type broadcast and either starts an account check or clears
 * the dialog state held by AccountDialogDispatchHelper, based on a boolean extra.
 * registerReceiver2 must be called first. It subscribes the given receiver to the single action
 * through LocalBroadcastManager on the global context, so only local broadcasts reach onReceive.
 * The helper's showing flag is shared state. It is set before dispatchAccountCheck, so repeated
 * true broadcasts do not dispatch again until a false broadcast resets it.
 */
package com.hihonor.intelligent.feature.workspace.boardcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountDialogDispatchHelper
import unnamed.AppContext.getGlobalContext

class AccountTypeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action.isNullOrEmpty()) {
            Logger.i(TAG, "Broadcast receiver action is null")
            return
        }
        // A missing extra reads as false, so a broadcast without it takes the reset branch below.
        val isNeedShowDialog = intent?.getBooleanExtra(EXTRA_NEED_SHOW_ACCOUNT_DIALOG, false)
            ?: false
        handleAccountTypeMessage(action, isNeedShowDialog)
    }

    private fun handleAccountTypeMessage(action: String?, isNeedShowDialog: Boolean) {
        // Any action other than the registered one is ignored.
        if (ACTION_JUMP_ACCOUNT_DIALOG == action) {
            if (isNeedShowDialog) {
                Logger.d(TAG, "received message and need to show account dialog")
                if (!AccountDialogDispatchHelper.getDialogShowing()) {
                    AccountDialogDispatchHelper.setDialogShowing(true)
                    AccountDialogDispatchHelper.dispatchAccountCheck()
                }
            } else {
                Logger.d(TAG, "received message but do not need to show account dialog")
                AccountDialogDispatchHelper.setDialogShowing(false)
                AccountDialogDispatchHelper.updateDialogCover(false)
            }
        }
    }

    companion object {
        private const val TAG = "AccountTypeBroadcastReceiver"
        private const val ACTION_JUMP_ACCOUNT_DIALOG = "android.hihonor.action.account_type_ready"
        private const val EXTRA_NEED_SHOW_ACCOUNT_DIALOG = "isNeedShowDialog"
        fun registerReceiver2(receiver: AccountTypeBroadcastReceiver) {
            Logger.d(TAG, "register AccountType receiver")
            val intentFilter = IntentFilter().apply {
                addAction(ACTION_JUMP_ACCOUNT_DIALOG)
            }
            try {
                LocalBroadcastManager.getInstance(getGlobalContext())
                    .registerReceiver(receiver, intentFilter)
            } catch (e: Throwable) {
                Logger.e(TAG, e)
            }
        }
    }
}
