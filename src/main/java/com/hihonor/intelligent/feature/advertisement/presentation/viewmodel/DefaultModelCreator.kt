package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import recall.PermanentState

/**
 * Default model creator, used for ViewModel initialization.
 */
object DefaultModelCreator : () -> PermanentState {
    /**
     * Returns a new PermanentState on every call, so models never share one.
     */
    override fun invoke(): PermanentState {
        return PermanentState()
    }
}
