/*
 * Caps a scroll view's height so a dialog fits on screen. onMeasure swaps the parent's height spec
 * for an AT_MOST spec computed on every pass. The limit is 80% of the screen height left after the
 * status bar and any navigation bar, minus 140dp and a bottom gutter. Example: 2400 − 100 − 120 =
 * 2180, × 0.8 = 1744, − 420 (140dp at 3x) − 48 = 1276 px.
 */
package com.hihonor.magiclibrary.dialog.presentation.widget

import android.content.Context
import android.util.AttributeSet
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.DisplayUtils2

internal class HeightLimitedScrollView(context: Context, attrs: AttributeSet?) :
    HwScrollView(context, attrs) {

    private fun getMaximumHeight(): Int {
        val totalHeight: Int =
            AppGlobals.getContext().getScreenHeight() - AndroidUtil3.getStatusBarHeight() - if (BarUtils.hasNavigationBar(
                    AppGlobals.getContext()
                )
            ) AndroidUtil3.getNavigationBarHeight() else 0
        val dialogMaxHeight =
            (totalHeight * MAX_HEIGHT_RATIO)
        val safeGutterHeight: Int = AppGlobals.getContext().resources.
        getDimensionPixelSize(R.dimen.magic_dimens_dialog_bottom)

        // 140dp are reserved for the rest of the dialog around the scroll view
        val maxHeight = dialogMaxHeight - DisplayUtils2.dpToPx(
            AppGlobals.getContext(), 140f
        ) - safeGutterHeight

        Logger.d(
            TAG,
            "dialogMaxHeight is $dialogMaxHeight, maxHeight is $maxHeight"
        )

        // Small screens can push the result below zero; 0 keeps the measure spec valid.
        if (maxHeight < 0) {
            Logger.e(TAG, "maxHeight less than 0, return 0")
            return 0
        }

        // The fractional part is truncated, never rounded up.
        return maxHeight.toInt()
    }

    /**
     * The incoming height spec is discarded, so any parent limit is replaced by this cap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maximumHeight = MeasureSpec.makeMeasureSpec(
            getMaximumHeight(),
            MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, maximumHeight)
    }

    companion object {
        private const val TAG = "LimitedHeightScrollView->"

        private const val MAX_HEIGHT_RATIO = 0.8

    }
}
