/*
 * Applies a new slide state to a BaseWorkSpace: the sliding state turns the layer-type setting on
 * and decides how fling tracking proceeds, while any other state turns it off.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

import unnamed.SlideState

class SlideStateHandler(private val state: SlideState, private val space: BaseWorkSpace) : () -> Unit {
    override fun invoke() {
        if (state == SlideState.STATE_SLIDING) {
            space.setSetLayerType(true)
            // The decision uses the workspace's own slideState field, not the incoming state.
            when (space.slideState) {
                SlideState.STATE_SLIDE_IN -> space.trackFlingStart(false)
                // If the workspace already reports sliding, no fling tracking starts and the
                // measurement is tagged invalid instead.
                SlideState.STATE_SLIDING -> space.fluencyTag = "HIBOARD_SLIDE_INVALID"
                else -> space.trackFlingStart(true)
            }
        } else {
            space.setSetLayerType(false)
        }
    }
}
