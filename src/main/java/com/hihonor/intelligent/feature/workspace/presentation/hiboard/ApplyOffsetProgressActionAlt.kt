/*
 * Runs infoFlowCardHelper2.applyOffset with the stored offset and workspace when invoked. It is a
 * no-op if the locator returns no helper.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import unnamed.IntelligentServiceLocator

class ApplyOffsetProgressActionAlt(
    private val offset: Float,
    private val workspace: HiBoardWorkspace
) : () -> Unit {
    override fun invoke() {
        IntelligentServiceLocator.getInstance().infoFlowCardHelper2?.applyOffset(offset, workspace)
    }
}
