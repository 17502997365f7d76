/*
 * Reacts to an in-process account type ready broadcast by deciding whether the account dialog is
 * dispatched to the current activity. register adds the receiver to LocalBroadcastManager for that
 * single action. onReceive reads the isNeedShowDialog extra, and showAccountDialog then either
 * enables dispatching and dispatches to the activity from SdkStateHolder, or disables dispatching
 * and finishes a ChildDialogActivity that is showing.
 */
package com.hihonor.feed.broadcast

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.feed.ui.calendar.nested.NestedCalendarDetailActivity
import com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountDialogDispatchHelper
import unnamed.SdkStateHolder

class FeedAccountTypeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d(TAG, "received message and need to show account dialog")
        val action = intent?.action
        if (action.isNullOrEmpty()) {
            Logger.i(TAG, "Broadcast receiver action is null")
            return
        }
        // intent is non-null here because action was read from it; a missing extra counts as
        // false.
        val isNeedShowDialog = intent!!.getBooleanExtra(
            "isNeedShowDialog", false)
        handleAccountTypeAction(action, isNeedShowDialog)
    }

    private fun handleAccountTypeAction(action: String?, isNeedShowDialog: Boolean) {
        // Any other action is ignored.
        if ("android.hihonor.action.account_type_ready" == action) {
            showAccountDialog(isNeedShowDialog)
        }
    }

    @Suppress("DEPRECATION")
    private fun showAccountDialog(isNeedShowDialog: Boolean) {
        val currentActivity =
            SdkStateHolder.listener?.activity
        // The nested weather and calendar detail screens never get the dialog, even when the extra
        // asks for it, and fall to the else branch.
        if (!isNestedDetailActivity(currentActivity) && isNeedShowDialog) {
            Logger.d(TAG, "received message and need to show account dialog")
            // Dispatching is set to true before the activity check, so it is set even when there
            // is no activity or canDispatchTo refuses.
            AccountDialogDispatchHelper.setDispatching(true)
            if (currentActivity != null &&
                AccountDialogDispatchHelper.canDispatchTo(currentActivity)
            ) AccountDialogDispatchHelper.dispatch(currentActivity)
            if (currentActivity == null) {
                Logger.d(TAG, "topActivity is null so do not show dialog")
            }
        } else {
            Logger.d(TAG, "received message but do not need to show account dialog")
            AccountDialogDispatchHelper.setDispatching(false)
            if (currentActivity is ChildDialogActivity) {
                currentActivity.finish()
            }
        }
    }

    private fun isNestedDetailActivity(currentActivity: Activity?): Boolean =
        NestedWeatherDetailActivity::class.java.isInstance(currentActivity) ||
                NestedCalendarDetailActivity::class.java.isInstance(currentActivity)


    companion object {
        private const val TAG = "FeedAccountTypeBroadcastReceiver"
        fun register(
            context: Context,
            accountTypeReceiver: FeedAccountTypeBroadcastReceiver,
        ) {
            Logger.d(TAG, "register AccountType receiver")
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.hihonor.action.account_type_ready")
            try {
                // LocalBroadcastManager delivers only broadcasts sent within this process; a
                // registration failure is logged instead of thrown.
                LocalBroadcastManager.getInstance(context).registerReceiver(accountTypeReceiver, intentFilter)
            } catch (ex: Throwable) {
                Logger.e(TAG, ex)
            }
        }
    }
}
