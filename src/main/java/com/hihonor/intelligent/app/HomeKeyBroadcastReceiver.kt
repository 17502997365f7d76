/*
 * Reports home-key, recent-apps, dream and screen-off events to an optional listener as a short
 * reason string.
 */
package com.hihonor.intelligent.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.LogUtils

class HomeKeyBroadcastReceiver(private val listener: ((String) -> Unit)? = null) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // For close-system-dialogs broadcasts, only the reasons listed below are forwarded and
            // others are ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action) {
                val reason = intent.getStringExtra("reason")
                LogUtils.d("HomeKeyBroadcastReceiver receive %s", reason)
                // A missing reason ends handling early, which also skips the screen-off check.
                if (reason == null) return
                when (reason) {
                    "homekey", "recentapps", "dream" -> {
                        listener?.invoke(reason)
                    }

                    else -> {

                    }
                }
            }

            // Screen off is passed on as the fixed string "screenOff".
            if (Intent.ACTION_SCREEN_OFF == intent?.action) {
                listener?.invoke("screenOff")
            }
        } catch (thr: Throwable) {
            LogUtils.e("HomeKeyBroadcastReceiver onReceive error:")
            LogUtils.e(thr)
        }
    }
}
