package com.hihonor.intelligent.feature.workspace.presentation

/** Whether the navigation bar shows under the board, as the workspace last learnt it. */
object NavBarState {
    @Volatile
    var hasNavBar: Boolean = false
}
