/*
 * A lifecycle observer that acts only on resume. When the recommend switch LiveData holds true and
 * the view model is in the slide-in state, it calls switchState with isSlideIn set and the
 * second-page logger as callback. Every other lifecycle callback only calls the default
 * implementation.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import recall.RecommendState
import recall.RecommendSwitch

private class SlideInLifecycleObserver(private val model: RecommendPermanentViewModel) :
    DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A null value counts as off, so nothing happens until the switch has been set to true.
        if (RecommendSwitch.switchLiveData().value == true) {
            if (model.slideState == RecommendState.STATE_SLIDE_IN) {
                model.switchState(false, isSlideIn = true,  callback = SecondPageEntryLogger)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
