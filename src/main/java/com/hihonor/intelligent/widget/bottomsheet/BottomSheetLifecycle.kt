package com.hihonor.intelligent.widget.bottomsheet

import android.graphics.Rect
import unnamed.BottomSheetHost

/**
 * BottomSheetLifecycle
 */
interface BottomSheetLifecycle {
    /**
     * The function is call when bottom sheet is creating.
     *
     * @param helper - The bottom sheet host.
     */
    fun attachHelper(helper: BottomSheetHost) {}

    /**
     * The function is call when bottom sheet is padding changed.
     *
     * @param rect - The padding value.
     */
    fun onPaddingChanged(rect: Rect) {}

    /**
     * The function is call when bottom sheet is show.
     */
    fun onShow() {}

    /**
     * The function is call when bottom sheet is hide.
     */
    fun onHide() {}

    /**
     * The function is call when bottom sheet is pause.
     */
    fun onPause() {}
}
