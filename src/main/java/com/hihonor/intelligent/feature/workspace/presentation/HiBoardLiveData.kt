package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.MutableLiveData

/**
 * The board's window events for observers outside the workspace: the slide-out that finished
 * with the window hidden, and whether the window is hidden (true) or shown (false).
 */
object HiBoardLiveData {
    private val slideOut = MutableLiveData<Boolean>()
    private val hidden = MutableLiveData<Boolean>()

    fun slideOutEvent(): MutableLiveData<Boolean> = slideOut

    fun visibleEvent(): MutableLiveData<Boolean> = hidden
}
