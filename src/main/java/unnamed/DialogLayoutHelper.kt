/*
 * Sizes and places a dialog container in its root layout by screen width. Wide screens center the
 * dialog and take its width from an HwColumnSystem grid, choosing four or five columns by diagonal
 * size or aspect ratio. Narrow screens pin it to the bottom with side padding and a bottom margin
 * that clears any navigation bar. A separate helper gives the dialog a rounded, clipped, blurred
 * background.
 */
package unnamed

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.extension.logicScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwresources.R
import kotlin.math.sqrt

object DialogLayoutHelper {
    /**
     * Width comes from the logical screen width for the current notch state, while height and
     * density come from the system display metrics; all three feed the column grid.
     */
    fun adjustDialogLayout(rootView: RelativeLayout, dialogContainer: LinearLayout) {
        val screenWidth: Int =
            AppContext.getContext().logicScreenWidth(FoldableState.displayNotchStatus)
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val dp = Resources.getSystem().displayMetrics.density
        val system = HwColumnSystem(
            AppContext.getContext(),
            "c4m24g24-c8m20g20-c12m20g20",
            screenWidth,
            screenHeight,
            dp
        )

        // Wide means wider than 480 dp in pixels; at density 3.0 the threshold is 1440 pixels.
        if (screenWidth > dp * 480f) {
            // 适配宽屏
            rootView.gravity = Gravity.CENTER
            // Only a 12-column grid uses the physical diagonal; other column counts fall back to
            // the width-to-height ratio.
            if (system.getTotalColumnCount() == 12) {
                // 按屏幕对角线尺寸（英寸）选择弹窗所占列数
                val diagonalSizeInches = getScreenDiagonalInches()
                // Screens of 12 inches or more get a narrower four-column dialog, smaller ones
                // five columns.
                if (diagonalSizeInches >= 12.0) {
                    val layoutParams = dialogContainer.layoutParams
                    layoutParams?.let {
                        it.width = system.getColumnWidth(4).toInt()
                    }
                    dialogContainer.layoutParams = layoutParams
                } else {
                    val layoutParams =dialogContainer.layoutParams
                    layoutParams?.let {
                        it.width = system.getColumnWidth(5).toInt()
                    }
                    dialogContainer.layoutParams = layoutParams
                }
            } else {
                // Landscape ratios above 1 take four columns, square or portrait ones take five;
                // for example 2560 by 1600 gives 1.6 and four columns.
                val sizeType = screenWidth.toFloat() / screenHeight
                if (sizeType > 1) {
                    val layoutParams = dialogContainer.layoutParams
                    layoutParams?.let {
                        it.width = system.getColumnWidth(4).toInt()
                    }
                    dialogContainer.layoutParams = layoutParams
                } else if (sizeType <= 1) {
                    val layoutParams = dialogContainer.layoutParams
                    layoutParams?.let {
                        it.width = system.getColumnWidth(5).toInt()
                    }
                    dialogContainer.layoutParams = layoutParams
                } else {
                    val layoutParams = dialogContainer.layoutParams
                    layoutParams?.let {
                        it.width = system.getColumnWidth(4).toInt()
                    }
                    dialogContainer.layoutParams = layoutParams
                }
            }
        } else {
            // 适配窄屏
            rootView.gravity = Gravity.BOTTOM
            val defaultPadding = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_dialog_start)
            val defaultPaddingEnd = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_dialog_end)
            val scale = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_dialog_bottom)
            // The bottom margin adds the navigation bar height only when a bar is present, so the
            // dialog sits above it.
            var maxDialogBottomMargin = if (BarUtils.hasNavigationBar(AppContext.getContext())) {
                scale + AndroidUtil3.navigationBarHeight
            } else {
                scale
            }
            // Bottom padding is cleared so the margin alone sets the gap below the dialog; the
            // cast assumes the container's layout params support margins.
            rootView.setPaddingRelative(defaultPadding, rootView.paddingTop, defaultPaddingEnd, 0)
            (dialogContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = maxDialogBottomMargin
        }
    }

    fun getScreenDiagonalInches(): Double {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val widthPixels: Int = metrics.widthPixels
        val heightPixels: Int = metrics.heightPixels
        val xdpi: Float = metrics.xdpi
        val ydpi: Float = metrics.ydpi
        // For 1600 by 2560 pixels at 280 dpi on both axes this gives about 5.71 and 9.14 inches,
        // so a diagonal of about 10.78.
        val widthInches: Double = widthPixels / xdpi.toDouble()
        val heightInches: Double = heightPixels / ydpi.toDouble()
        return sqrt(widthInches * widthInches + heightInches * heightInches)
    }

    fun applyBlurBackground(containerView: View) {
        containerView.background = null
        // Removing the background and clipping to a rounded outline lets the blur style show
        // through within rounded corners.
        containerView.outlineProvider = RoundRectOutlineProvider()
        containerView.clipToOutline = true
        HnBlurHelper.setHnBlurStyleParameters(containerView, "BLUR_LEVEL_1")
    }
}
