/*
 * Computes pixel positions and sizes for an expanded folder popup and its grid of app icons. These
 * come from a cached screen size and fixed dp dimensions. The screen width and height are read
 * once at init and later replaced by resetScreenParams, which also recomputes the item width that
 * the other methods read. The two root-position methods center the folder horizontally and in the
 * space below the status bar, shift it by a device- and recommend-card-dependent offset, and store
 * the top in rootViewTop. Icon rectangles and reset layout params are both built on those root
 * positions.
 */
package unnamed

import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.logicScreenHeight
import com.hihonor.servicecore.utils.extension.logicScreenWidth
import com.hihonor.servicecore.utils.isRTL
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

object CalculateLocationUtils {
    /**
     * The JvmName renames the generated Java getter so it does not clash with the explicit
     * getScreenWidth(); the other renamed getters avoid the same clash.
     */
    @get:JvmName("screenWidthValue")
    var screenWidth: Int = 0
        private set
    private var screenHeight: Int = 0

    /**
     * Holds the last computed folder top; only the two root-position methods write it.
     */
    private var rootViewTop = 0f

    @get:JvmName("bottomSpacingValue")
    private val bottomSpacing by lazy { DensityUtils.dp2px(10f).toFloat() }

    @get:JvmName("expandItemHeightValue")
    private val expandItemHeight by lazy {
        // Devices flagged by isEquipment68Or85 get taller rows (104 dp) than other devices (96
        // dp).
        if (AndroidUtil3.isEquipment68Or85) {
            DensityUtils.dp2px(104f).toFloat()
        } else {
            DensityUtils.dp2px(96f).toFloat()
        }
    }

    @get:JvmName("iconSizeValue")
    private val iconSize by lazy { DensityUtils.dp2px(58f).toFloat() }

    @get:JvmName("titleGapValue")
    private val titleGap by lazy { DensityUtils.dp2px(20f).toFloat() }

    private val topMargin by lazy { DensityUtils.dp2px(20f).toFloat() }

    @get:JvmName("recommendTitleHeightValue")
    private val recommendTitleHeight by lazy { DensityUtils.dp2px(112f).toFloat() }

    /**
     * Depends on screenWidth, so it must be recomputed whenever the screen size changes.
     */
    private var expandItemWidth = 0f

    /**
     * screenWidth has to be assigned before calculateExpandItemWidth runs, because that method
     * reads it.
     */
    init {
        screenWidth = AppGlobals.getContext().logicScreenWidth(FoldableState.displayNotchStatus)
        screenHeight =
            AppGlobals.getContext().logicScreenHeight(FoldableState.displayNotchStatus)
        expandItemWidth = calculateExpandItemWidth()
    }

    /**
     * 计算HiFolder Item 之间的间距
     */
    fun calculateItemSpacing(): Int {
        val columnWidth =
            AppGlobals.getContext().resources.getDimensionPixelSize(R.dimen.magic_library_folder_recommend_app_item_width)
        // Takes four columns plus two thirds of a column off the screen width. For example, a 1080
        // px screen with 200 px columns gives 1080 - 800 - 133 = 147.
        val totalGap =
            screenWidth - columnWidth * 4 - (columnWidth * 0.666f).toInt()
        // The remaining width is split into five gaps using integer division, so 147 / 5 = 29.
        return totalGap / 5
    }

    /**
     * 计算HiFolder Item 左右两边的边距
     */
    fun calculateHiFolderHeadPadding(): Int {
        val columnWidth =
            AppGlobals.getContext().resources.getDimensionPixelSize(R.dimen.magic_library_folder_recommend_app_item_width)
        val itemSpacing = calculateItemSpacing()
        val iconSize =
            AppGlobals.getContext().resources.getDimensionPixelSize(R.dimen.magic_library_folder_recommend_app_icon_size)
        // Adds half of the column's spare width around the icon to one gap. For example, a 29 px
        // gap, 200 px column and 150 px icon give 29 + 25 = 54.
        val headPadding = itemSpacing + ((columnWidth - iconSize) / 2)
        Logger.d(
            "CalculateLocationUtils",
            "calculateHiFolderHeadPadding=$headPadding"
        )
        return headPadding
    }

    /**
     * 计算HiFolder setting按钮和 文件夹应用首尾两个Item之间的边距
     */
    fun calculateSettingPadding(): Int {
        val settingWidth =
            AppGlobals.getContext().resources.getDimensionPixelSize(R.dimen.magic_library_folder_hifolder_margin_xs)
        // This is half the space beside the icon in one expand item, minus the setting button
        // width; it goes negative when the button is wider than that space.
        val hiPadding = (((expandItemWidth - getIconSize()) / 2).toInt()) - settingWidth
        Logger.d("CalculateLocationUtils", "settingPadding=$hiPadding")
        return hiPadding
    }


