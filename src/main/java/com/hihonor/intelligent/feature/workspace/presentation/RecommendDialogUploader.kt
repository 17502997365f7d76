/*
 * Uploads the previous recommend dialog result, and does nothing if the workspace has no such
 * manager.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal class RecommendDialogUploader(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        workspace.recommendDialogManager?.uploadPreviousRecommendDialogResult()
    }
}
