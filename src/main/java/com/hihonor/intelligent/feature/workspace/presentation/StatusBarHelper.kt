package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Build

/** Which status bar the overlay window is laid out for. */
object StatusBarHelper {

    /** From Android 10 the system draws the bars' backgrounds under a translucent-free window. */
    fun isNewStatusBar(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
