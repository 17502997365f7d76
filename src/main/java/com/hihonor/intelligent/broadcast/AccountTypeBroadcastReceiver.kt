/*
 * Listens on the app-local broadcast channel for the account-type-ready action and forwards its
 * isNeedShowDialog extra to AccountDialogManager. The companion's register and unregister must be
 * paired on the same receiver instance, and both log and swallow any failure from
 * LocalBroadcastManager. onReceive drops intents without an action, then handleAccountTypeReady
 * either shows the dialog or clears the dialog flags depending on the extra.
 */
package com.hihonor.intelligent.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hihonor.servicecore.utils.LogUtils

import unnamed.AppContextHolder

class AccountTypeBroadcastReceiver : BroadcastReceiver() {

    /**
     * registerReceivers of AccountTypeBroadcastReceiver
     */
    companion object {
        /**
         * register receiver to LocalBroadcast
         */
        fun register(receiver: AccountTypeBroadcastReceiver) {
            LogUtils.d("register AccountType receiver")
            val filter = IntentFilter().apply {
                addAction("android.hihonor.action.account_type_ready")
            }
            // Any exception is logged and not rethrown, so a failed registration leaves the
            // receiver silently unsubscribed.
            runCatching {
                LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                    .registerReceiver(receiver, filter)
            }.onFailure { LogUtils.e(it) }
        }

        /**
         * unregister receiver from LocalBroadcast
         */
        fun unregister(receiver: AccountTypeBroadcastReceiver) {
            LogUtils.d("unregister AccountType receiver")
            runCatching {
                LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                    .unregisterReceiver(receiver)
            }.onFailure { LogUtils.e(it) }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action == null || action.isEmpty()) {
            LogUtils.i("Broadcast receiver action is null")
            return
        }
        // A missing extra defaults to false, which takes the flag-clearing branch.
        val isNeedShowDialog = intent!!.getBooleanExtra(
            "isNeedShowDialog",
            false
        )
        handleAccountTypeReady(action, isNeedShowDialog)
    }

    fun handleAccountTypeReady(action: String?, isNeedShowDialog: Boolean) {
        // Any other action string is ignored here, since this public method can be called with any
        // action, not only ones that passed the filter.
        if ("android.hihonor.action.account_type_ready" == action) {
            if (isNeedShowDialog) {
                LogUtils.d("received message and need to show account dialog")
                AccountDialogManager.apply {
                    // Only when isShow() reports false are the ready flag set and showDialog
                    // called; otherwise nothing changes.
                    if (!isShow()) {
                        setAccountReadyShouldShow(true)
                        showDialog()
                    }
                }
            } else {
                LogUtils.d("received message but do not need to show account dialog")
                AccountDialogManager.apply {
                    setAccountReadyShouldShow(false)
                    setIsShow(false)
                }
            }
        }
    }
}
