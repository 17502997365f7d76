/*
 * Runs when the nested container reports scroll idle: it rechecks exposure of tracked views, then
 * calls every callback registered through runAction.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import com.hihonor.servicecore.utils.Logger
import unnamed.SimpleAction

class IdleListener(private val manager: InfoFlowContainerManager) : SimpleAction {
    override fun execute() {
        Logger.d(TAG, "InfoFlowContainer onScrollIdle")
        manager.exposureHelper?.refreshExposure()
        for (listener in manager.idleListenerMap.values) {
            listener.invoke()
        }
    }
    companion object {
        private const val TAG = "InfoFlowContainerManager"
    }
}
