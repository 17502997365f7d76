/*
 * Callback that forwards the received Boolean as the slide-in result, but only while the view
 * model is slid in.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.SlideState

internal class SlideInStateObserver(private val model: RecommendPermanentViewModel) : (Boolean) -> Unit {

    override fun invoke(b: Boolean) {
        onSlideInChanged(b)
    }

    fun onSlideInChanged(b: Boolean) {
        if (model.state != SlideState.STATE_SLIDE_IN) {
            return
        }
        // Unlike the count and nullable-Boolean observers, this one uses the received value as the
        // result instead of existData.
        model.setSlideInResult(b)
    }
}
