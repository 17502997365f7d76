/*
 * Adapts IWorkSpaceManager to IPermanentPreloadListener. It forwards the first-start safe-time
 * query and the preload decision unchanged and returns the manager's answers as they are.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.contract.card.permanent.IPermanentPreloadListener
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager

class PermanentPreloadListener(private val workSpaceManager: IWorkSpaceManager) :
    IPermanentPreloadListener {
    override fun isFirstStartSafeTime(): Boolean {
        return workSpaceManager.isFirstStartSafeTime()
    }

    override fun isNeedPreload(needPreload: Boolean): Boolean {
        return workSpaceManager.isNeedPreload(needPreload)
    }

}
