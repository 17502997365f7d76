package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Bundle

/**
 * The board's calls back to the overlay that holds it (WorkSpaceManager): the scroll progress
 * and other notices for the launcher, and the main page's dialog.
 */
interface OverlayController {
    fun overlayScrollChanged(progress: Float, info: String)

    fun onProgressChanged(progress: Float)

    fun invokeLauncher(action: Int, arg: Any?, data: Bundle? = null)

    fun onDialogShownInMainPage()
}
