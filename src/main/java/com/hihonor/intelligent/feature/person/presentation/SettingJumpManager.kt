/*
 * Opens the personal center screen from any context by starting PersonalCenterActivity with a
 * split-activity extra and the resource-defined open enter and exit animations. Any exception from
 * building or launching the intent is logged and swallowed, so callers get no failure signal.
 */
package com.hihonor.intelligent.feature.person.presentation

import android.content.Context
import android.content.Intent
import com.hihonor.intelligent.contract.person.ISettingJump
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity
import com.hihonor.servicecore.utils.Logger
import unnamed.AndroidUtil2
import unnamed.ResourceIdResolver

class SettingJumpManager : ISettingJump {

    companion object {
        private const val TAG = "SettingJumpManager"
    }

    override fun jumpToPersonalSetting(context: Context) {
        try {
            val intent = Intent(context, PersonalCenterActivity::class.java).apply {
                putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            AndroidUtil2.startActivityWithOptions(
                context,
                intent,
                ResourceIdResolver.activityOpenEnterAnim,
                ResourceIdResolver.activityOpenExitAnim
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }
}
