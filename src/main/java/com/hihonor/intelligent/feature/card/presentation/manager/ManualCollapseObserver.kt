/*
 * Waits on guideShownLive for the manual collapse step. Once it emits false, the suspended
 * caller's continuation resumes with true and this observer detaches itself; true values leave it
 * attached and waiting.
 */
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
        if (!booleanValue) {
            continuation.resumeSafely(true)
            // Detaches this instance; a newer observer waiting beside it resumes on its own.
            guideShownLive.removeObserver(this)
        }
    }
}
