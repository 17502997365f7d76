package com.hihonor.intelligent.feature.workspace.presentation

import android.graphics.Rect
import android.view.WindowInsets
import com.hihonor.android.view.DisplaySideRegionEx
import com.hihonor.android.view.WindowManagerEx

/** The curved side region of the display, through the framework's window extension. */
object SideRegionHelper {

    fun getSideRegion(insets: WindowInsets?): DisplaySideRegionEx? =
        if (insets == null) null else WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets)

    fun getRect(sideRegion: DisplaySideRegionEx): Rect? = sideRegion.safeInsets
}
