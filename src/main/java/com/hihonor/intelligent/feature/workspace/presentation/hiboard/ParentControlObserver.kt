/*
 * Settings observer that re-reads the workspace parent-control flag on every change. If parent
 * control is on, it hides the content view on the main thread, whatever value enabled holds.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import unnamed.BackgroundExecutor
import unnamed.SettingsSecureObserver2

class ParentControlObserver(
    private val workspace: HiBoardWorkspace,
    resolver: android.content.ContentResolver
) : SettingsSecureObserver2<Int>(resolver) {
    override fun onValueChanged(enabled: Boolean) {
        // Must run before the isParentControl check so the check sees the refreshed flag.
        workspace.updateParentControlFlag()
        if (workspace.isParentControl) {
            BackgroundExecutor.runOnMain { workspace.hideContentView() }
        }
    }
}
