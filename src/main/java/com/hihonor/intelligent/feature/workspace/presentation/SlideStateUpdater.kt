/*
 * Applies a slide state to the workspace: the sliding state enables the layer type and may start
 * fling tracking, while any other state disables it.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.SlideState

internal class SlideStateUpdater(
    private val state: SlideState,
    private val workspace: HiBoardWorkspace
) : () -> Unit {
    override fun invoke() {
        if (state == SlideState.STATE_SLIDING) {
            workspace.setSetLayerType(true)
            // Branches on the workspace's current slideState: slide-in tracks with false, sliding
            // again marks the slide invalid, and anything else tracks with true.
            when (workspace.slideState) {
                SlideState.STATE_SLIDE_IN -> {
                    workspace.trackFlingStart(false)
                }

                SlideState.STATE_SLIDING -> {
                    workspace.fluencyTag = "HIBOARD_SLIDE_INVALID"
                }

                else -> {
                    workspace.trackFlingStart(true)
                }
            }
        } else {
            workspace.setSetLayerType(false)
        }
    }
}
