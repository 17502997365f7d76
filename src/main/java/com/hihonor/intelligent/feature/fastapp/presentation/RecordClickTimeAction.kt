/*
 * Logs, saves the current wall-clock time as the recent-use time in HiBoardLocalSp, then calls
 * LiteOsUtil.updateKeepAlive with 2.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardLocalSp
import unnamed.LiteOsUtil

/**
 * 更新用户点击时间
 */
fun recordClickTime() {
    Logger.d(
        "FastAppManager",
        "start recordClickTime",
    )
    HiBoardLocalSp.setRecentUseTime(System.currentTimeMillis())
    LiteOsUtil.updateKeepAlive(2)
}
