/*
 * Listens for system time and time zone change broadcasts. On either one, it tells MemoryManager
 * the time is valid and has it unregister this receiver.
 */
package com.hihonor.intelligent.feature.memory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.Logger
import unnamed.MemoryManager

class TimeChangeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "TimeChangeReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.d(TAG, "My_Memory onReceive action: %s", intent.action)
        // Other actions are only logged.
        if (Intent.ACTION_TIME_CHANGED == intent.action || Intent.ACTION_TIMEZONE_CHANGED == intent.action) {
            // 时间或时区变化后标记时间合法，并注销时间监听
            MemoryManager.setLegalTime(true)
            MemoryManager.unregisterTimeReceiver()
        }
    }

}
