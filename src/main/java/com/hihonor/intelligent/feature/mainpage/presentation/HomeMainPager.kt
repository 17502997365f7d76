/*
 * Works out a card column width, a "yoyo" width and a side padding from the HwColumnSystem grid,
 * and reports them to one OnTimeChangedListener. The size used first comes from the first non-zero
 * measure pass. onConfigurationChanged replaces it with the screen size when that differs. Both
 * paths, and refreshColumnLayout, go through updateColumnLayout, which notifies only when a result
 * changes. onMeasure also keeps view_pager's top padding equal to person_nested_layout's measured
 * height.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlin.math.max
import kotlin.math.min
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FoldableState
import unnamed.OnTimeChangedListener
import unnamed.getScreenHeightOrLogical
import unnamed.getScreenWidthOrLogical

/**
 * 根据栅格系统计算列宽与边距的主页容器
 *
 *
 */
class HomeMainPager : HiBoardNestedContainer {
    /**
     * This is the size last passed to updateColumnLayout. A value of 0 means not set yet, and
     * onMeasure uses that to decide whether to set it.
     */
    private var currentWidth = 0
    private var currentHeight = 0
    /**
     * These are filled by getScreenSize and used only to detect a size change in
     * onConfigurationChanged.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * There is a single listener slot; setting a new one replaces the old one.
     */
    private var columnChangeListener: OnTimeChangedListener? = null

    /**
     * The suffix is this instance's hashCode, so log lines from separate instances can be told
     * apart.
     */
    private val tag: String by lazy {
        "HomeMainPager_" + this.hashCode()
    }

    private val sTAG: String
        get() {
            return tag
        }

    /**
     * This is the fallback padding used when the grid's suggested width is larger than the input
     * width on a screen that is not large.
     */
    private val safePhoneSize =
        AppContext.getApplication().resources.getDimension(com.hihonor.hiboard.R.dimen.magic_dimens_default_start)
            .toInt()
    private val paddingSmall = DensityUtils.dp2px(10f)
    private val paddingLarge = DensityUtils.dp2px(14f)

    /**
     * These start at -1 so the first update with non-negative results is logged and notified.
     */
    private var lastSuggestWidth = -1
    private var lastYoyoWidth = -1
    private var lastPadding = -1

