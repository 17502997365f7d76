/*
 * Reads a boolean switch state from an incoming broadcast, passes it to
 * TaskReportManager.updateSwitch and logs it.
 */
package com.hihonor.servicecore.taskeventreport.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.Logger
import unnamed.TaskReportManager

/**
 * 福利广播
 *
 */
class WelfareSwitchReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives false, but an intent without the extra gives true because that is
        // the default.
        val mWelfareSwitch = intent?.getBooleanExtra("get_welfare_switch_state", true) == true
        TaskReportManager.updateSwitch(mWelfareSwitch)
        Logger.i(
            "taskReportTag",
            "task receiver mWelfareSwitch =$mWelfareSwitch"
        )
    }
}
