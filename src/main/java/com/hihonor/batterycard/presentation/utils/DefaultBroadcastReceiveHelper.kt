/*
 * Keeps two separate flags, one for broadcasts and one for the view's resume state, and treats an
 * action as effective only when both are true. Atomic flags let any thread set or read them
 * without locking, although the two reads in isEfficientAction are not taken as one step.
 */
package com.hihonor.batterycard.presentation.utils

import com.hihonor.batterycard.domain.imp.IBroadcastReceiveHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 广播的标志位协助类
 * 只有View的onResume和广播标志都为True时,逻辑才能下发
 */
internal class DefaultBroadcastReceiveHelper : IBroadcastReceiveHelper {

    private val isBroadcast: AtomicBoolean = AtomicBoolean(false)

    private val isViewResume: AtomicBoolean = AtomicBoolean(false)

    /**
     * Type 0 sets the broadcast flag, and every other value, including negative ones, sets the
     * view flag. Each call overwrites the flag; nothing is counted.
     */
    override fun markAction(type: Int, hasAction: Boolean) {
        //type为0时标记广播,否则标记view的resume状态
        if (0 == type) {
            isBroadcast.set(hasAction)
        } else {
            isViewResume.set(hasAction)
        }
        L.i("DefaultBroadcastReceiveHelper->markAction->type:%s,hasAction:%s", type, hasAction)
    }

    override fun isViewResume(): Boolean {
        return isViewResume.get().apply {
            L.i("DefaultBroadcastReceiveHelper->isViewResume: $this")
        }
    }

    override fun isEfficientAction(): Boolean {
        // Example: with broadcast true and the view paused, the result is false. After the view
        // resumes it becomes true with no new broadcast, because the broadcast flag stays set
        // until markAction clears it.
        val isEfficient: Boolean = isBroadcast.get() && isViewResume.get()
        L.d("DefaultBroadcastReceiveHelper->isEfficientAction->isEfficient:%s", isEfficient)
        //校验了当前view的生命周期和广播是否有过动作
        return isEfficient
    }
}
