/*
 * Sizes and positions dialog content using the system display metrics and a column-grid layout,
 * and decides whether another popup may be shown. On wide screens the background centers its
 * child, and the view's width is set to a 4- or 5-column span. On narrow screens the background
 * pins the child to the bottom and gets side and bottom padding. The diagonal-size property helps
 * choose the span on 12-column screens.
 */
package unnamed

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.hihonor.intelligent.feature.workspace.presentation.NavBarHelper
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

object ScreenLayoutHelper {
    @JvmStatic
    fun getInstance(): ScreenLayoutHelper = this

    @get:JvmName("instanceValue")
    val instance: ScreenLayoutHelper
        get() = this


    /**
     * 计算屏幕对角线尺寸（英寸）
     */
    val screenDiagonalInches: Double
        get() {

            // Diagonal in inches, from the physical pixels per inch on each axis. For example,
            // 1600x2560 at 320 dpi gives 5x8 inches, which is about 9.43.
            val dm = Resources.getSystem().displayMetrics
            val width = dm.widthPixels.toDouble()
            val height = dm.heightPixels.toDouble()
            val xdpi = dm.xdpi
            val ydpi = dm.ydpi
            val widthInches = width / xdpi
            val heightInches = height / ydpi
            return Math.sqrt(widthInches * widthInches + heightInches * heightInches)
        }

    /**
     * 设置Dialog的布局
     */
    fun applyDialogLayout(bgView : RelativeLayout, view : View?) {
        // Width comes from getScreenWidthOrLogical with the notch switch flag, while height and
        // density are read from the system metrics. The grid and the 480dp test use this mix.
        val screenWidth = getScreenWidthOrLogical(AppContext2.globalContext, FoldableState2.isNotchSwitchEnabled)
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val density = Resources.getSystem().displayMetrics.density

        val columnSystem = HwColumnSystem(
            AppContext2.globalContext,
            "c4m24g24-c8m20g20-c12m20g20",
            screenWidth,
            screenHeight,
            density
        )
        // 检查屏幕宽度是否大于480dp
        if (screenWidth > 480 * density) {
            // 居中
            bgView.gravity = Gravity.CENTER
            // A 12-column grid takes the tablet path, where the diagonal picks the span: 12 inches
            // or more gets 4 columns, and anything smaller gets 5.
            val totalColumn = columnSystem.totalColumnCount

            if (totalColumn == 12) {
                // 计算对角线尺寸（英寸）
                if (screenDiagonalInches >= 12.0) {
                    // 大屏设备
                    val layoutParams = view?.layoutParams
                    layoutParams?.width = columnSystem.getColumnWidth(4).toInt()
                    // The params are assigned back so the view lays out with the new width. When
                    // view is null, nothing changes.
                    view?.layoutParams = layoutParams
                } else {
                    // 普通平板
                    val layoutParams = view?.layoutParams
                    layoutParams?.width = columnSystem.getColumnWidth(5).toInt()
                    view?.layoutParams = layoutParams
                }
            } else {
                // For grids without 12 columns, the aspect ratio picks the span: wider than tall
                // gets 4 columns, and square or taller gets 5.
                if (screenWidth.toFloat() / screenHeight > 1) {
                    // 横屏
                    val layoutParams = view?.layoutParams
                    layoutParams?.width = columnSystem.getColumnWidth(4).toInt()
                    view?.layoutParams = layoutParams
                } else if (screenWidth.toFloat() / screenHeight <= 1) {
                    // 竖屏
                    val layoutParams = view?.layoutParams
                    layoutParams?.width = columnSystem.getColumnWidth(5).toInt()
                    view?.layoutParams = layoutParams
                } else {
                    val layoutParams = view?.layoutParams
                    layoutParams?.width = columnSystem.getColumnWidth(4).toInt()
                    view?.layoutParams = layoutParams
                }
            }
        } else {
            // 宽度小屏手机底部对齐
            bgView.gravity = Gravity.BOTTOM
            // 计算左右边距
            val marginEnd = ((screenWidth - columnSystem.getSuggestWidth()) / 2 - DensityUtils.dp2px(12.0f)).coerceAtLeast(0)
            // 获取底部导航栏高度
            val barHeight = BarUtils.getNavigationBarHeight(AppContext2.globalContext)
            Logger.d("initDialogView hasNavBar: " + NavBarHelper.hasNavBar() + ", barHeight: " + barHeight)

            // 判断是底部小导航还是全面屏模式,下边距使用barHeight
            val bottomMargin = if (NavBarHelper.hasNavBar()) barHeight + marginEnd else marginEnd

            // Side padding is half the gap between the screen width and the grid's suggested
            // width, minus 12dp, and never below 0. For example, width 1080, suggested 960 and
            // 12dp = 36px give 60 - 36 = 24px per side. Bottom padding also adds the bar height
            // when a nav bar exists, and top padding is kept.
            bgView
                .setPadding(marginEnd, bgView.paddingTop, marginEnd, bottomMargin)
        }
    }

    /**
     * 检查单显提示条逻辑
     */
    fun isSingleShowAllowed(isSingleShow: Boolean): Boolean {
        // When isSingleShow is true, the check is skipped. Otherwise it counts the queued popups
        // that are showing and refuses only when more than one is showing, so a single showing
        // popup still passes.
        if (!isSingleShow) {
            var count = 0
            for (popup in PopupManager3.instance.getPopupQueue()) {
                if (popup.isShow) {
                    count++
                }
            }
            if (count > 1) return false
        }
        return true
    }
}
