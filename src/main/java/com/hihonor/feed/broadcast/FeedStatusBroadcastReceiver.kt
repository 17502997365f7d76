/*
 * Turns a status bar click broadcast into a STATUS_BAR_CLICK_EVENT post on LiveEventBus, but only
 * after the privacy protocol is signed.
 */
package com.hihonor.feed.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.SystemUiHelper

class FeedStatusBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d(TAG, "onReceive")
        if (intent?.action == null || isInitialStickyBroadcast) {
            return
        }
        // Nothing is posted until privacy is signed, so clicks that arrive before consent are
        // dropped rather than queued.
        if (!SystemUiHelper.isPrivacySigned()) {
            Logger.d(TAG, "StatusBroadcastReceiver privacyProtocol not agreed, ignore")
            return
        }
        val action = intent?.action
        Logger.d(TAG, "StatusBroadcastReceiver.onReceive with action $action")
        try {
            when (action) {
                clickStatusBarAction -> {
                    Logger.d(TAG, "CLICK_STATUS_BAR_ACTION")
                    // Observers of STATUS_BAR_CLICK_EVENT receive the fixed confirm string, not
                    // any data from the intent.
                    LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).post("STATUS_BAR_CLICK_EVENT_CONFIRM")
                }
            }
        } catch (ex: Throwable) {
            Logger.e(TAG, ex)
        }
    }

    companion object {
        private const val TAG = "StatusBroadcastReceiver"

        /**
         * The action string is built from DeviceUtils.EM_VENDOR when the companion initializes;
         * since it is a var, reassigning it changes which action the when branch matches.
         */
        var clickStatusBarAction =
                "com." + DeviceUtils.EM_VENDOR + ".intent.action.CLICK_STATUSBAR"
    }
}
