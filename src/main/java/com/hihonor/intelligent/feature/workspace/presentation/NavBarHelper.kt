package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.BarUtils
import unnamed.AppContextProvider

/** The bars around the board's window: the navigation bar's presence and the top inset. */
object NavBarHelper {

    fun hasNavBar(): Boolean = NavBarState.hasNavBar

    fun hasNavigationBar(): Boolean = NavBarState.hasNavBar

    fun setHasNavBar(hasNavBar: Boolean) {
        NavBarState.hasNavBar = hasNavBar
    }

    /** The status bar's height, which the board's content keeps clear of. */
    fun topInset(): Int = BarUtils.getStatusBarHeight(AppContextProvider.getAppContext())
}
