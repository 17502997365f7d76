/*
 * Lifecycle observer that re-enters the main pager on every resume, but only while the card switch
 * is on and the view model is slid in.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import unnamed.SlideState

internal class ResumeObserver(private val model: RecommendPermanentViewModel) :
    DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A null switch value counts as off. The pager result goes only to SecondPageExistLogger,
        // which logs it.
        if (RecommendSwitch.CARD_SWITCH.value == true && model.state == SlideState.STATE_SLIDE_IN) {
            // third argument keeps its default value
            model.enterMainPager(false, true, onResult = SecondPageExistLogger)
        }
    }
}
