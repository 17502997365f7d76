package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.Observer
import kotlinx.coroutines.CancellableContinuation
import unnamed.HiBoardState.guideShownLive
import unnamed.resumeSafely

/**
 * 加载手动折叠动画监听器
 */
internal class ManualCollapseObserver(
    private val continuation: CancellableContinuation<Boolean>,
    private val manager: PermanentManager
) : Observer<Boolean> {
    override fun onChanged(booleanValue: Boolean) {
        handleManualCollapse(booleanValue)
    }

    private fun handleManualCollapse(booleanValue: Boolean) {
        // Only false, meaning the guide is hidden, resumes and detaches. True is ignored and the
        // observer keeps waiting.
        if (!booleanValue) {
            continuation.resumeSafely(true)
            // Detaches whichever observer the manager currently holds, which may be newer than
            // this one.
            manager.manualCollapseAnimateObserver?.let {
                guideShownLive.removeObserver(it)
            }
        }
    }
}
