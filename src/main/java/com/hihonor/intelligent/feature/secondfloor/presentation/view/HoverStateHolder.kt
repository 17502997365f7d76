package com.hihonor.intelligent.feature.secondfloor.presentation.view

import androidx.lifecycle.MutableLiveData

/**
 * Set to true once the second floor has closed.
 */
object HoverStateHolder {
    private val closedState = MutableLiveData<Boolean>()

    fun getClosedState(): MutableLiveData<Boolean> = closedState
}
