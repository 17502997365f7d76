package com.hihonor.intelligent.feature.workspace.presentation

import android.content.ContentResolver
import unnamed.SettingsObserver

internal class ParentControlObserver(
    private val manager: WorkSpaceManager,
    contentResolver: ContentResolver,
) : SettingsObserver(contentResolver) {

    /**
     * Every change, self-made or not, only updates the parent control flag.
     */
    override fun onSettingChanged(selfChange: Boolean) {
        manager.updateParentControlFlag()
    }
}
