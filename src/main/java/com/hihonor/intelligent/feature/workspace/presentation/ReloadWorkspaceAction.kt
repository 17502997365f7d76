/*
 * Invoking this action calls refresh(400) on the workspace, the same call RefreshWorkspaceAction
 * makes.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal class ReloadWorkspaceAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.refresh(400)
    }
}
