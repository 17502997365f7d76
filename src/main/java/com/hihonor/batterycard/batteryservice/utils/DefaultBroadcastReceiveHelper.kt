/*
 * Tracks two independent flags in atomic booleans: one for a received broadcast and one for the
 * view being resumed. An action counts as efficient only while both flags are true.
 */
package com.hihonor.batterycard.batteryservice.utils

import com.hihonor.batterycard.batteryservice.L
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 默认广播接收 帮助类
 *
 */
class DefaultBroadcastReceiveHelper {
    private val isBroadcast = AtomicBoolean(false)
    private val isViewResume = AtomicBoolean(false)

    fun isEfficientAction(): Boolean {
        return (isBroadcast.get() && isViewResume.get()).also {
            L.d("DefaultBroadcastReceiveHelper->isEfficientAction->isEfficient:%s",
                it
            )
        }
    }

    fun markAction(type: Int, hasAction: Boolean) {
        // Any type other than TYPE_BROADCAST updates the view flag, including unknown values as
        // well as TYPE_VIEW.
        when (type) {
            ActionType.TYPE_BROADCAST -> isBroadcast.set(hasAction)
            else -> isViewResume.set(hasAction)
        }
        L.d("DefaultBroadcastReceiveHelper->markAction->type:%s,hasAction:%s",
            type, hasAction
        )
    }

    fun isViewResume(): Boolean {
        return isViewResume.get()
    }

    object ActionType {
        const val TYPE_BROADCAST = 0
        const val TYPE_VIEW = 1
    }
}
