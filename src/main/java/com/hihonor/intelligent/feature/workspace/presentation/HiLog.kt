package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.Logger

/** The workspace's touch log. */
object HiLog {
    private const val TAG = "HiBoardWorkSpace"

    fun debug(message: String) = Logger.d(TAG, message)

    fun warn(tag: String, message: String) = Logger.w(tag, message)
}
