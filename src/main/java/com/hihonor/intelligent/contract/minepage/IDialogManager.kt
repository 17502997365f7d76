/*
 * Declares a dialog contract: show one with an optional card and string parameters, check whether
 * one exists, collapse it, read the sheet padding, and react to dark-mode or configuration
 * changes.
 */
package com.hihonor.intelligent.contract.minepage

import android.content.res.Configuration

/**
 * 弹窗页内弹窗
 */
interface IDialogManager {
    fun onDarkModeChanged(isDarkMode: Boolean, newConfig: Configuration)
    fun notifyRemoveDialog(newConfig: Configuration)
    fun showDialog(appDetailCard: IMineCard? = null, params: Map<String, String>? = null, isFirstCollapse: Boolean = false)
    fun isExistDialog(): Boolean
    fun collapseDialog(isAuto: Boolean = false)
    fun getSheetPadding(): Int
}
