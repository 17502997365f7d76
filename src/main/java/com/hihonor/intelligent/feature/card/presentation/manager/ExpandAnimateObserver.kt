/*
 * Waits on bannerVisibleLive for the expand step. Once it emits true, the suspended caller's
 * continuation resumes with true and this observer detaches itself; false values are ignored and
 * leave it attached and waiting.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.Observer
import kotlinx.coroutines.CancellableContinuation
import unnamed.HiBoardState.bannerVisibleLive
import unnamed.resumeSafely

/**
 * 加载展开动画监听器
 */
internal class ExpandAnimateObserver(
    private val continuation: CancellableContinuation<Boolean>,
    private val manager: PermanentManager
) : Observer<Boolean> {
    override fun onChanged(booleanValue: Boolean) {
        handleExpandAnimate(booleanValue)
    }

    private fun handleExpandAnimate(booleanValue: Boolean) {
        if (booleanValue) {
            continuation.resumeSafely(true)
            // Detaches this instance; a newer observer waiting beside it resumes on its own.
            bannerVisibleLive.removeObserver(this)
        }
    }
}