    /**
     * Returns an upward shift that is subtracted from half the free height. Early returns give
     * minus the status-bar height, which moves the folder down by that amount. Those returns
     * happen for devices counted as H, a null view, a view without the setting, or an unsupported
     * folder type.
     */
    private fun getCompatibleRecommendHeight(
        rootView: ExpandFolderView?, lastBottomHeight: Float = 0f, titleHeight: Float = 0f
    ): Int {
        val equipmentInfo = AndroidUtil3.equipmentInfo
        val equipmentType = equipmentInfo.equipmentType
        // equipment types 51, 85 and 17 count as H devices
        val isDeviceH = equipmentType == 51
                || equipmentType == 85
                || equipmentType == 17
        Logger.d(
            "CalculateLocationUtils",
            "getCompatibleRecommendHeight equipmentType:$equipmentType isDeviceH=$isDeviceH"
        )
        if (isDeviceH || rootView == null) {
            return -getStatusBarHeight()
        }
        if (!rootView.isNeedShowSetting || !FolderTypeChecker
                .isSupportedFolderType(rootView.getFolderType())
        ) {
            return -getStatusBarHeight()
        }
        // The card height is the view's own recommend title height, or 0 when it has none, plus
        // the fixed 112 dp title height.
        val recommendCardHeight =
            (rootView.folderContainer.folderRecommend?.getRecommendTitleHeight()
                ?: 0f) + getRecommendTitleHeight()
        val lastHeight = lastBottomHeight - titleHeight - getStatusBarHeight()
        // When the card does not fit into the space left after the title and status bar, the shift
        // is half of lastBottomHeight minus the title and status-bar heights.
        if (recommendCardHeight > lastHeight) {
            Logger.d(
                "CalculateLocationUtils",
                "getCompatibleRecommendHeight recommendHeight:$recommendCardHeight,lastHeight:$lastHeight"
            )
            return ((lastBottomHeight / 2) - titleHeight - getStatusBarHeight()).toInt()
        }
        Logger.d(
            "CalculateLocationUtils",
            "getCompatibleRecommendHeight recommendHeight:$recommendCardHeight,lastHeight:$lastHeight,lastBottomHeight:$lastBottomHeight,titleHeight:$titleHeight"
        )
        // Otherwise the folder rises only by how much the card exceeds half the free height. For
        // example, 1000 free and a 600 card give a diff of -100 and a shift of 100; a result of 0
        // or more means no shift.
        val diffHeight = (lastBottomHeight / 2) - recommendCardHeight
        val showRecommendHeight = if (diffHeight > 0f) 0f else abs(diffHeight)
        Logger.d(
            "CalculateLocationUtils",
            "getCompatibleRecommendHeight diffHeight:$diffHeight,height:$showRecommendHeight"
        )
        return ceil(showRecommendHeight).toInt()
    }

    /**
     * A null view counts as zero width and height, so the result is the screen center minus the
     * shift.
     */
    fun getExpandFolderRootXY(rootView: ExpandFolderView?): PointF {
        val titleHeight: Float = rootView?.getFolderTitleHeight() ?: 0f
        val rootWidth: Float = rootView?.measuredWidth?.toFloat() ?: 0f
        // The measured height minus the title gives the body height, so the title can be
        // subtracted separately below.
        val rootHeight: Float = rootView?.let { it.measuredHeight.toFloat() - titleHeight } ?: 0f
        // The view is centered horizontally with the result floored. For example, a 1080 px screen
        // and a 1000 px view give 40.
        val rootViewLeft =
            floor((screenWidth - rootWidth).toDouble() / 2).toFloat()
        // This is the vertical space left below the status bar once the whole folder is placed.
        val calculateHeight = screenHeight - getStatusBarHeight() - rootHeight - titleHeight
        val recommendHeight = getCompatibleRecommendHeight(
                rootView, calculateHeight, titleHeight
            )
        rootViewTop = floor((calculateHeight / 2) - recommendHeight)
        Logger.d(
            "CalculateLocationUtils",
            " getExpandFolderRootXY titleHeight:$titleHeight rootViewWidth:$rootWidth ,rootViewHeight：$rootHeight rootViewLeft:$rootViewLeft rootViewTop:$rootViewTop" +
                    "rootView?.measuredHeight: ${rootView?.measuredHeight}  expandFolderItemHeight:${getExpandItemHeight()} statusBarHeight:${getStatusBarHeight()} recommendHeight: $recommendHeight"
        )
        return PointF(rootViewLeft, rootViewTop)
    }

