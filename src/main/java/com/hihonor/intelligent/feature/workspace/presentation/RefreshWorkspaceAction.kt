/*
 * Invoking this action refreshes the given workspace by passing 400 to refresh.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal class RefreshWorkspaceAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.refresh(400)
    }
}
