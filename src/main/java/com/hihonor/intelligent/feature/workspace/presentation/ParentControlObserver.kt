/*
 * Watches a secure setting and, on every change notification, self-triggered or not, has the
 * WorkSpaceManager recompute its parent-control flag.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.content.ContentResolver
import unnamed.SettingsSecureObserver3

internal class ParentControlObserver(
    private val manager: WorkSpaceManager,
    contentResolver: ContentResolver,
) : SettingsSecureObserver3(contentResolver) {

    override fun onSettingChanged(selfChange: Boolean) {
        manager.updateParentControlFlag()
    }
}
