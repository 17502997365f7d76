/*
 * Deferred action that hides the workspace content view through hideContentView when invoked.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace

class HideContentViewFromAccountAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.hideContentView()
    }
}
