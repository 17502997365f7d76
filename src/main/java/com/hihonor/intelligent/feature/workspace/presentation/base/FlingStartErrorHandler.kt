/*
 * Marks the workspace's current slide as invalid for fluency tracking and logs that fling-start
 * tracking failed.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

import com.hihonor.servicecore.utils.Logger

class FlingStartErrorHandler(private val space: BaseWorkSpace) : () -> Unit {
    override fun invoke() {
        space.fluencyTag = "HIBOARD_SLIDE_INVALID"
        Logger.i(space.STAG, "trackFlingStart error")
    }
}
