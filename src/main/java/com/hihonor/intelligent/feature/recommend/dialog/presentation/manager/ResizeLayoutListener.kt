/*
 * Watches layout passes after a configuration change. The first time the sheet's measured height
 * differs from the recorded one, it force-collapses the sheet and unregisters. While the height
 * stays equal, it remains registered.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import android.view.ViewTreeObserver
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import kotlin.jvm.internal.Ref

/**
 * 弹窗高度变化后强制收起弹窗
 */
internal class ResizeLayoutListener(
    private val sheet: HwBottomSheet,
    private val holder: Ref.IntRef
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val newSize = sheet.measuredHeight
        if (newSize != holder.element) {
            holder.element = newSize
            sheet.collapseByForce()
            sheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
