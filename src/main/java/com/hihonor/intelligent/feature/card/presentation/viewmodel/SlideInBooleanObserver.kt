/*
 * Callback that refreshes the slide-in result from existData, but only while the view model is
 * slid in.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.SlideState

internal class SlideInBooleanObserver(private val model: RecommendPermanentViewModel) : (Boolean?) -> Unit {

    override fun invoke(b: Boolean?) {
        onSlideInBooleanChanged(b)
    }

    fun onSlideInBooleanChanged(b: Boolean?) {
        // The Boolean it receives is ignored. Only the slide state decides whether anything
        // happens.
        if (model.state != SlideState.STATE_SLIDE_IN) {
            return
        }
        model.setSlideInResult(RecommendSwitch.existData.value == true)
    }
}