    /**
     * Works like getExpandFolderRootXY but takes the total folder height from the caller instead
     * of the measured height, so it can be used before the view is measured.
     */
    fun getExpandFolderRootXYByHeight(
        rootView: ExpandFolderView?,
        calculateHeight: Float
    ): PointF {
        val titleHeight: Float = rootView?.getFolderTitleHeight() ?: 0f
        val rootWidth: Float = rootView?.measuredWidth?.toFloat() ?: 0f
        val rootHeight: Float = calculateHeight - titleHeight
        val rootViewLeft =
            floor((screenWidth - rootWidth).toDouble() / 2).toFloat()
        val scaleHeight = screenHeight - getStatusBarHeight() - rootHeight - titleHeight
        val recommendHeight = getCompatibleRecommendHeight(rootView, scaleHeight, titleHeight)
        rootViewTop = floor((scaleHeight / 2) - recommendHeight)
        Logger.d(
            "CalculateLocationUtils",
            " getExpandFolderRootXY calculateHeight:$calculateHeight titleHeight:$titleHeight rootViewWidth:$rootWidth ,rootViewHeight：$rootHeight rootViewLeft:$rootViewLeft rootViewTop:$rootViewTop" +
                    " " +
                    " rootView?.measuredHeight: ${rootView?.measuredHeight} " +
                    " expandFolderItemHeight:${getExpandItemHeight()} statusBarHeight:${getStatusBarHeight()} recommendHeight:$recommendHeight"
        )
        return PointF(rootViewLeft, rootViewTop)
    }

    /**
     * 屏幕等分
     */
    fun calculateExpandItemWidth(): Float {
        return if (AndroidUtil3.isEquipment68Or85) {
            DensityUtils.dp2px(107f).toFloat()
        } else {
            floor(
                ((screenWidth - DensityUtils.dp2px(24f))).toFloat() / 4
            )
        }
    }

    fun getExpandItemWidth(): Float {
        Logger.d(
            "CalculateLocationUtils",
            "getExpandItemWidth expandFolderItemWidth=$expandItemWidth"
        )
        return expandItemWidth
    }

    fun getItemTotalOffset(): Float {
        return getTitleGap() + getTopPadding()
    }

    /**
     * Recomputes the root position, which also overwrites rootViewTop, and places one icon of the
     * grid. currentPageItemCounts is only logged.
     */
    fun getIconRectInOpenFolder(
        rootView: ExpandFolderView?, childIndex: Int, currentPageItemCounts: Int
    ): RectF {
        val titleHeight: Float = rootView?.getFolderTitleHeight() ?: 0f
        val rootViewPointF = getExpandFolderRootXY(rootView)
        val rootViewPointX: Float = rootViewPointF.x
        val rootViewPointY: Float = rootViewPointF.y
        val itemWidth: Float = getExpandItemWidth()
        // This padding centers the icon horizontally inside its item cell.
        val leftEmptyPadding = (itemWidth - getIconSize()) / 2
        val iconLeft = rootViewPointX + leftEmptyPadding
        val iconTop = rootViewPointY + titleHeight + getTitleGap() + getBottomSpacing()
        // The row comes from integer division and the column from the remainder. With minSpanCount
        // 4, index 5 is row 1, column 1, and in RTL it mirrors to column 4 - 1 - 1 = 2.
        val tempRow = floor((childIndex.toDouble() / SpanConfig.minSpanCount)).toInt()
        val rtlIconLeft = if (isRTL()) {
            iconLeft + itemWidth * (SpanConfig.minSpanCount - 1 - childIndex % SpanConfig.minSpanCount)
        } else {
            iconLeft + itemWidth * (childIndex % SpanConfig.minSpanCount)
        }
        val toNextRowHeight = iconTop + getExpandItemHeight() * tempRow

        val iconRight = rtlIconLeft + getIconSize()
        val iconBottom = toNextRowHeight + getIconSize()
        Logger.d(
            "CalculateLocationUtils",
            " getIconRectInOpenFolder currentPageItemCounts:$currentPageItemCounts ,childIndex：$childIndex ,rootX:${rootViewPointF.x} rootY:${rootViewPointF.y}" +
                    "  iconLeft: $rtlIconLeft ， iconTop:$toNextRowHeight ,iconRight:$iconRight , iconBottom:$iconBottom"
        )
        return RectF(rtlIconLeft, toNextRowHeight, iconRight, iconBottom)
    }

