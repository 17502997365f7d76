/*
 * Defers workspace.hideContentView behind a function value that takes no arguments.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal class HideContentViewAction(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.hideContentView()
    }
}
