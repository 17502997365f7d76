/*
 * Observer that acts only when it receives true while the view model is slid in. It clears the
 * ad-recommend check and re-enters the main pager.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.Observer

import unnamed.SlideState

internal class SlideInAdRecommendObserver(private val model: RecommendPermanentViewModel) :
    Observer<Boolean> {

    override fun onChanged(t: Boolean) {
        if (t && model.state == SlideState.STATE_SLIDE_IN) {
            // When the view model has no permanent, the flag is skipped, but the main pager is
            // still entered.
            model.permanent?.isCheckAdRecommendPermanent = false
            // third argument keeps its default value
            model.enterMainPager(false, true, onResult = SecondFloorExistLogger)
        }
    }
}
