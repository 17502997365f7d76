/*
 * Reacts to a local account-type-ready broadcast by showing or dismissing the account dialog
 * according to its boolean extra. onReceive validates the action and reads the extra,
 * onAccountTypeChanged filters by action, and handleAccountDialog updates the shared
 * dialog-showing flag before touching the top activity. The companion register must be called for
 * broadcasts to arrive, and because it subscribes through LocalBroadcastManager, only in-process
 * sends reach it.
 */
package com.hihonor.express.broadcast

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AccountDialogDispatchHelper2
import unnamed.AccountSession
import unnamed.AppContextHolder
import unnamed.AppLogger

class ExpressAccountTypeBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.instance.info("received message and need to show account dialog")
        // A null intent yields a null action and takes the early return, and a missing extra means
        // false, which is the dismiss path.
        val action = intent?.getAction()
        if (action.isNullOrEmpty()) {
            AppLogger.instance.warn("Broadcast receiver action is null")
            return
        }
        onAccountTypeChanged(
            action,
            intent?.getBooleanExtra("isNeedShowDialog", false) ?: false
        )
    }

    fun onAccountTypeChanged(action: String, showDia: Boolean) {
        // Any other action is ignored.
        when (action) {
            "android.hihonor.action.account_type_ready" -> {
                handleAccountDialog(showDia)
            }
        }
    }

    //通过广播被动触发账号类型变化，账号弹窗弹出/取消
    fun handleAccountDialog(showDia: Boolean) {
        val activity = AccountSession.instance.topActivity()
        // The flag is set before the activity checks, so it stays true even when no dialog is
        // launched because the top activity is null or canShowDialog refuses.
        if (showDia) {
            AppLogger.instance.info("received message and need to show account dialog")
            AccountDialogDispatchHelper2.setDialogShowing(true)
            if (activity != null) {
                if (AccountDialogDispatchHelper2.canShowDialog((activity)!!)) {
                    AccountDialogDispatchHelper2.launchDialogCheck(activity)
                }
            } else {
                LogUtils.d("topActivity is null so do not show dialog")
            }
        } else {
            AppLogger.instance.info("received message but do not need to show account dialog")
            AccountDialogDispatchHelper2.setDialogShowing(false)
            if (activity is ChildDialogActivity) {
                (activity as Activity).finish()
            }
        }
    }

    companion object {
        fun register(accountTypeBroadcastReceiver: ExpressAccountTypeBroadcastReceiver) {
            AppLogger.instance.info("register AccountType receiver")
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.hihonor.action.account_type_ready")
            // A registration failure is only logged, and the receiver then gets no broadcasts.
            try {
                LocalBroadcastManager.getInstance(AppContextHolder.globalContext)
                    .registerReceiver(accountTypeBroadcastReceiver, intentFilter)
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        }
    }
}
