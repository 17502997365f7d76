/*
 * Marks the current slide as invalid through fluencyTag and logs that fling-start tracking failed.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.Logger

internal class TrackFlingStartErrorAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.fluencyTag = "HIBOARD_SLIDE_INVALID"
        Logger.i("HiBoardWorkSpace", "trackFlingStart error")
    }
}
