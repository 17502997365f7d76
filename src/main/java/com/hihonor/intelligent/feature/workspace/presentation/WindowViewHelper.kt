package com.hihonor.intelligent.feature.workspace.presentation

import android.view.View
import android.view.WindowManager

/** Adds the board's view to its window. */
object WindowViewHelper {

    fun addView(windowManager: WindowManager?, params: WindowManager.LayoutParams?, view: View) {
        windowManager?.addView(view, params)
    }
}
