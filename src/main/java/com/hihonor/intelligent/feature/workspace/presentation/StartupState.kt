package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.MutableLiveData

/**
 * The board's start-up milestones for the pages that wait on them: the out-of-box agreement
 * (set once agreed during the OOBE), the first opening and the first finished slide-in.
 */
object StartupState {
    private val oobe = MutableLiveData<Boolean>()

    fun oobeLiveData(): MutableLiveData<Boolean> = oobe
}

object FirstOpenState {
    private val opened = MutableLiveData<Boolean>()

    fun openStateLiveData(): MutableLiveData<Boolean> = opened
}

object FirstSlideInState {
    private val slidIn = MutableLiveData<Boolean>()

    fun liveData(): MutableLiveData<Boolean> = slidIn
}
