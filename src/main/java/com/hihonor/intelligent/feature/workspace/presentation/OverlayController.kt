package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.ScrollLauncherCallback

/**
 * The board's calls back to the overlay that holds it (WorkSpaceManager): the launcher's scroll
 * callback, the progress the board has slid in, and the main page's dialog.
 */
interface OverlayController : ScrollLauncherCallback {
    fun onProgressChanged(progress: Float)

    fun onDialogShownInMainPage()
}
