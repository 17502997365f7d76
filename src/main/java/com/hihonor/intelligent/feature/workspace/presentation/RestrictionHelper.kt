package com.hihonor.intelligent.feature.workspace.presentation

import android.provider.Settings
import unnamed.AppContextProvider

/** Whether parental control has restricted the board (its secure setting is 1). */
object RestrictionHelper {
    fun isHiBoardRestricted(): Boolean =
        Settings.Secure.getInt(
            AppContextProvider.getAppContext().contentResolver, "parentcontrol_intelligent_restrict", 0
        ) == 1
}
