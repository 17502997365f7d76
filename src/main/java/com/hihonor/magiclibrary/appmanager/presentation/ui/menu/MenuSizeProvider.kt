/*
 * Supplies menu grid limits; by default columns equal rows, giving a square grid.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu

interface MenuSizeProvider {
    fun getMaxRows(): Int

    fun getMaxColumns(): Int {
        return getMaxRows()
    }
}
