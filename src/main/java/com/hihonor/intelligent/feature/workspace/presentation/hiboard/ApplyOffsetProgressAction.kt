/*
 * Deferred action that passes its captured offset and workspace to
 * infoFlowCardHelper2.applyOffset, doing nothing when that helper is null.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import unnamed.IntelligentServiceLocator

class ApplyOffsetProgressAction(
    private val offset: Float,
    private val workspace: HiBoardWorkspace
) : () -> Unit {
    override fun invoke() {
        IntelligentServiceLocator.getInstance().infoFlowCardHelper2?.applyOffset(offset, workspace)
    }
}