    /**
     * Reuses the view's FrameLayout params and changes them in place, or creates WRAP_CONTENT
     * params if there are none. Only the first maxSpanCount apps are counted. If that chunk is
     * empty, the view's current params are returned unchanged, and these can be null.
     */
    fun getResetExpandFolderParams(
        mExpandFolderView: ExpandFolderView?, appInfoView: List<AppResource2>
    ): ViewGroup.LayoutParams? {
        val params: ViewGroup.LayoutParams? = mExpandFolderView?.layoutParams
        val layoutParams = params as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val isEquipment68Or85 = AndroidUtil3.isEquipment68Or85
        if (isEquipment68Or85) {
            val maxAppInfoSize = appInfoView.chunked(SpanConfig.maxSpanCount)
            val filterList = maxAppInfoSize.getOrNull(0)
            val isListEmpty = filterList.isNullOrEmpty()
            if (isListEmpty) {
                return mExpandFolderView?.layoutParams
            }
            // On page 0, the rows are the first chunk's size divided by minSpanCount, rounded up;
            // for example, 7 apps over 4 columns give 2 rows. Other pages use a fixed 4 rows here
            // and 5 rows in the other branch.
            val calculatePageNum =
                if (mExpandFolderView?.currentPage == 0) ceil(filterList!!.size.toDouble() / SpanConfig.minSpanCount)
                    .toInt() else 4
            val rowCount = calculatePageNum
            val recommendCardHeight = getItemTotalOffset() + (mExpandFolderView?.getFolderTitleHeight()
                ?: 0f) + getRowHeight() * rowCount
            val pointF = getExpandFolderRootXYByHeight(
                mExpandFolderView, recommendCardHeight
            )
            // Only one horizontal margin is set, chosen by layout direction; the opposite margin
            // keeps whatever value it had.
            if (isRTL()) {
                layoutParams.rightMargin = pointF.x.toInt()
            } else {
                layoutParams.leftMargin = pointF.x.toInt()
            }
            // This call uses zero default heights, so the early returns and the card-too-tall
            // branch both give minus the status-bar height, and subtracting that lowers the margin
            // by the status bar.
            layoutParams.topMargin =
                pointF.y.toInt() - getCompatibleRecommendHeight(mExpandFolderView)
            Logger.d(
                "MODULE_HOME_TAG",
                "CalculateLocationUtils getResetExpandFolderParams leftMargin=${pointF.x}, topMargin=${pointF.y}"
            )
        } else {
            val maxAppInfoSize = appInfoView.chunked(SpanConfig.maxSpanCount)
            val filterList = maxAppInfoSize.getOrNull(0)
            val isListEmpty = filterList.isNullOrEmpty()
            if (isListEmpty) {
                return mExpandFolderView?.layoutParams
            }
            val calculatePageNum =
                if (mExpandFolderView?.currentPage == 0) ceil(filterList!!.size.toDouble() / SpanConfig.minSpanCount)
                    .toInt() else 5
            // 根据当前页面显示的item数量，计算当前需要的高度
            val tempRow = calculatePageNum
            val recommendCardHeight = getItemTotalOffset() + (mExpandFolderView?.getFolderTitleHeight()
                ?: 0f) + getRowHeight() * tempRow
            val pointF = getExpandFolderRootXYByHeight(
                mExpandFolderView, recommendCardHeight
            )
            if (isRTL()) {
                layoutParams.rightMargin = pointF.x.toInt()
            } else {
                layoutParams.leftMargin = pointF.x.toInt()
            }
            layoutParams.topMargin =
                pointF.y.toInt() - getCompatibleRecommendHeight(mExpandFolderView)
            Logger.d(
                "MODULE_HOME_TAG",
                "CalculateLocationUtils getResetExpandFolderParams leftMargin=${pointF.x}, topMargin=${pointF.y}"
            )
        }
        return layoutParams
    }

    /**
     * 重新设置显示文件夹的位置信息
     */
    fun resetScreenParams(currentWidth: Int, currentHeight: Int) {
        Logger.d(
            "CalculateLocationUtils",
            " resetScreenParams begin currentWidth$currentWidth  currentHeight$currentHeight expandFolderItemWidth$expandItemWidth"
        )
        screenWidth = currentWidth
        screenHeight = currentHeight
        expandItemWidth = calculateExpandItemWidth()
        Logger.d(
            "CalculateLocationUtils",
            " resetScreenParams end screenWidth$screenWidth  screenHeight$screenHeight expandFolderItemWidth$expandItemWidth"
        )
    }

    fun getTopPadding(): Float {
        return topMargin
    }

    fun getTitleGap(): Float {
        return titleGap
    }

    fun getExpandItemHeight(): Float {
        return expandItemHeight
    }

    fun getIconSize(): Float {
        return iconSize
    }

    fun getBottomSpacing(): Float {
        return bottomSpacing
    }

    fun getRecommendTitleHeight(): Float {
        return recommendTitleHeight
    }

    fun getRowHeight(): Float {
        return getExpandItemHeight()
    }

    /**
     * Returns 0 until a root-position method has run at least once.
     */
    fun getRootViewTop(): Float {
        return rootViewTop
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    /**
     * Read from the equipment info on every call rather than cached.
     */
    private fun getStatusBarHeight(): Int {
        return AndroidUtil3.equipmentInfo.statusBarHeight
    }
}
