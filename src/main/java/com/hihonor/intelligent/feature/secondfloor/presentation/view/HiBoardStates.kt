package com.hihonor.intelligent.feature.secondfloor.presentation.view

import androidx.lifecycle.MutableLiveData

/**
 * Whether the board shows while the second floor opens and closes.
 */
object HiBoardStates {
    private val hiBoardShowState = MutableLiveData<Boolean>()

    fun getHiBoardShowState(): MutableLiveData<Boolean> = hiBoardShowState
}
