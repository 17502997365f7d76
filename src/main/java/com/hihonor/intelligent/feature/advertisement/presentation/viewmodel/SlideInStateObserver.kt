/*
 * Observes a nullable slide-in flag. On true, while the view model is in the slide-in state, it
 * clears the current item's ad check flag and switches state with the second-floor logger as
 * callback.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.Observer
import recall.RecommendState

private class SlideInStateObserver(private val model: RecommendPermanentViewModel) : Observer<Boolean?> {
    override fun onChanged(isSlideIn: Boolean?) {
        if (isSlideIn == true) {
            if (model.slideState == RecommendState.STATE_SLIDE_IN) {
                // This step is skipped when there is no current item, but switchState still runs.
                model.currentPermanent?.checkAdRecommendPermanent = false
                model.switchState(
                    false,
                    isSlideIn = true,
                    callback = SecondFloorEntryLogger
                )
            }
        }
    }
}