    /**
     * The TAG_INFO_FLOW view adds its full left plus right padding, and TAG_MAIN_ROOT adds half of
     * its own, truncated. A missing view adds 0. For example, 12+12 and 7+8 give 24 + 7 = 31.
     */
    private fun getInsetPadding(): Int {
        var mainPadding = 0
        val infoFlowView = findViewWithTag<View>("TAG_INFO_FLOW")
        infoFlowView?.let {
            mainPadding += it.paddingLeft + it.paddingRight
        }
        val mainRootView = findViewWithTag<View>("TAG_MAIN_ROOT")
        mainRootView?.let {
            mainPadding += (it.paddingLeft + it.paddingRight) / 2
        }
        Logger.d(sTAG, "initColumn from sizeChange, mainPadding=$mainPadding")
        return mainPadding
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * On tablets or in pad mode the reported width and height are kept as they are. Otherwise
     * width becomes the shorter side, so 2400x1080 is stored as width 1080, height 2400, and
     * rotating a phone leaves the values unchanged.
     */
    private fun getScreenSize() {
        val foldOrTabletScreenWidth =
            getScreenWidthOrLogical(
                AppContext.getGlobalContext(),
                FoldableState.isNotchSwitchEnabled()
            )
        val foldOrTabletScreenHeight =
            getScreenHeightOrLogical(
                AppContext.getGlobalContext(),
                FoldableState.isNotchSwitchEnabled()
            )
        if ((DeviceConfig.isTablet() || DeviceConfig.isPadModeMatch())) {
            screenWidth = foldOrTabletScreenWidth
            screenHeight = foldOrTabletScreenHeight
        } else {
            screenWidth = min(foldOrTabletScreenWidth, foldOrTabletScreenHeight)
            screenHeight = max(foldOrTabletScreenWidth, foldOrTabletScreenHeight)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        beginTrace("$sTAG onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        getScreenSize()
        // The screen size is compared with the size last applied, which may have come from
        // onMeasure. So a configuration change can replace a measured size with the screen size
        // even when the screen size itself did not change.
        val sizeChanged = (screenWidth != 0 && screenHeight != 0
                && (currentWidth != screenWidth || currentHeight != screenHeight))
        Logger.d(
            sTAG, "onConfigurationChanged"
                    + " w:" + width
                    + ", h:" + height
                    + ", currentWidth: " + currentWidth
                    + ", currentHeight: " + currentHeight
                    + ", screenSize w:" + screenWidth
                    + ", h:" + screenHeight
        )
        if (sizeChanged) {
            currentWidth = screenWidth
            currentHeight = screenHeight
            // 如果具备相应条件进行更新行列变化
            updateColumnLayout(
                currentWidth,
                currentHeight,
                newConfig.orientation
            )
        }
        endTrace()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        beginTrace("$sTAG onLayout")
        super.onLayout(changed, l, t, r, b)
        endTrace()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        beginTrace("$sTAG onMeasure")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidthTemp = measuredWidth
        val measuredHeightTemp = measuredHeight
        // This only runs while either stored dimension is 0. After that, only
        // onConfigurationChanged and refreshColumnLayout feed new sizes.
        if (!(currentHeight != 0 && currentWidth != 0)) {
            // 首次测量时进行列数设置
            if (measuredWidthTemp != 0 && measuredHeightTemp != 0) {
                currentWidth = measuredWidthTemp
                currentHeight = measuredHeightTemp
                updateColumnLayout(currentWidth, currentHeight, resources.configuration.orientation)
            }
        }
        // 设置 viewpager padding
        val personNestedLayout = findViewById<View>(com.hihonor.hiboard.feature_mainpage.R.id.person_nested_layout)
        val viewPager = findViewById<View>(com.hihonor.hiboard.feature_mainpage.R.id.view_pager)
        // Both ids must exist under this view, because their results are used without a null
        // check. Padding is rewritten only when the header height changes, not on every measure
        // pass.
        if (topPersonHeight != personNestedLayout.measuredHeight) {
            Logger.d(sTAG, "mTopPersonHeight" + topPersonHeight)
            topPersonHeight = personNestedLayout.measuredHeight
            // Only the top padding is replaced, with the header's height; the left, right and
            // bottom padding stay as they are.
            viewPager.setPadding(
                viewPager.paddingLeft,
                topPersonHeight,
                viewPager.paddingRight,
                viewPager.paddingBottom
            )
        }
        endTrace()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d(sTAG, "onSizeChanged oldw=$oldw, oldh=$oldh, w=$w, h=$h")
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        Logger.d(
            sTAG,
            "setPadding left: $left, top: $top, right: $right, bottom: $bottom"
        )
    }

    /**
     * 动态更新列数布局控制
     *
     * @param widthPixels  宽
     * @param heightPixels 高
     * @param orientation  设备方向
     */
    fun updateColumnLayout(
        widthPixels: Int,
        heightPixels: Int,
        orientation: Int
    ) {
        /**
         * 翻盖设备且非全屏状态时跳过处理
         */
        if (DeviceConfig.isFlipDevice() && !DeviceUtils.isFullDisplayMode()) {
            Logger.d(sTAG, "initColumn Not with flip device not full state")
            return
        }

        // Density comes from the system resources, not from this view's context.
        val resources: Resources = Resources.getSystem()
        val disPlayMetrics = resources.displayMetrics
        val density = disPlayMetrics.density
        // The grid spec string depends only on isShowMultiLine and is passed to HwColumnSystem
        // unchanged.
        val columnNum = if (DeviceConfig.isShowMultiLine()) {
            "c4m24g24-c8m20g20-c12m20g20"
        } else {
            "c4m24g24-c6m16g16-c8m16g16"
        }
        val displayColumn =
            HwColumnSystem(
                AppContext.getGlobalContext(),
                columnNum,
                widthPixels,
                heightPixels,
                density
            )
        val displayColumnWidth: Int
        var padding: Int
        if (DeviceConfig.isShowMultiLine()) { // 多行布局，不走平板处理
            displayColumnWidth = displayColumn.getSuggestWidth()
            // The padding is half of the leftover width minus paddingSmall. For example, with
            // width 1080, a suggested width of 984 and density 3 (paddingSmall 30), the padding is
            // (1080-984)/2 - 30 = 18.
            padding = (widthPixels - displayColumnWidth) / 2 - paddingSmall
        } else {
            // Phones, and tablets in portrait, use the suggested width; only tablet landscape
            // takes the branch below.
            if (!DeviceConfig.isTablet() || orientation != Configuration.ORIENTATION_LANDSCAPE) {
                displayColumnWidth = displayColumn.getSuggestWidth()
                padding = (widthPixels - displayColumnWidth) / 2 - paddingLarge

                // 安全逻辑处理
                if (displayColumnWidth > widthPixels) {
                    Logger.d(sTAG, "initColumn System Problem of Grid!")
                    if (!DeviceConfig.isLargeScreen()) {
                        padding = safePhoneSize
                        Logger.d(
                            sTAG,
                            "initColumn safeSizePhone：" + safePhoneSize + ", NOT_OpenTahitiOrPad"
                        )
                    }
                }
            } else { // 平板横屏，保持设计一致
                Logger.d(sTAG, "initColumn Pad Landscape")
                displayColumnWidth = displayColumn.getColumnWidth(6).toInt() // 平板横屏取 6 列宽度
                padding = (widthPixels - displayColumnWidth) / 2 - paddingLarge
            }
        }
        // In multi-line mode the width spans half of the grid's total columns. Otherwise it is the
        // input width minus padding on both sides and two paddingSmall. For example, 1080 - 2*6 -
        // 2*30 = 1008.
        var yoyoWidth = if (DeviceConfig.isShowMultiLine()) {
            displayColumn.getColumnWidth(displayColumn.getTotalColumnCount() / 2).toInt()
        } else {
            widthPixels - padding * 2 - paddingSmall * 2
        }

        // The inset padding is subtracted in both branches, after the width has been chosen.
        yoyoWidth -= getInsetPadding()

        // log 输出和和去重处理
        if (displayColumnWidth != lastSuggestWidth || yoyoWidth != lastYoyoWidth || padding != lastPadding) {
            Logger.i(
                sTAG, "initColumn inputWidth:" + widthPixels
                        + ", inputHight:" + heightPixels
                        + ", displayColumnWidth " + displayColumnWidth
                        + ", padding " + padding
                        + ", yoyoWidth " + yoyoWidth
                        + ", totalColumnCount:" + displayColumn.getTotalColumnCount()
                        + ", density " + density
            )
            lastSuggestWidth = displayColumnWidth
            lastYoyoWidth = yoyoWidth
            lastPadding = padding

            if (columnChangeListener != null) {
                // The arguments go in the order column width, yoyo width, padding.
                columnChangeListener!!.onTimeChanged(displayColumnWidth, yoyoWidth, padding)
            }
        }
    }

    /**
     * Orientation is guessed from the stored size, and a square size counts as portrait. Before
     * the first measure this passes 0 and 0.
     */
    fun refreshColumnLayout() {
        updateColumnLayout(
            currentWidth,
            currentHeight,
            if (currentWidth > currentHeight) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        )
    }

    fun setColumnChangeListener(listener: OnTimeChangedListener) {
        columnChangeListener = listener
    }

    /**
     * This is the header height last applied as view_pager's top padding. It starts at 0, so the
     * first non-zero header height is applied.
     */
    private var topPersonHeight = 0

    companion object {
        // 调试用的跟踪埋点，当前为空实现
        private fun beginTrace(methodName: String) {
        }

        private fun endTrace() {
        }
    }

}
