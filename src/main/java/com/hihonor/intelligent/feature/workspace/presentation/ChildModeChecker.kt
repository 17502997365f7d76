package com.hihonor.intelligent.feature.workspace.presentation

import android.provider.Settings
import unnamed.AppContextProvider

/** Whether the system's child mode is on this device: it keeps its state in the secure settings. */
object ChildModeChecker {

    fun isSupported(): Boolean =
        Settings.Secure.getString(AppContextProvider.context.contentResolver, "childmode_status") != null
}
