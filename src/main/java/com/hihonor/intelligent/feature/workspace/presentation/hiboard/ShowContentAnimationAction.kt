/*
 * Deferred action that calls onCloseOverlay2 on the workspace with the fixed argument 400L.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace

class ShowContentAnimationAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.onCloseOverlay2(400L)
    }
}
