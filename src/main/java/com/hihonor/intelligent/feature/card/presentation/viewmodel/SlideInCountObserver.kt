package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.SlideState

internal class SlideInCountObserver(private val model: RecommendPermanentViewModel) : (Int?) -> Unit {

    override fun invoke(i: Int?) {
        onSlideInCountChanged(i)
    }

    /**
     * The count itself is never read. A change while the view model is slid in recomputes the
     * result from existData.
     */
    fun onSlideInCountChanged(i: Int?) {
        if (model.state != SlideState.STATE_SLIDE_IN) {
            return
        }
        // A null or unset existData gives false.
        model.setSlideInResult(RecommendSwitch.existData.value == true)
    }
}
