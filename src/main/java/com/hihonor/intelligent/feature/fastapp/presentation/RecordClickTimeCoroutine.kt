/*
 * Stores the current wall-clock time as the recent-use time in local preferences, then calls
 * updateKeepAlive(2); nothing here suspends.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardLocalSp
import unnamed.LiteOsUtil

fun recordClickTimeCoroutine() {
    Logger.d("MixedFastAppManager", "start recordClickTime")
    HiBoardLocalSp.setRecentUseTime(System.currentTimeMillis())
    LiteOsUtil.updateKeepAlive(2)
}
